// Stand-in for the absent foundation library: an HTTP request as plain data. The host's HTTP server
// creates it from the method and full URL, then adds headers, cookies, query/form arguments, the
// remote user, client address and session. Everything else is computed from those.
package com.lansadex.openfoundation.web;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;

public class XPRequest implements IXPRequest
{
    private final String m_strMethod;
    private final String m_strScheme;
    private final String m_strServerName;
    private final int m_nServerPort;
    private final String m_strRequestURI;
    private final String m_strQueryString;
    // Header names are kept in lower case; GetHeader ignores case.
    private final LinkedHashMap<String, String> m_mapHeaders = new LinkedHashMap<String, String>();
    private final ArrayList<XPCookie> m_listCookies = new ArrayList<XPCookie>();
    private final LinkedHashMap<String, ArrayList<String>> m_mapParameters = new LinkedHashMap<String, ArrayList<String>>();
    private final ConcurrentHashMap<String, Object> m_mapAttributes = new ConcurrentHashMap<String, Object>();
    private String m_strRemoteUser;
    private String m_strClientAddress;
    private String m_strRequestedSessionId;

    // strURL is the full URL, e.g. "http://localhost:8080/portal/server.pt?space=Login".
    public XPRequest(String strMethod, String strURL)
    {
        URI uri = URI.create(strURL);
        m_strMethod = strMethod;
        m_strScheme = (null == uri.getScheme()) ? "http" : uri.getScheme().toLowerCase(Locale.ROOT);
        m_strServerName = uri.getHost();
        m_nServerPort = (-1 != uri.getPort()) ? uri.getPort() : ("https".equals(m_strScheme) ? 443 : 80);
        m_strRequestURI = (null == uri.getRawPath() || uri.getRawPath().isEmpty()) ? "/" : uri.getRawPath();
        m_strQueryString = uri.getRawQuery();
    }

    // Filling, by the host's HTTP server.

    // A header given twice keeps both values, joined by ", ".
    public void AddHeader(String strName, String strValue)
    {
        m_mapHeaders.merge(strName.toLowerCase(Locale.ROOT), strValue, (strOld, strNew) -> strOld + ", " + strNew);
    }

    public void AddCookie(XPCookie cookie)
    {
        m_listCookies.add(cookie);
    }

    // A query or form argument; an argument given more than once keeps every value.
    public void AddParameter(String strName, String strValue)
    {
        m_mapParameters.computeIfAbsent(strName, k -> new ArrayList<String>()).add(strValue);
    }

    public void SetRemoteUser(String strRemoteUser)
    {
        m_strRemoteUser = strRemoteUser;
    }

    public void SetClientAddress(String strClientAddress)
    {
        m_strClientAddress = strClientAddress;
    }

    public void SetRequestedSessionId(String strRequestedSessionId)
    {
        m_strRequestedSessionId = strRequestedSessionId;
    }

    // Reading.

    public String GetMethod()
    {
        return m_strMethod;
    }

    public String GetScheme()
    {
        return m_strScheme;
    }

    public String GetServerName()
    {
        return m_strServerName;
    }

    public int GetServerPort()
    {
        return m_nServerPort;
    }

    // The path, without the query string.
    public String GetRequestURI()
    {
        return m_strRequestURI;
    }

    // Scheme, server, port and path, without the query string.
    public String GetRequestURL()
    {
        boolean bDefaultPort = (80 == m_nServerPort && "http".equals(m_strScheme)) || (443 == m_nServerPort && "https".equals(m_strScheme));
        return m_strScheme + "://" + m_strServerName + (bDefaultPort ? "" : ":" + m_nServerPort) + m_strRequestURI;
    }

    // The path with the query string, if any.
    public String GetCompletePath()
    {
        return (null == m_strQueryString) ? m_strRequestURI : m_strRequestURI + "?" + m_strQueryString;
    }

    // The path as the client asked for it, decoded.
    public String GetRemoteFilePath()
    {
        return URI.create(m_strRequestURI).getPath();
    }

    // Null when the URL has none.
    public String GetQueryString()
    {
        return m_strQueryString;
    }

    public boolean IsSecureConnection()
    {
        return "https".equals(m_strScheme);
    }

    public String GetHeader(String strName)
    {
        return m_mapHeaders.get(strName.toLowerCase(Locale.ROOT));
    }

    public IXPEnumerator GetHeaderNames()
    {
        return ToList(m_mapHeaders.keySet().toArray()).GetEnumerator();
    }

    public String GetContentType()
    {
        return GetHeader("Content-Type");
    }

    // -1 when not known.
    public int GetContentLength()
    {
        String strLength = GetHeader("Content-Length");
        return (null == strLength) ? -1 : Integer.parseInt(strLength.trim());
    }

