// Stand-in for the absent UI framework: a display page whose content sits in the form "mainform",
// which posts back to the space's repost control (hidden fields in_hi_PostToSelf, in_hi_space,
// in_hi_spaceID, in_hi_control, in_hi_page) through the page script postToSelf(action). The
// errors raised for the user are shown once under the title bar.
package com.lansadex.uiinfrastructure.form;

import java.util.ArrayList;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLForm;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

public abstract class AFormDP implements IDisplayPage
{
    public static final String FORM_NAME = "mainform";

    protected AActivitySpace m_asOwner;
    // Names of script functions that must all return true before the page finishes (action 2).
    protected ArrayList<String> m_alValidationFunctions = new ArrayList<String>();

    public abstract String GetName();

    // The content of the form.
    public abstract HTMLElement PageDisplay();

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    public String GetFormTitle()
    {
        return "";
    }

    public FormPageTypes GetFormPageType()
    {
        return FormPageTypes.OK_CANCEL;
    }

    /**
     * Adds a script function (by name, without arguments) to the page's validation.
     */
    public void AddToValidationFunction(String strFunctionName)
    {
        if (!m_alValidationFunctions.contains(strFunctionName))
        {
            m_alValidationFunctions.add(strFunctionName);
        }
    }

    public void Display(IWebData webData)
    {
        HTMLPage myPage = new HTMLPage();
        webData.SetData(myPage);
        HTMLHead myHead = new HTMLHead();
        myPage.SetHead(myHead);
        HTMLBody myBody = new HTMLBody();
        myPage.SetBody(myBody);
        myBody.SetStyleClass(PTStyleClass.DIALOGUE_GRAY_BG);

        String strTitle = GetFormTitle();
        if (null != strTitle && strTitle.length() > 0)
        {
            myHead.AddInnerHTMLElement(new HTMLTitle(strTitle));
        }
        myHead.AddInnerHTMLElement(m_asOwner.GetStyleSheetLinks());
        AddIfNotNull(myHead, DisplayHTMLinHEAD());
        myHead.AddInnerHTMLElement(GetFormScript());
        AddIfNotNull(myHead, DisplayJavaScriptFromChild());

        AddIfNotNull(myBody, DisplayHTMLBeforeForm());
        HTMLForm myForm = new HTMLForm(FORM_NAME);
        myForm.SetName(FORM_NAME);
        myForm.SetMethod("post");
        myForm.SetAction(ConfigHelper.GetApplicationBaseURLToAS(m_asOwner.GetCurrentNormalizedBaseURL(), m_asOwner.GetName(), m_asOwner.IsSubSpace()));
        myBody.AddInnerHTMLElement(myForm);
        String strControl = (m_asOwner instanceof IFormAS) ? ((IFormAS)m_asOwner).GetRepostControlName() : null;
        AddHidden(myForm, "in_hi_PostToSelf", "-1");
        AddHidden(myForm, "in_hi_space", m_asOwner.GetName());
        AddHidden(myForm, "in_hi_spaceID", m_asOwner.GetSpaceID());
        AddHidden(myForm, "in_hi_control", (null == strControl) ? "" : strControl);
        AddHidden(myForm, "in_hi_page", GetName());
        AddIfNotNull(myForm, GetTitleBar());
        AddIfNotNull(myForm, GetErrorMessages());
        AddIfNotNull(myForm, PageDisplay());

        // Marks the page as loaded once the whole body has been parsed.
        HTMLScript myLoaded = new HTMLScript("text/javaScript");
        myLoaded.AddInnerHTMLString("bPageLoaded = true;\n");
        myBody.AddInnerHTMLElement(myLoaded);
    }

    /**
     * The title bar of the form; null when the page has no title. (Not named GetHeader: pages of
     * the portal have their own GetHeader, which they place themselves.)
     */
    protected HTMLTable GetTitleBar()
    {
        String strTitle = GetFormTitle();
        if (null == strTitle || 0 == strTitle.length())
        {
            return null;
        }
        return HTMLConstructHelpers.GetTitleBar(strTitle, PTStyleClass.DIALOGUE_HEADER_BG, PTStyleClass.DIALOGUE_SUBTITLE);
    }

