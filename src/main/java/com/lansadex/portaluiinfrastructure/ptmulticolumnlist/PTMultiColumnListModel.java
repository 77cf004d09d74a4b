package com.lansadex.portaluiinfrastructure.ptmulticolumnlist;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.util.XPStringUtility;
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

/**
 * When the select tree is used, rows in m_saData are laid out as: row index at 0, the first
 * m_intPTObjectPosition extra columns from 1, then class ID, object ID and object name at 1, 2 and
 * 3 past the position, then the remaining extra columns at j+4. With two extra columns and
 * position 1, a row is [index, extra0, classID, objectID, name, extra1].
 */
public class PTMultiColumnListModel extends ExpListModel implements IPTMultiColumnListModelRO
{
  public static final String STR_MVC_CLASS_NAME = "PTMultiColumnListModel";
  public static final String SUBSPACE_KEY_SELECTTREE = "PTSelectTree";

  public static final int EXPLIST_COL_CLASSID = 1;
  public static final int EXPLIST_COL_OBJECTID = 2;
  public static final int EXPLIST_COL_STRING = 3;
  public static final int EXPLIST_DEFAULT_INITIAL_SIZE = 50;
  public static final int HIDE_COL_MAX = 2;
  public static final int HIDE_COL_CLASSID = 0;
  public static final int HIDE_COL_OBJECTID = 1;
  public static final int CREATE_NEW_COL_CLASSID = 0;
  public static final int CREATE_NEW_COL_ASNAME = 1;
  public static final int CREATE_NEW_COL_LABEL = 2;
  public static final int CREATE_NEW_COL_ICON = 3;
  public static final int CREATE_NEW_COL_PARAMS = 4;
  public static final int CREATE_NEW_COL_MAX = 4;
  public static final int CREATE_NEW_COL_MAXWITHPARAMS=5;
  public static final int PARAM_COL_PARAMNAME = 0;
  public static final int PARAM_COL_PARAMVALUE = 1;

  protected PTImageType m_imgRowIcon;
  protected String m_sTreeSpaceID = "";  //Key for the Select Tree subspace
  protected String m_sTreeSubTitle; //Select Tree SubTitle
  protected String m_sTreeTitle; //Select Tree Title
  protected String m_strObjectsToHide = ""; //List of pairs of classID, objectID to hide in the Select tree
  protected String m_strTreeQueryFilter = ""; //The store query and the property and value used to filter the select tree
  protected Object[][] m_arrCreateNewInfo;
  protected String[] m_arrDefaultValue; //The default values to display in the list
  protected int[] m_arrObjectClassIDs; //List of object types that are selectable from the tree(PTSelectTree)
  protected boolean m_bIncludePTSelect = true; //Specifies whether to pull the objects list from the Select Tree or not
  protected boolean m_bTreeMultiSelect = true; //true if multiple objects can be selected from the tree, false otherwise
  protected int m_intEditRow = -1; //The index of the row that is being edited
  protected int m_intNumColumns = 2; //The number of non PTObject, non Index column used in the table data
  protected int m_intPTObjectPosition = 0; //The position of the PTObject in the row array (if any) of the table data
  protected int m_nAccessLevel = 0;
  protected String m_sDisplayObjects;
  protected int m_treeLeafType = 0;

   /**
    * Constructor
    */
   public PTMultiColumnListModel()
   {
      // These override the field initializers. GetTreeLeafType and GetAccessLevel return them
      // until their setters are called.
      m_treeLeafType = 2;
      m_nAccessLevel = 3;
   }

   /**
    * This method is used to parse a comma delimited list of fields
    *
    * @param strMappedFields, a list of comma delimited values to parse and trim
    * @return a list of trimmed values
    */
   public static Object[][] ParseFields(String strMappedFields)
   {
      String strToken;
      Object[][] myArray = null;
      int intTokenIndex = 0;

      // Parse the mapped field list
      XPStringTokenizer myTokenizer = new XPStringTokenizer(strMappedFields, ",");
      // The result is a single column array with one trimmed entry per token, in the column-major
      // shape AddRowsToList reads. "a, b" gives {{"a","b"}}.
      myArray = new Object[1][myTokenizer.GetTokenCount()];

      for(XPStringTokenizer i=myTokenizer; i.HasMoreTokens(); )
      {
         // Get the next token and trim any whitespace
         strToken = i.GetNextToken();
         myArray[0][intTokenIndex] = XPStringUtility.Trim(strToken);
         intTokenIndex++;
      }
      return myArray;
   }

