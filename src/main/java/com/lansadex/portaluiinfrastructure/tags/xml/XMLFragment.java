/*
 * Stores entries in a three-row Object array: row 0 holds types, row 1 names and row 2 values,
 * with one column per entry. The getters index a column and convert its cell through XPConvert. An
 * instance is built either by copying a list of per-entry arrays or by wrapping an existing array.
 */
package com.lansadex.portaluiinfrastructure.tags.xml;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;

/**
 * This class represents markup that is not a string.  It is simply
 * an object array to send around.
 */
public class XMLFragment implements IXMLFragment
{
	private Object[][] m_arrXML;

	// rows: 0 = type, 1 = name, 2 = value
	public XMLFragment(XPArrayList arAttributes)
	{		
		int iNumAtts = arAttributes.GetSize();
		m_arrXML = new Object[3][iNumAtts];
		for(int iAtt = 0; iAtt < iNumAtts; iAtt++)
		{
			// Each list element must be an Object[] of at least three cells, in type, name, value
			// order.
			Object[] att = (Object[]) arAttributes.GetElement(iAtt);			
			m_arrXML[1][iAtt] = att[1];
			m_arrXML[2][iAtt] = att[2];
			m_arrXML[0][iAtt] = att[0];
		}
	}
	
	public XMLFragment(Object[][] _objectXML)
	{						
		// The array is kept by reference, so later changes to it show through the getters and
		// GetObjectXML.
		m_arrXML = _objectXML;
	}
	
	public int GetType(int _nRowIndex)
	{
		return XPConvert.ToInteger(m_arrXML[0][_nRowIndex]);
	}

	public String GetName(int _nRowIndex)
	{
		return XPConvert.ToString(m_arrXML[1][_nRowIndex]);
	}
	
	public String GetValue(int _nRowIndex)
	{
		return XPConvert.ToString(m_arrXML[2][_nRowIndex]);
	}
	
	public int GetNumberOfRows()
	{
		// Counts the columns of row 0, which is the number of entries; the index passed to the
		// getters selects one of these columns.
		return m_arrXML[0].length;
	}
	
	public Object[][] GetObjectXML()
	{
		return m_arrXML;
	}
}
