// Stand-in for the absent kernel library: a configuration context holding components by type.
package com.lansadex.openkernel.config;

public interface IOKContext
{
    // Null when no component of the type is configured.
    IOKComponent getComponentByType(String strType);
}
