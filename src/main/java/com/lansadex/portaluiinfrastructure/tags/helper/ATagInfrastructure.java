package com.lansadex.portaluiinfrastructure.tags.helper;

import com.lansadex.openfoundation.util.XPException;

/**
 * Base class for tag infrastructure.  Holds the tag helper used for display and the
 * tag meta data helper that describes the tag.
 */
public abstract class ATagInfrastructure {


	/**
	 * Set by InitForDisplay and cleared by Release.
	 */
	private TagHelper m_TagHelper;
	
	/**
	 * Set once through SetTagMetaDataHelper and never cleared by Release.
	 */
	private TagMetaDataHelper m_TagMetaDataHelper;
	
	public ATagInfrastructure() {}
	
	/**
	 * Initializes this tag for display by storing the given tag helper.
	 * 
	 * @param _helper The tag helper used while displaying the tag.
	 */
	public void InitForDisplay(TagHelper _helper) {
		m_TagHelper = _helper;
	}
	
	/**
	 * Get metadata value for Tag Name from Tag Meta Data Helper.
	 * 
	 * @return The tag's name
	 */
	public String GetName() {
		return GetTagMetaDataHelper().GetTagMetaData().GetName();
		
	}
	
	/**
	 * Return Tag Meta Data Helper.
	 * 
	 * @return The completed Tag Meta Data Helper object
	 */
	public TagMetaDataHelper GetTagMetaDataHelper() {
		if (null == m_TagMetaDataHelper) {
			throw new XPException("Attempting to access tag meta data helper before it has been set.");
		}
		return m_TagMetaDataHelper;
	}
	
	/**
	 * Set Tag Meta Data Helper.
	 * 
	 * @param _tagMetaDataHelper Completed Tag Meta Data Helper object 
	 */
	public void SetTagMetaDataHelper(TagMetaDataHelper _tagMetaDataHelper) {
		this.m_TagMetaDataHelper = _tagMetaDataHelper;
	}

	/**
	 * Return the tag helper set by InitForDisplay.
	 * 
	 * @return The tag helper
	 */
	public TagHelper GetTagHelper() {
		if (null == m_TagHelper) {
			throw new XPException("Attempting to access tag helper before it has been set.");
		}
		return m_TagHelper;
	}
	
	/**
	 * ReleaseTag runs first, while the tag helper is still set, so subclasses can still reach it.
	 * Afterwards GetTagHelper throws until InitForDisplay is called again. This must only follow
	 * InitForDisplay, since a null helper fails at ReleaseTagVisitor. The meta data helper is
	 * kept.
	 */
	public void Release() {
		ReleaseTag();
		m_TagHelper.ReleaseTagVisitor();	
		m_TagHelper = null;
	}

	/**
	 * Hook for Tag Helper to release Tag. 
	 */
	public abstract void ReleaseTag();
}
