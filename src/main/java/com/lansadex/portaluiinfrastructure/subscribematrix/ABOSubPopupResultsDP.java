/*
 * Builds the full HTML document for the popup window. The head gets a localized title, the owner's
 * stylesheet links and the script from ABOSubPopupResultsView. The body gets that view's rendered
 * content. Init must be called first, because every other method goes through m_asOwner. The
 * body's unload handler calls closeAndRefreshParent, which the view's script defines, so leaving
 * the window also reaches the opener.
 */
package com.lansadex.portaluiinfrastructure.subscribematrix;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.xpshared.htmlconstructs.PTStyleClass;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

/**
 *  A popup window that reports the job of the subscribe operation.
 */
public class ABOSubPopupResultsDP
  implements IDisplayPage
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.subscribematrix.ABOSubPopupResultsDP");
  public static final String STR_MVC_CLASS_NAME = "ABOSubPopupResultsDP";
  /**
   * Set only by Init and null until then.
   */
  protected AActivitySpace m_asOwner;

  public void Display(IWebData pageData)
  {
    HTMLPage myPage = new HTMLPage();
    pageData.SetData(myPage);
    HTMLHead myHead = new HTMLHead();
    myPage.SetHead(myHead);
    HTMLTitle myTitle = new HTMLTitle(this.m_asOwner.GetString(1692, "ptmsgs_portaladminmsgs"));
    HTMLBody myBody = new HTMLBody();
    myPage.SetBody(myBody);
    // Sets to zero both pairs of margin attributes that browsers have used on the body, so the
    // content sits flush with the window edges.
    myBody.SetMarginHeight("0");
    myBody.SetMarginWidth("0");
    myBody.SetLeftMargin("0");
    myBody.SetTopMargin("0");
    // The function named here is defined by the script added to the head below. Without that
    // script, the unload handler would call an undefined function.
    myBody.SetOnUnload("closeAndRefreshParent()");
    HTMLScript myScript;
    // HTML and other errors are logged, not rethrown. A failure leaves the page with only the
    // parts added before it.
    try
    {
      myBody.SetStyleClass(PTStyleClass.ALERT_DIALOG_BG);
      myHead.AddInnerHTMLElement(myTitle);
      myHead.AddInnerHTMLElement(this.m_asOwner.GetStyleSheetLinks());

      myScript = DisplayJavascript();
      // The view returns null when it cannot build its script, so the head is left without one in
      // that case.
      if (null != myScript) myHead.AddInnerHTMLElement(myScript);
      // The body content is the same view output that PageDisplay returns on its own.
      myBody.AddInnerHTMLElement(this.m_asOwner.GetView("ABOSubPopupResultsView").Display());
    }
    catch (HTMLException he)
    {
      log.Error(he, "Display: The following HTML error occured when trying to display the HTML.");
    }
    catch (Exception e)
    {
      log.Error(e, "Display: The following error occured when trying to display the HTML.");
    }
  }

  public String GetName()
  {
    return "ABOSubPopupResultsDP";
  }

  public AActivitySpace GetOwner()
  {
    return this.m_asOwner;
  }

  public void Init(AActivitySpace parent)
  {
    this.m_asOwner = parent;
  }

  /**
   * Returns only the view content, without the head and body wrapper that Display builds.
   */
  public HTMLElement PageDisplay()
  {
    return this.m_asOwner.GetView("ABOSubPopupResultsView").Display();
  }

  protected HTMLScript DisplayJavascript()
  {
    return this.m_asOwner.GetView("ABOSubPopupResultsView").DisplayJavascript();
  }
}
