// Stand-in for the absent portal server API: an object's names and descriptions per language.
// Localized arrays are Object[2][n] (language in row 0, text in row 1).
package com.lansadex.server;

public interface IPTLocalizable
{
    String GetName();

    void SetName(String strName);

    String GetDescription();

    void SetDescription(String strDescription);

    String GetLocalizedName();

    String GetPrimaryLang();

    void SetPrimaryLang(String strLang);

    boolean GetIsLocalized();

    void SetIsLocalized(boolean bIsLocalized);

    boolean GetSupportsLocalization();

    Object[][] GetLocalizedNames();

    void SetLocalizedNames(Object[][] arrNames);

    Object[][] GetLocalizedDescriptions();

    void SetLocalizedDescriptions(Object[][] arrDescriptions);
}
