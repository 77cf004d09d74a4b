package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames.LocNamesRepostControl;
import com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties.ObjPropEditorModel;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorModel;
import com.lansadex.uiinfrastructure.editor.EditorRepostControl;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLScript;

public class ObjEditorRepostControl extends EditorRepostControl
{
    private static OpenLogger log = OpenLogService.GetLogger(
    OpenLogService.GetComponent("Portal_UI_Infrastructure"),
    "com.lansadex.portaluiinfrastructure.editor.ObjEditorRepostControl");

    /**
     * the MVC class name for this control.
     */
    public static final String STR_MVC_CLASS_NAME = "ObjEditorRepost";

    /**
     * The action code for the post back from the save pop-up. PerformAction and SaveCurrentPage
     * both test for it.
     */
    public static final int POSTTOSELF_ACTION_REDIRECT_AFTER_SAVEPOPUP = 7;

    /**
     * Each call returns a new instance.
     */
    public Object Create() {
        return new ObjEditorRepostControl();
    }


    public String GetName() {
        return STR_MVC_CLASS_NAME;
    }

    @Override
    public void PerformFinishAction() 
    {
        // provide default behavior for editor types without the pop-up save window on their tabs.
        if ( DisableSavePopUp() || 1 != m_nPageStatus || 1 != ((ObjEditorModel) m_model).GetEditorType() )
        {
            super.PerformFinishAction();
        }
        else
        {
            // If any required/mandatory pages have not been visited, we should display an error and stop.
            super.CheckMandatoryPages();

            // CheckMandatoryPages can change m_nPageStatus, so the status is tested again before
            // the pop-up opens.
            if ( 1 == m_nPageStatus ) 
            {
                OpenSavePopUp();
            }
        }

    } 


