/*
 * Renders an editor display page whose body is empty; its only output is a script that opens a
 * small popup as the page loads. The popup URL reuses the cached activity space, goes through the
 * repost control and asks for ABOSubPopupResultsDP. The control name defaults to
 * SubscribeMatrixRepost. SetRepostControlName must be called before the scripts are generated to
 * take effect.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 *  Display page with nothing on it. Its javascript opens the results popup
 *  for the asynchronous features.
 */
public class ABOSubBlankResultsDP extends EditorDP
{
    public static final String STR_MVC_CLASS_NAME = "ABOSubBlankResultsDP";
    /**
     * Read only when DisplayJavaScriptFromChild builds the popup URL, so later changes do not
     * alter a script that has already been generated.
     */
    private String m_strRepostControlName = "SubscribeMatrixRepost";

    public ABOSubBlankResultsDP()
    {
        super.SetContentTableCellSpacing("15");
    }

    public void SetRepostControlName(String _strEditorRepostControl)
    {
        this.m_strRepostControlName = _strEditorRepostControl;
    }

    public String GetLeftNavString()
    {
        return this.m_asOwner.GetString(1698, "ptmsgs_portaladminmsgs");
    }

    public String GetName()
    {
        return "ABOSubBlankResultsDP";
    }

    @Override
    public HTMLElement PageDisplay()
    {
        // An empty collection keeps the page blank; the visible content comes from the popup
        // window.
        HTMLElementCollection view = new HTMLElementCollection();

        return view;
    }

    @Override
    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        // Appends to the base class scripts rather than replacing them, so the editor's own script
        // output is kept.
        HTMLScriptCollection myScriptCollection = super.DisplayJavaScriptFromChild();
        HTMLScript myScript = new HTMLScript("text/javaScript");
        XPStringBuilder sb = new XPStringBuilder(200);
        ASURL ABOPopUp = new ASURL(this.m_asOwner);
        // Reuses the cached activity space, routes the request through the repost control and
        // selects ABOSubPopupResultsDP as the page to render.
        ABOPopUp.SetLinkGetCachedSpace(this.m_asOwner);
        ABOPopUp.SetControl(this.m_strRepostControlName);
        ABOPopUp.SetDisplayPage("ABOSubPopupResultsDP");
        // Uses the fixed window name '_blank2', so a second call loads into the same 250 by 150
        // window instead of opening another.
        sb.Append("window.open('").Append(ABOPopUp.GetURLAsString()).Append("', '_blank2', 'location=no,menubar=no,height=150,width=250');\n");
        myScript.AddInnerHTMLString(sb.ToString());
        myScriptCollection.AddInnerHTMLElement(myScript);

        return myScriptCollection;
    }

    /**
     * Returns an empty collection, so nothing is rendered below the sub header.
     */
    protected HTMLElement GetHTMLBelowSubHeader()
    {
        return new HTMLElementCollection();
    }
}
