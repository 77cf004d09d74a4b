// Stand-in for the absent UI framework: which version of the date picker script library a page
// uses (the folder jsdatepicker/<version>/ on the image server).
package com.lansadex.uiinfrastructure.pagecontrols.jsdatepicker;

public class JSDatePickerVersionMgr
{
    public static final String LIBRARY_NAME = "jsdatepicker";
    public static final String CURRENT_VERSION = "1.0";

    public String GetVersionIDAsString()
    {
        return CURRENT_VERSION;
    }
}
