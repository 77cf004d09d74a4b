// The host's part: the base of the condition types the portal hands in (cache entry
// "ConditionTypes"): each reads one value of the visitor's request. They are guest-phase types, so
// they count before and after log-in. In the rules editor each has a growable list of text values.
package com.lansadex.portalhost.condition;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.condition.AGuestConditionType;
import com.lansadex.portaluiinfrastructure.condition.XPLimitedRequest;
import com.lansadex.server.IPTSession;
import com.lansadex.server.condition.IValue;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.uiinfrastructure.expandablelist.growablelist.GrowableListModel;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public abstract class ARequestConditionType extends AGuestConditionType
{
    // The type's value is text.
    public static final int VALUE_TYPE_STRING = 8;

    protected abstract String GetLabel();

    // The request's value, or null when it has none.
    protected abstract String GetRequestValue(XPLimitedRequest limitedRequest);

    // The environment holds the value under the type ID.
    public void GetCurrentValue(XPLimitedRequest limitedRequest, IPTSession ptUserSession, XPHashtable htUserEnvironment)
    {
        String strValue = GetRequestValue(limitedRequest);
        if (null != strValue && strValue.trim().length() > 0)
        {
            htUserEnvironment.PutElement(Integer.valueOf(GetTypeID()), strValue.trim());
        }
    }

    public String GetMyConditionsListSectionTitle(XPResourceManager xpRM, String strLanguage)
    {
        return GetLabel();
    }

    public String GetMyConditionsListSectionSubTitle(XPResourceManager xpRM, String strLanguage)
    {
        return GetLabel() + " is one of";
    }

    public String GetMyConditionsListAddLabel(XPResourceManager xpRM, String strLanguage)
    {
        return "Add " + GetLabel();
    }

    public PTImageType GetMyConditionsListIcon()
    {
        return PTImageType.ICON_FILTER;
    }

    public int GetConditionValueType()
    {
        return VALUE_TYPE_STRING;
    }

    public Object GetConditionValue(int id, IPTGrowableSortedArrayWrapperRO wrapper)
    {
        return wrapper.GetItem(id, GrowableListModel.COL_VALUE);
    }

    public String GetValidationFailedString(XPResourceManager xpRM, String strLanguage)
    {
        return "Enter a " + GetLabel() + ".";
    }

    // ptNodeCondition: the condition's value.
    public void AddItemToMyConditionsList(Object ptNodeCondition, ExpListModel myListModel, IPTSession ptUserSession)
    {
        String strValue = String.valueOf(ptNodeCondition);
        myListModel.GetItems().AddRow(new Object[] {Integer.valueOf(myListModel.GetItems().GetCount()), strValue, strValue});
    }

    public String GetDescriptionString(IValue value, IPTSession ptUserSession)
    {
        return GetLabel() + " is " + value;
    }
}
