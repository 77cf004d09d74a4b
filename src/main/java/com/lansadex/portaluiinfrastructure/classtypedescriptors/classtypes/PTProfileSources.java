/*
 * Describes the profile source class type to the portal UI: its class ID, localized name, icon,
 * create activity and editor activity space, with object locking switched on in the constructor.
 * Unlike a descriptor with one fixed editor, the editor name is built from the provider's English
 * name, and the CLSID of an existing object comes from the stored profile source. Creating a new
 * object runs the parent's create redirect first. It then asks the named provider whether it needs
 * an object choice, and rejects the request when that choice has class ID 47 and no webServiceID
 * argument was given.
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
import com.lansadex.server.IPTProfileSource;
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

public class PTProfileSources extends APTExtClassTypeDesc
{
	public PTProfileSources()
	{
		super();

		//Profile sources must be locked when being worked on.
		hasObjectLockManager = true;

		//Modifying a profile source should lock the profile source upon entry into the editor.
		objectLockManagerMsgID = 2001;
	}

	public boolean AppearsInMainCreateNewClassMenu(){ return true; };

	/**
	 * Puts the provider's English name in front of a fixed suffix, so a provider named Foo gets
	 * FooProfileSourceEditor; a null name gives nullProfileSourceEditor through string
	 * concatenation.
	 */
	public String GetASNameForEditor(String _strProvEnglishName)
	{
		String strBaseEditorASName = "ProfileSourceEditor";
		return (_strProvEnglishName + strBaseEditorASName);
	}

	public int GetClassID(){ return 7; };

	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry( "ResourceManager" );
		// Reads message 22 of the ptmsgs_portalinfrastructure set in the given language, through
		// the resource manager cached under ResourceManager in the main application.
		return rm.GetString(22, "ptmsgs_portalinfrastructure", _strLangID);

	}

	
	/**
	 * Opens the profile source by ID through the session and returns the provider CLSID recorded
	 * on it, so the caller can resolve the provider for an existing object.
	 */
	public final String GetCLSIDForExistingObject(int _nObjectID, IPTSession _ptSession)
	{
		IPTProfileSource ptProfileSource = (IPTProfileSource)_ptSession.GetProfileSources().Open(_nObjectID, false);
		final String sProviderCLSID = ptProfileSource.GetProviderCLSID();	
		return sProviderCLSID;
	}

	public int GetCreateActivityID(){ return 18; };
	
	/**
	 * Any failure while building the icon construct, including a failed cast to HTMLImg, yields
	 * null rather than an exception.
	 */
	public HTMLImg GetDefaultIcon()
	{
		try
		{
			HTMLImg imgIcon = (HTMLImg) (UIConstructFactory.GetConstruct(PTImageType.ICON_PROFILE_SOURCE).GetHTMLElement());
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect = new Redirect();
		
		//Get the classtype descriptor manager
		ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();

		//Execute parent behavior first
		resultingRedirect = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);
		
		//Get the provider's English name from the arguments
		String strProvEngName = HTTPHelpers.GetArgumentAsString(_htArguments, 
																"provEngName", 
                                                             HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_ProvEngName", null));

		// The name comes from provEngName, then from in_hi_ProvEngName, then null when neither
		// argument is present.
		IProvInfo myProv = ptClassTypeDescManager.GetRegisteredProvInfoGivenEnglishName(strProvEngName);

		//Ask the provider if it wants to bring up an object-choice dialog
		ClassIDProvCLSIDPair myClassIDProvCLSIDPair = myProv.RequiresObjectChoiceOnStart(GetClassID());

		// A null pair or any class ID other than 47 skips the check and returns the parent's
		// redirect unchanged.
		if ((null != myClassIDProvCLSIDPair) && (myClassIDProvCLSIDPair.GetClassID() == 47))
		{
			//A web service ID is required when the provider asks for a web service choice
			String strXUIWebServiceID = HTTPHelpers.GetArgumentAsString(_htArguments, "webServiceID", null);
			if (null == strXUIWebServiceID)
			{
				// The error goes to the current user's subsession with a localized message. The
				// exception then stops the create, so no redirect is returned.
				UIError myError = new UIError(UIErrorLevel.SERIOUS,
										 UIErrorScope.CURRENT_USER,
										 null,
										 _asParent.GetString(483, "ptmsgs_portalinfrastructure"),
										 null);

				UIErrorHandler.RaiseError(myError, 
											 _asParent.GetSubSession(), 
											 _asParent.GetApplication());

				throw new XPException("A web service ID argument is required in the Common Opener URL for this object in create mode.");
			}
		}

		return resultingRedirect;
	}

	public int[] GetRelatedClassTypeIDs()
	{
		return null;
	}

	public boolean HasGlobalClassTypeMap(){ return false; };
}
