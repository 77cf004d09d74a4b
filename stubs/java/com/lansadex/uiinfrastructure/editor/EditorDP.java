// Stand-in for the absent UI framework: base of editor pages. PageDisplay gives the editor's title
// bar, the page's sub-header and the OK/Cancel bar (unless the page type is NO_BUTTONS);
// CreateLeftNavBar puts the page's views beside the editor's left menu.
package com.lansadex.uiinfrastructure.editor;

import java.util.ArrayList;

import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.uiinfrastructure.form.FormPageTypes;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public abstract class EditorDP extends AFormDP
{
    // The owning editor (the same space as the form page's owner).
    protected EditorAS m_asOwner;
    protected String m_strContentTableCellSpacing = "0";
    // Scripts to run once, on the next display of this page.
    protected ArrayList<HTMLScript> m_alHeadScripts = new ArrayList<HTMLScript>();

    public void Init(AActivitySpace parent)
    {
        super.Init(parent);
        m_asOwner = (EditorAS)parent;
    }

    // Label of this page in the editor's left menu.
    public String GetLeftNavString()
    {
        return GetName();
    }

    public String GetFormTitle()
    {
        return m_asOwner.GetEditorTitle();
    }

    // The form's title bar with the editor's help link.
    protected HTMLTable GetTitleBar()
    {
        HTMLTable myTable = super.GetTitleBar();
        if (null != myTable)
        {
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            myCell.SetAlign("right");
            myCell.AddInnerHTMLElement(HTMLConstructHelpers.GetHelpAnchor(m_asOwner));
        }
        return myTable;
    }

    public void SetContentTableCellSpacing(String strSpacing)
    {
        m_strContentTableCellSpacing = strSpacing;
    }

    public void AddScriptToHead(HTMLScript script)
    {
        m_alHeadScripts.add(script);
    }

    // Shown under the editor's title bar: the page's label by default.
    protected HTMLElement GetHTMLBelowSubHeader()
    {
        return HTMLConstructHelpers.GetSubHeader(GetLeftNavString(), m_asOwner);
    }

    public HTMLElement PageDisplay()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, EditorRepostControl.HTMLHIDDEN_GOTOPAGE, "");
        myInput.SetValue("");
        result.AddInnerHTMLElement(myInput);
        AddIfNotNull(result, GetHTMLBelowSubHeader());
        if (FormPageTypes.NO_BUTTONS != GetFormPageType())
        {
            result.AddInnerHTMLElement(GetButtonBar());
        }
        return result;
    }

    // OK (finish, action 2) and Cancel (action 3).
    protected HTMLTable GetButtonBar()
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("3");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetAlign("right");
        myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
        EditorModel myModel = GetEditorModel();
        boolean bReadOnly = null != myModel && myModel.GetIsEditorReadOnly();
        if (!bReadOnly && null != myModel && myModel.GetEnableApplyButton())
        {
            HTMLInput myApply = new HTMLInput(1, "in_bu_Apply", "");
            // Host message: Apply.
            myApply.SetValue(m_asOwner.GetString(150, "ptmsgs_infrastructure"));
            myApply.SetOnClick("postToSelf(" + EditorRepostControl.POSTTOSELF_ACTION_APPLY + "); return false;");
            myCell.AddInnerHTMLElement(myApply);
            myCell.AddInnerHTMLString("&nbsp;");
        }
        if (!bReadOnly)
        {
            HTMLInput myOK = new HTMLInput(1, "in_bu_Finish", "");
            myOK.SetValue(m_asOwner.GetString(147, "ptmsgs_infrastructure"));
            myOK.SetOnClick("postToSelf(2); return false;");
            myCell.AddInnerHTMLElement(myOK);
            myCell.AddInnerHTMLString("&nbsp;");
        }
        HTMLInput myCancel = new HTMLInput(1, "in_bu_Cancel", "");
        // Host message: Cancel (Close for a read-only editor).
        myCancel.SetValue(m_asOwner.GetString(bReadOnly ? 149 : 148, "ptmsgs_infrastructure"));
        myCancel.SetOnClick("postToSelf(3); return false;");
        myCell.AddInnerHTMLElement(myCancel);
        return myTable;
    }

    // The editor's main model (null when the editor has none).
    protected EditorModel GetEditorModel()
    {
        Object myModel = (null == m_asOwner.m_strModelName) ? null : m_asOwner.GetModel(m_asOwner.m_strModelName);
        return (myModel instanceof EditorModel) ? (EditorModel)myModel : null;
    }

    /**
     * The editor's left menu in a narrow column and the views beside it (the views alone when the
     * main model hides the menu).
     */
    protected HTMLTable CreateLeftNavBar(HTMLElementCollection views)
    {
        EditorModel myModel = GetEditorModel();
        if (null != myModel && myModel.GetHideLeftNav())
        {
            return CreateContentTable(views, null);
        }
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("0");
        myTable.SetCellSpacing("0");
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        HTMLTableCell myMenuCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myMenuCell);
        myMenuCell.SetWidth("160");
        myMenuCell.SetVAlign("top");
        myMenuCell.SetStyleClass(PTStyleClass.DIALOGUE_GRAY_BG);
        myMenuCell.AddInnerHTMLElement(m_asOwner.GetLeftMenu().GetHTML(GetName()));
        HTMLTableCell myContentCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myContentCell);
        myContentCell.SetVAlign("top");
        myContentCell.AddInnerHTMLElement(CreateContentTable(views, null));
        return myTable;
    }

    /**
     * The views in one content cell, with an optional second column beside them.
     */
    protected HTMLTable CreateContentTable(HTMLElementCollection views, HTMLElement secondColumn)
    {
        HTMLTable myTable = new HTMLTable();
        myTable.SetWidth("100%");
        myTable.SetBorder("0");
        myTable.SetCellPadding("0");
        myTable.SetCellSpacing(m_strContentTableCellSpacing);
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetVAlign("top");
        myCell.AddInnerHTMLElement(views);
        if (null != secondColumn)
        {
            HTMLTableCell mySecond = new HTMLTableCell();
            myRow.AddInnerHTMLElement(mySecond);
            mySecond.SetVAlign("top");
            mySecond.AddInnerHTMLElement(secondColumn);
        }
        return myTable;
    }

    /**
     * The editor's common scripts, then the scripts queued with AddScriptToHead (run once).
     */
    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        HTMLScriptCollection scripts = super.DisplayJavaScriptFromChild();
        scripts.AddInnerHTMLElement(m_asOwner.DisplayCommonJavaScript());
        for (int i = 0; i < m_alHeadScripts.size(); i++)
        {
            scripts.AddInnerHTMLElement(m_alHeadScripts.get(i));
        }
        m_alHeadScripts.clear();
        return scripts;
    }
}
