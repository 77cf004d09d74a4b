package com.lansadex.portaluiinfrastructure.navtype;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPClassCastException;
import com.lansadex.openfoundation.util.XPDynamicDiscovery;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.xml.dom.XPBuilder;
import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * Loads the pluggable navigation types from the lib files listed in a config file and keeps them by nav type ID.
 */
public class NavManager {

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.navtype.NavManager");

	private static final String INAVTYPE = "com.lansadex.portaluiinfrastructure.navtype.INavTypes";
	private static final String PORTALUIINFRASTRUCTURE = "portaluiinfrastructure";

	public final static NavManager INSTANCE = new NavManager();

	public boolean m_bSystemStartupSuccesful = true;

	private XPHashtable        m_xphNavTypes = null; //Contains all INavType objects, keyed by nav type ID

	private XPArrayList        m_xpaNavTypes = null; //Contains all the INavType objects, by descending nav type ID

	private boolean            m_bInitialized = false; //This is set to true by LoadClasses

	private int                m_nNumCustomNavTypes = 0; //This is incremented for every custom nav type that is added

	private NavManager() {
		super();
		m_xphNavTypes = new XPHashtable();
		m_xpaNavTypes = new XPArrayList();
	}

	/**
	 ** get the navigation type with the given ID
	 **/
	public INavTypes GetNavType(int navID) {
		// Returns null, after logging, when no type has this ID or the stored object is not an
		// INavTypes. Callers must check for null.
		INavTypes myNavType = null;
		try {
			try {
				Object temp = m_xphNavTypes.GetElement(new Integer(navID));
				// myNavType will be null if no navigation type with this
				// ID has been loaded.
				myNavType = (INavTypes) temp;
			} catch (Exception ex) {
				throw XPException.GetInstance(ex);
			}
		} catch (XPClassCastException e) {
			log
					.Error(e,
							"GetNavType: XPClassCastException: The navtype " + navID
									+ " is being miscast.");
		} catch (XPException e) {
			log.Error(e, "Couldn't retrieve navtype " + navID + ".");
		}
		return myNavType;
	}

	/**
	 * get all loaded navigation types
	 */
	public IXPEnumerator GetNavTypes() {
		if (log.IsErrorEnabled())
			if (m_xphNavTypes.GetSize() == 0)
				log.Error("GetNavTypes: No navigation types have been loaded");
		// The enumeration may be empty. The error is logged only when error logging is on.
		return m_xphNavTypes.GetElements();
	}
	public XPArrayList GetNavTypesAsSortedArray() {
		if (log.IsErrorEnabled())
			if (m_xphNavTypes.GetSize() == 0)
				log.Error("GetNavTypes: No navigation types have been loaded");
		// Returns the list held here. Every load clears and refills it in place, so callers
		// holding it see the change.
		return m_xpaNavTypes;

	}

	/**
	 * This method will load the navigation jar files (or .dlls if running .NET). It may only be called once.
	 * Parameters: strLibDir Path to the jar package (on the classpath)
	 * library names are defined in strConfigFile strConfigFile Configuration file with the list of jars to load
	 */

	public void LoadClasses(String strLibDir, String strConfigFile) {
		if (m_bInitialized == true) {
			log.Error("NavManager LoadClasses called twice.");
			return;
		}
		// Set before loading. The two thrown-error paths below reset it to false, so LoadClasses
		// can run again after either of them.
		m_bInitialized = true;
		InternalLoadClasses(strLibDir, strConfigFile, false, false);

	}

	/**
	 * This method will load the custom navigation jar files and count the nav types they contain.
	 * Parameters: strLibDir Path to the jar package (on the classpath) library names are defined in
	 * strConfigFile strConfigFile Configuration file with the list of jars to load
	 */

	public void LoadCustomClasses(String strLibDir, String strConfigFile) {
		// The count is reset on each call, so it covers only the last call's types. This method
		// has no once-only guard.
		m_nNumCustomNavTypes = 0;
		InternalLoadClasses(strLibDir, strConfigFile, false, true);
	}

	/**
	 * This method will load the navigation runtime objects from the jar files.
	 * Parameters: strLibDir-Path to the jar package (on the classpath) library names are defined in strConfigFile
	 * strConfigFile-Configuration file with the list of jars to load bOverwrite-if false, a warning is logged when a
	 * nav type replaces one with the same ID bIsCustom-count the loaded nav types as custom ones
	 */

