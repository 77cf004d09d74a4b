// Stand-in for the absent UI framework: the UI errors raised for a user, kept in the user's
// sub-session (attribute "UIErrors") until they are cleared.
package com.lansadex.uiinfrastructure.errordisplay;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;

public class UIErrorHandler
{
    public static final String UI_ERRORS = "UIErrors";

    private static volatile IAdminUIErrorHelper s_Helper;

    public static void StaticInit(IAdminUIErrorHelper helper)
    {
        s_Helper = helper;
    }

    // Whether the user sees the long (administrator) messages.
    public static boolean GetDisplayAdminErrors(Object userSession)
    {
        IAdminUIErrorHelper helper = s_Helper;
        return null != helper && helper.GetDisplayAdminErrors(userSession);
    }

    public static void RaiseError(UIError error, ISessionManager session, IApplication application)
    {
        synchronized (session)
        {
            GetList(session).Add(error);
        }
    }

    public static void ClearError(UIError error, ISessionManager session, IApplication application)
    {
        synchronized (session)
        {
            GetList(session).Remove(error);
        }
    }

    /**
     * The errors raised for the user that the space shows (those raised for no particular space
     * or for this one): the SERIOUS ones when bSerious, the FRIENDLY and WARNING ones when
     * bFriendly.
     */
    public static IXPEnumerator GetErrors(ISessionManager session, IApplication application, AActivitySpace space, boolean bSerious, boolean bFriendly)
    {
        XPArrayList alResult = new XPArrayList();
        synchronized (session)
        {
            XPArrayList alErrors = GetList(session);
            for (int i = 0; i < alErrors.GetSize(); i++)
            {
                UIError error = (UIError)alErrors.GetElement(i);
                boolean bLevel = (UIErrorLevel.SERIOUS == error.GetErrorLevel()) ? bSerious : bFriendly;
                boolean bSpace = null == error.GetActivitySpace() || (null != space && error.GetActivitySpace().equals(space.GetName()));
                if (bLevel && bSpace)
                {
                    alResult.Add(error);
                }
            }
        }
        return alResult.GetEnumerator();
    }

    private static XPArrayList GetList(ISessionManager session)
    {
        XPArrayList alErrors = (XPArrayList)session.GetAttribute(UI_ERRORS);
        if (null == alErrors)
        {
            alErrors = new XPArrayList();
            session.SetAttribute(UI_ERRORS, alErrors);
        }
        return alErrors;
    }
}
