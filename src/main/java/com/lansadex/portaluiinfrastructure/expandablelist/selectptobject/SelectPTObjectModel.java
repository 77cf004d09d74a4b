package com.lansadex.portaluiinfrastructure.expandablelist.selectptobject;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorAS;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorModel;
import com.lansadex.portaluiinfrastructure.tree.TreeAS;
import com.lansadex.server.IPTFolder;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.uiinfrastructure.tree.ITreeModelRO;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLB;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

public class SelectPTObjectModel extends ExpListModel implements ISelectPTObjectModelRO
{
    // Logger
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectModel");
    
    // constants
    public static final String STR_MVC_CLASS_NAME  = "SelectPTObject";
    public static final String SUBSPACE_KEY_SELECTTREE  = "SelectPTObjectTree";
    
    /**
     * A row has four columns: index 0 is the row index, followed by the three columns below.
     */
    public static final int EXPLIST_COL_MAX         = 4;
    public static final int EXPLIST_COL_CLASSID     = 1;
    public static final int EXPLIST_COL_OBJECTID    = 2;
    public static final int EXPLIST_COL_STRING      = 3;
    
    
    /**
     * Initial size of the sorted array.
     */
    public static final int EXPLIST_DEFAULT_INITIAL_SIZE = 50;
    
    /**
     * A hidden objects entry is a {class ID, object ID} pair.
     */
    public static final int HIDE_COL_MAX = 2;
    // the position of class ID in the hidden objects array.
    public static final int HIDE_COL_CLASSID = 0;
    // the position of object ID in the hidden objects array.
    public static final int HIDE_COL_OBJECTID = 1;
    
    /**
     * The column for the class ID of the Create New information.
     */
    public static final int CREATE_NEW_COL_CLASSID = 0;
    /**
     * The column for the Activity Space name of the Create New information.
     */
    public static final int CREATE_NEW_COL_ASNAME = 1;
    /**
     * The column for the label of the Create New information.
     */
    public static final int CREATE_NEW_COL_LABEL = 2;
    /**
     * The column for the icon image or path of the Create New information.
     */
    public static final int CREATE_NEW_COL_ICON = 3;
    /**
     * The column for the URL parameters of the Create New information.
     */
    public static final int CREATE_NEW_COL_PARAMS = 4;
    /**
     * The maximum columns for the Create New information.
     */
    public static final int CREATE_NEW_COL_MAX = 4;
    /**
     * The maximum columns for the Create New information with the parameters of the edit object link.
     */
    public static final int CREATE_NEW_COL_MAXWITHPARAMS = 5;

    /**
     * The column for the parameter name (key).
     */
    public static final int PARAM_COL_PARAMNAME = 0;
    /**
     * The column for the parameter value.
     */
    public static final int PARAM_COL_PARAMVALUE = 1;

    protected PTImageType m_imgDefaultRowIcon;

    protected XPHashtable m_xphtRowIcons;

    // hide the row icons for this list box
    protected boolean m_bNoRowIcons = false;
    
    // the tree space ID the browser use
    protected String m_sTreeSpaceID = "";

    // Tree subtitle and title
    protected String m_sTreeSubTitle;
    protected String m_sTreeTitle;
    // display objects setting
    protected String m_sDisplayObjects;

    /**
     * string for hidding objects in query
     */
    protected String m_strObjectsToHide = "";

    /**
     * query filter
     */
    protected String m_strTreeQueryFilter ="";

    /**
     * information for "Create New" links.
     */
    protected Object[][] m_arrCreateNewInfo;
    
    /**
     * a int array of the object class ids need to be displayed in this list.
     */
    protected int[] m_arrObjectClassIDs;
    
    /**
     * define if the tree is multi select
     */
    protected boolean m_bTreeMultiSelect = true;

    /**
     * The access level.
     */
    protected int m_nAccessLevel = 0;

    /**
     * Contains the mode of the current community.
     */
    protected int m_nCommunityMode = 0;
    
    /**
     * Contains the Folder ID of the community's front page id.
     */
    protected int m_nCommunityFolderID = 0;

    /**
     * define the leaf types be shown
     */
    protected int m_treeLeafType = 0;
    
    /**
     * Each row is {class ID, object ID}; null means no object is read-only.
     */
    protected int[][] m_arrReadOnlyObjects;
    
    /**
     * The position of the class ID in the m_arrReadOnlyObjects.
     */
    public static final int READ_ONLY_ROW_CLASSID = 0; 

    /**
     * The position of the object ID in the m_arrReadOnlyObjects.
     */
    public static final int READ_ONLY_ROW_OBJECTID = 1;

    
    public SelectPTObjectModel()
    {
        super();
        
        // These values replace the field initializers of 0 for every new instance, including those
        // from Create.
        m_treeLeafType = 2;
        m_nAccessLevel = 3;
    }
    
