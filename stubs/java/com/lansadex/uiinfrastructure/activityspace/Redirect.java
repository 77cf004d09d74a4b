// Stand-in for the absent UI framework: where to go after a control has run, either an activity
// space (with control, display page and arguments) or an external URL. GetQueryString writes it in
// the host's URL arguments, which the interpreter reads back:
//   space=<name>          the activity space, by GetName()
//   spaceID=<id>          a space already cached in the HTTP session (wins over the rest)
//   cached=true           reuse a cached space of that name (under the same parent and subspace)
//   parentspaceID=<id>    the space the new space is opened from (its parent)
//   subspace=<key>        the new space is the parent's subspace under that key
//   control=<name>        the control to run, page=<name> the display page to show
//   any other name        a control argument (values URL-encoded, UTF-8)
// Forms post the same as in_hi_space, in_hi_spaceID, in_hi_control and in_hi_page.
package com.lansadex.uiinfrastructure.activityspace;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.web.XPHttpUtility;

public class Redirect implements ILink
{
    public static final String ARG_SPACE = "space";
    public static final String ARG_SPACE_ID = "spaceID";
    public static final String ARG_CACHED = "cached";
    public static final String ARG_PARENT_SPACE_ID = "parentspaceID";
    public static final String ARG_SUBSPACE = "subspace";
    public static final String ARG_CONTROL = "control";
    public static final String ARG_PAGE = "page";

    protected String m_strSpaceName;
    protected String m_strSpaceID;
    protected String m_strParentSpaceID;
    protected boolean m_bCached;
    protected boolean m_bStripParentSpace;
    protected String m_strSubSpaceKey;
    protected String m_strControl;
    protected String m_strDisplayPage;
    protected String m_strExternalURL;
    protected boolean m_bIsHTTPRedirect;
    protected boolean m_bIsErrorRedirect;

    // { name, value } pairs in the order given
    protected XPArrayList m_alArguments = new XPArrayList();

    // A redirect keeps one value per argument (a later one replaces it); an ASURL keeps all.
    protected boolean m_bAppendArguments = false;

    // A new instance of the named space, opened from parent (which may be null).
    public void SetLinkCreateNewSpace(String strSpaceName, AActivitySpace parent)
    {
        SetSpace(strSpaceName, null, parent, false);
    }

    // The named space as cached under parent, or a new one when none is cached.
    public void SetLinkGetSpaceIfCached(String strSpaceName, AActivitySpace parent)
    {
        SetSpace(strSpaceName, null, parent, true);
    }

    // The given space itself.
    public void SetLinkGetCachedSpace(AActivitySpace space)
    {
        SetSpace(space.GetName(), space.GetSpaceID(), space.GetParentSpace(), true);
        m_strSubSpaceKey = space.GetSubSpaceKey();
    }

    public void SetLinkToExternalURL(String strURL)
    {
        m_strExternalURL = strURL;
    }

    private void SetSpace(String strSpaceName, String strSpaceID, AActivitySpace parent, boolean bCached)
    {
        m_strExternalURL = null;
        m_strSpaceName = strSpaceName;
        m_strSpaceID = strSpaceID;
        m_strParentSpaceID = (null == parent) ? null : parent.GetSpaceID();
        m_bCached = bCached;
    }

    public void SetSubSpaceKey(String strSubSpaceKey)
    {
        m_strSubSpaceKey = strSubSpaceKey;
    }

    // Whether the target is opened as a subspace of its parent.
    public boolean IsSubSpace()
    {
        return null != m_strSubSpaceKey && m_strSubSpaceKey.length() > 0 && null != m_strParentSpaceID && !m_bStripParentSpace;
    }

    // The target is opened on its own, not as a child of the space the link comes from.
    public void SetStripParentSpace(boolean bStrip)
    {
        m_bStripParentSpace = bStrip;
    }

    public void SetControl(String strControl)
    {
        m_strControl = strControl;
    }

    public void SetDisplayPage(String strPageName)
    {
        m_strDisplayPage = strPageName;
    }

    // The host answers with an HTTP redirect to the URL instead of showing the target itself.
    public void SetIsHTTPRedirect(boolean bIsHTTPRedirect)
    {
        m_bIsHTTPRedirect = bIsHTTPRedirect;
    }

    public boolean GetIsHTTPRedirect()
    {
        return m_bIsHTTPRedirect;
    }

    // The redirect leads to a page that shows the errors raised by the control.
    public void SetIsErrorRedirect(boolean bIsErrorRedirect)
    {
        m_bIsErrorRedirect = bIsErrorRedirect;
    }

    public void AddControlArgument(String strName, String strValue)
    {
        if (!m_bAppendArguments)
        {
            RemoveArgument(strName);
        }
        m_alArguments.Add(new String[] {strName, strValue});
    }

    public void AddControlArgument(String strName, int nValue)
    {
        AddControlArgument(strName, XPConvert.ToString(nValue));
    }

    public void AddControlArgument(String strName, boolean bValue)
    {
        AddControlArgument(strName, XPConvert.ToString(bValue));
    }

    // Every value is passed under the same name.
    public void AddControlArgument(String strName, String[] astrValues)
    {
        RemoveArgument(strName);
        for (int i = 0; i < astrValues.length; i++)
        {
            m_alArguments.Add(new String[] {strName, astrValues[i]});
        }
    }

    private void RemoveArgument(String strName)
    {
        for (int i = m_alArguments.GetSize() - 1; i >= 0; i--)
        {
            if (((String[])m_alArguments.GetElement(i))[0].equals(strName))
            {
                m_alArguments.RemoveAt(i);
            }
        }
    }

    public String GetSpaceName()
    {
        return m_strSpaceName;
    }

    public boolean GetIsExternalURL()
    {
        return null != m_strExternalURL;
    }

    public String GetExternalURL()
    {
        return m_strExternalURL;
    }

    // The query string (without "?") that names the target space, control, page and arguments.
    public String GetQueryString()
    {
        StringBuilder sb = new StringBuilder();
        Append(sb, ARG_SPACE, m_strSpaceName);
        Append(sb, ARG_SPACE_ID, m_strSpaceID);
        if (m_bCached)
        {
            Append(sb, ARG_CACHED, "true");
        }
        if (!m_bStripParentSpace)
        {
            Append(sb, ARG_PARENT_SPACE_ID, m_strParentSpaceID);
            Append(sb, ARG_SUBSPACE, m_strSubSpaceKey);
        }
        Append(sb, ARG_CONTROL, m_strControl);
        Append(sb, ARG_PAGE, m_strDisplayPage);
        for (int i = 0; i < m_alArguments.GetSize(); i++)
        {
            String[] astrArg = (String[])m_alArguments.GetElement(i);
            Append(sb, astrArg[0], (null == astrArg[1]) ? "" : astrArg[1]);
        }
        return sb.toString();
    }

    private static void Append(StringBuilder sb, String strName, String strValue)
    {
        if (null == strValue)
        {
            return;
        }
        if (sb.length() > 0)
        {
            sb.append('&');
        }
        sb.append(XPHttpUtility.UrlEncode(strName, "UTF-8")).append('=').append(XPHttpUtility.UrlEncode(strValue, "UTF-8"));
    }
}
