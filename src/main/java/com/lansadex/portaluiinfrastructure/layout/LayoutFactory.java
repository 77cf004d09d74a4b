/*
 * Factory that creates layout display objects. Its constructor accepts only the key held by
 * LayoutService, so instances come from LayoutService.getFactoryInstance() or its test setter.
 */
package com.lansadex.portaluiinfrastructure.layout;

import com.lansadex.openfoundation.reflect.XPIllegalAccessException;
import com.lansadex.portaluiinfrastructure.layout.impl.LayoutDisplay;

// Referenced classes of package com.lansadex.portaluiinfrastructure.layout:
//            ILayoutDisplay, ILayoutFactory, LayoutService

public class LayoutFactory
    implements ILayoutFactory {

    public LayoutFactory(Object _oKey)
    {
        // Any other key, including null, fails the reference comparison in isValid.
        if(!LayoutService.isValid(_oKey))
            throw new XPIllegalAccessException("Layout Factory can only be created by the Layout Service. Call LayoutService.getFactoryInstance() to access the Layout Factory.");
        else
            return;
    }

    public ILayoutDisplay CreateDisplay()
    {
        return new LayoutDisplay();
    }
}
