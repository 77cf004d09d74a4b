/*
 * Holds the read-only tag library editor state and drives its list. Once the access checks pass,
 * StartTagLibList sets up two sortable columns and PopulateTagLibList fills them from the
 * TagLibManager singleton, recording each library's display name, version and name in
 * m_strArrLibs. The reload methods use that array to map visible rows back to library names, ask
 * TagLibManager to reload, and then rebuild the rows in the shared "TagLibList" model on the
 * owning activity space. That list model must therefore be registered before any of these methods
 * run.
 */
package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.portaluiinfrastructure.tags.manager.TagLibManager;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.editor.EditorModel;
import com.lansadex.uiinfrastructure.editor.IEditorModelRO;
import com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.MultiColumnListModel;
import com.lansadex.uiinfrastructure.expandablelist.multicolumnlist.sorted.SortedMultiColumnListModel;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class TagLibModel extends EditorModel implements IEditorModelRO {

	/*-----------------------------------------------------------------------------
	*Class Constants
	*-----------------------------------------------------------------------------
	*/
    public static final String STR_MVC_CLASS_NAME = "TagLib";
    
    /**
     * These constants index the first dimension of m_strArrLibs, and the first two also index the
     * two-column data passed to the list.
     */
    public static final int DISPLAY_NAME = 0;
    public static final int VERSION = 1;
    public static final int NAME = 2;
    
	/**
	 * A column-major table laid out as [DISPLAY_NAME, VERSION, NAME][row] and rebuilt by every
	 * PopulateTagLibList call. It keeps the library name, which the list never shows, so that
	 * reloads can find it.
	 */
	String[][] m_strArrLibs = null;
    
	/*-----------------------------------------------------------------------------
	 *Init
	 *-----------------------------------------------------------------------------
	 */
	public void Init(AActivitySpace _asOwner) {
		m_bIsEditorReadOnly = true;
		super.Init(_asOwner);

	}

    /*-----------------------------------------------------------------------------
    *CheckEditorAccessAndStart 
    *-----------------------------------------------------------------------------
    */
    public boolean CheckEditorAccessAndStart(XPHashtable _htFormData) {
    	//check if user has admin rights
        if (!LansadexHelpers.CheckCurrentUserIsAdmin((IPTSession) m_asOwner.GetUserSession())) {
    		return false;
    	}
    	//check the activity right required for this editor
		if (!((IPTSession)m_asOwner.GetUserSession()).GetSessionInfo().CheckForActivityRight(31)) {
			return false;
		}
		
		// This is reached only when both the admin check and activity right 31 pass; otherwise
		// false is returned and the list is never started.
		StartTagLibList();
		return true;

    }
	
	/*-----------------------------------------------------------------------------
	*SavePage
	*-----------------------------------------------------------------------------
	*/
	public int SavePage(String _sPageName, XPHashtable _htFormData){
	
		if(_sPageName.equals("TagLib")){
			((MultiColumnListModel)m_asOwner.GetModel("TagLibList")).SaveSection(_htFormData);
		}
		
		// Returns 1 for any page name; only the "TagLib" page forwards its form data to the list
		// section.
		return(1);						
	}

	/*-----------------------------------------------------------------------------
	*StartTagLibList
	*-----------------------------------------------------------------------------
	*/
	public void StartTagLibList(){

		SortedMultiColumnListModel myMultiColumnListModel = (SortedMultiColumnListModel)m_asOwner.GetModel("TagLibList");

		String strHostName = ConfigHelper.GetConfigVariableAsString("SystemProperties","MachineName","value",m_asOwner.GetApplication());
		String strListTitle = XPResourceManager.FormatMessage(m_asOwner.GetString(779, "ptmsgs_portalcommonmsgs"),strHostName);

		myMultiColumnListModel.InitializeMultiColumnList(strListTitle,new String[]{
			m_asOwner.GetString(776, "ptmsgs_portalcommonmsgs"),
			m_asOwner.GetString(777, "ptmsgs_portalcommonmsgs")
			},new Boolean[]{Boolean.TRUE,Boolean.TRUE}, 0, PTImageType.ICON_HOME, "", 1);
		myMultiColumnListModel.SetIsListReadOnly(true);

		PopulateTagLibList();
	}

	/*-----------------------------------------------------------------------------
	*PopulateTagLibList
	*-----------------------------------------------------------------------------
	*/
	public void PopulateTagLibList(){

		SortedMultiColumnListModel myMultiColumnListModel = (SortedMultiColumnListModel)m_asOwner.GetModel("TagLibList");
		XPArrayList displayNames = new XPArrayList();
		XPArrayList versions = new XPArrayList();
		XPArrayList names = new XPArrayList();
		XPHashtable libraries = TagLibManager.getInstance().GetLibraries();
		IXPEnumerator libraryNames = libraries.GetKeys();
		
		// Each hashtable key maps to an XPArrayList of TagLibraryMetaData, and every entry becomes
		// one row, so a key with several entries yields several rows. Row order follows the key
		// enumeration.
		while (libraryNames.MoveNext()) {
			String strLibName = (String) libraryNames.GetCurrent();
			XPArrayList libMetadataList = (XPArrayList) libraries.GetElement(strLibName);
			for (int i = 0; i < libMetadataList.GetSize(); i++) {
				TagLibraryMetaData tagLibraryMetaData = (TagLibraryMetaData) libMetadataList.GetElement(i);
				displayNames.Add(tagLibraryMetaData.GetDisplayName());
				versions.Add(XPConvert.ToString(tagLibraryMetaData.GetVersion()));
				names.Add(tagLibraryMetaData.GetName());
			}
		}
		// Both arrays are laid out as [column][row]. With no libraries their rows have zero
		// length, so AddRowsToList receives no rows.
		m_strArrLibs = new String[3][displayNames.GetSize()];
		String[][] strData = new String[2][displayNames.GetSize()];
		
		for (int i = 0; i < m_strArrLibs[0].length; i++) {
			m_strArrLibs[DISPLAY_NAME][i] = (String) displayNames.GetElement(i);
			m_strArrLibs[VERSION][i] = (String) versions.GetElement(i);
			m_strArrLibs[NAME][i] = (String) names.GetElement(i);
			// Only the display name and version go to the visible list, matching the two columns
			// set up in StartTagLibList.
			strData[DISPLAY_NAME][i] = (String) displayNames.GetElement(i);
			strData[VERSION][i] = (String) versions.GetElement(i);
		}

		myMultiColumnListModel.AddRowsToList(strData);
		myMultiColumnListModel.SetEmptyListMessages(
				m_asOwner.GetString(780, "ptmsgs_portalcommonmsgs"),
				m_asOwner.GetString(781, "ptmsgs_portalcommonmsgs")
		);
	}

	/*-----------------------------------------------------------------------------
	*ReloadCheckedLibraries
	*-----------------------------------------------------------------------------
	*/
	public void ReloadCheckedLibraries(int[] _nRowsToReload) {

		SortedMultiColumnListModel myMultiColumnListModel = (SortedMultiColumnListModel)m_asOwner.GetModel("TagLibList");
		PTGrowableSortedArrayWrapper data = myMultiColumnListModel.GetItems();
		
		String[][] strData = new String[2][_nRowsToReload.length];
		boolean bFailedToReload = false;
		for (int i = 0; i < _nRowsToReload.length; i++) {
			// Row indexes come from the caller and index the list data, where columns 1 and 2 hold
			// the display name and version. For example, a row showing "Core" and "1.0" is matched
			// to the m_strArrLibs entry with exactly those two values.
			String strDisplayName = (String)data.GetItem(_nRowsToReload[i], 1);
			String strLibVersion = (String)data.GetItem(_nRowsToReload[i], 2);
			
			// The first entry that matches both display name and version wins; its library name,
			// together with the version parsed to a double, identifies the library to reload.
			for (int j = 0; j < m_strArrLibs[DISPLAY_NAME].length; j++) {
				if ((0 == XPStringUtility.Compare(strDisplayName, m_strArrLibs[DISPLAY_NAME][j])) &&
					(0 == XPStringUtility.Compare(strLibVersion, m_strArrLibs[VERSION][j]))) {
				
					String strLibName = m_strArrLibs[NAME][j];
					double dLibVersion = XPConvert.ToDouble(strLibVersion);
					TagLibManager.getInstance().ReloadTagLibrary(strLibName, dLibVersion);
					// A reload counts as successful when the library's tags can be retrieved again
					// afterwards; a null result marks the whole batch as failed.
					if (null != TagLibManager.getInstance().GetLibraryTags(strLibName, dLibVersion)) {
						strData[DISPLAY_NAME][i] = strDisplayName;
						strData[VERSION][i] = strLibVersion;
					} else { //reloading process failed.
						bFailedToReload = true;
					}
					break;
				}
			}
		}

		// The selected rows are removed in either case. On failure the list is rebuilt from
		// scratch and an XPException reaches the caller; otherwise the reloaded rows are added
		// back.
		data.RemoveRows(_nRowsToReload);
		if (bFailedToReload) {
			//reset the list
			StartTagLibList();
			throw new XPException("Unable to reload one or more tag libraries.  Resetting list.");
		} else {
			//add the reloaded rows back after the removal
			myMultiColumnListModel.AddRowsToList(strData);
		}
	}

	/*-----------------------------------------------------------------------------
	*ReloadAllLibraries
	*-----------------------------------------------------------------------------
	*/
	public void ReloadAllLibraries() {

		// The reload runs before the list is cleared and repopulated, so PopulateTagLibList reads
		// the refreshed library set and rebuilds m_strArrLibs from it.
		TagLibManager.getInstance().ReloadAllTagLibraries();
		
		SortedMultiColumnListModel myMultiColumnListModel = (SortedMultiColumnListModel)m_asOwner.GetModel("TagLibList");
		PTGrowableSortedArrayWrapper data = myMultiColumnListModel.GetItems();
		data.ClearArray();

		PopulateTagLibList();
	}

	public void Finish(){

	}

	public Object Create(){
		return new TagLibModel();
	}

    public String GetName(){
		return STR_MVC_CLASS_NAME;
	}
 
}
