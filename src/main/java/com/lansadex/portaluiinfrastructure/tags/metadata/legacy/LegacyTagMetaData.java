/*
 * Holds a tag's name, description and optional example, set in the constructors and returned
 * unchanged by the ITagMetaData getters.
 */
package com.lansadex.portaluiinfrastructure.tags.metadata.legacy;

import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;

public class LegacyTagMetaData implements ITagMetaData
{
    protected String m_strName;
    protected String m_strDescription;
    protected String m_strExample;
    
    public LegacyTagMetaData( String _strName, String _strDescription )
    {
    	m_strName = _strName;
    	m_strDescription = _strDescription;
    	// Tags built with the two-argument constructor have no example, so GetExample returns null
    	// for them and callers must handle that case.
    	m_strExample = null;
    }
    
    public LegacyTagMetaData( String _strName, String _strDescription, String _strExample )
    {
    	m_strName = _strName;
    	m_strDescription = _strDescription;
    	m_strExample = _strExample;
    }
    
    public String GetName()
    {
        return m_strName;
    }
    
    public String GetDescription()
    {
        return m_strDescription;
    }
    
    public String GetExample()
    {
        return m_strExample;
    }
}
