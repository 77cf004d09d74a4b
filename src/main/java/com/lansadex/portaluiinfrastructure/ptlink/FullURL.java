package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringTokenizer;
import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

/**
 * An implementation of the IPTURL interface that represents a fully-formed URL.
 *
 * @see IPTURL
 * @see APTURL
 */
public class FullURL extends APTURL implements IDataObject {

    /**
     * a data key used to get the fully qualified URL as a String
     *
     * @see com.lansadex.portaluiinfrastructure.tags.data.IDataObject
     */
    public static final String KEY_FULLURL_FULLURL = "url";

    /**
     * a data key used to get the base portion of the URL as a String
     *
     * @see com.lansadex.portaluiinfrastructure.tags.data.IDataObject
     */
    public static final String KEY_FULLURL_BASEURL = "baseurl";

    /**
     * a data key used to get the URI portion of the URL as a String
     *
     * @see com.lansadex.portaluiinfrastructure.tags.data.IDataObject
     */
    public static final String KEY_FULLURL_URI = "uri";

    /**
     * a data value used to specify a PTLink of type FullURL
     *
     * @see com.lansadex.portaluiinfrastructure.tags.data.IDataObject
     */
    public static final String URL_TYPE_FULLURL = "fullurl";

    /**
     * the base portion of the URL
     */
    protected String m_strBaseURL;

    /**
     * the URI portion of the URL
     */
    protected String m_strURI;

    /**
     * Trivial constructor.
     *
     * @param strTitle   the title of the URL
     * @param strFullURL the URL value itself, including parameters. Can be null, in which case the URL is
     *                   empty. The text before the first "?" becomes the base portion, the text after it the URI portion
     */
    public FullURL(String strTitle, String strFullURL) {
        // Passing no URL leaves both the base and the URI null, and the early return skips
        // tokenizing.
        super(strTitle);
        if (null == strFullURL) {
            m_strBaseURL = null;
            m_strURI = null;
            return;
        }
        // For example, "/portal/page?a=1" gives the base "/portal/page" and the URI "a=1". With no
        // "?", only the base is set and the URI stays null.
        XPStringTokenizer tok = new XPStringTokenizer(strFullURL, "?");
        if (tok.HasMoreTokens()) {
            m_strBaseURL = tok.GetNextToken();
        }
        if (tok.HasMoreTokens()) {
            m_strURI = strFullURL.substring(strFullURL.indexOf(m_strBaseURL) + m_strBaseURL.length() + 1);
        }
    }

    /* (non-Javadoc)
     * @see com.lansadex.portaluiinfrastructure.ptlink.IPTURL#GetFullURL()
     */
    public String GetFullURL() {
        XPStringBuilder buf = new XPStringBuilder();
        buf.Append(m_strBaseURL);
        // The "?" is written when either a URI or a parameter list is present, so that appended
        // parameters always follow a separator.
        if (null != m_strURI || m_listParamNames != null) {
            buf.Append("?");
        }
        if (null != m_strURI) {
            buf.Append(m_strURI);
        }
        // Parameters are appended only when the list has entries, and they come after any URI
        // text.
        if (m_listParamNames != null && m_listParamNames.GetSize() > 0) {
            if (null != m_strURI && m_strURI.length() > 0 && !m_strURI.endsWith("&")) {
                buf.Append("&");
            }
            buf.Append(HTTPHelpers.GetParameterListAsString(m_listParamNames, m_listParamValues));
        }
        return buf.ToString();
    }

    /* (non-Javadoc)
     * @see com.lansadex.portaluiinfrastructure.ptlink.IPTURL#GetURI()
     */
    public String GetURI() {
        return m_strURI;
    }

    /* (non-Javadoc)
     * @see com.lansadex.portaluiinfrastructure.tags.data.IDataObject#GetData(String)
     */
    public String GetData(String strKey) {
        // These keys are checked before delegating to the superclass, so "url", "baseurl", "uri"
        // and the URL type are always answered by this class.
        if (KEY_FULLURL_FULLURL.equals(strKey)) {
            return GetFullURL();
        }
        if (KEY_FULLURL_BASEURL.equals(strKey)) {
            return m_strBaseURL;
        }
        if (KEY_FULLURL_URI.equals(strKey)) {
            return GetURI();
        }
        if (PTURLConstants.KEY_URLTYPE.equals(strKey)) {
            return URL_TYPE_FULLURL;
        }
        return super.GetData(strKey);
    }

}
