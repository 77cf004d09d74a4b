package com.lansadex.portaluiinfrastructure.tags.xml;

import com.lansadex.openfoundation.util.XPFormatException;

/**
 * This tiny object class represents a piece of tag markup
 */
public class TransformerMarkupFragment implements IMarkupFragment
{
	private Object m_objFragment;
    private int m_eType;
        
    /**
     * Type-only fragment, so GetFragment returns null for it.
     */
    public TransformerMarkupFragment(int _type)
    {
    	//no fragment, just a type
    	m_objFragment = null;
    	m_eType = _type;
    }
    
	public TransformerMarkupFragment(String sMarkup)
    {
        m_objFragment = sMarkup;
        //this type signifies that this is a finished fragment of markup
        m_eType = 1;
    }
    
	public TransformerMarkupFragment(IXMLFragment tag)
    {
        m_objFragment = tag;
        //this type signifies that this is a PT XML fragment
        m_eType = 2;
    }
	
    public int GetFragmentType()
    {
        return m_eType;
    }
    
    /**
     * Only type 1 holds a String. Any other type throws XPFormatException rather than returning
     * null.
     */
    public String GetStringFragment()
    {
        if(1 != m_eType)
        {
            throw new XPFormatException("Fragments of type " + m_eType + 
                    " cannot be converted to Strings. " + 
                    "Only finished fragments can be converted to strings.");
        }
        return (String) m_objFragment;
    }
    
    public IXMLFragment  GetXMLFragment()
    {
        // Only type 2 holds an IXMLFragment. Any other type throws instead of attempting the cast.
        if(2 != m_eType)
        {
            throw new XPFormatException("Fragments of type " + m_eType + 
                    " cannot be converted to xml fragments. " + 
                    "Only PT XML fragments can be converted to XML Fragment objects.");
        }
        return (IXMLFragment) m_objFragment;
    }
    
    /**
     * Returns the payload without a type check: a String, an IXMLFragment, or null.
     */
    public Object GetFragment()
    {
    	return m_objFragment;
    }
}
