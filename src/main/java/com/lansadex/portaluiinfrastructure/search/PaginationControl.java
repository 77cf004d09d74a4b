package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.ILink;
import com.lansadex.uiinfrastructure.activityspace.ILinkElement;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.form.PassthruURL;
import com.lansadex.xpshared.htmlelements.HTMLElement;

/**
 * Produces HTML and URI for links that (A) navigate through pages of results.
 *
 */
public class PaginationControl extends SearchResultControl {

    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.search.PaginationControl");
    /**
     * The same name is set on every generated link through SetControl and is returned by GetName.
     */
    public static final String STR_MVC_CLASS_NAME = "page";
    /**
     * The query argument keys below are written by makeURL and read back by ExecuteSearchControl.
     * Renaming one side alone breaks that round trip.
     */
    public static final String FIRST_RESULT_DATA = "first";
    public static final String PAGE_SIZE_DATA = "num";
    public static final String ORDER_BY_DATA = "order";

    public String GetName() { return STR_MVC_CLASS_NAME; }
    
    /**
     * Creates an ASURL to a page in the current search result that is different from the
     * one currently being displayed.
     *
     * @param model              current search results
     * @param parent             current space
     * @param urlText            inner elements for the link
     * @param orderBy            order by field/direction
     * @param newFirst           first result to appear on the same page to which this link goes
     * @param pageSize           number of items per page on the new page.
     * @return                   the URI to the new search
     */
    public static String makeURLAsString(IBaseSearchResultModelRO model, AActivitySpace parent, String urlText, String orderBy, int newFirst, int pageSize) {
        // Passing false always builds an ASURL, which the cast relies on. The PassthruURL form has
        // no plain URI to return.
        ASURL url = (ASURL) makeURL(model, parent, urlText, orderBy, newFirst, false);
        // Added after the build because the core makeURL never adds a page size.
        // ExecuteSearchControl rejects a link without one.
        url.AddControlArgument(PAGE_SIZE_DATA, pageSize);
        return (url.GetURLAsString());
    }

    /**
	 * Creates an HTML link (either an anchor or PassthruForm) to a page in the list of search results
     * that is different from the one currently being displayed.
	 * 
	 * @param model current search results.
	 * @param parent current space
	 * @param urlText inner text of the link
	 * @param orderBy order by field/direction
	 * @param newFirst first result to appear on the same page to which this link goes
	 * @param pageSize number of items per page on the new page.
	 * @return the HTML for the link.
     */
    public static HTMLElement makeURL(IBaseSearchResultModelRO model, AActivitySpace parent, String urlText, String orderBy, int newFirst, int pageSize) {
        ILinkElement url = makeURL(model, parent, urlText, orderBy, newFirst);
        url.AddControlArgument(PAGE_SIZE_DATA, pageSize);
        return (url.GetURLAsHTMLElement());
    }

    /**
     * Creates an ILinkElement to a page in the list of search results that is different from the one currently being displayed. The ILinkElement
     * interface allows you to choose whether you want an HTML anchor, or an HTML form.
     *
     * Used by other search controls so they can generate URLs that
     * include the pagination arguments for first result on page and order by.
     *
     * @param model              current search results
     * @param parent             current space
     * @param urlText            inner elements of the link
     * @param orderBy            order by field/direction
     * @param newFirst           first result to appear on the same page to which this URL goes  
     */
    public static ILinkElement makeURL(IBaseSearchResultModelRO model, AActivitySpace parent, String urlText, String orderBy, int newFirst) {
        // The space decides whether the link is a form-based PassthruURL or an ASURL anchor.
        boolean embedInForm = SpaceNeedsPassthruURL(parent);
        return makeURL(model, parent, urlText, orderBy, newFirst, embedInForm);
    }

    /**
     * Core builder. It adds order and first result but no page size. Callers that send the link to
     * this control must add PAGE_SIZE_DATA, or it logs an error and does not move.
     */
    public static ILinkElement makeURL(IBaseSearchResultModelRO model, AActivitySpace parent, String urlText, String orderBy, int newFirst, boolean bEmbed) {

        ILinkElement url = null;

        if (bEmbed) {
            url = new PassthruURL();
        } else {
            url = new ASURL(parent);
            // Only the ASURL branch gets the cached space and current page name; a PassthruURL
            // carries neither.
            url.SetLinkGetCachedSpace(parent);
            url.SetDisplayPage(parent.GetCurrentPage().GetName());
        }
        url.SetControl(STR_MVC_CLASS_NAME);

        // The model must also implement ISearchResultModelRO, or this cast throws
        // ClassCastException.
        addCommonData((ISearchResultModelRO) model, (ILink) url);
        url.AddInnerHTMLString(urlText);

        url.AddControlArgument(ORDER_BY_DATA, orderBy);
        url.AddControlArgument(FIRST_RESULT_DATA, XPConvert.ToString(newFirst));

        return (url);
    }

    /**
     * Sets the object state to reflect the parameters passed in the first query
     * string argument.
     *
     * @param args            args contains the arguments represented in the query string
     * @param key             key of generated HTML
     */
    protected Redirect ExecuteSearchControl(XPHashtable args, String key) {

        // All failure paths log and return null without changing the model. Only the first value
        // of each argument is used, so duplicates are ignored.
        int newFirstResult = 0;
        int newPageSize = 0;

        // Get the new first result.
        String[] values = (String[]) args.GetElement(FIRST_RESULT_DATA);
        if (null == values) {
            log.Error("could not find first result data in query string.");
            return (null);
        }

        try {
            newFirstResult = XPConvert.ToInteger(values[0]);
        } catch (Exception e) {
            log.Error(e, "could not parse first result data in query string: " + values[0]);
            return (null);
        }

        // Get the page size
        values = (String[]) args.GetElement(PAGE_SIZE_DATA);
        if (null == values) {
            log.Error("could not find page size in query string.");
            return (null);
        }

        try {
            newPageSize = XPConvert.ToInteger(values[0]);
        } catch (Exception e) {
            log.Error(e, "could not parse new page size data in query string: " + values[0]);
            return (null);
        }

        // Get the 'order by'.
        values = (String[]) args.GetElement(ORDER_BY_DATA);
        // With no order argument the parsed first result and page size are dropped, and the page
        // stays where it was.
        if (null != values) {
            String orderBy = values[0];
            _model.GoToPage(orderBy, newFirstResult, newPageSize, key);
        } else {
            log.Error("could not find order by data in query string");
        }

        // This control never redirects.
        return (null);
    }

    public Object Create() {
        return (new PaginationControl());
    }
}
