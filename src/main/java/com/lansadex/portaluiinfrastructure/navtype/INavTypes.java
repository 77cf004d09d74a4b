package com.lansadex.portaluiinfrastructure.navtype;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * <p>Title: INavTypes</p>
 * <p>Description: Interface for portal navigation schemes that will be
 * loaded dynamically.</p>
 */
public interface INavTypes {
  public String GetName(String culture);
  /**
   * NavManager keys loaded types by this ID and orders them by it, so two types with the same ID
   * replace each other.
   */
  public int GetID();
  public String GetScope(String type);
  public String GetNavAreaView(NavAreaEnum pageArea);
  public boolean IsFeatureEnabled(NavFeatureEnum navFeature);

  public HTMLScriptCollection JavaScriptIncludes(AActivitySpace as);
}
