package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.helpers.PTConfigService;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;

/**
 * 
 * Data container for a friendly URL
 * 
 */
public class FriendlyURL {
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_FriendlyURL"),
			    "com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL");
	
    /**
     * The class type ID associated with the object in the the friendly URL.
     *
     * Name: "Class"
     */
    protected int m_classId = 0;

	/**
	  * The name associated with the target object.
	  *
	  * Null if unknown or unspecified.
	  *
	  * Name: "Name"
	  */
	 protected String m_objectName = null;

	/**
	  * The ID associated with the target object.
	  *
	  * 0 if unknown or unspecified.
	  *
	  * Name: "ID"
	  */
	 protected int m_objectId = 0;

	 /**
	   * The Query Parameters associated with the target object.
	   *
	   * Null if unknown or unspecified.
	   * do not include the ? at the beginning, simply key1=value1&key2=value2 etc...
	   * Name: "query"
	   */
	protected String m_queryParams = null;

	/**
     * The name associated with the child object in the URL.
     *
     * Null if unknown or unspecified.  
     *
     * Name: "Child Name"
     */
    protected String m_childName = null;

    /**
     * The ID associated with the child object in the URL.
     *
     * 0 if unknown or unspecified.
     *
     * Name: "Child ID"
     */
    protected int m_childId = 0;

    /**
     * The boolean field used to determine whether the ID or a name gets used in the URL.<br>
     * The ID is used when set to TRUE.<br>
     * The Name is used when set to FALSE (= default).<br>
     *
     * Name: "Use ID If Available"
     */
    protected boolean m_useIdIfAvailable = false;
    

	/**
	 * Constructor.
	 * 
	 * @param classId The class type ID associated with the object in the URL.
	 * @param objectName The name of the target object.
	 * 
	 */
	public FriendlyURL(int classId, String objectName) {
		// An object ID of 0 means unknown.
		this(classId, objectName, 0, null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param classId The class type ID associated with the object in the URL.
	 * @param objectName The name of the target object.
	 * @param objectId The ID of the target object.
	 * 
	 */ 
	public FriendlyURL(int classId, String objectName, int objectId) {
		this(classId, objectName, objectId, null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param classId The class type ID associated with the object in the URL.
	 * @param objectId The ID of the target object.
	 * 
	 */ 
	public FriendlyURL(int classId, int objectId) {
		// A null name means unknown. Only the ID identifies the object.
		this(classId, null, objectId, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param classId The class type ID associated with the object in the URL.
	 * @param objectName The name of the target object.
	 * @param objectId The ID of the target object.
	 * @param queryParams the query parameters
	 * 
	 */
	public FriendlyURL(int classId, String objectName, int objectId, String queryParams) {
		// The guard avoids building the message string when debug logging is off.
		if (log.IsDebugEnabled()) {
			log.Debug("Creating friendly Url object with classid: " + classId + " objectid: " + objectId + "and name: " + objectName);
		}
		m_classId = classId;
		m_objectName = objectName;
		m_objectId = objectId;

		// A single leading "&" is dropped so that the stored value starts with a key. For example,
		// "&a=1&b=2" becomes "a=1&b=2". A leading "?" is kept as is.
		if (null != queryParams && XPStringUtility.StartsWith(queryParams, "&"))
			m_queryParams = XPStringUtility.Substring(queryParams, 1);
		else
			m_queryParams = queryParams;
	}
	
    /**
     * Gets the friendly URL.
     *
     * @return The friendly URL.
     *
     */
    public String GetFriendlyURL(AActivitySpace space)
    {
        // Building the URL is delegated to the class type descriptor manager. That manager must
        // implement IFriendlyURLManager, or the cast fails.
        String friendlyURL = ((IFriendlyURLManager) PTConfigService.getPTInstance().GetPTClassTypeDescrManager())
                .ConstructFriendlyURL(this, space);
        // Query parameters are appended only to a non-null URL and only when they are non-empty.
        // For example, "/kd/name" with "a=1" gives "/kd/name?a=1".
        if (null != friendlyURL && null != m_queryParams && !m_queryParams.equals("")) {
        	friendlyURL = friendlyURL + "?" + m_queryParams;
        }
        return friendlyURL;
    }
    
    /**
     * Gets the friendly URL, but with the domain.
     *
     * @return The domain qualified friendly URL.
     *
     */
    public String GetFullFriendlyURL(AActivitySpace space)
    {
    	// The base URL is derived from the space's current normalized base URL.
    	String baseURL = PTConfigService.getPTInstance().GetApplicationBaseURL(space.GetCurrentNormalizedBaseURL());
    	
    	// we want to just remove the ? on the end because our friendly urls can be thought of as
    	// /classtype/normalizedname
    	// not /classtype?normalized name
    	baseURL = GeneralHelpers.Replace(baseURL, "?", "");

        // The result already carries any query parameters, appended after the "?" removal from the
        // base.
        String friendlyURL = GetFriendlyURL(space);
        if (null != friendlyURL) {
        	// The two parts are concatenated as they are, with no separator inserted.
        	return baseURL + friendlyURL;
        }
        // null GetFriendlyURL so just return null here because just baseURL doesnt make sense
        return null;
    }

	/**
	 * Normalize the name for friendly URLs
	 * 
	 * Replaces specific non-url-safe characters with _
     * All characters are are converted to lower case
	 *
	 * @param objectName The name.
	 */
	public static String NormalizeObjectName(String objectName) {
		// Each listed character becomes one underscore, so the length is unchanged. For example,
		// "My Doc.v2" becomes "my_doc_v2". Underscores already present are kept, and
		// DeNormalizeObjectName later turns them into spaces as well.
		XPStringBuilder sb = new XPStringBuilder();
        char[] chars = XPStringUtility.GetChars(objectName);
        for (int i=0; i<chars.length; i++) {
            char c = chars[i];
            switch (c) {
                case ' ':
                case '"':
                case '#':
                case '%':
                case '&':
                case '*':
                case '.':
                case '/':
                case ':':
                case '<':
                case '>':
                case '?':
                case '\\':
                case '^':
                    sb.Append('_');
                    break;
                default:
                    sb.Append(c);
                    break;
            }
        }
        // Lower-casing happens after substitution. Case cannot be recovered by
        // DeNormalizeObjectName.
        String ret = XPStringUtility.ToLowerCase(sb.ToString());
        return ret;
	}

	/**
	 * Replaces the characters substituted by normalization (and the underscore) with a space.
	 *
	 * @param objectName The normalized name.
	 */
	public static String DeNormalizeObjectName(String objectName) {
	
		// Every underscore and every character that normalization replaces becomes a space. For
		// example, "my_doc_v2" becomes "my doc v2". This does not restore the original characters
		// or case. Those listed characters also become spaces when they appear in names that were
		// never normalized.
		XPStringBuilder sb = new XPStringBuilder();
        char[] chars = XPStringUtility.GetChars(objectName);
        for (int i=0; i<chars.length; i++) {
            char c = chars[i];
            switch (c) {
                case '"':
                case '#':
                case '%':
                case '&':
                case '*':
                case '.':
                case '/':
                case ':':
                case '<':
                case '>':
                case '?':
                case '\\':
                case '^':
                case '_':
                    sb.Append(' ');
                    break;
                default:
                    sb.Append(c);
                    break;
            }
        }
        return sb.ToString();
		
	}

    /**
     * Getter function for m_childName.
     *
     * @return m_childName Name of the target child.
     */
    public String GetChildName()  { return m_childName; }

    /**
     * Setter function for m_childName.
     *
     * @param name Name of the target child.
     */
    public void SetChildName(String name)   { m_childName = name; }

	/**
	 * Getter function for m_classId.
	 * 
	 * @return m_classId Class type ID of the object.
	 */
	public int GetClassId() { return m_classId; }
	/**
	 * This is the decimal text of the class ID; for example, 17 gives "17".
	 */
	public String GetClassIdAsString() { return m_classId + ""; }

	/**
	 * Setter function for m_classId.
	 * 
	 * @param id Class type ID of the object.
	 */
	public void SetClassId(int id)  { m_classId = id; }

	/**
	 * Getter function for m_objectId.
	 * 
	 * @return m_objectId Id of the target object.
	 */
	public int GetObjectId() { return m_objectId; }

	/**
	 * Setter function for m_objectId.
	 * 
	 * @param id Id of the target object.
	 */
	public void SetObjectId(int id) { m_objectId = id; }

	/**
	 * Getter function for m_objectName;
	 * 
	 * @return m_objectName;
	 */
	public String GetOjectName() { return m_objectName; }
	
	/**
	 * Setter function for m_objectName;
	 * 
	 * @param name Setter function for m_objectName;
	 */
	public void SetObjectName(String name) { m_objectName = name; }

    /**
     * Getter function for m_useIdIfAvailable;
     *
     * @return m_useIdIfAvailable;
     */
	public boolean GetUseIdIfAvailable() { return m_useIdIfAvailable; }
	
    /**
     * Setter function for m_useIdIfAvailable;
     *
     * @param useidIfAvailable Setter function for m_useIdIfAvailable;
     */
    public void SetUseIdIfAvailable(boolean useidIfAvailable) { m_useIdIfAvailable = useidIfAvailable; }

    /**
     * Getter function for m_childId.
     *
     * @return m_childId Id of the target child.
     */
    public int GetChildId() { return m_childId; }

    /**
     * Setter function for m_childId.
     *
     * @param id Id of the target child.
     */
    public void SetChildId(int id)  { m_childId = id; }
}
