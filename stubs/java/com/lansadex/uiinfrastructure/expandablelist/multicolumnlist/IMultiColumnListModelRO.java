// Stand-in for the absent UI framework: read side of a list of text rows with several columns.
package com.lansadex.uiinfrastructure.expandablelist.multicolumnlist;

import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public interface IMultiColumnListModelRO extends IExpListModelRO
{
    // Number of text columns; they have the column IDs 1 to GetNumColumns().
    int GetNumColumns();

    // Icon shown before each row, or null.
    PTImageType GetRowIcon();
}
