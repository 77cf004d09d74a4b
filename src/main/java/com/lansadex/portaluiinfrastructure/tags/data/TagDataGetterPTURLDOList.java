package com.lansadex.portaluiinfrastructure.tags.data;

import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.portaluiinfrastructure.tags.ITagState;
import com.lansadex.portaluiinfrastructure.tags.Scope;

/** 
 * Reads a list stored as a shared variable in the tag state, looked up by
 * key within the configured scope.
 * @see com.lansadex.portaluiinfrastructure.tags.ITagState
 */
public class TagDataGetterPTURLDOList
{	  
	Scope m_scope		=  null;

	public TagDataGetterPTURLDOList(Scope scope)
	{		
		m_scope = scope;
	}	
	/**
	 * Returns null when nothing is stored under the key in the current scope; a stored value that
	 * is not an IXPList makes the cast throw.
	 */
	public IXPList GetMemoryData( ITagState state,
		  					String strKey)
	{
		
		IXPList memList = (IXPList)state.GetSharedVariable(strKey, m_scope);			
		
		return memList;
	}
	
	/**
	 * Affects only later lookups.
	 */
	public void SetScope(Scope scope)
	{
		m_scope = scope;		
	}
	
	
}
