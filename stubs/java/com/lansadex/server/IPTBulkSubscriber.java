// Stand-in for the absent portal server API: subscribes groups to communities and portlets in
// bulk, as one job.
package com.lansadex.server;

public interface IPTBulkSubscriber extends IPTScheduledOperation
{
    void SetBulkSubscription(int nClassID, int nObjectID, int[] arrGroupIDs);
}
