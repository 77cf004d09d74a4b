// Stand-in for the absent UI framework: how grave a UI error is.
package com.lansadex.uiinfrastructure.errordisplay;

public enum UIErrorLevel
{
    FRIENDLY,
    WARNING,
    SERIOUS
}