    /**
     * Adds the parameters that are identified by each class ID as additional control arguments
     * to the AS URL that will be used for the "Save As" links in the Expandable List.
     * @param _nClassID the class ID for which the parameters are needed.
     * @param myURL     the URL object to which the parameters will be added.
     */
    public void AddControlParamsToURL(int _nClassID, ASURL myURL)
    {
        Object oParams = null;
        String[][] arParams = (String[][])null;
        int i, j;
        String strName, strValue;
        boolean bFoundFolderID = false;
        log.FunctionBegin("SelectPTObjectModel::AddControlParamsToURL");
        
        // Retrieve the parameters of the editor for the given class ID.
        for (i = 0; i < m_arrCreateNewInfo.length; i++)
        {
            int nClassIDFromArray = XPConvert.ToInteger(m_arrCreateNewInfo[i][0]);
            if (nClassIDFromArray == _nClassID)
            {
                if (m_arrCreateNewInfo[i].length >= CREATE_NEW_COL_MAXWITHPARAMS)
                {
                    // Additional URL parameters were defined for the control.
                    oParams = m_arrCreateNewInfo[i][CREATE_NEW_COL_PARAMS];
                    break;
                }
            }
        }
        if (null != oParams)
        {
            arParams = (String[][])oParams;
            // One or more parameters were defined for the given class ID.
            // Retrieve them all and add them to the URL of the editor to be launched.
            for (j = 0; j < arParams.length; j++)
            {
                // Each parameter must be exactly a {name, value} pair; null or differently sized
                // entries are ignored without a log line.
                if ((null == arParams[j]) || (2 != arParams[j].length))
                {
                    continue;
                }
                strName = arParams[j][PARAM_COL_PARAMNAME];
                if ((null == strName) || (0 == strName.length()))
                {
                    continue;
                }
                strValue = arParams[j][PARAM_COL_PARAMVALUE];
                myURL.AddControlArgument(strName, strValue);
                // The match is case-insensitive, so "FolderID" or "FOLDERID" also stops the
                // fallback below from adding a second folder argument.
                if (strName.equalsIgnoreCase("folderID"))
                {
                    bFoundFolderID = true;
                }
            }
        }
        else
        {
            // This is not an error: this method can be used both for "Save As" and "Edit" links.
            log.Debug("AddControlParamsToURL: Unable to retrieve control info.");
        }
        // Without a "folderID" parameter, pass the Admin Folder of the current editor.
        if (!bFoundFolderID)
        {
            try
            {
                // The cast to ObjEditorAS fails when the owner is some other kind of space; the
                // catch below turns that, or any other failure here, into a warning, and the URL
                // is then returned without a "folderID" argument.
                ObjEditorModel myModel = (ObjEditorModel)m_asOwner.GetModel(((ObjEditorAS)m_asOwner).m_strModelName);
                int nFolderID = myModel.GetFolderID();
                myURL.AddControlArgument("folderID", XPConvert.ToString(nFolderID));
            }
            catch (Exception e)
            {
                log.Warn("Could not retrieve the Admin Folder ID from the current Editor. No Admin Folder will be pre-selected in the save-as pop-up of sub Editors.");
            }
        }
        log.FunctionEnd("SelectPTObjectModel::AddControlParamsToURL");
    }
    
    /**
     * Creates a unique string that can be used to specify PopUpDivSet names
     * on the same web page.
     * @param _sName
     * @return The unique name of the PopUpDivSet.
     */
    public String GetUniquePopUpName(String _sName)
    {
        // Appending the owner's space ID keeps names distinct when several spaces put the same
        // list on one page.
        return GetUniqueString(_sName) + m_asOwner.GetSpaceID();
    }

