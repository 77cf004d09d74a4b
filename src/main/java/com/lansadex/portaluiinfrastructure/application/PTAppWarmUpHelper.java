package com.lansadex.portaluiinfrastructure.application;

import com.lansadex.analytics.openusage.ASEventFactory;
import com.lansadex.openfoundation.io.XPFileSystemObject;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTAnalyticsVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigConstants;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTDirPrefsVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTDocTypesVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTNavSettingsVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTSSOVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTSearchLocaleVarPack;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTTimeZoneVarPack;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.condition.ConditionTypeManager;
import com.lansadex.portaluiinfrastructure.condition.interpreterfilter.PTExpressionEngineFilter;
import com.lansadex.portaluiinfrastructure.error.PTErrorHandler;
import com.lansadex.portaluiinfrastructure.failover.ReplicationCache;
import com.lansadex.portaluiinfrastructure.login.PTLoginHelper;
import com.lansadex.portaluiinfrastructure.navtype.NavManager;
import com.lansadex.portaluiinfrastructure.sso.SSOIntegrator;
import com.lansadex.portaluiinfrastructure.statichelpers.PTPerfCounters;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.portaluiinfrastructure.tags.manager.TagLibManager;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.application.IAppWarmUpHelper;
import com.lansadex.uiinfrastructure.application.notification.PT_STARTUP_RESULTCODES;
import com.lansadex.uiinfrastructure.application.notification.ReturnValue;
import com.lansadex.uiinfrastructure.application.varpacks.ConfigVarPack;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.httpcompression.CompressionSettings;
import com.lansadex.uiinfrastructure.interpreter.filter.ExpressionEngineFilter;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.login.SSOHelper;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.web.BaseVarPack;
import com.lansadex.uiinfrastructure.web.CachingManager;
import com.lansadex.uiinfrastructure.web.PerfCounters;
import com.lansadex.uiinfrastructure.web.VarPackManager;
import com.lansadex.xpshared.config.ConfigPathResolver;

/**
 * POJO that implements the IAppWarmUpHelper interface.
 * Used to provide the "extension points" for the AppWarmUp helper class in the UI Infrastructure.
 */
public class PTAppWarmUpHelper implements IAppWarmUpHelper {
	
	/// logger
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.application.PTAppWarmUpHelper");
	
	/**
	 * Set by InitializeVarPacks and read by InitializeObjects. InitializeObjects only reads
	 * analytics settings when this is non-null, so InitializeVarPacks must run first for analytics
	 * to be configured.
	 */
	private PTAnalyticsVarPack vpAnalytics = null;
	
	/**
	 * Default constructor for the helper class.
	 */
	public PTAppWarmUpHelper() {
		
	}
	
	/**
	 * Creates an instance of the PTConfigVarPack (using the provided location).
	 * <br>
	 * @param strPlatform Platform 
	 * @param strSettingsConfigFolder Configuration path
	 * @return ConfigVarPack new PTConfigVarPack
	 */
	public ConfigVarPack LoadConfigVarPack(String strSettingsConfigFolder, String strPlatform) {
		
		PTConfigVarPack vpConfig = null;
		
		try {
			// create the lansadex xconfig var pack
			vpConfig = new PTConfigVarPack(strPlatform);
			vpConfig.LoadVarPack(strSettingsConfigFolder);
		}
		catch (Exception e) {
			log.Fatal(e, "Error creating custom x_config.xml var pack.");
			// Unlike the other steps, a failure here is rethrown, not returned as a ReturnValue,
			// so the caller never gets a partly loaded config var pack.
			throw XPException.GetInstance(e);
		}
		
		return vpConfig;
		
	}
	
