/*
 * Collects a tag's description by reflecting over the public static fields of its class, picking
 * out its tag metadata, required and optional attributes, and required parent and child tags, then
 * keeps them for the getters. Init must run before the getters are used. Until then,
 * GetTagLibraryMetaData throws while the other getters return null. Init reports missing metadata
 * by logging an error and returning false rather than throwing.
 */
package com.lansadex.portaluiinfrastructure.tags.helper;

import com.lansadex.openfoundation.reflect.XPField;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPType;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.RequiredChildTag;
import com.lansadex.portaluiinfrastructure.tags.metadata.RequiredParentTag;
import com.lansadex.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagMetaData;

/**
 * Helper class that initializes an ITagMetaData based on the passed Tag.
 *
 */
public class TagMetaDataHelper {
	
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.tags.helper.TagMetaDataHelper");

	protected ITagMetaData m_TagMetaData = null;
	protected TagLibraryMetaData m_TagLibraryMetaData = null;
	/**
	 * These four arrays stay null until Init finishes scanning the fields. A duplicate metadata
	 * field returns early and leaves them unset.
	 */
	protected RequiredTagAttribute[] m_RequiredTagAttributes;
	protected OptionalTagAttribute[] m_OptionalTagAttributes;
	protected ITagMetaData[] m_RequiredParentTags;
	protected ITagMetaData[] m_RequiredChildTags;
	
	/**
	 * Initialize this helper by going through the public static fields of the Tag
	 * and collecting its tag meta data, required and optional attributes, and
	 * required parent and child tags.
	 * 
	 * @param _Tag Tag
	 * @param _TagLibMetaData Associated tag library meta data. 
	 * @return true on success, false on non-success.
	 */
	public boolean Init(ATag _Tag, TagLibraryMetaData _TagLibMetaData) {
		// The guard looks only at m_TagMetaData, so a second call after an Init that found no
		// metadata field is not blocked.
		if(null != m_TagMetaData) {
			throw new XPException("Tag meta data can only be initialized once.  Meta data already initialized for tag " + _Tag + ".");
		}	
		// Each static field's declared type is compared with these types using Equals. A field
		// whose type matches none of them is skipped.
		XPType thisTagType = new XPType(_Tag.getClass());
		XPType tagMetaDataType = new XPType(TagMetaData.class);
		XPType tagMetaDataInterfaceType = new XPType(ITagMetaData.class);
		XPType requiredTagAttributeType = new XPType(RequiredTagAttribute.class);
		XPArrayList requiredTagAttributes = new XPArrayList();
		XPType optionalTagAttributeType = new XPType(OptionalTagAttribute.class);
		XPArrayList optionalTagAttributes = new XPArrayList();
		XPType requiredParentTagType = new XPType(RequiredParentTag.class);
		XPArrayList requiredParentTags = new XPArrayList();
		XPType requiredChildTagType = new XPType(RequiredChildTag.class);
		XPArrayList requiredChildTags = new XPArrayList();
		
		// Only static fields are read, so GetValue(null) needs no instance. The lists keep the
		// order in which GetPublicFields returns the fields.
		XPField [] fieldlist = thisTagType.GetPublicFields();
		for(int i = 0; i < fieldlist.length; i++) {
			XPField field = fieldlist[i];
			if(field.IsStatic()) {
				if(field.GetFieldType().Equals(requiredTagAttributeType)) {
					requiredTagAttributes.Add(field.GetValue(null));
				}else if(field.GetFieldType().Equals(optionalTagAttributeType)) {
					optionalTagAttributes.Add(field.GetValue(null));
				}else if(field.GetFieldType().Equals(tagMetaDataInterfaceType) || field.GetFieldType().Equals(tagMetaDataType)){
					// If a second metadata field is found, Init fails here. m_TagMetaData keeps
					// the first value found, and the arrays are never built.
					if (null != m_TagMetaData) {
						log.Error("Tags can only have one public static final ITagMetaData member variable.  This can be caused by extending a Tag and trying to override its ITagMetaData.  Tag " + _Tag + " in library " +  _TagLibMetaData.GetName() + ".");
						return false;
					}
					this.m_TagMetaData = (ITagMetaData) field.GetValue(null);
				}else if(field.GetFieldType().Equals(requiredParentTagType)) {
					requiredParentTags.Add(field.GetValue(null));
				} else if(field.GetFieldType().Equals(requiredChildTagType)) {
					requiredChildTags.Add(field.GetValue(null));
				}
			}
		}
		// Each list is copied into a typed array. An empty list gives a zero-length array, not
		// null.
		m_RequiredTagAttributes = new RequiredTagAttribute[requiredTagAttributes.GetSize()];
		for(int i = 0; i < requiredTagAttributes.GetSize(); i++) {
			m_RequiredTagAttributes[i] = (RequiredTagAttribute) requiredTagAttributes.GetElement(i);
		}
		m_OptionalTagAttributes = new OptionalTagAttribute[optionalTagAttributes.GetSize()];
		for(int i = 0; i < optionalTagAttributes.GetSize(); i++) {
			m_OptionalTagAttributes[i] = (OptionalTagAttribute) optionalTagAttributes.GetElement(i);
		}
		m_RequiredParentTags = new ITagMetaData[requiredParentTags.GetSize()];
		for(int i = 0; i < requiredParentTags.GetSize(); i++) {
			// For parents and children, the wrapped ITagMetaData from GetTagData is stored rather
			// than the wrapper object.
			m_RequiredParentTags[i] = ((RequiredParentTag) requiredParentTags.GetElement(i)).GetTagData();
		}
		m_RequiredChildTags = new ITagMetaData[requiredChildTags.GetSize()];
		for(int i = 0; i < requiredChildTags.GetSize(); i++) {
			m_RequiredChildTags[i] = ((RequiredChildTag) requiredChildTags.GetElement(i)).GetTagData();
		}
		
		
		// The library metadata is stored before the null check. A null argument therefore leaves
		// the field null, and a later GetTagLibraryMetaData call throws, even though the arrays
		// and tag metadata are already filled.
		this.m_TagLibraryMetaData = _TagLibMetaData;
		if (null == this.m_TagLibraryMetaData) {
			log.Error("Unable to intialize tag meta data for tag " + _Tag + " with null TagLibraryMetaData argument.  Tag Libraries must have exactly one ITagLibraryMetaData class with exactly one public static final TagLibraryMetaData member.");
			return false;
		}		
		
		// This check runs after the library check. If both are missing, only the library error is
		// logged.
		if (null == this.m_TagMetaData) {
			log.Error("Unable to load tag meta data for tag " + _Tag + ".  Tags must have a public static final ITagMetaData member variable.");
			return false;
		}
		
		return true;
	}
	
