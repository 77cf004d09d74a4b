/*
 * Base for the model side of intrinsic portlets. It binds an activity space and user session,
 * records the page, container, portlet, state and gadget that a portlet instance belongs to, and
 * reads that portlet's settings from the matching store. Init must run before any lookup that uses
 * the session, and InitPortlet must run before lookups that use the container, portlet ID or
 * gadget. GetSettingValues picks the store from the setting type and from the preference type
 * chosen in InitPortlet; GetSettingValue narrows that to a single name. The cleanup methods drop
 * the state and gadget handles, so admin lookups then need a fresh InitPortlet.
 */
package com.lansadex.portaluiinfrastructure.intrinsicportlets;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.server.IPTAdminSettings;
import com.lansadex.server.IPTCommunityManager;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTPageInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTState;
import com.lansadex.server.PT_PREF_TYPES;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.AClearModel;
import com.lansadex.uiinfrastructure.activityspace.IModel;

public abstract class IntrinsicPortletModel
    extends AClearModel
    implements IIntrinsicPortletModelRO, IModel
{
    /** Portlet setting */
    public static final int SETTINGSTYPE_PORTLET = 1;

    /** Admin setting. */
    public static final int SETTINGSTYPE_ADMIN = 2;

    /** Community setting. */
    public static final int SETTINGSTYPE_COMMUNITY = 3;

    /** Community portlet setting. */
    public static final int SETTINGSTYPE_COMMUNITYPORTLET = 4;

    /** User setting. */
    public static final int SETTINGSTYPE_USER = 5;

    /**
     * Preference scope chosen in InitPortlet; only the personal and community values are ever
     * assigned there.
     */
    public static final int PREF_TYPE_ADMIN = 1;
    public static final int PREF_TYPE_PERSONAL = 2;
    public static final int PREF_TYPE_COMMUNITY = 3;

    protected IPTGadget m_ptPortlet;
    protected IPTState m_ptAppDataState;
    protected IPTSession m_ptSession;
    protected AActivitySpace m_asOwner;
    protected int m_nContainerClassID;
    protected int m_nContainerObjectID;
    protected int m_nPortletID;
    protected int m_nPageID;
    protected int m_nPrefType;

    /**
     * Drops the app data state and gadget handle after the base class clears its temporary data;
     * the IDs and session stay set.
     */
    public void CleanupTempData(){
        super.CleanupTempData();
        m_ptAppDataState=null;
        m_ptPortlet = null;        
    }
    
    /**
     * Releases the app data state and the gadget handle along with all other model data.
     */
    public void CleanupAllData(){
        super.CleanupAllData();
        m_ptAppDataState = null;
        m_ptPortlet = null;
    }
    
    /**
     * Finds out whether the intrinsic portlet exists or not.
     * Do not proceed at all with view if intrinsic portlet does not exist.
     * @return true, if control exists
     */
    public abstract boolean ControlExists();
    /**
     * @return the name of the portlet
     */
    public abstract String GetName();
    public int GetPortletID()
    {
        return m_nPortletID;
    }
    /**
     * Initialize the model as activity space specific, not requiring a gadget handle or appdatastate.
     *  
     * @param parent - the activity space that owns this model
     */
    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
        // Every setting lookup except the admin one uses this session, so this method must run
        // before GetSettingValues.
        m_ptSession = (IPTSession) m_asOwner.GetUserSession();
    }
    public void InitPortlet(
        IPTPageInfo _ptPageInfo,
        IPTState _ptAppDataState,
        IPTGadget _ptPortlet,
        int _nPortletID)
    {
        // Without page info, the page and container IDs fall back to 0, which makes the preference
        // type personal below.
        if (null != _ptPageInfo)
        {
            m_nContainerClassID = _ptPageInfo.GetContainerClassID();
            m_nContainerObjectID = _ptPageInfo.GetContainerObjectID();
            m_nPageID = _ptPageInfo.GetObjectID();
        }
        else
        {
            m_nContainerClassID = 0;
            m_nContainerObjectID = 0;
            m_nPageID = 0;
        }
        m_nPortletID = _nPortletID;
        m_ptAppDataState = _ptAppDataState;
        m_ptPortlet = _ptPortlet;

        // Container class 512 selects community-scoped preferences; any other value, including the
        // 0 fallback, selects personal.
        if (512 == m_nContainerClassID)
            m_nPrefType = PREF_TYPE_COMMUNITY;
        else
            m_nPrefType = PREF_TYPE_PERSONAL;
    }
    public static boolean IsIntrinsicPortlet(Object[][] objArrMarkup)
    {
        // Content type 3 marks an intrinsic portlet
        int nPortletContentType = XPConvert.ToInteger(objArrMarkup[0][0]);
        if (3 == nPortletContentType)
            return true;
        else
            return false;
    }
    public Object GetSettingValue(int nSettingType, String strName)
    {
        // Wraps the single name in a one-element filter and takes the value from row 1, column 0
        // of the result; a null or empty result yields null.
        String[] arFilter = { strName };
        Object oValue = null;

        Object[][] arValues = GetSettingValues(nSettingType, arFilter);

        if (null != arValues && arValues.length > 0)
            oValue = arValues[1][0];

        return oValue;
    }

    public Object[][] GetSettingValues(int nSettingType, String[] arFilter)
    {
        Object[][] arValues;

        switch (nSettingType)
        {
            case SETTINGSTYPE_PORTLET :

                // On a community page, portlet settings come from the community's cached info for
                // the current user. Elsewhere they come from the session's own preferences for
                // this portlet ID.
                if (PREF_TYPE_COMMUNITY == m_nPrefType)
                {
                    arValues =
                        (Object[][]) ((IPTCommunityManager) m_ptSession.GetCommunities())
                            .CachedOpenCommunityInfo(m_nContainerObjectID, false)
                            .LookupPreferences(
                            arFilter,
                            m_nPortletID,
                            PT_PREF_TYPES.PT_PREFTYPE_CURRENT_USER);
                }
                else
                {
                    arValues =
                        (Object[][]) m_ptSession.GetSessionInfo().LookupPreferences(arFilter, m_nPortletID);
                }
                break;

            case SETTINGSTYPE_ADMIN :
                // Admin settings are read through the gadget's IPTAdminSettings interface, so
                // m_ptPortlet must have been set by InitPortlet and not cleared since.
                IPTAdminSettings ptAdminSettings =
                    (IPTAdminSettings) m_ptPortlet.GetInterfaces("IPTAdminSettings");
                arValues = (Object[][]) ptAdminSettings.LookupAdminGadgetSettings(arFilter);

                break;

            case SETTINGSTYPE_COMMUNITY :
                // Community-wide and community-portlet settings both read all-user preferences;
                // the community-wide case passes 0 as the portlet ID, while the community-portlet
                // case passes m_nPortletID.
                arValues =
                    (Object[][]) ((IPTCommunityManager) m_ptSession.GetCommunities())
                        .CachedOpenCommunityInfo(m_nContainerObjectID, true)
                        .LookupPreferences(arFilter, 0, PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);

                break;

            case SETTINGSTYPE_COMMUNITYPORTLET :
                arValues =
                    (Object[][]) ((IPTCommunityManager) m_ptSession
                        .GetCommunities())
                            .CachedOpenCommunityInfo(m_nContainerObjectID, true)
                            .LookupPreferences(
                        arFilter,
                        m_nPortletID,
                        PT_PREF_TYPES.PT_PREFTYPE_ALL_USERS);

                break;

            case SETTINGSTYPE_USER :
                // User settings read session preferences with 0 in place of a portlet ID.
                arValues =
                    (Object[][]) m_ptSession.GetSessionInfo().LookupPreferences(arFilter, 0);

                break;

            default :
                // An unknown setting type returns null instead of throwing.
                return (Object[][]) null;
        }

        return arValues;
    }
}
