package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.internationalization.XPTimeZone;
import com.lansadex.openfoundation.util.IXPCollection;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateFormat;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTDocTypesVarPack;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.filter.FilterForm;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.portaluiinfrastructure.search.exceptions.ArgumentBoundsException;
import com.lansadex.portaluiinfrastructure.search.exceptions.CacheFlushedException;
import com.lansadex.portaluiinfrastructure.search.exceptions.EmptyQueryException;
import com.lansadex.portaluiinfrastructure.search.exceptions.InvalidArgumentException;
import com.lansadex.portaluiinfrastructure.search.exceptions.InvalidStateException;
import com.lansadex.portaluiinfrastructure.search.exceptions.NotAdvancedSearchException;
import com.lansadex.portaluiinfrastructure.search.exceptions.NotInitializedException;
import com.lansadex.portaluiinfrastructure.search.exceptions.PartialQueryWarning;
import com.lansadex.portaluiinfrastructure.search.exceptions.QueryTimeoutWarning;
import com.lansadex.portaluiinfrastructure.search.exceptions.WildcardExpansionWarning;
import com.lansadex.portaluiinfrastructure.statichelpers.GatewayHelpers;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTCommunityInfo;
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterItem;
import com.lansadex.server.IPTPropertyFilterStatement;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSearchQuery;
import com.lansadex.server.IPTSearchRequest;
import com.lansadex.server.IPTSearchResponse;
import com.lansadex.server.IPTServerConfigSettings;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.ImgSvrURLHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.PerfCounters;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * The SearchResultModel constructs and maintains an object type summary,
 * underlying search query and underlying search response for each grouping.
 * Queries, breadcrumbs and responses are cached by page key so that the user
 * can move between drilldown pages.
 */
public class SearchResultModel implements ISearchResultModelRO, ISearchResultModel
{
    /** The logger */
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.search.SearchResultModel");

    /** MVC utility - the class's name */
    public static final String STR_MVC_CLASS_NAME = "SearchResult";

    /** MVC utility - input parameter used to pass in the page mode (BASIC vs. ADVANCED) */
    public static final String MODEL_MODE_INPUT = "in_hi_model_mode";

    /** Lansadex Portal Application ID */
    public static final String PORTAL_APP = "PTPORTAL";

    /** Lansadex Content Server Application ID */
    public static final String TEMPLATING_APP = "PTCONTENTTEMPLATE";

    /** Lansadex Collab Application ID */
    public static final String COLLAB_APP = "PTCOLLAB";

    /** Lansadex Content Server Application ID */
    public static final String CONTENT_APP = "PTCONTENT";

    /** Document abstract type */
    public static final String DOCUMENT_ABSTYPE = "DOCUMENT";

    /** Container abstract type */
    public static final String CONTAINER_ABSTYPE = "CONTAINER";

    /** Other type of abstract type */
    public static final String OTHER_ABSTYPE = "OTHER";

    /** Defined string constant, use a relevance sort order */
    public static final String SORTORDER_RELEVANCE = "0";

    /** Defined string constant, use a sort order by date created ascending */
    public static final String SORTORDER_CREATED_ASC = "3";

    /** Defined string constant, use a sort order by date created descending */
    public static final String SORTORDER_CREATED_DESC = "-3";

    /** Defined string constant, use a sort order by date last modified ascending */
    public static final String SORTORDER_MODIFIED_ASC = "4";

    /** Defined string constant, use a sort order by date last modified descending */
    public static final String SORTORDER_MODIFIED_DESC = "-4";

    /** Defined string constant, use a sort order by name ascending */
    public static final String SORTORDER_NAME_ASC = "1";

    /** Defined string constant, use a sort order by name descending */
    public static final String SORTORDER_NAME_DESC = "-1";

    /** Defined string constant, group by folder */
    public static final String GROUPBY_FOLDER = "ancestors";

    /** Defined string constant, group by objecttype */
    public static final String GROUPBY_OBJECTTYPE = "subtype";

    /** Defined string constant, a separator for the internal string representation of a key */
    private static final String CACHE_KEY_SEPARATOR_STR = "/";

    /** Defined character constant, a separator for the internal string representation of a key */
    private static final char CACHE_KEY_SEPARATOR_CHAR = '/';

    /** The preference name used when the group by field was provided */
    public static final String GROUP_BY_PREFS_KEY = "GroupBySearchPrefs";

    /** Unknown folder name */
    public static final String UNKNOWN_FOLDER_NAME = "Unknown Folder";

    /** For advanced searches, the filter that was specified. This value is null
     * if _isAdvancedSearch is false */
    protected IPTFilter _advancedFilter = null;

    /** The query string of the search, or null if none was specified */
    protected String _initialSearchString = null;

    /** Indicates whether best bets were originally requested. */
    protected boolean _initialBestBets = false;

    /** Group-by field specified in the initial search query */
    protected String _initialGroupBy = null;

    /** The name of the most recent saved search. This value is null if the
     * state represented by the current key has not been saved as a search page */
    protected String _savedSearchName = null;

    /** The list of fields used for searches within results. For basic searches
     * these are the basic fields that were specified */
    protected String _swrFields = null;

    /** True if an advanced search page generated this model, false otherwise */
    protected boolean _isAdvancedSearch = false;

    /** This value basically determines (from a presentation view) if this page was
     * derived from a basic or advanced search page. This could be removed if we
     * were to view this model as presentation agnostic */
    protected String _pageMode = null;

    /** Maximum number of items that should be displayed on a single page in
     * this grouping. This initial value is 20 */
    protected int _pageSize = 20;

    /** On a failed save operation, contains the actual error returned from the
     * save operation */
    protected int _savedSearchErrorCode = 0;

    /** Current SWR number. The default value is 0 */
    protected int _swrCount = 0;

    /** The owning activity space */
    private AActivitySpace m_asOwner;

    /** The MAIN search request. All searches that originate from the site are
     * based on these settings */
    private IPTSearchRequest _request = null;

    /** The current search response */
    private IPTSearchResponse _currentResponse = null;

    /** User session (this is a facade into session methods) */
    private IPTSession _session;

    /** The error of the last search, if any */
    private SearchExecutionError _error = null;

    /** The warning of the last search, if any */
    private SearchExecutionWarning _warning = null;

    /** The optional settings passed to the Search call */
    private SearchSettingCollection _removableSettings = null;

    /** The key of the page currently being displayed */
    private String _currentKey = null;

    /** Breadcrumb labels, keyed by page key */
    private XPHashtable _crumbCache = null;

    /** Queries, keyed by page key */
    private XPHashtable _queryCache = null;

    /** Search responses, keyed by page key */
    private XPHashtable _responseCache = null;

    /** True once a search response is available to this model */
    private boolean _initialized = false;

