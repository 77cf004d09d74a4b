// Stand-in for the absent UI framework: how a warm-up step ended. FATAL stops the warm-up.
package com.lansadex.uiinfrastructure.application.notification;

public enum PT_STARTUP_RESULTCODES
{
    OK,
    WARN,
    FATAL
}
