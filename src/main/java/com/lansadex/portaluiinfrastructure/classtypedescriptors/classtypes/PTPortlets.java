package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.server.IPTGadget;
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
 * Descriptor for portlets (class ID 43). Creating a portlet requires a creator that is a portlet
 * template or a web service, and viewing opens a preview.
 */
public class PTPortlets extends APTNonExtClassTypeDesc {

	public static final String PORTLET_EDITOR_QS_BOOL_FOR_COMMUNITY = "forcomm";

	public static final String PORTLET_EDITOR_QS_INT_CREATOR_CLASSID = "creatorCLASSID";

	public static final String PORTLET_EDITOR_QS_INT_CREATOR_ID = "creatorID";

	public PTPortlets() {
		hasObjectLockManager = true;
		objectLockManagerMsgID = 1564;
	}

	/**
	 * This method indicates whether or not the class type appears in the main
	 * Create New menu.
	 * 
	 * @return true if the class type appears in the menu, false otherwise
	 */
	@Override
	public boolean AppearsInMainCreateNewClassMenu() {
		return true;
	}

	/**
	 * @return String ActivitySpace name for editor
	 */
	@Override
	public String GetASNameForEditor() {
		return "PortMainPortletEditor";
	}

	/**
	 * @param _strProvEnglishName
	 *            the name of the provider; not used
	 * @return String ActivitySpace name for editor
	 */
	public String GetASNameForEditor(String _strProvEnglishName) {
		// The provider name is ignored; every provider gets the same editor space.
		return GetASNameForEditor();
	}

	/**
	 * Retrieves the class ID for this particular class type.
	 */
	@Override
	public int GetClassID() {
		return 43;
	}

	/**
	 * Retrieves the localized, user-friendly name for this class type.
	 * 
	 * @param _strLangID
	 */
	@Override
	public String GetClassTypeLocalizedName(String _strLangID) {
		IApplication application = ApplicationManager.GetInstance().GetApplication(
				AppConstants.MAIN_APPLICATION_NAME.ToString());
		XPResourceManager rm = (XPResourceManager) application.GetCachingManager().GetEntry(
				"ResourceManager");
		return rm.GetString(20,
				"ptmsgs_portalinfrastructure", _strLangID);
	}

	/**
	 * Returns the provider CLSID of an existing portlet.
	 * 
	 * @return String CLSID
	 */
	public String GetCLSIDForExistingObject(int _nObjectID, IPTSession _ptSession) {
		// Opens the gadget by ID through the session. An unknown ID fails in Open, or in the cast
		// or the call if Open returns null.
		IPTGadget ptGadget = (IPTGadget) _ptSession.GetGadgets().Open(_nObjectID, false);
		String sProviderCLSID = ptGadget.GetGadgetProviderCLSID();
		return sProviderCLSID;
	}

	/**
	 * @return the Create object activity ID
	 */
	@Override
	public int GetCreateActivityID() {
		return 16;
	}

	/**
	 * Retrieves the default icon for this class type.
	 */
	@Override
	public HTMLImg GetDefaultIcon() {

		try {
			HTMLImg imgIcon = (HTMLImg) UIConstructFactory.GetConstruct(
					PTImageType.ICON_PORTLET).GetHTMLElement();
			return imgIcon;
		} catch (Exception ex) {
			return null;
		}

	}

	/**
	 * Adds the community flag and the creator arguments to the create new
	 * redirect; the creator arguments are required.
	 * 
	 * @param _asParent
	 *            activity space
	 * @return the redirect for the activity to complete
	 */
	@Override
	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent,
			Object _userSession) {
		Redirect rCreateNew = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);
		// Missing arguments default to false and -1. The -1 values mark a creator that was not
		// supplied and are checked below.
		boolean bForCommunity = HTTPHelpers.GetArgumentAsBoolean(_htArguments,
				PORTLET_EDITOR_QS_BOOL_FOR_COMMUNITY, false);
		int nCreatorCLASSID = HTTPHelpers.GetArgumentAsInt(_htArguments,
				PORTLET_EDITOR_QS_INT_CREATOR_CLASSID, -1);
		int nCreatorID = HTTPHelpers.GetArgumentAsInt(_htArguments, PORTLET_EDITOR_QS_INT_CREATOR_ID, -1);

		// The arguments are added before validation, but when validation fails the redirect is
		// never returned.
		rCreateNew.AddControlArgument(PORTLET_EDITOR_QS_BOOL_FOR_COMMUNITY, bForCommunity);
		rCreateNew.AddControlArgument(PORTLET_EDITOR_QS_INT_CREATOR_CLASSID, nCreatorCLASSID);
		rCreateNew.AddControlArgument(PORTLET_EDITOR_QS_INT_CREATOR_ID, nCreatorID);

		// Both creator values are required. The UI error is raised for the user first, then the
		// XPException stops the create.
		if ((-1 == nCreatorCLASSID) || (-1 == nCreatorID)) {
			UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null,
					_asParent.GetString(490, "ptmsgs_portalinfrastructure"),
					null);
			// Raise the error
			UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(), _asParent.GetApplication());

			throw new XPException(
					"Creator, and creator class ID arguments are required in the Common Opener URL for this object in create mode.");
		}

		// The creator must be a portlet template or a web service
		if (nCreatorCLASSID != 61 && nCreatorCLASSID != 47)
		{
			// The class ID 61 is PTPortletTemplates.GetClassID(); any other ID except 47 ends up
			// here.
			UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null,
					_asParent.GetString(491, "ptmsgs_portalinfrastructure"),
					null);
			// Raise the error
			UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(), _asParent.GetApplication());
			throw new XPException(
					"The creator class ID argument must refer to either the Web Service or Portlet Template class types.");
		}

		return rCreateNew;
	}

	@Override
	public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession) {
		// Extract portlet ID.
		int nGadgetID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(
				_htArguments, "in_hi_ObjectID", -1));

		// Redirect to the portlet preview
		Redirect rPreview = new Redirect();
		// The preview is always opened in a new PreviewGadget space. A missing ID is passed as -1.
		rPreview.SetLinkCreateNewSpace("PreviewGadget", _asParent);
		rPreview.SetControl("PreviewGadget");
		rPreview.SetDisplayPage("PreviewGadget");
		rPreview.AddControlArgument("PreviewType",
				"4");
		rPreview.AddControlArgument("GadgetID", nGadgetID);
		return rPreview;
	}

	@Override
	public int[] GetRelatedClassTypeIDs() {
		return null;
	}
	
	@Override
	public boolean HasGlobalClassTypeMap() {
		return false;
	}
}
