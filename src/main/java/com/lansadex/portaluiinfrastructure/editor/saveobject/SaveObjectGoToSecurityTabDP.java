/*
 * Renders a page whose only content is a head script. The script sets the parent window's location
 * to the ObjectSecurity page of the owning space's parent space. Init must run before Display,
 * because Display reads the owner to build the URL and look up messages. If building the script
 * fails, the error is logged and Display throws an XPException carrying a localized message.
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

public class SaveObjectGoToSecurityTabDP implements IDisplayPage 
{
    private static OpenLogger log = OpenLogService.GetLogger(
            OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.editor.saveobject.SaveObjectGoToSecurityTabDP");
    public static final String STR_MVC_CLASS_NAME = "SaveObjectGoToSecurityTab"; 
    
    /**
     * The owner is set by Init and stays null until then.
     */
    protected AActivitySpace m_asOwner;

    public void Display(IWebData webData) 
    {
        // Hook up top level tags
        HTMLPage myPage = new HTMLPage();
        // The page is attached to webData first, and the head and body are filled in afterwards.
        webData.SetData(myPage);
        HTMLHead myHead = new HTMLHead();
        myPage.SetHead(myHead);
        HTMLBody myBody = new HTMLBody();
        myPage.SetBody(myBody);

        // Create the script and append to the head
        HTMLScript myScript = new HTMLScript("text/javaScript");
        
        // Create the security tab.
        ASURL securityTab = new ASURL(m_asOwner);
        // The link targets the cached parent space rather than this space, because the
        // ObjectSecurity page belongs to the parent.
        securityTab.SetLinkGetCachedSpace( m_asOwner.GetParentSpace());
        securityTab.SetDisplayPage("ObjectSecurity");

        try
        {
            XPStringBuilder sb = new XPStringBuilder(200);
            // Assigning parent.location navigates the enclosing frame set, not just the frame this
            // page loads into.
            sb.Append("parent.location = \'" + securityTab.GetURLAsString() + "\';\n");

            // Add the java script to the script tag
            myScript.AddInnerHTMLString(sb.ToString());
            
            // Hook up the script tag
            myHead.AddInnerHTMLElement(myScript);
        }
        catch (HTMLException he)
        {
            // The detailed cause goes only to the log. The caller gets a generic localized
            // message, number 146 from the portal message bundle.
            log.Error(he, "SaveObjectGoToSecurityTabDP::Display An error occured when trying to generate the JavaScript to redirect to the dependencies page.");
            throw new XPException(m_asOwner.GetString(146, "ptmsgs_portalinfrastructure"));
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

    /**
     * Init keeps the owning space that Display later uses for links and message strings.
     */
    public void Init(AActivitySpace parent) 
    {
        m_asOwner = parent;
    }

}
