// Stand-in for the absent UI framework: the shared library's image constructs with the image server
// URL filled in.
package com.lansadex.uiinfrastructure.htmlconstructs;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlconstructs.ConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTButtonType;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class UIConstructFactory
{
    // The image from the plain image server URL.
    public static PTConstruct GetConstruct(PTImageType imageType)
    {
        return ConstructFactory.GetConstruct(imageType, ConfigHelper.GetImageServerBaseURL(false));
    }

    // The image from the image server URL of the space (secure when the space is; bForSpace false
    // takes the plain URL).
    public static PTConstruct GetConstruct(PTImageType imageType, boolean bForSpace, AActivitySpace space)
    {
        boolean bSecure = bForSpace && null != space && space.GetIsSecuredSpace();
        return ConstructFactory.GetConstruct(imageType, ConfigHelper.GetImageServerBaseURL(bSecure));
    }

    // The image button from the image server URL of the space.
    public static PTConstruct GetConstruct(PTButtonType buttonType, boolean bForSpace, AActivitySpace space)
    {
        boolean bSecure = bForSpace && null != space && space.GetIsSecuredSpace();
        return ConstructFactory.GetConstruct(buttonType, ConfigHelper.GetImageServerBaseURL(bSecure));
    }
}
