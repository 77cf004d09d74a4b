// Stand-in for the absent UI framework: who sees a UI error.
package com.lansadex.uiinfrastructure.errordisplay;

public enum UIErrorScope
{
    CURRENT_USER
}
