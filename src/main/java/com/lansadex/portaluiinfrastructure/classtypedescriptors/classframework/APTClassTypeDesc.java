package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

/**
 * 
 * Base class for the descriptors of all activityspace based classes, except for content classes.
 * 
 */
abstract public class APTClassTypeDesc extends com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc
{

}
