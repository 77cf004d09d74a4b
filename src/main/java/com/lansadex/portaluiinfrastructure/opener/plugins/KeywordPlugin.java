/*
 * Resolves the tbb query argument to a best bet and steers the open request by it. A portal best
 * bet with non-zero class and object IDs is written back as clsID, objID and mode query arguments
 * without halting, so later plugins act on them. A gatewayed best bet becomes an external
 * redirect, and no result or a failed lookup becomes a search redirect. Both redirect helpers set
 * the redirect and halt the plugin chain.
 */
package com.lansadex.portaluiinfrastructure.opener.plugins;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.search.BestBetResult;
import com.lansadex.portaluiinfrastructure.search.SearchKeywordHelper;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.opener.IOpenerPlugins;
import com.lansadex.uiinfrastructure.opener.RedirectData;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class KeywordPlugin implements IOpenerPlugins 
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.opener.plugins.KeywordPlugin");
	
	public RedirectData ProcessPlugIn(RedirectData _redirectData, AActivitySpace _asCurrentSpace, Object _userSession)
    {
		
		// An absent tbb gives null, which skips all processing and returns the data unchanged.
		String strKeyword = HTTPHelpers.GetArgumentAsString(_redirectData.GetQSArguments(), "tbb", null);
		log.Debug("keyword retreived from querystring is " + strKeyword);
		
        if (null != strKeyword)
        {
        	// Underscores stand for spaces, so tbb=sales_report is looked up as "sales report"
        	// and, on fallback, searched as that text.
        	String _strTempKeyword = GeneralHelpers.Replace(strKeyword, "_", " ");
        	strKeyword = _strTempKeyword;
        	
        	SearchKeywordHelper kwHelper = new SearchKeywordHelper(_asCurrentSpace);
        	
        	try
			{
        		BestBetResult ptBBResult = kwHelper.getObject(strKeyword);
				if (null != ptBBResult)
	        	{
					String strType = ptBBResult.getType();
					log.Debug("Best Bet Result is " + ptBBResult.getName() + " of type " + strType);
	        		if ("PTPORTAL".equals(strType))
	        		{
	        			int nClassID = ptBBResult.getPortalClassId();
	        			int nObjectID = ptBBResult.getPortalObjectId();
	        			log.Debug("Best Bet Result has classID " + nClassID + " and objectID " + nObjectID);
	        			// A zero in either ID means the best bet cannot be opened as a portal
	        			// object, so the keyword goes to search instead; mode 4 travels with the
	        			// IDs.
	        			if ( 0 != nClassID && 0 != nObjectID)
	        			{
	        				log.Debug("setting redirect data with classID " + nClassID + " and objectID " + nObjectID);
        					_redirectData.AddQSArgument("clsID", nClassID);
        	                _redirectData.AddQSArgument("objID", nObjectID);
        	                _redirectData.AddQSArgument("mode", 4);
	        			}
	        			else
	        			{
	        				log.Debug("redirect to search result for " + strKeyword);
	        				RedirectToSearch(_redirectData, _asCurrentSpace, _userSession, strKeyword);
	        			}
	        		} // if PTPORTAL BB
	        		else
	        		{
	        			String strCollabOrContentGatewayedURL = ptBBResult.getCollabOrContentGatewayedURL();
	        			// A non-portal best bet without a gatewayed URL leaves _redirectData
	        			// untouched, and the chain continues.
	        			if (null != strCollabOrContentGatewayedURL)
	        			{
	        				log.Debug("Redirecting to collab or content with URL " + strCollabOrContentGatewayedURL);
	        				RedirectToUrl(_redirectData, strCollabOrContentGatewayedURL);
	        			}
	        		}
	        	}	
	        	else	
	        	{ 
	        		// no BB was found
	        		// redirect to the search space in portal, and fill in the query text with what we had
	        		if (null != strKeyword)
	        		{
	        			log.Debug("redirect to search result for " + strKeyword);
	        			RedirectToSearch(_redirectData, _asCurrentSpace, _userSession, strKeyword);
	        		}
	        	}
			}
			catch (XPException e)
			{
				// keyword lookup failed, fall back to search
				RedirectToSearch(_redirectData, _asCurrentSpace, _userSession, strKeyword);
			}
        }
        else
        {
        	log.Debug("keyword from querystring is null.");
        }
        
        return _redirectData;
    }
	
	/**
	 * _userSession must be an IPTSession, since its current user ID goes to the search space along
	 * with the keyword as query text.
	 */
	private void RedirectToSearch(RedirectData _redirectData, AActivitySpace _asCurrentSpace, Object _userSession, String strKeyword)
	{
		Redirect redirect = new Redirect();        		        			
        redirect.SetLinkCreateNewSpace("SearchResult", _asCurrentSpace);
        redirect.SetControl("bannerstart");
        IPTSession ptSession = (IPTSession) _userSession;
        redirect.AddControlArgument("in_hi_userid", XPConvert.ToString(ptSession.GetSessionInfo().GetCurrentUserID()));
        redirect.AddControlArgument("in_tx_query", strKeyword);          
        
		_redirectData.SetRedirect(redirect);
        _redirectData.SetHaltPlugins(true);    			
	}
	
	private void RedirectToUrl(RedirectData _redirectData, String strUrl)
	{
		Redirect redirect = new Redirect();
		
		// The gatewayed URL is used as given for an external link, replacing any redirect already
		// set.
		redirect.SetLinkToExternalURL(strUrl);

		_redirectData.SetRedirect(redirect);
		_redirectData.SetHaltPlugins(true);
	}
	
	
}