	/**
	 * Loads the configuration information for any additional VarPack objects
	 * <br>
	 * @param vpmVarPackManager VarPackManager
	 * @param strPlatform Platform
	 * @param strSettingsConfigFolder Configuration path
	 * @return ReturnValue Results of initialization
	 */
	public ReturnValue LoadVarPacks(VarPackManager vpmVarPackManager, String strSettingsConfigFolder, String strPlatform) {
		
		// Stays OK unless the search languages var pack fails, which makes the result FATAL.
		ReturnValue retVal = new ReturnValue(PT_STARTUP_RESULTCODES.OK, "LoadVarPacks successful.", null);
		
		// create and load the search languages var pack
		log.Info("Creating search languages var pack.");
		String strFileSeparator = XPFileSystemObject.GetPathSeparator();
		// Catches Throwable, so errors as well as exceptions become a FATAL result and are not
		// propagated.
		try {
			
			String strSharedPath = "";
				
			// create the path to the common config directory
			strSharedPath = ConfigPathResolver.GetOpenConfigPath();
			// Builds the path of the "common" folder under the open config path, e.g.
			// <openconfig><sep>common.
			strSharedPath = strSharedPath + strFileSeparator + "common";
			strSharedPath = GeneralHelpers.FormatPath(strSharedPath, strFileSeparator, false);
		
			PTSearchLocaleVarPack vpPTSearchLocales = new PTSearchLocaleVarPack();
			vpPTSearchLocales.LoadVarPack(strSharedPath);
			// The var pack is added only after it has loaded, so a failed load leaves the manager
			// without it.
			vpmVarPackManager.AddVariablePackage(vpPTSearchLocales);
		} 
		catch (Throwable te) {
			log.Fatal(te, "Failed to load the search languages var pack.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "LoadVarPacks: Failed to load the search languages var pack", XPException.GetInstance(te));
		}
				
		return retVal;
	}
	
	/**
	 * Creates and installs additional VarPack objects
	 * <br>
	 * @param vpmVarPackManager VarPackManager
	 * @param strPlatform Platform
	 * @param strSettingsConfigFolder Configuration path
	 * @return ReturnValue Results of initialization
	 */
	public ReturnValue InitializeVarPacks(VarPackManager vpmVarPackManager, String strSettingsConfigFolder, String strPlatform) {
			
		ReturnValue retVal = new ReturnValue(PT_STARTUP_RESULTCODES.OK, "InitializeVarPacks successful.", null);
		
		// create and load the analytics var pack
		try {	
			vpAnalytics = new PTAnalyticsVarPack();
			vpAnalytics.LoadVarPack(strSettingsConfigFolder);
			vpmVarPackManager.AddVariablePackage(vpAnalytics);
		}
		catch (Throwable te) {
			log.Warn(te, "Failed to load the analytics var pack.");
			// An analytics failure is only a warning, so startup can go on without analytics.
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.WARN, "InitializeVarPacks: Failed to initialize the analytics var pack", XPException.GetInstance(te));
		}
		
		// create and load the SSO vendor, document types, navigation, directory preferences and
		// time zones var packs
		BaseVarPack[] avpPortal = {new PTSSOVarPack(), new PTDocTypesVarPack(), new PTNavSettingsVarPack(), new PTDirPrefsVarPack(), new PTTimeZoneVarPack()};
		for (int i = 0; i < avpPortal.length; i++) {
			try {
				avpPortal[i].LoadVarPack(strSettingsConfigFolder);
				vpmVarPackManager.AddVariablePackage(avpPortal[i]);
			}
			catch (Throwable te) {
				log.Warn(te, "Failed to load the var pack " + avpPortal[i].GetVarPackID());
				retVal = new ReturnValue(PT_STARTUP_RESULTCODES.WARN, "InitializeVarPacks: Failed to initialize the var pack " + avpPortal[i].GetVarPackID(), XPException.GetInstance(te));
			}
		}
		
		return retVal;
		
	}
	
