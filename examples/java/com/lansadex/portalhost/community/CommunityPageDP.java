// The portal's part: the page of the community page space. It shows the community and page name,
// the UI errors raised for the user (the long message to those who see administrators' errors,
// else the short one; each once), the tips box, and each portlet of the page under its title bar:
// an intrinsic portlet through its view (with an edit link to its preferences editor when its web
// service names one), any other portlet's markup as it is. When page layouts are on for the visitor,
// the page is the base page's layout (its web service's markup, its tags rendered) with the page's
// body before the layout's </body>; a layout that fails raises its error and the page shows without.
// Above the body, when the nav type names a view for that area, the community's pages as tabs.
package com.lansadex.portalhost.community;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.portaluiinfrastructure.compoundlist.ASCompoundList;
import com.lansadex.portaluiinfrastructure.compoundlist.ListEntry;
import com.lansadex.portaluiinfrastructure.helpers.AppDataObjectFactory;
import com.lansadex.portaluiinfrastructure.htmlconstructs.PTPortletTitleBar;
import com.lansadex.portaluiinfrastructure.htmlconstructs.PTStyleID;
import com.lansadex.portaluiinfrastructure.intrinsicportlets.IntrinsicPortletModel;
import com.lansadex.portaluiinfrastructure.intrinsicportlets.prefs.IntrinsicPortletPrefsUtils;
import com.lansadex.portaluiinfrastructure.layout.ILayoutChooser;
import com.lansadex.portaluiinfrastructure.layout.LayoutService;
import com.lansadex.portaluiinfrastructure.layout.Layouts;
import com.lansadex.portaluiinfrastructure.navtype.INavTypes;
import com.lansadex.portaluiinfrastructure.navtype.NavAreaEnum;
import com.lansadex.portaluiinfrastructure.navtype.NavAreaHelper;
import com.lansadex.portaluiinfrastructure.navtype.NavManager;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.portaluiinfrastructure.statichelpers.PTDebugHelpers;
import com.lansadex.portaluiinfrastructure.tips.PortalTipsModel;
import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTPageInfo;
import com.lansadex.server.IPTPageManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTState;
import com.lansadex.server.IPTWebService;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLH1;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

public class CommunityPageDP implements IDisplayPage
{
    /**
     * The display page's name; CommunityPageAS.Init registers this page and then selects it with
     * SetCurrentPage by the same string, so the two names have to stay equal.
     */
    public static final String STR_MVC_CLASS_NAME = "CommunityPage";

