package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringTokenizer;

/**
 * The MyPageFriendlyURLParser is a FriendlyURLParser for MyPage.
 * After the object name, an optional numeric page ID may follow.
 */

public class MyPageFriendlyURLParser
    extends FriendlyURLParser
{
    /**
     * Creates a MyPageFriendlyURLParser
     *
     * @param strKeyword the keyword to which the syntax of the remainder of
     * the broken-up friendy URL is relevant.
     * @param strClassId To convert friendly URL Guid to ClassID.
     * @param stURLTokens the StringTokenizer containing the broken-up
     * portions of the friendly URL
     */
	public MyPageFriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens)
	{
        // The base constructor reads the name, so the next token, if any, is the page ID.
        super(strKeyword, strClassId, stURLTokens);
        
        if (stURLTokens.HasMoreTokens()) {
            String strId = stURLTokens.GetNextToken();
            // A non-numeric ID is not caught and leaves the constructor. Without an ID token,
            // m_nObjectId stays 0.
            m_nObjectId = XPConvert.ToInteger(strId);
        } 
	}	
}
