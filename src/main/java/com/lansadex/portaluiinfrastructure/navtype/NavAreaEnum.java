/*
 * Models the fixed set of page areas where navigation can be drawn as nine shared instances, each
 * pairing an integer ID with a name. GetNavArea maps a name back to its instance, toString finds
 * the name through the m_navAreaEnums array by ID, and equals compares IDs only.
 */
package com.lansadex.portaluiinfrastructure.navtype;

public class NavAreaEnum {
		private int m_navAreaID;
		private String m_navAreaName;

    private static final int     ABOVEBANNER_NAV_ID = 0;
    private static final int     BELOWBANNER_NAV_ID = 1;
    private static final int     ABOVEBODY_NAV_ID = 2;
    private static final int     LEFTOFBODY_NAV_ID = 3;
    private static final int     RIGHTOFBODY_NAV_ID = 4;
    private static final int     BELOWBODY_NAV_ID = 5;
    private static final int     ABOVEFOOTER_NAV_ID = 6;
    private static final int     BELOWFOOTER_NAV_ID = 7;
    private static final int     TOPBAR_NAV_ID = 8;

    // The position of each area in m_navAreaEnums must equal its ID (see toString).
    public static final NavAreaEnum ABOVEBANNER     = new NavAreaEnum(ABOVEBANNER_NAV_ID,     "ABOVEHEADER");
    public static final NavAreaEnum BELOWBANNER     = new NavAreaEnum(BELOWBANNER_NAV_ID,     "BELOWHEADER");
		public static final NavAreaEnum ABOVEBODY       = new NavAreaEnum(ABOVEBODY_NAV_ID,       "ABOVEBODY");
		public static final NavAreaEnum LEFTOFBODY      = new NavAreaEnum(LEFTOFBODY_NAV_ID,      "LEFTOFBODY");
		public static final NavAreaEnum RIGHTOFBODY     = new NavAreaEnum(RIGHTOFBODY_NAV_ID,     "RIGHTOFBODY");
		public static final NavAreaEnum BELOWBODY       = new NavAreaEnum(BELOWBODY_NAV_ID,       "BELOWBODY");
		public static final NavAreaEnum ABOVEFOOTER     = new NavAreaEnum(ABOVEFOOTER_NAV_ID,     "ABOVEFOOTER");
		public static final NavAreaEnum BELOWFOOTER     = new NavAreaEnum(BELOWFOOTER_NAV_ID,     "BELOWFOOTER");
		public static final NavAreaEnum TOPBAR          = new NavAreaEnum(TOPBAR_NAV_ID,          "TOPBAR");
		/**
		 * The constants above are created before this array because Java runs static initializers
		 * in text order; if the array came first it would hold nulls.
		 */
		public static final NavAreaEnum[] m_navAreaEnums = {
                            ABOVEBANNER, 		
                            BELOWBANNER, 		
                            ABOVEBODY, 			
                            LEFTOFBODY, 		
                            RIGHTOFBODY, 		
                            BELOWBODY, 			
                            ABOVEFOOTER, 		
                            BELOWFOOTER, 		
                            TOPBAR 			    		
                            };

		private NavAreaEnum(int navTypeID, String navName) {
			super();
			m_navAreaID = navTypeID;
			m_navAreaName = navName;
		}

		/**
		 * Reads the name through the array, so IDs 0 to 8 index straight into it: LEFTOFBODY (ID
		 * 3) yields "LEFTOFBODY". An ID of 9 or more yields "UNDEFINED".
		 */
		public String toString() {
			String areaName = "UNDEFINED";
			if (m_navAreaID < m_navAreaEnums.length)
				areaName = m_navAreaEnums[m_navAreaID].m_navAreaName; 
			return areaName;
		}
    
    /**
     * Matches the area name case-insensitively, not the field name, so "belowheader" returns
     * BELOWBANNER. Returns null when nothing matches; aName must not be null, because
     * equalsIgnoreCase is called on it.
     */
    public static NavAreaEnum GetNavArea(String aName){
      NavAreaEnum area = null;
      for(int i=0;i<m_navAreaEnums.length;i++){
        if(aName.equalsIgnoreCase(m_navAreaEnums[i].m_navAreaName)){
          area = m_navAreaEnums[i];
        }
      }
      return area;
    }
    
    public int GetID(){
      return m_navAreaID;
    }
    public String GetName(){
      return m_navAreaName;
    }

  /**
   * A null or non-NavAreaEnum argument makes the cast throw, which is caught, so the result is
   * false.
   */
  public final boolean equals(Object o) {
      boolean retval = false;
      try{
          retval = ((NavAreaEnum)o).GetID() == m_navAreaID;
      } catch (Exception e){}
      return retval;
  }

}
