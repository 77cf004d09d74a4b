// Stand-in for the absent UI framework: a link shown on a page, holding its own content.
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.xpshared.htmlelements.HTMLElement;

public interface ILinkElement
{
    void SetLinkGetCachedSpace(AActivitySpace space);

    void SetDisplayPage(String strPageName);

    void SetControl(String strControl);

    void AddControlArgument(String strName, String strValue);

    void AddControlArgument(String strName, int nValue);

    void AddInnerHTMLString(String strHTML);

    void AddInnerHTMLElement(HTMLElement element);

    HTMLElement GetURLAsHTMLElement();
}
