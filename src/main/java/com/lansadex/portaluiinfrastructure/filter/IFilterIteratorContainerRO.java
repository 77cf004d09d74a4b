/*
 * Gives callers access to a read-only filter iterator.
 */
package com.lansadex.portaluiinfrastructure.filter;

public interface IFilterIteratorContainerRO
{

    public abstract IFilterIteratorRO GetFilterIterator();
}
