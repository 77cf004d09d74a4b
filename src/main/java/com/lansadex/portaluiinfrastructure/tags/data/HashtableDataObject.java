package com.lansadex.portaluiinfrastructure.tags.data;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/** 
 * A simple data storage object.  This stores a list of string keys with matching
 * string data fields.  Storage is accomplished by maintaining an underlying
 * XPHashtable object.
 * <p>
 * The current access mechanism is to store values under a particular key.  When
 * that value is needed, you have to know the key ahead of time to access it.
 */
public class HashtableDataObject implements IDataObject
{
    private static OpenLogger log = OpenLogService.GetLogger( OpenLogService.GetComponent( "Portal_Tags" ), "com.lansadex.portaluiinfrastructure.tags.data.HashtableDataObject");

	/**
	 * The given table is kept by reference, not copied, so SetData writes into it and GetHashTable
	 * returns that same table.
	 */
	protected final XPHashtable m_hashtable;
    public HashtableDataObject( XPHashtable _hashtable )
    {
        m_hashtable = _hashtable;
    }

    public HashtableDataObject()
    {
    	 m_hashtable = new XPHashtable();
    }


	/**
	 * Get a string stored in the data store
	 */
	public String GetData( String _strKey )
	{
		String strResult = null;
		try
		{
		    // A failed lookup, or a value that is not a String, is logged and returned as null,
		    // the same result as an absent key.
		    strResult = (String)m_hashtable.GetElement( _strKey );
		}
		catch ( Exception e )
		{
			log.Warn( "Attempt to access data with key " + _strKey + " failed.  No such data exist." );
		}	
		
		return strResult;
	}


	/**
	 * Store a string in the store
	 */
	public void SetData( String _strKey, String _strValue )
	{
		m_hashtable.PutElement( _strKey, _strValue );
	}


	/**
	 * @return Hashtable backing up the interfaced data
	 */
	public XPHashtable GetHashTable( )
	{
		return m_hashtable;
	}


}
