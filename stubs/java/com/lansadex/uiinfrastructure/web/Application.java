// Stand-in for the absent UI framework: an application kept in memory.
package com.lansadex.uiinfrastructure.web;

public class Application implements IApplication
{
    private final String m_strName;
    private final CachingManager m_cmCachingManager = new CachingManager();
    private final VarPackManager m_vpmVarPackManager = new VarPackManager();

    public Application(String strName)
    {
        m_strName = strName;
    }

    public CachingManager GetCachingManager()
    {
        return m_cmCachingManager;
    }

    public VarPackManager GetVarPackManager()
    {
        return m_vpmVarPackManager;
    }
}
