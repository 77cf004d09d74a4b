/*
 * Defines a fixed set of six named scopes, created only through the private constructor so callers
 * can compare them by identity. GetScope matches a name against them ignoring case and returns
 * null when none matches.
 */
package com.lansadex.portaluiinfrastructure.tags;

import com.lansadex.openfoundation.util.XPStringUtility;

public class Scope
{
	private String m_strName;

	public static final Scope TAG = new Scope("tag");
	public static final Scope PORTLET_REQUEST = new Scope("portlet request");
	public static final Scope HTTP_REQUEST = new Scope("http request");
	public static final Scope SESSION = new Scope("session");
	public static final Scope PERSISTENT_SESSION = new Scope("persistent session");
	public static final Scope APPLICATION = new Scope("application");

	private static final Scope[] SCOPE_SEARCH_ORDER = new Scope[]
								{
									TAG, PORTLET_REQUEST, HTTP_REQUEST, SESSION, PERSISTENT_SESSION, APPLICATION
								};
	
	public static Scope GetScope(String _strName)
	{
		int nIndex;
		for (nIndex = 0; nIndex < SCOPE_SEARCH_ORDER.length; nIndex++)
		{
			if (0 == XPStringUtility.CompareIgnoreCase(_strName, SCOPE_SEARCH_ORDER[nIndex].m_strName))
			{
				return SCOPE_SEARCH_ORDER[nIndex];
			}
		}
		
		return null;
	}
	
	private Scope(String _strName)
	{
		m_strName = _strName;
	}

	public String toString()
	{
		return m_strName;
	}

	/**
	 * Returns the shared array itself, ordered from TAG to APPLICATION, so callers must not write
	 * into it.
	 */
	public static Scope[] GetScopeSearchOrder()
	{
		return SCOPE_SEARCH_ORDER;
	}
}
