package com.lansadex.portaluiinfrastructure.failover;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.IXPRunnable;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openkernel.sharedcache.IOKSharedCache;

/**
 * Used to clean expired members of the cache.  This to prevent running into memory problems
 * due to multiple users being on the portal and due to stale cookies.  It will be spawned
 * in a separate thread
 */
public class CleanupCache implements IXPRunnable
{
     private IOKSharedCache m_sharedCache;

     /**
      * Constructor
      * @param sharedCache the cache implementation to use
      */
     public CleanupCache(IOKSharedCache sharedCache)
     {
          m_sharedCache = sharedCache;
     }

     /**
      * Implementation to cleanup expired cache users
      */
     public void run()
     {
          // Expired keys are only collected during enumeration and removed after it, so the cache
          // is not changed while its key enumerator is in use.
          XPArrayList arrToDelete = new XPArrayList();

          // Same monitor that ReplicationCache locks in SetLastModified and Remove, so those block
          // until the whole scan and purge finish.
          synchronized (m_sharedCache)
          {
               IXPEnumerator xpKeys = m_sharedCache.GetKeys();
               while(xpKeys.MoveNext())
               {
                    String replicationToken = (String)xpKeys.GetCurrent();

                    XPDateTime lastModified = ReplicationCache.GetLastModified(replicationToken);
                    // Entries with no last-modified marker are never purged here.
                    if (lastModified != null)
                    {
                         if (ReplicationCache.IsExpired(lastModified, ReplicationCache.CLEANUP_MINUTES))
                         {
                              arrToDelete.Add(replicationToken);
                         }
                    }

               }

               //Cycle thru array of expired keys, and delete each one from the cache
               for (int i = 0; i < arrToDelete.GetSize(); i++)
               {
                    String replicationToken = (String)arrToDelete.GetElement(i);
                    // Remove locks the same cache again; Java monitors are reentrant, so this does
                    // not deadlock.
                    ReplicationCache.Remove(replicationToken);
               }
          }
     }
}
