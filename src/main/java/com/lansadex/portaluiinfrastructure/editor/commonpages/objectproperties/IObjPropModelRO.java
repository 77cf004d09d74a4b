/*
 * Read-only contract for an object-properties model, extending the expandable-list property model
 * with per-row flags, pick lists, reference lookups and value-to-string conversion.
 * ObjPropBrowseView casts its model to this type to decide row visibility, link rendering and the
 * displayed text of each value.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties;

import com.lansadex.portaluiinfrastructure.expandablelist.properties.IExpListPropModelRO;

public abstract interface IObjPropModelRO extends IExpListPropModelRO
{

	public abstract boolean CheckDisplayPageIsMandatory();

	public abstract boolean CheckObjectSupportsEOD();

	public abstract boolean CheckRowIsHREF(int nRowIndex);

	public abstract boolean CheckRowIsMandatory(int nRowIndex);

	public abstract boolean CheckRowIsMultiValued(int nRowIndex);

	public abstract boolean CheckRowIsReadOnly(int nRowIndex);

	public abstract boolean CheckRowIsVisible(int nRowIndex);

	public abstract Object[][] GetPickListValues(int nRowIndex);

	public abstract Object GetRowPropertyInfo(int nRowIndex, int _nInfoType);

	public abstract String GetRowRefValueName(int nRowIndex);

	public abstract String GetSelectedReference(int nRowIndex);

	/**
	 * ObjPropBrowseView calls this before checking the value for null, and shows the result only
	 * when the row value is non-null.
	 */
	public abstract String GetStringFromObjectValue(Object oValue, int nPropertyType);

	public abstract boolean HasAccessToGlobalObjectPropMapEditor();

	public abstract boolean CheckPickValuesAreValid(int nPickIndex);
}
