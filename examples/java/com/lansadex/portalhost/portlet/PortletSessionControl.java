// The host's part: the "PortletSessionSet" control of the space PortletSession: what the gateway
// does with a portlet's answer. Arguments: app (the portlet's application), cookie=name=value (a
// cookie its back end sets) and pref=name=value (a session preference it sets); several allowed.
package com.lansadex.portalhost.portlet;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openkernel.http.IOKHttpSession;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

/**
 * Applies a portlet's answer to the user's session. Cookies go into the kernel HTTP session under
 * the portlet's application, and preferences go into the portal session's info.
 */
public class PortletSessionControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "PortletSessionSet";

    /**
     * Set by Init. CheckActionSecurityAndExecute reads the user session through it, so Init must
     * run first.
     */
    protected AActivitySpace m_asOwner;

    public Object Create()
    {
        return new PortletSessionControl();
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(IModel model, AActivitySpace space)
    {
        m_asOwner = space;
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        // The user session is cast to IPTSession with no null check.
        IPTSession ptSession = (IPTSession)m_asOwner.GetUserSession();
        IOKHttpSession httpSession = ptSession.GetHttpUserSession();
        // A missing app argument stores the cookies under the application "portlet".
        String strApp = HTTPHelpers.GetArgumentAsString(arguments, "app", "portlet");
        // Only an argument held as a String[] yields values. Values returns an empty array for any
        // other form, and then the loop does nothing.
        for (String strCookie : Values(arguments, "cookie"))
        {
            // The limit of 2 splits at the first "=" only. "sid=a=b" gives the name "sid" and the
            // value "a=b", while "sid" alone gives the value "".
            String[] astr = strCookie.split("=", 2);
            // Each cookie is created with path "/" and then stored under strApp. A second cookie
            // with the same name goes through SetCookie again.
            httpSession.SetCookie(strApp, httpSession.CreateCookie(astr[0], (astr.length > 1) ? astr[1] : "", null, "/", false, null));
        }
        for (String strPref : Values(arguments, "pref"))
        {
            String[] astr = strPref.split("=", 2);
            // Preferences use the same name=value split as cookies. A pref with no "=" is added
            // with an empty value.
            ptSession.GetSessionInfo().AddSessionPreference(astr[0], (astr.length > 1) ? astr[1] : "");
        }
        // Returning null means no redirect.
        return null;
    }

    /**
     * Reads a multi-valued argument. A missing argument or a value of any other type gives an
     * empty array rather than null, so the callers' loops need no null check.
     */
    private static String[] Values(XPHashtable arguments, String strName)
    {
        Object oValues = arguments.GetElement(strName);
        return (oValues instanceof String[]) ? (String[])oValues : new String[0];
    }
}
