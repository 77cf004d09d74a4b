/*
 * Builds the main three-row frame set of the save pop-up. The top row is the SaveObjectTopFrame
 * page, the body row depends on the model's current tab, and the bottom row is the
 * SaveObjectPopUpBottomFrame page. All of these come from cached spaces. The bottom row's height
 * depends on the user's language, and the frame set title comes from the model.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.common.FrameSetDP;

public class SaveObjectMainFrameDP extends FrameSetDP
{
    public static final String STR_MVC_CLASS_NAME = "SaveObjectPopUpFrameMain"; 
    public static final int DEFAULT_BOTTOM_SIZE = 145;
    /**
     * Row 0 holds language codes and row 1 holds the pixel heights, as strings, at the same index.
     */
    public static final Object[][] BOTTOM_SIZES = {{"ja", "zh", "ko"},{"160", "155", "150"}};
    /**
     * These constants name the two rows of BOTTOM_SIZES, although the loop below indexes the rows
     * with literal 0 and 1.
     */
    public static final int BOTTOM_SIZES_LANG = 0;
    public static final int BOTTOM_SIZES_SIZE = 1;
    
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }
    
    public boolean GetFrameScrollBody()
    {
        return true;
    }
    
    public boolean GetFrameScrollBottom()
    {
        return false;
    }
    
    public String GetFrameSetAttributes()
    {
        String strLang;
        int nBottomSize = DEFAULT_BOTTOM_SIZE; // default

        strLang = m_asOwner.GetLanguage();

        // The language is matched case-insensitively. For "KO" the match is at index 2, giving
        // "150" and the result "60px,80%,150px". A language not in the table, such as "en", keeps
        // the default 145.
        for (int i = 0; i < BOTTOM_SIZES[0].length; i++)
        {
            if (0 == XPStringUtility.CompareIgnoreCase(strLang, (String) BOTTOM_SIZES[0][i]))
            {
                nBottomSize = XPConvert.ToInteger(BOTTOM_SIZES[1][i]);
            }
        }

        return "60px,80%," + nBottomSize + "px";
    }
    
    public String GetFrameSetTitle()
    {
        ISaveObjectModelRO myModel = (ISaveObjectModelRO) m_asOwner.GetModel("SaveObjectPopUp");
        return myModel.GetTitle();
    }
    
    public ASURL GetFrameURLBody()
    {
        ASURL myBodyFrame = new ASURL( m_asOwner );

        // Need Model
        ISaveObjectModelRO myModel = (ISaveObjectModelRO) m_asOwner.GetModel("SaveObjectPopUp");
        // Tab 0 is the folder tab and tab 1 is the security tab. For any other value the URL is
        // returned with only its owner set.
        int nCurrentTab = myModel.GetCurrentTab();
        
        if ( 0 == nCurrentTab )
        {
            //  If forceSaveInFolder, show the current folder.
            if ( true == myModel.ForceSaveInFolder() )
            {
                myBodyFrame.SetLinkGetCachedSpace(m_asOwner);
                myBodyFrame.SetDisplayPage("SaveObjectCantChangeFolder");
            }
            else
            {
                myBodyFrame.SetLinkGetCachedSpace(m_asOwner);
                myBodyFrame.SetDisplayPage("SaveObjectPopUpFrameFolders");
            }             
        }
        else if (1 == nCurrentTab)
        {
            // The security page comes from the parent space, just as it does in the page that
            // redirects to the security tab.
            myBodyFrame.SetLinkGetCachedSpace( m_asOwner.GetParentSpace());
            myBodyFrame.SetDisplayPage("ObjectSecurity");
        }
        
        return myBodyFrame;
    }
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameURLBottom()
     */
    public ASURL GetFrameURLBottom()
    {
        ASURL result = new ASURL( m_asOwner );
        result.SetLinkGetCachedSpace(m_asOwner);
        result.SetDisplayPage("SaveObjectPopUpBottomFrame");
        return result;
    }
    
    
    /* (non-Javadoc)
     * @see com.lansadex.uiinfrastructure.common.FrameSetDP#GetFrameURLTop()
     */
    public ASURL GetFrameURLTop()
    {
        ASURL result = new ASURL( m_asOwner );
        result.SetLinkGetCachedSpace(m_asOwner);
        result.SetDisplayPage("SaveObjectTopFrame");
        return result;
    }
    
}
