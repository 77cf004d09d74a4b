package com.lansadex.portaluiinfrastructure.sso;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTSSOInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.server.authsource.sso.IPTSSOAuthTokenGenerator;
import com.lansadex.uiinfrastructure.activityspace.ASCache;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.activityspace.utils.LoginHandlers;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.login.LoginResult;
import com.lansadex.uiinfrastructure.login.SSOAuthenticator;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.uiinfrastructure.web.IXPPage;
import com.lansadex.uiinfrastructure.web.XPPage;

/**
 * Logs the user in through the SSO integration and redirects back to the URL that was
 * requested before SSO.
 */
public class SSOLoginPage extends XPPage implements IXPPage
{
  /// <summary>
  ///   The component-specific logger instance.
  /// </summary>
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
                                                            "com.lansadex.portaluiinfrastructure.sso.SSOLoginPage");

  private static final String EMPTY_STRING = "";

  //the Login space query string when a space is opened by name
  private static final String LOGIN_SPACE_MARTOK_STYLE = "open=space&name=Login";

  //old-style Login space query string
  private static final String LOGIN_SPACE_OLD = "space=Login";

  //query string that sends a logged-in user to the portal's Login space
  private static final String LOGIN_SPACE_REDIRECT_QUERY_STRING = "open=space&name=Login&dljr=";

  /// <summary>
  ///   The shared <see cref="IXPPage"></see> instance for this component.
  /// </summary>
  private static final IXPPage m_smPage = new SSOLoginPage();

  public SSOLoginPage()
  {
  }

  /// <summary>
  ///   Either logs in using the SSO integration or redirects to the main Portal
  ///   entry point.
  /// </summary>
  /// <param name="request">
  ///   The <see cref="IXPRequest"></see> associated with the current request.
  /// </param>
  /// <param name="response">
  ///   The <see cref="IXPResponse"></see> in which to write the results of
  ///   request processing.
  /// </param>
  /// <param name="session">
  ///   The <see cref="ISessionManager"></see> associated with the current
  ///   session.
  /// </param>
  /// <param name="application">
  ///   An <see cref="IApplication"></see> object associated with the current
  ///   application.
  /// </param>
  public void DoService(IXPRequest request, IXPResponse response, ISessionManager session, IApplication application)
  {
    // Determine the URL of the page we're redirecting to:
    // * The main Portal URL in the case of a login attempt or error, or
    // * The original URL in the case of a successful SSO login.

    String sRedirectURL = null;
    String sOriginalURL = null;
    String sGatewayURL = EMPTY_STRING; // Stays empty unless a gateway path is found; it is always
                                       // concatenated into the redirect URL, so it must not be null.

    String sQS = request.GetQueryString();

    // When this attribute is absent, the redirect falls back to the main server URL with no
    // gateway path.
    sOriginalURL = (String) session.GetAttribute("REQUESTURLBEFORESSO");
    if (sOriginalURL != null)
    {
          sRedirectURL = PTConfigHelper.GetApplicationBaseURL(ConfigHelper.GetNormalizedBaseURL(sOriginalURL));
          int intIndex = sRedirectURL.indexOf('?');
          if (intIndex != -1)
          {
              sRedirectURL = sRedirectURL.substring(0, sRedirectURL.length() - 1);
          }
          
          int intGatewayIndex = sOriginalURL.indexOf("/gateway/PTARGS_");
          int intQueryIndex = sOriginalURL.indexOf("?");
          if (intGatewayIndex != -1 && (intQueryIndex == -1 || intGatewayIndex < intQueryIndex))
          {
              // Keep the gateway path, up to the query string if there is one.
              intIndex = sOriginalURL.indexOf("?");
              if (intIndex == -1)
              {
                  intIndex = sOriginalURL.length();
              }
              sGatewayURL = sOriginalURL.substring(intGatewayIndex, intIndex);
          }
           
          
          // If no query string was passed directly, try to pick it up from the OriginalURL.
          if (sQS == null || sQS.length() == 0)
          {
              int queryStringIndex = sOriginalURL.indexOf("?");
              // A "?" at index 0 is not treated as the start of a query string.
              if (queryStringIndex > 0)
              {
                  if ((sOriginalURL.length() > queryStringIndex))
                  {
                      sQS = sOriginalURL.substring(queryStringIndex + 1);
                  }
              }
          }
    }
    else
    {
      log.Error("The SSO Login Page was unable to retrieve the request URL from the session. Will " +
          "use a relative redirect to return to the main page.");

      // The secure main URL is used for a secure request or for security mode 2 or 3.
      if (request.IsSecureConnection() || (PTConfigHelper.GetSecurityMode() == 2) || (PTConfigHelper.GetSecurityMode() == 3))
      {
        sRedirectURL = PTConfigHelper.GetMainServerApplicationURL(true);
      }
      else
      {
        sRedirectURL = PTConfigHelper.GetMainServerApplicationURL(false);
      }
    }

    // The final URL is always sRedirectURL + sGatewayURL + sQS. With a query string it looks like
    // "base/gateway/PTARGS_x/p?q=1", and without one like "base/gateway/PTARGS_x/p".
    if (sQS == null || sQS.length() == 0)
    {
        sQS = EMPTY_STRING;

        int nIndex = sRedirectURL.indexOf('?');
        if (nIndex > 0)
        {
            // Cut off any trailing "?".
            sRedirectURL = sRedirectURL.substring(0, nIndex);
        }
    }
    else
    {
        // With a query string, cut the redirect URL at its "?" and put the "?"
        // after the gateway path instead.

        int nIndex = sRedirectURL.indexOf('?');
        if (nIndex > 0)
            sRedirectURL = sRedirectURL.substring(0, nIndex);

        // The "?" goes on the gateway segment so it lands after the gateway path. With no gateway,
        // the segment is just "?".
        sGatewayURL = sGatewayURL + '?';
    }

    log.Debug("Redirect URL: " + sRedirectURL + sGatewayURL + sQS);

    // Any exception below is only logged. Control then falls through to the final redirect with
    // whatever URL parts were set so far.
    try
    {
      // This RequestData is just a swipe job, we want to pretend this is the UI
      // so that we can get to some UI things.  We dont actually want this to be
      // run through the interpreter.
      RequestData tempData = new RequestData(request, response, session, application);


      //if we dont need to use SSO, get out now
      if(!SSOAuthenticator.GetInstance().UseThisAuth(tempData))
      {
        // When SSO is not in use, the user goes back to the computed URL with no login or logout.
        log.Error("SSO is disabled. Exiting SSOLoginPage.");
        response.Redirect(sRedirectURL + sGatewayURL + sQS);
        return;
      }

      // start log in process.
      SSOLoginInfo info;
      String sUserName;
      info = SSOIntegrator.GetLoginInfo(request);
      sUserName = info.GetPrefixAndName();

      // A null username from the integration ends processing without touching any existing
      // session.
      if (sUserName == null)
      {
        log.Error("SSO integration returned a null username. Exiting SSOLoginPage.");
        response.Redirect(sRedirectURL + sGatewayURL + sQS);
        return;
      }

      // Populate properties for the Redirect.
      tempData.m_smCache = ASCache.GetASCache(session, tempData.m_smSandbox);
      tempData.m_xpmCacheList = ASCache.GetCacheList(session);
      //get the request url and set it
      tempData.SetRequestURL(sOriginalURL);

      // An existing session for the same login name, compared case-insensitively, is kept as is. A
      // session for a different user is logged out first, so the SSO identity replaces it.
      if (tempData.GetUserSession() != null)
      {
        String   strCurrentUserLogin = ((IPTSession) tempData.GetUserSession()).GetSessionInfo()
                                                                              .GetCurrentUserLoginName();
        log.Info("SSOLoginPage: User session found for {0}", strCurrentUserLogin);

        if ((sUserName != null) && (XPStringUtility.EqualsIgnoreCase(sUserName,
                                                                     strCurrentUserLogin)))
        {
          log.Info("The user " + sUserName + " already has a valid session. " +
              "Exiting SSOLoginPage.");
          response.Redirect(sRedirectURL + sGatewayURL + sQS);
          return;
        }

        // A redirect returned by the logout tasks is only logged and never followed. The SSO login
        // continues.
        Redirect   r =
          LoginHelper.INSTANCE.DoTasksBeforeLogout(tempData.GetUserSession(),
                                               tempData.m_xpRequest,
                                               tempData.m_wdPageData,
                                               application,
                                               tempData.m_smSandbox,
                                               tempData.m_smPersistentSandbox);

        if((r != null) && log.IsWarnEnabled())
        {
            log.Warn("SSO logout is pre-empting the Logout PEI redirect to "
                + (r.GetIsExternalURL() ? r.GetExternalURL() : r.GetQueryString()));
        }

        LoginHandlers.DoLogout(tempData);
        // The session is cleared here so that a failed login below leaves the user with no
        // session.
        tempData.SetUserSession(null);
      }

      if (sUserName != null)
      {
        // Get a login token and use it to log in the user.
        IPTSSOAuthTokenGenerator generator = PortalObjectsFactory.CreateSSOAuthTokenGenerator();

        // No password is passed; the secure token is used for the login.
        String   sPassword = EMPTY_STRING;
        // The secure token takes the place of a password, which is why an empty password is
        // passed.
        String   sToken = generator.GetSecureToken();

        LoginResult   loginResult =
          LoginHelper.INSTANCE.AttemptLogin(sUserName,
                                               sPassword,
                                               sToken,
                                               false,
                                               tempData.m_smSandbox,
                                               tempData.m_smPersistentSandbox,
                                               application,
                                               tempData.GetRequestURL(),
                                               tempData.m_xpRequest,
                                               tempData.m_wdPageData);

        if (loginResult.m_bSuccess)
        {
          tempData.SetUserSession(loginResult.m_UserSession);

          // Cookie logic (extracted from perform login.)

          XPCookie   cookie = null;

          // The login-occurred cookie is set only when page data exists and the login did not
          // already redirect.
          if ((tempData.m_wdPageData != null) && !loginResult.m_bRedirectedBeforeLogin)
          {
            cookie = new XPCookie("plloginoccured",
                                  XPConvert.ToString(true));
            cookie.SetPath("/");
            tempData.m_wdPageData.AddCookie(cookie);
          }

          LoginHandlers.DoLogin(tempData);
          log.Info("SSO login succeeded for the user " + sUserName);
          IPTSSOInfo  ptSSOInfo = SSOIntegrator.GetSSOInfo(request, info);
          tempData.m_smSandbox.SetAttribute("LansadexSSOInfo", ptSSOInfo);

          session.SetAttribute("nSSOStatus", new Integer(2));
        }
        else
        {
          log.Error("SSO login failed for the user " + sUserName + ": " +
              loginResult.m_strError);
          UIError myError  = new UIError(UIErrorLevel.FRIENDLY,
                                         UIErrorScope.CURRENT_USER,
                                         null,
                                         loginResult.m_strError,
                                         loginResult.m_strError);

                    // The error clears when the user moves to another activity space.
                    myError.SetClearWithActivitySpaceChange(true);

          UIErrorHandler.RaiseError(myError, session, application);

          tempData.SetUserSession(null);
        }

        // A redirect from the login result, after success or failure, overrides the computed URL.
        // A non-external redirect is resolved against the base of the original URL.
        if (loginResult.m_Redirect != null)
        {
          String strRedirectURL;
          if (loginResult.m_Redirect.GetIsExternalURL())
          {
            strRedirectURL = loginResult.m_Redirect.GetExternalURL();
          }
          else
          {
            String strBaseURL = ConfigHelper.GetApplicationBaseURLToAS(
              ConfigHelper.GetNormalizedBaseURL(sOriginalURL),
              loginResult.m_Redirect.GetSpaceName(),
              ConfigHelper.IsGoingToSubSpace(loginResult.m_Redirect));

            strRedirectURL = strBaseURL + loginResult.m_Redirect.GetQueryString();
          }

          log.Info("SSOLoginPage redirecting user to {0}", strRedirectURL);
          tempData.m_xpResponse.Redirect(strRedirectURL);
          return;
        }
      }

      // After a login, a request with no gateway path is sent to the Login space when its query
      // string names no space, or names the Login space without the dljr marker.
      if ((tempData.GetUserSession() != null) && ShouldRedirectToLoginSpace(sGatewayURL, sQS))
      {
        // A "?" is appended only when neither the base URL nor the gateway segment already
        // supplies one.
        if (!sRedirectURL.endsWith("?")
            && (((sGatewayURL == null) ||(sGatewayURL.indexOf("?") < 0))))
        {
            sRedirectURL = sRedirectURL + "?";
        }

        sQS = LOGIN_SPACE_REDIRECT_QUERY_STRING;
      }
    }
    catch(Exception e)
    {
      log.Error(e, "SSO login encountered an error.");
    }

    // In all remaining cases, redirect to the computed URL.
    response.Redirect(sRedirectURL + sGatewayURL + sQS);
  }


  /**
   * Returns true when there is no gateway path and the query string either names no space
   * or names the Login space without the redirect marker.
   */
  private boolean ShouldRedirectToLoginSpace (String gatewayURL, String queryString ) {
      
      if(queryString == null) {
          return false;
      }
      
      boolean rval = false;
      
      // A gateway of just "?" is only the separator added for a query string, so it counts as no
      // gateway.
      boolean gatewayURLIsUnspecified = (gatewayURL == null) || gatewayURL.equals(EMPTY_STRING);
      if (!gatewayURLIsUnspecified && "?".equals(gatewayURL)) {
          gatewayURLIsUnspecified = true;
      }
      
      if (gatewayURLIsUnspecified) {
          
          // This is plain substring matching, so text such as "myspace=1" also counts as naming a
          // space.
          if((queryString.indexOf("space") < 0) && (queryString.indexOf("open=") < 0)) {
              rval = true;
          }
          else {
              // The Login redirect query itself contains dljr, so passing it in again yields
              // false.
              if(queryString.indexOf("dljr") < 0) {
                  
                  boolean isOldStyleFullLoginSpace = (queryString.indexOf(LOGIN_SPACE_OLD) >= 0);
                  boolean isMartokStyleFullLoginSpace = (queryString.indexOf(LOGIN_SPACE_MARTOK_STYLE) >= 0);
                  rval = isOldStyleFullLoginSpace || isMartokStyleFullLoginSpace;
              }
          }
      }
      
      return rval;
  }
  
  public IXPPage GetXPPage()
  {
    return m_smPage;
  }
}