    /**
     * Rebuilds the rows from the items selected in the tree on repost.
     * @param _htFormData   the HTML form data.
     */
    public void AddRowsOnRepost(XPHashtable _htFormData)
    {
        log.FunctionBegin("SelectPTObjectModel::AddRowsOnRepost");
        
        // Read-only lists keep their rows as they are and do not save the posted tree ID either.
        if (m_bIsReadOnly)
        {
            log.FunctionEnd("SelectPTObjectModel::AddRowsOnRepost");
            return;
        }
        
        String sSubSpaceKey = GetUniqueString(SUBSPACE_KEY_SELECTTREE);
        TreeAS asTree;
        XPArrayList mySelected;
        ITreeModelRO myTree;
        int i;
        int nClassID, nObjectID, nIndex;
        
        // save the Tree ID so we can reuse the parent for browse
        SaveTreeID(_htFormData);
        
        asTree = (TreeAS)m_asOwner.GetSubSpace(sSubSpaceKey);
        if (null != asTree)
        {
            myTree = (ITreeModelRO)asTree.GetModel("TreeModel");
            mySelected = myTree.GetSelectedItems();

            // The mapping has to be built before ClearArray, because it is the only record of the
            // index each existing row held. A row that is selected again keeps its old index
            // instead of taking a new one.
            Object[][] arrIndexMapping = CreateIndexMapping(GetItems());
            // The list is rebuilt entirely from the tree selection: any row not selected in the
            // tree is dropped on repost.
            super.GetItems().ClearArray();
            Object[][] arrBulkNewRows = new Object[mySelected.GetSize()][EXPLIST_COL_MAX];
            for (i = 0; i < mySelected.GetSize(); i++)
            {
                nClassID = ((TreeLeafNode)mySelected.GetElement(i)).m_nClassID;
                nObjectID = ((TreeLeafNode)mySelected.GetElement(i)).m_nObjectID;

                // recycle index value of the row if it was deleted
                nIndex = GetIndex(arrIndexMapping, nClassID, nObjectID);
                if (-1 == nIndex)
                {
                    // Only objects not already in the list take a fresh index, so m_nNextIndex
                    // grows by the number of newly selected objects.
                    nIndex = m_nNextIndex;
                    m_nNextIndex ++;
                }

                arrBulkNewRows[i][0] = new Integer(nIndex);
                arrBulkNewRows[i][EXPLIST_COL_CLASSID] = new Integer(nClassID);
                arrBulkNewRows[i][EXPLIST_COL_OBJECTID] = new Integer(nObjectID);
                // Class 17 rows show the leaf's location rather than its name, matching the path
                // shown for class 17 in DoTaskOnComeBackFromSubEditor.
                if (17 == nClassID)
                {
                    arrBulkNewRows[i][EXPLIST_COL_STRING] = ((TreeLeafNode)mySelected.GetElement(i)).m_strLocation;
                }
                else
                {
                    arrBulkNewRows[i][EXPLIST_COL_STRING] = ((TreeLeafNode)mySelected.GetElement(i)).GetName();
                }
            }
            super.GetItems().AddRows(arrBulkNewRows);
        }

        log.FunctionEnd("SelectPTObjectModel::AddRowsOnRepost");
    }

    
    public boolean ContainsObject(int _nClassID, int _nObjectID)
    {
        log.FunctionBegin("SelectPTObjectModel::ContainsObject");
        
        for (int i = 0; i < m_saData.GetCount(); i++) 
        {
            if (_nClassID == XPConvert.ToInteger((Object)m_saData.GetItem(i, EXPLIST_COL_CLASSID))
                && _nObjectID == XPConvert.ToInteger((Object)m_saData.GetItem(i, EXPLIST_COL_OBJECTID)))
            {
                log.FunctionEnd("SelectPTObjectModel::ContainsObject");
                return true;
            }
        }
        
        log.FunctionEnd("SelectPTObjectModel::ContainsObject");
        return false;
    }

    public Object Create()
    {
        return new SelectPTObjectModel();
    }

    /**
     * After the user comes back to the control from an Editor launched by a Create New
     * or Edit Object link, adds rows for the objects created by the sub Editors and
     * refreshes the names of the objects edited in cached sub Editors.
     */
    public void DoTaskOnComeBackFromSubEditor()
    {
        log.FunctionBegin("SelectPTObjectModel::DoTaskOnComeBackFromSubEditor");
        
        int i;
        String sSubSpace;
        
        // first add a row for each object created by a Create New sub editor, then delete that sub editor.
        for (i = 0; null != m_arrCreateNewInfo && i < m_arrCreateNewInfo.length; i++)
        {
            // The AS name doubles as the sub space key, because GetCreateNewURL sets the sub space
            // key to the same editor AS name.
            String sEditorASName = (String)m_arrCreateNewInfo[i][CREATE_NEW_COL_ASNAME];
            if (m_asOwner.GetSubSpaceExists(sEditorASName))
            {
                EditorAS myEditorAS = (EditorAS)m_asOwner.GetSubSpace(sEditorASName);
                ObjEditorModel myObjEditorModel = (ObjEditorModel)myEditorAS.GetModel(myEditorAS.m_strModelName);
                Object[] oNewRow = new Object[EXPLIST_COL_MAX];
                oNewRow[0] = new Integer(m_nNextIndex);
                m_nNextIndex++;
                int nClassID = myObjEditorModel.GetClassID();
                oNewRow[EXPLIST_COL_CLASSID] = new Integer(nClassID);
                oNewRow[EXPLIST_COL_OBJECTID] = new Integer(myObjEditorModel.GetObjectID());
                if (17 == nClassID)
                {
                    // Folders are shown by their path
                    oNewRow[EXPLIST_COL_STRING] = ((IPTFolder)myObjEditorModel.GetObject()).GetPath();
                }
                else
                {
                    oNewRow[EXPLIST_COL_STRING] = myObjEditorModel.GetObjectName();
                }
                // Rows are added unsorted and the whole array is sorted once after the loop, so
                // the list is ordered by display string only after SortArray.
                super.GetItems().AddRowWithoutSort(oNewRow);
                // Deleting the Create New sub space after reading it keeps the next return from
                // adding a second row for the same object.
                m_asOwner.DeleteSubSpace(sEditorASName);
            }
        }
        super.GetItems().SortArray();
        
        // then check for the sub AS which are cached to edit existing objects.
        // the names of the cached sub spaces are determined by the design of the GetEditObjectURL method.
        XPStringBuilder sbTemp = new XPStringBuilder(100);
        for (i = 0; i < m_saData.GetCount(); i++)
        {
            int nClassID = XPConvert.ToInteger((Object)m_saData.GetItem(i, EXPLIST_COL_CLASSID));
            // Folder rows are skipped.
            if (17 != nClassID)
            {
                int nObjectID = XPConvert.ToInteger((Object)m_saData.GetItem(i, EXPLIST_COL_OBJECTID));
                sbTemp.SetLength(0);
                // This key must be built exactly as in GetEditObjectURL, or edited names are not
                // picked up. For example, class 5 and object 42 give "SelectPTObject5_42".
                sbTemp.Append(STR_MVC_CLASS_NAME).Append(nClassID).Append("_").Append(nObjectID);
                sSubSpace = sbTemp.ToString();
                if (m_asOwner.GetSubSpaceExists(sSubSpace))
                {
                    // this is a sub editor space which contains object changes. 
                    // the object is probably being edited now.
                    try
                    {
                        EditorAS mySpace = (EditorAS)m_asOwner.GetSubSpace(sSubSpace);
                        ObjEditorModel myModel = (ObjEditorModel)mySpace.GetModel(mySpace.m_strModelName);
                        m_saData.SetItem(i, EXPLIST_COL_STRING, myModel.GetObjectName());
                    }
                    catch (Exception e)
                    {
                        log.Warn("Could not retrieve the sub Space with key: " + SelectPTObjectModel.STR_MVC_CLASS_NAME + nClassID + "_" + nObjectID);
                    }
                }
            }
        }

        log.FunctionEnd("SelectPTObjectModel::DoTaskOnComeBackFromSubEditor");
    }
    
