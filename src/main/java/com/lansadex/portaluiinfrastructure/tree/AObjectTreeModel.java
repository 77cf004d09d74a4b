package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.search.SearchResultModel;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.tree.ATreeModel;
import com.lansadex.uiinfrastructure.tree.TreeCompositeNode;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public abstract class AObjectTreeModel extends ATreeModel implements IObjectTreeModel
{
	//logging
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.tree.AObjectTreeModel");

	//Community modes
	public static final int NOCOMMUNITIES = 1;
	public static final int THISCOMMUNITY = 2;
	public static final int ALLCOMMUNITIES = 3;
	
	protected static ClassTypeDescManager m_ptClassTypeDescManager = null;

	/**
	 * The filter to be used to limit the query when in browsing mode.
	 */
	protected Object [][] m_ptqf = null;

	/**
	 * The filter to be used to limit the query when in browseing mode
	 * and the user is trying to select a folder (to store an item or to
	 * create sub-folders)
	 */
	protected Object [][] m_ptFolderSelectqf = null;

	/**
	 * Indicates whether the user is choosing from search results or not.
	 */
	protected boolean m_bDisplayingSearchResults = false;

	/**
	 * Indicates whether the user has searched or not.  Note that this
	 * can be true and m_bDisplayingSearchResults can be false.
	 */
	protected boolean m_bSearchInitialized = false;

	/**
	 * Indicates the access level (a combination of read, select, edit and
	 * administer flags) the user is trying to acquire.
	 */
	protected int m_nAccessLevel;

	public int GetAccessLevel(){
		return m_nAccessLevel;
	}

	public boolean GetDisplayingSearchResults(){
		return m_bDisplayingSearchResults;
	}

	public int[] GetPortletAlignment(){
		//override if you want to display only portlets with a certain alignment
		return new int[0];
	}

	public int[] GetPortletWebServiceID(){
		//override if you want to display only portlets from a certain source
		return new int[0];
	}

	public int[] GetPortletType(){
		//override if you want to display only portlets with a certain type (this is different than class id)
		return new int[0];
	}

	public int[] GetUserTypeFilter(){
		//override if you want to display only users with specific user types
		return new int[0];
	}

	public String[] GetFilterCLSID(){
		//override if you want to display only users with classes that match a CLSID
		return new String[0];
	}

	public int GetFilterCLSIDPropID(){
		//override if you want to display only users with classes that match a CLSID
		return 0;
	}
	
	public int GetFilterClassID(){
		//override if you want to display only users with classes that match a CLSID
		return 0;
	}

	public abstract String GetName();

	public boolean GetItemSelected(int nClassID, int nObjectID){
		// Selection is decided by membership in m_xpmSelectedItems under the key
		// "classID,objectID"; a stored node whose m_bSelected is false is only logged and still
		// counts as selected.
		TreeLeafNode myResult = (TreeLeafNode)m_xpmSelectedItems.GetElement(nClassID+","+nObjectID);
		if (myResult != null){
			//check to make sure that the node remains selected
			if (!myResult.m_bSelected){
				log.Error("Broken invariant: item in selected item list is not selected (Class ID: " + nClassID + ", Object ID: " + nObjectID + ").");
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * calculates whether an item should be displayed in the tree based on its class ID and
	 * its object ID
	 * @param nClassID - the class ID of the object in question
	 * @param nObjectID - the object ID of the object in question
	 * @return true iff the item should be displayed
	 */
	public abstract boolean GetItemDisplayed(int nClassID, int nObjectID);

	/**
	 * Is a search initialized?  (i.e. Has the user executed a search such that 
	 * the most recent search would be the displayed results) 
	 * @return true iff the user has run a search.
	 */
	public boolean GetSearchStarted(){
		return m_bSearchInitialized;
	}

	/**
	 * Are we allowed to search?
	 */
	public boolean GetSearchEnabled(){
		return true;
	}

	/**
	 * Initializes the tree model.
	 */
	public void Init(AActivitySpace parent){
		// This field is static, so each Init replaces the manager shared by every tree model and
		// by the static image setters below.
		m_ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();		
		super.Init(parent);
	}

	public void ResetTree(){
		super.ResetTree();
		m_bDisplayingSearchResults = false;
		m_bSearchInitialized = false;
		// Access level 3 is the default, and the query filter and folder-select filter are rebuilt
		// from it so that both always match m_nAccessLevel.
		m_nAccessLevel = 3;
		m_ptqf = LansadexHelpers.GetQueryFilter(8192,6,new Integer(m_nAccessLevel));
		m_ptFolderSelectqf = CalculateFolderSelectQueryFilter(m_nAccessLevel);
		m_strOnClickFunction = "parent.BottomFrame.selectItem";
	}

	/**
	 * We overide the save page message so that we can synchronize the selected object hashtable 
	 * with the radio boxes on the page (for single selection) or the checkboxes on the page.
	 * We also keep track of whether the user is viewing search results.
	 */
	public int SavePage(String _sPageName, XPHashtable _htFormData){
		// The hidden field is posted as a string array, and only its first value is read.
		String[] sValues = (String[])_htFormData.GetElement("in_hi_DisplayingSearch");
		if (sValues != null && sValues[0] != null){
			// If the value cannot be converted, the current mode is kept. m_bSearchInitialized is
			// set only when the mode actually flips.
			boolean bSearch = m_bDisplayingSearchResults;
			try{
				bSearch = XPConvert.ToBoolean(sValues[0]);
			}
			catch (Exception e){
				log.Error("Unable to convert view type to boolean: " + sValues[0]);
			}
			if (bSearch != m_bDisplayingSearchResults){
				m_bDisplayingSearchResults = bSearch;
				m_bSearchInitialized = true;
			}

			// check to see if the ids of the search that we want to preselect are present:
			String [] strTemp = (String[])_htFormData.GetElement("in_hi_SearchSelectedItems");
			// Reconciliation with the search screen runs only when the page also posted the
			// indexes that were preselected there.
			if (strTemp != null){
				String strSelectedInputName = null;
				// A radio group (single select) takes precedence over checkboxes when both inputs
				// are present.
				if (_htFormData.GetElement("in_ra_SelectedItem") != null){
					strSelectedInputName = "in_ra_SelectedItem";
				} else if (_htFormData.GetElement("in_cb_SelectedItems") != null){
					strSelectedInputName = "in_cb_SelectedItems";
				}
				XPHashtable xpmTempSelected = new XPHashtable();
				// These are search-result indexes rather than tree node ids. Each one is mapped to
				// a class ID and object ID through the SearchResult model.
				int [] nPreSelectedIndexes = GeneralHelpers.ConvertToInts(strTemp[0]);
				String [] strSelectedItemsIndex = (String[])_htFormData.GetElement(strSelectedInputName); 
				SearchResultModel searchModel = (SearchResultModel)m_asOwner.GetModel("SearchResult");
				if (strSelectedItemsIndex != null){ // if so, then that means that some of them were selected:
					for(int i = 0; i < strSelectedItemsIndex.length; i++){
						int nSearchIndex = 0;
						try{
							// The inner catch wraps any parse failure through
							// XPException.GetInstance. Only XPFormatException is caught here, and
							// it marks the entry -1 so it is skipped.
							try{
								nSearchIndex = XPConvert.ToInteger(strSelectedItemsIndex[i]);
							}
							catch (Exception e){
								throw XPException.GetInstance(e);
							}
						}
						catch (XPFormatException fe){
							log.Error("Save Page: ID of selected item in invalid format: " + strSelectedItemsIndex[i]);
							log.Error(fe, "Format error.");
							nSearchIndex = -1;
						}
						if (nSearchIndex != -1){
							int nClassID = searchModel.GetResultClassID(nSearchIndex);
							int nObjectID = searchModel.GetResultObjectID(nSearchIndex);
							TreeLeafNode selectedNode = (TreeLeafNode)m_xpmSelectedItems.GetElement(nClassID+","+nObjectID);
							if (selectedNode == null){
								// Reuse the node already in the browse tree if there is one.
								// Otherwise build a detached node with tree node id -1 from the
								// search result.
								selectedNode = m_Root.GetNode(nClassID,nObjectID);
								if (selectedNode == null){
									// we need to create a new node
									if (nClassID == 20 || nClassID == 2){
										// need to create composite node
										selectedNode = new TreeCompositeNode(-1);
									} else {
										// need to create leaf node
										selectedNode = new TreeLeafNode(-1);
									}
									selectedNode.m_nClassID = nClassID;
									selectedNode.m_nObjectID = nObjectID;
									selectedNode.SetName(searchModel.GetResultName(nSearchIndex));
								} // else (selectedNode != null) don't need to do anything

								selectedNode.m_bSelected = true;
								m_xpmSelectedItems.PutElement(nClassID+","+ nObjectID,selectedNode);
							}
							// xpmTempSelected ends up holding every checked item, whether it was
							// selected earlier or just now. The loop below uses it to find
							// unchecked items.
							xpmTempSelected.PutElement(nClassID+","+nObjectID,selectedNode);
						}
					}					
				}
				// A preselected index that is missing from the checked set was unchecked by the
				// user. Its node is removed and its flag cleared.
				for(int i=0; i < nPreSelectedIndexes.length; i++){
					int nClassID = searchModel.GetResultClassID(nPreSelectedIndexes[i]);
					int nObjectID = searchModel.GetResultObjectID(nPreSelectedIndexes[i]);
					if (!xpmTempSelected.ContainsKey(nClassID+","+nObjectID)){
						// the element was unchecked in the search screen
						TreeLeafNode curNode = (TreeLeafNode)m_xpmSelectedItems.RemoveElement(nClassID+","+nObjectID);
						if (curNode != null)
							curNode.m_bSelected = false;
					}
				}
				IXPEnumerator temp = xpmTempSelected.GetElements();
				// In single select, only the first node enumerated from xpmTempSelected is kept.
				// Which node that is depends on the hashtable's enumeration order.
				if (!m_bMultiSelect && xpmTempSelected.GetSize() > 0){
					// this can be the case if the user is copying a selection from the search tree
					// to the one in browse mode (and has selected multiple items in the search tree)
					m_xpmSelectedItems.Clear();
					temp.MoveNext();
					TreeLeafNode curNode = (TreeLeafNode)temp.GetCurrent();
					m_xpmSelectedItems.PutElement(curNode.m_nClassID+","+curNode.m_nObjectID,curNode);
				} else {
					while(temp.MoveNext()){
						TreeLeafNode curNode = (TreeLeafNode)temp.GetCurrent();
						m_xpmSelectedItems.PutElement(curNode.m_nClassID+","+curNode.m_nObjectID,curNode);
					}
				}
			}
		} else {
			log.Error("Unable to find view type in Query String.");
		}
		// The base class save always runs, even when the view type was missing or unreadable.
		return super.SavePage(_sPageName, _htFormData);
	}

	/**
	 * Set the access level the user is trying to acquire for the
	 * selection operation.
	 * @param nLevel the accesslevel the user is trying to acquire.
	 */
	public void SetAccessLevel(int nLevel){
		// Only 15, 7, 3 and 1 are accepted. Any other value is logged, and the previous level and
		// both filters stay unchanged.
		if ((nLevel == 15) ||
				 (nLevel == 7) ||
				 (nLevel == 3) ||
                 (nLevel == 1)){
			m_nAccessLevel = nLevel;
			// Both filters are recalculated together so they stay consistent with the new level.
			m_ptqf = LansadexHelpers.GetQueryFilter(8192,6,new Integer(m_nAccessLevel));
			m_ptFolderSelectqf = CalculateFolderSelectQueryFilter(m_nAccessLevel);

		} else {
			log.Error("SetAccessLevel called with invalid access level (should be admin, edit, select, or read): " + nLevel);
		}
	}

	/**
	 * Set the community mode- NOCOMMUNITIES, THISCOMMUNITY, ALLCOMMUNITIES.
	 * 
	 * @param nMode the community mode 
	 * @param nCommunityID the current community
	 */
	public abstract void SetCommunityMode(int nMode, int nCommunityID);

	/**
	 * Set class ids that are to be dispayed in the tree.
	 * @param nIDsToDisplay
	 */
	public abstract void SetClassIDsToDisplay(int [] nIDsToDisplay);
	
	/**
	 * set root folder id
	 * @param nRootFolderID
	 */
	public abstract void SetRootFolderID(int nRootFolderID);

	/**
	 * Sets object ids that are to be hidden in the tree (they will not be
	 * shown, but they will satisfy the query filters).
	 * @param nIDsToHide
	 */
	public abstract void SetObjectIDsToHide(int [] nIDsToHide);

	/**
	 * Set the ids of objects that are to be preselected into the tree.  This is useful
	 * for setting defaults.
	 * @param nIDsToSelect
	 */
	public abstract void SetObjectIDsToSelect(int [] nIDsToSelect);

	/**
	 * Nodes that can be selected and still pass the filter
	 * 
	 * @param nClassID - the class ID to filter on
	 * @param nPropID - the ID of the property to filter on
	 * @param nValues - the matches filter for the property
	 */
	public abstract void SetQueryFilter(int nClassID, int nPropID, int [] nValues);
	
	/**
	 * Nodes that can be selected and still pass the filter
	 * 
	 * @param nClassID the class ID to filter on
	 * @param nPropID the ID of the property to filter on
	 * @param strValues the values of the property to filter on
	 */
	public abstract void SetQueryFilter(int nClassID, int nPropID, String[] strValues);

	/**
	 * Calculates a select query filter for the internal query filter object, m_ptFolderSelectqf.  
	 * It is used to calculate which folders should be displayed when the user is in browse mode
	 * and selects a folder.
	 *  
	 * @param nAccessLevel the access level the user is trying to acquire
	 * @return the calculated select query filter
	 */
	protected abstract Object [][] CalculateFolderSelectQueryFilter(int nAccessLevel);

	/**
	 * Class ID of folder class.  
	 * @return the class ID of the folder class
	 */
	public abstract int GetFolderClassID();

	/**
	 * @return the class ids to be displayed in a query
	 */
	public abstract int [] GetDisplayedClassIDs();

	/**
	 * Select / deselect the specified node
	 * 
	 * @param nID the id of the node to de/select
	 * @param bSelect true if we want to select, false to deselect
	 */
	public void SelectNode(int nID, boolean bSelect){
		// The meaning of nID depends on the mode. In search mode it is an index into the search
		// results; in browse mode it is a tree node id.
		TreeLeafNode selectedNode = null;
		if (m_bDisplayingSearchResults){
			// nID is an index into the search results
			SearchResultModel searchModel = (SearchResultModel)m_asOwner.GetModel("SearchResult");
			// With nID of -1, selectedNode stays null, so the call is logged and ignored.
			if (nID != -1){
				int nClassID = searchModel.GetResultClassID(nID);
				int nObjectID = searchModel.GetResultObjectID(nID);
				selectedNode = (TreeLeafNode)m_xpmSelectedItems.GetElement(nClassID+","+nObjectID);
				if (selectedNode == null){
					selectedNode = m_Root.GetNode(nClassID,nObjectID);
					// A node is created only when selecting. Deselecting an item that is in
					// neither the selection nor the tree falls through to the null check and is
					// ignored.
					if (selectedNode == null && bSelect){
						// we need to create a new node
						if (nClassID == 20 || nClassID == 2){
							// need to create composite node
							selectedNode = new TreeCompositeNode(-1);
						} else {
							// need to create leaf node
							selectedNode = new TreeLeafNode(-1);
						}
						selectedNode.m_nClassID = nClassID;
						selectedNode.m_nObjectID = nObjectID;
						selectedNode.SetName(searchModel.GetResultName(nID));
					}
				}
			}
		} else {
			// nID is a tree node id in the browse tree
			selectedNode = m_Root.GetNode(nID);
		}
		if (selectedNode == null){
			log.Error("Unable to get tree node to de/select.  Ignoring");
			return;
		}
		// In single select, every previously selected node is cleared and the map emptied before
		// the new node is put back in.
		if (!m_bMultiSelect){
			IXPEnumerator temp = m_xpmSelectedItems.GetElements();
			while(temp.MoveNext()){
				TreeLeafNode curNode = (TreeLeafNode)temp.GetCurrent();
				curNode.m_bSelected = false;
			}
			m_xpmSelectedItems.Clear();
		}
		selectedNode.m_bSelected = bSelect;
		if (bSelect){
			m_xpmSelectedItems.PutElement(selectedNode.m_nClassID+","+selectedNode.m_nObjectID,selectedNode);				
		} else {
			m_xpmSelectedItems.RemoveElement(selectedNode.m_nClassID+","+selectedNode.m_nObjectID);
		}
	}

	/**
	 * Interface call to reset the tree to browsing mode.
	 */
	public void ResetToBrowsingMode(){
		// in the abstract case, we only have to set variables needed at the model layer
		m_bDisplayingSearchResults = false;
		// we don't have to do any removal operations on the results here  
	}

	/**
	 * Set the image for a composite tree node
	 */
	public static void SetCompositeImage(TreeCompositeNode node, AActivitySpace asOwner){
		// Class IDs 20 and 19 get no open image here. When no class type manager is loaded, the
		// open image is left untouched as well.
		if (node.m_nClassID != 20 &&
						node.m_nClassID != 19 && 
						m_ptClassTypeDescManager != null){
			// get and set the default image on the node
			String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage",asOwner);
			node.m_OpenImage = m_ptClassTypeDescManager.GetDefaultIconForClassType(node.m_nClassID,strLangID);
			if (node.m_OpenImage != null){
				node.m_OpenImage.SetAlt(node.GetEncodedName());
			} else {
				log.Error("Unable to get open image for composite, can't set alt string on node "+node.GetEncodedName()+" with class ID "+node.m_nClassID);
			}
		}
		// The closed image always comes from the leaf logic, whatever the branch above did.
		SetLeafImage(node, asOwner);
	}

	/**
	 * Set the image for a folder composite node
	 */
	public static void SetCompositeImage(TreeCompositeNode node, int nFolderType, AActivitySpace asOwner){
		// Only class ID 20 with a nonzero folder type gets the special icons. A folder type of 1
		// selects the community icons, and any other nonzero value selects the subportal icons.
		if (node.m_nClassID == 20 && nFolderType != 0){
			PTConstruct myOpenConstruct;
			PTConstruct myClosedConstruct;
			if (nFolderType == 1){
				myOpenConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER_COMMUNITY_OPEN);
				myClosedConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER_COMMUNITY);				
			} else {
				myOpenConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER_SUBPORTAL_OPEN);
				myClosedConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_FOLDER_SUBPORTAL);				
			}
			node.m_OpenImage = (HTMLImg)myOpenConstruct.GetHTMLElement();
			if (node.m_OpenImage != null){
				node.m_OpenImage.SetAlt(node.GetEncodedName());					
			} else {
				log.Error("Unable to get open image for composite, can't set alt string on node "+node.GetEncodedName()+" with class ID "+node.m_nClassID);
			}
			node.m_Image = (HTMLImg)myClosedConstruct.GetHTMLElement();
			if (node.m_Image != null){
				node.m_Image.SetAlt(node.GetEncodedName());										
			} else {
				log.Error("Unable to get image for composite, can't set alt string on node "+node.GetEncodedName()+" with class ID "+node.m_nClassID);
			}
		} else {
			// Folder type 0, or a node of another class, uses the default class-type icons.
			SetCompositeImage(node, asOwner);
		}
	}

	/**
	 * Set the image for a leaf tree node
	 */
	public static void SetLeafImage(TreeLeafNode node, AActivitySpace asOwner){
		// Before Init has loaded the manager, leaf images are not set at all.
		if (m_ptClassTypeDescManager != null){
			// get and set the default image on the node
			String strLangID = (String)PTPersonalSettingsHelper.GetPersonalSettingValue("strLanguage",asOwner);
			node.m_Image = m_ptClassTypeDescManager.GetDefaultIconForClassType(node.m_nClassID,strLangID);
			if (node.m_Image != null){
				node.m_Image.SetAlt(node.GetEncodedName());
			} else {
				log.Error("Unable to get image for leaf, can't set alt string on node "+node.GetEncodedName()+" with class ID "+node.m_nClassID);
			}
		}
	}
	
	/**
	 * Takes a string key, does some error checking, and then creates a node
	 * 
	 * @param strKey the key for the leaf (a string like "classId,id")
	 * @return a copy of the selected node with the specified key, or null if there is no
	 * such selected node or it is already a node in the tree
	 */
	protected TreeLeafNode GetLeafIfAlreadySelected(String strKey){
		TreeLeafNode myLeaf;
		myLeaf = (TreeLeafNode)m_xpmSelectedItems.GetElement(strKey);
		if (myLeaf == null){
			return null;
		}
		// A selected node that is already in the tree has a real tree node id, so no copy is made.
		// Detached nodes created from search results have id -1 and are copied. Class ID 1 is
		// copied even when it has a tree id.
		if (myLeaf.m_nTreeNodeID != -1 && myLeaf.m_nClassID != 1){
			log.Warn("attempting to create a new tree node that is already selected.  Key "+strKey);		
			return null;						
		}
		// The copy gets a fresh unique tree id but keeps the identity, location and selected flag
		// of the stored node. The stored node itself stays in the selection map.
		TreeLeafNode temp = new TreeLeafNode(GetNextUniqueID());
		temp.SetNameAndDescription(myLeaf);
		temp.m_nObjectID = myLeaf.m_nObjectID;
		temp.m_nClassID = myLeaf.m_nClassID;
		temp.m_strLocation = myLeaf.m_strLocation; 
		temp.m_bSelected = myLeaf.m_bSelected;
		return temp;
	}
}
