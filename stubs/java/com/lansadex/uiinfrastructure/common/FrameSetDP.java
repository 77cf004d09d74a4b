// Stand-in for the absent UI framework: a display page that is a frame set of up to three frames
// ("TopFrame", "BodyFrame", "BottomFrame"), each showing the URL its subclass gives (a null URL
// leaves the frame out); GetFrameSetAttributes gives the frame set's rows.
package com.lansadex.uiinfrastructure.common;

import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

public abstract class FrameSetDP implements IDisplayPage
{
    protected AActivitySpace m_asOwner;

    public abstract String GetName();

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    // The window title (null: none).
    public abstract String GetFrameSetTitle();

    // The rows of the frame set, e.g. "60px,80%,145px".
    public abstract String GetFrameSetAttributes();

    public abstract ASURL GetFrameURLTop();

    public abstract ASURL GetFrameURLBody();

    public ASURL GetFrameURLBottom()
    {
        return null;
    }

    public boolean GetFrameScrollTop()
    {
        return false;
    }

    public boolean GetFrameScrollBody()
    {
        return true;
    }

    public boolean GetFrameScrollBottom()
    {
        return false;
    }

    public void Display(IWebData webData)
    {
        HTMLPage page = new HTMLPage();
        webData.SetData(page);
        HTMLHead head = new HTMLHead();
        page.SetHead(head);
        String strTitle = GetFrameSetTitle();
        if (null != strTitle)
        {
            head.AddInnerHTMLElement(new HTMLTitle(strTitle));
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<frameset rows=\"").append(XPHttpUtility.HtmlEncode(GetFrameSetAttributes())).append("\" border=\"0\" frameborder=\"0\">\n");
        AppendFrame(sb, "TopFrame", GetFrameURLTop(), GetFrameScrollTop());
        AppendFrame(sb, "BodyFrame", GetFrameURLBody(), GetFrameScrollBody());
        AppendFrame(sb, "BottomFrame", GetFrameURLBottom(), GetFrameScrollBottom());
        sb.append("</frameset>\n");
        page.AddInnerHTMLString(sb.toString());
    }

    private static void AppendFrame(StringBuilder sb, String strName, ASURL url, boolean bScroll)
    {
        if (null == url)
        {
            return;
        }
        sb.append("<frame name=\"").append(strName).append("\" src=\"").append(XPHttpUtility.HtmlEncode(url.GetURLAsString()));
        sb.append("\" scrolling=\"").append(bScroll ? "auto" : "no").append("\" marginwidth=\"0\" marginheight=\"0\">\n");
    }
}
