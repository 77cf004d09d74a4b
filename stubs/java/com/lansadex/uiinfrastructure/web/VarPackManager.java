// Stand-in for the absent UI framework: the application's variable packages by ID.
package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.XPHashtable;

public class VarPackManager
{
    private final XPHashtable m_htVarPacks = new XPHashtable();

    // A package with the same ID replaces the earlier one.
    public void AddVariablePackage(IVariablePackage varPack)
    {
        m_htVarPacks.PutElement(varPack.GetVarPackID(), varPack);
    }

    // Null when no package has the ID.
    public IVariablePackage GetVariablePackage(String strVarPackID)
    {
        return (IVariablePackage)m_htVarPacks.GetElement(strVarPackID);
    }
}
