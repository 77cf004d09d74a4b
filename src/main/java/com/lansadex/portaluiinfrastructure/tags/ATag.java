/*
 * Base class for tags: a concrete tag supplies DisplayTag and Create and may override the defaults
 * for shared script, tag type, access styles and release. Environment, state, attribute, body and
 * script calls all forward to the helper from GetTagHelper, and the state accessors go one step
 * further through that helper's ITagState. EncodeForTagDoc is a standalone static that turns
 * documentation text into CDATA for tag descriptions such as those in PaginationDataConstants.
 */
package com.lansadex.portaluiinfrastructure.tags;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.portaluiinfrastructure.tags.helper.ATagInfrastructure;
import com.lansadex.portaluiinfrastructure.tags.metadata.ATagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.statichelpers.GeneralHelpers;
import com.lansadex.uiinfrastructure.uitasks.IEnvironment;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public abstract class ATag extends ATagInfrastructure
{
    public abstract HTMLElement DisplayTag();
    
    public abstract ATag Create();

    /**
     * Default returns null, so this base supplies no shared script; subclasses override it to
     * provide one.
     */
    public HTMLScriptCollection DisplaySharedJavascript()
    {
    	return null;
    }

    /**
     * The default SIMPLE lets ProcessTagBody run; a subclass returning NO_BODY makes
     * ProcessTagBody throw.
     */
    public TagType GetTagType()
    {
    	return TagType.SIMPLE;
    }
	
	/**
	 * By default only STANDARD is accepted; every other AccessStyles value gives false unless a
	 * subclass overrides this.
	 */
	public boolean SupportsAccessStyle( AccessStyles _style )
	{
		if (_style == AccessStyles.STANDARD)
		{
			return true;
		}

		return false;
	}

	public void ReleaseTag() {}

    public IEnvironment GetEnvironment()
    {
    	return GetTagHelper().GetEnvironment();
    }

    public ITagState GetState()
    {
    	return GetTagHelper().GetState();
    }

    /**
     * The type check comes first, so a NO_BODY tag fails with XPException before the helper is
     * asked for a body.
     */
    public HTMLElement ProcessTagBody()
    {
        if (TagType.NO_BODY == GetTagType())
        {
            throw new XPException("Tags of type NOBODY cannot call ProcessTagBody.");
        }

        return GetTagHelper().ProcessTagBody();
    }

    public void AddJavascript(HTMLScriptCollection _script)
    {
        GetTagHelper().AddJavascript(_script);
    }

    /**
     * The helper returns an int, and only values above zero give true, so zero and negative
     * results both give false.
     */
    public boolean HasParentTag(ITagMetaData _parentTag)
    {
        return (GetTagHelper().HasParentTag(_parentTag) > 0);
    }

    /**
     * Same rule as HasParentTag: only a helper result above zero means true.
     */
    public boolean HasChildTag(ITagMetaData _childTag)
    {
        return (GetTagHelper().HasChildTag(_childTag) > 0);
    }

    public String GetUniqueID()
    {
    	return GetTagHelper().GetUniqueID();
    }

	/**
	 * Each state call fetches the ITagState from the helper again rather than keeping it.
	 */
	public void SetStateVariable(String _strKey, Object _oValue, Scope _scope)
	{
		GetState().SetVariable(_strKey, _oValue, _scope);
	}

	public void SetStateSharedVariable(String _strKey, Object _oValue, Scope _scope, boolean bOwnerEditOnly)
	{
		GetState().SetSharedVariable(_strKey, _oValue, _scope, bOwnerEditOnly);
	}
	
	public Object GetStateVariable(String _strKey, Scope _scope)
	{
		return GetState().GetVariable(_strKey, _scope);
	}

	public Object GetAnyStateVariable(String _strKey)
	{
		return GetState().GetAnyVariable(_strKey);
	}

	public Object GetStateSharedVariable(String _strKey, Scope _scope)
	{
		return GetState().GetSharedVariable(_strKey, _scope);
	}

	/**
	 * The typed getters all hand the attribute to the helper, which does the conversion, so what a
	 * missing or malformed value yields is decided there.
	 */
	public String GetTagAttributeAsString(ATagAttribute _attribute)
    {
    	return GetTagHelper().GetAttributeAsString(_attribute);
    }

	public int GetTagAttributeAsInt(ATagAttribute _attribute)
	{
		return GetTagHelper().GetAttributeAsInt(_attribute);
	}
	
	public boolean GetTagAttributeAsBoolean(ATagAttribute _attribute)
	{
		return GetTagHelper().GetAttributeAsBoolean(_attribute);
	}
	
	public char GetTagAttributeAsChar(ATagAttribute _attribute)
	{
		return GetTagHelper().GetAttributeAsChar(_attribute);
	}
	
	public double GetTagAttributeAsDouble(ATagAttribute _attribute)
	{
		return GetTagHelper().GetAttributeAsDouble(_attribute);
	}
	
	public long GetTagAttributeAsLong(ATagAttribute _attribute)
	{
		return GetTagHelper().GetAttributeAsLong(_attribute);
	}
	
	public boolean HasTagAttribute(ATagAttribute _attribute)
	{
		return GetTagHelper().HasAttribute(_attribute);
	}
	
    public IXPEnumerator GetTagAttributeNames()
    {
    	return GetTagHelper().GetAttributeNames();
    }

	public String GetTagAttribute(String _strAttribute)
    {
    	return GetTagHelper().GetAttribute(_strAttribute);
    }

    public String GetXMLTagAttribute(String _strAttribute)
    {
        return GetTagHelper().GetXMLAttribute(_strAttribute);
    }

    public boolean HasXMLTagAttribute(String _strAttribute)
    {
        return GetTagHelper().HasXMLAttribute(_strAttribute);
    }

    public IXPEnumerator GetXMLTagAttributeNames()
    {
    	return GetTagHelper().GetXMLAttributeNames();
    }

	public String GetXMLTagAttributesAsString()
	{
		return GetTagHelper().GetXMLTagAttributesAsString();
	}
	
	/**
	 * Turns tag documentation into CDATA text. Only the exact spellings br, br/, ul, li, code and
	 * &nbsp; stay as markup; anything else, for example "<li class=x>", is escaped. For example
	 * "a<b><br>" becomes "<![CDATA[a&lt;b&gt;]]><![CDATA[<br>]]><![CDATA[]]>".
	 */
	public static String EncodeForTagDoc(String tagdocString)
	{
		//preserve doc markup
		tagdocString = GeneralHelpers.Replace(tagdocString,"<br>","!!!br!!!");
		// <br/> is matched on its own because it does not contain <br>; without this line the
		// slash spelling would be escaped.
		tagdocString = GeneralHelpers.Replace(tagdocString,"<br/>","!!!br/!!!");
		tagdocString = GeneralHelpers.Replace(tagdocString,"<ul>","!!!ul!!!");
		tagdocString = GeneralHelpers.Replace(tagdocString,"</ul>","!!!/ul!!!");
		tagdocString = GeneralHelpers.Replace(tagdocString,"<li>","!!!li!!!");
		tagdocString = GeneralHelpers.Replace(tagdocString,"</li>","!!!/li!!!");
		tagdocString = GeneralHelpers.Replace(tagdocString,"<code>","!!!code!!!");
		tagdocString = GeneralHelpers.Replace(tagdocString,"</code>","!!!/code!!!");
		
		//encode HTML markup
		tagdocString = GeneralHelpers.Replace(tagdocString,"&nbsp;","!!!nbsp!!!");
		// & must be escaped before < and > so the & in &lt; and &gt; is not escaped twice. &nbsp;
		// was moved into a placeholder first so it is not escaped. The !!! placeholders hold no &,
		// < or >, so they pass through unchanged.
		tagdocString = GeneralHelpers.Replace(tagdocString,"&","&amp;");
		tagdocString = GeneralHelpers.Replace(tagdocString,"<","&lt;");
		tagdocString = GeneralHelpers.Replace(tagdocString,">","&gt;");
		
		//restore doc markup
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!br!!!","]]><![CDATA[<br>]]><![CDATA[");
		// Each placeholder closes the open CDATA section, puts its tag in a section of its own and
		// reopens one for the text after it, so the kept tag sits as markup beside escaped text.
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!br/!!!","]]><![CDATA[<br/>]]><![CDATA[");
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!ul!!!","]]><![CDATA[<ul>]]><![CDATA[");
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!/ul!!!","]]><![CDATA[</ul>]]><![CDATA[");
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!li!!!","]]><![CDATA[<li>]]><![CDATA[");
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!/li!!!","]]><![CDATA[</li>]]><![CDATA[");
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!code!!!","]]><![CDATA[<code>]]><![CDATA[");
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!/code!!!","]]><![CDATA[</code>]]><![CDATA[");
		
		//restore non-breaking spaces
		tagdocString = GeneralHelpers.Replace(tagdocString,"!!!nbsp!!!","]]><![CDATA[&nbsp;]]><![CDATA[");
		
		// The outer wrapper closes the sections the placeholders opened; text starting or ending
		// with a kept tag yields an empty section, as "<br>x" gives
		// "<![CDATA[]]><![CDATA[<br>]]><![CDATA[x]]>". A "]]>" in the input has already become
		// "]]&gt;", so it cannot end a section early.
		tagdocString = "<![CDATA["+tagdocString+"]]>";
		
		return tagdocString;
	}
}
