// Stand-in for the absent UI framework: read side of a tree model.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;

public interface ITreeModelRO extends IModelRO
{
    // The selected nodes (TreeLeafNode), whether or not they are shown in the tree.
    XPArrayList GetSelectedItems();

    boolean GetMultipleSelect();

    // 1 composites (folders), 2 leaves (objects), 3 both.
    int GetSelectMode();

    // Script function called with the input element when a node is (de)selected, or null.
    String GetOnClickFunction();

    String GetActionTitle();

    String GetActionSubTitle();

    boolean GetHelpEnabled();

    TreeRootIterator GetRootTreeIterator();
}
