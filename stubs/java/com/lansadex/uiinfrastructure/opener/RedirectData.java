// Stand-in for the absent UI framework: what the opener's plug-ins work on: the request's query
// arguments (String[] values), the redirect chosen so far and whether the chain stops.
package com.lansadex.uiinfrastructure.opener;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public class RedirectData
{
    protected XPHashtable m_htQSArguments = new XPHashtable();
    protected Redirect m_Redirect;
    protected boolean m_bHaltPlugins = false;

    // Starts from a copy of the request arguments.
    public RedirectData(XPHashtable htArguments)
    {
        if (null != htArguments)
        {
            IXPEnumerator keys = htArguments.GetKeys();
            while (keys.MoveNext())
            {
                Object key = keys.GetCurrent();
                m_htQSArguments.PutElement(key, htArguments.GetElement(key));
            }
        }
    }

    public XPHashtable GetQSArguments()
    {
        return m_htQSArguments;
    }

    // Sets (replaces) an argument; the value is kept as a one-element String[].
    public void AddQSArgument(String strName, Object oValue)
    {
        m_htQSArguments.PutElement(strName, new String[] {String.valueOf(oValue)});
    }

    public void AddQSArgument(String strName, int nValue)
    {
        AddQSArgument(strName, Integer.valueOf(nValue));
    }

    public Redirect GetRedirect()
    {
        return m_Redirect;
    }

    public void SetRedirect(Redirect redirect)
    {
        m_Redirect = redirect;
    }

    public boolean GetHaltPlugins()
    {
        return m_bHaltPlugins;
    }

    public void SetHaltPlugins(boolean bHaltPlugins)
    {
        m_bHaltPlugins = bHaltPlugins;
    }
}
