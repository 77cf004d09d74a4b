package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
* Datasource Provider
*/

public interface IDataSourceProvInfo extends IProvInfo
{
	//We have no methods for this information presently.
}
