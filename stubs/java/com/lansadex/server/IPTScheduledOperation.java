// Stand-in for the absent portal server API: an object that can run its work as a job.
package com.lansadex.server;

public interface IPTScheduledOperation
{
    // Creates a job that runs at once and returns its ID (class 256).
    int ScheduleImmediateJob();
}
