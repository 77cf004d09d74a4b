package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.openfoundation.util.XPUnsupportedEncodingException;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * Utility class for extracting the data from the portal-based portion of a
 * friendly URL. Requires that a <code>Hashtable</code> of keywords to class
 * id guids be provided to the manager so it can properly associate a keyword
 * with a class desc. guid.
 */
public class FriendlyURLParserManager implements IFriendlyURLParserManager
{
    
    /**
     * This holds either the production manager created by getInstance or a manager set by
     * setManagerTestInstance.
     */
    private static IFriendlyURLParserManager INSTANCE;

	/**
	 * This is set once getInstance creates the real manager. After that, setManagerTestInstance
	 * throws.
	 */
	private static boolean m_bIsManagerProduction = false;

    /**
     * Static pointer to the log for our current compoment and area
     */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_FriendlyURL"),
												 "com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURLParserManager");


	/**
	 * A <code>XPHashtable</code> of keyword to class id pairs. The
	 * hashtable must be provided before any use of this class
	 * is initiated.
     * 
     * Defaulted to null
	 */
	protected XPHashtable m_htKeyToClassIdLookup = null;
    
    /**
     * Static method to return a constant instance of the friendly url parser manager. This method should be
     * used in the production environment so that the  manager is a singleton. To override this
     * method for testing purpose, use {@link #setManagerTestInstance(IFriendlyURLParserManager)}
     * @return the singleton manager
     */
    public static synchronized IFriendlyURLParserManager getInstance() {
    	// A test manager set earlier is returned as is, and the production flag stays false.
    	if (INSTANCE == null) {
            m_bIsManagerProduction = true;
    		INSTANCE = new FriendlyURLParserManager();
    	}
    	return INSTANCE;
    }

	/**
	 * Private Constructor. Will defaulted <code>m_htKeyToClassIdLookup</code>
     * to null so later validation is still possible.
	 */
	private FriendlyURLParserManager() {
        //do nothing but will default values to null
    }

	/**
	 * Sets up the lookup table which associates keywords to
	 * class ids. This must be called before any use of
	 * the <code>GetParser(XPStringTokenizer)</code> method.
	 * 
	 * @param htKeyToClassIdLookup the hashtable that matches keywords to
	 * class ids.
	 */
	public void SetKeyToClassIdLookupTable(XPHashtable htKeyToClassIdLookup)
	{
		// This must be set before GetParser or FindKeywordForType is called. Both throw
		// XPException while it is null.
		m_htKeyToClassIdLookup = htKeyToClassIdLookup;
	}

	/**
	 * Determines and returns the appropriate parser via the keyword.
	 *
	 * @param stURLTokens the <code>XPStringTokenizer</code> pointer to
	 * reference the tokens parsed from the said friendly URL portion.
	 * @return a base-class pointer reference to the parser; down-cast
	 * to the appropriate parser object.
	 */
	public IFriendlyURLParser GetParser(XPStringTokenizer stURLTokens)
	{
		// parser is reference to a base-class pointer
		FriendlyURLParser parser = null;

		// Grab the first word of the stringtokenizer and use it as  the key
		String strKeyword = stURLTokens.GetNextToken();
        // The keyword is decoded as UTF-8. If the encoding is unsupported, the raw token is used
        // as the lookup key.
        try {
            strKeyword = XPHttpUtility.UrlDecode(strKeyword, "UTF-8");
		}
        catch (XPUnsupportedEncodingException e) {
            log.Debug(e, getClass().getName() + ":GetParser The string: " + strKeyword + " could not be decoded.");
        }

		// Use the key to find the class id
		String strClassId = FindClassID(strKeyword);
		
		// For an unknown keyword, the object name token may complete a two-part key. For example,
		// "foo" and "bar" give "foo/bar", which is looked up again. The parser keeps "foo" as its
		// keyword, and its class ID becomes the second lookup's result, which may be null.
		if (null == strClassId) {
			// caught bad class type, just make the top level default happen
			//
			// WARNING, this assumes the pattern <keyword><nonnumstring> and that is default behavior
			parser = new FriendlyURLParser(strKeyword, strClassId, stURLTokens);

			// The combined key uses the decoded but not de-normalized name.
			if (null != parser.GetObjectName(false)) {
				// still going, it's <keyword><nonnumstring>/<nonnumstring>

				strKeyword += "/" + parser.GetObjectName(false);
				parser.SetClassId(FindClassID(strKeyword));
			}
			
			// Only the object name token has been consumed. Any later tokens are left unread.
			return parser;
		}
		// fall through, or the classtype was found ok

		switch (XPConvert.ToInteger(strClassId)) {

		// The looked-up class ID is converted to int for this switch, so "17" selects the KD
		// parser. A value that is not an integer makes the conversion throw before any case runs.
		case 17:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning KDFriendlyURLParser");
                parser = new KDFriendlyURLParser(strKeyword, strClassId, stURLTokens);
                break;
            }
		case 1:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning UserFriendlyURLParser");
                parser = new UserFriendlyURLParser(strKeyword, strClassId, stURLTokens);
                break;
            }
        case 518:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning MyPageFriendlyURLParser");
                parser = new MyPageFriendlyURLParser(strKeyword, strClassId, stURLTokens);
                break;
            }
		case 512:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning CommunityFriendlyURLParser");
                parser = new CommunityFriendlyURLParser(strKeyword, strClassId, stURLTokens);
                break;
            }
		case 18:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning DocumentFriendlyURLParser");
                parser = new DocumentFriendlyURLParser(strKeyword, strClassId, stURLTokens);
                break;
            }
        // This is a negative pseudo class ID from FriendlyURLConstants.
        case FriendlyURLConstants.FRIENDLY_SEARCH_ID:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning SearchFriendlyURLParser");
                parser = new SearchFriendlyURLParser(strKeyword, strClassId, stURLTokens);
                break;
            }
		// This is a negative pseudo class ID from FriendlyURLConstants.
		case FriendlyURLConstants.REST_API_ID:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning APIFriendlyURLParser");
                parser = new APIFriendlyURLParser(strKeyword, strClassId, stURLTokens);
                break;
            }
		// This applies the same two-part key retry as for an unknown keyword. Whenever an object
		// name was read and the combined key has an entry, that class ID replaces the one found
		// for the keyword.
		default:
            {
                log.Debug("FriendlyURLParserManager:GetParser returning FriendlyURLParser");
                // WARNING, this assumes the pattern <keyword><nonnumstring> and that is default behavior
                parser = new FriendlyURLParser(strKeyword, strClassId, stURLTokens);

                if (null != parser.GetObjectName(false)) {
                    // still going, it's <keyword><nonnumstring>/<nonnumstring>

                    strKeyword += "/" + parser.GetObjectName(false);
                    String strSubClassId = FindClassID(strKeyword);
                    if (null != strSubClassId) parser.SetClassId(strSubClassId);
                }

                break;
            }
		}
		return parser;
	}

	/**
	 * Private method to return the class type guid associated with a give keyword.
     * This method calls the <code>HashTable.GetElement(String)</code> method.
     * If an exception occurs in the <code>GetElement</code> method, <code>NULL</code> is returned.
     * <p>
     * <blockquote><pre>
     * try {
     *     m_htKeyToClassIdLookup.GetElement(strClassTypeKeyword)
     * }
     * catch(XPException ) {
     *     return null;
     * }
     * </pre></blockquote>
     * <p>
	 * @param strClassTypeKeyword the keyword for a supported friendly url class type.
     * Throws an <code>XPException</code> if the lookup table has not been set.
	 */
	private String FindClassID(String strClassTypeKeyword) {

        // The lookup table must be set first, or this throws.
        String strClassId = "";
        log.Debug("FriendlyURLPlugin:FindClassID  Using key: " + strClassTypeKeyword);
        if (null == m_htKeyToClassIdLookup) {
            throw new XPException("The FriendlyURLParserManager class was not initialized properly.");
        }
        try {
            // Table values are cast to String. Only XPException from the lookup is caught.
            strClassId = (String)m_htKeyToClassIdLookup.GetElement(strClassTypeKeyword);
            log.Debug("FriendlyURLParserManager:FindClassID  Found: " + strClassId);
        }
        catch (XPException e) {
            // A lookup error is reported as null, the same as an unknown keyword.
            log.Error(e, "FriendlyURLParserManager:FindClassID Could not find class Id from keyword: " + strClassTypeKeyword);
            strClassId = null;
        }
		return strClassId;
	}

    /**
     * Returns the keyword for the type id supplied.
     * 
     * @param typeId the type id of the classtype
     * @return the keyword for the supplied classtype id 
     */
    public String FindKeywordForType(String typeId) {
        
        // A null type returns null even before the initialization check.
        if (typeId == null)
            return null;
            
        if (null == m_htKeyToClassIdLookup) {
            throw new XPException("The FriendlyURLParserManager class was not initialized properly.");
        }
        // Keys and values are matched by index, so both arrays must come back in the same order.
        // When several keywords share a type ID, the first match in array order wins.
        if (m_htKeyToClassIdLookup.ContainsValue(typeId)) {
            Object[] keys = m_htKeyToClassIdLookup.GetArray(0);
            Object[] values = m_htKeyToClassIdLookup.GetArray(1);
            for (int i = 0; i < values.length; i++) {
                if (typeId.equals(values[i])) {
                    return (String) keys[i];
                }
            }
        }
        return null;
    }

	/**
	 * This is allowed only before getInstance has created the production manager. Once a test
	 * manager is installed, getInstance returns it and never sets the production flag.
	 */
	public static void setManagerTestInstance(IFriendlyURLParserManager testManager) {
        if (m_bIsManagerProduction) {
            String strMessage = "Can't override Layout Manager instance for testing... " +
                "LayoutManager has already been created.";
            log.Error(strMessage);
            throw new XPException(strMessage);
        }
        INSTANCE = testManager;
	}
}
