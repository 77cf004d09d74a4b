/*
 * Fetches a layout's markup by running its web service as a gadget provider in the user's session.
 * It looks up the service info and provider, builds an application data object for the main server
 * URL, starts processing, and reads the HTML text as an Object[][] array. Error content returned
 * by the service is turned into a PTException, except during a test login. Every failure leaves as
 * a PTException after being logged.
 */
package com.lansadex.portaluiinfrastructure.layout.impl;

import com.lansadex.openfoundation.reflect.XPIllegalAccessException;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.helpers.AppDataObjectFactory;
import com.lansadex.portaluiinfrastructure.helpers.PortletErrorHelper;
import com.lansadex.portaluiinfrastructure.layout.ILayoutManager;
import com.lansadex.portaluiinfrastructure.layout.LayoutService;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTAsyncGadgetProvider;
import com.lansadex.server.IPTGadgetInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTStates;
import com.lansadex.server.IPTWebServiceManager;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class LayoutManager  implements ILayoutManager
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.layout.impl.LayoutManager");

	public LayoutManager(Object _oKey)
	{
		// Only the key from LayoutService passes, so callers obtain the manager through
		// getManagerInstance.
		if(!LayoutService.isValid(_oKey))
			throw new XPIllegalAccessException("Layout Manager can only be created by the Layout Service. Call LayoutService.getManagerInstance() to access the Layout Manager.");
		else
			return;
	}

	/*
	 * This is an overloaded method which assumes it's not in a test login
	 * @see com.lansadex.portaluiinfrastructure.layout.ILayoutManager#GetLayout(int, com.lansadex.uiinfrastructure.activityspace.AActivitySpace)
	 */
	public Object[][] GetLayout(int _nWebServiceId, AActivitySpace _asSpace)
	{
		return GetLayout(_nWebServiceId, _asSpace, false);
	}
	
	/**
	 * @param _nWebServiceId the web service to get the markup for
	 * @param _asSpace the activity space to execute in
	 * @param bTest if this is part of a test login work flow.
	 * @return the markup in the form Object[][]
	 */
	public Object[][] GetLayout(int _nWebServiceId, AActivitySpace _asSpace, boolean bTest)
	 {
		 try 
		 {
			 IPTWebServiceManager ptWebServiceManager = (IPTWebServiceManager)(((IPTSession)_asSpace.GetUserSession())).GetWebServices();
			 IPTGadgetInfo ptWebServiceInfo = ptWebServiceManager.GetWebServiceInfo(_nWebServiceId);
			 // Built with zero IDs and the main server application URL, then passed to both
			 // provider calls below.
			 Object appDataStateObject = AppDataObjectFactory.GetInstance().GetAppDataObject(0, 0, PTConfigHelper.GetMainServerApplicationURL(false), _asSpace);
			 IPTAsyncGadgetProvider wsProvider = ptWebServiceManager.GetWebServiceProvider(_nWebServiceId, null);
		
			 // The PTException thrown here is caught by the PTException handler below, which logs
			 // it again and rethrows it unchanged.
			 if (null == wsProvider)
			 {
				 log.Error("LayoutManager:GetLayout Could not find web service with Id: " + XPConvert.ToString(_nWebServiceId));
				 throw new PTException("Invalid web service Id provided: " + _nWebServiceId + ".", -2147205114);
			 }
			 
			 IPTStates pStates = ((IPTSession)_asSpace.GetUserSession()).GetStates();
			 
			 // BeginProcessing is called before GetHTMLText, with the same first argument,
			 // session, service info, states and app data object.
			 wsProvider.BeginProcessing(1, (IPTSession)_asSpace.GetUserSession(), ptWebServiceInfo, pStates, null, appDataStateObject, null);
			 
			 Object[][] objLayout = wsProvider.GetHTMLText(1,
			                                               (IPTSession)_asSpace.GetUserSession(),ptWebServiceInfo, pStates, null, appDataStateObject, null);
			 
			 PortletErrorHelper errorHelper = new PortletErrorHelper();
			 
			 // Error content from the layout is only tolerated in a test login.
			 if(errorHelper.IsErrorContentArray(objLayout) && !bTest)
			 {
				 // The error code taken from the content becomes the exception's code, so the
				 // service's own code reaches the caller.
				 int nErrorCode = errorHelper.GetErrorCode(objLayout);
				 String strError = errorHelper.GetErrorMessage(objLayout);
				 throw new PTException("Layout with web service ID: " + _nWebServiceId + " returned error code: " + nErrorCode + " and error message: " + strError, nErrorCode);
			 }
			 
			 // In a test login, error content is returned as ordinary markup for the caller to
			 // handle.
			 return objLayout;
		 }
		 catch (PTException pte)
		 {
			 log.Error(pte,"LayoutManager:GetLayout Could not begin processing web service with Id: " + XPConvert.ToString(_nWebServiceId));
			 // Rethrown as is, so the error code chosen above is kept.
			 throw pte;
		 }
		 catch (Exception e) 
		 {
			 log.Error(e,"LayoutManager:GetLayout Could not begin processing web service with Id: " + XPConvert.ToString(_nWebServiceId));
			 // Any other exception is wrapped in a PTException with a fixed generic code and the
			 // original exception as its cause.
			 throw new PTException(e, "Could not get layout with web service Id: " + _nWebServiceId + ".", -2147467259);
		 }
	 }	
}
