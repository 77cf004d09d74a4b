/*
 * Declares queries an object security editor reads from its model. It adds to the
 * selectable-object model the access levels and their display strings, layout flags, a
 * mandatory-column setting, and per-group checks for edit access, the everyone group and member
 * trees.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity;

import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.ISelectPTObjectModelRO;

public abstract interface IObjectSecurityModelRO
  extends ISelectPTObjectModelRO
{
  public abstract String GetAccessLevelString(int accessLevel);
  
  public abstract int[] GetAccessLevels();
  
  public abstract String GetLeftNavString();
  
  public abstract boolean GetShowHeaderAndLeftNav();
  
  public abstract int GetSupportMandatoryColumn();
  
  public abstract boolean HasEditAccessToGroup(int groupID);
  
  public abstract boolean GetIsCardACL();
  
  public abstract boolean IsEveryoneGroup(int groupID);
  
  public abstract boolean DisplayGroupMembersTree(int groupID);
}
