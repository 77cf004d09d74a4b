/*
 * Builds two ordered lists of locale codes from the settings of a fixed-type configuration
 * component: every configured code, and the popular ones. For each display language the resource
 * manager supports, it also builds arrays of localized locale names. Each names array lines up
 * index by index with its code list, and GetLanguageNameForCode depends on that alignment. Load
 * fills the code lists first and then builds the name tables from them. Reload discards everything
 * and calls Load again.
 */
package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.BaseVarPack;
import com.lansadex.uiinfrastructure.web.IApplication;

public class PTSearchLocaleVarPack extends BaseVarPack {
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.application.varpacks.PTSearchLocaleVarPack");

    public static final String VARPACK_ID = "PTSearchLocaleVarPack";

    public static final String PORTAL_SEARCHLOCALES_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/searchlocales";

    private static final String POPULAR_SUFFIX = ".popular";

    /**
     * Maps each supported display language to an array of localized names, in the same order as
     * m_xpAllLocaleCodes.
     */
    private XPHashtable m_htAllLocales;

    /**
     * Maps each display language to names in the same order as m_xpPopularLocaleCodes.
     */
    private XPHashtable m_htPopularLocales;

    /**
     * Codes in the order the settings were returned; duplicates are not removed.
     */
    private XPArrayList m_xpAllLocaleCodes;

    /**
     * Subset of the all-codes list whose setting value was true, in the same relative order.
     */
    private XPArrayList m_xpPopularLocaleCodes;

    /**
     * Copies the list into a new array, so callers can change the result without touching the
     * loaded list; the list is null until Load has run.
     */
    public String[] GetAllLanguageCodes() {
        int nNumCodes = m_xpAllLocaleCodes.GetSize();
        String[] languageCodes = new String[nNumCodes];
        for (int i = 0; i < nNumCodes; ++i) {
            languageCodes[i] = (String) m_xpAllLocaleCodes.GetElement(i);
        }
        return languageCodes;
    }

    /**
     * Returns null for a language that has no entry, for example when Load returned early or
     * failed before building the tables.
     */
    public String[] GetAllLanguageNames(String strLocale) {
        return (String[]) m_htAllLocales.GetElement(strLocale);
    }

    /**
     * Finds the code's position in the all-codes list and returns the name at that index. For
     * example, codes ["a","b"] and names ["N0","N1"] with strCode "b" give "N1". The match is
     * case-sensitive, unlike IsValidLanguage, and the first duplicate wins.
     */
    public String GetLanguageNameForCode(String strCode, String strLanguage) {
        String[] codes = GetAllLanguageCodes();
        String[] names = GetAllLanguageNames(strLanguage);
        if (null == names) {
            return null;
        }
        // Indexing names by j relies on Load sizing each names array from the same code list.
        for (int j = 0; j < codes.length; ++j) {
            if (codes[j].equals(strCode)) {
                return names[j];
            }
        }
        return null;
    }

    public String[] GetPopularLanguageCodes() {
        int nNumCodes = m_xpPopularLocaleCodes.GetSize();
        String[] languageCodes = new String[nNumCodes];
        for (int i = 0; i < nNumCodes; ++i) {
            languageCodes[i] = (String) m_xpPopularLocaleCodes.GetElement(i);
        }
        return languageCodes;
    }

    /**
     * The array lines up with GetPopularLanguageCodes, not with the all-codes list.
     */
    public String[] GetPopularLanguageNames(String strLocale) {
        return (String[]) m_htPopularLocales.GetElement(strLocale);
    }

    public String GetVarPackID() {
        return "PTSearchLocaleVarPack";
    }

    /**
     * The keys are display languages from the resource manager, not locale codes.
     */
    public IXPEnumerator GetVarPackKeys() {
        return m_htAllLocales.GetKeys();
    }

    /**
     * Case-insensitive linear scan, so "EN" matches a configured "en".
     */
    public boolean IsPopularLanguage(String strLocaleCode) {
        if (null == strLocaleCode) {
            return false;
        }
        int nNumPopularLocaleCodes = m_xpPopularLocaleCodes.GetSize();
        for (int i = 0; i < nNumPopularLocaleCodes; ++i) {
            boolean equals = 0 == XPStringUtility.CompareIgnoreCase(strLocaleCode, (String) m_xpPopularLocaleCodes
                    .GetElement(i));
            if (equals) {
                return true;
            }
        }
        return false;
    }

    public boolean IsValidLanguage(String strLocaleCode) {
        if (null == strLocaleCode) {
            return false;
        }
        int nNumAllLocaleCodes = m_xpAllLocaleCodes.GetSize();
        for (int i = 0; i < nNumAllLocaleCodes; ++i) {
            boolean equals = 0 == XPStringUtility.CompareIgnoreCase(strLocaleCode, (String) m_xpAllLocaleCodes
                    .GetElement(i));
            if (equals) {
                return true;
            }
        }
        return false;
    }

    protected void ExpireContent() {
    }

