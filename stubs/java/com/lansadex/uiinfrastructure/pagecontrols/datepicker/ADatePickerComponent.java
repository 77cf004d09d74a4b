// Stand-in for the absent UI framework: base of date and time picker controls. The control's date
// is posted in the text inputs in_tx_DPInput_<ID> (date, "MMM d, yyyy" in the user's locale) and
// in_tx_DPTime_<ID> (time, "HH:mm"); the 508 access style uses in_tx_DP508Date_<ID> and
// in_tx_DP508Time_<ID>. Dates are read in the user's time zone.
package com.lansadex.uiinfrastructure.pagecontrols.datepicker;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import com.lansadex.openfoundation.internationalization.XPLocale;
import com.lansadex.openfoundation.internationalization.XPTimeZone;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.pagecontrols.framework.AComponent;
import com.lansadex.uiinfrastructure.pagecontrols.framework.PageMgr;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public abstract class ADatePickerComponent extends AComponent
{
    public static final String DATE_PATTERN = "MMM d, yyyy";
    public static final String TIME_PATTERN = "HH:mm";

    // The control's date, or null for none.
    protected XPDateTime m_DateTime;

    public void Init(String strFormName, XPDateTime initialDateTime, PageMgr pageMgr, String strUniqueInstanceID)
    {
        m_strFormName = strFormName;
        m_DateTime = initialDateTime;
        m_PageMgr = pageMgr;
        m_strUniqueInstanceID = strUniqueInstanceID;
    }

    // A control without a date.
    public void Init(String strFormName, PageMgr pageMgr, String strUniqueInstanceID)
    {
        Init(strFormName, null, pageMgr, strUniqueInstanceID);
    }

    public XPDateTime GetDateTimeAsDateTime()
    {
        return m_DateTime;
    }

    public int StoreUserInput(XPHashtable _htFormData)
    {
        m_strRejectedInput = null;
        String strDate = HTTPHelpers.GetArgumentAsString(_htFormData, DateField(m_strUniqueInstanceID, m_PageMgr.GetAccessStyle()), null);
        String strTime = HTTPHelpers.GetArgumentAsString(_htFormData, TimeField(m_strUniqueInstanceID, m_PageMgr.GetAccessStyle()), null);
        if (null == strDate && null == strTime)
        {
            // The control was not on the posted page: keep the date.
            return 1;
        }
        if (null == strDate || 0 == strDate.trim().length())
        {
            m_DateTime = null;
            return 1;
        }
        XPDateTime myDateTime = Parse(strDate, strTime, m_PageMgr.GetLocale(), m_PageMgr.GetTimeZone(), false);
        if (null == myDateTime)
        {
            m_strRejectedInput = strDate + ((null == strTime) ? "" : " " + strTime);
            return 2;
        }
        m_DateTime = myDateTime;
        return 1;
    }

    /**
     * The date posted for the picker strName in the given access style, or null when none was
     * posted or it is not a date; bDateOnly ignores the time.
     */
    public static XPDateTime GetDateTime(XPHashtable _htFormData, String strName, XPLocale locale, XPTimeZone timeZone, boolean bDateOnly, Object accessStyle)
    {
        String strDate = HTTPHelpers.GetArgumentAsString(_htFormData, DateField(strName, accessStyle), null);
        if (null == strDate || 0 == strDate.trim().length())
        {
            return null;
        }
        return Parse(strDate, HTTPHelpers.GetArgumentAsString(_htFormData, TimeField(strName, accessStyle), null), locale, timeZone, bDateOnly);
    }

    protected static String DateField(String strName, Object accessStyle)
    {
        return (Is508(accessStyle) ? "in_tx_DP508Date_" : "in_tx_DPInput_") + strName;
    }

    protected static String TimeField(String strName, Object accessStyle)
    {
        return (Is508(accessStyle) ? "in_tx_DP508Time_" : "in_tx_DPTime_") + strName;
    }

    protected static boolean Is508(Object accessStyle)
    {
        return Objects.equals(accessStyle, AccessStyles.SECTION_508);
    }

    protected static XPDateTime Parse(String strDate, String strTime, XPLocale locale, XPTimeZone timeZone, boolean bDateOnly)
    {
        String strText = strDate.trim();
        String strPattern = DATE_PATTERN;
        if (!bDateOnly && null != strTime && strTime.trim().length() > 0)
        {
            strText = strText + " " + strTime.trim();
            strPattern = DATE_PATTERN + " " + TIME_PATTERN;
        }
        SimpleDateFormat myFormat = new SimpleDateFormat(strPattern, (null == locale) ? XPLocale.GetDefault().GetJavaLocale() : locale.GetJavaLocale());
        myFormat.setLenient(false);
        myFormat.setTimeZone((null == timeZone) ? XPTimeZone.GetCurrentTimeZone().GetJavaTimeZone() : timeZone.GetJavaTimeZone());
        ParsePosition myPosition = new ParsePosition(0);
        Date myDate = myFormat.parse(strText, myPosition);
        if (null == myDate || myPosition.getIndex() != strText.length())
        {
            return null;
        }
        return new XPDateTime(myDate.getTime());
    }

    // The control's date or time in the user's locale and time zone ("" for none).
    protected String Format(String strPattern)
    {
        if (null == m_DateTime)
        {
            return "";
        }
        SimpleDateFormat myFormat = new SimpleDateFormat(strPattern, m_PageMgr.GetLocale().GetJavaLocale());
        myFormat.setTimeZone(m_PageMgr.GetTimeZone().GetJavaTimeZone());
        return myFormat.format(new Date(m_DateTime.GetTimeInMilliSeconds()));
    }
}
