// Stand-in for the absent shared HTML library: the named image buttons. A button construct is an
// anchor (ANCHOR_ELEMENT_NAME) holding the button image and a title (TITLE_ELEMENT_NAME).
package com.lansadex.xpshared.htmlconstructs;

public enum PTButtonType
{
    BROWSE, EDIT;

    public static final String ANCHOR_ELEMENT_NAME = "anchor";
    public static final String TITLE_ELEMENT_NAME = "title";

    // button_edit.gif, button_browse.gif
    String GetFileName()
    {
        return "button_" + name().toLowerCase() + ".gif";
    }

    // Edit, Browse
    String GetTitle()
    {
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
