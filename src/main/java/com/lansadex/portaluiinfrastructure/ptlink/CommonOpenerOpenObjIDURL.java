/*
 * Links to an object by class and object ID through PTOpenerLinks with an explicit opener mode. It
 * exposes the IDs, the mode and a fixed URL type through the keys "clsid", "objid", "mode" and
 * "urltype". Unlike its parent, its SetURLData also accepts "mode".
 */
package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class CommonOpenerOpenObjIDURL extends ACommonOpenerURL
	implements IDataObject
{
	public static final String KEY_COMMONOPENER_CLASSID = "clsid";
	public static final String KEY_COMMONOPENER_OBJECTID = "objid";
	public static final String URL_TYPE_OBJCOMMONOPENER = "objcommonopener";
	protected int m_nClassID;
	protected int m_nObjectID;

	public CommonOpenerOpenObjIDURL(String strTitle, String strApplicationBaseURL, int nClassID, int nObjectID, int nMode, int nUserID)
	{
		super(strTitle, strApplicationBaseURL, nMode, nUserID);

		this.m_nClassID = nClassID;
		this.m_nObjectID = nObjectID;
	}

	/**
	 * The owner supplies the base URL through ConfigHelper and the user ID from its session.
	 */
	public CommonOpenerOpenObjIDURL(String strTitle, int nClassID, int nObjectID, int nMode, AActivitySpace owner)
	{
		super(strTitle, ConfigHelper.GetApplicationBaseURL(owner), nMode, ((IPTSession)owner.GetUserSession()).GetSessionInfo().GetCurrentUserID());

		this.m_nClassID = nClassID;
		this.m_nObjectID = nObjectID;
	}

	public String GetFullURL()
	{
		return PTOpenerLinks.GetOpenerURLOpenObjID(this.m_nClassID, this.m_nObjectID, HTTPHelpers.GetParameterListAsString(this.m_listParamNames, this.m_listParamValues), this.m_nOpenerMode, this.m_strApplicationBaseURL, this.m_nUserID);
	}

	/**
	 * For class 5, object 7, mode 1 and user 9, the URI reads "clsID=5&objID=7&", then the control
	 * parameter string, then "mode=1&userID=9&".
	 */
	public String GetURI()
	{
		return "clsID=" + this.m_nClassID + "&" + "objID" + "=" + this.m_nObjectID + "&" + HTTPHelpers.GetParameterListAsString(this.m_listParamNames, this.m_listParamValues) + "mode" + "=" + this.m_nOpenerMode + "&" + "userID" + "=" + this.m_nUserID + "&";
	}

	/**
	 * "classid" and "objectid" are not handled here, so they fall through to the parent's string
	 * fields, which read "-1" unless set, rather than to m_nClassID or m_nObjectID.
	 */
	public String GetData(String strKey)
	{
		String retVal = null;

		if ("clsid".equals(strKey))
			retVal = XPConvert.ToString(this.m_nClassID);
		else if ("objid".equals(strKey))
			retVal = XPConvert.ToString(this.m_nObjectID);
		else if ("mode".equals(strKey))
			retVal = XPConvert.ToString(this.m_nOpenerMode);
		else if ("urltype".equals(strKey))
			retVal = "objcommonopener";
		else if ("clsid".equals(strKey))
			retVal = XPConvert.ToString(this.m_nClassID);
		else if ("objid".equals(strKey))
			retVal = XPConvert.ToString(this.m_nObjectID);
		else {
			retVal = super.GetData(strKey);
		}
		return retVal;
	}

	/**
	 * Values are converted with XPConvert.ToInteger. The keys "classid" and "objectid" set the
	 * parent's string fields instead of this class's IDs.
	 */
	public void SetURLData(String strKey, String strValue)
	{
		if ("clsid".equals(strKey))
			this.m_nClassID = XPConvert.ToInteger(strValue);
		else if ("objid".equals(strKey))
			this.m_nObjectID = XPConvert.ToInteger(strValue);
		else if ("mode".equals(strKey))
			this.m_nOpenerMode = XPConvert.ToInteger(strValue);
		else
			super.SetURLData(strKey, strValue);
	}
}
