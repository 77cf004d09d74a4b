// Stand-in for the absent UI framework: the "Tree" view. It renders the tree model's nodes
// (indented, with expand/collapse links for composites, a check box or radio button for selectable
// nodes whose value is the tree node ID, the node's image and name) and the hidden fields through
// which TreeRepostControl expands nodes and the model reads the selection.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class TreeView implements IView
{
    public static final String STR_MVC_CLASS_NAME = "Tree";
    public static final String JAVASCRIPT_EXPAND = "ExpandTreeNode";
    public static final String JAVASCRIPT_SUBMIT_TO_PARENT = "submitToParent";

    protected AActivitySpace m_asOwner;
    protected ATreeModel m_asModel;

    public void Init(IModelRO model, AActivitySpace parent)
    {
        m_asModel = (ATreeModel)model;
        m_asOwner = parent;
    }

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public Object Create()
    {
        return new TreeView();
    }

    public HTMLElement Display()
    {
        HTMLElementCollection result = new HTMLElementCollection();
        AddHidden(result, TreeRepostControl.HTMLHIDDEN_EXPANDNODEID, "");
        AddHidden(result, TreeRepostControl.HTMLHIDDEN_EXPANDNODE, "");
        TreeCompositeNode myRoot = m_asModel.GetRoot();
        if (m_asModel.GetEmptyList() || null == myRoot)
        {
            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
            // Host message: nothing to choose from.
            mySpan.AddInnerHTMLString(m_asOwner.GetString(61, "ptmsgs_infrastructure"));
            result.AddInnerHTMLElement(mySpan);
            return result;
        }
        HTMLTable myTable = new HTMLTable();
        myTable.SetBorder("0");
        myTable.SetCellPadding("1");
        myTable.SetCellSpacing("0");
        XPStringBuilder sbDisplayed = new XPStringBuilder(100);
        if (m_asModel.GetShowRoot() && !m_asModel.GetFlatList())
        {
            AddNode(myTable, myRoot, 0, sbDisplayed);
        }
        else
        {
            AddChildren(myTable, myRoot, 0, sbDisplayed);
        }
        result.AddInnerHTMLElement(myTable);
        AddHidden(result, ATreeModel.HTMLHIDDEN_DISPLAYEDIDS, sbDisplayed.ToString());
        return result;
    }

    protected void AddChildren(HTMLTable myTable, TreeCompositeNode node, int nDepth, XPStringBuilder sbDisplayed)
    {
        IXPEnumerator children = node.GetCompositeChildIterator();
        while (children.MoveNext())
        {
            AddNode(myTable, (TreeLeafNode)children.GetCurrent(), nDepth, sbDisplayed);
        }
        children = node.GetLeafChildIterator();
        while (children.MoveNext())
        {
            AddNode(myTable, (TreeLeafNode)children.GetCurrent(), nDepth, sbDisplayed);
        }
    }

    protected void AddNode(HTMLTable myTable, TreeLeafNode node, int nDepth, XPStringBuilder sbDisplayed)
    {
        boolean bComposite = node instanceof TreeCompositeNode;
        TreeCompositeNode composite = bComposite ? (TreeCompositeNode)node : null;
        boolean bFlat = m_asModel.GetFlatList();
        HTMLTableRow myRow = new HTMLTableRow();
        myTable.AddInnerHTMLElement(myRow);
        HTMLTableCell myCell = new HTMLTableCell();
        myRow.AddInnerHTMLElement(myCell);
        myCell.SetNoWrap(true);
        myCell.SetStyleClass(PTStyleClass.DIALOGUE_TEXT);
        for (int i = 0; i < nDepth; i++)
        {
            myCell.AddInnerHTMLString("&nbsp;&nbsp;&nbsp;&nbsp;");
        }
        boolean bCanExpand = bComposite && !bFlat && !composite.m_bDisabled
            && !(composite.m_bChildrenLoaded && !composite.GetCompositeChildIterator().MoveNext() && !composite.GetLeafChildIterator().MoveNext());
        if (bCanExpand)
        {
            HTMLAnchor myAnchor = new HTMLAnchor("#");
            myAnchor.SetOnClick(JAVASCRIPT_EXPAND + "(" + node.m_nTreeNodeID + ", " + !composite.m_bExpanded + "); return false;");
            myAnchor.AddInnerHTMLString(composite.m_bExpanded ? "[-]" : "[+]");
            myCell.AddInnerHTMLElement(myAnchor);
        }
        else
        {
            myCell.AddInnerHTMLString("&nbsp;&nbsp;&nbsp;");
        }
        myCell.AddInnerHTMLString("&nbsp;");
        if (IsSelectable(node))
        {
            HTMLInput myInput;
            if (m_asModel.GetMultipleSelect())
            {
                myInput = new HTMLInput(HTMLInputTypes.CHECKBOX_TYPE, ATreeModel.HTMLCHECKBOX_SELECTED, ATreeModel.HTMLCHECKBOX_SELECTED);
            }
            else
            {
                myInput = new HTMLInput(7, ATreeModel.HTMLRADIO_SELECTED, ATreeModel.HTMLRADIO_SELECTED);
            }
            myInput.SetValue(XPConvert.ToString(node.m_nTreeNodeID));
            myInput.SetChecked(m_asModel.m_xpmSelectedItems.ContainsKey(m_asModel.GetKeyFromNode(node)));
            if (null != m_asModel.GetOnClickFunction())
            {
                myInput.SetOnClick("return " + m_asModel.GetOnClickFunction() + "(this);");
            }
            myCell.AddInnerHTMLElement(myInput);
            if (0 != sbDisplayed.GetLength())
            {
                sbDisplayed.Append(",");
            }
            sbDisplayed.Append(node.m_nTreeNodeID);
        }
        if (bComposite && composite.m_bExpanded && null != composite.m_OpenImage)
        {
            myCell.AddInnerHTMLElement(composite.m_OpenImage);
        }
        else if (null != node.m_Image)
        {
            myCell.AddInnerHTMLElement(node.m_Image);
        }
        myCell.AddInnerHTMLString("&nbsp;");
        HTMLSpan mySpan = new HTMLSpan();
        myCell.AddInnerHTMLElement(mySpan);
        mySpan.SetStyleClass(bComposite && composite.m_bDisabled ? PTStyleClass.DIALOGUE_FORM_TEXT : PTStyleClass.DIALOGUE_TEXT);
        mySpan.SetTitle(XPHttpUtility.HtmlEncode(node.GetDescription()));
        mySpan.AddInnerHTMLString(node.GetEncodedName());
        if (bComposite && composite.m_bExpanded && !bFlat)
        {
            AddChildren(myTable, composite, nDepth + 1, sbDisplayed);
        }
    }

    /**
     * Leaves are selectable in select modes 2 and 3, composites in modes 1 and 3 unless browsable
     * only, or when forced; disabled composites never.
     */
    protected boolean IsSelectable(TreeLeafNode node)
    {
        int nMode = m_asModel.GetSelectMode();
        if (node instanceof TreeCompositeNode)
        {
            TreeCompositeNode composite = (TreeCompositeNode)node;
            if (composite.m_bDisabled)
            {
                return false;
            }
            return composite.m_bForceSelectable || ((1 == nMode || 3 == nMode) && !composite.m_bBrowsableOnly);
        }
        return 2 == nMode || 3 == nMode;
    }

    public HTMLScript DisplayJavascript()
    {
        XPStringBuilder sb = new XPStringBuilder(400);
        sb.Append("function ").Append(JAVASCRIPT_EXPAND).Append("(nNodeID, bExpand)\n{\n");
        sb.Append("  document.mainform.").Append(TreeRepostControl.HTMLHIDDEN_EXPANDNODEID).Append(".value = nNodeID;\n");
        sb.Append("  document.mainform.").Append(TreeRepostControl.HTMLHIDDEN_EXPANDNODE).Append(".value = bExpand;\n");
        sb.Append("  postToSelf(1);\n}\n");
        DisplayFormValidationFunction(sb);
        HTMLScript myScript = new HTMLScript("text/javaScript");
        myScript.AddInnerHTMLString(sb.ToString());
        return myScript;
    }

    /**
     * submitToParent(): the finish only goes on while the window that opened the tree is still
     * there; otherwise the tree window just closes.
     */
    public void DisplayFormValidationFunction(XPStringBuilder sb)
    {
        sb.Append("function ").Append(JAVASCRIPT_SUBMIT_TO_PARENT).Append("()\n{\n");
        sb.Append("  if (!top.opener || top.opener.closed)\n  {\n    top.close();\n    return false;\n  }\n");
        sb.Append("  return true;\n}\n");
    }

    protected static void AddHidden(HTMLElementCollection parent, String strName, String strValue)
    {
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, strName, "");
        myInput.SetValue(strValue);
        parent.AddInnerHTMLElement(myInput);
    }
}
