package com.lansadex.portaluiinfrastructure.search;

/**
 * The target of a best bet keyword, as found by SearchKeywordHelper.getObject: its name and type
 * (PTPORTAL, PTCONTENT or PTCOLLAB), and either the portal object's ids or the gatewayed URL.
 */
public class BestBetResult
{
    private String m_strName;
    private String m_strType;
    private int m_nPortalObjectId;
    private int m_nPortalClassId;
    private String m_strCollabOrContentGatewayedURL;

    public String getName()
    {
        return m_strName;
    }

    public void setName(String strName)
    {
        m_strName = strName;
    }

    public String getType()
    {
        return m_strType;
    }

    public void setType(String strType)
    {
        m_strType = strType;
    }

    public int getPortalObjectId()
    {
        return m_nPortalObjectId;
    }

    public void setPortalObjectId(int nPortalObjectId)
    {
        m_nPortalObjectId = nPortalObjectId;
    }

    public int getPortalClassId()
    {
        return m_nPortalClassId;
    }

    public void setPortalClassId(int nPortalClassId)
    {
        m_nPortalClassId = nPortalClassId;
    }

    public String getCollabOrContentGatewayedURL()
    {
        return m_strCollabOrContentGatewayedURL;
    }

    public void setCollabOrContentGatewayedURL(String strURL)
    {
        m_strCollabOrContentGatewayedURL = strURL;
    }
}
