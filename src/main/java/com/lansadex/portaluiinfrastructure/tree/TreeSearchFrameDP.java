/*
 * Frame layout for the tree search page: a frameset of three frames sized 40px, 50% and 75px, with
 * the bottom frame scrollable and loading the TreeSelect page from the cached activity space.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.tree.TreeFrameDP;

public class TreeSearchFrameDP extends TreeFrameDP
{
  public static final String STR_MVC_CLASS_NAME = "TreeSearchFrame";

  public String GetName()
  {
    return "TreeSearchFrame";
  }

  public boolean GetFrameScrollBottom() {
    return true;
  }

  public String GetFrameSetAttributes()
  {
    return "40px,50%,75px";
  }

  public ASURL GetFrameURLBottom()
  {
    ASURL result = new ASURL(this.m_asOwner);
    result.SetLinkGetCachedSpace(this.m_asOwner);
    result.SetDisplayPage("TreeSelect");
    return result;
  }
}
