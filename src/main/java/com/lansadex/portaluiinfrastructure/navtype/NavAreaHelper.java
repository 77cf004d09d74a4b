/*
 * Wraps the nav areas in one shared list, built once by the private constructor and reached
 * through INSTANCE, and forwards area-view lookups to a plugged-in navigation type.
 */
package com.lansadex.portaluiinfrastructure.navtype;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;

public class NavAreaHelper
{
    private XPArrayList navTypeArray = null;

    private NavAreaHelper()
    {
		navTypeArray = new XPArrayList();
		for (int i = 0; i < NavAreaEnum.m_navAreaEnums.length; i++)
			navTypeArray.Add(NavAreaEnum.m_navAreaEnums[i]);
    }

    /**
     * Returns null rather than an empty enumerator when the list has no entries.
     */
    public IXPEnumerator GetCategoryTypes()
    {
        IXPEnumerator eKeys = null;
        if (navTypeArray != null && navTypeArray.GetSize() > 0)
            eKeys = navTypeArray.GetEnumerator();
        return eKeys;
    }

    /**
     * Hands back the shared list itself, so any change a caller makes is seen by every user of
     * INSTANCE.
     */
    public XPArrayList GetCategoryTypeArray()
    {
        return navTypeArray;
    }

    public int GetNumCategoryTypes()
    {
        int numTypes = 0;
        if (navTypeArray != null)
            numTypes = navTypeArray.GetSize();
        return numTypes;
    }

//~~~~~~~~~NavManger Wrapper Methods~~~~~~~~~~//

	public String GetNavAreaViewClassName(INavTypes plugNav, NavAreaEnum pageArea)
	{
		return plugNav.GetNavAreaView(pageArea);
	}

	public static final NavAreaHelper INSTANCE = new NavAreaHelper();
}
