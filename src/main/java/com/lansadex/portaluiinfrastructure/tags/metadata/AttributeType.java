package com.lansadex.portaluiinfrastructure.tags.metadata;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openfoundation.util.XPStringUtility;

/**
 * <p>
 * Attribute types represent the native types of values for tag attributes.
 * </p>
 */

public class AttributeType {
    /** Name of an attribute type. */
    private String m_strName;

    /**
     * The String type is commonly used for non-standard type values or when a
     * specific type is not needed.
     */
    public static final AttributeType STRING = new AttributeType("string");

    /**
     * The int type.
     */
    public static final AttributeType INT = new AttributeType("int");

    /**
     * The boolean type is used to represent on/off, true/false, yes/no
     * situations.
     */
    public static final AttributeType BOOLEAN = new AttributeType("boolean");

    /**
     * The double type is used to represent fractions or very large/small
     * numbers.
     */
    public static final AttributeType DOUBLE = new AttributeType("double");

    /**
     * The long type is used instead of int to represent very large numbers.
     */
    public static final AttributeType LONG = new AttributeType("long");

    /**
     * The char type represents a single character.
     */
    public static final AttributeType CHAR = new AttributeType("char");

    /**
     * Constructor for an AttributeType.
     * 
     * @param _strName
     *            name of the attribute's type
     */
    private AttributeType(String _strName) {
        // The constructor is private, so the six constants are the only instances. That is why
        // ValidateTypeSafety can compare types with ==.
        m_strName = _strName;
    }

    /**
     * @return name of the attribute type
     */
    public String toString() {
        return m_strName;
    }

    /**
     * Helper method for an incoming value of type String to validate whether it
     * will safely convert to the specified type. An exception is thrown if the
     * conversion fails.
     * 
     * @param _strValue
     *            string value to perform the test on
     * @param _Type
     *            candidate AttributeType to convert to
     */
    public static void ValidateTypeSafety(String _strValue, AttributeType _Type) {
        // Conversion results are discarded; only a thrown exception matters. STRING, or any type
        // not listed, matches no branch, so every value passes, including null.
        if (BOOLEAN == _Type) {
            XPConvert.ToBoolean(_strValue);
        } else if (CHAR == _Type) {
            // The length checks come first so that empty and multi-character values get specific
            // messages. "a" passes, and "ab" fails. A null value with CHAR throws
            // NullPointerException here.
            if (_strValue.length() == 0) {
                throw new XPFormatException(
                        "Unable to convert zero length string to char for attribute value.");
            }

            if (_strValue.length() > 1) {
                throw new XPFormatException(
                        "Attempt to convert string of more than one character ("
                                + _strValue + ") to char for attribute value.");
            }

            // Both checks above have passed, so the length is exactly 1 at this point.
            XPStringUtility.CharAt(_strValue, 0);
        } else if (DOUBLE == _Type) {
            XPConvert.ToDouble(_strValue);
        } else if (INT == _Type) {
            XPConvert.ToInteger(_strValue);
        } else if (LONG == _Type) {
            XPConvert.ToLong(_strValue);
        }
    }

}
