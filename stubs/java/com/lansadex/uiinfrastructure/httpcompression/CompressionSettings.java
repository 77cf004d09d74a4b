// Plain stand-in for the absent UI framework: whether the host compresses its answers, read at
// warm-up from the config var pack (SystemProperties/HTTPCompression = 1 or true).
package com.lansadex.uiinfrastructure.httpcompression;

import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.web.ApplicationManager;

public class CompressionSettings
{
    public static final CompressionSettings INSTANCE = new CompressionSettings();

    private volatile boolean m_bEnabled;

    public void Init()
    {
        ConfigVarPack vp = (ConfigVarPack)ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString()).GetVarPackManager().GetVariablePackage("ConfigVarPack");
        String strValue = (null == vp) ? null : vp.GetConfigValueAsString("SystemProperties", "HTTPCompression", "value");
        m_bEnabled = null != strValue && ("1".equals(strValue.trim()) || "true".equalsIgnoreCase(strValue.trim()));
    }
}
