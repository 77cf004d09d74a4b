/*
 * Parsed friendly URL fields; only the class ID is settable, for the two-part keyword lookup.
 */
package com.lansadex.portaluiinfrastructure.friendlyurl;

/**
 * Interface for friendly URL parsers.
 */
public interface IFriendlyURLParser
{
    
    public int GetChildId();
    
    public String GetClassId();
    
    public void SetClassId(String strClassId);
    
    public int GetObjectId();
    
    /**
     * True maps underscores back to spaces.
     */
    public String GetChildName(boolean bDeNormalize);
    
    public String GetKeyword();
    
    public String GetObjectName(boolean bDeNormalize);
	
   
}
