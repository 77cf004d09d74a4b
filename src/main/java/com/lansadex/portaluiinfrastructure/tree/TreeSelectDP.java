package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLPage;

/**
 *  TreeSelectDP displays the pop-up window showing the selected objects in the portal object selector.
 */
public class TreeSelectDP implements IDisplayPage
{
    ///////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////
    private static OpenLogger log = OpenLogService.GetLogger(
        OpenLogService.GetComponent("Portal_UI_Infrastructure"),
        "com.lansadex.portaluiinfrastructure.tree.TreeSelectDP");

    /**
     * Shares its name with TreeSelectView. The refresh and select URLs name this page, and Display
     * fetches the view with the same string.
     */
    public static final String STR_MVC_CLASS_NAME = "TreeSelect";

    ///////////////////////////////////////////////////////////////////////
    // variables
    ///////////////////////////////////////////////////////////////////////
    protected AActivitySpace m_asOwner;

    ///////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////
    public TreeSelectDP()
    {
    }

    ///////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////

    // Standard SDK method to display the activity space.
    public void Display(IWebData webData)
    {
        // Page, head and body are attached before any content is added. A failure in the try block
        // still leaves an empty page with the zero margins and gray background.
        HTMLPage myPage = new HTMLPage();
        webData.SetData(myPage);

        HTMLHead myHead = new HTMLHead();
        myPage.SetHead(myHead);

        HTMLBody myBody = new HTMLBody();
        myPage.SetBody(myBody);
        // All four margin forms are set to zero so the content sits flush against the frame edges.
        myBody.SetMarginHeight("0");
        myBody.SetMarginWidth("0");
        myBody.SetLeftMargin("0");
        myBody.SetTopMargin("0");
        myBody.SetStyleClass(PTStyleClass.DIALOGUE_GRAY_BG);

        // One catch covers the stylesheet, the script and the content. A failure logs and skips
        // whatever remains of the three.
        try
        {
            // Load the style class names
            myHead.AddInnerHTMLElement( m_asOwner.GetStyleSheetLinks() );
            // Display the helper javascript
            myHead.AddInnerHTMLElement( m_asOwner.GetView(TreeSelectView.STR_MVC_CLASS_NAME).DisplayJavascript() );
            // Display the content
            myBody.AddInnerHTMLElement( m_asOwner.GetView(TreeSelectView.STR_MVC_CLASS_NAME).Display() );
        }
        catch (Exception e)
        {
            log.Error(e, "Unable to display selected items in tree pop-up.");
        }
    }

    // Standard SDK method to return the name of the page.
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    // Standard SDK method to get the activity space that owns this page
    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    // Standard SDK method to Initialize the page with the owning activity space.
    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }
}
