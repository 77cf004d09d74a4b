// Stand-in for the absent UI framework: constants of the tree pop-up window.
package com.lansadex.uiinfrastructure.tree;

public class TreeConstants
{
    // window.open features of a tree pop-up.
    public static String GetJavascriptTreeWindowAttributes()
    {
        return "location=no,menubar=no,toolbar=no,status=no,resizable=yes,scrollbars=yes,height=550,width=450";
    }
}
