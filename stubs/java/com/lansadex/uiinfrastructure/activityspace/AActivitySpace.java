// Stand-in for the absent UI framework: an activity space, the unit the host's interpreter serves.
// It keeps its models, views and controls (made by class name through the MVC class registry,
// stored under a storage name) and its display pages by name, the current page, its parent and
// its subspaces. Its user, session and request come from the request being served (see
// HTTPHelpers.SetCurrentRequestData), unless set on the space itself.
package com.lansadex.uiinfrastructure.activityspace;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.IXPResponse;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.statichelpers.PersonalSettingsHelper;
import com.lansadex.uiinfrastructure.uitasks.IEnvironment;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

public abstract class AActivitySpace implements IEnvironment
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("UI_Infrastructure"), "com.lansadex.uiinfrastructure.activityspace.AActivitySpace");

    // The MVC class registry: one prototype per kind and GetName(); Create() makes the instances.
    private static final XPHashtable s_htSpaceClasses = new XPHashtable();
    private static final XPHashtable s_htModelClasses = new XPHashtable();
    private static final XPHashtable s_htViewClasses = new XPHashtable();
    private static final XPHashtable s_htControlClasses = new XPHashtable();

    private static final AtomicInteger s_nNextSpaceID = new AtomicInteger(1);

    protected String m_strSpaceID = XPConvert.ToString(s_nNextSpaceID.getAndIncrement());
    protected AActivitySpace m_asParent;
    protected String m_strSubSpaceKey;
    protected XPHashtable m_htSubSpaces = new XPHashtable();

    protected XPHashtable m_htModels = new XPHashtable();
    protected XPHashtable m_htViews = new XPHashtable();
    protected XPHashtable m_htControls = new XPHashtable();
    protected XPHashtable m_htPages = new XPHashtable();
    protected IDisplayPage m_CurrentPage;
    protected boolean m_bTrackCurrentPage;
    protected XPHashtable m_htCurrentFormData;

    // Set on the space itself, these win over the request being served.
    protected Object m_UserSession;
    protected String m_strCurrentRequestURL;
    protected IXPRequest m_xpRequest;
    protected IXPResponse m_xpResponse;

    public abstract String GetName();

    // A new instance of the same space.
    public abstract Object Create();

    // Registers the space's models, views, controls and pages; called once after creation.
    public void Init()
    {
    }

    /**
     * Whether the page or control may be reached by a request (bSameSpace: the request comes
     * from this space itself). By default a space is reached from outside only with a user
     * session.
     */
    public boolean CheckBasicAccess(String strPage, String strControl, boolean bSameSpace)
    {
        return bSameSpace || null != GetUserSession();
    }

    // ---- MVC class registry (filled by the start)

    /**
     * Adds prototypes (instances of spaces, models, views or controls) under their GetName();
     * a later one with the same kind and name replaces the earlier.
     */
    public static void AddMVCClasses(Object[] aPrototypes)
    {
        for (int i = 0; null != aPrototypes && i < aPrototypes.length; i++)
        {
            Object proto = aPrototypes[i];
            String strName = GetNameOf(proto);
            if (null == strName)
            {
                continue;
            }
            if (proto instanceof AActivitySpace)
            {
                s_htSpaceClasses.PutElement(strName, proto);
            }
            if (proto instanceof IModel)
            {
                s_htModelClasses.PutElement(strName, proto);
            }
            if (proto instanceof IView)
            {
                s_htViewClasses.PutElement(strName, proto);
            }
            if (proto instanceof IControl)
            {
                s_htControlClasses.PutElement(strName, proto);
            }
        }
    }

    private static String GetNameOf(Object proto)
    {
        try
        {
            if (proto instanceof AActivitySpace)
            {
                return ((AActivitySpace)proto).GetName();
            }
            if (proto instanceof IModel)
            {
                return ((IModel)proto).GetName();
            }
            if (proto instanceof IView)
            {
                return ((IView)proto).GetName();
            }
            return (proto instanceof IControl) ? ((IControl)proto).GetName() : null;
        }
        catch (RuntimeException e)
        {
            log.Warn(e, "Skipping MVC class {0}: no name.", proto.getClass().getName());
            return null;
        }
    }

    /**
     * Finds the spaces, models, views and controls in the jar file or class folder
     * strLibDir/strLibFileName (classes in packages with a "lansadex" part) and adds them.
     */
    public static void LoadMVCClasses(String strLibDir, String strLibFileName)
    {
        String[] astrTypes = {AActivitySpace.class.getName(), IModel.class.getName(), IView.class.getName(), IControl.class.getName()};
        for (int i = 0; i < astrTypes.length; i++)
        {
            AddMVCClasses(XPDynamicDiscovery.GetInstancesFromLib(strLibDir, "lansadex", strLibFileName, astrTypes[i]));
        }
    }

    private static Object CreateFromRegistry(XPHashtable htClasses, String strKind, String strName)
    {
        Object proto = htClasses.GetElement(strName);
        if (null == proto)
        {
            throw new XPException("No " + strKind + " class is named " + strName + ".");
        }
        if (proto instanceof AActivitySpace)
        {
            return ((AActivitySpace)proto).Create();
        }
        if (proto instanceof IModel)
        {
            return ((IModel)proto).Create();
        }
        if (proto instanceof IView)
        {
            return ((IView)proto).Create();
        }
        return ((IControl)proto).Create();
    }

    /**
     * A new, initialized instance of the space named strName; with a parent it is opened from
     * that space, and with a subspace key it replaces the parent's subspace under that key.
     */
    public static AActivitySpace CreateSpace(String strName, AActivitySpace parent, String strSubSpaceKey)
    {
        AActivitySpace space = (AActivitySpace)CreateFromRegistry(s_htSpaceClasses, "activity space", strName);
        space.m_asParent = parent;
        if (null != parent && null != strSubSpaceKey && strSubSpaceKey.length() > 0)
        {
            space.m_strSubSpaceKey = strSubSpaceKey;
            parent.m_htSubSpaces.PutElement(strSubSpaceKey, space);
        }
        space.Init();
        return space;
    }

    // ---- models, views, controls, pages

    public void RegisterModel(String strClassName)
    {
        RegisterModel(strClassName, strClassName);
    }

    public void RegisterModel(String strClassName, String strStorageName)
    {
        IModel model = (IModel)CreateFromRegistry(s_htModelClasses, "model", strClassName);
        m_htModels.PutElement(strStorageName, model);
        model.Init(this);
    }

    // Null when no model is stored under the name.
    public IModel GetModel(String strStorageName)
    {
        return (IModel)m_htModels.GetElement(strStorageName);
    }

    public void RegisterView(String strClassName, IModel model)
    {
        RegisterView(strClassName, strClassName, model);
    }

    public void RegisterView(String strClassName, String strStorageName, IModel model)
    {
        IView view = (IView)CreateFromRegistry(s_htViewClasses, "view", strClassName);
        m_htViews.PutElement(strStorageName, view);
        view.Init(model, this);
    }

    public IView GetView(String strStorageName)
    {
        return (IView)m_htViews.GetElement(strStorageName);
    }

    public void RegisterControl(String strClassName, IModel model)
    {
        RegisterControl(strClassName, strClassName, model);
    }

    public void RegisterControl(String strClassName, String strStorageName, IModel model)
    {
        IControl control = (IControl)CreateFromRegistry(s_htControlClasses, "control", strClassName);
        m_htControls.PutElement(strStorageName, control);
        control.Init(model, this);
    }

    public IControl GetControl(String strStorageName)
    {
        return (IControl)m_htControls.GetElement(strStorageName);
    }

    public void RegisterPage(IDisplayPage page)
    {
        RegisterPage(page, page.GetName());
    }

    public void RegisterPage(IDisplayPage page, String strName)
    {
        m_htPages.PutElement(strName, page);
        page.Init(this);
    }

    public void UnRegisterPage(String strName)
    {
        m_htPages.RemoveElement(strName);
    }

    // The page stored under the name, else a page whose GetName() it is (forms post the latter).
    public IDisplayPage GetPage(String strName)
    {
        IDisplayPage page = (IDisplayPage)m_htPages.GetElement(strName);
        for (IXPEnumerator pages = m_htPages.GetElements(); null == page && pages.MoveNext(); )
        {
            IDisplayPage candidate = (IDisplayPage)pages.GetCurrent();
            if (candidate.GetName().equals(strName))
            {
                page = candidate;
            }
        }
        return page;
    }

    public IDisplayPage GetCurrentPage()
    {
        return m_CurrentPage;
    }

    public void SetCurrentPage(IDisplayPage page)
    {
        m_CurrentPage = page;
    }

    // An unknown name leaves the current page unchanged.
    public void SetCurrentPage(String strPageName)
    {
        IDisplayPage page = GetPage(strPageName);
        if (null != page)
        {
            SetCurrentPage(page);
        }
    }

    // When set, a page shown by name becomes the current page.
    public void SetTrackCurrentPage(boolean bTrack)
    {
        m_bTrackCurrentPage = bTrack;
    }

    // The arguments of the request being handled.
    public void SetCurrentFormData(XPHashtable htFormData)
    {
        m_htCurrentFormData = htFormData;
    }

    /**
     * Runs the control stored under strControl with the request arguments (name -> String[]);
     * an IHTTPControl gets the request and page data first. Returns the control's redirect.
     */
    public Redirect ExecuteControl(String strControl, XPHashtable htArguments, IWebData webData)
    {
        IControl control = GetControl(strControl);
        if (null == control)
        {
            throw new XPException("Activity space " + GetName() + " has no control " + strControl + ".");
        }
        SetCurrentFormData(htArguments);
        if (control instanceof IHTTPControl)
        {
            ((IHTTPControl)control).SetHTTPItems(GetCurrentHTTPRequest(), webData);
        }
        return control.CheckActionSecurityAndExecute(htArguments);
    }

    // Shows the named page (the current page when strPage is null) into the page data.
    public void DisplayPage(String strPage, IWebData webData)
    {
        IDisplayPage page = (null == strPage) ? GetCurrentPage() : GetPage(strPage);
        if (null == page)
        {
            throw new XPException("Activity space " + GetName() + " has no page " + ((null == strPage) ? "(current)" : strPage) + ".");
        }
        if (null != strPage && m_bTrackCurrentPage)
        {
            SetCurrentPage(page);
        }
        page.Display(webData);
    }

    // ---- parent and subspaces

    public String GetSpaceID()
    {
        return m_strSpaceID;
    }

    public AActivitySpace GetParentSpace()
    {
        return m_asParent;
    }

    public String GetParentSpaceID()
    {
        return (null == m_asParent) ? null : m_asParent.GetSpaceID();
    }

    public String GetParentSpaceName()
    {
        return (null == m_asParent) ? null : m_asParent.GetName();
    }

    // Whether the space is a subspace of its parent.
    public boolean IsSubSpace()
    {
        return null != m_strSubSpaceKey;
    }

    // The key under which the parent keeps this space (null when it is no subspace).
    public String GetSubSpaceKey()
    {
        return m_strSubSpaceKey;
    }

    public AActivitySpace GetSubSpace(String strKey)
    {
        return (AActivitySpace)m_htSubSpaces.GetElement(strKey);
    }

    public boolean GetSubSpaceExists(String strKey)
    {
        return null != strKey && null != m_htSubSpaces.GetElement(strKey);
    }

    // Removes the subspace under the key, or else the subspaces whose space name it is.
    public void DeleteSubSpace(String strKeyOrName)
    {
        if (null != m_htSubSpaces.RemoveElement(strKeyOrName))
        {
            return;
        }
        XPArrayList alKeys = new XPArrayList();
        for (IXPEnumerator keys = m_htSubSpaces.GetKeys(); keys.MoveNext(); )
        {
            Object key = keys.GetCurrent();
            if (((AActivitySpace)m_htSubSpaces.GetElement(key)).GetName().equals(strKeyOrName))
            {
                alKeys.Add(key);
            }
        }
        for (int i = 0; i < alKeys.GetSize(); i++)
        {
            m_htSubSpaces.RemoveElement(alKeys.GetElement(i));
        }
    }

    // ---- user, session, application

    protected RequestData GetRequestData()
    {
        return HTTPHelpers.GetCurrentRequestData();
    }

    // The user's session object (an IPTSession for the portal), or null before log-in.
    public Object GetUserSession()
    {
        if (null != m_UserSession)
        {
            return m_UserSession;
        }
        RequestData rd = GetRequestData();
        return (null == rd) ? null : rd.GetUserSession();
    }

    public void SetUserSession(Object userSession)
    {
        m_UserSession = userSession;
    }

    // The user's sub-session of the HTTP session (the sandbox); null outside a request.
    public ISessionManager GetSubSession()
    {
        RequestData rd = GetRequestData();
        return (null == rd) ? null : rd.m_smSandbox;
    }

    // The sub-session that is kept across log-out.
    public ISessionManager GetPersistentSubSession()
    {
        RequestData rd = GetRequestData();
        return (null == rd) ? null : rd.m_smPersistentSandbox;
    }

    public IApplication GetApplication()
    {
        RequestData rd = GetRequestData();
        if (null != rd && null != rd.m_Application)
        {
            return rd.m_Application;
        }
        return ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
    }

    public XPResourceManager GetResourceManager()
    {
        return (XPResourceManager)GetApplication().GetCachingManager().GetEntry("ResourceManager");
    }

    // The user's UI language (personal setting strLanguage), else the first UI language. A cached
    // value that is not a string (the portal's "no value" mark) counts as none.
    public String GetLanguage()
    {
        Object oLang = PersonalSettingsHelper.GetPersonalSettingValue("strLanguage", GetSubSession(), GetApplication());
        if (oLang instanceof String && oLang.toString().length() > 0)
        {
            return oLang.toString();
        }
        return GetResourceManager().GetSupportedLanguages()[0];
    }

    // The user's locale (personal setting strLocale), else the configured International/Locale,
    // else the JDK's default locale, e.g. "en-US".
    public String GetLocale()
    {
        Object oLocale = PersonalSettingsHelper.GetPersonalSettingValue("strLocale", GetSubSession(), GetApplication());
        if (oLocale instanceof String && oLocale.toString().length() > 0)
        {
            return oLocale.toString();
        }
        ConfigVarPack vp = (ConfigVarPack)GetApplication().GetVarPackManager().GetVariablePackage("ConfigVarPack");
        String strLocale = (null == vp) ? null : vp.GetConfigValueAsString("International", "Locale", "value");
        return (null != strLocale && strLocale.length() > 0) ? strLocale : Locale.getDefault().toLanguageTag();
    }

    // The message of the file in the user's language.
    public String GetString(int nID, String strFile)
    {
        return GetResourceManager().GetString(nID, strFile, GetLanguage());
    }

    // The user's access style (personal setting strAccessStyle), STANDARD by default.
    public AccessStyles GetAccessStyle()
    {
        Object oStyle = PersonalSettingsHelper.GetPersonalSettingValue("strAccessStyle", GetSubSession(), GetApplication());
        try
        {
            if (null != oStyle && AccessStyles.IsValidAccessID(XPConvert.ToInteger(oStyle)))
            {
                return AccessStyles.GetAccessStyle(XPConvert.ToInteger(oStyle));
            }
        }
        catch (Exception e)
        {
            log.Warn(e, "Invalid access style {0}.", oStyle);
        }
        return AccessStyles.STANDARD;
    }

    public boolean GetIsAccessStyleStandard()
    {
        return AccessStyles.STANDARD == GetAccessStyle();
    }

    public boolean GetIsAccessStyleNonStandard()
    {
        return !GetIsAccessStyleStandard();
    }

    // The style sheet links of the user's style, from the log-in helper.
    public HTMLElementCollection GetStyleSheetLinks()
    {
        return LoginHelper.INSTANCE.GetStyleSheetLinks(GetUserSession(), this);
    }

    // Whether pages may refresh parts of themselves in place (config SystemProperties/InPlaceRefresh = 1).
    public boolean GetIsInPlaceRefreshEnabled()
    {
        return ConfigHelper.GetInPlaceRefreshEnabled();
    }

    // ---- request

    public void SetCurrentHTTPRequestResponseObjects(IXPRequest request, IXPResponse response)
    {
        m_xpRequest = request;
        m_xpResponse = response;
    }

    public IXPRequest GetCurrentHTTPRequest()
    {
        RequestData rd = GetRequestData();
        return (null != rd && null != rd.m_xpRequest) ? rd.m_xpRequest : m_xpRequest;
    }

    public IXPResponse GetCurrentHTTPResponse()
    {
        RequestData rd = GetRequestData();
        return (null != rd && null != rd.m_xpResponse) ? rd.m_xpResponse : m_xpResponse;
    }

    public void SetCurrentRequestURL(String strURL)
    {
        m_strCurrentRequestURL = strURL;
    }

    // The URL of the request being served (without query string).
    public String GetCurrentRequestURL()
    {
        if (null != m_strCurrentRequestURL)
        {
            return m_strCurrentRequestURL;
        }
        RequestData rd = GetRequestData();
        if (null != rd)
        {
            return rd.GetRequestURL();
        }
        IXPRequest request = GetCurrentHTTPRequest();
        return (null == request) ? null : request.GetRequestURL();
    }

    // The request URL without query string; the main server URL outside a request.
    public String GetCurrentNormalizedBaseURL()
    {
        String strURL = GetCurrentRequestURL();
        if (null == strURL)
        {
            return ConfigHelper.GetNormalizedBaseURL(ConfigHelper.GetMainServerApplicationURL(GetIsSecuredSpace()));
        }
        return ConfigHelper.GetNormalizedBaseURL(strURL);
    }

    // Whether the space is served over a secure connection.
    public boolean GetIsSecuredSpace()
    {
        IXPRequest request = GetCurrentHTTPRequest();
        return null != request && request.IsSecureConnection();
    }
}
