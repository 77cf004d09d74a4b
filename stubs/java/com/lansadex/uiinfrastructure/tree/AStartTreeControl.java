// Stand-in for the absent UI framework: base of the controls that start a tree. It resets the tree
// model and applies the start arguments: Multi, SelectMd, SubmitMd, Form, Input, Submit, Title,
// SubTitle, ShowRoot, OnClick, then Class, Display, Hide and Select (lists of IDs or class/object
// pairs, ',' separated). Subclasses then build the tree from their own arguments.
package com.lansadex.uiinfrastructure.tree;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

public abstract class AStartTreeControl implements IControl
{
    protected ITreeModel m_asModel;
    protected AActivitySpace m_asOwner;

    public void Init(IModel model, AActivitySpace space)
    {
        m_asModel = (ITreeModel)model;
        m_asOwner = space;
    }

    /**
     * Returns null: the page shown is the one the start URL names, else the space's current page
     * (the tree's frame set).
     */
    public Redirect CheckActionSecurityAndExecute(XPHashtable arguments)
    {
        m_asModel.ResetTree();
        if (m_asModel instanceof ATreeModel)
        {
            ATreeModel myModel = (ATreeModel)m_asModel;
            String strValue = GetArgument(arguments, "Multi");
            if (null != strValue)
            {
                myModel.m_bMultiSelect = ToBoolean(strValue);
            }
            strValue = GetArgument(arguments, "SelectMd");
            if (null != strValue)
            {
                myModel.m_nSelectMode = Integer.parseInt(strValue.trim());
            }
            strValue = GetArgument(arguments, "SubmitMd");
            if (null != strValue)
            {
                myModel.m_nSubmitMode = Integer.parseInt(strValue.trim());
            }
            strValue = GetArgument(arguments, "ShowRoot");
            if (null != strValue)
            {
                myModel.m_bShowRoot = ToBoolean(strValue);
            }
            myModel.m_strFormName = GetArgument(arguments, "Form");
            myModel.m_strInputName = GetArgument(arguments, "Input");
            myModel.m_strSubmitFunction = GetArgument(arguments, "Submit");
            strValue = GetArgument(arguments, "Title");
            if (null != strValue)
            {
                myModel.m_strActionTitle = strValue;
            }
            strValue = GetArgument(arguments, "SubTitle");
            if (null != strValue)
            {
                myModel.m_strActionSubTitle = strValue;
            }
            strValue = GetArgument(arguments, "OnClick");
            if (null != strValue)
            {
                myModel.m_strOnClickFunction = strValue;
            }
        }
        String strValue = GetArgument(arguments, "Class");
        if (null != strValue)
        {
            m_asModel.SetClassIDsToDisplay(ATreeModel.ParseInts(strValue));
        }
        strValue = GetArgument(arguments, "Display");
        if (null != strValue)
        {
            m_asModel.SetObjectIDsToDisplay(ATreeModel.ParseInts(strValue));
        }
        strValue = GetArgument(arguments, "Hide");
        if (null != strValue)
        {
            m_asModel.SetObjectIDsToHide(ATreeModel.ParseInts(strValue));
        }
        strValue = GetArgument(arguments, "Select");
        if (null != strValue)
        {
            m_asModel.SetObjectIDsToSelect(ATreeModel.ParseInts(strValue));
        }
        return null;
    }

    static String GetArgument(XPHashtable arguments, String strName)
    {
        Object oValue = arguments.GetElement(strName);
        if (oValue instanceof String[])
        {
            String[] astr = (String[])oValue;
            return (astr.length > 0) ? astr[0] : null;
        }
        return (null == oValue) ? null : oValue.toString();
    }

    static boolean ToBoolean(String strValue)
    {
        if (null == strValue)
        {
            return false;
        }
        String str = strValue.trim();
        return "true".equalsIgnoreCase(str) || "1".equals(str);
    }
}