    public int GetAccessLevel()
    {
        return m_nAccessLevel;
    }

    public int GetCommunityMode()
    {
        return m_nCommunityMode;
    }

    public int GetCommunityFolderID()
    {
        return m_nCommunityFolderID;
    }

    /**
     * @return the information for "Create New" links.
     */
    public Object[][] GetCreateNewInfo()
    {
        return m_arrCreateNewInfo;
    }

    /**
     * @param _nClassID   the class ID to create a new object
     * @param _sEditorASName  the editor AS name registered for this class ID
     * @return a ASURL object for the Create New link
     */
    public ASURL GetCreateNewURL(int _nClassID, String _sEditorASName)
    {
        ASURL myURL = new ASURL(m_asOwner);
        myURL.SetLinkCreateNewSpace(_sEditorASName, m_asOwner);
        myURL.SetControl("EditorStart");

        // specify param that the editor will be used only for Create New 
        // but not to be cached for Edit
        myURL.AddControlArgument("editorType", XPConvert.ToString(1));
        myURL.AddControlArgument("deleteOnCancel", XPConvert.ToString(true));
        // Using the AS name as the sub space key lets DoTaskOnComeBackFromSubEditor find this
        // editor through CREATE_NEW_COL_ASNAME.
        myURL.SetSubSpaceKey(_sEditorASName);
        myURL.AddControlArgument("classID",	XPConvert.ToString(_nClassID));
        
        // Add to the URL any additional parameters that may have been defined for the given class ID.
        AddControlParamsToURL(_nClassID, myURL);
        
        return myURL;
    }

    /**
     * @param _nClassID 
     * @param _nObjectID 
     * @return a ASURL object for the Edit object link of the given object.
     */
    public ASURL GetEditObjectURL(int _nClassID, int _nObjectID)
    {
        ASURL myURL = new ASURL(m_asOwner);
        // The key is the class name followed by the class ID and object ID with an underscore
        // between the IDs.
        // DoTaskOnComeBackFromSubEditor looks up the same key.
        String sSubEditorKey = SelectPTObjectModel.STR_MVC_CLASS_NAME + _nClassID + "_" + _nObjectID;

        // A cached editor for this object is reused, so unsaved changes in it survive a second
        // Edit click.
        if (m_asOwner.GetSubSpaceExists(sSubEditorKey))
        {
            // use the cached sub editor
            EditorAS mySubEditor = (EditorAS)m_asOwner.GetSubSpace(sSubEditorKey);
            myURL.SetLinkGetCachedSpace(mySubEditor);
        }
        else
        {
            // This is null when the class ID has no Create New entry; IsEditLinkEnabled reports
            // whether an entry exists.
            String sEditorASName = GetEditorASName(_nClassID);
            myURL.SetLinkCreateNewSpace(sEditorASName, m_asOwner);
            myURL.SetControl("EditorStart");
            
            // specify param that the editor will be used to be cached for Edit
            myURL.AddControlArgument("editorType", XPConvert.ToString(2));
            myURL.SetSubSpaceKey(sSubEditorKey);
            myURL.AddControlArgument("classID",	XPConvert.ToString(_nClassID));
            myURL.AddControlArgument("objectID",	XPConvert.ToString(_nObjectID));
        }
        
        // Add to the URL any additional parameters that may have been defined for the given class ID.
        AddControlParamsToURL(_nClassID, myURL);
        
        return myURL;
    }
    
    /**
     * @return the hidden objects in the view internal format.
     */
    public String GetHiddenObjects()
    {
        return m_strObjectsToHide;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }
    
    /**
     * @return the class IDs separated by commas, or an empty string if the first class ID is 20.
     */
    public String GetObjectClassIDs()
    {
        log.FunctionBegin("SelectPTObjectModel::GetObjectClassIDs");
        
        // The capacity allows about three characters per ID, only as a starting size. For example,
        // {3, 5} gives "3,5".
        XPStringBuilder sbClassIDs = new XPStringBuilder(3 * m_arrObjectClassIDs.length);
        
        // The array must have at least one element. When its first class ID is 20, the result is
        // "" whatever follows.
        if (20 != m_arrObjectClassIDs[0])
        {
            for (int i = 0; i < m_arrObjectClassIDs.length; i++)
            {
                if (i > 0)
                {
                    sbClassIDs.Append(",");
                }
                sbClassIDs.Append(XPConvert.ToString(m_arrObjectClassIDs[i]));
            }
        }

        log.FunctionEnd("SelectPTObjectModel::GetObjectClassIDs");
        return sbClassIDs.ToString();
    }
    
