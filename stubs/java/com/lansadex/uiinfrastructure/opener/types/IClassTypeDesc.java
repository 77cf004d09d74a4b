// Stand-in for the absent UI framework: a class type descriptor: how the common opener creates,
// opens and views objects of one class. Arguments are the opener request's (String[] values).
package com.lansadex.uiinfrastructure.opener.types;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public interface IClassTypeDesc
{
    ClassTypeEnum GetClassType();

    // The key the opener finds the descriptor by (class ID or UI class name).
    String GetClassKey();

    // The opener mode used when a request names none.
    int GetDefaultOpenerMode();

    Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

    Redirect GetRedirectOpenObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

    Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

    Redirect GetRedirectViewObjectMetaData(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

    Redirect GetRedirectSearchBrowse(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

    Redirect GetRedirectSearchEdit(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);
}
