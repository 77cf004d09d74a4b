// Stand-in for the absent portal server: the search server's collections (their fields), its
// administration and its best-bet keywords: the data file's keyword lines, whose name is the
// trigger and whose target is a portal object (target=class:object) or, with app=content or
// app=collab, a URL (url, urlprefix) shown through a web service or portlet (ws).
package com.lansadex.server.impl.memory;

import java.util.LinkedHashMap;

import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.server.search.IPTSCollabCollection;
import com.lansadex.server.search.IPTSContentCollection;
import com.lansadex.server.search.IPTSField;
import com.lansadex.server.search.IPTSPortalCollection;
import com.lansadex.server.search.IPTSResult;
import com.lansadex.server.search.IPTSearchFactory;
import com.lansadex.server.search.admin.IPTSAdmin;
import com.lansadex.server.search.admin.IPTSearchBestBetMaintenance;

public class PTMemorySearchFactory implements IPTSearchFactory, IPTSPortalCollection, IPTSContentCollection, IPTSCollabCollection, IPTSAdmin, IPTSearchBestBetMaintenance
{
    private final PTMemorySession m_Session;

    public PTMemorySearchFactory(PTMemorySession session)
    {
        m_Session = session;
    }

    public IPTSPortalCollection PortalCollection()
    {
        return this;
    }

    public IPTSContentCollection ContentCollection()
    {
        return this;
    }

    public IPTSCollabCollection CollabCollection()
    {
        return this;
    }

    public IPTSAdmin createAdmin()
    {
        return this;
    }

    public IPTSearchBestBetMaintenance createBestBetMaintenance()
    {
        return this;
    }

    // Fields (the content and collaboration collections share URL)

    public IPTSField Name()
    {
        return new PTMemorySearchField("name");
    }

    public IPTSField ObjectID()
    {
        return new PTMemorySearchField("objectid");
    }

    public IPTSField ClassID()
    {
        return new PTMemorySearchField("classid");
    }

    public IPTSField Application()
    {
        return new PTMemorySearchField("app");
    }

    public IPTSField WebServiceID()
    {
        return new PTMemorySearchField("ws");
    }

    public IPTSField PortletOrWSID()
    {
        return new PTMemorySearchField("ws");
    }

    public IPTSField URL()
    {
        return new PTMemorySearchField("url");
    }

    public IPTSField URLPrefix()
    {
        return new PTMemorySearchField("urlprefix");
    }

    // Best bets

    // The keywords whose target is "class.object" (type PTPORTAL).
    public IXPList FindTriggersWithFirstTarget(String strTargetID, String strTargetType)
    {
        XPArrayList alTriggers = new XPArrayList();
        for (PTMemoryRecord keyword : m_Session.GetStore().GetRecords(PTMemoryStore.CLASS_KEYWORD))
        {
            if ("PTPORTAL".equals(strTargetType) && keyword.GetAttribute("target", "").trim().replace(':', '.').equals(strTargetID))
            {
                alTriggers.Add(keyword.m_strName);
            }
        }
        return alTriggers;
    }

    // The asked fields of the keyword's target; null for no keyword or a portal target that no
    // longer exists.
    public IPTSResult FindFirstTargetForTrigger(String strTrigger, IPTSField[] arrFields)
    {
        for (PTMemoryRecord keyword : m_Session.GetStore().GetRecords(PTMemoryStore.CLASS_KEYWORD))
        {
            if (null == strTrigger || !keyword.m_strName.trim().equalsIgnoreCase(strTrigger.trim()))
            {
                continue;
            }
            LinkedHashMap<String, String> mapFields = new LinkedHashMap<String, String>();
            String strApp = keyword.GetAttribute("app", "portal");
            if ("portal".equals(strApp))
            {
                String[] arrTarget = keyword.GetAttribute("target", "").split(":");
                PTMemoryRecord target = (2 == arrTarget.length) ? m_Session.GetStore().GetRecord(Integer.parseInt(arrTarget[0].trim()), Integer.parseInt(arrTarget[1].trim())) : null;
                if (null == target)
                {
                    return null;
                }
                mapFields.put("name", m_Session.Face(target).GetLocalizedName());
                mapFields.put("classid", String.valueOf(target.m_nClassID));
                mapFields.put("objectid", String.valueOf(target.m_nObjectID));
            }
            else
            {
                mapFields.put("name", keyword.GetAttribute("title", keyword.m_strName));
                mapFields.put("url", keyword.GetAttribute("url", ""));
                mapFields.put("urlprefix", keyword.GetAttribute("urlprefix", ""));
                mapFields.put("ws", keyword.GetAttribute("ws", ""));
            }
            mapFields.put("app", "com.lansadex." + strApp);
            LinkedHashMap<String, String> mapAsked = new LinkedHashMap<String, String>();
            for (IPTSField field : arrFields)
            {
                String strField = ((PTMemorySearchField) field).GetFieldName();
                mapAsked.put(strField, mapFields.get(strField));
            }
            return new PTMemorySearchResult(mapAsked);
        }
        return null;
    }
}
