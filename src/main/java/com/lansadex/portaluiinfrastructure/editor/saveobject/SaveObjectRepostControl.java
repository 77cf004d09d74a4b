/*
 * Handles form reposts from the save-object popup: after the base RepostControl handling, it
 * switches on the PostToSelf action code. A save finishes the popup model and then the parent
 * editor's model, and redirects to SaveObjectRedirectDP on success or to the close-popup page on
 * failure. Tab actions redirect to pages in this space or the parent space, and the remaining
 * codes only set repost flags on the model, which the frame views read on their next render.
 * SetHTTPItems has to come before PerformAction, because the save branch passes the stored request
 * and web data to the cookie update.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.portaluiinfrastructure.editor.ObjEditorModel;
import com.lansadex.uiinfrastructure.activityspace.IHTTPControl;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.editor.EditorAS;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.form.RepostControl;

public class SaveObjectRepostControl extends RepostControl implements IHTTPControl
{
    public static final String STR_MVC_CLASS_NAME   = "SaveObjectPopUpRepost";
    /**
     * Action codes compared against the value passed to PerformAction.
     * SaveObjectRecentFoldersView's script posts 400 and 401 in the in_hi_PostToSelf field.
     */
    public static final int POSTTOSELF_ACTION_SAVEOBJECT = 400;
    public static final int POSTTOSELF_ACTION_GOTO_SECURITYTAB = 401;
    public static final int POSTTOSELF_ACTION_GOTO_FOLDERTREETAB = 402;
    public static final int POSTTOSELF_ACTION_SAVENAME_AND_DESCRIPTION = 403;
    public static final int POSTTOSELF_ACTION_CHANGETAB = 404;
    public static final int POSTTOSELF_ACTION_REPOST_TREE = 405;
    public static final int POSTTOSELF_ACTION_REPOST_TREE_AND_SAVE = 406;

    /**
     * Set by SetHTTPItems and cleared at the end of PerformAction, so they only live for one
     * repost.
     */
    private IWebData    m_WebData;
    private IXPRequest  m_xpRequest;

    public Object Create()
    {
      return new SaveObjectRepostControl();
    }

    public String GetName()
    {
      return STR_MVC_CLASS_NAME;
    }

    public void SetHTTPItems(IXPRequest _xpRequest, IWebData _webdata)
    {
       m_xpRequest = _xpRequest;
       m_WebData = _webdata;
    }

    @Override
    protected void PerformAction(int _nAction)
    {
        // The base class handling runs first, for every code, including the ones this switch
        // ignores.
        super.PerformAction(_nAction);
        Redirect result;
        switch (_nAction)
        {
            // Save the object
            case POSTTOSELF_ACTION_SAVEOBJECT:

               // The admin folder ID is written to a cookie only when the folder is not forced;
               // this uses the request and web data from SetHTTPItems.
               if(!((SaveObjectModel)m_model).ForceSaveInFolder())
               {
                  ((SaveObjectModel)m_model).AddAdminFolderIDToCookie(m_xpRequest,m_WebData);
               }

               try
               {
                 // The popup model is finished before the parent model; if it throws, the parent's
                 // Finish never runs.
                 m_model.Finish();

                 //update the calling editor AS with the save information
                 EditorAS parentSpace = (EditorAS)m_asOwner.GetParentSpace();
                 // Throws ClassCastException unless the parent space is an EditorAS and its model,
                 // looked up under m_strModelName, is an ObjEditorModel.
                 ObjEditorModel parentModel = (ObjEditorModel)parentSpace.GetModel(parentSpace.m_strModelName);

                 //we need to ensure that the AS parent has the current http request and response
                 //objects assigned from the popup AS for this 'save'
                 parentSpace.SetCurrentHTTPRequestResponseObjects(m_asOwner.GetCurrentHTTPRequest(), m_asOwner.GetCurrentHTTPResponse());
                 // Also hands over the request URL, so the parent's Finish runs with the popup's
                 // full request context.
                 parentSpace.SetCurrentRequestURL(m_asOwner.GetCurrentRequestURL());

                 //call update
                 parentModel.Finish();

                 // After save redirect to the page that sends the parent to the dependencies page
                 result = new Redirect();
                 // Stays in this space: SaveObjectRedirectDP then sends the outer frame to the
                 // parent's ObjDependencies page.
                 result.SetLinkGetCachedSpace(m_asOwner);
                 result.SetDisplayPage(SaveObjectRedirectDP.STR_MVC_CLASS_NAME);
                 SetRedirect(result);
               }
               catch (Exception e)
               {
                 //model can throw errors with uierror so go to the close popup page so they can be seen
                 //
                 //however if we haven't gotten any uierrors then one hasn't been set so set our own generic one
                 IXPEnumerator arrErrors = UIErrorHandler.GetErrors(m_asOwner.GetSubSession(), m_asOwner.GetApplication(), m_asOwner, true, true);

                 // MoveNext returning false means no UIError is pending, so a generic serious
                 // error (message 445) is raised for the current user; otherwise nothing would be
                 // shown on the close page.
                 if (!arrErrors.MoveNext())   //there were no uierrors
                 {
                     UIError myError = new UIError(UIErrorLevel.SERIOUS,
                                                     UIErrorScope.CURRENT_USER,
                                                     null,
                                                     m_asOwner.GetString(445, "ptmsgs_portalinfrastructure"),
                                                     null);
                     UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(),m_asOwner.GetApplication());
                 }

                 result = new Redirect();
                 result.SetLinkGetCachedSpace(m_asOwner);
                 // Either way the close-popup page is shown, which is where the raised errors can
                 // be seen.
                 result.SetDisplayPage("SaveObjectClosePopUp");
                 SetRedirect(result);

                 return;
               }
               break;
            // User wants to go to the Security Tab
            case POSTTOSELF_ACTION_GOTO_SECURITYTAB:
                // Ignored completely while the security tab is hidden. With a forced folder it
                // goes to the parent space's ObjectSecurity page, otherwise to this popup's own
                // security-tab page.
                if(!((SaveObjectModel)m_model).HideSecurityTab())
                {
                    result = new Redirect();
                    if(((SaveObjectModel)m_model).ForceSaveInFolder())
                    {
                        result.SetLinkGetCachedSpace(m_asOwner.GetParentSpace());
                        result.SetDisplayPage("ObjectSecurity");
                    }
                    else
                    {
                        result.SetLinkGetCachedSpace(m_asOwner);
                        result.SetDisplayPage("SaveObjectGoToSecurityTab");
                    }
                    SetRedirect(result);
                }
                break;
            // User wants to go to the Folder Tree Tab
            case POSTTOSELF_ACTION_GOTO_FOLDERTREETAB:
                // Also depends on HideSecurityTab. With a forced folder the user sees
                // SaveObjectCantChangeFolder instead of the folder tree frames.
                if(!((SaveObjectModel)m_model).HideSecurityTab())
                {
                    result = new Redirect();
                    if(((SaveObjectModel)m_model).ForceSaveInFolder())
                    {
                        result.SetLinkGetCachedSpace(m_asOwner);
                        result.SetDisplayPage("SaveObjectCantChangeFolder");
                    }
                    else
                    {
                        result.SetLinkGetCachedSpace(m_asOwner);
                        result.SetDisplayPage("SaveObjectPopUpFrameFolders");
                    }
                    SetRedirect(result);
                }
                break;
            //save the name and description information
            case POSTTOSELF_ACTION_SAVENAME_AND_DESCRIPTION:
                ((SaveObjectModel)m_model).SetRepostBodyFromBottomFrame(true);
                break;
            //changing the tabs
            case POSTTOSELF_ACTION_CHANGETAB:
                // Like the tab redirects, this flag is not set while the security tab is hidden.
                if(!((SaveObjectModel)m_model).HideSecurityTab())
                {
                    ((SaveObjectModel)m_model).SetRepostBodyFromTopFrame(true);
                }
                break;
            case POSTTOSELF_ACTION_REPOST_TREE:
                ((SaveObjectModel)m_model).SetRepostTreeRecentFoldersFrame(true);
                break;
            case POSTTOSELF_ACTION_REPOST_TREE_AND_SAVE:
                ((SaveObjectModel)m_model).SetRepostTreeAndSave(true);
                break;

            default:
                // Unknown codes get only the base class handling.
                break;
        }
        // Drops the per-request objects so they are not kept past this repost.
        m_xpRequest = null;
        m_WebData = null;
    }

}
