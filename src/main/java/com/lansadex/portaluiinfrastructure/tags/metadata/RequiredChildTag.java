package com.lansadex.portaluiinfrastructure.tags.metadata;

/**
 * Marks a required child tag. The class carries meaning only through its type.
 */
public class RequiredChildTag extends ARelatedTag {
    /**
     * Default constructor for a required child tag.
     * 
     * @param _TagData 
     *        metadata for the tag represented by this object
     */
    public RequiredChildTag(ITagMetaData _TagData) {
        super(_TagData);
    }
}
