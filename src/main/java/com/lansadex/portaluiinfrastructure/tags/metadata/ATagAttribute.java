package com.lansadex.portaluiinfrastructure.tags.metadata;

import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openfoundation.util.XPIllegalArgumentException;
import com.lansadex.openfoundation.util.XPStringUtility;

/**
 * Base for attribute metadata. Construction fails on a null type or a name containing whitespace,
 * so every instance has passed both checks.
 */
public abstract class ATagAttribute {
    /** Name of the attribute. */
    protected String m_strName;

    /** Description of the attribute. */
    protected String m_strDescription;

    /** Type of the attribute. */
    protected final AttributeType m_Type;

    /**
     * Default constructor for an abstract TagAttribute.
     * 
     * @param _strName 
     *        Name of the tag attribute
     * 
     * @param _strDescription 
     *        Description of the tag attribute
     * 
     * @param _type 
     *        Type of the attribute value
     */
    protected ATagAttribute(String _strName, String _strDescription,
            AttributeType _type) {
        // Fields are assigned before validation so that both exception messages can include the
        // name and description.
        m_strName = _strName;
        m_strDescription = _strDescription;
        m_Type = _type;

        if (null == m_Type) {
            throw new XPIllegalArgumentException(
                    "Cannot create Tag Attribute with null AttributeType.  Tag: "
                            + m_strName + " Description: " + m_strDescription
                            + ".");
        }

        // Runs after the null-type check. Because it is protected and called from this
        // constructor, an override in a subclass runs before that subclass's own fields are
        // assigned.
        this.CheckNameSafety();
    }

    /**
     * Indicates whether this is a required attribute or optional attribute.
     * 
     * @return true if required, false otherwise
     */
    public abstract boolean GetIsRequired();

    /**
     * Retrieves the default value for this attribute (if any). If the attribute
     * is required, null will be returned.
     * 
     * @return default value of the attribute
     */
    public abstract String GetDefaultValue();

    /**
     * Accessor method that returns the name of the tag attribute.
     * 
     * @return name of the tag attribute
     */
    public String GetName() {
        return m_strName;
    }

    /**
     * Accessor method that returns the description of what the tag attribute
     * does.
     * 
     * @return what the tag attribute does.
     */
    public String GetDescription() {
        return m_strDescription;
    }

    /**
     * Accessor method that returns the type of the tag attribute.
     * 
     * @return type of the tag attribute
     */
    public AttributeType GetType() {
        return m_Type;
    }

    /**
     * Internal method to verify that the name of the attribute does not include
     * any whitespace. If the name does include whitespace, an XPFormatException
     * is thrown.
     */
    protected void CheckNameSafety() {
        // Only carriage return, newline, tab and space are rejected. For example, "my attr" fails,
        // while "my-attr" passes.
        if ((com.lansadex.openfoundation.util.XPStringUtility.IndexOf(
                m_strName, "\r") >= 0)
                || (com.lansadex.openfoundation.util.XPStringUtility.IndexOf(
                        m_strName, "\n") >= 0)
                || (com.lansadex.openfoundation.util.XPStringUtility.IndexOf(
                        m_strName, "\t") >= 0)
                || (com.lansadex.openfoundation.util.XPStringUtility.IndexOf(
                        m_strName, " ") >= 0)) {
            throw new XPFormatException(
                    "TagAttribute name cannot contain whitespace.  Tag: "
                            + m_strName + " Description: " + m_strDescription
                            + ".");
        }
    }
}
