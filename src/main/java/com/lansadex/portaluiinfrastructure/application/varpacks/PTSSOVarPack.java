package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.openfoundation.io.XPFileSystemObject;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openfoundation.xml.dom.XPNode;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.sso.SSOIntegrator;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

/**
 * Centralized representation of Vendor setting in security settings.
 */
public class PTSSOVarPack extends BaseVarPack
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.application.varpacks.PTSSOVarPack");
	/** The ID of this varpack */
	public static final String VARPACK_ID = "PTSSOVarPack";
	/** The component type for the SSO vendor */
	public static final String PORTAL_SSOVENDOR_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/ssovendor";

	/**
	 * Maps setting name to an XPArrayList of string values. Null until a load gets as far as the
	 * assignment.
	 */
	private XPHashtable				m_mapVendorSettings;
	/**
	 * Set once LoadSettings has returned. It stays true even if StaticInitSSO then throws.
	 */
	private boolean				m_bLoadSucceeded = false;

	/**
	 * Constructor.
	 */
	public PTSSOVarPack()
	{
	}

	/**
	 * Return the ID of the varpack.
	 *
	 * @return The VID as a string.
	 * @see VARPACK_ID.
	 */
	public String GetVarPackID()
	{
		return VARPACK_ID;
	}

	/**
	 * Get all keys in the var pack.
	 *
	 * @return The collection of keys.
	 */
	public IXPEnumerator GetVarPackKeys()
	{
		// Before a successful load the field is null; an empty collection is returned then.
		if (null == this.m_mapVendorSettings)
			return new XPHashtable().GetKeys();
		return this.m_mapVendorSettings.GetKeys();
	}

	/**
	  * Get the map containing all SSO-related settings.
	  *
	  * @return A hashtable of vendor-specific configuration settings.
	  */
	public XPHashtable GetVendorSettings()
	{
		//status of load
		if(!this.m_bLoadSucceeded)
		{
			if(log.IsErrorEnabled())
			{
				log.Error( "Loading of SSO vendor settings failed.");
			}
		}

		// A failed load is only logged; the map returned may then be null.
		return this.m_mapVendorSettings;
	}

	/** Nothing to expire. **/
	protected void ExpireContent()
	{
	}

	/**
	 * Get the value of a key in the var pack.
	 *
	 * @param strKey The key that you want the value it's mapped to.
	 * @return The value mapped to the key.
	 */
	protected Object GetValue(String strKey)
	{
		return this.m_mapVendorSettings.GetElement(strKey);
	}

	/**
	 * Load the var pack.
	 */
	protected void Load()
	{
		XPFileSystemObject.GetPathSeparator();

		try
		{
			// If LoadSettings throws, neither the map nor the flag changes, so after Reload both
			// stay cleared.
			this.m_mapVendorSettings = LoadSettings();
			this.m_bLoadSucceeded = true;
			// Runs only after the settings are in place, because it is handed this varpack.
			SSOIntegrator.StaticInitSSO(this);
		}
		catch(Exception _e)
		{
			// Any failure, including one from StaticInitSSO, is logged as an error with its
			// detail and not rethrown.
			log.Error(_e, "Loading of SSO vendor settings failed.");
		}
	}

	/**
	 * Reloads the var pack.
	 */
	protected void Reload()
	{
		// Cleared first so that a failed reload leaves no earlier settings behind.
		this.m_bLoadSucceeded = false;
		this.m_mapVendorSettings = null;
		Load();
	}

	///////////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	///////////////////////////////////////////////////////////////////////////

	/**
	  * Loads the SSO vendor settings from the configuration component.
	  * Each setting value is split on ';' and the trimmed tokens are
	  * stored in a list under the setting's name.
	  *
	  * @return A hashtable mapping setting names to lists of values;
	  * empty if the component could not be found
	  */
	private static XPHashtable LoadSettings()
	{
		log.Info( "LoadSettings() called.");
		XPHashtable mapReturn = new XPHashtable();

		IOKContext configContext = AppWarmUp.GetOKConfigContext();
		IOKComponent component = null;
		component = configContext.getComponentByType(PORTAL_SSOVENDOR_COMPONENT_TYPE);
		if (null == component)
		{
			log.Warn( "Cannot retrieve component type: {0}", PORTAL_SSOVENDOR_COMPONENT_TYPE);
			// A missing component gives an empty map, which Load still counts as success.
			return mapReturn;
		}
		IOKSetting[] settings = component.querySettings();
		for (int j = 0; j < settings.length; j++)
		{
			String strName = settings[j].getName();
			String strValue = null;
			int nSettingType = settings[j].getDataType();
			// 0 = boolean, 1 = int, 2 = float, 3 = string, 4 = date
			switch (nSettingType)
			{
				case 0:
				{
					strValue = XPConvert.ToString( settings[j].getBooleanValue());
					break;
				}
				case 1:
				{
					strValue = XPConvert.ToString( settings[j].getIntValue());
					break;
				}
				case 2:
				{
					strValue = XPConvert.ToString( settings[j].getFloatValue());
					break;
				}
				case 3:
				{
					strValue = settings[j].getStringValue();
					break;
				}
				case 4:
				{
					strValue = XPConvert.ToString(settings[j].getDateValue());
					break;
				}
				default:
					// Propagates to Load, which then keeps no settings at all.
					throw new XPException("Unknown data type:" + nSettingType);
			}
			if ((null != strName) && (null != strValue))
			{
				// A name seen again appends to its existing list instead of replacing it.
				XPArrayList lstValues = (XPArrayList)mapReturn.GetElement(strName);
				if(lstValues == null)
				{
					lstValues = new XPArrayList();
				}

				String strToken;
				// For example, "a; b ;c" gives the list ["a", "b", "c"].
				XPStringTokenizer strTokenizer = new XPStringTokenizer(strValue, ";");
				while (strTokenizer.HasMoreTokens())
				{
					strToken = XPStringUtility.Trim(strTokenizer.GetNextToken());
					lstValues.Add( strToken );
				}

				mapReturn.PutElement(strName, lstValues);
			}
			else
			{
				log.Error("LoadSettings() failed to load {0} with value {1}", strName, strValue);
			}
		}
		return mapReturn;
	}

	/**
	  * Loads one section of settings from an XML element.
	  *
	  * @param xmlRoot XPElement representing the settings in one
	  * section.
  	  * @param sAttribute The name of the attribute holding each
	  * settings value.
	  * @return A hashtable mapping setting names to lists of values
	  */
	private static XPHashtable LoadSettings(XPElement xmlRoot, String sAttribute)
	{
		// Each element child adds the value of attribute sAttribute to the list under its node
		// name. Other node kinds are skipped, and repeated names accumulate.
		log.Info( "LoadSettings() called.");
		XPNodeList xmlList = null;
		XPHashtable mapReturn = new XPHashtable();

		try
		{
			//get the appropriate section of setting node
			xmlList = xmlRoot.GetChildNodes();

			//load each setting separately
			int nLength = xmlList.GetLength();
			for (int i = 0; i < nLength; i++)
			{
				XPNode xmlNode = null;
				XPNode xmlAttribute = null;
				String sName = null;
				String sValue = null;

				//get a node within the section
				xmlNode = xmlList.Item(i);

				//skip nodes that are not elements
				if (xmlNode instanceof XPElement)
				{
					// A failure on one node is logged and the loop goes on. The message tells
					// whether the attribute lookup came back empty.
					try
					{
						//get the name of the setting
						sName = xmlNode.GetNodeName();

						//get the attribute
						xmlAttribute =
							xmlNode.GetAttributes().GetNamedItem(sAttribute);

						//and it's value
						sValue = xmlAttribute.GetNodeValue();
						log.Info( "LoadSettings() is adding the setting \"" + sName + "\", value \"" + sValue + "\".");

						// need to get the arraylist if it is already there
						XPArrayList lstValues = (XPArrayList)mapReturn.GetElement(sName);
						if ( lstValues == null )
							lstValues = new XPArrayList();
						lstValues.Add( sValue );
						mapReturn.PutElement(sName, lstValues);
					}
					catch (Exception ex)
					{
						//if we got at least to finding the setting's name
						if ((null != sName) && (null == xmlAttribute))
						{
							log.Error(ex, "LoadSettings() failed to find the attribute "
								+ sAttribute + " for the setting " + sName);
						}
						else if (null != sName)
						{
							log.Error(ex, "LoadSection() failed for the setting " + sName);
						}
						else
						{
							log.Error(ex, "LoadSection() failed for the node " + xmlNode);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			//to differentiate between NO settings in a section and a real error
			if ( xmlList == null )
				log.Error(ex, "LoadSettings() failed to find any settings.");
			else
				log.Error(ex, "LoadSection() failed for the attribute "
					+ sAttribute);
		}

		// After an outer failure the map holds whatever was added before it, possibly nothing.
		return mapReturn;
	}
}
