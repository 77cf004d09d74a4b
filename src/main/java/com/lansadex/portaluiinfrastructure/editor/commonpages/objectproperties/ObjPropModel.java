package com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPTimeZone;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateFormat;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.expandablelist.properties.ExpListPropModel;
import com.lansadex.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.lansadex.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.lansadex.server.IPTAdminCatalog;
import com.lansadex.server.IPTAdminFolder;
import com.lansadex.server.IPTCatalog;
import com.lansadex.server.IPTFolder;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTObjectManager;
import com.lansadex.server.IPTObjectProperties;
import com.lansadex.server.IPTPickListEditor;
import com.lansadex.server.IPTProperty;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.server.treeiterator.IPTTreeIterator;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.tree.ATreeAS;
import com.lansadex.uiinfrastructure.tree.ITreeModelRO;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/**
 * Object property section model. Each list row holds one value of one property, and a multi-valued
 * property contributes one row per value. Rows are changed in memory and written back only in
 * Finish.
 */
public class ObjPropModel extends ExpListPropModel implements IObjPropModelRO {

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties.ObjPropModel");
    //MVC Class Name
    public static final String STR_MVC_CLASS_NAME = "ObjProp";
    
    //Expandable List Column Fields
    public static final int EXPLIST_COL_MAX = 9;
    
    public static final int EXPLIST_COL_DATATABLE = 5;// column index for DataTable,
    public static final int EXPLIST_COL_DATATABLE_INDEX = 6; // column index for DataTable index row number,
    public static final int EXPLIST_COL_REFVALUE_NAME = 7; // column index for refObject name, 
    public static final int EXPLIST_COL_SORT_INDEX = 8; // column index for SortIndex
    
    //Row Statuses
    public static final int ROW_STATUS_DELETED = 10;
    
    //SubSpace Keys
    public static final String SUBSPACE_KEY_PICKTREE = "PickTreeSubSpace";
    public static final String SUBSPACE_KEY_REFTREE = "RefTreeSubSpace";

    //Object Properties
    public static final int PROP_OBJECTID_NAME = 1;
    public static final int PROP_OBJECTID_DESCRIPTION = 2;

    //Objects
    protected IPTObject m_ptObject;
    protected IPTObjectProperties m_ptObjProp;
    protected IPTSession m_ptSession;

    //Other Variables
    protected Object m_oDefaultValue;
    protected PTImageType  m_imgRowIcon = null;
    protected String m_strTreeQueryFilter;
    protected boolean m_bSupportsEOD;
    protected boolean m_bDisplayPageIsMandatory;
    protected XPHashtable m_propValueSortingOrder;

    public ObjPropModel()
    {
        // New rows are shown with the add action icon by default.
        m_imgRowIcon = PTImageType.ACTION_ADD;
    }

    /**
     * This method is called by the superclass exposed apis -
     * <br><code>UpdateOnRepost(PTHashtable _htFormData)</code>
     * <br>	It creates row(s) for the exp list based on the hidden field passed in as part of the _htFormData.
     * <br>	If there is no row added then we do nothing, else we add the row to the exp list
     * 
     * @param _htFormData A hashtable of the data to restore the model on repost. 
     * On Error - writes out an error on the form
     */
    public void AddRowsOnRepost(XPHashtable _htFormData)
    {
            //Data key for adding one more row to the ExpandableList on Repost
        String sDataKey = GetUniqueString("in_hi_RowIndex");
        if(_htFormData.ContainsKey(sDataKey))
        {
            String[] aDataValue = (String[])_htFormData.GetElement(sDataKey);
            if (null != aDataValue && aDataValue.length > 0)
            {
                int nRowIndex = XPConvert.ToInteger(aDataValue[0]);
                // Field 1 of the template row's record is the property ID. It is used as the
                // hashtable key, so the new value continues that property's sort index count.
                Object nPropertyID = GetRowPropertyInfo(nRowIndex, 1);
                int nSortIndex = UpdateMaxSortIndex(nPropertyID);
                
                //Create new row for adding to the list
                Object[] oRow = new Object[EXPLIST_COL_MAX];
                // The row is appended at the end and the sort moves it into position.
                oRow[0] = nPropertyID;//add at the end, so that it will sort automatically
                oRow[1] = m_oDefaultValue;
                oRow[2] = this.GetRowName(nRowIndex);
                oRow[3] = new Integer(this.GetRowType(nRowIndex));
                // Status 1 marks a row that exists only in the list. DeleteRowsOnRepost removes
                // such rows outright, and Finish sends them only when they hold a value.
                oRow[4] = new Integer(1);
                // The new row shares the template row's query result record, so the flag lookups
                // in GetRowPropertyInfo (visible, read-only, mandatory, pick type) give the same
                // answers as for the row it was copied from.
                oRow[EXPLIST_COL_DATATABLE] = m_saData.GetItem(nRowIndex, EXPLIST_COL_DATATABLE);
                oRow[EXPLIST_COL_DATATABLE_INDEX] = m_saData.GetItem(nRowIndex, EXPLIST_COL_DATATABLE_INDEX);
                oRow[EXPLIST_COL_SORT_INDEX] = new Integer(nSortIndex);
                m_saData.AddRow(oRow);
    
                //We call these 2 methods, because a new row was added. One for changes to
                //date_display/time_display radios; 
                //the other one for changes to the SavePageRegionID value
                UpdateDateTimeUniqueKeys();
                // Both updates run after AddRow, because they scan the current rows.
                UpdateMandatoryPageStatus();
            }
        }
    }

    /**
     * Accepts the rowIndex and constructs a dataKey used to fetch the data from the hashtable. 
     * Pick list rows use the pick list selection field, all other rows use the standard key.
     * 
     * @param _nRowIndex rowIndex of the row for which we want to create a key
     * @param _htFormData hashtable passed by the subsession. We use it to get the data.
     * @return DataKey for the passed in rowIndex.
     */
    @Override
    protected String GetDataKey(int _nRowIndex, XPHashtable _htFormData)
    {
        //check for the property on the page if its a static multi pick
        int nPickType = XPConvert.ToInteger(GetRowPropertyInfo(_nRowIndex, 16777216));
        // Pick types 1 and 2 post their value under the pick list select field, suffixed with the
        // row index. For example, row 3 reads GetUniqueString("in_se_PickList") + "3". Every other
        // row uses the superclass key.
        switch(nPickType)
        {
            case 1:
            case 2:
                String sDataKey = GetUniqueString("in_se_PickList") + _nRowIndex;
                return sDataKey;            
        }//end of switch(nPickType)
        
        //we should call the standard behavior by default
        return super.GetDataKey(_nRowIndex, _htFormData);
    }

    /**
     *
     * @return boolean true if the currently edited obejct supports EOD, false otherwise
     */
    public boolean CheckObjectSupportsEOD()
    {
        return m_bSupportsEOD;
    }

    /**
     * This method used to figure out whether the Property specified by rowIndex is a Hyper Link or not.
     *
     * @param _nRowIndex
     * @return <code>true</code> if the row is an HREF
     */
    public boolean CheckRowIsHREF(int _nRowIndex)
    {
        return XPConvert.ToBoolean(GetRowPropertyInfo(_nRowIndex, 262144));
    }

