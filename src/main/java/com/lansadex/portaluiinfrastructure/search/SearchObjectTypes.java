package com.lansadex.portaluiinfrastructure.search;

/**
 * Constants involving values and names for Search Object Filter Conditions.
 */
public class SearchObjectTypes
{
	/**
	 * The minimum of the special values that serve as synonyms for a whole set of
	 * classids
	 */
	public static final int MIN_SPECIAL_CLASSID_VALUE = 9999;
	
	/** Represents DocumentAT. */
	public static final int DOCUMENT_ABSTRACTTYPE = (MIN_SPECIAL_CLASSID_VALUE + 1);
	
	/** Represents FolderAT. */
	public static final int FOLDER_ABSTRACTTYPE = (MIN_SPECIAL_CLASSID_VALUE + 2);
	
	/** Represents OtherAT. */
	public static final int OTHER_ABSTRACTTYPE = (MIN_SPECIAL_CLASSID_VALUE + 3);
	
	/** Represents the Portal Application. */
	public static final int PORTAL_APPLICATION = (MIN_SPECIAL_CLASSID_VALUE + 4);
	
	/** Represents the Content Application. */
	public static final int CONTENT_APPLICATION = (MIN_SPECIAL_CLASSID_VALUE + 5);
	
	/** Represents the Collaboration Application. */
	public static final int COLLAB_APPLICATION = (MIN_SPECIAL_CLASSID_VALUE + 6);
	
	/** Represents the Content Application on the Detail Page of a Detailed Search. */
	public static final int CONTENT_APPLICATION_ON_DETAIL_PAGE = (MIN_SPECIAL_CLASSID_VALUE + 7);
	
	/** Represents the Collaboration Application on the Detail Page of a Detailed Search. */
	public static final int COLLAB_APPLICATION_ON_DETAIL_PAGE = (MIN_SPECIAL_CLASSID_VALUE + 8);
	
	/** The number of Class IDs to enumerate */
    public static final int CLASSIDCOUNT = 35;
    
    /** The number of Class IDs to enumerate in a detailed search */
    public static final int DETAILEDCOUNT = 29;
    
    /** The number of Class IDs to enumerate in the Where do you want to look? Panel */
    public static final int ENDUSERCOUNT = 8;

    /** Discussion Thread */
    public static final int CLASSID_00 = 18;
    
    /** Forum */
    public static final int CLASSID_01 = 17;
    
    /** Virtual Ecoservice Process */
    public static final int CLASSID_02 = 512;
    
    /** Web Service Operation Definition */
    public static final int CLASSID_03 = 43;
    
    /** Document */
    public static final int CLASSID_04 = 1;
    
    public static final int CLASSID_05 = 20;
    
    /** Users */
    public static final int CLASSID_06 = 3;
    
    /** Gateway */
    public static final int CLASSID_07 = 54;
    
    /** RSS Channel */
    public static final int CLASSID_08 = 38;
    
    /** Custom Link */
    public static final int CLASSID_09 = 35;
    
    /** Channel */
    public static final int CLASSID_10 = 37;
    
    /** Asset */
    public static final int CLASSID_11 = 58;
    
    /** Categories */
    public static final int CLASSID_12 = 46;
    
    /** Page */
    public static final int CLASSID_13 = 32;
    
    /** User Groups */
    public static final int CLASSID_14 = 44;
    
    /** Portal Object */
    public static final int CLASSID_15 = 256;
    
    /** News */
    public static final int CLASSID_16 = 56;
    
    /** Published View */
    public static final int CLASSID_17 = 55;
    
    /** Portlet */
    public static final int CLASSID_18 = 48;
    
    /** Search service link */
    public static final int CLASSID_19 = 61;
    
    /** Discussion Post */
    public static final int CLASSID_20 = 36;
    
    /** Folder */
    public static final int CLASSID_21 = 33;
    
    /** Delivery Channel */
    public static final int CLASSID_22 = 7;
    
    /** Link */
    public static final int CLASSID_23 = 2;
    
    /** Web Page */
    public static final int CLASSID_24 = 47;
    
    /** Web Service Service Definition */
    public static final int CLASSID_25 = 514;
    
    /** Site */
    public static final int CLASSID_26 = 8;

	/**
	 * Built on the first call and then shared; every caller gets the same array, so changing an
	 * element changes it for all later callers.
	 */
	private static int[] _searchObjectTypes = null;
    
    /**
     * Returns the ordered search object types, initializing them on first use.
     * @return the ordered search object type ids
     */
    public static synchronized int[] GetOrderedSearchObjectTypes()
    {
    	if (null == _searchObjectTypes)
    		Initialize();    	
    	return _searchObjectTypes;
    }
    
    /**
     * sets the class type ids into an array
     */
    private static void Initialize()
    {
    	// The length is CLASSIDCOUNT (35), and exactly slots 0 to 34 are filled below. A larger
    	// count leaves trailing zeros, and a smaller one throws on the extra assignments.
    	_searchObjectTypes = new int[CLASSIDCOUNT];
        _searchObjectTypes[0] = CLASSID_00;
        _searchObjectTypes[1] = CLASSID_01;
        _searchObjectTypes[2] = CLASSID_02;
        // The array order is set here and does not follow the constant names; for example
        // CLASSID_25 sits in slot 3, between CLASSID_02 and CLASSID_03.
        _searchObjectTypes[3] = CLASSID_25;
        _searchObjectTypes[4] = CLASSID_03;
        _searchObjectTypes[5] = CLASSID_04;
        // Slots 0 to 28 hold 29 entries, the same number as DETAILEDCOUNT, and they include both
        // detail-page application values.
        _searchObjectTypes[6] = COLLAB_APPLICATION_ON_DETAIL_PAGE;
        _searchObjectTypes[7] = CONTENT_APPLICATION_ON_DETAIL_PAGE;
        _searchObjectTypes[8] = CLASSID_05;
        _searchObjectTypes[9] = CLASSID_06;
        _searchObjectTypes[10] = CLASSID_07;
        _searchObjectTypes[11] = CLASSID_08;
        _searchObjectTypes[12] = CLASSID_09;
        _searchObjectTypes[13] = CLASSID_10;
        _searchObjectTypes[14] = CLASSID_11;
        _searchObjectTypes[15] = CLASSID_12;
        _searchObjectTypes[16] = CLASSID_13;
        _searchObjectTypes[17] = CLASSID_23;
        _searchObjectTypes[18] = CLASSID_14;
        _searchObjectTypes[19] = CLASSID_15;
        _searchObjectTypes[20] = CLASSID_16;
        _searchObjectTypes[21] = CLASSID_17;
        _searchObjectTypes[22] = CLASSID_19;
        _searchObjectTypes[23] = CLASSID_22;
        _searchObjectTypes[24] = CLASSID_20;
        _searchObjectTypes[25] = CLASSID_18;
        _searchObjectTypes[26] = CLASSID_21;
        _searchObjectTypes[27] = CLASSID_26;
        _searchObjectTypes[28] = CLASSID_24;        
        // The six special values 10000 to 10005 come last, but not in numeric order:
        // COLLAB_APPLICATION (10005) comes before CONTENT_APPLICATION (10004).
        _searchObjectTypes[29] = DOCUMENT_ABSTRACTTYPE;        
        _searchObjectTypes[30] = FOLDER_ABSTRACTTYPE;        
        _searchObjectTypes[31] = OTHER_ABSTRACTTYPE;
        _searchObjectTypes[32] = PORTAL_APPLICATION;
        _searchObjectTypes[33] = COLLAB_APPLICATION;
        _searchObjectTypes[34] = CONTENT_APPLICATION;
    }
}
