// The portal's part: a navigation scheme (nav type 1, tabs above the body) as the portal hands it
// in. NavManager finds it through the libfile named in ActivitySpaces.xml, in a package with a
// "portaluiinfrastructure" part. Its views fill the page areas below; other areas stay empty.
package com.lansadex.portalhost.portaluiinfrastructure;

import com.lansadex.portaluiinfrastructure.navtype.INavTypes;
import com.lansadex.portaluiinfrastructure.navtype.NavAreaEnum;
import com.lansadex.portaluiinfrastructure.navtype.NavFeatureEnum;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public class TabbedNavType implements INavTypes
{
    public static final int NAV_TYPE_ID = 1;

    public String GetName(String culture)
    {
        return "Tabbed Navigation";
    }

    public int GetID()
    {
        return NAV_TYPE_ID;
    }

    // The scope of a view type: the tabs are per community, everything else per portal.
    public String GetScope(String type)
    {
        return "tabs".equalsIgnoreCase(type) ? "community" : "portal";
    }

    // The view class shown in a page area, or null when the scheme leaves the area empty.
    public String GetNavAreaView(NavAreaEnum pageArea)
    {
        if (NavAreaEnum.TOPBAR.equals(pageArea))
        {
            return "TabbedNavTopBarView";
        }
        if (NavAreaEnum.ABOVEBODY.equals(pageArea))
        {
            return "TabbedNavTabsView";
        }
        return null;
    }

    // The scheme shows a top bar and a header, no footer.
    public boolean IsFeatureEnabled(NavFeatureEnum navFeature)
    {
        return !NavFeatureEnum.FOOTER.equals(navFeature);
    }

    public HTMLScriptCollection JavaScriptIncludes(AActivitySpace as)
    {
        HTMLScriptCollection scripts = new HTMLScriptCollection();
        scripts.AddInnerHTMLElement(ConfigHelper.GetJSIncluderJSComponentInclude("tabbednav", as));
        return scripts;
    }
}