    /**
     *
     * @param _nRowIndex
     * @return <code>true</code> if the row is mandatory
     */
    @Override
    public boolean CheckRowIsMandatory(int _nRowIndex)
    {
        return XPConvert.ToBoolean(GetRowPropertyInfo(_nRowIndex, 8388608));
    }

    public boolean CheckRowIsMultiValued(int _nRowIndex)
    {
        return XPConvert.ToBoolean(GetRowPropertyInfo(_nRowIndex, 2097152));
    }

    public boolean CheckRowIsReadOnly(int _nRowIndex)
    {
        return XPConvert.ToBoolean(GetRowPropertyInfo(_nRowIndex, 524288));
    }

    public boolean CheckRowIsVisible(int _nRowIndex)
    {
        return XPConvert.ToBoolean(GetRowPropertyInfo(_nRowIndex, 4194304));
    }

    /**
     *
     * @return <code>true</code> if the page is mandatory (has at least one mandatory field blank)
     */
    public boolean CheckDisplayPageIsMandatory()
    {
        return m_bDisplayPageIsMandatory;
    }

    /**
     * Goes through all the rows and sees if there is an mandatory value that has not been filled in yet.
     * If there is such row then the m_bDisplayPageIsMandatory value is set to true.
     * If not then it is set to false.
     */
    public void UpdateMandatoryPageStatus()
    {
        // The flag is cleared first and set by the first visible, editable, mandatory, non-deleted
        // row whose value is null, which stops the scan. Name and description rows are never
        // counted.
        m_bDisplayPageIsMandatory = false;
        for(int nRowIndex = 0; nRowIndex < m_saData.GetCount(); nRowIndex++)
        {
            if(CheckRowIsVisible(nRowIndex) && !CheckRowIsReadOnly(nRowIndex) && (CheckRowIsMandatory(nRowIndex)) &&
               (ROW_STATUS_DELETED != GetRowStatus(nRowIndex)) &&
                //name and description are not checked here
               (PROP_OBJECTID_NAME != GetRowPropertyID(nRowIndex) && PROP_OBJECTID_DESCRIPTION != GetRowPropertyID(nRowIndex)))
            {
                Object oValue = GetRowValue(nRowIndex);
                if(null == oValue)
                {
                    m_bDisplayPageIsMandatory = true;
                    return;
                }
            }
        }
    }

    /**
     * Creates a new ObjPropModel object
     * (follows the prototype design pattern)
     *
     * @return Returns a new ObjPropModel object
     */
    public Object Create()
    {
        // Returns an uninitialized instance. InitializeObjectProperties must be called before use.
        return new ObjPropModel();
    }

    /**
     * This method is called by the superclass exposed apis -
     * <br><code>UpdateOnRepost(PTHashtable _htFormData)</code>
     * <br>	It deletes row(s) from the exp list based on the hidden field passed in as part of the _htFormData.
     * <br>	If there is no rows slected then we do nothing, else we delete the rows out of the exp list
     *
     * @param _htFormData A hashtable of the data to restore the model on repost.
     * On Error - writes out an error on the form
     */
    public void DeleteRowsOnRepost(XPHashtable _htFormData)
    {
        //We can delete only one row at the time in a repost situation
        //Data key for deleting one more row from the ExpandableList on Repost
        String sDataKey = GetUniqueString("in_hi_RowIndex");
        if(_htFormData.ContainsKey(sDataKey))
        {
            //Retrieve the array of selected rows using the above key
            String[] aDataValue = (String[])_htFormData.GetElement(sDataKey);
            if (null != aDataValue && aDataValue.length > 0)
            {
                int nRowIndex = XPConvert.ToInteger(aDataValue[0]);

                // A row with status 1 has never been stored, so it is dropped from the list. Any
                // other row is only marked ROW_STATUS_DELETED so that Finish can send the change.
                if(1 == GetRowStatus(nRowIndex))
                {
                    //a new row is removed right away
                    m_saData.RemoveRow(nRowIndex);
                    //We call these 2 methods, because one row was removed. In order to
                    //do the changes to the date_display/time_display radios, and also for changes to the SavePageRegionID value
                    UpdateDateTimeUniqueKeys();
                    //update the mandatory status of the page
                    UpdateMandatoryPageStatus();

                }// end of if(1 == GetRowStatus(nRowIndex))
                else
                {
                    // The row stays in the list so that Finish can still read its property ID and
                    // flags.
                    SetRowStatus(nRowIndex, ROW_STATUS_DELETED);
                }// end of else
            }//end of if (null != aDataValue)
        }//end of if(_htFormData.ContainsKey(sDataKey))
    }

    /**
     * Returns the name of this particular class.
     *
     * @return Returns the name of the MVCClass - "ObjProp"
     */
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    /**
     * Walks the tree recursively from the current location of the iterator, moving to every child of menu nodes.
     */
    public static void ValidateTree(IPTTreeIterator ptTreeIterator, int nLevel)
    {
        Object[][] currentLocation = (Object[][])ptTreeIterator.CurrentLocInfo();
        int parentType = XPConvert.ToInteger(currentLocation[1][0]);
        //validate children of node passed in
        Object[][] childNodes = (Object[][])ptTreeIterator.Children(0, -1);
        switch (parentType)
        {
            case 2:  //validate all children
                // A node with no children ends this branch of the walk.
                if(null == childNodes)
                    return;
                int numChildren = childNodes[0].length;
                for (int i=0; i<numChildren; i++)
                {
                    String childLocation = (String)childNodes[0][i];
                    ptTreeIterator.MoveTo(childLocation);
                    //call recursively and track level
                    ValidateTree(ptTreeIterator, nLevel++);
                }
                break;
            default://is valid
        }
    }

    public boolean CheckPickValuesAreValid(int _nRowIndex)
    {
        // Any PTException thrown while walking the whole pick list tree marks the row invalid. A
        // missing property also returns false.
        try
        {
            int nPropertyID = GetRowPropertyID(_nRowIndex);
            IPTObjectManager ptOM = m_ptSession.GetProperties();
            //Open this property for read-only
            boolean bLockInitially = false;
            // The property is opened without a lock, because it is only read here.
            IPTProperty ptProperty = (IPTProperty)ptOM.Open(nPropertyID, bLockInitially);
            if(null == ptProperty)
                return false;

            IPTPickListEditor ptPickList = ptProperty.GetPickList();
            IPTTreeIterator ptTreeIterator = (IPTTreeIterator)ptPickList.GetInterfaces("IPTTreeIterator");
            ValidateTree(ptTreeIterator,0);//get all levels

        }
        catch(PTException e)
        {
            //one of the picklist values has been deleted - indicate that this property row is inValid
            return false;
        }
        //If the pick list has not been deleted moving in the tree then return true
        return true;
    }

