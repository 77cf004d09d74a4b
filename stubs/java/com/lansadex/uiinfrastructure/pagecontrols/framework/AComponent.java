// Stand-in for the absent UI framework: base of page controls (form widgets that render their
// inputs and read them back from the posted form), known by a unique instance ID.
package com.lansadex.uiinfrastructure.pagecontrols.framework;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.xpshared.htmlelements.HTMLElement;

public abstract class AComponent
{
    protected String m_strUniqueInstanceID;
    protected String m_strFormName;
    protected PageMgr m_PageMgr;
    // The input that the last StoreUserInput rejected, or null.
    protected String m_strRejectedInput;

    public String GetUniqueInstanceID()
    {
        return m_strUniqueInstanceID;
    }

    // The control's inputs.
    public abstract HTMLElement GetHTML();

    // Reads the control's inputs from the posted form; 1 when valid, 2 when not.
    public abstract int StoreUserInput(XPHashtable _htFormData);

    public String GetRejectedInput()
    {
        return m_strRejectedInput;
    }
}
