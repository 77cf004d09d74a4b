package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
* Authentication Source Provider
*/

public interface IAuthSourceProvInfo extends IProvInfo
{
}
