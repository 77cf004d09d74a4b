package com.lansadex.portaluiinfrastructure.condition.interpreterfilter;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.condition.ConditionTypeManager;
import com.lansadex.server.IPTGuestLoginInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.interpreter.filter.BaseInterpreterFilter;

/**
* This filter is used to evaluate a rule at guest-login phase. That is, if the rule result is 
* subportal N, then the guest login settings of subportal N are applied.
*/
public class PTExpressionEngineFilter extends BaseInterpreterFilter
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.login.GuestLoginInterpreterFilter");
	/**
	* Subportal ID for the case that the result is no match. 100 is for default subportal.
	*/	
	private static final int PT_SUBPORTAL_DEFAULT = 100;

	public boolean PreFilter(RequestData requestData)
	{
		boolean validUserSession = false;
		if (null != requestData.GetUserSession())
		{
			// The session counts as valid only when a user session exists and the sandbox flag
			// "bSessionValid" converts to true. Any other case runs the guest-login rule
			// evaluation below.
			validUserSession = XPConvert.ToBoolean(requestData.m_smSandbox.GetAttribute("bSessionValid"));
		}
		if (!validUserSession)
		{
			//session is not valid yet: evaluate the rules for the guest login phase
			int  result = ConditionTypeManager.GetInstance().EvaluateExpressionForGuestLoginPhase(requestData.m_asSpace,requestData.m_Application,requestData.m_xpRequest,(IPTSession) requestData.GetUserSession());
			int nSubportalID = 0;
			// A result of -1 means no rule matched, which selects default subportal 100. In that
			// case RULE_BASED_SUBPORTALID is not written, so any earlier value stays in the
			// persistent sandbox.
			if(-1 != result)
			{
				nSubportalID = result;
				//store subportal ID in persistent sandbox for later retrieval
				requestData.m_smPersistentSandbox.SetAttribute("RULE_BASED_SUBPORTALID", XPConvert.ToString(nSubportalID));
			}
			else
			{
				//we are in default subportal
				nSubportalID = PT_SUBPORTAL_DEFAULT;
			}
			boolean anyMatchForGuestLogin = false;
			// Zero is reached only when the evaluator returns 0. It skips the lookup and clears
			// the guest attributes below.
			if(0 != nSubportalID)
			{
				IPTGuestLoginInfo guestLoginInfo = null;
				try
				{
					guestLoginInfo = PortalObjectsFactory.CreateGuestLoginInfo(nSubportalID);	
				}
				catch(Exception e)
				{
					// A failed lookup is only logged. guestLoginInfo stays null, so it is handled
					// the same as a missing login object.
					log.Error(e,"Cannot get the guest login object of subportal ID " + nSubportalID);  					
				}
				if(null != guestLoginInfo)
				{
					// All five values go to the session manager. The valid-session branch below
					// later refills the sandbox copies from there.
					requestData.m_SessionManager.SetAttribute("PTGLGuestName", guestLoginInfo.GetGuestUserName());
					requestData.m_SessionManager.SetAttribute("PTGLGuestID",  XPConvert.ToString(guestLoginInfo.GetGuestUserID()));
					requestData.m_SessionManager.SetAttribute("PTGLLoginRdr",XPConvert.ToString(guestLoginInfo.GetGuestRedirectToLogin()));
					requestData.m_SessionManager.SetAttribute("PTGLLogoutRdr",XPConvert.ToString(guestLoginInfo.GetRedirectOnLogout()));
					requestData.m_SessionManager.SetAttribute("PTGLSSOVendor",XPConvert.ToString(guestLoginInfo.GetSSOVendor()));

					//Then, save the logout redirect into the sandbox as well
					requestData.m_smSandbox.SetAttribute("PTGLLogoutRdr",XPConvert.ToString(guestLoginInfo.GetRedirectOnLogout()));
					
					//Persist the login redirect in the persistent sandbox
					requestData.m_smPersistentSandbox.SetAttribute("PTGLLoginRdr",XPConvert.ToString(guestLoginInfo.GetGuestRedirectToLogin()));
					anyMatchForGuestLogin = true;
				}
				else
				{
					//didn't get a login object somehow 
					anyMatchForGuestLogin = false;
				}
			}
			else
			{
				//no subportal resolved
				anyMatchForGuestLogin = false;
			}
			
			// Clears every guest-login attribute in all three stores, so values from an earlier
			// match do not outlive a request with no match.
			if(false == anyMatchForGuestLogin)
			{
				 requestData.m_SessionManager.RemoveAttribute("PTGLGuestName");
				 requestData.m_SessionManager.RemoveAttribute("PTGLGuestID");
				 requestData.m_SessionManager.RemoveAttribute("PTGLLoginRdr");
				 requestData.m_SessionManager.RemoveAttribute("PTGLLogoutRdr");
				 requestData.m_SessionManager.RemoveAttribute("PTGLSSOVendor");
	
				 requestData.m_smSandbox.RemoveAttribute("PTGLLogoutRdr");
				 requestData.m_smPersistentSandbox.RemoveAttribute("PTGLLoginRdr");
			}		
		}
		else
		{
			//The session is valid already: copy the redirects from the session manager
			//into the sandboxes, giving priority to any values already there.
			
			String strOrigRedirectLogout = (String) requestData.m_smSandbox.GetAttribute("PTGLLogoutRdr");
			 // A value already in the sandbox takes priority. The session manager value is copied
			 // only when the sandbox has none and the session manager value is not null.
			 if (null == strOrigRedirectLogout)
			 {
				 String strTempRedirect = (String) requestData.m_SessionManager.GetAttribute("PTGLLogoutRdr");
				 if (null != strTempRedirect)
				 {			 
					 requestData.m_smSandbox.SetAttribute("PTGLLogoutRdr",strTempRedirect);
				 }
			 }
			 
			 String strOrigRedirectLogin = (String) requestData.m_smPersistentSandbox.GetAttribute("PTGLLoginRdr");
			 if (null == strOrigRedirectLogin)
			 {
				 String strTempRedirect = (String) requestData.m_SessionManager.GetAttribute("PTGLLoginRdr");
				 if (null != strTempRedirect)
				 {			 
					 requestData.m_smPersistentSandbox.SetAttribute("PTGLLoginRdr",strTempRedirect);
				 }
			 }
		}
		// Returns false on every path.
		return false;
	}
}
