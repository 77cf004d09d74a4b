/*
 * Backs the save-object pop-up of an object editor. InitializeSaveObjectPopUp copies the object,
 * session and starting admin folder from the parent editor model. SavePage then applies each
 * posted frame by page name: name and description, tab, security, folder tree or recent folders.
 * The chosen folder is kept in m_nFolderID and written to the object either at once, when the tree
 * selection changes, or later in Finish. A cookie of dash-separated folder IDs is read into a
 * recent-folders list at initialization and rewritten by AddAdminFolderIDToCookie. Init must run
 * first, then InitializeSaveObjectPopUp, before any save.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.XPCookie;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.migrationhistory.IMigrationHistoryModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityModel;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.PriorityDropDownModel;
import com.lansadex.portaluiinfrastructure.tree.TreeAS;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.form.IRepostModel;
import com.lansadex.uiinfrastructure.tree.ATreeModel;
import com.lansadex.uiinfrastructure.tree.ITreeModelRO;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;

public class SaveObjectModel implements IRepostModel, ISaveObjectModelRO
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.editor.saveobject.SaveObjectModel");
	public static final String STR_MVC_CLASS_NAME = "SaveObjectPopUp";
	public static final String RECENT_FOLDERS_COOKIE_NAME = "ptrecentfolders";
	public static final String SAVEOBJECT_FOLDERTREE_SUBSPACEKEY = "SaveObjectPopUpFolderTree";
	public static final int SAVEOBJECT_TAB_FOLDERTREE = 0;
	public static final int SAVEOBJECT_TAB_SECURITY = 1;
	private static final int OBJECT_NAME_MAX_LENGTH = 252;
	protected SaveObjectAS m_asOwner;
	protected String m_sFolderName;
	protected boolean m_bDisableDescription;
	protected int m_nCurrentTab;
	private IPTObject m_ptObject;
	private IPTSession m_ptSession;
	/**
	 * Target admin folder: it starts as the parent editor's folder and is replaced by a tree or
	 * recent-folder choice unless the folder is forced.
	 */
	private int m_nFolderID;
	/**
	 * Rows of {Integer folder ID, localized folder name}, at most four, in cookie order.
	 * InitializeSaveObjectPopUp sets it to an empty array, so the scans over it can run even when
	 * no cookie was read.
	 */
	private Object[][] m_arrRecentlyUsedFolders;
	private boolean m_bForceSaveInFolder = false;
	private boolean m_bHideSecurityTab = false;
	/**
	 * The repost flags are set through the setters below and cleared at the start of every
	 * SavePage call.
	 */
	private boolean m_bRepostBodyFromBottomFrame = false;
	private boolean m_bRepostBodyFromTopFrame = false;
	private boolean m_bRepostTreeAndSave = false;
	private boolean m_bRepostTreeRecentFoldersFrame = false;

	/**
	 * Writes the recent-folders cookie with the current folder first, followed by earlier IDs,
	 * capped at four entries. Example: folder 15 with recent IDs 8, 9, 3, 6 yields "15-8-9-3-",
	 * because nMax drops to 3 once 15 is added. Folder 2 is never added itself, but the remaining
	 * IDs are still written into an existing cookie.
	 */
	public void AddAdminFolderIDToCookie(IXPRequest _xpRequest, IWebData _webdata) {
		boolean bFoundCookie = false;

		if (null == _xpRequest) {
			return;
		}

		// A folder already in the list leaves the cookie as it is.
		if (IsAdminFolderInRecentFolders(m_nFolderID))
		{
			return;
		}
		String sCookieValue = "";
		int nMax = 4;
		if (2 != m_nFolderID) {
			sCookieValue = XPConvert.ToString(m_nFolderID) + "-";
			nMax--;
		}
		// Null IDs are skipped. The trailing dash on each entry is what InitRecentlyUsedFolders
		// uses to split the IDs.
		for (int k = 0; (k < nMax) && (k < m_arrRecentlyUsedFolders.length); k++) {
			if (null != m_arrRecentlyUsedFolders[k][0]) {
				sCookieValue = sCookieValue + m_arrRecentlyUsedFolders[k][0] + "-";
			}
		}

		XPCookie[] arrCookies = _xpRequest.GetCookies();
		if (null != arrCookies) {
			for (int i = 0; i < arrCookies.length; i++) {
				XPCookie myCookie = arrCookies[i];
				// Only the first cookie with this name is updated, and it is sent back with a
				// fresh expiry and path.
				if ("ptrecentfolders".equals(myCookie.GetName())) {
					myCookie.SetValue(sCookieValue);
					myCookie.SetExpireTime(7776000);
					myCookie.SetPath("");
					bFoundCookie = true;
					_webdata.AddCookie(myCookie);
					break;
				}
			}
		}
		// With no existing cookie, a new one holds only the current folder; folder 2 produces no
		// cookie at all.
		if ((!(bFoundCookie)) && (2 != m_nFolderID)) {
			XPCookie myCookie = new XPCookie("ptrecentfolders", "" + m_nFolderID + "-");
			myCookie.SetExpireTime(7776000);
			myCookie.SetPath("");
			_webdata.AddCookie(myCookie);
		}
	}

	public void CleanupTempData() {
	}

	public void CleanupAllData() {
	}

	public Object Create() {
		return new SaveObjectModel();
	}

	/**
	 * SaveAdminFolderID never writes the folder for class 512, so this is where such objects get
	 * it; class 515 gets the same assignment here.
	 */
	public void Finish() {
		if (512 == m_ptObject.GetClassID()) {
			m_ptObject.SetAdminFolderID(m_nFolderID);
		}
		if (515 == m_ptObject.GetClassID()) {
			m_ptObject.SetAdminFolderID(m_nFolderID);
		}
	}

	public boolean IsCurrentObjectCommunity() {
		if (512 == m_ptObject.GetClassID()) {
			return true;
		}
		return false;
	}

	public boolean ForceSaveInFolder()
	{
		return m_bForceSaveInFolder;
	}

	public int GetAdminFolderID()
	{
		return m_nFolderID;
	}

	public int GetCurrentTab()
	{
		return m_nCurrentTab;
	}

	public String GetFolderName()
	{
		return m_sFolderName;
	}

	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	public String GetObjectDescription() {
		return m_ptObject.GetDescription();
	}

	public String GetObjectName() {
		return m_ptObject.GetName();
	}

	public Object[][] GetRecentlyUsedFolders()
	{
		return m_arrRecentlyUsedFolders;
	}

	public Redirect GetRedirectAfterFinish()
	{
		return null;
	}

	public boolean GetRepostBodyFromBottomFrame()
	{
		return m_bRepostBodyFromBottomFrame;
	}

	public boolean GetRepostBodyFromTopFrame()
	{
		return m_bRepostBodyFromTopFrame;
	}

	public boolean GetRepostTreeAndSave()
	{
		return m_bRepostTreeAndSave;
	}

	public boolean GetRepostTreeRecentFoldersFrame()
	{
		return m_bRepostTreeRecentFoldersFrame;
	}

	public String GetTitle()
	{
		return m_asOwner.GetString(138, "ptmsgs_portalinfrastructure");
	}

	public boolean HideSecurityTab() {
		return m_bHideSecurityTab;
	}

	public boolean IsDescriptionDisabled()
	{
		return m_bDisableDescription;
	}

	/**
	 * Must run before any method that reaches the owner, the parent editor or the sub-spaces. The
	 * cast throws if the parent is not a SaveObjectAS.
	 */
	public void Init(AActivitySpace parent)
	{
		m_asOwner = ((SaveObjectAS)parent);
	}

	/**
	 * Fills m_arrRecentlyUsedFolders with rows of {folder ID, localized name} from the first
	 * recent-folders cookie. A folder is kept only if it is accessible at level 7 and opens.
	 * Unreadable and repeated IDs, folder 2 and -1 are skipped.
	 */
	public void InitRecentlyUsedFolders(IXPRequest _xpRequest) {
		if (null == _xpRequest) {
			return;
		}

		XPCookie[] arrCookies = _xpRequest.GetCookies();
		if (null != arrCookies) {
			for (int i = 0; i < arrCookies.length; i++) {
				XPCookie myCookie = arrCookies[i];
				if ("ptrecentfolders".equals(myCookie.GetName())) {
					String sFolderIDs = myCookie.GetValue();
					int nFolderID = -1;
					int k = -1;
					// Row 0 holds Integer IDs and row 1 the opened folders. Four columns match the
					// k < 3 loop bound, so at most four folders are kept.
					Object[][] arrFolders = new Object[2][4];
					IPTAdminFolder myFolder = null;
					// Stops when no dash remains, so text after the last dash is ignored. Example:
					// "15-8-15-2-9-" keeps 15, 8 and 9 (if accessible), since the second 15 is a
					// repeat and 2 is excluded.
					while ((-1 != sFolderIDs.indexOf("-")) && (k < 3)) {
						try {
							nFolderID = XPConvert.ToInteger(sFolderIDs.substring(0, sFolderIDs.indexOf("-")));
							boolean bIsRepeated = false;
							// Compares only against folders already kept, so an ID whose folder
							// failed to open is tried again if it reappears.
							for (int l = 0; l <= k; l++) {
								if (nFolderID == XPConvert.ToInteger(arrFolders[0][l])) {
									bIsRepeated = true;
								}
							}
							if ((!bIsRepeated) && (2 != nFolderID) && (-1 != nFolderID))
							{
								try {
									// A folder not accessible at level 7 leaves myFolder null and
									// is dropped without logging.
									boolean bHasEditAccess = m_ptSession.GetAdminCatalog().IsAdminFolderAccessible(nFolderID, 7);

									if (bHasEditAccess == true)
										myFolder = m_ptSession.GetAdminCatalog().OpenAdminFolder(nFolderID, false);
								}
								catch (Exception e) {
									log.Error("InitRecentlyUsedFolders Unable to open admin foler with ID: " + nFolderID + ". The exception was: " + e);
								}
								if (null != myFolder) {
									k++;
									arrFolders[0][k] = new Integer(nFolderID);
									arrFolders[1][k] = myFolder;
								}
								// Reset so that a folder opened for an earlier ID cannot be
								// recorded under this one.
								myFolder = null;
							}
						} catch (Exception e) {
							log.Error("InitRecentlyUsedFolders Unable to parse the array of recently used folders." + "The exception was: " + e);
						}

						// Advances past the dash even after an exception, so one bad entry does
						// not stop the loop.
						sFolderIDs = sFolderIDs.substring(sFolderIDs.indexOf("-") + 1);
						nFolderID = -1;
					}
					// When nothing was kept, m_arrRecentlyUsedFolders keeps its previous value,
					// which is empty after InitializeSaveObjectPopUp.
					if (k != -1) {
						m_arrRecentlyUsedFolders = new Object[k + 1][2];
						for (int l = 0; l < k + 1; l++) {
							try {
								myFolder = (IPTAdminFolder)arrFolders[1][l];
								m_arrRecentlyUsedFolders[l][0] = arrFolders[0][l];
								m_arrRecentlyUsedFolders[l][1] = myFolder.GetLocalizedName();
							} catch (Exception e) {
								log.Error("InitRecentlyUsedFolders Unable to open admin foler with ID: " + nFolderID + ". The exception was: " + e);
							}
						}
					}
					// Only the first matching cookie is read.
					return;
				}
			}
		}
		return;
	}

	public void InitializeSaveObjectPopUp(IXPRequest _xpRequest)
	{
		// m_ptSession must be set before InitRecentlyUsedFolders, which opens folders through it.
		EditorAS parentSpace = (EditorAS)m_asOwner.GetParentSpace();
		ObjEditorModel parentModel = (ObjEditorModel)parentSpace.GetModel(parentSpace.m_strModelName);
		m_ptObject = parentModel.GetObject();
		m_ptSession = parentModel.GetPTSession();
		m_nFolderID = parentModel.GetFolderID();
		m_bDisableDescription = parentModel.IsDescriptionDisabled();
		// Reset so the recent-folder scans never see null, including when the folder is forced and
		// no cookie is read.
		m_arrRecentlyUsedFolders = new Object[0][0];
		if (parentModel.ForceSaveInFolder()) {
			m_sFolderName = parentModel.GetFolderName();

			m_bForceSaveInFolder = true;
		} else {
			InitRecentlyUsedFolders(_xpRequest);
		}
		if (null == m_ptObject) {
			throw new XPException("SaveObjectModel::InitializeSaveObjectPopUp The IPTObject from the parent Activity Space is null");
		}

		m_nCurrentTab = 0;
		// Class ID 1 hides the security tab, and SavePage then ignores posts from the top frame
		// and the security page.
		if (1 == m_ptObject.GetClassID())
			m_bHideSecurityTab = true;
	}

	/**
	 * Linear scan over the stored IDs; rows with a null ID are skipped.
	 */
	public boolean IsAdminFolderInRecentFolders(int _nFolderID)
	{
		boolean bIsAdminFolderInRecentFolders = false;
		for (int i = 0; i < m_arrRecentlyUsedFolders.length; i++) {
			if ((null != m_arrRecentlyUsedFolders[i][0]) && (_nFolderID == XPConvert.ToInteger(m_arrRecentlyUsedFolders[i][0]))) {
				bIsAdminFolderInRecentFolders = true;
				break;
			}
		}
		return bIsAdminFolderInRecentFolders;
	}

	public boolean IsMigrationApproved()
	{
		// Asks the parent editor model on each call rather than caching, so the result follows
		// changes made there.
		EditorAS myParentAS = (EditorAS)m_asOwner.GetParentSpace();
		ObjEditorModel myObjEditorModel = (ObjEditorModel)myParentAS.GetModel(myParentAS.m_strModelName);

		return myObjEditorModel.IsMigrationApproved();
	}

	public boolean IsSysAdmin()
	{
		EditorAS myParentAS = (EditorAS)m_asOwner.GetParentSpace();
		boolean bIsSysAdmin = ((ObjEditorModel)myParentAS.GetModel(myParentAS.m_strModelName)).GetIsSysAdmin();
		return bIsSysAdmin;
	}

	/**
	 * Dispatches one posted page by its name and always returns 1. An unrecognized name changes
	 * nothing beyond clearing the repost flags.
	 */
	public int SavePage(String _sPageName, XPHashtable _htFormData)
	{
		// The repost flags describe only the current post, so they start cleared.
		this.m_bRepostBodyFromTopFrame = false;
		this.m_bRepostBodyFromBottomFrame = false;
		this.m_bRepostTreeAndSave = false;
		this.m_bRepostTreeRecentFoldersFrame = false;
		if (null == this.m_ptObject) {
			throw new XPException("SaveObjectModel::SavePage The save object pop-up has not been initialized.");
		}

		if (_sPageName.equals("SaveObjectPopUpBottomFrame")) {
			SaveNameDesc(_htFormData);
		} else if ((!(m_bHideSecurityTab)) && (_sPageName.equals("SaveObjectTopFrame"))) {
			SaveTab(_htFormData);
		} else if ((!(m_bHideSecurityTab)) && (_sPageName.equals("ObjectSecurity"))) {
			// The security sections belong to the parent editor space, not to this pop-up, and are
			// saved through its models.
			AActivitySpace mySecurityAS = m_asOwner.GetParentSpace();
			ObjectSecurityModel mySecurityModel = (ObjectSecurityModel)mySecurityAS.GetModel("ObjectSecurityObjEditor");
			mySecurityModel.SaveSection(_htFormData);
			PriorityDropDownModel myPriorityDropDownModel = (PriorityDropDownModel)mySecurityAS.GetModel("ObjectSecurityPriorityDropDown");
			myPriorityDropDownModel.SaveSection(_htFormData);
		} else if (_sPageName.equals("TreeWithSearch")) {
			// The tree model must record the new selection before SaveAdminFolderID reads it.
			AActivitySpace myTreeAS = m_asOwner.GetSubSpace("SaveObjectPopUpFolderTree");
			ATreeModel myTreeModel = (ATreeModel)myTreeAS.GetModel("TreeModel");
			myTreeModel.SavePage(_sPageName, _htFormData);
			 SaveAdminFolderID(_htFormData);
		 } else if ((_sPageName.equals("SaveObjectRecentFolders")) && (!(m_bForceSaveInFolder))) {
			 String[] data = (String[])_htFormData.GetElement("in_ra_Folders");
			 // Only the first posted value is used. An inaccessible ID, or one that throws while
			 // being checked, is logged and the current folder is kept.
			 if ((null != data) && (0 != data.length) && (null != data[0]) && (0 != data[0].length())) {
				 try {
					 int nFolderID = XPConvert.ToInteger(data[0]);
					 if (m_ptSession.GetAdminCatalog().IsAdminFolderAccessible(nFolderID, 7)) {
						 m_nFolderID = nFolderID;
					 } else {
						 log.Error("SaveObjectModel::SaveAdminFolderID The Folder ID posted by the form is not accessible: " + data[0]);
					 }
				 } catch (Exception e) {
					 log.Error("SaveObjectModel::SaveAdminFolderID The Folder ID posted by the form was invalid: " + data[0]);
				 }
			 }
		}

		return 1;
 	}

	public void SetRepostBodyFromBottomFrame(boolean _bRepostBodyFromBottomFrame)
	{
		m_bRepostBodyFromBottomFrame = _bRepostBodyFromBottomFrame;
	}

	public void SetRepostBodyFromTopFrame(boolean _bRepostBodyFromTopFrame)
	{
		m_bRepostBodyFromTopFrame = _bRepostBodyFromTopFrame;
	}

	public void SetRepostTreeAndSave(boolean _bRepostTreeAndSave)
	{
		m_bRepostTreeAndSave = _bRepostTreeAndSave;
	}

	public void SetRepostTreeRecentFoldersFrame(boolean _bRepostTreeRecentFoldersFrame)
	{
		m_bRepostTreeRecentFoldersFrame = _bRepostTreeRecentFoldersFrame;
	}

	/**
	 * Takes the first selected tree node as the new folder. ID 2 is ignored, and an empty
	 * selection leaves the folder unchanged.
	 */
	protected void SaveAdminFolderID(XPHashtable _htFormData)
	{
		if (!(m_bForceSaveInFolder)) {
			TreeAS asTree = (TreeAS)m_asOwner.GetSubSpace("SaveObjectPopUpFolderTree");
			if (null != asTree) {
				ITreeModelRO myTree = (ITreeModelRO)asTree.GetModel("TreeModel");
				XPArrayList mySelected = myTree.GetSelectedItems();
				if (0 != mySelected.GetSize()) {
					int nFolderID = ((TreeLeafNode)mySelected.GetElement(0)).m_nObjectID;
					if (2 != nFolderID) {
						m_nFolderID = nFolderID;
					}
				} else {
					SaveObjectModel.log.Debug("SaveObjectModel::SaveAdminFolderID No folder ID was returned by the Tree.");
				}
			}
			// When the folder changes and the object is not class 512, the security page is
			// rebuilt for the object in its new folder.
			if ((m_nFolderID != m_ptObject.GetAdminFolderID()) && (512 != m_ptObject.GetClassID())) {
				m_ptObject.SetAdminFolderID(m_nFolderID);
				((ObjectSecurityModel)m_asOwner.GetParentSpace().GetModel("ObjectSecurityObjEditor")).InitializeSecurityPage(m_ptObject, m_ptSession);
			}
		}
	}

	protected void SaveNameDesc(XPHashtable _htFormData)
	{
		// The name is saved only when it is non-empty and at most 251 characters; otherwise the
		// old name stays and a message is logged.
		String[] data = (String[])_htFormData.GetElement("in_tx_Name");
		if ((null == data) || (0 == data.length) || (null == data[0]) || (0 == data[0].length())) {
			log.Warn("SaveObjectModel::SaveNameDesc The Object Name has not been posted by the form.");
		} else {if (252 > data[0].length()) {
				try {
					m_ptObject.SetName(data[0]);
				} catch (Exception e) {
					log.Error("SaveObjectModel::SaveNameDesc The Object Name posted by the form was invalid: " + data[0]);
				}
			} else {
				log.Error("SaveObjectModel::SaveNameDesc The Object Name is too long and it will not be saved. The length is: " + data[0].length());
			}
		}

		if (!(IsDescriptionDisabled())) {
			data = (String[])_htFormData.GetElement("in_tx_Description");
			// Unlike the name, an empty description is accepted, so posting an empty field clears
			// the description.
			if ((null == data) || (0 == data.length) || (null == data[0])) {
				log.Warn("SaveObjectModel::SaveNameDesc The Object Description has not been posted by the form.");
			} else	{
				try {
					m_ptObject.SetDescription(data[0]);
				} catch (Exception e) {
					log.Error("SaveObjectModel::SaveNameDesc The Object Description posted by the form was invalid." + data[0]);
				}
			}
		}
		// Only the presence of the checkbox matters, and its absence does not withdraw an earlier
		// approval.
		if (_htFormData.ContainsKey("in_cb_Migration")) {
			EditorAS myParentAS = (EditorAS)m_asOwner.GetParentSpace();
			IMigrationHistoryModel migModPop = (IMigrationHistoryModel)myParentAS.GetModel("MigrationHistoryPlugin");
			migModPop.SetApprovedForMigration(true);
		}
	}

	protected void SaveTab(XPHashtable _htFormData)
	{
		String[] data = (String[])_htFormData.GetElement("in_hi_NewTab");
		if ((null == data) || (0 == data.length) || (null == data[0]) || (0 == data[0].length())) {
			log.Warn("SaveObjectModel::SaveTab The new tab name has not been posted by the form.");
		} else {
			try {
				// A value that throws on conversion is logged and the previous tab is kept. The
				// value is not checked against the two tab constants.
				m_nCurrentTab = XPConvert.ToInteger(data[0]);
			} catch (Exception e) {
				log.Error("SaveObjectModel::SaveTab The new tab ID posted by the form was invalid." + data[0]);
			}
		}
	}
}
