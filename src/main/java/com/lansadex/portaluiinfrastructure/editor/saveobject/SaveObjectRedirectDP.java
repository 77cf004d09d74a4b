/*
 * Builds a page whose only content is a head script sending the outer frame, parent.parent, to the
 * ObjDependencies display page of the owning space's parent. Init must supply the owning space
 * before Display, since Display uses it to build the link and to look up the error message.
 * SaveObjectRepostControl redirects here after a successful save.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLScript;

public class SaveObjectRedirectDP  implements IDisplayPage
{
    private static OpenLogger log =
            OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
                                     "com.lansadex.portaluiinfrastructure.editor.saveobject.SaveObjectRedirectDP");
    public static final String STR_MVC_CLASS_NAME = "SaveObjectRedirect";

    /**
     * Set by Init; Display and GetOwner return or use it without a null check.
     */
    protected AActivitySpace m_asOwner;

    public SaveObjectRedirectDP()
    {
    }

    public void Display(IWebData webData)
    {
        HTMLPage myPage = new HTMLPage();
        webData.SetData(myPage);

        HTMLHead myHead = new HTMLHead();
        myPage.SetHead(myHead);

        HTMLBody myBody = new HTMLBody();
        myPage.SetBody(myBody);


        HTMLScript myScript = new HTMLScript("text/javaScript");

        // Redirect to the dependencies page in the parent
        ASURL nextPage = new ASURL(m_asOwner);
        // The link targets the parent's cached space, not this popup space, so the dependencies
        // page opens in the calling editor.
        nextPage.SetLinkGetCachedSpace(m_asOwner.GetParentSpace());
        nextPage.SetDisplayPage("ObjDependencies");

        try
        {
            XPStringBuilder sb = new XPStringBuilder(200);
            // The URL is placed inside a single-quoted JavaScript string and assigned to the
            // grandparent frame's location.
            sb.Append("parent.parent.location = '" + nextPage.GetURLAsString() +"';\n");
            myScript.AddInnerHTMLString(sb.ToString());
            myHead.AddInnerHTMLElement(myScript);
        }
        catch(HTMLException he)
        {
            log.Error(he, "SaveObjectRedirectDP::Display The following error occured when trying to generate the JavaScript to redirect to the dependencies page: " + he.getMessage());
            // Failure is logged, then rethrown with localised message 146, so the caller gets an
            // exception instead of a page with no redirect.
            throw new XPException(m_asOwner.GetString(146, "ptmsgs_portalinfrastructure"), he);
        }
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

}
