package com.lansadex.portaluiinfrastructure.statichelpers;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.portalpagesperf.IPortalPagesReporter;
import com.lansadex.uiinfrastructure.web.IPerfCounterHelper;

/**
 * @exclude
 * Implements the performance counters which are associated with the Portal.
 *
 * This implementation behaves robustly, even if reporting the counters
 * encounters any real problems. In that case, however, it does emit an
 * error message to the log and disables the counters.
 */
public class PTPerfCounters implements IPerfCounterHelper
{
	/** The log. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.statichelpers.PTPerfCounters");
	/** Indicates if we are initialized and ready to use. */
	private static boolean s_bInitialized = false;
	/** Indicates if we are disabled for any reason. */
	private static boolean s_bHosed = false;
	/** The number of sessions currently counted as open. */
	private static int OPEN_SESSIONS = 0;
	/** The reporter used to report perf counters. */
	private static IPortalPagesReporter perfInstance = null;
		


	/**
	 * Does nothing; the perf counters are not initialized.
	 */
	public void Init()
	{
	}

	/**
	 * Increment the given counter by 1.
	 * @param counterVal the ID of the counter.
	 */
	public void IncrementCounter(int counterVal)
	{
		
		// The open-session count is updated for the session counter ID even while reporting is
		// uninitialized or disabled, so GetOpenSessions keeps working after a reporter failure.
		if (GetSessionCounterID() == counterVal)
		{
			synchronized (PTPerfCounters.class)
			{
				OPEN_SESSIONS++;
			}
		}
		// The reporter is called only when initialized and not yet disabled.
		if (s_bInitialized && !s_bHosed)
		{
			try
			{
				perfInstance.IncrementCounter(counterVal);
			}
			catch (Exception e)
			{
				// The flag is static, so the first failure stops reporting for every instance. The
				// exception is logged and not rethrown to the caller.
				s_bHosed = true;
				log.Error(e, "Lansadex Helpers - error incrementing perf counter. Counters are now disabled.");
			}
		}
	}

	/**
	 * Decrement the given counter by 1.
	 * @param counterVal the ID of the counter.
	 */
	public void DecrementCounter(int counterVal)
	{
		if (GetSessionCounterID() == counterVal)
		{
			// The count is not clamped: more decrements than increments drive it below zero.
			synchronized (PTPerfCounters.class)
			{
				OPEN_SESSIONS--;
			}
		}
		if (s_bInitialized && !s_bHosed)
		{
			try
			{
				perfInstance.DecrementCounter(counterVal);
			}
			catch (Exception e)
			{
				s_bHosed = true;
				log.Error(e, "Lansadex Helpers - error decrementing perf counter. Counters are now disabled.");
			}
		}
	}

	/**
	 * Tells whether we are initialized or not.
	 *
	 * @return <code>true</code> if we are initialized.
	 */
	public boolean IsInitialized()
	{
		return s_bInitialized;
	}

	/**
	 * Tells whether we are disabled.
	 *
	 * @return <code>true</code> if we are disabled.
	 */
	public boolean IsDisabled()
	{
		return s_bHosed;
	}
	
	/**
	 * Returns the Portal Sessions Counter ID to use with <code>IncrementCounter</code>
	 * and <code>DecrementCounter</code>.
	 *
	 * @return the Portal Session Counter ID
	 */
	public int GetSessionCounterID()
	{
		return 27;
	}
	
	/**
	 * Returns the number of open sessions counted through <code>IncrementCounter</code>
	 * and <code>DecrementCounter</code>.
	 *
	 * @return the number of open sessions
	 */
	public int GetOpenSessions()
	{
		synchronized (PTPerfCounters.class)
		{
			return OPEN_SESSIONS;
		}
	}
}
