package com.lansadex.portaluiinfrastructure.tags.data;

/** 
 * An interface for getting tag state data.
 */
public interface IDataObject 
{
	/**
	 * Returns the value stored under the key, or null when it cannot be read.
	 */
	public String GetData( String _strKey );
}
