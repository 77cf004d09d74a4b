/*
 * Helpers for portlet preferences: building the URL that opens the preferences editor space,
 * reading the help URL and portlet class from the portlet, and adjusting a preferences URL for
 * non-standard access styles. The PageID, CommunityID and PortletID constants are the same
 * argument names that IntrinsicPortletPrefsEditorModel.SetMemberVariablesFromQS reads back. All
 * methods are static and share no state.
 */
package com.lansadex.portaluiinfrastructure.intrinsicportlets.prefs;

import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTWebService;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;

public class IntrinsicPortletPrefsUtils
{
	public static final String PREFS_SUFFIX = "Prefs";
	public static final String SUBSPACE_KEY_SUFFIX = PREFS_SUFFIX + "SubSpace";
	public static final String COMMUNITYID = "CommunityID";
	public static final String PAGEID = "PageID";
	public static final String PORTLETID = "PortletID";

	public IntrinsicPortletPrefsUtils() 
	{
	}

	/**
	 * The portlet's markup is returned as a two-dimensional array, and the class identifier is
	 * taken from row 1, column 0.
	 */
	public static String GetClassIdentifier(IPTGadget _ptPortlet, com.lansadex.server.IPTState _objAppData)
	{
		Object[][] objArrMarkup = (Object[][]) _ptPortlet.GetHTMLText(_objAppData);
		String strPortletClass = (String) objArrMarkup[1][0];
		return strPortletClass;
	}

	/**
	 * An associated content ID of exactly 1 selects the community preferences space from the
	 * provider info and adds a CommunityID argument; any other value selects the regular
	 * preferences space and omits CommunityID. For example, content ID 1 with community 7 produces
	 * PageID, CommunityID=7 and PortletID, while content ID 0 produces PageID and PortletID only.
	 * The subspace key is the owner's name.
	 */
	public static ASURL GetPrefsURL(IPTWebService _ptWebService, int _nPageID, int _nCommunityID, int _nPortletID,
			int _nAssociatedContentID, AActivitySpace asOwner)
	{
		ASURL asURL = new ASURL(asOwner);
		com.lansadex.openfoundation.util.IXPPropertyBag ptProviderInfo = _ptWebService.GetProviderInfo();

		String strPrefsSpace = null;
		boolean isCommunityPrefs = (1 == _nAssociatedContentID);

		if (isCommunityPrefs)
		{
			strPrefsSpace = ptProviderInfo.ReadAsString("PTC_I_GADGET_COMMUNITYPREFS_SPACE");
		}
		else
		{
			strPrefsSpace = ptProviderInfo.ReadAsString("PTC_I_GADGET_PREFS_SPACE");
		}
		asURL.SetLinkCreateNewSpace(strPrefsSpace, asOwner);
		asURL.SetControl("EditorStart");
		asURL.AddControlArgument("editorType", com.lansadex.openfoundation.util.XPConvert.ToString(10));

		asURL.AddControlArgument(PAGEID, com.lansadex.openfoundation.util.XPConvert.ToString(_nPageID));
		if (isCommunityPrefs)
		{
			asURL.AddControlArgument(COMMUNITYID, com.lansadex.openfoundation.util.XPConvert.ToString(_nCommunityID));
		}
		asURL.AddControlArgument(PORTLETID, com.lansadex.openfoundation.util.XPConvert.ToString(_nPortletID));
		asURL.SetSubSpaceKey(asOwner.GetName());
		return asURL;
	}

	public static String GetHelpURL(IPTWebService _ptWebService)
	{
		com.lansadex.openfoundation.util.IXPPropertyBag ptProviderInfo = _ptWebService.GetProviderInfo();
		return ptProviderInfo.ReadAsString("PTC_I_GADGET_HELP_URL");
	}

	/**
	 * Only non-standard access styles are changed. The psname and subspace parameters are stripped
	 * there, but only when their value is exactly "Gateway".
	 */
	public static String GetAccessStyleComplientPortletPrefURL(String _strURL, AActivitySpace _asOwner)
	{
		String myReturnValue = _strURL;

		// if it is a standard access style pop up window then nothing to do for now just return the url
		if (com.lansadex.uiinfrastructure.constants.AccessStyles.STANDARD == _asOwner.GetAccessStyle())
		{
			return myReturnValue;
		}
		myReturnValue = RemoveFromQueryString(myReturnValue, "psname");
		myReturnValue = RemoveFromQueryString(myReturnValue, "subspace");

		return myReturnValue;
	}

	/**
	 * Removes only the first occurrence of "&name=Gateway". A parameter that follows "?" rather
	 * than "&", or has another value, is left alone. For example, "x?a=1&psname=Gateway&b=2"
	 * becomes "x?a=1&b=2".
	 */
	private static String RemoveFromQueryString(String _strQueryString, String _strControlToRemove)
	{
		String myPSNameString = "&" + _strControlToRemove + "=Gateway";
		int myPSNameIndex = com.lansadex.openfoundation.util.XPStringUtility.IndexOf(_strQueryString, myPSNameString);
		int myPSNameLength = myPSNameString.length();
		final String start, end;

		if (myPSNameIndex != -1)
		{
			start = com.lansadex.openfoundation.util.XPStringUtility.Substring(_strQueryString, 0, myPSNameIndex);
			end = com.lansadex.openfoundation.util.XPStringUtility.Substring(_strQueryString, myPSNameIndex + myPSNameLength);
			_strQueryString = start + end;
		}

		return _strQueryString;
	}
}
