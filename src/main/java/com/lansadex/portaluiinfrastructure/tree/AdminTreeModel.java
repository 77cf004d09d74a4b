package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.lansadex.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.lansadex.portaluiinfrastructure.resultwrapper.PTObjectManagerQueryWrapper;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTAdminCatalog;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTUserGroup;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.tree.TreeCompositeNode;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;

/**
 * The data model underlying the Admin tree.  It
 * retrieves eligible items from the UserSession, and maintains this as a
 * tree data structure.
 */
public class AdminTreeModel extends AObjectTreeModel {
    
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.tree.AdminTreeModel");

    /**
     * The name used to instantiate the AdminTreeModel class.
     */
    public static final String STR_MVC_CLASS_NAME = "AdminTree";

    /** If there are no more than this number of managed objects, display them all on the initial load instead of
     * just the root folder and lazy loading children on demand.
     */
    protected final static int m_nOBJECTS_TO_LIST = 50;

    /** The UserSession's Admin Catalog object. */
    protected IPTAdminCatalog m_ptCatalog = null;

    /** The UserSession. */
    protected IPTSession m_ptSession = null;

    /** The holder of the UserGroup object manager to display. */
    protected ObjectManagerHolder m_GroupObjMgr = null;

    /** The holder of the User object manager to display (if appropriate).  */
    protected ObjectManagerHolder m_UserObjMgr = null;

    /** The holders of object managers to display within folders of the tree. */
    protected XPArrayList m_ObjMgrs;
    
    /** The ClassIDs of object IDs that this tree will be displaying. */
    protected int[] m_nDisplayedClassIDs;

    /** The portlet alignment(s) that this tree is allowed to display. */
    protected int[] m_nPortletAlignment;

    /** The portlet web service id(s) that this tree is allowed to display. */
    protected int[] m_nPortletWebServiceID;

    /** The portlet type(s) that this tree is allowed to display. */
    protected int[] m_nPortletType;

    /** The provider type filters for data sources or web services to display. */
    protected String[] m_sProviderCLSID;

    /** The provider type property id to use for filters. */
    protected int m_nProviderPropIDType;

    /** The class id for which to apply provider filters. */
    protected int m_nFilterClassID;

    /** User type filter. */
    protected int[] m_nUserTypeFilter;

    /** Whether this tree is displaying portlets. */
    protected boolean m_bDisplayingPortlets;

    /** Whether to display a pre-selected list */
    protected boolean m_bDisplayPreSelectedList = false;

    /** Whether to display global object list */
    protected boolean m_bShowGlobalObjects = false;

    /** Array list containing IDs of community folders that stay selectable
     * when the tree is in community folder display mode 2. */
    protected XPArrayList m_nxpCommunityFolderIDs;

    /** community folder display mode */
    protected int m_nCommunityMode;

    
    /**
     * Returns an <<interface>> IASModelClass object.
     */
    public Object Create()
    {
        return new AdminTreeModel();
    }

