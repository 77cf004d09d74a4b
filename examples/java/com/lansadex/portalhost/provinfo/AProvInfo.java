// The portal's part: base of the provider infos the portal hands in (cache entry "ProvInfo", found at
// warm-up by the config's DiscoveredEntries). A provider has one English name for every language;
// it is one word, as it starts the name of the provider's editor space (RemoteWebServiceEditor).
package com.lansadex.portalhost.provinfo;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.ClassIDProvCLSIDPair;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IProvInfo;

public abstract class AProvInfo implements IProvInfo
{
    private final String m_strEnglishName;
    private final String m_strCLSID;
    private final int m_nClassID;
    // the object a new object of this provider is started from (null: none)
    private final ClassIDProvCLSIDPair m_ChoiceOnStart;

    protected AProvInfo(String strEnglishName, String strCLSID, int nClassID, ClassIDProvCLSIDPair choiceOnStart)
    {
        m_strEnglishName = strEnglishName;
        m_strCLSID = strCLSID;
        m_nClassID = nClassID;
        m_ChoiceOnStart = choiceOnStart;
    }

    public String GetProviderAndClassLocalizedName(String strLocale, int nClassID)
    {
        return m_strEnglishName;
    }

    public String GetProviderLocalizedName(String strLocale)
    {
        return m_strEnglishName;
    }

    public String GetProviderEnglishName()
    {
        return m_strEnglishName;
    }

    public String GetProviderCLSID()
    {
        return m_strCLSID;
    }

    public int[] GetArrayOfClassIDsRelatedTo()
    {
        return new int[] {m_nClassID};
    }

    public ClassIDProvCLSIDPair RequiresObjectChoiceOnStart(int nClassID)
    {
        return (nClassID == m_nClassID) ? m_ChoiceOnStart : null;
    }

    public boolean AppearsInMainCreateNewClassMenu()
    {
        return true;
    }

    // The provider's code is among the portal's own classes.
    public String GetBinFileName()
    {
        return "";
    }
}
