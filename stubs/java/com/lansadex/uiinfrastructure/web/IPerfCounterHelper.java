// Stand-in for the absent UI framework: the portal's performance counters, handed to PerfCounters.
package com.lansadex.uiinfrastructure.web;

public interface IPerfCounterHelper
{
    void Init();

    void IncrementCounter(int nCounterID);

    void DecrementCounter(int nCounterID);

    boolean IsInitialized();

    boolean IsDisabled();

    int GetSessionCounterID();

    int GetOpenSessions();
}
