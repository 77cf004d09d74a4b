/*
 * Renders each keyword row as two table cells: the keyword text, and a link showing the search URL
 * that KeywordsModel built for that keyword. Row values are read from the sorted array by the
 * model's column constants. The link opens the URL in a new window from its onclick handler, and
 * escapeForScriptString makes the URL fit inside that handler's single-quoted string.
 */
package com.lansadex.portaluiinfrastructure.editor.commonpages.keywords;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.ExpListView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;

/*
 * View for the Keywords Display Page <br/><br/>
 * HTML Rendered looks as follows:<br/>
 * | Keyword |  http://portal.example/search/?tsk=TSK_SEARCH&dl=1&tbb=Portal.Search.TabBy.64&sq=sweet+potato </br>
 * | Javascript |  http://portal.example/search/?tsk=TSK_SEARCH&dl=1&tbb=Portal.Search.TabBy.64&sq=Java </br>
 * | Python |  http://portal.example/search/?tsk=TSK_SEARCH&dl=1&tbb=Portal.Search.TabBy.64&sq=python
 * 
 */
public class KeywordsView extends ExpListView
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.editor.commonpages.keywords.KeywordsView");
	
	public static final String STR_MVC_CLASS_NAME = "Keywords";

	public HTMLElement GetHTMLForRow(IPTGrowableSortedArrayWrapperRO _saData, int _nRowIndex) 
	{
		String sKeyword = (String)_saData.GetItem(_nRowIndex, KeywordsModel.KEYWORDSMODEL_COL_KEYWORD);
		String sURL = (String)_saData.GetItem(_nRowIndex, KeywordsModel.KEYWORDSMODEL_COL_URL);
		
		HTMLElementCollection myRow = new HTMLElementCollection();
		
		HTMLTableCell myCell = new HTMLTableCell();
		myRow.AddInnerHTMLElement(myCell);
		myCell.SetHeight("30");
		myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
		myCell.SetNoWrap(true);
		myCell.AddInnerHTMLString("&nbsp;");
		// The keyword is HTML-encoded after a literal non-breaking space that pads the cell.
		myCell.AddInnerHTMLEncodedString(sKeyword);
		
		myCell = new HTMLTableCell();
		myRow.AddInnerHTMLElement(myCell);
		myCell.SetWidth("100%");
		myCell.SetStyleClass(PTStyleClass.LIST_TEXT);
		myCell.SetNoWrap(true);
		HTMLAnchor myAnchor = new HTMLAnchor("#");
		myAnchor.SetOnClick("#");
		// The href is "#" and the handler returns false, so the browser stays on the page while
		// window.open shows the URL; the visible text on the next line is HTML-encoded separately.
		myAnchor.SetOnClick("window.open('" + escapeForScriptString(sURL) + "'); return false;");		
		myAnchor.AddInnerHTMLEncodedString(sURL); 
		myCell.AddInnerHTMLElement(myAnchor);
		
		return myRow;
	}
	
	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 */
	private static String escapeForScriptString(String _sValue)
	{
		// A null URL passes through as null.
		if (_sValue == null)
			return null;
		StringBuilder sb = new StringBuilder(_sValue.length());
		for (int i = 0; i < _sValue.length(); i++)
		{
			char c = _sValue.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
				|| c < 0x20 || c == 0x2028 || c == 0x2029)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Action bar not used on this page
	 */		
	protected HTMLTable GetHTMLForActionBar() 
	{
		// Returning null leaves this page with no action bar.
		return null;
	}
	
	
	public Object Create() 
	{
		return new KeywordsView();
	}

	public String GetName() 
	{
		return STR_MVC_CLASS_NAME;
	}


}