    /**
     * Gets the pickList values for a property
     *
     * @return the child nodes of the pick list, or null if there are none
     */
    public Object[][] GetPickListValues(int _nPropertyID)
    {
        // Returns null when the property or its pick list is missing, or when opening either one
        // fails. Only the top level of the pick list is returned.
        try
        {
            IPTObjectManager ptOM = m_ptSession.GetProperties();
            boolean bLockInitially = false;
            IPTProperty ptProperty = (IPTProperty)ptOM.Open(_nPropertyID, bLockInitially);
            Object[][] aPickListValues = null;
            if(null != ptProperty)
            {
                IPTPickListEditor ptPickList = ptProperty.GetPickList();
                if(null != ptPickList)
                {
                    IPTTreeIterator ptTreeIterator = (IPTTreeIterator)ptPickList.GetInterfaces("IPTTreeIterator");
                    Object[][] aChildNodes = (Object[][])ptTreeIterator.Children(0,-1);
                    aPickListValues = aChildNodes;
                }
            }
            return aPickListValues;
        }
        catch(PTException e)
        {
            //one of the picklist values has been deleted - indicate that this property row is inValid
            return null;
        }
    }

    /**
     * Gets the value in the array of data that matches the accessor passed in
     * @param _nRowIndex row number to fetch
     * @param nPropID field number to fetch
     * @return Object
     */
    public Object GetRowPropertyInfo(int _nRowIndex, int nPropID)
    {
        // Row flags are read from the row's own record in its backing query result, not from the
        // list columns. Every row must therefore have EXPLIST_COL_DATATABLE and
        // EXPLIST_COL_DATATABLE_INDEX set, as LoadProperties, UpdateObjectProperties and
        // AddRowsOnRepost do.
        IASQueryResult qrData = (IASQueryResult) m_saData.GetItem(_nRowIndex,EXPLIST_COL_DATATABLE);
        int nTableIndex = XPConvert.ToInteger(m_saData.GetItem(_nRowIndex,EXPLIST_COL_DATATABLE_INDEX));
        return qrData.GetFields(nTableIndex, nPropID);
    }

    /**
     * Gets the name of the referenced object of the row
     * @param _nRowIndex row number to fetch
     * @return String
     */
    public String GetRowRefValueName(int _nRowIndex)
    {
        return (String) m_saData.GetItem(_nRowIndex,EXPLIST_COL_REFVALUE_NAME);
    }

    /**
     * Returns a String representation of the passed in Object as long as the
     * type of the Object is one that we allow the user to input values for in the Object Properties
     * @param oValue The Object that we want to create a String out of.
     * @param nPropertyType The PropertyType that the object will either be displayed to for RO
     * @return String value of the Object
     */
    public String GetStringFromObjectValue(Object oValue, int nPropertyType)
    {
        // A null value yields an empty string because the result is shown on the form. Type 7 must
        // be an XPDateTime and types 8 and 9 must be Strings, or the cast throws a
        // ClassCastException. All other types go through XPConvert.ToString.
        String strValue;
        if(null == oValue)
        {
            strValue = "";//NOTE: Return an empty string instead of null (because we will show this on the form)
        }
        else
        {
            switch(nPropertyType)
            {
                case 7:
                    XPDateTime dtValue = (XPDateTime)oValue;
                    // Dates are formatted in the default locale and the current time zone.
                    XPDateFormat myDateTimeFormat = XPDateFormat.GetDateTimeInstance(2,3,XPLocale.GetDefault(),XPTimeZone.GetCurrentTimeZone());
                    strValue = myDateTimeFormat.Format(dtValue);
                    break;
                case 8:
                case 9:
                    strValue = (String)oValue;
                    break;
                default:
                    strValue = XPConvert.ToString(oValue);
                    break;
            }//end of switch
        }
        return strValue;
    }

    /**
     * Gets the selected reference(catalog or admin folder) for the row with RowIndex.
     * The result has the form ==> refObjectClassID,refObjectID
     * If selected value is null then empty String is returned.
     * @param _nRowIndex int - row index for the selected reference
     * @return String
     */
    public String GetSelectedReference(int _nRowIndex)
    {
        // Produces "classID,objectID", for example "20,305" for object 305 with reference class
        // 20. It returns an empty string when the row has no value.
        XPStringBuilder sb = new XPStringBuilder(100);
        Object oValue = GetRowValue(_nRowIndex);
        if(null != oValue)
        {
            // The reference class ID is read from the row's record, while the object ID comes from
            // the row value.
            int nReferenceClassID = XPConvert.ToInteger(GetRowPropertyInfo(_nRowIndex, 1048576));
            int nObjectID = XPConvert.ToInteger(oValue);
            sb.Append(nReferenceClassID).Append(",").Append(nObjectID);
        }
        return sb.ToString();
    }

    /**
     * Returns <code>true</code> if the current user has the activity right for the
     * global object property map editor and is an administrator, <code>false</code> otherwise
     * @return boolean true if the user has access to the global object property map editor, false otherwise
     */
    public boolean HasAccessToGlobalObjectPropMapEditor()
    {
        //First check if current user has activity right:
        if(m_ptSession.GetSessionInfo().CheckForActivityRight(31) &&
           m_ptSession.GetSessionInfo().CheckCurrentUserIsAdmin())//then allow access
            return true;
        return false;
    }

    /**
     * Initializes the ObjPropModel
     * <br> 	Initializes an IPTObjectProperties object for the current session
     * <br> 	Intializes data to empty
     *
     * @param _ptSession reference to the IPSession object of the current portal session
     * @param _ptObject reference to the IPTObject
     * @param _sSectionTitle String with the title of the section
	 * @param _nListKey int with the key to the expandable list
     */
    public void InitializeObjectProperties(IPTSession _ptSession, IPTObject _ptObject , String _sSectionTitle, int _nListKey)
    {
        //Initialize the session for the current user
        m_ptSession = _ptSession;

        //Initialize the ObjectProperties object
        m_ptObject = _ptObject;
        // An object without object properties leaves the list uninitialized, never calls
        // LoadProperties, and keeps m_bSupportsEOD false. Finish and SaveSection then do nothing.
        m_ptObjProp = _ptObject.GetObjectProperties();
        if(null == m_ptObjProp)
        {
            m_bSupportsEOD = false;
        }
        else
        {
            m_bSupportsEOD = true;

            //Initialize the data to empty and the columnInfo array
            Object[][] arrExpListColInfo = new Object[2][5];
            //NOTE:: THIS IS SUPPOSED TO BE Hard Coded Width
            //strIconWidth or boolean bSortable,
            arrExpListColInfo[0][0] = new Integer(2);
            arrExpListColInfo[0][1] = m_asOwner.GetString(100, "ptmsgs_portalinfrastructure");
            arrExpListColInfo[0][2] = "20%";
            arrExpListColInfo[0][3] = "1";
            if(m_asOwner.GetAccessStyle() == AccessStyles.STANDARD)
            {
                arrExpListColInfo[0][4] = Boolean.TRUE;
            }
            else
            {
                arrExpListColInfo[0][4] = Boolean.FALSE;
            }

            arrExpListColInfo[1][0] = new Integer(1);
            arrExpListColInfo[1][1] = m_asOwner.GetString(101, "ptmsgs_portalinfrastructure");
            arrExpListColInfo[1][2] = "80%";
            arrExpListColInfo[1][3] = "2";
            arrExpListColInfo[1][4] = Boolean.FALSE;

            //After that we set the exp Parameters
            super.InitializeReadOnlyExpandableList(_sSectionTitle, arrExpListColInfo, _nListKey);

            //Load the data for the initial session
            LoadProperties();

            //We call these 2 methods, because right now some rows could be initialized for the wrong RadioGroup
            UpdateDateTimeUniqueKeys();

            //update the status of the page - if it contains mandatory value or not
            UpdateMandatoryPageStatus();

            //change the message for the empty list
            SetEmptyListMessages(m_asOwner.GetString(96, "ptmsgs_portalinfrastructure"),
            m_asOwner.GetString(95, "ptmsgs_portalinfrastructure")
            );

        }//end of else
    }//end of Initialize method

