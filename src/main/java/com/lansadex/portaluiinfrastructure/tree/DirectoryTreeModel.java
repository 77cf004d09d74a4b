package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.lansadex.portaluiinfrastructure.search.SearchResultModel;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTCatalog;
import com.lansadex.server.IPTFolder;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.tree.TreeCompositeNode;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;

/**
 * The directory tree is used to display folder and card hierarchies, and search results.
 */
public class DirectoryTreeModel extends AObjectTreeModel
{

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.tree.DirectoryTreeModel");
	
	/** The class name used to look the object up in the MVC framework. */
	public static final String STR_MVC_CLASS_NAME = "BrowsingTree";
	/** The mode constant indicating the tree is in browse mode. The browse mode does
	 * not allow the ability to edit cards. */
	public static final int BROWSE_MODE = 1;
	/** The mode constant indicating the tree is in edit mode. The edit mode allows the
	 * ability to edit cards. */
	public static final int EDIT_MODE = 2;
	
	private boolean m_bEditMode;
	
	protected IPTSession m_ptSession;
	protected int[] m_nDisplayedClassIDs;
	
	/** The catalog of the user session. */
	private IPTCatalog m_ptCatalog = null;

	private int[] m_nHiddenCardIDs = null;

	// true if the tree should display cards in addition to folders
	private boolean m_bShowCards = false;
	
	/**
	 * Creates and returns a new instance of the DirectoryTreeModel class.
	 * @return a new instance of the DirectoryTreeModel class.
	 */
	public Object Create()
	{
		return new DirectoryTreeModel();
	}
	
	/**
	 * Either expands or collapses the given node.  If being expanded, this method will fill in
	 * the children of this node. If being collapsed, this method will mark this node as being
	 * collapsed.
	 * @param bExpand indicates desired behaviour (<code>true</code> for expand or
	 * <code>false</code> for collapse).
	 * @param nNodeID the id of the node to expand.
	 */
	
