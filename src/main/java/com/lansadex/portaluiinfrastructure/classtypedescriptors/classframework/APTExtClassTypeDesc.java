package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

/**
 * 
 * Base class for the descriptors of all non-content classes which have an extended provider.
 * 
 */
public abstract class APTExtClassTypeDesc extends com.lansadex.portaluiinfrastructure.classtypedescriptors.APTExtClassTypeDesc
{

}
