/*
 * Supplies a priority drop-down's mandatory priority, mandatory-column support flag and UI string.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity;

public abstract interface IPriorityDropDownModelRO
{
  public abstract int GetMandatoryPriority();
  
  public abstract boolean GetSupportMandatoryColumn();
  
  public abstract String GetStringForUI();
}
