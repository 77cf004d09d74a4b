/*
 * Holds one migration history entry (date, comment and source portal UUID) and formats the date
 * for display in the owner's personal locale and time zone.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory;

import com.lansadex.openfoundation.util.XPDateFormat;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class MigrationHistoryItem
{
    private XPDateTime m_xpdtMigrationDate;
    private String m_strMigrationComment;
    private String m_strMigrationSourcePortalUUID;
    /**
     * Only used to look up the personal locale and time zone settings when the date is formatted.
     */
    private AActivitySpace m_asOwner = null;
    
    public MigrationHistoryItem(final XPDateTime _xpdtMigrationDate, final String _strMigrationComment, final String _strMigrationSourcePortalUUID, final AActivitySpace _asOwner)
    {
        m_xpdtMigrationDate = _xpdtMigrationDate;
        m_strMigrationComment = _strMigrationComment;
        m_strMigrationSourcePortalUUID = _strMigrationSourcePortalUUID;
        m_asOwner = _asOwner;        
    }
    
    public String GetMigrationComment()
    {
        return m_strMigrationComment;
    }
    
    /**
     * Builds a new formatter on every call from the owner's current locale and time zone settings,
     * so the text follows changes to those settings; the stored date itself never changes.
     */
    public String GetMigrationDate()
    {
        XPDateFormat xpDateTimeFormat = XPDateFormat.GetDateTimeInstance(3, 3, 
                                                                         PTPersonalSettingsHelper.GetPersonalSettingValue_Locale(m_asOwner),
                                                                         PTPersonalSettingsHelper.GetPersonalSettingValue_TimeZone(m_asOwner));
        return xpDateTimeFormat.Format(m_xpdtMigrationDate);
    }
    
    public String GetMigrationSourcePortalUUID()
    {
        return m_strMigrationSourcePortalUUID;
    }
}
