package com.lansadex.portaluiinfrastructure.failover;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openfoundation.util.XPThread;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.factory.OKConfigFactory;
import com.lansadex.openkernel.factory.OKSharedCacheFactory;
import com.lansadex.openkernel.http.IOKHttpCookie;
import com.lansadex.openkernel.sharedcache.IOKSharedCache;
import com.lansadex.openkernel.sharedcache.IOKSharedCacheNode;
import com.lansadex.openkernel.sharedcache.IOKSharedCachingService;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.xpshared.config.ConfigPathResolver;

/**
 * Contains the member cache info that is used to replicate a user's Portal state.
 * Entries are keyed by a replication token stored in the client.
 */
public class ReplicationCache
{

      private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.failover.ReplicationCache");
      /**
       * Used both as the interval between cleanup runs and as the age at which entries are purged;
       * see SetCleanUpMinutes.
       */
      public static int CLEANUP_MINUTES = 30;

      /**
       * Despite the name, this key holds the last-modified time, as written by SetLastModified.
       */
      public static final String DATE_EXPIRED = "DATE_EXPIRED";
      public static final String COOKIES = "COOKIES";
      public static final String SESSION_PREFS = "SESSION_PREFS";

      private static boolean m_initialized = false;
      private static boolean m_enabled = false;
      private static IOKSharedCache m_sharedCache;
      private static XPDateTime m_lastCleanupDate;

      /**
       * Returns the Shared Cache.  It is possible that the cache could be null
       */
      public static IOKSharedCache GetSharedCache()
      {
           // Null until StaticInit has created the cache
           return m_sharedCache;
      }

      /**
       * Returns all cookie names and values for the replicated session object
       *
       * @param replicationToken  the replication token stored in the client
       * @return  cache node containing key and value pairs of all session cookies
       */
      public static IOKSharedCacheNode GetCookies(String replicationToken)
      {
           // SetCookie writes under {token, COOKIES, segment}, so this node holds one child per
           // segment.
           String []key = {replicationToken, COOKIES};
           return (IOKSharedCacheNode)ReplicationCache.GetSharedCache().GetElement(key);
      }

      /**
       * Places a specified Http cookie into the replication cache
       *
       * @param replicationToken   The replication token stored in the client
       * @param segment            Cookie intermediate key or segment
       * @param cookie             Http cookie object to place into the cache
       */
      public static void SetCookie(String replicationToken,
            String segment, IOKHttpCookie cookie)
      {
           CookieInfo cookieInfo = new CookieInfo(cookie.Name(), cookie.Value(),
                        cookie.Domain(), cookie.Path(), cookie.Secure(), cookie.DateExpire());

            String []cookieKey = {replicationToken, COOKIES, segment};

           //Synchronize on the cache so concurrent writers don't interleave
           synchronized(ReplicationCache.GetSharedCache())
           {
                ReplicationCache.GetSharedCache().PutElement(cookieKey, cookieInfo.GetCacheNode());
           }
     }

      /**
       * Returns all session prefs for the replicated session object
       *
       * @param replicationToken  the replication token stored in the client
       * @return cache node containing key and value pairs of all session prefs
       */
      public static IOKSharedCacheNode GetSessionPrefs(String replicationToken)
      {
           // SetSessionPref writes under {token, SESSION_PREFS, pref}, so this node holds one
           // value per preference.
           String []key = {replicationToken, SESSION_PREFS};
           return (IOKSharedCacheNode)ReplicationCache.GetSharedCache().GetElement(key);
      }


      /**
       * Puts the specified session preference into the replication cache
       *
       * @param replicationToken   the replication token stored in the client
       * @param sessionPref        Session preference key value
       * @param prefValue          Session preference value
       */
     public static void SetSessionPref(String replicationToken, String sessionPref, String prefValue)
     {
          String []key = {replicationToken, SESSION_PREFS, sessionPref};

          //Synchronize on the cache so concurrent writers don't interleave
          synchronized(ReplicationCache.GetSharedCache())
          {
               ReplicationCache.GetSharedCache().PutElement(key, prefValue);
          }
     }

     /**
      * Removes the specified session preference from the replication cache
      *
      * @param replicationToken   the replication token stored in the client
      * @param sessionPref        Session preference key to remove
      */
     public static void RemoveSessionPref(String replicationToken, String sessionPref)
     {
          String []key = {replicationToken, SESSION_PREFS, sessionPref};
          ReplicationCache.GetSharedCache().RemoveElement(key);
     }


     /**
      * Returns the last modified date for the specified replicated session object.
      * Used as a marker to determine when to stale entries
      *
      * @param replicationToken   the replication token stored in the client
      * @return   The last modified datetime for the Session Object
      */
      public static XPDateTime GetLastModified(String replicationToken)
      {
          String []key = {replicationToken, DATE_EXPIRED};
          return (XPDateTime)ReplicationCache.GetSharedCache().GetElement(key);
      }

