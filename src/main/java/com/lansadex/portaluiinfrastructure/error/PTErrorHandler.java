/*
 * Decides whether admin-level error details should be shown for a session, by asking whether its
 * current user is an administrator. The Object overload casts the session to IPTSession, returns
 * false for a null session or a failed admin check, and logs the result with the user ID. The
 * activity-space overload does not use that check and instead passes the space's user session to
 * UIErrorHandler.
 */
package com.lansadex.portaluiinfrastructure.error;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSessionInfo;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.errordisplay.IAdminUIErrorHelper;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;

public class PTErrorHandler implements IAdminUIErrorHelper {

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent(
		"Portal_UI_Infrastructure"),
		"com.lansadex.portaluiinfrastructure.error.PTErrorHandler");


	public boolean GetDisplayAdminErrors(Object session)
	{
		log.Debug("GetDisplayAdminErrors()");
		// A null session cannot be checked, so admin errors stay hidden.
		if (session == null)
			return false;
		IPTSessionInfo _si = ((IPTSession) session).GetSessionInfo();

		boolean bUserIsAdmin = false;
		try
		{
			bUserIsAdmin = LansadexHelpers.CheckCurrentUserIsAdmin((IPTSession) session);
		}
		catch (Exception ex)
		{
			// The flag keeps its false default here, so any failure during the check hides admin
			// errors.
			log.Error(ex, "Error while checking if user is in the Administrators group.");
		}
		log.Debug("GetDisplayAdminErrors() - bUserIsAdmin: " + XPConvert.ToString(bUserIsAdmin));
		log.Debug("userid: " + _si.GetCurrentUserID());
		return bUserIsAdmin;
	}

	public boolean GetDisplayAdminErrors(AActivitySpace space)
	{
		log.Debug("GetDisplayAdminErrors()");
		return UIErrorHandler.GetDisplayAdminErrors(space.GetUserSession());
	}
}
