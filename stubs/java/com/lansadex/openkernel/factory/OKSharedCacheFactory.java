// Stand-in for the absent kernel library: the shared caching service. The caches are kept in
// memory of this process (no cluster), one per name.
package com.lansadex.openkernel.factory;

import java.util.concurrent.ConcurrentHashMap;

import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.sharedcache.IOKSharedCache;
import com.lansadex.openkernel.sharedcache.IOKSharedCachingService;

public class OKSharedCacheFactory
{
    private static final ConcurrentHashMap<String, IOKSharedCache> s_mapCaches = new ConcurrentHashMap<String, IOKSharedCache>();

    private static final IOKSharedCachingService s_service = strName -> s_mapCaches.computeIfAbsent(strName, k -> new OKSharedCache());

    public static IOKSharedCachingService getInstance(IOKContext context)
    {
        return s_service;
    }
}