    public void InitializeSortedArray (PTGrowableSortedArrayWrapper _saData)
    {
        //column indexes of the array.
        int [] arrColumns = { 0,//EXPLIST_FIELD_PROPERTYID
                              1,//EXPLIST_FIELD_PROPERTYVALUE
                              2,//EXPLIST_FIELD_STATUS
                              3,//EXPLIST_FIELD_PROPERTYTYPE
                              4,//EXPLIST_FIELD_PRIORITY
                              EXPLIST_COL_DATATABLE,//EXPLIST_COL_DATATABLE
                              EXPLIST_COL_DATATABLE_INDEX,//EXPLIST_COL_DATATABLE_INDEX
                              EXPLIST_COL_REFVALUE_NAME,//EXPLIST_COL_REFVALUE_NAME
                              EXPLIST_COL_SORT_INDEX//EXPLIST_COL_SORT_INDEX
        };
        //column indexes for which you want te sort on.
        int [][] arrSort = {{2,1},//sort ascending on the name
                            {0, 1},//sort ascending on the property id
                            {EXPLIST_COL_SORT_INDEX,1}//sort ascending on EXPLIST_COL_SORT_INDEX
                            };
        //initialize the array wrapper
        _saData.Initialize(arrColumns, null, arrSort, true);
    }

    /**
     * This method used to modify the slected row with the valued by retrieving
     * the selctedValue from the hashtable and byworking out the logic. Later, a call to
     * UpdateRowInList method is made.
     *
     * @param _htFormData
     * On Error - writes out an error on the form
     */
    public void ModifyRow(XPHashtable _htFormData)
    {
        //First, figure out what row we are dealing with.
        //Data key for getting the RowIndex of the row that we will modify
        String sDataKey = GetUniqueString("in_hi_RowIndex");
        if(_htFormData.ContainsKey(sDataKey))
        {
            String[] aDataValue = (String[])_htFormData.GetElement(sDataKey);
            if (null != aDataValue && aDataValue.length > 0)
            {
                int nRowIndex = XPConvert.ToInteger(aDataValue[0]);
                int nPropertyType = GetRowType(nRowIndex);
                ATreeAS asTree;
                switch(nPropertyType)
                {
                    case 72://deal with reference values
                        //First check if we have to clear the value or not
                        boolean bClearValue = false;
                        String sClearValueKey = GetUniqueString("in_hi_clearvalue");
                        if(_htFormData.ContainsKey(sClearValueKey))
                        {
                            String[] aClearDataValue = (String[])_htFormData.GetElement(sClearValueKey);
                            if(null != aClearDataValue && aClearDataValue.length > 0)
                            {
                                bClearValue = XPConvert.ToBoolean(aClearDataValue[0]);
                            }
                        }
                        // Clearing resets both the displayed reference name and the stored value.
                        if(bClearValue)//just update the row with a null value
                        {
                            SetRowRefValueName(nRowIndex, null);//reset the name of the referenced value of the row
                            UpdateRowInList(nRowIndex, null);
                        }//end of if(bClearValue)
                        else
                        {
                            //Then retrieve the seleced reference from the SubSpace.
                            if(m_asOwner.GetSubSpaceExists(GetUniqueString(SUBSPACE_KEY_REFTREE)))
                            {
                                asTree = (ATreeAS)m_asOwner.GetSubSpace(GetUniqueString(SUBSPACE_KEY_REFTREE));
                                ITreeModelRO myTree = (ITreeModelRO)asTree.GetModel("TreeModel");
                                XPArrayList mySelectedItems = myTree.GetSelectedItems();
                                Object oPickValue = null;
                                // When nothing is selected in the tree, the row value becomes
                                // null. Only the first selected item is used, even if several are
                                // selected.
                                if(0 < mySelectedItems.GetSize())//if an item is selected
                                {
                                    //grab the selected item
                                    String strRefObjectName = ((TreeLeafNode)mySelectedItems.GetElement(0)).GetName();
                                    // The stored value is the referenced object's ID wrapped in an
                                    // Integer, which is the form GetSelectedReference and
                                    // LoadProperties read back.
                                    int nRefObjectID = ((TreeLeafNode)mySelectedItems.GetElement(0)).m_nObjectID;
                                    oPickValue = new Integer(nRefObjectID);
                                    SetRowRefValueName(nRowIndex, strRefObjectName);//set the name of the referenced value of the row
                                }
                                UpdateRowInList(nRowIndex, oPickValue);
                            }//end of if(m_asOwner.GetSubSpaceExists(GetUniqueString(SUBSPACE_KEY_REFTREE)))
                        }//end of else
                    break;//end of case objectref

                    default:
                        //Then retrieve the seleced PickItem from the SubSpace.
                        if(m_asOwner.GetSubSpaceExists(GetUniqueString(SUBSPACE_KEY_PICKTREE)))
                        {
                            asTree = (ATreeAS)m_asOwner.GetSubSpace(GetUniqueString(SUBSPACE_KEY_PICKTREE));
                            ITreeModelRO myTree = (ITreeModelRO)asTree.GetModel("TreeModel");
                            XPArrayList mySelectedItems = myTree.GetSelectedItems();
                            Object oPickValue = null;
                            if(0 < mySelectedItems.GetSize())//if an item is selected
                            {
                                //grab the selected item
                                String strPickValue = ((TreeLeafNode)mySelectedItems.GetElement(0)).GetName();
                                try
                                {
                                    //get the right picked value depending on the RowType
                                    oPickValue = GetPropValueFromString(strPickValue,nPropertyType);
                                }
                                catch(Exception e)
                                {
                                    //If something went wrong when trying to parse the value out of the String,
                                    // display som error
                                    String strErrorMsg = GetRowErrorMessage(nRowIndex, m_asOwner.GetString(99, "ptmsgs_portalinfrastructure"));
                                    UIError myError = new UIError(UIErrorLevel.FRIENDLY, UIErrorScope.CURRENT_USER, strErrorMsg, strErrorMsg);
                                    UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
                                    return;
                                }
                            }//end of if(0 < mySelectedItems.GetSize())
                            UpdateRowInList(nRowIndex, oPickValue);
                        }
                    break;//end of default
               }//end of switch
            }
        }
    }
    
