// Stand-in for the absent UI framework: base of the variable packages. LoadVarPack keeps the
// settings folder and calls Load; subclasses read their settings in Load.
package com.lansadex.uiinfrastructure.web;

public abstract class BaseVarPack implements IVariablePackage
{
    // The settings folder given to LoadVarPack.
    protected String m_strConfigFolder;

    public void LoadVarPack(String strConfigFolder)
    {
        m_strConfigFolder = strConfigFolder;
        Load();
    }

    protected abstract void Load();

    protected abstract void Reload();

    protected abstract void ExpireContent();

    protected abstract Object GetValue(String strKey);
}
