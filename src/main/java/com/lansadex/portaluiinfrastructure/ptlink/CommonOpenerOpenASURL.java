/*
 * Links to an activity space by name through PTOpenerLinks, adding the space name to the shared
 * opener data under "asname" and reporting a fixed URL type. Both constructors go through the
 * three-argument parent constructor, so the opener mode is -1.
 */
package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.helpers.ConfigService;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class CommonOpenerOpenASURL extends ACommonOpenerURL
{
	public static final String KEY_COMMONOPENER_ASNAME = "asname";
	public static final String URL_TYPE_ASCOMMONOPENER = "ascommonpener";
	protected String m_strActivitySpaceName;

	public CommonOpenerOpenASURL(String strTitle, String strApplicationBaseURL, String strActivitySpaceName, int nUserID)
	{
		super(strTitle, strApplicationBaseURL, nUserID);
		this.m_strActivitySpaceName = strActivitySpaceName;
	}

	/**
	 * The owner supplies the base URL through ConfigService and the user ID from its session. Its
	 * space ID and name are added as the encoded control parameters "parentid" and "parentname".
	 */
	public CommonOpenerOpenASURL(String strTitle, String strActivitySpaceName, AActivitySpace owner)
	{
		super(strTitle, ConfigService.getInstance().GetApplicationBaseURL(owner), ((IPTSession)owner.GetUserSession()).GetSessionInfo().GetCurrentUserID());

		this.m_strActivitySpaceName = strActivitySpaceName;
		AddControlParameter("parentid", owner.GetSpaceID());
		AddControlParameter("parentname", owner.GetName());
	}

	public String GetFullURL()
	{
		return PTOpenerLinks.GetOpenerURLOpenAS(this.m_strActivitySpaceName, HTTPHelpers.GetParameterListAsString(this.m_listParamNames, this.m_listParamValues), this.m_nOpenerMode, this.m_strApplicationBaseURL, this.m_nUserID);
	}

	/**
	 * The URI starts with "name=", the space name without encoding and "&", followed by the
	 * control parameter string. It ends with the mode and user ID, each followed by "&"; with mode
	 * -1 and user 5 the tail reads "mode=-1&userID=5&".
	 */
	public String GetURI()
	{
		return "name=" + this.m_strActivitySpaceName + "&" + HTTPHelpers.GetParameterListAsString(this.m_listParamNames, this.m_listParamValues) + "mode" + "=" + this.m_nOpenerMode + "&" + "userID" + "=" + this.m_nUserID + "&";
	}

	public String GetData(String strKey)
	{
		String retVal = null;

		if ("asname".equals(strKey))
			retVal = this.m_strActivitySpaceName;
		else if ("urltype".equals(strKey))
			retVal = "ascommonpener";
		else {
			retVal = super.GetData(strKey);
		}
		return retVal;
	}

	public void SetURLData(String strKey, String strValue)
	{
		if ("asname".equals(strKey))
			this.m_strActivitySpaceName = strValue;
		else
			super.SetURLData(strKey, strValue);
	}
}
