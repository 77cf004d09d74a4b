// The host's part: starts the portal UI. Loads the in-memory portal server from
// examples/portal-data.txt, runs the warm-up (AppWarmUp with PTAppWarmUpHelper and the settings in
// src/main/resources/config/; each step's result is printed, a FATAL one stops the start), has the
// user's personal settings cached at each log-in, then serves HTTP on localhost at the port given (8080 by default). Each GET or POST form request goes
// through Dispatch to the host's interpreter (Interpreter.ProcessRequest), which finds the activity
// space, runs the control, follows its Redirect and shows the display page; a request for the
// single sign-on folder goes to the sign-in agent stand-in in front of the portal's SSO page.
package com.lansadex.portalhost;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.portaluiinfrastructure.application.PTAppWarmUpHelper;
import com.lansadex.portaluiinfrastructure.friendlyurl.GatewayFriendlyURLFilter;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.sso.SSOLoginPage;
import com.lansadex.portaluiinfrastructure.tags.pei.TagPageActions;
import com.lansadex.server.IPTSession;
import com.lansadex.server.impl.memory.PTMemoryDataLoader;
import com.lansadex.uiinfrastructure.activityspace.utils.LoginHandlers;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.application.notification.PT_STARTUP_RESULTCODES;
import com.lansadex.uiinfrastructure.application.notification.ReturnValue;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.interpreter.Interpreter;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.interpreter.UnauthorizedAccessException;
import com.lansadex.uiinfrastructure.login.ApplicationData;
import com.lansadex.uiinfrastructure.login.SSOSignInAgent;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.uiinfrastructure.web.SessionManager;
import com.lansadex.xpshared.config.ConfigPathResolver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalStart
{
    public static final String DATA_FILE = "examples/portal-data.txt";

    // The cookie that names the HTTP session.
    public static final String SESSION_COOKIE = "PTSESSIONID";

    private static ReturnValue s_WarmUpResult;

    private static final ConcurrentHashMap<String, ISessionManager> s_mapSessions = new ConcurrentHashMap<String, ISessionManager>();

    public static void main(String[] args) throws Exception
    {
        int nPort = (args.length > 0) ? Integer.parseInt(args[0]) : 8080;
        if (PT_STARTUP_RESULTCODES.FATAL == WarmUp().GetResultCode())
        {
            System.exit(1);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", nPort), 0);
        server.createContext("/", PortalStart::Serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Portal started: http://localhost:" + nPort + "/portal/server.pt?space=Login");
    }

    // Loads the portal data and runs the warm-up, once per JVM; the warm-up's result.
    public static synchronized ReturnValue WarmUp() throws Exception
    {
        if (null == s_WarmUpResult)
        {
            PTMemoryDataLoader.LoadAndInstall(DATA_FILE);
            // The lib files the settings name (ActivitySpaces.xml, DiscoveredEntries) are in the
            // folder of this class folder ("classes").
            String strLibHome = new File(PortalStart.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
            s_WarmUpResult = AppWarmUp.Run(new PTAppWarmUpHelper(), ConfigPathResolver.GetOpenConfigPath(), strLibHome);
            // At each log-in the portal caches the user's personal settings in the sandbox.
            LoginHandlers.SetLogInTask(rd -> PTPersonalSettingsHelper.CachePersonalSettings(rd.m_smSandbox, rd.m_Application, (IPTSession)rd.GetUserSession(),
                (XPResourceManager)rd.m_Application.GetCachingManager().GetEntry("ResourceManager"), new ApplicationData(rd)));
            // Friendly gateway URLs (keyword of class -1 in FriendlyURLs.xml) become regular ones.
            Interpreter.AddFilter(new GatewayFriendlyURLFilter());
            // The page-event plug-in the tags need: it drops the request's tag data after each page.
            Interpreter.AddPageActions(new TagPageActions());
        }
        return s_WarmUpResult;
    }

    /**
     * Serves one request as the HTTP server hands it on: the method, the full URL, the headers
     * (one value each; Cookie, Authorization, Content-Type, ...) and the body (a POST's form data,
     * else null). The HTTP session is named by the PTSESSIONID cookie; a new one is made (and the
     * cookie set) when it is missing or unknown.
     */
    public static PortalResponse Dispatch(String strMethod, String strURL, Map<String, String> mapHeaders, String strBody)
    {
        PortalResponse response = new PortalResponse();
        XPRequest request = new XPRequest(strMethod, strURL);
        String strSessionID = null;
        for (Map.Entry<String, String> header : mapHeaders.entrySet())
        {
            request.AddHeader(header.getKey(), header.getValue());
        }
        String strCookies = request.GetHeader("Cookie");
        for (String strCookie : (null == strCookies) ? new String[0] : strCookies.split(";"))
        {
            int nEquals = strCookie.indexOf('=');
            if (nEquals > 0)
            {
                XPCookie cookie = new XPCookie(strCookie.substring(0, nEquals).trim(), strCookie.substring(nEquals + 1).trim());
                request.AddCookie(cookie);
                strSessionID = SESSION_COOKIE.equals(cookie.GetName()) ? cookie.GetValue() : strSessionID;
            }
        }
        ISessionManager session = (null == strSessionID) ? null : s_mapSessions.get(strSessionID);
        if (null == session)
        {
            strSessionID = UUID.randomUUID().toString();
            session = new SessionManager();
            s_mapSessions.put(strSessionID, session);
            XPCookie cookie = new XPCookie(SESSION_COOKIE, strSessionID);
            cookie.SetPath("/");
            response.AddCookie(cookie);
        }
        request.SetRequestedSessionId(strSessionID);
        request.SetClientAddress("127.0.0.1");
        try
        {
            AddParameters(request, request.GetQueryString());
            String strContentType = request.GetContentType();
            if (null != strBody && null != strContentType && strContentType.startsWith("application/x-www-form-urlencoded")
                && !Interpreter.IsNonFormDataRequest(strURL))
            {
                AddParameters(request, strBody);
            }
            RequestData rd = new RequestData(request, response, session, ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString()));
            // One request of a session at a time (the frames of a page share its spaces).
            synchronized (session)
            {
                if (IsSSOPath(rd))
                {
                    // The sign-in agent in front of the portal's SSO page.
                    HTTPHelpers.SetCurrentRequestData(rd);
                    try
                    {
                        SSOSignInAgent.Serve(request, response, response, new SSOLoginPage(), session, rd.m_Application);
                    }
                    finally
                    {
                        HTTPHelpers.SetCurrentRequestData(null);
                    }
                    return response;
                }
                String strRedirect = Interpreter.ProcessRequest(rd, response);
                if (null != strRedirect)
                {
                    response.Redirect(strRedirect);
                }
            }
        }
        catch (UnauthorizedAccessException e)
        {
            response.SetError(403, e);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            response.SetError(500, e);
        }
        return response;
    }

    // Whether the request is for the single sign-on folder (SystemProperties SSOVirtualDirectoryPath).
    private static boolean IsSSOPath(RequestData rd)
    {
        String strFolder = ((ConfigVarPack)rd.m_Application.GetVarPackManager().GetVariablePackage("ConfigVarPack")).GetConfigValueAsString("SystemProperties", "SSOVirtualDirectoryPath", "value");
        return null != strFolder && strFolder.length() > 0 && rd.m_xpRequest.GetRequestURI().startsWith(strFolder);
    }

    // "name=value&..." (URL-encoded) as request parameters.
    private static void AddParameters(XPRequest request, String strQuery)
    {
        for (String strPair : (null == strQuery) ? new String[0] : strQuery.split("&"))
        {
            if (strPair.length() > 0)
            {
                int nEquals = strPair.indexOf('=');
                request.AddParameter(XPHttpUtility.UrlDecode((nEquals < 0) ? strPair : strPair.substring(0, nEquals), "UTF-8"),
                    (nEquals < 0) ? "" : XPHttpUtility.UrlDecode(strPair.substring(nEquals + 1), "UTF-8"));
            }
        }
    }

    private static void Serve(HttpExchange exchange) throws IOException
    {
        try
        {
            Map<String, String> mapHeaders = new LinkedHashMap<String, String>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet())
            {
                mapHeaders.put(header.getKey(), String.join("Cookie".equalsIgnoreCase(header.getKey()) ? "; " : ", ", header.getValue()));
            }
            String strHost = exchange.getRequestHeaders().getFirst("Host");
            String strURL = "http://" + ((null == strHost) ? "localhost:" + exchange.getLocalAddress().getPort() : strHost) + exchange.getRequestURI().toString();
            String strBody = "POST".equalsIgnoreCase(exchange.getRequestMethod()) ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : null;

            PortalResponse response = Dispatch(exchange.getRequestMethod(), strURL, mapHeaders, strBody);

            for (XPCookie cookie : response.GetCookies())
            {
                exchange.getResponseHeaders().add("Set-Cookie", PortalResponse.ToSetCookieHeader(cookie));
            }
            if (null != response.GetLocation())
            {
                exchange.getResponseHeaders().add("Location", response.GetLocation());
            }
            byte[] aBody = response.GetHTML().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(response.GetStatus(), (0 == aBody.length) ? -1 : aBody.length);
            if (aBody.length > 0)
            {
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(aBody);
                }
            }
        }
        finally
        {
            exchange.close();
        }
    }
}
