// Stand-in for the absent UI framework: a named package of settings kept by the VarPackManager.
package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.IXPEnumerator;

public interface IVariablePackage
{
    String GetVarPackID();

    IXPEnumerator GetVarPackKeys();
}
