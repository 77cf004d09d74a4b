package com.lansadex.portaluiinfrastructure.tags.metadata;

/**
 * Marks a related child tag. The class carries meaning only through its type.
 */
public class RelatedChildTag extends ARelatedTag {
    /**
     * Default constructor for a related child tag.
     * 
     * @param _TagData 
     *        metadata for the tag represented by this object
     */
    public RelatedChildTag(ITagMetaData _TagData) {
        super(_TagData);
    }
}
