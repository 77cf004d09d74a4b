// Stand-in for the absent UI framework: the date and time pickers of a page, by unique instance
// ID, with the script include of the date picker library and the markup it needs before the form.
package com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker;

import java.util.ArrayList;

import com.lansadex.uiinfrastructure.pagecontrols.datepicker.ADatePickerComponent;
import com.lansadex.uiinfrastructure.pagecontrols.framework.AComponent;
import com.lansadex.uiinfrastructure.pagecontrols.framework.PageMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatepicker.JSDatePickerVersionMgr;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.jsutil.JSRegistry;

public class JSDateTimePickerMgr
{
    protected JSRegistry m_Registry;
    protected JSDatePickerVersionMgr m_VersionMgr;
    protected PageMgr m_PageMgr;
    protected ArrayList<ADatePickerComponent> m_alComponents = new ArrayList<ADatePickerComponent>();

    public JSDateTimePickerMgr(JSRegistry registry, JSDatePickerVersionMgr versionMgr, PageMgr pageMgr)
    {
        m_Registry = registry;
        m_VersionMgr = versionMgr;
        m_PageMgr = pageMgr;
    }

    // Adds the picker, replacing one with the same ID.
    public void RegisterComponent(ADatePickerComponent component)
    {
        UnRegisterComponent(component.GetUniqueInstanceID());
        m_alComponents.add(component);
    }

    public void UnRegisterComponent(String strUniqueInstanceID)
    {
        for (int i = 0; i < m_alComponents.size(); i++)
        {
            if (m_alComponents.get(i).GetUniqueInstanceID().equals(strUniqueInstanceID))
            {
                m_alComponents.remove(i);
                return;
            }
        }
    }

    // The picker with the ID, or null.
    public AComponent GetComponent(String strUniqueInstanceID)
    {
        for (int i = 0; i < m_alComponents.size(); i++)
        {
            if (m_alComponents.get(i).GetUniqueInstanceID().equals(strUniqueInstanceID))
            {
                return m_alComponents.get(i);
            }
        }
        return null;
    }

    public AComponent GetComponent(int nIndex)
    {
        return m_alComponents.get(nIndex);
    }

    public int GetNumComponents()
    {
        return m_alComponents.size();
    }

    // The inputs of the picker with the ID (nothing when there is none).
    public HTMLElement GetComponentHTML(String strUniqueInstanceID)
    {
        AComponent component = GetComponent(strUniqueInstanceID);
        return (null == component) ? new HTMLElementCollection() : component.GetHTML();
    }

    // The script include of the date picker library, for the page head.
    public HTMLElementCollection GetJSIncludes()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        HTMLScript myScript = new HTMLScript("text/javascript");
        myScript.SetSrc(m_Registry.GetLibraryURL(JSDatePickerVersionMgr.LIBRARY_NAME, GetVersionIDAsString()) + JSDatePickerVersionMgr.LIBRARY_NAME + ".js");
        result.AddInnerHTMLElement(myScript);
        return result;
    }

    // The layer the calendar is drawn in, placed before the form.
    public HTMLElementCollection GetPagePreFormContent()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        HTMLDiv myDiv = new HTMLDiv();
        myDiv.SetID("PTDatePickerDiv");
        myDiv.SetStyle("position:absolute;visibility:hidden;");
        result.AddInnerHTMLElement(myDiv);
        return result;
    }

    public String GetVersionIDAsString()
    {
        return m_VersionMgr.GetVersionIDAsString();
    }
}
