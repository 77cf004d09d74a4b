/*
 * Wires up the security matrix editor. Init sets the default model name before the base
 * initialization runs. It then registers the matrix page, four ABO select and results pages, two
 * ABO views and the repost control on that model, and makes the matrix page current. Last, it
 * registers a second model with its view and control under one shared storage name. SetCurrentPage
 * adds a help topic whenever the matrix page becomes current.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.portaluiinfrastructure.editor.PTEditorAS;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IModel;

public class SecurityMatrixEditorAS extends PTEditorAS
{
   public static final String STR_MVC_CLASS_NAME = "SecurityMatrixEditor";
   /**
    * Shared storage name for the multi-object security model, view and control; SecurityMatrixDP
    * and SecurityMatrixModel look them up by it.
    */
   public static final String STR_MVC_STORAGE_NAME_MULTI_SECURITY   
      = "MultiObjectsSecuritySecurityMatrixEditor";
   

   public Object Create() 
   {
      return new SecurityMatrixEditorAS();
   }


   /**
    * Used to set the title of the page
    */
   public String GetEditorTitle()
   {
      return GetString( 151, "ptmsgs_portalinfrastructure" );
   }

   
   @Override
   public String GetName() 
   {
      return STR_MVC_CLASS_NAME;
   }


   @Override
   public String GetRepostControlName() 
   {
      return "SecurityMatrixRepost";
   }


   /**
    * Registers the pages, views, controls and models of this editor.
    */      
   @Override
   public void Init()
   {
      // Set before super.Init() so the base initialization runs with this default name already in
      // place.
      m_strModelName = "SecurityMatrix";  //Default Model name
      super.Init();

      //Get the model to use.
      IModel myModel = GetModel( "SecurityMatrix" );

      RegisterPage( new SecurityMatrixDP() );
      RegisterPage( new ABOBlankSelectDP() );    
      RegisterPage( new ABOPopupSelectDP() );      
      RegisterPage( new ABOBlankResultsDP() );    
      RegisterPage( new ABOPopupResultsDP() );      

      RegisterView( "ABOPopupSelectView", myModel );      
      RegisterView( "ABOPopupResultsView", myModel );      

      RegisterControl( "SecurityMatrixRepost", myModel );
            
      //Default Page
      this.SetCurrentPage( "SecurityMatrix" );

      
      RegisterModel("MultiObjectsSecurity", STR_MVC_STORAGE_NAME_MULTI_SECURITY); 
      // The view and control are both given this one model instance, fetched right after the model
      // is registered.
      IModel mySecModel = GetModel( STR_MVC_STORAGE_NAME_MULTI_SECURITY );
      RegisterView("MultiObjectsSecurity", STR_MVC_STORAGE_NAME_MULTI_SECURITY, 
                   mySecModel );
      RegisterControl("MultiObjectsSecurity", STR_MVC_STORAGE_NAME_MULTI_SECURITY, 
                      mySecModel );
             
   }
   
   //  Override to set the helpkey for current page
   @Override
   public void SetCurrentPage( IDisplayPage page )
   {
      super.SetCurrentPage( page );
        
      String sPageName = page.GetName();
        
      if( SecurityMatrixDP.STR_MVC_CLASS_NAME.equals( sPageName ) )
      {
         SetHelpTopic( "PT_EditSecurity" );
      }
   }  
}