    /**
     * @return the default icon image for all the rows
     */
    public PTImageType GetDefaultRowIcon()
    {
        return m_imgDefaultRowIcon;
    }
    
    /**
     * @param _nClassID the class ID to be retrieved to get the corresponding row icon
     * @return the icon image for the class ID
     */
    public PTImageType GetRowIconByClassID(int _nClassID)
    {
        // Without any per-class icons, every row uses the default icon, which may itself be null.
        if (null == m_xphtRowIcons)
        {
            return m_imgDefaultRowIcon;
        }

        // Keys are the string form of the class ID, as stored by SetRowIconByClassID; an int key
        // would never match.
        if (!m_xphtRowIcons.ContainsKey(XPConvert.ToString(_nClassID)))
        {
            return m_imgDefaultRowIcon;
        }

        return (PTImageType)(m_xphtRowIcons.GetElement((Object)XPConvert.ToString(_nClassID)));
    }
    
    /**
     * Gets a List of selected Folder and Object IDs, separated by a comma.
     * Pairs of IDs are separated by a comma: the first number is the class ID, the second is the object ID.
     */
    public String GetSelectedItems()
    {
        log.FunctionBegin("SelectPTObjectModel::GetSelectedItems");
        
        // Rows give flat class/object pairs in sorted order. For example, rows (3,10) and (5,20)
        // give "3,10,5,20"; an empty list gives "".
        XPStringBuilder sbSelectedItems = new XPStringBuilder(6 * m_saData.GetCount());
        
        for (int i = 0; i < m_saData.GetCount(); i++)
        {
            if (0 < i)
            {
                sbSelectedItems.Append(",");
            }
            sbSelectedItems.Append((Object)m_saData.GetItem(i, EXPLIST_COL_CLASSID));
            sbSelectedItems.Append(",");
            sbSelectedItems.Append((Object)m_saData.GetItem(i, EXPLIST_COL_OBJECTID));
        }

        log.FunctionEnd("SelectPTObjectModel::GetSelectedItems");
        return sbSelectedItems.ToString();
    }

    /**
     * Standard access to the display name for the row
     */
    public HTMLElementCollection GetSelectedNamesAsHTML()
    {
        log.FunctionBegin("SelectPTObjectModel::GetSelectedNamesAsHTML");
        
        String sName;

        HTMLElementCollection result = new HTMLElementCollection();
        for (int i = 0; i < m_saData.GetCount(); i++) 
        {
            HTMLB myBold;

            sName = (String)m_saData.GetItem(i, EXPLIST_COL_STRING);
            if (null != sName && 0 != sName.length())
            {
                // Title of the row
                myBold = new HTMLB();
                // Names are HTML-encoded before output. Empty or null names produce no bold line
                // and no line break.
                myBold.AddInnerHTMLString(XPHttpUtility.HtmlEncode(sName));
                result.AddInnerHTMLElement(myBold);
                result.AddInnerHTMLElement(new HTMLBr());
            }        
        }
        
        log.FunctionEnd("SelectPTObjectModel::GetSelectedNamesAsHTML");
        return result;
    }
    
    /** 
     * @return the leaf type integer constant
     */
    public int GetTreeLeafType()
    {
        return m_treeLeafType;
    }

    /**
     * Returns true if the browse tree is multi select
     */
    public String GetTreeMultiSelect()
    {
        return XPConvert.ToString(m_bTreeMultiSelect);
    }

    /**
     * Returns the tree query filter
     */
    public String GetTreeQueryFilter()
    {
        return m_strTreeQueryFilter;
    }
    
    /**
     * @return the tree space ID the browser use
     */
    public String GetTreeSpaceID()
    {
        return m_sTreeSpaceID;
    }
    
    /**
     * Reset the m_sTreeSpaceID to empty in order to get a new tree ID
     */
    public void ResetTreeID()
    {
        m_sTreeSpaceID = "";
    }

    /**
     * @return the tree subtitles
     */
    public String GetTreeSubTitle()
    {
        return m_sTreeSubTitle;
    }

    /**
     * @return the tree titles
     */
    public String GetTreeTitle()
    {
        return m_sTreeTitle;
    }

    /**
     * Initialize read-only control
     */
    public void InitializeReadOnlySelectPTObject(String _sSectionTitle, String _sSectionSubTitle, int[] _arrObjectClassIDs, int _nListKey)
    {
        // Both Initialize methods build the same single column entry; SetEnableMoveRowActions
        // later rewrites its [0][3] value.
        Object[][] arrExpListColInfo = new Object[1][5];
        arrExpListColInfo[0][0]        = new Integer(3);
        arrExpListColInfo[0][1]       = _sSectionSubTitle;
        arrExpListColInfo[0][2]       = "100%";
        arrExpListColInfo[0][3]      = "1";
        arrExpListColInfo[0][4]      = Boolean.TRUE;
        
        m_arrObjectClassIDs = _arrObjectClassIDs;

        super.InitializeReadOnlyExpandableList(_sSectionTitle, arrExpListColInfo, _nListKey);
    }


