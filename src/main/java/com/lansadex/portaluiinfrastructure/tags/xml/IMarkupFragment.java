/*
 * Describes a markup piece with a numeric type and payload accessors.
 */
package com.lansadex.portaluiinfrastructure.tags.xml;

public interface IMarkupFragment 
{
	int GetFragmentType();
	String GetStringFragment();
	IXMLFragment GetXMLFragment();
	Object GetFragment();    	
}
