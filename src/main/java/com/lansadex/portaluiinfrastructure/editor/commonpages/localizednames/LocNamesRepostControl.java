package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;

/**
 * Dispatches the postToSelf actions raised by the localized-names views. Unrecognised actions go
 * to the base class.
 */
public class LocNamesRepostControl extends ExpListControl
{

  public static final String STR_MVC_CLASS_NAME = "LocNamesRepost";

  /**
   * These are raw action codes. The views send them through GetUniqueInt, and PerformRepostAction
   * compares against the same transform.
   */
  public static final int POSTTOSELF_ACTION_NAMEDESC_POPUP = 60;
  public static final int POSTTOSELF_ACTION_CHANGE_ISLOCALIZED = 61;
  public static final int POSTTOSELF_ACTION_CHANGE_PRIMARYLANG = 62;




  /**
   * Creates a new blank instance of this class.
   */
  public Object Create()
  {
    return new LocNamesRepostControl();
  }

  /**
   * Returns the name that identifies this class.
   */
  public String GetName()
  {
    return LocNamesRepostControl.STR_MVC_CLASS_NAME;
  }

  /**
   * This is called if postToSelf is used by the client to repost the page.
   * Input: Hashtable whose values are String arrays holding the form info.
   * @param _nAction              The action that should be processed.
   * @param _htFormData           String arrays that are each the value of the form element
   *                              keyed by the name of the form element.
   */
  @Override
  public void PerformRepostAction(final int _nAction, final XPHashtable _htFormData)
  {
    final ExpListModel myExpListModel = (ExpListModel) m_model;
    if(_nAction == myExpListModel.GetUniqueInt(LocNamesRepostControl.POSTTOSELF_ACTION_NAMEDESC_POPUP))
    {
      // The row number is read from the first value posted under the unique "ndrow" name and
      // converted to an integer.
      this.PerformNameDescPopupAction(_htFormData);
    }
    else if(_nAction == myExpListModel.GetUniqueInt(LocNamesRepostControl.POSTTOSELF_ACTION_CHANGE_ISLOCALIZED))
    {
      // An unchecked checkbox is not posted by browsers, so key presence alone sets the localized
      // flag.
      this.PerformIsLocalizedChangeAction(_htFormData);
    }
    else if(_nAction == myExpListModel.GetUniqueInt(LocNamesRepostControl.POSTTOSELF_ACTION_CHANGE_PRIMARYLANG))
    {
      this.PerformChangePrimaryLangAction(_htFormData);
    }
    else
    {
      super.PerformRepostAction(_nAction, _htFormData);
    }
  }

  /**
   * Form values arrive as string arrays, and only the first selected value is used.
   */
  private void PerformChangePrimaryLangAction(final XPHashtable _htFormData)
  {
    ((ILocNamesModel)m_model).SetPrimaryLang(
      ((String [])_htFormData.GetElement(((ExpListModel)m_model).GetUniqueString(LocNamesPrimaryNameView.PRIMARY_LANG_DROPDOWN)))[0]);
  }

  /**
   * Privately called when processing a post from the view
   */
  private void PerformIsLocalizedChangeAction(final XPHashtable _htFormData)
  {
    ((ILocNamesModel)m_model).SetIsLocalized(
      _htFormData.ContainsKey(((ExpListModel)m_model).GetUniqueString(LocNamesPrimaryNameView.LOCNAME_CHK_SUPPORTS_LOC)));
  }

  /**
   * Privately called when processing a post from the view
   * @param _htFormData   A Hashtable of the values from the view passed as a String.
   */
  private void PerformNameDescPopupAction(final XPHashtable _htFormData)
  {
    ((ILocNamesModel)m_model).SetRowToEdit(                   //form values are arrays of strings
        XPConvert.ToInteger(((String [])_htFormData.GetElement(((ExpListModel)m_model).
           GetUniqueString("ndrow")))[0]));
  }

}
