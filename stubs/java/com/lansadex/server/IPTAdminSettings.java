// Stand-in for the absent portal server API: a portlet's administrator settings
// (GetInterfaces("IPTAdminSettings") of a portlet).
package com.lansadex.server;

public interface IPTAdminSettings
{
    // Object[2][n] of names and values.
    Object LookupAdminGadgetSettings(String[] arrNames);

    void AddAdminGadgetSetting(String strName, Object oValue);

    void RemoveAdminGadgetSetting(String strName);
}