    /**
     * Initializes the contained information that the Model requires for its operation.
     * @param _sSectionTitle       Title of the section
     * @param _sSectionSubTitle    SubTitle of the section
     * @param _imgAddIcon          Image containing the value to be used for add button icon.
     * @param _sAddLabel           String representing the label to be placed in the add button.
     * @param _arrObjectClassIDs   define the ClassIDs the control is supposed to works for.
     * @param _nListKey            the list key
     */
    public void InitializeSelectPTObject(String _sSectionTitle, String _sSectionSubTitle, PTImageType _imgAddIcon, String _sAddLabel, int[] _arrObjectClassIDs, int _nListKey)
    {
        Object[][] arrExpListColInfo = new Object[1][5];
        arrExpListColInfo[0][0]        = new Integer(3);
        arrExpListColInfo[0][1]       = _sSectionSubTitle;
        arrExpListColInfo[0][2]       = "100%";
        arrExpListColInfo[0][3]      = "1";
        arrExpListColInfo[0][4]      = Boolean.TRUE;
        
        m_arrObjectClassIDs = _arrObjectClassIDs;

        super.InitializeExpandableList(_sSectionTitle, arrExpListColInfo, _imgAddIcon, _sAddLabel, _nListKey);
    }

    /**
     * Sets the class IDs of the list.
     * @param _arrObjectClassIDs   the class IDs of the list
     */
    public void InitializeListClassIDs(int[] _arrObjectClassIDs)
    {
        m_arrObjectClassIDs = _arrObjectClassIDs;
    }
    
    /**
     * standard intializeSortedArray to be overridden if neccessary
     */
    public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
    {
        log.FunctionBegin("SelectPTObjectModel::InitializeSortedArray");
        // Columns: row index, class ID, object ID, display string; sorted by the display string.
        int[] arrColumns = { 0, EXPLIST_COL_CLASSID, EXPLIST_COL_OBJECTID, EXPLIST_COL_STRING };
        // There is a single sort key, the display string column, so rows are ordered by name.
        int[][] arrSort = new int[1][2];
        arrSort[0][0] = EXPLIST_COL_STRING;
        arrSort[0][1] = 1;
        
        // The initial capacity is 50 rows; the array can hold more than that.
        _saData.Initialize(arrColumns, (Object[][])null, arrSort, true, EXPLIST_DEFAULT_INITIAL_SIZE);
        
        log.FunctionEnd("SelectPTObjectModel::InitializeSortedArray");
    }
    
