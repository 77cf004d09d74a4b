package com.lansadex.portaluiinfrastructure.tags.displaytree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.helper.TagState;
import com.lansadex.portaluiinfrastructure.tags.helper.TagVisitor;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLElement;

/**
 * This class builds and executes the display tree used to display tag based HTML markup pages.
 * <p>
 * A display tree is a tree of display elements: plain HTML fragments and tags, with
 * composite elements holding the contents of open tags.  BuildDisplayTree creates the tree
 * from the markup, and ExecuteTags sets up the <code>TagState</code> and tag visitor for the
 * request, displays the tree and then releases it.
 *
 */
public class DisplayTree
{
	private static OpenLogger log = OpenLogService.GetLogger( OpenLogService.GetComponent( "Portal_Tags" ), "com.lansadex.portaluiinfrastructure.tags.displaytree.DisplayTree");
    /**
	 * This method processes the tag markup by building the display tree and executing its tags.
	 *
	 * @param aSpace The activity space for this request.
	 * @param objArrMarkup The actual portal markup that needs to be processed
	 * @return The resulting HTML
	 */
	public static HTMLElement ProcessTagMarkup( AActivitySpace aSpace, final Object[][] objArrMarkup )
	{
		// The tree is built completely before any tag executes.
		IDisplayElement tagTree = BuildDisplayTree( objArrMarkup );
		HTMLElement result = ExecuteTags( tagTree, aSpace );
		return result;
	}


	/**
	 * This method returns all of the shared javascript entries from the tags that were executed (assuming they have not been
	 * returned before).
	 *
	 * @param aSpace The current activity space (to which the tags were executed)
	 * @return The accumulated shared javascript
	 */
	public static HTMLElement GetSharedJavaScriptFromMarkup( final AActivitySpace aSpace )
	{
		// Reads the collection first and then marks it as displayed, so entries already returned
		// are not meant to be returned again.
		HTMLElement result = TagState.GetSharedJavascriptCollection( aSpace );
		TagState.SetSharedJavascriptCollectionAsDisplayed( aSpace );

		return result;
	}


	/**
	 * Builds the display tree for the transformer.  This method looks at
	 * the markup fragments and builds a tag tree that can be executed later
	 *
	 * @param objArrMarkup Markup to build the display tree from
	 * @return Topmost element of the <code>CompositeDisplayElement</code>
	 */
	public static IDisplayElement BuildDisplayTree( final Object[][] objArrMarkup )
	{
        // Root container with no parent tag or container. It is returned even when the markup is
        // unbalanced.
        CompositeDisplayElement result = new CompositeDisplayElement( null, null );

		CompositeDisplayElement currentContainer = result;
		int nFragment = 0;
		// Row 0 holds each fragment's type and row 1 its content, both indexed by nFragment. An
		// empty row 0 gives an empty root.
		while ( nFragment < objArrMarkup[ 0 ].length )
		{
			int nType = XPConvert.ToInteger( objArrMarkup[ 0 ][ nFragment ] );
			// Type 1 is a plain fragment and type 2 a tag. Fragments of any other type are
			// dropped.
			if ( 1 == nType )
			{
				HTMLDisplayElement child = new HTMLDisplayElement( objArrMarkup[ 1 ][ nFragment ] );
				currentContainer.AddChildElement( child );
			}
			else if ( 2 == nType )
			{
				Object[][] objXML = ( Object[][] )objArrMarkup[ 1 ][ nFragment ];
				// The type of the first entry decides the case: 1 adds a tag and 2 closes the
				// current container. Other values are ignored.
				int nXMLType = XPConvert.ToInteger( objXML[ 0 ][ 0 ] );
				{
					if ( 1 == nXMLType )
					{
						boolean bIsSingletonTag = false;
						// A type 2 entry anywhere in the tag's row 0 makes it self-closing, so it
						// opens no child container.
						for ( int i = 0; i < objXML[ 0 ].length; i++ )
						{
							if ( 2 == XPConvert.ToInteger( objXML[ 0 ][ i ] ) )
							{
								bIsSingletonTag = true;
							}
						}

						TagDisplayElement currentTag = new TagDisplayElement( objXML, currentContainer );
						currentContainer.AddChildElement( currentTag );

						// If this is an open tag, it belongs to the following
						// elements
						if ( !bIsSingletonTag )
						{
							// Following fragments go into the tag's child container until a close
							// entry steps back out.
							currentContainer = currentTag.GetChildElements( currentContainer );
						}
					}
					else if ( 2 == nXMLType )
					{
						// Close the current block -- if there isn't one, note
						// the problem in the markup and the log
						CompositeDisplayElement parent;
						// A close at the root is kept in the output as an HTML comment and logged,
						// instead of stopping the build.
						if ( null != ( parent = currentContainer.GetParentContainer() ) )
						{
							currentContainer = parent;
						}
						else
						{

							String strName = ( String )objXML[ 1 ][ 0 ];
							String strError = "Tag HTML had an extra closed PT Transformer tag (Library.Tag: " + strName + " or an earlier close tag).  Ignoring error.";
							currentContainer.AddChildElement( new HTMLDisplayElement( "<!-- " + strError + "-->" ) );
							log.Warn( strError );
						}
					}
				}
			}
			nFragment++;
		}

		// Only the innermost unclosed tag gets the error message; enclosing unclosed tags are not
		// reported separately. The tree is still returned and displayed.
		if ( currentContainer != result )
		{
			TagDisplayElement parentTag = currentContainer.GetParentTag();
			String strError = "";
			if ( null != parentTag )
			{
				try
				{
					// Reading the tag name can throw, so a fallback message is built in the catch
					// block.
					strError = "Tag HTML had an unclosed PT Transformer tag (Tag: " + parentTag.GetTagName() + ", Library: " + parentTag.GetTagLibraryName() + ").  Ignoring error.";
				}
				catch ( Exception e )
				{
					// Desperate to write out the string -- realistically this
					// shouldn't happen
					log.Error( e, "Unable to calculate tag name for unclosed tag." );
					XPException xpe = XPException.GetInstance( e );
					strError = "Tag HTML had an unclosed PT Transformer tag.  Could not determine tag name. Ignoring error. " + xpe.GetMessage() + ": " + xpe.GetStackTrace();
				}
				parentTag.SetErrorMessage( strError );
			}
			else
			{
				strError = "Tag HTML had an unclosed PT Transformer tag.  Could not determine tag name. Ignoring error.";
			}
			log.Warn( strError );
		}
        return result;
	}


	/**
	 * This method attempts to execute the markup as the tag.  This is the entry point of actually acting as a Transformer.
	 *
	 * @param tagTree The list of tags and markup fragments.
	 * @param aSpace The activity space for this request
	 * @return The resulting HTML
	 */
	public static HTMLElement ExecuteTags( final IDisplayElement tagTree, AActivitySpace aSpace )
	{
		// A new TagState is built for every call from the activity space and the request data.
		TagState tagState = new TagState ( aSpace.GetApplication(), aSpace.GetSubSession(), aSpace.GetPersistentSubSession(), TagState.GetHTTPRequestData( aSpace ) );

		TagVisitor tagVisitor = new TagVisitor( tagState, aSpace, TagState.GetSharedJavascriptCollection( aSpace ) );

		// This line does the actual work of drawing the HTML.
		HTMLElement result = tagTree.Display( tagVisitor );

		// Run through the tag tree one more time to release the tag
		tagTree.Release();

		return result;
	}

}
