// Stand-in for the absent UI framework: what a tree model tells about the root it iterates from.
package com.lansadex.uiinfrastructure.tree;

public class TreeRootIterator
{
    protected TreeCompositeNode m_Root;

    public TreeRootIterator(TreeCompositeNode root)
    {
        m_Root = root;
    }

    // Object ID of the root node; -1 when the tree has no root yet.
    public int GetBaseObjectID()
    {
        return (null == m_Root) ? -1 : m_Root.m_nObjectID;
    }
}
