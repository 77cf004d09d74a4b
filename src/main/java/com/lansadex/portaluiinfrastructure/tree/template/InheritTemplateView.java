package com.lansadex.portaluiinfrastructure.tree.template;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * View for the do you want to inherit template page
 */
public class InheritTemplateView implements IView
{  
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Admin"), "com.lansadex.portalpages.browsing.editors.community.templatetree.InheritTemplateView"); 
  public static final String STR_MVC_CLASS_NAME = "InheritTemplate";
  /**
   * InheritTemplateModel.SavePage reads the posted value under this name, so both must stay equal.
   */
  public static final String HTMLBUTTON_CHECKBOX = "in_cb_InheritTemplate";
  private IInheritTemplateModelRO m_Model;
  private AActivitySpace m_asOwner;
  
  /**
   * Implements IView. Returns the html body for the page.
   */
  public HTMLElement Display()
  {
    HTMLElement result = new HTMLElementCollection();
  
    HTMLTable innerTable = new HTMLTable();
    result.AddInnerHTMLElement(innerTable);
    innerTable.SetBorder("0");
    HTMLTableRow myRow = new HTMLTableRow();
    innerTable.AddInnerHTMLElement(myRow);
    HTMLTableCell myCell = new HTMLTableCell();
    myRow.AddInnerHTMLElement(myCell);
    // The text spans both cells of the second row, which are the checkbox and its label.
    myCell.SetColSpan("2");
  	HTMLSpan mySpan = new HTMLSpan();
  	myCell.AddInnerHTMLElement(mySpan);
  	mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
      mySpan.AddInnerHTMLString(m_asOwner.GetString(529, 
                                                    "ptmsgs_portalinfrastructure"));
    
    myRow = new HTMLTableRow();
    innerTable.AddInnerHTMLElement(myRow);
    myCell = new HTMLTableCell();
    myRow.AddInnerHTMLElement(myCell);
    myCell.SetNoWrap(true);
    myCell.SetVAlign("top");
    // type 2 is the checkbox input
    HTMLInput myInput = new HTMLInput(2, HTMLBUTTON_CHECKBOX, 
    		m_asOwner.GetString(528, "ptmsgs_portalinfrastructure"));
    myCell.AddInnerHTMLElement(myInput);
    // This value is what SavePage converts to true when the box is checked.
    myInput.SetValue("true");
    // After a tree reset the model holds true, so the box starts checked.
    myInput.SetChecked(m_Model.IsTemplateInherited());
    myCell = new HTMLTableCell();
    myRow.AddInnerHTMLElement(myCell);
  	mySpan = new HTMLSpan();
  	myCell.AddInnerHTMLElement(mySpan);
  	mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
    mySpan.AddInnerHTMLString(m_asOwner.GetString(528, "ptmsgs_portalinfrastructure"));
    
    return result;
  }

  /**
   * Implements IView.  Returns the html javascript body for the page.
   */
  public HTMLScript DisplayJavascript()
  {
    return null;
  }
  
  /**
   * Implements IView. Needed to give view a model, local model in this case
   * @param model
   * @param parent
   */
  public void Init(IModelRO model, AActivitySpace parent)
  {
    // The model passed in must implement IInheritTemplateModelRO, or this cast throws.
    m_Model = (IInheritTemplateModelRO)model;
    m_asOwner = parent;
  }

  /**
   * Implements IView.  The name under which this view is registered.
   */
  public String GetName()
  {
    return STR_MVC_CLASS_NAME;
  }

  /**
   * Implements IView.  Create method, returns a new instance of this view.
   */
  public Object Create()
  {
    return new InheritTemplateView();
  }  
  
}
