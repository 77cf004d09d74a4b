// Stand-in for the absent UI framework: the host's warm-up. Run creates the main application and
// calls the portal's IAppWarmUpHelper in the host's order (LoadConfigVarPack, LoadVarPacks,
// InitializeVarPacks, InitializeObjects, LoadObjects, InitializeManagers, LoadManagers), printing
// each step's ReturnValue; a FATAL step ends the warm-up. Last it registers the activity spaces'
// classes found in the lib files that ActivitySpaces.xml and CustomActivitySpaces.xml name, and
// loads the common opener's plug-ins.
package com.lansadex.uiinfrastructure.application;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.factory.OKConfigFactory;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.application.notification.PT_STARTUP_RESULTCODES;
import com.lansadex.uiinfrastructure.application.notification.ReturnValue;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.application.varpacks.DevicesVarPack;
import com.lansadex.uiinfrastructure.opener.BaseOpenerControl;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.ImgSvrURLHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.CachingManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.VarPackManager;

public class AppWarmUp
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("UI_Infrastructure"), "com.lansadex.uiinfrastructure.application.AppWarmUp");

    public static final String PATH_SEPARATOR = File.separator;

    public static final String PLATFORM = "java";

    private static IOKContext s_OKConfigContext;

    // Host settings: PathPortalSettings (the settings folder, ending with a separator),
    // FileActivitySpaces and FileCustomActivitySpaces (set only when the file is in the folder).
    private static final XPHashtable s_htSettings = new XPHashtable();

    // The configuration context read from the settings folder at the start of Run.
    public static IOKContext GetOKConfigContext()
    {
        return s_OKConfigContext;
    }

    // Null when the host setting is not set.
    public static String GetSettingValueAsString(String strName)
    {
        return (String)s_htSettings.GetElement(strName);
    }

    /**
     * Warms up the main application from the settings folder; strLibHomePath is the folder of the
     * portal's lib files (jar files or class folders, named by the settings). Returns the first
     * FATAL result (which ends the warm-up), else the first that is not OK, else the last one.
     */
    public static ReturnValue Run(IAppWarmUpHelper helper, String strSettingsFolder, String strLibHomePath)
    {
        String strFolder = strSettingsFolder.endsWith(PATH_SEPARATOR) || strSettingsFolder.endsWith("/") ? strSettingsFolder : strSettingsFolder + PATH_SEPARATOR;
        s_htSettings.PutElement("PathPortalSettings", strFolder);
        PutFileSetting("FileActivitySpaces", strFolder, "ActivitySpaces.xml");
        PutFileSetting("FileCustomActivitySpaces", strFolder, "CustomActivitySpaces.xml");

        try
        {
            s_OKConfigContext = OKConfigFactory.createInstance(strFolder, "portal");
        }
        catch (Exception e)
        {
            return Report("ReadSettings", new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "Unable to read the settings folder " + strFolder, XPException.GetInstance(e)));
        }

        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        VarPackManager vpm = application.GetVarPackManager();
        CachingManager cm = application.GetCachingManager();
        if (null == cm.GetEntry("ResourceManager"))
        {
            cm.SetEntry("ResourceManager", new XPResourceManager());
        }

        ConfigVarPack vpConfig;
        try
        {
            vpConfig = helper.LoadConfigVarPack(strFolder, PLATFORM);
            vpm.AddVariablePackage(vpConfig);
            DevicesVarPack vpDevices = new DevicesVarPack();
            vpDevices.LoadVarPack(strFolder);
            vpm.AddVariablePackage(vpDevices);
            Report("LoadConfigVarPack", new ReturnValue(PT_STARTUP_RESULTCODES.OK, "LoadConfigVarPack successful.", null));
        }
        catch (Exception e)
        {
            return Report("LoadConfigVarPack", new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "LoadConfigVarPack failed.", XPException.GetInstance(e)));
        }
        cm.SetEntry("ImageServerHelper", ImgSvrURLHelper.GetInstance());
        FillDiscoveredEntries(vpConfig, cm, strLibHomePath);

        ReturnValue result = Report("LoadVarPacks", helper.LoadVarPacks(vpm, strFolder, PLATFORM));
        if (!IsFatal(result))
        {
            result = Worse(result, Report("InitializeVarPacks", helper.InitializeVarPacks(vpm, strFolder, PLATFORM)));
        }
        String strAppName = AppConstants.MAIN_APPLICATION_NAME.ToString();
        String strImageServerURL = ConfigHelper.GetImageServerBaseURL(false);
        String strSecureImageServerURL = ConfigHelper.GetImageServerBaseURL(true);
        if (!IsFatal(result))
        {
            result = Worse(result, Report("InitializeObjects", helper.InitializeObjects(vpConfig, strAppName, strImageServerURL, strSecureImageServerURL, cm)));
        }
        if (!IsFatal(result))
        {
            result = Worse(result, Report("LoadObjects", helper.LoadObjects(vpConfig, strAppName, strImageServerURL, strSecureImageServerURL, cm)));
        }
        if (!IsFatal(result))
        {
            result = Worse(result, Report("InitializeManagers", helper.InitializeManagers(strLibHomePath, strFolder)));
        }
        if (!IsFatal(result))
        {
            result = Worse(result, Report("LoadManagers", helper.LoadManagers(strLibHomePath, strFolder)));
        }
        if (!IsFatal(result))
        {
            result = Worse(result, Report("RegisterActivitySpaces", RegisterActivitySpaces(strLibHomePath)));
        }
        if (!IsFatal(result))
        {
            // The common opener's plug-ins, made once (the friendly URL plug-in reads its settings).
            int nPlugins = BaseOpenerControl.GetPlugins().length;
            result = Worse(result, Report("LoadOpenerPlugins", new ReturnValue(PT_STARTUP_RESULTCODES.OK, nPlugins + " opener plug-ins loaded.", null)));
        }
        return result;
    }

    // The first FATAL result, else the first that is not OK, else the later one.
    private static ReturnValue Worse(ReturnValue earlier, ReturnValue later)
    {
        return (IsFatal(later) || PT_STARTUP_RESULTCODES.OK == earlier.GetResultCode()) ? later : earlier;
    }

    /**
     * Fills the activity spaces' class registry (spaces, models, views and controls by name) from
     * the jar files or class folders that the activity spaces files name: each <libfile name=".."/>
     * of FileActivitySpaces and FileCustomActivitySpaces, under strLibHomePath.
     */
    private static ReturnValue RegisterActivitySpaces(String strLibHomePath)
    {
        String[] astrFiles = {GetSettingValueAsString("FileActivitySpaces"), GetSettingValueAsString("FileCustomActivitySpaces")};
        try
        {
            for (int i = 0; i < astrFiles.length; i++)
            {
                if (null == astrFiles[i])
                {
                    continue;
                }
                NodeList libFiles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(astrFiles[i])).getElementsByTagName("libfile");
                for (int j = 0; j < libFiles.getLength(); j++)
                {
                    AActivitySpace.LoadMVCClasses(strLibHomePath, ((Element)libFiles.item(j)).getAttribute("name"));
                }
            }
        }
        catch (Exception e)
        {
            return new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "RegisterActivitySpaces failed.", XPException.GetInstance(e));
        }
        return new ReturnValue(PT_STARTUP_RESULTCODES.OK, "RegisterActivitySpaces successful.", null);
    }

    /**
     * Caching manager entries holding every class of a type found in the portal's classes: each
     * DiscoveredEntries/Entry setting of the config var pack is "name=type", e.g.
     * "ProvInfo=<IProvInfo's class name>"; the entry becomes the Object[] of instances found in
     * the jar file or class folder DiscoveredEntries/LibFile under strLibHomePath (the folder
     * itself when not set). An entry the start has already set is kept.
     */
    private static void FillDiscoveredEntries(ConfigVarPack vpConfig, CachingManager cm, String strLibHomePath)
    {
        String strLibFile = vpConfig.GetConfigValueAsString("DiscoveredEntries", "LibFile", "value");
        Object[] aEntries = vpConfig.GetConfigValues("DiscoveredEntries", "Entry", "value");
        for (int i = 0; null != aEntries && i < aEntries.length; i++)
        {
            String strEntry = aEntries[i].toString();
            int nEquals = strEntry.indexOf('=');
            if (nEquals <= 0 || null != cm.GetEntry(strEntry.substring(0, nEquals).trim()))
            {
                continue;
            }
            String strName = strEntry.substring(0, nEquals).trim();
            Object[] aInstances = XPDynamicDiscovery.GetInstancesFromLib(strLibHomePath, "lansadex", (null == strLibFile) ? "" : strLibFile, strEntry.substring(nEquals + 1).trim());
            cm.SetEntry(strName, (null == aInstances) ? new Object[0] : aInstances);
            log.Info("{0}: {1} found.", strName, (null == aInstances) ? 0 : aInstances.length);
        }
    }

    private static void PutFileSetting(String strName, String strFolder, String strFileName)
    {
        if (new File(strFolder, strFileName).isFile())
        {
            s_htSettings.PutElement(strName, strFolder + strFileName);
        }
    }

    private static boolean IsFatal(ReturnValue result)
    {
        return null != result && PT_STARTUP_RESULTCODES.FATAL == result.GetResultCode();
    }

    // Prints the step's result and logs it; a missing result counts as FATAL.
    private static ReturnValue Report(String strStep, ReturnValue result)
    {
        if (null == result)
        {
            result = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, strStep + " returned no result.", null);
        }
        System.out.println("AppWarmUp " + strStep + ": " + result.ToString());
        if (PT_STARTUP_RESULTCODES.OK == result.GetResultCode())
        {
            log.Info("{0}: {1}", strStep, result.GetMessage());
        }
        else
        {
            log.Error(result.GetException(), "{0}: {1}", strStep, result.ToString());
        }
        return result;
    }
}
