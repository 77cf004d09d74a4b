// Stand-in for the absent UI framework: base of editor activity spaces. It registers the main model
// (named by m_strModelName, set by subclasses before Init) with the "EditorStart" and
// "EditorRepost" controls, keeps the left menu, the help topic and the current and previous page.
package com.lansadex.uiinfrastructure.editor;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.form.AFormAS;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

public abstract class EditorAS extends AFormAS
{
    // Name under which the editor's main model is registered.
    public String m_strModelName;
    protected EditorMenu m_mEditorMenu;
    protected String m_strHelpTopic;
    protected IDisplayPage m_PreviousPage;

    public void Init()
    {
        m_mEditorMenu = new EditorMenu(this);
        super.Init();
        // A page shown by name becomes the current page (and the one before it the previous).
        SetTrackCurrentPage(true);
        if (null != m_strModelName)
        {
            RegisterModel(m_strModelName);
            IModel myModel = GetModel(m_strModelName);
            RegisterControl(EditorStartControl.STR_MVC_CLASS_NAME, myModel);
            RegisterControl(EditorRepostControl.STR_MVC_CLASS_NAME, myModel);
        }
    }

    /**
     * Editor pages registered here are listed in the left menu unless the editor builds its own
     * sub-menus.
     */
    public void RegisterPage(IDisplayPage page)
    {
        super.RegisterPage(page);
        if (page instanceof EditorDP && null != m_mEditorMenu)
        {
            m_mEditorMenu.AddRegisteredPage(page.GetName());
        }
    }

    public void SetCurrentPage(IDisplayPage page)
    {
        IDisplayPage myCurrent = GetCurrentPage();
        if (null != myCurrent && myCurrent != page)
        {
            m_PreviousPage = myCurrent;
        }
        super.SetCurrentPage(page);
        if (null != page && null != m_mEditorMenu)
        {
            m_mEditorMenu.MarkVisited(page.GetName());
        }
    }

    public void SetCurrentPage(String strPageName)
    {
        IDisplayPage myPage = GetPage(strPageName);
        if (null != myPage)
        {
            SetCurrentPage(myPage);
        }
        else
        {
            super.SetCurrentPage(strPageName);
        }
    }

    // The page shown before the current one (null before the second page).
    public IDisplayPage GetPreviousPage()
    {
        return m_PreviousPage;
    }

    public EditorMenu GetLeftMenu()
    {
        return m_mEditorMenu;
    }

    public void SetHelpTopic(String strHelpTopic)
    {
        m_strHelpTopic = strHelpTopic;
    }

    public String GetHelpTopic()
    {
        return m_strHelpTopic;
    }

    public String GetEditorTitle()
    {
        return GetName();
    }

    public String GetRepostControlName()
    {
        return EditorRepostControl.STR_MVC_CLASS_NAME;
    }

    // The current page, or the first page of the menu when none was set.
    public String GetStartPageName()
    {
        IDisplayPage myPage = GetCurrentPage();
        if (null != myPage)
        {
            return myPage.GetName();
        }
        java.util.ArrayList<String> alPages = m_mEditorMenu.GetPageNames();
        return alPages.isEmpty() ? null : alPages.get(0);
    }

    /**
     * Scripts every page of the editor carries: GoToEditorPage(name) posts the form with action 4
     * to show another page.
     */
    public HTMLScriptCollection DisplayCommonJavaScript()
    {
        XPStringBuilder sb = new XPStringBuilder(200);
        sb.Append("function GoToEditorPage(strPage)\n{\n");
        sb.Append("  document.mainform.").Append(EditorRepostControl.HTMLHIDDEN_GOTOPAGE).Append(".value = strPage;\n");
        sb.Append("  postToSelf(").Append(EditorRepostControl.POSTTOSELF_ACTION_GOTOPAGE).Append(");\n}\n");
        HTMLScript myScript = new HTMLScript("text/javaScript");
        myScript.AddInnerHTMLString(sb.ToString());
        HTMLScriptCollection scripts = new HTMLScriptCollection();
        scripts.AddInnerHTMLElement(myScript);
        return scripts;
    }

    /**
     * URL that starts the editor space strEditorAS as a sub-space of this one (under
     * strSubSpaceKey) with the given editor type and extra start arguments (either array may be
     * null).
     */
    public ASURL GoToSubEditor(String strEditorAS, String strSubSpaceKey, int nEditorType, String[] astrArgNames, String[] astrArgValues)
    {
        ASURL myURL = new ASURL(this);
        if (GetSubSpaceExists(strSubSpaceKey))
        {
            myURL.SetLinkGetCachedSpace(GetSubSpace(strSubSpaceKey));
            return myURL;
        }
        myURL.SetLinkCreateNewSpace(strEditorAS, this);
        myURL.SetSubSpaceKey(strSubSpaceKey);
        myURL.SetControl(EditorStartControl.STR_MVC_CLASS_NAME);
        myURL.AddControlArgument(EditorStartControl.EDITOR_TYPE, nEditorType);
        if (null != astrArgNames && null != astrArgValues)
        {
            for (int i = 0; i < astrArgNames.length && i < astrArgValues.length; i++)
            {
                myURL.AddControlArgument(astrArgNames[i], astrArgValues[i]);
            }
        }
        return myURL;
    }
}
