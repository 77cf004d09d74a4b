// Stand-in for the absent UI framework: the host's request interpreter. The portal configures the
// filters that may take a request before the interpreter (RunFilters) and the URL patterns whose
// POST bodies are not form data; ProcessRequest serves a request to the activity space, control
// and page it names (URL arguments: see Redirect).
package com.lansadex.uiinfrastructure.interpreter;

import java.util.concurrent.CopyOnWriteArrayList;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASCache;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.activityspace.utils.LoginHandlers;
import com.lansadex.uiinfrastructure.interpreter.filter.BaseInterpreterFilter;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.login.SSOAuthenticator;
import com.lansadex.uiinfrastructure.login.SSOHelper;
import com.lansadex.uiinfrastructure.opener.IOpenerConstants;
import com.lansadex.uiinfrastructure.pei.IPageActions;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class Interpreter
{
    private static final CopyOnWriteArrayList<String> s_listNonFormDataPatterns = new CopyOnWriteArrayList<String>();
    private static final CopyOnWriteArrayList<BaseInterpreterFilter> s_listFilters = new CopyOnWriteArrayList<BaseInterpreterFilter>();
    private static final CopyOnWriteArrayList<IPageActions> s_listPageActions = new CopyOnWriteArrayList<IPageActions>();

    public static void AddNonFormDataRequestPattern(String strPattern)
    {
        s_listNonFormDataPatterns.addIfAbsent(strPattern);
    }

    // Whether the URL contains one of the patterns; the body of such a POST is left unread.
    public static boolean IsNonFormDataRequest(String strURL)
    {
        for (String strPattern : s_listNonFormDataPatterns)
        {
            if (null != strURL && strURL.contains(strPattern))
            {
                return true;
            }
        }
        return false;
    }

    public static void AddFilter(BaseInterpreterFilter filter)
    {
        s_listFilters.addIfAbsent(filter);
    }

    // A page-event plug-in: OnPageStart before and OnPageFinish after each page shown, in the order
    // added (the comment OnPageFinish may return is not added: no plug-in here returns one).
    public static void AddPageActions(IPageActions pageActions)
    {
        s_listPageActions.addIfAbsent(pageActions);
    }

    // Runs the filters in the order added; true when one of them answered the request.
    public static boolean RunFilters(RequestData requestData)
    {
        for (BaseInterpreterFilter filter : s_listFilters)
        {
            if (filter.PreFilter(requestData))
            {
                return true;
            }
        }
        return false;
    }

    // The space that logs users in; a request naming no space goes there.
    public static final String LOGIN_SPACE = "Login";

    // Kept in the persistent sandbox: the arguments (a query string) of the request that was sent
    // to log in, for the log-in space to go back to.
    public static final String LOGIN_RETURN_QUERY = "LoginReturnQuery";

    // Redirects followed within one request at most.
    private static final int MAX_REDIRECTS = 10;

    // The cookie of the portal's remember-me log-in token.
    public static final String AUTOLOGIN_COOKIE = "ptLTCN";

    // The cookie of the portal's fail-over replication token.
    public static final String REPLICATION_COOKIE = "ptREPCN";

    /**
     * Serves the request: runs the filters; without a user session logs in by the request's basic
     * credentials, else by its remember-me token (AUTOLOGIN_COOKIE), else by its fail-over token
     * (REPLICATION_COOKIE), else sends the client to single sign-on when the SSO authenticator
     * says so (and it was not tried just before), else logs in as the guest the
     * filters chose (unless they send guests to log in, PTGLLoginRdr; the log-in space is then
     * shown without a user); finds the space (spaceID: cached in the HTTP session; else space, with
     * cached, parentspaceID and subspace; with neither, the opener for a path past the entry page
     * or a best-bet keyword (tbb), else the log-in space) or creates it; checks its basic access (refused without
     * a user or for a guest: to log in); runs the control with the arguments (name -> String[]),
     * follows the Redirect it returns and shows the page (page, else the current one) into
     * webData, after the experience rules' subportal action for a user session. Returns the URL to send the client to, or null when webData holds the answer.
     */
    public static String ProcessRequest(RequestData rd, IWebData webData)
    {
        HTTPHelpers.SetCurrentRequestData(rd);
        try
        {
            rd.m_smCache = ASCache.GetASCache(rd.m_SessionManager, rd.m_smSandbox);
            rd.m_xpmCacheList = ASCache.GetCacheList(rd.m_SessionManager);
            if (RunFilters(rd))
            {
                return null;
            }
            XPHashtable htArgs = new XPHashtable();
            for (IXPEnumerator names = rd.m_xpRequest.GetParameterNames(); names.MoveNext(); )
            {
                String strName = names.GetCurrent().toString();
                htArgs.PutElement(strName, rd.m_xpRequest.GetParameterValues(strName));
            }
            if (null == Arg(htArgs, Redirect.ARG_SPACE, "in_hi_space") && null == Arg(htArgs, Redirect.ARG_SPACE_ID, "in_hi_spaceID"))
            {
                // A path past the entry page (a friendly URL, .../server.pt/<keyword>/...) and a
                // best-bet keyword (tbb, as an editor's keyword links carry it) are the opener's;
                // any other request naming no space goes to log in.
                String strURL = rd.GetRequestURL();
                boolean bOpener = (null != strURL && !strURL.split("[?#]")[0].equals(ConfigHelper.GetNormalizedBaseURL(strURL))) || null != Arg(htArgs, "tbb", null);
                htArgs.PutElement(Redirect.ARG_SPACE, new String[] {bOpener ? IOpenerConstants.OPENER_SPACE_NAME : LOGIN_SPACE});
                if (bOpener)
                {
                    htArgs.PutElement(Redirect.ARG_CONTROL, new String[] {IOpenerConstants.OPENER_SPACE_NAME});
                }
            }
            if (null == rd.GetUserSession() && SSOAuthenticator.GetInstance().UseThisAuth(rd) && !LogInAutomatically(rd, false))
            {
                // Single sign-on: to the sign-in service, unless tried already.
                Redirect redirect = SSOHelper.GetHelper().DoLoginRedirect(rd, rd.m_xpRequest.GetQueryString());
                if (null != redirect)
                {
                    return redirect.GetExternalURL();
                }
            }
            if (null == rd.GetUserSession() && !LogInAutomatically(rd, true) && !LOGIN_SPACE.equals(Arg(htArgs, Redirect.ARG_SPACE, "in_hi_space")))
            {
                return ToLogIn(rd, htArgs);
            }
            for (int nRedirects = 0; ; nRedirects++)
            {
                String strURL = ServeSpace(rd, htArgs, webData);
                if (null == strURL || !strURL.startsWith("?") || nRedirects == MAX_REDIRECTS)
                {
                    return strURL;
                }
                htArgs = ParseQueryString(strURL.substring(1));
            }
        }
        finally
        {
            HTTPHelpers.SetCurrentRequestData(null);
        }
    }

    // Basic credentials, else the remember-me token, else (no token, or one that fails) the
    // fail-over token, else the guest (if bGuest); false when none logs in.
    private static boolean LogInAutomatically(RequestData rd, boolean bGuest)
    {
        Object userSession = null;
        String strAuthorization = rd.m_xpRequest.GetHeader("Authorization");
        String strToken = null;
        String strReplicationToken = null;
        XPCookie[] aCookies = rd.m_xpRequest.GetCookies();
        for (int i = 0; null != aCookies && i < aCookies.length; i++)
        {
            strToken = AUTOLOGIN_COOKIE.equals(aCookies[i].GetName()) ? aCookies[i].GetValue() : strToken;
            strReplicationToken = REPLICATION_COOKIE.equals(aCookies[i].GetName()) ? aCookies[i].GetValue() : strReplicationToken;
        }
        try
        {
            if (null != strAuthorization)
            {
                userSession = LoginHelper.GetHelper().AttemptBasicAuthLogin(strAuthorization);
            }
            else
            {
                try
                {
                    userSession = (null != strToken && strToken.length() > 0) ? LoginHelper.GetHelper().AttemptLogin(strToken, rd.m_smSandbox, rd.m_Application, rd.GetRequestURL(), rd.m_xpRequest) : null;
                }
                catch (RuntimeException e)
                {
                    // an unknown or expired remember-me token: on as without one
                }
                userSession = (null != userSession) ? userSession : ReconnectOrGuest(rd, strReplicationToken, bGuest);
            }
        }
        catch (RuntimeException e)
        {
            userSession = null;
        }
        if (null == userSession)
        {
            return false;
        }
        rd.SetUserSession(userSession);
        LoginHandlers.DoLogin(rd);
        return true;
    }

    // A fail-over log-in by the replication token (the portal's helper reconnects the user it
    // keeps the token for), else the guest (if bGuest, unless guests are sent to log in); null
    // when neither.
    private static Object ReconnectOrGuest(RequestData rd, String strReplicationToken, boolean bGuest)
    {
        if (null != strReplicationToken)
        {
            try
            {
                return LoginHelper.GetHelper().AttemptLogin(null, rd.m_smSandbox, rd.m_Application, rd.GetRequestURL(), rd.m_xpRequest);
            }
            catch (RuntimeException e)
            {
                // an unknown token: on as guest
            }
        }
        if (!bGuest || XPConvert.ToBoolean(rd.m_smPersistentSandbox.GetAttribute("PTGLLoginRdr")))
        {
            return null;
        }
        Object oGuestID = rd.m_SessionManager.GetAttribute("PTGLGuestID");
        int nGuestID = (null == oGuestID) ? -1 : XPConvert.ToInteger(oGuestID);
        return LoginHelper.GetHelper().AttemptGuestLogin(nGuestID, null, rd.m_smSandbox, rd.m_Application, rd.GetRequestURL());
    }

    // Keeps the request's arguments for after the log-in and sends the client to log in.
    private static String ToLogIn(RequestData rd, XPHashtable htArgs)
    {
        rd.m_smPersistentSandbox.SetAttribute(LOGIN_RETURN_QUERY, HTTPHelpers.GetQueryString(htArgs));
        return ConfigHelper.GetApplicationBaseURL(rd.GetRequestURL()) + Redirect.ARG_SPACE + "=" + LOGIN_SPACE;
    }

    // Serves one target; returns null (page shown), "?" + the query string of a redirect to follow
    // here, or the URL to send the client to.
    private static String ServeSpace(RequestData rd, XPHashtable htArgs, IWebData webData)
    {
        AActivitySpace space = null;
        String strSpaceID = Arg(htArgs, Redirect.ARG_SPACE_ID, "in_hi_spaceID");
        if (null != strSpaceID)
        {
            space = (AActivitySpace)rd.m_xpmCacheList.GetElement(strSpaceID);
        }
        boolean bSameSpace = null != space;
        String strControl = Arg(htArgs, Redirect.ARG_CONTROL, "in_hi_control");
        String strPage = Arg(htArgs, Redirect.ARG_PAGE, null);
        if (null == space)
        {
            String strName = Arg(htArgs, Redirect.ARG_SPACE, "in_hi_space");
            if (null == strName)
            {
                throw new XPException("The activity space " + strSpaceID + " is no longer cached.");
            }
            String strParentID = Arg(htArgs, Redirect.ARG_PARENT_SPACE_ID, null);
            AActivitySpace parent = (null == strParentID) ? null : (AActivitySpace)rd.m_xpmCacheList.GetElement(strParentID);
            String strSubSpace = Arg(htArgs, Redirect.ARG_SUBSPACE, null);
            String strCacheKey = (null == parent) ? strName : strName + "|" + parent.GetSpaceID();
            if ("true".equals(Arg(htArgs, Redirect.ARG_CACHED, null)))
            {
                Object cached = (null != parent && null != strSubSpace) ? parent.GetSubSpace(strSubSpace) : rd.m_smCache.GetAttribute(strCacheKey);
                space = (null != cached && ((AActivitySpace)cached).GetName().equals(strName)) ? (AActivitySpace)cached : null;
            }
            if (null == space)
            {
                space = AActivitySpace.CreateSpace(strName, parent, strSubSpace);
                rd.m_xpmCacheList.PutElement(space.GetSpaceID(), space);
                rd.m_smCache.SetAttribute(strCacheKey, space);
            }
        }
        rd.m_asSpace = space;
        if (!space.CheckBasicAccess(strPage, strControl, bSameSpace))
        {
            if (null == rd.GetUserSession() || LoginHelper.INSTANCE.GetIsGuestUser(rd.GetUserSession()))
            {
                return ToLogIn(rd, htArgs);
            }
            throw new UnauthorizedAccessException();
        }
        if (null != strControl)
        {
            Redirect redirect = space.ExecuteControl(strControl, htArgs, webData);
            if (null != redirect)
            {
                if (redirect.GetIsExternalURL())
                {
                    return redirect.GetExternalURL();
                }
                String strBase = redirect.GetIsHTTPRedirect() ? ConfigHelper.GetApplicationBaseURL(rd.GetRequestURL()) : "?";
                return strBase + redirect.GetQueryString();
            }
        }
        if (null != rd.GetUserSession())
        {
            // The experience rules for the page shown (the subportal action).
            ((IExpressionEvaluator)rd.m_Application.GetCachingManager().GetEntry("ExpressionEvaluator")).EvaluateExpressionForSubportalAction(space, rd.m_Application, rd.m_xpRequest, rd.GetUserSession());
        }
        String strServerName = (String)rd.m_xpRequest.GetServerVariable("SERVER_NAME");
        for (IPageActions pageActions : s_listPageActions)
        {
            pageActions.OnPageStart(space, rd.GetUserSession(), strServerName);
        }
        space.DisplayPage(strPage, webData);
        for (IPageActions pageActions : s_listPageActions)
        {
            pageActions.OnPageFinish(space, rd.GetUserSession(), strServerName);
        }
        return null;
    }

    // The first value of the argument, else of the form field (null: none).
    private static String Arg(XPHashtable htArgs, String strName, String strFormName)
    {
        String strValue = HTTPHelpers.GetArgumentAsString(htArgs, strName, null);
        return (null == strValue && null != strFormName) ? HTTPHelpers.GetArgumentAsString(htArgs, strFormName, null) : strValue;
    }

    private static XPHashtable ParseQueryString(String strQuery)
    {
        XPHashtable htArgs = new XPHashtable();
        for (String strPair : strQuery.split("&"))
        {
            if (0 == strPair.length())
            {
                continue;
            }
            int nEquals = strPair.indexOf('=');
            String strName = XPHttpUtility.UrlDecode((nEquals < 0) ? strPair : strPair.substring(0, nEquals), "UTF-8");
            String strValue = (nEquals < 0) ? "" : XPHttpUtility.UrlDecode(strPair.substring(nEquals + 1), "UTF-8");
            String[] astrOld = (String[])htArgs.GetElement(strName);
            String[] astrNew = (null == astrOld) ? new String[1] : java.util.Arrays.copyOf(astrOld, astrOld.length + 1);
            astrNew[astrNew.length - 1] = strValue;
            htArgs.PutElement(strName, astrNew);
        }
        return htArgs;
    }
}
