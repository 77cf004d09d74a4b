/*
 * Keeps a link's display data (title, icon, alt text, current-page marker, script action, object
 * and class IDs) and two pairs of parallel parameter lists, and reads and writes them by string
 * key through GetData and SetURLData. Control parameters are URL-encoded when added and are joined
 * into the "params" string. Non-control parameters are stored as given. Subclasses supply the
 * actual URL and URI, which GetData returns for the "url" and "uri" keys.
 */
package com.lansadex.portaluiinfrastructure.ptlink;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public abstract class APTURL extends PTURLConstants
	implements IPTURL
{
	/**
	 * The control name and value lists are created together on the first add, and the values are
	 * stored already URL-encoded.
	 */
	protected XPArrayList m_listParamNames = null;
	protected XPArrayList m_listParamValues = null;
	/**
	 * Every SetURLData key that is not a known field ends up in these lists, stored without
	 * encoding.
	 */
	protected XPArrayList m_nonControlParamNames = null;
	protected XPArrayList m_nonControlParamValues = null;
	protected String m_Title = "";
	protected String m_IconImg = "";
	protected String m_IconWidth = "";
	protected String m_IconHeight = "";
	protected String m_IconAlt = "";
	protected String m_MarkedAsCurrent = null;
	protected String m_jsaction = "";
	/**
	 * The object and class IDs are kept as strings and read "-1" until they are set through
	 * SetURLData.
	 */
	protected String m_ObjectID = "-1";
	protected String m_ClassID = "-1";

	protected APTURL(String strTitle)
	{
		this.m_Title = strTitle;
	}

	protected APTURL(String strTitle, String strIconImg)
	{
		this(strTitle);
		this.m_IconImg = strIconImg;
	}

	/**
	 * Lookup order is the fixed field keys first, then "params", then control parameter names,
	 * then non-control names. A key found nowhere gives null. Control values come back in the
	 * encoded form that UrlEncode produced.
	 */
	public String GetData(String strKey)
	{
		if ("url".equals(strKey))
			return GetFullURL();
		if ("uri".equals(strKey))
			return GetURI();
		if ("title".equals(strKey))
			return this.m_Title;
		if ("img".equals(strKey))
			return this.m_IconImg;
		if ("imgwidth".equals(strKey))
			return this.m_IconWidth;
		if ("imgheight".equals(strKey))
			return this.m_IconHeight;
		if ("imgalt".equals(strKey))
			return this.m_IconAlt;
		if ("currpage".equals(strKey))
			return this.m_MarkedAsCurrent;
		if ("jsaction".equals(strKey))
			return this.m_jsaction;
		if ("objectid".equals(strKey))
			return this.m_ObjectID;
		if ("classid".equals(strKey))
			return this.m_ClassID;
		if ("params".equals(strKey)) {
			// Capacity assumes about 16 characters per pair, so 3 parameters reserve 48. Output
			// looks like "a=1&b=2", and "" while no control parameter has been added (the list is
			// still null); otherwise the last character is always removed.
			if (this.m_listParamNames == null)
				return "";
			XPStringBuilder buf = new XPStringBuilder(this.m_listParamNames.GetSize() * 8 * 2);
			for (int i = 0; i < this.m_listParamNames.GetSize(); ++i) {
				buf.Append(this.m_listParamNames.GetElement(i) + "=" + this.m_listParamValues.GetElement(i) + "&");
			}
			// drop the trailing '&'
			buf.RemoveCharAt(buf.GetLength() - 1);
			return buf.ToString();
		}
		if ((this.m_listParamNames != null) && (this.m_listParamValues != null)) {
			int nIndex = this.m_listParamNames.IndexOf(strKey);
			if (-1 != nIndex) {
				return XPConvert.ToString(this.m_listParamValues.GetElement(nIndex));
			}
		}

		if ((this.m_nonControlParamNames != null) && (this.m_nonControlParamValues != null)) {
			int nIndex = this.m_nonControlParamNames.IndexOf(strKey);
			if (-1 != nIndex) {
				return XPConvert.ToString(this.m_nonControlParamValues.GetElement(nIndex));
			}
		}
		return null;
	}

	/**
	 * Unknown keys are appended, not replaced, so setting "foo" twice leaves two entries. "url",
	 * "uri" and "params" are not fields, so setting them adds non-control parameters that GetData
	 * never reaches, because those keys return earlier.
	 */
	public void SetURLData(String strKey, String strValue)
	{
		if ("title".equals(strKey))
			this.m_Title = strValue;
		else if ("img".equals(strKey))
			this.m_IconImg = strValue;
		else if ("imgwidth".equals(strKey))
			this.m_IconWidth = strValue;
		else if ("imgheight".equals(strKey))
			this.m_IconHeight = strValue;
		else if ("imgalt".equals(strKey))
			this.m_IconAlt = strValue;
		else if ("currpage".equals(strKey))
			this.m_MarkedAsCurrent = strValue;
		else if ("jsaction".equals(strKey))
			this.m_jsaction = strValue;
		else if ("objectid".equals(strKey))
			this.m_ObjectID = strValue;
		else if ("classid".equals(strKey))
			this.m_ClassID = strValue;
		else
			AddNonControlParameter(strKey, strValue);
	}

	public void AddNonControlParameter(String strKey, String strValue)
	{
		if ((null == this.m_nonControlParamNames) || (null == this.m_nonControlParamValues)) {
			this.m_nonControlParamNames = new XPArrayList();
			this.m_nonControlParamValues = new XPArrayList();
		}

		this.m_nonControlParamNames.Add(strKey);
		this.m_nonControlParamValues.Add(strValue);
	}

	public void AddControlParameter(String strKey, String strValue)
	{
		// If either list is null, both are recreated, which keeps names and values index-aligned.
		// The value is URL-encoded as UTF-8 before it is stored.
		if ((null == this.m_listParamNames) || (null == this.m_listParamValues)) {
			this.m_listParamNames = new XPArrayList();
			this.m_listParamValues = new XPArrayList();
		}

		this.m_listParamNames.Add(strKey);
		this.m_listParamValues.Add(XPHttpUtility.UrlEncode(strValue, "UTF-8"));
	}

	/**
	 * The int is converted to a string and then encoded the same way as the String overload.
	 */
	public void AddControlParameter(String strKey, int nValue)
	{
		if ((null == this.m_listParamNames) || (null == this.m_listParamValues)) {
			this.m_listParamNames = new XPArrayList();
			this.m_listParamValues = new XPArrayList();
		}

		this.m_listParamNames.Add(strKey);
		this.m_listParamValues.Add(XPHttpUtility.UrlEncode(XPConvert.ToString(nValue), "UTF-8"));
	}

	/**
	 * A null image changes nothing. Otherwise the icon path is the server base URL concatenated
	 * directly with the file name, so the base URL must carry its own separator; width and height
	 * also go through SetURLData.
	 */
	public void SetURLImageType(PTImageType image, String strImageServerBaseURL)
	{
		if (image != null) {
			SetURLData("img", strImageServerBaseURL + image.GetFileName());
			SetURLData("imgwidth", image.GetWidth());
			SetURLData("imgheight", image.GetHeight());
		}
	}

	public abstract String GetURI();

	public abstract String GetFullURL();
}
