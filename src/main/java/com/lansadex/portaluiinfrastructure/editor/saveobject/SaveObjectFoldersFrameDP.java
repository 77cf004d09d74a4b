/*
 * Builds the two-frame folder picker of the save pop-up: one frame holds an embedded folder tree
 * and the other shows the recently used folders page. Both the frame sizes and the tree's
 * preselection come from the "SaveObjectPopUp" model of the owning space. On the first display the
 * tree is created as a new sub-space with its start arguments. Later displays find that sub-space
 * by its key and reuse it, only asking it to refresh its selection.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.common.FrameSetDP;

public class SaveObjectFoldersFrameDP extends FrameSetDP
{
    public static final String STR_MVC_CLASS_NAME = "SaveObjectPopUpFrameFolders";
    
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameSetTitle()
     */
    public String GetFrameSetTitle()
    {
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameScrollTop()
     */
    public boolean GetFrameScrollTop()
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameScrollBody()
     */
    public boolean GetFrameScrollBody()
    {
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameSetAttributes()
     */
    public String GetFrameSetAttributes()
    {
        // The model is looked up by the space key "SaveObjectPopUp", the same key the other frames
        // of this pop-up use.
        ISaveObjectModelRO myModel = (ISaveObjectModelRO) m_asOwner.GetModel("SaveObjectPopUp");

        // Check for recently used folders
        if (0 == myModel.GetRecentlyUsedFolders().length)
        {
            return "100%,0px";
        }

        return "80%,70px";

    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameURLBody()
     */
    public ASURL GetFrameURLBody()
    {
        // The body frame is served from this same cached space, showing its
        // SaveObjectRecentFolders page.
        ASURL myBodyFrame = new ASURL( m_asOwner );
        myBodyFrame.SetLinkGetCachedSpace(m_asOwner);
        myBodyFrame.SetDisplayPage("SaveObjectRecentFolders");
        return myBodyFrame;
    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameURLTop()
     */
    public ASURL GetFrameURLTop()
    {
        ASURL myTopFrame = new ASURL( m_asOwner );

        // Need Model
        ISaveObjectModelRO myModel = (ISaveObjectModelRO) m_asOwner.GetModel("SaveObjectPopUp");

        // Get the Admin folder ID in case admin was selected
        int nFolderID = myModel.GetAdminFolderID();

        // See if this embedded folder tree exists yet
        if ( m_asOwner.GetSubSpaceExists("SaveObjectPopUpFolderTree") )
        {
            // Display cached version of tree
            myTopFrame.SetLinkGetCachedSpace(m_asOwner.GetSubSpace("SaveObjectPopUpFolderTree"));
            myTopFrame.SetDisplayPage("Tree");    

            // The tree preselects the admin folder only when that folder is not already offered
            // among the recent folders. For folder ID 57 the argument is "20,57".
            if(myModel.IsAdminFolderInRecentFolders(nFolderID) == false)
            {
                // Set the forward control
                myTopFrame.SetControl("RefreshTree");

                // Add control arguments
                myTopFrame.AddControlArgument("Select", "20," + nFolderID);
            }
        }
        else
        {
            // Use Embedded Folder Tree
            myTopFrame.SetLinkCreateNewSpace( "Tree", m_asOwner );
            myTopFrame.SetSubSpaceKey("SaveObjectPopUpFolderTree");
            myTopFrame.SetDisplayPage("Tree");    

            // Set the forward control
            myTopFrame.SetControl("StartTree");

            // Add control arguments
            myTopFrame.AddControlArgument("RootID", XPConvert.ToString(1));
            myTopFrame.AddControlArgument("Multi", XPConvert.ToString(false));
            myTopFrame.AddControlArgument("ShowRoot", XPConvert.ToString(false));
            myTopFrame.AddControlArgument("SelectMd", XPConvert.ToString(1));
            // Clicking a tree item runs UnSelectFromRecentFolders in the sibling body frame, so
            // the tree and the recent-folder list are not left with separate selections.
            myTopFrame.AddControlArgument("OnClick", "parent.BodyFrame.UnSelectFromRecentFolders");
            myTopFrame.AddControlArgument("SubTitle", m_asOwner.GetString(133, "ptmsgs_portalinfrastructure"));

            // The same preselection rule as the cached branch applies, but here it is passed as a
            // start argument instead of through RefreshTree.
            if(myModel.IsAdminFolderInRecentFolders(nFolderID) == false)
            {
                myTopFrame.AddControlArgument("Select", "20," + nFolderID);
            }
        }

        return myTopFrame;
    }

}