    // The locales of the Accept-Language header, in the order given, as XPLocale objects.
    public IXPEnumerator GetLocales()
    {
        XPArrayList list = new XPArrayList();
        String strAccept = GetHeader("Accept-Language");
        if (null != strAccept)
        {
            for (Locale.LanguageRange range : Locale.LanguageRange.parse(strAccept))
            {
                if (!"*".equals(range.getRange()))
                {
                    list.Add(new XPLocale(range.getRange()));
                }
            }
        }
        return list.GetEnumerator();
    }

    public XPCookie[] GetCookies()
    {
        return m_listCookies.toArray(new XPCookie[0]);
    }

    public IXPEnumerator GetParameterNames()
    {
        return ToList(m_mapParameters.keySet().toArray()).GetEnumerator();
    }

    // The first value, or null.
    public String GetParameterValue(String strName)
    {
        ArrayList<String> listValues = m_mapParameters.get(strName);
        return (null == listValues) ? null : listValues.get(0);
    }

    // Every value in the order given, or null.
    public String[] GetParameterValues(String strName)
    {
        ArrayList<String> listValues = m_mapParameters.get(strName);
        return (null == listValues) ? null : listValues.toArray(new String[0]);
    }

    public String GetRemoteUser()
    {
        return m_strRemoteUser;
    }

    public String GetClientAddress()
    {
        return m_strClientAddress;
    }

    public String GetRequestedSessionId()
    {
        return m_strRequestedSessionId;
    }

    // The host hands in no session object here.
    public XPSession GetSession()
    {
        return null;
    }

    // The scheme of the Authorization header ("Basic", ...), or null.
    public String GetAuthType()
    {
        String strAuth = GetHeader("Authorization");
        if (null == strAuth || strAuth.trim().isEmpty())
        {
            return null;
        }
        return strAuth.trim().split("\\s+")[0];
    }

    public String GetBasicAuthUserName()
    {
        String[] astrCredentials = GetBasicAuthCredentials();
        return (null == astrCredentials) ? null : astrCredentials[0];
    }

    public String GetBasicAuthPassword()
    {
        String[] astrCredentials = GetBasicAuthCredentials();
        return (null == astrCredentials) ? null : astrCredentials[1];
    }

    // CGI names: LOGON_USER, REMOTE_USER, REMOTE_ADDR, REQUEST_METHOD, SERVER_NAME, SERVER_PORT,
    // QUERY_STRING, HTTPS ("on"/"off") and HTTP_<HEADER> (with "_" for "-"). Others give null.
    public Object GetServerVariable(String strName)
    {
        switch (strName.toUpperCase(Locale.ROOT))
        {
            case "LOGON_USER":
            case "REMOTE_USER": return m_strRemoteUser;
            case "REMOTE_ADDR": return m_strClientAddress;
            case "REQUEST_METHOD": return m_strMethod;
            case "SERVER_NAME": return m_strServerName;
            case "SERVER_PORT": return Integer.toString(m_nServerPort);
            case "QUERY_STRING": return m_strQueryString;
            case "HTTPS": return IsSecureConnection() ? "on" : "off";
            default: break;
        }
        if (strName.toUpperCase(Locale.ROOT).startsWith("HTTP_"))
        {
            return GetHeader(strName.substring(5).replace('_', '-'));
        }
        return null;
    }

    public Object GetAttribute(String strName)
    {
        return m_mapAttributes.get(strName);
    }

    // A null value removes the attribute.
    public void SetAttribute(String strName, Object value)
    {
        if (null == value)
        {
            m_mapAttributes.remove(strName);
        }
        else
        {
            m_mapAttributes.put(strName, value);
        }
    }

    // {user, password} of a "Basic" Authorization header (UTF-8), or null.
    private String[] GetBasicAuthCredentials()
    {
        String strAuth = GetHeader("Authorization");
        if (null == strAuth || !strAuth.trim().toLowerCase(Locale.ROOT).startsWith("basic "))
        {
            return null;
        }
        try
        {
            String strDecoded = new String(Base64.getDecoder().decode(strAuth.trim().substring(6).trim()), StandardCharsets.UTF_8);
            int nColon = strDecoded.indexOf(':');
            return (nColon < 0) ? new String[] { strDecoded, "" } : new String[] { strDecoded.substring(0, nColon), strDecoded.substring(nColon + 1) };
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    private static XPArrayList ToList(Object[] aItems)
    {
        XPArrayList list = new XPArrayList(aItems.length);
        for (Object item : aItems)
        {
            list.Add(item);
        }
        return list;
    }
}