	private void InternalLoadClasses(String strLibDir, String strConfigFile,
			boolean bOverwrite, boolean bIsCustom) {

		log.Info("Loading from library: "+strLibDir);
		log.Info("Loading config file: "+strConfigFile);

		XPElement libFile;
		String strLibFileName;
		Object[] navtypes = null;
		INavTypes discoveredNavType = null;
		Object overwrittenNavType = null;

		int length = 0;

		XPDocument document = XPBuilder.LoadDocument(strConfigFile);

		XPNodeList libFiles = document.GetElementsByTagName("libfile");

		if (libFiles != null) {
			for (int nLibFile = 0; nLibFile < libFiles.GetLength(); nLibFile++) {

				libFile = (XPElement) (Object) libFiles.Item(nLibFile);

				strLibFileName = libFile.GetAttributeNode("name").GetNodeValue();
				
				log.Info("Loading lib file: "+strLibFileName);

				navtypes = XPDynamicDiscovery.GetInstancesFromLib(strLibDir,
						PORTALUIINFRASTRUCTURE, strLibFileName, INAVTYPE);

				// Aborts the whole load. Types already added from earlier lib files stay in the
				// table, but the sorted list is not rebuilt.
				if (navtypes == null) {
					String msg = "*** SEVERE FATAL ERROR: "
								+ "You specified '" + strLibFileName
								+ "' in " + strConfigFile
								+ ", but it is not present in your classpath (or IIS src\\web\\bin directory).  "
								+ "You need to correct this before the portal will start. ***";
					m_bInitialized = false;

					throw new XPException(msg);
				}

				log.Debug("Putting infrastructure objects from lib files into hash tables");

				// Put the INavTypes objects from the jar files
				// into the hashtable;
				// the nav type ID's are small integers that identify the type.
				length = 0;
				if (navtypes != null)
					length = navtypes.length;

				for (int nNavType = 0; nNavType < length; nNavType++) {
					try {
						discoveredNavType = (INavTypes) navtypes[nNavType];
						overwrittenNavType = null;

						if (discoveredNavType != null) {
							// A later type with the same ID replaces the earlier one, both across
							// lib files and across loads.
							overwrittenNavType = m_xphNavTypes.PutElement(new Integer(
										discoveredNavType.GetID()), discoveredNavType);
							log.Info("  Loading navigation type with navID of "
									+ discoveredNavType.GetID() + ".");

							if ((overwrittenNavType != null) && (!bOverwrite)) {
								log.Warn("Navigation Override: Navigation "
										+ discoveredNavType.GetName("en-us")
										+ " overrides a previous navigation with an ID of "
										+ discoveredNavType.GetID() + ".");
							}

							// Counted even when it replaced an existing ID, so this counts loaded
							// objects, not distinct IDs.
							if (bIsCustom) {
								m_nNumCustomNavTypes++;
							}

						}
					} catch (Exception e) {
						// The failing element is skipped, and the rest of the lib file still
						// loads.
						log.Error(e,
								"Error loading navigation scheme class: "
										+ navtypes + ", skipping.");
					}
				}
			}
		}

		// Checks the whole table, so types kept from an earlier load satisfy this check even if
		// this call added none.
		if (m_xphNavTypes.GetSize() == 0) {
			String msg = "*** SEVERE FATAL ERROR: "
					+ "You have no navigation JARs (or DLLs) present on your classpath (or IIS \\src\\web\\bin directory).  "
					+ "Please check: (1) portalnavigation.jar (or .dll) is listed in ActivitySpaces.xml "
					+ "(2) portalnavigation.jar (or .dll) is present on the classpath or WEB-INF directory (or IIS \\src\\web\\bin).  "
					+ "You must manually add a pluggable navigation package to ActivitySpaces.xml or "
					+ "CustomActivitySpaces.xml for the portal to start. ***";
			m_bInitialized = false;

			throw new XPException(msg);
		}

		// Find the lowest and highest nav type IDs
		int minNavID = 9999;
		// Both values start as sentinels. If every ID is 9999 or more, or every ID is -9999 or
		// less, a sentinel survives and the sorted list stays empty.
		int maxNavID = -9999;
		
		INavTypes currentNavType = null;
		IXPEnumerator navTypes = m_xphNavTypes.GetElements();
		while (navTypes.MoveNext()) {
			currentNavType = (INavTypes) navTypes.GetCurrent();
			if (null != currentNavType) { 
				if (minNavID > currentNavType.GetID())
				  minNavID = currentNavType.GetID();
				
				if (maxNavID < currentNavType.GetID())
				 maxNavID = currentNavType.GetID();
			}
		}

		// Fill the array with the nav types in descending ID order
		m_xpaNavTypes.Clear();
		// The cleared list is refilled from the whole table, including types from earlier loads.
		INavTypes	orderedNavType = null;
		if (minNavID != 9999 && maxNavID != -9999)
		{
			// One lookup per ID in the range. For example, IDs 1, 2 and 50 cost 50 lookups, with
			// 47 gaps skipped.
			for (int nNavTypeID = maxNavID; nNavTypeID >= minNavID; nNavTypeID--)
			{
				// The null element check should take care of any gaps in the sequence
				orderedNavType = (INavTypes) m_xphNavTypes.GetElement(new Integer(nNavTypeID));
				if (orderedNavType != null)
					m_xpaNavTypes.Add(orderedNavType);
			}
		}
		
	} // InternalLoadClasses

	public int GetNumCustomNavTypes() {
		return m_nNumCustomNavTypes;
	}
}