    /**
     * The owning space, set once in Init; Display and every helper read the session, the community
     * and page IDs, the models and the views from it, so Init has to run before Display.
     */
    protected CommunityPageAS m_asOwner;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(AActivitySpace parent)
    {
        // The cast fails with a ClassCastException if this page is registered under any space
        // other than CommunityPageAS.
        m_asOwner = (CommunityPageAS)parent;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    public void Display(IWebData webData)
    {
        // The page info is opened first because both the title and the content div's ID come from
        // it.
        IPTPageInfo ptPage = ((IPTPageManager)m_asOwner.GetSession().GetPages()).CachedOpenPageInfo(m_asOwner.GetPageID(), false, true);
        // The title joins the community name and the page name with " - ", e.g. "Sales" and "Home"
        // give "Sales - Home"; it is used for the head title and again for the H1.
        String strTitle = ((IPTCommunityManager)m_asOwner.GetSession().GetCommunities()).CachedOpenCommunityInfo(m_asOwner.GetCommunityID(), false).GetName()
            + " - " + ptPage.GetName();
        // GetLayout runs before the error loop below, so an error it raises for a failed layout is
        // shown on this same page rather than on the next one.
        HTMLElement myLayout = GetLayout();
        HTMLPage myPage = new HTMLPage();
        HTMLHead myHead = new HTMLHead();
        myHead.AddInnerHTMLElement(new HTMLTitle(strTitle));
        myHead.AddInnerHTMLElement(m_asOwner.GetStyleSheetLinks());
        myPage.SetHead(myHead);
        HTMLBody myBody = new HTMLBody();
        myPage.SetBody(myBody);
        // Tabs and content go into a separate collection because, when a layout is used, only this
        // collection's markup is placed into the layout; the head built above (title and style
        // sheets) is then dropped.
        HTMLElementCollection myPageBody = new HTMLElementCollection();
        myPageBody.AddInnerHTMLElement(GetTabs(ptPage.GetObjectID()));
        HTMLDiv myContent = new HTMLDiv();
        myContent.SetID(PTStyleID.GetIDStringForPage(ptPage.GetObjectID()));
        myPageBody.AddInnerHTMLElement(myContent);
        myBody.AddInnerHTMLElement(myPageBody);
        HTMLH1 myH1 = new HTMLH1();
        myH1.AddInnerHTMLEncodedString(strTitle);
        myContent.AddInnerHTMLElement(myH1);

        // Decides once, for all errors, whether the long or the short message is shown.
        boolean bAdminErrors = UIErrorHandler.GetDisplayAdminErrors(m_asOwner.GetUserSession());
        for (IXPEnumerator errors = UIErrorHandler.GetErrors(m_asOwner.GetSubSession(), m_asOwner.GetApplication(), m_asOwner, true, true); errors.MoveNext(); )
        {
            UIError myError = (UIError)errors.GetCurrent();
            HTMLDiv myDiv = new HTMLDiv();
            myDiv.SetID("error");
            myDiv.AddInnerHTMLEncodedString(bAdminErrors ? myError.GetLongMessage() : myError.GetShortMessage());
            myContent.AddInnerHTMLElement(myDiv);
            // Each error is cleared right after it is added, so a reload of the page does not show
            // it again.
            UIErrorHandler.ClearError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
        }
        myContent.AddInnerHTMLElement(GetTipsBox());

        // One state object for this community and page is shared by every portlet's GetHTMLText
        // and by the intrinsic portlets' InitPortlet.
        IPTState ptState = AppDataObjectFactory.GetInstance().GetAppDataObject(m_asOwner.GetCommunityID(), ptPage.GetObjectID(), ConfigHelper.GetApplicationBaseURL(m_asOwner), m_asOwner);
        int[] anPortletIDs = m_asOwner.GetPortletIDs();
        for (int i = 0; i < anPortletIDs.length; i++)
        {
            myContent.AddInnerHTMLElement(GetPortlet((IPTGadget)m_asOwner.GetSession().GetGadgets().Open(anPortletIDs[i], false), ptPage, ptState));
        }
        // GetPortlet sets the repost control for each intrinsic portlet it shows; it is cleared
        // here so that the value from the last portlet does not outlive this display.
        m_asOwner.SetRepostControlName(null);
        // In layout mode the page is rebuilt from two strings: the rendered layout and the markup
        // of tabs plus content.
        webData.SetData((null == myLayout) ? myPage : GetLayoutPage(myLayout.ToString(), myPageBody.ToString()));
    }

    // The community's pages as tabs (the page shown is no link), when the nav type (the first loaded:
    // no experience names one here) names a view for the area above the body; else null.
    protected HTMLElement GetTabs(int nPageID)
    {
        INavTypes myNavType = (INavTypes)NavManager.INSTANCE.GetNavTypesAsSortedArray().GetElement(0);
        if (null == NavAreaHelper.INSTANCE.GetNavAreaViewClassName(myNavType, NavAreaEnum.ABOVEBODY))
        {
            return null;
        }
        ASCompoundList myTabs = new ASCompoundList();
        // The query that SetCommunity uses: column 16 supplies each tab's label and column 1 the
        // page ID, and the tabs follow the query's row order.
        IPTQueryResult qrPages = ((IPTCommunity)m_asOwner.GetSession().GetCommunities().Open(m_asOwner.GetCommunityID(), false)).QueryPages(0);
        for (int i = 0; i < qrPages.RowCount(); i++)
        {
            myTabs.AddCommPageURL(qrPages.ItemAsString(i, 16), m_asOwner.GetCommunityID(), qrPages.ItemAsInt(i, 1));
        }
        HTMLDiv myDiv = new HTMLDiv();
        myDiv.SetID("tabs");
        // GetIterator is called before the Next loop, which then reads each entry through
        // GetEntry; its return value is not kept.
        myTabs.GetIterator();
        while (myTabs.Next())
        {
            ListEntry myEntry = myTabs.GetEntry();
            // The page being shown becomes a plain span, so the user cannot click the page already
            // open.
            if (myEntry.GetPageID() == nPageID)
            {
                HTMLSpan mySpan = new HTMLSpan();
                mySpan.AddInnerHTMLString(myEntry.GetLabel());
                myDiv.AddInnerHTMLElement(mySpan);
                continue;
            }
            // Each other tab links back into this cached space and runs SetCommunity with the
            // tab's IDs, e.g. CommunityID 200 and PageID 12, which makes that page the current
            // one.
            ASURL myURL = new ASURL(m_asOwner);
            myURL.SetLinkGetCachedSpace(m_asOwner);
            myURL.SetControl(SetCommunityControl.STR_MVC_CLASS_NAME);
            myURL.AddControlArgument("CommunityID", myEntry.GetCommunityID());
            myURL.AddControlArgument("PageID", myEntry.GetPageID());
            myURL.AddInnerHTMLString(myEntry.GetLabel());
            myDiv.AddInnerHTMLElement(myURL.GetURLAsHTMLElement());
        }
        return myDiv;
    }

    // The base page's layout for the visitor, rendered; null when page layouts are off for the
    // visitor or the layout fails (its error is then raised for the user).
    protected HTMLElement GetLayout()
    {
        ILayoutChooser myChooser = LayoutService.getChooserInstance();
        // Returning null here, or in either case below, makes Display fall back to the page
        // without a layout.
        if (!myChooser.GetPageLayoutsEnabled(m_asOwner))
        {
            return null;
        }
        int nWebServiceID = myChooser.GetLayoutWebService(Layouts.BASE_PAGE, m_asOwner);
        // -1 means the chooser found no web service for the base page layout.
        if (-1 == nWebServiceID)
        {
            return null;
        }
        try
        {
            // The layout's markup is fetched from its web service and then processed, which
            // renders the tags it contains into an element.
            Object[][] arMarkup = LayoutService.getManagerInstance().GetLayout(nWebServiceID, m_asOwner);
            return LayoutService.getFactoryInstance().CreateDisplay().ProcessMainPageLayout(arMarkup, m_asOwner);
        }
        catch (RuntimeException e)
        {
            // The failure is recorded as a SERIOUS UI error with a fixed message; because
            // GetLayout runs before Display reads the errors, it appears on this page.
            LansadexHelpers.SetUIError(m_asOwner, OpenLogService.GetComponent(PTDebugHelpers.COMPONENT_PORTAL_UI_INFRASTRUCTURE),
                "CommunityPageDP::GetLayout ", e, false, UIErrorLevel.SERIOUS, "The page layout could not be shown.");
            return null;
        }
    }

    // The page as the layout writes it, with the page's body before the layout's </body> (at its
    // end when it has none).
    protected static HTMLPage GetLayoutPage(String strLayout, String strBody)
    {
        // lastIndexOf picks the final </body>, and the match is case-sensitive, so "</BODY>" is
        // not found; e.g. layout "<html><body>X</body></html>" with body "B" gives
        // "<html><body>XB</body></html>".
        int nEnd = strLayout.lastIndexOf("</body>");
        String strHTML = (nEnd < 0) ? strLayout + strBody : strLayout.substring(0, nEnd) + strBody + strLayout.substring(nEnd);
        return new HTMLPage()
        {
            // Render is overridden to write the doctype and the spliced string as they are, so the
            // page's head and body elements play no part here.
            protected void Render(StringBuilder sb)
            {
                sb.append("<!DOCTYPE html>\n").append(strHTML);
            }
        };
    }

    protected HTMLElement GetPortlet(IPTGadget ptPortlet, IPTPageInfo ptPage, IPTState ptState)
    {
        int nPortletID = ptPortlet.GetObjectID();
        HTMLDiv myDiv = new HTMLDiv();
        myDiv.SetID(PTStyleID.GetIDStringForPortlet(nPortletID));
        // The markup array both decides whether the portlet is intrinsic and, for any other
        // portlet, carries its markup.
        Object[][] arMarkup = (Object[][])ptPortlet.GetHTMLText(ptState);
        HTMLAnchor[] arActions = new HTMLAnchor[0];
        String strHelpURL = null;
        HTMLElement myBody;
        if (IntrinsicPortletModel.IsIntrinsicPortlet(arMarkup))
        {
            // The storage name is the class identifier followed by the portlet ID, so two portlets
            // of one class get separate models, views and controls.
            String strStorage = m_asOwner.GetPortletMVC(IntrinsicPortletPrefsUtils.GetClassIdentifier(ptPortlet, ptState), nPortletID);
            IntrinsicPortletModel myModel = (IntrinsicPortletModel)m_asOwner.GetModel(strStorage);
            myModel.InitPortlet(ptPage, ptState, ptPortlet, nPortletID);
            // A model without a control yields only the empty div with the portlet's ID: no title
            // bar and no body.
            if (!myModel.ControlExists())
            {
                return myDiv;
            }
            // Set before the view renders, so the repost control names this portlet's storage
            // while its form is built.
            m_asOwner.SetRepostControlName(strStorage);
            IView myView = m_asOwner.GetView(strStorage);
            HTMLDiv myViewDiv = new HTMLDiv();
            myViewDiv.AddInnerHTMLElement(myView.Display());
            // DisplayJavascript is called once for the null check and again to add its result.
            if (null != myView.DisplayJavascript())
            {
                myViewDiv.AddInnerHTMLElement(myView.DisplayJavascript());
            }
            myBody = myViewDiv;
            // The help link and the Edit action exist only when a web service of the same provider
            // is found; otherwise the title bar gets no actions and no help.
            IPTWebService ptWebService = m_asOwner.GetWebService(ptPortlet);
            if (null != ptWebService)
            {
                strHelpURL = IntrinsicPortletPrefsUtils.GetHelpURL(ptWebService);
                ASURL myPrefsURL = IntrinsicPortletPrefsUtils.GetPrefsURL(ptWebService, ptPage.GetObjectID(), m_asOwner.GetCommunityID(), nPortletID, 1, m_asOwner);
                HTMLAnchor myEdit = new HTMLAnchor(IntrinsicPortletPrefsUtils.GetAccessStyleComplientPortletPrefURL(myPrefsURL.GetURLAsString(), m_asOwner));
                myEdit.SetID("edit-" + nPortletID);
                myEdit.AddInnerHTMLString("Edit");
                arActions = new HTMLAnchor[] { myEdit };
            }
        }
        else
        {
            HTMLDiv myMarkup = new HTMLDiv();
            // A non-intrinsic portlet's markup is taken from element [1][0] and added without
            // encoding; String.valueOf turns a null there into the text "null".
            myMarkup.AddInnerHTMLString(String.valueOf(arMarkup[1][0]));
            myBody = myMarkup;
        }
        // Wide portlets are in column 1.
        myDiv.AddInnerHTMLElement(new PTPortletTitleBar(ptPortlet.GetLocalizedName(), nPortletID, false, false, null != strHelpURL, strHelpURL,
            (2 == ptPortlet.GetAlignment()) ? 1 : 2, arActions, m_asOwner).GetPortletTitleBar());
        // The body is added after the title bar so that it appears beneath it; the title bar puts
        // an alignment of 2 in column 1 and any other value in column 2.
        myDiv.AddInnerHTMLElement(myBody);
        return myDiv;
    }

    // The tips box with a link that hides it, or a link that shows it.
    protected HTMLElement GetTipsBox()
    {
        // The model's flag chooses both the div ID and whether the tip text is shown.
        boolean bDisplay = ((PortalTipsModel)m_asOwner.GetModel("TipsModel")).GetDoDisplayTipsBox();
        HTMLDiv myDiv = new HTMLDiv();
        myDiv.SetID(bDisplay ? "tips" : "notips");
        if (bDisplay)
        {
            myDiv.AddInnerHTMLEncodedString("Tip: a portlet's Edit link opens its preferences. ");
        }
        ASURL myURL = new ASURL(m_asOwner);
        myURL.SetLinkGetCachedSpace(m_asOwner);
        myURL.SetControl(DisplayTipsControl.STR_MVC_CLASS_NAME);
        // The link sends the opposite of the current flag, so a box being shown offers
        // display=false, and a hidden one offers display=true.
        myURL.AddControlArgument("display", !bDisplay);
        myURL.AddInnerHTMLString(bDisplay ? "Hide tips" : "Show tips");
        myDiv.AddInnerHTMLElement(myURL.GetURLAsHTMLElement());
        return myDiv;
    }
}