	public void ExpandNode(boolean bExpand, int nNodeID)
	{
		super.ExpandNode(bExpand, nNodeID);
		
		TreeCompositeNode node = (TreeCompositeNode)m_Root.GetNode(nNodeID);
		if (node == null)
		{
			log.Error("Could not find node ID " + nNodeID);
			return;
		}
		
		node.m_bExpanded = bExpand;
	
		if (!node.m_bChildrenLoaded && bExpand)
		{
			IPTFolder nodeFolder = null;
			ASQueryResultWrapper query = null;
			boolean bUseFolderSelectQuery = (m_ptFolderSelectqf != null) && (m_nAccessLevel >= 3)
							 && ((m_nSelectMode == 1) || (m_nSelectMode == 3));
			int nLevel = 0;
			
			try
			{
				nodeFolder = m_ptCatalog.OpenFolder(node.m_nObjectID, false);

				query = new ASQueryResultWrapper(nodeFolder.QuerySubfolders(49, nLevel, new Integer(16), 0, -1, (Object[][]) null));
			}
			catch (Exception e)
			{
				log.Error(e, "Failed getting subfolders of folder # " + nNodeID + ".");
				return;
			}
			
			int nCount, i, nFolderID;
			nCount = query.GetCount();
			TreeCompositeNode myFolder;
			for (i = 0; i < nCount; i++)
			{
				nFolderID = XPConvert.ToInteger(query.GetFields(i, 1));
				
				// If this node is already selected, get the old node
				myFolder = GetCompositeIfAlreadySelected("17," + nFolderID);
				
				if (null==myFolder)
					myFolder = new TreeCompositeNode(GetNextUniqueID());
				
				myFolder.SetName(XPConvert.ToString(query.GetFields(i, 16)));
				myFolder.SetDescription(XPConvert.ToString(query.GetFields(i, 32)));
				myFolder.m_nObjectID = nFolderID;
				myFolder.m_nClassID = 17;
				myFolder.m_strLocation = node.m_strLocation + "\\" + myFolder.GetName();

				if (bUseFolderSelectQuery)
					myFolder.m_bBrowsableOnly = true;
				else
					myFolder.m_bBrowsableOnly = false;

				SetCompositeImage(myFolder, m_asOwner);
				node.AddCompositeChild(myFolder);
				
				log.Info("In node " + nNodeID + ", loaded composite child " + myFolder.GetEncodedName());
			}
			
			if (bUseFolderSelectQuery)
			{
				try
				{
					query = new ASQueryResultWrapper(nodeFolder.QuerySubfolders(49, nLevel, new Integer(16), 0, -1, m_ptFolderSelectqf));
				}
				catch (Exception e)
				{
					log.Error(e, "Failed getting selectable subfolders of folder # " + nNodeID);
					return;
				}

				// update selectablity on queried folders
				nCount = query.GetCount();
				for (i = 0; i < nCount; i++)
				{
					nFolderID = XPConvert.ToInteger(query.GetFields(i, 1));

					myFolder = (TreeCompositeNode)node.GetNode(17, nFolderID);
					if (myFolder != null)
					{
						myFolder.m_bBrowsableOnly = false;
						
						log.Debug("In node " + nNodeID + ", set selectable composite child " + myFolder.GetEncodedName());
					}
				}
			}
			
			if (m_bShowCards)
			{
				// now load cards in folder
				IPTFolder ptFolder;
				if (node.m_nObjectID < 0)
				{
					ptFolder = m_ptSession.GetCatalog().GetRootFolder();
				}
				else
				{
					ptFolder = m_ptSession.GetCatalog().OpenFolder(node.m_nObjectID, false);
				}
				
				ASQueryResultWrapper queryCards = new ASQueryResultWrapper(ptFolder.QueryCards(-1, this.m_bEditMode, null, 0, -1, (Object[][]) null));
				int nCardID;
				TreeLeafNode myLeaf;
				
				if (queryCards.GetCount() > 0)
				{
					nCount = queryCards.GetCount();
					for (i=0; i < nCount; i++)
					{
						nCardID = XPConvert.ToInteger(queryCards.GetFields(i, 1));
						
						if (!HiddenCard(nCardID))
						{
							// If this node is already selected, get the old node
							myLeaf = GetLeafIfAlreadySelected("18," + nCardID);
							
							if (null==myLeaf)
								myLeaf = new TreeLeafNode(this.GetNextUniqueID());
							
							myLeaf.SetName(XPConvert.ToString(queryCards.GetFields(i, 16)));
							myLeaf.SetDescription(XPConvert.ToString(queryCards.GetFields(i, 32)));
							
							myLeaf.m_nObjectID = nCardID;
							myLeaf.m_nClassID = 18;
							
							SetLeafImage(myLeaf, m_asOwner);
							node.AddLeafChild(myLeaf);
							
							log.Info("In node " + nNodeID + ", loaded leaf child " + myLeaf.GetEncodedName());
						}
					}
				}
				else
				{
					log.Error("Unable to query for cards in folder " + node.m_nObjectID);
				}
			}
			
			// success
			node.m_bChildrenLoaded = true;
			log.Info("Loaded children of folder # " + nNodeID);
		}
	}
	
