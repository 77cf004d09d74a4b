package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 * Interface for SOAP providers
 *
 */
public interface ISOAPProvInfo extends IProvInfo
{
}
