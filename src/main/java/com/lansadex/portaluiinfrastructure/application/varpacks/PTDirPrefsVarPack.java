/*
 * Holds directory display preferences read from the portal server's configuration settings object,
 * each starting from a built-in default. The constructor fixes the list of numeric setting IDs
 * exposed as keys. Load creates and connects a session, opens the server config settings object,
 * and copies eight single settings and the property-column list into fields; for any single
 * setting that comes back null it keeps the current value and logs an error. GetValue turns a key
 * string into its ID and returns a label-and-value string built from the typed getters, which
 * other code can call for the raw values. Reload simply repeats Load.
 */
package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTServerConfigSettings;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

/**
 * Variable pack holding the Directory preference settings.
 */

public class PTDirPrefsVarPack extends BaseVarPack 
{

    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent(
            "Portal_UI_Infrastructure"), com.lansadex.portaluiinfrastructure.application.varpacks.PTDirPrefsVarPack.class.getName());
    public static final String VARPACK_ID = "PTDirPrefsVarPack";
	/**
	 * Defaults used until Load finds a value, and kept whenever a setting comes back null.
	 */
	private String m_strDocDescriptionType = "DA";
	private String m_strFolderDescriptionType = "FN";
	/**
	 * Null until the first Load; after that it is always a list, empty when setting 68 is absent
	 * or empty, or when its first token fails to convert.
	 */
	private XPArrayList m_xpPropColumns = null;
	private int m_nBrowseBy = 1;
	private int m_nDefaultDocType = 107;
	private int m_nNumDocsPerPage = 20;
	private int m_nNumFolderColumns = 3;
	private int m_nNumSubSubFolders = 5;
	private int m_nRelatedResourcesPlacement = 1;
	/**
	 * ID strings returned by GetVarPackKeys, built once in the constructor.
	 */
	private XPArrayList m_xpKeys;

	public PTDirPrefsVarPack()
	{
		// Calls the overridable CreateKeysArrayList from the constructor, so an override runs
		// before the subclass's own fields are initialised.
		CreateKeysArrayList();
	}

	protected void CreateKeysArrayList() {
		m_xpKeys = new XPArrayList();
		//These strings represent the ServerConfigID's.
		m_xpKeys.Add(XPConvert.ToString(55));
		m_xpKeys.Add(XPConvert.ToString(56));
		m_xpKeys.Add(XPConvert.ToString(57));
		m_xpKeys.Add(XPConvert.ToString(58));
		m_xpKeys.Add(XPConvert.ToString(59));
		m_xpKeys.Add(XPConvert.ToString(61));
		m_xpKeys.Add(XPConvert.ToString(66));
		m_xpKeys.Add(XPConvert.ToString(71));
		
	}

	public int GetBrowseBy() {
		return m_nBrowseBy;
	}

	public int GetDefaultDocType() {
		return m_nDefaultDocType;
	}

	/**
	 *Returns the default document description type to display on Directory pages.
	 */
	public String GetDocDescriptionType() {
		return m_strDocDescriptionType;
	}

	/**
	 *Returns the default folder description type to display on Directory pages.
	 */
	public String GetFolderDescriptionType() {
		return m_strFolderDescriptionType;
	}

	/**
	 *Returns the number of documents per page.
	 */
	public int GetNumDocsPerPage() {
		return m_nNumDocsPerPage;
	}

	/**
	 *Returns the number of columns to display in the folder list on the Directory pages.
	 */
	public int GetNumFolderColumns() {
		return m_nNumFolderColumns;
	}

	/**
	 *Returns the number of sub-sub-folders to display.
	 */
	public int GetNumSubSubFolders() {
		return m_nNumSubSubFolders;
	}

	/**
	 *Returns the property columns to display.
	 */
	public XPArrayList GetPropColumns() {
		return m_xpPropColumns;
	}

	public int GetRelatedResourcesPlacement() {
		return m_nRelatedResourcesPlacement;
	}

	/**
	 *Returns the ID of this variable pack, "PTDirPrefsVarPack".
	 */
	public String GetVarPackID() {
		return VARPACK_ID;
	}

	public IXPEnumerator GetVarPackKeys() 
    {
		// Enumerates the fixed ID list, not anything loaded from the server.
		return m_xpKeys.GetEnumerator();
	}

	protected void ExpireContent() 
    {	
	}
	
	/**
	 *Returns the value associated with the given ServerConfigID.
	 */
	protected Object GetValue(String strServerConfigID) 
	{
		// A null key returns an empty string rather than the fallback text used for unknown IDs.
		if (null == strServerConfigID)
		{
			return "";
		}
		// The key is parsed as an integer, so with the defaults GetValue("58") gives
		// "NumDocsPerPage: 20".
		int nServerConfigID = XPConvert.ToInteger(strServerConfigID);
		switch (nServerConfigID)
		{
		case 55:
			return "FolderDescriptionType: " + GetFolderDescriptionType();
		case 56: 
			return "NumSubSubFolders: " + GetNumSubSubFolders();
		case 57:
			return "NumFolderColumns: " + GetNumFolderColumns();
		case 58: 
			return "NumDocsPerPage: " + GetNumDocsPerPage();
		case 59:
			return "DocDescriptionType: " + GetDocDescriptionType();
		case 61:
			return "RelatedResourcesPlacement: " + GetRelatedResourcesPlacement();
		case 66:
			return "BrowseBy: " + GetBrowseBy();
		case 71: 
			return "DefaultDocType: " + GetDefaultDocType();
		default: 
			// Reached for any ID outside the eight listed cases.
			return "No value for this setting."; 
		}
	}

	/**
	 * Loads the settings from the server config object.
	 */
	protected void Load() 
	{
		//Retrieve settings from the Server Config object.
		Object oValue = null;
		log.Info("Initializing Core Lansadex Server.");
		// A new session is created and connected on every Load and Reload.
		IPTSession ptGuestSession = PortalObjectsFactory.CreateSession();
		log.Info("Done Initializing Core Lansadex Server.");
		ptGuestSession.Connect(2, null, null);
		// The opened global object is cast to IPTServerConfigSettings, which every read below
		// uses.
		IPTServerConfigSettings ptSCS = (IPTServerConfigSettings)ptGuestSession.OpenGlobalObject(53, false);
        
		//-----------------------------------------------
        // Folder Description Type
        oValue = ptSCS.GetSettingAsObject(55);
		if (null != oValue)
		{
			// The raw object is cast to String, so a non-string value for this setting throws out
			// of Load and the settings after it are not read.
			m_strFolderDescriptionType = (String)oValue;
		}
		else
		{
			log.Error("Unable to retrieve folder description type.");
        }

        //-----------------------------------------------
        // Number of Sub Sub Folders
        oValue = ptSCS.GetSettingAsObject(56);
		if (null != oValue)
		{
			// Numeric settings go through XPConvert.ToInteger, so the stored object only has to be
			// something that converter accepts.
			m_nNumSubSubFolders = XPConvert.ToInteger(oValue);
		}
		else
		{
			log.Error("Unable to retrieve number of sub sub folders.");
        }

        //-----------------------------------------------
        // Number of Folder Columns
        oValue = ptSCS.GetSettingAsObject(57);
		if (null != oValue)
		{
			m_nNumFolderColumns = XPConvert.ToInteger(oValue);
		}
		else
		{
			log.Error("Unable to retrieve number of folder columns.");
        }

        //-----------------------------------------------
        // Number of Documents Per Page
        oValue = ptSCS.GetSettingAsObject(58);
		if (null != oValue)
		{
			m_nNumDocsPerPage = XPConvert.ToInteger(oValue);
		}
		else
		{
			log.Error("Unable to retrieve number of docs per page.");
        }

        //-----------------------------------------------
        // Doc Description Type
        oValue = ptSCS.GetSettingAsObject(59);
		if (null != oValue)
		{
			m_strDocDescriptionType = (String)oValue;
		}
		else
		{
			log.Error("Unable to retrieve document description type.");
        }

        //-----------------------------------------------
        // Related Resources Placement
        oValue = ptSCS.GetSettingAsObject(61);
		if (null != oValue)
		{
			m_nRelatedResourcesPlacement = XPConvert.ToInteger(oValue);
		}
		else
		{
			log.Error("Unable to retrieve related resources placement.");
        }

        //-----------------------------------------------
        // Browse By
        oValue = ptSCS.GetSettingAsObject(66);
		
		if (null != oValue)
		{
			m_nBrowseBy = XPConvert.ToInteger(oValue);
        }
        else
        {
			log.Error("Unable to retrieve browse by.");
        }

        //-----------------------------------------------
        // Default Document Type
        oValue = ptSCS.GetSettingAsObject(71);
		if (null != oValue)
		{
			m_nDefaultDocType = XPConvert.ToInteger(oValue);
        }
		else
		{
			log.Error("Unable to retrieve default document type.");
        }
        
        //-----------------------------------------------
		// Property Columns
		
		LoadPropColumns(ptSCS);
	}

	/**
	 * Reloads the settings by calling Load.
	 */
	protected void Reload() 
	{
		// Because Load overwrites only the settings that come back non-null, values that fail on
		// reload keep their earlier loaded values rather than reverting to the defaults.
		Load();
	}
	
	/**
	 * Loads the Property Columns into an XPArrayList.
	 * @param _tSCS an IPTServerConfigSettings
	 */
	private void LoadPropColumns(IPTServerConfigSettings _tSCS)
	{
		Object oValue = _tSCS.GetSettingAsObject(68);
        
        // The list is replaced before the null check, so each load discards earlier columns, and a
        // missing setting leaves an empty list.
        m_xpPropColumns = new XPArrayList();
        
        if (null != oValue)
        {
        	String strAllProps = (String)oValue;
        	// An empty string leaves the new list empty.
        	if (0 == strAllProps.length())
        	{
        		return;
        	}
        	// Splits on spaces, so "3 7 12" becomes the Integers 3, 7 and 12 in that order.
        	XPStringTokenizer st = new XPStringTokenizer(strAllProps, " ");
        	try
        	{
	        	int i = 0;
	        	while(st.HasMoreTokens())
	        	{
	        		// If converting a token throws, the entries added before it stay and the rest
	        		// are dropped; the error is logged, not rethrown.
	        		int nProp = XPConvert.ToInteger(st.GetNextToken());
	        		m_xpPropColumns.Add(new Integer(nProp));
	        		i++;
	        	}           	        	
			}
			catch (Exception e)
        	{
				log.Error(e, "Unable to load property columns.");
        	}
        }
	}
}