   /**  Add control arguments to URL
    * @param _nClassID Class id of the object being created or edited
    * @param myURL ASURL used to create or edit the object
    */
   public void AddControlParamsToURL(int _nClassID, ASURL myURL)
   {
     String[][] arParams = (String[][])null;
     // m_arrCreateNewInfo must already be set by SetEnableCreateNew. The parameters come from the
     // first entry for the class that also has a fifth column. An entry for the class without a
     // fifth column does not end the search.
     for(int i=0; i < m_arrCreateNewInfo.length; i++)
     {
         int  nClassIDFromArray = XPConvert.ToInteger(m_arrCreateNewInfo[i][CREATE_NEW_COL_CLASSID]);
         if(nClassIDFromArray == _nClassID && m_arrCreateNewInfo[i].length >= CREATE_NEW_COL_MAXWITHPARAMS)
         {
           arParams = (String[][])m_arrCreateNewInfo[i][CREATE_NEW_COL_PARAMS];
           break;
         }
     }
     if(null != arParams)
     {
        for(int j = 0; j < arParams.length; j++) {
           // Each parameter must be a name/value pair of exactly two strings; any other entry is
           // skipped.
           if(null != arParams[j] && 2 == arParams[j].length)
           {
              String strName  = arParams[j][PARAM_COL_PARAMNAME];
              String strValue = arParams[j][PARAM_COL_PARAMVALUE];
              myURL.AddControlArgument(strName, strValue);
           }
        }
     }

   }

   /**
    * @param _htFormData
    */
   public void AddRowsOnRepost(XPHashtable _htFormData)
   {
      //PTSelectTree Case
      if(m_bIncludePTSelect)
      {
        //Check to see if the m_intPTObjectPosition is in range
        if (m_intPTObjectPosition > m_intNumColumns)
          m_intPTObjectPosition = 0;
        // Get the key to the PTSelect Tree Subspace if it isn't found yet.
        SaveTreeID(_htFormData);
        // Every column offset depends on m_intPTObjectPosition, so the range check above must come
        // first. If the tree subspace is not found, the list is left as it was.
        TreeAS asTree = (TreeAS)m_asOwner.GetSubSpace(GetUniqueString(SUBSPACE_KEY_SELECTTREE));
        if(null != asTree)
        {
          ITreeModelRO myTree = (ITreeModelRO)asTree.GetModel("TreeModel");
          // Get the selected items
          XPArrayList mySelected = myTree.GetSelectedItems();

          //Save the values entered on the page before this repost
          XPHashtable arrHashtables[] = new XPHashtable[m_intNumColumns+3];
          // There is one table per data column, 1 to m_intNumColumns+3, each keyed by object name.
          // Values typed on the page can then be carried over to the same object after the
          // rebuild. If several rows share a name, only the last row's values are kept.
          for(int i=0; i < m_intNumColumns+3; i++)
            arrHashtables[i] = new XPHashtable();
          for(int i=0; i < m_saData.GetCount(); i++)
          {
            //Don't copy the indices even though those have changed, because
            //we are going to assign new indices anyway.
            for(int j=1; j < m_intNumColumns+4; j++)
              arrHashtables[j-1].PutElement(m_saData.GetItem(i,3+m_intPTObjectPosition), m_saData.GetItem(i,j)); //Save objName, value pairs per column
          }
          //Now add the new rows of the select tree and the old rows from the list
          super.GetItems().ClearArray(); //Clear the m_saData array
          // The list is rebuilt from the tree selection alone. A previous row survives only if its
          // object is still selected, and every row gets a new index from m_nNextIndex.
          for(int i=0; i < mySelected.GetSize(); i++)
          {
            Object[] oNewRow = new Object[m_intNumColumns + 4]; //Index, Class id, Object id, Object name and the extra columns
            oNewRow[0] = new Integer(m_nNextIndex); //Index of the row in the list
            m_nNextIndex++;
            Integer nClassID = new Integer(((TreeLeafNode)mySelected.GetElement(i)).m_nClassID);
            oNewRow[1 + m_intPTObjectPosition] =  nClassID;
            oNewRow[2 + m_intPTObjectPosition] = new Integer(((TreeLeafNode)mySelected.GetElement(i)).m_nObjectID);
            oNewRow[3+m_intPTObjectPosition] = ((TreeLeafNode)mySelected.GetElement(i)).GetName();
            //Now set the values saved from the list, or the default value if none was saved
            for (int j=0; j < m_intNumColumns; j++)
            {
              int intColIndex;
              if (j < m_intPTObjectPosition)
              {
                 intColIndex = j + 1;
              }
              else
              {
                 intColIndex = j + 4;
              }
              // Saved values are matched by object name, not by class and object ID.
              String strValue = (String)arrHashtables[intColIndex-1].GetElement(oNewRow[3+m_intPTObjectPosition]);
              
              //If a string is found use it, otherwise use the default value
              if(null == strValue || ("").equals(strValue))
                strValue = m_arrDefaultValue[j];
              oNewRow[intColIndex] = strValue;
            }

            super.GetItems().AddRow(oNewRow);
          }
        }
      }


      else
      {
        //Add blank rows
        String[][] arrDefault = new String[m_intNumColumns][1];
        // Each column gets a one-row array holding its default value, so AddRowsToList adds
        // exactly one blank row.
        for(int i=0; i < m_intNumColumns; i++)
        {
          arrDefault[i][0] = m_arrDefaultValue[i];
      }
        AddRowsToList(arrDefault);
    }

    }