    /**
     * Expands (or collapses) a composite node in the tree.
     *
     * @param bExpand whether to expand or collapse the node.
     * @param nNodeID the treenodeid of the node to expand or collapse.
     */
    @Override
    public void ExpandNode(boolean bExpand, int nNodeID)
    {
        super.ExpandNode(bExpand, nNodeID);

        // The node is looked up only after the base class has handled the expansion. An unknown ID
        // is logged and ignored.
        TreeCompositeNode myNode = (TreeCompositeNode) m_Root.GetNode(nNodeID);
        if (myNode == null)
        {
            log.Error("Could not find node ID " + nNodeID);
            return;
        }
        // The expanded flag is set before loading, so a node whose load fails still shows as
        // expanded.
        myNode.m_bExpanded = bExpand;

        // Expanding a node, and its children haven't been loaded yet
        if (!myNode.m_bChildrenLoaded && bExpand)
        {
            // the following boolean indicates whether we should only allow selection of admin folders that user also
            // has explicit folder selection privileges for.
            boolean bUseFolderSelectQuery =
                (null != m_ptFolderSelectqf) && ((1 == m_nSelectMode) ||
                    (3 == m_nSelectMode));
            // Groups need special handling to include users as well
            if (myNode.m_nClassID == 2)
            {
                ExpandGroup(myNode);
            }

            // Default Tree Folder
            else
            {
                IPTAdminFolder nodeFolder = null;
                IASQueryResult query = null;
                int nLevel = 0;
                try {
                    nodeFolder = m_ptCatalog.OpenAdminFolder(myNode.m_nObjectID, false);                    
                    Object[][] qf = null;
                    // In community mode 1 the subfolder query gets one extra clause on the folder
                    // type property, which is the field read as nFolderType below, with operator 2
                    // and value 1. Other modes query all subfolders.
                    if (1 == m_nCommunityMode) {
                        qf = new Object[3][1];
                        qf[0][0] = Integer.valueOf(536870912);
                        qf[1][0] = Integer.valueOf(2);
                        qf[2][0] = Integer.valueOf(1);
                    }
                    query = new ASQueryResultWrapper(nodeFolder.QuerySubfolders(536870961, nLevel,
                        Integer.valueOf(16), 0, -1, qf));
                }
                catch (Exception e) {
                    log.Error(e, "Failed getting subfolders of folder # " + nNodeID);
                    return;
                }

                int nCount = query.GetCount();
                int nObjectID;
                TreeCompositeNode myFolder;
                for (int i = 0; i < nCount; i++)
                {
                    nObjectID = XPConvert.ToInteger(query.GetFields(i, 1));
                    // A folder that is already selected reuses its selected node, so its selection
                    // state carries into the tree instead of being duplicated.
                    myFolder = GetCompositeIfAlreadySelected("20," + nObjectID);
                    if (null == myFolder) {
                        myFolder = new TreeCompositeNode(GetNextUniqueID());
                        myFolder.SetName(XPConvert.ToString(query.GetFields(i, 16)));
                        myFolder.SetDescription(XPConvert.ToString(query.GetFields(i, 32)));
                        myFolder.m_nObjectID = nObjectID;
                        myFolder.m_nClassID = 20;
                    }

                    // Will be disabled if in the community subtree and not allowed to select it
                    int nFolderType = XPConvert.ToInteger(query.GetFields(i, 536870912));
                    if (1 == nFolderType) {
                        CheckDisabledCommunity(myFolder);
                    }
                    if (bUseFolderSelectQuery)
                    {
                        // Admin folder isn't in preliminary selectable list, so not eligible for selectability
                        myFolder.m_bBrowsableOnly = true;
                    }
                    else
                    {
                        // We are not filtering selectable admin folders, so flag as selectable.
                        myFolder.m_bBrowsableOnly = false;
                    }
                    SetCompositeImage(myFolder, nFolderType, m_asOwner);
                    myNode.AddCompositeChild(myFolder);
                    log.Debug("In node " + nNodeID + ", loaded composite child " + myFolder.GetEncodedName());
                }
                // mark the folders that the user may select as selectable
                if (bUseFolderSelectQuery)
                {
                    try {
                        // For community tree, the selectable folders query needs to check for community folders also
                        Object[][] qf;
                        if (1 == m_nCommunityMode) {
                            // Copies the folder-select filter column by column and appends the
                            // same community clause as one extra column. For example, a two-clause
                            // filter becomes three columns. Every row of m_ptFolderSelectqf is
                            // assumed to be as long as row 1.
                            qf = new Object[3][m_ptFolderSelectqf[1].length + 1];
                            for (int i = 0; i < m_ptFolderSelectqf[1].length; i++) {
                                qf[0][i] = m_ptFolderSelectqf[0][i];
                                qf[1][i] = m_ptFolderSelectqf[1][i];
                                qf[2][i] = m_ptFolderSelectqf[2][i];
                            }
                            
                            qf[0][m_ptFolderSelectqf[1].length] = Integer.valueOf(536870912);
                            qf[1][m_ptFolderSelectqf[1].length] = Integer.valueOf(2);
                            qf[2][m_ptFolderSelectqf[1].length] = Integer.valueOf(1);
                        }
                        else {
                            qf = m_ptFolderSelectqf;
                        }
                        query = new ASQueryResultWrapper(nodeFolder.QuerySubfolders(536870961, nLevel,
                            Integer.valueOf(16), 0, -1, qf));
                    }
                    catch (Exception e) {
                        log.Error(e, "Failed getting selectable subfolders of folder # " + nNodeID);
                        return;
                    }
                    nCount = query.GetCount();
                    for (int i = 0; i < nCount; i++)
                    {
                        nObjectID = XPConvert.ToInteger(query.GetFields(i, 1));
                        // Only folders already added by the first pass can be made selectable. A
                        // folder returned only by the stricter query is ignored.
                        myFolder = (TreeCompositeNode) myNode.GetNode(20, nObjectID);
                        if (null != myFolder)
                        {
                            myFolder.m_bBrowsableOnly = false;
                            log.Debug("In node " + nNodeID + ", set selectable composite child "
                                    + myFolder.GetEncodedName());
                        }
                    }
                }

                // Loops through all displayed object managers
                for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
                {
                    ObjectManagerHolder omHolder =
                        (ObjectManagerHolder) m_ObjMgrs.GetElement(j);

                    // Retrieves object manager specific QF where one has been set,
                    // otherwise uses generic qf set for all in this tree
                    Object[][] ptqf = (omHolder.m_ptqf == null) ?
                        m_ptqf : omHolder.m_ptqf;

                    // This object manager retrieves the objects within this folder
                    // with query security
                    IPTObjectManager ptObjectManager = omHolder.m_ptObjMgr;
                    PTObjectManagerQueryWrapper omqw = new PTObjectManagerQueryWrapper(ptObjectManager);
                    // Lists the managed objects whose folder is this node's object ID, using the
                    // holder's filter when it has one.
                    omqw.Query(1073741873, myNode.m_nObjectID,
                        null, ptqf);
                    query = omqw;
                    nCount = query.GetCount();
                    for (int i = 0; i < nCount; i++)
                    {
                        nObjectID = XPConvert.ToInteger(query.GetFields(i, 1));
                        
                        // Checks to make sure this should be displayed and 
                        // is currently visible
                        if (!omHolder.HiddenObject(nObjectID))
                        {
                            // If a group, then display in a composite node
                            if (omHolder.m_nManagedClassID == 2 && null != m_UserObjMgr)
                            {
                                // A group that was selected before it reached the tree (tree node
                                // ID -1, as created by SetObjectIDsToSelect) is replaced in the
                                // selected items by the new composite. A group selected from a
                                // node already in the tree keeps its existing map entry.
                                TreeLeafNode myLeaf = (TreeLeafNode) m_xpmSelectedItems.GetElement(omHolder.m_nManagedClassID + "," + nObjectID);
                                if (myLeaf != null) {
                                    myFolder = new TreeCompositeNode(GetNextUniqueID());
                                    myFolder.SetNameAndDescription(myLeaf);
                                    myFolder.m_nObjectID = myLeaf.m_nObjectID;
                                    myFolder.m_nClassID = myLeaf.m_nClassID;
                                    
                                    // if it's not in the tree yet, replace in selected items so it'll display with different icon
                                    if (myLeaf.m_nTreeNodeID == -1) {
                                        m_xpmSelectedItems.PutElement(omHolder.m_nManagedClassID + "," + nObjectID, myFolder);
                                    }
                                }
                                else {
                                    myFolder = new TreeCompositeNode(GetNextUniqueID());         
                                    myFolder.SetName((String) query.GetFields(i, 16));
                                    myFolder.SetDescription((String) query.GetFields(i, 32));
                                    myFolder.m_nObjectID = nObjectID;
                                    myFolder.m_nClassID = 2;
                                }

                                SetCompositeImage(myFolder, m_asOwner);
                                myFolder.m_bMultiplyInstanced = true;
                                // Groups are forced selectable only in select mode 2, when select
                                // options is not 2 and groups are displayed. The same rule is
                                // repeated wherever a group node is built.
                                if ((2 == m_nSelectMode) &&
                                    (2 != m_nSelectOptions) &&
                                    (null != m_GroupObjMgr))
                                {
                                    myFolder.m_bForceSelectable = true;
                                }

                                // add to tree
                                myNode.AddCompositeChild(myFolder);
                                log.Debug("In node " + nNodeID
                                        + ", loaded composite group child " + myFolder.GetEncodedName());
                            }
                            // Leaf
                            else
                            {
                                TreeLeafNode myLeaf = GetLeafIfAlreadySelected(omHolder.m_nManagedClassID + "," + nObjectID);
                                if (null == myLeaf) {
                                    myLeaf = new TreeLeafNode(GetNextUniqueID());                                
                                    // User names get their identifying field in parentheses, for
                                    // example "Name (id)", because two users may share a display
                                    // name.
                                    if (omHolder.m_nManagedClassID == 1) {
                                        // users are a special case since there can be two users with the same name
                                        // we have to append the identifying string to differentiate user
                                        myLeaf.SetName((String)query.GetFields(i, 16) + " (" + 
                                            query.GetFields(i, 1073741824) + ")");                                
                                    }
                                    else {
                                        myLeaf.SetName((String) query.GetFields(i, 16));
                                    }

                                    myLeaf.SetDescription((String) query.GetFields(i, 32));
                                    myLeaf.m_nObjectID = nObjectID;
                                    myLeaf.m_nClassID = omHolder.m_ptObjMgr.GetManagedClassID();
                                }
                                SetLeafImage(myLeaf, m_asOwner);
                                if (omHolder.m_nManagedClassID == 1) {
                                    // users are a special case that always needs fully qualified name for selectable
                                    myLeaf.m_bMultiplyInstanced = true;
                                }
                                // add to tree
                                myNode.AddLeafChild(myLeaf);
                                log.Debug("In node " + nNodeID
                                        + ", loaded leaf child " + myLeaf.GetEncodedName());
                            }
                        }   
                    }
                }
                // Global objects are listed only under the root node, never under a subfolder.
                if (m_bShowGlobalObjects && myNode == m_Root)
                {
                    query = new ASQueryResultWrapper((IPTQueryResult)
                        m_ptSession.OpenGlobalObject(
                        52, false));
                    nCount = query.GetCount();
                    for (int i = 0; i < nCount; i++)
                    {
                        nObjectID = XPConvert.ToInteger(query.GetFields(i, 1));
                        TreeLeafNode myLeaf = GetLeafIfAlreadySelected("0," + nObjectID);
                        if (null == myLeaf) {
                            myLeaf = new TreeLeafNode(GetNextUniqueID());

                            String strGlobalObjectName = GetLocalizedNameForGlobalObject(nObjectID);
                            if (null == strGlobalObjectName) {
                                strGlobalObjectName = (String) query.GetFields(i, 16);
                            }
                            myLeaf.SetName(strGlobalObjectName);

                            String strGlobalObjectDesc = GetLocalizedDescriptionForGlobalObject(nObjectID);
                            if (null == strGlobalObjectDesc) {
                                strGlobalObjectDesc = (String) query.GetFields(i, 32);
                            }
                            myLeaf.SetDescription(strGlobalObjectDesc);

                            myLeaf.m_nObjectID = nObjectID;
                            myLeaf.m_nClassID = 0;
                        }
                        SetLeafImage(myLeaf, m_asOwner);
                        myNode.AddLeafChild(myLeaf);
                        log.Debug("In node " + nNodeID + ", loaded global schedulable leaf child "
                                + myLeaf.GetEncodedName());
                    }
                }
            }
            // Both query failures above return before this line, so a folder whose first query
            // failed stays unloaded and is queried again on its next expansion.
            myNode.m_bChildrenLoaded = true;
            log.Info("Loaded children of folder # " + nNodeID);
        }
    }

    // returns localized name, if applicable
    private String GetLocalizedNameForGlobalObject(int nGlobalObjectID) {
        String strAgentName;

        // Only global objects 10, 11, 22 and 103 have localized names, at message keys 473 to 479.
        // Any other ID gives null, and callers then use the name from the query.
        switch (nGlobalObjectID) {
            case 10:
                strAgentName = m_asOwner.GetString(473, "ptmsgs_portalinfrastructure");
                break;
            case 11:
                strAgentName = m_asOwner.GetString(475, "ptmsgs_portalinfrastructure");
                break;
            case 22:
                strAgentName = m_asOwner.GetString(477, "ptmsgs_portalinfrastructure");
                break;
            case 103:
                strAgentName = m_asOwner.GetString(479, "ptmsgs_portalinfrastructure");
                break;
            default:
                strAgentName = null;
                break;
        }

        return strAgentName;
    }

    // returns localized description, if applicable
    private String GetLocalizedDescriptionForGlobalObject(int nGlobalObjectID) {
        String strAgentDesc;

        // Descriptions use the key one above the matching name key. Any other ID gives null, so
        // the caller uses the query description.
        switch (nGlobalObjectID) {
            case 10:
                strAgentDesc = m_asOwner.GetString(474, "ptmsgs_portalinfrastructure");
                break;
            case 11:
                strAgentDesc = m_asOwner.GetString(476, "ptmsgs_portalinfrastructure");
                break;
            case 22:
                strAgentDesc = m_asOwner.GetString(478, "ptmsgs_portalinfrastructure");
                break;
            case 103:
                strAgentDesc = m_asOwner.GetString(480, "ptmsgs_portalinfrastructure");
                break;
            default:
                strAgentDesc = null;
                break;
        }

        return strAgentDesc;
    }

