/*
 * Keeps a set of search settings keyed by numeric setting id and converts them between three
 * forms: typed values in a hashtable, short string names, and arrays of strings as used in URL
 * parameters. Instance use runs through add or merge into `_settings`, then updateRequest copies
 * each entry into a search request. The static side maps names to ids and back, turns string
 * arrays into typed values (parseURLString) and typed values back into strings
 * (stringifySettingValue). It also writes a request's settings into a name-to-array map
 * (encodeRequestSettings), leaving out defaults and honoring inclusion and exclusion sets. Each
 * numeric id appears in several switches here, so adding a setting means updating every one of
 * them.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.IXPCollection;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.server.IPTSearchRequest;

public class SearchSettingCollection
{
	/**
	 * Short names used as parameter keys (after a prefix) and in dump output; each is paired with
	 * one numeric id in getSettingIdFromString and getStringFromSettingId, which must stay in
	 * step.
	 */
	public final static String PT_SEARCHSETTING_LANGUAGE_S = "lang";
	public final static String PT_SEARCHSETTING_LIMITBYLOCALE_S = "lbl";
	public final static String PT_SEARCHSETTING_SKIPRESULTS_S = "first";
	public final static String PT_SEARCHSETTING_MAXRESULTS_S = "page";
	public final static String PT_SEARCHSETTING_APPS_S = "apps";
	public final static String PT_SEARCHSETTING_ABSTYPES_S = "abstype";
	public final static String PT_SEARCHSETTING_OBJTYPES_S = "objtype";
	public final static String PT_SEARCHSETTING_DDFOLDERS_S = "ddfolder";
	public final static String PT_SEARCHSETTING_ADMINFOLDERS_S = "adfolder";
	public final static String PT_SEARCHSETTING_OBJIDS_S = "objids";
	public final static String PT_SEARCHSETTING_INCLUDE_SUBFOLDERS_S = "subfolders";
	public final static String PT_SEARCHSETTING_COMMUNITY_ID_S = "community";
	public final static String PT_SEARCHSETTING_KWIC_S = "kwic";
	public final static String PT_SEARCHSETTING_SPELLCHECK_S = "spell";
	public final static String PT_SEARCHSETTING_BESTBETS_S = "bbs";
	public final static String PT_SEARCHSETTING_THESAURUS_S = "thesaurus";
	public final static String PT_SEARCHSETTING_PROPERTIES_S = "props";
	public final static String PT_SEARCHSETTING_ORDERBY_S = "orderby";
	public final static String PT_SEARCHSETTING_ACCESS_LEVEL_S = "access";
	public final static String PT_SEARCHSETTING_GROUPBYPROP_S = "groupby";
	public final static String PT_SEARCHSETTING_QUERYTYPE_S = "querytype";
	public final static String PT_SEARCHSETTING_INITIALSEARCHSTRING_S = "initialsearchstring";
	public final static String PT_SEARCHSETTING_GADGET_FIELDS_S = "gadfields";
	public final static String PT_SEARCHSETTING_GADGET_TYPE_S = "gadtype";
	public final static String PT_SEARCHSETTING_GADGET_ALIGNMENT_S = "gadalign";
	public final static String PT_SEARCHSETTING_ASSOC_PORTLET_ID_S = "portletid";
	public final static String PT_SEARCHSETTING_ASSOC_COLLAB_PROJECT_ID_S = "projectid";
	public final static String PT_SEARCHSETTING_GADGET_SEARCH_TYPE_S = "gadsrchtype";
	public final static String PT_SEARCHSETTING_USER_IS_GUEST_S = "userisguest";
	
	public final static String GADGET_SEARCH_TYPE_BANNERSEARCH = "bannersearch";
	public final static String GADGET_SEARCH_TYPE_NONCOMMUNITYFOLDER = "noncommunityfolder";

	/**
	 * Keys are Integer setting ids; values are whatever the add overloads stored, so Boolean,
	 * Integer, String, int[] or any object passed to add(int, Object).
	 */
	protected XPHashtable _settings = null;
	
	public SearchSettingCollection()
	{
		_settings = new XPHashtable();
	}
	
	/**
	 * Tests the name against each constant in turn and returns its id, for example "page" gives 11
	 * and "orderby" gives 35. An unknown name returns 0, which no setting uses. A null name throws
	 * because equals is called on it.
	 */
	public static int getSettingIdFromString(String settingName)
    {
        if (settingName.equals(PT_SEARCHSETTING_LANGUAGE_S))
            return 1;
        else if (settingName.equals(PT_SEARCHSETTING_LIMITBYLOCALE_S))
            return 2;
        else if (settingName.equals(PT_SEARCHSETTING_SKIPRESULTS_S))
            return 10;
        else if (settingName.equals(PT_SEARCHSETTING_MAXRESULTS_S))
            return 11;
        else if (settingName.equals(PT_SEARCHSETTING_APPS_S))
            return 15;
        else if (settingName.equals(PT_SEARCHSETTING_ABSTYPES_S))
            return 16;
        else if (settingName.equals(PT_SEARCHSETTING_OBJTYPES_S))
            return 17;
        else if (settingName.equals(PT_SEARCHSETTING_DDFOLDERS_S))
            return 20;
        else if (settingName.equals(PT_SEARCHSETTING_ADMINFOLDERS_S))
            return 21;
        else if (settingName.equals(PT_SEARCHSETTING_OBJIDS_S))
            return 22;
        else if (settingName.equals(PT_SEARCHSETTING_INCLUDE_SUBFOLDERS_S))
            return 23;
        else if (settingName.equals(PT_SEARCHSETTING_COMMUNITY_ID_S))
            return 25;
        else if (settingName.equals(PT_SEARCHSETTING_KWIC_S))
            return 30;
        else if (settingName.equals(PT_SEARCHSETTING_SPELLCHECK_S))
            return 31;
        else if (settingName.equals(PT_SEARCHSETTING_BESTBETS_S))
            return 32;
        else if (settingName.equals(PT_SEARCHSETTING_THESAURUS_S))
            return 39;
        else if (settingName.equals(PT_SEARCHSETTING_PROPERTIES_S))
            return 40;
        else if (settingName.equals(PT_SEARCHSETTING_ORDERBY_S))
            return 35;
        else if (settingName.equals(PT_SEARCHSETTING_ACCESS_LEVEL_S))
            return 37;
        else if (settingName.equals(PT_SEARCHSETTING_GROUPBYPROP_S))
            return 50;
        else if (settingName.equals(PT_SEARCHSETTING_QUERYTYPE_S))
            return 34;
        else if (settingName.equals(PT_SEARCHSETTING_INITIALSEARCHSTRING_S))
            return 38;
        else if (settingName.equals(PT_SEARCHSETTING_GADGET_FIELDS_S))
            return 70;
        else if (settingName.equals(PT_SEARCHSETTING_GADGET_TYPE_S))
            return 71;
        else if (settingName.equals(PT_SEARCHSETTING_GADGET_ALIGNMENT_S))
            return 72;
        else if (settingName.equals(PT_SEARCHSETTING_ASSOC_PORTLET_ID_S))
            return 73;
        else if (settingName.equals(PT_SEARCHSETTING_GADGET_SEARCH_TYPE_S))
        	return 74;
        // This starts a fresh if rather than continuing the chain, but the result is the same
        // because every earlier branch returns.
        if (settingName.equals(PT_SEARCHSETTING_ASSOC_COLLAB_PROJECT_ID_S))
			return 75;		
        else if (settingName.equals(PT_SEARCHSETTING_USER_IS_GUEST_S))
			return 76;		
        else
            return 0;
    }
	
	/**
	 * Inverse of getSettingIdFromString, for example 35 gives "orderby". Any id without a case,
	 * including 0, returns null, and callers that build keys from it then get a null name.
	 */
	public static String getStringFromSettingId(int settingId)
	{
		switch(settingId)
		{
			case 1:
				return PT_SEARCHSETTING_LANGUAGE_S;
								
			case 2:
				return PT_SEARCHSETTING_LIMITBYLOCALE_S;
				
			case 10:
				return PT_SEARCHSETTING_SKIPRESULTS_S;
				
			case 11:
				return PT_SEARCHSETTING_MAXRESULTS_S;
				
			case 15:
				return PT_SEARCHSETTING_APPS_S;
				
			case 16:
				return PT_SEARCHSETTING_ABSTYPES_S;
				
			case 17:
				return PT_SEARCHSETTING_OBJTYPES_S;
                
			case 20:
				return PT_SEARCHSETTING_DDFOLDERS_S;
				
			case 21:
				return PT_SEARCHSETTING_ADMINFOLDERS_S;
				
			case 22:
				return PT_SEARCHSETTING_OBJIDS_S;
				
			case 23:
				return PT_SEARCHSETTING_INCLUDE_SUBFOLDERS_S;
				
			case 25:
				return PT_SEARCHSETTING_COMMUNITY_ID_S;
				
			case 30:
				return PT_SEARCHSETTING_KWIC_S;
				
			case 31:
				return PT_SEARCHSETTING_SPELLCHECK_S;
				
			case 32:
				return PT_SEARCHSETTING_BESTBETS_S;
				
			case 39:
				return PT_SEARCHSETTING_THESAURUS_S;

			case 40:
				return PT_SEARCHSETTING_PROPERTIES_S;

			case 35:
				return PT_SEARCHSETTING_ORDERBY_S;
				
			case 37:
				return PT_SEARCHSETTING_ACCESS_LEVEL_S;
				
			case 50:
				return PT_SEARCHSETTING_GROUPBYPROP_S;
				
			case 34:
				return PT_SEARCHSETTING_QUERYTYPE_S;
				
			case 38:
				return PT_SEARCHSETTING_INITIALSEARCHSTRING_S;
								
			case 70:
				return PT_SEARCHSETTING_GADGET_FIELDS_S;
				
			case 71:
				return PT_SEARCHSETTING_GADGET_TYPE_S;
				
			case 72:
				return PT_SEARCHSETTING_GADGET_ALIGNMENT_S;
				
			case 73:
				return PT_SEARCHSETTING_ASSOC_PORTLET_ID_S;	
				
			case 74:
				return PT_SEARCHSETTING_GADGET_SEARCH_TYPE_S;	
			
			case 75:
				return PT_SEARCHSETTING_ASSOC_COLLAB_PROJECT_ID_S;
				
			case 76:
				return PT_SEARCHSETTING_USER_IS_GUEST_S;
				
			default:
				return null;

		}
	}
	
	/**
	 * Builds a new list on each call holding the ids for groupby (50), first (10) and orderby
	 * (35).
	 */
	public static IXPList GetPageContextSettings()
	{
	    XPArrayList contextSettings = new XPArrayList();
	    
        contextSettings.Add(new Integer(50));
        contextSettings.Add(new Integer(10));
        contextSettings.Add(new Integer(35));

        return contextSettings;
	}
	
	public IXPEnumerator GetSettingIDs()
	{
		return _settings.GetKeys();
	}
	
	public int GetSize()
	{
		return _settings.GetSize();
	}
	
	public Object GetSettingValue(int settingId)
	{
		return _settings.GetElement(new Integer(settingId));
	}
	
	/**
	 * True only when the collection holds exactly one entry and that entry is the community id
	 * (25).
	 */
	public boolean IsSimpleCommunityRestriction()
	{
	    return (_settings.GetSize() == 1 && _settings.ContainsKey(new Integer(25))); 
	}
	
	/**
	 * Counts the two folder settings (20, 21) and two settings that do not spoil a folder-only
	 * restriction (23 subfolders, 15 apps), then checks that no other key is present. For example,
	 * {20, 23} gives size 2 = 1 + 1, so true; {20, 11} gives 2 ≠ 1, so false. An empty collection
	 * also returns true, since 0 = 0 + 0.
	 */
	public boolean IsSimpleFolderRestriction()
	{
	    int nFolderRestrictions = 0;
	    int nIgnorable = 0;
        if (_settings.ContainsKey(new Integer(20)))
            nFolderRestrictions++;
        if (_settings.ContainsKey(new Integer(21)))
            nFolderRestrictions++;
        if (_settings.ContainsKey(new Integer(23)))
            nIgnorable++;
        if (_settings.ContainsKey(new Integer(15)))
            nIgnorable++;

        return(_settings.GetSize() == nFolderRestrictions + nIgnorable);
	}
	
	/**
	 * All overloads box the value and put it under the Integer id, so adding an id that is already
	 * present replaces its earlier value.
	 */
	public void add(int n, Object value)
	{
		_settings.PutElement(new Integer(n), value);
	}
	
	public void add(int n, boolean f)
	{
		_settings.PutElement(new Integer(n), new Boolean(f));
	}
	
	public void add(int n, int i)
	{
		_settings.PutElement(new Integer(n), new Integer(i));
	}
	
	public void add(int n, String v)
	{
		_settings.PutElement(new Integer(n), v);
	}

	public void add(int n, int[] is)
	{
		_settings.PutElement(new Integer(n), is);
	}
	
	/**
	 * Writes one "name=value" line per entry, in the hashtable's key enumeration order; names come
	 * from getStringFromSettingId.
	 */
	public String dump()
	{
		XPStringBuilder buf = new XPStringBuilder(200);
		for ( IXPEnumerator e = _settings.GetKeys(); e.MoveNext(); )
		{
			Object k = e.GetCurrent();
			buf.Append(getStringFromSettingId(XPConvert.ToInteger(k)));
			buf.Append("=");
			buf.Append(_settings.GetElement(k));
			buf.Append("\n");
		}
		return buf.ToString();
	}
	
	/* Setting ids are those returned by getSettingIdFromString */
	public static void encodeRequestSettings(IPTSearchRequest request, 
			XPHashtable map,
			String prefix,
			IXPCollection inclusions,
			IXPCollection exclusions)
	{
	    /* Order basically does not matter */
	    /* String types */
		encodeStringSetting(1,request,map,prefix,inclusions,exclusions);
		// Each helper first applies checkExclusion, then reads the setting from the request, and
		// writes only values that differ from the helper's default or are non-empty.
		encodeStringSetting(50,request,map,prefix,inclusions,exclusions);
		encodeStringSetting(74, request, map, prefix, inclusions, exclusions);
		encodeStringSetting(76, request, map, prefix, inclusions, exclusions);

		/* Zero/one types */
		encodeBoolSetting(2,false,request, map,prefix, inclusions, exclusions);
		// Subfolders (23) and kwic (30) default to true, so they are written only as "0" when
		// turned off; the other flags default to false and are written only as "1".
		encodeBoolSetting(23,true,request, map,prefix, inclusions, exclusions);
		encodeBoolSetting(30,true,request, map,prefix, inclusions, exclusions);
		encodeBoolSetting(31,false,request, map,prefix, inclusions, exclusions);
		encodeBoolSetting(32, false, request, map, prefix, inclusions, exclusions);
		encodeBoolSetting(39,false,request,map,prefix,inclusions,exclusions);
        encodeBoolSetting(70, false, request, map, prefix, inclusions, exclusions);
		
		/* Simple integers */
		encodeIntSetting(10,0,request, map,prefix, inclusions, exclusions);
		encodeIntSetting(35,0,request, map,prefix, inclusions, exclusions);
		// Page size (11) defaults to 10, so a page size of 10 is left out and 20 is written as
		// {"20"}; the other integers here default to 0.
		encodeIntSetting(11,10,request, map,prefix, inclusions, exclusions);
		encodeIntSetting(15,0,request, map,prefix, inclusions, exclusions);
		encodeIntSetting(16,0,request, map,prefix, inclusions, exclusions);

		/*ID and ID list types*/
		encodeIntArraySetting(17,request, map,prefix, inclusions, exclusions);
		encodeIntArraySetting(20,request, map,prefix, inclusions, exclusions);
		encodeIntArraySetting(21,request, map,prefix, inclusions, exclusions);
		encodeIntArraySetting(22,request, map,prefix, inclusions, exclusions);
		encodeIntArraySetting(25,request, map,prefix, inclusions, exclusions);
		encodeIntArraySetting(40,request, map,prefix, inclusions, exclusions);
        encodeIntArraySetting(71, request, map, prefix, inclusions, exclusions);
        encodeIntArraySetting(72, request, map, prefix, inclusions, exclusions);
		encodeIntArraySetting(73, request, map, prefix, inclusions, exclusions);
		encodeIntArraySetting(75, request, map, prefix, inclusions, exclusions);
		
		/* Drop any entries already in the map for excluded settings */
		if(null != exclusions)
        {
		    // The helpers only skip writing excluded settings, so entries already in the map under
		    // prefix plus name are removed here. With prefix "s_" and exclusion 11, the key
		    // "s_page" is dropped.
		    IXPEnumerator eExclusions = exclusions.GetEnumerator();
		    while(eExclusions.MoveNext())
		    {
		        int settingID = XPConvert.ToInteger(eExclusions.GetCurrent());
		        map.RemoveElement(prefix + getStringFromSettingId(settingID));
		    }
        }
		
	}
	
	/**
	 * Turns URL values into the typed value for a setting: the first string for text ids, true
	 * when the first value parses to a non-zero integer ("1" gives true, "0" gives false), an
	 * Integer for simple numbers, and an int[] of every value for list ids. Text, boolean and
	 * integer ids read values[0], so an empty array throws for them. List ids turn an empty array
	 * into an empty int[]. Unknown ids give null.
	 */
	public static Object parseURLString(int settingId, String[] values)
	{
		int n;
		
		switch(settingId)
		{
			case 1:
			case 50:
			case 34:
			case 38:
			case 74:
			case 76: return values[0];
			
			case 2: 
            case 23: 
            case 30: 
            case 31: 
            case 32: 
            case 39: 
            case 70: return new Boolean((XPConvert.ToInteger(values[0]) != 0));
               
			case 10: 
			case 11: 
			case 15: 
			case 16:
			case 35:
			case 37: return new Integer(XPConvert.ToInteger(values[0]));

			case 17:
			case 20:
			case 21:
			case 22:
			case 25:
			case 40:
			case 71: 
            case 72:
			case 73:
			case 75:
			{
				n = values.length;
				int[] is = new int[n];
				
				for(int i = 0; i < n; i++)
				{
					is[i] = XPConvert.ToInteger(values[i]);
				}
				
				return is;
			}
			default: return null;
		}
	}
	
	/**
	 * Copies every entry of otherSet into this collection by reference through add, so otherSet's
	 * values overwrite any entries with the same id here.
	 */
	public void merge(SearchSettingCollection otherSet)
	{
		for(IXPEnumerator keys = otherSet._settings.GetKeys(); keys.MoveNext();)
		{
			int key = XPConvert.ToInteger(keys.GetCurrent());
			add(key, otherSet._settings.GetElement(new Integer(key)));
		}
	}
	
	//Returns null for setting ids it doesn't handle.
	public static String[] stringifySettingValue(int settingType, Object o)
	{
		// Any cast or conversion failure below is rethrown as an XPException naming the setting
		// id. For example, passing an Integer for id 1 fails the String cast. Ids without a case
		// fall through to return null.
		try
		{
			switch(settingType)
			{
				case 1:
				case 50:
				case 34:
				case 38:
				case 74:
				case 76:
				{
					return new String[] {(String)o};
				}
				
				case 2: 
				case 23: 
				case 30: 
				case 31: 
				case 32: 
				case 39:
				case 70:
				{
					// Booleans become "1" or "0", matching what parseURLString reads back as
					// non-zero or zero.
					boolean b = XPConvert.ToBoolean(o);
					
					if(b)
						return new String[] {"1"};
					else
						return new String[] {"0"};
				}
				
				case 10: 
				case 11: 
				case 15: 
				case 16:
				case 35:
				case 37:
				{
					int i = XPConvert.ToInteger(o);
					return new String[] {XPConvert.ToString(i)};
				}

				case 17:
				case 20:
				case 21:
				case 22:
				case 25:
				case 40:
				case 71: 
				case 72:
				case 73:
				case 75:
				{
					// Expects an int[] such as parseURLString produces; any other type fails the
					// cast and is reported by the catch below.
					return stringifyIntArray((int[])o);
				}
				default:
				{
					
				}
			}
		}
		catch(Exception e)
		{
			throw new XPException("Attempted to add a constraint with an incorrect type to a search request.  " +
					"The search setting id was " + settingType + ".", e);
		}
		
		return null;
	}
	/**
	 * Passes each stored id and its value to the request in key enumeration order; the value
	 * objects are handed over as stored.
	 */
	public void updateRequest(IPTSearchRequest searchRequest)
	{
		for(IXPEnumerator keys = _settings.GetKeys(); keys.MoveNext();)
		{
			int key = XPConvert.ToInteger(keys.GetCurrent());
			searchRequest.SetSettings(key, _settings.GetElement(new Integer(key)));
		}		
	}

    /**
     * Exclusion takes priority: an id in both sets is rejected. A null inclusions set allows every
     * id that is not excluded. For example, inclusions {11} and exclusions null allow 11 and
     * reject 10.
     */
    private static boolean checkExclusion(
            int settingId,
            IXPCollection inclusions,
            IXPCollection exclusions)
    {
        Object iSetting = new Integer(settingId);
        
        if (null != exclusions && exclusions.Contains(iSetting))
            return false;
        if(null != inclusions && !inclusions.Contains(iSetting))
            return false;
        
        return true;
    }
    
	private static void encodeBoolSetting(
	        int settingId,
            boolean defaultValue,
            IPTSearchRequest request,
            XPHashtable map,
            String prefix,
            IXPCollection inclusions, 
            IXPCollection exclusions)
    {
        if (!checkExclusion(settingId, inclusions, exclusions))
            return;
        
        // A missing setting (null) writes nothing, and so does a value equal to the default.
        Object o = request.GetSettingsAsObject(settingId);
        
        if (null == o)
            return;
        
        boolean value = XPConvert.ToBoolean(o);
        
        if(value != defaultValue)
        {
            if(value)
                map.PutElement(prefix+getStringFromSettingId(settingId),new String[] {"1"});   
            else
                map.PutElement(prefix+getStringFromSettingId(settingId),new String[] {"0"});   
        }
    }

    private static void encodeIntArraySetting(
            int settingId,
            IPTSearchRequest request,
            XPHashtable map,
            String prefix,
            IXPCollection inclusions,
            IXPCollection exclusions)
    {
        if (!checkExclusion(settingId, inclusions, exclusions))
            return;
        
        Object o = request.GetSettingsAsObject(settingId);
        
        if (null == o)
            return;
        
        // The request's value for list ids must be an Object[] here, otherwise the cast throws. An
        // empty array writes nothing, and each element is turned into its string form.
        Object[] vals = (Object[]) o;
        if(0 < vals.length)
        {
            String[] vals2 = new String[vals.length];
            for(int i=0; i<vals.length; i++)
            {
                vals2[i] = XPConvert.ToString(vals[i]);  
            }
              
            map.PutElement(
                        prefix+getStringFromSettingId(settingId),
                        vals2
                    );
        }
     }
     
	private static void encodeIntSetting(
	        int settingId,
    		int defaultValue,
    		IPTSearchRequest request,    		
    		XPHashtable map,
    		String prefix,
    		IXPCollection inclusions, 
            IXPCollection exclusions)
	{
		if (!checkExclusion(settingId, inclusions, exclusions))
		    return;
		
		// Missing values and values equal to defaultValue are skipped; any other value is written
		// as a one-element string array.
		Object o = request.GetSettingsAsObject(settingId);
		
		if (null == o)
		    return;
		
		int value = XPConvert.ToInteger(o);
		
		if(value != defaultValue)
			map.PutElement(
					prefix+getStringFromSettingId(settingId),
					new String[] {
							XPConvert.ToString(value)
					}
			);
	}
	
	private static void encodeStringSetting(
	        int settingId,
			IPTSearchRequest request,			
			XPHashtable map,
			String prefix,
            IXPCollection inclusions, 
            IXPCollection exclusions)
	{
	    if (!checkExclusion(settingId, inclusions, exclusions))
	        return;
	    
		Object o = request.GetSettingsAsObject(settingId);
		
		if (null == o)
		    return;
		
		// The request value must be a String for these ids; a null or empty string writes nothing.
		String value = (String)o;
		
		if(0 < value.length())
			map.PutElement(
					prefix+getStringFromSettingId(settingId),
					new String[] {value}
			);
	}

	/**
	 * Builds a string array of the same length, with each int turned into its string form; an
	 * empty input gives an empty array.
	 */
	private static String[] stringifyIntArray(int[] vals)
    {
        String[] vals2 = new String[vals.length];
        for(int i=0; i<vals.length; i++)
        {
            vals2[i] = XPConvert.ToString(vals[i]);  
        }
        return vals2;
    }
}
