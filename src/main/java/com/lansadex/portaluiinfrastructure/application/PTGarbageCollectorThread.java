package com.lansadex.portaluiinfrastructure.application;

import com.lansadex.openfoundation.util.IXPRunnable;
import com.lansadex.openfoundation.util.XPThread;

/**
 * Thread that runs the runnable. Stop it through the runnable's setShutDown(true).
 */
public class PTGarbageCollectorThread extends XPThread
{
	
	
	/**
	 * Initialize a newly created Garbage Collector thread
	 * @param timingRunnable The runnable that performs the garbage collection.
	 */
	public PTGarbageCollectorThread(IXPRunnable timingRunnable)
	{
		super(timingRunnable);
	} 
}
