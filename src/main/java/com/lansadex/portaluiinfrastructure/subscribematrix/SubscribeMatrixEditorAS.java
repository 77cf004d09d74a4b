/*
 * Activity space for the subscribe matrix editor. Init names the SubscribeMatrix model before the
 * base initialization runs, then registers three display pages and the repost control on that
 * model and opens the matrix page. It then registers a second, MultiObjectsSubscribe model under
 * its own storage name and binds the results view, the matrix view and the list control to it.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.portaluiinfrastructure.editor.PTEditorAS;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IModel;

public class SubscribeMatrixEditorAS extends PTEditorAS
{
    public  static final  String STR_MVC_CLASS_NAME = "SubscribeMatrixEditor";
    /**
     * Storage name shared by the model, view and control registrations below, and by the page and
     * model that look them up.
     */
    public  static final  String STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE = "MultiObjectsSubscribeSubscribeMatrixEditor";

    public SubscribeMatrixEditorAS()
    {
    }

    public Object Create()
    {
        return new SubscribeMatrixEditorAS();
    }

    public String GetEditorTitle()
    {
        return GetString(517, "ptmsgs_portalinfrastructure");
    }

    public String GetName()
    {
        return "SubscribeMatrixEditor";
    }

    /**
     * Must match the control name registered in Init.
     */
    public String GetRepostControlName()
    {
        return "SubscribeMatrixRepost";
    }

    public void Init()
    {
        // Set before super.Init so the base initialization works with the SubscribeMatrix model,
        // which is then fetched by the same name.
        m_strModelName = "SubscribeMatrix";
        super.Init();
      
        IModel myModel = GetModel("SubscribeMatrix");
        RegisterPage(new SubscribeMatrixDP());
        RegisterPage(new ABOSubBlankResultsDP());
        RegisterPage(new ABOSubPopupResultsDP());
        RegisterControl("SubscribeMatrixRepost", myModel);
        SetCurrentPage("SubscribeMatrix");
    
        //add a "MultiObjectsSubscribe" editor to the activity space
        RegisterModel("MultiObjectsSubscribe", STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE);
        IModel mySecModel = GetModel(STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE);
    	RegisterView("ABOSubPopupResultsView", mySecModel);
    	RegisterView("MultiObjectsSubscribe", STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE, mySecModel);
    	RegisterControl("ExpList", STR_MVC_STORAGE_NAME_MULTI_SUBSCRIBE, mySecModel);
      
    }

    /**
     * Sets the PT_BulkAdd help topic only when the page named SubscribeMatrix becomes current.
     */
    public void SetCurrentPage(IDisplayPage page)
    {
        super.SetCurrentPage(page);
        String sPageName = page.GetName();
        if(SubscribeMatrixDP.STR_MVC_CLASS_NAME.equals(sPageName))
        	SetHelpTopic("PT_BulkAdd");
      
    }

}
