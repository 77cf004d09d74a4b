package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.search.exceptions.EmptyQueryException;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.constants.AccessStyles;

/**
 * Starts a new search from submitted form arguments: the query, required settings, optional
 * setting groups and paging.
 */
public class StartSearchControl extends SearchResultControl
{
	public static final String STR_MVC_CLASS_NAME = "searchstart";

    /**
     * All three required prefixes are 10 characters long ("in_hi_req_", "in_cb_req_",
     * "in_ra_req_"). parseSettingArgs strips every one of them using this prefix's length.
     */
    public static final String REQUIRED_CONSTRAINT_PREFIX = "in_hi_req_";
    public static final String REQUIRED_CONSTRAINT_PFX_CHECKBOXES = "in_cb_req_";
    public static final String REQUIRED_CONSTRAINT_PFX_RADIO = "in_ra_req_";
	public static final String OPTIONAL_CONSTRAINT_PREFIX = "in_hi_opt_";
    public static final String NON_INPUT_PREFIX = "non_input_";
    public static final String SELECTED_PREFIX = "in_se_sel_";

	/**
	 * Stays null unless a selected optional group actually contributed settings.
	 */
	private SearchSettingCollection    _removableSettings     =  null;

	@Override
	public Object Create()
	{
		return new StartSearchControl();
	}

	//object types searched from the banner
	public static int[] GetBannerSearchObjectTypes()
	{
        // A new array is built on every call, so callers may change it freely.
        int[] searchObjectTypesForBanner = 
            {
                18,
                17,
                1,
                512,
                43,
                514
                            };
		return searchObjectTypesForBanner;	
	}


	@Override
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	
	@Override
	protected final Redirect ExecuteSearchControl (XPHashtable args, String key)
	{
		// A missing query fails before any settings are parsed or the model is touched.
		QueryArguments query = parseQueryArgs(args,"");
		if (null == query)
        {
			throw new EmptyQueryException(_parent);
        }
		SearchSettingCollection settings = parseSettingArgs(args);

		//first, check whether the query string contains a new subset mode
		String [] modeVals = (String [])args.GetElement ("in_hi_model_mode");
		if (null != modeVals && 0 != modeVals.length)
		{
		  // Only the first value is used when the argument repeats.
		  _model.SetPageMode (modeVals[0]);
		}
		//now, check whether the query string contains a new resultsperpage value.
		String [] pageSize = (String [])args.GetElement ("num");
		if (null != pageSize && 0 != pageSize.length)
		{
			// A non-numeric "num" value throws NumberFormatException out of this method.
			settings.add(11,new Integer (pageSize[0]));
		}

		// A subclass can redirect here, which skips both logging and the search itself.
		Redirect optionalRedirect = CustomizeQuery(query);
		if (null != optionalRedirect)
			return optionalRedirect;

		String logString = GetLogString();
		if ( null != logString )
			settings.add( 38, logString );

		//on the search result page with a non-standard access style, group by subtype unless a grouping is already set
		if  (_parent.GetName().equals("SearchResult") && null == settings.GetSettingValue (50) && _parent.GetAccessStyle() != AccessStyles.STANDARD)
			settings.add(50,"subtype");
				
		// The removable settings are already merged into settings and are also passed separately.
		_model.Search( query.userQuery, query.basicFields, query.advancedFilter, settings, _removableSettings);
        return null;
	}


	@Override
	protected final boolean expectModelInitialized()
	{
		return false;
	}

	/**
	 * Hook for subclasses; null means carry on with the normal search.
	 */
	protected Redirect CustomizeQuery(QueryArguments query)
	{
		return null;
	}

	/**
	 * Hook for subclasses; null means no extra settings. Non-null settings are merged into the
	 * required settings.
	 */
	protected SearchSettingCollection GetCustomSearchSettings()
	{
		return null;
	}

	/**
	 * Hook for subclasses; null means no log setting is added.
	 */
	protected String GetLogString()
	{
		return null;
	}