    /**
     * The errors raised for the user that this space shows, a line each, under the title bar;
     * shown once (they are cleared). Null when there are none.
     */
    protected HTMLElement GetErrorMessages()
    {
        ISessionManager session = m_asOwner.GetSubSession();
        IXPEnumerator errors = UIErrorHandler.GetErrors(session, m_asOwner.GetApplication(), m_asOwner, true, true);
        HTMLElementCollection result = null;
        while (errors.MoveNext())
        {
            UIError error = (UIError)errors.GetCurrent();
            result = (null == result) ? new HTMLElementCollection() : result;
            HTMLSpan mySpan = new HTMLSpan();
            mySpan.SetStyleClass(PTStyleClass.ALERT_ERROR_TEXT);
            mySpan.AddInnerHTMLEncodedString(error.GetShortMessage());
            result.AddInnerHTMLElement(mySpan);
            result.AddInnerHTMLElement(new HTMLBr());
            UIErrorHandler.ClearError(error, session, m_asOwner.GetApplication());
        }
        return result;
    }

    // Scripts of the views shown on the page; subclasses add theirs to this collection.
    protected HTMLScriptCollection DisplayJavaScriptFromChild()
    {
        return new HTMLScriptCollection();
    }

    // Markup placed in the page head (script includes).
    public HTMLElementCollection DisplayHTMLinHEAD()
    {
        return new HTMLElementCollection();
    }

    // Markup placed in the body before the form.
    public HTMLElementCollection DisplayHTMLBeforeForm()
    {
        return new HTMLElementCollection();
    }

    /**
     * bPageLoaded, ValidateForm() (every added validation function must return true),
     * postToSelf(action), which validates only the finish action 2, and postToPassthru(control,
     * args), which posts the page to the repost control naming a control of the space to run after
     * the page is saved (RepostControl.HTMLHIDDEN_PASSTHRU); args ("&name=value...") go on the URL.
     */
    protected HTMLScript GetFormScript()
    {
        XPStringBuilder sb = new XPStringBuilder(400);
        sb.Append("var bPageLoaded = false;\n");
        sb.Append("function ValidateForm()\n{\n");
        for (int i = 0; i < m_alValidationFunctions.size(); i++)
        {
            sb.Append("  if (!").Append(m_alValidationFunctions.get(i)).Append("()) return false;\n");
        }
        sb.Append("  return true;\n}\n");
        sb.Append("function postToSelf(nAction)\n{\n");
        sb.Append("  if ((2 == nAction) && !ValidateForm()) return false;\n");
        sb.Append("  document.").Append(FORM_NAME).Append(".in_hi_PostToSelf.value = nAction;\n");
        sb.Append("  document.").Append(FORM_NAME).Append(".submit();\n");
        sb.Append("  return false;\n}\n");
        sb.Append("function postToPassthru(strControl, strArgs)\n{\n");
        sb.Append("  var myForm = document.").Append(FORM_NAME).Append(";\n");
        sb.Append("  var myInput = document.createElement('input');\n");
        sb.Append("  myInput.type = 'hidden';\n  myInput.name = '").Append(RepostControl.HTMLHIDDEN_PASSTHRU).Append("';\n");
        sb.Append("  myInput.value = strControl;\n  myForm.appendChild(myInput);\n");
        sb.Append("  if (strArgs) myForm.action = myForm.action + strArgs;\n");
        sb.Append("  myForm.submit();\n  return false;\n}\n");
        HTMLScript myScript = new HTMLScript("text/javaScript");
        myScript.AddInnerHTMLString(sb.ToString());
        return myScript;
    }

    protected static void AddHidden(HTMLElement parent, String strName, String strValue)
    {
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, strName, "");
        myInput.SetValue(strValue);
        parent.AddInnerHTMLElement(myInput);
    }

    protected static void AddIfNotNull(HTMLElement parent, HTMLElement child)
    {
        if (null != child)
        {
            parent.AddInnerHTMLElement(child);
        }
    }
}
