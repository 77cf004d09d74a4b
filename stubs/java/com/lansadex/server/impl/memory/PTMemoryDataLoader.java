// Stand-in for the absent portal server: fills the store from a plain text data file and
// installs the server behind PortalObjectsFactory:
//     PTMemoryDataLoader.LoadAndInstall("examples/portal-data.txt");
//
// File format (UTF-8): one entry a line, fields separated by "|", blank lines and lines starting
// with "#" ignored:
//     kind | id | name | key=value | key=value ...
// Kinds and their classes: global 0, user 1, group 2, authsource 3, profilesource 7,
// subportal 8, folder 17 (document folder), document 18, adminfolder 20, datasource 35,
// property 36, doctype 37, crawler 38, portlet 43, federatedportal 46, webservice 47,
// remoteserver 48, communitytemplate 54, pagetemplate 56, portlettemplate 61, job 256,
// community 512, page 514, sitemapfolder 515, keyword (best bet: name is the trigger), rule
// (experience rule). Two more kinds hold no object:
//     setting | <setting ID> | <value>                       a server setting
//     history | <class>:<object> | <comment> | date=2024-02-01 | source=<portal UUID>
// Keys every object takes (lists separated by ","):
//     description=   folder=<ID of the folder it is kept in: document folder for folders and
//                    documents, else administrative folder; for folders the parent>
//     acl=group:51:1,user:3:15:ro  (user or group, ID, level 1/3/7/15, ":ro" read-only); an
//                    object without acl takes its folder's
//     groups=4,5     (users and groups: the groups they belong to)
//     folders=3,4    (documents: further folders)
//     members=4:1,5:2  (communities: group and member type)   mandatorygroups=4 (portlets)
//     props=100:Sales,101:42  (property ID and value, typed by the property's type)
//     lang=en   loc.<lang>=<localized name>   locdesc.<lang>=<localized description>
//     uuid=   migration=<status>   created=/modified=<yyyy-mm-dd>   cardacl= (crawlers)
// Any other key is kept as a setting of the object (login, password, admin, guest, rights,
// type, picks, provider, url, markup, info.<name>, ...); each class's file says which it reads.
package com.lansadex.server.impl.memory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryDataLoader
{
    private static final String[] KINDS = { "global", "user", "group", "authsource", "profilesource", "subportal", "folder", "document",
        "adminfolder", "datasource", "property", "doctype", "crawler", "portlet", "federatedportal", "webservice", "remoteserver",
        "communitytemplate", "pagetemplate", "portlettemplate", "job", "community", "page", "sitemapfolder", "keyword", "rule" };
    private static final int[] CLASSES = { 0, 1, 2, 3, 7, 8, 17, 18, 20, 35, 36, 37, 38, 43, 46, 47, 48, 54, 56, 61, 256, 512, 514, 515,
        PTMemoryStore.CLASS_KEYWORD, PTMemoryStore.CLASS_RULE };

    private final PTMemoryStore m_Store = new PTMemoryStore();
    // Records without an acl key, and the property values waiting for their property's type.
    private final ArrayList<PTMemoryRecord> m_alWithoutACL = new ArrayList<PTMemoryRecord>();
    private final HashMap<PTMemoryRecord, String> m_mapPendingProperties = new HashMap<PTMemoryRecord, String>();

    // Loads the file into a new store, makes it the server of PortalObjectsFactory, and returns
    // the server.
    public static PTMemoryServer LoadAndInstall(String strPath)
    {
        PTMemoryServer server = new PTMemoryServer(Load(strPath));
        PortalObjectsFactory.SetProvider(server);
        return server;
    }

    public static PTMemoryStore Load(String strPath)
    {
        List<String> alLines;
        try
        {
            alLines = Files.readAllLines(Paths.get(strPath), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new PTException(e, "Cannot read the portal data file " + strPath + ".", -2147467259);
        }
        PTMemoryDataLoader loader = new PTMemoryDataLoader();
        for (int i = 0; i < alLines.size(); i++)
        {
            String strLine = alLines.get(i).trim();
            if (strLine.length() == 0 || strLine.startsWith("#"))
            {
                continue;
            }
            try
            {
                loader.ReadLine(strLine.split("\\|"));
            }
            catch (RuntimeException e)
            {
                throw new PTException(e, strPath + " line " + (i + 1) + ": " + e.getMessage(), -2147205114);
            }
        }
        loader.Finish();
        return loader.m_Store;
    }

    private void ReadLine(String[] arrFields)
    {
        for (int i = 0; i < arrFields.length; i++)
        {
            arrFields[i] = arrFields[i].trim();
        }
        String strKind = arrFields[0].toLowerCase();
        if ("setting".equals(strKind))
        {
            String strValue = (arrFields.length > 2) ? arrFields[2] : "";
            m_Store.SetServerSetting(Integer.parseInt(arrFields[1]), strValue.matches("-?\\d+") ? (Object) Integer.valueOf(strValue) : strValue);
            return;
        }
        if ("history".equals(strKind))
        {
            String[] arrTarget = arrFields[1].split(":");
            HashMap<String, String> mapKeys = Keys(arrFields, 3);
            String strDate = mapKeys.get("date");
            m_Store.GetMigrationHistory(Integer.parseInt(arrTarget[0].trim()), Integer.parseInt(arrTarget[1].trim())).add(new Object[] {
                arrFields[2], new XPDateTime((null == strDate) ? System.currentTimeMillis() : ParseDate(strDate)), mapKeys.get("source") });
            return;
        }
        int nKind = java.util.Arrays.asList(KINDS).indexOf(strKind);
        if (nKind < 0)
        {
            throw new IllegalArgumentException("Unknown kind " + arrFields[0] + ".");
        }
        PTMemoryRecord record = new PTMemoryRecord();
        record.m_nClassID = CLASSES[nKind];
        record.m_nObjectID = Integer.parseInt(arrFields[1]);
        record.m_strName = (arrFields.length > 2) ? arrFields[2] : "";
        if (null != m_Store.GetRecord(record.m_nClassID, record.m_nObjectID))
        {
            throw new IllegalArgumentException("A second " + strKind + " " + record.m_nObjectID + ".");
        }
        boolean bHasACL = false;
        for (java.util.Map.Entry<String, String> entry : Keys(arrFields, 3).entrySet())
        {
            bHasACL |= "acl".equals(entry.getKey());
            ReadKey(record, entry.getKey(), entry.getValue());
        }
        if (!bHasACL)
        {
            m_alWithoutACL.add(record);
        }
        m_Store.PutRecord(record);
    }

    private static HashMap<String, String> Keys(String[] arrFields, int nFirst)
    {
        HashMap<String, String> mapKeys = new java.util.LinkedHashMap<String, String>();
        for (int i = nFirst; i < arrFields.length; i++)
        {
            int nEquals = arrFields[i].indexOf('=');
            if (nEquals <= 0)
            {
                throw new IllegalArgumentException("Not a key=value pair: " + arrFields[i] + ".");
            }
            mapKeys.put(arrFields[i].substring(0, nEquals).trim(), arrFields[i].substring(nEquals + 1).trim());
        }
        return mapKeys;
    }

    private void ReadKey(PTMemoryRecord record, String strKey, String strValue)
    {
        if ("description".equals(strKey))
        {
            record.m_strDescription = strValue;
        }
        else if ("folder".equals(strKey))
        {
            record.m_nFolderID = Integer.parseInt(strValue);
        }
        else if ("acl".equals(strKey) || "cardacl".equals(strKey))
        {
            ArrayList<PTMemoryAccessEntry> alACL = "acl".equals(strKey) ? record.m_alACL : record.m_alCardACL;
            for (String strEntry : List(strValue))
            {
                String[] arrParts = strEntry.split(":");
                int nClassID = "user".equalsIgnoreCase(arrParts[0]) ? 1 : "group".equalsIgnoreCase(arrParts[0]) ? 2 : -1;
                if (nClassID < 0 || arrParts.length < 3)
                {
                    throw new IllegalArgumentException("Not an access entry (user|group:ID:level[:ro]): " + strEntry + ".");
                }
                alACL.add(new PTMemoryAccessEntry(m_Store, nClassID, Integer.parseInt(arrParts[1]), Integer.parseInt(arrParts[2]), null,
                    arrParts.length > 3 && "ro".equalsIgnoreCase(arrParts[3])));
            }
        }
        else if ("groups".equals(strKey) || "folders".equals(strKey))
        {
            for (String strID : List(strValue))
            {
                record.m_alLinks.add(Integer.valueOf(strID));
            }
        }
        else if ("members".equals(strKey) || "mandatorygroups".equals(strKey))
        {
            for (String strMember : List(strValue))
            {
                String[] arrParts = strMember.split(":");
                record.m_mapMembers.put(Integer.valueOf(arrParts[0].trim()), (arrParts.length > 1) ? Integer.valueOf(arrParts[1].trim()) : 1);
            }
        }
        else if ("props".equals(strKey))
        {
            m_mapPendingProperties.put(record, strValue);
        }
        else if ("lang".equals(strKey))
        {
            record.m_strPrimaryLang = strValue;
        }
        else if (strKey.startsWith("loc.") || strKey.startsWith("locdesc."))
        {
            record.m_bIsLocalized = true;
            (strKey.startsWith("loc.") ? record.m_mapLocNames : record.m_mapLocDescriptions).put(strKey.substring(strKey.indexOf('.') + 1), strValue);
        }
        else if ("uuid".equals(strKey))
        {
            record.m_strUUID = strValue;
        }
        else if ("migration".equals(strKey))
        {
            m_Store.SetMigrationStatus(record.m_nClassID, record.m_nObjectID, Integer.parseInt(strValue));
        }
        else if ("created".equals(strKey) || "modified".equals(strKey))
        {
            long lTime = ParseDate(strValue);
            // without a modified date, an object was last modified when it was created
            record.m_lModified = ("modified".equals(strKey) || record.m_lModified == record.m_lCreated) ? lTime : record.m_lModified;
            record.m_lCreated = "created".equals(strKey) ? lTime : record.m_lCreated;
        }
        else
        {
            record.m_mapAttributes.put(strKey, strValue);
        }
    }

    private static ArrayList<String> List(String strValue)
    {
        ArrayList<String> alItems = new ArrayList<String>();
        for (String strItem : strValue.split(","))
        {
            if (strItem.trim().length() > 0)
            {
                alItems.add(strItem.trim());
            }
        }
        return alItems;
    }

    private static long ParseDate(String strDate)
    {
        return LocalDate.parse(strDate.trim()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    // Typed property values, and the access lists taken from folders.
    private void Finish()
    {
        for (java.util.Map.Entry<PTMemoryRecord, String> entry : m_mapPendingProperties.entrySet())
        {
            for (String strItem : List(entry.getValue()))
            {
                int nColon = strItem.indexOf(':');
                int nPropID = Integer.parseInt(strItem.substring(0, nColon).trim());
                PTMemoryRecord property = m_Store.GetRecord(36, nPropID);
                if (null == property)
                {
                    throw new PTException("No property " + nPropID + " for " + entry.getKey().m_strName + ".", -2147205114);
                }
                String strValue = strItem.substring(nColon + 1).trim();
                Object oValue;
                switch (property.GetAttributeAsInt("type", 8))
                {
                    case 3:
                    case 72:
                        oValue = Integer.valueOf(strValue);
                        break;
                    case 5:
                        oValue = Double.valueOf(strValue);
                        break;
                    case 7:
                        oValue = new XPDateTime(ParseDate(strValue));
                        break;
                    default:
                        oValue = strValue;
                }
                if (!entry.getKey().m_mapProperties.containsKey(nPropID))
                {
                    entry.getKey().m_mapProperties.put(nPropID, new ArrayList<Object>());
                }
                entry.getKey().m_mapProperties.get(nPropID).add(oValue);
            }
        }
        for (PTMemoryRecord record : m_alWithoutACL)
        {
            record.m_alACL = PTMemoryRecord.CopyACL(FolderACL(record, 0));
        }
    }

    // The access list of the nearest folder above that has its own.
    private ArrayList<PTMemoryAccessEntry> FolderACL(PTMemoryRecord record, int nDepth)
    {
        PTMemoryRecord folder = m_Store.GetRecord(PTMemoryStore.GetFolderClassID(record.m_nClassID), record.m_nFolderID);
        if (null == folder || folder == record || nDepth > 50)
        {
            return new ArrayList<PTMemoryAccessEntry>();
        }
        return (!folder.m_alACL.isEmpty() || !m_alWithoutACL.contains(folder)) ? folder.m_alACL : FolderACL(folder, nDepth + 1);
    }
}