    /**
     * Returns true if there is Create New information for this object type,
     * so that an Edit... link is available for it.
     */
    public boolean IsEditLinkEnabled(int _nClassID)
    {
        int nClassIDFromArray;
        
        // Unlike the other Create New lookups, this one accepts a list with no Create New
        // information and returns false.
        if (null != m_arrCreateNewInfo)
        {
            for (int i = 0; i < m_arrCreateNewInfo.length; i++)
            {
                nClassIDFromArray = XPConvert.ToInteger(m_arrCreateNewInfo[i][CREATE_NEW_COL_CLASSID]);
                if (nClassIDFromArray == _nClassID)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets the view's access level
     */
    public void SetAccessLevel(int nAccessLevel)
    {
        m_nAccessLevel = nAccessLevel;
    }

    /**
     * Sets the community mode.
     */
    public void SetCommunityMode(int _nCommunityMode)
    {
        m_nCommunityMode = _nCommunityMode;
    }

    /**
     * Sets the front page ID.
     */
    public void SetCommunityFolderID(int _nCommunityFolderID)
    {
        m_nCommunityFolderID = _nCommunityFolderID;
    }

    /**
     * @param _arrRows the default objects selected by the model. this default objects 
     *                 will be shown in the expandableList
     */
    public void SetDefaultObjects(Object[][] _arrRows)
    {
        log.FunctionBegin("SelectPTObjectModel::SetDefaultObjects");
        // The rows are added as given, with no check against duplicates or hidden objects. They
        // must use the four-column layout shown in InitializeSortedArray.
        super.GetItems().AddRows(_arrRows);
        log.FunctionEnd("SelectPTObjectModel::SetDefaultObjects");
    }

    /**
     * Sets the information for "Create New" links.
     * @param _arrCreateNewInfo   the information for "Create New" links.
     */
    public void SetEnableCreateNew(Object[][] _arrCreateNewInfo)
    {
        // Only the first row's length is checked. Four columns are required and a fifth column of
        // parameters is optional, as read by AddControlParamsToURL.
        if (_arrCreateNewInfo[0].length < CREATE_NEW_COL_MAX)    
        {
            throw new XPException("SelectPTObjectModel::SetEnableCreateNew The create new information array should contain " + CREATE_NEW_COL_MAX + " columns.");
        }
        m_arrCreateNewInfo = _arrCreateNewInfo;
    }

    /**
     * Also sets the column weight to "2" when move row actions are enabled, "1" otherwise.
     */
    @Override
    public void SetEnableMoveRowActions(boolean _bEnableMoveRowActions)
    {
        super.SetEnableMoveRowActions(_bEnableMoveRowActions);
        
        if (m_bEnableMoveRowActions)
        {
            // Index [0][3] is the same column info slot that both Initialize methods fill with
            // "1".
            m_arrExpListColInfo[0][3]    = "2";
        }
        else
        {
            m_arrExpListColInfo[0][3]    = "1";
        }
    }
    
    /**
     * Clear the objects need to be hide from the tree
     */
    public void ClearHiddenObjects()
    {
        m_strObjectsToHide = "";
    }
    
    /**
     * @param _anClassIDObjectID, set the objects needs to be hide from the tree.
     */
    public void SetHiddenObjects(int[][] _anClassIDObjectID)
    {
        log.FunctionBegin("SelectPTObjectModel::SetHiddenObjects");
        
        // The pairs are appended, never replacing earlier ones; ClearHiddenObjects is the only
        // reset. For example, {{3,10},{5,20}} gives "3,10,5,20", and with "1,2" already held the
        // result is "1,2,3,10,5,20".
        XPStringBuilder sb = new XPStringBuilder(6 * _anClassIDObjectID.length);
        for (int i = 0; i < _anClassIDObjectID.length; i++)
        {
        	if (i > 0)
        		sb.Append(",");
        	sb.Append(_anClassIDObjectID[i][SelectPTObjectModel.HIDE_COL_CLASSID])
	          .Append(",")
	          .Append(_anClassIDObjectID[i][SelectPTObjectModel.HIDE_COL_OBJECTID]);
        }
        if (0 != m_strObjectsToHide.length())
        {
            m_strObjectsToHide = m_strObjectsToHide + "," + sb.ToString();
        }
        else
        {
            m_strObjectsToHide = sb.ToString();
        }

        log.FunctionEnd("SelectPTObjectModel::SetHiddenObjects");
    }
    
    /**
     * Set the _arrReadOnlyObjects to be read-only, and also set as hidden
     * @param _arrReadOnlyObjects   the read-only objects
     */
    public void SetReadOnlyObjects(int[][] _arrReadOnlyObjects)
    {
        m_arrReadOnlyObjects = _arrReadOnlyObjects;
        // Read-only objects are also hidden from the tree. A second call replaces the read-only
        // array but adds its pairs to the hidden string again.
        SetHiddenObjects(m_arrReadOnlyObjects);
    }

    /**
     * Check if an object is read only
     * @param   _nClassID  the class ID
     * @param   _nObjectID the object ID
     * @return  true if the object is read only
     */
    public boolean IsObjectReadOnly(int _nClassID, int _nObjectID)
    {
        boolean bIsReadOnly = false;

        if (null != m_arrReadOnlyObjects)
        {
            // Each row is read as {class ID, object ID}, the same layout as the hidden objects
            // array.
            for (int i = 0; i < m_arrReadOnlyObjects.length; i++)
            {
                if ((_nClassID == m_arrReadOnlyObjects[i][SelectPTObjectModel.READ_ONLY_ROW_CLASSID])
                    && (_nObjectID == m_arrReadOnlyObjects[i][SelectPTObjectModel.READ_ONLY_ROW_OBJECTID]))
                {
                    bIsReadOnly = true;
                    break;    
                }
            }
        }

        return bIsReadOnly;
    }

    /**
     * Sets the display objects setting.
     * @param _sDisplayObjects
     */
    public void SetDisplayObjects(String _sDisplayObjects)
    {
        m_sDisplayObjects = _sDisplayObjects;
    }
    
    /**
     * @return the display objects setting
     */
    public String GetDisplayObjects()
    {
        return m_sDisplayObjects;
    }

    public boolean GetNoRowIcons() {
		return m_bNoRowIcons;
	}
    
    public void SetNoRowIcons(boolean m_bNoRowIcons) {
		this.m_bNoRowIcons = m_bNoRowIcons;
	}

	/**
     * Sets the icon used for rows whose class ID has no icon of its own.
     * @see SelectPTObjectModel#SetRowIconByClassID(int,PTImageType)
     */
    public void SetDefaultRowIcon(PTImageType _imgRowIcon)
    {
        m_imgDefaultRowIcon = _imgRowIcon;
    }

    /**
     * @param _nClassID the class ID to be retrieved to get the corresponding row icon
     * @param _imgRowIcon the icon image for the class ID
     */
    public void SetRowIconByClassID(int _nClassID, PTImageType _imgRowIcon)
    {
        if (null == m_xphtRowIcons)
        {
            m_xphtRowIcons = new XPHashtable();
        }

        m_xphtRowIcons.PutElement((Object)XPConvert.ToString(_nClassID), (Object)_imgRowIcon);
    }

    /**
     * @param _leafType the leaf types shown in the tree
     */
    public void SetTreeLeafType(int _leafType)
    {
        m_treeLeafType = _leafType;
    }

    /**
     * Defines if the browse tree is multi select
     * @param _selectType the _selectType used by the tree.
     */
    public void SetTreeMultiSelect(boolean _selectType)
    {
        m_bTreeMultiSelect = _selectType;
    }

    /**
     * Defines the browse tree query filter using a BitStringProp
     * 
     * @param _nClassID   the classID to be queried in the tree
     * @param _nPropID    the BitStringProp ID to be queried in the tree
     * @param _anValues   the set of values for the BitStringProp ID
     */
    public void SetTreeQueryFilter(int _nClassID, int _nPropID, int[] _anValues)
    {
        XPStringBuilder sb = new XPStringBuilder(20);
        
        // The filter is a flat list: class ID, property ID, then each value. For example, (5, 12,
        // {1, 4}) gives "5,12,1,4"; no values gives "5,12".
        sb.Append(_nClassID)
          .Append(",")
          .Append(_nPropID);
        for (int i = 0; i < _anValues.length; i++)
        {
            sb.Append(",")
              .Append(_anValues[i]);            
        }
        m_strTreeQueryFilter = sb.ToString();
    }
    
    /**
     * @param _sTreeSubTitle the sub title of the tree. e.g. Select a Location
     */
    public void SetTreeSubTitle(String _sTreeSubTitle)
    {
        m_sTreeSubTitle = _sTreeSubTitle;
    }

    /**
     * @param _sTreeTitle the title of the tree. e.g. Tree
     */
    public void SetTreeTitle(String _sTreeTitle)
    {
        m_sTreeTitle = _sTreeTitle;
    }

    /**
     * Always reports the row as saved, without checking the row's contents.
     */
    protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
    {
        // Returning 1 for every row means no posted row content is checked or saved here; rows
        // come from the tree selection in AddRowsOnRepost.
        return 1;
    }
    
    protected void SaveTreeID(XPHashtable _htFormData)
    {
        // The parameter name is made unique per list, so several of these controls on one page
        // read their own tree IDs.
        String sTreeIDParam = GetUniqueString("in_hi_TreeSpaceID");
        
        // initiate the tree id so it won't generate the new one in the repost
        if ("".equals(m_sTreeSpaceID)&& _htFormData.ContainsKey(sTreeIDParam))
        {
            String[] data = (String[])_htFormData.GetElement(sTreeIDParam);
            if (null != data && 0 != data.length)
            {
                m_sTreeSpaceID = data[0];
            }
        }
    }
    
    /**
     * Creates a mapping between the class ID, object ID, and row index for all the rows
     * in the current grid. This mapping will be used by the method that adds selected rows
     * in order to redistribute row index values for deleted rows.
     */
    protected Object[][] CreateIndexMapping(PTGrowableSortedArrayWrapper _saItems)
    {
        // Entries are positioned by row number, so the result has exactly one entry per current
        // row.
        Object[][] arrIndexMapping = new Object[_saItems.GetCount()][3];
        
        for (int i = 0; i < _saItems.GetCount(); i++) 
        {
            // A row without an index leaves its mapping entry all null, and GetIndex skips such
            // entries.
            if (null == _saItems.GetItem(i, 0))
            {
                continue;
            }
            arrIndexMapping[i][0] = _saItems.GetItem(i, EXPLIST_COL_CLASSID);
            arrIndexMapping[i][1] = _saItems.GetItem(i, EXPLIST_COL_OBJECTID);
            arrIndexMapping[i][2] = _saItems.GetItem(i, 0);
        }
    
        return arrIndexMapping;
    }
    
    /**
     * Retrieves the name of the Activity Space containing the Editor of the given class ID.
     * @param _nClassID     the class ID for which we are retrieving the Editor space's name.
     * @return For known class IDs, this method returns the name of the respective Editor ASs,
     * and null for unknown class IDs.
     */
    private String GetEditorASName(int _nClassID)
    {
        String sASName = null;
        int nClassIDFromArray;
        
        // The first matching class ID wins. The lookup returns null when nothing matches.
        for (int i = 0; i < m_arrCreateNewInfo.length; i++)
        {
            nClassIDFromArray = XPConvert.ToInteger(m_arrCreateNewInfo[i][CREATE_NEW_COL_CLASSID]);
            if (nClassIDFromArray == _nClassID)
            {
                sASName = (String)m_arrCreateNewInfo[i][CREATE_NEW_COL_ASNAME];
                break;
            }
        }
        
        return sASName;
    }
    
    /**
     * Retrieves the row index of the given object in the current Expandable List grid.
     */
    protected int GetIndex(Object[][] _arrIndexMapping, int _nClassID, int _nObjectID)
    {
        // Returns -1 when no complete entry matches; AddRowsOnRepost then assigns a new index.
        int nRowClassID, nRowObjectID, nIndex = -1;
        
        for (int i = 0; i < _arrIndexMapping.length; i++)
        {
            // Skip incomplete mapping entries.
            if ((null == _arrIndexMapping[i][0])
                || (null == _arrIndexMapping[i][1])
                || (null == _arrIndexMapping[i][2]))
            {
                continue;
            }
            nRowClassID = XPConvert.ToInteger(_arrIndexMapping[i][0]);
            nRowObjectID = XPConvert.ToInteger(_arrIndexMapping[i][1]);
            if ((_nClassID == nRowClassID) && (_nObjectID == nRowObjectID))
            {
                nIndex = XPConvert.ToInteger(_arrIndexMapping[i][2]);
                break;
            }
        }

        return nIndex;
    }
}
