package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tree.commpages.CommunityPageTreeIterator;
import com.lansadex.portaluiinfrastructure.tree.sitemap.SiteMapTreeIterator;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTPickListEditor;
import com.lansadex.server.IPTProperty;
import com.lansadex.server.IPTSession;
import com.lansadex.server.treeiterator.IPTTreeIterator;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.form.IRepostModel;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.tree.ATreeModel;
import com.lansadex.uiinfrastructure.tree.ITreeModel;
import com.lansadex.uiinfrastructure.tree.ITreeModelRO;
import com.lansadex.uiinfrastructure.tree.TreeCompositeNode;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 *	Implements the tree model for Administration and Browsing.
 *  Maintains current selections in the tree and relies on the iterator (provided
 *  by any server component conforming to the interface) for tree data.
 */
public class ServerTreeModel 
	extends 
		ATreeModel 
	implements 
		ITreeModel,
		ITreeModelRO,
		IRepostModel,
		IServerTreeModel 
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), ServerTreeModel.class.getName());
		
	/** Constant to reference 'ServerTree' as the MVC class name */
	public static final String STR_MVC_CLASS_NAME = "ServerTree";
	
	/** Constant for invoking the PropertyIterator * */
	public static final int m_nPROP_PICK_TREE = 1;

	/** Constant for invoking the SiteMapIterator * */
	public static final int s_nSITEMAP_TREE = 2;
	
	/** Constant for invoking the CommunityPageTreeIterator * */
	public static final int m_nCOMMPAGE_TREE = 3;

	/** a copy of the iterator supplied by the server component. * */
	protected IPTTreeIterator m_ptIterator = null;

	/** Locations that should not be shown in the tree. * */
	private XPHashtable m_tableHiddenLocs;


	public Object Create() {
		return new ServerTreeModel();
	}

	public void ExpandNode (boolean bExpand, int nNodeID)
	{
		   // first, call the parent method.
		super.ExpandNode(bExpand, nNodeID);
		
		   // then get the specified node.
		TreeCompositeNode node = (TreeCompositeNode) m_Root.GetNode(nNodeID);
		// The parent's ExpandNode has already run even when the ID is unknown here.
		if (node == null)
		{
			log.Error("Could not find node ID " + nNodeID);
			return;
		}

		   // set the nodes flag that says if its expanded or not.
		node.m_bExpanded = bExpand;
		
		   // if we have already loaded its children, or we're not expanding it, return.
		if (node.m_bChildrenLoaded)
			return;
		// The expanded flag is set before these checks, so collapsing or re-expanding a loaded
		// node still updates it. Children load once, on the first expansion; collapsing keeps
		// them.
		if (bExpand == false)
			return;
		
		   // figure out where to tell the iterator to move.
		if (node.m_strLocation != null && !"".equals(node.m_strLocation))
			m_ptIterator.MoveTo(node.m_strLocation);
		else 
			m_ptIterator.MoveToRoot();
		
		// Children returns rows per field, not per child: row 0 holds locations, 1 types, 2 names,
		// 3 descriptions, 5 closed images and 6 open images. The length of row 0 is the child
		// count.
		Object[][] childNodes = (Object[][]) m_ptIterator.Children(0, -1);
		if (null == childNodes)
		{
			// A null result means no children; the node is still marked loaded, so later
			// expansions do not query the iterator again.
			node.m_bChildrenLoaded = true;
			log.Info("Loaded children of folder # " + nNodeID);
			return;
		}
		
		   // get the children in this node, and process each one.
		int numChildren = childNodes[0].length;
		for (int i = 0; i < numChildren; i++)
		{
				// get basic info about this child.
			String childName = (String) childNodes[2][i];
			String childLocation = (String) childNodes[0][i];
			String childDescription = (String) childNodes[3][i];
			// A type of 2 makes the child a composite node; every other value yields a leaf.
			int childType = XPConvert.ToInteger(childNodes[1][i]);
			
			HTMLImg childImage = null;
			HTMLImg childOpenImage = null;
			Object objImage = childNodes[5][i];
			Object objChildImage = childNodes[6][i];
			if (objImage instanceof PTImageType)
			{
				PTConstruct myConstruct = UIConstructFactory.GetConstruct((PTImageType)objImage, true, m_asOwner);
				childImage = (HTMLImg) myConstruct.GetHTMLElement();
				childImage.SetAlt(m_asOwner.GetString(364, "ptmsgs_portalinfrastructure"));
				childImage.SetAlign("absmiddle");
			}
			if (objChildImage instanceof PTImageType)
			{
				PTConstruct myConstruct = UIConstructFactory.GetConstruct((PTImageType)objChildImage, true, m_asOwner);
				childOpenImage = (HTMLImg) myConstruct.GetHTMLElement();
				childOpenImage.SetAlt(m_asOwner.GetString(365, "ptmsgs_portalinfrastructure"));
				childOpenImage.SetAlign("absmiddle");
			}

				// if it is a composite node,
			if (2 == childType)
			{
				   // create a composite node for this child.
				TreeCompositeNode myFolder = new TreeCompositeNode(GetNextUniqueID());
				myFolder.SetName(childName);
				myFolder.SetDescription(childDescription);
				myFolder.m_strLocation = childLocation;
				// The open image is attached only when a closed image exists, so a child with only
				// an open image gets neither.
				if (objImage instanceof PTImageType) {
					// If there are no images, the folder icon may be shown as a weird picture.
					myFolder.m_Image = childImage;
					myFolder.m_OpenImage = childOpenImage;
				}
				
				   // 'paste' it into the tree on the client
				if (null ==  m_tableHiddenLocs || m_tableHiddenLocs.GetElement(childLocation) == null)
				{
					// Hidden locations are matched by exact string. A hidden child still uses up a
					// unique ID and is logged, but is not attached. With no hide list, nothing is
					// hidden.
					node.AddCompositeChild(myFolder);
				}

				log.Info("In node " + nNodeID + ", loaded composite child " + myFolder.GetEncodedName());
				
			}
			else  // else its a leaf node.
			{
				   // create a TreeLeafNode for it, 
				TreeLeafNode myLeaf = GetLeafIfAlreadySelected(childLocation);
				// When GetLeafIfAlreadySelected returns a node, that object is renamed and
				// attached instead of a new one, and no new ID is allocated.
				if (null == myLeaf) {
					myLeaf = new TreeLeafNode(GetNextUniqueID());
				}
				myLeaf.SetName(childName);
				myLeaf.m_strLocation = childLocation;
				if (objImage instanceof PTImageType) {
					// If there are no images, the leaf icon may be shown as a weird picture.
					myLeaf.m_Image = childImage;
				}

				   // and add that to the client tree.
				if (null ==  m_tableHiddenLocs || m_tableHiddenLocs.GetElement(childLocation) == null)
				{
					node.AddLeafChild(myLeaf);
				}
				
				log.Info("In node " + nNodeID + ", loaded leaf child " + myLeaf.GetEncodedName());
			}
		}
		
			// remember that we have now loaded this node's children.
		node.m_bChildrenLoaded = true;

		log.Info("Loaded children of folder # " + nNodeID);
		
	}
	

	public String GetName() {
		return STR_MVC_CLASS_NAME;
	}


	public void Init(AActivitySpace parent) {
		super.Init(parent);
	}


	public void SetClassIDsToDisplay(int[] nIDs)
	{
	}
	

	/**
	 * Builds the iterator for the given tree type and a new root at the iterator's root, replacing
	 * the previous tree. An unknown type is logged and leaves iterator and root unchanged.
	 */
	public void SetIterator(int nInterfaceType, String  strInitData) {
		
			// initialize the iterator appropriately.
		switch (nInterfaceType)
		{
			case m_nPROP_PICK_TREE :
				m_ptIterator = GetPickTree(strInitData);
				break;
	
			case s_nSITEMAP_TREE :
				m_ptIterator = GetSiteMapTree(strInitData);
				break;
			
			case m_nCOMMPAGE_TREE :
				m_ptIterator = GetCommPageTree(strInitData);			
				break;
				
			default:
				log.Error("Iterator set to invalid type: " + nInterfaceType);
				return;
		}
		// A property without a pick tree gives no iterator, so the tree stays empty.
		if (null == m_ptIterator)
			return;

			// move to the root
		m_ptIterator.MoveToRoot();
		
			// create the root node for our tree.
		Object[][] currentNode = (Object[][]) m_ptIterator.CurrentLocInfo();
		// When the root is not shown, its children are loaded right after it is built, since the
		// tree would otherwise have nothing to display.
		m_Root = new TreeCompositeNode(GetNextUniqueID());
		// CurrentLocInfo uses the same row layout as Children, with column 0 for the current
		// location.
		m_Root.SetName((String)currentNode[2][0]);
		m_Root.SetDescription((String)currentNode[3][0]);
		m_Root.m_strLocation = m_ptIterator.GetLocation();
		
			// expand the first node, if the root node is not to be displayed.
		if (! m_bShowRoot)
			ExpandNode(true, m_Root.m_nTreeNodeID);
		
	}


	public void SetObjectIDsToDisplay(int[] nIDs) {
	}



	public void SetObjectIDsToHide(int[] nIDs) {
	}


	public void SetObjectIDsToSelect(int[] nIDs) {
	}


	/**
	 * Parses a ';'-separated list in which ';;' stands for a literal ';'; "a;;b;c" selects "a;;b"
	 * and "c". Selections are keyed by location, so a repeated location overwrites its earlier
	 * entry. Nothing is selected until a root exists.
	 */
	public void SetLocationsToSelect(String strLocs) {



		  // loop through all the selections and add them to the model.
		if (m_Root != null)
		{
			   // do an inline parse of the string passed in to select elements of tree.
			int nStartIndex = 0;
			
			   // while we still have not reached the end.
			while (nStartIndex < strLocs.length())
			{
				   // get the next folder name.
				int nEndIndex = GetNextIndex(strLocs, nStartIndex);
				String strLocation = strLocs.substring(nStartIndex, nEndIndex);
				
				   // jump to the next folder.
				   // no need to check if beyond end of string, we break out 
				   // of the loop at the top of the while loop
				nStartIndex = nEndIndex + 1;

				TreeLeafNode node = m_Root.GetNode(strLocation);
				if (node == null) 
				{
					// create dummy node, so all values get selected even if not in tree
					node = new TreeCompositeNode(-1);
					// A location not found in the tree gets a placeholder with ID, object ID and
					// class ID -1, so it still counts as selected. Only this placeholder has ';;'
					// turned back into ';'.
					node.m_strLocation = GeneralHelpers.Replace(strLocation, ";;", ";");
					node.SetName("Error - Name not found.");
					node.m_nObjectID = -1;
					node.m_nClassID = -1;
				}
				if (node != null)
				{
					node.m_bSelected = true;
					m_xpmSelectedItems.PutElement(GetKeyFromNode(node), node);
				}
				
			}
		
		}
		
	}
	
	// Finds the end of the next location; ";;" is an escaped semicolon inside a location.
	private int GetNextIndex(String strLocs, int nStartIndex) {
		int nEndIndex = strLocs.length();
		
		int nSubIndex = 0;
		String strDelimiter = null;
		int nSemicolon = 0;
		// A run of semicolons ends a location only when its length is odd, and the end is the
		// run's last semicolon. For "a;;b;c" from index 0, the run at 1–2 has length 2, so
		// scanning goes on to the ';' at 4 and 4 is returned, giving "a;;b". For "a;;;b" it
		// returns 3, giving "a;;".
		while (nSemicolon % 2 == 0) {
			nSubIndex = strLocs.indexOf(";", nStartIndex); 
			if (nSubIndex > -1 ) {
				nSemicolon++;
				// A semicolon as the last character is not treated as a delimiter; the rest of the
				// string is returned whole, so "a;" yields "a;".
				if (nSubIndex + 2 <= strLocs.length()) {
					strDelimiter = strLocs.substring(nSubIndex + 1, nSubIndex + 2);
					nEndIndex = nSubIndex;
				}
				else {
					//we are at the end
					nEndIndex = strLocs.length();
					break;
				}
				
				
				while (nSubIndex > -1 && ";".equals(strDelimiter)) {
					nSubIndex = strLocs.indexOf(";", nSubIndex + 1);
					if (nSubIndex > -1 ) {
						nSemicolon++;
						if (nSubIndex + 2 <= strLocs.length()) {
							strDelimiter = strLocs.substring(nSubIndex + 1, nSubIndex + 2);
							nEndIndex = nSubIndex;
						}
						else {
							//we are at the end
							nEndIndex = strLocs.length();
							return nEndIndex;
						}
						nStartIndex = nSubIndex + 1;
					}
				}
			}
			else {
				nEndIndex = strLocs.length();
				break;
			}
		}
		return nEndIndex;
		
	}


	/**
	 * Each call replaces the whole hide list. Unlike selections, every ';' separates here, with no
	 * ';;' escape. The list is consulted only when children load, so nodes already in the tree
	 * stay visible.
	 */
	public void SetLocationsToHide(String strLocs) {
		
		// create a HashTable of these location, which will be consulted when new nodes are
		// being added.
		m_tableHiddenLocs = new XPHashtable();
		XPStringTokenizer strTok = new XPStringTokenizer(strLocs, ";");
		while (strTok.HasMoreTokens())
		{
			String strLocation = strTok.GetNextElement();
			// Only the presence of the key is checked, never the stored value.
			m_tableHiddenLocs.PutElement(strLocation, "");
		}
		
	}


	
	/**
	 * 
	 * This method gets a unique key for a node.
	 * 
	 * @param node
	 * @return String the key of the node.
	 */
	protected String GetKeyFromNode(TreeLeafNode node) 
	{
			// for servertree we use the location to uniquely define nodes.
		return node.m_strLocation;
	}
	
	

	/**
	 * Thie method abstracts the mechanism of getting a PropertyIterator for 
	 * the tree model.
	 * 
	 * @param strInitData - holds the IPTProperty to iterate against
	 * @return ITreeIterator for the pick list for a property defined by strInitData
	 * 
	 * @see com.lansadex.server.IPTProperty
	 */
	private IPTTreeIterator GetPickTree(String strInitData)
	{
		IPTTreeIterator ptPickTree = null;
		try
		{
				// get the property ID from the data passed in.
			int nPropertyID = XPConvert.ToInteger(strInitData);
			
				// get a handle to the property's pick list.
			IPTObjectManager ptOMProperty = ((IPTSession)m_asOwner.GetUserSession()).GetProperties();
			IPTProperty ptProperty = (IPTProperty)ptOMProperty.Open(nPropertyID, false);
			// Only a property whose characteristic 8 is 3 yields an iterator; otherwise null is
			// returned after logging, without an exception.
			if (3 != ptProperty.GetCharacteristicsAsInt(8)) 
			{
				log.Error("Property " + nPropertyID + " does not have a pick tree.");
			}
			else
			{
				IPTPickListEditor ptPickListEditor = ptProperty.GetPickList();
				ptPickTree = (IPTTreeIterator)ptPickListEditor.GetInterfaces("IPTTreeIterator");
			}
		}
		catch (Exception e) 
		{
				// unableto get pick tree from server.
			log.Error(m_asOwner.GetString(260, "ptmsgs_portalinfrastructure"));
			// Any failure, including non-numeric init data, is rethrown as XPException with
			// message 260 and the original cause.
			throw new XPException(m_asOwner.GetString(260, "ptmsgs_portalinfrastructure"), e);
		}
		return ptPickTree;
	}  
	
	
	
	/**
	 * This method is used to generate the SiteMapIterator given starting folder
	 * element.
	 * 
	 * @param strInitData
	 * @return SiteMapTreeIterator an extensions of the IPTTreeIterator
	 */
	private IPTTreeIterator GetSiteMapTree(String strInitData) 
	{
		IPTTreeIterator ptPickTree = null;
		try 
		{
				// get the site map folder ID from the data passed in.
			int nSiteMapFolderID = XPConvert.ToInteger(strInitData);
			SiteMapTreeIterator objSiteMapIterator = new SiteMapTreeIterator();
			objSiteMapIterator.RealInitializeIterator(nSiteMapFolderID,(IPTSession)m_asOwner.GetUserSession());
			ptPickTree = objSiteMapIterator;
		}
		catch (Exception e) 
		{
				// unableto get pick tree from server.
			log.Error(m_asOwner.GetString(260, "ptmsgs_portalinfrastructure"));
			// Non-numeric init data or a failed initialization ends here as XPException.
			throw new XPException(m_asOwner.GetString(260, "ptmsgs_portalinfrastructure"), e);
		}
		return ptPickTree;
		
	}
	
	/**
	 * This method is used to generate the Community Page tree.
	 * @param strInitData <- AdminFolderID to be used as root of iterator
	 * @return instance of a CommunityPageTreeIterator.
	 */
	private IPTTreeIterator GetCommPageTree(String strInitData) 
	{
		IPTTreeIterator ptPickTree = null;
		try {
			int nAdminFolderID = XPConvert.ToInteger(strInitData);
			CommunityPageTreeIterator objCommPageIterator = new CommunityPageTreeIterator();
			objCommPageIterator.RealInitializeIterator(nAdminFolderID,(IPTSession)m_asOwner.GetUserSession());
			ptPickTree = objCommPageIterator;
		}
		catch (Exception e) 
		{
				// unableto get pick tree from server.
			log.Error(m_asOwner.GetString(260, "ptmsgs_portalinfrastructure"));
			throw new XPException(m_asOwner.GetString(260, "ptmsgs_portalinfrastructure"), e);
		}
		return ptPickTree;	
	}

}
