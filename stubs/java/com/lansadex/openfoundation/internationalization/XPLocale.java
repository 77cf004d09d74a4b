// Stand-in for the absent foundation library: a locale ("en-us" style IDs) over java.util.Locale.
package com.lansadex.openfoundation.internationalization;

import java.util.Locale;

public class XPLocale
{
    private final Locale m_locale;

    // Accepts "en-us", "en_US" or "en".
    public XPLocale(String strLocaleID)
    {
        m_locale = Locale.forLanguageTag(strLocaleID.trim().replace('_', '-'));
    }

    private XPLocale(Locale locale)
    {
        m_locale = locale;
    }

    public static XPLocale GetDefault()
    {
        return new XPLocale(Locale.getDefault());
    }

    public String GetLanguage()
    {
        return m_locale.getLanguage();
    }

    public String GetCountry()
    {
        return m_locale.getCountry();
    }

    // The language's name in the default locale's language.
    public String GetDisplayLanguage()
    {
        return m_locale.getDisplayLanguage();
    }

    public Locale GetJavaLocale()
    {
        return m_locale;
    }
}
