package com.lansadex.portalhost;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.application.notification.PT_STARTUP_RESULTCODES;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.SessionManager;

/**
 * An in-process browser for tests. The first client of a JVM runs the start's warm-up
 * (PortalStart.WarmUp: the sample data and src/main/resources/config/); every request goes through
 * PortalStart.Dispatch, the entry the HTTP server uses. The client keeps cookies as a browser does
 * (so the HTTP session and the user stay) and follows redirects with GET.
 *
 *   PortalClient client = new PortalClient();               // a new browser, no cookies
 *   client.LogIn("maria", "maria1");                         // users: see README; not followed
 *   PortalClient client = PortalClient.LoggedIn("maria", "maria1");  // the two lines above in one
 *   PortalClient.Reply reply = client.Get("space=Tree&control=StartTree&Class=20");
 *   reply.m_nStatus, reply.m_strHTML                         // the page shown
 *   reply.Find("spaceID=(\\d+)"), reply.SpaceID()            // a value out of the page
 *   client.Post("", "in_hi_spaceID", id, "in_hi_control", "TreeRepost", "in_hi_PostToSelf", "2");
 *   client.PostPage(id, "TreeRepost", "Tree", "2")           // the same, naming the page too
 *   client.SetHeader("Authorization", "Basic ..."); client.m_bFollowRedirects = false;
 *
 * Arguments are given as a query string (URL-encoded) or, for Post, as name/value pairs (encoded
 * here); the URL names (space, spaceID, control, page, ...) are in the README. For code called
 * directly: Session(user, password) is a user's server session, Request(space, user, password)
 * a current request of the space as the interpreter hands it on.
 */
public class PortalClient
{
    public static final String BASE_URL = "http://localhost:8080/portal/server.pt";

    // One answer: after redirects were followed, the last one's status, page and Location.
    public static class Reply
    {
        public int m_nStatus;
        public String m_strHTML;
        public String m_strLocation;
        // every URL redirected to, in order
        public List<String> m_listRedirects = new ArrayList<String>();
        // the cookies set by the answers
        public List<XPCookie> m_listCookies = new ArrayList<XPCookie>();

        // The first group of the first match of the pattern in the page, or null.
        public String Find(String strRegex)
        {
            java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(strRegex).matcher(m_strHTML);
            return matcher.find() ? matcher.group(1) : null;
        }

        // The space ID the page's form posts.
        public String SpaceID()
        {
            return Find("name=\"in_hi_spaceID\" value=\"(\\d+)\"");
        }
    }

    public boolean m_bFollowRedirects = true;
    private final Map<String, String> m_mapCookies = new LinkedHashMap<String, String>();
    private final Map<String, String> m_mapHeaders = new LinkedHashMap<String, String>();

    public PortalClient()
    {
        try
        {
            if (PT_STARTUP_RESULTCODES.FATAL == PortalStart.WarmUp().GetResultCode())
            {
                throw new IllegalStateException("The warm-up failed: " + PortalStart.WarmUp().ToString());
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    // A new browser of the user, logged in (the log-in answer is not followed).
    public static PortalClient LoggedIn(String strUser, String strPassword)
    {
        PortalClient client = new PortalClient();
        client.LogIn(strUser, strPassword);
        return client;
    }

    // The user's session on the portal server (after the warm-up), to set up or read its objects.
    public static IPTSession Session(String strUser, String strPassword)
    {
        new PortalClient();
        IPTSession session = PortalObjectsFactory.CreateSession();
        session.Connect(strUser, strPassword, null);
        return session;
    }

    /**
     * Makes a request for BASE_URL?space=strSpace of a new HTTP session the current one, as the
     * interpreter hands it on, with the user's session (none for a null user); EndRequest() ends it.
     */
    public static RequestData Request(String strSpace, String strUser, String strPassword)
    {
        new PortalClient();
        RequestData request = new RequestData(new XPRequest("GET", BASE_URL + "?space=" + strSpace), new PortalResponse(), new SessionManager(),
            ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString()));
        if (null != strUser)
        {
            request.SetUserSession(Session(strUser, strPassword));
        }
        HTTPHelpers.SetCurrentRequestData(request);
        return request;
    }

    public static void EndRequest()
    {
        HTTPHelpers.SetCurrentRequestData(null);
    }

    // A header sent with every request (null removes it).
    public void SetHeader(String strName, String strValue)
    {
        if (null == strValue)
        {
            m_mapHeaders.remove(strName);
        }
        else
        {
            m_mapHeaders.put(strName, strValue);
        }
    }

    // The browser's cookie value, or null.
    public String GetCookie(String strName)
    {
        return m_mapCookies.get(strName);
    }

    public void SetCookie(String strName, String strValue)
    {
        m_mapCookies.put(strName, strValue);
    }

    public Reply Get(String strQuery)
    {
        return Send("GET", BASE_URL + "?" + strQuery, null);
    }

    // Posts the name/value pairs as form data to BASE_URL?strQuery.
    public Reply Post(String strQuery, String... astrNamesAndValues)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < astrNamesAndValues.length; i += 2)
        {
            sb.append((0 == i) ? "" : "&").append(XPHttpUtility.UrlEncode(astrNamesAndValues[i], "UTF-8"))
                .append('=').append(XPHttpUtility.UrlEncode(astrNamesAndValues[i + 1], "UTF-8"));
        }
        return Send("POST", BASE_URL + (strQuery.isEmpty() ? "" : "?" + strQuery), sb.toString());
    }

