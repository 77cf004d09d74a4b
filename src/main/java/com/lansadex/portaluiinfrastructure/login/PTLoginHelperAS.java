/*
 * Declares an activity space named "PTLoginHelperAS" whose factory method builds fresh instances
 * and whose basic access check refuses every request.
 */
package com.lansadex.portaluiinfrastructure.login;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

public class PTLoginHelperAS extends AActivitySpace {
  public PTLoginHelperAS() {
    super();
  }

  /* (non-Javadoc)
   * @see com.lansadex.uiinfrastructure.activityspace.AActivitySpace#GetName()
   */
  public String GetName() {
    return "PTLoginHelperAS";
  }

  /* (non-Javadoc)
   * @see com.lansadex.uiinfrastructure.activityspace.AActivitySpace#Create()
   */
  public Object Create() {
    return new PTLoginHelperAS();
  }

  /**
   * Returns false for every request, resource and gateway flag; none of the arguments are read.
   */
  public boolean CheckBasicAccess(String request, String resource, boolean gateway) {
    return false;
  }
}
