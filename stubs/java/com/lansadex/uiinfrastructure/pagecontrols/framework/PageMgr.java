// Stand-in for the absent UI framework: the page controls of one page and the user settings they
// render and parse with (access style, locale, time zone, image server URLs).
package com.lansadex.uiinfrastructure.pagecontrols.framework;

import java.util.ArrayList;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPTimeZone;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerComponent;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerMgr;

public class PageMgr
{
    protected Object m_AccessStyle;
    protected XPLocale m_Locale;
    protected XPTimeZone m_TimeZone;
    protected String m_strImageServerBaseURL;
    protected String m_strImageServerConnectionURL;
    protected ArrayList<JSDateTimePickerMgr> m_alComponentMgrs = new ArrayList<JSDateTimePickerMgr>();

    public PageMgr(Object accessStyle, XPLocale locale, XPTimeZone timeZone, String strImageServerBaseURL, String strImageServerConnectionURL)
    {
        m_AccessStyle = accessStyle;
        m_Locale = (null == locale) ? XPLocale.GetDefault() : locale;
        m_TimeZone = (null == timeZone) ? XPTimeZone.GetCurrentTimeZone() : timeZone;
        m_strImageServerBaseURL = strImageServerBaseURL;
        m_strImageServerConnectionURL = strImageServerConnectionURL;
    }

    public void RegisterComponentMgr(JSDateTimePickerMgr componentMgr)
    {
        m_alComponentMgrs.add(componentMgr);
    }

    /**
     * A new control of the given type ("DateTimePicker"); it still has to be initialized and
     * registered with its manager.
     */
    public AComponent AddPageControl(String strType)
    {
        if ("DateTimePicker".equals(strType))
        {
            return new JSDateTimePickerComponent();
        }
        throw new IllegalArgumentException("Unknown page control type: " + strType);
    }

    /**
     * Reads every registered control from the posted form; 2 when any of them was not valid.
     */
    public int StoreAllUserInput(XPHashtable _htFormData)
    {
        int nStatus = 1;
        for (int i = 0; i < m_alComponentMgrs.size(); i++)
        {
            JSDateTimePickerMgr myMgr = m_alComponentMgrs.get(i);
            for (int j = 0; j < myMgr.GetNumComponents(); j++)
            {
                if (2 == myMgr.GetComponent(j).StoreUserInput(_htFormData))
                {
                    nStatus = 2;
                }
            }
        }
        return nStatus;
    }

    // One message per control whose last input was not valid (host message 63 and the input).
    public String GetErrorMessages(AActivitySpace asOwner)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < m_alComponentMgrs.size(); i++)
        {
            JSDateTimePickerMgr myMgr = m_alComponentMgrs.get(i);
            for (int j = 0; j < myMgr.GetNumComponents(); j++)
            {
                String strRejected = myMgr.GetComponent(j).GetRejectedInput();
                if (null != strRejected)
                {
                    if (sb.length() > 0)
                    {
                        sb.append("<br>");
                    }
                    sb.append(asOwner.GetString(63, "ptmsgs_infrastructure")).append(": ").append(XPHttpUtility.HtmlEncode(strRejected));
                }
            }
        }
        return sb.toString();
    }

    public Object GetAccessStyle()
    {
        return m_AccessStyle;
    }

    public XPLocale GetLocale()
    {
        return m_Locale;
    }

    public XPTimeZone GetTimeZone()
    {
        return m_TimeZone;
    }
}
