/*
 * Orders class type descriptors alphabetically by their names localized into one language, which
 * is fixed at construction; its error messages tie this order to the Create New menu.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.openfoundation.util.IXPComparer;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

public class ClassTypeComparator implements IXPComparer 
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework.ClassTypeComparator");

    private String m_strLangID = null;
	
	public ClassTypeComparator(String _strLangID)
	{
		m_strLangID = _strLangID;
	}
		
	/**
	 * Both names must resolve. Any exception from the lookup is caught and treated like a null
	 * name, and either case logs a fatal message and throws XPException, so the sort stops instead
	 * of placing an unnamed type.
	 */
	public int Compare(Object _obj1, Object _obj2) 
	{
		// The casts throw ClassCastException if the sorted items are not APTClassTypeDesc
		// instances.
		APTClassTypeDesc obj1 = (APTClassTypeDesc)_obj1;
		APTClassTypeDesc obj2 = (APTClassTypeDesc)_obj2;

		String strLocalizedName1 = null;
		String strLocalizedName2 = null;
		
		try
		{
			strLocalizedName1 = obj1.GetClassTypeLocalizedName(m_strLangID);
			strLocalizedName2 = obj2.GetClassTypeLocalizedName(m_strLangID);
		}
		catch(Exception e)
		{
			strLocalizedName1 = null;
			strLocalizedName2 = null;
		}

		if ((strLocalizedName1 != null) && (strLocalizedName2 != null))
		{
            return XPStringUtility.Compare(strLocalizedName1,strLocalizedName2);
		}
		else
		{
            log.Fatal("The creation of the alphabetized Create New menu failed." +
                " This is usually due to poorly formed or non-existent string resource files.");
			throw new XPException("The creation of the alphabetized Create New menu failed." +
					" This is usually due to poorly formed or non-existent string resource files.");
		}
	}

	/**
	 * The lowercase form delegates to Compare, so callers using either method name get the same
	 * order.
	 */
	public int compare(Object _obj1, Object _obj2) 
	{
		return Compare(_obj1,_obj2);
	}
}
