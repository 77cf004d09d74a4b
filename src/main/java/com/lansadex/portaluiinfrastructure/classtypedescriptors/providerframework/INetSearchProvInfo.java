package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 * Interface for network search providers
 *
 */
public interface INetSearchProvInfo extends IProvInfo
{
}
