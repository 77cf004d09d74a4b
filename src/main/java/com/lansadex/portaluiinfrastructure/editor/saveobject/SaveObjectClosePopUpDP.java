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

/**
 * This display page handles closing the SaveObject pop up.  It writes a script that makes
 * the opener post to itself and then closes the pop up.
 *
 */
public class SaveObjectClosePopUpDP implements IDisplayPage 
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			SaveObjectClosePopUpDP.class.getName());
	/**
     * The constant name of this class
     */
	final public static String STR_MVC_CLASS_NAME = "SaveObjectClosePopUp";

	/**
	 * The ActivitySpace that owns this DisplayPage.
	 */
	protected AActivitySpace m_asOwner ;
	
	/*
	 * (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.activityspace.IDisplayPage#Display(com.lansadex.uiinfrastructure.activityspace.IWebData)
	 */
	public void Display(IWebData webData) 
	{
		HTMLPage myPage = new HTMLPage();
		// The page is handed to webData first and then filled in with a head holding the script
		// and an empty body.
		webData.SetData(myPage);

		HTMLHead myHead = new HTMLHead();
		myPage.SetHead(myHead);

		HTMLBody myBody = new HTMLBody();
		myPage.SetBody(myBody);

        /*
         * script that makes the opener repost and closes the pop up
         */
        HTMLScript myScript = new HTMLScript("text/javaScript");

        ASURL nextPage = new ASURL(m_asOwner);
        nextPage.SetLinkGetCachedSpace(m_asOwner.GetParentSpace());
        nextPage.SetDisplayPage("ObjDependencies");
        
        try
        {	
			XPStringBuilder sb = new XPStringBuilder(200) ;		
			
			// The page sits two frames below the pop-up window, hence parent.parent. The opener is
			// asked to post to itself, and only then is the pop up closed.
			sb.Append("  parent.parent.window.opener.postToSelf('5'); \n");
			sb.Append("  parent.parent.window.close(); \n");

			myScript.AddInnerHTMLString(sb.ToString());;
			myHead.AddInnerHTMLElement(myScript);
			
			return ;
        }
        catch(HTMLException he)
        {
			// Only HTMLException is caught. It is logged, then rethrown as an XPException with a
			// localized message.
			log.Error(he, "SaveObjectClosePopUpDP::Display The following error occured when trying to generate the JavaScript to close the pop up: " + he.getMessage());
            //now throw the real exception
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

	/**
	 * Must run before Display, which uses m_asOwner to build the URL and the error message.
	 */
	public void Init(AActivitySpace parent) 
	{
		m_asOwner = parent;		
	}

}
