/*
 * Drives a portal object editor: it reads class, object and folder IDs from the request form data,
 * checks that the user may create or edit that object, creates or opens the server object, and
 * starts the shared page models (localized names, security, properties, keywords, migration
 * history), which it looks up by name from the owning activity space. Init must run before
 * CheckEditorAccessAndStart, since the start uses the session and the action hooks that Init
 * loads. Finish later has each page model write its changes and then stores the object. Editor
 * type 1 creates a new object and type 2 opens an existing one, and Finish turns a type 1 editor
 * into type 2 once it is stored. Server errors are mapped to localized UI errors and then rethrown
 * as XPException.
 */
package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.commonpages.keywords.KeywordsModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames.LocNamesModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.IMigrationHistoryModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.MigrationHistoryPluginModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties.ObjPropModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.PriorityDropDownModel;
import com.lansadex.portaluiinfrastructure.pei.INewEditObjectActions;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.editor.EditorModel;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.web.IApplication;

public abstract class ObjEditorModel extends EditorModel implements
		IObjEditorModelRO, IMigrationModelRO, IDescriptionModelRO {
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.editor.ObjEditorModel");

	/**
	 * Form data keys; SetMemberVariablesFromQS reads the same strings as literals.
	 */
	public static final String EDITOR_QS_INT_CLASS_ID = "classID";

	public static final String EDITOR_QS_INT_QS_OBJECT_ID = "objectID";

	public static final String EDITOR_QS_INT_QS_FOLDER_ID = "folderID";

	public static final String EDITOR_QS_BOL_QS_FORCESAVEINFOLDER = "bForceSaveInFolder";

	/**
	 * Marks an ID that is not yet known; the constructor starts the class and object IDs at -1,
	 * and StoreObject locks only once the object ID is no longer -1.
	 */
	public static final int EDITOR_CLASSID_UNKNOWN = -1;

	public static final int EDITOR_OBJECTID_UNKNOWN = -1;

	public static final int EDITOR_FOLDERID_UNKNOWN = -1;

	protected IPTObject m_ptObject;

	protected IPTSession m_Session;

	public static final int OBJECT_NAME_TRUNCATE = 50;

	protected String m_sFolderName;

	/**
	 * Set by CheckEditorAccessAndStart for class 1, or for class 514 with a negative folder ID; it
	 * skips starting, finishing and saving the security page.
	 */
	protected boolean m_bDisableSecurity;

	/**
	 * Set from form data, forced by CheckFolderType for a type 1 folder or for class 514 with a
	 * negative folder, or copied from a parent editor that forces its folder.
	 */
	protected boolean m_bForceSavedInSuppliedFolder = false;

	protected boolean m_bIsSysAdmin;

	protected int m_nClassID = 0;

	protected int m_nFolderID = 0;

	/**
	 * Filled by CheckFolderType from the opened folder; it stays 0 for classes 18 and 17 and for
	 * class 514 with a negative folder ID.
	 */
	protected int m_nFolderType = 0;

	protected boolean m_bDisableDescription;

	protected int m_nObjectID = 0;

	/**
	 * Hook objects taken from the application cache by Init; null means there are no hooks, and
	 * each non-null element is cast to INewEditObjectActions when it is called.
	 */
	private Object[] m_oObjectActions = null;

	/**
	 * Read by IsMigrationApproved and loaded from the migration history plugin by
	 * StartMigrationHistory.
	 */
	private int m_nMigrationStatus = 0;

	public ObjEditorModel() {
		this.m_nClassID = -1;

		// Folder ID kept when the form data has none, or when it names folder 1 for a class other
		// than 17 and 20.
		this.m_nFolderID = 2;

		this.m_nFolderType = 0;

		this.m_nObjectID = -1;

		this.m_nMigrationStatus = 0;

		this.m_bDisableDescription = false;
	}

	/**
	 * Returns false when access is denied or a hook reports an error; a failure in a later step
	 * throws instead of returning.
	 */
	public boolean CheckEditorAccessAndStart(XPHashtable _htFormData) {
		// IDs are read first because the access check and every later step depend on them.
		// GetEditorType must already be set, since an edit editor requires an object ID here.
		SetMemberVariablesFromQS(_htFormData);
		if (!(CheckEditorAccess(_htFormData))) {
			return false;
		}

		if ((1 == this.m_nClassID)
				|| ((514 == this.m_nClassID) && (0 > this.m_nFolderID))) {
			this.m_bDisableSecurity = true;
		}

		InitIsSysAdminFlag();

		// Hooks run before InitPTObject, so in create mode they receive object ID -1. Every hook
		// runs, and each non-empty message is added with a trailing space, so messages A and B
		// give "A B ". Any message ends the start with one serious error.
		if (1 == this.m_nEditorType) {
			if (this.m_oObjectActions != null) {
				String sErrorMsgs = "";
				for (int x = 0; x < this.m_oObjectActions.length; ++x) {
					Object oObjectAction = this.m_oObjectActions[x];
					log.Debug("CheckEditorAccessAndStart() - About to call OnCreateObject on an: "
							+ oObjectAction);
					if (oObjectAction != null) {
						INewEditObjectActions iAction = (INewEditObjectActions) oObjectAction;
						String sError = iAction.OnCreateObject(
								this.m_asOwner, this.m_Session,
								this.m_nClassID, this.m_nObjectID);
						if ((null != sError) && (sError.length() > 0)) {
							sErrorMsgs = sErrorMsgs + sError + " ";
						}
					}
				}
				if ((null != sErrorMsgs) && (sErrorMsgs.length() > 0)) {
					UIError myError = new UIError(UIErrorLevel.SERIOUS,
							UIErrorScope.CURRENT_USER, sErrorMsgs, sErrorMsgs);
					UIErrorHandler.RaiseError(myError, this.m_asOwner
							.GetSubSession(), this.m_asOwner.GetApplication());
					return false;
				}
			}
		} else {
			if (this.m_oObjectActions != null) {
				String sErrorMsgs = "";
				for (int x = 0; x < this.m_oObjectActions.length; ++x) {
					Object oObjectAction = this.m_oObjectActions[x];
					log.Debug("CheckEditorAccessAndStart() - About to call OnEditObject on an: "
							+ oObjectAction);
					if (oObjectAction != null) {
						INewEditObjectActions iAction = (INewEditObjectActions) oObjectAction;
						String sError = iAction.OnEditObject(this.m_asOwner,
								this.m_Session, this.m_nClassID,
								this.m_nObjectID);
						if ((null != sError) && (sError.length() > 0)) {
							sErrorMsgs = sErrorMsgs + sError + " ";
						}
					}
				}
				if ((null != sErrorMsgs) && (sErrorMsgs.length() > 0)) {
					UIError myError = new UIError(UIErrorLevel.SERIOUS,
							UIErrorScope.CURRENT_USER, sErrorMsgs, sErrorMsgs);
					UIErrorHandler.RaiseError(myError, this.m_asOwner
							.GetSubSession(), this.m_asOwner.GetApplication());
					return false;
				}
			}
		}

		// Must come before CheckFolderType, which in edit mode reads the folder ID from the opened
		// object.
		InitPTObject(_htFormData);

		CheckFolderType();

		StartLocNamesList();

		// In create mode the security page is still started, but for classes other than 18, 20,
		// 17, 8 and 515 HideLink is called with true for the ObjectSecurity link.
		if (!(this.m_bDisableSecurity)) {
			StartSecurityList();
			if ((1 == this.m_nEditorType)
					&& (18 != this.m_nClassID)
					&& (20 != this.m_nClassID)
					&& (17 != this.m_nClassID)
					&& (8 != this.m_nClassID)
					&& (515 != this.m_nClassID)) {
				((EditorAS) this.m_asOwner).GetLeftMenu().HideLink(true,
						"ObjectSecurity");
			}
		}

		StartObjectProp();

		StartKeywords();

		// Skipped in create mode and for class 514 with a negative folder ID, the same case that
		// bypasses the access and folder checks.
		if ((2 == GetEditorType())
				&& ((514 != this.m_nClassID) || (0 <= this.m_nFolderID))) {
			StartMigrationHistory();
		}

		DoTaskOnStartEditor(_htFormData);

		return true;
	}

	public boolean DisableSecurity() {
		return this.m_bDisableSecurity;
	}

	public void Finish() {
		// Each page model writes its changes before StoreObject, so the stored object carries
		// them.
		DoTaskBeforeStore();

		((LocNamesModel) this.m_asOwner.GetModel("LocNames")).Finish();
		// For class 512 in create mode, the security model is finished only after the first store,
		// further below.
		if (!(this.m_bDisableSecurity)
				&& ((512 != this.m_nClassID) || (2 == this.m_nEditorType))) {
			((ObjectSecurityModel) this.m_asOwner
					.GetModel("ObjectSecurityObjEditor")).Finish();
		}

		((PriorityDropDownModel) this.m_asOwner
				.GetModel("ObjectSecurityPriorityDropDown")).Finish();

		((ObjPropModel) this.m_asOwner.GetModel("ObjProp")).Finish();

		// StoreObject sets m_nObjectID from the server, so SaveMigrationStatus, which runs after
		// it, stores the status under the saved object's ID.
		StoreObject();

		SaveMigrationStatus();

		DoTaskAfterStore();

		// For a new class 512 object, the object already has an ID from the first store by this
		// point; the security model is finished and the object is stored a second time.
		if (!(this.m_bDisableSecurity)
				&& (512 == this.m_nClassID)
				&& (1 == this.m_nEditorType)) {
			((ObjectSecurityModel) this.m_asOwner
					.GetModel("ObjectSecurityObjEditor")).Finish();
			StoreObject();
		}

		// Later calls see an edit editor; StoreObject also locks on its next call, because the
		// object ID is no longer -1.
		if (1 == this.m_nEditorType)
			this.m_nEditorType = 2;
	}

	public boolean ForceSaveInFolder() {
		return this.m_bForceSavedInSuppliedFolder;
	}

	public int GetClassID() {
		return this.m_nClassID;
	}

	public int GetFolderID() {
		return this.m_nFolderID;
	}

	public boolean IsDescriptionDisabled() {
		return this.m_bDisableDescription;
	}

	public void SetDisableDescription(boolean _bDisableDescription) {
		this.m_bDisableDescription = _bDisableDescription;
	}

	public String GetFolderName() {
		return this.m_sFolderName;
	}

	public boolean GetIsSysAdmin() {
		return this.m_bIsSysAdmin;
	}

	public int GetMigrationStatus() {
		return this.m_nMigrationStatus;
	}

	public IPTObject GetObject() {
		return this.m_ptObject;
	}

	/**
	 * Returns an empty string when the call throws, including when no object is set; the error is
	 * logged.
	 */
	public String GetObjectDescription() {
		String sDescription = "";

		try {
			sDescription = this.m_ptObject.GetLocalizedDescription();
		} catch (Exception e) {
			log.Error(e,
					"ObjEditorModel::GetObjectDescription Unable to get the Object Description.");
		}

		return sDescription;
	}

	public int GetObjectID() {
		return this.m_nObjectID;
	}

	public String GetObjectName() {
		String sName = "";

		try {
			sName = this.m_ptObject.GetLocalizedName();
		} catch (Exception e) {
			log.Error(e,
					"ObjEditorModel::GetObjectName Unable to get the Object Name.");
		}

		return sName;
	}

	public IPTSession GetPTSession() {
		return this.m_Session;
	}

	/**
	 * Only XPException is caught, and an empty path is returned when it occurs.
	 */
	public String GetParentFolderPath() {
		String sPath = "";

		try {
			IPTAdminFolder ptFolder = this.m_Session.GetAdminCatalog()
					.OpenAdminFolder(this.m_ptObject.GetAdminFolderID(), false);
			sPath = ptFolder.GetPath();
		} catch (XPException e) {
			log.Error("GetParentFolderPath - Unable to retrieve the Admin Folder path.");
		}

		return sPath;
	}

	@Override
	public void Init(AActivitySpace parent) {
		super.Init(parent);

		// Every server call in this class goes through this session, taken from the parent
		// activity space.
		this.m_Session = ((IPTSession) parent.GetUserSession());

		IApplication application = this.m_asOwner.GetApplication();
		// Loaded once per Init from the application's caching manager; a missing entry leaves null
		// and disables all hook calls.
		this.m_oObjectActions = ((Object[]) application
				.GetCachingManager().GetEntry("NewEditObjectActions"));
	}

	/**
	 * Migration status 2 counts as approved, and so does the approval checked on the migration
	 * history page or in the save pop-up.
	 */
	public boolean IsMigrationApproved() {
		if ((2 == this.m_nMigrationStatus)
				|| ((MigrationHistoryPluginModel) this.m_asOwner
						.GetModel("MigrationHistoryPlugin")).IsMigrationCheckboxChecked()) {
			return true;
		}
		return false;
	}

	/**
	 * Names with no matching branch return 1. So does the security page while security is
	 * disabled. A page saved by two models fails (2) when either of them fails.
	 */
	public int SavePage(String _sPageName, XPHashtable _htFormData) {
		int nPageStatus = 1;

		// _sPageName must not be null, because equals is called on it.
		if (_sPageName.equals("LocNames")) {
			nPageStatus = ((LocNamesModel) this.m_asOwner.GetModel("LocNames"))
					.SaveSection(_htFormData);
			nPageStatus = Math.max(nPageStatus, ((ObjPropModel) this.m_asOwner.GetModel("ObjProp"))
					.SaveSection(_htFormData));
		} else if ((!(this.m_bDisableSecurity))
				&& (_sPageName.equals("ObjectSecurity"))) {
			nPageStatus = ((ObjectSecurityModel) this.m_asOwner
					.GetModel("ObjectSecurityObjEditor"))
					.SaveSection(_htFormData);
			nPageStatus = Math.max(nPageStatus, ((PriorityDropDownModel) this.m_asOwner
					.GetModel("ObjectSecurityPriorityDropDown"))
					.SaveSection(_htFormData));
		} else if (_sPageName.equals("MigrationHistoryPlugin")) {
			nPageStatus = ((MigrationHistoryPluginModel) this.m_asOwner
					.GetModel("MigrationHistoryPlugin")).SaveSection(_htFormData);
		}

		return nPageStatus;
	}

	public void SetMemberVariablesFromQS(XPHashtable _htFormData) {
		String[] data = (String[]) _htFormData
				.GetElement("classID");
		if ((null != data) && (0 != data.length)) {
			// Only the first value is parsed; any extra values are ignored.
			this.m_nClassID = XPConvert.ToInteger(data[0]);
			log.Debug("ObjEditorModel::SetMemberVariablesFromQS class ID: "
					+ data[0]);
		} else {
			log.Info("ObjEditorModel::SetMemberVariablesFromQS Class ID was not in Query String.");
		}

		// Only an edit editor needs an object ID; a missing one ends the start with an XPException
		// before any access check is made.
		if (2 == GetEditorType()) {
			data = (String[]) _htFormData.GetElement("objectID");
			if ((null == data) || (0 == data.length) || (data[0] == null)) {
				log.Error("ObjEditorModel::SetMemberVariablesFromQS Object ID was not in Query String.");
				throw new XPException("Unable to start the Editor.");
			}
			this.m_nObjectID = XPConvert.ToInteger(data[0]);
			log.Debug("ObjEditorModel::SetMemberVariablesFromQS Object ID: "
					+ data[0]);
		}

		data = (String[]) _htFormData.GetElement("folderID");
		if ((null != data) && (0 != data.length)) {
			// Folder 1 is kept only for classes 17 and 20. For example, folderID 1 with classID 35
			// leaves m_nFolderID at its default of 2.
			if ((1 == XPConvert.ToInteger(data[0]))
					&& (17 != this.m_nClassID)
					&& (20 != this.m_nClassID)) {
				log.Warn("ObjEditorModel::SetMemberVariablesFromQS Objects can not be created in the root folder, the unclassified folder will be used instead.");
			} else {
				this.m_nFolderID = XPConvert.ToInteger(data[0]);
				log.Debug("ObjEditorModel::SetMemberVariablesFromQS Folder ID: "
						+ data[0]);
			}
		} else {
			log.Info("ObjEditorModel::SetMemberVariablesFromQS Folder ID was not in Query String.");
		}

		data = (String[]) _htFormData
				.GetElement("bForceSaveInFolder");
		// Without this key the flag keeps its earlier value.
		if ((null == data) || (0 == data.length))
			return;
		this.m_bForceSavedInSuppliedFolder = XPConvert
				.ToBoolean(data[0]);
	}

	public void SetMigrationStatus(int _nMigrationStatus) {
		this.m_nMigrationStatus = _nMigrationStatus;
	}

	public void StartLocNamesList() {
		((LocNamesModel) this.m_asOwner.GetModel("LocNames"))
				.InitializeNameDescEditor(this.m_ptObject, 12);
	}

	public void StartMigrationHistory() {
		((MigrationHistoryPluginModel) this.m_asOwner
				.GetModel("MigrationHistoryPlugin")).InitializeHistory(
				this.m_nClassID, this.m_nObjectID);
		// Copies the plugin's current status so that GetMigrationStatus and IsMigrationApproved
		// can read it.
		SetMigrationStatus(((MigrationHistoryPluginModel) this.m_asOwner
				.GetModel("MigrationHistoryPlugin")).GetCurrentMigrationStatus());
	}

	public void StartObjectProp() {
		((ObjPropModel) this.m_asOwner.GetModel("ObjProp"))
				.InitializeObjectProperties(this.m_Session, this.m_ptObject,
						this.m_asOwner.GetString(156,
								"ptmsgs_portalinfrastructure"), 13);
	}

	public void StartKeywords() {
		((KeywordsModel) this.m_asOwner.GetModel("ObjectKeywordsObjEditor"))
				.InitializeKeywords(this.m_ptObject, 71);
	}

	/**
	 * Reads m_nFolderType and m_nFolderID as set by CheckFolderType, so it must run after that
	 * method.
	 */
	public void StartSecurityList() {
		((ObjectSecurityModel) this.m_asOwner
				.GetModel("ObjectSecurityObjEditor")).InitializeSecurityPage(
				this.m_ptObject, this.m_Session);
		((PriorityDropDownModel) this.m_asOwner
				.GetModel("ObjectSecurityPriorityDropDown"))
				.InitializePriorityDropDown(this.m_ptObject);

		// This runs only for a folder of type 1. The security model gets the topmost folder of
		// type 1 above it (the community folder), walking up while the folders are of type 1.
		if (1 == this.m_nFolderType) {
			int nFolderID = this.m_nFolderID;
			int nLastCommunityFolderID = this.m_nFolderID;
			IPTAdminFolder ptFolder = null;
			int nFolderType = this.m_nFolderType;
			// Example: folder 40 of type 1 whose parent 30 is of type 1 and whose grandparent 10
			// is of type 0 gives the community folder ID 30.
			while (1 == nFolderType) {
				nLastCommunityFolderID = nFolderID;

				ptFolder = this.m_Session.GetAdminCatalog()
						.OpenAdminFolder(nFolderID, false);
				nFolderID = ptFolder.GetParentFolderID();
				// A parent ID of 0 or less ends the walk by counting as type 0.
				nFolderType = (0 < nFolderID) ? this.m_Session.GetAdminCatalog()
						.OpenAdminFolder(nFolderID, false).GetFolderType() : 0;
			}

			((ObjectSecurityModel) this.m_asOwner
					.GetModel("ObjectSecurityObjEditor"))
					.SetCommunityFolderID(nLastCommunityFolderID);
		}
	}

	protected boolean CheckEditorAccess(XPHashtable _htFormData) {
		if (1 == this.m_nEditorType) {
			// Class 514 with a negative folder ID is let in with no folder check and no rights
			// check.
			if ((514 == this.m_nClassID)
					&& (0 > this.m_nFolderID)) {
				return true;
			}
			// For classes other than 18 and 17, a target folder of type 1 grants access without an
			// activity right.
			if ((18 != this.m_nClassID)
					&& (17 != this.m_nClassID)) {
				try {
					IPTAdminFolder ptParentFolder = this.m_Session
							.GetAdminCatalog().OpenAdminFolder(
									this.m_nFolderID, false);
					int nParentFolderType = ptParentFolder.GetFolderType();
					if (1 == nParentFolderType) {
						return true;
					}
				} catch (Exception e) {
					// Only the two listed server error codes raise UI message 444; every
					// exception, whether listed or not, is rethrown wrapped.
					if (e instanceof PTException) {
						PTException ptex = (PTException) e;
						int iCode = ptex.GetErrorCode();
						if ((iCode == -2147205086)
								|| (iCode == -2147024891)) {
							UIError myError = new UIError(
									UIErrorLevel.SERIOUS,
									UIErrorScope.CURRENT_USER,
									null,
									this.m_asOwner
											.GetString(
													444,
													"ptmsgs_portalinfrastructure"),
									null);
							UIErrorHandler.RaiseError(myError,
									this.m_asOwner.GetSubSession(),
									this.m_asOwner.GetApplication());
						}
					}
					throw XPException.GetInstance(e);
				}
			}
			int nActivityID;
			// Maps the class ID to the activity right needed to create it; classes 515 and 8 share
			// right 21. An unlisted class returns false with no UI error.
			switch (this.m_nClassID) {
			case 1:
				nActivityID = 23;
				break;
			case 2:
				nActivityID = 12;
				break;
			case 60:
				nActivityID = 31;
				break;
			case 54:
			case 56:
				nActivityID = 5;
				break;
			case 256:
				nActivityID = 14;
				break;
			case 38:
				nActivityID = 6;
				break;
			case 35:
				nActivityID = 7;
				break;
			case 7:
				nActivityID = 18;
				break;
			case 36:
				nActivityID = 19;
				break;
			case 37:
				nActivityID = 8;
				break;
			case 33:
				nActivityID = 20;
				break;
			case 515:
				nActivityID = 21;
				break;
			case 42:
				nActivityID = 22;
				break;
			case 3:
				nActivityID = 3;
				break;
			case 17:
				nActivityID = 11;
				break;
			case 32:
				nActivityID = 10;
				break;
			case 519:
				nActivityID = 43;
				break;
			case 512:
				nActivityID = 4;
				break;
			case 58:
				nActivityID = 9;
				break;
			case 20:
				nActivityID = 2;
				break;
			case 18:
				nActivityID = 37;
				break;
			case 46:
				nActivityID = 15;
				break;
			case 8:
				nActivityID = 21;
				break;
			case 43:
				nActivityID = 16;
				break;
			case 55:
			case 47:
			case 48:
			case 61:
				nActivityID = 17;
				break;
			case 44:
				nActivityID = 13;
				break;
			default:
				return false;
			}

			// A missing right raises message 438 and falls through to return false.
			if (this.m_Session.GetSessionInfo().CheckForActivityRight(
					nActivityID)) {
				return true;
			}
			UIError myError = new UIError(UIErrorLevel.SERIOUS,
					UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(
							438, "ptmsgs_portalinfrastructure"), null);
			UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(),
					this.m_asOwner.GetApplication());
		} else {
			if (2 == this.m_nEditorType) {
				boolean bObjectIsAccessible = false;
				// Edit access is checked at level 7 for every class: classes 18 and 17 ask the
				// catalog, class 20 asks the admin catalog, and the others ask their object
				// manager with the current user ID.
				switch (this.m_nClassID) {
				case 18:
					bObjectIsAccessible = this.m_Session.GetCatalog()
							.IsCatalogObjectAccessible(this.m_nClassID,
									this.m_nObjectID, 7);
					break;
				case 17:
					bObjectIsAccessible = this.m_Session.GetCatalog()
							.IsCatalogObjectAccessible(this.m_nClassID,
									this.m_nObjectID, 7);
					break;
				case 20:
					bObjectIsAccessible = this.m_Session.GetAdminCatalog()
							.IsAdminFolderAccessible(this.m_nObjectID, 7);
					break;
				case 514:
					// With a folder ID of 0 or more, class 514 falls through to the default check,
					// since the break is inside the if.
					if (0 > this.m_nFolderID) {
						bObjectIsAccessible = true;
						break;
					}
				default:
					bObjectIsAccessible = this.m_Session
							.GetObjectManagers(this.m_nClassID)
							.IsObjectAccessible(
									this.m_nObjectID,
									this.m_Session.GetSessionInfo()
											.GetCurrentUserID(), 7);
				}

				if (bObjectIsAccessible) {
					return true;
				}
				UIError myError = new UIError(UIErrorLevel.SERIOUS,
						UIErrorScope.CURRENT_USER, null, this.m_asOwner
								.GetString(439, "ptmsgs_portalinfrastructure"),
						null);
				UIErrorHandler.RaiseError(myError,
						this.m_asOwner.GetSubSession(),
						this.m_asOwner.GetApplication());
			}
		}
		// Reached after an error has been raised, or when the editor type is neither 1 nor 2.
		return false;
	}

	protected void CheckFolderType() {
		// Classes 18 and 17 keep folder type 0, no folder name and the force flag from the form
		// data.
		if ((18 == this.m_nClassID)
				|| (17 == this.m_nClassID)) {
			return;
		}
		if (2 == this.m_nEditorType) {
			// In edit mode the folder comes from the opened object, except for class 20, which
			// keeps the folder ID from the form data.
			if (20 != this.m_nClassID)
				this.m_nFolderID = this.m_ptObject.GetAdminFolderID();

		}

		if ((514 == this.m_nClassID)
				&& (0 > this.m_nFolderID)) {
			this.m_bForceSavedInSuppliedFolder = true;
		} else {
			IPTAdminFolder ptFolder = this.m_Session.GetAdminCatalog()
					.OpenAdminFolder(this.m_nFolderID, false);

			this.m_nFolderType = ptFolder.GetFolderType();

			this.m_sFolderName = ptFolder.GetLocalizedName();
		}

		// A folder of type 1 always forces saving there; StartSecurityList also walks up from such
		// a folder.
		if (1 == this.m_nFolderType) {
			this.m_bForceSavedInSuppliedFolder = true;
		}

		// A sub-editor takes over its parent's forced folder ID and name, unless either editor is
		// of type 10 or this one already forces its folder.
		if ((10 != this.m_nEditorType)
				&& (!(this.m_bForceSavedInSuppliedFolder))
				&& (this.m_asOwner.IsSubSpace())) {
			try {
				EditorAS asParentEditor = (EditorAS) this.m_asOwner
						.GetParentSpace();

				EditorModel asParentModel = (EditorModel) asParentEditor
						.GetModel(asParentEditor.m_strModelName);

				if ((10 != asParentModel.GetEditorType())
						&& (((ObjEditorModel) asParentModel)
								.ForceSaveInFolder())) {
					this.m_bForceSavedInSuppliedFolder = true;
					this.m_nFolderID = ((ObjEditorModel) asParentModel)
							.GetFolderID();
					this.m_sFolderName = ((ObjEditorModel) asParentModel)
							.GetFolderName();
				}
			} catch (Exception e) {
				// Any failure here, such as a parent model that is not an ObjEditorModel, is
				// logged, and this editor keeps its own folder.
				log.Error(
						e,
						"ObjEditorModel::CheckFolderType Unable to retrieve the parent Activity Space and parent Model.");
			}
		}
	}

	protected void InitIsSysAdminFlag() {
		this.m_bIsSysAdmin = LansadexHelpers
				.CheckCurrentUserIsAdmin(this.m_Session);
	}

	protected void InitPTObject(XPHashtable _htFormData) {
		// A new object is made only when no object ID was given and the editor creates. Classes
		// 18, 17 and 20 each have their own factory call; other classes go through their object
		// manager with the folder ID.
		if ((-1 == this.m_nObjectID) && (1 == GetEditorType()))
			try {
				switch (this.m_nClassID) {
				case 18:
					this.m_ptObject = this.m_Session
							.GetCatalog().CreateCard();
					break;
				case 17:
					this.m_ptObject = this.m_Session
							.GetCatalog().CreateFolder(this.m_nFolderID);
					break;
				case 20:
					this.m_ptObject = this.m_Session
							.GetAdminCatalog().CreateAdminFolder(
									this.m_nFolderID, 0);
					break;
				default:
					this.m_ptObject = ((IPTObject) this.m_Session
							.GetObjectManagers(this.m_nClassID).Create(
									this.m_nFolderID));
				}

				// The new object gets a default name before any page model is started with it.
				this.m_ptObject.SetName(LansadexHelpers.GetNewObjectName(
						this.m_nClassID, this.m_asOwner));
			} catch (Exception e) {
				log.Error(e,
						"ObjEditorModel::InitPTObject Unable to create new Object with classID "
								+ this.m_nClassID + ", in folderID: "
								+ this.m_nFolderID + ".");
				String sMessage = this.m_asOwner.GetString(153,
						"ptmsgs_portalinfrastructure");
				String sExceptionMessage = "The Portal was unable to create the Object.";
				// Message 153 is used unless the code is one of the two known ones. A UI error is
				// raised only for a PTException, and an XPException is thrown in every case.
				if (e instanceof PTException) {
					PTException ptex = (PTException) e;
					int iCode = ptex.GetErrorCode();
					if (iCode == -2147205086) {
						sMessage = this.m_asOwner.GetString(438,
								"ptmsgs_portalinfrastructure");
						sExceptionMessage = "The current user does not have sufficient rights to create this object.";
					} else if (iCode == -2147024891) {
						sMessage = this.m_asOwner.GetString(447,
								"ptmsgs_portalinfrastructure");
						sMessage = sMessage
								+ " "
								+ this.m_asOwner.GetString(448,
										"ptmsgs_portalinfrastructure");

						sMessage = sMessage
								+ " "
								+ this.m_asOwner.GetString(449,
										"ptmsgs_portalinfrastructure");
						sExceptionMessage = "The current user does not have sufficient rights to create this object in this folder.";
					}

					UIError myError = new UIError(UIErrorLevel.SERIOUS,
							UIErrorScope.CURRENT_USER, null, sMessage, null);
					UIErrorHandler.RaiseError(myError,
							this.m_asOwner.GetSubSession(),
							this.m_asOwner.GetApplication());
				}

				throw new XPException(sExceptionMessage, e);
			}
		else if (2 == GetEditorType())
			try {
				switch (this.m_nClassID) {
				case 18:
					this.m_ptObject = this.m_Session
							.GetCatalog().OpenCard(this.m_nObjectID, false);
					break;
				case 17:
					this.m_ptObject = this.m_Session
							.GetCatalog().OpenFolder(this.m_nObjectID, false);
					break;
				case 20:
					this.m_ptObject = this.m_Session
							.GetAdminCatalog().OpenAdminFolder(
									this.m_nObjectID, false);
					break;
				default:
					this.m_ptObject = ((IPTObject) this.m_Session
							.GetObjectManagers(this.m_nClassID).Open(
									this.m_nObjectID, false));
				}

				IPTServerContext ptSC = (IPTServerContext) this.m_ptObject
						.GetInterfaces("IPTServerContext");
				// A lock state of 1 opens the object anyway but makes the editor read-only, with a
				// warning tied to this activity space.
				if (1 == ptSC.GetLockState()) {
					UIError myError = new UIError(UIErrorLevel.WARNING,
							UIErrorScope.CURRENT_USER, null, this.m_asOwner
									.GetString(440,
											"ptmsgs_portalinfrastructure"), "");
					myError.SetActivitySpace(this.m_asOwner.GetName());
					UIErrorHandler.RaiseError(myError,
							this.m_asOwner.GetSubSession(),
							this.m_asOwner.GetApplication());
					this.m_bIsEditorReadOnly = true;
				}
			} catch (Exception e) {
				log.Error(e,
						"ObjEditorModel::InitPTObject Unable to edit the Object with ID "
								+ this.m_nObjectID + ".");
				String sMessage = this.m_asOwner.GetString(154,
						"ptmsgs_portalinfrastructure");
				// Both known codes give message 439; a UI error is raised only for a PTException,
				// and the wrapped exception is thrown in every case.
				if (e instanceof PTException) {
					PTException ptex = (PTException) e;
					int iCode = ptex.GetErrorCode();
					if ((iCode == -2147205086)
							|| (iCode == -2147024891)) {
						sMessage = this.m_asOwner.GetString(439,
								"ptmsgs_portalinfrastructure");
					}

					UIError myError = new UIError(UIErrorLevel.SERIOUS,
							UIErrorScope.CURRENT_USER, null, sMessage, null);
					UIErrorHandler.RaiseError(myError,
							this.m_asOwner.GetSubSession(),
							this.m_asOwner.GetApplication());
				}
				throw new XPException("The current user does not have sufficient rights to edit this Object.", e);
			}
	}

	/**
	 * Uses m_nObjectID, so it must run after StoreObject has set the ID of a new object.
	 */
	protected void SaveMigrationStatus() {
		((IMigrationHistoryModel) this.m_asOwner
				.GetModel("MigrationHistoryPlugin")).StoreMigrationStatus(
				this.m_nClassID, this.m_nObjectID);
	}

	protected void StoreObject() {
		// Before-store hooks run in array order, before the object is locked or stored.
		if (this.m_oObjectActions != null) {
			for (int x = 0; x < this.m_oObjectActions.length; ++x) {
				Object oObjectAction = this.m_oObjectActions[x];
				log.Debug("StoreObject() - About to call OnBeforeStoreObject on an: "
						+ oObjectAction);
				if (oObjectAction != null) {
					INewEditObjectActions iAction = (INewEditObjectActions) oObjectAction;
					IPTObject returnPTObject = iAction.OnBeforeStoreObject(
							this.m_asOwner, this.m_Session, this.m_ptObject);
					// A non-null return replaces the object, and later hooks and the store use the
					// replacement.
					if (returnPTObject != null)
						this.m_ptObject = returnPTObject;
				}
			}
		}
		// Fetched outside the try, so a failure here skips both the error mapping and the unlock.
		IPTServerContext ptSC = (IPTServerContext) this.m_ptObject
				.GetInterfaces("IPTServerContext");
		try {
			// Only an object that already had an ID is locked; a new object is stored without a
			// lock.
			if (-1 != this.m_nObjectID) {
				ptSC.LockObject();
			}
			ptSC.Store();
			// A new object gets its server ID here.
			this.m_nObjectID = ptSC.GetObjectID();
			// After-store hooks run inside the try, so a hook that throws is reported and rethrown
			// as a store failure.
			if (this.m_oObjectActions != null) {
				for (int x = 0; x < this.m_oObjectActions.length; ++x) {
					Object oObjectAction = this.m_oObjectActions[x];
					log.Debug("StoreObject() - About to call OnAfterStoreObject on an: "
							+ oObjectAction);
					if (oObjectAction != null) {
						INewEditObjectActions iAction = (INewEditObjectActions) oObjectAction;
						iAction.OnAfterStoreObject(this.m_asOwner,
								this.m_Session, this.m_ptObject);
					}
				}
			}
		} catch (Exception e) {
			log.Error(e,
					"ObjEditorModel::StoreObject Unable to store the Object.");
			String sMessage = this.m_asOwner.GetString(158,
					"ptmsgs_portalinfrastructure");
			String sExceptionMessage = "The Portal was unable to store the Object.";
			// Each known code picks its own localized message; other PTException codes keep
			// message 158. A UI error is raised only for a PTException, and an XPException is
			// thrown in every case.
			if (e instanceof PTException) {
				PTException ptex = (PTException) e;
				int iCode = ptex.GetErrorCode();
				if ((iCode == -2147205086)
						|| (iCode == -2147024891)
						|| (iCode == -2147205118)) {
					sMessage = this.m_asOwner.GetString(441,
							"ptmsgs_portalinfrastructure");
					sExceptionMessage = "The current user does not have sufficient rights to store this Object";
				} else if (iCode == -2147205113) {
					sMessage = this.m_asOwner.GetString(442,
							"ptmsgs_portalinfrastructure");

					sExceptionMessage = "This Object is already locked. It cannot be stored.";
				} else if (iCode == -2147205112) {
					sMessage = this.m_asOwner.GetString(443,
							"ptmsgs_portalinfrastructure");

					sExceptionMessage = "Unable to lock this Object. It cannot be stored.";
				} else if (iCode == -2147205083) {
					sMessage = this.m_asOwner.GetString(539,
							"ptmsgs_portalinfrastructure");

					sExceptionMessage = "Unable to store this group because it creates a circular group dependency.";
				} else if (iCode == -2147199477) {
					sMessage = this.m_asOwner.GetString(540,
							"ptmsgs_portalinfrastructure");

					sExceptionMessage = "Unable to store this group because the dynamic membership rules use an invalid operator.";
				} else if (iCode == -2147199476) {
					sMessage = this.m_asOwner.GetString(541,
							"ptmsgs_portalinfrastructure");

					sExceptionMessage = "Unable to store this group because the dynamic membership rules use an invalid property type.";
				} else if (iCode == -2147199465) {
					sMessage = this.m_asOwner.GetString(543,
							"ptmsgs_portalinfrastructure");

					sExceptionMessage = "Unable to store this group because an invalid comparison value has been used for one or more dynamic membership rules.";
				}

				UIError myError = new UIError(UIErrorLevel.SERIOUS,
						UIErrorScope.CURRENT_USER, null, sMessage, null);
				UIErrorHandler.RaiseError(myError,
						this.m_asOwner.GetSubSession(),
						this.m_asOwner.GetApplication());
			}
			throw new XPException(sExceptionMessage, e);
		} finally {
			// Called whenever the try is entered, including when LockObject was skipped for a new
			// object or the store failed.
			ptSC.UnlockObject();
		}
	}

	/**
	 * Raises warning 157 for this activity space and marks the editor read-only, as InitPTObject
	 * does for a locked object.
	 */
	public void SetEditorToReadOnly() {
		UIError myError = new UIError(UIErrorLevel.WARNING,
				UIErrorScope.CURRENT_USER, null, this.m_asOwner.GetString(157,
						"ptmsgs_portalinfrastructure"), "");
		myError.SetActivitySpace(this.m_asOwner.GetName());
		UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(),
				this.m_asOwner.GetApplication());
		this.m_bIsEditorReadOnly = true;
	}

	/**
	 * Passes the return from a sub-editor on to the properties page model.
	 */
	public void DoTaskOnComeBackFromSubEditor() {
		((ObjPropModel) this.m_asOwner.GetModel("ObjProp"))
				.DoTaskOnComeBackFromSubEditor();
		// The save pop-up, once closed, no longer shows the security page in its frame.
		((ObjectSecurityModel) this.m_asOwner.GetModel("ObjectSecurityObjEditor"))
				.SetShowHeaderAndLeftNav(true);
	}
}
