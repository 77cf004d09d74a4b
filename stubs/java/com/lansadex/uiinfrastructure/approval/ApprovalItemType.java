// Stand-in for the absent UI framework: a kind of item that goes through approval, with its name,
// icon, class ID and message IDs; GetType finds the kind by name.
package com.lansadex.uiinfrastructure.approval;

import com.lansadex.xpshared.htmlconstructs.PTImageType;

public abstract class ApprovalItemType
{
    public abstract String GetName();

    public abstract int GetClassID();

    public abstract PTImageType GetItemImageType();

    public abstract int GetLocalizedNameIDSingular();

    public abstract int GetLocalizedNameIDPlural();

    // The kind with the name, or null.
    public abstract ApprovalItemType GetType(String strName);
}
