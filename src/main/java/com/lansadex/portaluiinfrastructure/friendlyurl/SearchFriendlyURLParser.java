/*
 * Fills a search target from the friendly URL path: after the keyword and class id are stored, the
 * first remaining token is URL-decoded into the object name and the second is converted into the
 * object id. Both reads share one try block, so a failure is logged as a warning instead of
 * thrown.
 */
package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

public class SearchFriendlyURLParser extends FriendlyURLParser 
{
    public static final String SEARCH_QS = "q";
    public static final String SORT_QS = "sort";
    
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.friendlyurl.SearchFriendlyURLParser");
    
    public SearchFriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens)
    {
        super();
        m_strKeyword = strKeyword;
        m_strClassId = strClassId;
    
        try
        {
           // A missing token is not an error; each field is assigned only when its token exists,
           // so a failed id conversion still leaves the decoded name set.
           if(stURLTokens.HasMoreTokens()){
              String strObjName = stURLTokens.GetNextToken();
              m_strObjectName = URLDecode(strObjName);
           }
           
           if (stURLTokens.HasMoreTokens()) 
           {
               m_nObjectId = XPConvert.ToInteger(stURLTokens.GetNextToken());
           }
        }
        catch(Exception e)
        {
            log.Warn(e, "SearchFriendlyURLParser: Could not parse object name or Object ID properly.");
        }
        
    }
}
