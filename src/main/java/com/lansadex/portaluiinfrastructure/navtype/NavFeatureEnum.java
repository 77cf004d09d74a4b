/*
 * Models the three navigation features (top bar, header, footer) as shared instances with integer
 * IDs that match their positions in m_navFeatureEnums; equality compares IDs only.
 */
package com.lansadex.portaluiinfrastructure.navtype;

import com.lansadex.openfoundation.util.XPConvert;

public class NavFeatureEnum {

	private int m_navFeatureID;

    private static final int     TOPBAR_FEATURE_ID = 0;
    private static final int     HEADER_FEATURE_ID = 1;
    private static final int     FOOTER_FEATURE_ID = 2;

    public static final NavFeatureEnum     TOPBAR     = new NavFeatureEnum(TOPBAR_FEATURE_ID);
    public static final NavFeatureEnum     HEADER     = new NavFeatureEnum(HEADER_FEATURE_ID);
    public static final NavFeatureEnum     FOOTER     = new NavFeatureEnum(FOOTER_FEATURE_ID);
    public static final NavFeatureEnum[] m_navFeatureEnums = {
            TOPBAR,
            HEADER,
            FOOTER
    };

    private NavFeatureEnum(int navFeatureID) {
        super();
        m_navFeatureID = navFeatureID;
    }

    /**
     * Gives the numeric ID as text through XPConvert rather than a feature name, so HEADER prints
     * as its ID 1.
     */
    public String toString() {
		return XPConvert.ToString(m_navFeatureID);
    }

    public int GetID() {
        return m_navFeatureID;
    }

    /**
     * A null or foreign argument makes the cast throw; the exception is caught and false is
     * returned.
     */
    public final boolean equals(Object o) {
        boolean retval = false;
        try{
            retval = ((NavFeatureEnum)o).GetID() == m_navFeatureID;
        } catch (Exception e){}
        return retval;
    }

}
