// Stand-in for the absent UI framework: the control of the common opener. It runs the opener's
// plug-ins (every public IOpenerPlugins in an "opener" package of the jar or class folder that
// holds the running classes, by class name) over the request's arguments; unless one of them set
// the redirect, an asname argument opens that activity space, else the class type descriptor of the class named by clsID (or open / in_hi_ClassID)
// gives the redirect for the opener mode (mode or in_hi_OpenerMode, else the descriptor's
// default): 0 create, 1 open, 2 view, 3 view properties, 4 search browse, 5 search edit. The
// redirect is answered as an HTTP redirect.
package com.lansadex.uiinfrastructure.opener;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.opener.types.IClassTypeDesc;
import com.lansadex.uiinfrastructure.opener.types.IClassTypeManager;

public class BaseOpenerControl implements IControl
{
    public static final String STR_MVC_CLASS_NAME = "Opener";
    // Cache entry of the class type descriptor registry.
    public static final String CACHE_CLASS_TYPE_MANAGER = "ClassDescMgr";

    // Arguments of the opener request itself, not handed on.
    protected static final java.util.Set<String> OPENER_ARGUMENTS = java.util.Set.of(Redirect.ARG_SPACE, Redirect.ARG_SPACE_ID,
        Redirect.ARG_CACHED, Redirect.ARG_PARENT_SPACE_ID, Redirect.ARG_SUBSPACE, Redirect.ARG_CONTROL, Redirect.ARG_PAGE,
        IOpenerConstants.QS_ASNAME, IOpenerConstants.QS_MODE, IOpenerConstants.QS_CLASSID, "userID", "parentname", "parentid");

    private static IOpenerPlugins[] s_aPlugins;

    protected AActivitySpace m_asOwner;

    public void Init(IModel model, AActivitySpace space)
    {
        m_asOwner = space;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new BaseOpenerControl();
    }

    // The opener answers with an HTTP redirect to what it opens.
    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        Redirect redirect = FindRedirect(arguments);
        if (null != redirect)
        {
            redirect.SetIsHTTPRedirect(true);
        }
        return redirect;
    }

    protected Redirect FindRedirect(XPHashtable arguments)
    {
        Object userSession = m_asOwner.GetUserSession();
        // The arguments that route the request to the opener itself are not the query's.
        RedirectData myData = new RedirectData(arguments);
        myData.GetQSArguments().RemoveElement(Redirect.ARG_SPACE);
        myData.GetQSArguments().RemoveElement(Redirect.ARG_SPACE_ID);
        myData.GetQSArguments().RemoveElement(Redirect.ARG_CONTROL);
        if (null == GetArgument(myData, IOpenerConstants.QS_CLASSID))
        {
            String strClass = GetArgument(myData, IOpenerConstants.QS_OPEN);
            if (null == strClass)
            {
                strClass = GetArgument(myData, IOpenerConstants.QS_HI_CLASSID);
            }
            if (null != strClass)
            {
                myData.AddQSArgument(IOpenerConstants.QS_CLASSID, strClass);
            }
        }
        IOpenerPlugins[] aPlugins = GetPlugins();
        for (int i = 0; i < aPlugins.length && !myData.GetHaltPlugins(); i++)
        {
            myData = aPlugins[i].ProcessPlugIn(myData, m_asOwner, userSession);
        }
        if (null != myData.GetRedirect())
        {
            return myData.GetRedirect();
        }

        XPHashtable htArguments = myData.GetQSArguments();
        String strASName = GetArgument(myData, IOpenerConstants.QS_ASNAME);
        if (null != strASName)
        {
            return GetRedirectOpenAS(strASName, htArguments);
        }
        String strClassKey = GetArgument(myData, IOpenerConstants.QS_CLASSID);
        IClassTypeManager myManager = (IClassTypeManager)m_asOwner.GetApplication().GetCachingManager().GetEntry(CACHE_CLASS_TYPE_MANAGER);
        IClassTypeDesc myDesc = (null == myManager) ? null : myManager.GetClassTypeDescItem(strClassKey);
        if (null == myDesc)
        {
            throw new XPException("The opener has no class type descriptor for class '" + strClassKey + "'.");
        }
        String strMode = GetArgument(myData, IOpenerConstants.QS_MODE);
        if (null == strMode)
        {
            strMode = GetArgument(myData, IOpenerConstants.QS_HI_OPENERMODE);
        }
        int nMode = (null == strMode || 0 == strMode.trim().length()) ? myDesc.GetDefaultOpenerMode() : Integer.parseInt(strMode.trim());
        switch (nMode)
        {
            case 0:
                return myDesc.GetRedirectCreateNew(htArguments, m_asOwner, userSession);
            case 1:
                return myDesc.GetRedirectOpenObject(htArguments, m_asOwner, userSession);
            case 3:
                return myDesc.GetRedirectViewObjectMetaData(htArguments, m_asOwner, userSession);
            case 4:
                return myDesc.GetRedirectSearchBrowse(htArguments, m_asOwner, userSession);
            case 5:
                return myDesc.GetRedirectSearchEdit(htArguments, m_asOwner, userSession);
            default:
                return myDesc.GetRedirectViewObject(htArguments, m_asOwner, userSession);
        }
    }

    /**
     * A new space strASName opened from the opener; the request's other arguments are handed on
     * as control arguments.
     */
    protected Redirect GetRedirectOpenAS(String strASName, XPHashtable htArguments)
    {
        Redirect myRedirect = new Redirect();
        myRedirect.SetLinkCreateNewSpace(strASName, m_asOwner);
        IXPEnumerator keys = htArguments.GetKeys();
        while (keys.MoveNext())
        {
            String strKey = String.valueOf(keys.GetCurrent());
            if (OPENER_ARGUMENTS.contains(strKey))
            {
                continue;
            }
            Object oValue = htArguments.GetElement(strKey);
            if (oValue instanceof String[])
            {
                myRedirect.AddControlArgument(strKey, (String[])oValue);
            }
            else if (null != oValue)
            {
                myRedirect.AddControlArgument(strKey, oValue.toString());
            }
        }
        return myRedirect;
    }

    protected static String GetArgument(RedirectData myData, String strName)
    {
        Object oValue = myData.GetQSArguments().GetElement(strName);
        if (oValue instanceof String[])
        {
            String[] astr = (String[])oValue;
            return (astr.length > 0) ? astr[0] : null;
        }
        return (null == oValue) ? null : oValue.toString();
    }

    // The plug-ins, found and made on the first call.
    public static synchronized IOpenerPlugins[] GetPlugins()
    {
        if (null != s_aPlugins)
        {
            return s_aPlugins;
        }
        File lib;
        try
        {
            lib = new File(BaseOpenerControl.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        }
        catch (Exception e)
        {
            throw new XPException("Unable to locate the opener plug-ins: " + e.getMessage(), e);
        }
        Object[] aoFound = XPDynamicDiscovery.GetInstancesFromLib(lib.getParent(), "opener", lib.getName(), IOpenerPlugins.class.getName());
        IOpenerPlugins[] aPlugins = new IOpenerPlugins[(null == aoFound) ? 0 : aoFound.length];
        for (int i = 0; i < aPlugins.length; i++)
        {
            aPlugins[i] = (IOpenerPlugins)aoFound[i];
        }
        Arrays.sort(aPlugins, Comparator.comparing((IOpenerPlugins p) -> p.getClass().getName()));
        s_aPlugins = aPlugins;
        return s_aPlugins;
    }
}
