// The host's part: the page of the portal's search space. It shows the search box and the filter
// editor of the advanced search, then, once a search ran, its error or warning, the breadcrumbs,
// the counts, the type filters, the sort links, the "organize by" and drill-down forms, the grouped
// results, the pagination (508 style for the accessible access styles), and the search-within,
// refresh and search-again links.
package com.lansadex.portalhost.search;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.portaluiinfrastructure.filter.FilterForm;
import com.lansadex.portaluiinfrastructure.filter.FilterIterator;
import com.lansadex.portaluiinfrastructure.filter.QueryCondition;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.portaluiinfrastructure.search.BreadcrumbControl;
import com.lansadex.portaluiinfrastructure.search.GroupedResultsView;
import com.lansadex.portaluiinfrastructure.search.ISearchResultModelRO;
import com.lansadex.portaluiinfrastructure.search.PaginationView;
import com.lansadex.portaluiinfrastructure.search.ReorganizationControl;
import com.lansadex.portaluiinfrastructure.search.ReorganizationViewHelper;
import com.lansadex.portaluiinfrastructure.search.SearchExecutionException;
import com.lansadex.portaluiinfrastructure.search.SearchFormFactory;
import com.lansadex.portaluiinfrastructure.search.SearchResultControl;
import com.lansadex.portaluiinfrastructure.search.SearchResultModel;
import com.lansadex.portaluiinfrastructure.search.StartSearchControl;
import com.lansadex.portaluiinfrastructure.search.TypeFilterControl;
import com.lansadex.portaluiinfrastructure.search.UpdateSortOrderControl;
import com.lansadex.portaluiinfrastructure.search.exceptions.Error6321Exception;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.ILinkElement;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.pagecontrols.framework.PageMgr;
import com.lansadex.uiinfrastructure.pagecontrols.jsdatetimepicker.JSDateTimePickerMgr;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLForm;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLOption;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLSpan;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

/**
 * Display reads the space's "SearchResult" model and writes one page. Each private helper returns
 * one block of that page, and the control names it links or posts to must match those registered
 * by SearchResultAS.
 */
public class SearchResultDP implements IDisplayPage
{
    public static final String STR_MVC_CLASS_NAME = "SearchResult";
    /**
     * The resort script written into the head submits the form by this name, so the script and the
     * reorganization form must use the same value.
     */
    public static final String REORGANIZE_FORM = "Reorganization";
    /**
     * Also set on the query condition so that its rows belong to this form.
     */
    public static final String FILTER_FORM = "FilterEditor";
    // The type filters offered: all types, documents, folders, portlets, the document abstract type.
    private static final int[] TYPE_FILTERS = { -1, 18, 17, 43, 10000 };

