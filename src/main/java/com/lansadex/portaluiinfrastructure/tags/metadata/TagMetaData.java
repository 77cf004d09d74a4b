package com.lansadex.portaluiinfrastructure.tags.metadata;

import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * Tag metadata whose name is the JSP tag name in lowercase.
 */
public class TagMetaData implements ITagMetaData {
	/** Logging for the TagMetaData class. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.tags.metadata.TagMetaData");

	/** Name of the Tag. */
	protected String m_strName;

	/** Description of what the Tag does. */
	protected String m_strDescription;

	/** Example of the tag (code or XML). */
	protected String m_strExample;

	/**
	 * <p>
	 * Default constructor for a Tag, which has a name that is the JSP tag name,
	 * converted to lowercase. This method creates a TagMetaData without an
	 * example.
	 * </p>
	 * 
	 * @param _strName
	 *            Name of the Tag
	 * 
	 * @param _strDescription
	 *            Description of the Tag
	 * 
	 */
	public TagMetaData(String _strName, String _strDescription) {
		// For example, "MyTag" is stored as "mytag".
		m_strName = XPStringUtility.ToLowerCase(_strName);

		m_strDescription = _strDescription;

		// With no example, GetExample returns null.
		m_strExample = null;

		if (!m_strName.equals(_strName)) {
			log
					.Warn("Tag "
							+ _strName
							+ " uses uppercase letters in its name, which are automatically converted to lowercase.  This can cause confusion when using the tag in HTML.");
		}
	}

	/**
	 * <p>
	 * Constructor for a Tag, which has a name that is the JSP tag name,
	 * converted to lowercase. This method creates a TagMetaData with an
	 * example.
	 * </p>
	 * 
	 * @param _strName
	 *            Name of the Tag
	 * 
	 * @param _strDescription
	 *            Description of the Tag
	 * 
	 * @param _strExample
	 *            Example of the Tag
	 * 
	 */
	public TagMetaData(String _strName, String _strDescription,
			String _strExample) {
		// This constructor lowercases the name like the other one, but it logs no warning when
		// uppercase letters are dropped.
		m_strName = XPStringUtility.ToLowerCase(_strName);

		m_strDescription = _strDescription;

		m_strExample = _strExample;
	}

	/**
	 * Accessor method that returns the name of the Tag.
	 * 
	 * @return name of the Tag
	 */
	public String GetName() {
		return m_strName;
	}

	/**
	 * Accessor method that returns the description of what the Tag does.
	 * 
	 * @return what the Tag does.
	 */
	public String GetDescription() {
		return m_strDescription;
	}

	/**
	 * Accessor method that returns the example of the Tag.
	 * 
	 * @return example of the Tag.
	 */
	public String GetExample() {
		return m_strExample;
	}

}
