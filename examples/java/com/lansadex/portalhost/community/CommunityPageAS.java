// The portal's part: the smallest community page space "CommunityPage" (the portal's own is
// absent). Its control SetCommunity (CommunityID, PageID; 0 the community's first page, as the
// log-in redirects write it) chooses the page, and its page shows the page's portlets: those kept
// in the page's administrative folder (the stand-in server keeps no page layout). An intrinsic
// portlet gets the model, view and control of its class, stored under the class name and portlet
// ID. It also holds the portal's tips model (as "TipsModel") with its DisplayTips control.
package com.lansadex.portalhost.community;

import com.lansadex.portaluiinfrastructure.tips.PortalTipsModel;
import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTWebService;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.form.AFormAS;

public class CommunityPageAS extends AFormAS
{
    public static final String STR_MVC_CLASS_NAME = "CommunityPage";

    protected int m_nCommunityID;
    protected int m_nPageID;
    // The control of the portlet whose form is being shown (the form posts to it).
    protected String m_strRepostControl;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new CommunityPageAS();
    }

    public void Init()
    {
        super.Init();
        RegisterControl(SetCommunityControl.STR_MVC_CLASS_NAME, null);
        RegisterModel(PortalTipsModel.STR_MVC_CLASS_NAME, "TipsModel");
        RegisterControl(DisplayTipsControl.STR_MVC_CLASS_NAME, GetModel("TipsModel"));
        RegisterPage(new CommunityPageDP());
        SetCurrentPage(CommunityPageDP.STR_MVC_CLASS_NAME);
    }

    public String GetRepostControlName()
    {
        return m_strRepostControl;
    }

    public void SetRepostControlName(String strControl)
    {
        m_strRepostControl = strControl;
    }

    public int GetCommunityID()
    {
        return m_nCommunityID;
    }

    public int GetPageID()
    {
        return m_nPageID;
    }

    // Shows the page of the community (0: its first page by name).
    public void SetCommunity(int nCommunityID, int nPageID)
    {
        if (0 == nPageID)
        {
            IPTQueryResult qrPages = ((IPTCommunity)GetSession().GetCommunities().Open(nCommunityID, false)).QueryPages(0);
            nPageID = (qrPages.RowCount() > 0) ? qrPages.ItemAsInt(0, 1) : 0;
        }
        m_nCommunityID = nCommunityID;
        m_nPageID = nPageID;
    }

    // The IDs of the portlets on the page that the user may see, by name.
    public int[] GetPortletIDs()
    {
        int nFolderID = ((IPTObject)GetSession().GetPages().Open(m_nPageID, false)).GetAdminFolderID();
        IPTQueryResult qrPortlets = GetSession().GetGadgets().Query(1 | 16, nFolderID, 16, 0, -1, null);
        int[] anIDs = new int[qrPortlets.RowCount()];
        for (int i = 0; i < anIDs.length; i++)
        {
            anIDs[i] = qrPortlets.ItemAsInt(i, 1);
        }
        return anIDs;
    }

    // The storage name of the intrinsic portlet's model, view and control (registered at first use).
    public String GetPortletMVC(String strClass, int nPortletID)
    {
        String strStorage = strClass + nPortletID;
        if (null == GetModel(strStorage))
        {
            RegisterModel(strClass, strStorage);
            IModel myModel = GetModel(strStorage);
            RegisterView(strClass, strStorage, myModel);
            RegisterControl(strClass, strStorage, myModel);
        }
        return strStorage;
    }

    // The web service the portlet was made from: the one of the same provider (null: none).
    public IPTWebService GetWebService(IPTGadget ptPortlet)
    {
        IPTObjectManager ptWebServices = GetSession().GetWebServices();
        IPTQueryResult qrWebServices = ptWebServices.Query(1, -1, 1, 0, -1, null);
        for (int i = 0; i < qrWebServices.RowCount(); i++)
        {
            IPTWebService ptWebService = (IPTWebService)ptWebServices.Open(qrWebServices.ItemAsInt(i, 1), false);
            if (null != ptPortlet.GetGadgetProviderCLSID() && ptPortlet.GetGadgetProviderCLSID().equals(ptWebService.GetProviderCLSID()))
            {
                return ptWebService;
            }
        }
        return null;
    }

    public IPTSession GetSession()
    {
        return (IPTSession)GetUserSession();
    }
}
