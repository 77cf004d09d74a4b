/*
 * Describes the networked search class type, an extensible type whose editor and CLSID depend on a
 * search provider. The editor space name is built from the provider's English name. The CLSID of
 * an existing object is read by opening that object through the session's federated portals. The
 * create-new redirect checks that a web service ID is supplied when the provider asks for an
 * object choice of class 47 on start. Object locking is enabled in the constructor.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTExtClassTypeDesc;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.ClassIDProvCLSIDPair;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IProvInfo;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTFederatedPortal;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * Used for editing a remote portal for federated search
 */
public class PTNetworkedSearches extends APTExtClassTypeDesc 
{
	/**
	 * Sets inherited fields so object locking is on for every instance of this descriptor.
	 */
	public PTNetworkedSearches() {
		hasObjectLockManager = true;
		objectLockManagerMsgID = 1997;
	}

	@Override
	public boolean AppearsInMainCreateNewClassMenu()
	{
		return true;
	}

	/**
	 * Returns the AS name of the editor for the provider with the given English name.
	 */
	@Override
	public String GetASNameForEditor(String _strProvEnglishName)
	{
		// Concatenates with no separator; for example, provider name "Remote" yields
		// "RemoteNetworkSearchEditor".
		String strBaseEditorASName = "NetworkSearchEditor";
		return  _strProvEnglishName + strBaseEditorASName;
	}

	/**
	 * This method gets the CLSID for an object of class type PT_NETWORK_SEARCH in an existing (opening!) context.
	 * the value returned here is what the factories will see.
	 */ 
	@Override
	public final String GetCLSIDForExistingObject(int _nObjectID,IPTSession _ptSession)
		{
			//open the search and return its provider CLSID
			IPTFederatedPortal ptNetworkSearch = (IPTFederatedPortal) _ptSession.GetFederatedPortals().Open(_nObjectID, false);
			String sProviderCLSID = ptNetworkSearch.GetSearchProviderCLSID();
			return sProviderCLSID;
		}

	@Override
	public int GetClassID()
	{
		return 46;
	}

	@Override
	public String GetClassTypeLocalizedName(String _strLangID)
	{
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        return rm.GetString(17, "ptmsgs_portalinfrastructure", _strLangID);
	}

	@Override
	public int GetCreateActivityID()
	{
		return 15;
	}

	@Override
	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect=new Redirect();

		//get the provider from the request arguments and verify that a web service ID is given where one is required
		ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();
		// The base class redirect replaces the one created above. This method only adds a
		// validation step on top of the base behaviour.
		resultingRedirect = super.GetRedirectCreateNew(_htArguments,_asParent,_userSession);
		// The provider name is read from provEngName, falling back to in_hi_ProvEngName, and is
		// null if neither is present.
		String strProvEngName = HTTPHelpers.GetArgumentAsString(_htArguments, "provEngName", HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_ProvEngName", null));
		IProvInfo myProv=ptClassTypeDescManager.GetRegisteredProvInfoGivenEnglishName(strProvEngName);
		// The provider reports whether creating this class type first needs an object choice. Only
		// a returned pair with class ID 47 triggers the web service ID check.
		ClassIDProvCLSIDPair myClassIDProvCLSIDPair = myProv.RequiresObjectChoiceOnStart(GetClassID());
		if (null != myClassIDProvCLSIDPair && myClassIDProvCLSIDPair.GetClassID() == 47)
		{
			String strXUIWebServiceID =  HTTPHelpers.GetArgumentAsString(_htArguments, "webServiceID", null);
			// When the ID is absent, localized message 483 is first raised as a serious error for
			// the current user, and then the exception stops the redirect. A present ID is not
			// checked any further.
			if (null == strXUIWebServiceID)
			{
				UIError myError=new UIError(UIErrorLevel.SERIOUS,UIErrorScope.CURRENT_USER,null,_asParent.GetString(483,"ptmsgs_portalinfrastructure"),null);
				UIErrorHandler.RaiseError(myError,_asParent.GetSubSession(),_asParent.GetApplication());
				throw new XPException("A web service ID argument is required in the Common Opener URL for this object in create mode.");
			}
		}

		return resultingRedirect;
	}

	@Override
   public HTMLImg GetDefaultIcon() {
      try {
         HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_NETWORK_SEARCH).GetHTMLElement();
         return imgIcon;
      } catch (Exception e) {
         return null;
      }
   }

	@Override
	public int[] GetRelatedClassTypeIDs()
	{
		// Returns null rather than an empty array, so callers must check for null.
		return null;
	}

	@Override
	public boolean HasGlobalClassTypeMap()
	{
		return false;
	}
}
