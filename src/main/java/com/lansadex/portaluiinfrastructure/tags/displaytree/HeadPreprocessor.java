package com.lansadex.portaluiinfrastructure.tags.displaytree;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.portaluiinfrastructure.tags.xml.FragmentListConverter;
import com.lansadex.portaluiinfrastructure.tags.xml.IMarkupFragment;
import com.lansadex.portaluiinfrastructure.tags.xml.TransformerMarkupFragment;
import com.lansadex.portaluiinfrastructure.tags.xml.XMLFragment;
import com.lansadex.uiinfrastructure.uitasks.IEnvironment;
import com.lansadex.uiinfrastructure.web.ISessionManager;

/**
 * <code>HeadPreprocessor</code> processes the markup and looks for the
 * head.  If it finds a head in the page, it adds a headincludes tag
 * to that page.  If it does not find a head on the page, it adds one.
 *
 */
public class HeadPreprocessor implements IHeadPreprocessor
{

    public static final String OPEN_HEAD_TAG      = "<head>";
    public static final String CLOSE_HEAD_TAG     = "</head>";

    public static final String COMMON_LIBRARY     = "common";
    public static final String HEAD_INCLUDES_TAG_NAME = "headincludes";
    public static final String HEAD_INCLUDES_TAG_FULL_NAME =
    	    COMMON_LIBRARY + "." + HEAD_INCLUDES_TAG_NAME;

    public static final String JS_INCLUDE_TAG_FULL_NAME = "ptui.include";
    public static final String JS_INCLUDE_TAG_NAME_ATTR = "name";
    public static final String JS_INCLUDE_LOCALE_ATTR   = "locale";

    /**
     * Edits are made on the converted list, so the caller must use the returned array.
     */
    public Object[][] PreprocessHead(Object[][] _objArrMarkup, ISessionManager _Session, IEnvironment _Environment, boolean _bForceHead)
	{
		//Convert the markup into a list so we can manipulate it
		FragmentListConverter converter = new FragmentListConverter();
		XPArrayList fragments = converter.ConvertMarkupToList(_objArrMarkup);
		this.PreprocessHead(fragments, _Session, _Environment, _bForceHead);
		return converter.ConvertListToMarkup(fragments);
	}