    /**
     * Expands the tree such that only the Leaf items for a drop down list
     * are displayed in a flattened list format.  Duplicate names will have
     * their parent folder added in parentheses.
     */
    public void ExpandToFlatList()
    {
        // Lists every visible object of every displayed class directly under the root, ignoring
        // folders. The -1 folder ID queries objects in all folders.
        m_bShowRoot = false;
        m_bFlatList = true;
        m_Root.m_bExpanded = true;
        m_Root.m_bChildrenLoaded = true;        

        int nObjectID;
        IASQueryResult query;
        // These two will be used for identical name checking
        TreeLeafNode previousLeaf = null;
        String strPreviousName = null;
        String strCurrentName = null;
        
        // While doing this, get a total count of all non-filtered, visible objects
        int nTotalFlatListCount = 0;
        
        // Loops through all displayed object managers
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
        {
            ObjectManagerHolder omHolder =
                (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
            
            // Retrieves object manager specific QF where one has been set,
            // otherwise uses generic qf set for all in this tree
            Object[][] ptqf = (omHolder.m_ptqf == null) ?
                m_ptqf : omHolder.m_ptqf;
                
            // This object manager retrieves all of its objects with query security
            IPTObjectManager ptObjectManager = omHolder.m_ptObjMgr;
            PTObjectManagerQueryWrapper omqw = new PTObjectManagerQueryWrapper(ptObjectManager);
            omqw.Query(1073741873, -1,
                null, ptqf);
            query = omqw;
            int nCount = query.GetCount();
            for (int i = 0; i < nCount; i++)
            {
                nObjectID = XPConvert.ToInteger(query.GetFields(i, 1));
                
                // Checks to make sure this should be displayed and 
                // is currently visible
                if (!omHolder.HiddenObject(nObjectID))
                {
                    TreeCompositeNode myFolder;
                    nTotalFlatListCount++;
                    
                    // The previous name shifts before the current one is read, so each item is
                    // compared with the item just before it, even across class boundaries.
                    strPreviousName = strCurrentName;
                    strCurrentName = (String) query.GetFields(i, 16);
                    
                    // If a group, then display in a composite node
                    if (omHolder.m_nManagedClassID == 2 && null != m_UserObjMgr)
                    {
                        TreeLeafNode myLeaf = (TreeLeafNode) m_xpmSelectedItems.GetElement(omHolder.m_nManagedClassID + "," + nObjectID);
                        if (myLeaf != null) {
                            myFolder = new TreeCompositeNode(GetNextUniqueID());
                            myFolder.SetNameAndDescription(myLeaf);
                            myFolder.m_nObjectID = myLeaf.m_nObjectID;
                            myFolder.m_nClassID = myLeaf.m_nClassID;
                            
                            // if it's not in the tree yet, replace in selected items so it'll display with different icon
                            if (myLeaf.m_nTreeNodeID == -1) {
                                m_xpmSelectedItems.PutElement(omHolder.m_nManagedClassID + "," + nObjectID, myFolder);
                            }
                        }
                        else {
                            myFolder = new TreeCompositeNode(GetNextUniqueID());         
                            myFolder.SetName(strCurrentName);
                            myFolder.SetDescription((String) query.GetFields(i, 32));
                            myFolder.m_nObjectID = nObjectID;
                            myFolder.m_nClassID = 2;
                        }

                        myFolder.m_bMultiplyInstanced = true;
                        if ((2 == m_nSelectMode) &&
                            (2 != m_nSelectOptions) &&
                            (null != m_GroupObjMgr))
                        {
                            myFolder.m_bForceSelectable = true;
                        }
                        SetCompositeImage(myFolder, m_asOwner);

                        // add to tree
                        m_Root.AddCompositeChild(myFolder);
                        CheckForIdenticalNames(previousLeaf, strPreviousName, myFolder, strCurrentName);
                        previousLeaf = myFolder;

                        log.Debug("Loaded composite group child into flat list" + myFolder.GetEncodedName());
                    }
                    // Leaf
                    else
                    {
                        TreeLeafNode myLeaf = GetLeafIfAlreadySelected(omHolder.m_ptObjMgr.GetManagedClassID() + "," + nObjectID);
                        if (null == myLeaf) {
                            myLeaf = new TreeLeafNode(GetNextUniqueID());

                            // Only a newly built user leaf gets the identifying suffix in its
                            // comparison name. A reused selected leaf is compared by its plain
                            // query name.
                            if (omHolder.m_nManagedClassID == 1) {
                                // users are a special case since there can be two users with the same name
                                // we have to append the identifying string to differentiate user
                                strCurrentName = (String)query.GetFields(i, 16) + " (" + 
                                    query.GetFields(i, 1073741824) +  ")";
                                myLeaf.SetName(strCurrentName);
                            }
                            else {
                                myLeaf.SetName(strCurrentName);
                            }
                            myLeaf.SetDescription((String) query.GetFields(i, 32));
                            myLeaf.m_nObjectID = nObjectID;
                            myLeaf.m_nClassID = omHolder.m_ptObjMgr.GetManagedClassID();
                        }
                        SetLeafImage(myLeaf, m_asOwner);
                        // add to tree
                        m_Root.AddLeafChild(myLeaf);
                        CheckForIdenticalNames(previousLeaf, strPreviousName, myLeaf, strCurrentName);
                        previousLeaf = myLeaf;
                        log.Debug("loaded leaf child into flat list" + myLeaf.GetEncodedName());
                    }
                }    
            }
        }
        if (m_bShowGlobalObjects)
        {
            query = new ASQueryResultWrapper((IPTQueryResult)
                m_ptSession.OpenGlobalObject(
                52, false));
            int nCount = query.GetCount();
            // Global objects count toward the total without any hidden check, so any global object
            // prevents the empty-list state.
            nTotalFlatListCount += nCount;
            for (int i = 0; i < nCount; i++)
            {
                nObjectID = XPConvert.ToInteger(query.GetFields(i, 1));
                TreeLeafNode myLeaf = GetLeafIfAlreadySelected("0," + nObjectID);
                if (null == myLeaf) {
                    myLeaf = new TreeLeafNode(GetNextUniqueID());

                    String strGlobalObjectName = GetLocalizedNameForGlobalObject(nObjectID);
                    if (null == strGlobalObjectName) {
                        strGlobalObjectName = (String) query.GetFields(i, 16);
                    }
                    myLeaf.SetName(strGlobalObjectName);

                    String strGlobalObjectDesc = GetLocalizedDescriptionForGlobalObject(nObjectID);
                    if (null == strGlobalObjectDesc) {
                        strGlobalObjectDesc = (String) query.GetFields(i, 32);
                    }
                    myLeaf.SetDescription(strGlobalObjectDesc);

                    myLeaf.m_nObjectID = nObjectID;
                    myLeaf.m_nClassID = 0;
                }
                SetLeafImage(myLeaf, m_asOwner);
                m_Root.AddLeafChild(myLeaf);
                log.Debug("In root node, loaded global schedulable leaf child "
                        + myLeaf.GetEncodedName());
            }
        }
        
        // If no results and cannot select containers, set we should display empty list
        if (nTotalFlatListCount < 1 && m_nSelectMode == 2) {
            m_bEmptyList = true;
        }
        log.Info("Loaded flat list into root.");
    }

    /**
     * Gets the array of class ids which this tree will be displaying
     *
     * @return an array of class ids.
     */
    public int[] GetDisplayedClassIDs()
    {
        return m_nDisplayedClassIDs;
    }

    /**
     * Gets the class id for folders.
     *
     * @return the class id for folders.
     */
    public int GetFolderClassID()
    {
        // Class 20 is the folder class used for folder nodes and keys throughout this model.
        return 20;
    }

    /**
     * Gets the array of alignments which will be allowed to be displayed.
     *
     * @return an array of portlet alignments.
     */
    public int[] GetPortletAlignment()
    {
        return m_nPortletAlignment;
    }

    /**
     * Gets the array of web services id which will be allowed to be displayed.
     *
     * @return an array of portlet web service ids.
     */
    public int[] GetPortletWebServiceID()
    {
        return m_nPortletWebServiceID;
    }
    
    /**
     * Gets the array of portlets types which will be allowed to be displayed.
     *
     * @return an array of portlet types.
     */
    public int[] GetPortletType()
    {
        return m_nPortletType;
    }    

    /**
     * Gets the array of user types which will be allowed to be displayed.<br>
     * If the array is empty, all types will be allowed.<br>
     *
     * @return an array of user type int representations.
     */
    public int[] GetUserTypeFilter()
    {
        return m_nUserTypeFilter;
    }

    /**
     * Returns the provider CLSID of the data sources or web services which
     * should be allowed to be displayed, or null if all CLSIDs are allowed to
     * be displayed.
     *
     * @return an array of CLSIDs of data sources or web services to display,
     * or null if all CLSIDs are allowed to be displayed.
     */
    public String[] GetFilterCLSID()
    {
        return m_sProviderCLSID;
    }

    /**
     * Gets the property ID of CLSIDS to use for a filter when displaying data sources or web services.
     *
     * @return the property ID of CLSIDS to use for a filter.
     */
    @Override
    public int GetFilterCLSIDPropID() {
        return m_nProviderPropIDType;
    }

    /**
     * Gets the class id to use for a filter when displaying data sources or web services.
     *
     * @return the class id to use for a filter (ds source/web service).
     */
    public int GetFilterClassID() {
        return m_nFilterClassID;
    }

    /**
     * Determines whether or not the specified object should be displayed
     * by this tree.
     *
     * @param nClassID the Class ID of the object to check for display
     * @param nObjectID the Object ID of the object to check for display
     * @return true if the object should be displayed, false otherwise
     */
    public boolean GetItemDisplayed(int nClassID, int nObjectID)
    {
        // The root folder is only displayed when showing the root
        if ((nClassID == 20))
        {    
            // Folder 1 is shown only when the root is shown. Folders 3 and 4 are never displayed.
            if (nObjectID == 1 && !m_bShowRoot) {
                return false;
            }

            if ((nObjectID == 3) ||
                (nObjectID == 4))
            {
                return false;
            }
        }
        // The first holder for the class decides. A class with no holder is always displayed.
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
        {
            ObjectManagerHolder omHolder =
                (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
            if (omHolder.m_nManagedClassID == nClassID)
            {
                return !omHolder.HiddenObject(nObjectID);
            }
        }
        // If asking about a managed item that is not in any of the object managers,
        // it should be displayed anyway.
        return true;
    }

    /**
     * Indicates that this tree is searchable.
     *
     * @return true since it is always searchable.
     */
    public boolean GetSearchEnabled()
    {
        return true;
    }

    /**
     * The name used to instantiate the AdminTreeModel class.
     * @return the name to match the class.
     */
    public String GetName()
    {
        return "AdminTree";
    }

    /**
     * Initializes this tree.  Gets the UserSession Object and Admin Catalog
     * objects for future use.
     *
     * @param parent the owning activity space.
     */
    public void Init(AActivitySpace parent)
    {
        // The session and admin catalog are fetched once here and used by every later query in
        // this model.
        super.Init(parent);

        // Get UserSession object
        m_ptSession = (IPTSession)m_asOwner.GetUserSession();
        if (null == m_ptSession)
        {
            log.Error("Failed getting IPTSession.");
        }

        // Get AdminCatalog object
        m_ptCatalog = m_ptSession.GetAdminCatalog();
        if (null == m_ptCatalog)
        {
            log.Error("Failed getting admin catalog.");
        }
    }

    /**
     * Removes all objects from the tree, and resets all criteria such that
     * no tree objects will be displayed.
     */
    public void ResetTree()
    {
        super.ResetTree();
        // Clears every display criterion. Community mode returns to 1 and holders must be added
        // again through SetClassIDsToDisplay.
        m_ObjMgrs = new XPArrayList();
        m_bShowGlobalObjects = false;
        m_nDisplayedClassIDs = new int[0];
        m_nPortletType = new int[0];
        m_nPortletAlignment = new int[0];
        m_nPortletWebServiceID = new int[0];
        m_nProviderPropIDType = 0;
        m_nFilterClassID = 0;
        m_sProviderCLSID = new String[0];
        m_nCommunityMode = 1;
        m_nxpCommunityFolderIDs = new XPArrayList();
        m_UserObjMgr = null;
        m_GroupObjMgr = null;
        m_bDisplayingPortlets = false;
        m_bDisplayPreSelectedList = false;
    }

    public void ExpandDisplayedItemsOnly() {
        m_bShowRoot = false;
        m_bFlatList = true;

        // Placeholder root holding the displayed items
        m_Root = new TreeCompositeNode(GetNextUniqueID());
        // The placeholder root has class and object ID -1 and is filled only from the holders'
        // listed object IDs, with no folder query.
        m_Root.SetName("");
        m_Root.m_nClassID = -1;
        m_Root.m_nObjectID = -1;

        // Loops through all displayed object managers
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
        {
            ObjectManagerHolder omHolder =
                (ObjectManagerHolder) m_ObjMgrs.GetElement(j);

            int[] nIDs = omHolder.m_nDisplayedObjectIDs;

            if (nIDs != null)
            {
                // Listed groups become composites, and every other class becomes a leaf. An object
                // that fails to open is logged and skipped.
                if (omHolder.m_nManagedClassID == 2)
                {
                    for (int i = 0; i < nIDs.length; i++)
                    {
                        TreeCompositeNode myCompositeNode = GetCompositeIfAlreadySelected(omHolder.m_nManagedClassID + "," + nIDs[i]);
                        if (myCompositeNode == null) {
                            try
                            {
                                IPTObject myObject = (IPTObject) omHolder.m_ptObjMgr.Open(nIDs[i], false);
                                myCompositeNode = new TreeCompositeNode(GetNextUniqueID());
                                myCompositeNode.SetName(myObject.GetLocalizedName());
                                myCompositeNode.SetDescription(myObject.GetLocalizedDescription());
                                myCompositeNode.m_nClassID = omHolder.m_nManagedClassID;
                                myCompositeNode.m_nObjectID = nIDs[i];
                            }
                            catch (Exception e)
                            {
                                log.Error(e, "Could not load default composite in class " +
                                    omHolder.m_nManagedClassID + " with ID " + nIDs[i]);
                            }
                        }
                        if (null != myCompositeNode)
                        {
                            SetCompositeImage(myCompositeNode, m_asOwner);
                            m_Root.AddCompositeChild(myCompositeNode);

                            if ((2 == m_nSelectMode) &&
                                (2 != m_nSelectOptions) &&
                                (null != m_GroupObjMgr))
                            {
                                myCompositeNode.m_bForceSelectable = true;
                            }

                            log.Debug("In root, loaded default composite child " + myCompositeNode.GetEncodedName());
                        }
                    }
                }
                else
                {
                    for (int i = 0; i < nIDs.length; i++)
                    {
                        TreeLeafNode myLeafNode = GetLeafIfAlreadySelected(omHolder.m_nManagedClassID + "," + nIDs[i]);
                        if (myLeafNode == null) {
                            try {
                                IPTObject myObject = (IPTObject) omHolder.m_ptObjMgr.Open(nIDs[i], false);
                                myLeafNode = new TreeLeafNode(GetNextUniqueID());
                                myLeafNode.SetName(myObject.GetLocalizedName());
                                myLeafNode.SetDescription(myObject.GetLocalizedDescription());
                                myLeafNode.m_nClassID = omHolder.m_nManagedClassID;
                                myLeafNode.m_nObjectID = nIDs[i];
                            }
                            catch (Exception e)
                            {
                                log.Error(e, "Could not load default leaf in class " +
                                    omHolder.m_nManagedClassID + " with ID " + nIDs[i]);
                            }
                        }
                        if (null != myLeafNode)
                        {
                            SetLeafImage(myLeafNode, m_asOwner);
                            m_Root.AddLeafChild(myLeafNode);
                            log.Debug("In root, loaded default leaf child " +
                                myLeafNode.GetEncodedName());
                        }
                    }
                }
            }
        }

        // Pre-expand the root
        m_Root.m_bChildrenLoaded = true;
        m_Root.m_bExpanded = true;
    }

    /**
     * Sets the classIDs for objects that will be displayed and adds the
     * appropriate Object Managers for them.
     *
     * @param nIDs int array of class IDs.
     */
    public void SetClassIDsToDisplay(int[] nIDs)
    {
        // Class 0 only turns on global objects. Classes 20 and 53 get no object manager. Every
        // other class adds a holder, and the user and group holders are also remembered
        // separately. Holders are appended to m_ObjMgrs, so a repeated class ID adds a second
        // holder.
        IPTObjectManager ptOM = null;
        ObjectManagerHolder omHolder = null;
        for (int i = 0; i < nIDs.length; i++)
        {
            // Global Objects case
            if (0 == nIDs[i]) {
                m_bShowGlobalObjects = true;
            }

            // Admin Folders and Common Resources case - these are explicitly handled
            // in this tree by GetItemDisplayed and GetFolderClassID, so don't want
            // to add an Object Manager for these.
            else if ((20 == nIDs[i]) ||
                (53 == nIDs[i])) {
                // do nothing
            }

            // Managed Class Case
            else
            {
                ptOM = null;
                try {
                    ptOM = m_ptCatalog.GetObjectManager(nIDs[i]);
                }
                catch (Exception e) {
                    log.Error(e, "Could not load object manager for class ID " + nIDs[i]);
                }
                if (null != ptOM)
                {
                    omHolder = new ObjectManagerHolder(ptOM);
                    m_ObjMgrs.Add(omHolder);
                    if (nIDs[i] == 1)
                    {
                        m_UserObjMgr = omHolder;
                    } else if (nIDs[i] == 2)
                    {
                        m_GroupObjMgr = omHolder;
                    } else if (nIDs[i] == 43) {
                        m_bDisplayingPortlets = true;
                    }
				}
			}
        }

        // Rebuilt from the holders only. For example, {0, 20, 1, 2} gives {1, 2}, and a class
        // whose manager failed to load is left out.
        m_nDisplayedClassIDs = new int[m_ObjMgrs.GetSize()];
        for (int i = 0; i < m_ObjMgrs.GetSize(); i++)
        {
            m_nDisplayedClassIDs[i] = 
                ((ObjectManagerHolder)m_ObjMgrs.GetElement(i)).m_nManagedClassID;
        }
    }

    /**
     * Sets the objects that will be displayed by ClassID, ObjectID pairs.
     * This method records the objects to display in the appropriate Object Managers;
     * if any are found, only these objects are displayed when the root folder is set.
     *
     * @param nIDs int array of alternating class ID, object ID pairs.
     */
    public void SetObjectIDsToDisplay(int[] nIDs)
    {
        // Reads (class ID, object ID) pairs, and a trailing odd element is ignored. For example,
        // {1, 10, 2, 20, 1, 11} gives the class 1 holder {10, 11} and the class 2 holder {20}.
        // Holders must already exist, so call this after SetClassIDsToDisplay. A holder with no
        // matching pair keeps its previous list.
        int nArrayIndex = 0;
        boolean bFoundObjects = false;
        // Half the input length is enough, since no holder can match more pairs than exist.
        int[] nTemp = new int[nIDs.length/2];
        ObjectManagerHolder omHolder;
        
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
        {
            omHolder = (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
            for (int i = 0; i + 1 < nIDs.length; i += 2)
            {
                if (nIDs[i] == omHolder.m_nManagedClassID)
                {
                    nTemp[nArrayIndex] = nIDs[i + 1];
                    nArrayIndex++;
                }
            }
            if (nArrayIndex > 0)
            {
                bFoundObjects = true;
                omHolder.m_nDisplayedObjectIDs = new int[nArrayIndex];
                for (int i = 0; i < nArrayIndex; i++)
                {
                    omHolder.m_nDisplayedObjectIDs[i] = nTemp[i];
                }
                nArrayIndex = 0;
            }
        }

        if (bFoundObjects) {
            // Makes SetRootFolderID show only these objects.
            m_bDisplayPreSelectedList = true;
        }
    }

    /**
     * Sets the objects that will be hidden by ClassID, ObjectID pairs.<br>
     * @param nIDs int array of alternating class ID, object ID pairs.
     */
    public void SetObjectIDsToHide(int[] nIDs)
    {
        // Same pair format and rules as SetObjectIDsToDisplay. The tree is pruned now only if it
        // is already built. Otherwise the lists take effect as nodes load.
        int nArrayIndex = 0;
        int[] nTemp = new int[nIDs.length/2];
        ObjectManagerHolder omHolder;
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
        {
            omHolder = (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
            for (int i = 0; i + 1 < nIDs.length; i += 2)
            {
                if (nIDs[i] == omHolder.m_nManagedClassID)
                {
                    nTemp[nArrayIndex] = nIDs[i + 1];
                    nArrayIndex++;
                }
            }
            if (nArrayIndex > 0)
            {
                omHolder.m_nHiddenObjectIDs = new int[nArrayIndex];
                for (int i = 0; i < nArrayIndex; i++)
                {
                    omHolder.m_nHiddenObjectIDs[i] = nTemp[i];
                }
                nArrayIndex = 0;
            }
        }

        if (null != m_Root)
        {
            RefreshHiddenObjects();
        }
    }

    /**
     * Sets the objects that should appear preselected in the tree.<br>
     * @param nIDs int array of alternating class ID, object ID pairs.
     */
    public void SetObjectIDsToSelect(int[] nIDs)
    {
        // First clears current selection, if any.
        if (null != m_Root)
        {
            m_Root.ClearSelected(false, true);
            m_xpmSelectedItems.Clear();
        }
        
        for (int i = 0; i + 1 < nIDs.length; i += 2)
        {
            
            // Handle the special case of admin folders.
            if (nIDs[i] == 20) {
                // A node already in the tree is reused. Otherwise a detached node with tree node
                // ID -1 stands in until the object is loaded into the tree.
                TreeLeafNode node = null;
                if (m_Root != null) {
                    node = m_Root.GetNode(nIDs[i], nIDs[i+1]);
                }
                if (node == null) {
                    IPTAdminFolder folder = m_ptCatalog.OpenAdminFolder(nIDs[i+1], false);
                    if (folder != null) {
                        node = new TreeCompositeNode(-1);
                        node.m_nClassID = 20;
                        node.m_nObjectID = nIDs[i+1];
                        node.SetName(folder.GetLocalizedName());
                        node.SetDescription(folder.GetLocalizedDescription());
                        SetCompositeImage((TreeCompositeNode)node, m_asOwner);
                    }
                    else {
                        log.Error("Unable to open admin folder: " + nIDs[i+1]);
                    }
                }
                if (node != null) {
                    node.m_bSelected = true;
                    m_xpmSelectedItems.PutElement(GetKeyFromNode(node), node);
                }
            }
            // Handle the special case of global objects.
            else if (nIDs[i] == 0) {
                TreeLeafNode node = null;
                if (m_Root != null) {
                    node = m_Root.GetNode(nIDs[i], nIDs[i+1]);
                }
                if (node == null) {
                    // if an agent, will need to find in the global schedulable objects query result
                    IASQueryResult query = new ASQueryResultWrapper((IPTQueryResult)
                        m_ptSession.OpenGlobalObject(52, false));
                    int nCount = query.GetCount();
                    int nObjectID;
                    // The whole global object list is scanned for each requested global object.
                    for (int j = 0; j < nCount; j++)
                    {
                        nObjectID = XPConvert.ToInteger(query.GetFields(j, 1));
                        
                        if (nObjectID == nIDs[i+1]) {
                            node = new TreeLeafNode(-1);
                            node.m_nClassID = 0;
                            node.m_nObjectID = nIDs[i+1];

                            String strGlobalObjectName = GetLocalizedNameForGlobalObject(nObjectID);
                            if (null == strGlobalObjectName) {
                                strGlobalObjectName = (String) query.GetFields(j, 16);
                            }
                            node.SetName(strGlobalObjectName);

                            String strGlobalObjectDesc = GetLocalizedDescriptionForGlobalObject(nObjectID);
                            if (null == strGlobalObjectDesc) {
                                strGlobalObjectDesc = (String) query.GetFields(j, 32);
                            }
                            node.SetDescription(strGlobalObjectDesc);

                            SetLeafImage(node, m_asOwner);
                        }
                    }                    
                }
                if (node != null) {
                    node.m_bSelected = true;
                    m_xpmSelectedItems.PutElement(GetKeyFromNode(node), node);
                }
                else {
                    log.Error("Unable to find global object (ObjectID " + nIDs[i+1] + ").");
                }
            }
        }

        // All other object classes that are persisted.  get object name & description
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++) {
            ObjectManagerHolder omHolder = (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
            PTObjectManagerQueryWrapper omqw = null;
            for (int i = 0; i + 1 < nIDs.length; i += 2) {
                if (nIDs[i] == omHolder.m_nManagedClassID) {
                    
                    TreeLeafNode node = null;
                    if (m_Root != null) {
                        node = m_Root.GetNode(nIDs[i], nIDs[i+1]);
                    }
                    if (node == null) {
                        // One query wrapper is reused for all pairs of the same holder.
                        if (omqw == null) {
                            omqw = new PTObjectManagerQueryWrapper(omHolder.m_ptObjMgr);
                        }
                        omqw.QuerySingleObject(nIDs[i+1]);
                        if (omqw.GetCount() > 0) {
                            if (omHolder.m_nManagedClassID == 2) {
                                node = new TreeCompositeNode(-1);
                            }
                            else {
                                node = new TreeLeafNode(-1);
                            }
                            
                            node.m_nClassID = omHolder.m_nManagedClassID;
                            node.m_nObjectID = nIDs[i+1];
                            if (omHolder.m_nManagedClassID == 1) {
                                node.SetName((String)omqw.GetFields(0, 16) +
                                    " (" + omqw.GetFields(0, 1073741824) +  ")");
                            }
                            else {
                                node.SetName((String) omqw.GetFields(0, 16));
                            }
                            node.SetDescription((String) omqw.GetFields(0, 32));
                            SetLeafImage(node, m_asOwner);
                        }
                        else {
                            log.Error("Unable to find object (ClassID "+ nIDs[i] + ", ObjectID " + nIDs[i+1] + ").");
                        }
                    }
                    if (node != null) {
                        node.m_bSelected = true;
                        m_xpmSelectedItems.PutElement(GetKeyFromNode(node), node);
                    }
                }
            }
        }
    }

    /**
     * Sets the QueryFilter for a given class.
     *
     * @param nClassID the classid of the objects which this tree holder will
     * display that will have this filter applied.
     * @param nPropID the property to use on which the filter will apply.
     * @param nValues the filter values.
     */
    public void SetQueryFilter(int nClassID, int nPropID, int[] nValues)
    {
        // If several holders manage the class, the last one gets the filter.
        int nObjMgrIndex = -1;
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
        {
            if (nClassID == ((ObjectManagerHolder) m_ObjMgrs.GetElement(j)).m_nManagedClassID)
            {
                nObjMgrIndex = j;
            }
        }
        if (nObjMgrIndex == -1)
        {
            log.Error("Attempting to set a query filter on a class id that is not displayed: " + nClassID);
            return;
        }

        // Int filters are accepted only for the user type on users and for type, alignment or web
        // service ID on portlets. Anything else is logged and leaves the holder's filter as it
        // was.
        switch (nClassID)
        {

            case 1:
                if (nPropID == Integer.MIN_VALUE)
                {
                    m_nUserTypeFilter = nValues;
                }
                else
                {
                    log.Error("Attempting to set a user query filter on a property other than usertype: " + nPropID);
                    return;
                }
                break;
                
            case 43:
                switch(nPropID)
                {
                    case 4194304:
                        m_nPortletType = nValues;
                        break;
                    case 524288:
                        m_nPortletAlignment = nValues;
                        break;
                    case Integer.MIN_VALUE:
                        m_nPortletWebServiceID = nValues;
                        break;
                    default:
                        log.Error("Attempting to set a  query filter on a property other than type, web service id or alignment: " + nPropID);
                        return;
                }
                break;                
            default:
                log.Error("Attempting to set a query filter on a class other than portlets, data sources, or web services: " + nClassID);
                return;
        }

        Object[][] newFilter ;

        // create a new query filter, by copying the generic tree filter and adding to it.
        // the generic tree filter must not be null here
        newFilter = new Object[3][2];
        newFilter[0][0] = m_ptqf[0][0];
        newFilter[1][0] = m_ptqf[1][0];
        newFilter[2][0] = m_ptqf[2][0];
        newFilter[0][1] = Integer.valueOf(nPropID);
        newFilter[1][1] = Integer.valueOf(13);
        newFilter[2][1] = nValues;

        ((ObjectManagerHolder)(m_ObjMgrs.GetElement(nObjMgrIndex))).m_ptqf = newFilter;
    }

    /**
     * Sets the QueryFilter for a given class.
     *
     * @param nClassID the classid of the objects which this tree holder will
     * display that will have this filter applied.
     * @param nPropID the property to use on which the filter will apply.
     * @param sValues the filter values.
     */
    public void SetQueryFilter(int nClassID, int nPropID, String[] sValues)
    {
        int nObjMgrIndex = -1;
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++)
        {
            if (nClassID == ((ObjectManagerHolder) m_ObjMgrs.GetElement(j)).m_nManagedClassID)
            {
                nObjMgrIndex = j;
            }
        }
        if (nObjMgrIndex == -1)
        {
            log.Error("Attempting to set a query filter on a class id that is not displayed: " + nClassID);
            return;
        }

        // String filters are accepted only for classes 35 and 47.
        if ((nClassID != 35)
            &&
            (nClassID != 47))
        {
            log.Error("Attempting to set a query filter on a class other than portlets, data sources, or web services: " + nClassID);
            return;
        }

        if ((nPropID != 65536) &&
            (nPropID != 65536))
        {
            log.Error("Attempting to set a data source/web service query filter on a property other than ds provider clsid or ws provider clsid: " + nPropID);
            return;
        }

        // These fields hold one provider filter per tree. A later call for the other class
        // overwrites them.
        m_nProviderPropIDType = nPropID;
        m_nFilterClassID = nClassID;
        m_sProviderCLSID = sValues;

        Object[][] newFilter ;

        // create a new query filter, by copying the generic tree filter and adding to it.
        // the generic tree filter must not be null here
        newFilter = new Object[3][2];
        newFilter[0][0] = m_ptqf[0][0];
        newFilter[1][0] = m_ptqf[1][0];
        newFilter[2][0] = m_ptqf[2][0];
        newFilter[0][1] = Integer.valueOf(nPropID);
        newFilter[1][1] = Integer.valueOf(13);
        newFilter[2][1] = sValues;

        ((ObjectManagerHolder)(m_ObjMgrs.GetElement(nObjMgrIndex))).m_ptqf = newFilter;
    }    

    /**
     * Sets community folder display mode, including the root community folder ID in the tree.<br>
     *
     * @param nMode integer flag indicating community mode setting.
     * @param nFolderID what should be the root community folder that the tree displays.
     */
    public void SetCommunityMode(int nMode, int nFolderID) {
        // In mode 2, the given folder and each parent are collected while they are community
        // folders (type 1) with an ID above 1. For example, with community folder 40, community
        // parent 12 and non-community grandparent 5, the list becomes {40, 12}. On an error the
        // list keeps what was collected so far.
        m_nCommunityMode = nMode;

        // In mode 2, collect the given folder and its parents up the tree as long as they are
        // community folders; these folders stay selectable
        m_nxpCommunityFolderIDs = new XPArrayList();
        if (m_nCommunityMode == 2) {
            try {
                IPTAdminFolder folder = m_ptCatalog.OpenAdminFolder(nFolderID, false);
                while ((nFolderID > 1) && (folder.GetFolderType() == 1)) {
                    m_nxpCommunityFolderIDs.Add(Integer.valueOf(nFolderID));
                    nFolderID = folder.GetParentFolderID();
                    folder = m_ptCatalog.OpenAdminFolder(nFolderID, false);
                }
            }
            catch (Exception e) {
                log.Error(e, "Failed checking parent folders of community folder: " + nFolderID);
                return;
            }
        }
    }

    /**
     * Sets the root folder id in the tree structure.<br>
     * This method should be called last during the tree's initialization phase since
     * it queries on the objects to display and loads the tree structure.  If default
     * selected items have been set, this method will also ensure that they are visible
     * upon the tree loading.
     *
     * @param nID admin folder ID.
     */
    public void SetRootFolderID(int nID)
    {
        // A pre-selected display list overrides everything else. Only the listed objects are
        // shown, with no root folder and no counting.
        if (m_bDisplayPreSelectedList) {
            ExpandDisplayedItemsOnly();
            return;
        }
        
        // The root reuses a selected folder node when the root folder itself is selected.
        m_Root = GetCompositeIfAlreadySelected("20," + nID);
        if (m_Root == null) {
            IPTAdminFolder rootFolder = m_ptCatalog.OpenAdminFolder(nID, false);
            m_Root = new TreeCompositeNode(GetNextUniqueID());
            m_Root.SetName(rootFolder.GetLocalizedName());
            m_Root.SetDescription(rootFolder.GetLocalizedDescription());
            m_Root.m_nClassID = 20;
            m_Root.m_nObjectID = nID;
            SetCompositeImage(m_Root, m_asOwner);
        }
        
        // If the number of objects to display is under the threshold, then display the whole flat list
        // instead of just the root.
        int nTotalObjects = 0;
        for (int i = 0; i < m_ObjMgrs.GetSize(); i++)
        {
            ObjectManagerHolder curObjMgrHolder =
                (ObjectManagerHolder) m_ObjMgrs.GetElement(i);
            
            // Retrieves object manager specific QF where one has been set,
            // otherwise uses generic qf set for all in this tree
            Object[][] ptqf = (curObjMgrHolder.m_ptqf == null) ?
                m_ptqf : curObjMgrHolder.m_ptqf;

            // The count uses the same per-holder or generic filter as the later listing, so it
            // matches what the flat list would show.
            nTotalObjects += (((ObjectManagerHolder) m_ObjMgrs.GetElement(i)).m_ptObjMgr).QueryCount(-1, ptqf);
        }

        // Only show the flat folder when we're actually in select mode.
        boolean bExpandToFlatList = false;
        // A flat list is used only in select mode 2, with no portlets displayed, no class 515
        // displayed, at most m_nOBJECTS_TO_LIST objects (50 shows flat, 51 shows the tree), and
        // only for folder 1 as the root.
        if ((2 == m_nSelectMode) && (!m_bDisplayingPortlets)) {
            bExpandToFlatList = true;
        }
        if (bExpandToFlatList) {
            for (int i = 0; i < m_nDisplayedClassIDs.length; i++) {
                if (m_nDisplayedClassIDs[i] == 515) {
                    bExpandToFlatList = false;
                    break;
                }
            }
            if (nTotalObjects > m_nOBJECTS_TO_LIST) {
                bExpandToFlatList = false;
            }
        }

        // Special helper object if no items at all to display and no selectable folders
        if (nTotalObjects < 1 && m_nSelectMode == 2) {
                m_bEmptyList = true;
                return;
        }
        
        // show flat folder just for default tree folder
        if (nID != 1) {
            bExpandToFlatList = false;
        }        
       
        if (bExpandToFlatList) {
            ExpandToFlatList();
        }
        else
        {
            // Pre-expand root and manually expand any previously chosen items
            // if in single select mode.
            ExpandNode(true, m_Root.m_nTreeNodeID);
            // Opening the path to the selected item is done only in single-select mode, where at
            // most one item can be selected.
            if (!m_bMultiSelect)
            {
                ExpandToSelectedItem();
            }
        }
        
        // Special helper object if no items at all to display and not showing root
        if (!m_bShowRoot &&
                     !m_Root.GetCompositeChildIterator().MoveNext() && 
                     !m_Root.GetLeafChildIterator().MoveNext()) {
            m_bEmptyList = true;
        }
    }

    /**
     * Expands a node representing a User Group that contains other subgroups and/or users.
     * Since a Node is used to represent Groups, child objects must be differentiated
     * between subgroups and users after being determined for each node; this method
     * performs this ordering on single Group Node composite.
     *
     * @param node the Group Node to expand.
     */
    protected void ExpandGroup(TreeCompositeNode node)
    {
        // The group node's children are subgroups first, then users. Nothing is added when groups
        // are not displayed.
        if (null == m_GroupObjMgr)
        {
            log.Error("Attempting to expand group but could not find group object manager.");
            return;
        }
        int nGroupObjectID;
        IPTUserGroup myGroup = (IPTUserGroup) m_GroupObjMgr.m_ptObjMgr.Open(node.m_nObjectID, false);

        // Query for all the child groups
        ASQueryResultWrapper asqrChildGroups = new ASQueryResultWrapper(myGroup.QueryDirectChildGroups());
        int nChildGroupCount = asqrChildGroups.GetCount();
        if (nChildGroupCount > 0) {
            // the IN criteria is limited to 255 items, so truncate if necessary
            if (nChildGroupCount > 255) {
                // For example, a group with 300 direct subgroups shows at most the first 255 of
                // them after the security query.
                nChildGroupCount = 255;
            }
            Object[] nGroupIDs = new Object[nChildGroupCount];
            for (int i = 0; i < nChildGroupCount; i++) {
                nGroupIDs[i] = Integer.valueOf(XPConvert.ToInteger(asqrChildGroups.GetFields(i, 1)));
            }
            
            // Set up qf to give us properties for all the groups returned
            Object[][] groupQF = new Object[3][2];
            groupQF[0][0] = m_ptqf[0][0];
            groupQF[1][0] = m_ptqf[1][0];
            groupQF[2][0] = m_ptqf[2][0];
            groupQF[0][1] = Integer.valueOf(1);
            groupQF[1][1] = Integer.valueOf(13);
            groupQF[2][1] = nGroupIDs;
                
            PTObjectManagerQueryWrapper omqwChildGroups = new PTObjectManagerQueryWrapper(m_GroupObjMgr.m_ptObjMgr);
            // This second query applies query security. Only groups the user may see come back,
            // and their order is the order of this result.
            omqwChildGroups.Query(1073741873, -1, null, groupQF);
            
            // Adds all the groups to this node in the tree
            int nChildGroupCountWithSecurity = omqwChildGroups.GetCount();
            for (int i = 0; i < nChildGroupCountWithSecurity; i++)
            {
                nGroupObjectID = XPConvert.ToInteger(omqwChildGroups.GetFields(i, 1));
                // A group listed as its own child is skipped to avoid an endless nested node.
                if ((nGroupObjectID != node.m_nObjectID) && (!m_GroupObjMgr.HiddenObject(nGroupObjectID)))
                {
                    TreeCompositeNode myGroupNode = GetCompositeIfAlreadySelected("2," + nGroupObjectID);
                    if (myGroupNode == null) {
                        myGroupNode = new TreeCompositeNode(GetNextUniqueID());
                        myGroupNode.SetName((String) omqwChildGroups.GetFields(i, 16));
                        myGroupNode.SetDescription((String) omqwChildGroups.GetFields(i, 32));
                        myGroupNode.m_nObjectID = nGroupObjectID;
                        myGroupNode.m_nClassID = 2;
                    }

                    SetCompositeImage(myGroupNode, m_asOwner);
                    myGroupNode.m_bMultiplyInstanced = true;
                    if ((2 == m_nSelectMode) &&
                        (2 != m_nSelectOptions) &&
                        (null != m_GroupObjMgr))
                    {
                        myGroupNode.m_bForceSelectable = true;
                    }
                    
                    // Adds the child node to this node in the model (always)
                    node.AddCompositeChild(myGroupNode);
                    log.Debug("In node " + node.m_nTreeNodeID +
                            ", loaded composite group child " + myGroupNode.GetEncodedName());
                }
            }
        }

        // Adds all users to this group node if displaying users
        if (null != m_UserObjMgr)
        {
            // Query for all users
            ASQueryResultWrapper asqrChildUsers = new ASQueryResultWrapper(myGroup.QueryUsers(true, true));
            int nChildUserCount = asqrChildUsers.GetCount();
            if (nChildUserCount > 0) {
                // the IN criteria is limited to 255 items, so truncate if necessary
                if (nChildUserCount > 255) {
                    nChildUserCount = 255;
                }
                Object[] nUserIDs = new Object[nChildUserCount];
                for (int i = 0; i < nChildUserCount; i++) {
                    nUserIDs[i] = Integer.valueOf(XPConvert.ToInteger(asqrChildUsers.GetFields(i, 1)));
                }

                // Set up qf to give us properties for all the users returned
                Object[][] userQF = new Object[3][2];
                userQF[0][0] = m_ptqf[0][0];
                userQF[1][0] = m_ptqf[1][0];
                userQF[2][0] = m_ptqf[2][0];
                userQF[0][1] = Integer.valueOf(1);
                userQF[1][1] = Integer.valueOf(13);
                userQF[2][1] = nUserIDs;
                
                PTObjectManagerQueryWrapper omqwChildUsers = new PTObjectManagerQueryWrapper(m_UserObjMgr.m_ptObjMgr);
                omqwChildUsers.Query(1073741873, -1, null, userQF);

                // Adds all the users to this node in the tree
                int nChildUserCountWithSecurity = omqwChildUsers.GetCount();
                for (int i = 0; i < nChildUserCountWithSecurity; i++)
                {
                    int nUserObjectID = XPConvert.ToInteger(omqwChildUsers.GetFields(i, 1));
                    if (!m_UserObjMgr.HiddenObject(nUserObjectID)) {
                        TreeLeafNode myLeaf = GetLeafIfAlreadySelected("1," + nUserObjectID);
                        if (null == myLeaf) {
                            myLeaf = new TreeLeafNode(GetNextUniqueID());
                            myLeaf.SetName((String) omqwChildUsers.GetFields(i, 16) + " (" + 
                                omqwChildUsers.GetFields(i, 1073741824) + ")");
                            myLeaf.SetDescription((String) omqwChildUsers.GetFields(i, 32));
                            myLeaf.m_nObjectID = nUserObjectID;
                            myLeaf.m_nClassID = 1;
                        }
                        SetLeafImage(myLeaf, m_asOwner);
                        // User leaves are always flagged as multiply instanced because the same
                        // user can sit under several groups.
                        myLeaf.m_bMultiplyInstanced = true ;
    
                        node.AddLeafChild(myLeaf);
                        log.Debug("In node " + node.m_nTreeNodeID +
                                ", loaded leaf user child " + myLeaf.GetEncodedName());
                    }
                }
            }
        }
    }

    /**
     * Opens each ancestor folder of the single selected item so that it is visible on load. Global
     * objects (class 0) have no folder and are skipped.
     */
    protected void ExpandToSelectedItem() {
        // Make sure this doesn't get called if multiselect enabled
        if (m_bMultiSelect == true || m_xpmSelectedItems.GetSize() > 1) {
            log.Error("Attempt to pre-expand multiple selected items.");
            return;
        }
        
        IXPEnumerator tempEnum = m_xpmSelectedItems.GetElements();
        if (tempEnum.MoveNext()) {
            TreeLeafNode selectedItem = (TreeLeafNode) tempEnum.GetCurrent();
            int nClassID = selectedItem.m_nClassID;
            int nObjectID = selectedItem.m_nObjectID;

            // do not try if selectable global object
            if (nClassID == 0) {
                return;
            }

            int nParentFolderID;
            // For an object, the path starts at its own admin folder. For a folder, it starts at
            // the folder's parent.
            if (nClassID != 20) {
                ObjectManagerHolder omHolder = null;
                // Get the folder ID for the object
                // Find the appropriate object manager holder
                for (int j = 0; j < m_ObjMgrs.GetSize(); j++) {
                    omHolder = (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
                    if (omHolder.m_nManagedClassID == nClassID) {
                        break;
                    }
                    omHolder = null;
                }
                if (omHolder != null) {
                    IPTObject temp = (IPTObject) omHolder.m_ptObjMgr.Open(nObjectID, false);
                    nParentFolderID = temp.GetAdminFolderID();
                }
                else {
                    log.Error("ExpandToSelectedItem unable to find object manager for class ID " + nClassID);
                    return;
                }
            }
            // If it's a composite, need its parent folder
            else {
                IPTAdminFolder selectedFolder = m_ptCatalog.OpenAdminFolder(nObjectID, false);
                nParentFolderID = selectedFolder.GetParentFolderID();
            }

            // A parent ID of 0 or less means there is no path to open.
            if (nParentFolderID > 0) {
                IPTAdminFolder parentFolder = m_ptCatalog.OpenAdminFolder(nParentFolderID, false);
                Object[] oIDs = parentFolder.GetParentIDs();
                for (int i = 0; i < oIDs.length; i++) {
                    nParentFolderID = XPConvert.ToInteger(oIDs[i]);
                    // IDs below 1 are skipped. Each ExpandNode loads that folder's children, so a
                    // deeper folder is found only if its own parent was expanded earlier in this
                    // loop. Otherwise the error is logged.
                    if (nParentFolderID >= 1) {
                        // Check to make sure that the folder is loaded.  If
                        // not, log it.
                        TreeLeafNode currentNode = m_Root.GetNode(20, nParentFolderID);                    
                        if (currentNode != null) {
                            ExpandNode(true, currentNode.m_nTreeNodeID);
                        }
                        else {
                            log.Error("Unable to pre-expand folder " + nParentFolderID);
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes all hidden objects from the tree and the selected items.  This method
     * potentially iterates through the entire tree, so it should be avoided when the
     * tree is displaying a large number of objects.
     */
    public void RefreshHiddenObjects() {
        if (CheckIsHidden(m_Root) == true) {
            m_xpmSelectedItems.RemoveElement(GetKeyFromNode(m_Root));
            m_Root = null;
            return;
        }
        else {
            CheckForHiddenChildren(m_Root);
        }
    }

    /**
     * Walks one composite's children depth first and drops every hidden node, removing its
     * selected-item entry as well. After a removal it restarts the scan of the same parent from
     * the first child and returns, rather than going on with an enumerator over a child list that
     * has just changed. A parent with k hidden children is therefore scanned k+1 times. Leaves
     * have no children, so the leaf loop only removes and never recurses.
     */
    private void CheckForHiddenChildren(TreeCompositeNode root) {
        IXPEnumerator compositeChildren = root.GetCompositeChildIterator();
        while (compositeChildren.MoveNext()) {
            TreeCompositeNode tempComposite = (TreeCompositeNode) compositeChildren.GetCurrent();
            if (CheckIsHidden(tempComposite) == true) {
                root.RemoveCompositeChild(tempComposite);
                m_xpmSelectedItems.RemoveElement(GetKeyFromNode(tempComposite));
                CheckForHiddenChildren(root); // keep recursing until done checking all objects
                return;
            }
            else {
                CheckForHiddenChildren(tempComposite);
            }
        }

        IXPEnumerator leafChildren = root.GetLeafChildIterator();
        while (leafChildren.MoveNext()) {
            TreeLeafNode tempLeaf = (TreeLeafNode) leafChildren.GetCurrent();
            if (CheckIsHidden(tempLeaf) == true) {
                root.RemoveLeafChild(tempLeaf);
                m_xpmSelectedItems.RemoveElement(GetKeyFromNode(tempLeaf));
                CheckForHiddenChildren(root); // keep recursing until done checking all objects
                return;
            }
        }
    }

    /**
     * Verifies whether a specific node should currently be hidden.<br>
     *
     * @param node the Node to check.
     * @return whether the node should be hidden.
     */
    public boolean CheckIsHidden(TreeLeafNode node) {
        // The first holder managing the node's class decides. A node of an unmanaged class, such
        // as a folder or a global object, is never hidden.
        ObjectManagerHolder omHolder = null;
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++) {
            omHolder = (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
            if (omHolder.m_nManagedClassID == node.m_nClassID) {
                    break;
            }
            omHolder = null;
        }
        if (omHolder != null) {
            return omHolder.HiddenObject(node.m_nObjectID);
        }
        else {
            return false;
        }
    }

    /**
     * Checks two nodes with the previous names to see if their names are identical.
     * If so, then this method appends the parent admin folder name to each name.
     *
     * @param firstNode the previous node
     * @param strFirstNodeName the name of the previous node
     * @param secondNode the current node
     * @param strSecondNodeName the name of the current node
     */
    public void CheckForIdenticalNames(TreeLeafNode firstNode, String strFirstNodeName, TreeLeafNode secondNode, String strSecondNodeName) {
        if (firstNode == null || strFirstNodeName == null) {
            return;
        }
        if (secondNode == null) {
            log.Error("Second node null while checking for identical node names.  First node name is " + strFirstNodeName);
            return;
        }
        if (strSecondNodeName == null) {
            log.Error("Second node name null while checking for identical node names.  First node name is " + strFirstNodeName);
            return;
        }

        // The match ignores case, and only neighbouring entries are compared. Two equal names are
        // caught only when they come one after the other in query order.
        if (strFirstNodeName.equalsIgnoreCase(strSecondNodeName)) {
            // The previous node gets the folder suffix only while its name still equals its plain
            // name, so a node is never suffixed twice. For example, with three items named "Sales"
            // in a row, the first pair suffixes items one and two. The second pair then finds item
            // two already renamed and suffixes only item three.
            if (firstNode.GetName().equalsIgnoreCase(strFirstNodeName)) {
                AppendFolderToNodeName(firstNode);
            }
            AppendFolderToNodeName(secondNode);
        }
    }

    /**
     * Appends the parent folder name to the given node name.<br>
     *
     * @param node the Node to check.
     */
    public void AppendFolderToNodeName(TreeLeafNode node) {
        // Looks up the parent folder through the class's object manager. For a class with no
        // holder, such as global objects, it logs and leaves the name alone.
        ObjectManagerHolder omHolder = null;
        int nParentFolderID, nClassID = node.m_nClassID;
        String strFolderName, strFolderPath;
        for (int j = 0; j < m_ObjMgrs.GetSize(); j++) {
            omHolder = (ObjectManagerHolder) m_ObjMgrs.GetElement(j);
            if (omHolder.m_nManagedClassID == nClassID) {
                    break;
            }
            omHolder = null;
        }
        if (omHolder != null) {
            IPTObject temp = null;
            try {
                temp = (IPTObject) omHolder.m_ptObjMgr.Open(node.m_nObjectID, false);
                nParentFolderID = temp.GetAdminFolderID();
                IPTAdminFolder parentFolder = m_ptCatalog.OpenAdminFolder(nParentFolderID, false);
                strFolderName = parentFolder.GetName();
                strFolderPath = parentFolder.GetPath();
            }
            catch (Exception e) {
                log.Error(e, "AppendFolderToNodeName unable to get parent folder name for node " + node.GetName());
                strFolderName = null;
                strFolderPath = null;
            }
        }
        else {
            log.Error("AppendFolderToNodeName unable to find object manager for class ID " + nClassID);
            return;
        }
        // If the folder name is missing, empty or failed to load, the name and description stay
        // unchanged.
        if (strFolderName == null || "".equals(strFolderName)) {
            return;
        }
        // The name gets the folder name, and the decoded description gets the full folder path.
        node.SetName(node.GetName() + " (" + strFolderName + ")");
        node.SetDescription(XPHttpUtility.HtmlDecode(node.GetDescription())+ " (" + strFolderPath + ")");
    }

    /**
     * Mode 1 disables every community folder. Mode 2 disables them except those collected by
     * SetCommunityMode. Any other mode leaves the flag untouched.
     */
    public void CheckDisabledCommunity(TreeCompositeNode myFolder) {
        switch (m_nCommunityMode)
        {
            case 1:
                // community folders are always disabled
                myFolder.m_bDisabled = true;
                break;
            case 2:
                myFolder.m_bDisabled = true;
                // check if it is a folder in the community folder display hierarchy
				for (int i = 0; i < m_nxpCommunityFolderIDs.GetSize(); i++) {
					if (myFolder.m_nObjectID == XPConvert.ToInteger(m_nxpCommunityFolderIDs.GetElement(i))) {
						// it is, so it can be selectable
						myFolder.m_bDisabled = false;
					}
				}
                break;
            default:
                break;
        }
    }

    /**
     * This class is an internal storage structure meant to group and store
     * related pieces of an object's collection necessary for use by this class.
     */
    public static class ObjectManagerHolder
    {
        /** The IPTObjectManager of the held collection. */
        public IPTObjectManager m_ptObjMgr;

        /** The ID's of the objects that should never be displayed. */
        public int[] m_nHiddenObjectIDs;

        /** Specific list of ID's that should be displayed. */
        public int[] m_nDisplayedObjectIDs;

        /** Object Manager specific query filter */
        public Object[][] m_ptqf;
        /**
         * Stays -1 when the holder is built without a manager, so it then matches no displayed
         * class.
         */
        public int m_nManagedClassID = -1;

        /**
         * Constructor takes the object manager.
         *
         * @param ptObjMgr the IPTObjectManager.
         */
        public ObjectManagerHolder(IPTObjectManager ptObjMgr)
        {
            m_ptObjMgr = ptObjMgr;
            if (null != m_ptObjMgr) {
                m_nManagedClassID = m_ptObjMgr.GetManagedClassID();
            }

            m_nHiddenObjectIDs = null;
            m_nDisplayedObjectIDs = null;
            m_ptqf = null;
        }

        /**
         * Checks whether the object with the given object ID is hidden.
         *
         * @param nID the ID of the object to check whether hidden.
         * @return true if the object should be hidden.
         */
        public boolean HiddenObject(int nID)
        {
            // A null list hides nothing. The lookup is a linear scan.
            if (m_nHiddenObjectIDs != null)
            {
                for (int i = 0; i < m_nHiddenObjectIDs.length; i++)
                {
                    if (nID == m_nHiddenObjectIDs[i])
                    {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object[][] CalculateFolderSelectQueryFilter(int nAccessLevel)
    {
        // Builds a filter for folders whose explicit access level is at least the one given. For
        // example, 7 allows {7, 15}. Levels below 3, or any value other than 3, 7 or 15, give
        // null, which means no folder filtering.
        Object[][] result = null;
        if (nAccessLevel >= 3)   // no point otherwise
        {
            // Filters the admin folders whose explicitly assigned access level is at least
            // the given access level.
            Object[] nLevels = null;
            switch (nAccessLevel)
            {
                case 3:
                    nLevels = new Object[3];
                    nLevels[0] = Integer.valueOf(3);
                    nLevels[1] = Integer.valueOf(7);
                    nLevels[2] = Integer.valueOf(15);
                    break;

                case 7:
                    nLevels = new Object[2];
                    nLevels[0] = Integer.valueOf(7);
                    nLevels[1] = Integer.valueOf(15);
                    break;

                case 15:
                    nLevels = new Object[1];
                    nLevels[0] = Integer.valueOf(15);
                    break;

                default:
                    break;
            }

            if (null != nLevels)
            {
                result = LansadexHelpers.GetQueryFilter(8192, 13, nLevels);
            }
        }
        return result;
    }
}
