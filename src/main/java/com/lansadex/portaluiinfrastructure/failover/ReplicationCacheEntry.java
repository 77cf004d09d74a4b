package com.lansadex.portaluiinfrastructure.failover;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openkernel.http.IOKHttpCookie;
import com.lansadex.openkernel.http.IOKSessionStateNotification;
import com.lansadex.openkernel.http.OKIPAddress;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTSessionPrefChangeNotification;

/**
 * Forwards cookie and session-pref changes for one replication token into the static
 * ReplicationCache. Every call is keyed by the token given at construction.
 */
public class ReplicationCacheEntry implements IOKSessionStateNotification, IPTSessionPrefChangeNotification {

	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.failover.ReplicationCacheEntry");
	private String m_replicationToken;

	/**
	 * The token is stored as given and used as the cache key. A null token is passed through
	 * unchanged.
	 */
	public ReplicationCacheEntry(String replicationToken) {
		m_replicationToken = replicationToken;
	}

	/**
	 * Preferred-host changes are not written to the replication cache.
	 */
	public void OnPreferedHostChange(String appName, OKIPAddress preferedAddress) {
		//NOP
	}

	/**
	 * Each cookie is kept under its application and its name ("app/name"; a cookie name holds no
	 * "/"), so an application's cookies are all kept.
	 */
	public void OnSetCookie(String appName, IOKHttpCookie cookie) {
		log.Info("Adding cookie to the replication cache.");
		ReplicationCache.SetCookie(m_replicationToken, appName + "/" + cookie.Name(), cookie);
		log.Info("Cookie name: " + cookie.Name() + " added to the replication cache.");

//		Update the last modified timestamp for the token entry
		ReplicationCache.SetLastModified(m_replicationToken, new XPDateTime());

//		Clean up the replication cache if expired
		ReplicationCache.CleanupIfExpired();
	}

	public void OnSessionPrefAdd(String sessionPrefKey, String sessionPrefValue) {
		log.Info("Adding session pref to replication cache.");
		ReplicationCache.SetSessionPref(m_replicationToken, sessionPrefKey, sessionPrefValue);
		log.Info("Session pref key: " + sessionPrefKey + ", value: " + sessionPrefValue + " added to replication cache.");

//		Update the last modified timestamp for the token entry
		ReplicationCache.SetLastModified(m_replicationToken, new XPDateTime());

//		Clean up the replication cache if expired
		ReplicationCache.CleanupIfExpired();
	}

	/**
	 * Removal runs the expiry cleanup but, unlike add, leaves the token's last-modified time
	 * unchanged.
	 */
	public void OnSessionPrefRemove(String sessionPrefKey) {
		log.Info("Removing session pref from replication cache.");
		ReplicationCache.RemoveSessionPref(m_replicationToken, sessionPrefKey);
		log.Info("Session pref key: " + sessionPrefKey + " removed from replication cache.");

//		Clean up the replication cache if expired
		ReplicationCache.CleanupIfExpired();
	}
}
