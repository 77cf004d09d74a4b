// Stand-in for the absent UI framework: the "DateTimePicker" page control: a date text box with its
// calendar button (handled by the date picker script library when the page loaded it) and a time
// text box.
package com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker;

import com.lansadex.uiinfrastructure.pagecontrols.datepicker.ADatePickerComponent;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;

public class JSDateTimePickerComponent extends ADatePickerComponent
{
    public HTMLElement GetHTML()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        String strDateField = DateField(m_strUniqueInstanceID, m_PageMgr.GetAccessStyle());
        HTMLInput myDate = new HTMLInput(HTMLInputTypes.TEXT_TYPE, strDateField, strDateField);
        myDate.SetSize(12);
        myDate.SetValue(Format(DATE_PATTERN));
        result.AddInnerHTMLElement(myDate);
        if (!Is508(m_PageMgr.GetAccessStyle()))
        {
            HTMLInput myButton = new HTMLInput(1, "in_bu_DPButton_" + m_strUniqueInstanceID, "in_bu_DPButton_" + m_strUniqueInstanceID);
            myButton.SetValue("...");
            myButton.SetOnClick("if (window.PTDatepicker_Open) PTDatepicker_Open('" + m_strFormName + "', '" + strDateField + "'); return false;");
            result.AddInnerHTMLElement(myButton);
        }
        result.AddInnerHTMLString("&nbsp;");
        String strTimeField = TimeField(m_strUniqueInstanceID, m_PageMgr.GetAccessStyle());
        HTMLInput myTime = new HTMLInput(HTMLInputTypes.TEXT_TYPE, strTimeField, strTimeField);
        myTime.SetSize(5);
        myTime.SetValue(Format(TIME_PATTERN));
        result.AddInnerHTMLElement(myTime);
        return result;
    }
}
