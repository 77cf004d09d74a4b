package com.lansadex.portaluiinfrastructure.tags.displaytree;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.portaluiinfrastructure.tags.helper.TagVisitor;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

/**
 * This class is a composite display element.  It can have multiple tags and
 * markup fragments under it.
 *
 */
public class CompositeDisplayElement implements IDisplayElement
{
	/**
	 * Array list, to contain all of the display elements.
	 */
	protected XPArrayList m_DisplayElements = null;

	/**
	 * Display element for the parent tag
	 */
	protected TagDisplayElement m_ParentTag = null;

	/**
	 * Null for the root container. BuildDisplayTree steps back to this container when a tag
	 * closes.
	 */
	protected CompositeDisplayElement m_ParentContainer = null;

	/**
	 * This constructor instantiates the array list
	 */
	public CompositeDisplayElement( TagDisplayElement _parentTag, CompositeDisplayElement _parentContainer )
	{
		m_DisplayElements = new XPArrayList();
		m_ParentTag = _parentTag;
		m_ParentContainer = _parentContainer;
	}


	/**
	 * This method hydrates all of the display elements.
	 *
	 * @param _tagVisitor The tag visitor for this hydration
	 */
	public HTMLElement Display( final TagVisitor _tagVisitor )
	{
		// Children are displayed in the order they were added. An empty container gives an empty
		// collection.
		HTMLElementCollection result = new HTMLElementCollection();

		IXPEnumerator elements = m_DisplayElements.GetEnumerator();
		while ( elements.MoveNext() )
		{
			result.AddInnerHTMLElement( ( ( IDisplayElement )elements.GetCurrent() ).Display( _tagVisitor ) );
		}

		return result;
	}


	/**
	 * Calls release on each of the display elements
	 */
	public void Release()
	{
		// Releases every child, including nested containers through their tags.
		IXPEnumerator elements = m_DisplayElements.GetEnumerator();
		while ( elements.MoveNext() )
		{
			( ( IDisplayElement )elements.GetCurrent() ).Release();
		}
	}


	/**
	 * This method adds a tag to the structure.  This is how the tree/tag list is
	 * constructed.
	 *
	 * @param _child "tag" to add (could be non-tag element)
	 */
	public void AddChildElement( IDisplayElement _child )
	{
		m_DisplayElements.Add( _child );
	}


	/**
	 * This method returns whether the current container element has
	 * a tag as a parent
	 *
	 * @return The parent tag, or null if it is a document element
	 */
	public TagDisplayElement GetParentTag()
	{
		return m_ParentTag;
	}


	/**
	 * This method gets the parent container, if any
	 */
	public CompositeDisplayElement GetParentContainer()
	{
		return m_ParentContainer;
	}


	/**
	 * Asks each child in order and stops at the first one that returns true. An empty container
	 * returns false.
	 */
	public boolean HasChildElements( ITagMetaData[] _childTags, Object[] _results, TagLibraryMetaData _library, int _nCurrentDepth )
	{
		boolean bCompleted = false;

		IXPEnumerator children = m_DisplayElements.GetEnumerator();
		while ( children.MoveNext() && !bCompleted )
		{
			IDisplayElement child = ( ( IDisplayElement )children.GetCurrent() );
			bCompleted = child.HasChildElements( _childTags, _results, _library, _nCurrentDepth );
		}

		return bCompleted;
	}


	/**
	 * A container with no parent tag is the document root and reports 0. Otherwise the answer
	 * comes from the parent tag.
	 */
	public int HasParentElement( ITagMetaData _parentTag, TagLibraryMetaData _library )
	{
		if ( null == m_ParentTag )
		{
			return 0;
		}
		return m_ParentTag.HasParentElement( _parentTag, _library );
	}
}
