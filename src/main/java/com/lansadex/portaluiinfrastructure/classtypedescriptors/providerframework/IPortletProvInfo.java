package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 * 	Interface used for retrieiving information about a particular class's provider.
 *
 */

public interface IPortletProvInfo extends IProvInfo
{

    /**
     * Does this provider support Portlet Autoimport?
     * @return boolean
     */
    boolean SupportsPortletAutoImport();
}
