/*
 * Holds a property list as rows of five columns (property id, value, name, type, status) in the
 * inherited m_saData table and turns submitted form data back into typed row values. Init builds a
 * PageMgr and a date-time picker manager, and UpdateDateTimeUniqueKeys creates one picker per
 * type-7 row, keyed by row index. SaveRow picks a save path by row type; the paths read the row's
 * form field or picker, check mandatory rows, convert the text and pass the result to
 * UpdateRowInList, which flags changed rows. Save paths return 1 on success and 2 on failure, and
 * most failure paths raise a friendly UI error first.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.properties;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.uiinfrastructure.pagecontrols.datepicker.ADatePickerComponent;
import com.lansadex.uiinfrastructure.pagecontrols.framework.AComponent;
import com.lansadex.uiinfrastructure.pagecontrols.framework.PageMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatepicker.JSDatePickerVersionMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerMgr;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.ImgSvrURLHelper;
import com.lansadex.xpshared.jsutil.JSRegistry;

public abstract class ExpListPropModel extends ExpListModel implements IExpListPropModelRO
{
	/**
	 * Page manager built in Init from the owner's locale and time zone; SaveDateTimeRow asks it to
	 * store all user input.
	 */
	protected PageMgr m_ptPageMgr;
	/**
	 * Holds the date-time pickers, one per type-7 row, looked up by the key from
	 * GetUniqueDateTimePickerKey.
	 */
	protected JSDateTimePickerMgr m_ptJSDateTimePickerMgr;

	/**
	 * Prefix of each picker key; the row index is appended to it.
	 */
	public static final String STR_ROW_PROPERTY_DATE_PICKER_UNIQUE_ID_PREFIX = "RowPropertyDP";
	
	/**
	 * Column indices into m_saData for each row.
	 */
	public static final int EXPLIST_COL_PROPID = 0;
	public static final int EXPLIST_COL_VALUE = 1;
	public static final int EXPLIST_COL_NAME = 2;
	public static final int EXPLIST_COL_TYPE = 3;
	public static final int EXPLIST_COL_STATUS = 4;

	/**
	 * Row status values; UpdateRowInList only turns NO_CHANGE into MODIFIED, so an ADDED row stays
	 * ADDED after edits.
	 */
	public static final int ROW_STATUS_NO_CHANGE = 0;
	public static final int ROW_STATUS_ADDED = 1;
	public static final int ROW_STATUS_MODIFIED = 2;

	/**
	 * Creates the page manager and the picker manager and registers the picker manager with the
	 * page manager, so they share one page framework.
	 */
	public void Init(AActivitySpace _parent)
	{
		super.Init(_parent);

		String strImageServerBaseURL = ImgSvrURLHelper.GetInstance().GetRootURL(_parent.GetIsSecuredSpace());

		m_ptPageMgr = new PageMgr(m_asOwner.GetAccessStyle(),
								  PTPersonalSettingsHelper.GetPersonalSettingValue_Locale(m_asOwner),
								  PTPersonalSettingsHelper.GetPersonalSettingValue_TimeZone(m_asOwner),
								  strImageServerBaseURL,
								  ConfigHelper.GetPortalImageServerConnectionURL(m_asOwner));

		JSRegistry ptJSRegistry = JSRegistry.GetRegistry(strImageServerBaseURL, ConfigHelper.GetPortalImageServerConnectionURL(m_asOwner));
		JSDatePickerVersionMgr ptDatePickerVersionMgr = new JSDatePickerVersionMgr();
		m_ptJSDateTimePickerMgr = new JSDateTimePickerMgr(ptJSRegistry, ptDatePickerVersionMgr, m_ptPageMgr);

		// add to the framework
		m_ptPageMgr.RegisterComponentMgr(m_ptJSDateTimePickerMgr);
	}

	public JSDateTimePickerMgr GetDateTimePickerControlManager()
	{
		return m_ptJSDateTimePickerMgr;
	}

	protected abstract void LoadProperties();

	public abstract void Finish();
	public abstract boolean CheckRowIsMandatory(int _nRowIndex);

	/**
	 * Returns null when no picker is registered under the key, which SaveDateTimeRow treats as an
	 * empty value.
	 */
	protected XPDateTime GetDateTimeFromDatePicker(String _strUniqueInstanceID)
	{
		ADatePickerComponent ptJSDateTimePicker = (ADatePickerComponent)m_ptJSDateTimePickerMgr.GetComponent(_strUniqueInstanceID);

		if (null != ptJSDateTimePicker)
		{
			return ptJSDateTimePicker.GetDateTimeAsDateTime();
		}
		return null;
	}

	/**
	 * Null or empty text yields null for every type, and a type not listed also yields null;
	 * callers catch any exception thrown by the conversion and report it as a row error.
	 */
	public static Object GetPropValueFromString(String strValue, int nPropertyType)
	{
		Object oValue = null;
		if (null != strValue && strValue.length() > 0)
		{
			switch (nPropertyType)
			{
				case 3:
				case 72:
					oValue = new Integer(XPConvert.ToInteger(strValue));
					break;
				case 8:
				case 9:
					oValue = strValue;
					break;
				case 5:
					oValue = new Double(XPConvert.ToDouble(strValue));
					break;
			}
		}
		return oValue;
	}
	
	/**
	 * The cell goes through XPConvert.ToInteger, so it may hold any value that converts to an
	 * integer.
	 */
	public int GetRowPropertyID(int _nRowIndex)
	{
		return XPConvert.ToInteger(m_saData.GetItem(_nRowIndex, EXPLIST_COL_PROPID));
	}

	public Object GetRowValue(int _nRowIndex)
	{
		return m_saData.GetItem(_nRowIndex, EXPLIST_COL_VALUE);
	}

	public String GetRowName(int _nRowIndex)
	{
		return (String)m_saData.GetItem(_nRowIndex, EXPLIST_COL_NAME);
	}

	public int GetRowType(int _nRowIndex)
	{
		return XPConvert.ToInteger(m_saData.GetItem(_nRowIndex, EXPLIST_COL_TYPE));
	}

	public int GetRowStatus(int _nRowIndex)
	{
		return XPConvert.ToInteger(m_saData.GetItem(_nRowIndex, EXPLIST_COL_STATUS));
	}

	protected void SetRowValue(int _nRowIndex, Object _oValue)
	{
		m_saData.SetItem(_nRowIndex, EXPLIST_COL_VALUE, _oValue);
	}

	protected void SetRowStatus(int _nRowIndex, int _nStatus)
	{
		m_saData.SetItem(_nRowIndex, EXPLIST_COL_STATUS, new Integer(_nStatus));
	}

	/**
	 * Writes only when the value really differs: null to null or "a" to an equal "a" changes
	 * nothing, while "a" to null or null to "a" writes and may set MODIFIED.
	 */
	protected void UpdateRowInList(int _nRowIndex, Object _oValue)
	{
		boolean bUpdateRow = false;
		Object oPreviousValue = GetRowValue(_nRowIndex);
		if ( null == _oValue )
		{
			if ( null != oPreviousValue )
				bUpdateRow = true;
		}
		else
		{
			if ( !(_oValue.equals(oPreviousValue)) )
				bUpdateRow = true;
		}
		
		if ( bUpdateRow )
		{
			SetRowValue(_nRowIndex, _oValue);
			if ( ROW_STATUS_NO_CHANGE == GetRowStatus(_nRowIndex) )
			{
				SetRowStatus(_nRowIndex, ROW_STATUS_MODIFIED);
			}
		}
	}

	/**
	 * Keys depend on the row position: row 3 gets "RowPropertyDP3", so keys must be rebuilt after
	 * rows move.
	 */
	public String GetUniqueDateTimePickerKey(int _nRowIndex)
	{
		return STR_ROW_PROPERTY_DATE_PICKER_UNIQUE_ID_PREFIX + _nRowIndex;
	}

	/**
	 * Stores the page input, then reads this row's picker; with no date on a mandatory row it
	 * raises an error and returns 2, otherwise it returns the StoreAllUserInput status.
	 */
	protected int SaveDateTimeRow(int _nRowIndex, XPHashtable _htFormData)
	{
		int nStatus = 1;

		nStatus = m_ptPageMgr.StoreAllUserInput(_htFormData);

		// The error is raised, but the method still goes on to read the picker for this row.
		if( nStatus == 2 )
		{
			UIError myError = new UIError(UIErrorLevel.FRIENDLY,
										  UIErrorScope.CURRENT_USER,
										  m_ptPageMgr.GetErrorMessages(m_asOwner),
										  m_ptPageMgr.GetErrorMessages(m_asOwner));
			UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
		}

		String strUniqueKey = GetUniqueDateTimePickerKey(_nRowIndex);
		XPDateTime myDateTime = GetDateTimeFromDatePicker(strUniqueKey);
		if (null != myDateTime)
		{
			UpdateRowInList(_nRowIndex, myDateTime);
		}
		else
		{
			// An empty non-mandatory row keeps its old value, since UpdateRowInList is not called.
			if ( CheckRowIsMandatory(_nRowIndex) )
			{
				String strErrorMsg = GetRowErrorMessage(_nRowIndex, m_asOwner.GetString(99, "ptmsgs_portalinfrastructure"));
				UIError myError = new UIError(UIErrorLevel.FRIENDLY,
											  UIErrorScope.CURRENT_USER,
											  strErrorMsg,
											  strErrorMsg);
				UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
				return 2;
			}
		}
		return nStatus;
	}
	
	/**
	 * The form field name is the unique string plus the row index, so row 4 reads the field ending
	 * in "in_tx_Item" followed by 4.
	 */
	protected String GetDataKey(int _nRowIndex, XPHashtable _htFormData)
	{
		return GetUniqueString("in_tx_Item") + _nRowIndex;
	}

	protected String GetPasswordKey(int _nRowIndex, XPHashtable _htFormData)
	{
		return GetUniqueString("in_pw_Item") + _nRowIndex;
	}
	
	/**
	 * Fails only for a mandatory row whose text is null or empty; otherwise returns 1 without
	 * checking the text's format.
	 */
	protected int ValidateMandatoryDataValue(int _nRowIndex, String strValue)
	{
		if ( CheckRowIsMandatory(_nRowIndex) && (null == strValue || 0 == strValue.length()) )
		{
			String strErrorMsg = GetRowErrorMessage(_nRowIndex, m_asOwner.GetString(99, "ptmsgs_portalinfrastructure"));
			UIError myError = new UIError(UIErrorLevel.FRIENDLY,
										  UIErrorScope.CURRENT_USER,
										  strErrorMsg,
										  strErrorMsg);
			UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
			return 2;
		}
		return 1;
	}

	/**
	 * A missing form key or an empty value array leaves the row untouched and still returns 1.
	 */
	protected int SaveDataValue(int _nRowIndex, XPHashtable _htFormData)
	{
		String sDataKey = GetDataKey(_nRowIndex, _htFormData);
		if( _htFormData.ContainsKey(sDataKey) )
		{
			String[] aDataValues = (String[])_htFormData.GetElement(sDataKey);
			
			if( aDataValues.length > 0 )
			{
				Object oValue = null;
				String strValue = aDataValues[0];
				int nPropertyType = GetRowType( _nRowIndex );

				int nStatus = ValidateMandatoryDataValue(_nRowIndex, strValue);
				if ( 2 == nStatus )
				{
					return nStatus;
				}

				// A conversion failure is shown against the row name and stops the save with 2,
				// before the row is changed.
				try
				{				
					oValue = GetPropValueFromString(strValue, nPropertyType);
				}
				catch ( Exception e )
				{
					String strErrorMsg = GetRowErrorMessage(_nRowIndex, m_asOwner.GetString(98, "ptmsgs_portalinfrastructure"));
					UIError myError = new UIError(UIErrorLevel.FRIENDLY,
												  UIErrorScope.CURRENT_USER,
												  e,
												  strErrorMsg,
												  strErrorMsg);
					UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
					return 2;
				}

				UpdateRowInList(_nRowIndex, oValue);
			}
		}
		return 1;
	}

	
	/**
	 * Same steps as SaveDataValue, but reads the password field and skips the update when the
	 * masked placeholder comes back.
	 */
	protected int SavePasswordValue(int _nRowIndex, XPHashtable _htFormData)
	{
		String sDataKey = GetPasswordKey(_nRowIndex, _htFormData);
		if( _htFormData.ContainsKey(sDataKey) )
		{
			String[] aDataValues = (String[])_htFormData.GetElement(sDataKey);
			if( aDataValues.length > 0 )
			{
				Object oValue = null;
				String strValue = aDataValues[0];
				int nPropertyType = GetRowType( _nRowIndex );

				int nStatus = ValidateMandatoryDataValue(_nRowIndex, strValue);
				if ( 2 == nStatus )
				{
					return nStatus;
				}

				try
				{				
					oValue = GetPropValueFromString(strValue, nPropertyType);
				}
				catch ( Exception e )
				{
					String strErrorMsg = GetRowErrorMessage(_nRowIndex, m_asOwner.GetString(98, "ptmsgs_portalinfrastructure"));
					UIError myError = new UIError(UIErrorLevel.FRIENDLY,
												  UIErrorScope.CURRENT_USER,
												  e,
												  strErrorMsg,
												  strErrorMsg);
					UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());
					return 2;
				}

				if ( null != oValue )
				{
					// the masked placeholder means the password was left unchanged
					if (!oValue.equals("********"))
					{
						UpdateRowInList(_nRowIndex, oValue);
					}
				}
				else
				{
					// Empty input converts to null, which clears the stored value.
					UpdateRowInList(_nRowIndex, oValue);
				}
			}
		}

		return 1;
	}

	/**
	 * Prefixes the message with the row's property name, e.g. "Port: " followed by the message.
	 */
	protected String GetRowErrorMessage(int _nRowIndex, String strMessage)
	{
		XPStringBuilder sb = new XPStringBuilder(100);
		String strPropertyName = GetRowName(_nRowIndex);
		sb.Append(strPropertyName).Append(": ");
		sb.Append( strMessage );	
		return sb.ToString();
	}

	/**
	 * Chooses the save path from the row type; any exception on the way is turned into the failure
	 * status 2.
	 */
	protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
	{
		int nPropertyType = GetRowType(_nRowIndex);

		try
		{
			switch (nPropertyType)
			{
				case 8:
				case 3:
				case 5:
					return SaveDataValue(_nRowIndex, _htFormData);

				case 9:
					return SavePasswordValue(_nRowIndex, _htFormData);

				case 7:
					return SaveDateTimeRow(_nRowIndex, _htFormData);

				// Type-72 rows are not read from the form and always report success.
				case 72:
					return 1;
			}
		}
		catch ( Exception e )
		{
			return 2;
		}

		// A type with no case here counts as a failure.
		return 2;
	}

	/**
	 * Sorting moves rows, so the row-indexed picker keys are rebuilt afterwards.
	 */
	public void SortByColumn(XPHashtable _htFormData)
	{
		super.SortByColumn(_htFormData);
		UpdateDateTimeUniqueKeys();
	}

	public void ReverseCurrentSort()
	{
		super.ReverseCurrentSort();
		UpdateDateTimeUniqueKeys();
	}

	/**
	 * Drops every registered picker and creates new ones, so that each type-7 row's picker key
	 * matches its current index; a row moved from index 3 to 0 gets "RowPropertyDP0".
	 */
	protected void UpdateDateTimeUniqueKeys()
	{
		// Always removes the first picker; the loop relies on each UnRegisterComponent lowering
		// GetNumComponents.
		while (0 < m_ptJSDateTimePickerMgr.GetNumComponents())
		{
			AComponent ptJSComponent = m_ptJSDateTimePickerMgr.GetComponent(0);
			m_ptJSDateTimePickerMgr.UnRegisterComponent(ptJSComponent.GetUniqueInstanceID());
		}

		for (int nRowIndex = 0; nRowIndex < m_saData.GetCount(); nRowIndex++)
		{
			Object oValue = GetRowValue(nRowIndex);

			if (7 == GetRowType(nRowIndex))
			{
				String strUniqueKey = GetUniqueDateTimePickerKey(nRowIndex);

				ADatePickerComponent ptJSDateTimePicker;
				// A row holding a value starts its picker at that date, read as XPDateTime; a null
				// or empty-string value gets a picker with no date.
				if (null != oValue && (!oValue.equals("")))
				{
					ptJSDateTimePicker = (ADatePickerComponent)m_ptPageMgr.AddPageControl("DateTimePicker");
					ptJSDateTimePicker.Init("mainform", (XPDateTime) oValue, m_ptPageMgr, strUniqueKey);
				}
				else
				{
					ptJSDateTimePicker = (ADatePickerComponent)m_ptPageMgr.AddPageControl("DateTimePicker");
					ptJSDateTimePicker.Init("mainform", m_ptPageMgr, strUniqueKey);
				}

				m_ptJSDateTimePickerMgr.RegisterComponent(ptJSDateTimePicker);
			}
		}
	}

}
