/*
 * Reads string settings named with a prefix plus a number from a configuration component. It
 * stores each value in a table under that number as an Integer key, and keeps the key as a string
 * in the order it was added. GetValue converts a string index back to an Integer, so entries from
 * GetVarPackKeys can be passed straight to it. Reload just reruns Load, which replaces both
 * collections. A second overload builds the same structures from an XML document, numbering
 * element children from 0.
 */
package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.xml.dom.XPDocument;
import com.lansadex.openfoundation.xml.dom.XPElement;
import com.lansadex.openfoundation.xml.dom.XPNodeList;
import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.application.AppWarmUp;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

public class PTTimeZoneVarPack extends BaseVarPack {
	private static OpenLogger log = OpenLogService
	.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.application.varpacks.PTTimeZoneVarPack");
	public static final String VARPACK_ID = "PTTimeZoneVarPack";
	public static final String PORTAL_TIMEZONES_COMPONENT_TYPE = "http://www.lansadex.com/config/component/types/portal/timezones";
	private static final String TIMEZONE_ID_PREFIX = "TimezoneID";
	/**
	 * Integer key to timezone string; a later setting with the same number overwrites the earlier
	 * value.
	 */
	private XPHashtable m_htTimeZoneXMLSettings;
	/**
	 * Keys as strings in insertion order; a repeated number appears twice here but once in the
	 * table.
	 */
	private XPArrayList m_xpKeys;
	
	@Override
	public String GetVarPackID() {
		return VARPACK_ID;
	}
	@Override
	public IXPEnumerator GetVarPackKeys() {
		return m_xpKeys.GetEnumerator();
	}
	
	/**
	 * Counts distinct table keys, which can be fewer than the entries in m_xpKeys.
	 */
	public int GetVarPackLength(){
		if(m_htTimeZoneXMLSettings == null)
			return 0;
		return m_htTimeZoneXMLSettings.GetSize();
	}

	@Override
	protected void ExpireContent() {
	}
	@Override
	protected Object GetValue(String strIndex) {
		if(m_htTimeZoneXMLSettings == null) return null;
		// The key is boxed as an Integer to match how both loaders store keys.
		int index = XPConvert.ToInteger(strIndex);
		return (String) m_htTimeZoneXMLSettings.GetElement(new Integer(index));
	}
	
	protected void Load() {
		LoadSettingsIntoHashtable();
	}

	protected void Reload() {
		Load();
	}
	
	private void LoadSettingsIntoHashtable()
	{
		m_htTimeZoneXMLSettings = new XPHashtable();
		m_xpKeys = new XPArrayList();
		
		IOKContext configContext = AppWarmUp.GetOKConfigContext();
        
		IOKComponent component = null;
		component = configContext.getComponentByType(PORTAL_TIMEZONES_COMPONENT_TYPE);
        
		if (null == component) {
			log.Warn("Cannot retrieve component type: {0}", PORTAL_TIMEZONES_COMPONENT_TYPE);
			return;
		}
		IOKSetting[] settings = component.querySettings();
		for (int j = 0; j < settings.length; ++j) {
			String strName = settings[j].getName();
			String strValue = null;									
			int nSettingType = settings[j].getDataType();
			// 3 is the string setting type
			if(3 == nSettingType){
				strValue = settings[j].getStringValue();
				if(strValue != null){
					// Only the length of the prefix is checked, not its text. "TimezoneID12"
					// yields the substring "12" and key 12.
					if(strName != null && strName.length() > TIMEZONE_ID_PREFIX.length()){
						// A name whose suffix is not a number is logged and skipped, and the loop
						// carries on with the next setting.
						try{
							int nKey = XPConvert.ToInteger(XPStringUtility.Substring(strName, TIMEZONE_ID_PREFIX.length()));
							m_htTimeZoneXMLSettings.PutElement(new Integer(nKey), strValue);
							m_xpKeys.Add(XPConvert.ToString(nKey));
						}catch(Exception e){
							log.Warn(e, "Error adding timezone: {0}", strName);
						}
					}else{
						log.Warn("Found invalid timezone ID: {0}", strName);
					}
				}else{
					log.Warn("Found null value for timezone: {0}", strName);
				}
			}else{
				log.Warn("Invalid data type for TimezoneID{0}",j);
			}
		}
	}
	
	/**
	 * Keys here are 0, 1, 2 and so on over the element children, because the counter only advances
	 * for kept nodes. Nodes whose names start with "#", such as text nodes, are skipped, and each
	 * kept element's "id" attribute becomes the value.
	 */
	private void LoadSettingsIntoHashtable(XPDocument _xmlTimeDoc)
	{
		m_htTimeZoneXMLSettings = new XPHashtable();
		m_xpKeys = new XPArrayList();
		
		XPElement rootNode = _xmlTimeDoc.GetDocumentElement();
		log.Info("The top root node of x_config.xml is " + rootNode.GetNodeName());
		
		XPNodeList nlFirstLevel = rootNode.GetChildNodes();
		int nKey = 0;
		for (int i=0; i<nlFirstLevel.GetLength(); i++) {
			String sName = (nlFirstLevel.Item(i)).GetNodeName(); // either '#text' or sName
			if(!sName.startsWith("#")) // filter out '#text'
			{
				String sValue = ((XPElement) nlFirstLevel.Item(i)).GetAttributeNode("id").GetNodeValue();
				// Store {nKey, sValue} in hash table
				m_htTimeZoneXMLSettings.PutElement(new Integer(nKey), sValue);
				m_xpKeys.Add(XPConvert.ToString(nKey));
				nKey++;
			}
		}
	}
}
