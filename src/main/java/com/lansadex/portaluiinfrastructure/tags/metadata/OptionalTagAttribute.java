package com.lansadex.portaluiinfrastructure.tags.metadata;

import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * Optional attribute whose default value must convert to the attribute's type. A bad default fails
 * when the attribute is defined, not when it is used.
 */
public class OptionalTagAttribute extends ATagAttribute {
	/** Logging for the OptionalTagAttribute class. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.tags.metadata.OptionalTagAttribute");

	/** Default value of the attribute. */
	protected String m_strDefaultValue;

	/**
	 * Default constructor for an optional TagAttribute. Optional attributes
	 * have a text default value.
	 * 
	 * @param _strName
	 *            Name of the tag attribute
	 * 
	 * @param _strDescription
	 *            Description of the tag attribute
	 * 
	 * @param _type
	 *            Type of the attribute value
	 * 
	 * @param _strDefaultValue
	 *            Optional default value of the attribute
	 * 
	 */
	public OptionalTagAttribute(String _strName, String _strDescription,
			AttributeType _type, String _strDefaultValue) {
		super(_strName, _strDescription, _type);

		m_strDefaultValue = _strDefaultValue;

		// Runs after the super constructor, so the type is known to be non-null here. With STRING
		// any default is accepted, null included.
		this.CheckDefaultValue();
	}

	/**
	 * @see com.lansadex.portaluiinfrastructure.tags.metadata.ATagAttribute#GetIsRequired()
	 */
	public boolean GetIsRequired() {
		return false;
	}

	/**
	 * @see com.lansadex.portaluiinfrastructure.tags.metadata.ATagAttribute#GetDefaultValue()
	 */
	public String GetDefaultValue() {
		return m_strDefaultValue;
	}

	/**
	 * Evaluates the default value's safety. The value is considered unsafe if
	 * it cannot safely be converted to the specified type.
	 */
	protected void CheckDefaultValue() {
		try {
			AttributeType
					.ValidateTypeSafety(m_strDefaultValue, m_Type);
		} catch (Exception e) {
			// Any exception from the conversion is logged and then rethrown as XPFormatException
			// with the original as its cause.
			String strError = "Illegal optional attribute. Unable to convert default value "
					+ m_strDefaultValue
					+ " to type "
					+ m_Type
					+ ".  Tag: "
					+ m_strName
					+ " Description: "
					+ m_strDescription + ".";
			log.Error(e, strError);
			throw new XPFormatException(strError, e);
		}
	}
}