    // Posts a space's page as its form does: to the control, with the action and further name/value pairs.
    public Reply PostPage(String strSpaceID, String strControl, String strPage, String strAction, String... astrMore)
    {
        String[] astrForm = { "in_hi_spaceID", strSpaceID, "in_hi_control", strControl, "in_hi_page", strPage, "in_hi_PostToSelf", strAction };
        String[] astrAll = java.util.Arrays.copyOf(astrForm, astrForm.length + astrMore.length);
        System.arraycopy(astrMore, 0, astrAll, astrForm.length, astrMore.length);
        return Post("", astrAll);
    }

    // Opens the URL that the first group of the pattern finds in the page (a frame's or a script's).
    public Reply Follow(Reply page, String strRegex)
    {
        return Send("GET", page.Find(strRegex).replace("&amp;", "&"), null);
    }

    // Posts the log-in space's form; the answer is not followed: 302 to where the user lands, or
    // 200 with the log-in page and the failure's message.
    public Reply LogIn(String strUser, String strPassword)
    {
        boolean bFollow = m_bFollowRedirects;
        m_bFollowRedirects = false;
        try
        {
            return Post("", "in_hi_space", "Login", "in_hi_control", "Login", "in_tx_username", strUser, "in_pw_password", strPassword);
        }
        finally
        {
            m_bFollowRedirects = bFollow;
        }
    }

    // One request (strBody: form data of a POST), then the redirects it leads to.
    public Reply Send(String strMethod, String strURL, String strBody)
    {
        Reply reply = new Reply();
        for (int nHops = 0; ; nHops++)
        {
            Map<String, String> mapHeaders = new LinkedHashMap<String, String>(m_mapHeaders);
            if (!m_mapCookies.isEmpty())
            {
                StringBuilder sb = new StringBuilder();
                m_mapCookies.forEach((k, v) -> sb.append(sb.length() > 0 ? "; " : "").append(k).append('=').append(v));
                mapHeaders.put("Cookie", sb.toString());
            }
            if (null != strBody)
            {
                mapHeaders.put("Content-Type", "application/x-www-form-urlencoded");
            }
            PortalResponse response = PortalStart.Dispatch(strMethod, strURL, mapHeaders, strBody);
            for (XPCookie cookie : response.GetCookies())
            {
                reply.m_listCookies.add(cookie);
                if (0 == cookie.GetExpireTime())
                {
                    m_mapCookies.remove(cookie.GetName());
                }
                else
                {
                    m_mapCookies.put(cookie.GetName(), cookie.GetValue());
                }
            }
            reply.m_nStatus = response.GetStatus();
            reply.m_strHTML = response.GetHTML();
            reply.m_strLocation = response.GetLocation();
            if (null == reply.m_strLocation || !m_bFollowRedirects || nHops == 10)
            {
                return reply;
            }
            reply.m_listRedirects.add(reply.m_strLocation);
            strMethod = "GET";
            strURL = reply.m_strLocation.startsWith("http") ? reply.m_strLocation : "http://localhost:8080" + reply.m_strLocation;
            strBody = null;
        }
    }
}
