/*
 * Repost control for tree search. It runs the inherited security check and action, then for action
 * codes 2 and 3 returns the tree model to browsing mode before passing back the inherited
 * redirect.
 */
package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.tree.TreeRepostControl;

public class TreeSearchRepostControl extends TreeRepostControl
{
  public static final String STR_MVC_CLASS_NAME = "TreeSearchRepost";

  @Override
  public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
  {
    Redirect result = super.CheckActionSecurityAndExecute(arguments);
    // The reset happens only after the superclass has run the action, so the action itself still
    // sees the model in its search state.
    if ((this.m_nAction == 2) || (this.m_nAction == 3)) {
      ((IObjectTreeModel)this.m_model).ResetToBrowsingMode();
    }
    return result;
  }

  public Object Create()
  {
    return new TreeSearchRepostControl();
  }

  public String GetName()
  {
    return "TreeSearchRepost";
  }
}