      /**
       * Marks when a replicated session was last modified.  Used as a marker
       * to determine when to stale entries
       *
       * @param replicationToken  the replication token stored in the client
       * @param lastModified  the last time the replicated session was modified
       */
      public static void SetLastModified(String replicationToken, XPDateTime lastModified)
      {
           String []dateKey = {replicationToken, DATE_EXPIRED};

           // m_sharedCache is the object GetSharedCache returns, so this shares the lock used by
           // the other writers and by CleanupCache.
           synchronized(m_sharedCache)
           {
                ReplicationCache.GetSharedCache().PutElement(dateKey, lastModified);
           }
      }

     /**
      * Deletes a replicated session entry from the cache
      *
      * @param replicationToken  the replication token stored in the client
      */
     public static void Remove(String replicationToken)
     {
          synchronized(m_sharedCache)
          {
              // Passes the bare token, the common first element of every key path this class
              // writes.
              m_sharedCache.RemoveElement(replicationToken);
          }
     }

     /**
      * Performs static initialization required for the cache
      */
     public static void StaticInit(PTConfigVarPack vpConfig)
     {
          if (m_initialized)
          {
               log.Error("ReplicationCache StaticInit attempted twice.  Ignoring second attempt.");
               return;
          }

          // Set before the try, so a failed init is never retried and m_sharedCache stays null.
          m_initialized = true;
          // Starts the cleanup clock, so the first cleanup comes at least CLEANUP_MINUTES after
          // init.
          m_lastCleanupDate = new XPDateTime();

          try
          {
              String sReplicationCacheName;

              if (null != vpConfig)
              {
                  sReplicationCacheName = vpConfig.GetConfigValueAsString("Failover", "ClusterName", "value");
              }
              else
              {
                  // Without a config var pack, a fixed cache name is used.
                  sReplicationCacheName = "MyTestRC";
              }

              String configpath = ConfigPathResolver.GetOpenConfigPath();

              //retrieve the kernel-level configuration context.
              IOKContext myConfigContext = OKConfigFactory.createInstance(configpath, "portal");

              //retrieve a sharedcache factory from the context
              IOKSharedCachingService factory = OKSharedCacheFactory.getInstance(myConfigContext);

              //call the factory to create a cache.
              m_sharedCache = factory.CreateCache(sReplicationCacheName);

              log.Info("Finished initializing ReplicationCache");
          }
          catch (Exception e)
          {
              // Failures are logged and swallowed; callers must handle a null GetSharedCache.
              log.Error(e, "Unable to init replication cache");
          }
     }

     /**
      * Configures if this object should be used.
      *
      * @param enabled   Set to true if using Session Replication Failover
      */
     public static synchronized void SetEnabled(boolean enabled)
     {
          m_enabled = enabled;

     }

     /**
      * Indicates if this object should be used.
      *
      * @return true if using Session Replication Failover
      */
     public static synchronized boolean GetEnabled()
     {
          return m_enabled;
     }

     /**
      * Indicates if the specified datetime is passed the specified number
      * of minutes
      *
      * @param dt   Specified datetime
      * @param expireMinutes   Number of minutes
      * @return   True if specified datetime is passed the specified number
      *           of minutes
      */
     public static boolean IsExpired(XPDateTime dt, int expireMinutes)
     {
           //Calculate difference in ms and difference in ms allowed
           long elapsedTime = XPSystem.GetCurrentTimeMilliSec() - dt.GetTimeInMilliSeconds();
           // Computed in int before widening: 30 gives 1,800,000 ms, and values above 35,791
           // minutes wrap around.
           long expireMilliseconds = expireMinutes * 60 * 1000;

           // Exactly at the limit counts as expired; a datetime in the future gives a negative
           // elapsed time and is not expired.
           return (expireMilliseconds <= elapsedTime);
     }

     /**
      * Sets the number of minutes to wait to cleanup the cache
      * @param numMinutes Number of minutes
      */
     public static synchronized void SetCleanUpMinutes(int numMinutes)
     {
          CLEANUP_MINUTES = numMinutes;
     }

     /**
      * Determines if the cache should be cleaned up - true if the time since last
      * cleanup is at least the specified number of minutes
      */
     public static synchronized void CleanupIfExpired()
     {
           // Synchronized and reset before spawning, so concurrent callers within one interval
           // start at most one cleanup thread.
           if (IsExpired(m_lastCleanupDate, CLEANUP_MINUTES))
           {
                log.Info("ReplicationCache needs purging.  Spawning cleanup thread.");
                m_lastCleanupDate = new XPDateTime();

                XPThread cleanupThread = new XPThread(new CleanupCache(m_sharedCache));
                cleanupThread.SetBackground(true);
                cleanupThread.Start();
           }
     }
}
