package com.lansadex.portaluiinfrastructure.application;

import com.lansadex.openfoundation.util.IXPRunnable;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openfoundation.util.XPThread;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * Polls every 500 ms and runs garbage collection once the interval has passed since the last
 * collection. It stops within about one poll after setShutDown(true).
 */
public class PTGarbageCollectorRunnable implements IXPRunnable
{
	/// logger
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.application.PTGarbageCollectorRunnable");
	
	/** 
	 * Number of milliseconds to sleep before checking to see if the thread is
	 * allowed to continue 
	 */
	private final int m_checkShutDown = 500;

	/**
	 * Set when run starts, and used as the first "last collection" time.
	 */
	private long m_startTime = 0;
	
	/** indicates whether the thread should stop */
	private volatile boolean m_shutDown = false;
	
	/** The amount of time, in milliseconds, between garbage collections. */
	private long m_garbageCollectInterval = 0;

	/**
	 * Runs garbage collection at the configured interval until shut down.
	 */
	public void run ()
	{
		/// when we last collected garbage
		long lastGarbageCollect = 0;
		
		m_startTime = XPSystem.GetCurrentTimeMilliSec();
		lastGarbageCollect = m_startTime;
		
		// while we should not shut down
		while (!isShutDown())
		{
			// sleep before checking the shutdown flag and the interval again
			XPThread.Sleep(m_checkShutDown);

			// have we reached our interval for garbage collection?
			if (XPSystem.GetCurrentTimeMilliSec() - lastGarbageCollect >= m_garbageCollectInterval)
			{

				// gather up garbage
				XPSystem.GarbageCollect();
				log.Debug("Garbage collector called.");
				
				// set the time of last garbage collection
				lastGarbageCollect = XPSystem.GetCurrentTimeMilliSec();
			}
		}
	}

	/**
	 * With the default interval of 0, collection runs on every 500 ms poll. With 60000, it runs
	 * about every 60 s, up to 500 ms late.
	 */
	public long getGarbageCollectInterval () {
		return m_garbageCollectInterval;
	}

	public boolean isShutDown () {
		return m_shutDown;
	}

	public void setGarbageCollectInterval (long i) {
		m_garbageCollectInterval = i;
	}

	/**
	 * Takes effect only at the next loop check, after the current sleep ends.
	 */
	public void setShutDown (boolean b) {
		m_shutDown = b;
	}
}
