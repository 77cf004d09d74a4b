/*
 * Read-only view of a property list: per-row accessors for property id, value, name, type and
 * status, plus the date-time picker manager and the row-indexed key that finds each row's picker.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.properties;

import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerMgr;

public interface IExpListPropModelRO extends IExpListModelRO
{
	public int GetRowPropertyID(int _nRowIndex);
	public Object GetRowValue(int _nRowIndex);
	public String GetRowName(int _nRowIndex);
	public int GetRowType(int _nRowIndex);
	public int GetRowStatus(int _nRowIndex);

	public JSDateTimePickerMgr GetDateTimePickerControlManager();
	public String GetUniqueDateTimePickerKey(int _nRowIndex);
}