    /**
     * Determines whether the advanced search contains nested clauses and is
     * therefore too complex to summarize */
    public boolean IsASTooComplexToSummarize()
    {
        // make sure we are in the correct state
        checkInitialized();
        // Summaries exist only for advanced searches. A basic search throws
        // NotAdvancedSearchException rather than returning false.
        if(!_isAdvancedSearch)
            throw new NotAdvancedSearchException();

        // default to assume the advanced search is simple
        IPTPropertyFilterItem fi = _advancedFilter.GetPropertyFilter();
        // With no property filter there is nothing to summarize, so the search counts as simple.
        if(null == fi)
            return false;

        // if this is a statement, the query is simple
        if (1 == fi.GetType())
            return false;

        // this is a clause, check for nested clauses. A nested clause is complex
        IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses) fi;
        // Only the first level of the clause list is examined. Any child of type 2 (a clause)
        // makes the filter complex, so a flat list of statements is the only shape the GetAS*
        // accessors can walk.
        for (int j=0; j<clause.GetCount(); j++)
        {
            fi = clause.GetItem(j);
            if (2 != fi.GetType())
                continue;
            // we have a clause, return a complex query
            return true;
        }
        // no clauses found. At this point, the query is simple
        return false;
    }

    /**
     * Fetches an operator that is associated with a constraint in a list of
     * property constaints. Note that this relationship is different then the
     * operators used when joining clauses. For example, to represent Lastname
     * contains "%esponse%", the operator is "contains". Here is a list of
     * possible operators and their meanings in search requests. Note, these
     * values are determined internally from the search engine and should be
     * matched to values returned from an advanced filter object:
     * <ul>
     * <li> 1 equals
     * <li> 2 does not equal
     * <li> 3 contained within
     * <li> 4 not contained within
     * <li> 5 started before (i.e. later than)
     * <li> 6 did not start before (i.e. later than)
     * <li> 7 contains all of the words
     * <li> 8 does not contain all of the words
     * <li> 9 contains one of the words
     * <li> 10 does not contain any of the words
     * <li> 11 starts with
     * <li> 12 doesn't start with
     * <li> 13 contains exact phrase
     * <li> 18 was modified
     * <li> 101 in subfolder
     * </ul>
     *
     */
    public String GetASConstraintOperator(int condition)
    {
        // make sure we are in the correct state
        checkInitialized();
        if(!_isAdvancedSearch)
            throw new NotAdvancedSearchException();

        IPTPropertyFilterStatement stmt;

        // we want a statement, not a clause
        IPTPropertyFilterClauses clause;
        // The top-level property filter is cast to a clause list and indexed by condition. Valid
        // indexes run from 0 to GetASNumPropertyConstraints() - 1, and the item at the index must
        // be a statement, not a nested clause. IsASTooComplexToSummarize tells whether that holds.
        clause = (IPTPropertyFilterClauses) _advancedFilter.GetPropertyFilter();
        stmt = (IPTPropertyFilterStatement) clause.GetItem(condition);

        // note the date time case will be used in the switch
        boolean isDateTime = IsDateTimeProperty(stmt.GetOperand());

        // convert the operator enum to a string
        int opID = stmt.GetOperator();
        switch (opID)
        {
            // Operators 1, 14 and 101 all read as "is", and 2 and 15 as "is not".
            case 1:
            case 14:
            case 101:
                return m_asOwner.GetString(326, "ptmsgs_portalinfrastructure"); // is

            case 2:
            case 15:
                return m_asOwner.GetString(327, "ptmsgs_portalinfrastructure"); // is not

            // For date-time properties, operators 3 and 5 both read "before" and 4 and 6 both read
            // "after". Every other property gets the text of its own operator.
            case 3:
                if (isDateTime)
                    return m_asOwner.GetString(36, "ptmsgs_portalinfrastructure"); // before
                return m_asOwner.GetString(328, "ptmsgs_portalinfrastructure"); // contains

            case 4:
                if (isDateTime)
                    return m_asOwner.GetString(35, "ptmsgs_portalinfrastructure"); // after
                return  m_asOwner.GetString(330, "ptmsgs_portalinfrastructure"); // does not contain

            case 5:
                if (isDateTime)
                    return m_asOwner.GetString(36, "ptmsgs_portalinfrastructure"); // before
                return m_asOwner.GetString(329, "ptmsgs_portalinfrastructure"); // is less than

            case 6:
                if (isDateTime)
                    return m_asOwner.GetString(35, "ptmsgs_portalinfrastructure"); // after
                return m_asOwner.GetString(331, "ptmsgs_portalinfrastructure"); // is greater than

            case 7:
                return m_asOwner.GetString(324, "ptmsgs_portalinfrastructure"); // contains all of the words

            case 8:
                return m_asOwner.GetString(325, "ptmsgs_portalinfrastructure"); // does not contain all of the words

            case 9:
                return m_asOwner.GetString(332, "ptmsgs_portalinfrastructure"); // contains one of the words

            case 10:
                return m_asOwner.GetString(333, "ptmsgs_portalinfrastructure"); // does not contain any of the words

            case 11:
                return m_asOwner.GetString(335, "ptmsgs_portalinfrastructure"); // starts with

            case 12:
                return m_asOwner.GetString(336, "ptmsgs_portalinfrastructure"); // does not start with

            case 13:
                return m_asOwner.GetString(334, "ptmsgs_portalinfrastructure"); // contains exact phrase

            case 18:
            {
                long relativeTime = XPConvert.ToLong(stmt.GetValueAsString());
                // 24*3600*1000 = 86,400,000 and seven times that is 604,800,000. Both fit in an
                // int, so these products do not overflow; relativeTime itself stays a long. The
                // stored value of a "was modified" constraint is read as a millisecond offset.
                final int MS_PER_DAY = 24*3600*1000;
                final int MS_PER_WEEK = 7*MS_PER_DAY;

                // run through <num> weeks ago, <num> days ago, and a last chance <num> msec ago
                if (relativeTime < 0)
                    relativeTime = -1 * relativeTime;
                // Whole weeks are tested before whole days, so 1,209,600,000 ms reads as 2 weeks
                // rather than 14 days. 172,800,000 ms reads as 2 days, and 90,000,000 ms (25
                // hours) falls through to the millisecond text. The sign was dropped above, so a
                // negative offset reads the same as a positive one.
                if (0 == relativeTime % MS_PER_WEEK)
                    return XPResourceManager.FormatMessage(m_asOwner.GetString(531, "ptmsgs_portalinfrastructure"), // modified %0 weeks ago
                                                                    XPConvert.ToString(relativeTime / MS_PER_WEEK));
                if (0 == relativeTime % MS_PER_DAY)
                    return XPResourceManager.FormatMessage(m_asOwner.GetString(530, "ptmsgs_portalinfrastructure"), // modified %0 days ago
                                                                    XPConvert.ToString(relativeTime / MS_PER_DAY));
                return XPResourceManager.FormatMessage(m_asOwner.GetString(532, "ptmsgs_portalinfrastructure"), // modified %0 msec ago
                                                                    XPConvert.ToString(relativeTime));
            }

            // An unlisted operator gets the "undefined" text rather than an exception.
            default:
                return m_asOwner.GetString(341, "ptmsgs_portalinfrastructure"); // undefined
        }
    }

    /**
     * Uses a property ID to determine if a search constraint is for a date time property
     *
     * @param propID property ID
     */
    private boolean IsDateTimeProperty(int propID)
    {
        // get portal properties
        IPTQueryResult ptQR = _session.GetProperties().QuerySingleObject(propID);
        // A property that cannot be found counts as not date-time, so its value is printed as
        // stored.
        if ((null != ptQR) && (ptQR.RowCount() > 0))
        {
            // look up the property type and check for the date time type
            return (7 == ptQR.ItemAsInt(0, 65536));
        }
        return false;
    }

    /**
     * Fetches the name of a content property used in an advanced search
     *
     * @param condition the condition index, an index into the list of conditions
     * (a pseudo-natural language form), defaults to 0
     */
    public String GetASConstraintProperty(int condition)
    {
        // make sure we are in the correct state
        checkInitialized();
        if(!_isAdvancedSearch)
            throw new NotAdvancedSearchException();

        IPTPropertyFilterStatement stmt;

        // we want a statement, not a clause
        IPTPropertyFilterClauses clause;
        // Same indexing rule as GetASConstraintOperator: a clause list on top, a statement at the
        // index.
        clause = (IPTPropertyFilterClauses) _advancedFilter.GetPropertyFilter();
        stmt = (IPTPropertyFilterStatement) clause.GetItem(condition);

        // see if the statement could be constructed from its external and internal IDs
        int propID = stmt.GetOperand();

        try
        {
            // get portal properties
            IPTQueryResult ptQR = _session.GetProperties().QuerySingleObject(propID);
            // Column 16 holds the name. A missing property, a null name or a failed query all give
            // the localized unknown text.
            if ((null != ptQR) && (ptQR.RowCount() > 0))
            {
                // get the name and return that name
                String result = ptQR.ItemAsString(0, 16);
                if (null != result)
                     return result;
            }
        }
        catch(Exception e)
        {
            log.Error(e, "Error in GetASConstraintProperty()");
        }

        return m_asOwner.GetString(340, "ptmsgs_portalinfrastructure"); // unknown
    }

    /**
     * Fetches the value of a constraint in a list of property constraints. Only
     * applies to property field conditions, not text or activity right conditions
     *
     * @param condition the condition index, an index into the list of conditions
     * (a pseudo-natural language form), defaults to 0
     */
    public String GetASConstraintValue(int condition)
    {
        // make sure we are in the correct state
        checkInitialized();
        if(!_isAdvancedSearch)
            throw new NotAdvancedSearchException();

        IPTPropertyFilterStatement stmt;

        // we want a statement, not a clause
        IPTPropertyFilterClauses clause;
        // Same indexing rule as GetASConstraintOperator.
        clause = (IPTPropertyFilterClauses) _advancedFilter.GetPropertyFilter();
        stmt = (IPTPropertyFilterStatement) clause.GetItem(condition);

        // special case of "was modified" constraints. The operator text already
        // covers the time-span, so we don't print out the extra value
        if (18 == stmt.GetOperator())
            return "";

        // another special case, dates. The advanced search page does not correctly
        // format these values
        if (IsDateTimeProperty(stmt.GetOperand()))
        {
            // A date value that cannot be read as XPDateTime falls through to its raw string
            // instead of failing. A readable one is formatted in the user's locale and time zone.
            XPDateTime dtConstraint = new XPDateTime();
            boolean gotDate = false;
            try
            {
                dtConstraint = stmt.GetValueAsXPDateTime();
                gotDate = true;
            }
            catch(Exception e)
            {
                gotDate = false;
            }

            if (gotDate)
            {
                XPDateFormat fmt = GetDateFormat(m_asOwner);
                return fmt.Format(dtConstraint);
            }
        }

        // Return the value as a string
        return stmt.GetValueAsString();
    }

    /**
     * Determine the number of property constraints in an advanced search
     *
     * @return int The number of property constraints in an MVC search
     */
    public int GetASNumPropertyConstraints()
    {
        // make sure we are in the correct state
        checkInitialized();
        if(!_isAdvancedSearch)
            throw new NotAdvancedSearchException();

        // without a property filter there are no constraints
        IPTPropertyFilterItem pfi = _advancedFilter.GetPropertyFilter();
        // Without a property filter the count is 0. Otherwise the top-level item is cast to a
        // clause list, as in the other GetAS* accessors.
        if(null == pfi)
            return 0;

        // return the number of properties that were searched
        return ((IPTPropertyFilterClauses) pfi).GetCount();
    }

    /**
     * Fetches the property clause operator used in an advanced filter. This
     * method call is only useful if there are more than two property constraints
     *
     * @return boolean True if the operator is AND, false if the operator is OR
     */
    public boolean GetASPropertyClauseOperator()
    {
        // make sure we are in the correct state
        checkInitialized();
        if(!_isAdvancedSearch)
            throw new NotAdvancedSearchException();

        // the default operator is a nested clause
        IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses) _advancedFilter.GetPropertyFilter();
        // Requires the top-level property filter to be a clause list; 1 is read as AND.
        return 1 == clause.GetOperator();
    }

    /**
     * Fetches the top-level clause operator used in an advanced filter. This
     * method call is only useful if there are more than two top-level clauses
     *
     * @return boolean True if the operator is AND, false if the operator is OR
     */
    public boolean GetASTopLevelOperator()
    {
        // make sure we are in the correct state
        checkInitialized();
        if(!_isAdvancedSearch)
            throw new NotAdvancedSearchException();

        // This is the filter's own top-level operator, separate from the property clause operator;
        // 1 is read as AND.
        return 1 == _advancedFilter.GetOperator();
    }

    /**
     * Returns the abstract type restriction that should be used to narrow the
     * scope of a search
     *
     * @return int The abstract type restriction setting of the search request
     */
    public int GetAbstractTypeRestrictions()
    {
        checkInitialized();
        return _request.GetSettingsAsInt(16);
    }

    /**
     * Folders in the Lansadex Administration section are a special case. These
     * values are not retrieved as part of the GetFolderRestrictions call. This
     * method, however, returns those folder IDs. If this value is null, then
     * there are no filters for admin folders
     *
     * @return Array of int of valid admin folder IDs that should be used to
     * limit the scope of this search. Returns null if the restrictions do not
     * apply to administrative folders
     */
    public int[] GetAdminFolderRestrictions()
    {
        checkInitialized();
        return objectArrayToIntArray(_request.GetSettingsAsObject(21));
    }

    /**
     * Fetches a flag indicating if the search is an advanced search
     *
     * @return boolean True if the search was an advanced search, false if
     * it was a basic search
     */
    public boolean isAdvancedSearch()
    {
        checkInitialized();
        return _isAdvancedSearch;
    }

    /**
     * Returns the applications that should be used to narrow the scope
     * of a search
     *
     * @return int Flags of the applications that should be used to limit
     * the scope of this search. OR the flags together to check for
     * containment. The flag values are:
     * <ul>
     *  <li>1 portal objects
     *  <li>2 collaboration
     *  <li>4 content
     * </ul>
     *
     * If these values need to be further filtered, then use the values in the
     * return value from GetObjectTypeRestrictions or
     * GetAbstractTypeRestrictions
     */
    public int GetApplicationRestrictions()
    {
        checkInitialized();
        return _request.GetSettingsAsInt(15);
    }

    /**
     * Returns the key that should be used to represent the indicated crumb.
     * For example, a return value might be /4/
     *
     * @param step The breadcrumb to interrogate. Indexing starts at 1
     * @return String Returns a key that can be used to navigate to the
     * indicated breadcrumb
     * @exception ArgumentBoundsException Thrown if step is greater than the
     * depth of the object returned in the GetCurrentKey call
     */
    public String GetBreadcrumbKey(int step)
    {
        // make sure we are in the correct state
        checkInitialized();

        // we always insert a leading slash
        String key = ancestorKey(_currentKey, step - 1);

        // the last step is the current page; an earlier one is the page a drilldown was made
        // from, grouped by the field of that drilldown ("subtype.2" gives "subtype")
        String rest = _currentKey.substring(key.length());
        if (-1 == rest.indexOf(CACHE_KEY_SEPARATOR_CHAR))
            return _currentKey;
        String drilldown = rest.substring(0, rest.indexOf(CACHE_KEY_SEPARATOR_CHAR));
        if (-1 != drilldown.lastIndexOf('.'))
            key += drilldown.substring(0, drilldown.lastIndexOf('.'));
        // a search within results was made from a page of the initial group-by field
        else if (null != _initialGroupBy)
            key += _initialGroupBy;

        // Example: current key "/subtype.2/ancestors" with initial group-by "subtype": step 1 gives
        // "/subtype" and step 2 gives "/subtype.2/ancestors".
        return key;
    }

    /**
     * Retrieves a comment label specific to the step specified
     *
     * @param step The breadcrumb to interrogate. Indexing starts at 1
     * @return String A friendly description of the breadcrumb that belongs to
     * this model's page
     * @exception ArgumentBoundsException Thrown if step is greater than the
     * depth of the object returned in the GetCurrentKey call
     */
    public String GetBreadcrumbLabel(int step)
    {
        // make sure we are in the correct state
        checkInitialized();

        // Labels are looked up under the base keys that doSearch fills. Step 1 maps to "/", for
        // which Search itself stores no label.
        return (String) _crumbCache.GetElement(ancestorKey(_currentKey, step - 1));
    }

    /**
     * Fetches the name of a community based on a supplied ID. This
     * method is helpful when building a caption for a media object
     *
     * @param id ID of the Community
     * @return String version of the name of a community with the input ID. If
     * the ID does not represent a valid community, then a localized "unknown"
     * string is returned
     */
    public String GetCommunityNameForID(int id)
    {
        // get portal properties
        try
        {
            IPTQueryResult ptQR = _session.GetCommunities().QuerySingleObject(id);
            // Needs only the session from Init, not a completed search. Missing or failing lookups
            // give the localized unknown text.
            if ((null != ptQR) && (ptQR.RowCount() > 0))
            {
                // get the name and return that name
                String result = ptQR.ItemAsString(0, 16);
                if (null != result)
                     return result;
            }
        }
        catch(Exception e)
        {
            log.Error(e, "Error in GetCommunityNameForID()");
        }
        return m_asOwner.GetString(338, "ptmsgs_portalinfrastructure"); // unknown
    }

    /**
     * Fetches the name of a portlet based on a supplied ID. This
     * method is helpful when building a caption for a media object
     *
     * @param id ID of the portlet
     * @return String version of the name of a portlet with the input ID. If
     * the ID does not represent a valid portlet, then a localized "unknown"
     * string is returned
     */
    public String GetPortletNameForID(int id)
    {
        // get portal properties
        try
        {
            IPTQueryResult ptQR = _session.GetGadgets().QuerySingleObject(id);
            if ((null != ptQR) && (ptQR.RowCount() > 0))
            {
                // get the name and return that name
                String result = ptQR.ItemAsString(0, 16);
                if (null != result)
                     return result;
            }
        }
        catch(Exception e)
        {
            log.Error(e, "Error in GetPortletNameForID()");
        }
        return m_asOwner.GetString(451, "ptmsgs_portalinfrastructure"); // unknown
    }

    /**
     * Returns the community restrictions that should be used to
     * narrow the scope of a search
     *
     * @return int[] The IDs of the communities that are eligible for this
     * search, or null if no community restrictions exist
     */
    public int[] GetCommunityRestrictions()
    {
        checkInitialized();
        return objectArrayToIntArray(_request.GetSettingsAsObject(25));
    }

    /**
     * Returns the portlet restrictions that should be used to
     * narrow the scope of a search
     *
     * @return int[] The IDs of the portlets that are eligible for this
     * search, or null if no portlet restrictions exist
     */
    public int[] GetPortletRestrictions()
    {
        checkInitialized();
        return objectArrayToIntArray(_request.GetSettingsAsObject(73));
    }

    /**
     * Returns the collaboration project restrictions that should be used to
     * narrow the scope of a search
     *
     * @return int[] The IDs of the collaboration projects that are eligible
     * for this search, or null if no project restrictions exist
     */
    public int[] GetCollabProjectRestrictions()
    {
        checkInitialized();
        return objectArrayToIntArray(_request.GetSettingsAsObject(75));
    }

    /**
     * Gets a stylesheet for a community.
     *
     * @param nCommunityID id of the community.
     * <p>
     *
     * @return the stylesheet for the community.
     */
    public String GetStyleSheet(int nCommunityID)
    {
        String stylesheet = null;
        try
        {
            IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
            IPTCommunityManager ptOM = (IPTCommunityManager) ptSession.GetCommunities();
            IPTCommunityInfo objCommunityInfo = ptOM.CachedOpenCommunityInfo(nCommunityID, false);
            stylesheet = objCommunityInfo.GetStyleSheet();
        }
        catch(Exception e)
        {
            log.Error(e, "Error in GetStyleSheet()");
            // Failures are shown to the current user as a friendly error, and an empty stylesheet
            // is returned instead of an exception.
            UIError myError = new UIError( UIErrorLevel.FRIENDLY, UIErrorScope.CURRENT_USER, e,
                    m_asOwner.GetString(1522, "ptmsgs_portalbrowsingmsgs"),
                    m_asOwner.GetString(1523, "ptmsgs_portalbrowsingmsgs"));
            UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
            stylesheet = "";
        }

        return stylesheet;
    }

    /**
     * Gets the header ID for a community.
     *
     * @param nCommunityID id of the community.
     * <p>
     *
     * @return the header ID for the community.
     */
    public int GetHeaderID(int nCommunityID)
    {
        int headerID = 0;
        try
        {
            IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
            IPTCommunityManager ptOM = (IPTCommunityManager) ptSession.GetCommunities();
            IPTCommunityInfo objCommunityInfo = ptOM.CachedOpenCommunityInfo(nCommunityID, false);
            headerID = objCommunityInfo.GetHeaderID();
        }
        catch(Exception e)
        {
            log.Error(e, "Error in GetHeaderID()");
            // As in GetStyleSheet, failures raise a friendly error and return 0.
            UIError myError = new UIError( UIErrorLevel.FRIENDLY, UIErrorScope.CURRENT_USER, e,
                    m_asOwner.GetString(1520, "ptmsgs_portalbrowsingmsgs"),
                    m_asOwner.GetString(1521, "ptmsgs_portalbrowsingmsgs"));
            UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
            headerID = 0;
        }

        return headerID;
    }

    /**
     * Returns the value calculated by the search engine that indicates the
     * quality of the proposed correction. If this value is high, then the
     * correction was found to be much better than the original
     *
     * @param misspellingIndex The index of the misspelled item.
     * @param correctionIndex The index of the correction item
     * @return int The quality of the correction. The higher the number, the
     * more likely that the correction will match
     */
    public int GetCorrectionFrequency(int misspellingIndex, int correctionIndex)
    {
        // make sure we are in the correct state
        checkInitialized();
        return _currentResponse.GetCorrectionFrequency(misspellingIndex, correctionIndex);
    }

    /**
     * Returns the key that is associated with the page currently being
     * displayed
     */
    public String GetCurrentKey()
    {
        return _currentKey;
    }

    /**
     * Checks if the user has drilled down into a single category of some certain
     * category type.  For example, the caller could use this method to find
     * out if the user has drilled down into a particular folder.
     *
     * @param orgType -- a string that identifies the type of category that the
     * caller is testing for.  For example, to see if the user drilled down
     * into a single folder, pass  GROUPBY_FOLDER.
     *
     * @return -- true if the user has drilled down into a single category of
     * the specified type, false otherwise.  For example, if the user is
     * currently viewing search results grouped by folder and the caller passes
     * in GROUPBY_FOLDER, they will get a false back.  However, if the user has
     * drilled in on a particular folder and thus sees the list of documents
     * within that folder, then this method will return true.
     */
    public boolean hasDrilledDownIntoSingleCategory(String orgType)
    {
        // make sure we are in the correct state
        checkInitialized();

        // see if the next term after the groupby field occurs before the last
        // "/" in the key
        int orgIdx = _currentKey.indexOf(CACHE_KEY_SEPARATOR_STR + orgType);

        // Example: for "/subtype.2/subtype" with "subtype", "/subtype" first occurs at 0 and the
        // last "/" is at 10, so the user is inside one category and the result is true. For
        // "/subtype" both positions are 0, so the result is false. Only the first occurrence is
        // compared.
        if (-1 == orgIdx)
        {
            // doesn't even appear in the key
            return false;
        }

        int lastSlash = _currentKey.lastIndexOf(CACHE_KEY_SEPARATOR_STR);
        return lastSlash != orgIdx;
    }

    private boolean firstDrilldownIsIntoCollabCategory(String theKey)
    {
        // beware of the wilds of null land!
        if (null ==  theKey)
        {
            return false;
        }

        // if this result page was not grouped by type, then we're not into any collab category
        String neededPrefix = CACHE_KEY_SEPARATOR_STR + GROUPBY_OBJECTTYPE + ".";
        // Only keys whose first level is a grouping by object type qualify; "/ancestors.1/subtype"
        // does not.
        if (!theKey.startsWith(CACHE_KEY_SEPARATOR_STR + GROUPBY_OBJECTTYPE + "."))
        {
            return false;
        }

        // if we get here, we know the key starts with the needed prefix
        String groupNum = theKey.substring(neededPrefix.length());
        // Example: "/subtype.3/subtype" leaves "3/subtype", cut at the next "/" to "3". A
        // non-numeric piece returns false.
        int endIdx = groupNum.indexOf(CACHE_KEY_SEPARATOR_CHAR);
        if (-1 != endIdx)
        {
            groupNum = groupNum.substring(0, endIdx);
        }

        // If the remaining string is a valid group number, then we will succeed
        int groupId = 0;
        try
        {
            groupId = XPConvert.ToInteger(groupNum);
        }
        catch(Exception e)
        {
            return false;
        }

        // The label is read from the response cached for the root grouping "/subtype", where the
        // first drilldown index was issued. Indexes outside 0 to GetNumGroups() - 1, including the
        // all-others index, return false.
        IPTSearchResponse firstResponse = (IPTSearchResponse) _responseCache.GetElement("/" + GROUPBY_OBJECTTYPE);

        if ((groupId >= firstResponse.GetNumGroups()) || (groupId < 0))
        {
            // if the user passed some weird group number, which we didn't
            // generate, assume it's not a collab category
            return false;
        }

        String groupLabel = firstResponse.GetGroupLabel(groupId);
        if (null == groupLabel)
        {
            return false;
        }

        if (groupLabel.equals(COLLAB_APP))
        {
            return true;
        }

        return false;
    }

    /**
     * Determines the displayable name for the given class ID.
     *
     * @param m_asOwner activity space to use for doing localization
     *
     * @param classId class identifier
     *
     * @return Returns a localized type name for the class ID
     */
    public static String getDisplayableNameForType(AActivitySpace m_asOwner, int classId)
    {
        // These class IDs pair with the same texts as the type codes in localizeObjectTypeName;
        // for example, 18 and "PTCARD" share the document text.
        switch (classId)
        {
            case 1:
                return m_asOwner.GetString(298, "ptmsgs_portalinfrastructure"); //"User"
            case 2:
                return m_asOwner.GetString(299, "ptmsgs_portalinfrastructure"); //"Group"
            case 3:
                return m_asOwner.GetString(300, "ptmsgs_portalinfrastructure"); //"Authentication Source"
            case 7:
                return m_asOwner.GetString(301, "ptmsgs_portalinfrastructure"); //"Profile Source"
            case 8:
                return m_asOwner.GetString(519, "ptmsgs_portalinfrastructure"); //"Activator"
            case 17:
                return m_asOwner.GetString(297, "ptmsgs_portalinfrastructure"); //"Folder"
            case 18:
                return m_asOwner.GetString(296, "ptmsgs_portalinfrastructure"); //"Document"
            case 20:
                return m_asOwner.GetString(302, "ptmsgs_portalinfrastructure"); //"Administrative Folder"
            case 32:
                return m_asOwner.GetString(303, "ptmsgs_portalinfrastructure"); //"Filter"
            case 33:
                return m_asOwner.GetString(304, "ptmsgs_portalinfrastructure"); //"Saved Search"
            case 35:
                return  m_asOwner.GetString(305, "ptmsgs_portalinfrastructure"); //"Data Source"
            case 36:
                return m_asOwner.GetString(306, "ptmsgs_portalinfrastructure"); //"Card Property"
            case 37:
                return m_asOwner.GetString(307, "ptmsgs_portalinfrastructure"); //"Document Type"
            case 38:
                return m_asOwner.GetString(308, "ptmsgs_portalinfrastructure"); //"Crawler"
            case 43:
                return m_asOwner.GetString(309, "ptmsgs_portalinfrastructure"); //"Portlet"
            case 44:
                return m_asOwner.GetString(310, "ptmsgs_portalinfrastructure"); //"Invitation"
            case 46:
                return m_asOwner.GetString(470, "ptmsgs_portalinfrastructure"); //"Remote Portal"
            case 48:
                return m_asOwner.GetString(312, "ptmsgs_portalinfrastructure"); //"Propagation Server"
            case 54:
                return m_asOwner.GetString(313, "ptmsgs_portalinfrastructure"); //"Activator Template"
            case 55:
                return m_asOwner.GetString(314, "ptmsgs_portalinfrastructure"); //"Portlet Bundle"
            case 56:
                return m_asOwner.GetString(315, "ptmsgs_portalinfrastructure"); //"Page Template"
            case 47:
                return m_asOwner.GetString(316, "ptmsgs_portalinfrastructure"); //"Web Service"
            case 58:
                return m_asOwner.GetString(317, "ptmsgs_portalinfrastructure"); //"Event Operation"
            case 61:
                return m_asOwner.GetString(318, "ptmsgs_portalinfrastructure"); //"Portlet Template"
            case 256:
                return m_asOwner.GetString(319, "ptmsgs_portalinfrastructure"); //"Job"
            case 512:
                return m_asOwner.GetString(320, "ptmsgs_portalinfrastructure"); // community
            case 514:
                return m_asOwner.GetString(505, "ptmsgs_portalinfrastructure"); // Page
            case 515:
                return m_asOwner.GetString(321, "ptmsgs_portalinfrastructure"); // sitemap
            default:
                return m_asOwner.GetString(339, "ptmsgs_portalinfrastructure"); // Unknown, as distinct from "undefined"
        }
    }

    /**
     * Fetches the folders to which search results should be restricted
     *
     * @return Array of int of valid folder IDs that should be used to
     * limit the scope of this search. Returns null if no folder restrictions
     * exist
     */
    public int[] GetDocFolderRestrictions()
    {
        checkInitialized();
        return objectArrayToIntArray(_request.GetSettingsAsObject(20));
    }

    /**
     * Returns the number of drilldowns represented by a given key. A drill
     * down key is defined as at least / followed by a group-by field
     */
    public int GetDrilldownDepth()
    {
        // make sure we are in the correct state
        checkInitialized();

        // save some head-scratching and just check for an extra token
        int depth = (new XPStringTokenizer(_currentKey, CACHE_KEY_SEPARATOR_STR, false)).GetTokenCount();
        // Examples: "/" gives 1, "/subtype" gives 1, "/subtype.2/subtype" gives 2, and
        // "/subtype.2/swr1/" gives 3.
        if (_currentKey.endsWith(CACHE_KEY_SEPARATOR_STR))
            depth++;
        return depth;
    }

    // see if all other group exists
    private boolean isAllOthersGroup(int groupIdx)
    {
        // The all-others group has no index of its own in the response. It is addressed as the
        // index just past the last real group, so with 3 groups, index 3 is all others.
        return groupIdx == _currentResponse.GetNumGroups();
    }

    /**
     * Returns the specified group of results had all its entries returned
     *
     * @param groupIdx The result group number in the current page of results
     * @return True if all possible results for the group were fetched and
     * included on the page held by the model (i.e. the data has not been
     * truncated). False is returned if the group has a "..." beside it
     */
    public boolean isEntireGroupReturned(int groupIdx)
    {
        // ensure the correct state
        checkInitialized();

        // ensure valid params
        if (isAllOthersGroup(groupIdx))
            return false;

        // if all of the original results are in this group, then the group has
        // not been truncated
        int returned = GetReturnedResultsInGroup(groupIdx);

        // get the total number of results in the group; an estimated total
        // that can not be parsed counts as truncated
        int total = 0;
        try
        {
            // Example: 20 returned of "20" gives true, and 20 of "35" gives false.
            total = XPConvert.ToInteger(GetTotalResultsInGroup(groupIdx));
            return (returned == total);
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Fetches the title of a folder based on a supplied ID. This
     * method is helpful when building a caption for a media object
     *
     * @param id ID of the Folder
     * @param isAdmin indicates if the folder is an admin folder
     * @return String version of the name of the folder. This method will
     * never return a null value, it will return a localized "unknown" string
     * instead.
     */
    public String GetFolderNameForID(int id, boolean isAdmin)
    {
        // open the admin or regular folder and get the localized name
        try
        {
            IPTObject ptObj = null;
            // Admin folders are opened through the admin catalog and all others through the
            // regular catalog. A folder that cannot be opened logs a warning and yields the
            // localized unknown name.
            if(isAdmin)
                ptObj = _session.GetAdminCatalog().OpenAdminFolder(id, false);
            else
                ptObj = _session.GetCatalog().OpenFolder(id, false);

            if(null != ptObj)
            {
                String name = ptObj.GetLocalizedName();
                if(null != name)
                    return name;
            }
        }
        catch(Exception e)
        {
            // exception is thrown if this folder does not exist
            log.Warn(e, "Exception thrown in GetFolderNameForID().  This is often caused by a clickthrough to the search results page from the \"More\" link in a Snapshot Query portlet, and in this case it means that the user does not have rights to search some of the folders specified in the Snapshot Query.  In this case, the warning is harmless.");
        }

        return m_asOwner.GetString(337, "ptmsgs_portalinfrastructure"); // unknown
    }

    /**
     * Fetches the displayable name of a group. Object type group names are
     * localized, folder group names are not.
     *
     * @param groupIdx The result group number in the current page of results
     * @return String The name of the group
     */
    public String GetGroupName(int groupIdx)
    {
        // make sure we are in the correct state
        checkInitialized();

        if (isAllOthersGroup(groupIdx))
            return m_asOwner.GetString(520, "ptmsgs_portalinfrastructure"); // All Others

        String preLocalizedName = _currentResponse.GetGroupLabel(groupIdx);

        // unknown folder labels are replaced with a localized string
        if ((preLocalizedName != null) && (preLocalizedName.trim().equals(UNKNOWN_FOLDER_NAME)))
        {
            // The label is compared after trimming against the fixed "Unknown Folder" text, which
            // is then shown in the user's language.
            return m_asOwner.GetString(1605, "ptmsgs_portalbrowsingmsgs"); // Unknown folder
        }

        // The group name for object type must be localized
        String lastGroupBy = GetLastGroupByField();
        // Only object-type groups carry type codes such as "PTCARD" or a numeric collab type;
        // folder labels are shown as returned.
        if ((null != lastGroupBy) && lastGroupBy.equals(GROUPBY_OBJECTTYPE))
            return localizeObjectTypeName(preLocalizedName);

        // The group name for a folder is not localized
        return preLocalizedName;
    }

    /**
     * Fetches an icon for the a group. Note, similar to the GetGroupName,
     * there is no default icon for an "all others" group
     *
     * @param groupIdx The group number in the current page of results. Indexing
     * is zero-based for this call and the object returned is a pointer to
     * the icon
     * @return Object The icon for the group
     */
    public Object GetGroupIcon(int groupIdx)
    {
        // make sure we are in the correct state
        checkInitialized();

        // is this group-by based on objectType? If not, then no icon
        String lastGroupBy = GetLastGroupByField();
        if (null == lastGroupBy)
            return null;

        // get group types return a folder icon for those groups
        if(lastGroupBy.equals(GROUPBY_FOLDER))
        {
            // construct the folder construct and use it to get the location on the
            // image server. Note that this type of construct will always provide
            // the same location, as this icon never varies between installations
            PTConstruct c = UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER, true, m_asOwner);
            if (null != c)
            {
                HTMLImg img = (HTMLImg) c.GetHTMLElement();
                img.SetAlt(m_asOwner.GetString(821, "ptmsgs_portalbrowsingmsgs")); // Folder icon
                return img;
            }
            return null;
        }

        // is this group-by based on object type? If not, then return null
        if(!lastGroupBy.equals(GROUPBY_OBJECTTYPE))
            return null;

        // the "all others" group has no icon
        if (isAllOthersGroup(groupIdx))
            return null;

        // get the group label for this label and make sure that the label has a known value
        String label = _currentResponse.GetGroupLabel(groupIdx);
        // Only labels starting with "PT" are portal type codes. Numeric collab labels and anything
        // else get no icon.
        if(!label.startsWith("PT"))
            return null;

        // get the default icon from the system
        ClassTypeDescManager cdm = PTConfigHelper.GetPTClassTypeDescrManager();

        // get language ID from the personal preferences.
        String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", m_asOwner);

        if (null != cdm)
        {
            if (label.equals("PTCARD"))
                return cdm.GetDefaultIconForClassType(18, strLangID); // Document
            if (label.equals("PTFOLDER"))
                return cdm.GetDefaultIconForClassType(17, strLangID); // Folder
            if (label.equals("PTGADGET"))
                return cdm.GetDefaultIconForClassType(43, strLangID); // Portlet
            if (label.equals("PTCOMMUNITY"))
                return cdm.GetDefaultIconForClassType(512, strLangID); // Community
            if (label.equals("PTUSER"))
                return cdm.GetDefaultIconForClassType(1, strLangID); // User
            if (label.equals("PTPAGE"))
                return cdm.GetDefaultIconForClassType(514, strLangID); // Page
            if (label.equals("PTCOLLAB"))
                return cdm.GetDefaultIconForClassType(18, strLangID);  // will use the doc icon for now
            if (label.equals("PTCONTENT"))
                return cdm.GetDefaultIconForClassType(18, strLangID); // content for now uses doc icon
            if (label.equals("PTGROUP"))
                return cdm.GetDefaultIconForClassType(2, strLangID); // Group
            if (label.equals("PTAUTHSOURCE"))
                return cdm.GetDefaultIconForClassType(3, strLangID); // Authentication Source
            if (label.equals("PTPROFILESOURCE"))
                return cdm.GetDefaultIconForClassType(7, strLangID); // Profile Source
            if (label.equals("PTADMINFOLDER"))
                return cdm.GetDefaultIconForClassType(20, strLangID); // Admin Folder
            if (label.equals("PTFILTER"))
                return cdm.GetDefaultIconForClassType(32, strLangID); // Filter
            if (label.equals("PTSAVEDSEARCH"))
                return cdm.GetDefaultIconForClassType(33, strLangID); // Saved Search
            if (label.equals("PTDATASOURCE"))
                return cdm.GetDefaultIconForClassType(35, strLangID); // DataSource
            if (label.equals("PTCARDPROPERTY"))
                return cdm.GetDefaultIconForClassType(36, strLangID); // CardProperty
            if (label.equals("PTDOCUMENTTYPE"))
                return cdm.GetDefaultIconForClassType(37, strLangID); // Document Type
            if (label.equals("PTCRAWLER"))
                return cdm.GetDefaultIconForClassType(38, strLangID); // Crawler
            if (label.equals("PTINVITATION"))
                return cdm.GetDefaultIconForClassType(44, strLangID); // Invitation
            if (label.equals("PTFEDPORTAL"))
                return cdm.GetDefaultIconForClassType(46, strLangID); // Remote Portal
            if (label.equals("PTGADGETSERVER"))
                return cdm.GetDefaultIconForClassType(48, strLangID); // Propagation Server
            if (label.equals("PTCOMMTEMPLATE"))
                return cdm.GetDefaultIconForClassType(54, strLangID); // Activator Template
            if (label.equals("PTGADGETBUNDLE"))
                return cdm.GetDefaultIconForClassType(55, strLangID); // Portlet Bundle
            if (label.equals("PTPAGETEMPLATE"))
                return cdm.GetDefaultIconForClassType(56, strLangID); // Page Template
            if (label.equals("PTWEBSERVICE"))
                return cdm.GetDefaultIconForClassType(47, strLangID); // Web Service
            if (label.equals("PTEXTOPERATION"))
                return cdm.GetDefaultIconForClassType(58, strLangID); // Event Operation
            if (label.equals("PTGADGETTEMPLATE"))
                return cdm.GetDefaultIconForClassType(61, strLangID); // Portlet Template
            if (label.equals("PTJOB"))
                return cdm.GetDefaultIconForClassType(256, strLangID); // Job
            if (label.equals("PTSITEMAP"))
                return cdm.GetDefaultIconForClassType(515, strLangID); // Sitemap
            if (label.equals("PTSUBPORTAL"))
                return cdm.GetDefaultIconForClassType(8, strLangID); // activator
        }
        return null;
    }

    /**
     * Given an ancestor-of-currentkey (i.e. a drilldown point), fetches a hash
     * table of groups that will be displayed if the user were to drilldown from
     * that ancestor-of-current-key. Note that this only applies to groupings
     * that occurred by object-type.
     *
     * @return XPHashtable The keys in the hash table are Strings which represent
     * localized group names. The values of the hashtable are Integers which
     * represent a group index
     * @exception SearchModelException Thrown if the key you supplied is not an
     * ancestor of GetCurrentKey or was not grouped by object type
     */
    public XPHashtable GetGroupsForAncestorKey(String ancestorKey)
    {
        // make sure we are in the correct state
        checkInitialized();

        // sanity check on the params
        if (!XPStringUtility.StartsWith(_currentKey, ancestorKey))
        {
            // The ancestor must be a prefix of the current key, end with "subtype" and still be in
            // the response cache. For example, "/subtype" qualifies for the current key
            // "/subtype.2/subtype".
            throw new SearchModelException("In SearchResultModel.GetGroupsForAncestorKey, provided key is not an ancestor of the current key");
        }

        // for now we are only going to support the above functionality if the
        // group by field was objecttype
        if (!XPStringUtility.EndsWith(ancestorKey, GROUPBY_OBJECTTYPE))
        {
            throw new SearchModelException("SearchResultModel.GetGroupsForAncestorKey currently only supports ancestors that were grouped by object type.");
        }

        // get the response object form the cache .... if the cache does not
        // contain this method, then this is invalid
        IPTSearchResponse ancestorResponse = (IPTSearchResponse) _responseCache.GetElement(ancestorKey);
        if (null == ancestorResponse)
            throw new CacheFlushedException(m_asOwner);

        // we want to build a hash table that has String keys and integer values
        // where the values represent a group index
        XPHashtable groups = new XPHashtable();
        int numGroups = ancestorResponse.GetNumGroups();
        for (int j=0; j<numGroups; j++)
        {
            // "hydrate" the internal key ... making it perfect for presentation
            String rawName = ancestorResponse.GetGroupLabel(j);
            // Keys are localized names, so two groups whose labels localize to the same text keep
            // only one index.
            groups.PutElement(localizeObjectTypeName(rawName), new Integer(j));
        }
        return groups;
    }

    /**
     * Get the last drilldown performed on the result page
     */
    public String GetLastDrilldownGroup()
    {
        // the current key has a trailing slash in most cases -- blow it away
        int lastSlash = _currentKey.lastIndexOf(CACHE_KEY_SEPARATOR_STR);
        // Example: "/subtype.2/subtype" gives the fragment "/subtype.2" and returns "2", the group
        // index of the last drilldown. For an SWR key such as "/swr1/" there is no dot, and the
        // whole fragment "/swr1" is returned.
        String keyFragment = XPStringUtility.Substring(_currentKey, 0, lastSlash);

        // we should now be able to chop off the crumb
        int lastDot = keyFragment.lastIndexOf('.');
        return XPStringUtility.Substring(keyFragment, lastDot + 1);
    }

    /**
     * Returns an object that indicates whether a search page has been saved once.
     * Note, if SaveSearch returned true at least once, but the next call to
     * SaveSearch returned false, this call will return true
     *
     * @return boolean True if this search has been saved once, false otherwise
     */
    public boolean GetHasBeenSaved()
    {
        // there is a non-null string if this method has been saved -- false otherwise
        return (_savedSearchName != null);
    }

    /**
     * Returns true if the search is set to search subfolders of any specified
     * folder
     *
     * @returns boolean true if the search will search subfolders if any specified
     * folder(s), false otherwise
     */
    public boolean GetIncludeSubfolders()
    {
        checkInitialized();
        return XPConvert.ToBoolean(_request.GetSettingsAsObject(23));
    }

    /**
     * Given a rank in the current page of results, fetches a string that represents
     * the KWIC fields of the result
     *
     * @param rank The result number on the page.  Ranking starts at zero.
     * @return String The KWIC fields specified in the original search request
     */
    public String GetKWIC(int rank)
    {
        // make sure we are in the correct state
        checkInitialized();

        // fetch the KWIC fields .... simply return them to the caller ... these are not locale specific strings
        String kwic = _currentResponse.GetKWICFieldsAsString(rank, 2);
        if (null != kwic && kwic.length() > 0)
            return kwic;

        // Without KWIC text, the body (field 2) is shown instead, HTML-encoded. The KWIC string
        // itself is returned without encoding.
        String body = _currentResponse.GetFieldsAsString(rank, 2);
        kwic = XPHttpUtility.HtmlEncode(body);
        return kwic;
    }

    /**
     * Returns the language that should be used to narrow the scope of a search
     *
     * @return String The language code that should be used to limit
     * the results of this search. If this method returns a value of null,
     * then no language restrictions are known
     */
    public String GetLanguageRestriction()
    {
        // make sure we are in the correct state
        checkInitialized();

        // is there a language restriction?
        boolean wasRestricted = XPConvert.ToBoolean(_request.GetSettingsAsObject(2));
        // Setting 2 says whether a language restriction applies; only then is setting 1 read as
        // the language code.
        if (wasRestricted)
            return _request.GetSettingsAsString(1);

        return null;
    }

   /**
    * Fetches a string representation of the last group-by field
    *
     * @return String a String representation of the last group-by field used
     * in this grouping, or an empty string if the results are ungrouped
     */
    public String GetLastGroupByField()
    {
        String key = GetLastGroupByFieldForKey(_currentKey);
        return key;
    }

    /**
     * Sets the page mode in which this search operated.
     *
     * @param pageMode the page mode
     */
    public void SetPageMode(String pageMode)
    {
        _pageMode = pageMode;
    }

    /**
     * Gets the original page mode -- basic vs. advanced search mode
     *
     * @return String the page mode
     */
    public String GetPageMode()
    {
        return _pageMode;
    }

    /**
     * Returns the misspelling to the caller, allowing the caller to construct
     * an error message that includes the misspelled word or words
     *
     * @param misspellingIndex The index of the misspelled item.
     * @return String If this call works, it returns a string that represents
     * the misspelled token.
     */
    public String GetMisspelledToken(int misspellingIndex)
    {
        // make sure we are in the correct state
        checkInitialized();
        return _currentResponse.GetMisspelledToken(misspellingIndex);
    }

    /**
     * The total number of corrections
     * that the query engine proposed for a given misspelling in the user's
     * base query string.
     *
     * @param misspellingIndex The index of the misspelling in the user's query.
     * This parameter must be less than GetNumMisspelledTokens.
     * @return The number of corrections that the query engine
     * proposed for a given misspelling in the user's
     * base query string.
     */
    public int GetNumCorrections(int misspellingIndex)
    {
        // make sure we are in the correct state
        checkInitialized();

        return _currentResponse.GetNumCorrections(misspellingIndex);
    }

    /**
     * Returns the number of misspellings that were identified in the user's
     * query string in the current response
     */
    public int GetNumMisspelledTokens()
    {
        // make sure we are in the correct state
        checkInitialized();

        return _currentResponse.GetNumMisspelledTokens();
    }

    /**
     * Fetches the number of groups in this search
     *
     * @return int The number of result groups in this search. If there are
     * groups and there are documents that are not present in one of the result
     * groups, then the number returned will be one more larger than the actual
     * number of groups returned by the search. The last "extra" group will
     * contain the "all others" result for the search
     * @exception NotInitializedException This exception is thrown if this
     * object was never initialized
     */
    public int GetNumResultGroups()
    {
        // make sure we are in the correct state
        checkInitialized();

        // get the number of groups in the raw response
        int numGroups = _currentResponse.GetNumGroups();
        // The extra slot is added only when there are real groups and the not-in-any-group total
        // is neither "0" nor the estimated "~ 0". Example: 3 groups with "12" uncategorized give
        // 4. With no groups the count stays 0 even when results exist.
        if ((0 < numGroups) && (allOthersGroupExists()))
            numGroups += 1;

        return numGroups;
    }

    // see if all others group exists and has some entries in it
    private boolean allOthersGroupExists()
    {
        // The total is a string and may be an estimate with a "~ " prefix, so both spellings of
        // zero are compared.
        if( !((String)_currentResponse.GetTotalResultsNotInAnyGroup()).equals("0") &&
            !((String)_currentResponse.GetTotalResultsNotInAnyGroup()).equals("~ 0") )
            return true;
        return false;
    }

    /**
     * Returns a list of object types that should be used to narrow the scope of
     * a search
     *
     * @return int[] The IDs of the object types that should be used when
     * generating the request, or null if no object-type restrictions exist
     */
    public int[] GetObjectTypeRestrictions()
    {
        checkInitialized();
        return objectArrayToIntArray(_request.GetSettingsAsObject(17));
    }

    /**
     * Returns a hashtable that contains all arguments that should be passed to
     * the URL that maps to this page. Note, this call assumes that the caller
     * is interested in content found on the current page only, and that any
     * saved information on past pages should be ignored
     *
     * @return XPHashtable A hash table containing strings. The hash table has
     * a collection of controlID=args that can be used to reconstruct the
     * search state represented by this model
     */
    public XPHashtable GetReconstructionArgs()
    {
        return GetReconstructionArgs(true);
    }

    public XPHashtable GetReconstructionArgs(boolean wantPageContext)
    {
        return GetReconstructionArgs("r_", wantPageContext);
    }

    public XPHashtable GetReconstructionArgs(String prefix, boolean wantPageContext)
    {
        // instruct the internal method as to whether or not we can tweak the
        // settings from the perspective of leaving link-specific things out
        IXPCollection exclusions = null;
        if (!wantPageContext)
        {
            // Without page context, the settings SearchSettingCollection lists as page context are
            // left out.
            exclusions = SearchSettingCollection.GetPageContextSettings();
        }

        XPHashtable args = new XPHashtable();
        // Query arguments are included, and every key carries the prefix, "r_" by default.
        internalGetArgs(args, prefix, true, null, exclusions, true);
        return args;
    }

    /**
     * Fetches the abstract type of the result specified
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String The abstract type of the result
     */
    public String GetResultAbsType(int rank)
    {
        checkInitialized();
        return _currentResponse.GetResultAbsType(rank);
    }

    /**
     * Fetches the portal app of the result specified
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String The portal app of the source of the result
     */
    public String GetResultApp(int rank)
    {
        checkInitialized();
        return _currentResponse.GetResultApp(rank);
    }

    /**
     * checks if the result is a best bet
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return boolean Whether or not the result is a best bet
     */
    public boolean isResultBestBet(int rank)
    {
        checkInitialized();
        return _currentResponse.GetIsBestBet(rank);
    }

    /**
     * fetches a key that uniquely identifies the result
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String The best bet key to categorize the rank
     */
    public String GetResultBestBetKey(int rank)
    {
        checkInitialized();
        String app = this.GetResultApp(rank);
        if (app.equals(PORTAL_APP))
        {
            // Example: class 18 with object 205 gives the key "18.205".
            return this.GetResultClassID(rank) + "." + this.GetResultObjectID(rank);
        }
        else    // other applications use an internal field as their identifer
        {
            return _currentResponse.GetResultInternalField(rank, 4);
        }
    }

    /**
     * Fetches the class ID of the result specified
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return int The dictionary ID associated with the class ID or -1 in the case of non-portal objects
     */
    public int GetResultClassID(int rank)
    {
        checkInitialized();
        int classId = -1;
        try
        {
            // Field 56 holds a class ID only for portal objects. Any failure reading it yields -1,
            // which GetResultIcon uses to tell non-portal results apart.
            classId = _currentResponse.GetFieldsAsInt(rank, 56);
        }
        catch(Exception e)
        {
            classId = -1;
        }
        return classId;
    }

    /**
     * Fetches a HREF that can be used in an edit link.
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return HTMLAnchor A URL that can be passed directly to the browser
     */
    public HTMLAnchor GetResultEditLink(int rank, boolean allowPopup) throws SearchModelException
    {
        return GetResultClickthroughURL(rank, allowPopup, true);
    }

    /**
     * Fetches a HREF for a result in an object or result group.
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return HTMLAnchor A URL that can be passed directly to the browser
     */
    public HTMLAnchor GetResultClickthroughURL(int rank, boolean allowPopup)
    {
        return GetResultClickthroughURL(rank, allowPopup, false);
    }

    /**
     * Fetches a HREF for a result in an object or result group.
     *
     * @param editMode When true this method will return a URL to edit the result.
     * If possible
     * @param allowPopup True if a popup window can be opened up, false if the target
     * has to be Just Browsing
     * @param rank The result rank in a page (ranking starts at zero)
     * @return HTMLAnchor A URL that can be passed directly to the browser
     */
    public HTMLAnchor GetResultClickthroughURL(int rank, boolean allowPopup, boolean editMode)
    {
        return GetResultClickthroughURL(rank, allowPopup, editMode, null);
    }

    public HTMLAnchor GetResultClickthroughURL(int rank, boolean allowPopup, boolean editMode, String extraParams)
    {
        checkInitialized();

        // if this is a portal object, return an opener link
        String app = GetResultApp(rank);
        if (app.equals(PORTAL_APP))
        {
            int nClassID = GetResultClassID(rank);
            int nObjectID = GetResultObjectID(rank);
            String strObjectName = GetResultName(rank);
            HTMLAnchor a;
            // When popups are allowed, portlets (class 43) open through script in a 450x450 window
            // named from the class and object IDs, and the href is "#". Mode 1 is passed for edit,
            // 2 otherwise. All other portal objects get a plain opener URL.
            if (allowPopup && (nClassID == 43))
            {
                a = new HTMLAnchor("#");
                String strOptQSArgs = "&subspace=mySubspaceKey";
                if (extraParams != null)
                {
                    // extraParams is appended after the subspace argument, joined with "&".
                    strOptQSArgs += '&' + extraParams;
                }
                String strOnclick = PTOpenerLinks.GetJSOpenInNewWindow(
                    PTOpenerLinks.GetOpenerJSURLOpenObjID(nClassID, nObjectID, strOptQSArgs, editMode?1:2),
                    PTOpenerLinks.GetWindowName(nClassID + "_" + nObjectID),
                    "450", "450", false);

                a.SetOnClick(strOnclick);
            }
            else
            {
                String strOptQSArgs = null;
                if (extraParams != null)
                {
                    strOptQSArgs = '&' + extraParams;
                }
                a = new HTMLAnchor(PTOpenerLinks.GetOpenerURLOpenObjID(nClassID, nObjectID, strObjectName, editMode?1:2, m_asOwner, m_asOwner.GetName(), m_asOwner.GetSpaceID(), strOptQSArgs));
            }
            return a;
        }

        // if we get here, we know this is not a portal object. Get the URL and return
        // it to the caller using an HREF
        String url = _currentResponse.GetFieldsAsString(rank, 5);

        // see what kind of gateway we need to pre-pend to this object
        int gatewayObjectId = 0;
        // The gateway class defaults to portlet (43). It switches to web service (47) for collab
        // IDs stored as negative numbers and for content results tied to several portlets.
        int gatewayClassId = 43;
        String appPrefix = "";

        if (app.equals(COLLAB_APP))
        {
            gatewayObjectId = GetCollabPortletOrWebServiceID();
            appPrefix = GetCollabURLPrefix();
            // Example: a stored collab ID of -205 means web service 205.
            if (gatewayObjectId < 0)
            {
                gatewayClassId = 47;
                gatewayObjectId = -1 * gatewayObjectId;
            }
        }
        else
        {
            // With more than one portlet, the result is gatewayed through the web service ID in
            // field 14, or 0 if that is missing or unparseable. Otherwise the first portlet ID is
            // used. The catch below also covers the null that GetResultContentPortletIDs returns
            // when there are no IDs, giving 0.
            if (HasMultiplePortlets(rank))
            {
                // here, we'll just use this single ID to get to the Web Service
                String contentWSID = _currentResponse.GetResultInternalField(rank, 14);
                gatewayClassId = 47;
                if ((null != contentWSID) && (0 < contentWSID.length()))
                {
                    try
                    {
                        gatewayObjectId = XPConvert.ToInteger(contentWSID);
                    }
                    catch(Exception e)
                    {
                        gatewayObjectId = 0;
                    }
                }
            }
            else
            {
                int[] gatewayObjectIds = GetResultContentPortletIDs(rank);
                try
                {
                    gatewayObjectId = gatewayObjectIds[0];
                }
                catch(Exception e)
                {
                    gatewayObjectId = 0;
                }
            }
        }
        String gatewayPfx = GatewayHelpers.ConstructPrefPageLink(m_asOwner, gatewayObjectId, 0, 0, 0, gatewayClassId);

        if (extraParams != null)
        {
            // extraParams joins with "?" when the URL has no query yet, and with "&" otherwise.
            if (XPStringUtility.IndexOf(url, "?") == (-1))
            {
                url += "?" + extraParams;
            }
            else
            {
                url += "&" + extraParams;
            }
        }

        String strHref;
        // content URLs only have the base part made gateway friendly
        if(app.equals(CONTENT_APP))
        {
            int iGatewayBaseURLEndIndex = XPStringUtility.ToLowerCase(url).indexOf("://");
            iGatewayBaseURLEndIndex = XPStringUtility.ToLowerCase(url).indexOf("/", iGatewayBaseURLEndIndex + 3); //ignore the "://" substring

            String strGatewayBaseURL = "";
            String strGatewaySfx = "";

            if( -1 != iGatewayBaseURLEndIndex )
            {
                strGatewayBaseURL = url.substring(0, iGatewayBaseURLEndIndex);
                log.Debug("SearchResultModel::getResultClickthroughURL - strGatewayBaseURL = " + strGatewayBaseURL);

                strGatewaySfx = url.substring(iGatewayBaseURLEndIndex);
                log.Debug("SearchResultModel::getResultClickthroughURL - strGatewaySfx = " + strGatewaySfx);

                //gateway friendly the portion of the URL before the first '/' following "://"
                strGatewayBaseURL = GatewayHelpers.CreateGatewayFriendlyURL(appPrefix + strGatewayBaseURL);
            }

            strHref = gatewayPfx + strGatewayBaseURL + strGatewaySfx;
            log.Debug("SearchResultModel::getResultClickthroughURL - strHref = " + strHref);
        }
        else
            strHref = gatewayPfx + GatewayHelpers.CreateGatewayFriendlyURL(appPrefix + url);

        // wrap the gateway URL in an anchor
        return new HTMLAnchor(strHref);
    }

    // see if a result has multiple portlets associated with it
    private boolean HasMultiplePortlets(int rank)
    {
        String strMultiplePortletIDs = _currentResponse.GetResultInternalField(rank, 9);
        // Field 9 holds the portlet IDs, split by the tokenizer's default delimiters, the same
        // list GetResultContentPortletIDs parses. "12 15" counts as multiple; "12" does not.
        XPStringTokenizer st = new XPStringTokenizer(strMultiplePortletIDs);

            // if there's > token, there's more than one
        if (st.GetTokenCount() > 1)
        {
            return true;
        }

        // we either have 0, or 1 portlets, so return false that this isn't a group of portlet-wrapped results
        return false;
    }

    /**
     * Fetches the name of the collab project associated with a result. Check the
     * value against null to see if this is a collab result
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return The name of the collab project
     */
    public String GetResultCollabProjectName(int rank)
    {
        // make sure we are in the correct state
        checkInitialized();

        // get the name of the collab project
        String projName = _currentResponse.GetResultInternalField(rank, 13);
        if((null != projName) && (0 != projName.length()))
            return projName;
        return null;
    }

    /**
     * Fetches a URL that can be opened in a browser to access a collab project
     * associated with a result. Check the URL against null to see if this is a
     * collab result
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String the gatewayed URL, or null if there is no collab project
     */
    public String GetResultCollabProjectURL(int rank)
    {
        // make sure we are in the correct state
        checkInitialized();

        // skip results that are not collab apps
        String url = _currentResponse.GetResultInternalField(rank, 6);
        if((null != url) && (url.length() > 0))
        {
            int gatewayObjectId = GetCollabPortletOrWebServiceID();
            int gatewayClassId = 43;
            if (gatewayObjectId < 0)
            {
                gatewayClassId = 47;
                gatewayObjectId = -1 * gatewayObjectId;
            }
            String gatewayPfx = GatewayHelpers.ConstructPrefPageLink(m_asOwner, gatewayObjectId, 0, 0, 0, gatewayClassId);
            return gatewayPfx + GatewayHelpers.CreateGatewayFriendlyURL(GetCollabURLPrefix() + url);
        }

        return null;
    }

    /**
     * Fetches a portlet related internal field of a result
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @param fieldId The internal field requested. Only the fields 2, 3 and 12
     * are supported
     * @return String a string value corresponding to this ID
     */
    public String GetResultPortletField(int rank, int fieldId)
    {
        // make sure we are in the correct state
        checkInitialized();

        // ensure we are only accessing an approved list of fields
        boolean ok = (2 == fieldId) ||
                     (3 == fieldId) ||
                     (12 == fieldId);
        // Only fields 2, 3 and 12 are exposed; any other ID throws SearchModelException.
        if (!ok)
            throw new SearchModelException("SearchResultModel.GetResultPortletField does not support field " + fieldId);
        return _currentResponse.GetResultInternalField(rank, fieldId);
    }

     /**
      * Retrieves the user ID that published the last version of this content
      * object
      *
      * @param rank The result rank in a page (ranking starts at zero)
      * @return String a string value corresponding to a user ID
      */
    public String GetResultContentLastPubUser(int rank)
    {
        checkInitialized();
        return _currentResponse.GetResultInternalField(rank, 8);
    }

    /**
     * Fetches the IDs of the portlets that could be used to view this object
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return int[] The IDs of portlets that can be used to view this object,
     * or null if there are none
     */
    public int[] GetResultContentPortletIDs(int rank)
    {
        checkInitialized();

        // get the list of IDs we can parse
        String s = _currentResponse.GetResultInternalField(rank, 9);
        if((null != s) && (0 != s.length()))
        {
            XPArrayList al = new XPArrayList();

            // just parse as we go along
            XPStringTokenizer tok = new XPStringTokenizer(s);
            while(tok.HasMoreTokens())
            {
                // parse the string
                String oneID = tok.GetNextToken();
                int id = -1;
                // An ID that fails to parse is logged and skipped. Because -1 is the skip marker,
                // a literal -1 in the field is skipped too. Example: "12 x 15" gives [12, 15]. A
                // field with no parseable IDs gives null, not an empty array.
                try
                {
                    id = XPConvert.ToInteger(oneID);
                }
                catch(Exception e)
                {
                    log.Warn("Unable to parse Content Server portlet ID: " + oneID + ".  Please report this error to Lansadex.");
                    id = -1;
                }

                // we're ready, add it now
                if (-1 != id)
                    al.Add(new Integer(id));
            }

            // return to the caller or return null if there were no strings to return
            if(0 == al.GetSize())
                return null;

            // convert the arraylist to an integer array before returning
            int[] ids = new int[al.GetSize()];
            for(int j=0; j<al.GetSize(); j++)
                ids[j] = XPConvert.ToInteger(al.GetElement(j));
            return ids;
        }

        // no context portlets were detected --- this object can't be rendered
        return null;
    }

    /**
     * Returns the time created of a result
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return XPDateTime Date and Time the selected document was created.
     */
    public XPDateTime GetResultCreated(int rank)
    {
        checkInitialized();
        return ConvertSearchDateTimeToXPDateTime(_currentResponse.GetFieldsAsDouble(rank, 3));
    }

    /**
     * Retrieves the EOD field for a result
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @param propertyId The ID of the property
     * @return String The EOD value for a particular result
     */
    public String GetResultEODField(int rank, int propertyId)
    {
        checkInitialized();
        return _currentResponse.GetFieldsAsString(rank, propertyId);
    }

    /**
     * Retrieves the EOD field for a result as a native object
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @param propertyId The ID of the property
     * @return Object The EOD value for a particular result
     */
    public Object GetResultEODFieldAsObject(int rank, int propertyId)
    {
        checkInitialized();
        return _currentResponse.GetFieldsAsObject(rank, propertyId);
    }

    /**
     * Retrieves the folder ID of the parent folder in a document result that
     * contains the document.
     *
     * @return 0 if this result does not have a single parent folder or objectId
     * of the parent folder.
     */
    public int GetResultFolderID(int rank)
    {
        String parentIDField = _currentResponse.GetResultInternalField(rank, 1);
        // The field must be longer than two characters, and its first two characters are skipped
        // before the rest is parsed. After trimming, an inner space means several parents and
        // gives 0. A parse failure is rethrown as XPException rather than returning 0.
        if((null != parentIDField) && (parentIDField.length() > 2))
        {
            // a field containing a space does not name a single parent
            int firstSpace = parentIDField.trim().indexOf(' ');
            if (-1 != firstSpace)
                return 0;
            try
            {
                return XPConvert.ToInteger(parentIDField.substring(2));
            }
            catch(Exception e)
            {
                throw XPException.GetInstance(e);
            }
        }
        return 0;
    }

    /**
     * Allows the caller to temporarily set the results that this model presents.
     * This method is useful for a caller that needs to generate more results
     * than this activity space can hold temporarily
     */
    public void ExternalLightInitialization(IPTSearchResponse sr, AActivitySpace asSpace)
    {
        // Only _currentResponse and the owner are replaced, and _initialized is forced to true.
        // _request, _session, _currentKey and the caches stay as they were, so only accessors that
        // read the current response have matching data.
        _currentResponse = sr;
        _initialized = true;

        // keep a reference locally
        m_asOwner = asSpace;
    }

    /**
     * Fetches an icon for the a result.
     *
     * @param rank The result rank in a page (ranking starts at zero)
     */
    public Object GetResultIcon(int rank)
    {
        // make sure we are in the correct state
        checkInitialized();

        // start with a null icon. Just return that if we don't update it
        HTMLImg icon = null;

        // determine if this is a native object
        String altTag = null;
        int classId = GetResultClassID(rank);

        // if this is a native object, determine the correct resource ID to
        // get the icon and the correct message ID to get the title
        if (-1 != classId)
        {
            String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", m_asOwner);

            /* if we have a document, try to use the doc type icon */
            if (18 == classId)
            {
                // For documents (class 18), a document-type UUID selects a per-type image. When
                // the main application's PTDocTypesVarPack is present, it also supplies a
                // localized type name for the alt text.
                String uuid = GetResultTypeUUID(rank);
                if (null != uuid && 0 < uuid.length()) {
                    icon = LansadexHelpers.GetHTMLImage(uuid, true);
                    /* look up the localized doc type name in the document types varpack */
                    IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
                    if (null != application)
                    {
                        //get the varpack for document types
                        PTDocTypesVarPack docTypeVarPack = (PTDocTypesVarPack) application.GetVarPackManager().GetVariablePackage("PTDocTypesVarPack");
                        if (null!=docTypeVarPack)
                            altTag = docTypeVarPack.GetLocalizedName(uuid, strLangID);
                    }
                }
            }

            // if we don't have a doc type icon, just use one that indicates this is a Lansadex object
            if (null == icon) {
                // construct the construct from the object type ID. Do this by getting the
                // activity space and looking up the class type manager
                ClassTypeDescManager cdm = PTConfigHelper.GetPTClassTypeDescrManager();
                if (null != cdm)
                    icon = cdm.GetDefaultIconForClassType(classId, strLangID);
            }

            // set the title of the object on the icon
            if (null != icon)
            {
                // If no type name was found, the alt text falls back to the localized subtype.
                if (null == altTag || 0 == altTag.length()) {
                    String subType = this.GetResultSubType(rank);
                    altTag = localizeObjectTypeName(subType);
                }
                icon.SetAlt(altTag);
            }
        }
        else
        {
            // this a non-portal object -- get the indexed image URL,
            // prepend the image server base URL and set the image source to this compound URL
            String indexedURL = _currentResponse.GetFieldsAsString(rank, 53);

            // determine the image that should be used to set this object
            boolean isSecure = m_asOwner.GetIsSecuredSpace();
            // Non-portal icons are built from the image server root, chosen for secure or plain
            // spaces, plus the indexed path in field 53.
            ImgSvrURLHelper helper = (ImgSvrURLHelper) ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString()).GetCachingManager().GetEntry("ImageServerHelper");
            String imgSvrBaseURL = helper.GetRootURL(isSecure);

            // set the image and tooltip from the application name
            String altText = "";
            String app = GetResultApp(rank);
            if (app.equals(COLLAB_APP))
            {
                altText = _currentResponse.GetResultInternalField(rank, 7);
                if (altText == null)
                {
                    altText = m_asOwner.GetString(342, "ptmsgs_portalinfrastructure"); // Collab
                }
                else
                {
                    int altTextId = -1;
                    try
                    {
                        // Field 7 of a collab result holds a message ID in the collab object type
                        // bundle. A missing or non-numeric value falls back to the generic collab
                        // label.
                        altTextId = XPConvert.ToInteger(altText);
                    }
                    catch(Exception e)
                    {
                        altText = m_asOwner.GetString(342, "ptmsgs_portalinfrastructure"); // Collab
                        altTextId = -1;
                    }

                    if (altTextId != -1)
                    {
                        altText = m_asOwner.GetString(altTextId, "ptmsgs_collabserverobjecttypes");
                    }
                }
            }
            else if (app.equals(CONTENT_APP))
                altText = m_asOwner.GetString(343, "ptmsgs_portalinfrastructure"); // Content
            else if (app.equals(TEMPLATING_APP))
                altText = m_asOwner.GetString(320, "ptmsgs_portalinfrastructure"); // community

            if (null != indexedURL)
            {
                // the image icon is set directly from the indexed URL
                icon = new HTMLImg(imgSvrBaseURL + indexedURL, altText);
                // The src is already absolute from imgSvrBaseURL, so the display-options base URL
                // is turned off for this image.
                icon.SetUseDisplayOptionsBaseUrl(false);
            }
            else
            {
                // there is no image for this object. Set the object to look like a document
                ClassTypeDescManager cdm = PTConfigHelper.GetPTClassTypeDescrManager();
                if (null != cdm)
                {
                    String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage", m_asOwner);
                    // Without an indexed image, the result is drawn with the document class icon
                    // and the application alt text.
                    icon = cdm.GetDefaultIconForClassType(18, strLangID);
                    icon.SetAlt(altText);
                }
            }
        }

        return icon;
    }

    /**
     * Retrieves the time a result was last modified
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return XPDateTime Date and Time the selected document was last
     * modified.
     */
    public XPDateTime GetResultLastModified(int rank)
    {
        checkInitialized();
        return ConvertSearchDateTimeToXPDateTime(_currentResponse.GetFieldsAsDouble(rank, 4));
    }

    /**
     * Fetches the name of a result
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String The name of the result
     */
    public String GetResultName(int rank)
    {
        checkInitialized();
        return _currentResponse.GetFieldsAsString(rank, 1);
    }

    /* return the object ID of the object if this is a portal result, -1 otherwise */
    public int GetResultObjectID(int rank)
    {
        checkInitialized();
        int objectId = -1;
        try
        {
            objectId = _currentResponse.GetFieldsAsInt(rank, 51);
        }
        catch(Exception e)
        {
            objectId = -1; // just map this exception to return -1. The caller has no way of determining if an exception was thrown
        }
        return objectId;
    }

    /**
     * Fetches path name of a result. This string can be shown to the user
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String The path name of the the result
     */
    public String GetResultPath(int rank)
    {
        checkInitialized();
        return _currentResponse.GetResultPath(rank);
    }

    /* return the properties URL */
    public HTMLAnchor GetResultPropertiesURL(int rank, boolean allowPopup)
    {
        checkInitialized();

        // do not return object properties links for content objects
        String app = GetResultApp(rank);
        if (app.equals(CONTENT_APP) || app.equals(TEMPLATING_APP))
            return null;

        // if this is a portal object, return a properties link
        if (app.equals(PORTAL_APP))
        {
            HTMLAnchor a = null;
            int nClassID = GetResultClassID(rank);
            int nObjectID = GetResultObjectID(rank);
            if (allowPopup)
            {
                a = new HTMLAnchor("#");
                String strOptQSArgs = "&subspace=mySubspaceKey";
                String strOnclick = PTOpenerLinks.GetJSOpenInNewWindow(
                    PTOpenerLinks.GetOpenerJSURLOpenObjID(nClassID, nObjectID, strOptQSArgs, 3),
                    PTOpenerLinks.GetWindowName(nClassID + "_" + nObjectID),
                    "600", "450", true);
                // The appended "return false" keeps the "#" href from navigating after the 600x450
                // popup opens. Mode 3 is passed for the portal properties view.
                strOnclick += "; return false;";
                a.SetOnClick(strOnclick);
            }
            else
            {
                a = new HTMLAnchor(PTOpenerLinks.GetOpenerURLOpenObjID(GetResultClassID(rank), GetResultObjectID(rank), 3, m_asOwner));
            }
            return a;
        }

        // this is a collab result --- the properties URL may be missing
        String url = _currentResponse.GetResultInternalField(rank, 5);
        // Any result left at this point is collab. Field 5 holds its properties path, gatewayed
        // with the same portlet-or-web-service rule as clickthrough links.
        if((null == url) || (url.length() == 0))
            return null;

        // return the gatewayed link
        int gatewayObjectId = GetCollabPortletOrWebServiceID();
        int gatewayClassId = 43;
        if (gatewayObjectId < 0)
        {
            gatewayClassId = 47;
            gatewayObjectId = -1 * gatewayObjectId;
        }
        String gatewayPfx = GatewayHelpers.ConstructPrefPageLink(m_asOwner, gatewayObjectId, 0, 0, 0, gatewayClassId);
        HTMLAnchor collabProps;
        if (allowPopup)
        {
            collabProps = new HTMLAnchor("#");
            // The popup form passes the gatewayed URL, inside single quotes, to the page script
            // collabPopUp.
            collabProps.SetOnClick("collabPopUp('" + gatewayPfx + GatewayHelpers.CreateGatewayFriendlyURL(GetCollabURLPrefix() + url) + "'); return false;");
        }
        else
        {
            collabProps = new HTMLAnchor(gatewayPfx + GatewayHelpers.CreateGatewayFriendlyURL(GetCollabURLPrefix() + url));
        }
        return collabProps;
    }

    /**
     * Returns the rank of a search result.
     *
     * @param groupNum The result number of the group. If this is not a reference
     * to one of the result groups, then the result of this call is undefined.
     * @param resultNum The rank of the result in the group.
     * @return int The actual rank of the object in the document. This value is
     * used for calls that use "ranks" as parameters
     */
    public int GetResultRank(int groupNum, int resultNum)
    {
        // make sure we are in the correct state
        checkInitialized();

        // the "all others" group needs special treatment
        if (isAllOthersGroup(groupNum))
        {
            // Uncategorized results have their own rank list, indexed by resultNum within the
            // all-others group.
            return _currentResponse.GetRankForUncategorizedDoc(resultNum);
        }
        else
        {
            return _currentResponse.GetRank(groupNum, resultNum);
        }
    }

    /**
     * Fetches the size of a result document
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return int The size of the result
     */
    public int GetResultSize(int rank)
    {
        checkInitialized();
        return _currentResponse.GetResultSize(rank);
    }

    /**
     * Fetches the subtype of a result. This is a sub-classification of an abstract
     * object type, not a class type (i.e. it could be a word document)
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String the subtype of a result
     */
    public String GetResultSubType(int rank)
    {
        checkInitialized();
        return _currentResponse.GetResultSubType(rank);
    }

    /**
     * Given a subtype, returns the correct style class to use for the subtype.
     * Note that this disambiguates between collab and portal object types. A null
     * or empty subtype will return the DOC_TEXT style class
     *
     * @param subType The sub type being queried
     */
    public String GetResultStyleClass(String subType)
    {
        // if no subtype is supplied, just return the generic style class
        String styleClass = "ali-kd-doc-text";
        if((null == subType) || (0 == subType.length()))
                return styleClass;

        // if this is a collab object, return the generic style class
        if (subType.length() <= 2)
        {
            int collabTypeId = 0;
            try
            {
                // Subtypes of one or two characters that parse to a non-zero number are collab
                // type IDs and get the generic class. "0" and non-numeric short values fall
                // through to the "PT" check.
                collabTypeId = XPConvert.ToInteger(subType);
            }
            catch(Exception e)
            {
                collabTypeId = 0;
            }
            if (0 != collabTypeId)
                return styleClass;
        }

        // if this is not a portal object, it does not have a style class
        if (!subType.startsWith("PT"))
            return styleClass;

        // we don't really support styles for objects, just folders
        if (subType.equals("PTFOLDER"))
            styleClass = "ali-search-folder";
        // Only folder and admin folder subtypes get "ali-search-folder"; every other input returns
        // "ali-kd-doc-text".
        if (subType.equals("PTADMINFOLDER"))
            styleClass = "ali-search-folder";

        return styleClass;
    }

    /**
     * Fetches the specified result's UUID
     *
     * @param rank The result rank in a page (ranking starts at zero)
     * @return String The UUID of the specified result
     */
    public String GetResultTypeUUID(int rank)
    {
        checkInitialized();
        return _currentResponse.GetFieldsAsString(rank, 7);
    }

    /**
     * Returns the number of results returned in a group
     *
     * @param groupIdx The result group number in the current page of results.
     * @return int The number of results in the group that were actually fetched
     * and returned
     */
    public int GetReturnedResultsInGroup(int groupIdx)
    {
        // make sure we are in the correct state
        checkInitialized();
        if(isAllOthersGroup(groupIdx))
            return _currentResponse.GetReturnedResultsNotInAnyGroup();
        return _currentResponse.GetReturnedResultsInGroup(groupIdx);
    }

    /**
     * Changes the error code that will be returned on an error. This is done so that
     * the user can distinguish between a model error and an error invoked live
     */
    public void SetSavedSearchErrorCode(int code)
    {
        _savedSearchErrorCode = code;
    }

    /**
     * On failure, this method may be used to return the actual error returned
     * by the save call
     *
     * @return int The error returned by the original save actions
     */
    public int GetSavedSearchErrorCode()
    {
        return _savedSearchErrorCode;
    }

    /**
     * Changes the search's Saved Search name used for a back-crumb
     *
     * @param name the new value of the saved search breadcrumb for this page
     */
    public void SetSavedSearchName(String name)
    {
        _savedSearchName = name;
    }

    /**
     * Returns the Saved Search name used for a back-crumb
     */
    public String GetSavedSearchName()
    {
        return _savedSearchName;
    }

    /**
     * Use a single method to help the caller regenerate a search from the original
     * settings collection.
     *
     * @param includeOptional True to get the optional conditions in the resulting
     * collection, false to ignore the optional settings
     * @return XPHashtable the control arguments that regenerate the search
     */
    public XPHashtable GetSearchAgainArgs(boolean includeOptional)
    {
        // the page context settings are always excluded, and so are the
        // optional settings
        IXPList exclusions = SearchSettingCollection.GetPageContextSettings();

        // however we need another collection that holds all optional settings
        IXPList optional = new XPArrayList();
        if(null != _removableSettings)
        {
            // Each optional setting ID goes into both lists. It is excluded from the required
            // "in_hi_req_" group and, when includeOptional is set, emitted only in the
            // "in_hi_opt_a_" group, with "in_se_sel_" selecting option "a", so no setting appears
            // twice.
            IXPEnumerator optionalIDs = _removableSettings.GetSettingIDs();
            while(optionalIDs.MoveNext())
            {
                // we have a new value to be added to the settings string
                Object id = optionalIDs.GetCurrent();
                optional.Add(id);
                exclusions.Add(id);
            }
        }

        // ok, go generate all of the settings
        XPHashtable args = new XPHashtable();
        // Query arguments are left out here; only request settings are produced.
        internalGetArgs(args, "in_hi_req_", true, null, exclusions, false);

        // generate a new option group with the optional stuff, if any exists
        if(includeOptional && (0 < optional.GetSize()))
        {
            // this is a good place to put the result of the disambiguation page
            final String FAKE_OPTION = "a";

            // add that optional settings to our list of generated settings
            internalGetArgs(args, "in_hi_opt_" + FAKE_OPTION + "_", true, optional, null, false);

            // take care of the select list
            args.PutElement("in_se_sel_", new String[] { FAKE_OPTION });
        }

        // return the dictionary
        return args;
    }

    /**
     * Fetches the search string that resulted in this search
     */
    public String GetSearchString()
    {
        // make sure we are in the correct state
        checkInitialized();
        return _initialSearchString;
    }

    /**
     * Fetches the value of a spelling correction
     *
     * @param misspellingIndex The index of the misspelled item.
     * @param correctionIndex The index of the correction item
     * @return String If this call works, it returns a string that represents
     * the corrected token
     */
    public String GetSpellingCorrection(int misspellingIndex, int correctionIndex)
    {
        // make sure we are in the correct state
        checkInitialized();
        return _currentResponse.GetCorrectedToken(misspellingIndex, correctionIndex);
    }

    /**
     * Fetches the total number of entries in a group. An estimated count is given
     * when the search server can not determine the exact number of documents
     * in the collection. If this is the case, then the number returned has a
     * "~" character in front of it.
     *
     * @param groupIdx The result group number in the current page of results.
     * @return string Returns the total number of hits for the document
     */
    public String GetTotalResultsInGroup(int groupIdx)
    {
        // make sure we are in the correct state
        checkInitialized();
        if(isAllOthersGroup(groupIdx))
        {
            // the all-others count is taken from the raw search response
            return (String) _currentResponse.GetTotalResultsNotInAnyGroup();
        }
        return _currentResponse.GetTotalResultsInGroup(groupIdx);
    }

    /**
     * Does some clean up
     */
    public void CleanupTempData()
    {
        // there is no temporary data to clean up
    }

    /**
     * Cleans up when the user session is ended.
     */
    public void CleanupAllData()
    {
        // Passing false keeps the current _request; cached responses are cleared and the model
        // reports itself not initialized.
        this.reinit(false);
    }

    /**
     * Creates a new model. The model elements are not initialized. A call to
     * the Init method must be made before any of the public methods in this
     * model can be invoked
     */
    public Object Create()
    {
        // The new instance has no owner or session until Init is called.
        return new SearchResultModel();
    }

    /**
     * Drills down into a category of the current page and searches within it.
     *
     * @param keyOnPage the key of the page on which the category appears
     * @param groupByField Explicit name of the group-by field of that page
     * @param category the index of the group to drill into
     */
    public void Drilldown(String keyOnPage, String groupByField, int category) throws SearchExecutionException
    {
        // get to the correct state
        restoreState(keyOnPage);

        // verify a valid group by field -- throw an exception on errors
        if ((null == groupByField) || (0 == groupByField.length()) || (!keyOnPage.endsWith(groupByField)))
        {
            // A category index only has meaning on the grouped page it came from. So the key must
            // be that exact grouped key, not its uncategorized base, and must end with the
            // group-by field passed in. "/subtype" with "subtype" passes; "/subtype" with
            // "ancestors" throws.
            throw new InvalidStateException(keyOnPage + " groupByField="  + groupByField);
        }

        // modify the request and ensure it at initial values
        SetFirstPageAndPageSize();
        // The drilled page is grouped by the same field and sorted by relevance (0), starting at
        // the first item with the cached page size.
        _request.SetSettings(50, groupByField);
        _request.SetSettings(35, new Integer(0));

        // create the query for the selected group
        IPTSearchQuery query;
        // isAllOthersGroup reads _currentResponse, which restoreState has just switched to the
        // response of keyOnPage, so restoreState must come first. The index equal to
        // GetNumGroups() selects the all-others query instead of a group query.
        boolean isAllOthers = isAllOthersGroup(category);
        if (isAllOthers)
            query = _currentResponse.GetQueryForAllOthers();
        else
            query = _currentResponse.GetQueryForGroup(category);

        // get the name of the current back-crumb and append to the last index of the key
        String breadcrumb;
        if (isAllOthers)
            breadcrumb = m_asOwner.GetString(520, "ptmsgs_portalinfrastructure"); // All others
        else
            breadcrumb = localizeObjectTypeName(_currentResponse.GetGroupLabel(category));
        // Example: _currentKey "/subtype" and category 2 give "/subtype.2/subtype". The all-others
        // index gives the same shape, using that index number.
        String newKey = _currentKey + "." + category + CACHE_KEY_SEPARATOR_STR + groupByField;

        // perform the low-level logic required to get this to work
        doSearch(query, breadcrumb, newKey);
    }

    /**
     * @return SearchExecutionError The error of the last search, or null
     */
    public SearchExecutionError GetError()
    {
        return _error;
    }

    /**
     * Fetches the position of the first item on this page
     *
     * @return int The one-based position, among all results found, of the
     * first result on this page
     */
    public int GetFirstDisplayableItem()
    {
        checkInitialized();
        // Example: 40 results skipped gives a first item of 41.
        return 1 + _currentResponse.GetSkipped();
    }

    /**
     * Fetches the maximum number of items that can be displayed on a page
     *
     * @return int The maximum number of items that could be displayed on a page
     */
    public int GetItemsPerPage()
    {
        checkInitialized();
        return _pageSize;
    }

    /**
     * Fetches the name of the MVC class represented by this object
     */
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    /**
     * Number of items that can be displayed on the current page. This is usually
     * the value used to generate the pagination controls. Note that this may
     * take on the value of 0
     *
     * @return int The number of items that can be displayed on the current page
     */
    public int GetNumDisplayableItems()
    {
        checkInitialized();
        return _currentResponse.GetResultsReturned();
    }

    /**
     * Mechanism for retrieving the optional search settings set passed in to
     * the Search() call.
     *
     * @return SearchSettingCollection The collection of optional settings
     * provided by the caller
     */
    public SearchSettingCollection GetRemovableSettings()
    {
        return _removableSettings;
    }

    /**
     * Returns the string representation of the sort order
     *
     * @return String The sort order setting of the search request
     */
    public String GetSortOrder()
    {
        // make sure we are in the correct state
        checkInitialized();

        // return the sort order as a string
        int orderByProperty = 0;
        try
        {
            orderByProperty = _request.GetSettingsAsInt(35);
        }
        catch(Exception e)
        {
            rethrowCOMModelException(e);
        }
        // Returns the raw setting as text, such as "-4" for SORTORDER_MODIFIED_DESC. A failure
        // reading it becomes a SearchModelException.
        return XPConvert.ToString(orderByProperty);
    }

    /**
     * Returns the total number of matches
     *
     * @return int The total number of search results
     */
    public int GetTotalItems()
    {
        // make sure we are in the correct state
        checkInitialized();
        return _currentResponse.GetTotalMatches();
    }

    /**
     * @return SearchExecutionWarning If this model detected a condition in
     * its search, this document will have a warning. If this value is null,
     * then no warning has been issued
     */
    public SearchExecutionWarning GetWarning()
    {
        return _warning;
    }

    /**
     * Reruns the search of the page with the current settings
     *
     * @param keyOnPage indicates the key on the page, used for for switching
     * between layouts
     */
    public void RefreshResults(String keyOnPage)
    {
        // A key ending in "/" is an ungrouped page and is re-run through GoToPage with its current
        // sort, start and size. Setting 10 is zero-based, hence the 1 + to give GoToPage its
        // one-based first; for example, a stored start of 40 with size 20 re-runs as first 41. A
        // grouped key is instead regrouped from its uncategorized parent, which resets paging and
        // sort; on that branch SearchExecutionException reaches the caller instead of being
        // stored.
        if (keyOnPage.endsWith(CACHE_KEY_SEPARATOR_STR))
        {
            // if we wanted to be complicated, we could derive the exact offset based on the current strutc
            int sortOrder = _request.GetSettingsAsInt(35);
            GoToPage(XPConvert.ToString(sortOrder), 1 + _request.GetSettingsAsInt(10), _request.GetSettingsAsInt(11), keyOnPage);
        }
        else
        {
            String lastGroupBy = GetLastGroupByFieldForKey(keyOnPage);
            restoreState(lastUncategorizedKey(keyOnPage));
            Reorganize(_currentKey, lastGroupBy);
        }
    }

    /**
     * Indicates if an MVC search resulted in objects of a specified classID being
     * displayed. This method interrogates the current page in the cached result.
     * Note if this search has not yet been performed, then this method will always
     * return a false status
     *
     * @param classID The classID of the object
     * @return boolean True if one or more objects of the specified type came up
     * on the current page in the cached result. False otherwise.
     */
    public boolean GetHasDisplayedObjects(int classID)
    {
        // Returns false instead of throwing before the first search.
        if (!_initialized)
            return false;

        // go through the docs on this page looking for a matching class ID
        int num = GetNumDisplayableItems();
        for(int rank=0; rank<num; rank++)
        {
            try
            {
                // A failure on one rank is logged and the scan moves on to the next.
                if (GetResultClassID(rank) != classID)
                    continue;
                // we seem to be headed in the right direction, so return
                return true;
            }
            catch(Exception e)
            {
                // the check for num-displayable items should already be done.
                // throwing another excetion would be bad, because any caller
                // would get confused about why the array was indexing out of
                // bounds
                log.Error(e, "In GetHasDisplayedObjects: Invalid Rank? = " + rank + " PageSize=" + num);
            }
        }

        // found no entires --- are you absolutely sure?
        return false;
    }

    /**
     * Changes the sort order of the currently selected search and reruns it.
     * Errors and warnings are stored on the model
     *
     * @param sortOrder A string identifier specifying the new sort order. See
     * GetSortOrder() for information on how this field should be constructed
     * @param additionalInfo the key on the page
     */
    public void ChangeSortOrder(String sortOrder, Object additionalInfo)
    {
        // ensure the correct state
        String keyOnPage = (String) additionalInfo;
        try
        {
            // Sorting applies to the uncategorized page: a grouped key such as "/subtype" is
            // sorted as "/", and restoreState clears the group-by to match.
            restoreState(lastUncategorizedKey(keyOnPage));
            if (null == sortOrder)
                throw new InvalidArgumentException("sortOrder", "null");
            int orderByProp = 0;
            try
            {
                orderByProp = XPConvert.ToInteger(sortOrder);
            }
            catch(Exception e)
            {
                throw new InvalidArgumentException("sortOrder", sortOrder);
            }

            // try to change the settings on the object
            try
            {
                _request.SetSettings(35, new Integer(orderByProp));
            }
            catch(Exception e)
            {
                SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
            }

            // rerun the search of the current page
            doSearch(null, null, null);
        }
        catch(SearchExecutionWarning e)
        {
            // As in GoToPage, warnings and errors are stored and other SearchExecutionExceptions
            // are logged.
            SetWarning(e);
        }
        catch(SearchExecutionError e)
        {
            SetError(e);
        }
        catch(SearchExecutionException e)
        {
            log.Error(e, e.GetMessage());
        }
    }

    /**
     * Similar to the ChangeSortOrder method, this requires a new call to the
     * IPTSearchRequest object before the model will have any data on which to
     * operate
     *
     * @param sortOrder A string identifier specifying the new sort order. See
     * GetSortOrder() for information on how this field should be constructed
     * @param first The one-based position of the first result to show
     * @param pageSize The number of items to put on a page. Must be greater than 0
     * @param additionalInfo the key on the page, so that we know what page
     * we are handling
     */
    public void GoToPage(String sortOrder, int first, int pageSize, Object additionalInfo)
    {
        // ensure the correct state
        String keyOnPage = (String) additionalInfo;
        try
        {
            restoreState(lastUncategorizedKey(keyOnPage));
            // first is one-based and must be at least 1, pageSize must be positive, and sortOrder
            // must parse as an integer such as "-4". These checks run after restoreState, so an
            // invalid argument still leaves the model on the uncategorized page of the key.
            if (1 > first)
                throw new InvalidArgumentException("first", XPConvert.ToString(first));
            if (0 >= pageSize)
                throw new InvalidArgumentException("pageSize", XPConvert.ToString(pageSize));
            if (null == sortOrder)
                throw new InvalidArgumentException("sortOrder", "null");
            int orderByProp = 0;
            try
            {
                orderByProp = XPConvert.ToInteger(sortOrder);
            }
            catch(Exception e)
            {
                throw new InvalidArgumentException("sortOrder", sortOrder);
            }

            // try to change the settings on the object
            _pageSize = pageSize;
            try
            {
                // Example: first 41 with pageSize 20 stores start 40 and count 20. _pageSize was
                // updated before these calls, so it keeps the new size even if a setting call
                // fails.
                _request.SetSettings(10, new Integer(first - 1));
                _request.SetSettings(11, new Integer(pageSize));
                _request.SetSettings(35, new Integer(orderByProp));
                // reset the group-by field to an empty string
                _request.SetSettings(50, "");
            }
            catch(Exception e)
            {
                SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
            }

            // turn off any group-by settings and go back to the base level one. If the
            // user clicks the GroupBy option on the main page, then that page should
            // remember that the user was originally grouped by folder instead of object type
            doSearch(null, null, null);
        }
        catch(SearchExecutionWarning e)
        {
            // Warnings and errors are kept on the model for the page to show. Any other
            // SearchExecutionException is logged here, leaving the model on the restored page.
            SetWarning(e);
        }
        catch(SearchExecutionError e)
        {
            SetError(e);
        }
        catch(SearchExecutionException e)
        {
            log.Error(e, e.GetMessage());
        }
    }

    /**
     * Every model must be initialized with the activity space that contains this model
     *
     * @param parent Owner of this on-demand created object
     */
    public void Init(AActivitySpace parent)
    {
        // Must run before Search, because reinit(true) fetches the request from _session and the
        // property and name lookups use it.
        m_asOwner = parent;
        _session = (IPTSession) m_asOwner.GetUserSession();
    }

    /**
     * Indicates if this model holds a search response
     *
     * @return boolean True if this object has the cached data that was returned
     * from the user's operation of searching. False otherwise
     */
    public boolean IsInitialized()
    {
        return _initialized;
    }

    /**
     * Changes the group-by field of the results and resets the sort order to
     * relevance. The search is then rerun
     *
     * @param groupByField Explicit name of the filter that indicates how to group
     * the results. The string is in the format required by the request object
     * and is provided to avoid an external cross-reference
     */
    public void Reorganize(String keyOnPage, String groupByField) throws SearchExecutionException
    {
        // ensure we are on the right page and set the sort order. If this is a drilldown
        // page on which the user initiated this action, then we must go to the base
        // page on grouping so that we use the correct query
        restoreState(lastUncategorizedKey(keyOnPage));
        try
        {
            _request.SetSettings(50, groupByField);
            _request.SetSettings(35, new Integer(0));  // always change the sort order
        }
        catch(Exception e)
        {
            SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
        }

        // complete set up and do the search
        SetFirstPageAndPageSize();
        // _currentKey is uncategorized after restoreState, so appending the field gives, for
        // example, "/subtype.2/" + "ancestors" = "/subtype.2/ancestors". No additional query is
        // passed, so only the cached ancestor queries run, regrouped.
        String newKey = _currentKey + groupByField;
        doSearch(null, null, newKey);
    }

    /**
     * Restores the page of a breadcrumb and reruns its search with a relevance
     * sort order and the group-by field of that page.
     *
     * @param keyOfPageWhereLinkAppears the key of the page on which the user
     * clicked the breadcrumb link. It is not used.
     *
     * @param keyToRestore used to reestablish the correct state
     */
    public void RestoreFromBreadcrumb(String keyOfPageWhereLinkAppears, String keyToRestore) throws SearchExecutionException
    {
        // Restores the exact key, grouped or not. The sort goes back to relevance, and the search
        // is re-run under the unchanged key.
        restoreState(keyToRestore);

        // clear up the error and warning classes
        _error = null;
        _warning = null;

        // modify the request
        try
        {
            _request.SetSettings(35, new Integer(0));
            String groupby = GetLastGroupByFieldForKey(_currentKey);
            _request.SetSettings(50, groupby);
        }
        catch(Exception e)
        {
            SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
        }

        doSearch(null, null, null);
  }

    /**
     * Runs a new search and resets the cached state of this model.
     *
     * If this method is successful, then the _initialized member variable is
     * guaranteed to be true
     *
     * @param searchString The search string that the user supplied for the query
     * @param basicFields For a basic search, the fields to search. For an
     * advanced search this parameter is not used
     * @param advancedFilter For advanced searches, the filter that should
     * be used query the search index. For basic searches this parameter is null
     * @param settings The search settings to apply to the request
     */
    public void Search(    String searchString, String basicFields,
                        IPTFilter advancedFilter, SearchSettingCollection settings) throws SearchExecutionException
    {
        Search(searchString, basicFields, advancedFilter, settings, null);
    }

    /**
     * Same as the other Search() method, except that optional search settings
     * are supported.
     *
     * @param searchString The search string that the user supplied for the query
     * @param basicFields For a basic search, the fields to search. For an
     * advanced search this parameter is not used
     * @param advancedFilter For advanced searches, the filter that should
     * be used query the search index. For basic searches this parameter is null
     * @param settings The search settings to apply to the request
     * @param removableSettings If not null, contains the search settings to be
     * considered optional
     */
    public void Search(    String searchString, String basicFields, IPTFilter advancedFilter,
                            SearchSettingCollection settings, SearchSettingCollection removableSettings) throws SearchExecutionException
    {
        // just follow this call up with a reset call for this activity space
        reinit(true);

        // make sure the caller sent us valid data
        if (null == searchString && null == advancedFilter)
            throw new EmptyQueryException(m_asOwner);

        // modify a copy of the request
        if (null != searchString)
        {
            _initialSearchString = searchString;
        }
        else
        {
            // take the search string from the filter being passed in
            _initialSearchString = advancedFilter.GetSearchString();
            // An empty filter search string becomes null so that the property-filter check below
            // decides whether the query is empty.
            if (null != _initialSearchString && 0 == _initialSearchString.length())
                _initialSearchString = null;

            // we must have either the search query or some valid property filter statements
            // to be guaranteed some results. Note the advanced filter may not be null, but
            // the property filter items may be null, resulting in an invalid search
            // as it covers the whole corpus
            if (null == _initialSearchString)
            {
                IPTPropertyFilterItem propFilter = advancedFilter.GetPropertyFilter();
                if (null == propFilter)
                    throw new EmptyQueryException(m_asOwner);
                // A filter with neither text nor at least one clause would cover the whole index,
                // so it is rejected. The property filter must be a clause list for this cast.
                if (0 == ((IPTPropertyFilterClauses) propFilter).GetCount())
                    throw new EmptyQueryException(m_asOwner);
            }
            // _advancedFilter is set only on this branch; the GetAS* accessors and internalGetArgs
            // read it.
            _advancedFilter = advancedFilter;
        }

        // set the optional conditions
        _removableSettings = removableSettings;

        // just in case an exception gets thrown, set the query to null here
        IPTSearchQuery query = null;
        try
        {
            // increment the search counter before the call to the search engine
            PerfCounters.INSTANCE.IncrementCounter(15);

            // copy the saved settings into the request object
            settings.updateRequest(_request);

            // generate the query for this level
            if (null != advancedFilter)
            {
                // An advanced search fixes the SWR fields to "cardsearch", so a later search
                // within its results runs as a basic query on those fields.
                query = _request.CreateAdvancedQuery(advancedFilter);
                _isAdvancedSearch = true;
                _swrFields = "cardsearch";
            }
            else
            {
                query = _request.CreateBasicQuery(searchString, basicFields);
                _swrFields = basicFields;
            }

            // cache the initial values for the page size and the group by field and best bets
            _pageSize = _request.GetSettingsAsInt(11);
            _initialGroupBy = _request.GetSettingsAsString(50);
            // Page size and group-by are read back after settings.updateRequest has applied the
            // caller's settings. An empty group-by is kept as null, which leaves the initial key a
            // bare "/".
            if (null != _initialGroupBy && 0 == _initialGroupBy.length())
                _initialGroupBy = null;
            // Best bets are read once from the initial request; doSearch then decides per page
            // whether to request them.
            _initialBestBets = XPConvert.ToBoolean(_request.GetSettingsAsObject(32));
        }
        catch(Exception e)
        {
            SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
        }

        // start on the first page
        SetFirstPageAndPageSize();

        // the initial key is a slash followed by the initial group by field, if any
        String initialKey = CACHE_KEY_SEPARATOR_STR;
        // Page keys are "/"-separated. The root is "/" or "/<groupBy>". A drilldown adds
        // ".<index>/<groupBy>". An SWR replaces the tail after the last "/" with "swr<n>/". A
        // regroup appends a field to an uncategorized key ending in "/". Here, no group-by gives
        // "/" and group-by "subtype" gives "/subtype". _currentKey is still null, so doSearch
        // takes its initial path and stores the query under this key and under "/".
        if (null != _initialGroupBy)
            initialKey += _initialGroupBy;

        // do the work. This will set the exception error correctly if any are thrown
        doSearch(query, null, initialKey);
    }

    /**
     * Perform an SWR within a search, adding the query as another breadcrumb
     *
     * @param keyOnPage passed in the key on the page, so that we know what page
     * we are handling
     * @param additionalQuery the query to search for within the results
     */
    public void SearchWithinResults(String keyOnPage, String additionalQuery) throws SearchExecutionException
    {
        // make sure we are at the correct state
        restoreState(lastUncategorizedKey(keyOnPage));

        // search the same fields as the original search
        IPTSearchQuery query = null;
        try
        {
            // The additional text is searched in the same fields as the original search. The
            // search starts from the uncategorized page, at the first item, ungrouped and sorted
            // by relevance.
            query = _request.CreateBasicQuery(additionalQuery,  _swrFields);

            // start at the first page, ungrouped and sorted by relevance
            SetFirstPageAndPageSize();
            _request.SetSettings(50, "");
            _request.SetSettings(35, new Integer(0));
        }
        catch(Exception e)
        {
            SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
        }
        // bump the number so that each SWR gets its own key
        _swrCount++;

        // change the key so that we get an SWR breadcrumb
        int lastSlash = _currentKey.lastIndexOf('/');
        // Example: _currentKey "/subtype.2/" and the first SWR give "/subtype.2/swr1/". _swrCount
        // keeps rising across the SWRs of one search, so two SWRs from the same page get different
        // keys; reinit resets it to 0. The additional query text also serves as the breadcrumb
        // label.
        String newKey = _currentKey.substring(0, lastSlash+1) + "swr" + _swrCount + CACHE_KEY_SEPARATOR_CHAR;

        // call the internal method to handle details of setting the search query
        // and then we have to do our own backcrumbs
        doSearch(query, additionalQuery, newKey);
    }

    /**
      * Sets the error in this search
     *
     * @param e the new error
     */
    public void SetError(SearchExecutionError e)
    {
        _error = e;
    }

    /**
     * Sets the warning in this search
     *
     * @param e the new warning
     */
    public void SetWarning(SearchExecutionWarning e)
    {
        _warning = e;
    }

    /**
     * Determines if the current response contains misspelled words
     *
     * @return boolean True if misspellings were found, false otherwise
     */
    public boolean wasSpellCorrected()
    {
        // ensure the correct state
        checkInitialized();
        return 0 < GetNumMisspelledTokens();
    }
