/*
 * Answers every class type query with fixed empty or neutral values: class ID 0, no editor space,
 * no icon, the literal name _NA_ in any language, and create activity -1. It stays out of the
 * Create New menu and the global object property map; only the constructor's lock manager settings
 * carry real values.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class PTGlobalObjects extends APTNonExtClassTypeDesc
{
    public PTGlobalObjects()
    {
        hasObjectLockManager = true;
        objectLockManagerMsgID = 1530;
    }

    @Override
	public boolean AppearsInMainCreateNewClassMenu()
    {
        return false;
    }

    @Override
	public boolean AppearsInGlobalObjPropMap()
    {
        return false;
    }

    @Override
	public String GetASNameForEditor()
    {
        return null;
    }

    @Override
	public int GetClassID()
    {
        return 0;
    }

    /**
     * The language ID is ignored.
     */
    @Override
	public String GetClassTypeLocalizedName(String _strLangID)
    {
        return "_NA_";
    }

    @Override
	public int GetCreateActivityID()
    {
        return -1;
    }

    public HTMLImg GetDefaultIcon()
    {
        return null;
    }

    public int[] GetRelatedClassTypeIDs()
    {
        return null;
    }

    public boolean HasGlobalClassTypeMap()
    {
        return false;
    }
}
