// Stand-in for the absent UI framework: base of tree models. It keeps the root node (m_Root), the
// selected nodes keyed by GetKeyFromNode (m_xpmSelectedItems, "class ID,object ID" by default), the
// display options set by the start control (multiple select, select mode, root shown, flat list,
// titles, opener form/input/function) and the unique node IDs.
package com.lansadex.uiinfrastructure.tree;

import java.util.HashSet;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.form.IRepostModel;

public abstract class ATreeModel implements ITreeModel, IRepostModel
{
    // Hidden field of the tree view: the IDs of the selectable nodes it showed.
    public static final String HTMLHIDDEN_DISPLAYEDIDS = "in_hi_TreeDisplayedIDs";
    public static final String HTMLCHECKBOX_SELECTED = "in_cb_SelectedItems";
    public static final String HTMLRADIO_SELECTED = "in_ra_SelectedItem";

    protected AActivitySpace m_asOwner;
    protected TreeCompositeNode m_Root;
    protected XPHashtable m_xpmSelectedItems = new XPHashtable();
    protected boolean m_bMultiSelect = false;
    protected int m_nSelectMode = 2;
    protected int m_nSelectOptions = 0;
    protected boolean m_bShowRoot = true;
    protected boolean m_bFlatList = false;
    protected boolean m_bEmptyList = false;
    protected boolean m_bHelpEnabled = false;
    protected String m_strOnClickFunction;
    protected String m_strActionTitle = "";
    protected String m_strActionSubTitle = "";
    // Where the selection goes when the tree finishes: the opener's form and input (which get the
    // tree's space ID) and the opener function called with the selected items.
    protected int m_nSubmitMode = 1;
    protected String m_strFormName;
    protected String m_strInputName;
    protected String m_strSubmitFunction;
    // True once the user confirmed the selection (Finish), false after a cancel.
    protected boolean m_bSubmitToOpener = false;
    protected int m_nNextUniqueID = 1;

    public abstract void SetClassIDsToDisplay(int[] nIDs);

    public abstract void SetObjectIDsToDisplay(int[] nIDs);

    public abstract void SetObjectIDsToHide(int[] nIDs);

    public abstract void SetObjectIDsToSelect(int[] nIDs);

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    public void ResetTree()
    {
        m_Root = null;
        m_xpmSelectedItems = new XPHashtable();
        m_bMultiSelect = false;
        m_nSelectMode = 2;
        m_nSelectOptions = 0;
        m_bShowRoot = true;
        m_bFlatList = false;
        m_bEmptyList = false;
        m_strOnClickFunction = null;
        m_strActionTitle = "";
        m_strActionSubTitle = "";
        m_nSubmitMode = 1;
        m_strFormName = null;
        m_strInputName = null;
        m_strSubmitFunction = null;
        m_bSubmitToOpener = false;
    }

    public int GetNextUniqueID()
    {
        return m_nNextUniqueID++;
    }

    // Sets the expanded flag; subclasses load the children.
    public void ExpandNode(boolean bExpand, int nNodeID)
    {
        if (null == m_Root)
        {
            return;
        }
        TreeLeafNode node = m_Root.GetNode(nNodeID);
        if (node instanceof TreeCompositeNode)
        {
            ((TreeCompositeNode)node).m_bExpanded = bExpand;
        }
    }

    // The key of a node in m_xpmSelectedItems: "class ID,object ID".
    protected String GetKeyFromNode(TreeLeafNode node)
    {
        return node.m_nClassID + "," + node.m_nObjectID;
    }

    /**
     * For a selected item that is not in the tree yet (node ID -1), a new leaf with a fresh node ID
     * and the item's identity and selection; null when the key is not selected or its node is
     * already in the tree.
     */
    protected TreeLeafNode GetLeafIfAlreadySelected(String strKey)
    {
        TreeLeafNode selected = (TreeLeafNode)m_xpmSelectedItems.GetElement(strKey);
        if (null == selected || -1 != selected.m_nTreeNodeID)
        {
            return null;
        }
        TreeLeafNode node = new TreeLeafNode(GetNextUniqueID());
        CopyIdentity(selected, node);
        return node;
    }

    /**
     * As GetLeafIfAlreadySelected, for a composite node.
     */
    protected TreeCompositeNode GetCompositeIfAlreadySelected(String strKey)
    {
        TreeLeafNode selected = (TreeLeafNode)m_xpmSelectedItems.GetElement(strKey);
        if (null == selected || -1 != selected.m_nTreeNodeID)
        {
            return null;
        }
        TreeCompositeNode node = new TreeCompositeNode(GetNextUniqueID());
        CopyIdentity(selected, node);
        if (selected instanceof TreeCompositeNode)
        {
            node.m_OpenImage = ((TreeCompositeNode)selected).m_OpenImage;
        }
        return node;
    }

    protected static void CopyIdentity(TreeLeafNode from, TreeLeafNode to)
    {
        to.SetNameAndDescription(from);
        to.m_nClassID = from.m_nClassID;
        to.m_nObjectID = from.m_nObjectID;
        to.m_strLocation = from.m_strLocation;
        to.m_bSelected = from.m_bSelected;
        to.m_bMultiplyInstanced = from.m_bMultiplyInstanced;
        to.m_Image = from.m_Image;
    }

