// Stand-in for the absent UI framework: the portal's part of the warm-up; AppWarmUp calls the steps
// in the order they are declared here.
package com.lansadex.uiinfrastructure.application;

import com.lansadex.uiinfrastructure.application.notification.ReturnValue;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.web.CachingManager;
import com.lansadex.uiinfrastructure.web.VarPackManager;

public interface IAppWarmUpHelper
{
    ConfigVarPack LoadConfigVarPack(String strSettingsConfigFolder, String strPlatform);

    ReturnValue LoadVarPacks(VarPackManager vpmVarPackManager, String strSettingsConfigFolder, String strPlatform);

    ReturnValue InitializeVarPacks(VarPackManager vpmVarPackManager, String strSettingsConfigFolder, String strPlatform);

    ReturnValue InitializeObjects(ConfigVarPack vpConfig, String strApplicationName, String strImageServerBaseURL, String strSecureImageServerBaseURL, CachingManager cmCachingManager);

    ReturnValue LoadObjects(ConfigVarPack vpConfig, String strApplicationName, String strImageServerBaseURL, String strSecureImageServerBaseURL, CachingManager cmCachingManager);

    ReturnValue InitializeManagers(String strLibHomePath, String strBaseConfigDirectory);

    ReturnValue LoadManagers(String strLibHomePath, String strBaseConfigDirectory);
}
