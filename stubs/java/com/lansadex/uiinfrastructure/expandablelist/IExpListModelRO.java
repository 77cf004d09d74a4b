// Stand-in for the absent UI framework: read side of an expandable list model.
package com.lansadex.uiinfrastructure.expandablelist;

import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public interface IExpListModelRO extends IModelRO
{
    // A form field or script name made unique to this list on the page ("name_<list key>").
    String GetUniqueString(String _sName);

    // A postToSelf action code made unique to this list (list key * 1000 + code).
    int GetUniqueInt(int _nCode);

    IPTGrowableSortedArrayWrapperRO GetReadOnlyItems();

    String GetSectionTitle();

    PTImageType GetAddIcon();

    String GetAddLabel();

    // Column entries: [0] column ID, [1] header, [2] width, [3] colspan, [4] sortable (Boolean),
    // [5] optional header image.
    Object[][] GetArrExpListColInfo();

    int GetMainColumnSort();

    // 1 ascending, 0 descending.
    int GetMainColumnSortDirection();

    boolean GetWrapColumnHeaders();

    boolean GetEnableMoveRowActions();

    boolean GetIsListReadOnly();

    boolean GetAddButtonEnabled();

    boolean GetCheckBoxesEnabled();

    // Text shown between the title and the rows, or null.
    String GetTableInstructions();

    PTImageType GetDeleteIcon();

    String GetDeleteIconAlt();

    String GetEmptyListMessage();

    String GetEmptyListHint();
}
