// Stand-in for the absent kernel library: creates shared caches.
package com.lansadex.openkernel.sharedcache;

public interface IOKSharedCachingService
{
    // The same name gives the same cache.
    IOKSharedCache CreateCache(String strName);
}
