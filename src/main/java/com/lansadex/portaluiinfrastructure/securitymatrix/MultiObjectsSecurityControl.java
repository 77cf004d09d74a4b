package com.lansadex.portaluiinfrastructure.securitymatrix;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;

/**
 * The controller for the Multi Objects Security matrix.
 * Plugs into the UI infrastructure so that when we have a form
 * that contains this activity, this MVC class gets
 * access to the various call backs from the infrastructure.
 */
public class MultiObjectsSecurityControl extends ExpListControl {
  // MVC class name
  public static final String STR_MVC_CLASS_NAME = "MultiObjectsSecurity";

  /**
   * This is a logical action code. The number actually posted is obtained through the model's
   * GetUniqueInt, so comparisons must use the mapped value, not 40.
   */
  public static final int POSTTOSELF_ACTION_RESET = 40;

  /**
   * Called when a new object is created.
   */
  public Object Create() {
    return new MultiObjectsSecurityControl();
  }

  /**
   * Return the name of this MVC component.
   *
   * @return STR_MVC_CLASS_NAME
   */
  public String GetName() {
    return STR_MVC_CLASS_NAME;
  }

  @Override
  public void PerformRepostAction(int _nAction, XPHashtable _htFormData) {
    // The base handling runs first, before any reset of the settings.
    super.PerformRepostAction(_nAction, _htFormData);
    // The model must be a MultiObjectsSecurityModel, or the cast throws ClassCastException.
    if (_nAction == (((MultiObjectsSecurityModel) m_model).GetUniqueInt(POSTTOSELF_ACTION_RESET))) {
      ((MultiObjectsSecurityModel) m_model).ResetSettings();
    }
  }

}
