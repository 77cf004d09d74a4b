package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.openfoundation.util.IXPComparer;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

//###################################################################################################################
//
//                            LockManagerObjectComparator class
//
/**
 * Used to compare two Lock-manager enabled objects to determine their order relative to one another by name.
 */
public class LockManagerObjectComparator implements IXPComparer {
	/**
	 * Shared by all instances. Fatal is logged before a failed comparison throws.
	 */
	private static OpenLogger log = OpenLogService.GetLogger(
		OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework.ClassTypeComparator");

	/**
	 * Language used for both localized names, fixed for the comparator's lifetime.
	 */
	private String m_strLangID;

	/**
	 * Class constructor.
	 */
	public LockManagerObjectComparator(String _strLangID) {
		m_strLangID = _strLangID;
	}

	/**
	 * Compares one Lock manager client OTID object to another to determine their placement relative to one another,
	 * based on name.
	 */
	public int Compare(Object _obj1, Object _obj2) {
		// Elements that are not IPTClassTypeDesc throw ClassCastException.
		IPTClassTypeDesc obj1 = (IPTClassTypeDesc)_obj1;
		IPTClassTypeDesc obj2 = (IPTClassTypeDesc)_obj2;

		String strLocalizedName1 = null;
		String strLocalizedName2 = null;
		// An exception while fetching either name is treated the same as a missing name.
		try {
			// Ensure that we've got the localized names.
			strLocalizedName1 = obj1.GetObjectLockManagerLocalizedName(m_strLangID);
			strLocalizedName2 = obj2.GetObjectLockManagerLocalizedName(m_strLangID);
		} catch (Exception e) {
			// Both are cleared so the null check below fails even when only the second lookup
			// threw.
			strLocalizedName1 = null;
			strLocalizedName2 = null;
		}

		// A missing name aborts the sort with XPException instead of placing the item somewhere.
		if ((strLocalizedName1 == null) || (strLocalizedName2 == null)) {
			String errorMsg =
				"The creation of the  page navigation links failed for Object Lock manager. This is usually due to non-existent string resource file for class type descriptors";
			log.Fatal(errorMsg);
			throw new XPException(errorMsg);
		}

		// Order is XPStringUtility.Compare on the localized names.
		return XPStringUtility.Compare(strLocalizedName1, strLocalizedName2);
	}
	// end Compare()
	public int compare(Object _obj1, Object _obj2)
	{
		// Same ordering under both method names.
		return this.Compare(_obj1, _obj2);
	}
} /* end LockManagerObjectComparator */
