package com.lansadex.portaluiinfrastructure.tags.metadata;

/**
 * Base for tag relationships. Subclasses add nothing, so the concrete class alone tells whether
 * the related tag is a required parent, a required child or a related child.
 */
public abstract class ARelatedTag {
    /** Metadata for the tag represented by this object. */
    protected ITagMetaData m_TagData;

    /**
     * Default constructor for a related tag style object.
     * 
     * @param _TagData 
     *        metadata for the tag represented by this object
     */
    public ARelatedTag(ITagMetaData _TagData) {
        m_TagData = _TagData;
    }

    /**
     * Accessor method that returns the metadata of the related tag.
     * 
     * @return metadata for the related tag
     */
    public ITagMetaData GetTagData() {
        return m_TagData;
    }
}
