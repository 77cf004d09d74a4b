/*
 * Builds a friendly link for an object, optionally with an object name and a child ID and name,
 * and computes its URI and full URL once, in the constructor, through FriendlyURL. GetData and
 * SetURLData expose the class, object and child fields under their own keys, accept "classid" and
 * "objectid" as aliases, and add a derived "PageID"; all other keys go to the parent classes.
 * Changing fields later does not rebuild the stored URI or full URL.
 */
package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.helpers.PTConfigService;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;

public class CommonOpenerFriendlyURL extends ACommonOpenerURL
{
	public static final String KEY_FRIENDLYURL_CLASSID = "clsid";
	public static final String KEY_FRIENDLYURL_OBJECTID = "objid";
	public static final String KEY_FRIENDLYURL_OBJECTNAME = "objname";
	public static final String KEY_FRIENDLYURL_CHILDNAME = "childname";
	public static final String KEY_FRIENDLYURL_CHILDID = "childid";
	protected int m_classId;
	protected int m_objectId;
	protected String m_objectName;
	protected int m_childId;
	protected String m_childName;
	protected String m_friendlyURL;
	protected String m_friendlyURI;

	/**
	 * Each constructor passes the space's base URL to the three-argument parent constructor, which
	 * sets opener mode -1. It then fills the given fields and builds the URL; fields that the
	 * constructor does not take stay null or 0.
	 */
	public CommonOpenerFriendlyURL(String label, int classId, int objectId, AActivitySpace space)
	{
		super(label, PTConfigService.getPTInstance().GetApplicationBaseURL(space), 2);

		this.m_classId = classId;
		this.m_objectId = objectId;

		ConstructFriendlyURL(space);
	}

	public CommonOpenerFriendlyURL(String label, int classId, int objectId, String objectName, AActivitySpace space)
	{
		super(label, PTConfigService.getPTInstance().GetApplicationBaseURL(space), 2);

		this.m_classId = classId;
		this.m_objectId = objectId;
		this.m_objectName = objectName;

		ConstructFriendlyURL(space);
	}

	public CommonOpenerFriendlyURL(String label, int classId, int objectId, int childId, AActivitySpace space)
	{
		super(label, PTConfigService.getPTInstance().GetApplicationBaseURL(space), 2);

		this.m_classId = classId;
		this.m_objectId = objectId;
		this.m_childId = childId;

		ConstructFriendlyURL(space);
	}

	public CommonOpenerFriendlyURL(String label, int classId, int objectId, String objectName, int childId, AActivitySpace space)
	{
		super(label, PTConfigService.getPTInstance().GetApplicationBaseURL(space), 2);

		this.m_classId = classId;
		this.m_objectId = objectId;
		this.m_objectName = objectName;
		this.m_childId = childId;

		ConstructFriendlyURL(space);
	}

	public CommonOpenerFriendlyURL(String label, int classId, int objectId, String objectName, int childId, String childName, AActivitySpace space)
	{
		super(label, PTConfigService.getPTInstance().GetApplicationBaseURL(space), 2);

		this.m_classId = classId;
		this.m_objectId = objectId;
		this.m_objectName = objectName;
		this.m_childId = childId;
		this.m_childName = childName;

		ConstructFriendlyURL(space);
	}

	/**
	 * A null object name selects the two-argument FriendlyURL constructor. A null child name is
	 * skipped, but the child ID is always set, to 0 when no constructor supplied one. The full URL
	 * uses the base URL looked up for the space's normalized base URL, not the one stored in the
	 * parent, with "?" replaced by an empty string before the URI is appended.
	 */
	private void ConstructFriendlyURL(AActivitySpace space) {
		FriendlyURL url = null;

		if (this.m_objectName == null)
			url = new FriendlyURL(this.m_classId, this.m_objectId);
		else {
			url = new FriendlyURL(this.m_classId, this.m_objectName, this.m_objectId);
		}

		if (this.m_childName != null) {
			url.SetChildName(this.m_childName);
		}

		url.SetChildId(this.m_childId);

		this.m_friendlyURI = url.GetFriendlyURL(space);

		String baseURL = PTConfigService.getPTInstance().GetApplicationBaseURL(space.GetCurrentNormalizedBaseURL());
		baseURL = GeneralHelpers.Replace(baseURL, "?", "");
		this.m_friendlyURL = (baseURL + this.m_friendlyURI);
	}

	public String GetFullURL()
	{
		return this.m_friendlyURL;
	}

	public String GetURI() {
		return this.m_friendlyURI;
	}

	/**
	 * PageID example: class 512, object 10 and child 20 give "20", while class 3 with the same IDs
	 * gives "10". The "classid" and "objectid" keys here shadow the parent's string fields of the
	 * same name.
	 */
	public String GetData(String strKey)
	{
		String retVal = null;

		if (("clsid".equals(strKey)) || ("classid".equals(strKey)))
			retVal = XPConvert.ToString(this.m_classId);
		else if (("objid".equals(strKey)) || ("objectid".equals(strKey)))
			retVal = XPConvert.ToString(this.m_objectId);
		else if ("objname".equals(strKey))
			retVal = this.m_objectName;
		else if ("childid".equals(strKey))
			retVal = XPConvert.ToString(this.m_childId);
		else if ("childname".equals(strKey))
			retVal = this.m_childName;
		else if ("PageID".equals(strKey)) {
			// for classes 512 and 1 the page is the child, otherwise the object itself
			if ((this.m_classId == 512) || (this.m_classId == 1))
				retVal = XPConvert.ToString(this.m_childId);
			else {
				retVal = XPConvert.ToString(this.m_objectId);
			}
		}
		else retVal = super.GetData(strKey);

		return retVal;
	}

	/**
	 * This updates only the fields; GetFullURL and GetURI keep returning what the constructor
	 * built.
	 */
	public void SetURLData(String strKey, String strValue)
	{
		if (("clsid".equals(strKey)) || ("classid".equals(strKey)))
			this.m_classId = XPConvert.ToInteger(strValue);
		else if (("objid".equals(strKey)) || ("objectid".equals(strKey)))
			this.m_objectId = XPConvert.ToInteger(strValue);
		else if ("objname".equals(strKey))
			this.m_objectName = strValue;
		else if ("childid".equals(strKey))
			this.m_childId = XPConvert.ToInteger(strValue);
		else if ("childname".equals(strKey))
			this.m_childName = strValue;
		else
			super.SetURLData(strKey, strValue);
	}
}