	/**
	 * Edits _markupList in place. The first pass only records what the page already has; nothing
	 * is inserted unless tags exist or _bForceHead is set.
	 */
	public void PreprocessHead(XPArrayList _markupList, ISessionManager _Session, IEnvironment _Environment, boolean _bForceHead)
	{
		boolean foundHead 				 = false;
		boolean foundHTML 				 = false;
		boolean foundHeadIncludesTag     = false;
		boolean foundXMLTags             = false;
		int     autoJSTransformTagIndex = -1;

		IMarkupFragment fragment		 = null;

		//If there are no XML fragments, there's no need to handle any of this, the head
		//is used only if there are XML fragments (tags) on the page since we don't know
		//what tags will use the head
		for (int fragmentIndex = 0 ; fragmentIndex < _markupList.GetSize() ; fragmentIndex++)
		{
			fragment = (IMarkupFragment)_markupList.GetElement(fragmentIndex);
			// Type 18 is the open html fragment. Type 19 is what the inserted head places before
			// CLOSE_HEAD_TAG.
			if (fragment.GetFragmentType() == 18)
			{
				foundHTML = true;
			}
			else if (fragment.GetFragmentType() == 19)
			{
				foundHead = true;
			}
			else if (fragment.GetFragmentType() == 2)
			{
				foundXMLTags = true;
				if (XPStringUtility.Compare(fragment.GetXMLFragment().GetName(0), HEAD_INCLUDES_TAG_FULL_NAME) == 0)
				{
					foundHeadIncludesTag = true;
				}
				else if ( XPStringUtility.Compare(fragment.GetXMLFragment().GetName(0), "standard.autojstransform") == 0 )
				{
					// Only the last autojstransform index is kept, so only that tag is moved into
					// the head.
					autoJSTransformTagIndex = fragmentIndex;
				}
			}
		}

		//If there are no XML tags, no need to add the head
		if (!_bForceHead && foundXMLTags == false)
		{
			//else nothing to do here.
			return;
		}

		IMarkupFragment autoJSTransformTag = null;
		if ( autoJSTransformTagIndex != -1 )
		{
			// take the autojstransform tag out of its place; it is put back below
			autoJSTransformTag = (IMarkupFragment)_markupList.RemoveAt(autoJSTransformTagIndex);

			Object[][] arrXML = autoJSTransformTag.GetXMLFragment().GetObjectXML();

			// rebuild the tag with a mainpage="true" parameter right after the tag name
			Object[][] newXML = new Object[3][arrXML[0].length + 1];
			newXML[1][0] = arrXML[1][0];
			newXML[0][0] = arrXML[0][0];
			newXML[2][0] = arrXML[2][0];
			newXML[1][1] = "mainpage";
			// Uses the same type 3 entry that GetJSIncludesTag uses for attributes, stored as
			// strings.
			newXML[0][1] = XPConvert.ToString(3);
			newXML[2][1] = XPConvert.ToString(true);
			int newIndex = 1;
			for( int i = 1; i < arrXML[0].length; ++i )
		    {
				++newIndex;
				newXML[1][newIndex] = arrXML[1][i];
				newXML[0][newIndex] = arrXML[0][i];
				newXML[2][newIndex] = arrXML[2][i];
		    }
			autoJSTransformTag = new TransformerMarkupFragment(new XMLFragment(newXML));
		}

		// When an html open, head or headincludes tag is present, inserts are placed around it.
		// Otherwise a whole head is prepended.
		if (foundHeadIncludesTag || foundHead || foundHTML)
		{
			//If we see the open portal html tag and there is neither a
			//head nor a headincludes tag, we add a whole head right
			//after it.
			//
			//If there is a head, a headincludes tag is added before
			//its close, unless the page already has one.
			for (int fragmentIndex = 0 ; fragmentIndex < _markupList.GetSize() ; fragmentIndex++)
			{
				fragment = (IMarkupFragment)_markupList.GetElement(fragmentIndex);
				if (fragment.GetFragmentType() == 18)
				{
					// If a head or headincludes tag already exists, an html open adds nothing
					// here.
					if (  foundHeadIncludesTag == false && foundHead == false  )
					{
						//The page has no head, so add an HTML head tag
						//with a headincludes tag right after the opening html tag.
						int index = fragmentIndex + 1; //after the html tag
						// Layout: OPEN_HEAD_TAG, type 20, JS include and autojstransform if
						// present, headincludes, type 19, CLOSE_HEAD_TAG. This matches the block
						// prepended below.
						_markupList.Insert(index++, new TransformerMarkupFragment(OPEN_HEAD_TAG));
						_markupList.Insert(index++, new TransformerMarkupFragment(20));
						if ( autoJSTransformTag != null )
						{
							_markupList.Insert(index++, GetJSIncludesTag( _Environment.GetLocale() ));
							_markupList.Insert(index++, autoJSTransformTag);
						}
						_markupList.Insert(index++, GetHeadIncludesTag());
						_markupList.Insert(index++, new TransformerMarkupFragment(19));
						_markupList.Insert(index++, new TransformerMarkupFragment(CLOSE_HEAD_TAG));
						// Needed: without it the loop would reach the inserted type 20 and type 19
						// fragments, inserting the JS include, autojstransform and headincludes
						// tags a second time.
						break;
					}
				}
				else if (fragment.GetFragmentType() == 20)
				{
					//Put the JS includes and the autojstransform tag
					//right after the head opening.
					if ( autoJSTransformTag != null )
					{
						// The loop continues past these inserts to reach the type 19 fragment.
						_markupList.Insert(fragmentIndex+1, GetJSIncludesTag( _Environment.GetLocale() ));
						_markupList.Insert(fragmentIndex+2, autoJSTransformTag);
					}
				}
				else if (fragment.GetFragmentType() == 19)
				{
					//The headincludes tag goes right before the head
					//close.  Otherwise things like portal namespace
					//and font are not defined.
					if (foundHeadIncludesTag == false)
					{
						// Inserting here pushes the type 19 fragment to fragmentIndex + 1. Without
						// the break the loop would meet it again and add a second headincludes
						// tag.
						_markupList.Insert(fragmentIndex, GetHeadIncludesTag());
						break;
					}
				}
			}
			// With a headincludes tag but no head section, nothing was inserted above, so
			// the autojstransform tag goes back to its original place.
			if ( autoJSTransformTag != null && foundHeadIncludesTag && foundHead == false )
			{
				_markupList.Insert(autoJSTransformTagIndex, GetJSIncludesTag( _Environment.GetLocale() ));
				_markupList.Insert(autoJSTransformTagIndex + 1, autoJSTransformTag);
			}
		}
		else
		{
			// we found XML fragments but there is no head tag, need to add the whole thing
			// at the top, including the autojstransform fragment if there is one
			int newIndex = 0;
			// Prepended at index 0, ahead of all page content.
			_markupList.Insert(newIndex++, new TransformerMarkupFragment( OPEN_HEAD_TAG ));
			_markupList.Insert(newIndex++, new TransformerMarkupFragment(20));
			if ( autoJSTransformTag != null )
			{
				_markupList.Insert(newIndex++, GetJSIncludesTag( _Environment.GetLocale() ));
				_markupList.Insert(newIndex++, autoJSTransformTag);
			}
			_markupList.Insert(newIndex++, GetHeadIncludesTag());
			_markupList.Insert(newIndex++, new TransformerMarkupFragment(19));
			_markupList.Insert(newIndex++, new TransformerMarkupFragment(CLOSE_HEAD_TAG));
		}
	}


