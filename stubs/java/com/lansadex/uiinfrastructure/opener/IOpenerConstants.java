// Stand-in for the absent UI framework: names used by the common opener ("Opener" space) and its
// links.
package com.lansadex.uiinfrastructure.opener;

public class IOpenerConstants
{
    public static final String OPENER_SPACE_NAME = "Opener";
    // Class of the object in opener links; the opener hands it on to descriptors as QS_CLASSID.
    public static final String QS_OPEN = "open";
    public static final String QS_CLASSID = "clsID";
    // 0 create, 1 open (edit), 2 view, 3 view properties, 4 search browse, 5 search edit.
    public static final String QS_MODE = "mode";
    // Name of an activity space to open instead of an object.
    public static final String QS_ASNAME = "asname";
    public static final String QS_HI_CLASSID = "in_hi_ClassID";
    public static final String QS_HI_OPENERMODE = "in_hi_OpenerMode";
}
