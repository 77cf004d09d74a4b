package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.statichelpers.GatewayHelpers;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.interpreter.RequestData;
import com.lansadex.uiinfrastructure.interpreter.filter.BaseInterpreterFilter;
import com.lansadex.uiinfrastructure.interpreter.filter.utils.GatewayHandlers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;

/**
 * This class allows friendly URLs to be used for Gateway files.
 * Friendly gateway URLs are rewritten to regular gateway URLs, which are then
 * handed to the gateway request handler.
 */
public class GatewayFriendlyURLFilter
    extends BaseInterpreterFilter
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("UI_Infrastructure"), 
	      "com.lansadex.portaluiinfrastructure.friendlyurl.GatewayFriendlyURLFilter");
	
    /**
     * Handles the request if its URL is a friendly gateway URL.
     * @param requestData the request
     * @return the result of the gateway handler, or false if the URL is not a friendly gateway URL
     */
    public boolean PreFilter(RequestData requestData)
    {
        IXPRequest request = requestData.m_xpRequest;
        
        String strURL = request.GetRequestURL();
        String queryString = request.GetQueryString();
        // A null query becomes "", and any other value gets a "?" prefix so it can be appended
        // directly. For example, "a=1" becomes "?a=1".
        queryString = (null == queryString) ? "" : "?" + queryString;
        // The class descriptor manager is read from the main application's cache under
        // "ClassDescMgr". It must implement IFriendlyURLManager.
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager) application.
        													GetCachingManager().
        													GetEntry("ClassDescMgr");

        // The gateway keyword is configured under class ID "-1".
        String keyword = ptFriendlyURLMgr.LookupFriendlyURLKeyFromClassId(FriendlyURLConstants.FRIENDLY_GATEWAY_URL);
        
        // Without a keyword, friendly gateway handling is off and the request is left for other
        // handling.
        if (keyword == null || "".equals(keyword)) {
            log.Debug("No keyword defined for friendly gateway url in FriendlyURLs.xml. Friendly Gateway URLs disabled");
            return false;
        }

        if (GatewayHelpers.IsFriendlyGatewayURL(strURL, keyword)) {
            // construct the gateway url from the friendly gateway and don't forget to add the query string back on
            String convertedUrl = GatewayHelpers.ConvertToRegularGatewayURL(strURL, keyword) + queryString;
            // Both the request URL and the full URL are replaced, so the gateway handler sees only
            // the regular gateway URL, query string included.
            requestData.SetRequestURL(convertedUrl);
            requestData.SetRequestFullURL(convertedUrl);
            log.Debug("Calling HandleGatewayRequest(...) for URL ["+request.GetRequestURL()+"] from friendly Gateway URL [" +strURL+ "]");
            return GatewayHandlers.HandleGatewayRequest(requestData);
        } else
            return false;
    }
}
