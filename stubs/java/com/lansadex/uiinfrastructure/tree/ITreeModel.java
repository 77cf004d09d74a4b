// Stand-in for the absent UI framework: what the tree's controls change in a tree model. Object
// lists are (class ID, object ID) pairs.
package com.lansadex.uiinfrastructure.tree;

public interface ITreeModel extends ITreeModelRO
{
    // Forgets the tree, the selection and the display options.
    void ResetTree();

    void ExpandNode(boolean bExpand, int nNodeID);

    void SetClassIDsToDisplay(int[] nIDs);

    void SetObjectIDsToDisplay(int[] nIDs);

    void SetObjectIDsToHide(int[] nIDs);

    void SetObjectIDsToSelect(int[] nIDs);
}