	/**
	 * Initializes PT objects statically in the PT UI Infrastructure Library.
	 * <br>
	 * @param vpConfig that is initialized  
	 * @param strApplicationName application name
	 * @param strImageServerBaseURL Base path of image server 
	 * @param strSecureImageServerBaseURL Secure base path of image server
	 * @param cmCachingManager CachingManager
	 * @return ReturnValue Results of initialization
	 */
	public ReturnValue InitializeObjects(ConfigVarPack vpConfig, String strApplicationName, String strImageServerBaseURL, String strSecureImageServerBaseURL, CachingManager cmCachingManager) {
		
		// Steps run in order, and every step except the last returns on its first failure, so
		// later steps are skipped. Only the analytics step reports WARN and falls through.
		ReturnValue retVal = new ReturnValue(PT_STARTUP_RESULTCODES.OK, "InitializeObjects successful.", null);
		
		try {
			LoginHelper.StaticInit(new PTLoginHelper());
		}
		catch (Exception e) { 
			log.Fatal(e, "Failed to init the login helper.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeObjects: Failed to init the login helper", XPException.GetInstance(e));
			return retVal;
		}
		
		try {
			// A config var pack that is not a PTConfigVarPack throws here; the catch below turns
			// that into a FATAL result.
			String strClusterName = ((PTConfigVarPack)vpConfig).GetConfigValueAsString("Failover", "ClusterName", "value");
			//if we have a valid clustername then init the replicationCache, otherwise set enabled to false and forget about it
			if (null != strClusterName && 0 != strClusterName.compareToIgnoreCase(""))
			{
				ReplicationCache.SetEnabled(true);
				ReplicationCache.StaticInit((PTConfigVarPack)vpConfig);
			
				log.Info("Failover is enabled. Cache initialized.  ClusterName = " + strClusterName);
			}
			else
			{
				//we have no cluster name so assume they don't want failover installed
				ReplicationCache.SetEnabled(false);	
				log.Info("Failover is disabled.");
			}			
		}
		catch (Exception e) { 
			log.Error(e, "Failed to init the replication cache.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeObjects: Failed to init the replication cache.", XPException.GetInstance(e));
			return retVal;
		}
		
		try {
			// init the SSOHelper
			SSOHelper.StaticInit(new SSOIntegrator());
		}
		catch (Exception e) { 
			log.Fatal(e, "Failed to init the SSO helper.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeObjects: Failed to init the SSO helper.", XPException.GetInstance(e));
			return retVal;
		}

		try {
			//init the perf counters class
			PTPerfCounters myPTPerfCounters = new PTPerfCounters();
			myPTPerfCounters.Init();
		
			// init the PerfCounters class
			PerfCounters.StaticInit(myPTPerfCounters);		
		} 
		catch (Exception e) { 
			log.Fatal(e, "Failed to init the Perf Counter helper.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeObjects: Failed to init the Perf Counter helper.", XPException.GetInstance(e));
			return retVal;
		}
				
		// init the error handler
		try {
			UIErrorHandler.StaticInit(new PTErrorHandler());
		}
		catch (Exception e) { 
			log.Fatal(e, "Failed to initialize UIErrorHandler.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeObjects: Failed to initialize UIErrorHandler.", XPException.GetInstance(e));
			return retVal;
		}
		
		// init compression
		try {			
			CompressionSettings.INSTANCE.Init();
		}
		catch(Exception e) {
			log.Fatal(e, "Failed to initialize Compression Settings.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeObjects: Failed to initialize Compression Settings.", XPException.GetInstance(e));
			return retVal;
		}
		
		// start the garbage collector thread when the GarbageCollection section gives its interval
		try {
			String strGCInterval = vpConfig.GetConfigValueAsString(PTConfigConstants.GARBAGE_COLLECTION_SECTION, PTConfigConstants.THREAD_INTERVAL_SUBSECTION, "value");
			if (null != strGCInterval) {
				PTGarbageCollectorRunnable gcRunnable = new PTGarbageCollectorRunnable();
				gcRunnable.setGarbageCollectInterval(XPConvert.ToInteger(strGCInterval));
				PTGarbageCollectorThread gcThread = new PTGarbageCollectorThread(gcRunnable);
				gcThread.setPriority(vpConfig.GetConfigValueAsInt(PTConfigConstants.GARBAGE_COLLECTION_SECTION, PTConfigConstants.THREAD_PRIORITY_SUBSECTION, "value"));
				gcThread.SetBackground(true);
				gcThread.Start();
			}
		}
		catch (Exception e) {
			log.Fatal(e, "Failed to start the garbage collector thread.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeObjects: Failed to start the garbage collector thread.", XPException.GetInstance(e));
			return retVal;
		}
		
		// init the Metrics Client
		try {			
			boolean initAnalytics = false;
			if(null != vpAnalytics && vpAnalytics.GetConfigValueAsBoolean("analytics-communication:enabled")) {
				
				String strLogLevel = vpAnalytics.GetConfigValueAsString("logging:level");
				// Maps DEBUG=1, INFO=2, WARN=4, ERROR=8. A null or unrecognised level keeps 2.
				// Matching is case-sensitive, so "debug" gives 2.
				int logLevel = 2;
				if(null != strLogLevel) {
					
					if("DEBUG".equals(strLogLevel)) {
						
						logLevel = 1;
					}
					else if("INFO".equals(strLogLevel)) {
						
						logLevel = 2;
					}
					else if("WARN".equals(strLogLevel)) {
						
						logLevel = 4;
					}
					else if("ERROR".equals(strLogLevel)) {
						
						logLevel = 8;
					}
				}
				
				// Clustered mode is configured from the cluster name, timeout and listening port.
				// Otherwise the collector host, port and unicast flag are used.
				if(vpAnalytics.GetConfigValueAsBoolean("clustering:enabled")) {
					
					ASEventFactory.setConfig(vpAnalytics.GetConfigValueAsString("analytics-cluster:name"),
												vpAnalytics.GetConfigValueAsInt("analytics-cluster:timeout-period"), 
												vpAnalytics.GetConfigValueAsInt("analytics-cluster:listening-port"), 
												logLevel,
												vpAnalytics.GetConfigValueAsBoolean("console-logging:enabled"));
					initAnalytics = true;
				}
				else {
					
					ASEventFactory.setConfig(vpAnalytics.GetConfigValueAsString("analytics-collector:host"), 
												vpAnalytics.GetConfigValueAsInt("analytics-collector:port"), 
												logLevel,
												vpAnalytics.GetConfigValueAsBoolean("console-logging:enabled"),
												vpAnalytics.GetConfigValueAsBoolean("unicast:enabled"));
					initAnalytics = true;
				}
			}
			
			// Reached when the var pack is missing or analytics is disabled. The no-argument
			// setConfig is still called, so the factory gets a configuration either way.
			if(!initAnalytics) {
				
				ASEventFactory.setConfig();
			}
		}
		catch (Exception e) { 
			log.Warn(e, "Failed to initialize Anaylytics Event Factory.");
			// Last step, so a warning is recorded without returning early.
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.WARN, "InitializeObjects: Failed to initialize Anaylytics Event Factory.", XPException.GetInstance(e));
		}
		