   /**
    * This method is used to add all items in _aData to the list.
    *
    * @param _aData data that contains the items that need to be added to the rows
    */
   public void AddRowsToList(Object[][] _aData)
   {
      // _aData is column-major: _aData[j][i] is column j of row i. The row count comes from
      // _aData[0], and every column array must be at least that long. These rows hold only the
      // index and m_intNumColumns values, with no class ID, object ID or name.
      for(int i = 0; i < _aData[0].length; i++)
      {
         Object[] oRow = new Object[m_intNumColumns+1];                // Create a row
         oRow[0] = new Integer(m_nNextIndex);       // Set the array index (used only to create the deletion url)
         m_nNextIndex++;

         for (int j=0; j < m_intNumColumns; j++)
         {
           oRow[j+1] = _aData[j][i];
         }
         // Add the row to the data
         super.GetItems().AddRow(oRow);
      }
   }

   /**
    * Check to see if the object is already in the selected list
    * @return true if the object is in the selected list, false otherwise
    */
   public boolean ContainsObject(int _nClassID, int _nObjectID)
   {
      for(int i = 0; i < m_saData.GetCount(); i++)
      {
         // This is a linear scan comparing class and object IDs at the columns shifted by
         // m_intPTObjectPosition.
         if(_nClassID == XPConvert.ToInteger(m_saData.GetItem(i, EXPLIST_COL_CLASSID+m_intPTObjectPosition)) && _nObjectID == XPConvert.ToInteger(m_saData.GetItem(i, EXPLIST_COL_OBJECTID+m_intPTObjectPosition)) )
            return true;
      }
      return false;
   }

   public Object Create()
   {
        return new PTMultiColumnListModel();
   }

   public void DoTaskOnComeBackFromSubEditor()
   {
     for(int i = 0; null != m_arrCreateNewInfo && i < m_arrCreateNewInfo.length; i++)
     {
       String sEditorASName = (String) m_arrCreateNewInfo[i][CREATE_NEW_COL_ASNAME];
       // The editor subspace is keyed by its editor name (see GetCreateNewURL), so finding it
       // means an object was created in that editor. Deleting it after adding the row stops the
       // same object from being added again on the next call.
       if (m_asOwner.GetSubSpaceExists(sEditorASName))
       {
         EditorAS myEditorAS = (EditorAS)m_asOwner.GetSubSpace(sEditorASName);
         ObjEditorModel myObjEditorModel = (ObjEditorModel) myEditorAS.GetModel(myEditorAS.m_strModelName);

          //Add the new object to the list
         Object[] oNewRow = new Object[m_intNumColumns + 4]; //Index, Class id, Object id, Object name and the extra columns
         oNewRow[0] = new Integer(m_nNextIndex); //Index of the row in the list
         m_nNextIndex++;
         int nClassID = myObjEditorModel.GetClassID();
         oNewRow[1 + m_intPTObjectPosition] = new Integer(nClassID);
         oNewRow[2 + m_intPTObjectPosition] = new Integer(myObjEditorModel.GetObjectID());
         // For class ID 17 the object is cast to IPTFolder and its path is used instead of the
         // object name. The extra columns of the new row stay null.
         if (17 == nClassID)
         {
            oNewRow[3+m_intPTObjectPosition] = ((IPTFolder) myObjEditorModel.GetObject()).GetPath();
         }
         else
         {
            oNewRow[3+m_intPTObjectPosition] = myObjEditorModel.GetObjectName();
         }

          //Add the new row to the data
         super.GetItems().AddRow(oNewRow);
         m_asOwner.DeleteSubSpace(sEditorASName);
      }
    }
   }

