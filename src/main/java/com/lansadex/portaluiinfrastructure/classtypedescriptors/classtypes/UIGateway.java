package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.util.IXPPropertyBag;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.portaluiinfrastructure.statichelpers.GatewayHelpers;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTGadgetContentServer;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTWebService;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.opener.types.AUIClassTypeDesc;
import com.lansadex.uiinfrastructure.opener.types.ClassTypeEnum;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

/**
 * <p>
 * This class handles opening gateway objects by redirecting to the
 * gateway URL of a web service.
 * </p>
 */
public class UIGateway extends AUIClassTypeDesc
{

	/** class type descriptor name */
	public static final String UICLASSTYPEDESC_CLASSNAME = "gateway";

	/** webservice UUID querystring argument name */
	public static final String QS_WEBSERVICE_UUID = "wsUUID";

	/** the key used to cache URLs in the persistent subsession */
	public static final String CACHE_KEY_GATEWAY_URLS = "OpenerGatewayURLs";

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.opener.types.AUIClassTypeDesc#GetClassName()
	 */
	public String GetClassName()
	{
		return UICLASSTYPEDESC_CLASSNAME;
	}

	public ClassTypeEnum GetClassType()
	{
		return ClassTypeEnum.UICLASSTYPE;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.opener.types.AUIClassTypeDesc#GetRedirectViewObject(XPHashtable, com.lansadex.uiinfrastructure.activityspace.AActivitySpace, java.lang.Object)
	 */
	public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		// The default is null so that a missing argument can be told apart. An empty UUID passes
		// this check.
		String strWebServiceUUID = HTTPHelpers.GetArgumentAsString(_htArguments, QS_WEBSERVICE_UUID, null);

		if (null == strWebServiceUUID)
		{
			// The error is shown to the current user before the exception aborts the open.
			UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, _asParent.GetString(497,"ptmsgs_portalinfrastructure") , null);
			UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(), _asParent.GetApplication());
			throw new XPException("A web service UUID argument is required in the Common Opener URL to open gateway objects.");
		}

		// remove all of the old gateway arguments, then append the values from the current request
		_htArguments.RemoveElement("clsID");
		_htArguments.RemoveElement(QS_WEBSERVICE_UUID);
		_htArguments.RemoveElement("MyURL");
		_htArguments.RemoveElement("RequestHTTPHeaders");

		String strRedirectURL = GetGatewayURL(strWebServiceUUID, _asParent);

		String strQSArguments = HTTPHelpers.GetQueryString(_htArguments);
		// A "?" is appended only when at least one argument remains.
		if ((null != strQSArguments) && !(strQSArguments.equalsIgnoreCase("")))
		{
			strRedirectURL += "?" + strQSArguments;
		}

		Redirect resultingRedirect = new Redirect();
		resultingRedirect.SetLinkToExternalURL(strRedirectURL);

		return resultingRedirect;
	}

	/**
	 * <p>
	 * Helper for creating/retrieving a gateway URL, cached in the persistent subsession.
	 * </p>
	 *
	 * @param _strWebServiceUUID UUID of the web service
	 * @param _asOwner AActivityspace containing the request to open this web service
	 * @return gateway URL referencing the web service
	 */
	public static String GetGatewayURL(String _strWebServiceUUID, AActivitySpace _asOwner)
	{
		XPHashtable htGatewayURLs = (XPHashtable)_asOwner.GetPersistentSubSession().GetAttribute(CACHE_KEY_GATEWAY_URLS);
		if (null == htGatewayURLs)
		{
			htGatewayURLs = new XPHashtable();
		}
		if (htGatewayURLs.ContainsKey(_strWebServiceUUID))
		{
			return XPConvert.ToString(htGatewayURLs.GetElement(_strWebServiceUUID));
		}

		// not cached, so build a new gateway URL
		XPStringBuilder sbPartialGatewayURL = new XPStringBuilder(300);

		IPTSession ptSession = (IPTSession)_asOwner.GetUserSession();

		// Looks up the web service by UUID and reads row 0 for the object ID and the remote server
		// ID. An empty query result is reported to the current user.
		Object[][] ptQueryFilter = LansadexHelpers.GetQueryFilter(1024, 1, _strWebServiceUUID);
		IPTQueryResult ptQueryResultWebServiceUUID = ptSession.GetWebServices().Query(131073,
					-1,
					1,
					0,
					-1,
					ptQueryFilter);

		if (ptQueryResultWebServiceUUID.RowCount() <= 0)
		{
			UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, _asOwner.GetString(497,"ptmsgs_portalinfrastructure") , null);
			UIErrorHandler.RaiseError(myError, _asOwner.GetSubSession(), _asOwner.GetApplication());
			throw new XPException("No web service was found for the UUID given in the Common Opener URL.");
		}

		int nWebServiceID = ptQueryResultWebServiceUUID.ItemAsInt(0, 1);
		int nRemoteServerID = ptQueryResultWebServiceUUID.ItemAsInt(0, 131072);
		IPTGadgetContentServer ptRemoteServer = (IPTGadgetContentServer)ptSession.GetGadgetContentServers().Open(nRemoteServerID, false);

		// The partial URL is the remote server's base URL followed by the provider's
		// PTC_HTTPGADGET_URL setting, or an empty string if that is unset. It is then wrapped into
		// a gateway URL relative to the current request.
		sbPartialGatewayURL.Append(ptRemoteServer.GetURL());
		IPTWebService ptWebService = (IPTWebService)ptSession.GetWebServices().Open(nWebServiceID, false);
		IXPPropertyBag ptProviderInfo = ptWebService.GetProviderInfo();
		sbPartialGatewayURL.Append(LansadexHelpers.PBReadString(ptProviderInfo, "PTC_HTTPGADGET_URL", ""));

		String strFullGatewayURL = GatewayHelpers.ConstructGatewayURL(_asOwner.GetCurrentRequestURL(), nWebServiceID, 0, 0, 0, 47, sbPartialGatewayURL.ToString());

		// cache the new URL
		htGatewayURLs.PutElement(_strWebServiceUUID, strFullGatewayURL);
		// The table is written back every time because it may have just been created above.
		_asOwner.GetPersistentSubSession().SetAttribute(CACHE_KEY_GATEWAY_URLS, htGatewayURLs);

		return strFullGatewayURL;
	}
}
