/*
 * Converts between a list of IMarkupFragment objects and a two-row Object array. Row 0 holds each
 * fragment's type as an Integer, and row 1 holds its payload in the same column.
 * ConvertMarkupToList reverses ConvertListToMarkup. Type 2 payloads are rebuilt as XMLFragment
 * from their Object[][] form, type 1 payloads become string markup, and any other type becomes a
 * fragment with a type only.
 */
package com.lansadex.portaluiinfrastructure.tags.xml;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;

public class FragmentListConverter 
{
	public Object[][] ConvertListToMarkup(XPArrayList _fragments)
	{	
		// There is one column per fragment, so an empty list yields two zero-length rows.
		Object[][] objArrMarkup = new Object[2][_fragments.GetSize()];
		
		for(int i = 0; i < _fragments.GetSize(); i++)
		{
			IMarkupFragment fragment = (IMarkupFragment)_fragments.GetElement(i);
		
			objArrMarkup[0][i] = new Integer(fragment.GetFragmentType());
			
			// type 2 is an XML fragment
			if(fragment.GetFragmentType() == 2)
			{
				// XML fragments are stored as their raw Object[][] rather than as fragment
				// objects, which ConvertMarkupToList relies on when it casts row 1 back.
				objArrMarkup[1][i] = fragment.GetXMLFragment().GetObjectXML();
			}else
			{
				objArrMarkup[1][i] = fragment.GetFragment();
			}
		}
		return objArrMarkup;
	}
	
	public XPArrayList ConvertMarkupToList(Object[][] _objArrMarkup)
	{
		XPArrayList fragments = new XPArrayList();
		
		// The column count comes from row 0, so row 1 must be at least as long.
		for(int i = 0; i < _objArrMarkup[0].length; i++)
		{
			switch(XPConvert.ToInteger(_objArrMarkup[0][i]))
			{
				// XML fragment
				case 2:
					IXMLFragment xmlFragment = new XMLFragment((Object[][])_objArrMarkup[1][i]);
					fragments.Add(new TransformerMarkupFragment(xmlFragment));
					break;
				// finished string markup
				case 1:
					fragments.Add(new TransformerMarkupFragment((String)_objArrMarkup[1][i]));
					break;
				default:
					// The row 1 payload is ignored here, so for example a type 3 column comes back
					// as a type 3 fragment with no payload.
					fragments.Add(new TransformerMarkupFragment(XPConvert.ToInteger(_objArrMarkup[0][i])));
					break;
			}
		}
		return fragments;
	}
}
