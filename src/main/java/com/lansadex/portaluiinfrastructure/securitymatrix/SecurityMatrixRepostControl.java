/*
 * Handles posts from a security matrix editor popup by routing each action code to one of two
 * paths. One path is the base editor finish followed by a repost of the matrix list. The other is
 * an apply-security step that saves the folder ACL and may start a propagation job. Codes 21 and
 * 22 apply the changes to this folder only or recursively, 24 is treated as 3, and -1 skips
 * finishing.
 */
package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.server.IPTAccessList;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.editor.EditorRepostControl;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;

public class SecurityMatrixRepostControl extends EditorRepostControl
{
	public static final String		STR_MVC_CLASS_NAME								= "SecurityMatrixRepost";

	
	/**
	 * These post-to-self codes are checked here alongside the base editor codes.
	 */
	public static final int			POSTTOSELF_ACTION_APPLY_ONLY_THIS_FOLDER 		= 21;
	public static final int			POSTTOSELF_ACTION_APPLY_RECURSIVELY 	        = 22;
	public static final int			POSTTOSELF_ACTION_CANCEL_ALL_CHANGES 	        = 24;
		
	
	public SecurityMatrixRepostControl()
	{}
	
	public Object Create()
	{		
		return new SecurityMatrixRepostControl();
	}

	public String GetName()
	{		
		return STR_MVC_CLASS_NAME;
	}


 	@Override
	protected void PerformAction(int _nAction)	
	{

 		boolean doNormalFinish = true;
 		Redirect myRedirect =  null;
 		
 		MultiObjectsSecurityModel securityModel = (MultiObjectsSecurityModel )m_asOwner.GetModel("MultiObjectsSecuritySecurityMatrixEditor");
 		
 		// When action 2 changes admin folder security, the normal finish is bypassed. If
 		// propagation is possible, the user goes to the select page and nothing is applied yet;
 		// otherwise the changes are applied to this folder only.
 		if( _nAction == 2 && 
 			securityModel.HasSecurityMatrixChanged() )
 		{
 			if(securityModel.IsEdtingAdminFolderSecurity())
			{
 	 			if(securityModel.CanPropagateSecurity())
 	 			{
 	 				myRedirect = new Redirect();
 	 				myRedirect.SetLinkGetCachedSpace(m_asOwner);
 	 				myRedirect.SetDisplayPage("ABOBlankSelectDP");
 	 				SetRedirect(myRedirect);		
 	 			}
 	 			else
 	 			{
 	 				PerformApplySecurity(false,_nAction);
 	 			}
 	 			doNormalFinish = false;
			}
 		}

		// With -1 there is no finish, no list repost and no redirect.
		if (_nAction == -1)
		{
			doNormalFinish = false;
		}

		// SECURITY specific
		if(_nAction == POSTTOSELF_ACTION_CANCEL_ALL_CHANGES || 
				 _nAction == 3    )
		{			
			// For example, 24 becomes 3, so a cancel takes the normal finish below and ends with
			// the ClosePopUp redirect.
			_nAction = 3;			
		}
		
			
		
		if(_nAction == POSTTOSELF_ACTION_APPLY_ONLY_THIS_FOLDER  )
		{			
			PerformApplySecurity(false,_nAction);
			// finished and redirected: no second finish or list repost below
			doNormalFinish = false;
		}
		
		
		if(_nAction == POSTTOSELF_ACTION_APPLY_RECURSIVELY )
		{			
			PerformApplySecurity(true,_nAction);
			// finished and redirected: no second finish or list repost below
			doNormalFinish = false;
		}

		// END SECURITY specific
		
		
		if (doNormalFinish)
		{
			// The base finish runs before the list repost. Only actions 2 and 3 then close the
			// popup.
			super.PerformAction(_nAction);
			ExpListControl expListCtl = ((ExpListControl)m_asOwner.GetControl("MultiObjectsSecuritySecurityMatrixEditor"));
			expListCtl.PerformRepostAction(_nAction, m_htFormData);			
			
			
			if (2 ==_nAction || 
					3 == _nAction )
			{
				myRedirect = new Redirect();
				myRedirect.SetLinkGetCachedSpace(m_asOwner);
				myRedirect.SetDisplayPage("ClosePopUp");
				SetRedirect(myRedirect);			
			}
			
		}	
	}   

 	private void PerformApplySecurity(boolean bPropagateAllACLs, int _nAction )
	{
		// The ACL is read before Finish so IsAdminModifiedOnFolder can compare the old ACL with
		// the saved one.
		IPTAccessList ptOldACL = ((SecurityMatrixModel) m_model).GetCurrentFolderACL();

		((SecurityMatrixModel) m_model).Finish();

		// Start the job propagating the permissions when needed.
		boolean bDisplayJobsPopup =false;
		// A recursive apply always starts propagation. Otherwise propagation starts only when
		// admin rights on the folder changed, and then the results page is shown instead of
		// closing the popup.
		if(bPropagateAllACLs || ((SecurityMatrixModel) m_model).IsAdminModifiedOnFolder(ptOldACL))
		{
			((SecurityMatrixModel) m_model).PropagateSecurityUsingABO(bPropagateAllACLs);
			bDisplayJobsPopup = true;
		}				
		if(bDisplayJobsPopup)
		{
			Redirect myRedirect = new Redirect();
			myRedirect.SetLinkGetCachedSpace(m_asOwner);
			myRedirect.SetDisplayPage("ABOBlankResultsDP");
			SetRedirect(myRedirect);
		}
		else
		{
			//execute the original action 
			ExpListControl expListCtl = ((ExpListControl)m_asOwner.GetControl("MultiObjectsSecuritySecurityMatrixEditor"));
			// When no job starts, the list repost with the original action happens here rather
			// than in PerformAction.
			expListCtl.PerformRepostAction(_nAction, m_htFormData);				
			Redirect myRedirect = new Redirect();
			myRedirect.SetLinkGetCachedSpace(m_asOwner);
			myRedirect.SetDisplayPage("ClosePopUp");
			SetRedirect(myRedirect);			
		}
	}
 	
}
