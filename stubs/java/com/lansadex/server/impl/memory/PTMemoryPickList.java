// Stand-in for the absent portal server: a property's pick list and the tree iterator over its
// values. A location is a value's path ("Engineering/Web"); the value is the node's name ("Web"),
// which the object editor stores. The root is "". Node arrays are
// Object[10][n]: 0 location, 1 type (2 has children, 1 leaf), 2 name, 3 path.
package com.lansadex.server.impl.memory;

import java.util.ArrayList;

import com.lansadex.server.IPTPickListEditor;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.server.treeiterator.IPTTreeIterator;

public class PTMemoryPickList implements IPTPickListEditor, IPTTreeIterator
{
    private final String m_strPropertyName;
    // Every location: the values and the levels above them, in the order given.
    private final ArrayList<String> m_alLocations = new ArrayList<String>();
    private String m_strLocation = "";

    public PTMemoryPickList(PTMemoryProperty property)
    {
        m_strPropertyName = property.GetLocalizedName();
        for (String strValue : property.GetRecord().GetAttribute("picks", "").split(","))
        {
            String strPath = "";
            for (String strLevel : strValue.trim().split("/"))
            {
                strPath = (strPath.length() == 0) ? strLevel.trim() : strPath + "/" + strLevel.trim();
                if (strPath.length() > 0 && !m_alLocations.contains(strPath))
                {
                    m_alLocations.add(strPath);
                }
            }
        }
    }

    public Object GetInterfaces(String strInterfaceName)
    {
        return this;
    }

    public void MoveToRoot()
    {
        m_strLocation = "";
    }

    public void MoveTo(String strLocation)
    {
        if (!"".equals(strLocation) && !m_alLocations.contains(strLocation))
        {
            throw new PTException("No pick list value " + strLocation + ".", -2147205114);
        }
        m_strLocation = strLocation;
    }

    public String GetLocation()
    {
        return m_strLocation;
    }

    public Object[][] CurrentLocInfo()
    {
        ArrayList<String> alNode = new ArrayList<String>();
        alNode.add(m_strLocation);
        return Nodes(alNode);
    }

    public Object[][] Children(int nStartIndex, int nCount)
    {
        ArrayList<String> alChildren = ChildrenOf(m_strLocation);
        int nEnd = (nCount < 0) ? alChildren.size() : Math.min(alChildren.size(), nStartIndex + nCount);
        if (nStartIndex >= nEnd)
        {
            return null;
        }
        return Nodes(new ArrayList<String>(alChildren.subList(nStartIndex, nEnd)));
    }

    private ArrayList<String> ChildrenOf(String strLocation)
    {
        ArrayList<String> alChildren = new ArrayList<String>();
        for (String strCandidate : m_alLocations)
        {
            int nSlash = strCandidate.lastIndexOf('/');
            String strParent = (nSlash < 0) ? "" : strCandidate.substring(0, nSlash);
            if (strParent.equals(strLocation))
            {
                alChildren.add(strCandidate);
            }
        }
        return alChildren;
    }

    private Object[][] Nodes(ArrayList<String> alLocations)
    {
        Object[][] arrNodes = new Object[10][alLocations.size()];
        for (int i = 0; i < alLocations.size(); i++)
        {
            String strLocation = alLocations.get(i);
            arrNodes[0][i] = strLocation;
            arrNodes[1][i] = ("".equals(strLocation) || !ChildrenOf(strLocation).isEmpty()) ? 2 : 1;
            arrNodes[2][i] = "".equals(strLocation) ? m_strPropertyName : strLocation.substring(strLocation.lastIndexOf('/') + 1);
            arrNodes[3][i] = "".equals(strLocation) ? m_strPropertyName : strLocation;
        }
        return arrNodes;
    }
}