    @Override
    public void Finish()
    {
        // Only objects that expose object properties have anything to write.
        if(m_bSupportsEOD)
        {
            //Update the values in the ArrayList for PTValueList(s)
            XPArrayList alistAddInfo = new XPArrayList();
            //Update the references in another ArrayList
            XPArrayList alistAddRefInfo = new XPArrayList();
            XPArrayList alistDeleteInfo = new XPArrayList();
            XPArrayList alistDeleteRefInfo = new XPArrayList();

            // Two passes are needed: every multi-valued property touched by any of its rows must
            // be in the delete lists before the addition pass runs. The addition pass re-sends an
            // unchanged (status 0) value only when its property is already listed for deletion.
            // For example, a multi-valued property with value A at status 0 and value B at
            // ROW_STATUS_DELETED yields a delete entry for the property plus an add entry for A,
            // and nothing for B.
            for(int nRowIndex = 0; nRowIndex < m_saData.GetCount(); nRowIndex++)
            {
                int nValueType = GetRowType(nRowIndex);
                if(72 == nValueType)
                {
                    //create an array to save the deleted references
                    UpdateRowArrayListForDeletions(nRowIndex, alistDeleteRefInfo);
                }
                else
                {
                    //create an array to save the deleted property values
                    UpdateRowArrayListForDeletions(nRowIndex, alistDeleteInfo);
                }
            }
            //iterate throught the list again
            for(int nRowIndex = 0; nRowIndex < m_saData.GetCount(); nRowIndex++)
            {
                int nValueType = GetRowType(nRowIndex);
                if(72 == nValueType)
                {
                    UpdateRowArrayListForAdditions(nRowIndex, alistAddRefInfo, alistDeleteRefInfo);
                }
                else
                {
                    UpdateRowArrayListForAdditions(nRowIndex, alistAddInfo, alistDeleteInfo);
                }
            }//end of for

            Object[][] aEditPropInfo = CreateArrayForEdit(alistAddInfo, alistDeleteInfo);
            Object[][] aEditPropRefInfo = CreateArrayForEdit(alistAddRefInfo, alistDeleteRefInfo);

            //save the data in the parallel arrays to the dbase
            if(0 != aEditPropInfo[0].length)
                m_ptObjProp.SetPropertyData(aEditPropInfo);
            if(0 != aEditPropRefInfo[0].length)
                m_ptObjProp.SetPropertyRefData(aEditPropRefInfo);

        }//end of if(m_bSupportsEOD)
    }
    
    
    /**
     * This method is used to Validate and save data
     * Parameter is the _htFormdata hashtable
     * <p>
     * The section is only saved if the edited object supports object properties.
     *
     * @param _htFormData HashTable containing the data from an incoming post
     * @return int with one of the finish status
     */
    @Override
    public int SaveSection(XPHashtable _htFormData)
    {
        // Without object property support the section reports status 1 without reading the form.
        int nSaveStatus = 1;
        //only get saved if we are on a page that supports SaveObjectProperties
        if(m_bSupportsEOD)
            nSaveStatus = super.SaveSection(_htFormData);

        //return the status to the calling class
        return nSaveStatus;
    }//end of SaveSection

    /**
     * This method helps fill in an Array with the property IDs and new values of properties
     * to be saved to the database for this object
     *
     * @param _alistAddInfo ArrayList of Property Values to add to the database
     * @param _alistDeleteInfo ArrayList of Deleted Property Values in the db
     * @return parallel arrays of property IDs and values
     */
    private Object[][] CreateArrayForEdit(XPArrayList _alistAddInfo, XPArrayList _alistDeleteInfo)
    {
        //Create an array to hol the values for edit
        Object[][] aEditPropInfo = new Object[2][_alistAddInfo.GetSize()+_alistDeleteInfo.GetSize()];

        //Save the deleted property values to the array
        int nIndex = 0;
        IXPEnumerator enumPropsToDelete = _alistDeleteInfo.GetEnumerator();
        while(enumPropsToDelete.MoveNext())
        {
            Object nPropID = enumPropsToDelete.GetCurrent();
            aEditPropInfo [0][nIndex] = nPropID;
            nIndex++;
        }

        //Save the property IDs and values of the modified/new properties to the array
        IXPEnumerator enumPropsToAdd = _alistAddInfo.GetEnumerator();
        while(enumPropsToAdd.MoveNext())
        {
            Object []aPropEditEntry = (Object []) enumPropsToAdd.GetCurrent();
            aEditPropInfo [0][nIndex] = aPropEditEntry[0];
            aEditPropInfo [1][nIndex] = aPropEditEntry[1];
            nIndex++;
        }

        //Return the populated array
        return aEditPropInfo;
    }

    /**
     * Takes an Object id and returns the name/description of the object.
     *
     * @param nClassID int id of the actual object type
     * @param nObjectID int object id
     * @return the name of the object
     */
    protected String GetNameFromObjectID(int nClassID, int nObjectID)
    {
        //Get the client proxy for catalog
        switch(nClassID)
        {
            case 17://catalog
                IPTCatalog ptCatalog = m_ptSession.GetCatalog();
                // Catalog folders and admin folders are opened only after the accessibility check
                // passes, and are opened without a lock.
                if(ptCatalog.IsCatalogObjectAccessible(17, nObjectID, 1))
                {
                    IPTFolder ptFolder = ptCatalog.OpenFolder(nObjectID, false);
                    return ptFolder.GetLocalizedName();
                }
                break;

            case 20://admin folder
                IPTAdminCatalog ptAC = m_ptSession.GetAdminCatalog();
                if(ptAC.IsAdminFolderAccessible(nObjectID, 1))
                {
                    IPTAdminFolder ptAdminFolder = ptAC.OpenAdminFolder(nObjectID, false);
                    return ptAdminFolder.GetLocalizedName();
                }
                break;

            //Add the cases for all other types.
            default:
                // Other classes are resolved through their object manager. The name is read from
                // field 16 of the single-object query.
                ptAC = m_ptSession.GetAdminCatalog();
                IPTObjectManager ptOM = ptAC.GetObjectManager(nClassID);
                IPTQueryResult ptQR = ptOM.QuerySingleObject(nObjectID);
                if(0 < ptQR.RowCount())
                {
                    return ptQR.ItemAsString(0, 16);
                }
                break;
        }// end of switch

        return null;
    }//end of GetNameFromObjectID method


    /**
     * Uses this (IPTQueryResult) ptObjectProperties.GetPropertyData(-1) - to populate the local arrays
     *
     * @param _ptObjProp IPTObjectProperties connected to the current object
     * @return A QueryResult wrapper object containing data on all the objects properties
     */
    protected IASQueryResult GetObjectPropData(IPTObjectProperties _ptObjProp)
    {
        IASQueryResult asqrObjectPropData = null;

        try
        {
            if(null != _ptObjProp)
            {
                // Passing -1 returns every property value of the object. A null properties object
                // makes this method return null.
                IPTQueryResult qrObjectPropData = _ptObjProp.GetPropertyData(-1); //This will get all the property values for the object.
                asqrObjectPropData = new ASQueryResultWrapper(qrObjectPropData);
            }
        }
        catch (Exception e)
        {
            log.Error("ObjPropModel::GetObjectPropData "+ m_asOwner.GetString(97, "ptmsgs_portalinfrastructure") +
                    ". The following exception occured: " + e);
            throw new XPException(m_asOwner.GetString(97, "ptmsgs_portalinfrastructure"), e);
        }// end of catch
        return asqrObjectPropData;
    }// end of GetObjectPropData method