  /* Get the access level the current user has on the objects in this list.
   * Unless set to something else with SetAccessLevel the constructor's
   * default is used.
   *
   * @return the access level
   * */
  public int GetAccessLevel()
  {
     return m_nAccessLevel;
  }

  /**
   * @return the create new information array
   */
  public Object[][] GetCreateNewInfo()
  {
    return m_arrCreateNewInfo;
  }

   /**
    *  Gets the URL used to create new object for the specified class ID
    *  @param _nClassID the class id of the object to create
    *  @return ASURL used to create an object of the given class
    */
    public ASURL GetCreateNewURL(int _nClassID, String _sEditorASName )
    {
      ASURL myURL = new ASURL(m_asOwner);
      myURL.SetLinkCreateNewSpace(_sEditorASName, m_asOwner);
      myURL.SetControl("EditorStart");
      myURL.AddControlArgument("editorType", XPConvert.ToString(1));
      myURL.AddControlArgument("deleteOnCancel", XPConvert.ToString(true));
      // The subspace key equals the editor name. DoTaskOnComeBackFromSubEditor relies on this to
      // find the editor when it returns.
      myURL.SetSubSpaceKey(_sEditorASName);
      myURL.AddControlArgument("classID", XPConvert.ToString(_nClassID));
      AddControlParamsToURL(_nClassID, myURL);
      return myURL;

   }

   /**
    *  Gets the URL to edit the object specified by class ID and object ID
    *  @param _nClassID ID of object class
    *  @param _nObjectID ID of object
    *  @return ASURL used to edit the specified object
    */
    public ASURL GetEditObjectURL(int _nClassID, int _nObjectID)
   {
      ASURL myURL = new ASURL(m_asOwner);
      // The key joins class name, class ID and object ID, with an underscore between the IDs:
      // class 12, object 3 gives "PTMultiColumnListModel12_3". An editor already cached under that
      // key is reused instead of starting a new one.
      String sSubEditorKey = STR_MVC_CLASS_NAME + _nClassID + "_" + _nObjectID;
      if (m_asOwner.GetSubSpaceExists(sSubEditorKey))
      {
            EditorAS mySubEditor = (EditorAS) m_asOwner.GetSubSpace(sSubEditorKey);
            myURL.SetLinkGetCachedSpace(mySubEditor);
      }
      else
      {
         // This is null when no create-new entry matches the class.
         String sEditorASName = GetEditorASName(_nClassID);
         myURL.SetLinkCreateNewSpace(sEditorASName, m_asOwner);
         myURL.SetControl("EditorStart");
         myURL.AddControlArgument("editorType", XPConvert.ToString(2));
         myURL.SetSubSpaceKey(sSubEditorKey);
         myURL.AddControlArgument("classID", XPConvert.ToString(_nClassID));
         myURL.AddControlArgument("objectID", XPConvert.ToString(_nObjectID));
      }
      AddControlParamsToURL(_nClassID, myURL);
      return myURL;
   }

  /**
   * Return the index of the row to edit
   *
   * @return int index of the row to edit
   */
   public int GetEditRow()
   {
      return m_intEditRow;
   }

   public String GetHiddenObjects()
    {
      return m_strObjectsToHide;
   }

   public boolean GetIncludePTSelect()
  {
      return m_bIncludePTSelect;
   }

   /**
    * This method is used to get all the names of the contents in the Select table
    *
    * @return Object[][] which contains the name of the objects selected in the table
    */
   public Object[][] GetListValues()
   {
      // The result is column-major, like the input of AddRowsToList, and is read using the tree
      // layout offsets. Every extra column value must be a String.
      Object[][] aListValues = new Object[m_intNumColumns][m_saData.GetCount()];

      for(int i = 0; i < m_saData.GetCount(); i++)
      {
         for(int j = 0; j < m_intNumColumns; j++)
         {
            if (j < m_intPTObjectPosition)
            {
                aListValues[j][i] = (String)m_saData.GetItem(i, j+1); //The objects item is at index j+1 in m_saData because object index is stored at 0
            }
            else
            {
                aListValues[j][i] = (String)m_saData.GetItem(i, j+4);//The objects item is at index j+4 in m_saData because index, class id, object id and object name come first
            }
         }
      }
      return aListValues;
   }

