/*
 * Gives indexed access to entries' type, name and value, plus the backing Object[][].
 */
package com.lansadex.portaluiinfrastructure.tags.xml;

public interface IXMLFragment 
{
	int GetType(int nRowIndex);
    
	String GetName(int nRowIndex);
    
	String GetValue(int nRowIndex);
    
	int GetNumberOfRows();
    
	Object[][] GetObjectXML();
}
