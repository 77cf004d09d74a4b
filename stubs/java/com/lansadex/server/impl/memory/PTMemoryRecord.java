// Stand-in for the absent portal server: the stored data of one portal object. Opened objects
// work on a copy (Copy) that their Store writes back.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PTMemoryRecord
{
    public int m_nClassID;
    public int m_nObjectID = -1;
    public String m_strName = "";
    public String m_strDescription = "";
    public String m_strPrimaryLang = "en";
    public boolean m_bIsLocalized;
    // Language -> text.
    public LinkedHashMap<String, String> m_mapLocNames = new LinkedHashMap<String, String>();
    public LinkedHashMap<String, String> m_mapLocDescriptions = new LinkedHashMap<String, String>();
    // Parent in the object's tree: the document folder (17) for folders and documents, the
    // administrative folder (20) for everything else; -1 for none.
    public int m_nFolderID = -1;
    public String m_strUUID;
    public long m_lCreated = System.currentTimeMillis();
    public long m_lModified = m_lCreated;
    public ArrayList<PTMemoryAccessEntry> m_alACL = new ArrayList<PTMemoryAccessEntry>();
    // Crawlers only: the access list given to the documents they import.
    public ArrayList<PTMemoryAccessEntry> m_alCardACL = new ArrayList<PTMemoryAccessEntry>();
    // Property ID -> values.
    public LinkedHashMap<Integer, ArrayList<Object>> m_mapProperties = new LinkedHashMap<Integer, ArrayList<Object>>();
    // Users and groups: the groups this one belongs to directly. Documents: further folders.
    public ArrayList<Integer> m_alLinks = new ArrayList<Integer>();
    // Communities: member group -> member type (1 member, 2 or 3 mandatory). Portlets: group ->
    // 0 subscribed, 1 mandatory.
    public LinkedHashMap<Integer, Integer> m_mapMembers = new LinkedHashMap<Integer, Integer>();
    // Class-specific settings by name (login, password, provider, url, markup, ...).
    public LinkedHashMap<String, String> m_mapAttributes = new LinkedHashMap<String, String>();

    public String GetAttribute(String strName, String strDefault)
    {
        String strValue = m_mapAttributes.get(strName);
        return (null == strValue) ? strDefault : strValue;
    }

    public int GetAttributeAsInt(String strName, int nDefault)
    {
        String strValue = m_mapAttributes.get(strName);
        if (null == strValue || strValue.trim().length() == 0)
        {
            return nDefault;
        }
        return Integer.parseInt(strValue.trim());
    }

    public boolean GetAttributeAsBoolean(String strName)
    {
        String strValue = m_mapAttributes.get(strName);
        return null != strValue && (strValue.trim().equalsIgnoreCase("true") || strValue.trim().equals("1"));
    }

    public PTMemoryRecord Copy()
    {
        PTMemoryRecord copy = new PTMemoryRecord();
        copy.m_nClassID = m_nClassID;
        copy.m_nObjectID = m_nObjectID;
        copy.m_strName = m_strName;
        copy.m_strDescription = m_strDescription;
        copy.m_strPrimaryLang = m_strPrimaryLang;
        copy.m_bIsLocalized = m_bIsLocalized;
        copy.m_mapLocNames.putAll(m_mapLocNames);
        copy.m_mapLocDescriptions.putAll(m_mapLocDescriptions);
        copy.m_nFolderID = m_nFolderID;
        copy.m_strUUID = m_strUUID;
        copy.m_lCreated = m_lCreated;
        copy.m_lModified = m_lModified;
        copy.m_alACL = CopyACL(m_alACL);
        copy.m_alCardACL = CopyACL(m_alCardACL);
        for (Map.Entry<Integer, ArrayList<Object>> entry : m_mapProperties.entrySet())
        {
            copy.m_mapProperties.put(entry.getKey(), new ArrayList<Object>(entry.getValue()));
        }
        copy.m_alLinks.addAll(m_alLinks);
        copy.m_mapMembers.putAll(m_mapMembers);
        copy.m_mapAttributes.putAll(m_mapAttributes);
        return copy;
    }

    public static ArrayList<PTMemoryAccessEntry> CopyACL(ArrayList<PTMemoryAccessEntry> alACL)
    {
        ArrayList<PTMemoryAccessEntry> alCopy = new ArrayList<PTMemoryAccessEntry>();
        for (PTMemoryAccessEntry entry : alACL)
        {
            alCopy.add(entry.Copy());
        }
        return alCopy;
    }
}
