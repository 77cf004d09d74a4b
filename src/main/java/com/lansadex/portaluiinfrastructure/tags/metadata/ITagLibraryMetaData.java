package com.lansadex.portaluiinfrastructure.tags.metadata;

/**
 * <p>
 * Marker interface for information about a tag library.
 * </p>
 * 
 * @see ITagMetaData
 */

public interface ITagLibraryMetaData {
}
