package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTLocalizable;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.web.BaseVarPack;

/**
 * Caches, per document type UUID, a table of language code to localized type name for the types
 * the portal reports. Keys at both levels are stored upper-cased.
 */
public class PTDocTypesVarPack extends BaseVarPack
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),						
	"com.lansadex.portaluiinfrastructure.application.varpacks.PTDocTypesVarPack");
	public static final String VARPACK_ID = "PTDocTypesVarPack";
	
	private XPHashtable	m_xpUUIDtoLocalizedNames;


	public PTDocTypesVarPack()
	{			
	}

	/**
	* Returns the ID of the varpack
	* @return The VID as a string.
	*/
	public String GetVarPackID()
	{
		return VARPACK_ID;
	}

	/**
	* Returns the collection of keys
	* @return The collection of keys
	*/
	public IXPEnumerator GetVarPackKeys()
	{
		return m_xpUUIDtoLocalizedNames.GetKeys();
	}

	/////////////////////////////////////////////////////////////////////////////
	// PROTECTED METHODS
	/////////////////////////////////////////////////////////////////////////////
	
	/** Nothing to expire. **/
	protected void ExpireContent()
	{
		return;
	}

	/**
	* Returns the localized type names for a given type
	* @param _strUUID The type UUID
	* @return The hashtable of localized names
	*/
	protected Object GetValue(String _strUUID)
	{
		if(null == _strUUID)
		{
			return null;
		}

		// Keys were upper-cased in Load, so the lookup must be too. This returns the whole
		// language table, not a single name.
		return m_xpUUIDtoLocalizedNames.GetElement(XPStringUtility.ToUpperCase(_strUUID));
	}

	/**
	* Returns the localized name of a given type
	* @param _UUID The type UUID
	* @param _langCode The language code; falls back to EN when not available
	* @return The localized name, or an empty string if the type is unknown
	*/
	public String GetLocalizedName(String _UUID, String _langCode)
	{		
		if(null == _UUID)
		{
			return "";
		}
		// Upper-casing matches the stored keys; some UUIDs in Load are written in lower or mixed
		// case.
		_UUID = XPStringUtility.ToUpperCase(_UUID);
		if(!m_xpUUIDtoLocalizedNames.ContainsKey(_UUID))
		{		
			return "";
		}
		XPHashtable xpLocNames = (XPHashtable)m_xpUUIDtoLocalizedNames.GetElement(_UUID);
		// A null or unknown language code falls back to "EN"; the upper-cased code is kept only
		// when the type's table has it.
		if(null != _langCode &&	xpLocNames.ContainsKey(XPStringUtility.ToUpperCase(_langCode)))
		{
			_langCode = XPStringUtility.ToUpperCase(_langCode);
		}
		else
		{
			_langCode = "EN";
		}				
		return (String)xpLocNames.GetElement(_langCode);
	}

	protected void Load()
	{	
		//needs to create unauthenticated/system connection here
		IPTSession ptGuestSession = PortalObjectsFactory.CreateSession();
		ptGuestSession.Connect(2, null, null); 
		IPTObjectManager ptDTM = ptGuestSession.GetDocumentTypes();
			
		IPTQueryResult ptqrDocTypes = ptDTM.SimpleQuery(-1, 1);
		int rowcnt = ptqrDocTypes.RowCount();
		
		// The row count only sizes the table; rows with unsupported ids add no entry.
		m_xpUUIDtoLocalizedNames = new XPHashtable(rowcnt);
		for(int idxOfDT = 0; idxOfDT < rowcnt; idxOfDT++)
		{
			String UUID = null;
			int id = ptqrDocTypes.ItemAsInt(idxOfDT, 1);
			// Only the ids listed get a UUID. 104 and 107 share one, so whichever row comes later
			// replaces the names stored for the other.
			switch(id)
			{
				case 100:
					UUID = "{0C35DD71-6453-11D2-88C3-006008168DE5}";
					break;
				case 101:
					UUID = "{0C35DD72-6453-11D2-88C3-006008168DE5}";
					break;
				case 102:
					UUID = "{0C35DD73-6453-11D2-88C3-006008168DE5}";
					break;
				case 103:
					UUID = "{DAA2F4D1-D037-11D2-8909-006008168DE5}";
					break;
				case 104:
					UUID = "{47C7EA11-7B19-11d2-88CB-006008168DE5}";
					break;
				case 106:
					UUID = "{52A5A5A0-84C9-11d2-A0C5-0060979C42D8}";
					break;
				case 107:
					UUID = "{47C7EA11-7B19-11d2-88CB-006008168DE5}";
					break;
				case 108:
					UUID = "{8D6D9F50-D512-11d3-8DB0-00C04FF44474}";
					break;
				case 109:
					UUID = "{2CEEC472-7CF0-11d3-BB3A-00105ACE365C}";
					break;
				case 110:
					UUID = "{e321a652-bc73-11d2-baca-00105ace365c}";
					break;
			}
			//if a type is not supported, its UUID will remain NULL.
			if(null == UUID)
			{
				continue;
			}
			IPTLocalizable ptDT = (IPTLocalizable)ptDTM.Open(id,false);						
			Object[][] oLocNames = ptDT.GetLocalizedNames();		
			XPHashtable xpLocNames = new XPHashtable();
			//we will always add the primary language name.  
			xpLocNames.PutElement(XPStringUtility.ToUpperCase(ptDT.GetPrimaryLang()), ptDT.GetLocalizedName());
			if(null == oLocNames)
			{		
				//we have to put something in the table, even when the type has no localized names.
				m_xpUUIDtoLocalizedNames.PutElement(XPStringUtility.ToUpperCase(UUID), xpLocNames);
			}
			else
			{
				// Row 0 holds language codes and row 1 the names, paired by index. A code equal to
				// the primary language replaces the name added above.
				for(int idxOfNames = 0; idxOfNames < oLocNames[0].length;idxOfNames++)
				{								
					xpLocNames.PutElement(XPStringUtility.ToUpperCase((String)oLocNames[0][idxOfNames]), oLocNames[1][idxOfNames]);								
				}
				m_xpUUIDtoLocalizedNames.PutElement(XPStringUtility.ToUpperCase(UUID), xpLocNames);
			}
		}//end for
	}//end Load()	

	protected void Reload()
	{
		// Load assigns the new table before filling it, so lookups during a reload see only the
		// types added so far.
		Load();
	}
}