    /**
     * This method returns the PropertyReference Data, i.e., the values of the properties
     * of type reference.
     *
     * @param _ptObjProp IPTObjectProperties connected to the current object
     * @return A QueryResult wrapper object containing data on all the objects properties
     */
    protected IASQueryResult GetObjectPropRefData(IPTObjectProperties _ptObjProp)
    {
        IASQueryResult asqrObjectPropRefData = null;
        try
        {
            if(null != _ptObjProp)
            {
                IPTQueryResult qrObjectPropRefData = _ptObjProp.GetPropertyRefData(-1); //This will get all the property values for the object.
                //Create the wrapper object here.
                asqrObjectPropRefData = new ASQueryResultWrapper(qrObjectPropRefData);
            }
        }
        catch (Exception e)
        {
            log.Error("ObjPropModel::GetObjectPropRefData "+ m_asOwner.GetString(97, "ptmsgs_portalinfrastructure") +
                    ". The following exception occured: " + e);
            throw new XPException(m_asOwner.GetString(97, "ptmsgs_portalinfrastructure"), e);
        }// end of catch
        return asqrObjectPropRefData;
    }// end of GetObjectPropRefData method

    /**
     * Returns the next per-property position, starting at 0. For example, three values of property
     * 12 get 0, 1 and 2, and a row added later gets 3. The hashtable is created in LoadProperties,
     * so this must not run before LoadProperties. Keys match by the property ID object's equality.
     */
    private int UpdateMaxSortIndex(Object nPropertyID)
    {
        int nSortIndex;
        //determine the sort index of this property. 
        if(!m_propValueSortingOrder.ContainsKey(nPropertyID))
        {
            //this first value hits the first row, so create a new key and value
            nSortIndex = 0;
            
        }// end of if(el doesn't exist)
        else
        {
            nSortIndex = XPConvert.ToInteger(m_propValueSortingOrder.GetElement(nPropertyID))+1;
            
        }//end of else if(element does exist)
        m_propValueSortingOrder.PutElement(nPropertyID, new Integer(nSortIndex));
        return nSortIndex;
    }
    
    /**
     * Populates the data to be shown in the exp list
     */
    @Override
    protected void LoadProperties()
    {
        // Every loaded row starts at status 0, meaning unchanged. Finish sends such rows only for
        // multi-valued properties that have another changed row.
        int nStatus = 0;
        //Get the QueryResult wrapper object containing ALL the properties for this object
        //and its corresp. reference catalogs
        IASQueryResult qrData = GetObjectPropData(m_ptObjProp);
        //Get all the property data for the reference catalogs
        IASQueryResult qrRefData = GetObjectPropRefData(m_ptObjProp);

        //Go about reading the data into the array for the corresp. properties which support references
        //First the properties that don't support references.
        //m_propValueSortingOrder required to maintain the order of the properties while displaying them.
        m_propValueSortingOrder = new XPHashtable(qrData.GetCount() + qrRefData.GetCount());
        Object[][] aRowsToAdd = new Object[qrData.GetCount()][EXPLIST_COL_MAX];
        //i is the index into the copy of the QueryResult that contains all the properties of this object
        for(int i=0; i < qrData.GetCount(); i++)
        {
            //Get the fields from the QueryResult
            Object nPropertyID = qrData.GetFields(i, 1);
            Object nPropertyType = qrData.GetFields(i, 65536);
            Object oValue = qrData.GetFields(i, 67108864);
            String strName = (String) qrData.GetFields(i, 16);
            
            int nSortIndex = UpdateMaxSortIndex(nPropertyID);
            
            //Add the entry to the list.
            aRowsToAdd[i][0] = nPropertyID;
            aRowsToAdd[i][1] = oValue;
            aRowsToAdd[i][2] = strName;  //This field is used for displaying the name
            aRowsToAdd[i][3] = nPropertyType;
            aRowsToAdd[i][4] = new Integer(nStatus);//really insignificant for this list
            //Save the reference of the QueryResult
            aRowsToAdd[i][EXPLIST_COL_DATATABLE] = qrData;
            //Save the index of the table record eg, 0
            aRowsToAdd[i][EXPLIST_COL_DATATABLE_INDEX] = new Integer(i);//add data table index
            // store the sort index of the value within its property
            aRowsToAdd[i][EXPLIST_COL_SORT_INDEX] = new Integer(nSortIndex);
        }// end of for

        // Plain value rows are added before reference rows, but the sorted array decides the
        // display order.
        m_saData.AddRows(aRowsToAdd);
        
        //refValues
        Object[][] aRefRowsToAdd = new Object[qrRefData.GetCount()][EXPLIST_COL_MAX];
        for(int i=0; i < qrRefData.GetCount(); i++)
        {
            //Get those 5 elements from the QueryResult)
            Object nPropertyID = qrRefData.GetFields(i, 1);
            Object nPropertyType = qrRefData.GetFields(i, 65536);
            String strName = (String) qrRefData.GetFields(i, 16);
            Object nRefObjectID = qrRefData.GetFields(i, 67108864); //the  ID of the referenced objec in the reference catalog
            //grab the reference object id and pass it here along with the class type
            int nRefClassID = XPConvert.ToInteger(qrRefData.GetFields(i, 1048576));
            int nSortIndex = this.UpdateMaxSortIndex(nPropertyID);
            
            //Add the entry to the list.
            aRefRowsToAdd[i][0] = nPropertyID;
            aRefRowsToAdd[i][1] = nRefObjectID;
            aRefRowsToAdd[i][2] = strName; //This field is used for displaying the name
            aRefRowsToAdd[i][3] = nPropertyType;
            aRefRowsToAdd[i][4] = new Integer(nStatus);//really insignificant for this list

            //Save the reference of the QueryResult
            aRefRowsToAdd[i][EXPLIST_COL_DATATABLE] = qrRefData;
            aRefRowsToAdd[i][EXPLIST_COL_DATATABLE_INDEX] = new Integer(i);
            aRefRowsToAdd[i][EXPLIST_COL_SORT_INDEX] = new Integer(nSortIndex);
            // The referenced object's name is looked up only when a reference is stored. A row
            // with a null reference keeps a null name.
            if(null != nRefObjectID)
                aRefRowsToAdd[i][EXPLIST_COL_REFVALUE_NAME] = GetNameFromObjectID(nRefClassID, XPConvert.ToInteger(nRefObjectID));// get the name of the referenced object
            
        }// end of for
        m_saData.AddRows(aRefRowsToAdd);
        
    }// end of LoadProperties method

