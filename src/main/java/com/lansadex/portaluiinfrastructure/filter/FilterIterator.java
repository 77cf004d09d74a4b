/*
 * Walks a filter that FlattenedFilter has turned into an ordered list of clauses and statements,
 * and writes each statement's property, operator and value into a QueryCondition. Callers reset
 * the cursor with SetIteratorToStart. They then alternate GetNextClausePosition, which must land
 * on a clause and records its depth and AND flag, with GetNextStatementAndSetQC until it returns
 * false at the next clause or at the end. The QueryCondition and the list of visible properties
 * are each built on first use and cached in fields. SetAllowablePropertyIDs and
 * SetIncludeGroupMembership shape the properties the condition offers, so they only matter if
 * called before MakeQueryCondition first builds it.
 */
package com.lansadex.portaluiinfrastructure.filter;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.lansadex.portaluiinfrastructure.resultwrapper.PTObjectManagerQueryWrapper;
import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterItem;
import com.lansadex.server.IPTPropertyFilterStatement;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class FilterIterator implements IFilterIteratorRO
{

    /**
     * Activity space handed to each new QueryCondition and used to look up the label of the group
     * membership property.
     */
    private AActivitySpace m_asOwner;
    public static final String STR_MVC_CLASS_NAME = "FilterIterator";
	
    public FilterIterator(IPTSession session, IPTFilter filter, AActivitySpace owner)
    {
        _ptSession = session;
        m_asOwner = owner;
        InitFromFilter(filter);
    }

    /**
     * Builds the condition once. Each visible property is added with its name and type, taken from
     * the same columns AddSetProperty reads. A property is skipped when an allowable-ID table
     * exists and lacks its ID, or when its ID is 7. With group membership on, a row with ID -1 and
     * type 73 is appended and the condition is marked as a dynamic group view. Later calls return
     * the cached object unchanged.
     */
    public QueryCondition MakeQueryCondition()
    {
        if(null == _queryCondition)
        {
            _queryCondition = new QueryCondition(m_asOwner, _ptSession);
            IASQueryResult properties = GetPropertiesVisibleToCurrentUser();
            for(int i = 0; i < properties.GetCount(); i++)
            {
            	int ObjID;
            	// With an allowable-ID table, the ID is taken from the table's stored value, and a
            	// missing key skips the property.
            	if( m_htAllowablePropertyIDs != null )
            	{
            		Object oPropID = m_htAllowablePropertyIDs.GetElement(properties.GetFields(i, 1));
            		if ( oPropID == null )
            			continue;
            		else
            			ObjID = XPConvert.ToInteger(oPropID);
            	}
            	else
            		ObjID = XPConvert.ToInteger(properties.GetFields(i, 1));
            	
            	
                if(7 != ObjID)
                _queryCondition.AddProperty(XPConvert.ToString(properties.GetFields(i, 16)), ObjID, XPConvert.ToInteger(properties.GetFields(i, 65536)));
            }

            if(m_bIncludeGroupMembership)
            {
            	_queryCondition.AddProperty(m_asOwner.GetString(500, "ptmsgs_portalinfrastructure"), -1, 73);
            	_queryCondition.SetIsDynamicGroupView(true);
            }
        }
        return _queryCondition;
    }

    public int GetCurrentClauseDepth()
    {
        return _currentClauseDepth;
    }

    public boolean GetCurrentClauseOperator()
    {
        return _currentClauseUsesAND;
    }

    public String GetTextSearchString()
    {
        return _filter.GetSearchString();
    }

    public String GetName()
    {
        return "FilterIterator";
    }

    /**
     * Steps past the clause at the cursor and records its depth and whether it combines with AND,
     * which is any operator other than 2. Returns false once the list is exhausted. Throws if the
     * cursor is on a statement, so every statement must be consumed first.
     */
    public boolean GetNextClausePosition()
    {
        if(_currentIndexPosition >= _flattenedFilter.GetNumItems())
            return false;
        IPTPropertyFilterItem currItem = _flattenedFilter.GetItem(_currentIndexPosition);
        if(1 == currItem.GetType())
            throw new XPException("in FilterIterator.GetNextClausePosition, we should not be positioned on a statement");
        IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses)currItem;
        _currentClauseUsesAND = 2 != clause.GetOperator();
        _currentClauseDepth = _flattenedFilter.GetItemDepth(_currentIndexPosition);
        _currentIndexPosition++;
        return true;
    }

    /**
     * Returns null without advancing, both at the end and at a clause, so null means the current
     * clause's statements are done.
     */
    public IPTPropertyFilterStatement GetNextStatement()
    {
        if(_currentIndexPosition >= _flattenedFilter.GetNumItems())
            return null;
        IPTPropertyFilterItem currItem = _flattenedFilter.GetItem(_currentIndexPosition);
        if(2 == currItem.GetType())
            return null;
        _currentIndexPosition++;
        return (IPTPropertyFilterStatement)currItem;
    }

    /**
     * Consumes one statement into qc, or into the cached condition when qc is null, and picks the
     * value form by the type the condition expects. For type 7 with an operator outside 16 to 19,
     * the value is read as a date. If that throws, non-empty text is tried as a tick count, so
     * "12345" becomes new XPDateTime(12345), while "abc" is passed on as text.
     */
    public boolean GetNextStatementAndSetQC(QueryCondition qc)
    {
        IPTPropertyFilterStatement statement = GetNextStatement();
        if(null == statement)
            return false;
        if(null == qc)
            qc = MakeQueryCondition();
        qc.SetVisible(true);
        int propID = statement.GetOperand();
        if(7 == qc.GetTypeExpectedForProperty(propID))
        {
            int opID = statement.GetOperator();
            if(17 != opID && 19 != opID && 16 != opID && 18 != opID)
            {
                XPDateTime dtValue = new XPDateTime();
                boolean gotDate = false;
                try
                {
                    dtValue = statement.GetValueAsXPDateTime();
                    gotDate = true;
                }
                catch(Exception e)
                {
                    gotDate = false;
                }
                if(gotDate)
                {
                    qc.SetSelections(propID, statement.GetOperator(), dtValue);
                } else
                {
                    String strValue = statement.GetValueAsString();
                    // Null or empty text goes through unchanged, skipping the tick parse.
                    if(null == strValue || 0 == strValue.length())
                    {
                        qc.SetSelections(propID, statement.GetOperator(), strValue);
                        return true;
                    }
                    long ticks = 0L;
                    boolean gotTicks = false;
                    try
                    {
                        ticks = XPConvert.ToLong(strValue);
                        gotTicks = true;
                    }
                    catch(Exception e)
                    {
                        gotTicks = false;
                    }
                    if(gotTicks)
                        qc.SetSelections(propID, statement.GetOperator(), new XPDateTime(ticks));
                    else
                        qc.SetSelections(propID, statement.GetOperator(), strValue);
                }
            } else
            {
                // Operators 16 to 19 take the value as text from its object form.
                qc.SetSelections(propID, statement.GetOperator(), XPConvert.ToString(statement.GetValueAsObject()));
            }
        } else
        if(73 == qc.GetTypeExpectedForProperty(propID))
        {
            String sGroupID = XPConvert.ToString(statement.GetValueAsObject());
            qc.SetSelections(propID, statement.GetOperator(), sGroupID);
        } else
        {
            qc.SetSelections(propID, statement.GetOperator(), statement.GetValueAsString());
        }
        return true;
    }

    /**
     * Adds qc's statement property by looking up its name and type through the session. Returns
     * true only when it added a row; false means the property was already present or the lookup
     * found nothing.
     */
    public boolean AddSetProperty(QueryCondition qc)
    {
        int iStmtPropID = qc.GetStatementProperty();
        if(qc.ContainsProperty(iStmtPropID))
        {
            return false;
        } else
        {
            IPTQueryResult qrPropInfo = _ptSession.GetProperties().QuerySingleObject(iStmtPropID);
            if(qrPropInfo.RowCount() > 0)
            {
                qc.AddProperty(qrPropInfo.ItemAsString(0, 16), iStmtPropID, qrPropInfo.ItemAsInt(0, 65536));
                return true;
            } else
            {
                return false;
            }
        }
    }

    /**
     * Counts items in the top-level clause. A null item or any exception, such as a failed cast,
     * yields 0.
     */
    public int GetNumItemsInFirstClause()
    {
        try
        {
            IPTPropertyFilterClauses clause = (IPTPropertyFilterClauses)_filter.GetPropertyFilter();
            if(null == clause)
                return 0;
            return clause.GetCount();
        }
        catch(Exception e)
        {
            return 0;
        }
    }

    /**
     * Runs the property query on the first call and caches the wrapper. SetAllowablePropertyIDs
     * clears the cache so that the next call queries again.
     */
    public IASQueryResult GetPropertiesVisibleToCurrentUser()
    {
        if(null == _propertyList)
        {
            int nFields = 0x10011;
            PTObjectManagerQueryWrapper PropMgr = new PTObjectManagerQueryWrapper(_ptSession.GetProperties());
            Object ptqf[][] = new Object[3][2];
            ptqf[0][0] = new Integer(0x20000);
            ptqf[1][0] = new Integer(4);
            ptqf[2][0] = new Integer(0);
            ptqf[0][1] = new Integer(8192);
            ptqf[1][1] = new Integer(6);
            ptqf[2][1] = new Integer(3);
            PropMgr.Query(nFields, -1, (int[][])null, ptqf);
            _propertyList = PropMgr;
        }
        return _propertyList;
    }

    public boolean GetTopLevelAllMustPass()
    {
        return 1 == _filter.GetOperator();
    }

    /**
     * Building FlattenedFilter can rewrite the passed filter itself. The cursor is reset, but a
     * cached QueryCondition is kept.
     */
    public void InitFromFilter(IPTFilter filter)
    {
        _filter = filter;
        _flattenedFilter = new FlattenedFilter(filter);
        SetIteratorToStart();
    }

    public void SetIteratorToStart()
    {
        _currentIndexPosition = 0;
        _currentClauseUsesAND = false;
        _currentClauseDepth = 0;
    }
    
    /**
     * A null or empty array lifts the restriction. Otherwise the table is refilled with each
     * element stored as both key and value. Only _propertyList is cleared, so a QueryCondition
     * already built is not rebuilt.
     */
    public void SetAllowablePropertyIDs(Object[] iArAllowablePropertyIDs)
    {
    	if( iArAllowablePropertyIDs != null && iArAllowablePropertyIDs.length != 0 )
    	{
    		if ( m_htAllowablePropertyIDs == null )
    			m_htAllowablePropertyIDs = new XPHashtable(iArAllowablePropertyIDs.length);
    		else
    			m_htAllowablePropertyIDs.Clear();
    	
    		for( int i = 0; i < iArAllowablePropertyIDs.length; i++ )
    		{
    			m_htAllowablePropertyIDs.PutElement(iArAllowablePropertyIDs[i], iArAllowablePropertyIDs[i]);
    		}
    	}
    	else
    	{
    		m_htAllowablePropertyIDs = null;    		    		
    	}
    	
    	_propertyList = null;
    }
    
    public void SetIncludeGroupMembership(boolean bIncludeMembership)
    {
    	m_bIncludeGroupMembership = bIncludeMembership;
    }

    /**
     * Null means GetPropertiesVisibleToCurrentUser must run its query again.
     */
    private IASQueryResult _propertyList;
    private IPTFilter _filter;
    private FlattenedFilter _flattenedFilter;
    private IPTSession _ptSession;
    private QueryCondition _queryCondition;
    /**
     * Cursor state, set by GetNextClausePosition and reset to false, 0 and 0 by
     * SetIteratorToStart. _currentIndexPosition indexes rows of _flattenedFilter.
     */
    private boolean _currentClauseUsesAND;
    private int _currentClauseDepth;
    private int _currentIndexPosition;
    
    //the hashtable of property ids that are possible, if this is null, then any property of the 
    //appropriate type can be used. Keys and values are both the object id.
    private XPHashtable m_htAllowablePropertyIDs = null;
    
    //whether to cause the query condition to indicate that the filter is being used with group membership
    boolean m_bIncludeGroupMembership = false;

   
}
