package com.lansadex.portaluiinfrastructure.tags.data;

import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.portaluiinfrastructure.ptlink.IPTURL;
import com.lansadex.portaluiinfrastructure.tags.ITagState;
import com.lansadex.portaluiinfrastructure.tags.Scope;

/** 
 * Adds entries to a list stored as a shared variable in the tag state under
 * a key within the configured scope, creating the list when it does not exist yet.
 * @see com.lansadex.portaluiinfrastructure.tags.ITagState
 */
public class TagDataSetterPTURLDOData
{	  
	TagDataGetterPTURLDOList m_ptURLGetter= null;
	  
	/**
	 * The no-argument constructor uses this scope, so the list lasts only for one server call's
	 * TagState.
	 */
	public static final Scope DEFAULT_TAGSCOPE = Scope.PORTLET_REQUEST;
	
	Scope m_scope		=  null;

	
	public TagDataSetterPTURLDOData()
	{		
		//NOTE, this will only persist for the TagState associated with 
		//	one server call.
		m_scope = DEFAULT_TAGSCOPE;
		m_ptURLGetter = new TagDataGetterPTURLDOList(m_scope);
	}

	public TagDataSetterPTURLDOData(Scope scope)
	{				
		// The getter and this setter must use the same scope. Otherwise lookups search one scope
		// while CreateMemoryData stores in another, and each call starts a fresh list.
		m_ptURLGetter = new TagDataGetterPTURLDOList(scope);
		m_scope = scope;
		
	}	
		
	public void SetScope(Scope scope)
	{
		m_scope = scope;		
		// Keeps the getter on the new scope as well.
		m_ptURLGetter.SetScope(scope);
	}	
	
	/*
	 * This method adds the elements in xpList to memory for the given key.
	 * 
	 */
	public void SetDataCollectionOnTagScope(ITagState state, String strKey, IXPList xpList)
	{
		// A null or empty list returns early, so no shared list is created for the key.
		if(null == xpList || xpList.GetSize()==0)
		{
			//no need to do anything
			return;			
		}
							
		IXPList memList = m_ptURLGetter.GetMemoryData(state, strKey);
		if(null==memList)
		{			
			memList= CreateMemoryData(state, strKey);
		}
		
		// The list is not stored again here. CreateMemoryData registered this same object before
		// it was filled.
		memList.AddRange(xpList);
		
		
		
	}
	
	/*
	 * This method adds the data object to the list stored in memory under the given key.
	 * 
	 */
	public void SetDataEntryOnTagScope(  ITagState state,
										   String strKey,
										   IPTURL obj )
	{
		if(null == obj)
		{
			return;
		}							
				
		IXPList memList = m_ptURLGetter.GetMemoryData(state, strKey);
		if(null==memList)
		{			
			memList= CreateMemoryData(state, strKey);
			
		}
		
		memList.Add(obj);					
	}
	
	
	/**
	 * Creates an empty list and registers it under the key in m_scope before returning it, so
	 * callers add to the registered object.
	 */
	IXPList CreateMemoryData(ITagState state, String strKey)
	{
		XPArrayList memList= new XPArrayList();
					
		state.SetSharedVariable(strKey, memList, m_scope , true);
		
		return memList;				
	}
	
	
}
