package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 * Interface for RAP providers
 *
 */
public interface IRAPProvInfo extends IProvInfo
{
}
