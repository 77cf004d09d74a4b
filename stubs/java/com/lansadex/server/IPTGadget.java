// Stand-in for the absent portal server API: a portlet (class 43).
package com.lansadex.server;

public interface IPTGadget extends IPTObject
{
    int GetGadgetType();

    // 1 narrow or 2 wide for portlets placed in page columns.
    int GetAlignment();

    String GetGadgetProviderCLSID();

    void Initialize(String strProviderCLSID);

    IPTQueryResult QueryMandatoryGroups();

    void AddMandatoryGroup(int nGroupID);

    void RemoveMandatoryGroup(int nGroupID);

    int GetMandatoryGadgetOrder();

    void SetMandatoryGadgetOrder(int nOrder);

    // The portlet's markup for the given app data object, as Object[][].
    Object GetHTMLText(IPTState appData);
}
