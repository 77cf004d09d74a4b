package com.lansadex.portaluiinfrastructure.tags.displaytree;

import com.lansadex.portaluiinfrastructure.tags.helper.TagVisitor;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.xpshared.htmlelements.HTMLElement;

/**
 * This interface is used to represent any element in the display tree.  This represents either a tag display element or simple
 * (write out) HTML markup fragment.
 *
 */
public interface IDisplayElement
{
	/**
	 * Represents a class that needs to be hydrated and return some element to display.
	 *
	 * @param _tagVisitor The tag visitor used to pass information about the tag's process to others
	 * @return The resulting <code>HTMLElement</code> to return
	 */
	public HTMLElement Display( final TagVisitor _tagVisitor );


	/**
	 * Releases an element and any children that it has.
	 */
	public void Release();


	/**
	 * Returning true ends the search. CompositeDisplayElement stops at the first child that
	 * returns true, and plain HTML fragments always return false.
	 */
	public boolean HasChildElements( ITagMetaData[] _childTags, Object[] _results, TagLibraryMetaData _library, int _nCurrentDepth );


	/**
	 * Elements without a parent tag return 0. Containers pass the question on to their parent tag.
	 */
	public int HasParentElement( ITagMetaData _parentTag, TagLibraryMetaData _library );

}
