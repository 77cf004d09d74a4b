package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPCharacterUtility;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringTokenizer;

/**
 * This class extends FriendlyURLParser and is for documents.  It reads an
 * object ID or name, followed by an optional file name.
 */

public class DocumentFriendlyURLParser extends FriendlyURLParser
{
    
    /**
     * Creates a DocumentFriendlyURLParser
     *
     * @param strKeyword the keyword to which the syntax of the remainder of
     * the broken-up friendy URL is relevant.
     * @param strClassId To convert friendly URL Guid to ClassID.
     * @param stURLTokens the StringTokenizer containing the broken-up
     * portions of the friendly URL
     */
	public DocumentFriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens)
	{
        // The no-argument base constructor runs, so no token has been consumed yet. The first
        // token read here is the document ID or name itself.
        m_strKeyword = strKeyword;
        m_strClassId = strClassId;
        
		 if (stURLTokens.HasMoreTokens()) {
			 /*
			  * String of numeric - ID
			  * 
			  * string with one or more non-numeric characters is the name.
			  */
  
			 String strTemp = stURLTokens.GetNextToken();
  
			 // Loop through checking if any non-digit characters exist
			 for (int i = 0; i < strTemp.length(); i++) {
				 // Any non-digit makes the token a name. For example, "12" is an ID and "12x" is a
				 // name.
				 if (false == XPCharacterUtility.IsASCIIDecimalDigit(strTemp.charAt(i))) {
					 m_strObjectName = URLDecode(strTemp);
					 break;   // not just numbers, this must be a name
				 }
			 }
  
			 // A conversion failure is not caught here and leaves the constructor.
			 if (null == m_strObjectName) {
			 // if we're still going, this is an ID, fill it up
				 m_nObjectId = XPConvert.ToInteger(strTemp);
			 }
		 }
		 
		 if (stURLTokens.HasMoreTokens()) {
		 // still going, we must be getting the name
			 String strFileName = stURLTokens.GetNextToken();
			 // A following file name replaces the object name, even one read from the first token.
			 // An ID read from the first token is kept.
			 m_strObjectName = URLDecode(strFileName);
		 }
	 }
}
