package com.lansadex.portaluiinfrastructure.tags.metadata;

/**
 * Marks a required parent tag, one that must enclose the tag described.
 */
public class RequiredParentTag extends ARelatedTag {

    /**
     * Default constructor for a required parent tag, a tag that must contain
     * the tag that this object represents.
     * 
     * @param _TagData 
     *        metadata for the tag represented by this object
     */
    public RequiredParentTag(ITagMetaData _TagData) {
        super(_TagData);
    }

}
