/*
 * Processes a repost on the subscribe matrix editor, always first handing the action and form data
 * to the subform control registered as MultiObjectsSubscribeSubscribeMatrixEditor. On action 2 the
 * model's Finish runs once and, if subscriptions were made, the page redirects to
 * ABOSubBlankResultsDP. A repeated action 2, or any action 3, redirects to ClosePopUp, and other
 * actions set no redirect here.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.editor.EditorRepostControl;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;

public class SubscribeMatrixRepostControl extends EditorRepostControl 
{
	public static final String STR_MVC_CLASS_NAME = "SubscribeMatrixRepost";

	public Object Create()
	{
		return new SubscribeMatrixRepostControl();
	}

	public String GetName() {return STR_MVC_CLASS_NAME;}

	protected void PerformAction(int _nAction)
	{
		boolean doNormalFinish = false;
		Redirect myRedirect = null;
		
		// Let subform control process the repost
		((ExpListControl)(m_asOwner.GetControl("MultiObjectsSubscribeSubscribeMatrixEditor")))
				.PerformRepostAction( _nAction, m_htFormData );		
		
		if(_nAction == 2)
		{
			// if Finish has already run, only close the popup
			if( ((SubscribeMatrixModel)this.m_model).HasExecutedFinish() )	
			{
				doNormalFinish = true;
			}
			else
			{
				((SubscribeMatrixModel)this.m_model).Finish();

				//check to see if we need to redirect to the results page
				if( ((MultiObjectsSubscribeModel)m_asOwner.GetModel("MultiObjectsSubscribeSubscribeMatrixEditor")).HaveSubscriptionsBeenMade() == true)
				{
					myRedirect = new Redirect();
					myRedirect.SetLinkGetCachedSpace(m_asOwner);
					myRedirect.SetDisplayPage("ABOSubBlankResultsDP");
					SetRedirect(myRedirect);
				}

			}
		}
		// && binds tighter than ||, so this reads (doNormalFinish && action 2) || action 3: action
		// 3 always closes the popup, while action 2 does so only when Finish had already run.
		if(doNormalFinish && 2 == _nAction || 3 == _nAction)
		{
			myRedirect = new Redirect();
			myRedirect.SetLinkGetCachedSpace(m_asOwner);
			myRedirect.SetDisplayPage("ClosePopUp");
			SetRedirect(myRedirect);	
		}
		
	}
}
