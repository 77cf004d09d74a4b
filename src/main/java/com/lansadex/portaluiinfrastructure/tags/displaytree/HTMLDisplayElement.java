package com.lansadex.portaluiinfrastructure.tags.displaytree;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.helper.TagVisitor;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.xpshared.htmlelements.HTMLComment;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

/**
 * Plain HTML markup fragment.
 *
 */
public class HTMLDisplayElement implements IDisplayElement
{
    private static OpenLogger log = OpenLogService.GetLogger( OpenLogService.GetComponent( "Portal_UI_Infrastructure" ), "com.lansadex.portaluiinfrastructure.tags.displaytree.HTMLDisplayElement");
	/**
	 * Fragment, to contain all of the HTML text
	 */
	protected Object m_Fragment;


	/**
	 * This constructor instantiates the HTML text fragment
	 *
	 * @param _fragment Plain HTML markup fragment
	 */
	public HTMLDisplayElement( Object _fragment )
	{
		// Stored unchecked; it is only cast to String when displayed.
		m_Fragment = _fragment;
	}


	/**
	 * Returns the HTML text
	 *
	 * @param _tagVisitor The tag visitor for this hydration (not used)
	 * @return The HTML string
	 */
	public HTMLElement Display( final TagVisitor _tagVisitor )
	{
        HTMLElement result = new HTMLElementCollection();
		try
		{
			// A fragment that is not a String fails the cast. The error is logged and written into
			// the page as an HTML comment with its stack trace, instead of aborting the page.
			String strFragment = (String)m_Fragment;
			result.AddInnerHTMLString( strFragment );
		}
		catch ( Exception e )
		{
			log.Error( e, "Unable to convert portlet text fragment " + m_Fragment + " to string." );
			XPException xpe = XPException.GetInstance( e );
			result.AddInnerHTMLElement( new HTMLComment( "Unable to convert portlet text fragment " + m_Fragment + " to string. " + xpe.GetMessage() + ": " + xpe.GetStackTrace() ) );
		}
		return result;
	}


	/**
	 * Nothing to release
	 */
	public void Release()
	{
	}


	/**
	 * A plain fragment never holds tags.
	 */
	public boolean HasChildElements( ITagMetaData[] _childTags, Object[] _results, TagLibraryMetaData _library, int _nCurrentDepth )
	{
		return false;
	}


	/**
	 * A plain fragment has no parent tag, so it reports 0.
	 */
	public int HasParentElement( ITagMetaData _parentTag, TagLibraryMetaData _library )
	{
		return 0;
	}
}
