// Stand-in for the absent UI framework: base of UI class type descriptors, keyed by a class name.
// A UI class is only viewed: every opener mode leads to its view redirect.
package com.lansadex.uiinfrastructure.opener.types;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public abstract class AUIClassTypeDesc implements IClassTypeDesc
{
    public abstract String GetClassName();

    public abstract Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

    public ClassTypeEnum GetClassType()
    {
        return ClassTypeEnum.UICLASSTYPE;
    }

    public String GetClassKey()
    {
        return GetClassName();
    }

    public int GetDefaultOpenerMode()
    {
        return 2;
    }

    public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        return GetRedirectViewObject(_htArguments, _asParent, _userSession);
    }

    public Redirect GetRedirectOpenObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        return GetRedirectViewObject(_htArguments, _asParent, _userSession);
    }

    public Redirect GetRedirectViewObjectMetaData(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        return GetRedirectViewObject(_htArguments, _asParent, _userSession);
    }

    public Redirect GetRedirectSearchBrowse(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        return GetRedirectViewObject(_htArguments, _asParent, _userSession);
    }

    public Redirect GetRedirectSearchEdit(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        return GetRedirectViewObject(_htArguments, _asParent, _userSession);
    }
}
