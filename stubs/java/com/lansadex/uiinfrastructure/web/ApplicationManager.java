// Stand-in for the absent UI framework: the host's applications by name. GetApplication creates
// the named application on first use (AppWarmUp fills the main one).
package com.lansadex.uiinfrastructure.web;

import com.lansadex.openfoundation.util.XPHashtable;

public class ApplicationManager
{
    private static final ApplicationManager s_Instance = new ApplicationManager();

    private final XPHashtable m_htApplications = new XPHashtable();

    public static ApplicationManager GetInstance()
    {
        return s_Instance;
    }

    public synchronized IApplication GetApplication(String strName)
    {
        IApplication app = (IApplication)m_htApplications.GetElement(strName);
        if (null == app)
        {
            app = new Application(strName);
            m_htApplications.PutElement(strName, app);
        }
        return app;
    }
}
