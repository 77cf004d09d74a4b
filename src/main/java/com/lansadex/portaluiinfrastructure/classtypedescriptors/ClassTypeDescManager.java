package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPCollections;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IProvInfo;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.server.IPTAuthSource;
import com.lansadex.server.IPTDataSource;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.opener.types.ClassTypeEnum;
import com.lansadex.uiinfrastructure.opener.types.ClassTypeManager;
import com.lansadex.uiinfrastructure.opener.types.IClassTypeManager;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.CachingManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * Class type manager that adds provider lookups and friendly URL keywords to the base class. The
 * provider maps and ordered ID lists are built only in the constructor and are not changed
 * afterwards; only the friendly URL table can be replaced.
 */
public class ClassTypeDescManager extends ClassTypeManager implements IClassTypeManager, IPTClassTypeDescManager, IFriendlyURLManager {
	//Logger
	private static OpenLogger log = OpenLogService.GetLogger(
		OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager");
	/**
	 * Keyed by boxed Integer class ID. Holds only extensible PT class types with at least one
	 * related provider, so a missing key means no providers.
	 */
	private XPHashtable m_mapArrayProvInfoByClassID;
	/**
	 * Keyed by a language ID from the resource manager. Each value is an int[] of PT class IDs
	 * sorted by localized name in that language.
	 */
	private XPHashtable m_mapClassIDArraysByLangID;
	/**
	 * If two providers share an English name, the later one in m_aProvInfo replaces the earlier
	 * one.
	 */
	private XPHashtable m_mapProvInfoByEnglishName;
	/**
	 * Provider order as cached under "ProvInfo". GetAllRegisteredProvInfo returns this array
	 * itself, so callers share it.
	 */
	private IProvInfo[] m_aProvInfo;
	/**
	 * May be null, in which case LookupFriendlyURLKeyFromClassId returns null.
	 */
	private XPHashtable m_htLookupTable;
	//item value will be a string corresponding to the Friendly URL Keyword (localized if necessary) for the given class ID key

	public ClassTypeDescManager (CachingManager cmCachingManager) {
		super(cmCachingManager);

		{
			// The cache holds an Object[], so each element is cast into a typed array here. An
			// element that is not an IProvInfo throws ClassCastException.
			Object[] oaProvInfo = (Object[])cmCachingManager.GetEntry("ProvInfo");
			IProvInfo[] aProvInfo = new IProvInfo[oaProvInfo.length];
			for (int i = 0; i < oaProvInfo.length; i++)
				aProvInfo[i] = (IProvInfo)oaProvInfo[i];
			m_aProvInfo = aProvInfo;
		}

		// The maps must exist before the initializers below fill them.
		m_mapProvInfoByEnglishName = new XPHashtable();
		m_mapArrayProvInfoByClassID = new XPHashtable();
		m_mapClassIDArraysByLangID = new XPHashtable();

		InitializeMapOfProvInfoByEnglishName();
		InitializeMapOfProvInfoArraysByClassID();
		InitializeMapOfListsOfClassIDsOrderedByName();
		m_htLookupTable =
			(XPHashtable)cmCachingManager.GetEntry("FriendlyURLKeyFromClassIdLookupTable");
	}
	// end ClassTypeDescManager()

	private final void InitializeMapOfProvInfoByEnglishName () {
		for (int i = 0; i < m_aProvInfo.length; i++)
			m_mapProvInfoByEnglishName.PutElement(m_aProvInfo[i].GetProviderEnglishName(), m_aProvInfo[i]);
	}
	// end InitializeMapOfProvInfoByEnglishName()

	private final void InitializeMapOfProvInfoArraysByClassID () {
		for (int i=0; i<m_aIClassTypes.length; ++i) {
			ClassTypeEnum myEnum = m_aIClassTypes[i].GetClassType();
			// The cast to APTClassTypeDesc is only reached for PT class types, because &&
			// short-circuits.
			if (myEnum.equals(ClassTypeEnum.PTCLASSTYPE) && ((APTClassTypeDesc)m_aIClassTypes[i]).IsExtensible() ) {
				int nClassID = ((APTClassTypeDesc)m_aIClassTypes[i]).GetClassID();
				XPArrayList alHolder = new XPArrayList();
				for (int j=0; j<m_aProvInfo.length; ++j) {
					int[] nClassIDs = m_aProvInfo[j].GetArrayOfClassIDsRelatedTo();
					for (int k=0; k<nClassIDs.length; ++k)
						if (nClassIDs[k] == nClassID) {
							alHolder.Add(m_aProvInfo[j]);
							// Ends the inner scan after the first match, so a provider listing the
							// same class ID twice is added only once.
							k = nClassIDs.length;
						}
				}

				// no provider for this class type; go on with the remaining types
				if (alHolder.GetSize() == 0)
				  continue;

				IProvInfo[] aProvInfos = new IProvInfo[alHolder.GetSize()];
				for (int j=0; j<alHolder.GetSize(); ++j)
					aProvInfos[j] = (IProvInfo)alHolder.GetElement(j);
				// Keys are boxed Integers, so lookups must box the same way, as
				// GetRegisteredProvInfoForClassType does.
				m_mapArrayProvInfoByClassID.PutElement(new Integer(nClassID), aProvInfos);
			}
		}
	}
	// end InitializeMapOfProvInfoArraysByClassID()

	private final void InitializeMapOfListsOfClassIDsOrderedByName () {
		// Languages come from the main application's resource manager, not from this manager's
		// caching manager.
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
		String[] aKnownLangs = rm.GetSupportedLanguages();

		// Builds one sorted ID array per supported language. The list is rebuilt for each language
		// because the sort below works in place.
		for (int k=0; k<aKnownLangs.length; ++k) {
			XPArrayList arrList = new XPArrayList();
			for (int i=0; i<m_aIClassTypes.length; ++i) {
				ClassTypeEnum myEnum = m_aIClassTypes[i].GetClassType();
				if (myEnum.equals(ClassTypeEnum.PTCLASSTYPE))
					arrList.Add(m_aIClassTypes[i]);
			}

			// Sorted with a comparator for this language, so each language can order the same IDs
			// differently.
			XPCollections.Sort(arrList, new ClassTypeComparator(aKnownLangs[k]));

			// Includes both extensible and non-extensible PT class types.
			int[] aIDs = new int[arrList.GetSize()];
			for (int i=0; i<arrList.GetSize(); ++i)
				aIDs[i] = ((APTClassTypeDesc)(arrList.GetElement(i))).GetClassID();
			m_mapClassIDArraysByLangID.PutElement(aKnownLangs[k], aIDs);
		}
	}
	// end InitializeMapOfListsOfClassIDsOrderedByName()

	/**
	 *	This static method checks the object type and initializes it
	 *	with the given CLSID.
	 *
	 *	@param _ptObject the IPTObject that needs to be initialized
	 *	@param _sCLSID the CLSID of the object for initialization
	 */
	public static final void InitializeExtensibleObject (IPTObject _ptObject, String _sCLSID) {
		// Dispatches on class ID, and the cast must match that ID. Class 46 and any unlisted ID
		// leave the object unchanged.
		int nClassID = _ptObject.GetClassID();
		if (nClassID == 3)
			((IPTAuthSource)_ptObject).SetProviderCLSID(_sCLSID);
		else if (nClassID == 35)
			((IPTDataSource)_ptObject).Initialize(_sCLSID);
		else if (nClassID == 46) {
		  // class type 46 is left uninitialized
		}
		else if (nClassID == 43)
			((IPTGadget)_ptObject).Initialize(_sCLSID);
	}
	// end InitializeExtensibleObject()

	/**
	 *	This method indicates whether or not the class appears in the main "Create New Object"
	 *  menu.
	 *
	 *	@param _nClassID the ClassID of the class type
	 *	@return boolean
	 */
	public final boolean AppearsInMainCreateNewClassMenu (int _nClassID) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).AppearsInMainCreateNewClassMenu();
	}
	// end AppearsInMainCreateNewClassMenu()

	/**
	 *	This method is used to indicate whether or not the class type declares an
	 *	an Object properties map in the global opener policy.
	 *
	 *	@param _nClassID the ClassID of the class type
	 *	@return boolean
	 */
	public final boolean AppearsInGlobalObjPropMap (int _nClassID) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).AppearsInGlobalObjPropMap();
	}
	// end AppearsInGlobalObjPropMap()

	/**
	 *	This method returns all of the IProvInfo objects that have been
	 *	registered with this ClassTypeDescManager.
	 *
	 *	@return IProvInfo[]
	 */
	public final IProvInfo[] GetAllRegisteredProvInfo () {
		return m_aProvInfo;
	}
	// end GetAllRegisteredProvInfo()

	/**
	 *	This method is used to acquire the default object icon for the given ClassID
	 *	in the specified language.
	 *
	 *	@param _nClassID the id of the class type
	 *	@param _strLangID
	 *	@return HTMLImg
	 */
	public final HTMLImg GetDefaultIconForClassType (int _nClassID, String _strLangID) {
		String strClassID = XPConvert.ToString(_nClassID);
		// Class ID 0 falls back to the icon of descriptor 256, and no alt text is set on it.
		if (_nClassID == 0)
			return ((APTClassTypeDesc)GetClassTypeDescItem(XPConvert.ToString(256))).GetDefaultIcon();

		// Alt text is the localized class type name in the requested language. A null icon is
		// returned as is.
		HTMLImg htmlImg = ((APTClassTypeDesc)GetClassTypeDescItem(strClassID)).GetDefaultIcon();
		if (null != htmlImg)
			htmlImg.SetAlt(((APTClassTypeDesc)GetClassTypeDescItem(strClassID)).GetClassTypeLocalizedName(_strLangID));
		return htmlImg;
	}
	// end GetDefaultIconForClassType()

	/**
	 *	This method is used to acquire the default object icon for the given ClassID
	 *	in the specified language. The provider is not taken into account.
	 *
	 *	@param _nClassID the id of the class type
   *  @param _sProvEnglishName the English name of the provider of the class type
	 *	@param _strLangID
	 *	@return HTMLImg
	 */
  public final HTMLImg GetDefaultIconForClassType (int _nClassID, String _strLangID, String _sProvEnglishName) {

    // the provider is ignored; the class type's default icon is returned
    return GetDefaultIconForClassType(_nClassID, _strLangID);
	}

	// end GetDefaultIconForClassType()

	/**
	 *	This method returns the ProviderEnglishName for the existing object
	 *	specified by ClassID and ObjectID.
	 *
	 *	@param _nClassID the ClassId of the object
	 *	@param _nObjectID the ObjectId of the object
	 *	@param _ptSession
	 *	@return String
	 */
	public final String GetProviderEnglishNameForExistingObject (int _nClassID, int _nObjectID, IPTSession _ptSession) {
		// Any failure is rethrown as XPException with the original cause. This includes a cast
		// failure for a non-extensible type and an unknown CLSID.
		try {
			APTExtClassTypeDesc ptClassTypeDesc = (APTExtClassTypeDesc)GetClassTypeDescItem(XPConvert.ToString(_nClassID));
			String strProvCLSID = ptClassTypeDesc.GetCLSIDForExistingObject(_nObjectID, _ptSession);
			return GetProviderEnglishNameGivenCLSID(strProvCLSID);
		} catch (Exception e) {
			throw new XPException("Error retrieving English Provider name for given object.", e);
		}
	}
	// end GetProviderEnglishNameForExistingObject()

	/**
	 *	This method returns the ProviderEnglishName for the provider with the given CLSID.
	 *
	 *	@param _sCLSID the provider CLSID
	 *	@return String
	 */
	public final String GetProviderEnglishNameGivenCLSID (String _sCLSID) {
		// CLSIDs match case-insensitively, and the first matching provider wins.
		for (int i = 0; i < m_aProvInfo.length; i++) {
			if (XPStringUtility.CompareIgnoreCase(m_aProvInfo[i].GetProviderCLSID(), _sCLSID) == 0)
				return m_aProvInfo[i].GetProviderEnglishName();
		}
		// The exact string "LANSADEX" is returned as its own English name even when no provider
		// has that CLSID. Any other unmatched CLSID is logged and thrown.
		if (_sCLSID.equals("LANSADEX"))
			return _sCLSID;
		else {
			String errorMsg = "Error retrieving English Provider name for ClassID: " + _sCLSID;
			log.Error(errorMsg);
			throw new XPException(errorMsg);
		}
	}
	// end GetProviderEnglishNameGivenCLSID()

	public final IProvInfo[] GetRegisteredProvInfoForClassType (int _nClassID) {
		// Returns null, not an empty array, for non-extensible types and for extensible types with
		// no providers.
		if (m_mapArrayProvInfoByClassID.ContainsKey(new Integer(_nClassID)))
			return (IProvInfo[])m_mapArrayProvInfoByClassID.GetElement(new Integer(_nClassID));
		return null;
	}
	// end GetRegisteredProvInfoForClassType()

	public final IProvInfo GetRegisteredProvInfoGivenEnglishName (String _strProvInfoEngName) {
		// Returns null for an unregistered English name.
		if (m_mapProvInfoByEnglishName.ContainsKey(_strProvInfoEngName))
			return (IProvInfo)m_mapProvInfoByEnglishName.GetElement(_strProvInfoEngName);
		return null;
	}
	// end GetRegisteredProvInfoGivenEnglishName()

	public final boolean IsObjectExtensible (int _nClassID) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).IsExtensible();
	}
	// end IsObjectExtensible()

	public String GetASNameForClassTypeEditor (int _nClassID) {
		APTClassTypeDesc baseType = (APTClassTypeDesc)GetClassTypeDescItem(XPConvert.ToString(_nClassID));
		// Only non-extensible types qualify here. Extensible types need the provider overload,
		// because their editor name depends on the provider.
		if (baseType.IsExtensible()) {
                  String errorMsg = "Attempting to get non-extensible editor name from extensible type: " + _nClassID;
                  log.Error(errorMsg);
                  throw new XPException(errorMsg);
		}
		APTNonExtClassTypeDesc realType = (APTNonExtClassTypeDesc)baseType;
		return realType.GetASNameForEditor();
	}
	// end GetASNameForClassTypeEditor()

	public String GetASNameForClassTypeEditor (int _nClassID, String _StrProvEnglishName) {
		APTClassTypeDesc baseType = (APTClassTypeDesc)GetClassTypeDescItem(XPConvert.ToString(_nClassID));
		// Counterpart of the overload above: only extensible types qualify.
		if (baseType.IsExtensible() == false) {
                  String errorMsg = "Attempting to get extensible editor name from non-extensible type: " + _nClassID +
                                 " with provider name " + _StrProvEnglishName;
                  log.Error(errorMsg);
                  throw new XPException(errorMsg);
		}
		APTExtClassTypeDesc realType = (APTExtClassTypeDesc)baseType;
		return realType.GetASNameForEditor(_StrProvEnglishName);
	}
	// end GetASNameForClassTypeEditor()

	public String GetClassTypeLocalizedName (int _nClassID, String _strLangID) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).GetClassTypeLocalizedName(_strLangID);
	}
	// end GetClassTypeLocalizedName()

	public String GetClassTypeLocalizedName (int _nClassID, String _strLangID, String _sProvEnglishName) {
		// The name comes from the provider registered under this English name, not from the class
		// type descriptor. The provider must be registered.
		IProvInfo ptProvInfo = (IProvInfo)m_mapProvInfoByEnglishName.GetElement(_sProvEnglishName);
		return ptProvInfo.GetProviderAndClassLocalizedName(_strLangID, _nClassID);
	}
	// end GetClassTypeLocalizedName()

	public final int[] GetOrderedListOfClassIDs (String _strLangID) {
		// Only languages reported by the resource manager at construction have entries.
		return (int[])m_mapClassIDArraysByLangID.GetElement(_strLangID);
	}
	// end GetOrderedListOfClassIDs()

	public int[] GetRelatedClassTypeIDs (int _nClassID) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).GetRelatedClassTypeIDs();
	}
	// end GetRelatedClassTypeIDs()

	public int[] GetDependentClassTypeIDs (int _nClassID) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).GetDependentClassTypeIDs();
	}
	// end GetDependentClassTypeIDs()

	public boolean HasGlobalClassTypeMap (int _nClassID) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).HasGlobalClassTypeMap();
	}
	// end HasGlobalClassTypeMap()

	public boolean HasCreateActivityRight (int _nClassID, IPTSession _ptSession) {
		return ((APTClassTypeDesc)(GetClassTypeDescItem(XPConvert.ToString(_nClassID)))).HasCreateActivityRight(_ptSession);
	}
	// end HasCreateActivityRight()

	/**
	 *	Returns a list of class types that describe objects that have object lock managers.
	 *
	 *	@param _strLangID the Web session's language ID
	 *	@return IPTClassTypeDesc[]
	 */
	public IPTClassTypeDesc[] GetLockManagerClassTypes (String _strLangID) {
		XPArrayList arrayList = new XPArrayList();
		for (int i = 0 ; i < m_aIClassTypes.length; i++) {
			// The instanceof check skips descriptors of other kinds instead of failing the cast.
			if (m_aIClassTypes[i] instanceof IPTClassTypeDesc && ((IPTClassTypeDesc)m_aIClassTypes[i]).HasObjectLockManager())
				arrayList.Add(m_aIClassTypes[i]);
		}

		// The comparator throws XPException if any lock manager's localized name is missing, which
		// aborts the whole call.
		XPCollections.Sort(arrayList, new LockManagerObjectComparator(_strLangID));
		// Passing a typed array gives callers IPTClassTypeDesc[] rather than Object[].
		return (IPTClassTypeDesc[])arrayList.ToArray(new IPTClassTypeDesc[0]);
	}
	// end GetLockManagerClassTypes()

	//
	//
	//
	//
	//			IMPLEMENTATION OF IFRIENDLYURLMANAGER
	//
	//
	//
	//
	/**
	 * dispatches to appropriate class type descr which creates and returns a redirect representing a friendly view
	 * @param _fURLParser - parser of this friendly URL
	 * @param _asParent
	 * @param _userSession - the user session
	 * @return Redirect representing a friendly view
	 */
	public Redirect GetFriendlyViewOpenerRedirect(IFriendlyURLParser _fURLParser, AActivitySpace _asParent, Object _userSession) {
    // The parsed class ID is used as the descriptor key, and the descriptor must implement
    // IPTClassTypeDesc or the cast fails.
    IPTClassTypeDesc ptCLassTypeDesc = (IPTClassTypeDesc)GetClassTypeDescItem(_fURLParser.GetClassId());
    log.Debug("ClassTypeDescManager:GetFriendlyViewOpenerRedirect Retrieved class type descriptor: " +ptCLassTypeDesc.getClass());
    return ptCLassTypeDesc.GetRedirectViewObject(_fURLParser, _asParent, _userSession);
	}

	/**
	 * dispatches to appropriate class type descr which creates and returns a String representing a friendly url
	 * @param _url - friendly url that is constructed
   * @param _as - activityspace used as a context
	 * @return String representing a friendly url
	 */
	public String ConstructFriendlyURL(FriendlyURL _url, AActivitySpace _as) {
    // Same dispatch as the friendly view, keyed by the URL's class ID string.
    IPTClassTypeDesc ptClassTypeDesc = (IPTClassTypeDesc)GetClassTypeDescItem(_url.GetClassIdAsString());
    log.Debug("ClassTypeDescManager:ConstructFriendlyURL Retrieved class type descriptor: " +ptClassTypeDesc.getClass());
    return ptClassTypeDesc.ConstructFriendlyURL(_url, _as);
	}

	/**
	 * returns the localized Keyword(used in a friendly URL) from the given localized ClassId String
	 * @param _strClassId
	 * @return a localized Keyword(used in a friendly URL) from the given localized ClassId String
	 */
	public String LookupFriendlyURLKeyFromClassId(String _strClassId) {

		//themes(514) use the same friendly url keyword as tabs(512)
		if ("514".equals(_strClassId)) {
            _strClassId = "512";
        }

		// Checked after the 514-to-512 mapping. With no table, every keyword lookup returns null.
		if (null == m_htLookupTable) {
			return null;
		}
		String strKeyword = (String) m_htLookupTable.GetElement(_strClassId);

		//encode the keyword so it can be part of a url
		if (null != strKeyword) {
			strKeyword = XPHttpUtility.UrlEncode(strKeyword, "UTF-8");
		}

		return strKeyword;
	}

	/**
	 * Replaces the table read from the cache at construction. Passing null makes keyword lookups
	 * return null.
	 */
	public void SetFriendlyURLLookupTable(XPHashtable _htLookupTable) {
		m_htLookupTable = _htLookupTable;
	}

}
// end ClassTypeDescManager class
