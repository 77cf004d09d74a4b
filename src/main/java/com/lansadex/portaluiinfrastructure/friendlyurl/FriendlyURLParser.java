package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.util.XPUnsupportedEncodingException;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * Default parser for the portal-based portion of a friendly URL.
 */
public class FriendlyURLParser implements IFriendlyURLParser
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
		    "com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURLParser");
	
	/**
	 * The keyword used for this type of friendly 
	 * URL. Should correspond to one of the URL keywords
	 * found outside the portal in other friendly URLs relating
	 * to the same type.
	 * 
	 * Name: "Keyword"
	 */
	protected String m_strKeyword;
	
	/**
	 * The class id associated with the target object.
	 * 
	 * Name: "Class"
	 */
	protected String m_strClassId;
	
	/**
	 * The name associated with the target object.
	 * 
	 * Name: "Name"
	 */
	protected String m_strObjectName;

	/**
	 * The id associated with the target object.
	 * 
	 * Name: "ID"
	 */
	protected int m_nObjectId;

	/**
	 * The name associated with the child object in the URL.
	 *
	 * Name: "Child Name"
	 */
	protected String m_strChildName;

	/**
	 * The id associated with the child object in the URL.
	 *
	 * Name: "Child ID"
	 */
	protected int m_nChildId;

	/** 
	 * This protected constructor exists for derived classes to use.
	 */
	protected FriendlyURLParser()
	{
	}

	/**
	 * Creates a FriendlyURLParser
	 * 
	 * @param strKeyword the keyword to which the syntax of the remainder of
	 * the broken-up friendy URL is relevant.
	 * @param strClassId To convert friendly URL Guid to ClassID.
	 * @param stURLTokens the StringTokenizer containing the broken-up
	 * portions of the friendly URL
	 * 
	 */
	public FriendlyURLParser(String strKeyword, String strClassId, XPStringTokenizer stURLTokens)
	{
		// The class ID is null when GetParser found no entry for the keyword.
		m_strKeyword = strKeyword;
        m_strClassId = strClassId;

		// The first token after the keyword is the object name. If the read fails, a warning is
		// logged and m_strObjectName stays null. GetParser tests for that null.
		try {
			m_strObjectName = stURLTokens.GetNextToken();
            m_strObjectName = URLDecode(m_strObjectName);
		}
		catch (Exception e) {
            log.Warn(e,
                        "FriendlyURLParser:Init The object name was not available in the URL.");
		}
	}

    /**
     * Getter function for m_nChildId.
     * @return m_nChildId Id of the target child
     */
    public int GetChildId()  { return m_nChildId; }

    /**
     * Getter function for m_strClassId.
     * @return m_strClassId Id of the class
     */
    public String GetClassId()  { return m_strClassId; }

    /**
	 * Setter function for m_strClassId.
	 * 
	 * @param strClassId String to set the class ID to.
	 */
	public void SetClassId(String strClassId) { m_strClassId = strClassId; }

	/**
	 * Getter function for m_nObjectId.
	 * @return m_nObjectId Id of the target object
     */
	public int GetObjectId() { return m_nObjectId; }

	/**
	 * Getter function for m_strChildName.
	 * @return m_strChildName Name of the target child
	 */
	public String GetChildName(boolean bDeNormalize)
	{ 
		// True maps underscores and the other normalization characters to spaces. False returns
		// the decoded token as it came.
		if ( bDeNormalize && null != m_strChildName )
        {
			return FriendlyURL.DeNormalizeObjectName(m_strChildName);
        }
		else
        {
			return m_strChildName;
        }
	}

	/**
	* Getter function for m_strKeyword.
	* @return m_strKeyword String denoting the keyword.
	*/
	public String GetKeyword() { return m_strKeyword; };


	/**
	 * Getter function for m_strObjectName.
	 * @return m_strObjectName Name of the object
	 */
	public String GetObjectName(boolean bDeNormalize)
	{
		// True maps underscores and the other normalization characters to spaces. False returns
		// the decoded token as it came.
		if ( bDeNormalize && null != m_strObjectName ) 
        {
			return FriendlyURL.DeNormalizeObjectName(m_strObjectName);
        }
		else
        {
            return m_strObjectName;
        }
	}
    
	/**
	 * Decodes the URL portions parsed into the FriendlyURLParser.
	 * 
	 * @param strEncodedString the string to decode.
	 */
	protected String URLDecode(String strEncodedString)
	{
        // This decodes as UTF-8; for example, "a%20b" becomes "a b". Only an unsupported encoding
        // is caught, in which case the input is returned unchanged.
        String strDecodedString = null;
    
		try {
			log.Debug(getClass().getName() + ":URLDecode Decoding: " +	strEncodedString + ".");

            strDecodedString = XPHttpUtility.UrlDecode(strEncodedString, "UTF-8");
		}
        catch (XPUnsupportedEncodingException e) {
            log.Debug(e, getClass().getName() + ":URLDecode The string: " + strEncodedString + " could not be decoded.");
            // Falling back to the raw text keeps parsing going instead of losing the token.
            strDecodedString = strEncodedString;
        }

		return strDecodedString;
	}

}
