// Stand-in for the absent usage-analytics client: logs the configuration it is given (through
// java.util.logging) and sends nothing (plain stand-in).
package com.lansadex.analytics.openusage;

import java.util.logging.Logger;

public class ASEventFactory
{
    // Analytics off.
    public static void setConfig()
    {
        Store("disabled");
    }

    // Clustered: cluster name, timeout period, listening port, log level, console logging.
    public static void setConfig(String strClusterName, int nTimeoutPeriod, int nListeningPort, int nLogLevel, boolean bConsoleLogging)
    {
        Store("cluster " + strClusterName + ", timeout " + nTimeoutPeriod + ", port " + nListeningPort + ", log level " + nLogLevel + ", console logging " + bConsoleLogging);
    }

    // One collector: host, port, log level, console logging, unicast.
    public static void setConfig(String strCollectorHost, int nCollectorPort, int nLogLevel, boolean bConsoleLogging, boolean bUnicast)
    {
        Store("collector " + strCollectorHost + ":" + nCollectorPort + ", log level " + nLogLevel + ", console logging " + bConsoleLogging + ", unicast " + bUnicast);
    }

    private static void Store(String strConfig)
    {
        Logger.getLogger(ASEventFactory.class.getName()).info("Analytics events: " + strConfig);
    }
}