	private SearchSettingCollection parseSettingArgs(XPHashtable args)
	{
		//the additional setting args are of 2 sorts:
		//1. a number of required args that should go in the required setting collection.
		//   these are all prefixed REQUIRED_CONSTRAINT_PREFIX or one of its variants.
		//2. 0 or more optional collections of settings, each prefixed with OPTIONAL_CONSTRAINT_PREFIX.
		//   they are only added if selected.

		//create a collection for storing required settings
		SearchSettingCollection requiredSettings = new SearchSettingCollection();
		_removableSettings = null;
		//create a collection for holding optional collections
		XPHashtable optionalCollections = new XPHashtable();

        //create a collection for holding which multivalue box contents should be used
        IXPList selectedCollections = new XPArrayList();

		//begin parsing the arguments
		IXPEnumerator e = args.GetKeys();
		while (e.MoveNext())
		{
			String name = (String)e.GetCurrent();
			String[] data = (String[])args.GetElement(name);
            // Only the first value of each selection argument is recorded as a group name.
            if (name.startsWith (StartSearchControl.SELECTED_PREFIX))
            {
                selectedCollections.Add (data[0]);
            }
            else
            {
                //the collection this argument belongs to
                //will be null if this argument is not in a required setting or
                //an optional setting collection.
                SearchSettingCollection coll = null;
                //the setting name string this argument will go into
                //if there is no associated collection, or if the setting string can't be parsed as a setting,
                //it will be ignored.
                String constraintName = null;

                //see if it's prefixed REQUIRED_CONSTRAINT_PREFIX or one of the modified prefixes
                //we use for handling multivalue select boxes and radio button sets on the form
                if (name.startsWith(StartSearchControl.REQUIRED_CONSTRAINT_PREFIX) || name.startsWith(StartSearchControl.REQUIRED_CONSTRAINT_PFX_CHECKBOXES)
                        || name.startsWith(StartSearchControl.REQUIRED_CONSTRAINT_PFX_RADIO))
                {
                    coll = requiredSettings;
                    // The same substring length works for all three required prefixes because they
                    // are equal in length.
                    constraintName = name.substring (StartSearchControl.REQUIRED_CONSTRAINT_PREFIX.length());
                } else
                {
                    //check whether it was the name of an explicit optional collection
                    //form of name is prefix_setname_settingname
                    if (name.startsWith(StartSearchControl.OPTIONAL_CONSTRAINT_PREFIX))
                    {
                        String postPrefix = name.substring (StartSearchControl.OPTIONAL_CONSTRAINT_PREFIX.length());
                        int underscore = postPrefix.indexOf ('_');
                        // Both the set name and the setting name must be non-empty.
                        // "in_hi_opt_a_b" gives set "a" and setting "b"; "in_hi_opt_a_" and
                        // "in_hi_opt__b" are ignored. Only the first underscore splits, so
                        // "in_hi_opt_x_foo_bar" gives setting "foo_bar".
                        if (-1 != underscore && underscore > 0 && underscore < postPrefix.length()-1)
                        {
                            constraintName = postPrefix.substring(underscore+1);
                            String setName = postPrefix.substring(0, underscore);
                            //check to see whether the current setname set exists; if not add it
                            if (optionalCollections.ContainsKey(setName))
                            {
                                coll = (SearchSettingCollection)optionalCollections.GetElement (setName);
                            }
                            else
                            {
                                coll = new SearchSettingCollection();
                                optionalCollections.PutElement (setName, coll);
                            }
                        }
                    }
               }

                //if we have a possible constraint, and a collection to add it to, see if we can turn the constraint name
                //into a valid id.
                //if we can, try to get a constraint out of the data.
                if (null != coll && null != constraintName)
                {
                    int settingId = SearchSettingCollection.getSettingIdFromString(constraintName);
                    // An id of 0 means the name is not a known setting, and the argument is
                    // dropped.
                    if (0 != settingId)
                    {
                        try
                        {
                            // A value that fails to parse is silently left out, and the rest of
                            // the form is still processed.
                            Object settingValue = SearchSettingCollection.parseURLString(settingId, data);
                            //add this setting to the current collection
                            coll.add (settingId, settingValue);
                        }
                        catch (Exception nfe){;}
                    }
                }
            }
                
		}

        //by default, the setting list is just the required collection
	    SearchSettingCollection settings = requiredSettings;

		// Custom subclass settings are merged after the required settings from the form.
		SearchSettingCollection subclassSettings = GetCustomSearchSettings();

		if (null != subclassSettings)
			settings.merge(subclassSettings);

        //if selected collections were set, pull their settings out of the optional collections,
        //and add to the settings
        if (selectedCollections.GetSize() > 0)
        {
            SearchSettingCollection removableSettings = new SearchSettingCollection();
            //get an enumerator for the list of selected collection names
            IXPEnumerator selections = selectedCollections.GetEnumerator();
            // Selected names with no matching optional group are ignored.
            while (selections.MoveNext())
            {
                String selectionName = (String)selections.GetCurrent();
                //if we have a collecion with that name, pull it's contents out and merge into the removable settings.
                if (optionalCollections.ContainsKey (selectionName))
                {
                    SearchSettingCollection selectedColl = (SearchSettingCollection)optionalCollections.GetElement (selectionName);
                    removableSettings.merge(selectedColl);
                }
            }

            //now, if we have some settings in the removableSettings collection,
            //record them in the member for handover to the model, and merge back those removable settings into settings
            if (removableSettings.GetSize() > 0)
            {
                // Removable settings end up both in the main settings and in _removableSettings.
                settings.merge (removableSettings);
                _removableSettings = removableSettings;
            }
        }
		// Never null; with no usable arguments this is an empty collection.
		return settings;
	}
}
