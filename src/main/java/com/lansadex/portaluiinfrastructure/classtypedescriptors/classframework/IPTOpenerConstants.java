/*
 * Makes the opener constants of the parent class reachable under this package name.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

public class IPTOpenerConstants extends com.lansadex.portaluiinfrastructure.opener.IPTOpenerConstants 
{

}
