// Stand-in for the absent UI framework: the model of the tips box of a space: the class the tip is
// about, its title, the tip and a second tip.
package com.lansadex.uiinfrastructure.tips;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.xpshared.htmlelements.HTMLElement;

public abstract class TipsModel implements IModel
{
    protected AActivitySpace m_asOwner;
    protected String m_strGeneratingClass;
    protected String m_strTipTitle;
    protected HTMLElement m_Tip;
    protected HTMLElement m_SecondaryTip;

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    public void SetGeneratingClass(String strClassName)
    {
        m_strGeneratingClass = strClassName;
    }

    public void SetTipTitle(String strTitle)
    {
        m_strTipTitle = strTitle;
    }

    public void SetTip(HTMLElement tip)
    {
        m_Tip = tip;
    }

    public void SetSecondarTip(HTMLElement tip)
    {
        m_SecondaryTip = tip;
    }
}
