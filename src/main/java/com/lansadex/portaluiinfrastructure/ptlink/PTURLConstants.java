package com.lansadex.portaluiinfrastructure.ptlink;

/**
 * Static members in this class are keys into the data returned by IDataObject.GetData() for certain data
 * properties of a PTURL.
 *
 */
public class PTURLConstants {

    /**
     * the title of the URL
     */
    public static final String KEY_TITLE = "title";

    /**
     * the icon image path
     */
    public static final String KEY_ICONIMG = "img";

    /**
     * the icon width
     */
    public static final String KEY_ICONIMGWIDTH = "imgwidth";

    /**
     * the icon height
     */
    public static final String KEY_ICONIMGHEIGHT = "imgheight";

    /**
     * the icon alternate text
     */
    public static final String KEY_ICONIMGALT = "imgalt";

    /**
     * the fully-qualified URL
     */
    public static final String KEY_FULLURL = "url";

    /**
     * the URI portion of the URL
     */
    public static final String KEY_URI = "uri";

    /**
     * the Current Marker Parameter Name (empty string if a non-Current Marker Link)
     */
    public static final String KEY_CURRENTMARKER = "currpage";

    /**
     * the full name of a custom JavaScript function that performs an action based on a certain PTLink, given
     * the id of the HTML element whose content is going to be replaced by a target activity
     */
    public static final String KEY_JAVASCRIPT_ACTION = "jsaction";

    /**
     * the keys of all non-control parameter names, an object so convert to String[]
     */
    public static final String KEY_PARAMS = "params";

    /**
     * the type of the PTURL object
     */
    public static final String KEY_URLTYPE = "urltype";

    /**
     * the ObjectID if urltype is "pti" (PTInternalLink)
     */
    public static final String KEY_OBJECTID = "objectid";

    /**
     * the ClassID if urltype is "pti" (PTInternalLink)
     */
    public static final String KEY_CLASSID = "classid";

}
