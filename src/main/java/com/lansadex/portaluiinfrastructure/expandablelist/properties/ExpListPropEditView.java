/*
 * Builds the editing control for each property row from the row's value type. Long, double and
 * string values get text boxes of type-specific sizes, encrypted strings get a password box, and
 * dates get the model's date-time picker component. Reference types and any other type produce
 * null. Input names join the model's unique string for a prefix with the row index, so each row's
 * field has its own name.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.properties;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLInput;

public abstract class ExpListPropEditView 
extends ExpListPropBrowseView
{

	//constants
	public static final String HTMLINPUT_ITEM = "in_tx_Item";
	public static final String HTMLINPUT_PASSWORD = "in_pw_Item";
	/**
	 * For long and double values the same constant sets both the maximum length and the box width;
	 * strings allow 1333 characters in an 80-wide box.
	 */
	public static final int INPUT_MAXSIZE_LONG = 10;
	public static final int INPUT_MAXSIZE_DOUBLE = 30;
	public static final int INPUT_MAXSIZE_STRING = 80;
	public static final int INPUT_MAXLENGTH_STRING = 1333;

	protected HTMLInput GetHTMLTextInput(int _nRowIndex, String _strValue,
		int _nInputMaxLength, int _nInputSize)
	{
		IExpListPropModelRO iModel = (IExpListPropModelRO)m_model;
		// input type 10: text
		HTMLInput myInput = new HTMLInput(
			10,
			iModel.GetUniqueString(HTMLINPUT_ITEM) + _nRowIndex,
			"");
		myInput.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);
		myInput.SetMaxLength(_nInputMaxLength);
		myInput.SetSize(_nInputSize);
		// A null value leaves the box empty instead of setting a value.
		if (null != _strValue)
			myInput.SetValue(_strValue);
		return myInput;
	}

	protected HTMLInput GetHTMLEncryptedInput(int _nRowIndex, String _strValue,
		int _nInputMaxLength, int _nInputSize)
	{
		IExpListPropModelRO iModel = (IExpListPropModelRO)m_model;
		// input type 6: password
		HTMLInput myInput = new HTMLInput(
			6,
			iModel.GetUniqueString(HTMLINPUT_PASSWORD) + _nRowIndex,
			"");
		myInput.SetStyleClass(PTStyleClass.FORM_INPUT_BOX_TEXT);
		myInput.SetMaxLength(_nInputMaxLength);
		myInput.SetSize(_nInputSize);
		if (null != _strValue)
			myInput.SetValue(_strValue);
		return myInput;
	}

	protected HTMLElement GetHTMLForDate(int _nRowIndex)
	{
		IExpListPropModelRO iModel = (IExpListPropModelRO)m_model;
		HTMLElementCollection result = new HTMLElementCollection();
		// The row's value is not used; the picker is found by a per-row key, and its HTML comes
		// from the model's control manager.
		String strUniqueKey = iModel.GetUniqueDateTimePickerKey(_nRowIndex);
		result.AddInnerHTMLElement(
			iModel.GetDateTimePickerControlManager().GetComponentHTML(strUniqueKey));
		return result;
	}

	/**
	 * Reference trees are not rendered here; always returns null.
	 */
	protected HTMLElement GetHTMLForReferenceTree(int _nRowIndex, String strValue)
	{
		return null;
	}

	protected HTMLElement GetHTMLElementForRow(int _nRowIndex, Object oValue)
	{
		IExpListPropModelRO iOPModel = (IExpListPropModelRO)m_model;
		// The row type reported by the model picks the control; the value is turned into a string
		// with XPConvert.ToString before it is passed on.
		int nValueType = iOPModel.GetRowType(_nRowIndex);
		switch (nValueType)
		{
			case 3: // long
				return GetHTMLTextInput(
					_nRowIndex, XPConvert.ToString(oValue),
					INPUT_MAXSIZE_LONG, INPUT_MAXSIZE_LONG);
			case 5: // double
				return GetHTMLTextInput(
					_nRowIndex, XPConvert.ToString(oValue),
					INPUT_MAXSIZE_DOUBLE, INPUT_MAXSIZE_DOUBLE);
			case 7: // date
				return GetHTMLForDate(_nRowIndex);
			case 8: // string
				return GetHTMLTextInput(
					_nRowIndex, XPConvert.ToString(oValue),
					INPUT_MAXLENGTH_STRING, INPUT_MAXSIZE_STRING);
			case 9: // encrypted string
				return GetHTMLEncryptedInput(
					_nRowIndex, XPConvert.ToString(oValue),
					INPUT_MAXLENGTH_STRING, INPUT_MAXSIZE_STRING);
			case 72: // reference
				return GetHTMLForReferenceTree(_nRowIndex, XPConvert.ToString(oValue));
			// Any type not listed here yields null, just as reference rows do.
			default:
				return null;
		}
	}
}
