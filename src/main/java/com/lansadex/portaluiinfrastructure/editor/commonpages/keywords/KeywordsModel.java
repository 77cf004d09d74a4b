package com.lansadex.portaluiinfrastructure.editor.commonpages.keywords;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.search.SearchKeywordHelper;
import com.lansadex.server.IPTObject;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/*
* model for the Keywords Display Page
*/
public class KeywordsModel extends ExpListModel
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.editor.commonpages.keywords.KeywordsModel");

	public static final String STR_MVC_CLASS_NAME = "Keywords";
	
	public static final int KEYWORDSMODEL_COL_MAX = 3;
    public static final int KEYWORDSMODEL_COL_INDEX = 0;
    public static final int KEYWORDSMODEL_COL_KEYWORD = 1;
    public static final int KEYWORDSMODEL_COL_URL = 2;
    
    private int m_nClassID;
	private int m_nObjectID;	
	
	/* 
     * Not implemented in Keywords page 
     */
	public void AddRowsOnRepost(XPHashtable _htFormData) 
	{
	    //intentionally blank
	}
	
	/**
	 * Fills three parallel columns (index, keyword, search URL), one row per keyword of the
	 * object, sorted by the keyword column. If the lookup returns null or an empty list, the data
	 * array stays null.
	 */
	public void InitializeSortedArray( PTGrowableSortedArrayWrapper _saData )
	{
		int[] arrColumns = {KEYWORDSMODEL_COL_INDEX, KEYWORDSMODEL_COL_KEYWORD, KEYWORDSMODEL_COL_URL};
		// One sort key: the keyword column, with flag 1 as its second entry.
		int [] []arrSort = new int[1][2];
		arrSort[0][0] = KEYWORDSMODEL_COL_KEYWORD;
        arrSort[0][1] = 1;
		
        // Relies on m_nClassID and m_nObjectID, so InitializeKeywords must have run first.
        SearchKeywordHelper kwHelper = new SearchKeywordHelper(this.m_asOwner);
        IXPList listKeywords = kwHelper.getPortalObjectKeywords(this.m_nClassID, this.m_nObjectID);
        Object[][] arrAllData = null;        
        if(null != listKeywords && !listKeywords.IsEmpty())
        {
        	// Column-major layout: the first index is the column, the second the row. For example,
        	// 2 keywords give a 3 x 2 array.
        	arrAllData = new Object[KEYWORDSMODEL_COL_MAX][listKeywords.GetSize()];
        	IXPEnumerator keywords = listKeywords.GetEnumerator();
        	int i = 0;
        	while (keywords.MoveNext())
        	{
        		String keyword = (String)keywords.GetCurrent();
        		// Records the enumeration position, so each row keeps its load order after the
        		// keyword sort.
        		arrAllData[KEYWORDSMODEL_COL_INDEX][i] = new Integer(i);
        		arrAllData[KEYWORDSMODEL_COL_KEYWORD][i] = keyword;
        		
        		// search parameter the keyword is passed in
        		String keywordURL = "tbb";
    			
        		// Encoding happens after the raw keyword is stored, so only the URL column holds
        		// the encoded form.
        		keyword = XPHttpUtility.UrlEncode(keyword, "UTF-8");
        		// The normalized base URL carries no query string, so "?" comes before "tbb=value".
        		arrAllData[KEYWORDSMODEL_COL_URL][i] = m_asOwner.GetCurrentNormalizedBaseURL() + "?" + keywordURL + "=" + keyword;
        		i++;
        	}
        }
        // arrAllData can be null here when there are no keywords.
        _saData.Initialize( arrColumns, arrAllData, arrSort, false);
	}
	

	public void InitializeKeywords(IPTObject objToEdit, int _nListKey)
	{
		// Stored for the later keyword lookup in InitializeSortedArray.
		m_nClassID = objToEdit.GetClassID();
		m_nObjectID = objToEdit.GetObjectID();
		
		// Only two columns are displayed, keyword and URL, with five settings each; the index
		// column stays hidden.
		Object[][] arrExpListColInfo = new Object[2][5];
		arrExpListColInfo[0][0] = new Integer(KEYWORDSMODEL_COL_KEYWORD); // Column data in sorted array
		arrExpListColInfo[0][1] = m_asOwner.GetString(507, "ptmsgs_portalinfrastructure"); //Column Header
		arrExpListColInfo[0][2] = "20%"; // Column Header Width
		arrExpListColInfo[0][3] = "1"; //Column Header colspan
		arrExpListColInfo[0][4] = Boolean.TRUE; // sortable column? (optional) default is false (no sort link)
		
		arrExpListColInfo[1][0] = new Integer(KEYWORDSMODEL_COL_URL); // Column data in sorted array
		arrExpListColInfo[1][1] = m_asOwner.GetString(508, "ptmsgs_portalinfrastructure"); //Column Header
		arrExpListColInfo[1][2] = "80%"; // Column Header Width
		arrExpListColInfo[1][3] = "1"; //Column Header colspan
		arrExpListColInfo[1][4] = Boolean.TRUE; // sortable column? (optional) default is false (no sort link)
		
		super.InitializeExpandableList(m_asOwner.GetString(509, "ptmsgs_portalinfrastructure"), arrExpListColInfo,
							PTImageType.ACTION_ADD, "", _nListKey);
		
		// The list is read-only: there is no add button and no row checkboxes.
		super.DisableAddButton();
		super.DisableCheckBoxes();	
		// Messages shown when the list is empty.
		super.SetEmptyListMessages( m_asOwner.GetString(510, "ptmsgs_portalinfrastructure"),
    				m_asOwner.GetString(511, "ptmsgs_portalinfrastructure"));
	}
	

	/**
	* Delegates saving to the base class.
	*/
	@Override
	public int SaveSection(XPHashtable _htFormData) 
	{
		int intStatus = super.SaveSection( _htFormData );
		return intStatus;
	}
	

	/*
	 * Keywords Page has no save button, and thus no save
	 */
	protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
	{
		// Always reports 1 without reading the form data.
		return 1;			
	}

	public Object Create()
	{
		return new KeywordsModel();
	}
	

	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}
	
	
}
