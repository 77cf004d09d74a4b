/*
 * Handles reposts of the multi-column list: the base expandable-list control processes every
 * action first, and an edit action then has the model take the row index from the form and mark
 * that row for editing.
 */
package com.lansadex.portaluiinfrastructure.ptmulticolumnlist;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.expandablelist.ExpListControl;

public class PTMultiColumnListRepostControl  extends ExpListControl
{
  public static final String STR_MVC_CLASS_NAME = "PTMultiColumnListRepost";
  public static final int POSTTOSELF_ACTION_EDIT = 10;

   public Object Create()
   {
      return new PTMultiColumnListRepostControl();
   }

   public String GetName()
   {
      return STR_MVC_CLASS_NAME;
   }

   @Override
   public void PerformRepostAction(int _nAction, XPHashtable _htFormData)
   {
     super.PerformRepostAction(_nAction, _htFormData);
     PTMultiColumnListModel myMultiColumnListModel = (PTMultiColumnListModel)m_model;
     // The edit code is matched through the model's GetUniqueInt rather than as a plain 10, and
     // ModifyRow changes the edit row only when the form carries in_hi_EditField.
     if(_nAction == myMultiColumnListModel.GetUniqueInt(POSTTOSELF_ACTION_EDIT))
     {
       //get the specified row and display all the values
        myMultiColumnListModel.ModifyRow(_htFormData);
     }
  }
}
