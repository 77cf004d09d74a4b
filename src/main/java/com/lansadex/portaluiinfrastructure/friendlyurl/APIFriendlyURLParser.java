package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * FriendlyURLParser for REST API friendly URLs.
 */
public class APIFriendlyURLParser extends FriendlyURLParser
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.friendlyurl.APIFriendlyURLParser");
    
    public static final String API_VERSION_1 = "v1";
    public static final String API_TYPE_KD = "kd";
    public static final String API_TYPE_USER = "user";
    
    /**
     * The KD ID associated with the target object.
     *
     * Name: "Child ID"
     */
    protected String m_strChildID;

    /**
     * Creates a APIFriendlyURLParser
     *
     * @param strKeyword the keyword to which the syntax of the remainder of
     * the broken-up friendy URL is relevant.
     * @param strClassId To convert friendly URL Guid to ClassID.
     * @param stURLTokens the StringTokenizer containing the broken-up
     * portions of the friendly URL
     */
    public APIFriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens)
    {
    	// The base constructor has already read and decoded one token into m_strObjectName. For
    	// this parser that token is the API version, so the reads below take the third and fourth
    	// tokens of the URL.
    	super(strKeyword, strClassId, stURLTokens);
    	
        // The FriendlyURLParser constructor should have parsed the first 2 tokens of the friendlyURL for us.
        // Token 1: FriendlyURL Keyword (i.e. kd, user, etc.) 
        // Token 2: FriendlyURL Object Name (i.e. v1) - really API version in this case
		if (!API_VERSION_1.equals(m_strObjectName))
		{
			// A version other than "v1" is only logged. Parsing continues with the remaining
			// tokens.
			log.Warn("APIFriendlyURLParser:Init The API version is not available.  Found [" + 
					  m_strObjectName + "], but was expecting " + API_VERSION_1 + ".");
		}
        
        // If reading or decoding either token throws, a warning is logged. Any field not yet
        // assigned stays null, so a missing fourth token leaves only the child name set.
        try {

            // Token 3: FriendlyURL Child Name (i.e. kd, other, etc..)
            m_strChildName = URLDecode(stURLTokens.GetNextToken());

            // Token 4: FriendlyURL Child Id
            m_strChildID = URLDecode(stURLTokens.GetNextToken());
        }
        catch (Exception e) {
            log.Warn(e, "APIFriendlyURLParser:Init The API area or object ID was not available in the URL.");
        }
    }

    /**
     * Retrieves the KD ID associated with the target object.
     *
     * @return the KD ID of the target object.
     */
    public String GetChildIDString()
    {
        // Null when the fourth token was not read.
        return m_strChildID;
    }

}
