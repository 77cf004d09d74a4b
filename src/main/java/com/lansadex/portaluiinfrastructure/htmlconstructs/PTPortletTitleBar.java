/*
 * Builds the header bar shown above a portlet as a one-row HTML table, with a left cell holding
 * the encoded portlet name and a right cell holding its buttons. The constructor only stores its
 * arguments. GetPortletTitleBar then calls GetPortletNameCell and GetPortletButtonsCell in that
 * order, so the name always sits left of the buttons. The buttons cell is filled in stages: an
 * optional help icon link, then each non-null action anchor with a spacer, then a trailing spacer
 * for two flag combinations. Each stage catches and logs its own failure, so the cell is still
 * returned with whatever was added before the error.
 */
package com.lansadex.portaluiinfrastructure.htmlconstructs;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

public class PTPortletTitleBar
{
    /**
     * Shared by all instances; failures while building buttons are reported here instead of being
     * thrown to the caller.
     */
    private static OpenLogger log =
        OpenLogService.GetLogger(
            OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.htmlconstructs.PTPortletTitleBar");
    private AActivitySpace m_asOwner;
    /**
     * Appended in array order to the buttons cell; null entries are skipped, and an exception
     * while walking the array is logged, keeping the buttons already added.
     */
    private HTMLAnchor[] m_arActions = null;
    private String m_strPortletName = "";
    /**
     * Target of the help link, read only when m_bHasHelpURL is true; that flag alone decides
     * whether the help button appears.
     */
    private String m_strHelpURL;
    private boolean m_bHasHelpURL;
    private boolean m_bIsCollapsed;
    /**
     * Together with m_bHasHelpURL this decides the trailing spacer, which is added only when
     * exactly one of the two flags is true.
     */
    private boolean m_bIsMandatory;
    /**
     * A value of 1 gives the name the wide header style; any other value, e.g. 2, gives the narrow
     * one.
     */
    private int m_nColumnID;
    private int m_nPortletID;

    /**
       * Initializes a new instance of PTPortletTitleBar.
    **/
    public PTPortletTitleBar(String strPortletName, int nPortletID, boolean bIsCollapsed,
                             boolean bIsMandatory, boolean bHasHelpURL, String strHelpURL,
                             int nColumnID, HTMLAnchor[] arActions, AActivitySpace asOwner)
    {
        m_strPortletName = strPortletName;
        m_nPortletID = nPortletID;
        m_bIsCollapsed = bIsCollapsed;
        m_nColumnID = nColumnID;
        m_arActions = arActions;
        m_bIsMandatory = bIsMandatory;
        m_bHasHelpURL = bHasHelpURL;
        m_strHelpURL = strHelpURL;
        m_asOwner = asOwner;
    }

    /**
       * The HTMLTable title bar is made up of one row and two cells.
       *
       * <TABLE>
       *    <TR>
       *        <TD>Portlet Name</TD>
       *        <TD>Buttons(help, expand, collapse, etc)</TD>
       *    </TR>
       * </TABLE>
       *
       * @return HTMLTable 
    **/
    public HTMLTable GetPortletTitleBar()
    {
        HTMLTable table;
        // BEGIN TABLE
        table = new HTMLTable();
        table.SetWidth("100%");
        table.SetBorder("0");
        table.SetCellPadding("0");
        table.SetCellSpacing("0");
        // The summary is the HTML-encoded portlet name put in place of {0}, so a portlet named
        // News yields "News Header".
        table.SetSummary(
            XPResourceManager.FormatMessage(
                "{0} Header",
                XPHttpUtility.HtmlEncode(m_strPortletName)));
        // BEGIN TR
        HTMLTableRow row = new HTMLTableRow();
        table.AddInnerHTMLElement(row);

        // The header background style is set on the row, so it spans both cells.
        row.SetStyleClass(PTStyleClass.PLATPORTLET_HEADER_BG);
        // Gadget name table cell
        row.AddInnerHTMLElement(GetPortletNameCell());
        // gadget buttons table cell
        row.AddInnerHTMLElement(GetPortletButtonsCell());
        // END TR
        // END TABLE
        return table;
    }

    /**
     *  Returns the table cell that contains the encoded portlet name. The
     *  PLATPORTLET_WIDE_HEADER or PLATPORTLET_NARROW_HEADER style is applied
     *  depending on the column ID.
     *
     * @return the table cell
    **/
    private HTMLTableCell GetPortletNameCell()
    {
        // BEGIN TD
        HTMLTableCell cell = new HTMLTableCell();
        cell.SetWidth("100%");
        cell.SetHeight("18");
        cell.SetVAlign("middle");
        cell.SetStyleClass(PTStyleClass.CUSTOMAPP_TEXT);
        cell.SetNoWrap(true);

        HTMLSpan span = new HTMLSpan();
        cell.AddInnerHTMLElement(span);

        if (1 == m_nColumnID)
            span.SetStyleClass(PTStyleClass.PLATPORTLET_WIDE_HEADER);
        else
            span.SetStyleClass(PTStyleClass.PLATPORTLET_NARROW_HEADER);
        // Encoded on insertion, so markup characters in the name are shown as text instead of
        // being parsed.
        span.AddInnerHTMLEncodedString(m_strPortletName);
        // END TD
        return cell;
    }

    /**
     *  Builds the images for the portlet buttons, then adds them to a <TD>.
    **/
    private HTMLTableCell GetPortletButtonsCell()
    {

        // BEGIN TD
        PTConstruct myConstruct = null;
        HTMLTableCell cell = new HTMLTableCell();

        cell.SetHeight("18");
        cell.SetVAlign("middle");
        cell.SetStyleClass(PTStyleClass.CUSTOMAPP_TEXT);
        cell.SetNoWrap(true);
        // Starts the cell with a non-breaking space, so it holds content even when no buttons
        // follow.
        cell.AddInnerHTMLString("&nbsp;");
        // AddButton
        try {
            if (m_bHasHelpURL)
            {
                myConstruct = UIConstructFactory.GetConstruct(PTImageType.ICON_HELP);
                HTMLImg myImage = (HTMLImg)myConstruct.GetHTMLElement();
                // Alt text is message 162 of the portal infrastructure bundle, localized through
                // the owning activity space.
                myImage.SetAlt(m_asOwner.GetString(162, "ptmsgs_portalinfrastructure"));
                myImage.SetBorder("0");
                myImage.SetAlign("absmiddle");
                // build an anchor
                HTMLAnchor myAnchor;
                // In the standard access style the link is a "#" placeholder whose onclick opens
                // the help URL in a 600 by 600 window. The URL is escaped as a JavaScript string
                // literal, so quotes in it cannot end the string, and "return false" stops the
                // browser from following "#". Other access styles get a plain link straight to the
                // URL.
                if (AccessStyles.STANDARD == m_asOwner.GetAccessStyle())
                {
                    // Prefix placed before the PTWindowUtil call, read from configuration for the
                    // jsutil include.
                    String strJSUtilVersionPrefix = ConfigHelper.GetJSIncluderVersionPrefix("jsutil");

                    myAnchor = new HTMLAnchor("#");
                    myAnchor.SetOnClick(
                        strJSUtilVersionPrefix
                            + "PTWindowUtil.openHelpWindow('"
                            + PTOpenerLinks.escapeJSStringLiteral(m_strHelpURL)
                            + "', '600', '600', true);return false;");
                }
                else
                {
                    myAnchor = new HTMLAnchor(m_strHelpURL);
                }
                // make the image be the anchor
                myAnchor.AddInnerHTMLElement(myImage);
                cell.AddInnerHTMLElement(myAnchor);
            }
        }
        catch (Exception e) {
            log.Error(e, "Failed getting gadget help button.");
        }
        // AddButton
        try {
            for (int i = 0; i < m_arActions.length; i++) {
                // Each present action is followed by a 2 by 1 spacer image, separating adjacent
                // buttons.
                if (null != m_arActions[i]) {
                    cell.AddInnerHTMLElement(m_arActions[i]);
                    cell.AddInnerHTMLElement(LansadexHelpers.GetSpacerImage("2","1"));
                }
            }
        } catch (Exception e) {
            log.Error(e, "Failed getting gadget expand/collapse button.");
        }

        // Allocate an abstract spacer gif so we can get the absolute 
        // size of the image which changes dependent
        // on access style.  Make it invisible, that's what the spacer does.

        if (!m_bHasHelpURL && m_bIsMandatory)
        {
            // Runs when there is no help button but the portlet is mandatory. This variant asks
            // the factory for the spacer with the owning activity space, and a failure only logs a
            // warning.
            try
            {
                HTMLImg spaceImg =
                    (HTMLImg)(
                        UIConstructFactory
                            .GetConstruct(PTImageType.SPACER, true, m_asOwner)
                            .GetHTMLElement());
                cell.AddInnerHTMLElement(spaceImg);
                spaceImg.SetWidth("2");
                spaceImg.SetHeight("1");
                spaceImg.SetAlign("absmiddle");
                spaceImg.SetBorder("0");
            }
            catch (Exception e)
            {
                log.Warn("PTPortletTitleBar::AddPortletButtonsToTitleBar --  Unable to make a spacer gif.");
            }
        }

        // The mirror case: a help button exists and the portlet is not mandatory, and here the
        // spacer is requested without the activity space. When both flags are true or both are
        // false, no trailing spacer is added.
        if (m_bHasHelpURL && !m_bIsMandatory)
        {
            try
            {
                HTMLImg spaceImg =
                    (HTMLImg)(
                        UIConstructFactory.GetConstruct(PTImageType.SPACER).GetHTMLElement());
                cell.AddInnerHTMLElement(spaceImg);
                spaceImg.SetWidth("2");
                spaceImg.SetHeight("1");
                spaceImg.SetAlign("absmiddle");
                spaceImg.SetBorder("0");
            }
            catch (Exception e)
            {
                log.Warn("PTPortletTitleBar::AddPortletButtonsToTitleBar --  Unable to make a spacer gif.");
            }
        }

        // END TD
        return cell;

    }
    
}
