// Stand-in for the absent kernel library: the configuration context read by OKConfigFactory.
package com.lansadex.openkernel.factory;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.lansadex.openkernel.config.IOKComponent;
import com.lansadex.openkernel.config.IOKContext;
import com.lansadex.openkernel.config.IOKSetting;

class OKConfigContext implements IOKContext
{
    private final LinkedHashMap<String, ArrayList<IOKSetting>> m_mapComponents = new LinkedHashMap<String, ArrayList<IOKSetting>>();

    // A null setting only makes sure the component exists.
    void AddSetting(String strComponentType, IOKSetting setting)
    {
        ArrayList<IOKSetting> listSettings = m_mapComponents.computeIfAbsent(strComponentType, k -> new ArrayList<IOKSetting>());
        if (null != setting)
        {
            listSettings.add(setting);
        }
    }

    public IOKComponent getComponentByType(String strType)
    {
        ArrayList<IOKSetting> listSettings = m_mapComponents.get(strType);
        if (null == listSettings)
        {
            return null;
        }
        IOKSetting[] aSettings = listSettings.toArray(new IOKSetting[0]);
        return () -> aSettings.clone();
    }
}
