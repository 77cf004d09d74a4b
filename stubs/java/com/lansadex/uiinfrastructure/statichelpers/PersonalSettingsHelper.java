// Stand-in for the absent UI framework: the cache of a user's personal settings, a sub-session
// ("PersonalSettings") of the user's top-level sub-session; the host creates it with the sandbox.
package com.lansadex.uiinfrastructure.statichelpers;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;

public class PersonalSettingsHelper
{
    public static final String PREFS_SUBSESSION = "PersonalSettings";

    private static ISessionManager GetPrefs(ISessionManager session)
    {
        return (null == session) ? null : (ISessionManager)session.GetAttribute(PREFS_SUBSESSION);
    }

    public static boolean DoesPrefsSubSessionExist(ISessionManager session)
    {
        return null != GetPrefs(session);
    }

    public static boolean DoesPrefsSubSessionExist(AActivitySpace space)
    {
        return DoesPrefsSubSessionExist(space.GetSubSession());
    }

    // The cached value, or null when it is not cached (or there is no cache).
    public static Object GetPersonalSettingValue(String strName, ISessionManager session, IApplication application)
    {
        ISessionManager prefs = GetPrefs(session);
        return (null == prefs) ? null : prefs.GetAttribute(strName);
    }

    public static void SetPersonalSettingValue(String strName, Object value, ISessionManager session)
    {
        ISessionManager prefs = GetPrefs(session);
        if (null != prefs)
        {
            prefs.SetAttribute(strName, value);
        }
    }

    public static void RemovePersonalSetting(String strName, ISessionManager session)
    {
        ISessionManager prefs = GetPrefs(session);
        if (null != prefs)
        {
            prefs.RemoveAttribute(strName);
        }
    }

    // In settings[0] the names, in settings[1] the values: the value of the name, or null.
    public static Object FindPersonalSetting(Object[][] aSettings, String strName)
    {
        if (null == aSettings || aSettings.length < 2 || null == aSettings[0])
        {
            return null;
        }
        for (int i = 0; i < aSettings[0].length; i++)
        {
            if (strName.equals(aSettings[0][i]))
            {
                return (i < aSettings[1].length) ? aSettings[1][i] : null;
            }
        }
        return null;
    }
}