	/**
	 * Returns a pt:headincludes tag
	 * @return the headincludes tag fragment
	 */
	protected IMarkupFragment GetHeadIncludesTag()
	{
		// Each entry is type, name, value. The type 1 entry carries the tag name and the type 2
		// entry ends the tag, with no attributes.
		XPArrayList tagAttributes = new XPArrayList();

		tagAttributes.Add(new Object[] {new Integer(1),
									    HEAD_INCLUDES_TAG_FULL_NAME,
									    null});

		tagAttributes.Add(new Object[] {new Integer(2),
									    null,
									    null});

		XMLFragment headIncludesTag = new XMLFragment(tagAttributes);
		return new TransformerMarkupFragment(headIncludesTag);
	}


	/**
	 * Returns a pt:ptui.include tag for JS portlet
	 * @return the include tag fragment
	 */
	protected IMarkupFragment GetJSIncludesTag( String _strLocale )
	{
		XPArrayList tagAttributes = new XPArrayList();

		// Attributes are type 3 entries placed between the name entry and the closing type 2
		// entry. The locale comes from the environment.
		tagAttributes.Add( new Object[]{ new Integer( 1 ), JS_INCLUDE_TAG_FULL_NAME, null } );
		tagAttributes.Add( new Object[]{ new Integer( 3 ), JS_INCLUDE_TAG_NAME_ATTR, "jsportlet" } );
		tagAttributes.Add( new Object[]{ new Integer( 3 ), JS_INCLUDE_LOCALE_ATTR, _strLocale } );
		tagAttributes.Add( new Object[]{ new Integer( 2 ), null, null } );

		XMLFragment jsIncludesTag = new XMLFragment(tagAttributes);
		return new TransformerMarkupFragment(jsIncludesTag);
	}

}
