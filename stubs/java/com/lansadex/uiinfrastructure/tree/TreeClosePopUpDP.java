// Stand-in for the absent UI framework: the "TreeClosePopUp" page that ends a tree window. After a
// confirmed selection it builds myArray (ClassID, ObjectID, Name, Location of each selected item,
// plus the space's tree specific data), writes the tree's space ID into the opener's form input
// and calls the opener's submit function with myArray; then it closes the tree window.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.form.ClosePopUpDP;
import com.lansadex.xpshared.htmlelements.HTMLScript;

public class TreeClosePopUpDP extends ClosePopUpDP
{
    public static final String STR_MVC_CLASS_NAME = "TreeClosePopUp";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Display(IWebData webData)
    {
        XPStringBuilder sb = new XPStringBuilder(500);
        ATreeModel myModel = (ATreeModel)m_asOwner.GetModel("TreeModel");
        if (null != myModel && myModel.m_bSubmitToOpener && 1 == myModel.m_nSubmitMode)
        {
            XPArrayList selected = myModel.GetSelectedItems();
            sb.Append("var myArray = new Array();\n");
            for (int i = 0; i < selected.GetSize(); i++)
            {
                TreeLeafNode node = (TreeLeafNode)selected.GetElement(i);
                sb.Append("myArray[").Append(i).Append("] = new Object();\n");
                sb.Append("myArray[").Append(i).Append("].ClassID = ").Append(node.m_nClassID).Append(";\n");
                sb.Append("myArray[").Append(i).Append("].ObjectID = ").Append(node.m_nObjectID).Append(";\n");
                sb.Append("myArray[").Append(i).Append("].Name = '").Append(EscapeJS(node.GetName())).Append("';\n");
                sb.Append("myArray[").Append(i).Append("].Location = '").Append(EscapeJS(node.m_strLocation)).Append("';\n");
                if (m_asOwner instanceof ATreeAS)
                {
                    sb.Append(((ATreeAS)m_asOwner).GetTreeSpecificArrayDataToAppend(i));
                }
            }
            sb.Append("var myOpener = top.opener;\n");
            sb.Append("if (myOpener && !myOpener.closed)\n{\n");
            if (null != myModel.m_strFormName && null != myModel.m_strInputName)
            {
                sb.Append("  var myForm = myOpener.document.forms['").Append(EscapeJS(myModel.m_strFormName)).Append("'];\n");
                sb.Append("  if (myForm && myForm.elements['").Append(EscapeJS(myModel.m_strInputName)).Append("'])\n");
                sb.Append("    myForm.elements['").Append(EscapeJS(myModel.m_strInputName)).Append("'].value = '")
                    .Append(EscapeJS(m_asOwner.GetSpaceID())).Append("';\n");
            }
            if (null != myModel.m_strSubmitFunction)
            {
                sb.Append("  if (myOpener.").Append(myModel.m_strSubmitFunction).Append(")\n");
                sb.Append("    myOpener.").Append(myModel.m_strSubmitFunction).Append("(myArray);\n");
            }
            sb.Append("}\n");
        }
        sb.Append("top.close();\n");
        HTMLScript myScript = new HTMLScript("text/javaScript");
        myScript.AddInnerHTMLString(sb.ToString());
        SetScript(myScript);
        super.Display(webData);
        // The tree window opened again (its cached space) shows the frame set, not this page.
        m_asOwner.SetCurrentPage(TreeFrameDP.STR_MVC_CLASS_NAME);
    }

    // Text for a single-quoted script string.
    protected static String EscapeJS(String str)
    {
        if (null == str)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c < 0x20)
            {
                sb.append(String.format("\\u%04x", (int)c));
            }
            else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
