// Stand-in for the absent logging library: hands out components and loggers; the loggers write
// to java.util.logging.
package com.lansadex.openlog;

import java.util.concurrent.ConcurrentHashMap;

public class OpenLogService
{
    private static final ConcurrentHashMap<String, OpenLogComponent> s_mapComponents = new ConcurrentHashMap<String, OpenLogComponent>();

    // One component per name.
    public static OpenLogComponent GetComponent(String strName)
    {
        return s_mapComponents.computeIfAbsent(strName, OpenLogComponent::new);
    }

    // A logger writing to the java.util.logging logger of the given name (usually a class name).
    public static OpenLogger GetLogger(OpenLogComponent component, String strName)
    {
        return new OpenLogger(component, strName);
    }
}
