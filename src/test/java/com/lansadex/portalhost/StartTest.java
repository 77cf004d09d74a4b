package com.lansadex.portalhost;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.lansadex.uiinfrastructure.application.notification.PT_STARTUP_RESULTCODES;
import com.lansadex.uiinfrastructure.application.notification.ReturnValue;

class StartTest
{
    // AppWarmUp.Run gives the first result that is not OK, so OK means every step was OK.
    @Test
    void WarmUpIsOKOnEveryStep() throws Exception
    {
        ReturnValue result = PortalStart.WarmUp();
        assertEquals(PT_STARTUP_RESULTCODES.OK, result.GetResultCode(), result.ToString());
    }
}
