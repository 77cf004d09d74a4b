package com.lansadex.portaluiinfrastructure.layout;

// Referenced classes of package com.lansadex.portaluiinfrastructure.layout:
//            ILayoutDisplay

public interface ILayoutFactory {

    /**
     * In LayoutFactory, each call returns a new display.
     */
    public abstract ILayoutDisplay CreateDisplay();
}