   public String GetName()
   {
        return STR_MVC_CLASS_NAME;
   }

   public int GetNumColumns()
   {
      return m_intNumColumns;
   }

   public String GetObjectClassIDs()
   {
      String sClassIDs = "";
      // IDs are comma-joined: {1, 2} gives "1,2". m_arrObjectClassIDs is set by
      // InitializePTMultiColumnList.
      for(int i=0 ; i < m_arrObjectClassIDs.length ; i++)
      {
         if(0 != sClassIDs.length())
            sClassIDs += ",";
         sClassIDs += XPConvert.ToString(m_arrObjectClassIDs[i]);
      }
      return sClassIDs;
   }

   public int GetPTObjectPosition()
   {
      return m_intPTObjectPosition;
   }



   public PTImageType GetRowIcon()
   {
      return m_imgRowIcon;
   }

   /**
    * @return comma delimited list of classID, objectID pairs of the rows in the list
    */
   public String GetSelectedItems()
   {
      String sSelectedItems = "";

      for(int i = 0; i < m_saData.GetCount(); i++)
      {
         if(0 != sSelectedItems.length())
            sSelectedItems += ",";
         // This uses the same flat classID,objectID format as SetHiddenObjects. An empty list
         // gives "".
         sSelectedItems += m_saData.GetItem(i, EXPLIST_COL_CLASSID+m_intPTObjectPosition) + "," + m_saData.GetItem(i, EXPLIST_COL_OBJECTID+m_intPTObjectPosition);
      }
      return sSelectedItems;
   }

   /**
    * Get the leaf type that should be displayed on the select tree (folders or objects)
    *
    * @return int that represents the type of items to display in the select tree
    */
   public int GetTreeLeafType()
   {
      return m_treeLeafType;
   }

   /* Get whether multiple objects can be selected from the tree
    *
    * @return "true" if multiple items can be selected from the tree, "false" otherwise
    * */
   public String GetTreeMultiSelect()
   {
      return XPConvert.ToString(m_bTreeMultiSelect);
   }

   /* Represent the query and filter to be used to fetch the children in the tree
    *
    * @return String of the form classID,propertyID,value1,value2 that represents the query filter
    * */
   public String GetTreeQueryFilter()
   {
      return  m_strTreeQueryFilter;
   }

   /**
    * Gets the IID of the Select tree.
    *
    * @return IID in string representation
    */
   public String GetTreeSpaceID()
   {
      return m_sTreeSpaceID;
   }

   /**
    * Map _nListKey with member variables, used to pre-define the structure of
    * the list.
    * @param _sSectionTitle The Title of the list
    * @param _sFirstColSubTitle The title of the column for the PTObjects
    * @param _sSectionSubTitle The title of each of the other columns in the list
    * @param _imgAddIcon Icon to display on the Add button
    * @param _sAddLabel Tool tip to display on the Add button
    * @param _arrObjectClassIDs the object types selectable from the tree
    * @param _nListKey key that represents the list
    */
   public void InitializePTMultiColumnList(String _sSectionTitle, String _sFirstColSubTitle, String[] _sSectionSubTitle, PTImageType _imgAddIcon, String _sAddLabel, int[] _arrObjectClassIDs, int _nListKey)
   {
      // The layout is computed from m_bIncludePTSelect, m_intNumColumns and m_intPTObjectPosition,
      // so their setters must be called before this method. _sSectionSubTitle needs at least
      // m_intNumColumns entries.
      // Without the select tree the rows hold no object, so every extra column comes before it.
      if (!m_bIncludePTSelect)
         m_intPTObjectPosition = m_intNumColumns;
      int intNumColumns;
      //Calc the max size of the columns
      if (m_bIncludePTSelect)
         intNumColumns = m_intNumColumns + 1;
      else
         intNumColumns = m_intNumColumns;
      // This is integer division: three displayed columns give "33%" each.
      int intColWidth = 100/intNumColumns;
      XPStringBuilder sb = new XPStringBuilder(5);
      sb.Append(intColWidth).Append("%");

      //The array to describe the subtitles
      Object[][] arrExpListColInfo = new Object[intNumColumns][5];
      //Fill the PTObject column if PTSelect is included
      if(m_bIncludePTSelect)
      {
         // Display slot m_intPTObjectPosition shows the object name column of the data, and the
         // extra columns fill the other slots in order. With two extra columns and position 1,
         // slot 0 shows data column 1, slot 1 data column 4 and slot 2 data column 5.
         arrExpListColInfo[m_intPTObjectPosition][0] = new Integer(EXPLIST_COL_STRING + m_intPTObjectPosition);
         arrExpListColInfo[m_intPTObjectPosition][1] = _sFirstColSubTitle;
         arrExpListColInfo[m_intPTObjectPosition][2] = sb.ToString();
         arrExpListColInfo[m_intPTObjectPosition][3] = "1";
         arrExpListColInfo[m_intPTObjectPosition][4] = Boolean.TRUE;
      }

      //Fill the rest of the columns
      for(int i=0; i < m_intNumColumns; i++)
      {
         int intColIndex;
         int intColumnID;
         if (i < m_intPTObjectPosition)
         {
             intColumnID = i+1; //Column before the PTObject, plus 1 for the row index
             intColIndex = i;
         }
         else
         {
             intColIndex = i + 1; //Must be incremented to leave space for the Object data
             intColumnID = i+4; //Must be incremented by 4 to leave space for the index, class id, object id and name of the Object
         }
        arrExpListColInfo[intColIndex][0] = new Integer(intColumnID);
        arrExpListColInfo[intColIndex][1] = _sSectionSubTitle[i];
        arrExpListColInfo[intColIndex][2] = sb.ToString();
        arrExpListColInfo[intColIndex][3] = "1";
        arrExpListColInfo[intColIndex][4] = Boolean.FALSE;
      }

      // GetObjectClassIDs reads this array, so it cannot be used before this method has run.
      m_arrObjectClassIDs = _arrObjectClassIDs;
      super.InitializeExpandableList(_sSectionTitle, arrExpListColInfo, _imgAddIcon, _sAddLabel, _nListKey);
   }

