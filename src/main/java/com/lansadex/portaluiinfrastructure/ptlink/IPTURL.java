package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;

/**
 * An interface that represents a URL in various forms. A URL has a base portion (e.g. "/portal/page/link") and a URI portion
 * (e.g. "myparam=abc&myotherparam=xyz"). A URL has 3 different kinds of parameters:
 * <ul>
 *    <li> a <u>control parameter</u> is a parameter that is always placed on the URI that is set
 *         to a single fixed value. It is used to notify another object in the portal what control this link has over the target activity
 *         (e.g. set the portlet mode to maximize or become the next current marker).
 *    <li> a <u>non-control parameter</u> is a parameter that is always placed on the URI but is
 *         free to take on any or multiple values. It is used to pass object IDs and other pieces of data around.
 *    <li> a view parameter, whose list of acceptable is stored in the URL, but actual value is stored with the user, for later retrieval.
 * </ul>
 *
 * @see APTURL
 */
public interface IPTURL extends IDataObject {

    /**
     * Get the full URL as reflected by the concatenation of the base portion and all parameters.
     *
     * @return a String representing the full URL
     */
    public String GetFullURL();

    /**
     * Get the URI portion of the URL
     *
     * @return the URI portion of the URL. May be null.
     */
    public String GetURI();

    /**
     * Set the base portion of the URL and the URI portion of the URL.
     *
     * @param strBaseURL the base portion of the URL
     * @param strURI     the URI portion of the URL
     */
    public void SetURLData(String strBaseURL, String strURI);

    /**
     * Add a control parameter given a parameter name and a String parameter value.
     *
     * @param strParamName  the parameter name
     * @param strParamValue the parameter value
     */
    public void AddControlParameter(String strParamName, String strParamValue);

    /**
     * Add a control parameter given a parameter name and an int parameter value.
     *
     * @param strParamName the parameter name
     * @param nParamValue  the parameter value
     */
    public void AddControlParameter(String strParamName, int nParamValue);

    /**
     * Add a non-control parameter given a parameter name and a parameter value.
     *
     * @param strParamName  the parameter name
     * @param strParamValue the parameter value
     */
    public void AddNonControlParameter(String strParamName, String strParamValue);

}
