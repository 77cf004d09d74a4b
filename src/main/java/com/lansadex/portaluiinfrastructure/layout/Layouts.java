/*
 * Type-safe enumeration of the built-in layouts. Each carries a display name, a default web
 * service ID, a web service folder ID, an externalized string ID and a page or portlet type. The
 * private constructor registers every instance in a shared static list, so GetAllLayouts returns
 * them in declaration order. LayoutChooser uses the folder ID to find per-experience mappings and
 * falls back to the default web service ID for pages.
 */
package com.lansadex.portaluiinfrastructure.layout;

import com.lansadex.openfoundation.util.XPArrayList;

public class Layouts {

    /**
     * Declared before the constants so the list exists when their constructors run during class
     * initialization; if it were declared below them, Add would be called on a null list.
     */
    private static XPArrayList m_oLayouts = new XPArrayList();

	// LAYOUT_TYPE enumeration.
	public static class LAYOUT_TYPE {
		public static final int PAGE_TYPE = 1;
		public static final int PORTLET_TYPE = 2;
	}

	// Built-in pages
    public static final Layouts BASE_PAGE =
        new Layouts("Base Page",
        		40,
        		10,
        		3210,
        		LAYOUT_TYPE.PAGE_TYPE);

    public static final Layouts PROFILE_PAGE =
            new Layouts("Profile Page",
            		45,
            		15,
            		3215,
            		LAYOUT_TYPE.PAGE_TYPE);

    /**
     * The only portlet-type entry; when no mapping matches, the chooser returns -1 for it instead
     * of its default web service ID.
     */
    public static final Layouts PORTLET =
        new Layouts("Portlet",
        		41,
        		11,
        		3211,
        		LAYOUT_TYPE.PORTLET_TYPE);

    public static final Layouts KNOWLEDGE_DIRECTORY =
        new Layouts("Knowledge Directory",
        		42,
        		12,
        		3212,
        		LAYOUT_TYPE.PAGE_TYPE);

    public static final Layouts SEARCH_RESULTS =
        new Layouts("Search Results",
        		43,
        		13,
        		3213,
        		LAYOUT_TYPE.PAGE_TYPE);

    public static final Layouts PORTLET_SELECTION =
        new Layouts("Portlet Selection",
        		44,
        		14,
        		3214,
        		LAYOUT_TYPE.PAGE_TYPE);

    public static final Layouts LOGIN_PAGE =
        new Layouts("Login Page",
        		46,
        		24,
        		3229,
        		LAYOUT_TYPE.PAGE_TYPE);

    public static final Layouts MYACCOUNT_PAGE =
            new Layouts("MyAccount Page",
            		48,
            		25,
            		3230,
            		LAYOUT_TYPE.PAGE_TYPE);
    public static final Layouts ERROR_PAGE =
            new Layouts("Error Page",
            		49,
            		29,
            		3231,
            		LAYOUT_TYPE.PAGE_TYPE);

    public static final Layouts COMMUNITY_SELECTION =
            new Layouts("Community Selection",
            		28,
            		16,
            		3232,
            		LAYOUT_TYPE.PAGE_TYPE);

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every later
     * caller.
     */
    public static XPArrayList GetAllLayouts() {
        return m_oLayouts;
    }

    public int GetExternalizedStringID() {
        return m_nResourcei18nID;
    }

    public int GetLayoutType() {
        return m_nLayoutType;
    }

    public int GetDefaultWebServiceID() {
        return m_nDefaultWebServiceID;
    }

    public int GetWebServiceFolderID() {
        return m_nWebServiceFolderID;
    }

    public String ToString() {
        return m_strDisplayName;
    }


    private int m_nDefaultWebServiceID;
    private int m_nWebServiceFolderID;
    private int m_nResourcei18nID;
    private int m_nLayoutType;
    private String m_strDisplayName;


    /**
     * Example: BASE_PAGE passes 40, 10, 3210 and PAGE_TYPE, giving default web service 40, folder
     * 10 and string ID 3210.
     */
    private Layouts(String _strDisplayName, int _nWebServiceID, int _nFolderID, int _nID, int _eType) {
        m_strDisplayName = _strDisplayName;
        m_nDefaultWebServiceID = _nWebServiceID;
        m_nWebServiceFolderID = _nFolderID;
        m_nResourcei18nID = _nID;
        m_nLayoutType = _eType;
        m_oLayouts.Add(this);
    }

}