// protected methods

    /**
     * Runs the search and stores the results. Note that if the caller is drilling
     * down, the queries of all ancestor pages are passed along
     *
     * @param additionalQuery If a search page specific query (i.e. like a drill-
     * down) should be appended to the base query, specify it here. If null is
     * specified, only the cached queries are used
     * @param additionalBreadcrumb the breadcrumb label of the new page, or null
     * @param newKey the unique identifier for the key on which the user landed
     * when performing this request, or null to keep the current key
     */
    protected void doSearch(IPTSearchQuery additionalQuery, String additionalBreadcrumb, String newKey) throws SearchExecutionException
    {
        // clear up the error and warning classes
        _error = null;
        _warning = null;

        // just in case things go wrong, do the search call inside a _try/_catch block
        IPTSearchResponse resp = null;
        // Two paths run the search. With no current key, which happens only after reinit, the
        // single initial query goes through Search. Otherwise the cached queries of every ancestor
        // of the current key, plus any additional query, are re-run together through
        // FollowupSearch, so a drilldown or SWR narrows the whole chain. Example: from "/subtype",
        // drilling into group 2 sends the query cached at "/" and the group query, two queries in
        // all.
        if (null == _currentKey)
        {
            // basic search with an empty bread crumb -- perform a simple search. Disable best bets
            // for any grouped results
            if (_initialBestBets && (0 == _request.GetSettingsAsInt(35)) &&
                    ((null == _request.GetSettingsAsString(50)) ||
                    (0 == _request.GetSettingsAsString(50).length())))
            {
                // Best bets are turned on only when the original search asked for them, the sort
                // (setting 35) is relevance (0) and no group-by (setting 50) is set. Every other
                // page turns them off explicitly, because _request is reused across the pages of
                // one search and would otherwise keep the previous value of setting 32.
                _request.SetSettings(32, Boolean.TRUE);
            }
            else
            {
                _request.SetSettings(32, Boolean.FALSE);
            }
            try
            {
                resp = _request.Search(additionalQuery);
            }
            catch(Exception e)
            {
                SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
            }

            // we are not searching for a valid null value, and that value should not be returned
            if (null == resp)
                throw new SearchExecutionError("Received null pointer from IPTSearchRequest.Search");
        }
        else
        {
            // fetch the queries of all ancestor keys so that the follow-up
            // search can be performed in one shot
            String[] ancestorKeys = allAncestors(_currentKey);
            int numQueries = ancestorKeys.length;
            if (null != additionalQuery)
                numQueries++;

            // best bets are only returned for a single ungrouped query sorted by relevance
            if (_initialBestBets && (1 == numQueries) && (0 == _request.GetSettingsAsInt(35)) &&
                    ((null == _request.GetSettingsAsString(50)) ||
                    (0 == _request.GetSettingsAsString(50).length())))
            {
                // On follow-up searches best bets also need exactly one query: a root page with no
                // additional query. Any drilldown or SWR adds a second query and turns them off.
                _request.SetSettings(32, Boolean.TRUE);
            }
            else
            {
                _request.SetSettings(32, Boolean.FALSE);
            }

            // Queries are ordered root first. The additional query, when present, always takes the
            // last slot.
            Object[] queryArray = new Object[numQueries];
            // Ancestor queries are looked up under the uncategorized keys that allAncestors
            // builds, all ending in "/". Further down, each query is stored under both its full
            // key and that base key, which is what lets these lookups find it.
            for (int j=0; j<ancestorKeys.length; j++)
                queryArray[j] = _queryCache.GetElement(ancestorKeys[j]);
            if (null != additionalQuery)
                queryArray[queryArray.length-1] = additionalQuery;

            // if the search is currently grouped by type and if the user is currently in a Lansadex
            // Collaboration category, then we don't want the searched restricted to only objects of
            // that type the user is in.  So if the last grouping was by type and the user's most recent
            // drilldown was into a Collab type, then we set the group by setting to collab, perform the
            // search, and then set the group by setting back to object type.
            boolean needToRestoreGroupByObjectType = false;
            String currGroupBy = _request.GetSettingsAsString(50);
            // The check uses newKey, the key the user is landing on, not _currentKey. Example: for
            // "/subtype.3/subtype", where group 3 of the response cached at "/subtype" is labelled
            // PTCOLLAB, the group-by becomes "collab_type" for this one call only.
            if ( ( currGroupBy != null ) && ( currGroupBy.equals(GROUPBY_OBJECTTYPE)) && ( firstDrilldownIsIntoCollabCategory(newKey)) )
            {
                _request.SetSettings(50, "collab_type");
                needToRestoreGroupByObjectType = true;
            }
            try
            {
                resp = _request.FollowupSearch(queryArray);
            }
            catch(Exception e)
            {
                SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
            }

            // set the group by field back to object type (if necessary)
            if (needToRestoreGroupByObjectType)
            {
                // Put back after the search call returns, so the next search built from _request
                // groups by object type again.
                _request.SetSettings(50, GROUPBY_OBJECTTYPE);
            }

            // check for a null
            if (null == resp)
                throw new SearchExecutionError("Received null pointer from IPTSearchRequest.FollowupSearch ( submitted " + queryArray.length + " queries)");
        }

        // reset setting 38 to an empty string for the next call
        _request.SetSettings(38, "");

        // add a key, query and breadcrumb to our currently cached keys
        if (null != newKey)
        {
            // the base of the key is everything up to and including the last '/'
            int lastSlash = newKey.lastIndexOf('/');
            // Example: newKey "/subtype.2/subtype" gives the base "/subtype.2/", while newKey
            // "/swr1/" is its own base. The query and crumb are also stored under the base, only
            // if that slot is still empty, so allAncestors and GetBreadcrumbLabel, which build
            // only base keys, can find them. The first page to reach a base keeps it; later
            // regroupings of the same base do not overwrite it.
            String baseOfNewKey = newKey.substring(0, lastSlash+1);
            if (null != additionalQuery)
            {
                // store the query in the query cache
                _queryCache.PutElement(newKey, additionalQuery);
                if (!newKey.equals(baseOfNewKey) && !_queryCache.ContainsKey(baseOfNewKey))
                    _queryCache.PutElement(baseOfNewKey, additionalQuery);
            }

            if (null != additionalBreadcrumb)
            {
                _crumbCache.PutElement(newKey, additionalBreadcrumb);
                if (!newKey.equals(baseOfNewKey) && !_crumbCache.ContainsKey(baseOfNewKey))
                    _crumbCache.PutElement(baseOfNewKey, additionalBreadcrumb);
            }

            // store the response in the response cache
            _responseCache.PutElement(newKey, resp);
            // With a null newKey neither _currentKey nor the response cached under it changes.
            // Sort, paging and filter changes pass null, so only _currentResponse below is
            // replaced.
            _currentKey = newKey;
        }

        // _currentResponse is replaced on every successful call, whether or not a key was stored.
        // _initialized is set only at the very end, so an exception anywhere above leaves it as it
        // was: false after the reset in Search, still true when re-searching an existing model.
        _currentResponse = resp;

        // see if the response carries a warning --- if so, assign it to the
        // _warning object so it can be returned to the caller
        int warning = _currentResponse.GetWarning();
        // Codes 1, 2 and 3 become timeout, wildcard-expansion and partial-query warnings, and any
        // other non-zero code leaves _warning null. The warning is stored rather than thrown, so
        // the results of this response stay usable.
        if (0 != warning)
        {
            switch(warning)
            {
                case 1:
                    _warning = new QueryTimeoutWarning(m_asOwner);
                break;
                case 2:
                    _warning = new WildcardExpansionWarning(m_asOwner);
                break;
                case 3:
                    _warning = new PartialQueryWarning(m_asOwner);
                break;
                default:
                break;
            }
        }

        // and when all else fails -- cache the initialized flag
        _initialized = true;
    }

    /**
     * This method should be used in place of any language-based method to get
     * the string representation of a type based on a value passed in at the
     * COM layer
     *
     * @param objType The type name
     */
    protected String localizeObjectTypeName(String objType)
    {
        if (null == objType || 0 == objType.length())
            return objType;

        // if this is a collab object, return the collab type name
        if (objType.length() <= 2)
        {
            int collabTypeId = 0;
            try
            {
                // Same collab rule as GetResultStyleClass: a one- or two-character non-zero number
                // is looked up as that message ID in the collab object type bundle.
                collabTypeId = XPConvert.ToInteger(objType);
            }
            catch(Exception e)
            {
                collabTypeId = 0;
            }
            if (0 != collabTypeId)
                return m_asOwner.GetString(collabTypeId, "ptmsgs_collabserverobjecttypes");
        }

        // if we did not end up with a Lansadex type, return the same type as the one passed in
        if (!objType.startsWith("PT"))
            return objType;

        // map the Lansadex type names to localized strings
        if (objType.equals("PTUSER"))
            return m_asOwner.GetString(298, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTGROUP"))
            return m_asOwner.GetString(299, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTAUTHSOURCE"))
            return m_asOwner.GetString(300, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTPROFILESOURCE"))
            return m_asOwner.GetString(301, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTFOLDER"))
            return m_asOwner.GetString(297, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTCARD"))
            return m_asOwner.GetString(296, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTADMINFOLDER"))
            return m_asOwner.GetString(302, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTFILTER"))
            return m_asOwner.GetString(303, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTSAVEDSEARCH"))
            return m_asOwner.GetString(304, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTDATASOURCE"))
            return m_asOwner.GetString(305, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTCARDPROPERTY"))
            return m_asOwner.GetString(306, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTDOCUMENTTYPE"))
            return m_asOwner.GetString(307, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTCRAWLER"))
            return m_asOwner.GetString(308, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTGADGET"))
            return m_asOwner.GetString(309, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTINVITATION"))
            return m_asOwner.GetString(310, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTFEDPORTAL"))
            return m_asOwner.GetString(470, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTGADGETSERVER"))
            return m_asOwner.GetString(312, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTCOMMTEMPLATE"))
            return m_asOwner.GetString(313, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTGADGETBUNDLE"))
            return m_asOwner.GetString(314, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTPAGETEMPLATE"))
            return m_asOwner.GetString(315, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTWEBSERVICE"))
            return m_asOwner.GetString(316, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTEXTOPERATION"))
            return m_asOwner.GetString(317, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTGADGETTEMPLATE"))
            return m_asOwner.GetString(318, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTJOB"))
            return m_asOwner.GetString(319, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTCOMMUNITY"))
            return m_asOwner.GetString(320, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTPAGE"))
            return m_asOwner.GetString(505, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTSITEMAP"))
            return m_asOwner.GetString(321, "ptmsgs_portalinfrastructure");
        // PTSUBPORTAL shares its text with class 8 in getDisplayableNameForType, and GetGroupIcon
        // gives it the class 8 icon.
        if (objType.equals("PTSUBPORTAL"))
            return m_asOwner.GetString(519, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTCOLLAB"))
            return m_asOwner.GetString(323, "ptmsgs_portalinfrastructure");
        if (objType.equals("PTCONTENT"))
            return m_asOwner.GetString(322, "ptmsgs_portalinfrastructure");

        // Unknown "PT" codes and non-"PT" values come back unchanged, as do null and empty input.
        return objType;
    }

    /**
     * Reinitializes the model to match the search represented by the key,
     * using the cached response of that key
     *
     * @param keyOnPage indicates the key on the page, used for for switching
     * between layouts
     */
    protected void restoreState(String keyOnPage) throws SearchExecutionException
    {
        // if this model is not initialized, there is no current key or the
        // response cache is null, then we must throw an error
        if(        !_initialized || (null == _currentKey) || (null == _responseCache))
            throw new InvalidStateException(keyOnPage);

        // if the key is the same, there is no need to reset any state
        if (keyOnPage.equals(_currentKey))
            return;

        // a key that no page of this search reached cannot be restored
        if (!_responseCache.ContainsKey(keyOnPage) && !_queryCache.ContainsKey(keyOnPage))
            throw new InvalidStateException(keyOnPage);

        // reuse the response cached for that key instead of invoking the
        // search server again
        IPTSearchResponse r = (IPTSearchResponse) _responseCache.GetElement(keyOnPage);
        // The response comes from the cache as stored when the key was first reached. No search
        // runs here, and _error and _warning are not cleared.
        _currentKey = keyOnPage;
        _currentResponse = r;

        // pull off the string following the last "/" character and put
        // it into the group-by field of the search request
        int lastSlash = _currentKey.lastIndexOf('/');
        // Everything after the last "/" is that page's group-by: "/subtype.2/subtype" gives
        // "subtype", and "/subtype.2/" gives "", which ungroups the request. Callers re-search or
        // read settings next, so the request has to match the restored page.
        String groupByField = _currentKey.substring(lastSlash+1);
        try
        {
            _request.SetSettings(50, groupByField);
        }
        catch(Exception e)
        {
            SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
        }
    }
    /**
     * This method is used by multiple foreign interfaces to get the arguments
     * used to modify a particular search-based page. The meaning of the
     * properties retrieved here is unique to the state of the search request
     *
     * @param prefix This prefix, if any, is prefixed to each of the keys in
     * the dictionary
     * @param wantSettingsArgs Flag that determines if the parameters that affect
     * the search settings are returned
     * @param includedSettings Collection that is either null or contains a list
     * of search settings to be included in the returned dictionary
     * @param excludedSettings Collection that is either null or contains a list
     * of search settings to ignore in the returned dictionary
     * @param wantQueryArgs True if the query related arguments are to be returned.
     * False if only the settings stored at the IPTSearchRequest level are to be
     * returned
     */
    private void internalGetArgs(XPHashtable args, String prefix, boolean wantSettingsArgs, IXPCollection includedSettings, IXPCollection excludedSettings, boolean wantQueryArgs)
    {
        // first check if we want to take care of query args
        if(wantQueryArgs)
        {
            // get the search query and the basic fields string for this object
            // these two quantities define the query that is unique to this page
            if (null != _advancedFilter)
                FilterForm.EncodeFilterAsControlArgs(_session, m_asOwner, _advancedFilter, args, prefix);
            else
            {
                // Values are stored as String[], one element each, and the query text and fields
                // are written only when non-null.
                if(null != _initialSearchString)
                    args.PutElement(prefix + "in_tx_query", new String[] { _initialSearchString });

                if(null != _swrFields)
                    args.PutElement(prefix + "in_tx_bfields", new String[] { _swrFields });
            }
        }

        // get the request arguments
        if(wantSettingsArgs)
        {
            try
            {
                // A failure reading the settings becomes a SearchModelException.
                SearchSettingCollection.encodeRequestSettings(_request, args, prefix, includedSettings, excludedSettings);
            }
            catch(Exception e)
            {
                rethrowCOMModelException(e);
            }
        }
    }

    // convert the object to an integer array, handling all of the casting for callers
    private int[] objectArrayToIntArray(Object o)
    {
        // if the object is null or empty, return null
        if (null == o)
            return null;

        // get the object out of the object wrapper
        Object[] oa = (Object[]) o;
        // The setting value must be an Object[] of integer-convertible values. Null and empty
        // arrays both give null, so callers test only for null.
        if (0 == oa.length)
            return null;

        int[] ia = new int[oa.length];
        for (int j=0; j<oa.length; j++)
            ia[j] = XPConvert.ToInteger(oa[j]);

        return ia;
    }

    // assumes the response has filterd the results to only those that are in collab
    private int GetCollabPortletOrWebServiceID()
    {
        // get the string value of the ID (it will have a minus sign in it if it is a web service)
        int id = -1;
        // Row 0 is read whichever result is being rendered, so every collab result on the page
        // shares the first result's gateway ID. A negative value means a web service and a
        // positive one a portlet. An unparseable value is logged and thrown as XPException.
        String s = _currentResponse.GetResultInternalField(0, 10);
        try
        {
            id = XPConvert.ToInteger(s);
            return id;
        }
        catch(Exception e)
        {
            final String BAD_COLLAB_MESSAGE =
                "Got invalid Collab portlet or webservice ID.  For Collab 3.0, complete " +
                "Collab installation by using the Project Selector portlet to open a project.  For " +
                "Collab 4.0, visit the Collaboration Server Administration utility, which " +
                "should automatically fix this problem.  If these steps do not solve the " +
                "problem, check for Collab installer errors or an incorrect Collab " +
                "configuration.";
            log.Error(e, BAD_COLLAB_MESSAGE);
            throw new XPException(BAD_COLLAB_MESSAGE);
        }
    }

    // the URL prefix of the collab results
    private String GetCollabURLPrefix()
    {
        // Like the gateway ID, the URL prefix is taken from row 0 for every collab result.
        return _currentResponse.GetResultInternalField(0, 11);
    }

    // update the request settings to use the current page size.  Throws an exception on error
    private void SetFirstPageAndPageSize() throws SearchExecutionException
    {
        try
        {
            _request.SetSettings(10, new Integer(0));
            _request.SetSettings(11, new Integer(_pageSize));
        }
        catch(Exception e)
        {
            SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
        }
    }

    // the last field is the last string following the / character
    private String GetLastGroupByFieldForKey(String key)
    {
        // get the string following the last group
        int lastSlash = key.lastIndexOf(CACHE_KEY_SEPARATOR_CHAR);
        // Examples: "/subtype.2/subtype" gives "subtype". A key ending in "/" gives "" through the
        // substring.
        if (lastSlash == key.length())
        {
            return "";
        }
        else
        {
            return key.substring(lastSlash+1);
        }
    }

    // Given a key, return a list of keys that represent all of the history up to
    // the last drill-down. For example, if a key consists of dillk1. dillk2. grouped by objecttype,
    // then the returned list would have 3 elements in it with the following
    // entries: "/", "/dillk1.", "/dillk1.dillk2."
    private String[] allAncestors(String key)
    {
        // tokenize based on the key separatator
        XPStringTokenizer tok = new XPStringTokenizer(key, CACHE_KEY_SEPARATOR_STR, false);
        int numAncestors = tok.GetTokenCount();
        // Example: "/subtype.2/subtype" yields "/" and "/subtype.2/"; the trailing group-by token
        // is not an ancestor. "/subtype.2/swr1/" ends in "/", so its last token counts, giving
        // "/", "/subtype.2/" and "/subtype.2/swr1/". Every entry ends in "/", matching the base
        // keys doSearch stores queries under.
        if (key.endsWith(CACHE_KEY_SEPARATOR_STR))
            numAncestors++;

        // assign the first value to "/"
        String[] result = new String[numAncestors];
        result[0] = CACHE_KEY_SEPARATOR_STR;
        for(int j=1; j<numAncestors; j++)
            result[j] = result[j-1] + tok.GetNextToken() + CACHE_KEY_SEPARATOR_STR;
        return result;
    }

    // Given a key and a depth, returns "/" followed by the first depth tokens of
    // the key, each followed by "/". An exception is thrown if the key has fewer
    // tokens than the depth
    private String ancestorKey(String key, int depth) throws ArgumentBoundsException
    {
        XPStringTokenizer tok = new XPStringTokenizer(key, CACHE_KEY_SEPARATOR_STR, false);
        String result = CACHE_KEY_SEPARATOR_STR;
        // Example: key "/subtype.2/subtype" with depth 1 gives "/subtype.2/", depth 0 gives "/",
        // and depth 3 throws ArgumentBoundsException.
        for(int j=0; j<depth; j++)
        {
            if(tok.HasMoreTokens())
                result += tok.GetNextToken() + CACHE_KEY_SEPARATOR_STR;
            else
                throw new ArgumentBoundsException("key", depth);
        }
        return result;
    }

    // Most of the methods in this class require an initial search to be executed.
    // Raise an exception if any of the methods are invoked before a search is
    // complete
    private void checkInitialized() throws NotInitializedException
    {
        // if we are not initialized, raise an exception
        if(!_initialized)
            throw new NotInitializedException();
    }

    /*
     * If the key ends in a slash, return the key itself. Otherwise return
     * everything up to and including the last slash
     */
    private String lastUncategorizedKey(String key)
    {
        if (key.endsWith(CACHE_KEY_SEPARATOR_STR))
            return key;
        // Example: "/subtype.2/subtype" gives "/subtype.2/", and "/subtype" gives "/".
        int lastSlash = key.lastIndexOf(CACHE_KEY_SEPARATOR_CHAR);
        return key.substring(0, lastSlash+1);
    }

    // set search state back to what original call constructor provided
    private void reinit(boolean createRequest) throws SearchExecutionException
    {
        // reset the initialized flag
        _initialized = false;

        // reset important scalar members
        _initialSearchString = null;
        _initialBestBets = false;
        _advancedFilter = null;
        _isAdvancedSearch = false;
        _pageSize = 20;

        // reset the SWR member
        _swrCount = 0;

        // clear any error and warning objects just incase the caller is reusing the object
        _error = null;
        _warning = null;

        // clear the cached responses, then replace the caches
        if (null != _responseCache)
        {
            // Each cached response has Clear() called before the tables are replaced. This covers
            // _currentResponse whenever it came from a key.
            IXPEnumerator e = _responseCache.GetElements();
            while(e.MoveNext())
            {
                IPTSearchResponse r = (IPTSearchResponse) e.GetCurrent();
                r.Clear();
            }
        }
        _queryCache = new XPHashtable();
        _crumbCache = new XPHashtable();
        _responseCache = new XPHashtable();
        // A null _currentKey sends the next doSearch down the initial Search path.
        _currentKey = null;
        _currentResponse = null;
        _removableSettings = null;

        // perform operations against the request object
        if(createRequest)
        {
            try
            {
                // A new request is fetched only for a new search. CleanupAllData passes false and
                // keeps the old _request with its settings.
                _request = _session.GetSearchRequest();
                _request.SetSettings(80, Boolean.TRUE);
                int maxNumGroups = ReorganizationViewHelper.GetMaxNumGroups();
                // Setting 52 receives the maximum number of groups from ReorganizationViewHelper.
                _request.SetSettings(52, new Integer(maxNumGroups));
            }
            catch(Exception e)
            {
                SearchUIUtility.RethrowCOMExecutionException(e, m_asOwner);
            }
        }
    }

    // convert the exception into a SearchModelException and rethrow
    private void rethrowCOMModelException(Exception e)
    {
        // work on any other type of exception
        log.Error(e, e.getMessage());

        // encode the error and details and throw a SearchModelException
        XPStringBuilder sb = new XPStringBuilder(200);
        sb.Append(m_asOwner.GetString(345, "ptmsgs_portalinfrastructure"));
        sb.Append(e.getMessage());
        throw new SearchModelException(sb.ToString());
    }


    /**
     * The search server expresses times as minutes since midnight of
     * Jan 1st, 2000. Convert that value to an XPDateTime
     *
     * @param searchTime The search server value for the time
     * @return XPDateTime The corresponding date and time
     */
    public static XPDateTime ConvertSearchDateTimeToXPDateTime(double searchTime)
    {
        // The offset is 10957 days (30 years of 365 days plus the 7 leap days in that span) times
        // 86,400,000 ms, which is 946,684,800,000 ms. Adding it moves a search-server time onto
        // the millisecond epoch that XPDateTime takes. Example: searchTime 1440.0 minutes is
        // 86,400,000 ms, giving 946,771,200,000 ms, one day past the search-server origin.
        final long msecFromJan12000ToJan11970 = 1000L * 60 * 60 * 24 * (30*365 + 7);
        final long msecInAMinute = 60L * 1000L;
        // The cast to long truncates toward zero, so any fraction of a millisecond is dropped.
        // Example: 0.5 minutes gives 30,000 ms.
        long msec2000 = (long) (searchTime * msecInAMinute);
        long msec1970 = msec2000 + msecFromJan12000ToJan11970;
        return new XPDateTime(msec1970);
    }

    /**
     * Interprets the personal settings and creates a date format
     * that conforms to them
     *
     * @return XPDateFormat the date format to use in this model, based on the
     * locale and timezone settings
     */
    public XPDateFormat GetDateFormat(AActivitySpace owner)
    {
        // ask the user for the current local and the personal timezone
        XPLocale xpLocale = PTPersonalSettingsHelper.GetPersonalSettingValue_Locale(owner);
        XPTimeZone xpTimeZone = PTPersonalSettingsHelper.GetPersonalSettingValue_TimeZone(owner);

        // format both the date and the time
        return XPDateFormat.GetDateTimeInstance(3, 3, xpLocale, xpTimeZone);
    }

    /**
     * filters the documents shown by the specified filterId.  If a user selects a filter for the
     * search results page the filter will be applied
     *
     */
    public void Filter(String key, int filterId)
    {
        // Filtering applies to the uncategorized page and restarts at the first item with the
        // cached page size.
        restoreState(lastUncategorizedKey(key));
        SetFirstPageAndPageSize();

        // filterId ranges: a negative value resets to the default type set. A value below 9999 is
        // one portal object type with the portal flag (1) and no abstract type. 10006 selects the
        // content flag (4) and 10007 the collab flag (2), both with an empty object-type list. Any
        // other value above 9999 becomes the abstract type restriction with no application flag.
        // 9999 itself matches no branch, so the restrictions stay as they were when the search is
        // re-run.
        if (filterId < 0 )  // by default we will search for everything
        {
            ClearFilterOnSearch();
        }

        // else set the search restriction based on the category passed in
        else if (filterId < 9999)
        {
            _request.SetSettings(17,new int [] {filterId});
            _request.SetSettings(15, new Integer(1));
            _request.SetSettings(16, new Integer(0));
        }

        else if (filterId == 10006)
        {
            _request.SetSettings(17,new int [0]);
            _request.SetSettings(15, new Integer(4));
            _request.SetSettings(16, new Integer(0));
        }

        else if (filterId == 10007)
        {
            _request.SetSettings(17,new int [0]);
            _request.SetSettings(15, new Integer(2));
            _request.SetSettings(16, new Integer(0));
        }

        else if (filterId > 9999)
        {
            _request.SetSettings(17,new int [0]);
            _request.SetSettings(15, new Integer(0));
            _request.SetSettings(16, new Integer(filterId));
        }

        // A null key keeps the restored uncategorized key, so the response cached under that key
        // is not replaced.
        doSearch( null, null, null);
    }

    /**
     * Sets the filters of the request back to the default: all displayable
     * object types and all installed applications
     */
    private void ClearFilterOnSearch()
    {
        // set default for user with no admin permissions
        int maxToDisplay = 8;

        // users with activity right 30 see more types on advanced searches
        boolean bShouldDisplayAdminObjects = ((IPTSession)m_asOwner.GetUserSession()).GetSessionInfo().CheckForActivityRight(30);

        // Users with activity right 30 on an advanced search get the first 29 entries of the
        // ordered type list; everyone else gets the first 8. The ordered list must have at least
        // that many entries.
        if ( bShouldDisplayAdminObjects  && this.isAdvancedSearch())
        {
            maxToDisplay = 29;
        }

        int[] searchObjectTypes = SearchObjectTypes.GetOrderedSearchObjectTypes();
        XPArrayList xpObjectTypes = new XPArrayList();
        boolean searchPortal = false;
        boolean searchContent = false;
        boolean searchCollab = false;
        // Entries below 9999 are portal object types and turn on the portal flag. 10006 and 10007
        // stand for content and collab and turn on their flag only if that module is installed.
        // Example: entries 18, 17 and 10006 with content installed give object types [18, 17] and
        // flags 1|4 = 5.
        for (int i=0; i<maxToDisplay; i++)
        {
           if (searchObjectTypes[i] < 9999)
            {
                xpObjectTypes.Add(XPConvert.ToString(searchObjectTypes[i]));
                searchPortal = true;
            }
            else if (searchObjectTypes[i] == 10006)
            {
                searchContent = ContentInstalled();
            }
            else if (searchObjectTypes[i] == 10007)
            {
                searchCollab = CollabInstalled();
            }
        }

        int[] arrObjectTypes = new int[xpObjectTypes.GetSize()];
        for (int i=0; i<xpObjectTypes.GetSize(); i++)
        {
            arrObjectTypes[i] = XPConvert.ToInteger(xpObjectTypes.GetElement(i));
        }

        // The flags follow GetApplicationRestrictions: 1 portal, 2 collab, 4 content.
        int apps = 0;
        if (searchPortal) apps |= 1;
        if (searchCollab) apps |= 2;
        if (searchContent) apps |= 4;

        _request.SetSettings(17,arrObjectTypes);

        // set the application and abstract type filters
        _request.SetSettings(15, new Integer(apps));
        _request.SetSettings(16, new Integer(0));
    }

    /**
     * Helper method to see if Content Server is one of the installed modules
     *
     * @return - true if content is installed, false otherwise
     */
    public boolean ContentInstalled()
    {
        IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
        IPTServerConfigSettings ptSC = (IPTServerConfigSettings) ptSession.OpenGlobalObject(53, false);
        // A module counts as installed only when its config setting is exactly 1.
        int nModule2 = ptSC.GetSettingAsInt(70);
        boolean bContentInstalled = nModule2 == 1;

        return bContentInstalled;
    }

   /**
    * Helper method to see if Collaboration is one of the installed modules
    *
    * @return - true if collaboration is installed, false otherwise
    */
    public boolean CollabInstalled()
    {
        IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
        IPTServerConfigSettings ptSC = (IPTServerConfigSettings) ptSession.OpenGlobalObject(53, false);
        int nModule = ptSC.GetSettingAsInt(69);
        boolean bCollabInstalled = nModule == 1;
        return bCollabInstalled;
    }

    /**
     * Get the selected filter
     *
     * @return filterID
     */
    public int GetSelectedTypeFilter()
    {
        // This reverses Filter. A single object type gives that type, a positive abstract type
        // gives itself, application flag 4 gives 10006 and flag 2 gives 10007. Anything else gives
        // -1. The getters call checkInitialized, so this throws before the first search.
        int selectedFilter = -1;
        int[] objTypefilter = GetObjectTypeRestrictions();
        int abstractFilter = GetAbstractTypeRestrictions();
        int appFilter = GetApplicationRestrictions();
        if (objTypefilter != null && objTypefilter.length == 1)
        {
            selectedFilter = objTypefilter[0];
        }
        else if ( abstractFilter > 0)
        {
            selectedFilter = abstractFilter;
        }
        else if ( appFilter == 4)
        {
            selectedFilter = 10006;
        }
        else if ( appFilter == 2)
        {
            selectedFilter = 10007;
        }
        return selectedFilter;
    }
}
