/*
 * Keyword-to-class-ID lookup and parser selection for friendly URLs.
 */
package com.lansadex.portaluiinfrastructure.friendlyurl;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringTokenizer;

/**
 * Interface for the FriendlyURLParserManager
 */
public interface IFriendlyURLParserManager {
	
    /**
     * Must precede GetParser and FindKeywordForType, which throw otherwise.
     */
    public void SetKeyToClassIdLookupTable(XPHashtable htKeyToClassIdLookup);
    
    public IFriendlyURLParser GetParser(XPStringTokenizer stURLTokens);
    
    /**
     * Reverse lookup; null if absent.
     */
    public String FindKeywordForType(String typeId);
}
