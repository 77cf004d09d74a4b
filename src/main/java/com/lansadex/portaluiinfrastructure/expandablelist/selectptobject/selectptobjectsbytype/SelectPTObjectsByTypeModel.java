package com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.selectptobjectsbytype;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectModel;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;

public class SelectPTObjectsByTypeModel extends SelectPTObjectModel
{
private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Admin"),"com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.selectptobjectsbytype.SelectPTObjectsByTypeModel");	
    
    //Constants
    public static final String STR_MVC_CLASS_NAME = "SelectPTObjectsByType";

    //Constructor
    public SelectPTObjectsByTypeModel()
    {
    }    
    
    
    //Methods
    public int GetMainColumnSort()
    {
        // Entry 0 is always column 1 in the sorts built here, so the main column is read from
        // entry 1. Each entry is {column, direction}.
        int[][] arrSort = m_saData.GetSort();
        return arrSort[1][0];
    }

    public int GetMainColumnSortDirection()
    {
        // This is the direction of the entry-1 column. ReverseCurrentSort flips it between 0 and
        // 1.
        int[][] arrSort = m_saData.GetSort();
        return arrSort[1][1];
    } 
    
    
    /**
     * OVERIDE
     * Initializes the sorted array. To be implemented by inheritors.
     * @param _saData The instance of the sorted array to initialize.
     */
    public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
    {
        //First one is the primary sort, the second one is the secondary sort on the main column
        int[][] arrSort = new int[2][2];
        // Entry 0 sorts on column 1 with direction 0, and entry 1 starts on column 3 with
        // direction 1. Both columns come from GetArrayOfColumns.
        arrSort[0][0] = 1; arrSort[0][1] = 0;
        arrSort[1][0] = 3; arrSort[1][1] = 1;

        _saData.Initialize(GetArrayOfColumns()        //array of columns (0-based index)
                           , null                           //initial array of data
                           , arrSort                        //sort columns and directions
                           , true
                           , 50);
    }
    
    /**
     * Returns an array of the columns in the ExpandableList.
     */
    protected int[] GetArrayOfColumns()
    {
        int[] arrColumns = {0, 1, 2, 3};

        return arrColumns;
    }

    
    /**
     * Every entry flips, including the fixed column-1 entry, and any direction other than 1
     * becomes 1. For example, {{1,0},{3,1}} becomes {{1,1},{3,0}}.
     */
    public void ReverseCurrentSort()
    {
        //Get the sort array from the data
        int[][] arrSort = m_saData.GetSort();

        //Flip the direction of every sort column
        for (int i=0; i<arrSort.length; i++)
        {
            int nCurrentDirection = arrSort[i][1];

            if (1 == nCurrentDirection)
            {
                arrSort[i][1] = 0;
            }
            else
            {
                arrSort[i][1] = 1;
            }
        }

        //Sort the array
        m_saData.Sort(arrSort);
    }
    
    
    /**
     * This rebuilds the whole sort, so an earlier ReverseCurrentSort is dropped. A missing key or
     * an empty value leaves the sort as it was.
     */
    public void SortByColumn(XPHashtable _htFormData)
    {
        String sDataKey = GetUniqueString("in_hi_ColumnID");

        if (_htFormData.ContainsKey(sDataKey))
        {
            String[] aDataValue = (String[])_htFormData.GetElement(sDataKey);
            if ((null != aDataValue) && (0 != aDataValue.length))
            {
                try
                {
                    // Only the first submitted value is used. An exception from conversion or
                    // sorting is logged, not rethrown.
                    int nColumnID = XPConvert.ToInteger(aDataValue[0]);
                    int[][] arrSort = new int[2][2];
                    arrSort[0][0] = 1; arrSort[0][1] = 0;
                    arrSort[1][0] = nColumnID; arrSort[1][1] = 1;
                    m_saData.Sort(arrSort);
                }
                catch(Exception e)
                {
                    log.Error(e, "SelectPTObjectsByType::SortByColumn An exception occured when trying to resort the array by column with ID: " +  aDataValue[0]);
                }
            }
        }
    }
    
    
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }


    /**
    * Create a new-instance of the MVC object. Must be implemented by inheriting classes.
    */
    public Object Create()
    {
        return new SelectPTObjectsByTypeModel();
    }
    
}
