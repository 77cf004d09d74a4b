package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 * Interface for doc providers
 *
 */
public interface IDocProvInfo extends IProvInfo 
{
    /**
     * Does this provider support Section 508 document creation? 
     * @return boolean
     */
    boolean Supports508DocumentCreation();
    
    /**
     * Does this provider require open document style?
     * @return boolean
     */
    boolean RequiresOpenDocumentFile();
    
    /**
     * Does this provider support doc display options?
     * @return boolean
     */
    boolean SupportsDocDisplayOptions();
    
    /**
     * Does this provider support web paths?
     * @return boolean
     */
    boolean SupportsWebPaths();
}