    /**
     * The argument is a display language; the result is the whole aligned names array, or null.
     */
    protected Object GetValue(String strLocale) {
        return m_htAllLocales.GetElement(strLocale);
    }

    /**
     * Setting names take the form "<code>.popular" with a boolean value. For example, "en.popular"
     * = true puts "en" in both lists, while false puts it only in the all list. If the component
     * is missing, the code lists and the tables stay empty.
     */
    protected void Load() {
        try {
            m_xpAllLocaleCodes = new XPArrayList();
            m_xpPopularLocaleCodes = new XPArrayList();
            m_htAllLocales = new XPHashtable();
            m_htPopularLocales = new XPHashtable();
            IOKContext configContext = AppWarmUp.GetOKConfigContext();

            IOKComponent component = null;
            component = configContext.getComponentByType("http://www.lansadex.com/config/component/types/portal/searchlocales");

            if (null == component) {
                log.Warn("Cannot retrieve component type: {0}", "http://www.lansadex.com/config/component/types/portal/searchlocales");
                // The collections were already replaced with empty ones, so code getters return
                // empty arrays and name lookups return null.
                return;
            }

            IOKSetting[] settings = component.querySettings();
            for (int j = 0; j < settings.length; ++j) {
                String strName = settings[j].getName();
                if (null == strName) {
                    log.Warn("PTSearchLocaleVarPack::Load() Found setting with null name");
                } else {
                    boolean bValue = false;
                    int suffixNdx = XPStringUtility.IndexOf(strName, POPULAR_SUFFIX);
                    // Rejects names where the suffix is absent or starts at index 0, which would
                    // leave an empty code; any text after the first ".popular" is dropped.
                    if (suffixNdx <= 0) {
                        log.Warn("PTSearchLocaleVarPack::Load() Found invalid setting name: {0}", strName);
                    } else {
                        String strCode = XPStringUtility.Substring(strName, 0, suffixNdx);
                        // The code is added before its type is checked, so a non-boolean setting
                        // still makes the code valid, just never popular.
                        m_xpAllLocaleCodes.Add(strCode);
                        int nSettingType = settings[j].getDataType();
                        switch (nSettingType) {
                        case 0: // boolean setting
                            bValue = settings[j].getBooleanValue();
                            if (bValue) {
                                m_xpPopularLocaleCodes.Add(strCode);
                            }
                            break;
                        default:
                            log.Warn("Unknown data type for setting name {0}: {1} ", strName, nSettingType);
                            break;
                        }
                    }
                }
            }
            // These sizes fix the length of every names array built below.
            int nNumAllLanguages = m_xpAllLocaleCodes.GetSize();
            int nNumPopularLanguages = m_xpPopularLocaleCodes.GetSize();

            // A failure while getting the resource manager lands in the catch below, which leaves
            // the code lists filled and the name tables empty.
            IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
            XPResourceManager rm = (XPResourceManager) application
                    .GetCachingManager().GetEntry("ResourceManager");
            String[] asKnownLangs = rm.GetSupportedLanguages();
            int nNumKnownLocales = asKnownLangs.length;
            for (int i = 0; i < nNumKnownLocales; ++i) {
                String strLanguageName = asKnownLangs[i];
                String[] arAllLocalizedLanguageNames = new String[nNumAllLanguages];
                String[] arPopularLocalizedLanguageNames = new String[nNumPopularLanguages];
                for (int j = 0; j < nNumAllLanguages; ++j) {
                    String strLocaleCode = (String) m_xpAllLocaleCodes.GetElement(j);
                    // All-locale and popular lookups both lowercase the code.
                    String strLocaleName = rm.GetDisplayLocaleFromLocaleID(XPStringUtility.ToLowerCase(strLocaleCode), strLanguageName);
                    arAllLocalizedLanguageNames[j] = strLocaleName;
                }
                for (int j = 0; j < nNumPopularLanguages; ++j) {
                    String strLocaleCode = (String) m_xpPopularLocaleCodes.GetElement(j);
                    String strLocaleName = rm.GetDisplayLocaleFromLocaleID(XPStringUtility.ToLowerCase(strLocaleCode), strLanguageName);
                    arPopularLocalizedLanguageNames[j] = strLocaleName;
                }
                // The same language key is used in both tables, so the all-names and popular-names
                // arrays for a language are always stored together.
                m_htAllLocales.PutElement(strLanguageName, arAllLocalizedLanguageNames);
                m_htPopularLocales.PutElement(strLanguageName, arPopularLocalizedLanguageNames);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the var pack keeps whatever was loaded before
            // the failure.
            log.Error(e, "Unable to load data.");
        }
    }

    /**
     * Load allocates fresh collections anyway; clearing the fields first only drops the old data
     * before the rebuild.
     */
    protected void Reload() {
        m_htAllLocales = null;
        m_htPopularLocales = null;
        m_xpAllLocaleCodes = null;
        m_xpPopularLocaleCodes = null;
        Load();
    }
}
