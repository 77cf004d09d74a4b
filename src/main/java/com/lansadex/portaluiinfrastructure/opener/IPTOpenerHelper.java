package com.lansadex.portaluiinfrastructure.opener;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Interface for the OpenerService
 *
 */
public interface IPTOpenerHelper
{
    /**
     * Get the javascript that allows PTCommonOpener URLs to be generated. 
     * 
     * The returned scripts define the following JS functions in global JS scope
     * and load the server hosted ptcommonopener.js script file:
     * 
     * function OpenerAS_GetApplicationBaseURL() - returns the application base URL
     * function OpenerAS_GetCurrentUserID() - returns the current userID in string format
     * function OpenerAS_GetParentSpaceName() - returns the parentName of the current space
     * function OpenerAS_GetParentSpaceID() - returns the parentID of the current space
     * 
     * @param _asOwner The Activity Space for which to generate the <script> elements.
     * 
     * @return the collection of <script> elements
     */
    public HTMLScriptCollection GetOpenerJavascript(AActivitySpace _asOwner);
}
