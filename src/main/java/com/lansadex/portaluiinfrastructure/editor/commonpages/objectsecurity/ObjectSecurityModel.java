/*
 * Loads an object's access list into a sortable table, lets the user edit it, and writes it back
 * to the server. InitializeSecurityPage stores the object and session, sets up the list, and loads
 * one row per ACL entry into m_saData, using a crawler's card ACL when that option is set. On each
 * repost, SaveRow copies posted values into rows, and AddRowsOnRepost merges the selection tree
 * into the table. Finish then removes every editable ACL entry and re-adds each editable row,
 * after clearing the mandatory groups or community mandatory members the user may edit.
 * InitializeSecurityPage must run first, because the other methods read m_ptObject, m_ptSession
 * and the lists it builds.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.selectptobjectsbytype.SelectPTObjectsByTypeModel;
import com.lansadex.portaluiinfrastructure.tree.TreeAS;
import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTAccessListEntry;
import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTCrawler;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.tree.ITreeModelRO;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class ObjectSecurityModel extends SelectPTObjectsByTypeModel implements IObjectSecurityModelRO
{
    /**
     * Shared logger for this class; every exception caught in Finish, HasAccessRights,
     * IsEveryoneGroup and IsMandatoryGroup is logged here and not rethrown.
     */
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),ObjectSecurityModel.class.getName());
	/**
	 * Returned by GetName.
	 */
	public final static String STR_MVC_CLASS_NAME = "ObjectSecurity";



    public final static String SUBSPACE_KEY_GROUPTREE = "GroupTreeSecurity";
    public final static String SUBSPACE_KEY_EVERYONETREE = "EveryoneTreeSecurity";
    
	/**
	 * Width of every row built by AddACLToList and InitListWithACLFromObject; columns 0 to 3 hold
	 * the running index, class ID, object ID and name, and the constants below name columns 4 to
	 * 8.
	 */
	public static final int EXPLIST_COL_MAX = 9;
	/**
	 * Holds the Integer access level that HasSecurityChanged compares and Finish writes; column 5
	 * holds its display string from GetAccessLevelString.
	 */
	public static final int EXPLIST_COL_ACCESSLEVEL_ID = 4;
	public static final int EXPLIST_COL_ACCESSLEVEL_STRING = 5;
	/**
	 * Holds the entry's read-only flag as a Boolean; rows with true here are kept in the ACL by
	 * Finish rather than removed and re-added.
	 */
	public static final int EXPLIST_COL_ROWACCESS = 6;
	/**
	 * Holds an Integer mandatory level: MANDATORY_TRUE or MANDATORY_FALSE for most rows, or the
	 * member level read for community group rows, which defaults to 1.
	 */
	public static final int EXPLIST_COL_MANDATORY = 7;
	/**
	 * Holds the posted group tree space ID, starting as an empty string and filled once by
	 * SaveRow.
	 */
	public static final int EXPLIST_COL_GROUPTREEASID = 8;
	
    // We support a true and all other ints imply false. So we define 1 as 
    // true to be specific.
    public static final int MANDATORY_TRUE = 1;
    public static final int MANDATORY_FALSE = 0;
    public static final int EXPLIST_DEFAULT_INITIAL_SIZE = 50;

    /**
     * Modes for m_nSupportMandatoryColumn: any value above MANDCOL_NONE adds the mandatory column,
     * REGULAR makes Finish rewrite gadget mandatory groups, and COMMUNITY is forced when the
     * object's class ID is 512.
     */
    public static final int MANDCOL_NONE = 0;
    public static final int MANDCOL_REGULAR = 1;
    public static final int MANDCOL_COMMUNITY = 2;

	/**
	 * Values stored in EXPLIST_COL_ROWACCESS; rows added from the tree use READWRITE (false), so
	 * Finish writes them to the ACL.
	 */
	public static final boolean PT_ACCESS_LIST_ENTRY_READONLY = true;
	public static final boolean PT_ACCESS_LIST_ENTRY_READWRITE = false;//implies others can edit and delete

    /**
     * The object whose access list is edited; it is cast to IPTServerContext, IPTCrawler,
     * IPTGadget or IPTCommunity depending on its class ID and the mandatory mode.
     */
    protected IPTObject m_ptObject;
    protected IPTSession m_ptSession;
    protected String m_sLeftNavString;
    protected int[] m_arrAccessLevels;
    /**
     * When true and the object's class ID is 38, the crawler's card ACL is loaded and saved
     * instead of the object's own ACL.
     */
    protected boolean m_bCardACL = false;
    /**
     * Keys made of the class ID followed directly by the object ID (class 2, object 51 gives
     * "251") for editable entries the user lacks level 3 on; AddACLFromTree never removes these
     * rows and GetSelectedItems leaves them out.
     */
    protected XPArrayList m_arrLowAccessObjects;
    /**
     * Group object IDs, as strings, for group entries the user lacks level 1 on;
     * DisplayGroupMembersTree returns false for these.
     */
    protected XPArrayList m_arrNoContentTree;
    protected boolean m_bShowHeaderAndLeftNav = true;// By default we show it i.e. normal behavior

    protected int m_nSupportMandatoryColumn = MANDCOL_NONE;// By default we do not support mandatory.

    public ObjectSecurityModel()  {}

    /**
     * Merges the tree selection into the table. A selected node that matches a row by object and
     * class ID is dropped from the working list. An unmatched row is removed unless it is
     * read-only or low-access, and each remaining node becomes a new row. Example: with rows for
     * objects 5 and 9 and a selection of 9 and 12, row 5 is removed if it is editable and
     * accessible, row 9 stays, and a row for 12 is added.
     */
    public void AddACLFromTree(XPHashtable _htFormData)
    {
        TreeAS asTree;
        // When the tree subspace is absent, nothing happens and the table is left unchanged.
        asTree = (TreeAS) m_asOwner.GetSubSpace(GetUniqueString("SelectPTObjectTree"));
        if (null != asTree)
        {
            ITreeModelRO myTree = (ITreeModelRO) asTree.GetModel("TreeModel");
            // Matched nodes are removed from this list as their rows are found, so after the loop
            // it holds only nodes that have no row yet.
            XPArrayList mySelected = (XPArrayList) myTree.GetSelectedItems().Clone();
            int[] arrRowsToRemove = new int[0];
            XPArrayList alRowsToRemove = new XPArrayList();
            // For each row, searches the remaining selection for the same object and class IDs;
            // column 1 is the class ID and column 2 the object ID.
            for (int i = 0; i<m_saData.GetCount();i++)
            {
                boolean bRemoveRow = true;
                for (int k=0;k<mySelected.GetSize();k++)
                {
                    TreeLeafNode tLeafNode = (TreeLeafNode) mySelected.GetElement(k);
                    int nObjectClassID = tLeafNode.m_nClassID;
                    int nObjectID = tLeafNode.m_nObjectID;
                        if (nObjectID == XPConvert.ToInteger(m_saData.GetItem(i,2))
                            && nObjectClassID == XPConvert.ToInteger(m_saData.GetItem(i,1)))
                        {
                            // Removing at k and breaking at once keeps the index valid, so a node
                            // is used up by the first row it matches.
                            mySelected.RemoveAt(k);
                            bRemoveRow = false;
                            break;
                        }
                }
                // A row absent from the selection is marked for removal only if it is editable and
                // not in the low-access list; read-only and low-access rows always survive.
                if (bRemoveRow && !XPConvert.ToBoolean(m_saData.GetItem(i,EXPLIST_COL_ROWACCESS)) && !m_arrLowAccessObjects.Contains(m_saData.GetItem(i,1) + "" + m_saData.GetItem(i,2)))
                {
                    alRowsToRemove.Add(new Integer(i));
                }
            }
            if (null != arrRowsToRemove)
            {
                // Indexes are collected first and removed in one RemoveRows call, so rows still
                // being compared in the loop never shift.
                arrRowsToRemove = new int[alRowsToRemove.GetSize()];
                for (int k=0;k<alRowsToRemove.GetSize();k++)
                {
                    arrRowsToRemove[k] = XPConvert.ToInteger(alRowsToRemove.GetElement(k));
                }
                m_saData.RemoveRows(arrRowsToRemove);
            }
            // Each node still in the list had no row, so it is added with the default level from
            // AddACLToList.
            for (int i=0;i<mySelected.GetSize();i++)
            {
                    TreeLeafNode tLeafNode = (TreeLeafNode) mySelected.GetElement(i);
                    AddACLToList(tLeafNode.m_nClassID, tLeafNode.m_nObjectID, tLeafNode.GetName());
            }
            // AddACLToList appends without sorting, so the list is sorted once after all
            // additions.
            super.GetItems().SortArray();
        }
    }

    /**
     * Builds a row with the next running index, access level 3 and its string, the read-write
     * flag, MANDATORY_FALSE and an empty group tree ID, then appends it unsorted; callers must
     * sort afterwards.
     */
    protected void AddACLToList(int _nClassID,int _nObjectID,String _sName)
    {
        Object[] oNewRow = new Object[EXPLIST_COL_MAX];
        oNewRow[0] = new Integer(m_nNextIndex);
        m_nNextIndex++;

        oNewRow[1] = new Integer(_nClassID);
        oNewRow[2] = new Integer(_nObjectID);
        oNewRow[3] = _sName;
        oNewRow[EXPLIST_COL_ACCESSLEVEL_ID] = new Integer(3);
        oNewRow[EXPLIST_COL_ACCESSLEVEL_STRING] = GetAccessLevelString(3);
        oNewRow[EXPLIST_COL_ROWACCESS] =  new Boolean(PT_ACCESS_LIST_ENTRY_READWRITE);
        oNewRow[EXPLIST_COL_MANDATORY] = new Integer(MANDATORY_FALSE);
        oNewRow[EXPLIST_COL_GROUPTREEASID] =  "";
        super.GetItems().AddRowWithoutSort(oNewRow);
    }

    /**
     * Stores the tree ID from the form first, then merges the tree selection into the table.
     */
    public void AddRowsOnRepost(XPHashtable _htFormData)
    {
        SaveTreeID(_htFormData);

        /* If the user clicked "Add Rows" */
        AddACLFromTree(_htFormData);
    }

    /**
     * Returns a fresh model that has not been initialized; InitializeSecurityPage must be called
     * on it before use.
     */
    public Object Create()
    {
        return new ObjectSecurityModel();
    }

    /**
     * Writes the table back to the server object. All editable ACL entries are removed, mandatory
     * settings the user can edit are cleared, and then each row is replayed. Editable rows are
     * re-added with their level, the Everyone row's existing entry gets its new level, and group
     * rows the user can edit are marked mandatory again. Each failing server call is logged, and
     * the remaining steps still run.
     */
    public void Finish()
    {
        IPTServerContext ptscObject = (IPTServerContext) m_ptObject;
        IPTAccessList ptACL;
        // Makes the same ACL choice as InitListWithACLFromObject, so rows loaded from a card ACL
        // are written back to it.
        if (m_bCardACL && 38 == m_ptObject.GetClassID()){
			ptACL = ((IPTCrawler)m_ptObject).GetCardACL();
		}else{
			ptACL = ptscObject.GetACL();
		}
        // Walks backwards so that removing entry i never shifts entries not yet visited; read-only
        // entries are kept because their rows are not re-added below.
        for (int i=ptACL.GetCount()-1;i>=0;i--)
        {
            if (false == ptACL.GetItem(i).GetReadOnly())
            {
               
                try
                {
                    ptACL.Remove(i);
                }
                catch (Exception e)
                {
                    log.Error("ObjectSecurityModel::Finish Error when trying to remove an ACL entry. The following exception was thrown: " + e);
                }
            }
        }
        // In REGULAR mode the object is cast to IPTGadget, and its current mandatory groups that
        // the user can edit are removed before the rows add them back.
        if (MANDCOL_REGULAR == m_nSupportMandatoryColumn)
        {
            IPTGadget ptPortlet = ((IPTGadget) m_ptObject);
            // Gadgets of type 3 get no mandatory groups.
            if (3 != ptPortlet.GetGadgetType())
            {
                IPTQueryResult qrMandatoryGroups = ptPortlet.QueryMandatoryGroups();
                /* Clear Mandatory settings from the object */
                for (int i=0;i<qrMandatoryGroups.RowCount();i++)
                {
                    int nGroupID = qrMandatoryGroups.ItemAsInt(i,1);
                    // Groups the user cannot edit keep their mandatory status; the same
                    // HasEditAccessToGroup check guards re-adding below.
                    if (HasEditAccessToGroup(nGroupID))
                    {
                        try
                        {
                            ((IPTGadget) m_ptObject).RemoveMandatoryGroup(nGroupID);
                        }
                        catch(Exception e)
                        {
                            log.Error("ObjectSecurityModel::Finish Error when trying to remove the mandatory group with ID: " + nGroupID + ". The following exception was thrown:" + e);
                        }
                    }
                }
            }
        }
        // For class ID 512 the object is cast to IPTCommunity, and the members returned by
        // QueryMembers(2) that the user can edit are removed, to be re-added from rows with level
        // 2 or 3.
        if (512 == m_ptObject.GetClassID())
        {
            IPTQueryResult qrMandatoryGroups = ((IPTCommunity) m_ptObject).QueryMembers(2);
            /* Clear Mandatory settings from the object */
            for (int i=0;i<qrMandatoryGroups.RowCount();i++)
            {
                int nGroupID = qrMandatoryGroups.ItemAsInt(i,1);
                if (HasEditAccessToGroup(nGroupID))
                {
                    try
                    {
                        ((IPTCommunity) m_ptObject).RemoveMandatoryGroupMember(nGroupID);
                    }
                    catch(Exception e)
                    {
                        log.Error("ObjectSecurityModel::Finish Error when trying to remove the mandatory group with ID: " + nGroupID + ". The following exception was thrown:" + e);
                    }
                }
            }
        }
        for (int i=0;i<m_saData.GetCount();i++)
        {
            boolean bRowAccess = XPConvert.ToBoolean(m_saData.GetItem(i,EXPLIST_COL_ROWACCESS));
            int nMandatoryLevel = XPConvert.ToInteger(m_saData.GetItem(i,EXPLIST_COL_MANDATORY));
            int nClassID = XPConvert.ToInteger(m_saData.GetItem(i,1));
            int nObjectID = XPConvert.ToInteger(m_saData.GetItem(i,2));
            int nAccessLevel = XPConvert.ToInteger(m_saData.GetItem(i,EXPLIST_COL_ACCESSLEVEL_ID));
            // The Everyone row is read-only, so it is not re-added; instead its entry still in the
            // live ACL, with class 2 and object 51, gets the row's access level.
            if(IsEveryoneGroup(i) && false != bRowAccess){
                //the user is editing the "Everyone" Group security and we have to update
                //the access list entry in case user removed the access list entry for "Everyone"
                for(int k = 0; k < ptACL.GetCount(); k++){
                    IPTAccessListEntry ptListEntry = ptACL.GetItem(k);
                    if(2 == ptListEntry.GetClassID() && 51 == ptListEntry.GetObjectID()){
                        ptListEntry.SetAccessLevel(nAccessLevel);
                        break;
                    }
                }
            }
            // Only editable rows are added, since only their entries were removed above and
            // read-only entries stayed in the ACL.
            if (false == bRowAccess)
            {
                String sObjectName = (String) m_saData.GetItem(i,3);
                try
                {
                    ptACL.Add(nClassID, nObjectID, nAccessLevel, sObjectName, -1, bRowAccess);
                }
                catch (Exception e)
                {
                    log.Error("ObjectSecurityModel::Finish Error when trying to add a new ACL entry. The following exception was thrown:" + e);
                }
            }
            /* If any of the rows are marked as Mandatory */
            if (2 == nClassID
                && HasEditAccessToGroup(nObjectID))
            {
                // In REGULAR mode only MANDATORY_TRUE (1) marks a gadget mandatory group; any
                // other posted value leaves the group unmarked.
                if (MANDCOL_REGULAR == m_nSupportMandatoryColumn
                    && MANDATORY_TRUE == nMandatoryLevel)
                {
                    /* Add the row as Mandatory group for this object */
                    try
                    {
                        ((IPTGadget)m_ptObject).AddMandatoryGroup(nObjectID);
                    }
                    catch (Exception e)
                    {
                        log.Error("ObjectSecurityModel::Finish Error when trying to add a new ACL entry. The following exception was thrown:" + e);
                    }
                }
                // Community members are re-added only for levels 2 and 3; level 1, which load
                // assigns to groups without a member record, adds nothing.
                if (512 == m_ptObject.GetClassID()
                    && (2 == nMandatoryLevel
                    || 3 == nMandatoryLevel))
                {
                    /* Add the row as Mandatory group member for this community */
                    try
                    {
                        log.Info("Adding group with ID: " + nObjectID + " as a member of type: " + nMandatoryLevel);
                        ((IPTCommunity) m_ptObject).AddMandatoryGroupMember(nObjectID,nMandatoryLevel);
                    }
                    catch (Exception e)
                    {
                        log.Error("ObjectSecurityModel::Finish Error when adding a new mandatory group member. The following exception was thrown:" + e);
                    }
                }
            }
        }
    }

    /**
     * Maps the four levels from InitAccessLevels to localized strings in the
     * ptmsgs_portalinfrastructure bundle; any other value gives an empty string, so an unknown
     * level shows blank in the list.
     */
    public String GetAccessLevelString(int _nAccessLevelID)
    {
        switch (_nAccessLevelID)
        {
            case 1:
                return m_asOwner.GetString(352, "ptmsgs_portalinfrastructure");
            case 3:
                return m_asOwner.GetString(353, "ptmsgs_portalinfrastructure");
            case 7:
                return m_asOwner.GetString(351, "ptmsgs_portalinfrastructure");
            case 15:
                return m_asOwner.GetString(350, "ptmsgs_portalinfrastructure");
            default:
                return "";
        }
    }

    /**
     * Returns the field itself, not a copy, so callers share the array with this model.
     */
    public int[] GetAccessLevels()
    {
        return m_arrAccessLevels;
    }

    public String GetLeftNavString()
    {
        return m_sLeftNavString;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public boolean GetShowHeaderAndLeftNav()
    {
        return m_bShowHeaderAndLeftNav;
    }

    public int GetSupportMandatoryColumn()
    {
        return m_nSupportMandatoryColumn;
    }

    /**
     * Builds a comma-separated list of class ID and object ID pairs for editable rows the user can
     * access. For rows (1,7), a read-only (2,51) and (2,9), the result is "1,7,2,9", and an empty
     * table yields "". The low-access list is created here if needed, so this works before any ACL
     * has been loaded.
     */
    public String GetSelectedItems()
    {
        String sSelectedItems = "";
        if (null == m_arrLowAccessObjects)
        {
            m_arrLowAccessObjects = new XPArrayList();
        }
        for (int i=0; i < m_saData.GetCount(); i++)
        {
            int nClassID = XPConvert.ToInteger(m_saData.GetItem(i,1));
            int nObjectID = XPConvert.ToInteger(m_saData.GetItem(i,2));
            if (!XPConvert.ToBoolean(m_saData.GetItem(i,EXPLIST_COL_ROWACCESS)) && !m_arrLowAccessObjects.Contains(nClassID + "" + nObjectID))
            {
                if (0 != sSelectedItems.length())
                {
                    sSelectedItems += ",";
                }
                sSelectedItems += nClassID + "," + nObjectID;
            }
        }
        return sSelectedItems;
    }

    /**
     * A group counts as editable when the group manager reports that the current user has level 7
     * on it; this gate applies both when saving and when clearing mandatory settings.
     */
    public boolean HasEditAccessToGroup(int _nGroupID)
    {
        return m_ptSession.GetUserGroups().IsObjectAccessible(_nGroupID, m_ptSession.GetSessionInfo().GetCurrentUserID(), 7);
    }

    /**
     * Compares the table with the object's ACL in both directions on class ID, object ID and
     * access level. It returns true as soon as an ACL entry has no equal row or a row has no equal
     * entry.
     */
    public boolean HasSecurityChanged()
    {
        IPTServerContext ptscObject = (IPTServerContext) m_ptObject;
        IPTAccessList ptACL = ptscObject.GetACL();
        // First, we check if non-exist Items Added in array
        for (int i=0;i<ptACL.GetCount();i++)
        {
            IPTAccessListEntry ptACLEntry = ptACL.GetItem(i);
            if (!IsACLInArray(ptACLEntry.GetClassID(),ptACLEntry.GetObjectID(),ptACLEntry.GetAccessLevel()))
            {
                return true;
            }
        }
        // Second, we check if some Items were Removed
        for (int i=0;i<m_saData.GetCount();i++)
        {
            int nClassID = XPConvert.ToInteger(m_saData.GetItem(i,1));
            int nObjectID = XPConvert.ToInteger(m_saData.GetItem(i,2));
            int nAccessLevel = XPConvert.ToInteger(m_saData.GetItem(i,EXPLIST_COL_ACCESSLEVEL_ID));
            if (!IsRowInObjectACL(nClassID,nObjectID,nAccessLevel))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks activity right 44 on the owner's user session, not on m_ptSession.
     */
    public boolean CanPropagateSecurity()
    {
        return ((IPTSession)m_asOwner.GetUserSession()).GetSessionInfo().CheckForActivityRight(44);
    }

    /**
     * Entry point that must run before the rest. It stores the object and session, limits tree
     * objects to class IDs 1 and 2 with user and group icons, and sets read-only mode from the
     * object's access level. It then configures list text and columns and loads the ACL rows.
     * SetCardACL must be called before this, because both the instructions and the ACL choice read
     * the flag here.
     */
    public void InitializeSecurityPage(IPTObject _ptObject, IPTSession _ptSession)
    {
        m_ptObject = _ptObject;
        m_ptSession = _ptSession;
        m_sLeftNavString = m_asOwner.GetString(355, "ptmsgs_portalinfrastructure");

        m_arrObjectClassIDs = new int[] { 1, 2 };
        InitAccessLevels();
        // Objects with class ID 512 always use COMMUNITY mode, overriding any earlier
        // SetSupportMandatoryColumn call.
        if (512 == m_ptObject.GetClassID())
        {
                m_nSupportMandatoryColumn = MANDCOL_COMMUNITY;
        }

        SetRowIconByClassID(1,PTImageType.ICON_USER);
        SetRowIconByClassID(2,PTImageType.ICON_GROUP);

        // Must follow storing m_ptObject, since it reads that object's access level.
        InitReadOnlyAccessFlag(_ptSession);

        if (GetIsCardACL())
        {
            SetTableInstructions(m_asOwner.GetString(359, "ptmsgs_portalinfrastructure"));
        }
        SetTreeTitle(m_asOwner.GetString(358, "ptmsgs_portalinfrastructure"));
        SetTreeSubTitle(m_asOwner.GetString(357, "ptmsgs_portalinfrastructure"));
        // Column infos depend on m_nSupportMandatoryColumn, so the mode is fixed above before the
        // list is initialized.
        super.InitializeExpandableList(m_asOwner.GetString(356, "ptmsgs_portalinfrastructure"),GetColumnInfos(), PTImageType.ICON_GROUP, m_asOwner.GetString(354, "ptmsgs_portalinfrastructure"),11);
        // Rows are loaded only after the list has been initialized above.
        InitListWithACLFromObject(_ptObject,_ptSession);
    }

    /**
     * Linear search of the table for a row with the same class ID, object ID and access level; the
     * same pair at a different level counts as absent.
     */
    public boolean IsACLInArray(int _nClassID,int _nObjectID,int _nAccessLevel)
    {
        for (int i=0;i<m_saData.GetCount();i++)
        {
            if (_nClassID == XPConvert.ToInteger(m_saData.GetItem(i,1))
                && _nObjectID == XPConvert.ToInteger(m_saData.GetItem(i,2))
                && _nAccessLevel == XPConvert.ToInteger(m_saData.GetItem(i,EXPLIST_COL_ACCESSLEVEL_ID)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only for groups recorded in m_arrNoContentTree at load; while that list is
     * null, every group is displayed.
     */
    public boolean DisplayGroupMembersTree(int _nGroupID)
    {
        if (null != m_arrNoContentTree && m_arrNoContentTree.Contains(XPConvert.ToString(_nGroupID)))
        {
            return false;
        }
        return true;
    }

    public void SetCardACL(boolean _bCardACL)
    {
        m_bCardACL = _bCardACL;
    }

    public boolean GetIsCardACL()
    {
        return m_bCardACL;
    }

    public void SetLeftNavString(String _sLeftNavString)
    {
        m_sLeftNavString = _sLeftNavString;
    }

    public void SetShowHeaderAndLeftNav(boolean _bShowHeaderAndLeftNav)
    {
        m_bShowHeaderAndLeftNav = _bShowHeaderAndLeftNav;
    }

    /**
     * Also recomputes the column infos, so the mandatory column appears or disappears with the
     * mode.
     */
    public void SetSupportMandatoryColumn(int _nSupportMandatoryColumn)
    {
        m_nSupportMandatoryColumn = _nSupportMandatoryColumn;
        m_arrExpListColInfo = GetColumnInfos();
    }

    /**
     * Lists all nine column indexes in order, from 0 to EXPLIST_COL_GROUPTREEASID.
     */
    protected int[] GetArrayOfColumns()
    {
        int[] arrColumns = new int[] { 0, 1, 2, 3, EXPLIST_COL_ACCESSLEVEL_ID, EXPLIST_COL_ACCESSLEVEL_STRING, EXPLIST_COL_ROWACCESS, EXPLIST_COL_MANDATORY, EXPLIST_COL_GROUPTREEASID};
        return arrColumns;
    }

    /**
     * Each info row holds the column index, a localized header, a width, a "1" flag and TRUE. With
     * a mandatory mode, the name column takes 60% and the mandatory and access level columns 20%
     * each; otherwise the name takes 80% and the access level 20%, so widths total 100% either
     * way.
     */
    protected Object[][] GetColumnInfos()
    {
        Object[][] arrExpListColInfo;

        if (m_nSupportMandatoryColumn > MANDCOL_NONE)
        {
            arrExpListColInfo = new Object[3][5];
            arrExpListColInfo[0][0] = new Integer(3);
            arrExpListColInfo[0][1] = m_asOwner.GetString(347, "ptmsgs_portalinfrastructure");
            arrExpListColInfo[0][2] = "60%";
            arrExpListColInfo[0][3] = "1";
            arrExpListColInfo[0][4] = Boolean.TRUE;
            arrExpListColInfo[1][0] = new Integer(EXPLIST_COL_MANDATORY);
            arrExpListColInfo[1][1] = m_asOwner.GetString(348, "ptmsgs_portalinfrastructure");
            arrExpListColInfo[1][2] = "20%";
            arrExpListColInfo[1][3] = "1";
            arrExpListColInfo[1][4] = Boolean.TRUE;
            arrExpListColInfo[2][0] = new Integer(EXPLIST_COL_ACCESSLEVEL_STRING);
            arrExpListColInfo[2][1] = m_asOwner.GetString(349, "ptmsgs_portalinfrastructure");
            arrExpListColInfo[2][2] = "20%";
            arrExpListColInfo[2][3] = "1";
            arrExpListColInfo[2][4] = Boolean.TRUE;
        }
        else
        {
            arrExpListColInfo = new Object[2][5];
            arrExpListColInfo[0][0] = new Integer(3);
            arrExpListColInfo[0][1] = m_asOwner.GetString(347, "ptmsgs_portalinfrastructure");
            arrExpListColInfo[0][2] = "80%";
            arrExpListColInfo[0][3] = "1";
            arrExpListColInfo[0][4] = Boolean.TRUE;
            arrExpListColInfo[1][0] = new Integer(EXPLIST_COL_ACCESSLEVEL_STRING);
            arrExpListColInfo[1][1] = m_asOwner.GetString(349, "ptmsgs_portalinfrastructure");
            arrExpListColInfo[1][2] = "20%";
            arrExpListColInfo[1][3] = "1";
            arrExpListColInfo[1][4] = Boolean.TRUE;
        }
        return arrExpListColInfo;
    }

    /**
     * Levels in ascending order; GetAccessLevelString has a string for each of them.
     */
    protected void InitAccessLevels()
    {
        m_arrAccessLevels = new int[4];
        m_arrAccessLevels[0] = 1;
        m_arrAccessLevels[1] = 3;
        m_arrAccessLevels[2] = 7;
        m_arrAccessLevels[3] = 15;
    }




    /** Create the model from the existing ACL for the object */
    protected void InitListWithACLFromObject(IPTObject _ptObject,IPTSession _ptSession)
    {
        IPTServerContext ptscObject = (IPTServerContext) _ptObject;
        // Both lists are recreated, so calling this again drops any earlier entries.
        m_arrLowAccessObjects = new XPArrayList();
        m_arrNoContentTree = new XPArrayList();
        IPTAccessList ptACL;
        if (m_bCardACL && 38 == m_ptObject.GetClassID()){
			ptACL = ((IPTCrawler)m_ptObject).GetCardACL();
		}else{
			ptACL = ptscObject.GetACL();
		}


		// Maps group object ID to the member level read from column 1048576 of QueryMembers(2); it
		// is filled only for class ID 512.
		XPHashtable htMandMembers = new XPHashtable();
        if (512 == _ptObject.GetClassID())
        {
            IPTQueryResult qrMandMembers = ((IPTCommunity) _ptObject).QueryMembers(2);
            for (int i=0; i<qrMandMembers.RowCount();i++)
            {
                int iObjectID = qrMandMembers.ItemAsInt(i,1);
                int iMandLevel = qrMandMembers.ItemAsInt(i,1048576);
                htMandMembers.PutElement(new Integer(iObjectID), new Integer(iMandLevel));
            }
        }

        // Sized to the ACL count, so entry i fills row i.
        Object[][] oNewRow = new Object[ptACL.GetCount()][EXPLIST_COL_MAX];
        for (int i=0;i<ptACL.GetCount();i++)
        {
            IPTAccessListEntry ptACLEntry = ptACL.GetItem(i);
            int nACLClassID = ptACLEntry.GetClassID();
			int nACLObjectID = ptACLEntry.GetObjectID();
            // Shares m_nNextIndex with AddACLToList, so indexes stay unique across loaded rows and
            // rows added later.
            oNewRow[i][0] = new Integer(m_nNextIndex);
            m_nNextIndex++;

            oNewRow[i][1] = new Integer(nACLClassID);
            oNewRow[i][2] = new Integer(nACLObjectID);
            oNewRow[i][3] = ptACLEntry.GetName();
            oNewRow[i][EXPLIST_COL_ACCESSLEVEL_ID] = new Integer(ptACLEntry.GetAccessLevel());
            oNewRow[i][EXPLIST_COL_ACCESSLEVEL_STRING] = GetAccessLevelString(ptACLEntry.GetAccessLevel());

            oNewRow[i][EXPLIST_COL_ROWACCESS] = new Boolean(ptACLEntry.GetReadOnly());
            oNewRow[i][EXPLIST_COL_GROUPTREEASID] = "";
            // Read-only entries are hidden from the selection tree
            if (true == ptACLEntry.GetReadOnly())
            {
                int[][] arrReadOnlyObjects = new int[1][2];
                arrReadOnlyObjects[0][0] = nACLClassID;
                arrReadOnlyObjects[0][1] = nACLObjectID;
                // Each read-only entry is passed alone in a one-row array.
                SetHiddenObjects(arrReadOnlyObjects);
            }
            // Check to see if we have access to this object
            else if (!HasAccessRights(_ptSession, nACLClassID,nACLObjectID, 3))
            {
                m_arrLowAccessObjects.Add(nACLClassID + "" + nACLObjectID);
            }
            // Is this a mandatory group for this portlet
            if(43 == m_ptObject.GetClassID())
            {
                if (2 == nACLClassID
                    && IsMandatoryGroup(nACLObjectID))
                {
                    oNewRow[i][EXPLIST_COL_MANDATORY] = new Integer(MANDATORY_TRUE);
                }
                else
                {
                    oNewRow[i][EXPLIST_COL_MANDATORY] = new Integer(MANDATORY_FALSE);
                }
            }
            else if (512 == m_ptObject.GetClassID()
                    && 2 == nACLClassID)
            {
                // A community group with no member record defaults to level 1, which Finish does
                // not re-add as mandatory.
                Object iMandLevel = htMandMembers.GetElement(new Integer(ptACLEntry.GetObjectID()));
                if (null == iMandLevel)
                {
                    iMandLevel = new Integer (1);
                }
                oNewRow[i][EXPLIST_COL_MANDATORY] = iMandLevel;

            }
            else
            {
                oNewRow[i][EXPLIST_COL_MANDATORY] = new Integer(MANDATORY_FALSE);
            }
            // This check is separate from those above, so a read-only group can still enter the
            // no-content list.
            if (2 == nACLClassID && !HasAccessRights(_ptSession, nACLClassID,nACLObjectID, 1))
            {
                m_arrNoContentTree.Add(XPConvert.ToString(nACLObjectID));
            }
        }
    	super.GetItems().AddRows(oNewRow);
    }

    /**
     * Chooses the checker by class ID: 17 and 18 use the catalog, 20 the admin catalog, and any
     * other ID the object manager for that class with the current user. Any exception is logged
     * and reported as no access.
     */
    protected boolean HasAccessRights(IPTSession _ptSession, int _nClassID, int _nObjectID, int _nAccessLevel)
    {
        boolean bHasAccess = false;
		try
		{
            switch (_nClassID)
			{
				case 17:
				case 18:
					bHasAccess = _ptSession.GetCatalog().IsCatalogObjectAccessible(_nClassID,_nObjectID,_nAccessLevel);
					break;
				case 20:
					bHasAccess = _ptSession.GetAdminCatalog().IsAdminFolderAccessible(_nObjectID,_nAccessLevel);
					break;
				default:
					bHasAccess = _ptSession.GetObjectManagers(_nClassID).IsObjectAccessible(_nObjectID,_ptSession.GetSessionInfo().GetCurrentUserID(), _nAccessLevel);
			}
		}
		catch (Exception e)
		{
			log.Error("Unable to determine the access level on object with class ID " + _nClassID + " and object ID " + _nObjectID);
		}
        return bHasAccess;
    }

    /**
     * The model is read-only unless the user has level 15 or higher on the object; SaveRow then
     * ignores posted access and mandatory values.
     */
    protected void InitReadOnlyAccessFlag(IPTSession _ptSession)
    {
        IPTServerContext ptscObject = (IPTServerContext) m_ptObject;
        if (ptscObject.GetAccessLevel() < 15)
        {
            m_bIsReadOnly = true;
        }
        else
        {
            m_bIsReadOnly = false;
        }
    }

    /** Returns whether the group is the standard "Everyone" group, for which some actions cannot be taken */
    public boolean IsEveryoneGroup(int _nRowIndex)
    {
        boolean bIsEveryoneGroup = false;
        try
        {
			int nClassID = XPConvert.ToInteger(m_saData.GetItem(_nRowIndex,1));
			int nObjectID = XPConvert.ToInteger(m_saData.GetItem(_nRowIndex, 2));
            if (2 == nClassID && 51 == nObjectID)
            {
                bIsEveryoneGroup = true;
            }
        }
        catch (Exception e)
        {
            log.Error("Unable to determine if the item on row " + _nRowIndex + "is the Everyone Group or no" );
        }
        return bIsEveryoneGroup;
    }

    /**
     * Copies posted form values into one row: the access level for editable rows and the Everyone
     * row, and the mandatory level for group rows the user can edit when a mandatory column
     * exists. The group tree space ID is set once. Form keys are the unique field name plus the
     * row index, so row 4's access select is GetUniqueString("in_se_AccessLevel") + 4. Always
     * returns 1.
     */
    protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
    {
        if (!m_bIsReadOnly)
        {
            boolean bRowAccess = XPConvert.ToBoolean(_saData.GetItem(_nRowIndex,EXPLIST_COL_ROWACCESS));
            // Read-only rows keep their level, except the Everyone row, whose level Finish applies
            // to its existing entry.
            if (false == bRowAccess || IsEveryoneGroup(_nRowIndex))
            {
                // We can save this row
                String sInputSelectName = GetUniqueString("in_se_AccessLevel") + _nRowIndex;
                String[] data = (String[]) _htFormData.GetElement(sInputSelectName);
                // A missing or empty posted value leaves the row unchanged and is only logged.
                if (data != null && 0 != data.length && null != data[0])
                {
                    _saData.SetItem(_nRowIndex,EXPLIST_COL_ACCESSLEVEL_ID,new Integer(XPConvert.ToInteger(data[0])));
                    _saData.SetItem(_nRowIndex,EXPLIST_COL_ACCESSLEVEL_STRING,GetAccessLevelString(XPConvert.ToInteger(data[0])));
                }
                else
                {
                    log.Error("ObjectSecurityModel::SaveRow Error when trying to save the access level for row "+ _nRowIndex + ". The access level value posted by the form is: " + data);
                }
            }
            if (MANDCOL_NONE < m_nSupportMandatoryColumn)
            {
                // If the row is a group, we check if it is a mandatory group
                int nClassID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex,1));
                if (2 == nClassID)
                {
                    int nGroupID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 2));
                    // If the current user has access to the group, they can
                    // mark it as mandatory
                    if (HasEditAccessToGroup(nGroupID))
                    {
                        // The row has been added so we can save the mandatory value for it.
                        String sInputSelectName = GetUniqueString("in_se_Mandatory") + _nRowIndex;
                        String[] data = (String[]) _htFormData.GetElement(sInputSelectName);
                        if (data != null && 0 != data.length && null != data[0])
                        {
                            _saData.SetItem(_nRowIndex,EXPLIST_COL_MANDATORY,new Integer(XPConvert.ToInteger(data[0])));
                        }
                        else
                        {
                            log.Error("ObjectSecurityModel::SaveRow Error when trying to save the mandatory setting for row "+ _nRowIndex + ". The mandatory value posted by the form is: " + data);
                        }
                    }
                }
            }
        }
		// The group tree key uses the object ID rather than the row index, and this part runs even
		// in read-only mode.
		int nObjectID = XPConvert.ToInteger(_saData.GetItem(_nRowIndex, 2));

        String sGroupTreeASID = (String)_saData.GetItem(_nRowIndex, EXPLIST_COL_GROUPTREEASID);
		// Set only while the column is still empty, so the first posted ID is kept on later
		// reposts.
		if("".equals(sGroupTreeASID) && _htFormData.ContainsKey(GetUniqueString("in_hi_GroupTreeSpaceID") + nObjectID) )
        {
            String[] data = (String[]) _htFormData.GetElement(GetUniqueString("in_hi_GroupTreeSpaceID") + nObjectID);
            if (null != data && 0 != data.length)
            {
                _saData.SetItem(_nRowIndex, EXPLIST_COL_GROUPTREEASID, data[0]);
            }

        }
        return 1;
    }

    /** Returns whether or not the specified group is a mandatory group for the specified portlet */
    private boolean IsMandatoryGroup(int _nGroupID)
    {
        boolean bIsMandatory = false;
        if(43 == m_ptObject.GetClassID())
        {
            try
            {
                IPTQueryResult qrMandatoryGroups = ((IPTGadget) m_ptObject).QueryMandatoryGroups();
                for (int i=0;i<qrMandatoryGroups.RowCount();i++)
                {
                    if (_nGroupID == qrMandatoryGroups.ItemAsInt(i,1))
                    {
                        bIsMandatory = true;
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                log.Info(e,"ObjectSecurityModel::IsMandatoryGroup: Expected error querying gadget mandatory groups. Portlet may be a template or is not yet initialized. Continuing. e: " + e.getMessage());
            }
        }
        return bIsMandatory;
    }

    /** Returns whether the specified row is equal to a row in the acl already */
    private boolean IsRowInObjectACL(int _nClassID, int _nObjectID, int _nAccessLevel)
    {
        IPTServerContext ptscObject = (IPTServerContext) m_ptObject;
        IPTAccessList ptACL = ptscObject.GetACL();
        for (int i=0;i<ptACL.GetCount();i++)
        {
            IPTAccessListEntry ptACLEntry = ptACL.GetItem(i);
            if (_nClassID == ptACLEntry.GetClassID()
                && _nObjectID == ptACLEntry.GetObjectID()
                && _nAccessLevel == ptACLEntry.GetAccessLevel())
            {
                return true;
            }
        }
        return false;
    }


}
