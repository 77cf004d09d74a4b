package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity.ObjectSecurityModel;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.form.AFormAS;

/**
 * Activity Space for the save object pop up window.  Establishes the Model
 * and Display objects for this Activity Space.
 * 
 */
public class SaveObjectAS extends AFormAS 
{
	/**
     * Constant of the name of this ActivitySpace
     */
    final public static String STR_MVC_CLASS_NAME = "SaveObjectPopUp";
    
	/*
     * Method to create an instance of the SaveObjectAS 
     */
	public Object Create() 
	{
		return new SaveObjectAS();
	}

	/*
	 * Method to returns the name of this ActivitySpace
	 */
	public String GetName() 
	{
		return STR_MVC_CLASS_NAME;
	}

	/*
	 * Method to set up the Display Pages, Model and Views for this ActivitySpace.
	 */
	public void Init() 
	{
		// Base form setup runs first, before this space registers its own model, pages, views and
		// controls.
		super.Init();
		
		//Register the Model with the same name as this Activity Space
		RegisterModel(STR_MVC_CLASS_NAME);
		// This single model instance is passed to every view and control below, so they all read
		// the same state.
		IModel myModel = GetModel(STR_MVC_CLASS_NAME);
		
		//Display pages of the pop up
		RegisterPage(new SaveObjectMainFrameDP());
		RegisterPage(new SaveObjectTopFrameDP());
		RegisterPage(new SaveObjectBottomFrameDP());
		RegisterPage(new SaveObjectRedirectDP());
		RegisterPage(new SaveObjectCantChangeFolderDP());
		RegisterPage(new SaveObjectRecentFoldersDP());
		RegisterPage(new SaveObjectFoldersFrameDP());
		RegisterPage(new SaveObjectGoToSecurityTabDP());
		RegisterPage(new SaveObjectClosePopUpDP());

		//Views that generate the HTML from the Model
		RegisterView("SaveObjectPopUpNameDesc", myModel);
		RegisterView("SaveObjectPopUpMenu", myModel);
		RegisterView("SaveObjectCantChangeFolder", myModel);
		RegisterView("SaveObjectRecentFolders", myModel);
		
		//Start and repost controls
		RegisterControl("SaveObjectPopUpStart", myModel);
		RegisterControl("SaveObjectPopUpRepost", myModel);
		
		// With no parent space this step is skipped. Otherwise the parent's
		// "ObjectSecurityObjEditor" model must be an ObjectSecurityModel, or the cast throws.
		AActivitySpace spaceParent = GetParentSpace() ;
		if (null != spaceParent && this instanceof SaveObjectAS)
		{
			((ObjectSecurityModel)spaceParent.GetModel("ObjectSecurityObjEditor")).SetShowHeaderAndLeftNav(false);
		}
}

	/**
	 * Returns the name of the control that handles reposts of this pop up.
	 */
	public String GetRepostControlName() 
	{
		return "SaveObjectPopUpRepost";
	}	
	
	/**
	 * Always grants basic access to this pop up.
	 */
	public boolean CheckBasicAccess(String strPage, String strControl, boolean bSameSpace) 
	{
		return true;
	}
}
