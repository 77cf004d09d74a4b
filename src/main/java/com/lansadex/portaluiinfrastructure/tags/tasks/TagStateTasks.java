/*
 * Reads and writes a debug flag kept as a shared variable under the "bDebug" key in the
 * portlet-request scope of an ITagState. SetIsDebugMode stores the flag as a Boolean.
 * GetIsDebugMode reads it back and reports debug off when the variable is absent or when the
 * lookup or conversion throws; only the exception case logs a warning.
 */
package com.lansadex.portaluiinfrastructure.tags.tasks;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.ITagState;
import com.lansadex.portaluiinfrastructure.tags.Scope;

/**
 * This class represents tasks that can be performed on ITagState.
 */
public class TagStateTasks
{
	private static OpenLogger log = OpenLogService.GetLogger(
		OpenLogService.GetComponent("Portal_UI_Infrastructure"),
		TagStateTasks.class.getName());
	
	protected static final String DEBUG_MODE_KEY = "bDebug";
    
	public static boolean GetIsDebugMode(ITagState state)
	{	
		try
		{
			Object oDebug = state.GetSharedVariable(DEBUG_MODE_KEY, Scope.PORTLET_REQUEST);
		
			if(null == oDebug)
			{
				return false;
			}
		
			// Values that are not Boolean go through XPConvert, and a failed conversion ends in
			// the catch block, which returns false.
			return XPConvert.ToBoolean(oDebug);
		}catch(Exception e)
		{
			log.Warn(e, "Unable to properly get debug mode variable from portlet request scope.");
			return false;
		}
	}
	
	public static void SetIsDebugMode(boolean bDebug, ITagState state)
	{
		state.SetSharedVariable(DEBUG_MODE_KEY, new Boolean(bDebug), Scope.PORTLET_REQUEST, false);
	}
}