    /**
     * Returns true if the desired object editor should not cause a save object pop-up window to appear.
     * @return boolean True if an object editor does not want the pop-up save window.
     */
    protected boolean DisableSavePopUp()
    {
        int nClassID = ((ObjEditorModel) m_model).GetClassID();
        // Class IDs 18 and 17 never get the pop-up. Subclasses can override this method to change
        // the rule.
        if ( 18 == nClassID  || 17 == nClassID )
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    protected void OpenSavePopUp()
    {
        HTMLScript myScript = new HTMLScript("text/javaScript");

        ASURL saveObjectPopUp = new ASURL(m_asOwner);

         // A second finish reuses the cached pop-up space. Only a newly created space gets the
         // subspace key and the start control, so it can be found on the next finish.
         if (m_asOwner.GetSubSpaceExists(ObjEditorAS.SAVEOBJECT_SUBSPACE_KEY)) 
        {
            saveObjectPopUp.SetLinkGetCachedSpace( m_asOwner.GetSubSpace( ObjEditorAS.SAVEOBJECT_SUBSPACE_KEY ) );
        } 
        else 
        { 
            saveObjectPopUp.SetLinkCreateNewSpace("SaveObjectPopUp", m_asOwner);
            // now add it to the SaveObject sub-space
            saveObjectPopUp.SetSubSpaceKey( ObjEditorAS.SAVEOBJECT_SUBSPACE_KEY );
            saveObjectPopUp.SetControl( "SaveObjectPopUpStart" );
        }
        // The pop-up window shows the frame set of the pop-up.
        saveObjectPopUp.SetDisplayPage( "SaveObjectPopUpFrameMain" );

        try
        {
            XPStringBuilder sb = new XPStringBuilder(200);
            // Because the window name is fixed as 'SaveObject', the browser reuses an open pop-up
            // instead of opening a second one.
            sb.Append("var winSaveObject = window.open('").Append( saveObjectPopUp.GetURLAsString() ).Append("', 'SaveObject', 'scrollbars=yes,location=no,menubar=no,height=575,width=600');\n");
            myScript.AddInnerHTMLString( sb.ToString() );

            EditorAS myEditorAS = (EditorAS)m_asOwner;
            IDisplayPage myTempDP = null;
            EditorDP myEditorDP = null;
           
            //Use the current page unless it is not an editor page or is the object security page.
            myTempDP = myEditorAS.GetCurrentPage();
            // The script needs an EditorDP to hold it. If the current page is not one, or is the
            // security page, the previous page is used instead.
            if ( (myTempDP instanceof EditorDP) && !"ObjectSecurity".equals(myTempDP.GetName()))
            {
               myEditorDP = (EditorDP) myTempDP;
            }
            else
            {
               //fall back to the previous page.
               myEditorDP = (EditorDP) myEditorAS.GetPreviousPage(); 
            }
                       
            //Pass the script to the display page so it can be executed when the page loads.
            myEditorDP.AddScriptToHead( myScript );

            // The window shows that page, so the script runs (the security page falls back).
            Redirect myRedirect = new Redirect();
            myRedirect.SetLinkGetCachedSpace( m_asOwner );
            myRedirect.SetDisplayPage( myEditorDP.GetName() );
            SetRedirect( myRedirect );
        }
        catch( HTMLException he )
        {
            log.Error(he, "ObjEditorRepostControl::PerformFinishAction An error occured when trying to generate the JavaScript for the save object pop-up window.");
            // The error is logged and then rethrown with a localized message, so the finish does
            // not complete silently.
            throw new XPException( m_asOwner.GetString( 159, "ptmsgs_portalinfrastructure"),  he );    
        }

    }



    @Override
    protected void PerformAction(int _nAction) {
        // The base action runs first. The read-only reset, the redirect choice and the
        // sub-controller delegation all follow it.
        super.PerformAction( _nAction );

        // notify the editor model that the editor mode does not need to be read only if the
        // editor is performing the cancel action due to user clicking done or ok.
        if ( 2 != _nAction && 3 != _nAction
             && ((ObjEditorModel) m_model).GetIsEditorReadOnly() )
        {
            ((ObjEditorModel) m_model).SetEditorToReadOnly();
        }

        // If the save finishes from within the save object pop-up, we want to redirect
        // to a page which will close the pop-up. But if we are looking at the save object pop-up
        // within a slideup, we don't want to redirect to a page which closes the slideup, we
        // want to redirect to the parent EditorAS on the Done tab.
        if( POSTTOSELF_ACTION_REDIRECT_AFTER_SAVEPOPUP == _nAction)
        {
            // Inside a subspace, the sub editor is closed rather than the window.
            if (m_asOwner.IsSubSpace())
            {
            	SetRedirectToCloseSubEditor();
            }
            else
            {
               Redirect myRedirect = m_model.GetRedirectAfterFinish();
               if ( 1 == ConfigHelper.GetSecurityMode() )
               {
                   myRedirect.SetIsHTTPRedirect( true );
               }

               //if the redirect is to the gateway or CloseOnDone is set, we need to just go to the ClosePopUp page.
               boolean bCloseOnDone = false;
               try
               {
            	   bCloseOnDone = ((EditorModel)m_model).GetCloseOnDone();
               }
               catch (Exception e)
               {
            	   log.Info("Unable to retrieve the CloseOnCancel flag from the EditorModel.");
               }
               
               // The space name is compared without regard to case. If GetCloseOnDone threw, only
               // the Gateway test applies. The new redirect keeps this cached space and shows
               // ClosePopUp.
               if ("Gateway".equalsIgnoreCase( myRedirect.GetSpaceName() ) || bCloseOnDone)
               {
                  myRedirect = new Redirect();
                  myRedirect.SetLinkGetCachedSpace(m_asOwner);
                  myRedirect.SetDisplayPage( "ClosePopUp" );
               }

               SetRedirect( myRedirect );
            }
            
        }

        // delegate to sub controllers (the properties browser sets up only the properties list)
        if ( !(m_model instanceof ObjPropEditorModel) )
        {
            ((LocNamesRepostControl)m_asOwner.GetControl( "LocNamesRepost" ) ).PerformRepostAction( _nAction, m_htFormData );

            // When security is disabled, the security-tab list never sees the form data.
            if( !(((ObjEditorModel)m_model).DisableSecurity()))
            {
               ((ExpListControl)m_asOwner.GetControl( ObjEditorAS.STR_MVC_STORAGE_NAME_SECURITY_TAB )).PerformRepostAction( _nAction, m_htFormData );
            }

            ((ExpListControl)m_asOwner.GetControl( ObjEditorAS.STR_MVC_STORAGE_NAME_KEYWORDS )).PerformRepostAction( _nAction, m_htFormData );
        }

        ((ExpListControl)m_asOwner.GetControl( "ExpList" )).PerformRepostAction( _nAction, m_htFormData );
        
    }

    @Override
    protected void SaveCurrentPage() {
    
        // If we are performing a redirected action, do not save the current information to the specified page.
        if ( POSTTOSELF_ACTION_REDIRECT_AFTER_SAVEPOPUP != m_nAction )
        {
           super.SaveCurrentPage();
        }
    
    }
}
