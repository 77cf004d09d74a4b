/*
 * Renders the tab strip of the save pop-up: a folder tab, number 134, and a security tab, number
 * 135, unless the model hides it. It also renders JavaScript that switches tabs by posting the
 * form, but only after checking that a folder is selected. When the model asks for it, the script
 * also reposts the body frame's form as soon as it loads. Init must run before Display or
 * DisplayJavascript, because both read the model and the owner. m_bIsFirstTime ensures the
 * one-time alert for the security tab is emitted only once per Init.
 */
package com.lansadex.portaluiinfrastructure.editor.saveobject;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class SaveObjectMenuView implements IView
{
    private static OpenLogger log = OpenLogService.GetLogger(
            OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.editor.saveobject.SaveObjectMenuView");
    
    public static final String STR_MVC_CLASS_NAME = "SaveObjectPopUpMenu";
    /**
     * This is the form field that the ChangeTab script fills with the requested tab number before
     * posting.
     */
    public static final String HTMLHIDDEN_NEWTAB = "in_hi_NewTab";
    
    /**
     * This flag is set to true by Init and cleared once the security-tab alert has been written
     * into the script.
     */
    private boolean m_bIsFirstTime;
    private ISaveObjectModelRO m_model;
    private SaveObjectAS m_asOwner;
    
    
    /**
     * Create returns a new instance that still needs Init before it can render.
     */
    public Object Create()
    {
        return new SaveObjectMenuView();
    }

    public HTMLElement Display()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        try
        {
            // The first row holds a spacer and the tab input across three columns. The second row
            // holds the tab cells and a filler cell.
            HTMLTable myTable = new HTMLTable();
            result.AddInnerHTMLElement(myTable);
            myTable.SetWidth("100%");
            myTable.SetBorder("0");
            myTable.SetCellPadding("0");
            myTable.SetCellSpacing("0");
            
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            myRow.SetStyleClass(PTStyleClass.DIALOGUE_BG );
           
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetWidth("100%");
            // The colspan of 3 matches the most cells the second row can have: folder, security
            // and filler. When the security tab is hidden, the second row has only two cells.
            myCell.SetColSpan("3");
            myCell.SetNoWrap(true);
            
            PTConstruct myConstruct = UIConstructFactory.GetConstruct(PTImageType.SPACER, true, m_asOwner);
            HTMLImg myImage = (HTMLImg) myConstruct.GetHTMLElement();
            myImage.SetAlt("");
            myImage.SetWidth("1");
            myImage.SetHeight("15");
            myImage.SetBorder("0");
            myImage.SetAlign("absmiddle");
            
            myCell.AddInnerHTMLElement(myImage);
            
            // The input is named by HTMLHIDDEN_NEWTAB and starts empty. Only the ChangeTab script
            // gives it a value.
            HTMLInput myInput = new HTMLInput(4, HTMLHIDDEN_NEWTAB, "");
            myCell.AddInnerHTMLElement(myInput);
            
            myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);     
            myRow.SetStyleClass(PTStyleClass.DIALOGUE_BG);

            myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);   
            myCell.SetWidth("100");
            myCell.SetAlign("center");
            myCell.SetNoWrap(true);

            // Use span to get and HTMLElement container that allows attribute transpose.
            HTMLSpan mySpan = new HTMLSpan();
            myCell.AddInnerHTMLElement(mySpan);
            mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TAB_TEXT);

            // The active tab is plain text with the "on" style. The inactive tab is an anchor
            // whose handler calls ChangeTab and returns false, so the "#" link itself does not
            // navigate.
            if (0 == m_model.GetCurrentTab())
            {
                myCell.SetStyleClass(PTStyleClass.DIALOGUE_TAB_ON_BG);
                mySpan.AddInnerHTMLString(m_asOwner.GetString(134, "ptmsgs_portalinfrastructure"));
            }
            else
            {
                myCell.SetStyleClass(PTStyleClass.DIALOGUE_TAB_OFF_BG);
                HTMLAnchor myAnchor = new HTMLAnchor( "#" );
                myAnchor.SetOnClick("ChangeTab('0'); return false;");
                mySpan.AddInnerHTMLElement(myAnchor);
                myAnchor.AddInnerHTMLString(m_asOwner.GetString(134, "ptmsgs_portalinfrastructure"));
            }
                
            //  Display Security Tab
            //  Is security enabled?   If not, don't show tab.
            if ( false == m_model.HideSecurityTab() )
            {                
                myCell = new HTMLTableCell();
                myRow.AddInnerHTMLElement(myCell);    
                myCell.SetWidth("100");
                myCell.SetAlign("center");
                myCell.SetNoWrap(true);

                // Use a span to get and HTMLElement container that allows attribute transpose.
                mySpan = new HTMLSpan();
                myCell.AddInnerHTMLElement(mySpan);
                mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TAB_TEXT);
                
                if (1 == m_model.GetCurrentTab())
                {
                    myCell.SetStyleClass(PTStyleClass.DIALOGUE_TAB_ON_BG); 
                    mySpan.AddInnerHTMLString(m_asOwner.GetString(135, "ptmsgs_portalinfrastructure"));
                }
                else
                {
                    myCell.SetStyleClass(PTStyleClass.DIALOGUE_TAB_OFF_BG); 
                    HTMLAnchor myAnchor = new HTMLAnchor( "#" );
                    myAnchor.SetOnClick("ChangeTab('1'); return false;");
                    myAnchor.AddInnerHTMLString(m_asOwner.GetString(135, "ptmsgs_portalinfrastructure"));
                    mySpan.AddInnerHTMLElement(myAnchor);
                }
            }

            // The filler cell takes 100% width so the fixed 100-wide tab cells stay at the left.
            myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);    
            myCell.SetWidth("100%");
            myCell.SetHeight("15");
            myCell.SetNoWrap(true);
            myCell.AddInnerHTMLString("&nbsp;");      
        }
        catch (Exception e)
        {
            log.Error(e, "SaveObjectMenuView::Display The following error occured when trying to display the HTML: " + e.getMessage());
            throw new XPException(m_asOwner.GetString(137, "ptmsgs_portalinfrastructure"), e);
        }
        return result;
    }

    
    public HTMLScript DisplayJavascript()
    {
        HTMLScript myScript = new HTMLScript("text/javaScript");
        try
        {
            XPStringBuilder sb = new XPStringBuilder(200);
            // Set the action forward
            sb.Append("function ChangeTab(varNewTab)\n");
            sb.Append("{\n");
            
            // Alert once on the security tab unless the folder is forced.
            if (!m_model.ForceSaveInFolder())
            {
                if(m_bIsFirstTime && m_model.GetCurrentTab() == 1)
                {
                    sb.Append("    alert('" + PTOpenerLinks.escapeJSStringLiteral(m_asOwner.GetString(437, "ptmsgs_portalinfrastructure")) + "'); \n");
                    // Show this the first time only.
                    m_bIsFirstTime =  false;
                }
            }
            
            // The new tab is posted only if ValidateTree passes. The post sets the tab field,
            // names SaveObjectTopFrame as the page and calls postToSelf with action 404.
            sb.Append("   if (ValidateTree()) \n");
            sb.Append("   {\n");
            // Finally assign the action forward.
            sb.Append("     document.mainform."+ HTMLHIDDEN_NEWTAB + ".value = varNewTab;\n");
            // Set the tab data. 
            sb.Append("     document.mainform.in_hi_page.value = 'SaveObjectTopFrame' ;\n");
            sb.Append("     postToSelf('404');");
            // Close the if.
            sb.Append("   }\n");
            // End function
            sb.Append("}\n"); 
            // Beginning of a function to see if the embedded folder tree has an item selected.
            sb.Append("function ValidateTree()\n");
            sb.Append("{\n");
            // Without a TopFrame in the body frame, as on the security tab or the read-only folder
            // page, there is nothing to check and validation passes.
            sb.Append("  if (null != parent.BodyFrame.TopFrame)\n");
            sb.Append("  {\n");
            sb.Append("    varFolderTree = parent.BodyFrame.TopFrame.document.mainform.in_ra_SelectedItem;\n");
            sb.Append("    varRecentFolders = parent.BodyFrame.BodyFrame.document.mainform.in_ra_Folders;\n");
            // Each radio group is handled in two forms. A group of several has a length and is
            // scanned, while a single radio has no length and is tested directly. Any checked item
            // in the tree or the recent-folder list passes.
            sb.Append("    if (varFolderTree)\n");
            sb.Append("    { \n");
            sb.Append("      if (varFolderTree.length)\n");
            sb.Append("      { \n");
            sb.Append("        for ( var i = 0; i < varFolderTree.length; i++ ) \n");
            sb.Append("        {\n");
            sb.Append("          if ( varFolderTree[i].checked == true ) \n");
            sb.Append("          {\n");
            sb.Append("             return true;\n");
            sb.Append("          }\n");
            sb.Append("        }\n");
            sb.Append("      } \n");
            sb.Append("      else if (varFolderTree.checked == true) \n");
            sb.Append("      {\n");
            sb.Append("        return true;\n");
            sb.Append("      }\n");
            sb.Append("    }\n"); 
            sb.Append("    if (varRecentFolders)\n");
            sb.Append("    { \n");
            sb.Append("      if (varRecentFolders.length)\n");
            sb.Append("      { \n");
            sb.Append("        for ( var i = 0; i < varRecentFolders.length; i++ ) \n");
            sb.Append("        {\n");
            sb.Append("          if ( varRecentFolders[i].checked == true ) \n");
            sb.Append("          {\n");
            sb.Append("             return true;\n");
            sb.Append("          }\n");
            sb.Append("        }\n");
            sb.Append("      } \n");
            sb.Append("      else if (varRecentFolders.checked == true) \n");
            sb.Append("      {\n");
            sb.Append("        return true;\n");
            sb.Append("      }\n");
            sb.Append("    }\n"); 
            sb.Append("  } \n");
            sb.Append("  else \n");
            sb.Append("  { \n");
            sb.Append("    return true; \n");
            sb.Append("  } \n");
            // If neither list has a checked item, the user sees message 136 and the tab change is
            // cancelled.
            sb.Append("  alert('" + PTOpenerLinks.escapeJSStringLiteral(m_asOwner.GetString(136, "ptmsgs_portalinfrastructure")) + "');\n");
            sb.Append("  return false;\n");
            sb.Append("}\n");


            //  Repost the body frame from the top frame if requested.
            if ( true == m_model.GetRepostBodyFromTopFrame())
            {
                // The action stays -1 for any tab other than 0 or 1.
                int nRepostAction = -1;
                if (0 == m_model.GetCurrentTab())
                {
                    // Tab 0 reposts the body frame's form with action 402.
                    nRepostAction = 402;
                    sb.Append(" varForm = parent.BodyFrame.document.mainform; \n");
                }
                else if( 1 == m_model.GetCurrentTab())
                {
                    //  If forceSaveInFolder, don't repost to the folders frame.
                    if ( true == m_model.ForceSaveInFolder())
                    {
                        // Tab 1 with a forced folder reposts the body frame's form with action
                        // 401.
                        nRepostAction = 401;
                        sb.Append(" varForm = parent.BodyFrame.document.mainform; \n");
                    }
                    else
                    {                    
                        //  Post to the Recent Folder Frame instead of the folder tree.
                        nRepostAction = 405;
                        sb.Append(" varForm = parent.BodyFrame.BodyFrame.document.mainform; \n");
                        sb.Append(" varForm.in_hi_page.value = 'SaveObjectRecentFolders' ;\n");
                    }
                }
                
                //  Post to the correct space.
                sb.Append(" varForm.in_hi_space.value = 'SaveObjectPopUp' ;\n");
                sb.Append(" varForm.in_hi_control.value = 'SaveObjectPopUpRepost' ;\n");
                sb.Append(" varForm.in_hi_spaceID.value = '" + m_asOwner.GetSpaceID()+ "' ;\n");
                sb.Append(" varForm.in_hi_PostToSelf.value =  '" + nRepostAction + "';\n");

                sb.Append(" varForm.submit();\n");
            }

            myScript.AddInnerHTMLString(sb.ToString());
        }
        catch (HTMLException he)
        {
            log.Error(he, "SaveObjectMenuView::DisplayJavascript The following error occured when trying to display the JavaScript: " + he.getMessage());
        }
        return myScript;
    }
    
    
    public String GetName()
    {
    	return STR_MVC_CLASS_NAME;
    }
    
    /**
     * The model and owner are cast to the save-object types, and the first-time flag is reset for
     * this view.
     */
    public void Init(IModelRO model, AActivitySpace parent)
    {
        m_model = (ISaveObjectModelRO) model;
        m_asOwner = (SaveObjectAS) parent;
        m_bIsFirstTime = true;
    }
}
