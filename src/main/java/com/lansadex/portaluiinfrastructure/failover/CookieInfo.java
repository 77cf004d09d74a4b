package com.lansadex.portaluiinfrastructure.failover;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openkernel.sharedcache.IOKSharedCacheNode;

/**
 * Holds info needed to create HttpCookie objects.  Cannot store IOKHttpCookie
 * objects directly into replication cache because they are not serializable, but
 * do have the necessary info to reconstruct objects from stored members
 */
public class CookieInfo
{
       private String m_strName;
       private String m_strValue;
       private String m_strDomain;
       private String m_strPath;
       private boolean m_bSecure;
       private XPDateTime m_dtExpire;

       /**
        * These keys must match between GetCacheNode and the node constructor; renaming one breaks
        * round-tripping.
        */
       private static String STR_NAME = "NAME";
       private static String STR_VALUE = "VALUE";
       private static String STR_DOMAIN = "DOMAIN";
       private static String STR_PATH = "PATH";
       private static String STR_SECURE = "SECURE";
       private static String STR_EXPIRE = "EXPIRE";


       /**
        * Constructor
        * @param strName Cookie key
        * @param strVal  Cookie value
        * @param strDomain  Cookie domain
        * @param strPath Cookie path
        * @param bSecure  Cookie is secure
        * @param dtExpire   Cookie expiration date
        */
       public CookieInfo(String strName, String strVal,
                  String strDomain, String strPath,
                  boolean bSecure, XPDateTime dtExpire)
       {
            m_strName = strName;
            m_strValue = strVal;
            m_strDomain = strDomain;
            m_strPath = strPath;
            m_bSecure = bSecure;
            m_dtExpire = dtExpire;
       }

       /**
        * Constructor
        * @param cacheNode   Cache node containing cached cookie values
        */
	   public CookieInfo(IOKSharedCacheNode cacheNode)
       {
            m_strName = (String)cacheNode.GetElement(STR_NAME);
            m_strValue = (String)cacheNode.GetElement(STR_VALUE);
            m_strDomain = (String)cacheNode.GetElement(STR_DOMAIN);
            m_strPath = (String)cacheNode.GetElement(STR_PATH);
            // The secure flag is stored as 1 or 0; any value other than 1 reads back as false.
            int iSecure = XPConvert.ToInteger((Object)cacheNode.GetElement(STR_SECURE));
            if (1 == iSecure )
            {
                 m_bSecure = true;
            }
            else
            {
                 m_bSecure = false;
            }
            // EXPIRE is only written when the cookie had an expiry date (see GetCacheNode).
            m_dtExpire = (XPDateTime)cacheNode.GetElement(STR_EXPIRE);
       }

       /**
        * Gets private member m_strName
        * @return  m_strName
        */
       public String GetName()
       {
            return m_strName;
       }

       /**
        * Gets private member m_strValue
        * @return  m_strValue
        */
       public String GetValue()
       {
            return m_strValue;
       }

       /**
        * Gets private member m_strDomain
        * @return  m_strDomain
        */
       public String GetDomain()
       {
            return m_strDomain;
       }

       /**
        * Gets private member m_strPath
        * @return  m_strPath
        */
       public String GetPath()
       {
            return m_strPath;
       }

       /**
        * Gets private member m_bSecure
        * @return  m_bSecure
        */
       public boolean GetSecure()
       {
            return m_bSecure;
       }

       /**
        * Gets private member m_dtExpire
        * @return  m_dtExpire
        */
       public XPDateTime GetDateExpire()
       {
            return m_dtExpire;
       }

       /**
        * Creates a cache node containing members to store in replication cache
        */
       public IOKSharedCacheNode GetCacheNode()
       {
            // GetSharedCache returns null until StaticInit has created the cache, and this call
            // then throws NullPointerException.
            IOKSharedCacheNode spBag = ReplicationCache.GetSharedCache().CreateNode();
            spBag.PutElement(STR_NAME, m_strName);
            spBag.PutElement(STR_VALUE, m_strValue);
            spBag.PutElement(STR_DOMAIN, m_strDomain);
            spBag.PutElement(STR_PATH, m_strPath);

            //Store the secure flag as an Integer object (1 or 0)
			if (m_bSecure)
			{
                 spBag.PutElement(STR_SECURE, new Integer(1));
            }
            else
            {
                 spBag.PutElement(STR_SECURE, new Integer(0));
            }

            // A null expiry is left out, not stored, so the node has no EXPIRE element.
            if (null != m_dtExpire)
            {
                 spBag.PutElement(STR_EXPIRE, m_dtExpire);
            }

            return spBag;
       }

}