    /**
     * This method is called right after the user did an edit/quick edit. Once he comes back from the editor
     * we have to update the Expandable List. This goes a lot like the LoadProperties method, except that it uses
     * PTArrayList(s), and not just the total QRs, since we have to keep track of the properties that have been previously on
     * the ExpandableList.
     */
    private void UpdateObjectProperties()
    {
        //Step 1: Get the QueryResult wrapper object containing ALL the properties for this object
        //and its corresp. reference catalogs
        IASQueryResult qrData = GetObjectPropData(m_ptObjProp);
        //Get all the property data for the reference catalogs
        IASQueryResult qrRefData = GetObjectPropRefData(m_ptObjProp);

        //Step 2: Create arrayLists containing the object properties ID from the DB, the object properties which
        //support references ID from the DB, and the properties ID to delete from the expandable list.
        XPArrayList alistProperties = new XPArrayList(qrData.GetCount());//list of property IDs to add to our list
        XPArrayList alistRefProperties = new XPArrayList(qrRefData.GetCount());//list of property IDs to add to our list for the reference ones
        XPArrayList alistRemoveProperties = new XPArrayList();//list of property IDs to remove from our list
        
        //Populate the list of property IDs from the DB
        for(int i = 0; i < qrData.GetCount(); i++)
        {
            Object nPropertyID = qrData.GetFields(i, 1);
            if(!alistProperties.Contains(nPropertyID))
                alistProperties.Add(nPropertyID);
        }//end of for(int i = 0; i < qrData.GetCount(); i++)
        //Populate the list of reference property IDs from the DB
        for(int i = 0; i < qrRefData.GetCount(); i++)
        {
            Object nPropertyID = qrRefData.GetFields(i, 1);
            if(!alistRefProperties.Contains(nPropertyID))
                alistRefProperties.Add(nPropertyID);
        }//end of for(int i = 0; i < qrRefData.GetCount(); i++)

        //Decide which ones to handle, and populate the new array
        int nLastRowPropertyID = -1;
        // This relies on the sort keeping all rows of one property adjacent, so the ID is compared
        // only with the previous row's ID. Rows sharing a property ID share its name, so sorting
        // by name then ID keeps them together. The starting value of -1 assumes no property has ID
        // -1.
        for(int nRowIndex = 0; nRowIndex < m_saData.GetCount(); nRowIndex++)
        {
            Object nPropertyID = m_saData.GetItem(nRowIndex, 0);
            //in case of MultiValued, we have more than one entry for a given property
            if(XPConvert.ToInteger(nPropertyID) != nLastRowPropertyID)
            {
                // A property already in the list is dropped from the add lists, so its existing
                // rows and any unsaved edits are kept rather than reloaded.
                if(alistProperties.Contains(nPropertyID))//find a property value
                {
                    alistProperties.Remove(nPropertyID);// it is already in the list, we keep it
                }
                else if(alistRefProperties.Contains(nPropertyID))//find a refProperty value
                {
                    alistRefProperties.Remove(nPropertyID);//it is already in the list, we keep it
                }
                else
                {
                    //add the proprty to the alistRemoveProperties
                    if(!alistRemoveProperties.Contains(nPropertyID))
                        alistRemoveProperties.Add(nPropertyID);
                }
            }//end of !=
            nLastRowPropertyID = XPConvert.ToInteger(nPropertyID);
        }//end of for
        
        // New properties are appended with all their stored values at status 0. The sort places
        // them by name, property ID and sort index.
        int nStatus = 0;
        //if we have new properties, just create the rows
        //(since new rows will be at the end, we can rely on the sort to put them correctly in.
        if(!alistProperties.IsEmpty())
        {
            //iterate throuhg the query result and add the corresponding rows into m_saData.
            XPArrayList alistRowsToAdd = new XPArrayList(alistProperties.GetSize());
            for(int index = 0; index < qrData.GetCount(); index++)
            {
                //Get the next Property ID
                Object nPropertyID = qrData.GetFields(index, 1);
                //check whether the propertyID should be added from the array list
                if(alistProperties.Contains(nPropertyID))
                {
                    Object oValue = qrData.GetFields(index, 67108864);
                    Object nPropertyType = qrData.GetFields(index, 65536);
                    String strName = (String) qrData.GetFields(index, 16);
                    
                    // Sort indexes keep counting from the values reached at load time, because
                    // m_propValueSortingOrder is not reset here.
                    int nSortIndex = UpdateMaxSortIndex(nPropertyID);
                    
                    Object[] arRowToAdd = new Object[EXPLIST_COL_MAX];
                    arRowToAdd[0] = nPropertyID;
                    arRowToAdd[1] = oValue;
                    arRowToAdd[2] = strName; //This field is used for displaying the name
                    arRowToAdd[3] = nPropertyType;
                    arRowToAdd[4] = new Integer(nStatus);
                    //Save the reference of the QueryResult
                    arRowToAdd[EXPLIST_COL_DATATABLE] = qrData;
                    //Save the index of the table record eg, 0
                    arRowToAdd[EXPLIST_COL_DATATABLE_INDEX] = new Integer(index);//add data table index
                    arRowToAdd[EXPLIST_COL_SORT_INDEX] = new Integer(nSortIndex);
                    alistRowsToAdd.Add(arRowToAdd);
                }//end of if(alistProperties.Contains(nPropertyID))
            }//end of for
            //add the accumulated rows into the table
            for(int i=0;i<alistRowsToAdd.GetSize();i++)
            {
                m_saData.AddRow((Object[])alistRowsToAdd.GetElement(i));
            }
        }//end of if(!alistProperties.IsEmpty())
        
        //IDEM reference properties
        if(!alistRefProperties.IsEmpty())
        {
            //iterate throuhg the query result and add the corresponding rows into m_saData.
            XPArrayList alistRowsToAdd = new XPArrayList(alistRefProperties.GetSize());
            for(int index = 0; index < qrRefData.GetCount(); index++)
            {
                //Get the next Property ID
                Object nPropertyID = qrRefData.GetFields(index, 1);
                //check whether the propertyID should be added from the array list
                if(alistRefProperties.Contains(nPropertyID))
                {
                    Object oValue = qrRefData.GetFields(index, 67108864);
                    Object nPropertyType = qrRefData.GetFields(index, 65536);
                    String strName = (String) qrRefData.GetFields(index, 16);
                    
                    int nSortIndex = UpdateMaxSortIndex(nPropertyID);
                    
                    Object[] arRowToAdd = new Object[EXPLIST_COL_MAX];
                    arRowToAdd[0] = nPropertyID;
                    arRowToAdd[1] = oValue;
                    arRowToAdd[2] = strName; //This field is used for displaying the name
                    arRowToAdd[3] = nPropertyType;
                    arRowToAdd[4] = new Integer(nStatus);
                    //Save the reference of the QueryResult
                    arRowToAdd[EXPLIST_COL_DATATABLE] = qrRefData;
                    //Save the index of the table record eg, 0
                    arRowToAdd[EXPLIST_COL_DATATABLE_INDEX] = new Integer(index);
                    //save the sortIndex
                    arRowToAdd[EXPLIST_COL_SORT_INDEX] = new Integer(nSortIndex);
                    alistRowsToAdd.Add(arRowToAdd);
                    
                }//end of if(alistRefProperties.Contains(nPropertyID))
            }//end of for
            
            for(int i=0;i<alistRowsToAdd.GetSize();i++)
            {
                m_saData.AddRow((Object[])alistRowsToAdd.GetElement(i));
            }
        }//end of if(!alistRefProperties.IsEmpty())
            
            //If we have identified anything to remove, remove the corresp. properties from exp list
        if(!alistRemoveProperties.IsEmpty())
        {
                //First identify the array indexes of all the properties ID to delete from the expandablelist
                //and insert them to the arraylist for identifying the property rows to delete later.
            XPArrayList alistRowIndexesToRemove = new XPArrayList();
            for(int nRowIndex = 0; nRowIndex < m_saData.GetCount(); nRowIndex++)
            {
                Object nPropertyID= m_saData.GetItem(nRowIndex, 0);
                if(alistRemoveProperties.Contains(nPropertyID))
                {
                    alistRowIndexesToRemove.Add(new Integer(nRowIndex));
                }//end of if(alistRemoveProperties.Contains(nPropertyID))
            }//end of for() outer
            //delete the rows depending on their array indexes in the expandable list
            int[] arRowIndexesToRemove = new int[alistRowIndexesToRemove.GetSize()];
            for(int i=0; i< arRowIndexesToRemove.length; i++)
            {
                arRowIndexesToRemove[i] = XPConvert.ToInteger((Object)alistRowIndexesToRemove.GetElement(i));
            }
            m_saData.RemoveRows(arRowIndexesToRemove);
        }//end of if(!alistRemoveProperties.IsEmpty())
    }//end of UpdateObjectProperties method

