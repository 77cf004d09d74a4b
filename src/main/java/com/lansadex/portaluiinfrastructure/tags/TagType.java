/*
 * Defines three distinct tag kinds that callers compare by identity; the private constructor keeps
 * the set closed.
 */
package com.lansadex.portaluiinfrastructure.tags;

public class TagType
{
    public static final TagType NO_BODY = new TagType();
    public static final TagType SIMPLE = new TagType();
    public static final TagType LOOPING = new TagType();

    private TagType()
    {
    }
}
