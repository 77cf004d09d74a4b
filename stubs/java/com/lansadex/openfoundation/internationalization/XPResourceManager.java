// Stand-in for the absent foundation library: message resources and the portal's UI languages.
// No message texts exist here: GetString returns a marker naming the message file and ID.
// The UI languages are those given to the constructor, or else every language the JDK has a
// locale for, the default locale's language first.
package com.lansadex.openfoundation.internationalization;

import java.util.Locale;
import java.util.TreeSet;

import com.lansadex.openfoundation.util.XPFormat;

public class XPResourceManager
{
    private final String[] m_astrLanguages;

    public XPResourceManager(String... astrLanguages)
    {
        TreeSet<String> setLangs = new TreeSet<String>();
        if (0 < astrLanguages.length)
        {
            for (String strLang : astrLanguages)
            {
                setLangs.add(LanguageOf(strLang));
            }
        }
        else
        {
            for (Locale locale : Locale.getAvailableLocales())
            {
                if (2 == locale.getLanguage().length())
                {
                    setLangs.add(locale.getLanguage());
                }
            }
        }
        String strFirst = (0 < astrLanguages.length) ? LanguageOf(astrLanguages[0]) : Locale.getDefault().getLanguage();
        setLangs.remove(strFirst);
        m_astrLanguages = new String[setLangs.size() + 1];
        m_astrLanguages[0] = strFirst;
        int i = 1;
        for (String strLang : setLangs)
        {
            m_astrLanguages[i++] = strLang;
        }
    }

    // "[file:id:lang]".
    public String GetString(int nID, String strFile, String strLangID)
    {
        return "[" + strFile + ":" + nID + ":" + strLangID + "]";
    }

    public static String FormatMessage(String strPattern, Object... aArgs)
    {
        return XPFormat.Format(strPattern, aArgs);
    }

    // Language IDs such as "en", the first one being the fallback.
    public String[] GetSupportedLanguages()
    {
        return m_astrLanguages.clone();
    }

    // "de-at" gives "de" when German is supported; otherwise the first supported language.
    public String MapLocaleToSupportedUILangID(String strLocale)
    {
        String strLang = (null == strLocale) ? "" : LanguageOf(strLocale);
        return IsSupported(strLang) ? strLang : m_astrLanguages[0];
    }

    // A supported locale ID "lang-country" for the locale: kept when it names a country; for a bare
    // language, strDefault when that has the same language, else a country the JDK has a locale
    // for (the one named like the language, e.g. "de-de", or else the first by name).
    // strDefault when the language is not supported or the JDK knows no country for it.
    public String MapLocaleToUISupportedLocaleID(String strLocale, String strDefault)
    {
        if (null == strLocale || !IsSupported(LanguageOf(strLocale)))
        {
            return strDefault;
        }
        Locale locale = ToLocale(strLocale);
        String strLang = locale.getLanguage();
        if (0 < locale.getCountry().length())
        {
            return (strLang + "-" + locale.getCountry()).toLowerCase(Locale.ROOT);
        }
        if (null != strDefault && strLang.equals(LanguageOf(strDefault)))
        {
            return strDefault;
        }
        TreeSet<String> setCountries = new TreeSet<String>();
        for (Locale available : Locale.getAvailableLocales())
        {
            if (strLang.equals(available.getLanguage()) && 2 == available.getCountry().length())
            {
                setCountries.add(available.getCountry());
            }
        }
        if (setCountries.isEmpty())
        {
            return strDefault;
        }
        String strCountry = setCountries.contains(strLang.toUpperCase(Locale.ROOT)) ? strLang.toUpperCase(Locale.ROOT) : setCountries.first();
        return (strLang + "-" + strCountry).toLowerCase(Locale.ROOT);
    }

    // The locale's name in the display language, e.g. ("de-at", "en") gives "German (Austria)".
    public String GetDisplayLocaleFromLocaleID(String strLocaleID, String strDisplayLangID)
    {
        return ToLocale(strLocaleID).getDisplayName(ToLocale(strDisplayLangID));
    }

    private boolean IsSupported(String strLang)
    {
        for (String strSupported : m_astrLanguages)
        {
            if (strSupported.equals(strLang))
            {
                return true;
            }
        }
        return false;
    }

    private static Locale ToLocale(String strLocaleID)
    {
        return Locale.forLanguageTag(strLocaleID.trim().replace('_', '-'));
    }

    private static String LanguageOf(String strLocaleID)
    {
        return ToLocale(strLocaleID).getLanguage();
    }
}
