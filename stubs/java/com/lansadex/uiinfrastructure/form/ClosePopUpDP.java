// Stand-in for the absent UI framework: the "ClosePopUp" page that ends a pop-up window. By default
// it asks the opener to refresh (postToSelf(5)) and closes the window; SetScript replaces that.
package com.lansadex.uiinfrastructure.form;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLScript;

public class ClosePopUpDP implements IDisplayPage
{
    public static final String STR_MVC_CLASS_NAME = "ClosePopUp";

    protected AActivitySpace m_asOwner;
    protected HTMLScript m_Script;

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    // The script run by the next display instead of the default one (used once).
    public void SetScript(HTMLScript script)
    {
        m_Script = script;
    }

    public void Display(IWebData webData)
    {
        HTMLPage myPage = new HTMLPage();
        webData.SetData(myPage);
        HTMLHead myHead = new HTMLHead();
        myPage.SetHead(myHead);
        myPage.SetBody(new HTMLBody());
        HTMLScript myScript = m_Script;
        m_Script = null;
        if (null == myScript)
        {
            myScript = new HTMLScript("text/javaScript");
            myScript.AddInnerHTMLString("if (window.opener && !window.opener.closed && window.opener.postToSelf)\n"
                + "  window.opener.postToSelf(5);\n"
                + "window.close();\n");
        }
        myHead.AddInnerHTMLElement(myScript);
    }
}
