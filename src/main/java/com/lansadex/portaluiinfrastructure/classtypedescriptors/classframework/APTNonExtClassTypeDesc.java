package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

/**
 * 
 * Base class for the descriptors of all non-content classes which do not have an extended
 * provider.
 * 
 */
public abstract class APTNonExtClassTypeDesc extends com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc
{

}
