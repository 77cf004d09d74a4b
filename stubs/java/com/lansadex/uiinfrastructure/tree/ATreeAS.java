// Stand-in for the absent UI framework: base of tree activity spaces. It registers the tree's
// pages: "TreeFrame" (frame set: header, body, bottom; the current page), "TreeHeader" (title and
// OK/Cancel), "Tree" (the body: bar and tree views) and "TreeClosePopUp"; subclasses register the
// "TreeModel" model, the "Tree"/"TreeBar" views and the "TreeRepost"/"RefreshTree" controls.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.uiinfrastructure.form.AFormAS;

public abstract class ATreeAS extends AFormAS
{
    public void Init()
    {
        super.Init();
        TreeFrameDP myFrameSet = new TreeFrameDP();
        RegisterPage(myFrameSet, TreeFrameDP.STR_MVC_CLASS_NAME);
        RegisterPage(new TreeHeaderDP(), TreeHeaderDP.STR_MVC_CLASS_NAME);
        TreeDP myBody = new TreeDP();
        myBody.AddToValidationFunction(TreeView.JAVASCRIPT_SUBMIT_TO_PARENT);
        RegisterPage(myBody, TreeDP.STR_MVC_CLASS_NAME);
        RegisterPage(new TreeClosePopUpDP());
        SetCurrentPage(myFrameSet);
    }

    public String GetRepostControlName()
    {
        return TreeRepostControl.STR_MVC_CLASS_NAME;
    }

    /**
     * Script lines that add tree specific data to entry iSelectedItemIndex of the array of
     * selected items handed to the opener (none by default).
     */
    public String GetTreeSpecificArrayDataToAppend(int iSelectedItemIndex)
    {
        return "";
    }
}
