/*
 * Holds one profile property's id, name, type, value, pick type, reference class and flags, all
 * set by the constructor; afterwards only the value and the reference name can change. The flags
 * are kept as ints and read back as booleans through XPConvert.ToBoolean. The pick list array
 * passed in is stored but never returned, because GetPickListValues always throws an XPException
 * that points to another API.
 */
package com.lansadex.portaluiinfrastructure.profile;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

public final class Property
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UserProfile"), "com.lansadex.portaluiinfrastructure.profile.Property");
	private Object m_value;
	private String m_name;
	private Object[][] m_arrPickList = null;
	private int m_id;
	private int m_picktype;
	private int m_type;
	private int m_isHREF;
	private int m_isMandatory;
	private int m_isMultiValued;
	private int m_isReadOnly;
	private int m_isVisible;
	private int m_refClassID;
	private String m_refName;

	/**
	 * Each int argument is boxed and then converted back through XPConvert.ToInteger, and the name
	 * goes through an XPStringBuilder. The reference name starts as null and is set only through
	 * SetRefName.
	 */
	public Property(int _id, String _name, int _type, Object _value, int _picktype, int _isHREF, int _isMandatory, int _isMultiValued, int _isReadOnly, int _isVisible, int _refClassID, Object[][] _arrPickList)
	{
		this.m_id = XPConvert.ToInteger(new Integer(_id));
		this.m_name = new XPStringBuilder(_name).ToString();
		this.m_type = XPConvert.ToInteger(new Integer(_type));
		this.m_value = _value;
		this.m_picktype = XPConvert.ToInteger(new Integer(_picktype));
		this.m_isHREF = XPConvert.ToInteger(new Integer(_isHREF));
		this.m_isMandatory = XPConvert.ToInteger(new Integer(_isMandatory));
		this.m_isMultiValued = XPConvert.ToInteger(new Integer(_isMultiValued));
		this.m_isReadOnly = XPConvert.ToInteger(new Integer(_isReadOnly));
		this.m_isVisible = XPConvert.ToInteger(new Integer(_isVisible));
		this.m_refClassID = XPConvert.ToInteger(new Integer(_refClassID));
		this.m_refName = null;
		this.m_arrPickList = _arrPickList;
	}

	public int GetID()
	{
		return this.m_id;
	}

	public String GetName()
	{
		return this.m_name;
	}

	public Object[][] GetPickListValues()
	{
		throw new XPException("This method has been desupported.  Use IPTProperty.GetCharacteristicAsObject2DArray(PT_PROPERTY_CHARACTERISTICS.PT_PROPCHAR_PICKTABLECOLS.");
	}

	public int GetPickType()
	{
		return this.m_picktype;
	}

	public int GetType()
	{
		return this.m_type;
	}

	public Object GetValue()
	{
		return this.m_value;
	}

	/**
	 * Each Is accessor here turns its stored int flag into a boolean with XPConvert.ToBoolean.
	 */
	public boolean IsHREF()
	{
		return XPConvert.ToBoolean(this.m_isHREF);
	}

	public boolean IsMandatory()
	{
		return XPConvert.ToBoolean(this.m_isMandatory);
	}

	public boolean IsMultiValued()
	{
		return XPConvert.ToBoolean(this.m_isMultiValued);
	}

	public boolean IsReadOnly()
	{
		return XPConvert.ToBoolean(this.m_isReadOnly);
	}

	public boolean IsVisible()
	{
		return XPConvert.ToBoolean(this.m_isVisible);
	}

	/**
	 * Only pick types 1 and 2 count as having a pick list; any other value, including 0 or a
	 * negative number, gives false.
	 */
	private boolean HasPickList(int iPickType)
	{
		switch (iPickType)
		{
		case 1:
		case 2:
			return true;
		}
		return false;
	}

	/**
	 * The constructor never sets this, so GetRefName returns null until this method has been
	 * called.
	 */
	public void SetRefName(String refName)
	{
		this.m_refName = refName;
	}

	public int GetRefClassID()
	{
		return this.m_refClassID;
	}

	public String GetRefName()
	{
		return this.m_refName;
	}

	public void SetValue(Object _value)
	{
		this.m_value = _value;
	}
}
