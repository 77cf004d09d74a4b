/*
 * Reads a portlet markup array laid out as a type row over a value row. Column 0 pairs type 11
 * with an error code, and column 1 pairs type 12 with a message string. A mismatched type yields
 * false, 0 or null.
 */
package com.lansadex.portaluiinfrastructure.helpers;

import com.lansadex.openfoundation.util.XPConvert;

public class PortletErrorHelper 
{
	public boolean IsErrorContentArray(Object[][] objArrMarkup)
	{
		int iType = XPConvert.ToInteger(objArrMarkup[0][0]);
		// markup type 11 marks error content
		if (iType == 11)
		{
			return true;
		}
		return false;
	}
	
	public int GetErrorCode(Object[][] objArrMarkup)
	{
		int iType = XPConvert.ToInteger(objArrMarkup[0][0]);
		if (iType == 11)
		{
			int iErrorCode = XPConvert.ToInteger(objArrMarkup[1][0]);
			return iErrorCode;
		}
		return 0;
	}
	
	public String GetErrorMessage(Object[][] objArrMarkup)
	{
		int iType = XPConvert.ToInteger(objArrMarkup[0][1]);
		// markup type 12 marks an error message
		if (iType == 12)
		{
			String strErrorMessage = (String)objArrMarkup[1][1];
			return strErrorMessage;
		}
		return null;
	}
}
