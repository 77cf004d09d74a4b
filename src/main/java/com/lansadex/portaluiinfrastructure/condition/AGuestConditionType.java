package com.lansadex.portaluiinfrastructure.condition;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.server.IPTSession;

/**
 * Guest phase condition subclass. Alleviates the implementor from having to write
 * the GetPhaseType method and forces them to define GetCurrentValue with guest parameters.
 *
 */
public abstract class AGuestConditionType extends AConditionType 
{
    
    /**
     * Fixed at PHASE_TYPE_GUEST, so the manager casts to this class and calls the guest form of
     * GetCurrentValue.
     */
    public int GetPhaseType() { return PHASE_TYPE_GUEST; }

    /**
     * Called in both the guest and regular phases. It gets the limited request and the guest
     * read-only session, never the user's session.
     */
    public abstract void GetCurrentValue(XPLimitedRequest limitedRequest, IPTSession ptUserSession, XPHashtable htUserEnvironment);
}
