// Stand-in for the absent UI framework: a node of a tree model: a portal object (class ID, object
// ID) or an iterator location, with its name, description, image and selection flag. Its tree
// node ID is unique within the tree (-1 for a node that is not in the tree).
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class TreeLeafNode
{
    public int m_nTreeNodeID;
    public int m_nClassID = -1;
    public int m_nObjectID = -1;
    public String m_strLocation;
    public boolean m_bSelected = false;
    // The object can appear at several places in the tree (users, groups).
    public boolean m_bMultiplyInstanced = false;
    public HTMLImg m_Image;
    protected String m_strName = "";
    protected String m_strDescription = "";

    public TreeLeafNode(int nTreeNodeID)
    {
        m_nTreeNodeID = nTreeNodeID;
    }

    public String GetName()
    {
        return m_strName;
    }

    public void SetName(String strName)
    {
        m_strName = (null == strName) ? "" : strName;
    }

    // The name, HTML encoded.
    public String GetEncodedName()
    {
        return XPHttpUtility.HtmlEncode(m_strName);
    }

    public String GetDescription()
    {
        return m_strDescription;
    }

    public void SetDescription(String strDescription)
    {
        m_strDescription = (null == strDescription) ? "" : strDescription;
    }

    public void SetNameAndDescription(TreeLeafNode node)
    {
        SetName(node.GetName());
        SetDescription(node.GetDescription());
    }
}
