// Stand-in for the absent UI framework: the "GrowableList" model, a list of entries that the user
// adds by typing them (field in_tx_NewItem) or that its owner adds as rows [index, value, text].
package com.lansadex.uiinfrastructure.expandablelist.growablelist;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class GrowableListModel extends ExpListModel
{
    public static final String STR_MVC_CLASS_NAME = "GrowableList";
    public static final int COL_INDEX = 0;
    public static final int COL_VALUE = 1;
    public static final int COL_TEXT = 2;
    public static final String HTMLINPUT_NEWITEM = "in_tx_NewItem";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new GrowableListModel();
    }

    /**
     * One text column headed _sSectionSubTitle.
     */
    public void InitializeGrowableList(String _sSectionTitle, String _sSectionSubTitle, PTImageType _imgAddIcon, String _sAddLabel, int _nListKey)
    {
        Object[][] arrColInfo = new Object[][] {{Integer.valueOf(COL_TEXT), _sSectionSubTitle, "100%", "1", Boolean.TRUE}};
        InitializeExpandableList(_sSectionTitle, arrColInfo, _imgAddIcon, _sAddLabel, _nListKey);
    }

    public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
    {
        _saData.Initialize(new int[] {COL_INDEX, COL_VALUE, COL_TEXT}, null, new int[][] {{COL_INDEX, 1}}, false);
    }

    // Adds the typed entry as value and text.
    public void AddRowsOnRepost(XPHashtable _htFormData)
    {
        String[] astrNew = (String[])_htFormData.GetElement(GetUniqueString(HTMLINPUT_NEWITEM));
        if (null == astrNew || 0 == astrNew.length || null == astrNew[0] || 0 == astrNew[0].trim().length())
        {
            return;
        }
        String strNew = astrNew[0].trim();
        m_saData.AddRow(new Object[] {Integer.valueOf(m_nNextIndex++), strNew, strNew});
    }

    // The entries are not edited in place.
    protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
    {
        return 1;
    }
}
