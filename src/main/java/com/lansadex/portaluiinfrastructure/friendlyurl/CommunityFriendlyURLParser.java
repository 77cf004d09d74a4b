package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPCharacterUtility;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringTokenizer;

/**
 * FriendlyURLParser for communities.
 */
public class CommunityFriendlyURLParser extends FriendlyURLParser
{
    /**
     * Creates a CommunityFriendlyURLParser
     *
     * @param strKeyword the keyword to which the syntax of the remainder of
     * the broken-up friendy URL is relevant.
     * @param strClassId To convert friendly URL Guid to ClassID.
     * @param stURLTokens the StringTokenizer containing the broken-up
     * portions of the friendly URL
     */
    public CommunityFriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens)
    {
    	// The base constructor has consumed the object name token. The next tokens are the
    	// community ID or name, then the child name, then the child ID.
    	super(strKeyword, strClassId, stURLTokens);
		/* Community */

		if (stURLTokens.HasMoreTokens()) {
			/*
			 * String of numeric - ID
			 * 
			 * string with one or more non-numeric characters is the name.
			 */

			String strTemp = stURLTokens.GetNextToken();

			// Loop through checking if any non-digit characters exist
			for (int i = 0; i < strTemp.length(); i++) {
				// A single non-digit makes the whole token a name: "42" is an ID but "42a" is a
				// name. An empty token never enters the loop, so it goes to the ID branch.
				if (false == XPCharacterUtility.IsASCIIDecimalDigit(strTemp.charAt(i))) {
					m_strChildName = URLDecode(strTemp);
					break;   // not just numbers, this must be a name
				}
			}

			// Only an all-digit token reaches the conversion. The ID goes into m_nObjectId, and a
			// failed conversion leaves it at 0.
			if (null == m_strChildName) {

				try {
				// if we're still going, this is an ID, fill it up
					m_nObjectId = XPConvert.ToInteger(strTemp);
				}
				catch (XPException e) {
				// only be here if our test failed and a name wasn't provided
				}
			}
		}

        // This replaces any name taken from the previous token.
        if (stURLTokens.HasMoreTokens()) {
		// still going, we must be getting the name
			m_strChildName = URLDecode(stURLTokens.GetNextToken());
		}

        if (stURLTokens.HasMoreTokens()) {
		// still going, we must be getting the ID
            try {
                // A child ID that is not numeric is ignored, so m_nChildId stays 0.
                m_nChildId = XPConvert.ToInteger(stURLTokens.GetNextToken());
            }
            catch (XPException e) {/*only go here if the ID token is not a valid number*/}
		}
    }

}
