// Stand-in for the absent foundation library: system clock and garbage collection.
package com.lansadex.openfoundation.util;

public class XPSystem
{
    public static long GetCurrentTimeMilliSec()
    {
        return System.currentTimeMillis();
    }

    public static void GarbageCollect()
    {
        System.gc();
    }
}
