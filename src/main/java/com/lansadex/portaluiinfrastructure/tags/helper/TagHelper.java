package com.lansadex.portaluiinfrastructure.tags.helper;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPIllegalArgumentException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.ITagState;
import com.lansadex.portaluiinfrastructure.tags.Scope;
import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;
import com.lansadex.portaluiinfrastructure.tags.displaytree.IDisplayElement;
import com.lansadex.portaluiinfrastructure.tags.metadata.ATagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.AttributeType;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.uitasks.IEnvironment;
import com.lansadex.xpshared.htmlelements.HTMLComment;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Entry point for tags to access attribute values, state, tag visitor,
 * environment, etc.
 */
public class TagHelper
 {
	 private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"), "com.lansadex.portaluiinfrastructure.tags.helper.TagHelper");

	 public static final char ATTRIBUTE_VARIABLE_MARKER = '$';		//Marker used to specify variable in attribute string
	 public static final char ATTRIBUTE_VARIABLE_SEPARATOR = '.';	//Marker used to separate data collection from key

	 public static final char ATTRIBUTE_I18N_MARKER = '#';    	    //Marker used to specify internationalized string in attribute string

	 public static final String	UNIQUE_ID_COUNTER_KEY = "uniqueidcounter";
	 public static final String	UNIQUE_ID_KEY = "uniqueid";

	 private static final String	FAILED_ATTRIBUTE_VALUE = new String("");	//Cached for attributes whose processing failed


	 /**
	  * Set only between SetTagVisitor and ReleaseTagVisitor. Methods that reach the environment,
	  * state, JavaScript collection or parent and child lookups dereference it and fail outside
	  * that window.
	  */
	 protected TagVisitor					m_tagVisitor = null;			//Tag visitor
	 /**
	  * The attribute table is laid out column per attribute. Row 0 holds the type code (3 or 4),
	  * row 1 holds the name and row 2 holds the raw value, so rows 1 and 2 must be at least as
	  * long as row 0. An empty outer array means the tag has no attributes.
	  */
	 protected Object[][]					m_attributeObjXML;				//Attribute Collection
	 protected boolean					    m_bPTAttributesProcessed;	//Already processed all PT attributes
	 protected String						m_strXMLAttributeDisplaystring;
	 protected boolean 					    m_bXMLAttributesProcessed;
	 protected XPHashtable			    	m_processedPTAttributes; 	//Keep track of attributes that have been processed
	 protected XPHashtable				    m_processedXMLAttributes;
	 protected IDisplayElement				m_tagBody;                  //Tag body
	 protected ATag							m_tag;                      //Tag
	 protected String						m_strUniqueID;              //Unique ID

	 public TagHelper(Object[][] _attributeObjXML, IDisplayElement _tagBody, ATag _Tag)
	 {
		m_attributeObjXML = _attributeObjXML;
		m_bXMLAttributesProcessed = false;
		m_strXMLAttributeDisplaystring = null;
		m_bXMLAttributesProcessed = false;
		m_tagBody = _tagBody;
		m_tag = _Tag;
		m_strUniqueID = null;
		
	}

	/**
	 * Gets environment.
	 * @return Returns the environment.
	 */
	 public IEnvironment GetEnvironment()
	{
		return m_tagVisitor.GetEnvironment();
	}

	/**
	 * Gets state.
	 * 
	 * @return Returns the state
	 */
	 public TagState GetState()
	{
		return m_tagVisitor.GetState();
	}

	/**
	* Process the body of the tag.
	* 
	 * @return output.
	*/
	 public HTMLElement ProcessTagBody()
	{
		// A tag with no body renders nothing and returns null, not an empty element.
		if (null != m_tagBody)
		{
			return m_tagBody.Display(m_tagVisitor);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Add javascript
	 * 
	 * @param _script
	 */
	 public void AddJavascript(HTMLScriptCollection _script)
	{
		if (null != _script)
		{
			m_tagVisitor.GetJavaScriptCollection().AddInnerHTMLElement(_script);
		}
	}

	/**
	 * Does current tag have parent tag.
	 * 
	 * @param _parentTag (non-null)
	 * @return result of the tag visitor's parent tag lookup
	 */
	 public int HasParentTag(ITagMetaData _parentTag)
	{
		return m_tagVisitor.HasParentTag(_parentTag, m_tag.GetTagMetaDataHelper().GetTagLibraryMetaData());
	}

	/**
	 * Does current tag have child tag.
	 * 
	 * @param _childTag (non-null)
	 * @return 0 if the child tag was not found, otherwise the result reported by the tag visitor
	 */
	 public int HasChildTag(ITagMetaData _childTag)
	{
		// The visitor writes its result for the single requested tag into slot 0. The slot is read
		// only when the visitor reports the tag as found.
		Object[] nResults = new Object[1];
		if (!m_tagVisitor.HasChildTags(new ITagMetaData[] {_childTag}, nResults, m_tag.GetTagMetaDataHelper().GetTagLibraryMetaData()))
		{
			return 0;
		}
		return XPConvert.ToInteger(nResults[0]);
	}

	/**
	* Gets the given attribute of type string and performs any necessary processing.
	*
	 * @param _attribute (non-null)
	 * @return attribute value, null if none specified in XML and no default value.
	*/
	 public String GetAttributeAsString(ATagAttribute _attribute)
	{
		CheckAttribute(_attribute, AttributeType.STRING);
		return InternalGetAttribute(_attribute);
	}

	/**
	* Gets the given attribute of type integer and performs any necessary processing.
	*
	 * @param _attribute (non-null)
	 * @return attribute value
	*/
	 public int GetAttributeAsInt(ATagAttribute _attribute)
	{
		CheckAttribute(_attribute, AttributeType.INT);
		String strValue = InternalGetAttribute(_attribute);
		int nResult;
		try
		{
			nResult = XPConvert.ToInteger(strValue);
		}
		catch(Exception e)
		{
			// The default is used only when it exists and differs from the value that failed. If
			// the attribute was absent, InternalGetAttribute already returned the default, so an
			// unconvertible default compares equal and the error is thrown instead of converting
			// the same string twice. Example: value "x12" with default "5" yields 5 and a warning,
			// while no value with default "abc" throws.
			String strDefault = _attribute.GetDefaultValue();
			//If no default, then have received a bad value and should not proceed.
			//Otherwise, try to proceed using the default value.
			if (null != strDefault && 0 != XPStringUtility.Compare(strValue, strDefault))
			{
				// This conversion sits outside the try, so an exception from converting the
				// default is not caught here.
				nResult = XPConvert.ToInteger(strDefault);
				log.Warn(e, "In Tag " + m_tag.GetName() + ", Attribute " + _attribute.GetName() + " with value " +
					strValue + " was unable to be converted to type " + AttributeType.INT + "." +
					"  Using default value " + strDefault + ".");
			}
			else
			{
				throw new XPFormatException("In Tag " + m_tag.GetName() + ", Attribute "
						+ _attribute.GetName() + " with value " + strValue + " and default value " + strDefault +
						" was unable to be converted to type " + AttributeType.INT + ".", e);
			}
		}
		return nResult;
	}

	/**
	* Gets the given attribute of type boolean and performs any necessary processing.
	*
	 * @param _attribute (non-null)
	 * @return attribute value
	*/
	 public boolean GetAttributeAsBoolean(ATagAttribute _attribute)
	{
		CheckAttribute(_attribute, AttributeType.BOOLEAN);
		String strValue = InternalGetAttribute(_attribute);
		boolean bResult;
		try
		{
			bResult = XPConvert.ToBoolean(strValue);
		}
		catch(Exception e)
		{
			// Same fallback rule as the int getter: the default is used only if present and
			// different from the failed value.
			String strDefault = _attribute.GetDefaultValue();
			//If no default, then have received a bad value and should not proceed.
			//Otherwise, try to proceed using the default value.
			if (null != strDefault && 0 != XPStringUtility.Compare(strValue, strDefault))
			{
				bResult = XPConvert.ToBoolean(strDefault);
				log.Warn(e, "In Tag " + m_tag.GetName() + ", Attribute " + _attribute.GetName() + " with value " +
					strValue + " was unable to be converted to type " + AttributeType.BOOLEAN + "." +
					"  Using default value " + strDefault + ".");
			}
			else
			{
				throw new XPFormatException("In Tag " + m_tag.GetName() + ", Attribute "
						+ _attribute.GetName() + " with value " + strValue + " and default value " + strDefault +
						" was unable to be converted to type " + AttributeType.BOOLEAN + ".", e);
			}
		}
		return bResult;
	}

	/**
	* Gets the given attribute of type char and performs any necessary processing.
	*
	 * @param _attribute (non-null)
	 * @return attribute value
	*/
	 public char GetAttributeAsChar(ATagAttribute _attribute)
	{
		CheckAttribute(_attribute, AttributeType.CHAR);
		String strValue = InternalGetAttribute(_attribute);
		char cResult;
		try
		{
			// A value such as "ab" fails the length check and goes through the same default
			// fallback as a failed parse.
			if (1 == strValue.length())
			{
				cResult = strValue.charAt(0);
			}
			else
			{
				throw new XPFormatException("String not of length 1, so it could not be converted to a char: " + strValue);
			}
		}
		catch(Exception e)
		{
			String strDefault = _attribute.GetDefaultValue();
			//If no default, then have received a bad value and should not proceed.
			//Otherwise, try to proceed using the default value.
			if (null != strDefault && 0 != XPStringUtility.Compare(strValue, strDefault))
			{
				// Only the first character of the default is taken, so a default such as "xy"
				// yields 'x' rather than being rejected.
				cResult = strDefault.charAt(0);
				log.Warn(e, "In Tag " + m_tag.GetName() + ", Attribute " + _attribute.GetName() + " with value " +
					strValue + " was unable to be converted to type " + AttributeType.CHAR + "." +
					"  Using default value " + strDefault + ".");
			}
			else
			{
				throw new XPFormatException("In Tag " + m_tag.GetName() + ", Attribute "
						+ _attribute.GetName() + " with value " + strValue + " and default value " + strDefault +
						" was unable to be converted to type " + AttributeType.CHAR + ".", e);
			}
		}
		return cResult;
	}

	/**
	* Gets the given attribute of type double and performs any necessary processing.
	*
	 * @param _attribute (non-null)
	 * @return attribute value
	*/
	 public double GetAttributeAsDouble(ATagAttribute _attribute)
	{
		CheckAttribute(_attribute, AttributeType.DOUBLE);
		String strValue = InternalGetAttribute(_attribute);
		double dResult;
		try
		{
			dResult = XPConvert.ToDouble(strValue);
		}
		catch(Exception e)
		{
			String strDefault = _attribute.GetDefaultValue();
			//If no default, then have received a bad value and should not proceed.
			//Otherwise, try to proceed using the default value.
			if (null != strDefault && 0 != XPStringUtility.Compare(strValue, strDefault))
			{
				dResult = XPConvert.ToDouble(strDefault);
				log.Warn(e, "In Tag " + m_tag.GetName() + ", Attribute " + _attribute.GetName() + " with value " +
					strValue + " was unable to be converted to type " + AttributeType.DOUBLE + "." +
					"  Using default value " + strDefault + ".");
			}
			else
			{
				throw new XPFormatException("In Tag " + m_tag.GetName() + ", Attribute "
						+ _attribute.GetName() + " with value " + strValue + " and default value " + strDefault +
						" was unable to be converted to type " + AttributeType.DOUBLE + ".", e);
			}
		}
		return dResult;
	}

	/**
	* Gets the given attribute of type long and performs any necessary processing.
	*
	 * @param _attribute (non-null)
	 * @return attribute value
	*/
	 public long GetAttributeAsLong(ATagAttribute _attribute)
	{
		CheckAttribute(_attribute, AttributeType.LONG);
		String strValue = InternalGetAttribute(_attribute);
		long lResult;
		try
		{
			lResult = XPConvert.ToLong(strValue);
		}
		catch(Exception e)
		{
			String strDefault = _attribute.GetDefaultValue();
			//If no default, then have received a bad value and should not proceed.
			//Otherwise, try to proceed using the default value.
			if (null != strDefault && 0 != XPStringUtility.Compare(strValue, strDefault))
			{
				lResult = XPConvert.ToLong(strDefault);
				log.Warn(e, "In Tag " + m_tag.GetName() + ", Attribute " + _attribute.GetName() + " with value " +
					strValue + " was unable to be converted to type " + AttributeType.LONG + "." +
					"  Using default value " + strDefault + ".");
			}
			else
			{
				throw new XPFormatException("In Tag " + m_tag.GetName() + ", Attribute "
						+ _attribute.GetName() + " with value " + strValue + " and default value " + strDefault +
						" was unable to be converted to type " + AttributeType.LONG + ".", e);
			}
		}
		return lResult;
	}

	/**
	* Is the specified attribute present on the tag?  This does not check for default attribute
	* values.  If the specified attribute is not present on the tag, but has a default value,
	* this method will return false.  Furthermore, if this is called to check the presence of
	* an attribute that has specified that it is required, this method will return true.
	*
	 * @param _attribute The attribute.
	 * @return True if the specifed attribute has been specified on the tag.  False otherwise.
	*/
	 public boolean HasAttribute(ATagAttribute _attribute)
	{
		CheckAttribute(_attribute, null);
		//If we treat the attribute as required then it cannot be missing.
		if (_attribute.GetIsRequired())
		{
			// A required attribute reports true without any lookup. Its absence is caught only by
			// ValidateRequiredAttributes.
			return true;
		}
		String strAttribute = InternalGetAttributeFromName(_attribute.GetName(), 3);
		return null != strAttribute;
	}

	/**
	 * Get attribute by string name without having to load ATagAttribute metaatdata.
	 * <br><b>Note:</b> This is normally not done.
	 * 
	 * @param _strAttribute attribute name.
	 * @return attribute value.
	 */
	 public String GetAttribute(String _strAttribute)
	{
		return InternalGetAttributeFromName(_strAttribute, 3);
	}

	/**
	 * Get names of all PT namespace attributes
	 * <br><b>Note:</b> This is normally not done.
	 * 
	 * @return attribute names
	 */
	 public IXPEnumerator GetAttributeNames()
	{
		// Only names in the processed cache are listed, so attributes that could not be read as a
		// String are left out.
		ProcessAllAttributes();
		return GetProcessedPTAttributes().GetKeys();
	}

	/**
	* Get XML Tag Attribute.
	*
	 * @param _strAttribute The attribute name.
	 * @return The attribute's string value.
	*/
	 public String GetXMLAttribute(String _strAttribute)
	{
		return InternalGetAttributeFromName(_strAttribute, 4);
	}

	/**
	* Does the specified XML attribute exist for the tag?
	*
	 * @param _strAttribute The attribute name.
	 * @return Whether the attribute exists for the tag.
	*/
	 public boolean HasXMLAttribute(String _strAttribute)
	{
		String strAttribute = InternalGetAttributeFromName(_strAttribute, 4);
		return null != strAttribute;
	}

	/**
	* Gets the given attribute and performs any necessary processing.  The attribute type
	* is not yet accounted for, so the attribute is simply returned as a String.
	*
	 * @param _attribute
	 * @return attribute value
	 */
	protected String InternalGetAttribute(ATagAttribute _attribute)
	{
		String strAttribute = InternalGetAttributeFromName(_attribute.GetName(), 3);
		//If nothing found use default attribute value, if it exists.
		if (null == strAttribute && null != _attribute.GetDefaultValue())
		{
			return _attribute.GetDefaultValue();
		}
		return strAttribute;
	}

	/**
	 * Gets the given attribute specified by the string name.
	 * Checks if true value of attribute has already been resolved and cached.  If not, call
	 * the main attribute processing method to resolve the value.
	 *
	 * @param _strAttribute
	 * @param _nXMLAttributeType XML attribute type - 3 for PT namespace attributes, 4 for XML attributes
	 * @return attribute value
	 */
	protected String InternalGetAttributeFromName(String _strAttribute, int _nXMLAttributeType)
	{
		return InternalGetAttributeFromName(_strAttribute, _nXMLAttributeType, true);
	}
		
	protected String InternalGetAttributeFromName(String _strAttribute, int _nXMLAttributeType, boolean _bIgnoreProcessingErrors)
	{
		Object oAttribute;
		//If already processed this attribute, then return the value.
		if (3 == _nXMLAttributeType)
		{	
			// Cached values are returned before the raw table is touched, so each name is
			// processed at most once per helper unless processing threw with error ignoring off.
			oAttribute = GetProcessedPTAttributes().GetElement(_strAttribute);
		}
		else if (4 == _nXMLAttributeType)
		{	
			oAttribute = GetProcessedXMLAttributes().GetElement(_strAttribute);
		}
		else
		{
			// Any code other than 3 or 4 is logged and answered with null, and nothing is cached.
			log.Error("Attempting to get attribute " + _strAttribute + " of illegal type " + _nXMLAttributeType);
			return null;
		}
		if (null != oAttribute)
		{
			if (FAILED_ATTRIBUTE_VALUE == oAttribute)
			{
				return null;
			}
			return (String)oAttribute;
		}

		if (m_attributeObjXML.length == 0)
		{
			return null;
		}
		
		//Look for the specified attribute in the unprocessed attribute collection, and process it.
		for(int iAtt = 0; iAtt < m_attributeObjXML[0].length; iAtt++)
		{
			int nXMLType = XPConvert.ToInteger(m_attributeObjXML[0][iAtt]);
			//If the attribute is of the correct type, check the name.
			if (_nXMLAttributeType == nXMLType)
			{
				String strAttributeName = (String)m_attributeObjXML[1][iAtt];
				if (0 == strAttributeName.compareTo(_strAttribute))
				{
					String strAttribute;
					try
					{
						strAttribute = (String)m_attributeObjXML[2][iAtt];
					}
					catch(Exception e)
					{
						log.Error(e, "In Tag " + m_tag.GetName() + ", Attribute " +
							strAttributeName + " was unable to be converted to a String.");
						strAttribute = null;
					}
					
					//Replace any variables in this attribute's string value.
					String strAttributeToCache;
					try 
					{
						// A value that is null, shorter than two characters or not starting with
						// '$' comes back unchanged, and that raw value is what gets cached.
						strAttribute = ProcessAttribute(strAttribute);
						strAttributeToCache = strAttribute;
					}
					catch (XPIllegalArgumentException xpiae)
					{
						// With error ignoring off, the exception escapes before anything is
						// cached, so a later lookup scans and processes this attribute again.
						if (!_bIgnoreProcessingErrors) {
							throw xpiae;
						}
						
						log.Error(xpiae, "Ignoring failed attribute processing for Tag " + m_tag.GetName() +
								" and Attribute " + strAttributeName + ".");
						//Don't want to keep checking this property if processing for it has failed
						//& been ignored.
						strAttributeToCache = FAILED_ATTRIBUTE_VALUE;
						strAttribute = null;
					}
						
					if (3 == _nXMLAttributeType)
					{	
						GetProcessedPTAttributes().PutElement(_strAttribute, strAttributeToCache);
					}
					else if (4 == _nXMLAttributeType)
					{	
						GetProcessedXMLAttributes().PutElement(_strAttribute, strAttributeToCache);
					}
					return strAttribute;
				}
			}
		}
		return null;
	}

	/**
	* Checks the given ATagAttribute
	*
	 * @param _attribute (non-null)
	 */
	protected void CheckAttribute(ATagAttribute _attribute, AttributeType _type)
	{
		if (null == _attribute)
		{
			throw new XPIllegalArgumentException("In Tag " + m_tag.GetName() +
				", tried to access attribute with null ATagAttribute argument.");
		}
		if (null != _type && _type != _attribute.GetType())
		{
			throw new XPFormatException("In Tag " + m_tag.GetName() + ", Attribute " +
				_attribute.GetName() + " is of type " + _attribute.GetType() +
				" but was requested as type " + _type + ".");
		}
	}

	/**
	 * Get names of all XML attributes on the tag.
	 * <br><b>Note:</b> This is normally not done.
	 * 
	 * @return attribute names
	 */
	 public IXPEnumerator GetXMLAttributeNames()
	{
		ProcessAllXMLAttributes();
		return GetProcessedXMLAttributes().GetKeys();
	}

	/**
	* Builds up a String representation of all the XML attributes for a tag.
	* The format of the output String is as follows:
	*
	* Attribute1="Value" Attribute2="Value"...
	 * @return String representation of all the XML attributes for a tag.
	*/
	 public String GetXMLTagAttributesAsString()
	{
		ProcessAllXMLAttributes();
		
		// Checked through the field, so a tag with no XML attributes does not allocate the table
		// and yields "".
		if(IsProcessedXMLAttributesEmpty())
		{
			return "";
		}

		XPHashtable processedXMLAttributes = GetProcessedXMLAttributes();
		
		XPStringBuilder result = new XPStringBuilder(processedXMLAttributes.GetSize() * 10);

		IXPEnumerator keys = processedXMLAttributes.GetKeys();
		while(keys.MoveNext())
		{
			Object oKey = keys.GetCurrent();
			// Example: attributes a=1 and b=2 produce a="1" b="2" once the trailing space is
			// dropped.
			result.Append(oKey);
			result.Append("=\"");
			result.Append(processedXMLAttributes.GetElement(oKey));
			result.Append("\" ");
		}
		
		//Drop the trailing space.
		if(result.GetLength() > 0)
		{
			result.RemoveCharAt(result.GetLength() - 1);
		}
		
		return result.ToString();
	}		
		
	/**
	* Loops through all the tag's attributes and process them immediately.
	*/
	protected void ProcessAllAttributes()
	{
		if (m_bPTAttributesProcessed)
		{
			return;
		}
		// The flag is set before the loop, so this pass runs at most once per helper, even if a
		// later entry fails or the method is entered again.
		m_bPTAttributesProcessed = true;

		if (m_attributeObjXML.length == 0)
		{
			return;
		}
		
		//Loop through all attributes and process each of them.
		for(int iAtt = 0; iAtt < m_attributeObjXML[0].length; iAtt++)
		{
			int nXMLType = XPConvert.ToInteger(m_attributeObjXML[0][iAtt]);
			//Only process PT namespace attributes.
			if(3 == nXMLType)
			{
				Object oAttributeName = m_attributeObjXML[1][iAtt];
				// Entries already cached by a single-name lookup keep their value, and a repeated
				// name keeps its first value.
				if(!GetProcessedPTAttributes().ContainsKey(oAttributeName))
				{
					try
					{
						String strAttribute = (String)m_attributeObjXML[2][iAtt];
						
						try 
						{
							strAttribute = ProcessAttribute(strAttribute);
						}
						catch (XPIllegalArgumentException xpiae)
						{
							log.Error(xpiae, "Ignoring failed attribute processing for Tag " + m_tag.GetName() +
									" and Attribute " + oAttributeName + ".");
							//Don't want to keep checking this property if processing for it has failed
							//& been ignored.
							strAttribute = FAILED_ATTRIBUTE_VALUE;
						}
						
						GetProcessedPTAttributes().PutElement(oAttributeName, strAttribute);
					}
					catch(Exception e)
					{
						// A value that cannot be read as a String is logged and not cached, so a
						// later single-name lookup scans for it again.
						log.Error(e, "In Tag " + m_tag.GetName() + ", PT Attribute " +
								oAttributeName + " was unable to be converted to a String and " +
								"processed for attribute value replacement.");
					}
				}			
			}
		}
	}

	/**
	* Loops through all the tag's xml attributes and process them immediately.
	*/
	protected void ProcessAllXMLAttributes()
	{			
		if(m_bXMLAttributesProcessed)
		{
			return;
		}
		// Same once-only rule as the PT pass.
		m_bXMLAttributesProcessed = true;

		if (m_attributeObjXML.length == 0)
		{
			return;
		}
		
		//Loop through all attributes and process each of them.
		for(int iAtt = 0; iAtt < m_attributeObjXML[0].length; iAtt++)
		{
			int nXMLType = XPConvert.ToInteger(m_attributeObjXML[0][iAtt]);
			//Only process XML attributes.
			if(4 == nXMLType)
			{
				Object oAttributeName = m_attributeObjXML[1][iAtt];
				if(!GetProcessedXMLAttributes().ContainsKey(oAttributeName))
				{
					try
					{
						String strAttribute = (String)m_attributeObjXML[2][iAtt];
						try 
						{
							strAttribute = ProcessAttribute(strAttribute);
						}
						catch (XPIllegalArgumentException xpiae)
						{
							log.Error(xpiae, "Ignoring failed attribute processing for Tag " + m_tag.GetName() +
									" and Attribute " + oAttributeName + ".");
							//Don't want to keep checking this property if processing for it has failed
							//& been ignored.
							strAttribute = FAILED_ATTRIBUTE_VALUE;
						}
						
						GetProcessedXMLAttributes().PutElement(oAttributeName, strAttribute);
					}
					catch(Exception e)
					{
						log.Error(e, "In Tag " + m_tag.GetName() + ", XML Attribute " +
								oAttributeName + " was unable to be converted to a String and " +
								"processed for attribute value replacement.");
					}
				}				
			}
		
		}			
	}


	/**
	* Processes an attribute's string value.  A value of the form $variable is replaced
	* with the variable's value in the current state, $collection.key with the key's value
	* in the named data collection, and $#id.file with the internationalized string.
	* A leading $$ is an escape for a literal $.
	*
	 * @param _strAttribute
	 * @return Processed attribute value.
	*/
	protected String ProcessAttribute(String _strAttribute)
	{
		//Nothing to parse so just return value.
		if(null == _strAttribute || _strAttribute.length() < 2)	// '$a' is shortest possible length
		{
			// A lone "$" is returned unchanged, as is null.
			return _strAttribute;
		}
		//Check to see if an attribute variable has been specified.
	    if (ATTRIBUTE_VARIABLE_MARKER != _strAttribute.charAt(0) )
	    {
		    //Doesn't start with variable marker, nothing to do.
	    	return _strAttribute;
	    }
	     
	    //First character is variable character, so will replace with variable value.
	    //Next, check to see if it's an escape character.  If so, substitute variable character.
	    if (ATTRIBUTE_VARIABLE_MARKER == _strAttribute.charAt(1))
	    {
	    	// Example: "$$abc" yields the literal "$abc"; only the first marker is removed.
	    	return _strAttribute.substring(1);
	    }
	    
	    //Check to see if it's an internationalized string, in which case the string starts
	    //with variable marker followed by internationalization marker followed by 
	    //the string id followed by the separator followed by the string file.
	    if (ATTRIBUTE_I18N_MARKER == _strAttribute.charAt(1))
	    {
	    	return ProcessI18NStringAttribute(_strAttribute);
	    }
	     
	    //Next, determine whether the variable refers to a data collection.
	    //The data collection variable name occurs before the first instance of the
	    //separator and the key within the collection occurs after the separator.
	    //Otherwise, the variable is looked up in the state at each scope in search order.
	    
	    String strProcessedAttribute;
	    int nSeparatorIndex = XPStringUtility.IndexOf(_strAttribute, ATTRIBUTE_VARIABLE_SEPARATOR );
	    //If a data collection has been specified, then look up the key in it.
	    if (nSeparatorIndex > 0)
	    {
	    	// Example: "$data.name" has the separator at 5, giving collection "data" (indexes 1 to
	    	// 5) and key "name" (index 6 to the end).
	    	String strDataCollection = XPStringUtility.Substring(_strAttribute, 1, nSeparatorIndex);
	    	String strKey = XPStringUtility.Substring(_strAttribute, nSeparatorIndex + 1, _strAttribute.length());
	    	strProcessedAttribute = GetCollectionVariable(strDataCollection, strKey);
	    }
	    else
	    {
	    	//No data collection specified, so do the standard variable check.
	    	String strKey = XPStringUtility.Substring(_strAttribute, 1, _strAttribute.length());
	    	// Example: "$user" looks up the variable "user".
	    	strProcessedAttribute = GetVariable(strKey);
	    }    
	    
	    // A null result becomes an exception, which the attribute lookups catch and log, then turn
	    // into a null or empty cached value.
	    if (null == strProcessedAttribute)
	    {
	    	//If the string is null, then cannot process attribute value replacement properly.
	    	throw new XPIllegalArgumentException("Unable to perform attribute value replacement on attribute " + _strAttribute + ".");
	    }
	     
	    return strProcessedAttribute;
	}
	
	/**
	 * Processes an internationalized string in the given string attribute, returning
	 * the internationalized version of the string.  If the specified string
	 * does not contain a syntactically correct string id and string file pair, then
	 * a runtime exception is thrown.
	 * 
	 * @param _strAttribute String attribute to process for internationalized strings.
	 * @return String containing internationalized string
	 */
	protected String ProcessI18NStringAttribute(String _strAttribute)
	{
	 	int nSeparatorIndex = XPStringUtility.IndexOf(_strAttribute, ATTRIBUTE_VARIABLE_SEPARATOR );
	    if (nSeparatorIndex > 0)
	    {
	    	int nID;
	    	// Example: "$#12.strings" has the separator at 4, giving id "12" (from index 2) and
	    	// file "strings".
	    	String strID = XPStringUtility.Substring(_strAttribute, 2, nSeparatorIndex);
	    	try
	    	{
	    		nID = XPConvert.ToInteger(strID);
	    	}
	    	catch (Exception e)
	    	{
	    		// A non-numeric id is rethrown as XPIllegalArgumentException, so callers treat it
	    		// like any other failed replacement.
	    		throw new XPIllegalArgumentException("Unable to perform attribute i18n string replacement on attribute " + _strAttribute + ".",
	    				e);
	    	}
	    	String strFileName = XPStringUtility.Substring(_strAttribute, nSeparatorIndex + 1, _strAttribute.length());
	    	return m_tagVisitor.GetEnvironment().GetString(nID, strFileName);
	    }
	    else
	    {
	    	//No separator between string id and string file.
	    	throw new XPIllegalArgumentException("Unable to perform attribute i18n string replacement on attribute " + _strAttribute + ".");
	    }
	}
	/**
	 * Attempt to resolve a variable by finding its value in the state.
	 * Returns null if the variable can't be found or converted to a string.
	 * 
	 * @param _strKey (non-null)
	 * @return value of the variable as a string.
	 */
	protected String GetVariable(String _strKey)
	{
		Object oResult = GetVariableObject(_strKey);
		if (null == oResult)
		{
			log.Error("Unable to find variable " + _strKey + " for use in attribute value replacement in tag " + m_tag.GetName());
			return null;
		}
		try
		{
			return XPConvert.ToString(oResult);
		}
		catch (Exception e)
		{
			log.Error(e, "Unable to perform attribute value replacement on variable " + _strKey +
					" with value " + oResult + " to a String using XPConvert in tag " +
					m_tag.GetName() + ".");
			return null;
		}
	}

	/**
	 * Attempt to resolve a variable in a given data collection by finding the variable data collection
	 * in the state of the given variable, then retrieving the value of the given variable within the
	 * data collection.  Returns null if the data collection can't be found or is not an IDataObject.
	 * 
	 * @param _strDataCollection (non-null) Variable name associating IDataObject data collection with state.
	 * @param _strKey (non-null) IDataObject data collection key.
	 * @return value of the variable as a string.
	 */
	protected String GetCollectionVariable(String _strDataCollection, String _strKey)
	{
		Object oCollection = GetVariableObject(_strDataCollection);
		if (null == oCollection)
		{
			log.Error("Unable to find data collection " + _strDataCollection + " for use in attribute value replacement in tag " + m_tag.GetName());
			return null;
		}
		IDataObject dataCollection;
		try
		{
			dataCollection = (IDataObject)oCollection;
		}
		catch (Exception e)
		{
			log.Error(e, "Unable to convert data collection " + _strDataCollection + " to an IDataObject for use in " +
				"attribute value replacement in tag " + m_tag.GetName());
			return null;
		}
		return dataCollection.GetData(_strKey);
	}

	/**
	 * Attempt to resolve a variable by finding its value in the state.
	 * Returns null if the variable can't be found in the state.
	 * 
	 * @param _strKey (non-null)
	 * @return variable data.
	 */
	protected Object GetVariableObject(String _strKey)
	{
		ITagState state = GetState();
		Object oResult = null;
		//Look through all the stores at each of the possible scopes
		//to attempt to resolve the variable that was specified.
		Scope[] scopeSearchOrder = Scope.GetScopeSearchOrder();
		// Ordinary variables are searched at every scope before any shared variable is consulted.
		// An ordinary variable in a later scope therefore hides a shared variable of the same name
		// in an earlier scope.
		for (int i = 0; i < scopeSearchOrder.length; i++)
		{
			oResult = state.GetVariable(_strKey, scopeSearchOrder[i]);
			if (null != oResult)
			{
				return oResult;
			}
		}
		//Fall back to the shared variables at each scope.
		for (int i = 0; i < scopeSearchOrder.length; i++)
		{
			oResult = state.GetSharedVariable(_strKey, scopeSearchOrder[i]);
			if (null != oResult)
			{
				return oResult;
			}
		}
		
		return null;
	}

	/**
	 * Return the next unique id
	 * <br><b>Note:</b> This method should only be called once per API call.
	 * 
	 * @return An appropriate ID string for use in input elements.
	 */
	 public String GetUniqueID()
	{
		// The ID is fixed for the life of this helper, so repeated calls return the same value and
		// advance the counter only once.
		if (null != m_strUniqueID)
		{
			return m_strUniqueID;
		}
		Object oUniqueIDCounter = GetState().GetSharedVariable(UNIQUE_ID_COUNTER_KEY, Scope.HTTP_REQUEST);
		if (null == oUniqueIDCounter)
		{
			// The first request for an ID seeds the counter at 1 and recurses once. The counter is
			// now set, so the recursion does not repeat. The first tag to ask gets "1" and leaves
			// the counter at 2; the next helper gets "2".
			GetState().SetSharedVariable(UNIQUE_ID_COUNTER_KEY, new Integer(1), Scope.HTTP_REQUEST, false);
			return GetUniqueID();
		}
		// The counter must be an Integer; any other object stored under this key makes the cast
		// throw.
		Integer nUniqueIDCounter = (Integer)oUniqueIDCounter;
		
		m_strUniqueID = XPConvert.ToString(nUniqueIDCounter);
		
		GetState().SetSharedVariable(UNIQUE_ID_COUNTER_KEY, new Integer(nUniqueIDCounter.intValue() + 1), Scope.HTTP_REQUEST, false);
		
		return m_strUniqueID;
	}

	/**
	* Display this tag.
	* This method will look to see whether the Tag is supported by the current
	* access style.  If not, this just returns an HTML comment.
	*
	 * @return HTML Element
	*/
	 public HTMLElement DisplayTag()
	{
		// An unsupported access style yields only an HTML comment. No shared JavaScript is added
		// and the tag is not recorded as displayed.
		if (!m_tag.SupportsAccessStyle(GetEnvironment().GetAccessStyle()))
		{
			return new HTMLComment("Tag " + m_tag.GetName() + " in library " + m_tag.GetTagMetaDataHelper().GetTagLibraryMetaData().GetName() +
				" does not support the " + GetEnvironment().GetAccessStyle().ToString() + " access style.");
		}

		HTMLElementCollection result = new HTMLElementCollection();
	
		//Figure out if this tag has had its javascript displayed already.
		Object oDisplayedTags = GetState().GetSharedVariable("DisplayedTagClasses", Scope.HTTP_REQUEST);
		XPArrayList displayedTags;
		if (null == oDisplayedTags)
		{
			displayedTags = new XPArrayList();
			//Set the displayed tags list as a shared variable.
			GetState().SetSharedVariable("DisplayedTagClasses", displayedTags, Scope.HTTP_REQUEST, false);
		}
		else
		{
			displayedTags = (XPArrayList)oDisplayedTags;
		}
		//The shared javascript for a tag is only added once per request.  If a later tag has the
		//same qualified name (library.tagname) as an earlier instance of the tag, then this
		//step is skipped.
		String strKey = m_tag.GetTagMetaDataHelper().GetTagLibraryMetaData().GetName() + "." + m_tag.GetName();
		// Under the SECTION_508 access style, shared JavaScript is never added and the key is not
		// recorded.
		if ((GetEnvironment().GetAccessStyle() != AccessStyles.SECTION_508) &&
			!displayedTags.Contains(strKey))
		{
			displayedTags.Add(strKey);
			//Add the javascript to the collection.
			HTMLScriptCollection sharedJavaScript = m_tag.DisplaySharedJavascript();
			if (null != sharedJavaScript)
			{
				m_tagVisitor.GetJavaScriptCollection().AddInnerHTMLElement(sharedJavaScript);
			}
		}
		// render the tag itself
		HTMLElement tag = m_tag.DisplayTag();
		if (null != tag)
		{
			result.AddInnerHTMLElement(tag);
		}
		// The collection is returned even when the tag renders nothing, so this path never returns
		// null.
		return result;
	}

    /**
     * Set tag visitor.
     * 
     * @param _tagVisitor
     */
	 public void SetTagVisitor(TagVisitor _tagVisitor)
	{
		m_tagVisitor = _tagVisitor;
	}

    /**
     * Releases tag visitor.
     */
	 public void ReleaseTagVisitor()
	{
		m_tagVisitor = null;
	}

    /**
     * Verify the attributes, parent and child tags
     * 
     * @return null if no error else the error message
     */
	 public String ValidateContext()
	{
		// Checks run in the order attributes, child tags, parent tags, and only the first failure
		// is returned.
		String strError = ValidateRequiredAttributes();
		if (null != strError)
		{
			return strError;
		}
		strError = ValidateRequiredChildTags();
		if (null != strError)
		{
			return strError;
		}
		strError = ValidateRequiredParentTags();
		if (null != strError)
		{
			return strError;
		}

		return null;
	}

    /**
     * Validate the required parent tags.
     * <br> The method checks that at least one of the specified required parent Tags contains the current Tag.
     * 
     * @return null if no error else the error message
     */
	 public String ValidateRequiredParentTags()
	{
		ITagMetaData[] requiredParentTags = m_tag.GetTagMetaDataHelper().GetRequiredParentTags();
		if (requiredParentTags.length > 0) {
			boolean bFoundParent = false;
			for (int i = 0; i < requiredParentTags.length; i++) {
				// A positive result from the visitor counts as found; one match among the listed
				// parents is enough.
				if (m_tagVisitor.HasParentTag(requiredParentTags[i], m_tag.GetTagMetaDataHelper().GetTagLibraryMetaData()) > 0) {
					bFoundParent = true;
					break;
				}
			}
			
			if (!bFoundParent) {
				XPStringBuilder sb = new XPStringBuilder(30);
				sb.Append("Tag ").Append(m_tag.GetName()).Append(" missing required parent tag (");
				// Example: parents A, B and C give "(A, B, or C).", two parents give "(A, or B)."
				// and a single parent gives "(A).".
				for (int i = 0; i < requiredParentTags.length; i++) {
					if (i == requiredParentTags.length - 1) {
						if (i > 0) {
							sb.Append("or ").Append(requiredParentTags[i].GetName());
						} else {
							sb.Append(requiredParentTags[i].GetName());
						}
					} else {
						sb.Append(requiredParentTags[i].GetName()).Append(", ");
					}
				}
				sb.Append(").");
				String strError = sb.ToString();
				log.Error(strError);
				return strError;
			}
			
			return null;
		}

		return null;
	}

    /**
     * Validate the required child tags. 
     * <br> The method checks that each of the specified required child Tags are in the current Tag.
     * 
     * @return null if no error else the error message
     */
	 public String ValidateRequiredChildTags()
	{
		ITagMetaData[] requiredChildTags = m_tag.GetTagMetaDataHelper().GetRequiredChildTags();

		if (null != requiredChildTags && requiredChildTags.length > 0)
		{			
			Object[] results = new Object[requiredChildTags.length];
			for(int i = 0; i < results.length; i++)
			{
				results[i] = null;
			}
			// Slots the visitor leaves null mark missing children, and only the first is reported.
			// If the visitor returns false but fills every slot, no error is returned.
			if (!m_tagVisitor.HasChildTags(requiredChildTags, results, m_tag.GetTagMetaDataHelper().GetTagLibraryMetaData()))
			{
				for(int i = 0; i < results.length; i++)
				{
					if (null == results[i])
					{
						String strError = "Tag " + m_tag.GetName() + " missing required child tag " +  requiredChildTags[i].GetName() + ".";
						log.Error(strError);
						return strError;
					}
				}
			}			
		}

		return null;
	}

    /**
     * Validate that all required attribute values are present and valid.
     * 
     * @return null if no errors else return the error message.
     */
	 public String ValidateRequiredAttributes()
	{
		RequiredTagAttribute[] attributes = m_tag.GetTagMetaDataHelper().GetRequiredTagAttributes();
		for (int i = 0; i < attributes.length; i++)
		{
			String strValue;
			try
			{
				// The raw lookup is used instead of InternalGetAttribute, so a default value never
				// satisfies a required attribute. Processing errors are not ignored, so they
				// propagate out of the lookup instead of being cached as an empty value.
				strValue = InternalGetAttributeFromName(attributes[i].GetName(), 3, false);
			}
			catch(XPFormatException | XPIllegalArgumentException xpfe)
			{
				String strError = "Unable to perform attribute value replacement on required attribute  " +
					attributes[i].GetName() + " in tag " + m_tag.GetName() + ".";
				log.Error(xpfe, strError);
				//Include both the message and the stack trace of the exception.
				return strError + " " + xpfe.GetMessage() + ": " + xpfe.GetStackTrace();
			}
			// Null means no column with this name exists, or its value could not be read as a
			// String.
			if (null == strValue)
			{
				String strError = "Missing required attribute " + attributes[i].GetName() + " in tag " +m_tag.GetName() + ".";
				log.Error(strError);
				return strError;
			}
			try
			{
				attributes[i].CheckValue(strValue);
			}
			catch (Exception e)
			{
				String strError = "Invalid input " + strValue + " for required attribute " +
					attributes[i].GetName() + " in tag " + m_tag.GetName() + ".";
				log.Error(e, strError);
				//Include both the message and the stack trace
				XPException xpe = XPException.GetInstance(e);
				return strError + " " + xpe.GetMessage() + ": " + xpe.GetStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * Only create the attribute hashtable if actual requests for
	 * PT namespace attributes have been made.
	 * 
	 * @return The hashtable of processed PT namespace attributes.
	 */
	protected XPHashtable GetProcessedPTAttributes()
	{
		if(m_processedPTAttributes == null)
		{
			m_processedPTAttributes = new XPHashtable();
		}
		
		return m_processedPTAttributes;
	}
	
	/**
	 * Only create the attribute hashtable if actual requests for
	 * XML namespace attributes have been made.
	 * 
	 * @return The hashtable of processed XML namespace attributes.
	 */
	protected XPHashtable GetProcessedXMLAttributes()
	{
		if(m_processedXMLAttributes == null)
		{
			m_processedXMLAttributes = new XPHashtable();
		}
		
		return m_processedXMLAttributes;
	}
	
	/**
	 * Checks for processed XML attributes without creating the hashtable.
	 * 
	 * @return True if the hashtable is null or is empty; False otherwise.
	 */
	protected boolean IsProcessedXMLAttributesEmpty()
	{
		// Avoids allocating the table just to find that it is empty.
		if(m_processedXMLAttributes == null)
		{
			return true;
		}
		
		return m_processedXMLAttributes.IsEmpty();
	}	
}
