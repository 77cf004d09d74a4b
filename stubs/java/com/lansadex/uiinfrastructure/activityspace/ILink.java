// Stand-in for the absent UI framework: a link to an activity space (control and arguments) or to
// an external URL; Redirect and ASURL are links.
package com.lansadex.uiinfrastructure.activityspace;

public interface ILink
{
    void SetLinkCreateNewSpace(String strSpaceName, AActivitySpace parent);

    void SetLinkToExternalURL(String strURL);

    void SetControl(String strControl);

    void AddControlArgument(String strName, String strValue);

    void AddControlArgument(String strName, int nValue);
}
