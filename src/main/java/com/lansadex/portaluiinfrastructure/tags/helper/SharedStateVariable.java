package com.lansadex.portaluiinfrastructure.tags.helper;

import com.lansadex.openfoundation.reflect.XPIllegalAccessException;
import com.lansadex.openfoundation.util.XPStringUtility;

/**
 * A value shared between tags.  If an owning library is given, only that library
 * may edit the variable.
 */
public class SharedStateVariable {

	protected Object m_oValue;
	
	/**
	 * Null means any library may edit the variable.
	 */
	protected String m_strOwningLibraryName = null;
	
	public SharedStateVariable(Object _oValue) {
		m_oValue = _oValue;
	}
	
	public SharedStateVariable(String _strOwningLibraryName, Object _oValue) {
		m_strOwningLibraryName = _strOwningLibraryName;
		m_oValue = _oValue;		
	}
	
	/**
	 * Does nothing for unowned variables. For owned ones, it throws XPIllegalAccessException
	 * unless the current library name compares equal to the owner. SetValue does not call this, so
	 * callers must check before replacing the value.
	 */
	public void CheckHasEditAccess(String _strCurrentLibraryName, String _strKey, String _strCurrentTagName) {
		if(null != m_strOwningLibraryName) {
			if(0 != XPStringUtility.Compare(m_strOwningLibraryName, _strCurrentLibraryName)) {
				throw new XPIllegalAccessException("Illegal attempt to replace the shared state variable " + _strKey + " by tag " + _strCurrentTagName + ".  The library " + _strCurrentLibraryName + " does not have edit access.  Access restricted to the creating library: " + m_strOwningLibraryName + ".");
			}
		}
	}
	
	/**
	 * @return True if this shared state variable's value cannot be replaced by a library other
	 *    than the one that owns it.
	 */
	public boolean IsAccessRestricted() {
		return null != m_strOwningLibraryName;
	}
	
	public Object GetValue() {
		return m_oValue;
	}
	
	public void SetValue(Object _value) {
		m_oValue = _value;
	}
}
