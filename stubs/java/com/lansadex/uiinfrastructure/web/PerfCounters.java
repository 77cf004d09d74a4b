// Plain stand-in for the absent UI framework: the host's performance counters. It only hands the
// counts on to the helper given at warm-up (nothing happens before that).
package com.lansadex.uiinfrastructure.web;

public class PerfCounters
{
    public static final PerfCounters INSTANCE = new PerfCounters();

    private static volatile IPerfCounterHelper s_Helper;

    public static void StaticInit(IPerfCounterHelper helper)
    {
        s_Helper = helper;
    }

    public void IncrementCounter(int nCounterID)
    {
        IPerfCounterHelper helper = s_Helper;
        if (null != helper)
        {
            helper.IncrementCounter(nCounterID);
        }
    }
}
