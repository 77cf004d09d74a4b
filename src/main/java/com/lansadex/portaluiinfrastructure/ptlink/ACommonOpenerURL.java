/*
 * Base for opener links that adds an application base URL, a user ID and an opener mode to the
 * APTURL key/value data. GetData and SetURLData answer "baseurl" and "userid" here and pass every
 * other key up to APTURL, so subclasses chain to this class in the same way.
 */
package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;

public abstract class ACommonOpenerURL extends APTURL
	implements IDataObject
{
	public static final String KEY_COMMONOPENER_APPBASEURL = "baseurl";
	public static final String KEY_COMMONOPENER_USERID = "userid";
	public static final String KEY_COMMONOPENER_OPENERMODE = "mode";
	protected String m_strApplicationBaseURL;
	protected int m_nOpenerMode;
	/**
	 * The user ID keeps -1 when only the two-argument constructor runs, and GetData then returns
	 * it for "userid" as the string form of that int.
	 */
	protected int m_nUserID = -1;

	public ACommonOpenerURL(String strTitle, String strApplicationBaseURL)
	{
		super(strTitle);

		this.m_strApplicationBaseURL = strApplicationBaseURL;
	}

	public ACommonOpenerURL(String strTitle, String strApplicationBaseURL, int nMode, int nUserID)
	{
		this(strTitle, strApplicationBaseURL);

		this.m_nUserID = nUserID;
		this.m_nOpenerMode = nMode;
	}

	/**
	 * Without a mode argument, the opener mode is set to -1. If only the two-argument constructor
	 * is used, the mode stays at the int default of 0.
	 */
	public ACommonOpenerURL(String strTitle, String strApplicationBaseURL, int nUserID)
	{
		this(strTitle, strApplicationBaseURL);

		this.m_nUserID = nUserID;
		this.m_nOpenerMode = -1;
	}

	public abstract String GetFullURL();

	public abstract String GetURI();

	public String GetData(String strKey)
	{
		String retVal = null;

		if ("baseurl".equals(strKey))
			retVal = this.m_strApplicationBaseURL;
		else if ("userid".equals(strKey))
			retVal = XPConvert.ToString(this.m_nUserID);
		else {
			retVal = super.GetData(strKey);
		}

		return retVal;
	}

	public void SetURLData(String strKey, String strValue)
	{
		if ("baseurl".equals(strKey))
			this.m_strApplicationBaseURL = strValue;
		else if ("userid".equals(strKey))
			this.m_nUserID = XPConvert.ToInteger(strValue);
		else
			super.SetURLData(strKey, strValue);
	}
}
