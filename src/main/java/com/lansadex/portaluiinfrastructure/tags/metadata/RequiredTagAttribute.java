package com.lansadex.portaluiinfrastructure.tags.metadata;

import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * Required attribute with no default. GetDefaultValue always returns null.
 */
public class RequiredTagAttribute extends ATagAttribute {
	/** Logging for the RequiredTagAttribute class. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.tags.metadata.RequiredTagAttribute");

	/**
	 * Default constructor for a required TagAttribute of String type.
	 * 
	 * @param _strName
	 *            Name of the tag attribute
	 * 
	 * @param _strDescription
	 *            Description of the tag attribute
	 * 
	 */
	public RequiredTagAttribute(String _strName, String _strDescription) {
		// Defaults to STRING, so CheckValue will accept any value for attributes built this way.
		super(_strName, _strDescription, AttributeType.STRING);
	}

	/**
	 * Special constructor for a required TagAttribute of the given type.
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
	 */
	public RequiredTagAttribute(String _strName, String _strDescription,
			AttributeType _type) {
		super(_strName, _strDescription, _type);
	}

	/**
	 * @see com.lansadex.portaluiinfrastructure.tags.metadata.ATagAttribute#GetIsRequired()
	 */
	public boolean GetIsRequired() {
		return true;
	}

	/**
	 * @see com.lansadex.portaluiinfrastructure.tags.metadata.ATagAttribute#GetDefaultValue()
	 */
	public String GetDefaultValue() {
		return null;
	}

	/**
	 * <p>
	 * Checks that the supplied value can be converted to the type of this
	 * attribute. If it cannot, the error is logged and an XPFormatException is
	 * thrown.
	 * </p>
	 * 
	 * @param _strValue
	 *            string value for the attribute
	 */
	public void CheckValue(String _strValue) {
		// Values are not checked at construction, so each supplied value must be passed through
		// this method. A failure is logged and rethrown as XPFormatException with the original as
		// its cause.
		try {
			AttributeType.ValidateTypeSafety(_strValue,
					m_Type);
		} catch (Exception e) {
			String strError = "Illegal value for required attribute.  Unable to convert supplied input "
					+ _strValue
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
