/*
 * Renders one table row per model row of the object-properties list: a name cell, a value cell,
 * and an optional action cell. The model is read through IObjPropModelRO, whose flags decide
 * whether a row is shown and whether its value becomes a link. Subclasses can change the row
 * height through m_strRowHeight or add an action column by overriding GetHTMLForRowAction.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties;

import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.portaluiinfrastructure.expandablelist.properties.ExpListPropBrowseView;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;

public class ObjPropBrowseView extends ExpListPropBrowseView
{
	public static final String STR_MVC_CLASS_NAME = "ObjPropBrowse";
	
	/**
	 * Used as the height of both the name cell and the value cell, so the two stay aligned.
	 */
	protected String m_strRowHeight = "20";
	

	public ObjPropBrowseView()
	{

	}

	public Object Create()
	{
		return new ObjPropBrowseView();
	}

	/**
	 * The action cell is added only when GetHTMLForRowAction returns non-null, so the base class
	 * emits two cells per row.
	 */
	public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex)
	{
		HTMLElementCollection result = new HTMLElementCollection();
		result.AddInnerHTMLElement(GetHTMLForName(_nRowIndex));
		result.AddInnerHTMLElement(GetHTMLForPropertyValue(_nRowIndex));
		HTMLTableCell cellAction = GetHTMLForRowAction(_nRowIndex);
		if (null != cellAction)
		{
			result.AddInnerHTMLElement(cellAction);
		}
		return result;
	}

	/**
	 * Returning null here means no action column; subclasses override this to add one.
	 */
	protected HTMLTableCell GetHTMLForRowAction(int _nRowIndex)
	{
		return null;
	}
	
	protected HTMLTableCell GetHTMLForPropertyValue(int _nRowIndex)
	{
		IObjPropModelRO iOPModel = (IObjPropModelRO) m_model;
		HTMLTableCell myCell = new HTMLTableCell();
		// 80% here plus the 20% of the name cell fills the row width.
		myCell.SetWidth("80%");
		myCell.SetHeight(m_strRowHeight);
		myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
		myCell.SetNoWrap(true);
		// The leading non-breaking space keeps the cell from being empty when the value is null
		// and nothing else is added.
		myCell.AddInnerHTMLString("&nbsp;");

		String strValue;
		Object oValue = iOPModel.GetRowValue(_nRowIndex);
		int nPropertyType = iOPModel.GetRowType(_nRowIndex);

		strValue = iOPModel.GetStringFromObjectValue(oValue, nPropertyType);

		if (null != oValue)
		{
			// For link rows the converted string serves as the anchor target, and its HTML-encoded
			// form is used as the link text.
			if (iOPModel.CheckRowIsHREF(_nRowIndex))
			{
				HTMLAnchor myAnchor = new HTMLAnchor(strValue);
				myCell.AddInnerHTMLElement(myAnchor);
				myAnchor.AddInnerHTMLString(XPHttpUtility.HtmlEncode(strValue));
			}
			else
			{
				myCell.AddInnerHTMLString(XPHttpUtility.HtmlEncode(strValue));
			}
		}
		return myCell;
	}

	public String GetName()
	{
		return "ObjPropBrowse";
	}

	/**
	 * A row is shown only when the model marks it visible and its status check also passes.
	 */
	protected boolean CheckRowIsVisible(int _nRowIndex)
	{
		IObjPropModelRO iOPModel = (IObjPropModelRO) m_model;

		// rows with status 10 are not shown
		if (iOPModel.CheckRowIsVisible(_nRowIndex) && 10 != iOPModel.GetRowStatus(_nRowIndex))
		{
			 return true;
		}

		return false;
	}
	
	protected HTMLTableCell GetHTMLForName(int _nRowIndex)
	{
		IObjPropModelRO iOPModel = (IObjPropModelRO) m_model;
		HTMLTableCell myCell = new HTMLTableCell();
		myCell.SetWidth("20%");
		myCell.SetHeight(m_strRowHeight);
		myCell.SetStyleClass(PTStyleClass.OBJECT_TEXT);

		String strName = iOPModel.GetRowName(_nRowIndex);
		
	    // Only the first row of a property gets its name as a subtitle; the other rows get an
	    // empty cell of the same width.
	    if (CheckRowIsFirstForProperty(_nRowIndex) )
	    {
	    	HTMLSpan spanSubTitle = new HTMLSpan();
	        myCell.AddInnerHTMLElement(spanSubTitle);
	        spanSubTitle.SetStyleClass(PTStyleClass.OBJECT_SUBTITLE);
	        spanSubTitle.AddInnerHTMLString(XPHttpUtility.HtmlEncode(strName));
	    } 
	    
	    return myCell;
	}
}
