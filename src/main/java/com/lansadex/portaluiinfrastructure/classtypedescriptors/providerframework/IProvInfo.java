package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 * 	Interface used for retrieiving information about a particular class's provider.
 *
 */
public interface IProvInfo  
{

    /**
     * Get a localized string about a particular classID
     * @param strLocale the locale
     * @param nClassID tinyint for the ClassID
     * @return String the localized string
     */
    String GetProviderAndClassLocalizedName(String strLocale, int nClassID);

    /**
     * Get a localized string about a particular classID
     * @param strLocale the locale
     * @return String the localized string
     */
    String GetProviderLocalizedName(String strLocale);

    /**
     * Get the provider's English name
     * @return String the provider's English name
     */
    String GetProviderEnglishName();

    /**
     * Get a provider's CLSID
     * @return String the GUID for the provider
     */
    String GetProviderCLSID();

    /**
     * Get an array of ClassIDs which this provider is related to
     * @return an array of int representing ClassIDs
     */
    int[] GetArrayOfClassIDsRelatedTo();

    /**
     * Whether an object choice is required when starting with the given ClassID.
     * @param ClassID the ClassID
     * @return the ClassID/provider CLSID pair
     */
    ClassIDProvCLSIDPair RequiresObjectChoiceOnStart(int ClassID);

    /**
     * AppearsInMainCreateNewClassMenu
     * @return boolean
     */
    boolean AppearsInMainCreateNewClassMenu();

    /**
     * Get the BIN file name for this class type
     * @return string the filename
     */
    String GetBinFileName();
}
