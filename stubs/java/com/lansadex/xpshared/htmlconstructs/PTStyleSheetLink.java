// Stand-in for the absent shared HTML library: the link to the portal style sheet. A named sheet
// lives at <style sheets base URL><language>/<name>.css (no language folder when none is given).
package com.lansadex.xpshared.htmlconstructs;

import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLLink;

public class PTStyleSheetLink
{
    protected String m_strStyleSheet;
    protected String m_strLanguage;
    protected HTMLLink m_link;

    public PTStyleSheetLink(String strStyleSheet, String strLanguage)
    {
        m_strStyleSheet = strStyleSheet;
        m_strLanguage = strLanguage;
    }

    // A link already made; its href is the sheet's whole URL.
    public PTStyleSheetLink(HTMLLink link)
    {
        m_link = link;
    }

    public String GetStyleSheetAsString(String strBaseURL)
    {
        if (null != m_link)
        {
            return m_link.GetHRef();
        }
        String strURL = (null == strBaseURL) ? "" : strBaseURL;
        if (null != m_strLanguage && 0 < m_strLanguage.length())
        {
            strURL += m_strLanguage + "/";
        }
        return m_strStyleSheet.endsWith(".css") ? strURL + m_strStyleSheet : strURL + m_strStyleSheet + ".css";
    }

    public HTMLElement GetLinkAsHTMLElement(String strBaseURL)
    {
        return (null != m_link) ? m_link : new HTMLLink(GetStyleSheetAsString(strBaseURL));
    }
}
