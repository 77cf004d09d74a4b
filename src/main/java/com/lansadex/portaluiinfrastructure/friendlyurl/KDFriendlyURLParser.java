package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringTokenizer;

/**
 * 
 * The KDFriendlyURLParser is a FriendlyURLParser for KDs. After the
 * object name, an optional numeric KD ID may follow, e.g.
 * 
 * /kd/name/29 
 * 
 */

public class KDFriendlyURLParser extends FriendlyURLParser {
    /**
     * Creates a KDFriendlyURLParser
     * 
     * @param strKeyword
     *            the keyword to which the syntax of the remainder of the
     *            broken-up friendly URL is relevant.
     * @param strClassId
     *            To convert friendly URL Guid to ClassID.
     * @param stURLTokens
     *            the StringTokenizer containing the broken-up portions of the
     *            friendly URL
     */
    public KDFriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens) {
        // The base constructor reads the name. For "/kd/name/29", only "29" is left here.
        super(strKeyword, strClassId, stURLTokens);

        // the token after the object name is the KD ID
        if (stURLTokens.HasMoreTokens()) {
            String strId = stURLTokens.GetNextToken();
            // A non-numeric ID is not caught and leaves the constructor. Tokens after the ID are
            // not read.
            m_nObjectId = XPConvert.ToInteger(strId);
        }
    }

}