    /**
     * Sets the name of the referenced object of the row
     * @param _nRowIndex row number to set
     * @param _strName name to set
     */
    private void SetRowRefValueName(int _nRowIndex, Object _strName)
    {
        // Only the displayed name column is changed. The stored value is set separately through
        // UpdateRowInList.
        m_saData.SetItem(_nRowIndex, EXPLIST_COL_REFVALUE_NAME, _strName);
    }

    /**
     * Adds the property ID and value of the row to the add list, depending on the row status
     * and on whether the property is multi valued.
     */
    private void UpdateRowArrayListForAdditions(
        int _nRowIndex
        ,XPArrayList _alistAddInfo
        ,XPArrayList _alistDeleteInfo)
    {
        //Getting the necessary input fields from the exp list
        int nStatus = GetRowStatus(_nRowIndex);
        Object nPropID= new Integer(GetRowPropertyID(_nRowIndex));
        Object oValue = GetRowValue(_nRowIndex);

        //we update the arrays with something depending on row status, and wether we are MULTI valued or not.
        Object []aPropEditEntry = new Object[2];
        aPropEditEntry[0] = nPropID;
        // Single-valued rows go to the add list only at status 2, carrying the row's current
        // value, or at ROW_STATUS_DELETED, carrying null. Multi-valued rows at status 0 are re-sent only if
        // their property is already in the delete list. Rows at status 1 or 2 are re-sent only
        // when their value is not null.
        aPropEditEntry[1] = oValue;
        //If the row is single valued then we always add the row for update, because at this point 
        //we are guaranteed that we don't have a conflict
        if(!CheckRowIsMultiValued(_nRowIndex))
        {
            switch(nStatus)
            {
                case ROW_STATUS_DELETED:
                    aPropEditEntry[1] = null;
                case 2:
                    _alistAddInfo.Add( aPropEditEntry );
                    break;

                default:
                    //do nothing
            }
        }
        else //This is for multivalues 
        {
            switch(nStatus)
            {
                case 0://check if the value must be added (eg it was removed from another row before)
                    if(_alistDeleteInfo.Contains(nPropID))
                     //if it is then add to the "/edit" array, because we will need to update
                    {
                        _alistAddInfo.Add( aPropEditEntry );
                    }
                    //else leave as it is
                    break;

                case 1:
                case 2:
                    //only save the ones with value
                    if(null != oValue)
                    {
                        _alistAddInfo.Add( aPropEditEntry );
                    }//end of if(null != oValue)
                    break;

                default:
            }//end of switch(nStatus)
        }//end of else
    }//end of UpdateRowArrayListForAdditions

    /**
     * Figures out which properties must be deleted. In the end, it modifies the passed in array.
     * The ID of a multi valued property is added once if one of its rows has changed, so that
     * all its values get rewritten.
     */
    private void UpdateRowArrayListForDeletions(int _nRowIndex, XPArrayList _alistDeleteInfo)
    {
        //We only care about MULTIvalued properties
        if(CheckRowIsMultiValued(_nRowIndex))
        {
            int nStatus = GetRowStatus(_nRowIndex);
            switch(nStatus)
            {
                case 1:
                case 2:
                case ROW_STATUS_DELETED:
                    // The property ID is listed at most once, however many of its rows changed, so
                    // the whole value set of that property is rewritten.
                    Object nPropID= new Integer(GetRowPropertyID(_nRowIndex));
                    if(!_alistDeleteInfo.Contains(nPropID))//check if we have it in the list
                    {
                        _alistDeleteInfo.Add(nPropID);//add to delete property list, so that they can update the data values
                    }//end of if(!_alistDeleteInfo.Contains(nPropID))
                    break;
                default:
                    //do nothing;
            }//end of switch
        }//end of if(CheckRowIsMultiValued(_nRowIndex))
    }//end of UpdateRowArrayListForDeletions

    public void DoTaskOnComeBackFromSubEditor()
    {
        //If we come back from the object property map editor, remove its subspace
        //and refresh the list for both reference and non-reference properties.
        if(m_asOwner.GetSubSpaceExists("ObjPropMapEditor"))
        {
            m_asOwner.DeleteSubSpace("ObjPropMapEditor");//delete it
            //Call a private method to update the data
            UpdateObjectProperties();
            //We call these 2 methods, because one ore more new rows was added.
            //one for changes to the SavePageRegionID value
            UpdateDateTimeUniqueKeys();
            //update the status of the page - if it contains mandatory value or not
            UpdateMandatoryPageStatus();
        }//end of if(m_asOwner.GetSubSpaceExists("ObjPropMapEditor"))
    }//end of DoTaskOnComeBackfromSubEditor method

    /**
     * This method is only meant to save the objects property on the page if it is not RO or hidden.
     * Since the property may not even exist on the page (due to the fact that it was hidden), if it wasn't, then we just say to save.
     * @param _saData wrapper on the PTArrayList where we store all data
     * @param _nRowIndex Index of the row to take out of its PTArrayList and save
     * @param _htFormData The data from the form for the row.
     * @return int with the row status
     */
    @Override
    protected int SaveRow(PTGrowableSortedArrayWrapper  _saData, int _nRowIndex, XPHashtable _htFormData)
    {
        //if we can't see it, or we can't change its value, just say 'save'.
        if(!CheckRowIsVisible(_nRowIndex) || CheckRowIsReadOnly(_nRowIndex))
        {
            return 1;
        }
        return super.SaveRow(_saData, _nRowIndex, _htFormData);
    }
}//end of class ObjPropModel
