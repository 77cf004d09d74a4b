/*
 * Read-only access to the inherit-template choice, used by the view and the tree space's generated
 * javascript.
 */
package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.uiinfrastructure.activityspace.IModelRO;

public interface IInheritTemplateModelRO extends IModelRO
{
  /**
   * In InheritTemplateModel this is true after a reset, and SavePage then sets it from the posted
   * checkbox.
   */
  boolean IsTemplateInherited();
}
