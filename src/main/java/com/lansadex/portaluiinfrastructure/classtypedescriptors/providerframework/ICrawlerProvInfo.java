package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
* Crawler Provider
*/

public interface ICrawlerProvInfo extends IProvInfo
{

}
