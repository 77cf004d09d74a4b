package com.lansadex.portaluiinfrastructure.tags.metadata;

import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * This class does not implement ITagLibraryMetaData.
 */
public class TagLibraryMetaData {
	/** Logging for the TagLibraryMetaData class. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService
			.GetComponent("Portal_UI_Infrastructure"),
			"com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData");

	/** User-friendly display name of the Library. */
	protected String m_strDisplayName;

	/** Prefix name of the Library, in lowercase. */
	protected String m_strLibraryName;

	/** Description of the Library's purpose. */
	protected String m_strDescription;

	/** Version of the Library. */
	protected double m_nVersion;

	/**
	 * Default constructor for a TagLibrary.
	 * 
	 * @param _strDisplayName
	 *            Display name of the Library
	 * 
	 * @param _strLibraryName
	 *            Prefix name of the Library
	 * 
	 * @param _strDescription
	 *            Description of the Library
	 * 
	 * @param _nVersion
	 *            Version of the Library
	 * 
	 */
	public TagLibraryMetaData(String _strDisplayName, String _strLibraryName,
			String _strDescription, double _nVersion) {
		m_strDisplayName = _strDisplayName;

		// The prefix is stored lowercased. For example, "MyLib" becomes "mylib", and GetName
		// returns the lowercased form.
		m_strLibraryName = XPStringUtility.ToLowerCase(_strLibraryName);

		m_strDescription = _strDescription;

		m_nVersion = _nVersion;

		// A mismatch with the original means the input had uppercase letters. The name is still
		// accepted; only a warning is logged.
		if (!m_strLibraryName.equals(_strLibraryName)) {
			log
					.Warn("Tag Library "
							+ _strLibraryName
							+ " uses uppercase letters in its name, which are automatically converted to lowercase.  This can cause confusion when using tags in HTML.");
		}
	}

	/**
	 * Accessor method that returns the tag library's display name.
	 * 
	 * @return display name of the tag library.
	 */
	public String GetDisplayName() {
		return m_strDisplayName;
	}

	/**
	 * Accessor method that returns the name of the tag library.
	 * 
	 * @return name of the tag library
	 */
	public String GetName() {
		return m_strLibraryName;
	}

	/**
	 * Accessor method that returns the description of what the tag library does.
	 * 
	 * @return what the tag library does.
	 */
	public String GetDescription() {
		return m_strDescription;
	}

	/**
	 * Accessor method that returns the version of the tag library.
	 * 
	 * @return version of the tag library
	 */
	public double GetVersion() {
		return m_nVersion;
	}

	/**
	 * Equality operator that compares this <code>TagLibraryMetaData</code>
	 * object with another. The two objects are considered equivalent if the
	 * name and version values are the same. No other values are considered.
	 * 
	 * @return true if the names and versions are equivalent, false otherwise
	 */
	public boolean Equals(Object _object) {
		// This is Equals with a capital E, not an override of Object.equals, and hashCode is
		// unchanged. Collections therefore never call it. Only name and version are compared, and
		// versions must be exactly equal doubles, so 1.0 equals 1.00. A null argument or another
		// type fails the cast or the call, which is caught and returns false.
		boolean bReturn = true;

		try {
			TagLibraryMetaData myTagLibraryMetaData = (TagLibraryMetaData) _object;

			bReturn = myTagLibraryMetaData.GetName().equals(GetName())
					&& (myTagLibraryMetaData.GetVersion() == GetVersion());
		} catch (Exception e) {
			bReturn = false;
		}

		return bReturn;
	}
}
