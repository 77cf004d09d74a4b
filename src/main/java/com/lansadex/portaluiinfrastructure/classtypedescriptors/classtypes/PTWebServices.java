package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTExtClassTypeDesc;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTWebService;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * Class type descriptor for web services (class ID 47). It extends the descriptor base used for
 * extensible class types.
 */
public class PTWebServices extends APTExtClassTypeDesc
{

	/** name of the parameter used to send in the id of the remote endpoint */
	public final static String QS_WS_REMOTE_SERVER = "remoteServer";

	public PTWebServices()
	{
		hasObjectLockManager = true;
		objectLockManagerMsgID = 2003;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#AppearsInMainCreateNewClassMenu()
	 */
	public boolean AppearsInMainCreateNewClassMenu()
	{
		return true;
	}

	/**
	 * The editor space name is the provider's English name followed by "WebServiceEditor". For
	 * example, "Remote" gives "RemoteWebServiceEditor". By Java string concatenation, a null name
	 * gives "nullWebServiceEditor".
	 */
	public String GetASNameForEditor(String _strProvEnglishName)
	{
		String strBaseEditorASName = "WebServiceEditor";
		return _strProvEnglishName + strBaseEditorASName;
	}

	/**
	 * @return classID for webservices class
	 */
	public int GetClassID()
	{
		return 47;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetCreateActivityID()
	 */
	public int GetCreateActivityID()
	{
		return 17;
	}

	public String GetClassTypeLocalizedName(String _strLangID)
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager) application.GetCachingManager().GetEntry("ResourceManager");
		return rm.GetString(31, "ptmsgs_portalinfrastructure", _strLangID);
	}

	/**
	 * Opens the web service with the supplied object ID and returns its provider CLSID.
	 * No caching is done here.
	 */
    public final String GetCLSIDForExistingObject(int _nObjectID, IPTSession _ptSession)
    {
		// Opens the object on every call. Any failure from Open propagates to the caller.
		IPTWebService ptWebService = (IPTWebService)_ptSession.GetWebServices().Open(_nObjectID, false);
        String sProviderCLSID;

		sProviderCLSID = ptWebService.GetProviderCLSID();
        return sProviderCLSID;
    }

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetDefaultIcon()
	 */
	public HTMLImg GetDefaultIcon()
	{
		try
		{
			HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_WEB_SERVICE).GetHTMLElement();
			return imgIcon;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Returns a Redirect Object to create this Class Type.
	 *
	 * @param _htArguments contains URL arguments passed in to Open3
	 * @param _asParent     activity space containing the link to this Class
	 * @return              Redirect Object which will create this class
	 */
	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect;

		resultingRedirect = new Redirect();

		// The base class builds the actual create redirect. The Redirect created above is
		// discarded.
		resultingRedirect = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);

		// add any webservices specific query string arguments
		String strRemoteServerID = HTTPHelpers.GetArgumentAsString(_htArguments, QS_WS_REMOTE_SERVER, "");	// may be an empty string in some cases
		resultingRedirect.AddControlArgument(QS_WS_REMOTE_SERVER, strRemoteServerID);

		return resultingRedirect;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc#GetRelatedClassTypeIDs()
	 */
	public int[] GetRelatedClassTypeIDs()
	{
		// No related class types; callers get null rather than an empty array.
		return null;
	}

	/**
	 * A list of other ClassTypeIDs that are required on a client so that
	 * the client can properly construct this ClassType.
	 */
	public int[] GetDependentClassTypeIDs()
	{
		//Web services have dependencies on all the of these class types;
		//without the classes on the client, it may not be possible to execute AS's
        //related to this object
		return new int[] {43, 61,
		        35, 3,
				7, 46};

	}

	/**
	 * @return true if the object has its separate, global class type map .
	 * Returns false for webservices.
	 */
	public boolean HasGlobalClassTypeMap()
	{
		return false;
	}

}
