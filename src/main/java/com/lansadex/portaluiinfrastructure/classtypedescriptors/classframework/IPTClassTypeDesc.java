package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

/**
 * 
 * Interface class which encapsulates (functionally) the processing required for a given
 * class type (in the object sense, not the Java Class sense).
 * 
 */
public interface IPTClassTypeDesc extends com.lansadex.portaluiinfrastructure.classtypedescriptors.IPTClassTypeDesc
{
	
}