	/**
	 * @return The TagLibraryMetaData for this tag.  Set by Init. 
	 */
	public TagLibraryMetaData GetTagLibraryMetaData() {
		if (null == this.m_TagLibraryMetaData) {
			// The message reads the tag name through GetTagMetaData, which may still be null. In
			// that case null is printed in place of the name.
			throw new XPException("Attempt to use tag library meta data in tag " + (null == this.GetTagMetaData() ? null : this.GetTagMetaData().GetName()) + " before it has been set.  This should be initialized when the Tag meta data is initialized.");
		}
		return m_TagLibraryMetaData;
	}

	
	/**
	 * @return completed ITagMetaData object
	 */
	public ITagMetaData GetTagMetaData() {
		return m_TagMetaData;
	}
	
	/**
	 * @return Array of RequiredTagAttributes
	 */
	public RequiredTagAttribute[] GetRequiredTagAttributes(){
		// The stored array itself is returned, so changing its elements also changes what this
		// helper holds.
		return m_RequiredTagAttributes;
	}
	
	/**
	 * @return Array of OptionalTagAttributes
	 */
	public OptionalTagAttribute[] GetOptionalTagAttributes(){
		return m_OptionalTagAttributes;
	}
	
	/**
	 * @return Array of RequiredParentTags
	 */
	public ITagMetaData[] GetRequiredParentTags() {
		return m_RequiredParentTags;
	}
	
	/**
	 * @return Array of RequiredChildTags
	 */
	public ITagMetaData[] GetRequiredChildTags() {
		// Like the other arrays, this is null before Init has built it, and empty when the tag
		// declares no required children.
		return m_RequiredChildTags;
	}
}