   /**
    * Initialize the PTMultiColumnList
    *
    * @param _saData
    */
   public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
   {
      int[] arrColumns;

      if(m_bIncludePTSelect)
        arrColumns = new int[m_intNumColumns+4];
      else
        arrColumns = new int[m_intNumColumns+1]; //(The extra +1 is the row index)

      arrColumns[0] = 0;//The row's index
      // Each data column maps to itself. Only the positions around the PTObject shift, following
      // the same row layout AddRowsOnRepost builds.
      if (m_bIncludePTSelect)
      {
        arrColumns[1+m_intPTObjectPosition] = EXPLIST_COL_CLASSID+m_intPTObjectPosition;
        arrColumns[2+m_intPTObjectPosition] = EXPLIST_COL_OBJECTID+m_intPTObjectPosition;
        arrColumns[3+m_intPTObjectPosition] = EXPLIST_COL_STRING+m_intPTObjectPosition;
      }
      for(int i = 0; i < m_intNumColumns; i++)
      {
        if (i < m_intPTObjectPosition)
           arrColumns[i+1] = i+1; //Plus 1 leave space for the row's index
        else
           arrColumns[i+4] = i+4; //Plus 4 leaves space for the row's index, class id, object id and name of the object
      }

      int[][] arrSort = new int[1][2];
      // With the select tree, rows are kept sorted by object name, not by the order in which they
      // were added. Without it, rows are kept in the order of their index.
      if (m_bIncludePTSelect)
        arrSort[0][0] = EXPLIST_COL_STRING+m_intPTObjectPosition; //Sort on the PTObject name column
      else
        arrSort[0][0] = 0; //No PTObject, sort on the row's index
      arrSort[0][1] = 1;
      _saData.Initialize(arrColumns, null, arrSort, true, EXPLIST_DEFAULT_INITIAL_SIZE);
   }

   public boolean IsEditLinkEnabled(int _nClassID)
   {
      if (null != m_arrCreateNewInfo)
      {
         for(int i=0; i < m_arrCreateNewInfo.length; i++)
         {
           int  nClassIDFromArray = XPConvert.ToInteger(m_arrCreateNewInfo[i][CREATE_NEW_COL_CLASSID]);
           if(nClassIDFromArray == _nClassID)
              return true;
         }
      }
      return false;
   }

   public void ModifyRow(XPHashtable _htFormData)
   {
      String[] data = (String[])_htFormData.GetElement("in_hi_EditField");
      // If the form has no edit field, the current edit row is kept. Only the first value is used.
      if (null != data)
         SetEditRow(XPConvert.ToInteger(data[0]));
   }

