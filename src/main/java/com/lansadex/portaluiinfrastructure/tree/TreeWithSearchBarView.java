package com.lansadex.portaluiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * The title bar view shown above a tree with search, with links to switch
 * between the browse view and the search results.
 */
public class TreeWithSearchBarView implements IView
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.tree.TreeWithSearchBarView");	
	public static final String STR_MVC_CLASS_NAME = "TreeSearchBar";
	/**
	 * Must match the function name written by DisplayJavascript, since the anchor's onclick calls
	 * it by this name.
	 */
	public static final String JAVASCRIPT_SWITCH_VIEW = "switchView";
	
	private AActivitySpace m_asOwner;
	private IObjectTreeModelRO m_asModel;

	/**
	 * {@inheritDoc}
	 */
	public Object Create(){
		// Returns a new instance with no model or owner; Init must run before Display or
		// DisplayJavascript.
		return new TreeWithSearchBarView();
	}
	
	/**
	 * {@inheritDoc}
	 * @see com.lansadex.uiinfrastructure.activityspace.IView#Display()
	 */
	public HTMLElement Display(){
		// The table is always returned, even if filling it fails part way; the catch below logs
		// and keeps whatever rows and cells were already added.
		HTMLTable myTable = new HTMLTable();		
		myTable.SetWidth("100%");
		myTable.SetBorder("0");
		myTable.SetCellSpacing("0");
		myTable.SetCellPadding("3");							
		myTable.SetSummary("Action title bar table");
		
		try { //note that this whole block is in a try so that if one thing fails, we can still display others.
			HTMLTableRow myTableRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myTableRow);
			myTableRow.SetStyleClass(PTStyleClass.DIALOGUE_HEADER_BG);
									
			HTMLTableCell myTableCell = new HTMLTableCell();
			myTableRow.AddInnerHTMLElement(myTableCell);				
			myTableCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
			myTableCell.SetHeight("20");
			myTableCell.SetWidth("100%");
				
			//add the ActionSubTitle.
			HTMLSpan mySpan = new HTMLSpan();
			myTableCell.AddInnerHTMLElement(mySpan);
			mySpan.SetStyleClass(PTStyleClass.DIALOGUE_SUBTITLE);
			mySpan.AddInnerHTMLString("&nbsp;");
			mySpan.AddInnerHTMLEncodedString(m_asModel.GetActionSubTitle());


			//////////now if the search is started (and hence the views should be displayed), display links to the regular browse view and search view.////////////////////			
			
			if(m_asModel.GetSearchStarted())
			{
				// This cell and DisplayJavascript test the same GetSearchStarted flag, so the link
				// never appears without its switchView function.
				myTableCell = new HTMLTableCell();
				myTableRow.AddInnerHTMLElement(myTableCell);				
				myTableCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);								
				myTableCell.SetHeight("20");
				myTableCell.SetAlign("right");
				myTableCell.SetNoWrap(true);
		
				//add the anchor that will allow the user to browse or see search results.
				mySpan = new HTMLSpan();
				myTableCell.AddInnerHTMLElement(mySpan);
				mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
				
				HTMLAnchor myAnchor = new HTMLAnchor("#");
				// Returning false keeps the browser from following the "#" href after switchView
				// runs.
				myAnchor.SetOnClick(JAVASCRIPT_SWITCH_VIEW+"(); return false;");
				// The link text depends on the current view: message 264 while results are shown,
				// 265 otherwise.
				if(m_asModel.GetDisplayingSearchResults())
					myAnchor.AddInnerHTMLString(m_asOwner.GetString(264, "ptmsgs_portalinfrastructure"));
				else
					myAnchor.AddInnerHTMLString(m_asOwner.GetString(265, "ptmsgs_portalinfrastructure"));
				mySpan.AddInnerHTMLElement(myAnchor);
			}
			if(m_asModel.GetHelpEnabled()) {
				myTableCell = new HTMLTableCell();
				myTableRow.AddInnerHTMLElement(myTableCell);				
				myTableCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);								
				myTableCell.SetHeight("20");
				myTableCell.SetAlign("right");
				myTableCell.SetNoWrap(true);
		
				mySpan = new HTMLSpan();
				myTableCell.AddInnerHTMLElement(mySpan);												
				mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
				mySpan.AddInnerHTMLElement(HTMLConstructHelpers.GetHelpAnchor(m_asOwner));
			}

		}
		catch(Exception e) {
			log.Error(e, "Display: The following error occured when trying to display the HTML.");
		}
		return myTable;
	}
	
	/**
	 * Returns null when no search has started, and also when the script can't be added, so callers
	 * must check for null.
	 */
	public HTMLScript DisplayJavascript() {
		//if the search hasn't started, there's nothing to display
		if(!m_asModel.GetSearchStarted())
			return null;

		XPStringBuilder sb = new XPStringBuilder(150);
		// The generated function writes the inverse of the current displaying flag into the hidden
		// field named by TreeWithSearchDP.HTMLINPUT_DISPLAYING_SEARCH in the form "mainform", then
		// posts the page. So while results are shown, the reload shows the browse tree, and the
		// other way round.
		sb.Append("\n");
		sb.Append("function ").Append(JAVASCRIPT_SWITCH_VIEW).Append("()\n");
		sb.Append("{\n");
		//in both cases we're going to change DisplayingSearch, so that the browse screen knows what view to display.
		sb.Append("  document.").Append("mainform").Append(".").Append(TreeWithSearchDP.HTMLINPUT_DISPLAYING_SEARCH).Append(".value = '").Append(XPConvert.ToString(!m_asModel.GetDisplayingSearchResults())).Append("';\n");
		{		
			//in either case, we're going to submit now:
			sb.Append("  postToSelf(").Append(1).Append(");\n");
		}
		sb.Append("}\n");
		
		HTMLScript result = new HTMLScript("text/javaScript");
		try {
			result.AddInnerHTMLString(sb.ToString());
			return result;
		}
		catch(HTMLException he) {
			log.Error(he, "DisplayJavascript couldn't add javascript to the HTMLScript element.");
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see com.lansadex.uiinfrastructure.activityspace.IView#GetName()
	 */
	public String GetName(){
		return STR_MVC_CLASS_NAME;
	}

	/**
	 * {@inheritDoc}
	 */
	public void Init(IModelRO model, AActivitySpace parent)
	{
		// Throws ClassCastException if the model is not an IObjectTreeModelRO.
		m_asModel = (IObjectTreeModelRO)model;
		m_asOwner = parent;
	}
}