    /**
     * (De)selects the node with the given tree node ID; in single select every other item is
     * deselected first.
     */
    protected void SelectTreeNode(int nTreeNodeID, boolean bSelect)
    {
        TreeLeafNode node = (null == m_Root) ? null : m_Root.GetNode(nTreeNodeID);
        if (null == node)
        {
            return;
        }
        if (bSelect && !m_bMultiSelect)
        {
            IXPEnumerator items = m_xpmSelectedItems.GetElements();
            while (items.MoveNext())
            {
                ((TreeLeafNode)items.GetCurrent()).m_bSelected = false;
            }
            m_xpmSelectedItems.Clear();
        }
        node.m_bSelected = bSelect;
        if (bSelect)
        {
            m_xpmSelectedItems.PutElement(GetKeyFromNode(node), node);
        }
        else
        {
            m_xpmSelectedItems.RemoveElement(GetKeyFromNode(node));
        }
    }

    /**
     * Takes the selection from the check boxes or radio buttons of the nodes the tree view showed.
     */
    public int SavePage(String _sPageName, XPHashtable _htFormData)
    {
        String[] astrDisplayed = (String[])_htFormData.GetElement(HTMLHIDDEN_DISPLAYEDIDS);
        if (null == astrDisplayed || 0 == astrDisplayed.length || null == astrDisplayed[0])
        {
            return 1;
        }
        HashSet<Integer> hsPosted = new HashSet<Integer>();
        String[] astrPosted = (String[])_htFormData.GetElement(m_bMultiSelect ? HTMLCHECKBOX_SELECTED : HTMLRADIO_SELECTED);
        if (null != astrPosted)
        {
            for (int i = 0; i < astrPosted.length; i++)
            {
                hsPosted.add(Integer.valueOf(astrPosted[i].trim()));
            }
        }
        int[] anDisplayed = ParseInts(astrDisplayed[0]);
        // Deselections first, so that a single selection is not undone by them.
        for (int i = 0; i < anDisplayed.length; i++)
        {
            if (!hsPosted.contains(Integer.valueOf(anDisplayed[i])))
            {
                SelectTreeNode(anDisplayed[i], false);
            }
        }
        for (int i = 0; i < anDisplayed.length; i++)
        {
            if (hsPosted.contains(Integer.valueOf(anDisplayed[i])))
            {
                SelectTreeNode(anDisplayed[i], true);
            }
        }
        return 1;
    }

    // Finishing confirms the selection: the close page hands it to the opener.
    public void Finish()
    {
        m_bSubmitToOpener = true;
    }

    public Redirect GetRedirectAfterFinish()
    {
        Redirect myRedirect = new Redirect();
        myRedirect.SetLinkGetCachedSpace(m_asOwner);
        myRedirect.SetDisplayPage(TreeClosePopUpDP.STR_MVC_CLASS_NAME);
        return myRedirect;
    }

    // The selection stays for the opener to read.
    public void CleanupTempData()
    {
    }

    public void CleanupAllData()
    {
        ResetTree();
    }

    public XPArrayList GetSelectedItems()
    {
        XPArrayList result = new XPArrayList();
        IXPEnumerator items = m_xpmSelectedItems.GetElements();
        while (items.MoveNext())
        {
            result.Add(items.GetCurrent());
        }
        return result;
    }

    public boolean GetMultipleSelect()
    {
        return m_bMultiSelect;
    }

    public int GetSelectMode()
    {
        return m_nSelectMode;
    }

    public String GetOnClickFunction()
    {
        return m_strOnClickFunction;
    }

    public String GetActionTitle()
    {
        return m_strActionTitle;
    }

    public String GetActionSubTitle()
    {
        return m_strActionSubTitle;
    }

    public boolean GetHelpEnabled()
    {
        return m_bHelpEnabled;
    }

    public TreeRootIterator GetRootTreeIterator()
    {
        return new TreeRootIterator(m_Root);
    }

    public TreeCompositeNode GetRoot()
    {
        return m_Root;
    }

    public boolean GetShowRoot()
    {
        return m_bShowRoot;
    }

    public boolean GetFlatList()
    {
        return m_bFlatList;
    }

    public boolean GetEmptyList()
    {
        return m_bEmptyList;
    }

    // The integers of a ',' or ';' separated list; other tokens are skipped.
    public static int[] ParseInts(String strValues)
    {
        if (null == strValues)
        {
            return new int[0];
        }
        String[] astr = strValues.split("[,;]");
        int[] anValues = new int[astr.length];
        int nCount = 0;
        for (int i = 0; i < astr.length; i++)
        {
            try
            {
                anValues[nCount] = Integer.parseInt(astr[i].trim());
                nCount++;
            }
            catch (NumberFormatException e)
            {
                // not a number (a location, for instance)
            }
        }
        return java.util.Arrays.copyOf(anValues, nCount);
    }
}
