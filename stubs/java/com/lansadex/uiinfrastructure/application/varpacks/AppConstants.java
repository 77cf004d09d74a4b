// Stand-in for the absent UI framework: names of the host's applications; ToString gives the name
// under which ApplicationManager keeps the application.
package com.lansadex.uiinfrastructure.application.varpacks;

public final class AppConstants
{
    // The portal UI application; AppWarmUp fills it.
    public static final AppConstants MAIN_APPLICATION_NAME = new AppConstants("portal");

    private final String m_strName;

    private AppConstants(String strName)
    {
        m_strName = strName;
    }

    public String ToString()
    {
        return m_strName;
    }
}
