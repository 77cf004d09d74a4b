package com.lansadex.portaluiinfrastructure.tags.metadata;

/**
 * Read-only view of one tag. GetExample may return null, because TagMetaData's two-argument
 * constructor stores null.
 */
public interface ITagMetaData {
    /**
     * Accessor method that returns the name of the tag.
     * 
     * @return name of the tag
     */
    public String GetName();

    /**
     * Accessor method that returns the description of the tag.
     * 
     * @return description of the tag
     */
    public String GetDescription();

    /**
     * Accessor method that returns an example of the tag.
     * 
     * @return example of the tag.
     */
    public String GetExample();
}
