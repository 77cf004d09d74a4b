package com.lansadex.portaluiinfrastructure.condition;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

/**
 * Page Display phase condition subclass. Alleviates the implementor from having to write
 * the GetPhaseType method and forces them to define GetCurrentValue with page display parameters.
 *
 */
public abstract class ARegularConditionType extends AConditionType 
{
    
    /**
     * Fixed at PHASE_TYPE_REGULAR, so the manager calls this GetCurrentValue only outside the
     * guest phase.
     */
    public int GetPhaseType() { return PHASE_TYPE_REGULAR; }
    
    /**
     * Receives the full request and the user's session, unlike guest types.
     */
    public abstract void GetCurrentValue(AActivitySpace activitySpace, IXPRequest clientRequest, IPTSession ptUserSession, XPHashtable htUserEnvironment);

}
