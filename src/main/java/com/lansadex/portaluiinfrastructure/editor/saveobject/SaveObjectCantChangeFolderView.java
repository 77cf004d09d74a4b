/*
 * Builds the message shown when a saved object can't be moved to another folder: a two-row table
 * with a localized sentence, then the current folder name from the save-object model in bold.
 * SaveObjectCantChangeFolderDP returns this view's Display output as its whole page, and
 * SaveObjectAS registers the view under the same name. Init has to run before Display, since both
 * fields it uses are set only there.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLB;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * View displayed when the object can't be saved in a different folder.
 *
 */
public class SaveObjectCantChangeFolderView implements IView 
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
			SaveObjectCantChangeFolderView.class.getName());	
	
	public final static String STR_MVC_CLASS_NAME = "SaveObjectCantChangeFolder";

	/**
	 * Set only in Init; null until then, so Display fails with a NullPointerException that the
	 * HTMLException catch does not wrap.
	 */
	private ISaveObjectModelRO		m_model ;
    private SaveObjectAS			m_asOwner ;

	public Object Create() 
    {
		return new SaveObjectCantChangeFolderView();
    }
	
	/*
	 * Displays the can't change folder message followed by the folder name in bold.
	 */
	public HTMLElement Display() 
	{
		HTMLElementCollection result = new HTMLElementCollection();
		
		try
		{	
			HTMLTable myTable = new HTMLTable();
			result.AddInnerHTMLElement(myTable);
			myTable.SetWidth("100%");
			myTable.SetBorder("0");
			myTable.SetCellPadding("0");
			myTable.SetCellSpacing("10");
			
			HTMLTableRow myRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myRow);
			
			HTMLTableCell myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);
			myCell.SetWidth("100%");
			myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
			// Message text comes from the owner's string table, which is why the owner has to be a
			// SaveObjectAS.
			myCell.AddInnerHTMLString(m_asOwner.GetString(125, "ptmsgs_portalinfrastructure"));

			myRow = new HTMLTableRow();
			myTable.AddInnerHTMLElement(myRow);
			
			myCell = new HTMLTableCell();
			myRow.AddInnerHTMLElement(myCell);
			myCell.SetWidth("100%");
			myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
			
			HTMLB myBold = new HTMLB();
			myCell.AddInnerHTMLElement(myBold);
			// Encoding makes characters such as < or & in a folder name show as text instead of
			// being read as markup.
			myBold.AddInnerHTMLString(XPHttpUtility.HtmlEncode(m_model.GetFolderName()));
			
			return result;
		}
		catch(HTMLException e)
		{
			log.Error(e, "SaveObjectCantChangeFolderView::Display The following error occured when trying to display the HTML: " + e.getMessage());
			//now throw the real exception
			throw new XPException(m_asOwner.GetString(126, "ptmsgs_portalinfrastructure"), e);
		}
	}

	/**
	 * Returns null rather than an empty script, and the page wrapping this view only calls
	 * Display.
	 */
	public HTMLScript DisplayJavascript() 
	{
		//This view does not display any javascript
		return null;
	}

	public String GetName() 
	{
		return STR_MVC_CLASS_NAME;
	}

	/**
	 * Both casts throw ClassCastException unless the model implements ISaveObjectModelRO and the
	 * parent is a SaveObjectAS.
	 */
	public void Init(IModelRO model, AActivitySpace parent) 
	{
		m_model = (ISaveObjectModelRO) model ;
		m_asOwner = (SaveObjectAS) parent ;
	}
}
