// Stand-in for the absent portal server API: reports portal performance counters.
package com.lansadex.server.portalpagesperf;

public interface IPortalPagesReporter
{
    void IncrementCounter(int nCounterID);

    void DecrementCounter(int nCounterID);
}