    /**
     * Set by Init; every helper reads the space's strings, views, session and URLs through it.
     */
    private AActivitySpace m_asOwner;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(AActivitySpace parent)
    {
        m_asOwner = parent;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    public void Display(IWebData webData)
    {
        // The page only reads the model; the controls registered on the same model change it, and
        // this page shows whatever state they left.
        ISearchResultModelRO model = (ISearchResultModelRO) m_asOwner.GetModel("SearchResult");
        HTMLPage page = new HTMLPage();
        // The page is attached to webData before it is filled, so the early return below still
        // delivers the search box, the filter editor and any message.
        webData.SetData(page);
        HTMLHead head = new HTMLHead();
        page.SetHead(head);
        HTMLBody body = new HTMLBody();
        page.SetBody(body);
        head.AddInnerHTMLElement(new HTMLTitle(m_asOwner.GetString(261, "ptmsgs_portalinfrastructure")));
        head.AddInnerHTMLElement(m_asOwner.GetStyleSheetLinks());
        HTMLScript script = new HTMLScript("text/javascript");
        // The resort function submits REORGANIZE_FORM, which exists only when the reorganization
        // view returns an element.
        script.AddInnerHTMLString("function " + ReorganizationViewHelper.JAVASCRIPT_RESORT + "() { document." + REORGANIZE_FORM + ".submit(); }\n");
        head.AddInnerHTMLElement(script);
        body.AddInnerHTMLElement(SearchBox(model));
        body.AddInnerHTMLElement(FilterEditor(model));
        // When both exist, the error wins and only one message is shown.
        SearchExecutionException problem = (null != model.GetError()) ? model.GetError() : model.GetWarning();
        if (null != problem)
        {
            HTMLDiv message = new HTMLDiv();
            message.SetID("searchmessage");
            message.AddInnerHTMLEncodedString(problem.GetMessage());
            body.AddInnerHTMLElement(message);
            // Only an Error6321Exception supplies an extra comment element; for any other problem
            // null is passed.
            body.AddInnerHTMLElement((problem instanceof Error6321Exception) ? ((Error6321Exception) problem).GetComment() : null);
        }
        // With an uninitialized model or an error there are no results to draw, so the page ends
        // after the boxes and the message.
        if (!model.IsInitialized() || null != model.GetError())
        {
            return;
        }
        body.AddInnerHTMLElement(Breadcrumbs(model));
        HTMLDiv counts = new HTMLDiv();
        counts.SetID("counts");
        int nFirst = model.GetFirstDisplayableItem();
        // The format is "first-last / total": a first item of 21 with 10 displayable items out of
        // 57 gives "21-30 / 57", and no displayable items gives "0 / 57".
        counts.AddInnerHTMLString((0 == model.GetNumDisplayableItems() ? "0" : nFirst + "-" + (nFirst + model.GetNumDisplayableItems() - 1)) + " / " + model.GetTotalItems());
        body.AddInnerHTMLElement(counts);
        body.AddInnerHTMLElement(TypeFilters(model));
        body.AddInnerHTMLElement(SortLinks(model));
        HTMLElement reorganization = ReorganizationViewHelper.DisplayReorganization(model, m_asOwner);
        if (null != reorganization)
        {
            // The reorganization elements are wrapped in a form that posts to the reorganization
            // control with the current key.
            HTMLForm form = SpaceForm(REORGANIZE_FORM, ReorganizationControl.STR_MVC_CLASS_NAME, model);
            form.AddInnerHTMLElement(reorganization);
            body.AddInnerHTMLElement(form);
        }
        body.AddInnerHTMLElement(ReorganizationViewHelper.DisplaySimpleDrilldownView(model, m_asOwner));
        body.AddInnerHTMLElement(m_asOwner.GetView(GroupedResultsView.STR_MVC_CLASS_NAME).Display());
        // The standard access style uses the registered pagination view; every other style gets
        // the 508-style pagination built from the model.
        body.AddInnerHTMLElement(AccessStyles.STANDARD == m_asOwner.GetAccessStyle()
            ? m_asOwner.GetView(PaginationView.STR_MVC_CLASS_NAME).Display() : PaginationView.Display508StylePagination(model, m_asOwner));
        // The within-query is posted under QUERY_DATA, alongside the current key that SpaceForm
        // adds.
        HTMLForm within = SpaceForm("SearchWithin", SearchWithinControl.STR_MVC_CLASS_NAME, model);
        within.AddInnerHTMLElement(new HTMLInput(HTMLInputTypes.TEXT_TYPE, SearchWithinControl.QUERY_DATA, SearchWithinControl.QUERY_DATA));
        within.AddInnerHTMLElement(SubmitButton("Search within results"));
        body.AddInnerHTMLElement(within);
        ASURL refresh = Link(RefreshResultsControl.STR_MVC_CLASS_NAME, "Refresh");
        // The current key tells the refresh control which search to run again.
        refresh.AddControlArgument(SearchResultControl.KEY_DATA, model.GetCurrentKey());
        body.AddInnerHTMLElement(refresh.GetURLAsHTMLElement());
        body.AddInnerHTMLString(" | ");
        body.AddInnerHTMLElement(SearchAgainLink(model).GetURLAsHTMLElement());
    }

    // A complete search form posting to this space; its type select picks an optional setting.
    private HTMLElement SearchBox(ISearchResultModelRO model)
    {
        // The factory supplies the form and the names of its inputs. Targeting this space's name
        // and ID brings the submitted search back here.
        SearchFormFactory factory = new SearchFormFactory("SearchForm", "SearchForm", m_asOwner);
        factory.SetTarget(m_asOwner.GetName(), m_asOwner.GetSpaceID(), null);
        // The select's name comes from the factory, so the option chosen is read against the
        // optional settings registered below.
        HTMLSelect types = new HTMLSelect(factory.GetNextSelectName(), "");
        // The loop stops before the last entry, so the abstract document type is never offered.
        // The entry at i = 0 is the "all" option and gets no setting.
        for (int i = 0; i < TYPE_FILTERS.length - 1; i++)
        {
            HTMLOption option = new HTMLOption((i == 0) ? "all" : "ClassID" + TYPE_FILTERS[i]);
            option.AddInnerHTMLEncodedString((i == 0) ? "*" : SearchResultModel.getDisplayableNameForType(m_asOwner, TYPE_FILTERS[i]));
            types.AddInnerHTMLElement(option);
            if (i > 0)
            {
                // The option value, for example "ClassID18" for type 18, is registered as an
                // optional setting of the same name, with setting 17 holding only that type.
                factory.AddOptionalSetting("ClassID" + TYPE_FILTERS[i], 17, new int[] { TYPE_FILTERS[i] });
            }
        }
        HTMLForm form = factory.GetForm();
        HTMLInput query = new HTMLInput(HTMLInputTypes.TEXT_TYPE, "");
        query.SetValidateName(false);
        query.SetName(factory.GetInputBoxName());
        // The query box is prefilled only after a basic search has run; the text of an advanced
        // search is shown in the filter editor instead.
        if (model.IsInitialized() && !model.isAdvancedSearch() && null != model.GetSearchString())
        {
            query.SetValue(model.GetSearchString());
        }
        form.AddInnerHTMLElement(query);
        form.AddInnerHTMLElement(types);
        form.AddInnerHTMLElement(SubmitButton(m_asOwner.GetString(261, "ptmsgs_portalinfrastructure")));
        return form;
    }

    // The filter editor, posting to the advanced search: the text, the top operator, and per group
    // of the filter its operator and one row per statement. A new advanced search starts with one
    // group holding the blank statement that the editor's "add statement" action gives.
    private HTMLElement FilterEditor(ISearchResultModelRO model)
    {
        // Only an advanced search that has run rebuilds the editor from its reconstruction args;
        // otherwise the args start empty and the loop below fills them.
        boolean bAdvanced = model.IsInitialized() && model.isAdvancedSearch();
        XPHashtable args = bAdvanced ? model.GetReconstructionArgs("", false) : new XPHashtable();
        // Flat name/value pairs read two at a time: an AND top operator, one group, an AND
        // operator for group 1, and the add-statement action with clause 1 active.
        String[] astrNew = { FilterForm.TOP_OPERATOR, FilterForm.OPERATOR_AND, FilterForm.TOTAL_GROUPS, "1", FilterForm.GROUP_OPERATOR + "1", FilterForm.OPERATOR_AND,
            FilterForm.ACTION, FilterForm.ACTION_ADD_STMT, FilterForm.ACTIVE_CLAUSE, "1" };
        // Each value is wrapped in a one-element String array, the shape posted form arguments
        // have, so BuildFilterFromForm reads them as if the form had been submitted.
        for (int i = 0; !bAdvanced && i < astrNew.length; i += 2)
        {
            args.PutElement(astrNew[i], new String[] { astrNew[i + 1] });
        }
        FilterIterator iterator = new FilterIterator((IPTSession) m_asOwner.GetUserSession(), FilterForm.BuildFilterFromForm(m_asOwner, args), m_asOwner);
        // One query condition serves every row: GetNextStatementAndSetQC loads each statement into
        // it before that row is drawn.
        QueryCondition condition = iterator.MakeQueryCondition();
        condition.SetFormName(FILTER_FORM);
        // The user's locale and time zone reach the date pickers in the statement rows through
        // this manager.
        PageMgr pageMgr = new PageMgr(m_asOwner.GetAccessStyle(), PTPersonalSettingsHelper.GetPersonalSettingValue_Locale(m_asOwner),
            PTPersonalSettingsHelper.GetPersonalSettingValue_TimeZone(m_asOwner), null, null);
        JSDateTimePickerMgr pickers = new JSDateTimePickerMgr(null, null, pageMgr);
        // Posts to the control that SearchResultAS registers as "advancedstart".
        HTMLForm form = SpaceForm(FILTER_FORM, "advancedstart", model);
        HTMLInput text = new HTMLInput(HTMLInputTypes.TEXT_TYPE, FilterForm.FULL_TEXT);
        text.SetValue(iterator.GetTextSearchString());
        form.AddInnerHTMLElement(text);
        form.AddInnerHTMLElement(Operators(FilterForm.TOP_OPERATOR, iterator.GetTopLevelAllMustPass()));
        HTMLTable table = new HTMLTable();
        int nGroups = 0;
        // Groups are numbered from 1 in iteration order, and each group's depth is posted in a
        // hidden field so the submitted form can rebuild the nesting.
        while (iterator.GetNextClausePosition())
        {
            String strGroup = String.valueOf(++nGroups);
            form.AddInnerHTMLElement(Hidden(FilterForm.DEPTH_PREFIX + strGroup, String.valueOf(iterator.GetCurrentClauseDepth())));
            HTMLTableRow group = new HTMLTableRow();
            HTMLTableCell cell = new HTMLTableCell();
            cell.SetColSpan("3");
            cell.AddInnerHTMLString(strGroup + ": ");
            cell.AddInnerHTMLElement(Operators(FilterForm.GROUP_OPERATOR + strGroup, iterator.GetCurrentClauseOperator()));
            group.AddInnerHTMLElement(cell);
            table.AddInnerHTMLElement(group);
            int nRows = 0;
            while (iterator.GetNextStatementAndSetQC(null))
            {
                table.AddInnerHTMLElement(condition.GetTableRow(strGroup, String.valueOf(++nRows), bAdvanced, false, pickers, pageMgr, false));
            }
            // The group's row count is posted back under REVEALED plus the group number.
            form.AddInnerHTMLElement(Hidden(FilterForm.REVEALED + strGroup, String.valueOf(nRows)));
        }
        // The counted number of groups is what gets posted, not the "1" seeded into args for a new
        // search.
        form.AddInnerHTMLElement(Hidden(FilterForm.TOTAL_GROUPS, String.valueOf(nGroups)));
        form.AddInnerHTMLElement(table);
        form.AddInnerHTMLElement(SubmitButton(m_asOwner.GetString(261, "ptmsgs_portalinfrastructure")));
        return form;
    }

    // The and/or radio buttons of an operator.
    private HTMLElement Operators(String strName, boolean bAnd)
    {
        // Both buttons share strName. The AND button is checked when bAnd is true and the OR
        // button otherwise.
        HTMLSpan operators = new HTMLSpan();
        String[] astrValues = { FilterForm.OPERATOR_AND, FilterForm.OPERATOR_OR };
        for (int i = 0; i < astrValues.length; i++)
        {
            HTMLInput radio = new HTMLInput(7, strName, "", astrValues[i]);
            radio.SetValue(astrValues[i]);
            radio.SetChecked(bAnd == (0 == i));
            operators.AddInnerHTMLElement(radio);
        }
        return operators;
    }

    private HTMLElement Breadcrumbs(ISearchResultModelRO model)
    {
        HTMLDiv crumbs = new HTMLDiv();
        crumbs.SetID("breadcrumbs");
        // There is one crumb per drilldown step from 1 to the depth, with "&gt;" between them.
        // Step 1 and unlabeled steps show "*", and every step except the last links to its key. A
        // depth of 3 with labels a and b gives "* > a > b", with "*" and "a" linked.
        int nDepth = model.GetDrilldownDepth();
        for (int step = 1; step <= nDepth; step++)
        {
            String strLabel = XPHttpUtility.HtmlEncode((1 == step || null == model.GetBreadcrumbLabel(step)) ? "*" : model.GetBreadcrumbLabel(step));
            crumbs.AddInnerHTMLString((1 == step) ? "" : " &gt; ");
            if (step < nDepth)
            {
                crumbs.AddInnerHTMLElement(BreadcrumbControl.makeURL(model, m_asOwner, strLabel, model.GetBreadcrumbKey(step)));
            }
            else
            {
                crumbs.AddInnerHTMLString(strLabel);
            }
        }
        return crumbs;
    }

    private HTMLElement TypeFilters(ISearchResultModelRO model)
    {
        HTMLDiv filters = new HTMLDiv();
        filters.SetID("typefilters");
        for (int i = 0; i < TYPE_FILTERS.length; i++)
        {
            // -1 gives "*", values below 9999 take the type's display name, and 10000 takes a
            // localized string followed by "*".
            String strLabel = (TYPE_FILTERS[i] < 0) ? "*" : (TYPE_FILTERS[i] < 9999) ? SearchResultModel.getDisplayableNameForType(m_asOwner, TYPE_FILTERS[i]) : m_asOwner.GetString(296, "ptmsgs_portalinfrastructure") + "*";
            filters.AddInnerHTMLString(" | ");
            // The selected filter is shown bold without a link; every other filter links to the
            // type filter control with its value.
            if (TYPE_FILTERS[i] == model.GetSelectedTypeFilter())
            {
                filters.AddInnerHTMLString("<b>" + XPHttpUtility.HtmlEncode(strLabel) + "</b>");
                continue;
            }
            ILinkElement link = TypeFilterControl.makeURL(model, m_asOwner);
            link.AddControlArgument(TypeFilterControl.FILTER_DATA, String.valueOf(TYPE_FILTERS[i]));
            link.AddInnerHTMLString(XPHttpUtility.HtmlEncode(strLabel));
            filters.AddInnerHTMLElement(link.GetURLAsHTMLElement());
        }
        return filters;
    }

    private HTMLElement SortLinks(ISearchResultModelRO model)
    {
        HTMLDiv sorts = new HTMLDiv();
        sorts.SetID("sortlinks");
        // Each sort order is paired by index with a label id in anLabels, so the two arrays must
        // keep the same length and order.
        String[] astrOrders = { "0", "1", "-4" };
        int[] anLabels = { 819, 825, 820 };
        for (int i = 0; i < astrOrders.length; i++)
        {
            ASURL link = UpdateSortOrderControl.makeURL(model, m_asOwner, astrOrders[i]);
            link.AddInnerHTMLString(m_asOwner.GetString(anLabels[i], "ptmsgs_portalbrowsingmsgs"));
            sorts.AddInnerHTMLString(" | ");
            sorts.AddInnerHTMLElement(link.GetURLAsHTMLElement());
        }
        return sorts;
    }

    // A new search with the settings and query of this one.
    private ASURL SearchAgainLink(ISearchResultModelRO model)
    {
        ASURL link = Link(StartSearchControl.STR_MVC_CLASS_NAME, "Search again");
        // Starts from the search-again args and copies in every reconstruction arg whose key
        // begins with "in_", replacing any arg with the same key. Each resulting entry then
        // becomes a control argument of the link.
        XPHashtable args = model.GetSearchAgainArgs(true);
        XPHashtable query = model.GetReconstructionArgs("", false);
        for (IXPEnumerator keys = query.GetKeys(); keys.MoveNext(); )
        {
            String strKey = (String) keys.GetCurrent();
            if (strKey.startsWith("in_"))
            {
                args.PutElement(strKey, query.GetElement(strKey));
            }
        }
        for (IXPEnumerator keys = args.GetKeys(); keys.MoveNext(); )
        {
            String strKey = (String) keys.GetCurrent();
            link.AddControlArgument(strKey, (String[]) args.GetElement(strKey));
        }
        return link;
    }

    private ASURL Link(String strControl, String strText)
    {
        // The link targets the cached instance of this space and the given control, and its text
        // is HTML-encoded.
        ASURL link = new ASURL(m_asOwner);
        link.SetLinkGetCachedSpace(m_asOwner);
        link.SetControl(strControl);
        link.AddInnerHTMLString(XPHttpUtility.HtmlEncode(strText));
        return link;
    }

    // A form posting to a control of this space, with the key of the page.
    private HTMLForm SpaceForm(String strName, String strControl, ISearchResultModelRO model)
    {
        // A GET form whose action is this space's base URL. The hidden space name, space ID and
        // control fields route the submission, and the key field carries this page's search.
        HTMLForm form = new HTMLForm(strName);
        form.SetName(strName);
        form.SetMethod("get");
        form.SetAction(ConfigHelper.GetApplicationBaseURLToAS(m_asOwner.GetCurrentNormalizedBaseURL(), m_asOwner.GetName(), m_asOwner.IsSubSpace()));
        String[][] astrFields = { { "in_hi_space", m_asOwner.GetName() }, { "in_hi_spaceID", m_asOwner.GetSpaceID() }, { "in_hi_control", strControl },
            { SearchResultControl.KEY_DATA, model.GetCurrentKey() } };
        for (int i = 0; i < astrFields.length; i++)
        {
            form.AddInnerHTMLElement(Hidden(astrFields[i][0], astrFields[i][1]));
        }
        return form;
    }

    private HTMLInput Hidden(String strName, String strValue)
    {
        HTMLInput hidden = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, strName, strName);
        hidden.SetValue(strValue);
        return hidden;
    }

    private HTMLInput SubmitButton(String strText)
    {
        HTMLInput submit = new HTMLInput(9, "");
        // The label is the button's value.
        submit.SetValue(strText);
        return submit;
    }
}
