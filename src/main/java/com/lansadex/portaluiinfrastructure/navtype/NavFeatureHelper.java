package com.lansadex.portaluiinfrastructure.navtype;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;

/**
 ** A helper class over the navigation features
 **/
public class NavFeatureHelper
{
    /**
     * This field is static, so all instances share one list. Each constructor call replaces it
     * with a fresh list of the three features.
     */
    private static XPArrayList navFeatureArray = null;

    public NavFeatureHelper()
    {
        navFeatureArray = new XPArrayList();
        for (int i = 0; i < NavFeatureEnum.m_navFeatureEnums.length; i++)
        		navFeatureArray.Add(NavFeatureEnum.m_navFeatureEnums[i]);
    }

    /**
     ** get an enumeration over all navigation features
     **/
    public IXPEnumerator GetCategoryTypes()
    {
        IXPEnumerator eKeys = null;
        
        if (navFeatureArray != null && navFeatureArray.GetSize() > 0)
            eKeys = navFeatureArray.GetEnumerator();
        return eKeys;
    }

    /**
     ** get an array of all navigation features
     **/
    public XPArrayList GetCategoryTypeArray()
    {
        return navFeatureArray;
    }

    /**
     ** get number of navigation features
     **/
    public int GetNumCategoryTypes()
    {
        int numTypes = 0;
        if (navFeatureArray != null)
            numTypes = navFeatureArray.GetSize();
        return numTypes;
    }

//~~~~~~~~~NavManger Wrapper Methods~~~~~~~~~~//
	public boolean GetNavFeatureEnabled(INavTypes plugNav, NavFeatureEnum featureEnabled)
	{
		return plugNav.IsFeatureEnabled(featureEnabled);
	}

	/**
	 * Must stay below the field declaration. Static initialisers run in order, so if this came
	 * first, the null initialiser would clear the list this constructor had just filled.
	 */
	public static final NavFeatureHelper INSTANCE = new NavFeatureHelper();
}
