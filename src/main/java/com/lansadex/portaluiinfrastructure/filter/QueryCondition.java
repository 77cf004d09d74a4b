/*
 * Holds one filter statement (a chosen property ID, an operator code, and a comparison value that
 * is either a string or an XPDateTime) together with the list of properties the user may pick
 * from, and renders it as an HTML table row of form controls. Callers register choices with
 * AddProperty and then set the current statement with SetSelections. SetSelections looks the
 * property's type up in that list, so it must come after the matching AddProperty. GetTableRow
 * emits a property select, one operator select per type family and four value editors, showing
 * only those that fit the selected type and operator, and names them so page script functions can
 * toggle them. ValidateSelections checks the stored value against the selected type, and
 * GetRelativeData turns a millisecond count into a count of weeks, days, hours or minutes for the
 * relative-value editor.
 */
package com.lansadex.portaluiinfrastructure.filter;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPCalendar;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateFormat;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.pagecontrols.datepicker.ADatePickerComponent;
import com.lansadex.uiinfrastructure.pagecontrols.framework.PageMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerMgr;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLOption;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class QueryCondition
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), QueryCondition.class.getName());
    /**
     * Supplies localized strings by message number and bundle name, and the configuration used to
     * find the image server base URL.
     */
    private AActivitySpace m_asOwner;

    /**
     * Property ID of the current statement, its type as found in the property list, and the
     * operator code; all stay 0 until SetSelections runs.
     */
    private int _stmtPropertyID;
    private int _typeOfSelectedProperty;
    private int _stmtOperator;
    /**
     * Trimmed text or numeric value; for a relative date it holds the raw millisecond count that
     * GetRelativeData splits into a unit and a count.
     */
    private String _stringValue;
    private boolean _bRelativeValue;
    private XPDateTime _dtValue;
	/**
	 * True only after the date overload of SetSelections; MakeDuplicate, GetTableRow and
	 * ValidateSelections use it to choose between _dtValue and _stringValue.
	 */
	private boolean _dtValueInitialized;
    /**
     * Parallel lists: entry i of _propertyKeys is a display name and entry i of _propertyValues is
     * an int[] of {property ID, property type}. Every loop below advances both enumerators
     * together, so entries must be added in pairs through AddProperty.
     */
    private XPArrayList _propertyKeys;
    private XPArrayList _propertyValues;
    /**
     * When false, every control in the row is rendered with display: none and validation errors
     * are not shown.
     */
    private boolean _visible;
    /**
     * When true, operator 18 is left out of the date operator select.
     */
    private boolean _bIsDynamicGroupView;
    /**
     * May be null, in which case LookupGroupName shows the group ID as it stands instead of
     * querying.
     */
    private IPTSession _session;
    /**
     * Maps a trimmed group ID string to its looked-up name, so each found group is queried at most
     * once per instance.
     */
    private XPHashtable _htGroupNameCache;
    private PTStyleClass _styleClass;
    /**
     * Puts non-breaking spaces around the removal checkbox instead of giving it a fixed 20-pixel
     * cell.
     */
    private boolean _padCheckBox = false;
    /**
     * Set on each GetTableRow call and read by GetFirstDayOfWeek, so FunctionalizeDateChooser only
     * works during or after GetTableRow.
     */
    private PageMgr m_ptPageMgr;
    /**
     * Form name and container div ID, passed to the date picker Init and written into the
     * generated PTDatepicker constructor.
     */
    private String _formname;
    private String _divID;

    /**
     * Identifiers shared with page script; JAVASCRIPT_OPEN_GROUP_CHOOSER names the function that
     * the group edit anchor calls.
     */
    public final static String JAVASCRIPT_OPEN_GROUP_CHOOSER = "OpenGroupChooser";
    public final static String JAVASCRIPT_GROUP_CHOOSER_GETVALUE = "GetValueFromGroupChooser";
    public final static String HTMLHIDDEN_ROWINDEX = "in_hi_groupChooser_rowIndex";
    public final static String HTMLHIDDEN_ROWINDEX_ID = "groupChooser_rowIndex";
    public final static String SUBSPACE_KEY_GROUP_CHOOSER = "GroupChooserSubSpace";
    /**
     * Millisecond sizes of the relative-date units; all fit in an int, the largest being
     * 604,800,000 for a week. GetTableRow uses their negatives as the option values of the unit
     * select, matching the negative unit codes GetRelativeData returns.
     */
    public final static int MS_PER_MIN = 1000*60;
    public final static int MS_PER_HOUR = 1000*60*60;
    public final static int MS_PER_DAY = 1000*60*60*24;
    public final static int MS_PER_WEEK = 1000*60*60*24*7;
    /**
     * Per-unit ceiling that GetRelativeData puts in the IDX_RELATIVEDATA_MAX slot and
     * ValidateSelections compares a relative value against.
     */
    public final static long MAX_VALUE_MIN = 153722867280912L;
    public final static long MAX_VALUE_HOUR = 2562047788015L;
    public final static long MAX_VALUE_DAY = 106751991167L;
    public final static long MAX_VALUE_WEEK = 15250284452L;
    /**
     * Slots of the three-element array GetRelativeData returns: unit code, display count, ceiling.
     */
    public final static int IDX_RELATIVEDATA_UNITS = 0;
    public final static int IDX_RELATIVEDATA_VALUE = 1;
    public final static int IDX_RELATIVEDATA_MAX = 2;
    /**
     * Columns of each row that GetPropInfo returns.
     */
    public final static int IDX_PROPINFO_ID = 0;
    public final static int IDX_PROPINFO_NAME = 1;
    public final static int IDX_PROPINFO_TYPE = 2;

    /**
     * Without a session, LookupGroupName cannot query and shows group IDs as they stand. Defaults
     * are form "mainform", div "dpDiv", hidden, and not a dynamic group view.
     */
    public QueryCondition(AActivitySpace owner)
    {
        super();

        m_asOwner = owner;
        _visible = false;
        _bIsDynamicGroupView = false;

        _propertyKeys = new XPArrayList();
        _propertyValues = new XPArrayList();
        _styleClass = null;

        _formname = "mainform";
        _divID = "dpDiv";

        _session = null;
        _htGroupNameCache = new XPHashtable(10);
    }

    /**
     * Same defaults as the first constructor, plus a session used for group name lookups.
     */
    public QueryCondition(AActivitySpace owner, IPTSession session)
    {
        m_asOwner = owner;
        _visible = false;
        _bIsDynamicGroupView = false;

        _propertyKeys = new XPArrayList();
        _propertyValues = new XPArrayList();
        _styleClass = null;

        _formname = "mainform";
        _divID = "dpDiv";

        _session = session;
        _htGroupNameCache = new XPHashtable(10);
    }

    public void SetFormName(String formname)
    {
        _formname = formname;
    }

    public void SetDivID(String divID)
    {
        _divID = divID;
    }
    public void SetStyleClass(PTStyleClass styleClass)
    {
        _styleClass = styleClass;
    }
    public void PadCheckBox( boolean val )
    {
        _padCheckBox = val;
    }

    public void SetVisible(boolean visible)
    {
        _visible = visible;
    }

    public void SetIsDynamicGroupView(boolean dynGroupView)
    {
        _bIsDynamicGroupView = dynGroupView;
    }

    /**
     * Sets a string-valued statement. A null strValue leaves the previous _stringValue untouched,
     * while the date is reset and marked uninitialized so the string is used. For a property of
     * type 7 the string is treated as a relative value, so for that type this overload is the
     * relative path and the date overload the absolute one.
     */
    public void SetSelections(int propID, int iOperator, String strValue)
    {
        _stmtPropertyID = propID;
        _stmtOperator = iOperator;
        // Must follow the ID assignment because it searches the property list for _stmtPropertyID;
        // an ID not added yet yields type 0.
        UpdateTypeForSelectedProperty();
        if ( null != strValue )
            _stringValue = strValue.trim();
        _dtValue = new XPDateTime();
        _dtValueInitialized = false;
        _bRelativeValue = ( 7 == _typeOfSelectedProperty );
    }

	/**
	 * Sets an absolute date statement. Types other than 7 are logged but still stored. Clearing
	 * _stringValue and _bRelativeValue sends ValidateSelections and GetTableRow down the date
	 * path.
	 */
	public void SetSelections(int propID, int iOperator, XPDateTime dtValue)
	{
		_stmtPropertyID = propID;
		_stmtOperator = iOperator;
		UpdateTypeForSelectedProperty();
		if (7 != _typeOfSelectedProperty)
			log.Error("Incorrect date value passed to QueryCondition.SetSelections.. expected STRING for this property type.");
		_dtValue = dtValue;
		_dtValueInitialized = true;
		_stringValue = null;
		_bRelativeValue = false;
	}

    /**
     * Builds a new condition with the same owner and session, replaying AddProperty for each entry
     * in order before SetSelections, so the copy recomputes its property type from its own list.
     * The copy starts with an empty group-name cache and default checkbox padding.
     */
    public QueryCondition MakeDuplicate()
    {
        QueryCondition acopy = new QueryCondition(m_asOwner,_session);
        IXPEnumerator keys = _propertyKeys.GetEnumerator();
        IXPEnumerator values = _propertyValues.GetEnumerator();
        int[] vals =null;
        while ( keys.MoveNext() )
        {
            values.MoveNext();
            vals = (int[])values.GetCurrent();
            acopy.AddProperty(XPConvert.ToString(keys.GetCurrent()),vals[0],vals[1]);
        }
        // A zero property ID means no statement was set, so selections are skipped; the
        // initialized flag picks the overload matching how the value was stored.
        if ( 0 != _stmtPropertyID )
		{
			if (_dtValueInitialized)
				acopy.SetSelections(_stmtPropertyID, _stmtOperator, _dtValue);
			else
				acopy.SetSelections(_stmtPropertyID, _stmtOperator, _stringValue);
		}
        acopy.SetVisible( _visible );
        acopy.SetIsDynamicGroupView( _bIsDynamicGroupView );

        if ( null != _styleClass )
            acopy.SetStyleClass( _styleClass );
        if ( null != _formname )
            acopy.SetFormName( _formname );
        if ( null != _divID )
            acopy.SetDivID( _divID );
        return acopy;
    }

    // Default strPrefix
    public HTMLElement GetTableRow(String strTag, String strStatementID, boolean showError, boolean showRemovalCheckbox, JSDateTimePickerMgr jsDateTimePickerMgr, PageMgr _ptPageMgr, boolean jitDatePicker)
    {
        // Passes an empty prefix, so form field suffixes start with an underscore: tag "t" and
        // statement "3" give "_t_3".
        return GetTableRow("", strTag, strStatementID, showError, showRemovalCheckbox, jsDateTimePickerMgr, _ptPageMgr, jitDatePicker);
    }

    /**
     * Builds one row holding an optional removal checkbox cell, the property select cell, an
     * operator cell with four operator selects, and a value cell with four value editors. All
     * selects and editors are emitted every time and only their display styles differ, so page
     * script can switch between them without a round trip. Any exception is logged and rethrown as
     * an XPException carrying localized message 32.
     */
    public HTMLElement GetTableRow(String strPrefix, String strTag, String strStatementID, boolean showError, boolean showRemovalCheckbox, JSDateTimePickerMgr jsDateTimePickerMgr, PageMgr _ptPageMgr, boolean jitDatePicker)
    {
        // Stored for GetFirstDayOfWeek, which FunctionalizeDateChooser calls further down.
        m_ptPageMgr = _ptPageMgr;
		HTMLTableRow row = new HTMLTableRow();
        // Form field suffix: prefix "p", tag "t" and statement "3" give "p_t_3". Element IDs
        // instead join prefix and tag directly, as "pt_PropSelect_3", and the client handlers are
        // passed those same pieces.
        String strID = strPrefix + "_" + strTag + "_" + strStatementID;

        try
        {
            HTMLTableCell propCell;

	        String sCurValue = _stringValue;
            // For a relative value the boxes show the count in the chosen unit rather than the
            // stored milliseconds: "172800000" becomes "2" with the day unit preselected. It is
            // computed for every value because the unit select is always rendered.
            Object[] arRelativeData = GetRelativeData(_stringValue);
            if ( _bRelativeValue )
            {
                sCurValue = XPConvert.ToString(arRelativeData[IDX_RELATIVEDATA_VALUE]);
            }

	        if ( null != _styleClass )
                row.SetStyleClass( _styleClass );
            else
                row.SetStyleClass(PTStyleClass.OBJECT_CONTENT_BG);

            if ( showRemovalCheckbox )
            {
                HTMLTableCell cbCell = new HTMLTableCell();
                row.AddInnerHTMLElement(cbCell);
                // Checkbox of type 2 named per statement with value "x", so the submitted form
                // tells which statements were ticked for removal.
                HTMLInput removalCB = new HTMLInput(2,"in_cb_removestmt" + strID,"");
                removalCB.SetValue("x");
                if ( _padCheckBox )
                {
                    cbCell.AddInnerHTMLString("&nbsp;&nbsp;&nbsp;&nbsp;");
                    cbCell.AddInnerHTMLElement(removalCB);
                    cbCell.AddInnerHTMLString("&nbsp;");
                }
                else
                {
                    cbCell.SetWidth("20");
                    cbCell.AddInnerHTMLElement(removalCB);
                }
            }
    // Begin PropertySelection

            propCell = new HTMLTableCell();
            propCell.SetWidth("200");
            HTMLSelect myPropSelect = new HTMLSelect("in_se_PropSelect" + strID,"");
            myPropSelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
            myPropSelect.SetID(strPrefix + strTag + "_PropSelect_" + strStatementID);
            // AdjustOperator receives the selected option value "id|type", so the client can pick
            // the operator div from the type alone.
            myPropSelect.SetOnChange("AdjustOperator" + strPrefix  + "('" + strPrefix + strTag + "', '" + strStatementID + "', this.options[this.selectedIndex].value);");
            IXPEnumerator keys = _propertyKeys.GetEnumerator();
            IXPEnumerator values = _propertyValues.GetEnumerator();
            int[] vals =null;
            // Stays 0 if no listed property matches _stmtPropertyID; that hides every operator div
            // and leaves the text value box as the only visible editor.
            int selectedType = 0;

	        while ( keys.MoveNext() )
            {
                values.MoveNext();
                vals = (int[])values.GetCurrent();
                // Option value is "id|type", e.g. ID 12 of type 7 gives "12|7". A matching ID
                // marks the option selected and records its type in selectedType.
                HTMLOption myOption = new HTMLOption( XPConvert.ToString(vals[0])+"|"+XPConvert.ToString(vals[1]));
                if (vals[0]==_stmtPropertyID)
                {
                    myOption.SetSelected(true);
                    selectedType = vals[1];
                }
                // Display names are HTML-encoded before insertion.
                myOption.AddInnerHTMLString( XPHttpUtility.HtmlEncode((String)keys.GetCurrent()) );
                myPropSelect.AddInnerHTMLElement(myOption);
            }

            HTMLDiv tableCellDiv = new HTMLDiv();             // Added div to show control state
            // This ID uses the tag without the prefix, unlike the other element IDs in the row.
            tableCellDiv.SetID(strTag + "_divPropRow_" + strStatementID );
            if (!_visible)
                          tableCellDiv.SetStyle("display: none;");

            tableCellDiv.AddInnerHTMLElement(myPropSelect);
	        propCell.AddInnerHTMLElement(tableCellDiv);
            row.AddInnerHTMLElement(propCell);

    // END PropertySelection

    // Begin PropertyCondition

            HTMLTableCell propCellOperator = new HTMLTableCell();
            propCellOperator.SetWidth("150");

	        // Text Object Compare Operators
			String strDisp = "";
			HTMLDiv Textdiv = new HTMLDiv();
			Textdiv.SetID(strPrefix + strTag + "_divText_" + strStatementID);
			// Types 8 and 72 share the text operators. strDisp is empty, so a visible div gets no
			// inline style.
			if ( !((8 == selectedType || 72 == selectedType) && _visible) )
			    Textdiv.SetStyle("display: none;");
			else
			    Textdiv.SetStyle(strDisp);

 	        HTMLSelect TextOpSelect = new HTMLSelect("in_se_OpText"+strID, "in_se_OpText"+strID);
            TextOpSelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
 	        TextOpSelect.SetID(strPrefix + strTag + "_TextOpSelect_" + strStatementID);
            // ToggleStatementInput receives the selected index, not the operator code, so the
            // client logic depends on the option order 7 then 9.
            TextOpSelect.SetOnChange("ToggleStatementInput" + strPrefix  + "(this.selectedIndex, '" + strPrefix + strTag + "', '" + strStatementID + "');");
    	    HTMLOption Option1 = new HTMLOption( XPConvert.ToString(7) );
    	    Option1.AddInnerHTMLString(m_asOwner.GetString(33, "ptmsgs_portalinfrastructure"));
            if(7 == _stmtOperator)
                Option1.SetSelected(true);
    	    TextOpSelect.AddInnerHTMLElement(Option1);
    	    HTMLOption Option2 = new HTMLOption( XPConvert.ToString(9) );
    	    Option2.AddInnerHTMLString(m_asOwner.GetString(34, "ptmsgs_portalinfrastructure"));
            if(9 == _stmtOperator)
                Option2.SetSelected(true);
    	    TextOpSelect.AddInnerHTMLElement(Option2);
            Textdiv.AddInnerHTMLElement(TextOpSelect);
	        propCellOperator.AddInnerHTMLElement(Textdiv);


	        // Date Object Compare Operators
			HTMLDiv Datediv = new HTMLDiv();
			Datediv.SetID(strPrefix + strTag + "_divDate_" + strStatementID);
			if ( (7 == selectedType) && _visible )
			    Datediv.SetStyle(strDisp);
			else
			    Datediv.SetStyle("display: none;");

	        HTMLSelect DateOpSelect = new HTMLSelect("in_se_OpDate"+strID, "");
			DateOpSelect.SetStyleClass( PTStyleClass.FORM_PULLDOWN_TEXT );
	        DateOpSelect.SetID(strPrefix + strTag + "_DateOpSelect_" + strStatementID);
            // ToggleDateInput also works by index, over the order 4, 3, 1, 2 and, when present,
            // 18.
            DateOpSelect.SetOnChange("ToggleDateInput" + strPrefix  + "(this.selectedIndex, '" + strPrefix + strTag + "', '" + strStatementID + "');");
    	    Option1 = new HTMLOption( XPConvert.ToString(4) );
    	    Option1.AddInnerHTMLString(m_asOwner.GetString(35, "ptmsgs_portalinfrastructure"));
            if(4 == _stmtOperator)
               Option1.SetSelected(true);
    	    DateOpSelect.AddInnerHTMLElement(Option1);
			Option2 = new HTMLOption( XPConvert.ToString(3) );
    	    Option2.AddInnerHTMLString(m_asOwner.GetString(36, "ptmsgs_portalinfrastructure"));
            if(3 == _stmtOperator)
               Option2.SetSelected(true);
    	    DateOpSelect.AddInnerHTMLElement(Option2);

			HTMLOption Option3 = new HTMLOption( XPConvert.ToString(1) );
    	    Option3.AddInnerHTMLString(m_asOwner.GetString(37, "ptmsgs_portalinfrastructure"));
            if(1 == _stmtOperator)
               Option3.SetSelected(true);
    	    DateOpSelect.AddInnerHTMLElement(Option3);
	    	HTMLOption Option4 = new HTMLOption( XPConvert.ToString(2) );
    	    Option4.AddInnerHTMLString(m_asOwner.GetString(38, "ptmsgs_portalinfrastructure"));
            if(2 == _stmtOperator)
               Option4.SetSelected(true);
    	    DateOpSelect.AddInnerHTMLElement(Option4);

			// Operator 18 is one of the codes 16 to 19 that switch the value cell to the relative
			// editor further down.
			if ( !_bIsDynamicGroupView )
			{
                HTMLOption Option5 = new HTMLOption( XPConvert.ToString(18) );
                Option5.AddInnerHTMLString(m_asOwner.GetString(534, "ptmsgs_portalinfrastructure"));
                if( 18 == _stmtOperator )
                    Option5.SetSelected(true);
        	    DateOpSelect.AddInnerHTMLElement(Option5);
		    }
    	    Datediv.AddInnerHTMLElement(DateOpSelect);


	        propCellOperator.AddInnerHTMLElement(Datediv);

	        // Number Object Compare Operators
			HTMLDiv Numberdiv = new HTMLDiv();
			Numberdiv.SetID(strPrefix + strTag + "_divNumber_" + strStatementID);
			// Types 3 and 5 share the number operators, which add codes 6 and 5 to the four used
			// for dates.
			if ( (3 == selectedType || 5 == selectedType) && _visible )
			    Numberdiv.SetStyle(strDisp);
			else
			    Numberdiv.SetStyle("display: none;");

	        HTMLSelect NumberOpSelect = new HTMLSelect("in_se_OpNumber"+strID, "");
			NumberOpSelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
     	    Option1 = new HTMLOption( XPConvert.ToString(4) );
      	    Option1.AddInnerHTMLString(m_asOwner.GetString(39, "ptmsgs_portalinfrastructure"));
            if (4 == _stmtOperator)
                Option1.SetSelected(true);
     	    NumberOpSelect.AddInnerHTMLElement(Option1);
    		Option2 = new HTMLOption( XPConvert.ToString(3) );
      	    Option2.AddInnerHTMLString(m_asOwner.GetString(40, "ptmsgs_portalinfrastructure"));
            if( 3 == _stmtOperator)
                Option2.SetSelected(true);
     	    NumberOpSelect.AddInnerHTMLElement(Option2);

			Option3 = new HTMLOption( XPConvert.ToString(1) );
      	    Option3.AddInnerHTMLString(m_asOwner.GetString(37, "ptmsgs_portalinfrastructure"));
            if(1 == _stmtOperator)
                Option3.SetSelected(true);
     	    NumberOpSelect.AddInnerHTMLElement(Option3);
	    	Option4 = new HTMLOption( XPConvert.ToString(2) );
      	    Option4.AddInnerHTMLString(m_asOwner.GetString(38, "ptmsgs_portalinfrastructure"));
            if(2 == _stmtOperator)
                Option4.SetSelected(true);
     	    NumberOpSelect.AddInnerHTMLElement(Option4);

			HTMLOption Option5 = new HTMLOption( XPConvert.ToString(6) );
      	    Option5.AddInnerHTMLString(m_asOwner.GetString(41, "ptmsgs_portalinfrastructure"));
            if(6 == _stmtOperator)
                Option5.SetSelected(true);
     	    NumberOpSelect.AddInnerHTMLElement(Option5);
			HTMLOption Option5p1 = new HTMLOption( XPConvert.ToString(5) );
      	    Option5p1.AddInnerHTMLString(m_asOwner.GetString(42, "ptmsgs_portalinfrastructure"));
            if(5 == _stmtOperator)
                Option5p1.SetSelected(true);
     	    NumberOpSelect.AddInnerHTMLElement(Option5p1);
    	    Numberdiv.AddInnerHTMLElement(NumberOpSelect);
	        propCellOperator.AddInnerHTMLElement(Numberdiv);


	        // Member Of Object Compare Operators
			HTMLDiv Memberdiv = new HTMLDiv();
			Memberdiv.SetID(strPrefix + strTag + "_divMember_" + strStatementID);
			// Type 73 gets its own select with operators 1 and 2 and localized labels 501 and 502.
			if ( (73 == selectedType) && _visible )
			    Memberdiv.SetStyle(strDisp);
			else
			    Memberdiv.SetStyle("display: none;");

	        HTMLSelect MemberOpSelect = new HTMLSelect("in_se_OpMemberOf"+strID, "in_se_OpMemberOf"+strID);
			MemberOpSelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
     	    Option1 = new HTMLOption( XPConvert.ToString(1) );
      	    Option1.AddInnerHTMLString(m_asOwner.GetString(501, "ptmsgs_portalinfrastructure"));
            if(1 == _stmtOperator)
                Option1.SetSelected(true);
     	    MemberOpSelect.AddInnerHTMLElement(Option1);
    		Option2 = new HTMLOption( XPConvert.ToString(2) );
      	    Option2.AddInnerHTMLString(m_asOwner.GetString(502, "ptmsgs_portalinfrastructure"));
            if( 2 == _stmtOperator)
                Option2.SetSelected(true);
     	    MemberOpSelect.AddInnerHTMLElement(Option2);
    	    Memberdiv.AddInnerHTMLElement(MemberOpSelect);
	        propCellOperator.AddInnerHTMLElement(Memberdiv);

	        row.AddInnerHTMLElement(propCellOperator);


	// =======================================================================
	// Begin PropertyValue
	// =======================================================================
	        HTMLTableCell inputCell = new HTMLTableCell();
			inputCell.SetWidth("100%");
			inputCell.SetNoWrap(true);

	        // Text editor, prefilled with the current value when one exists.
	        HTMLInput input = new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_compareval" + strID ,"");
            input.SetStyleClass(PTStyleClass.FORM_TEXTBOX_TEXT);
			input.SetSize("40");

    		if (null != sCurValue)
	            input.SetValue(sCurValue);

			HTMLDiv CompareDiv = new HTMLDiv();
			CompareDiv.SetID(strPrefix + strTag + "_divCompareval_" + strStatementID);
			// Hidden for operator 9 whatever the type; the type-based branches further down can
			// hide it further but never show it again.
			if ( !_visible || (9 == _stmtOperator) )
			    CompareDiv.SetStyle("display: none;");
			HTMLElement compareDivGuts = input;

			HTMLDiv CompareMemberDiv = new HTMLDiv();
			CompareMemberDiv.SetID(strPrefix + strTag + "_divCompareMember_" + strStatementID);
			if ( !_visible )
			    CompareMemberDiv.SetStyle("display: none;");

			HTMLDiv groupNameDiv = new HTMLDiv();
			groupNameDiv.SetID(strPrefix + strTag + "_divGroupName_" + strStatementID);
			groupNameDiv.SetStyle("listText");
			// Resolved for every row even when the member editor stays hidden; with a session this
			// can run a user-group query for each ID not yet cached.
			String sGroupName = LookupGroupName( sCurValue );
			HTMLAnchor editGroupAnchor = GetGroupChooserOpenAnchor(strTag, strStatementID, sCurValue);
			groupNameDiv.AddInnerHTMLElement(editGroupAnchor);
			groupNameDiv.AddInnerHTMLString( (null != sGroupName) ? XPHttpUtility.HtmlEncode(sGroupName) : sGroupName );

			// The group ID is posted through this hidden field, while the div beside it only shows
			// the anchor and the looked-up name.
			HTMLInput inputGroup = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, "in_hi_comparememberof" + strID ,"");
			if (null != sCurValue)
	           inputGroup.SetValue(sCurValue);
			HTMLElement compareMemberDivGuts = new HTMLDiv();
			compareMemberDivGuts.AddInnerHTMLElement(groupNameDiv);
			compareMemberDivGuts.AddInnerHTMLElement(inputGroup);


			HTMLDiv RelativeDiv = new HTMLDiv();
			RelativeDiv.SetID(strPrefix + strTag + "_divRelative_" + strStatementID);
			HTMLElement relativeDivGuts = new HTMLDiv();

	        // Relative editor; it reuses sCurValue, so it shows the unit count when
	        // _bRelativeValue is set.
	        input = new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_relativeval" + strID ,"");
            input.SetStyleClass(PTStyleClass.FORM_TEXTBOX_TEXT);
			input.SetSize("10");

    		if (null != sCurValue)
	        {
	            input.SetValue(sCurValue);
            }
            relativeDivGuts.AddInnerHTMLElement(input);


			// Negative millisecond unit code from GetRelativeData, -86400000 unless the value
			// divides into another unit, compared with each option value to preselect the matching
			// unit.
			int nRelativeUnits = XPConvert.ToInteger( arRelativeData[IDX_RELATIVEDATA_UNITS] );

			HTMLSelect RelativeUnitSelect = new HTMLSelect("in_se_relativeunit"+strID, "in_se_relativeunit"+strID);
			RelativeUnitSelect.SetStyleClass(PTStyleClass.FORM_PULLDOWN_TEXT);
			HTMLOption RelativeUnitOps = new HTMLOption( XPConvert.ToString(-MS_PER_MIN) );
			RelativeUnitOps.AddInnerHTMLString(m_asOwner.GetString(703, "ptmsgs_portalcommonmsgs"));
     	    if (-MS_PER_MIN == nRelativeUnits)
                RelativeUnitOps.SetSelected(true);
			RelativeUnitSelect.AddInnerHTMLElement(RelativeUnitOps);

			RelativeUnitOps = new HTMLOption( XPConvert.ToString(-MS_PER_HOUR) );
			RelativeUnitOps.AddInnerHTMLString(m_asOwner.GetString(704, "ptmsgs_portalcommonmsgs"));
     	    if (-MS_PER_HOUR == nRelativeUnits)
                RelativeUnitOps.SetSelected(true);
			RelativeUnitSelect.AddInnerHTMLElement(RelativeUnitOps);

			RelativeUnitOps = new HTMLOption( XPConvert.ToString(-MS_PER_DAY) );
			RelativeUnitOps.AddInnerHTMLString(m_asOwner.GetString(705, "ptmsgs_portalcommonmsgs"));
     	    if (-MS_PER_DAY == nRelativeUnits)
                RelativeUnitOps.SetSelected(true);
			RelativeUnitSelect.AddInnerHTMLElement(RelativeUnitOps);

			RelativeUnitOps = new HTMLOption( XPConvert.ToString(-MS_PER_WEEK) );
			RelativeUnitOps.AddInnerHTMLString(m_asOwner.GetString(706, "ptmsgs_portalcommonmsgs"));
     	    if (-MS_PER_WEEK == nRelativeUnits)
                RelativeUnitOps.SetSelected(true);
			RelativeUnitSelect.AddInnerHTMLElement(RelativeUnitOps);

            relativeDivGuts.AddInnerHTMLElement(RelativeUnitSelect);

			HTMLDiv DateChooserDiv = new HTMLDiv();
			DateChooserDiv.SetID(strPrefix + strTag + "_divDateChooser_" + strStatementID);

			// Add Date picker object
	        Object theObject = jsDateTimePickerMgr.GetComponent(strID);

	        if (null == theObject)
	        {
				XPDateTime pdtTemp = null;

                // An uninitialized date means the string value is current, so a fresh XPDateTime
                // is used instead of _dtValue.
                if (!_dtValueInitialized)
                    pdtTemp = new XPDateTime();
                else
                    pdtTemp = _dtValue;

			    // The page manager creates the control; the cast expects it to return an
			    // ADatePickerComponent for "DateTimePicker".
			    ADatePickerComponent jsDateTimePicker = (ADatePickerComponent)m_ptPageMgr.AddPageControl( "DateTimePicker");

	            jsDateTimePicker.Init(
	            	_formname,			     	 // Name of the form that datetimepicker rides on.
					pdtTemp,						 // Initial date
					m_ptPageMgr,				     // used to figure out locale and timezone.
					strID); 						 // string to tag our controls

				jsDateTimePickerMgr.RegisterComponent(jsDateTimePicker);
	        }
			HTMLElement dateChooserDivGuts = jsDateTimePickerMgr.GetComponentHTML(strID);

      		// When jitDatePicker is set and the date editor is not currently showing, the picker's
      		// scripts are swapped for a function that builds it on demand.
      		if (((7 != selectedType) || !_visible) && jitDatePicker)
			    dateChooserDivGuts = FunctionalizeDateChooser( dateChooserDivGuts, strID, strPrefix + strTag + "_divDateChooser_" + strStatementID, jsDateTimePickerMgr, jitDatePicker);


		    HTMLSpan errorSpan = null;
		    // Validation runs only for visible rows with showError set; an empty message counts as
		    // no error.
		    if ( showError && _visible )
	        {
	            String errorString = ValidateSelections();
		        if ( (null != errorString) && (errorString.length() > 0) )
		        {
	                errorSpan = new HTMLSpan();
	                errorSpan.SetStyleClass( PTStyleClass.ALERT_ERROR_TEXT );
	                errorSpan.AddInnerHTMLString( errorString );
		        }
	        }

			// Each case leaves one value editor showing. Type 7 shows the date chooser, or the
			// relative editor for operators 16 to 19; type 73 shows the member editor; anything
			// else shows the text box. Any error span goes into a one-row table beside the shown
			// editor.
			if ( (7 == selectedType) && _visible )
			{
				CompareDiv.SetStyle("display: none;");
				CompareMemberDiv.SetStyle("display: none;");

        		if ( (16 == _stmtOperator) || (17 == _stmtOperator) || (18 == _stmtOperator) || (19 == _stmtOperator) )
				{
		 		    DateChooserDiv.SetStyle("display: none;");
				    RelativeDiv.SetStyle(strDisp);
				}
				else
				{
		 		    DateChooserDiv.SetStyle(strDisp);
				    RelativeDiv.SetStyle("display: none;");
		 		}

				if ( null != errorSpan )
				{
					// Here the mini table replaces the date chooser's contents and holds both date
					// editors in its first cell, with the error in the second.
					HTMLTable miniTable = new HTMLTable();
	    			HTMLTableRow miniRow = new HTMLTableRow();
	    			miniTable.AddInnerHTMLElement( miniRow );
	    			HTMLTableCell miniCell = new HTMLTableCell();
	    			miniRow.AddInnerHTMLElement( miniCell );
	    			miniCell.AddInnerHTMLElement( dateChooserDivGuts );
	    			miniCell.AddInnerHTMLElement( relativeDivGuts );
					miniCell.SetNoWrap(true);
	    			miniCell = new HTMLTableCell();
					miniCell.SetNoWrap(true);
	    			miniRow.AddInnerHTMLElement( miniCell );
	    			miniCell.AddInnerHTMLElement( errorSpan );
					dateChooserDivGuts = miniTable;
				}
			}
			else if ( (73 == selectedType) && _visible )
			{
				DateChooserDiv.SetStyle("display: none;");
				CompareDiv.SetStyle("display: none;");
				CompareMemberDiv.SetStyle(strDisp);
				RelativeDiv.SetStyle("display: none;");

				if ( null != errorSpan )
				{
					HTMLTable miniTable = new HTMLTable();
	    			HTMLTableRow miniRow = new HTMLTableRow();
	    			miniTable.AddInnerHTMLElement( miniRow );
	    			HTMLTableCell miniCell = new HTMLTableCell();
	    			miniRow.AddInnerHTMLElement( miniCell );
	    			miniCell.AddInnerHTMLElement( compareMemberDivGuts );
	    			miniCell = new HTMLTableCell();
					miniCell.SetNoWrap(true);
	    			miniRow.AddInnerHTMLElement( miniCell );
	    			miniCell.AddInnerHTMLElement( errorSpan );
					compareMemberDivGuts = miniTable;
				}
			}
			else
			{
				DateChooserDiv.SetStyle("display: none;");
				CompareMemberDiv.SetStyle("display: none;");
				RelativeDiv.SetStyle("display: none;");

				if ( null != errorSpan )
				{
					HTMLTable miniTable = new HTMLTable();
	    			HTMLTableRow miniRow = new HTMLTableRow();
	    			miniTable.AddInnerHTMLElement( miniRow );
	    			HTMLTableCell miniCell = new HTMLTableCell();
	    			miniRow.AddInnerHTMLElement( miniCell );
	    			miniCell.AddInnerHTMLElement( compareDivGuts );
	    			miniCell = new HTMLTableCell();
					miniCell.SetNoWrap(true);
	    			miniRow.AddInnerHTMLElement( miniCell );
	    			miniCell.AddInnerHTMLElement( errorSpan );
					compareDivGuts = miniTable;
				}
			}


            // Editors are attached only after the error table may have replaced their contents, so
            // that swap takes effect.
            CompareDiv.AddInnerHTMLElement(compareDivGuts);
            CompareMemberDiv.AddInnerHTMLElement(compareMemberDivGuts);
            DateChooserDiv.AddInnerHTMLElement(dateChooserDivGuts);
            RelativeDiv.AddInnerHTMLElement(relativeDivGuts);

            inputCell.AddInnerHTMLElement(CompareDiv);
            inputCell.AddInnerHTMLElement(CompareMemberDiv);
            inputCell.AddInnerHTMLElement(DateChooserDiv);
            inputCell.AddInnerHTMLElement(RelativeDiv);
			row.AddInnerHTMLElement(inputCell);



        }
		catch (Exception e)
        {
            // The exception is logged here before being wrapped, so the details are kept even
            // though callers see only the localized message.
            log.Error(e,"QueryCondition::getDivTableRow: An error occured when trying to display the HTML." );
            throw new XPException(m_asOwner.GetString(32, "ptmsgs_portalinfrastructure"), e);
        }

	    return row;
    }



    /**
     * Returns an empty string when the selections pass, otherwise localized message 43, 44 or 533,
     * or an English range message. Branches are tried in order, so an absolute date is only
     * checked for presence, and the value-required check applies to every other case, relative
     * dates included.
     */
    public String ValidateSelections()
    {
        String strWarning = "";

        // An absolute date passes if either the date was set or some string is present.
        if ((7==_typeOfSelectedProperty) && !_bRelativeValue)
        {
            if ( (!_dtValueInitialized) && (null == _stringValue) )
                return m_asOwner.GetString(43, "ptmsgs_portalinfrastructure");
        }
        else if ( FilterForm.OperatorRequiresValue(_stmtOperator) && ((null == _stringValue) || (0 == _stringValue.length())) )
        {
            return m_asOwner.GetString(43, "ptmsgs_portalinfrastructure");
        }
        else if ( (3 == _typeOfSelectedProperty) || _bRelativeValue )
        {
            long value = 0;
            String trimmedString = _stringValue.trim();

            try
            {
                value = XPConvert.ToLong(trimmedString);
            }
            catch (Exception e) {log.Error(e,"Query condition unable to validate selection.");}

            // if an error occured or they put in a zero that is not "0"
            if ( (0 == value) && ( ! ("0").equals(trimmedString) ) )
                strWarning = m_asOwner.GetString(44, "ptmsgs_portalinfrastructure");
    	    else if(!trimmedString.equals(XPConvert.ToString(value)))
                strWarning = m_asOwner.GetString(44, "ptmsgs_portalinfrastructure");


            if ( _bRelativeValue )
            {
                // The ceiling comes from the unit GetRelativeData picks for this same string:
                // "1209600000" divides evenly into weeks, so MAX_VALUE_WEEK applies. The English
                // message replaces any earlier warning.
                Object[] arRelativeData = GetRelativeData(trimmedString);

                long max = XPConvert.ToLong( arRelativeData[QueryCondition.IDX_RELATIVEDATA_MAX] );
                if ( value > max )
                {
                    strWarning = "Comparison value cannot be larger than " + max;
                }
            }
        }
        else if (5 == _typeOfSelectedProperty)
        {
            double value = 0;
            String trimmedString;

            // A bare "0" is rewritten to "0.0" so the zero check below accepts it.
            if (_stringValue.equals("0"))
                trimmedString = "0.0";
            else
                trimmedString = _stringValue.trim();

            try
            {
                value = XPConvert.ToDouble(trimmedString);
            }
            catch (Exception e) {log.Error(e,"Query condition unable to validate selection.");}

            // A parse failure also leaves 0.0, so any text other than "0.0" that ends at zero gets
            // message 533.
            if ((0.0 == value) && ( ! ("0.0").equals(trimmedString) ) )
                strWarning = m_asOwner.GetString(533, "ptmsgs_portalinfrastructure");

        }

        return strWarning;
    }

    /**
     * Appends a name and an {ID, type} pair. Duplicate IDs are kept, and the lookups below return
     * the first match.
     */
    public void AddProperty(String propName,int propID, int propType)
    {
	    int[] arIDandType = new int[2];
        arIDandType[0] = propID;
	    arIDandType[1] = propType;

  	    _propertyKeys.Add(propName);
  	    _propertyValues.Add(arIDandType);
    }

    /**
     * Linear scan of the parallel lists returning the type of the first entry with this ID, or 0
     * when none matches.
     */
    public int GetTypeExpectedForProperty(int propID)
    {
        IXPEnumerator keys = _propertyKeys.GetEnumerator();
        IXPEnumerator values = _propertyValues.GetEnumerator();
		int[] vals =null;
		while ( keys.MoveNext() )
		{
		    values.MoveNext();
		    vals = (int[])values.GetCurrent();
		    if ( vals[0] == propID )
		    {
                return vals[1];
		    }
        }

        return 0;
    }

    public int GetStatementProperty()
    {
        return _stmtPropertyID;
    }

    /**
     * Same scan as GetTypeExpectedForProperty, reporting only whether the ID is present.
     */
    public boolean ContainsProperty(int propID)
    {
        IXPEnumerator keys = _propertyKeys.GetEnumerator();
        IXPEnumerator values = _propertyValues.GetEnumerator();
		int[] vals =null;

		while ( keys.MoveNext() )
		{
		    values.MoveNext();
		    vals = (int[])values.GetCurrent();
            if ( vals[IDX_PROPINFO_ID] == propID )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns one row per property in insertion order, as {Integer ID, name, Integer type} indexed
     * by the IDX_PROPINFO constants; an empty list gives a zero-length array.
     */
    public Object[][] GetPropInfo()
    {
        if ( 0 == _propertyKeys.GetSize() )
        {
            Object[][] zeroIDs = new Object[0][0];
            return zeroIDs;
        }
        IXPEnumerator keys = _propertyKeys.GetEnumerator();
        IXPEnumerator values = _propertyValues.GetEnumerator();
		int[] vals =null;
        Object[][] arPropInfo = new Object[_propertyKeys.GetSize()][3];
        int i = 0;

		while ( keys.MoveNext() )
		{
		    values.MoveNext();
		    vals = (int[])values.GetCurrent();
            arPropInfo[i][IDX_PROPINFO_ID] = new Integer(vals[0]);
            arPropInfo[i][IDX_PROPINFO_NAME] = keys.GetCurrent();
            arPropInfo[i][IDX_PROPINFO_TYPE] = new Integer(vals[1]);
            i++;
        }

        return arPropInfo;
    }

    private void UpdateTypeForSelectedProperty()
    {
        _typeOfSelectedProperty = GetTypeExpectedForProperty(_stmtPropertyID);
    }

    /**
     * Prepares the picker for lazy creation. The returned collection holds one new script followed
     * by the child elements of chooserScriptCollection, minus any HTMLScript. The script declares
     * a global varName_<strID> and a function fxn<dateDivId>; on its first call that function
     * builds a PTDatepicker and writes its control HTML in front of the date div's existing
     * contents. Nothing in this method calls the function.
     */
    private HTMLElement FunctionalizeDateChooser( HTMLElement chooserScriptCollection, String strID, String dateDivId, JSDateTimePickerMgr jsDateTimePickerMgr, boolean jitDatePicker )
    {
        XPStringBuilder sb = new XPStringBuilder();

        HTMLScript script = new HTMLScript("text/javascript");

        sb.Append("var varName_" + strID + " = null;\n");
        sb.Append("function fxn" + dateDivId + "() {\n");

        // The null check makes later calls of the generated function do nothing, so the control is
        // written into the div only once.
        sb.Append("    if( varName_" + strID + " == null) {\n");
        sb.Append("        varName_" + strID + " = new PTDatepicker(");
        sb.Append("\"" + _divID + "\",");
        sb.Append("\"varName_" + strID + "\",");
        sb.Append("\"" + _formname + "\",");
        sb.Append("\"in_tx_DPInput_" + strID + "\",");
        sb.Append("\"in_bu_DPButton_" + strID + "\",");

	    // Initial date text comes from a new XPDateTime formatted with date style 2, and the
	    // pattern "MMM d, yyyy" is passed alongside it.
	    XPDateTime current = new XPDateTime();

        // get the instance as a date formatter.
        XPDateFormat formatter = XPDateFormat.GetDateInstance(2);
	    String date = formatter.Format(current);
	    sb.Append("\"" + date + "\",");
        sb.Append("\"MMM d, yyyy\",");
        // First day of the week follows the page's locale and time zone and is written unquoted as
        // a number argument.
        sb.Append(GetFirstDayOfWeek() + ",");

		String isurl = ConfigHelper.GetImageServerBaseURL(m_asOwner);
        String version = jsDateTimePickerMgr.GetVersionIDAsString();

		// The picker's image folder is <image server
		// base>common/private/js/jsdatepicker/<version>/images/, with the version taken from the
		// picker manager.
		sb.Append("\"" + isurl + "common/private/js/" + "jsdatepicker" + "/" + version + "/images/" + "\");\n");

		sb.Append("         var dateDiv = document.getElementById(\"" + dateDivId + "\");\n");
        sb.Append("    \t\tvar text1 = varName_" + strID + ".writeControl(true);\n");
        sb.Append("         dateDiv.innerHTML = text1 + dateDiv.innerHTML;\n");
        sb.Append("     }\n");

        sb.Append("}\n");

        script.AddInnerHTMLString(sb.toString());

        IXPEnumerator list = chooserScriptCollection.GetInnerHTMLElements(false);

        HTMLElementCollection retval = new HTMLElementCollection();
        retval.AddInnerHTMLElement(script);

        while ( list.MoveNext() )
        {
            HTMLElement e = (HTMLElement)list.GetCurrent();
            // Script elements from the original picker HTML are left out; all other elements are
            // kept in their original order after the new script.
            if ( !(e instanceof HTMLScript) )
            {
                retval.AddInnerHTMLElement(e);
            }
        }
        return retval;
    }

    /**
     * Returns an edit-icon link whose click runs OpenGroupChooser(2, 'group|row', 2, value) and
     * then returns false, so the "#" href is not followed. GetTableRow passes strTag and
     * strStatementID, so tag "t", statement "3" and value "42" give OpenGroupChooser(2, 't|3', 2,
     * '42'). A null or empty value is sent as the bare number 0.
     */
    protected HTMLAnchor GetGroupChooserOpenAnchor( String _sGroupIndex, String _sRowIndex, String sCurValue )
    {
        HTMLAnchor myAnchor = new HTMLAnchor("#");

        PTConstruct myConstruct =  UIConstructFactory.GetConstruct(PTImageType.ACTION_EDIT, true, m_asOwner);
        HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
        myAnchor.AddInnerHTMLElement(myImage);

        myImage.SetAlt(m_asOwner.GetString(503, "ptmsgs_portalinfrastructure"));

        myImage.SetWidth("25");
        myImage.SetHeight("25");
        myImage.SetBorder("0");
        myImage.SetAlign("absmiddle");

        XPStringBuilder sbOpenGroupChooser = new XPStringBuilder(100);
        sbOpenGroupChooser.Append(JAVASCRIPT_OPEN_GROUP_CHOOSER).Append("(");
        sbOpenGroupChooser.Append(2);
        sbOpenGroupChooser.Append(", '");
        sbOpenGroupChooser.Append(_sGroupIndex);
        sbOpenGroupChooser.Append("|");
        sbOpenGroupChooser.Append(_sRowIndex);
        sbOpenGroupChooser.Append("', ");
        sbOpenGroupChooser.Append(2);
        sbOpenGroupChooser.Append(", ");
        // The value is escaped as a JavaScript string literal because it sits inside quotes in the
        // handler.
        sbOpenGroupChooser.Append( (sCurValue != null && sCurValue.length() > 0 ) ? ("'"+PTOpenerLinks.escapeJSStringLiteral(sCurValue)+"'") : "0");
        sbOpenGroupChooser.Append("); return false;");

        myAnchor.SetOnClick( sbOpenGroupChooser.ToString());

        return myAnchor;
    }

    /**
     * Resolves a group ID string to a display name. It falls back to localized message 148 for an
     * empty ID, an ID that is not an integer, any exception during the lookup, or a query that
     * returns no rows.
     */
    private String LookupGroupName( String sGroupID )
    {
        String sResult = m_asOwner.GetString(148, "ptmsgs_portalinfrastructure");

        if ( (sGroupID == null) || sGroupID.equals("") )
        {
            return sResult;
        }
        try
        {
            sGroupID = XPStringUtility.Trim(sGroupID);
            // Parsing happens before the session check, so a non-integer ID gets the fallback even
            // without a session.
            int nGroupID = XPConvert.ToInteger(sGroupID);
            if ( _session != null )  {
                if ( _htGroupNameCache.ContainsKey( sGroupID ) )  {
                    sResult = XPConvert.ToString(_htGroupNameCache.GetElement( sGroupID ));
                }
                else {
                    Object[][] queryFilterObjID = LansadexHelpers.GetQueryFilter(1,
                                                                               1, new Integer(nGroupID));

                    // Queries user groups filtered by this ID and takes column 16 of the first
                    // row. Only found names are cached, so a missing group is queried again on the
                    // next call.
                    IPTQueryResult pQueryResult = _session.GetUserGroups().Query(17, -1, 1, 0, -1, queryFilterObjID);

                    if ((pQueryResult.RowCount() > 0))
                    {
                        sResult = pQueryResult.ItemAsString(0, 16);
                        _htGroupNameCache.PutElement(sGroupID, sResult);
                    }
                }
            }
            else {
                // Without a session, the trimmed ID itself is shown.
                sResult = sGroupID;
            }
        }
        catch (Exception ex)
        {
            return sResult;
        }

        return sResult;
    }

    /**
     * True when XPConvert.ToLong accepts the text; only XPFormatException counts as a failure, and
     * any other exception passes to the caller.
     */
    private static boolean IsLong(String _value)
    {
        boolean bIsLong = true;
	    try
	    {
		    XPConvert.ToLong( _value );
	    }
	    catch (XPFormatException e)
	    {
		    bIsLong = false;
	    }

	    return bIsLong;
    }

    /**
     * Splits a millisecond count into the largest unit that divides it evenly, testing week, then
     * day, hour and minute. It returns {negative unit in ms, count as string, ceiling for that
     * unit}, and the input's sign is dropped. "7200000" is not a whole number of days but is 2
     * hours, giving {-3600000, "2", MAX_VALUE_HOUR}; "1209600000" gives 2 weeks.
     */
    private static Object[] GetRelativeData( String _value )
    {
        Object[] arRelativeData = new Object[3];

        if ( (null != _value) && IsLong(_value) )
        {
            long longValue = XPConvert.ToLong( _value );
            long absValue = (longValue > 0) ? longValue : -longValue;

            // Zero would otherwise match the week test, so it is mapped to days explicitly.
            if ( 0 == absValue )
            {
                arRelativeData[IDX_RELATIVEDATA_UNITS] = new Integer(-MS_PER_DAY);
                arRelativeData[IDX_RELATIVEDATA_VALUE] = "0";
                arRelativeData[IDX_RELATIVEDATA_MAX] = new Long(MAX_VALUE_DAY);
            }
            else if ( 0 == absValue%MS_PER_WEEK )
            {
                arRelativeData[IDX_RELATIVEDATA_UNITS] = new Integer(-MS_PER_WEEK);
                arRelativeData[IDX_RELATIVEDATA_VALUE] = XPConvert.ToString( absValue/MS_PER_WEEK );
                arRelativeData[IDX_RELATIVEDATA_MAX] = new Long(MAX_VALUE_WEEK);
            }
            else if ( 0 == absValue%MS_PER_DAY )
            {
                arRelativeData[IDX_RELATIVEDATA_UNITS] = new Integer(-MS_PER_DAY);
                arRelativeData[IDX_RELATIVEDATA_VALUE] = XPConvert.ToString( absValue/MS_PER_DAY );
                arRelativeData[IDX_RELATIVEDATA_MAX] = new Long(MAX_VALUE_DAY);
            }
            else if ( 0 == absValue%MS_PER_HOUR )
            {
                arRelativeData[IDX_RELATIVEDATA_UNITS] = new Integer(-MS_PER_HOUR);
                arRelativeData[IDX_RELATIVEDATA_VALUE] = XPConvert.ToString( absValue/MS_PER_HOUR );
                arRelativeData[IDX_RELATIVEDATA_MAX] = new Long(MAX_VALUE_HOUR);
            }
            else if ( 0 == absValue%MS_PER_MIN )
            {
                arRelativeData[IDX_RELATIVEDATA_UNITS] = new Integer(-MS_PER_MIN);
                arRelativeData[IDX_RELATIVEDATA_VALUE] = XPConvert.ToString( absValue/MS_PER_MIN );
                arRelativeData[IDX_RELATIVEDATA_MAX] = new Long(MAX_VALUE_MIN);
            }
            else
            {
                // A count that is not a whole number of minutes, such as "90500", keeps its raw
                // text under day units.
                arRelativeData[IDX_RELATIVEDATA_UNITS] = new Integer(-MS_PER_DAY);
                arRelativeData[IDX_RELATIVEDATA_VALUE] = _value;
                arRelativeData[IDX_RELATIVEDATA_MAX] = new Long(MAX_VALUE_DAY);
            }

        }
        else  // null or not a valid long
        {
            // A null value stays null here, so GetTableRow leaves the value boxes empty.
            arRelativeData[IDX_RELATIVEDATA_UNITS] = new Integer(-MS_PER_DAY);
            arRelativeData[IDX_RELATIVEDATA_VALUE] = _value;
            arRelativeData[IDX_RELATIVEDATA_MAX] = new Long(MAX_VALUE_DAY);
        }

        return arRelativeData;
    }

	/**
	 * Builds a calendar from the time zone and locale of m_ptPageMgr, which must already be set by
	 * GetTableRow, and returns its first day of the week.
	 */
	private int GetFirstDayOfWeek()
	{
		// Create a XPCalendar to get appropriate first day of week
	    XPCalendar xpCalendar = XPCalendar.GetInstance(m_ptPageMgr.GetTimeZone(), m_ptPageMgr.GetLocale());
		return xpCalendar.GetFirstDayOfWeek();
	}
}
