/*
 * Renders the popup's content from the subscribe model: one line describing the asynchronous job
 * and a Close button, plus the script that defines closeAndRefreshParent. Init must run before
 * Display or DisplayJavascript. Both methods use the owner for localized strings, and Display also
 * reads the job ID, name and folder from the model. HTML build failures are gathered into one
 * string and reported through RaiseError as a friendly error for the current user instead of being
 * thrown.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;
import com.lansadex.uiinfrastructure.activityspace.IView;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLComment;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * Cooperates with the ABOSubPopupResultsDP to display the results of the subscribe.
 */
public class ABOSubPopupResultsView
        implements IView
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.subscribematrix.ABOSubPopupResultsView");
    public static final String STR_MVC_CLASS_NAME = "ABOSubPopupResultsView";
    /**
     * Display and DisplayJavascript write these names as literals, so any rename must also be made
     * there.
     */
    public static final String HTMLBUTTON_CLOSE = "in_bu_Close";
    public static final String JAVASCRIPT_CLOSE = "closeAndRefreshParent";
    public static final String JOBNAME_PREFIX = "Async operation for ";
    protected AActivitySpace m_asOwner;
    protected IMultiObjectsSubscribeModelRO m_asModel;

    /**
     * Returns a fresh instance whose owner and model stay null until Init is called.
     */
    public Object Create()
    {
        return new ABOSubPopupResultsView();
    }

    public HTMLElement Display()
    {
        // An empty string means no errors. Each failure appends its message followed by <BR>.
        String strErrors = "";
        HTMLElement result = new HTMLElementCollection();
        try
        {
            HTMLTable myTable = new HTMLTable();
            result.AddInnerHTMLElement(myTable);
            myTable.SetBorder("0");
            myTable.SetWidth("100%");
            myTable.SetCellPadding("0");
            myTable.SetCellSpacing("10");
            HTMLTableRow myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            HTMLTableCell myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            HTMLSpan mySpan = new HTMLSpan();
            myCell.AddInnerHTMLElement(mySpan);
            mySpan.SetStyleClass(PTStyleClass.ALERT_DIALOG_TEXT);
            int nID = this.m_asModel.GetJobID();
            String sName = this.m_asModel.GetJobName();
            // With an ID of 42 and name "Nightly", the else branch shows message 2473 with the
            // name and folder. With an ID of 42 and an empty name, message 2633 shows the ID. With
            // an ID of -1, the span is left empty.
            if ((nID == -1) || ("".equals(sName)))
            {
                if (nID != -1) mySpan.AddInnerHTMLString(XPResourceManager.FormatMessage(this.m_asOwner.GetString(2633, "ptmsgs_portaladminmsgs"), XPConvert.ToString(nID)));
            }
            else
            {
                // The job name and folder are HTML-encoded because the formatted text is inserted
                // as markup. The numeric ID in the other branch needs no encoding.
                mySpan.AddInnerHTMLString(XPResourceManager.FormatMessage(this.m_asOwner.GetString(2473, "ptmsgs_portaladminmsgs"), XPHttpUtility.HtmlEncode(sName), XPHttpUtility.HtmlEncode(this.m_asModel.GetJobFolderName())));
            }
            result.AddInnerHTMLElement(new HTMLComment("Begin: Footer buttons table"));
            myRow = new HTMLTableRow();
            myTable.AddInnerHTMLElement(myRow);
            myCell = new HTMLTableCell();
            myRow.AddInnerHTMLElement(myCell);
            // The name in_bu_Close equals HTMLBUTTON_CLOSE.
            HTMLInput myInput = new HTMLInput(1, "in_bu_Close", "");
            myCell.AddInnerHTMLElement(myInput);
            myInput.SetValue(this.m_asOwner.GetString(1693, "ptmsgs_portaladminmsgs"));
            myInput.SetStyleClass(PTStyleClass.FORM_BTN_TEXT);
            // Returning false stops the button's default action, so only the script runs.
            myInput.SetOnClick("closeAndRefreshParent(); return false;");
            result.AddInnerHTMLElement(new HTMLComment("End: Footer buttons table"));
        }
        catch (HTMLException he)
        {
            log.Error(he, this.m_asOwner.GetString(2198, "ptmsgs_portaladminmsgs"));
            strErrors = strErrors + this.m_asOwner.GetString(2198, "ptmsgs_portaladminmsgs") + "<BR>";
        }

        // Errors are raised once, after building, and the possibly partial result is still
        // returned.
        if (!"".equals(strErrors)) RaiseError(strErrors);
        return result;
    }

    public HTMLScript DisplayJavascript()
    {
        String strErrors = "";
        XPStringBuilder sb = new XPStringBuilder(300);
        sb.Append("\n");
        // The generated function calls postToSelf on the opener window with the argument 3 and
        // then closes the popup. The opener page must define postToSelf.
        sb.Append("function ").Append("closeAndRefreshParent").Append("()\n");
        sb.Append("{\n");
        sb.Append("  opener.").Append("postToSelf").Append("(").Append(3).Append(");\n");
        sb.Append("  window.close();\n");
        sb.Append("}\n");
        sb.Append("\n");
        // Stays null when the script element cannot be created. ABOSubPopupResultsDP checks for
        // null before adding it.
        HTMLScript myScript = null;
        try
        {
            myScript = new HTMLScript("text/javascript");
            myScript.AddInnerHTMLString(sb.ToString());
        }
        catch (HTMLException he)
        {
            log.Error(he, this.m_asOwner.GetString(2197, "ptmsgs_portaladminmsgs"));
            strErrors = strErrors + this.m_asOwner.GetString(2197, "ptmsgs_portaladminmsgs") + "<BR>";
        }

        if (!"".equals(strErrors)) RaiseError(strErrors);
        return myScript;
    }

    public String GetName()
    {
        return "ABOSubPopupResultsView";
    }

    public void Init(IModelRO model, AActivitySpace parent)
    {
        this.m_asOwner = parent;
        // The model must implement IMultiObjectsSubscribeModelRO; otherwise this cast throws
        // ClassCastException.
        this.m_asModel = ((IMultiObjectsSubscribeModelRO)model);
    }

    public void RaiseError(String strError)
    {
        // Raised at friendly level for the current user only, with the same text given as both
        // messages.
        UIError myError = new UIError(UIErrorLevel.FRIENDLY, UIErrorScope.CURRENT_USER, strError, strError);
        myError.SetActivitySpace(this.m_asOwner.GetName());
        // Shown inline on the current page rather than on a separate error page. It is cleared
        // when the activity space changes and is also flagged for immediate clearing.
        myError.SetDisplayOnSeparatePage(false);
        myError.SetClearWithActivitySpaceChange(true);
        myError.SetImmediateClear(true);
        UIErrorHandler.RaiseError(myError, this.m_asOwner.GetSubSession(), this.m_asOwner.GetApplication());
    }
}