	/**
	 * Marks the given node as selected or unselected.
	 * @param nID the id of the node to select or unselect.
	 * @param bSelect indicates desired behaviour (<code>true</code> for select or <code>false</code>
	 * for unselect)
	 */
	public void SelectNode(int nID, boolean bSelect)
	{
		super.SelectNode(nID, bSelect);

		if (this.m_bDisplayingSearchResults && bSelect)
		{
			TreeLeafNode selectedNode = null;
			final SearchResultModel searchModel = (SearchResultModel)m_asOwner.GetModel("SearchResult");
			
			if (nID != -1)
			{
				int nClassID = searchModel.GetResultClassID(nID);
				int nObjectID = searchModel.GetResultObjectID(nID);
				
				selectedNode = (TreeLeafNode)m_xpmSelectedItems.GetElement(nClassID + "," +nObjectID);
					
				if (null != selectedNode && nClassID == 17 && null == selectedNode.m_strLocation)
				{
					try
					{
						IPTFolder nodeFolder = m_ptCatalog.OpenFolder(nObjectID, false);
						selectedNode.m_strLocation = nodeFolder.GetPath();
					}
					catch (Exception e)
					{
						log.Error(e, "Unable to determine path of document folder " + nObjectID);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the class IDs desired in the directory tree, if set. If no class IDs are set,
	 * this tree displays only folders. 
	 * @return an array of class IDs desired in the directory tree (currently only cards).
	 */
	public int[] GetDisplayedClassIDs()
	{
		return m_nDisplayedClassIDs;
	}
	
	/**
	 * Returns the class ID of folders in this tree.
	 * @return the class ID of folders in this tree.
	 */
	public int GetFolderClassID()
	{
		return 17;
	}
	
	/**
	 * Returns true if the given item should be displayed in the tree, false otherwise.
	 * @return true if the given item should be displayed in the tree, false otherwise.
	 */
	public boolean GetItemDisplayed(int nClassID, int nObjectID)
	{
		if (nClassID == 18)
			return !HiddenCard(nObjectID);
		else
			return true;
	}	
	
	/**
	 * Returns the MVC class name of this object, used when looking up the object in the
	 * MVC framework.
	 * @return the MVC class name of this object.
	 */
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}
	
	/**
	 * Returns true if the given card should not be displayed in the tree.
	 * @return true if the given card should not be displayed in the tree, false otherwise.
	 */
	
	public boolean HiddenCard(int nID)
	{
		int i;
		
		for (i = 0; (i + 1) < m_nHiddenCardIDs.length; i+=2)
			if (m_nHiddenCardIDs[i] == 18)
			{
				if (nID == m_nHiddenCardIDs[i+1])
					return true;
			}
		return false;
	}
	
	/**
	 * Initializes the DirectoryTreeModel object. This method is called after the Create method, and therefore after
	 * the DirectoryTreeModel object is created.
	 * @param parent the activity space in which the object resides.
	 */
	public void Init(AActivitySpace parent)
	{
		super.Init(parent);
		
		// Initializes the session object by retrieving it from the owner activity space.
		m_ptSession = (IPTSession)m_asOwner.GetUserSession();
		if (m_ptSession == null)
			log.Error("Failed getting IPTSession.");
		
		// Initializes the catalog object by retrieving it from the session object.		
		m_ptCatalog = m_ptSession.GetCatalog();
		if (m_ptCatalog == null)
			log.Error("Failed getting catalog.");

		m_bEditMode = true;
	}
	
	/**
	 * Clears the tree data of the model.
	 */
	public void ResetTree()
	{
		super.ResetTree();
		m_bShowCards = false;
		m_nHiddenCardIDs = new int[0];
		m_nDisplayedClassIDs = new int[0];
	}
	
	/**
	 * Sets the given class IDs in the model, and also sets whether cards are shown.
	 * @param nIDs class IDs of types to show within the tree.
	 */
	public void SetClassIDsToDisplay(int[] nIDs)
	{
		int i;
	
		for (i = 0; i < nIDs.length; i++)
		{
			if (nIDs[i] == 18)
				// Add cards to the list of things to display
				m_bShowCards = true;
			else if ((nIDs[i] != 17))
				log.Warn("Attempting to display unsupported class: " + nIDs[i]);
		}		
		
		if (m_bShowCards)
		{
			//We can accomodate only one card class , or a folder class.
			m_nDisplayedClassIDs = new int[1];					
			m_nDisplayedClassIDs[0] = 18;
		}
	}

	public void SetDirectoryMode(int _nDirMode)
	{
		if (BROWSE_MODE == _nDirMode)
			m_bEditMode = false;
		else 
			m_bEditMode = true;
	}
	/**
	 * Does nothing in this model.
	 * @param nIDs object IDs of objects to show within the tree.
	 */	
	public void SetObjectIDsToDisplay(int[] nIDs)
	{
	}
	
	/**
	 * Sets the IDs of items that should be hidden from the directory tree.
	 * @param nIDs array of object IDs identifying the items to be hidden from the directory tree.
	 */
	public void SetObjectIDsToHide(int[] nIDs)
	{
		m_nHiddenCardIDs = nIDs;
	}
	
	/**
	 * Sets nodes in the managed tree to selected based on the given object IDs.
	 * @param  nIDs an array of object ids to query, in format <code>{className, objectID, className,
	 *         objectID, ...}</code> where className is the decimal object type, such as Document or
	 *         Folder.
	 */
	public void SetObjectIDsToSelect(int[] nIDs)
	{
		if (m_Root != null)
		{
			// Clear the previous selection in the displayed nodes and the selection model
			m_Root.ClearSelected(false, true);			
			m_xpmSelectedItems.Clear();
		}
		
		for (int i = 0; (i + 1) < nIDs.length; i+=2)
		{
			// Find the node corresponding to the given ID. Create it if it does not exist
			if (nIDs[i] == 17)
			{
				/* Search for the folder corresponding to nIDs[i+1] in the cached folders
				 * and if found select it. If not found then query the server for this
				 * folder and create a node for it.
				 */ 
				TreeLeafNode node = null;
				
				if (m_Root != null)
				node = m_Root.GetNode(nIDs[i], nIDs[i + 1]);
				
				if (node == null)
				{
					IPTFolder folder = m_ptCatalog.OpenFolder(nIDs[i + 1],false);
					
					if (folder != null)
					{
						node = new TreeCompositeNode(-1);
						node.m_nClassID = 17;
						node.m_nObjectID = nIDs[i + 1];
						node.SetName(folder.GetLocalizedName());
						node.SetDescription(folder.GetLocalizedDescription());
						node.m_strLocation = folder.GetPath();
						SetCompositeImage((TreeCompositeNode)node, m_asOwner);
					}
					else
					{
						log.Error("Unable to open directory folder: " + nIDs[i + 1]);
					}
				}
				
				if (node != null)
				{
					node.m_bSelected = true;
					m_xpmSelectedItems.PutElement(GetKeyFromNode(node), node);
				}
			}
			else
				if (nIDs[i] == 18)
			{
				TreeLeafNode node = null;					
				if (m_Root != null)
					node = m_Root.GetNode(nIDs[i], nIDs[i + 1]);
				
				// node not found, so open it
				if (node == null)
				{
					IPTObject objDocument = m_ptCatalog.OpenCard(nIDs[i + 1],false);
					
					if (objDocument != null)
					{
						//create leaf node
						node = new TreeLeafNode(-1);
						node.m_nClassID = 18;
						node.m_nObjectID = nIDs[i + 1];
						node.SetName(objDocument.GetLocalizedName());
						node.SetDescription(objDocument.GetLocalizedDescription());
						SetLeafImage(node, m_asOwner);
					}
				}
						
				if (node != null)
				{
					node.m_bSelected = true;
					m_xpmSelectedItems.PutElement(GetKeyFromNode(node), node);
				}
				else
				{
					log.Error("Unable to find document (ObjectID " + nIDs[i + 1] + ").");
				}
			}			
		}					
	}
	
	/**
	 * Query filters are not supported by this model; logs an error.
	 * @param nClassID the object type on which the filter is to be applied.
	 * @param nPropID the property id of the filter property.
	 * @param nValues the filter values.
	 */
	public void SetQueryFilter(int nClassID, int nPropID, int[] nValues)
	{
		log.Error("Attempting to set query filter on class other than gadgets: " + nClassID);
	}
	
	/**
	 * Query filters are not supported by this model; logs an error.
	 * @param nClassID the object type on which the filter is to be applied.
	 * @param nPropID the property id of the filter property.
	 * @param strNames the filter values names.
	 */
	public void SetQueryFilter(int nClassID, int nPropID, String[] strNames)
	{	
		log.Error("Attempting to set query filter on class other than gadgets: " + nClassID);
	}
	
	/**
	 * Ignored by this model.
	 * @param nMode the community mode (hosted or nonhosted).
	 * @param nFolderID the folder ID of the community folder.
	 */
	public void SetCommunityMode(int nMode, int nFolderID)
	{		
	}
	
	/**
	 * Sets the root of the managed tree to the given folder ID.
	 * @param nID the id of the folder to set as the root of the managed tree.
	 */
	public void SetRootFolderID(int nID)
	{
		IPTFolder root = m_ptCatalog.OpenFolder(nID, false);
		
		//Use a reused node if already selected.
		this.m_Root = GetCompositeIfAlreadySelected("17," + nID);
		
		if (null==m_Root)
			m_Root = new TreeCompositeNode(GetNextUniqueID());
		//set the name of the managed root object
		m_Root.SetName(root.GetLocalizedName());
		m_Root.SetDescription(root.GetLocalizedDescription());
		m_Root.m_nClassID = 17;
		m_Root.m_nObjectID = nID;
		m_Root.m_strLocation = root.GetPath();
		SetCompositeImage(m_Root, m_asOwner);
		
		if ((m_ptFolderSelectqf != null) && (m_nAccessLevel >= 3) 
			&& ((m_nSelectMode == 1) || (m_nSelectMode == 3)))
		{
			// need to verify access level
			// if this fails then the node has not selectable and is only browsable
			if (!m_ptCatalog.IsCatalogObjectAccessible(17, nID, m_nAccessLevel))
				m_Root.m_bBrowsableOnly = true;
		}
		
		if (!m_bShowRoot)
			ExpandNode(true, m_Root.m_nTreeNodeID);
		ExpandToSelectedItem();
	}
	
	/**
	 * If there are items which are initially selected, this method 
	 * expands the path to these items.
	 */
	protected void ExpandToSelectedItem()
	{
		IXPEnumerator tempEnum = m_xpmSelectedItems.GetElements();
		
		if (tempEnum.MoveNext())
		{
			TreeLeafNode selectedItem = (TreeLeafNode)tempEnum.GetCurrent();
			
			int nClassID = selectedItem.m_nClassID;
			int nObjectID = selectedItem.m_nObjectID;
			int nParentFolderID;
			
			if (nClassID == 17) 
			{
				if (1 == nObjectID)
					return; // Root hierarchy folder is being set.
				
				IPTFolder selectedFolder = m_ptCatalog.OpenFolder(nObjectID,false);
				nParentFolderID = selectedFolder.GetParentFolderID();
			}
			else if (nClassID == 18)
			{
				IPTQueryResult qrParentFolders = m_ptCatalog.QueryCardPaths(nObjectID, false, false);
				if ( qrParentFolders.RowCount() > 0 )
					nParentFolderID = qrParentFolders.ItemAsInt(0, 1073741824);
				else
					// When a card is in no folder, assume it is in the
					// root hieracrchy folder.
					nParentFolderID = 1;					
			}
			else
				// At tis time, we support only cards and folders.
				return;

						
			IPTFolder parentFolder = m_ptCatalog.OpenFolder(nParentFolderID, false);
			int[] nIDs;
			try
			{
				IPTQueryResult qrFolderPath = parentFolder.GetPathAsQueryResult();
				
				nIDs = new int[qrFolderPath.RowCount()];
				for (int i=0;i<qrFolderPath.RowCount();i++)
					nIDs[i] = qrFolderPath.ItemAsInt(i, 1);
			}
			catch(Exception e)
			{
				log.Error(e, "Pre-expand selected item could not get path.");
				return;
			}			
						
			for (int i=0;i<nIDs.length;i++)
			{
				TreeLeafNode node = m_Root.GetNode(17, nIDs[i]);
				if (node != null)
					ExpandNode(true, node.m_nTreeNodeID);
			}
		}
	}
	
	protected Object[][] CalculateFolderSelectQueryFilter(int nAccessLevel)
	{
		if (nAccessLevel >= 3)
			return LansadexHelpers.GetQueryFilter(8192,
							6,
							new Integer(nAccessLevel));
		else
			return (Object[][]) null;
	}
	
}
