package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 * 	Interface used for retrieiving information about a particular class's provider.
 *
 */

public interface IWebServiceProvInfo extends IProvInfo
{

}
