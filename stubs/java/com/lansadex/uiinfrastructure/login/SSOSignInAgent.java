// Plain stand-in for the absent single sign-on product: its agent in the host's web server, in front
// of the SSO folder (SystemProperties SSOVirtualDirectoryPath). It keeps its own sign-in sessions
// (cookie SSOSESSION): a request without one gets its sign-in form; a posted name and password that
// the portal server accepts start one. A signed-in request goes on to the guarded page (the portal's
// SSO page) with the user's login name in the header SSO-User. <folder>logout ends the session and
// sends the browser to the argument "return".
package com.lansadex.uiinfrastructure.login;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.uiinfrastructure.web.IXPPage;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLForm;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLPage;

public class SSOSignInAgent
{
    public static final String SESSION_COOKIE = "SSOSESSION";
    public static final String USER_HEADER = "SSO-User";

    // session ID -> login name
    private static final ConcurrentHashMap<String, String> s_mapSessions = new ConcurrentHashMap<String, String>();

    public static void Serve(XPRequest request, IXPResponse response, IWebData webData, IXPPage page, ISessionManager session, IApplication application)
    {
        XPCookie[] aCookies = request.GetCookies();
        String strSessionID = null;
        for (int i = 0; i < aCookies.length; i++)
        {
            strSessionID = SESSION_COOKIE.equals(aCookies[i].GetName()) ? aCookies[i].GetValue() : strSessionID;
        }
        if (request.GetRequestURI().endsWith("/logout"))
        {
            if (null != strSessionID)
            {
                s_mapSessions.remove(strSessionID);
            }
            XPCookie cookie = new XPCookie(SESSION_COOKIE, "");
            cookie.SetPath("/");
            cookie.SetExpireTime(0);
            webData.AddCookie(cookie);
            response.Redirect(request.GetParameterValue("return"));
            return;
        }
        String strUser = (null == strSessionID) ? null : s_mapSessions.get(strSessionID);
        String strName = request.GetParameterValue("in_tx_username");
        String strError = null;
        if (null == strUser && "POST".equalsIgnoreCase(request.GetMethod()) && null != strName)
        {
            try
            {
                PortalObjectsFactory.CreateSession().Connect(strName, request.GetParameterValue("in_pw_password"), null);
                strUser = strName;
                strSessionID = UUID.randomUUID().toString();
                s_mapSessions.put(strSessionID, strUser);
                XPCookie cookie = new XPCookie(SESSION_COOKIE, strSessionID);
                cookie.SetPath("/");
                webData.AddCookie(cookie);
            }
            catch (RuntimeException e)
            {
                strError = "The sign-in service does not know this name and password.";
            }
        }
        if (null == strUser)
        {
            webData.SetData(SignInPage(request, strError));
            return;
        }
        request.AddHeader(USER_HEADER, strUser);
        page.GetXPPage().DoService(request, response, session, application);
    }

    // The sign-in form, posting back to the same URL.
    private static HTMLPage SignInPage(XPRequest request, String strError)
    {
        HTMLBody myBody = new HTMLBody();
        if (null != strError)
        {
            HTMLDiv myError = new HTMLDiv();
            myError.SetID("error");
            myError.AddInnerHTMLEncodedString(strError);
            myBody.AddInnerHTMLElement(myError);
        }
        HTMLForm myForm = new HTMLForm("signin");
        myForm.SetMethod("post");
        myForm.SetAction(request.GetCompletePath());
        myForm.AddInnerHTMLElement(new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_username", "username", "User name"));
        myForm.AddInnerHTMLElement(new HTMLInput(6, "in_pw_password", "password", "Password"));
        HTMLInput mySubmit = new HTMLInput(9, "in_su_signin", "signin");
        mySubmit.SetValue("Sign in");
        myForm.AddInnerHTMLElement(mySubmit);
        myBody.AddInnerHTMLElement(myForm);
        HTMLPage myPage = new HTMLPage();
        myPage.SetBody(myBody);
        return myPage;
    }
}
