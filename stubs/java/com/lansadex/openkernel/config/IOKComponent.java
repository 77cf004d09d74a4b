// Stand-in for the absent kernel library: one configured component and its settings.
package com.lansadex.openkernel.config;

public interface IOKComponent
{
    IOKSetting[] querySettings();
}