   /** Set the access level for the objects in this list to prevent a user who can
    * edit a multicolumnlist from assigning objects nots/he has QA access on.
    * Note that on the client side this may cause objects that are selected to be replaced
    * by objects the current user is allowed to see when a user selects objects from a tree
    * @param nAccessLevel the access level to use
    * */
   public void SetAccessLevel(int nAccessLevel)
   {
      m_nAccessLevel = nAccessLevel;
   }


   /**
    * Define the Select Tree object default values.
    * @param _arrRows A two dimensional arry of strings representing the default rows of the select list.
    */
   public void SetDefaultObjects(Object[][] _arrRows)
   {
      super.GetItems().AddRows(_arrRows);
   }

   /**
    * Define the default values of the extra columns in the list.
    * @param _sDefaultValue The default values represented as strings.
    */
   public void SetDefaultValue(String[] _sDefaultValue)
   {
      m_arrDefaultValue = _sDefaultValue;
   }

   /**
    * Set the index of the row to edit
    *
    * @param editRow index of the row to edit
    */
   public void SetEditRow(int editRow)
   {
      m_intEditRow = editRow;
   }

   public void SetEnableCreateNew(Object[][] _arrCreateNewInfo)
   {
     // Only the first entry is checked for the four required columns. Each entry holds class ID,
     // editor name, label and icon, plus an optional String[][] of name/value parameters.
     if(_arrCreateNewInfo[0].length < CREATE_NEW_COL_MAX)
      throw new XPException("UserAliasModel::SetEnableCreateNew The create new information array should contain " + CREATE_NEW_COL_MAX + " columns.");
     m_arrCreateNewInfo = _arrCreateNewInfo;

   }

   @Override
   public void SetEnableMoveRowActions(boolean _bEnableMoveRowActions)
   {
      super.SetEnableMoveRowActions(_bEnableMoveRowActions);
      // This writes into the first display column's info, so the column info must already be
      // built.
      if(m_bEnableMoveRowActions==true)
        m_arrExpListColInfo[0][3] = "2";
      else
         m_arrExpListColInfo[0][3] = "1";
   }

   public void SetHiddenObjects(int[][] _anClassIDObjectID)
   {
      // Pairs are flattened into one list: {{12,3},{12,4}} gives "12,3,12,4". Each inner array
      // needs at least two entries.
      XPStringBuilder sb = new XPStringBuilder(6*_anClassIDObjectID.length); //Room for each pair with short IDs
      for(int i=0; i < _anClassIDObjectID.length; i++)
      {
         if (i > 0)
         {
            sb.Append(",");
         }
         sb.Append(_anClassIDObjectID[i][0]).Append(",").Append(_anClassIDObjectID[i][1]);
      }
      m_strObjectsToHide = sb.ToString();
   }

   public void SetIncludePTSelect(boolean m_bIncludePTSelect)
  {
      this.m_bIncludePTSelect = m_bIncludePTSelect;
  }

   /**
    * Set the number of non PTObject, non Index columns the table data contains
    * @param numColumns number of columns of data with the exception of the content index and a column for the PTObject
    */
   public void SetNumColumns(int numColumns)
   {
     m_intNumColumns = numColumns;
   }

   /**
    * Set postion of the PTObject in the array containing the table data. This is only set if PTSelect is included.
    * @param pTObjectPosition
    */
   public void SetPTObjectPosition(int pTObjectPosition)
   {
     m_intPTObjectPosition = pTObjectPosition;
   }


   public void SetRowIcon(PTImageType _imgRowIcon)
   {
      m_imgRowIcon = _imgRowIcon;
   }

   /**
    * Set the leaf type that should be displayed on the select tree (folders or objects)
    *
    * @param _leafType
    */
   public void SetTreeLeafType(int _leafType)
   {
        m_treeLeafType = _leafType;
   }

   public void SetTreeMultiSelect(boolean _selectType)
   {
      m_bTreeMultiSelect = _selectType;
   }

   /**
    * Setting the query and one property value pair that can be used to filter the contents of the tree
    * ID,propertyID,value1,value2 where the propertyID value pair is optional and the additional values form an or
    * @param _nClassID class ID of objects in the list to do the query
    * @param _nPropID Property ID over which the query results will be filtered
    * @param _anValues All the possible values for the property over which the query results will be filtered
    */
   public void SetTreeQueryFilter(int _nClassID, int _nPropID,  int[] _anValues)
   {
      // The property ID is always written. (12, 5, {1, 2}) gives "12,5,1,2", and an empty value
      // array gives "12,5".
      XPStringBuilder sb = new XPStringBuilder(20); //Initial capacity, grows as needed
      sb.Append(_nClassID).Append(",").Append(_nPropID);
      for(int i=0; i < _anValues.length; i++)
         sb.Append(",").Append(_anValues[i]);
      m_strTreeQueryFilter = sb.ToString();
   }

