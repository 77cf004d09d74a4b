package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPFormat;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityModel;
import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTAccessListEntry;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTBulkSubscriber;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTJob;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class MultiObjectsSubscribeModel extends ObjectSecurityModel implements IMultiObjectsSubscribeModelRO
{
	// A logger for the MultiObjectsSubscribeModel class.
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.subscribematrix.MultiObjectsSubscribeModel");

	// Constants used in methods related to Getting and Setting a Name for this model.
	public static final String STR_MVC_CLASS_NAME = "MultiObjectsSubscribe";

	// Constant used to find which objects to subscribe to.
	public static final String QS_MULTI_OBJ_SUBSCRIBE_IDS = "objectAndClassIDs";
	
	// Constant used to reference the SUBSCRIBE column when the column definition is defined at runtime.
	public static final int EXPLIST_COL_SUBSCRIBE = 6;

	// Constant used to reference the image column of the expandable list.
	public static final int EXPLIST_COLUMN_IMG = 5;

	/** An array of IPTObjects that we are subscribing to. */
	protected XPArrayList m_arrObjects;
	
	/** The columns that this expandable list item displays */
	protected int[] m_arrColumns;
	
	/** Editing the Admin Folder security */ 
	private boolean m_bEditAdminFolderSecurity = false;

	/** array of all object IDs */
	private int[] m_arrObjectIDs;
	
	/** the jobID of the job scheduled to do this subscription */
	private int m_nJobID;
	
	/** the job name if it has been set */
	private String m_sJobName;
	
	/** the name of the Admin Folder the job was saved in */
	private String m_sFolderJobCreatedInName;
	
	/** array of subscription objects (ObjectRefs) */
	private XPArrayList m_xpalSubscriptions;
	
	/** 
	 * flag to indicate if at least one subscription has been made. This will not be true
	 * if the user de-selected and therefore removed a subscription that existed
	 */
	private boolean m_bHaveSubscriptionsBeenMade;
	
	/** constructor */
    public MultiObjectsSubscribeModel()
    {
		super();
    }
    
    /**
     * Builds a new row for the given ACL entry and adds it to the list.
     */
    @Override
    protected void AddACLToList(int _nClassID, int _nObjectID, String _sName)
    {
		// NOTE: when we add this to the list, we don't set READ_ONLY.
		Object[] oNewRow = new Object[m_arrColumns.length];
		
		oNewRow[0] = new Integer(m_nNextIndex);
		m_nNextIndex++;
		oNewRow[1] = new Integer(_nClassID);
		oNewRow[2] = new Integer(_nObjectID);
		oNewRow[3] = _sName;
		// New rows start at access level 3 for every object. Their subscribe flags are "0", which
		// StoreSubscriptionsToObject does not treat as a subscription.
		oNewRow[4] = new Integer(3);	// Default Access Level
		oNewRow[5] = GetAccessLevelString(3);	// Default Access Level String
		oNewRow[6] = new Boolean(false);		// We initialize this as false because it may have old Read Only privs already assigned
		oNewRow[7] = new Integer(0);			// Not Propagated
		oNewRow[8] = "";						// Not a Group Tree
		
		// Go ahead and set all object columns for privileges to the default.
		int k = 9;
		// This fills the same three-column-per-object layout that CreateColumnInfos defines,
		// starting at index 9.
		while (k < m_arrColumns.length)
		{
			oNewRow[k] = new Integer(3);
			oNewRow[k + 1] = GetAccessLevelString(3);
			oNewRow[k+2] = "0";
			k += 3;
		}
		
		super.GetItems().AddRow(oNewRow);
    }

	/**
	 * Gets a new instance of the model.
	 */
	@Override
	public Object Create()
	{
		return new MultiObjectsSubscribeModel();
	}
    
   /**
 	* Called by the controller to save all of the data stored in all of the rows
 	*/
   @Override
   public void Finish()
   {
	   //assume most of the work has already been done
	   IPTBulkSubscriber subscriber = (IPTBulkSubscriber)m_ptSession.GetBulkSubscriber();
	   
	   // work through the list of objects
	   for (int i = 0; i < m_arrObjects.GetSize(); i++)
	   {
		   IPTObject theParent = (IPTObject)m_arrObjects.GetElement(i);
		   StoreSubscriptionsToObject(theParent, subscriber);
	   }
	   
	   // schedule immediate job if we made at least one subscription
	   if (m_bHaveSubscriptionsBeenMade)
	   {
		  m_nJobID = subscriber.ScheduleImmediateJob();
		  try
		  {
			  // get job name if save was successful
			  IPTJob myTempJob = (IPTJob)m_ptSession.GetObjectManagers(256).Open(m_nJobID, false);
			  m_sJobName = myTempJob.GetLocalizedName();
			  
			  // get the name of the admin folder the job is created in
			  IPTAdminFolder myTempAdminFolder = m_ptSession.GetAdminCatalog().OpenAdminFolder(6, false);
			  m_sFolderJobCreatedInName = myTempAdminFolder.GetLocalizedName();
		  }
		  catch (Exception ex)
		  {
			  // if for some reason we cannot retrieve this information, we only log it
			  log.Error(m_asOwner.GetString(1701, "ptmsgs_portaladminmsgs") + 20);
		  }
	   }
   }
   
   /** get method for persisted job ID (if successful) */
   public int GetJobID()
   {
	   return m_nJobID;
   }
   
   /** get method for persisted job Name (if there have been subscriptions)*/
   public String GetJobName()
   {
	   return m_sJobName;
   }
   
   /** get method for persisted boss folder Name (if there have been subscriptions)*/
   public String GetJobFolderName()
   {
	   return m_sFolderJobCreatedInName;
   }
   
   /**
	 * Given an classID and objectID retrieves the index for the row that matches that criteria.
	 * @returns -1 if the classID and objectID is not found; otherwise, the index.
	 */
	public int GetACLIndex(int _nClassID, int _nObjectID)
	{
		int nIndex = -1;
		
		for (int i = 0; i < m_saData.GetCount(); i++)
		{
			// The search is linear and returns the first match. The result is -1 when no row
			// matches or the list is empty.
			if ((_nClassID == XPConvert.ToInteger((Object) m_saData.GetItem(i, 1))) &&
					(_nObjectID == XPConvert.ToInteger((Object) m_saData.GetItem(i, 2))))
			{
				nIndex = i;
				break;
			}
		}
		
		return nIndex;
	}

	/**
	 * True if the user has requested at least one subscription is made
	 */
	public boolean HaveSubscriptionsBeenMade()
	{
		return m_bHaveSubscriptionsBeenMade;
	}
	
   /**
    * Returns true if the MatrixRowAccess is equal to the byAccess of the Access list.
    */
	protected boolean IsMatrixRowInObjectACL(int _nClassID, int _nObjectID,
												int _nAccessLevel,
												IPTAccessList _ptACL)
	{
		for (int i = 0; i < _ptACL.GetCount(); i++)
		{
			IPTAccessListEntry ptACLEntry = _ptACL.GetItem(i);
			if ((_nClassID == ptACLEntry.GetClassID()) &&
					(_nObjectID == ptACLEntry.GetObjectID()) &&
					(_nAccessLevel == ptACLEntry.GetAccessLevel()))
			{
				return true;
			}
		}
		
		return false;
	}

   /** Returns the current Context's ACLs */
   public IPTAccessList GetCurrentFolderACL()
   {
        IPTObject ptFirstObject = (IPTObject) ((MultiObjectsSubscribeModel) m_asOwner.GetModel("MultiObjectsSubscribeSubscribeMatrixEditor")).GetObjectArray().GetElement(0);
		// The object is reopened by its class ID and object ID, and its ACL is read from that fresh
		// copy. It is the first object of the model registered under this editor name.
		IPTObject ptNewObject = (IPTObject)(m_ptSession.GetObjectManagers(ptFirstObject.GetClassID()).Open(((IPTServerContext)ptFirstObject.GetInterfaces("IPTServerContext")).GetObjectID(), false));
		IPTServerContext ptSC = (IPTServerContext)ptNewObject.GetInterfaces("IPTServerContext");
		return ptSC.GetACL();
   }
   
   /** returns an array of all the contexts */
   public int[] GetObjectIDs()
   {
	   return m_arrObjectIDs;
   }
   
   /** Returns the columns of the security matrix */
   public int[] GetColumns()
   {
		return m_arrColumns;
   }

   /** Return the Model's name */
   @Override
   public String GetName()
   {
	   return STR_MVC_CLASS_NAME;
   }

	/**
	 * Gets the Array of Objects that we are editing security for. ( Either the single object or the Multiple Objects )
	 * @return An XPArrayList with all of the IPTObject's that we are editing.
	 */
	public XPArrayList GetObjectArray()
	{
		return m_arrObjects;
	}		
   
   /**
    * Sets up the model so that it can be used
    *
    * @param _htFormData - A hashtable of the form data ( Request field data )
 	* @param _ptSession - The session for the current page
    * @return True if constructor initialized correctly.
    * @postcondition True if constructor initialized correctly.
    */
   public boolean InitializeMultiObjsSubscribePage(XPHashtable _htFormData, IPTSession _ptSession)
	{
		m_ptSession = _ptSession;
		
		// make sure array is created
		m_xpalSubscriptions = new XPArrayList();
		
		// initialize the flag - this is set to true if at least one subscription is made via the datagrid
		m_bHaveSubscriptionsBeenMade = false;
		
		// initialize job info
		m_nJobID = 0;
		// The job fields are reset on every initialization, so values from an earlier run are
		// never reported.
		m_sJobName = "";
		m_sFolderJobCreatedInName = "";
		
		// determines if this model should allow editing the Add button
		DisableAddButton();
		
		// just in case, don't allow deletion
		DisableCheckBoxes();
		
		if (!_htFormData.ContainsKey(QS_MULTI_OBJ_SUBSCRIBE_IDS))
		{
			log.Error("The objectAndClassIDs parameter was not in the Query String.");
			throw new XPException("MultiObjectsSubscribeModel::InitializeMultiObjsSecurityPage Unable to start the Subscribe matrix.");
		}
		
		String[] data = (String[])_htFormData.GetElement(QS_MULTI_OBJ_SUBSCRIBE_IDS);
		// Only the first value of the parameter is used.
		if ( (null == data) || (0 == data.length) || (null == data[0]) )
		{
			log.Error("The objectAndClassIDs parameter was null or empty.");
			throw new XPException("MultiObjectsSubscribeModel::InitializeMultiObjsSecurityPage Unable to start the Subscribe matrix.");
		}
		

		// The parameter is a comma separated list of class ID and object ID pairs
		m_arrObjects = new XPArrayList();
		String sIDs = data[0];
		// right now this boolean is used as a "don't bother adding the generic error; we've created a
		// specific one for this object
		boolean bNonFailureErrorSet = false;
		// The parameter is parsed as "class,object,class,object...". For example, "512,7,43,9"
		// yields (512,7) and then (43,9). Each class ID must be followed by a comma, and only the
		// last object ID may lack one.
		while (0 != sIDs.length())
		{
			int nClassID = XPConvert.ToInteger(sIDs.substring(0, sIDs.indexOf(",")));
			sIDs = sIDs.substring(sIDs.indexOf(",") + 1);
			
			// The last object ID has no trailing comma
			int nObjectID;
			if (-1 != sIDs.indexOf(","))
			{
				nObjectID = XPConvert.ToInteger(sIDs.substring(0, sIDs.indexOf(",")));
				sIDs = sIDs.substring(sIDs.indexOf(",") + 1);
			}
			else
			{
				nObjectID = XPConvert.ToInteger(sIDs);
				sIDs = "";
			}

			// we only care about communities when going through a folder; the list
			// itself can hold both communities and portlets
			if (20 == nClassID)
			{
			    IPTAdminFolder ptAdminFolder = m_ptSession.GetAdminCatalog().OpenAdminFolder(nObjectID, false);

				//	If folder type is community
				if (1 == ptAdminFolder.GetFolderType())
				{
					IPTQueryResult qrComm;
					// The community is opened from row 0, column 1 of this query's result.
					qrComm = m_ptSession.GetCommunities().Query(1, nObjectID, 1, 0, 1, (Object[][]) null);
											
					m_arrObjects.Add(m_ptSession.GetCommunities().Open(qrComm.ItemAsInt(0, 1), false));
					
					m_bEditAdminFolderSecurity = true;
					
					// Check the current user's access to the community
			 		if (!_ptSession.GetCommunities().IsObjectAccessible(qrComm.ItemAsInt(0, 1), _ptSession.GetSessionInfo().GetCurrentUserID(), 3))
					{
						UIError myError;
						myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, m_asOwner.GetString(514, "ptmsgs_portalinfrastructure"), null);

						UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
						
						// Initialization stops at the first object the current user cannot reach
						// at level 3, and the list is not built. Objects queued before that one
						// remain in m_arrObjects.
						return false;
					}
				}
				else 
				{
					// we can't edit subscriptions of anything but objects in a community
					log.Warn("InitializeMultiObjsSubscribePage Ignoring Folder with ID: " + nObjectID + ". (it is not a Community Folder).");
				}
			}
			else if ((512 == nClassID) || (43 == nClassID))
			{
				try
				{
					IPTObject ptObject = (IPTObject)m_ptSession.GetObjectManagers(nClassID).Open(nObjectID, false);		
				
					// we only care about gadgets with alignment 1 or 2
					if (43 == nClassID)
					{
						// Only gadgets with alignment 1 or 2 are added. Others raise an error for
						// that gadget, and the loop continues.
						if ((1 == ((IPTGadget)ptObject).GetAlignment())
							|| (2 == ((IPTGadget)ptObject).GetAlignment()))
						{
							m_arrObjects.Add(ptObject);
						}
						else
						{
							// report this gadget but keep going with the others
							UIError myError;
							myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null,
										XPFormat.Format(m_asOwner.GetString(542, "ptmsgs_portalinfrastructure"),
                                        new Object[]{ptObject.GetName()}), null);

							UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
							// This flag is only set when a gadget is rejected for its alignment.
							// If every object was rejected that way, neither branch below runs. In
							// that case no generic error is raised, nothing is thrown, and true is
							// returned with the list not built.
							bNonFailureErrorSet = true;
						}
					}
					else
					{
						m_arrObjects.Add(ptObject);
					}
					
					// Check the current user's access to the object
			 		if (!_ptSession.GetObjectManagers(nClassID).IsObjectAccessible(nObjectID, _ptSession.GetSessionInfo().GetCurrentUserID(), 3))
					{
						UIError myError;
						myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, m_asOwner.GetString(515, "ptmsgs_portalinfrastructure"), null);

						UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
						
						return false;
					}
				}
				catch (Exception e)
				{
					// An object that fails to open is only logged and skipped. The loop continues
					// with the next pair.
					log.Warn("InitializeMultiObjsSecurityPage Unable to open object with class ID: " + nClassID + " and object ID: " + nObjectID + ". The following exception was thrown: " + e);
				}
			}
			else
			{
				log.Warn("InitializeMultiObjsSecurityPage Ignoring object with class ID: " + nClassID + " and object ID: " + nObjectID + ". (Can only subscribe to Communities and Portlets).");
			}
		}
		
		// Error on no objects found.
        if (0 < m_arrObjects.GetSize())
		{
			// Rows are always groups, so a single row class is registered.
			m_arrObjectClassIDs = new int[1];
			
			// always subscribing - not viewing permissions - always group
			m_arrObjectClassIDs[0] = 2;
			
			SetRowIconByClassID(2, PTImageType.ICON_GROUP);
			super.InitializeExpandableList(m_asOwner.GetString(518, "ptmsgs_portalinfrastructure"), CreateColumnInfos(), PTImageType.ICON_GROUP, "", 11);

			// Now go through each of the objects that we are editing and setup the ACL for each.
			for (int i = 0; i < m_arrObjects.GetSize(); i++)
			{
			    IPTObject ptObject = (IPTObject)m_arrObjects.GetElement(i);
				InitListWithACLFromObject(ptObject);
			}
		}
		else if (! bNonFailureErrorSet)
		{
		    // if we failed to find any known objects, and we haven't already added a specific UI error
		    // then we will create one here.
		    String sMessage = m_asOwner.GetString(513, "ptmsgs_portalinfrastructure");
		    UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null,
		                                  sMessage, null);

		    UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
		    
		    // and throw a generic exception
			throw new XPException("MultiObjectsSubscribeModel::InitializeMultiObjsSubscribePage Array of Objects is empty.");
		}

		return true;
	}
	
   /**
	 * Creates the columns that will be used to display data
    *
	 * @return Object[][] Definition of the columns to be displayed
	 */
	protected Object[][] CreateColumnInfos()
	{
		// Add space for all of the columns in the m_arrColumns array.
		m_arrColumns = new int[9 + (3 * m_arrObjects.GetSize())]; // This has three columns for each object.
		
		m_arrColumns[0] = 0;
		m_arrColumns[1] = 1;
		m_arrColumns[2] = 2;
		m_arrColumns[3] = 3;
		m_arrColumns[4] = 4;
		m_arrColumns[5] = 5;
		m_arrColumns[6] = 6;
		m_arrColumns[7] = 7;
		m_arrColumns[8] = 8;

		// The header rows are the group-name column, one row per object, and a final row with ID
		// -1. That final row's image entry is left null.
		Object[][] arrExpListColInfo = new Object[m_arrObjects.GetSize() + 2][6];
		
		// The group name column comes first
		arrExpListColInfo[0][0] = new Integer(3);
		arrExpListColInfo[0][1] = m_asOwner.GetString(523, "ptmsgs_portalinfrastructure");
		arrExpListColInfo[0][2] = "40%";
		arrExpListColInfo[0][3] = "1";
		arrExpListColInfo[0][4] = Boolean.TRUE;
		arrExpListColInfo[0][5] = null;
		
		int k = 9;
		int nCount = m_arrObjects.GetSize();
		m_arrObjectIDs = new int[nCount];
		
		for (int i = 0; i < nCount; i++)
		{
			IPTObject ptObject = (IPTObject)m_arrObjects.GetElement(i);
			IPTServerContext ptsc = (IPTServerContext)ptObject.GetInterfaces("IPTServerContext");
			String sObjectKey = XPConvert.ToString(i);
			m_arrObjectIDs[i] = ptsc.GetObjectID();

			// The header ID is built by string concatenation, not addition: "5" followed by the
			// object key, the object's position in the list. For the third object the key is "2",
			// so this header's ID is 52.
			arrExpListColInfo[i + 1][0] = new Integer(5 + sObjectKey);
			arrExpListColInfo[i + 1][1] = XPHttpUtility.HtmlEncode(GeneralHelpers.TruncateLongString(ptObject.GetLocalizedName(), 50, false));
			arrExpListColInfo[i + 1][2] = "15%";
			arrExpListColInfo[i + 1][3] = "1";
			arrExpListColInfo[i + 1][4] = Boolean.FALSE;
			
			PTImageType img = null;
			
			if (512 == ptObject.GetClassID())
			{
				img = PTImageType.ICON_COMMUNITY;
			}
			else if (43 == ptObject.GetClassID())
			{
			    img = PTImageType.ICON_PORTLET;
			}

			arrExpListColInfo[i + 1][5] = img;
				
			// Each object owns three consecutive columns from index 9 on. Their IDs are the
			// prefixes 4, 5 and EXPLIST_COL_SUBSCRIBE (6) followed by the object key. For key
			// "2" that gives 42, 52 and 62. InitListWithACLFromObject, SaveRow and
			// StoreSubscriptionsToObject rebuild the same IDs from the key, so all four places
			// must use the same prefixes.
			m_arrColumns[k] = XPConvert.ToInteger(4 + sObjectKey);
			m_arrColumns[k + 1] = XPConvert.ToInteger(5 + sObjectKey);
			m_arrColumns[k + 2] = XPConvert.ToInteger(EXPLIST_COL_SUBSCRIBE + sObjectKey);
			
			k += 3;
		}
		
		arrExpListColInfo[nCount + 1][0] = new Integer(-1);
        arrExpListColInfo[nCount + 1][1] = m_asOwner.GetString(360, "ptmsgs_portalinfrastructure");
		arrExpListColInfo[nCount + 1][2] = "15%";
		arrExpListColInfo[nCount + 1][3] = "1";
		arrExpListColInfo[nCount + 1][4] = Boolean.FALSE;

		return arrExpListColInfo;
	}

	/** 
	 * Returns m_arrColumns.
	 */
	@Override
	protected int[] GetArrayOfColumns()
	{
		return m_arrColumns;
	}

	
   /**
 	* Loads the list with a row for each group in the ACL of the given object.
 	*
 	* @param _ptObject - The object that we are getting the ACL from.
 	*/
	protected void InitListWithACLFromObject(IPTObject _ptObject)
   	{
	    IPTServerContext ptscObject = (IPTServerContext)_ptObject.GetInterfaces("IPTServerContext");
	
		// Initialize rest of the model.
		m_arrLowAccessObjects = new XPArrayList();
		m_arrNoContentTree = new XPArrayList();
		// reference only in here
		XPArrayList arrDisabledListColumns = new XPArrayList();
		
		SetWrapColumnHeaders(false);
		// Get the Access List for the object.
		IPTAccessList ptACL = ptscObject.GetACL();
		
		String sObjectKey = XPConvert.ToString(m_arrObjects.IndexOf(_ptObject));
		int nCurrentObjectColAccessLevelID = XPConvert.ToInteger(4 + sObjectKey);
		int nCurrentObjectColAccessLevelString = XPConvert.ToInteger(5 + sObjectKey);
		int nCurrentObjectColRowAccess = XPConvert.ToInteger(EXPLIST_COL_SUBSCRIBE + sObjectKey);
		
		for (int i = 0; i < ptACL.GetCount(); i++)
		{
		    // we treat each ACL entry separately and then set the display appropriately
		    // for each ACL entry, create display row if one does not exist
			IPTAccessListEntry ptACLEntry = ptACL.GetItem(i);
			int nACLClassID = ptACLEntry.GetClassID();
			
			// we can only subscribe to groups
			if (2 == nACLClassID)
			{
			    // make sure the current user has access to the group
			    int nACLObjectID = ptACLEntry.GetObjectID();
				// A group the current user cannot reach at level 7 gets no row, so it cannot be
				// subscribed.
				if (m_ptSession.GetObjectManagers(2).IsObjectAccessible(nACLObjectID, m_ptSession.GetSessionInfo().GetCurrentUserID(), 7))
				{
			    	// Rows are matched on class ID and object ID. A group that appears in several
			    	// objects' ACLs therefore shares one row, and each object fills in its own
			    	// triple.
			    	int nACLIndex = GetACLIndex(nACLClassID, nACLObjectID);
					if (-1 == nACLIndex)
					{
						// No row exists -- add this row new and this is first occurance
						Object[] oNewRow = new Object[m_arrColumns.length];
						// every new Index increases, but many rows could represent
						// the same object
						oNewRow[0] = new Integer(m_nNextIndex);
						m_nNextIndex++;
						oNewRow[1] = new Integer(nACLClassID);
						oNewRow[2] = new Integer(nACLObjectID);
						oNewRow[3] = ptACLEntry.GetName();
						// Access level is unknown
						// Boolean value for Read Only
						oNewRow[6] = new Boolean(ptACLEntry.GetReadOnly());
						oNewRow[8] = "";
						
						// Now go through privileges and set each.
						int k = 9;
						while (k < m_arrColumns.length)
						{
							// Only the triple whose IDs match this object gets the entry's level.
							// Every other object's triple starts at level 0 and may be overwritten
							// later if that object also lists the group.
							if ((nCurrentObjectColAccessLevelID == m_arrColumns[k]) &&
									(nCurrentObjectColAccessLevelString == m_arrColumns[k + 1]) &&
									(nCurrentObjectColRowAccess == m_arrColumns[k + 2]))
							{
								// We will set this column to have the privilege for this specific row.
								oNewRow[k] = new Integer(ptACLEntry.GetAccessLevel());
								oNewRow[k + 1] = GetAccessLevelString(ptACLEntry.GetAccessLevel());
								
								// we have primed item
								oNewRow[k + 2] = "N";
							}
							else
							{
								oNewRow[k] = new Integer(0);
								oNewRow[k + 1] = GetAccessLevelString(0);
								// subscription hasn't been made
								oNewRow[k + 2] = "N";
							}
							
							k += 3;
						}
						
						super.GetItems().AddRow(oNewRow);
					}
					else // row does exist
					{
						// set the columns of the current object for the existing row
						m_saData.SetItem(nACLIndex, nCurrentObjectColAccessLevelID, new Integer(ptACLEntry.GetAccessLevel()));
						m_saData.SetItem(nACLIndex, nCurrentObjectColAccessLevelString, GetAccessLevelString(ptACLEntry.GetAccessLevel()));
						m_saData.SetItem(nACLIndex, nCurrentObjectColRowAccess, "N");
						
						// if any ACL entry has READ_ONLY set to true, set the indexed row to be true.
						if (true == ptACLEntry.GetReadOnly())
						{
							m_saData.SetItem(nACLIndex, EXPLIST_COL_ROWACCESS, new Boolean(true));
						}
					}
				}
			}
		}
   }
	
   /**
    * Calculates the result row to save and sets it to the model
    *
 	* @param _saData - The SortedArrayWrapper with the data for the list
    * @param _nRowIndex - The index into the list for the given item
    * @param _htFormData - A hashtable of the form data
    * @return int - Always returns 1
    */
   @Override
   protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
   {
		// Check each checkbox in the row to see if it is checked or not.
		if (!m_bIsReadOnly)
		{
			int k = 9;
			while (k < m_arrColumns.length)
			{
				// For each column, see if the checkbox was checked.
				String sInputSelectName = GetUniqueString("in_cb_Subscribe") + _nRowIndex + k;
				String[] data = (String[])_htFormData.GetElement(sInputSelectName);
				if ((null != data) && (0 != data.length) && (null != data[0]) && ("1".equals(data[0])))
				{
					// Set the column that SUBSCRIBE went back to a yes
					_saData.SetItem(_nRowIndex, m_arrColumns[k + 2], "Y");
				}
				else
				{
					// a box cleared (or not shown) on this post is not subscribed
					_saData.SetItem(_nRowIndex, m_arrColumns[k + 2], "N");
				}
				
				k += 3;
			}
		}
		
		// If this is a group tree row, make note of the group tree asid.
        int nObjectID = XPConvert.ToInteger((Object) _saData.GetItem(_nRowIndex, 2));
       	String sGroupTreeASID = (String)_saData.GetItem(_nRowIndex, EXPLIST_COL_GROUPTREEASID);
       	// A group-tree space ID is only taken from the form when the row does not already hold
       	// one.
       	if ("".equals(sGroupTreeASID) && _htFormData.ContainsKey(GetUniqueString("in_hi_GroupTreeSpaceID") + nObjectID))
       	{
			String[] data = (String[])_htFormData.GetElement(GetUniqueString("in_hi_GroupTreeSpaceID") + nObjectID);
			if ((null != data) && (0 != data.length))
			{
				_saData.SetItem(_nRowIndex, EXPLIST_COL_GROUPTREEASID, data[0]);
			}
       	}

		return 1;
	}

	/** 
	 * Sets the bulk subscription of the given object for all groups checked in its subscribe column.
	 */
	 protected void StoreSubscriptionsToObject(IPTObject _ptObject, IPTBulkSubscriber _ptSubscriber)
	 {
	    IPTServerContext ptscObject = (IPTServerContext)_ptObject.GetInterfaces("IPTServerContext");
	    // collect the group IDs of all rows that are checked for this object
		XPArrayList xpalGroupIDs = new XPArrayList();
		String sObjectKey = XPConvert.ToString(m_arrObjects.IndexOf(_ptObject));
		 
	    for (int i = 0; i < m_saData.GetCount(); i++)
	    {
	    	String strSubscribe = (String)m_saData.GetItem(i, XPConvert.ToInteger(EXPLIST_COL_SUBSCRIBE + sObjectKey));
	    	int nClassID = XPConvert.ToInteger((Object) m_saData.GetItem(i, 1));
	    	int nObjectID = XPConvert.ToInteger((Object) m_saData.GetItem(i, 2));
	    	
	    	// Get checked value of HTML checkbox and determine if permission should be set.
	    	if ("Y".equals(strSubscribe) && (2 == nClassID))
	    	{
	    	    xpalGroupIDs.Add(new Integer(nObjectID));
	    	}
	    }
	    
		// set subscriptions if there are any groups selected
		if (0 < xpalGroupIDs.GetSize() )
		{
		    // we have retrieve group IDs to subscribe
		    m_bHaveSubscriptionsBeenMade = true;
		    
		    // converting to int[]
			int[] anGroupIDs = new int[xpalGroupIDs.GetSize()];
			for (int i=0; i < xpalGroupIDs.GetSize(); i++)
			{
			    anGroupIDs[i] = XPConvert.ToInteger((Object) xpalGroupIDs.GetElement(i));
			}

			// only for communities and portlets
		    if ((512 == _ptObject.GetClassID())
		      	|| (43 == _ptObject.GetClassID()))
		    {
			    _ptSubscriber.SetBulkSubscription(_ptObject.GetClassID(), ptscObject.GetObjectID(), anGroupIDs);
		    }
		}
	 }
}
