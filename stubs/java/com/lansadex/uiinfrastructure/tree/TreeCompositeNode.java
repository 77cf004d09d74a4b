// Stand-in for the absent UI framework: a tree node with children (a folder, a group, an iterator
// location that has sub-locations). Its children are loaded on the first expansion.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class TreeCompositeNode extends TreeLeafNode
{
    public HTMLImg m_OpenImage;
    public boolean m_bExpanded = false;
    public boolean m_bChildrenLoaded = false;
    // Shown so its children can be reached, but not selectable itself.
    public boolean m_bBrowsableOnly = false;
    // Selectable even where the select mode would not allow composites.
    public boolean m_bForceSelectable = false;
    // Shown greyed out and never selectable.
    public boolean m_bDisabled = false;
    protected XPArrayList m_alCompositeChildren = new XPArrayList();
    protected XPArrayList m_alLeafChildren = new XPArrayList();

    public TreeCompositeNode(int nTreeNodeID)
    {
        super(nTreeNodeID);
    }

    public void AddCompositeChild(TreeCompositeNode node)
    {
        m_alCompositeChildren.Add(node);
    }

    public void AddLeafChild(TreeLeafNode node)
    {
        m_alLeafChildren.Add(node);
    }

    public void RemoveCompositeChild(TreeCompositeNode node)
    {
        m_alCompositeChildren.Remove(node);
    }

    public void RemoveLeafChild(TreeLeafNode node)
    {
        m_alLeafChildren.Remove(node);
    }

    public IXPEnumerator GetCompositeChildIterator()
    {
        return m_alCompositeChildren.GetEnumerator();
    }

    public IXPEnumerator GetLeafChildIterator()
    {
        return m_alLeafChildren.GetEnumerator();
    }

    // This node or a descendant with the given tree node ID, or null.
    public TreeLeafNode GetNode(int nTreeNodeID)
    {
        if (m_nTreeNodeID == nTreeNodeID)
        {
            return this;
        }
        for (int i = 0; i < m_alLeafChildren.GetSize(); i++)
        {
            TreeLeafNode node = (TreeLeafNode)m_alLeafChildren.GetElement(i);
            if (node.m_nTreeNodeID == nTreeNodeID)
            {
                return node;
            }
        }
        for (int i = 0; i < m_alCompositeChildren.GetSize(); i++)
        {
            TreeLeafNode node = ((TreeCompositeNode)m_alCompositeChildren.GetElement(i)).GetNode(nTreeNodeID);
            if (null != node)
            {
                return node;
            }
        }
        return null;
    }

    // This node or the first descendant for the object (class ID, object ID), or null.
    public TreeLeafNode GetNode(int nClassID, int nObjectID)
    {
        if (m_nClassID == nClassID && m_nObjectID == nObjectID)
        {
            return this;
        }
        for (int i = 0; i < m_alLeafChildren.GetSize(); i++)
        {
            TreeLeafNode node = (TreeLeafNode)m_alLeafChildren.GetElement(i);
            if (node.m_nClassID == nClassID && node.m_nObjectID == nObjectID)
            {
                return node;
            }
        }
        for (int i = 0; i < m_alCompositeChildren.GetSize(); i++)
        {
            TreeLeafNode node = ((TreeCompositeNode)m_alCompositeChildren.GetElement(i)).GetNode(nClassID, nObjectID);
            if (null != node)
            {
                return node;
            }
        }
        return null;
    }

    // This node or the first descendant at the given location, or null.
    public TreeLeafNode GetNode(String strLocation)
    {
        if (null != strLocation && strLocation.equals(m_strLocation))
        {
            return this;
        }
        for (int i = 0; i < m_alLeafChildren.GetSize(); i++)
        {
            TreeLeafNode node = (TreeLeafNode)m_alLeafChildren.GetElement(i);
            if (null != strLocation && strLocation.equals(node.m_strLocation))
            {
                return node;
            }
        }
        for (int i = 0; i < m_alCompositeChildren.GetSize(); i++)
        {
            TreeLeafNode node = ((TreeCompositeNode)m_alCompositeChildren.GetElement(i)).GetNode(strLocation);
            if (null != node)
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Sets the selection flag of this node to bSelected and, when bRecursive, of every descendant.
     */
    public void ClearSelected(boolean bSelected, boolean bRecursive)
    {
        m_bSelected = bSelected;
        if (!bRecursive)
        {
            return;
        }
        for (int i = 0; i < m_alLeafChildren.GetSize(); i++)
        {
            ((TreeLeafNode)m_alLeafChildren.GetElement(i)).m_bSelected = bSelected;
        }
        for (int i = 0; i < m_alCompositeChildren.GetSize(); i++)
        {
            ((TreeCompositeNode)m_alCompositeChildren.GetElement(i)).ClearSelected(bSelected, true);
        }
    }
}