		return retVal;
		
	}
	
	/**
	 * Loads PT libraries in the UI Infrastructure.
	 * <br>
	 * @param vpConfig ConfigVarPack
	 * @param strApplicationName application name
	 * @param strImageServerBaseURL Base path of image server
	 * @param strSecureImageServerBaseURL Secure base path of image server
	 * @param cmCachingManager CachingManager
	 * @return ReturnValue result of loading object
	 */
	public ReturnValue LoadObjects(ConfigVarPack vpConfig, String strApplicationName, String strImageServerBaseURL, String strSecureImageServerBaseURL, CachingManager cmCachingManager) {
		
		ReturnValue retVal = new ReturnValue(PT_STARTUP_RESULTCODES.OK, "LoadObjects successful.", null);
		
		try {
			// init the helpers class
			LansadexHelpers.StaticInit((PTConfigVarPack)vpConfig);
			
			// Load the PT ClassTypeDescriptor 
			log.Info("Loading the PT class type descriptor.");
			// Stored under "ClassDescMgr" and "ExpressionEvaluator". Renaming a key changes where
			// these objects are found in the caching manager.
			ClassTypeDescManager ptClassDescMgr = new ClassTypeDescManager(cmCachingManager);
			
			// Put the class descriptor manager into the caching manager.
			cmCachingManager.SetEntry("ClassDescMgr", ptClassDescMgr);
		}
		catch (Exception e) {
			log.Fatal(e, "Failed to load PT ClassTypeDescManager!");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "LoadObjects: Failed to load PT ClassTypeDescManager!", XPException.GetInstance(e));
			return retVal;
		}
		
		// create the interpreter filter
		try {
			// init the expression engine with a custom filter
			log.Debug("Initialize the ExpressionEngineFilter (interpreter filter)");
			ExpressionEngineFilter.StaticInit(new PTExpressionEngineFilter());
		}
		catch (Exception e) {
			log.Fatal(e, "Failed to init the expression engine interpreter filter.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "LoadObjects: Failed to init the expression engine interpreter filter.", XPException.GetInstance(e));
			return retVal;
		}

		try {
			// Initialize the ConditionTypeManager
			log.Info("Initializing the ConditionTypeManager.");
			// Init runs before the singleton is cached, so the cached instance is already
			// initialised.
			ConditionTypeManager.GetInstance().Init(cmCachingManager);
			
			// Put the condition type manager into the caching manager.
			log.Info("Adding the ConditionTypeManager into the CachingManager.");
			cmCachingManager.SetEntry("ExpressionEvaluator", ConditionTypeManager.GetInstance());
		}
		catch(Exception e) {
			log.Fatal(e, "Failed to add the ConditionTypeManager into the CachingManager!");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "LoadObjects: Failed to add the ConditionTypeManager into the CachingManager!", XPException.GetInstance(e));
			return retVal;
		}
		
		return retVal;
	}
	
	/**
	 * Loads the NavManager and TagLibManager from the Activity Spaces and Tags XML
	 * @param strLibHomePath location of home library
	 * @param strBaseConfigDirectory location of config directory
	 * @return ReturnValue result of loading the NavManager and TagLibManager
	 */
	public ReturnValue InitializeManagers(String strLibHomePath, String strBaseConfigDirectory) {
		
		ReturnValue retVal = new ReturnValue(PT_STARTUP_RESULTCODES.OK, "InitializeManagers successful.", null);
		
		try {
			// load the Activity Spaces into the NavManager
			log.Info("Initializing AS with NavManager.");
			
			String strActivitySpacesXMLFile = AppWarmUp.GetSettingValueAsString("FileActivitySpaces");
			// If the setting is missing, the load is skipped without error and the NavManager is
			// still logged as initialised.
			if(null != strActivitySpacesXMLFile)
			{
				NavManager.INSTANCE.LoadClasses(strLibHomePath, strActivitySpacesXMLFile);
			}
			
			log.Info("NavManager initialized.");
		}
		catch(Exception e) {
			log.Fatal(e, "Error initializing AS with NavManager.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeManagers: Error initializing AS with NavManager.", XPException.GetInstance(e));
			return retVal;
		}	
		
		try {
			// load the Tags into the TagLibManager
			log.Info("Initializing TagLibManager.");
			
			// The file name is appended with no separator, so the directory must end with one. For
			// example, "conf/" gives "conf/Tags.xml", but "conf" gives "confTags.xml". A null
			// directory skips tag loading.
			if(null != strBaseConfigDirectory) {
				// intialize the navigation/portal tag lib manager
				String strTagXMLFile = GeneralHelpers.FormatPath(strBaseConfigDirectory + "Tags.xml", AppWarmUp.PATH_SEPARATOR, false);
				TagLibManager.getInstance().LoadClasses(strLibHomePath, strTagXMLFile);
			}
			
			log.Info("TagLibManager initialized.");
		}
		catch(Exception e) {
			log.Fatal(e, "Error initializing TagLibManager.");
			// Last step, so there is no early return. The result is FATAL but the method still
			// returns normally.
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "InitializeManagers: Error initializing TagLibManager.", XPException.GetInstance(e));
		}
		
		return retVal;
		
	}
	
	/**
	 * Loads the NavManager and TagLibManager from the CustomActivity Spaces and CustomTags XML
	 * @param strLibHomePath location of home library
	 * @param strBaseConfigDirectory location of config directory
	 * @return ReturnValue result of loading the NavManager and TagLibManager
	 */
	public ReturnValue LoadManagers(String strLibHomePath, String strBaseConfigDirectory) {
		
		ReturnValue retVal = new ReturnValue(PT_STARTUP_RESULTCODES.OK, "LoadManagers successful.", null);
		
		try 
		{
			// load the custom Activity Spaces into the NavManager
			log.Info("Loading AS into NavManager.");

			String strCustomActivitySpacesXMLFile = AppWarmUp.GetSettingValueAsString("FileCustomActivitySpaces");
			// A missing custom activity spaces setting skips the custom load without error.
			if(null != strCustomActivitySpacesXMLFile)
			{
				NavManager.INSTANCE.LoadCustomClasses(strLibHomePath, strCustomActivitySpacesXMLFile);
			}
							
			log.Info("NavManager loading complete.");
		}
		catch (Exception e) 
		{
			log.Fatal(e, "Error loading AS into NavManager.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "LoadManagers: Error loading AS into NavManager.", XPException.GetInstance(e));
			return retVal;
		}
		
		try 
		{
			// load the custom tags into the TagLibManager
			log.Info("Loading Custom Tags in TagLibManager.");

			// As in InitializeManagers, the directory must end with a separator, because
			// "CustomTags.xml" is appended directly.
			if (null != strBaseConfigDirectory) 
			{									
				// intialize the custom navigation/portal tag lib manager
				String strCustomTagXMLFile = GeneralHelpers.FormatPath(strBaseConfigDirectory + "CustomTags.xml", AppWarmUp.PATH_SEPARATOR, false);
				TagLibManager.getInstance().LoadCustomClasses(strLibHomePath, strCustomTagXMLFile);
			}

			log.Info("TagLibManager loading complete.");
		}
		catch (Exception e) 
		{
			log.Fatal(e, "Error loading Custom Tags in TagLibManager.");
			retVal = new ReturnValue(PT_STARTUP_RESULTCODES.FATAL, "LoadManagers: Error loading Custom Tags in TagLibManager.", XPException.GetInstance(e));
		}
		
		return retVal;
		
	}
}
