/*
 * Decides whether the tips box is shown for the model's owning activity space, using a
 * "displaytips" personal setting. GetDoDisplayTipsBox reads that setting while bDoDisplaySet is
 * false and keeps the result in bDoDisplay. SetDoDisplayTipsBox updates the field and also stores
 * and caches the setting through the personal settings helper. Create returns a fresh instance
 * with display defaulting to true.
 */
package com.lansadex.portaluiinfrastructure.tips;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.tips.TipsModel;

public class PortalTipsModel extends TipsModel
{
    
	private static OpenLogger log = OpenLogService.GetLogger(
			OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.tips.PortalTipsModel");
	public static final String STR_MVC_CLASS_NAME = "PortalTipsModel";
	// Default to always displaying tips
	private boolean bDoDisplay = true;
	private boolean bDoDisplaySet = false;
	public Object Create()
	{
		return new PortalTipsModel();
	}
	public boolean GetDoDisplayTipsBox()
	{
		log.Debug("GetDoDisplayTipsBox()"); 
		if (!bDoDisplaySet)
		{
			// Read the setting from personal settings; display tips when it is not set
			Object o = null;
			// A null result means the setting is absent, in which case tips are shown; any present
			// value is converted to a boolean.
			o = PTPersonalSettingsHelper.GetPersonalSettingValue("displaytips", m_asOwner);
			boolean bo;
			if(o != null)
				bo = XPConvert.ToBoolean(o);
			else
				bo = true;
			bDoDisplay = bo;
		}
		return bDoDisplay;
	}
    /**
     * Returns the name of this model.
     * 
     * @return Model name.
     */
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }
    public void SetDoDisplayTipsBox(boolean b)
	{
		bDoDisplay = b;
		// The flag is stored as a Boolean under the same "displaytips" key, which
		// GetDoDisplayTipsBox reads back through XPConvert.
		PTPersonalSettingsHelper.SetAndCachePersonalSetting("displaytips", new Boolean(b), m_asOwner);
	}
}