   /**
    * Set the subtitle for the select tree page
    *
    * @param _sTreeSubTitle
    */
   public void SetTreeSubTitle(String _sTreeSubTitle)
   {
        m_sTreeSubTitle = _sTreeSubTitle;
   }

   /**
    * Set the title for the select tree page
    *
    * @param _sTreeTitle
    */
   public void SetTreeTitle(String _sTreeTitle)
   {
        m_sTreeTitle = _sTreeTitle;
   }

   /**
    * Save the data contained in the row, used to do inplace editing of the rows.
    *
    * @param _saData the data that will be saved
    * @param _nRowIndex the index of the array at which the row data is to be inserted
    * @param _htFormData the form data that contains the values that need to be mapped to the row structure
    * @return int that represents the status of the field save
    */
   protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
   {
       XPStringBuilder sb = new XPStringBuilder(100);
       sb.Append("in_tx_Item");
      //Copy all the data in the form into the array, skipping the index and PTObject columns
      for (int i=0; i < m_intNumColumns; i++)
      {
        int intIndex;
        if (i < m_intPTObjectPosition)
        {
            intIndex = i+1; //If found before the PTObject, plus one to leave space for the index
        }
        else
        {
            intIndex = i+4; //If found after the PTObject, plus 4 to leave space for the index, classID, objectID and name
        }
        String sDataKey = GetUniqueString(sb.Append(intIndex).ToString()) + _nRowIndex;
        // A form field is applied only when it is present with at least one value; otherwise the
        // stored value is kept.
        if(_htFormData.ContainsKey(sDataKey))
        {
           String[] aDataValue = (String[])_htFormData.GetElement(sDataKey);
           if(null != aDataValue && 0 != aDataValue.length)
        	   _saData.SetItem(_nRowIndex,intIndex, aDataValue[0]);
        }
      }

      // This always returns 1.
      return 1;
   }

   /**
    * @see com.lansadex.portaluiinfrastructure.ptmulticolumnlist.IPTMultiColumnListModelRO#GetTreeSubTitle()
    */
   public String GetTreeSubTitle()
   {
     return m_sTreeSubTitle;
   }

   /**
    * @see com.lansadex.portaluiinfrastructure.ptmulticolumnlist.IPTMultiColumnListModelRO#GetTreeTitle()
    */
   public String GetTreeTitle()
   {
     return m_sTreeTitle;
   }

   /**
    * @param _sDisplayObjects the delimited list of objects to display
    */
   public void SetDisplayObjects(String _sDisplayObjects)
   {
      m_sDisplayObjects = _sDisplayObjects;
   }

   /**
    * @see com.lansadex.portaluiinfrastructure.ptmulticolumnlist.IPTMultiColumnListModelRO#GetDisplayObjects()
    */
   public String GetDisplayObjects()
   {
      return m_sDisplayObjects;
   }

   /**
    * Sets the IID of the PTSelect tree, is called on Repost. Should be called after the
    * form is validated
    */
   protected void SaveTreeID(XPHashtable _htFormData)
   {
      // Once a tree ID has been stored, later posts never replace it.
      if("".equals(m_sTreeSpaceID))
      {
         //Check if the treeSpaceID is on the form
         if(_htFormData.ContainsKey(GetUniqueString("in_hi_TreeSpaceID")))
         {
            String[] data = (String[])_htFormData.GetElement(GetUniqueString("in_hi_TreeSpaceID"));
            if(null != data && 0 != data.length)
         m_sTreeSpaceID = data[0];
         }
      }
   }


  private String GetEditorASName(int _nClassID)
  {
    String sASName = null;
    for(int i=0; i < m_arrCreateNewInfo.length; i++)
    {
      int  nClassIDFromArray = XPConvert.ToInteger(m_arrCreateNewInfo[i][CREATE_NEW_COL_CLASSID]);
      if(nClassIDFromArray == _nClassID)
      {
        sASName = (String) m_arrCreateNewInfo[i][CREATE_NEW_COL_ASNAME];
        break;
      }
    }
    return sASName;

  }



}
