package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPNullPointerException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.filter.FilterForm;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURLParserManager;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParserManager;
import com.lansadex.portaluiinfrastructure.helpers.PTConfigService;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTFilter;
import com.lansadex.server.IPTPropertyFilterClauses;
import com.lansadex.server.IPTPropertyFilterStatement;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLForm;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLScript;

/**
 * Builds a search box either as a complete HTMLForm or as loose elements to embed in another form,
 * adding hidden settings, filter inputs and the script that checks and submits the query.
 */
public class SearchFormFactory
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
            "com.lansadex.portaluiinfrastructure.search.SearchFormFactory");
    private static final String SLASH = "/";
    public static final String BANNER_NAME_PREFIX = "ptbanner";

    IFriendlyURLParserManager fUrlMgr = FriendlyURLParserManager.getInstance();
    /**
     * This is read once per instance for object type -25. It decides friendly actions, the q input
     * name, and whether target and user ID inputs are emitted.
     */
    private boolean bUseFriendlySearch = PTConfigService.getPTInstance().UseFriendlyURLS(-25, "");
    
    private String _name;
    private String _formID;
    private String _inputBoxName;
    private HTMLForm _form;
    private HTMLElementCollection _elements;
    private boolean _completeForm;
    private boolean _forceBannerSearch;
    private boolean _isTopBestBetSearch;
    private boolean _validateAlert = false;
    private boolean _forceSubmitEnclosingForm;
    private String _pageMode;

    private boolean _overrideEnclosingFormAndSubmitToSearchResultPage;
    private String _targetSpace;
    private String _targetSpaceID;
    private String _targetPage;

    private String _validationFunction;
    
    private AActivitySpace m_asOwner;

    private int _selectCount;
    private int _filterStatementCount;
    private static final String EMPTY_STRING = "";
    private static final String SINGLE_QUOTE = "\"";

    /**
     * The filter components for the search box
     *
     */
    private IPTFilter _userFilter;
    /**
     * This is the default operator applied to new clauses until SetFilterClauseOperator changes
     * it.
     */
    private int _filterClauseOperator = 1;
    private IPTPropertyFilterClauses _filterClause;
    
    /**
     * Constructs a SearchFormFactory which creates HTMLForm elements.  Creates a complete form by default
     * @param name The name of the HTMLForm to be created.
     * @param formID The ID of the HTMLForm to be created.
     * @param owner The owning Activity Space.
     */
    public SearchFormFactory(String name, String formID, AActivitySpace owner)
    {
        this(name, formID, owner, true);
    }
    /**
     * Constructs a SearchFormFactory which creates HTMLForm elements.
     * @param name The name of the HTMLForm to be created.
     * @param formID The ID of the HTMLForm to be created.
     * @param owner The owning Activity Space.
     * @param buildCompleteForm  whether to build a complete form around the search box.
     */
    public SearchFormFactory(String name, String formID, AActivitySpace owner, boolean buildCompleteForm)
    {
        _name = name;
        _formID = formID;
        m_asOwner = owner;
        _inputBoxName = "in_tx_query";

        _completeForm = buildCompleteForm;
        _forceBannerSearch = false;
        _isTopBestBetSearch = false;
        _pageMode = null;
        _overrideEnclosingFormAndSubmitToSearchResultPage = false;
        _forceSubmitEnclosingForm = false;
        _selectCount = 0;
        _filterStatementCount = 0;
        _targetSpace = null;
        _targetSpaceID = null;
        _targetPage = null;
        _validationFunction = null;

        // An embedded search box can only submit through generated script, which 508 mode omits.
        // The check runs before InitForm, so no form is built for a rejected combination.
        if (Is508Mode() && !_completeForm)
        {
            throw new XPException("SearchFormFactory cannot embed a search box in a larger form in 508 mode, since this would require Javascript.");
        }

        InitForm();
    }


    /**
     * Adds a new input to the form catering to user settings of the given option type to the given value.
     *
     * @param optionName - The "search option" this setting is under.
     * @param settingId The ID of the user setting.
     * @param settingValue The value to be given to the user setting.
     */
    public void AddOptionalSetting(String optionName, int settingId, String settingValue)
    {
        // The setting suffix follows the option name after an underscore, as in
        // in_hi_opt_<option>_<suffix>. An underscore inside the option name would blur that
        // boundary.
        if (-1 != optionName.indexOf('_'))
        {
            throw new HTMLException("optionName may not contain an underscore (_) character.");
        }
        AddInputs("in_hi_opt_" + optionName + "_", settingId, settingValue);
    }

    /**
     * Adds a new input to the form catering to user settings of the given option type to the given value.
     *
     * @param optionName - The "search option" this setting is under.
     * @param settingId The ID of the user setting.
     * @param settingValue The value to be given to the user setting.
     */
    public void AddOptionalSetting(String optionName, int settingId, boolean settingValue)
    {
        if (-1 != optionName.indexOf('_'))
        {
            throw new HTMLException("optionName may not contain an underscore (_) character.");
        }
        AddInputs("in_hi_opt_" + optionName + "_", settingId, new Boolean(settingValue));
    }

    /**
     * Adds a new input to the form catering to user settings of the given option type to the given value.
     *
     * @param optionName - The "search option" this setting is under.
     * @param settingId The ID of the user setting.
     * @param settingValue The value to be given to the user setting.
     */
    public void AddOptionalSetting(String optionName, int settingId, int settingValue)
    {
        if (-1 != optionName.indexOf('_'))
        {
            throw new HTMLException("optionName may not contain an underscore (_) character.");
        }
        AddInputs("in_hi_opt_" + optionName + "_", settingId, new Integer(settingValue));
    }

    /**
     * Adds a new input to the form catering to user settings of the given option type to the given values.
     *
     * @param optionName - The "search option" this setting is under.
     * @param settingId The ID of the user setting.
     * @param settingValue The values to be given to the user setting.
     */
    public void AddOptionalSetting(String optionName, int settingId, int[] settingValue)
    {
        if (-1 != optionName.indexOf('_'))
        {
            throw new HTMLException("optionName may not contain an underscore (_) character.");
        }
        AddInputs("in_hi_opt_" + optionName + "_", settingId, settingValue);
    }

    /**
     * Adds a new input to the form catering to required settings with thier given values.
     *
     * @param settings The required settings.
     *
     * @see SearchSettingCollection
     */
    public void AddRequiredSettings(SearchSettingCollection settings)
    {
        // loop through the settings, add one input for each setting
        IXPEnumerator seIDs = settings.GetSettingIDs();
        while (seIDs.MoveNext())
        {
            int seID = XPConvert.ToInteger(seIDs.GetCurrent());
            Object seVal = settings.GetSettingValue(seID);
            // don't emit hidden inputs for setting 40 if it has an empty value
            if (seID == 40)
            {
                // The value for setting 40 must be an int[]; any other type fails this cast. An
                // empty array produces no hidden input at all.
                int[] props = (int[])seVal;
                if (props.length == 0)
                {
                    continue;
                }
            }
            AddInputs("in_hi_req_", seID, seVal);
        }
    }

    /**
     * Adds a required search setting.
     * @param settingId The setting id.
     * @param settingValue The setting value we want.
     */
    public void AddRequiredSetting(int settingId, boolean settingValue)
    {
        AddInputs("in_hi_req_", settingId, new Boolean(settingValue));
    }

    /**
     * Adds a required search setting.
     * @param settingId The setting id.
     * @param settingValue The setting value we want.
     */
    public void AddRequiredSetting(int settingId, int settingValue)
    {
        AddInputs("in_hi_req_", settingId, new Integer(settingValue));
    }

    /**
     * Adds a required search setting.
     * @param settingId The setting id.
     * @param settingValue The setting value we want.
     */
    public void AddRequiredSetting(int settingId, int[] settingValue)
    {
        AddInputs("in_hi_req_", settingId, settingValue);
    }

    /**
     * Forces the GetForm() or GetResult() call return an element that represents a banner search
     * with the default values.
     */
    public void ForceBannerSearchDefaults()
    {
        _forceBannerSearch = true;
        // _form exists only when a complete form is built, so this call is only valid for complete
        // forms.
        _form.SetMethod("get");
    }

    /**
     * Forces the GetForm() or GetResult() call return an element that represents a
     * top best bet search with the default values.
     */
    public void ForceTopBestBet()
    {
        _isTopBestBetSearch = true;
        // _form exists only when a complete form is built. If banner search is also forced, the
        // banner control value takes precedence in AddTargetInputs.
        _form.SetMethod("get");
    }

    /**
     * Marks that the enclosing form should be submitted when this search box is used inside of another
     * form (i.e. _completeForm is false.)
     * Only allowed in the case of _completeForm being false.
     */
    public void ForceSubmitOfEnclosingForm()
    {
        if (_completeForm)
        {
            throw new XPException("Cannot call ForceSubmitOfEnclosingForm if you're building a complete form.");
        }
        _forceSubmitEnclosingForm = true;
    }

    /**
     * Validate alert.
     * @param validateAlert is a boolean
     */
     
    public void SetValidateAlert(boolean validateAlert) { _validateAlert = validateAlert; }
     
    /**
     * Gets the onclick that should be applied to the search button.  This should be a full
     * onclick to make, it will not need anything appended
     * @return The onclick.
     */
    public final String GetAnchorOnClick()
    {
        if(Is508Mode())
        {
            return null;
        }
        return "submitSearch" + _name + "(); return false;";
    }

    /**
     * Gets the form that this factory makes.
     *
     * @return The form.
     */
    public HTMLForm GetForm()
    {
        if (!_completeForm)
        {
            throw new XPException("Cannot call GetForm if you're not building a complete form.");
        }
        return (HTMLForm)GetResult();
    }

    /**
     * Gets the name of the input in this form where query string is entered.
     * @return String returned contains the name of the HTMLInput.
     */
    public final String GetInputBoxName()
    {
        // banner searches with friendly URLs use the short query argument
        if (true == bUseFriendlySearch && 
            XPStringUtility.StartsWith(_name, BANNER_NAME_PREFIX))
        {
            // With friendly URLs, banner boxes use the short q argument instead of the stored
            // input name. The generated script and the rendered box must both use this value.
            return "q";
        }
        return _inputBoxName;
    }

    /**
     * Adds a required search setting
     *
     * @param settingId The setting id.
     * @param settingValue The setting value we want.
     */
    public void AddRequiredSetting(int settingId, String settingValue)
    {
        AddInputs("in_hi_req_", settingId, settingValue);
    }

    /**
     * Returns the specific onKeyDown to be added to the search text box.
     * @return String The onKeyDown of the text box.
     */
    public String GetInputBoxOnKeyDown()
    {
        if(Is508Mode())
        {
            // No javascript in 508 mode.
            return null;
        }
        return "return handleKeyDown" + _name + "(event);";
    }

    /**
     * Returns a string to use for creating search dropldowns.
     * @return String used to make the name of the SELECT
     */
    public String GetNextSelectName()
    {
        // Numbering starts at 1 and increases on every call, so each dropdown name is used only
        // once per factory.
        _selectCount++;
        return "in_se_sel_" + XPConvert.ToString(_selectCount);
    }

    /**
     * Returns the result of this SearchFormFactory.
     * @return HTMLElement to be displayed on the page.
     */
    public HTMLElement GetResult()
    {
        // create HTMLInput elements for all saved filter statements and related values
        if (_filterStatementCount != 0)
        {
            // Filter inputs must be created first because they change the query box name that the
            // script later checks.
            CreateFilterElements();
        }
        if (_completeForm)
        {
            // Target inputs are emitted only for complete forms without friendly URLs; a friendly
            // action already encodes the search target in its path.
            if (false == bUseFriendlySearch)
            {
                AddTargetInputs();
            }
        }
        if (false == bUseFriendlySearch)
        {
            AddUserIDInput();
        }
        // A null or empty page mode adds no input.
        if (null != _pageMode && 0 < _pageMode.length())
        {
            // input type 4 is a hidden input
            HTMLInput pageMode = new HTMLInput(4,
                "in_hi_model_mode", "in_hi_model_mode", "");

            pageMode.SetValue(_pageMode);
            _elements.AddInnerHTMLElement(pageMode);
        }

        if (!Is508Mode())
        {
            AddJavaScript();
        }

        if (_completeForm)
        {
            // Each call appends _elements to the form again, so GetResult is meant to be called
            // once per factory.
            _form.AddInnerHTMLElement(_elements);
            return _form;

        }
        // otherwise return the collection
        return _elements;
    }

    public static HTMLImg GetSearchButton(AActivitySpace m_asOwner)
    {
        PTConstruct searchButton = null;
        try
        {
            searchButton = UIConstructFactory.GetConstruct(PTImageType.ACTION_SEARCH_BUTTON);
        }
        catch (Exception e)
        {
            // leave searchButton as null
        }

        if(null==searchButton)
        {
            // Without a search button construct, an image with an empty source is still returned,
            // carrying the localized alt text.
            return new HTMLImg("", m_asOwner.GetString(293, "ptmsgs_portalinfrastructure"));
        }
        HTMLImg searchButtonImg = (HTMLImg)searchButton.GetHTMLElement();
        searchButtonImg.SetAlt(m_asOwner.GetString(293, "ptmsgs_portalinfrastructure"));
        return searchButtonImg;
    }

    public void SetPageMode(String pageMode)
    {
        _pageMode = pageMode;
    }

    public static HTMLScript MakeSearchFormJavascript(String name, AActivitySpace m_asOwner, String inputBoxName)
    {
        // This overload builds script for a complete form, with no override, no forced submit, no
        // alert flag, no validation function and the default target.
        return MakeSearchFormJavascript(name, m_asOwner, true, false, false, false, null, inputBoxName, null, null, null);
    }

    public  void OverrideEnclosingFormAndSubmitToSearchResultPage() {
        if (_completeForm)
        {
            throw new XPException("Cannot call OverrideEnclosingFormAndSubmitToSearchResultPage if you're building a complete form.");
        }
        _overrideEnclosingFormAndSubmitToSearchResultPage = true;
    }

    public void SetTarget(String space, String spaceID, String page)
    {
        _targetSpace = space;
        _targetSpaceID = spaceID;
        _targetPage = page;
    }

    public void SetValidationFunction(String strFunctionName)
    {
        // The generated script appends "()" to the function name itself, so names containing
        // parentheses or semicolons are refused. A refused name is only logged, and any earlier
        // validation function is kept.
        if (strFunctionName.indexOf('(') == -1 && strFunctionName.indexOf(')') == -1 && strFunctionName.indexOf(';') == -1)
        {
            _validationFunction = strFunctionName;
        }
        else
        {
            log.Error("Submit method cannot contain ();");
        }
    }

    protected void AddInputs(String inputNamePrefix, int settingId, Object settingValue)
    {
        String settingSuffix = SearchSettingCollection.getStringFromSettingId(settingId);
        if (null == settingSuffix)
        {
            // Settings without a string suffix cannot be posted with the form, so they are
            // rejected here rather than emitted under a partial name.
            throw new HTMLException("The search setting with id " + settingId + " either does not exist or may not be attached to a search box.");
        }
        String inputName = inputNamePrefix + settingSuffix;
        // Each stringified value becomes its own hidden input under the same name. For example, an
        // int[] of {3, 5} yields two inputs.
        String[] values = SearchSettingCollection.stringifySettingValue(settingId, settingValue);
        if (null != values)
        {
            for (int j = 0; j < values.length; j++)
            {
                HTMLInput input = new HTMLInput(4,  inputName, inputName, "");
                input.SetValue(values[j]);
                _elements.AddInnerHTMLElement(input);
            }
        }
        else
        {
            // A null result from stringifying means the value does not fit the setting, so no
            // inputs are added for it.
            throw new HTMLException("Invalid value for search setting with id " + settingId);
        }
    }

    private final String GetCheckSearchFunction()
    {
        return "checkSearch" + _name + "();";
    }

    /**
     * Adds the Javascript functions which are needed to run a basic search request.
     */
    private void AddJavaScript()
    {
        HTMLScript script = MakeSearchFormJavascript(_name, m_asOwner, _completeForm,
            _overrideEnclosingFormAndSubmitToSearchResultPage, _forceSubmitEnclosingForm,
            _validateAlert, _validationFunction,
            GetInputBoxName(), _targetSpace, _targetSpaceID, _targetPage);

        _elements.AddInnerHTMLElement(script);
    }

    private void AddTargetInputs()
    {
        HTMLInput targetSpace = new HTMLInput(4, "in_hi_space", "in_hi_space", "");
        // Without an explicit target, the form posts to the SearchResult space.
        if (null == _targetSpace)
        {
            targetSpace.SetValue("SearchResult");
        }
        else
        {
            targetSpace.SetValue(_targetSpace);
        }
        _elements.AddInnerHTMLElement(targetSpace);

        if(null != _targetSpaceID)
        {
            HTMLInput targetSpaceID = new HTMLInput(4, "in_hi_spaceID", "in_hi_spaceID", "");
            targetSpaceID.SetValue(_targetSpaceID);
            _elements.AddInnerHTMLElement(targetSpaceID);
        }

        if (null != _targetPage)
        {
            HTMLInput targetPage = new HTMLInput(4, "in_hi_page", "in_hi_page", "");
            targetPage.SetValue(_targetPage);
            _elements.AddInnerHTMLElement(targetPage);
        }

        HTMLInput targetControl = new HTMLInput(4, "in_hi_control", "in_hi_control", "");
        // Banner search takes precedence over top best bet; otherwise the standard search control
        // is used.
        if (_forceBannerSearch)
        {
            targetControl.SetValue("bannerstart");
        }
        else if (_isTopBestBetSearch)
        {
            targetControl.SetValue("TopBestBetHandlerCT");
        }
        else
        {
            targetControl.SetValue("searchstart");
        }
        _elements.AddInnerHTMLElement(targetControl);
    }

    private void AddUserIDInput()
    {
        HTMLInput useridInput = new HTMLInput(4, "in_hi_userid", "in_hi_userid", "");
        // The owner's session must be an IPTSession; the current user's ID is posted as a string.
        useridInput.SetValue(XPConvert.ToString(((IPTSession) m_asOwner.GetUserSession()).GetSessionInfo().GetCurrentUserID()));
        _elements.AddInnerHTMLElement(useridInput);
    }

    /**
     * Helper called by the constructor.  Initializes the fields and creates the form if needed.
     */
    private void InitForm()
    {
        _elements = new HTMLElementCollection();
        // makes a form if we need one.
        if (_completeForm)
        {
            _form = new HTMLForm(_formID);
            _form.SetMethod("post");
            _form.SetName(_name);

            String strURL = PTConfigHelper.
                    GetApplicationBaseURLToAS(m_asOwner.GetCurrentNormalizedBaseURL(),
                    m_asOwner.GetName(), 
                    m_asOwner.IsSubSpace());
            // Without a base URL the form action cannot be built, so construction fails here.
            if (null == strURL)
            {
                throw new XPNullPointerException("Application base URL obtained is null!");
            }

            if (false == bUseFriendlySearch)
            {
                _form.SetAction(strURL);
            }
            else
            {
                // strip a trailing query marker before appending the search keyword
                if (XPStringUtility.EndsWith(strURL, "?"))
                {
                   strURL = XPStringUtility.Substring(strURL, 0, strURL.indexOf("?"));
                }
                _form.SetAction(strURL + SLASH + fUrlMgr.FindKeywordForType("-25"));
            }

            if(!Is508Mode())
            {
                // The form submits only when checkSearch returns true, which requires a non-empty
                // query box.
                _form.SetOnSubmit("return " + GetCheckSearchFunction());
            }
        }//End of if (_completeForm)....
    }
    
    /**
     * Every access style other than STANDARD counts as 508 mode, and in that mode no script is
     * produced.
     */
    private boolean Is508Mode() { return m_asOwner.GetAccessStyle() != AccessStyles.STANDARD; }
    
    private static HTMLScript MakeSearchFormJavascript(String name, AActivitySpace m_asOwner, boolean completeForm,
            boolean overrideEnclosing, boolean forceSubmitEnclosingForm, boolean validateAlert, String validationFunction,
            String inputBoxName, String space, String spaceID, String page)
    {
        XPStringBuilder scriptText = new XPStringBuilder(300);
        scriptText.Append("function checkSearch").Append(name).Append("()\n{\n");

        // The script finds its form by name, so the HTML form, or for an embedded box the
        // enclosing form, must be named _name.
        scriptText.Append("  var searchForm = document.").Append(name).Append(";\n");

        // Iterate through all elements until we find the search box element.
        scriptText.Append("  for (var i = 0; i < searchForm.elements.length; i++) {\n");
        // The query box is located by input name, so inputBoxName must match the rendered text
        // input. This holds even after filters rename it.
        scriptText.Append("    if (searchForm.elements[i].name == \"").Append(inputBoxName).Append("\") {\n");
        
        // Complain if they're empty.
        scriptText.Append("     if (searchForm.elements[i].value == \"\") {\n");
        scriptText.Append("      return false;\n");
        scriptText.Append("     }\n");

        // Otherwise, submit.
        if(completeForm)
        {
            scriptText.Append("    return true;\n");
        }
        else
        {
            if(validationFunction != null)
            {
                // With a validation function, the embedded box only returns true once that
                // function also returns true.
                scriptText.Append("     if (").Append(validationFunction).Append("()) {\n  ");
            }

            String spaceString;
            if(overrideEnclosing)
            {
                spaceString = ((null==space)?("SearchResult"):(space));
                // With an override, the enclosing form must already contain in_hi_space,
                // in_hi_spaceID, in_hi_page and in_hi_control inputs. The script writes the search
                // target into them before submitting.
                scriptText.Append("      searchForm.").Append("in_hi_space").Append(".value=\"" + spaceString + "\";\n");

                spaceString = ((null==spaceID)?(""):(spaceID));
                scriptText.Append("      searchForm.").Append("in_hi_spaceID").Append(".value=\"" + spaceString + "\";\n");

                spaceString = ((null==page)?("SearchResult"):(page));
                scriptText.Append("      searchForm.").Append("in_hi_page").Append(".value=\"" + spaceString + "\";\n");

                scriptText.Append("      searchForm.").Append("in_hi_control").Append(".value=\"" + "searchstart" + "\";\n");
            }
            scriptText.Append("      return true;\n");

            if(validationFunction != null)
            {
                scriptText.Append("     }\n");
            }
        }
        scriptText.Append("    }\n  }\n");
        // This is reached only when no input with the query box name exists on the form, and it
        // blocks submission.
        scriptText.Append("  return false;\n");
        scriptText.Append("}\n");

        scriptText.Append("function submitSearch").Append(name).Append("() {\n");
        scriptText.Append("  if (checkSearch").Append(name).Append("()) {\n");
        scriptText.Append("    var searchForm = document.").Append(name).Append(";\n");

        if (completeForm)
        {
            scriptText.Append("    searchForm.submit();\n");
        }
        else
        {
            // An embedded box posts through postToPassthru with the searchstart control instead of
            // submitting the form directly.
            scriptText.Append("    ").Append("postToPassthru").Append("(\"").Append("searchstart").Append("\", \"\");");
        }

        // The empty-query alert is shown for complete forms always, and for embedded boxes only
        // when validateAlert is set.
        if (completeForm || validateAlert)
        {

            scriptText.Append("  } else {\n");
            scriptText.Append("    alert('").Append(PTOpenerLinks.escapeJSStringLiteral(m_asOwner.GetString(468, "ptmsgs_portalinfrastructure"))).Append("');\n");
        }

        scriptText.Append("  }\n");
        scriptText.Append("}\n");

        // Code to start the appropriate search when 'enter' is pressed in this search box.
        scriptText.Append("function handleKeyDown").Append(name).Append("(evt) {\n");

        if(!completeForm)
        {
            // This picks up the global event for browsers that do not pass the event argument.
            scriptText.Append(" evt = (evt) ? evt : ((event) ? event : null);\n");
            // check if enter key was pressed,  submitsearch if it was
            scriptText.Append(" if (evt.keyCode == 13){\n");
            // For an embedded box, Enter runs the search and returns false so that the enclosing
            // form is not submitted natively as well.
            scriptText.Append(" ").Append("submitSearch").Append(name).Append("();\n");
            scriptText.Append("   return false;\n");
            scriptText.Append(" }\n");
            scriptText.Append(" return true;\n");
        }
        else
        {
            // check if enter key was pressed
            scriptText.Append(" evt = (evt) ? evt : ((event) ? event : null);\n");
            scriptText.Append(" if (evt.keyCode == 13){\n");
            // For a complete form, Enter falls through to native submission, and onsubmit runs
            // checkSearch a second time.
            scriptText.Append("\t  if (checkSearch").Append(name).Append("()) {\n");
            scriptText.Append("\t\t   return true;\n");
            scriptText.Append("\t  } else {\n");
            scriptText.Append("\t       alert('").Append(PTOpenerLinks.escapeJSStringLiteral(m_asOwner.GetString(468, "ptmsgs_portalinfrastructure"))).Append("');\n");
            scriptText.Append("\t       return false;\n");
            scriptText.Append("\t  }\n");
            scriptText.Append(" }\n");
            scriptText.Append(" return true;\n");
        }
        scriptText.Append("}\n");
        HTMLScript script = new HTMLScript("text/javaScript");
        script.AddInnerHTMLString(scriptText.ToString());
        return script;
    } // Make Javascript

    /**
    * Sets the operator joining the filter statements
    */
    public void SetFilterClauseOperator(int oper) {
        _filterClauseOperator = oper;
        // This creates the filter and clause if none exist yet, so a filter object can exist even
        // with zero statements.
        GetClause().SetOperator(_filterClauseOperator);
    }
    
    /**
     * Create a IPTFilter to store the custom fields statements
     */
     private IPTFilter GetUserFilter()
     {
         if (null == _userFilter)
         {
            _userFilter = PortalObjectsFactory.CreateSearchFilter();

         }
         return _userFilter;
     }
     /**
      * Get the property clause for the filter
      * Create one if it doesn't exist
      */
     private IPTPropertyFilterClauses GetClause()
     {
         if (null == _filterClause)
         {
             // filter item type 2 is a property filter clause
             _filterClause = (IPTPropertyFilterClauses)GetUserFilter().GetNewFilterItem(2);
             // The clause is attached to the filter only once, when it is first created; later
             // statements are added to this same clause.
             GetUserFilter().SetPropertyFilter(_filterClause);
             // The stored operator is applied when the clause is first created.
             // SetFilterClauseOperator therefore works whether it is called before or after the
             // first statement.
             _filterClause.SetOperator(_filterClauseOperator);
         }
         return _filterClause;
     }

     /**
     * Clears out the create filter components after the HTMLInput items have been made
     */
     private void clearFilterComponents()
     {
        _filterStatementCount = 0;
        _userFilter = null;
        _filterClause = null;
     }
     /**
      * Adds an opertor with a value based on the operand specified that can be searched on in the
      * search box.
      */
     public void AddFilterStatement(int operand, int operatorId, String value)
     {
         // convert the String values passed in into
         // statement operators and values
         // This will create the complete form components for the filter
         try
         {
             // filter item type 1 is a property filter statement
             IPTPropertyFilterStatement statement = (IPTPropertyFilterStatement)GetUserFilter().GetNewFilterItem(1);
             statement.SetOperand(operand);
             statement.SetOperator(operatorId);
             // The value is sent wrapped in the character held by SINGLE_QUOTE, so abc is stored
             // as "abc".
             statement.SetValue(SINGLE_QUOTE + value + SINGLE_QUOTE);
             // Statements are stored at consecutive positions in call order. The count advances
             // only when every setter above succeeded.
             GetClause().AddItem(statement, _filterStatementCount);
             _filterStatementCount++;
         }
         catch (Exception exe)
         {
             // Any failure from the filter objects is rethrown as HTMLException carrying the three
             // arguments, so the caller can see which statement failed.
             throw new HTMLException("The call to AddFilterStatement passing (operand, operatorId, value) = (" + operand + ", " + operatorId + ", " + value + ") failed with the following exception: " + exe.getMessage());

         }
         log.Debug("Leaving AddFilterStatement in SearchFormFactory");
     }

     /**
     * This will add all of the forms elements that could be generated by
     * function EncodeFilterAsControlArgs in FilterForm.java.
     */
     protected void CreateFilterElements()
     {
         if (_filterStatementCount == 0)
         {
             return;
         }
         // Filter statements switch the query box to in_tx_fulltext. GetResult runs this before
         // AddJavaScript, so the generated checkSearch looks for the renamed box. The new name
         // stays in place after the filter fields are cleared.
         _inputBoxName =  "in_tx_fulltext";
         XPHashtable filterEls = new XPHashtable();
         // fills in filterEls with the args
         FilterForm.EncodeFilterAsControlArgs((IPTSession)m_asOwner.GetUserSession(), m_asOwner, GetUserFilter(),filterEls, EMPTY_STRING);
         // spin through the elements creating hidden input items for each
         // there will be one for the fulltext
         IXPEnumerator keys = filterEls.GetKeys();
         log.Debug("In CreateFilterElement creating form inputs:");
         while(keys.MoveNext())
         {
             // key to access the value
             // must get value
             try
             {
                String keyStr = (String)keys.GetCurrent();
                // do not want to create another in_tx_fulltext field
                // since one will be supplied by the string from the
                // actual search form fields
                if (_inputBoxName.equals(keyStr))
                {
                    continue;
                }
                Object value = filterEls.GetElement(keyStr);
                String valStr = EMPTY_STRING;
                if (value != null)
                {
                    // it will be in the first position in the array
                    valStr = ((String[])value)[0];
                }

                // Name validation is turned off before SetName so that keys produced by the filter
                // encoding are used exactly as given.
                HTMLInput myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, "");
                myInput.SetValue(valStr);
                myInput.SetValidateName(false);
                myInput.SetName(keyStr);
                _elements.AddInnerHTMLElement(myInput);
                log.Debug("    Input name: " + keyStr + " value: " + valStr);
             }
             catch(Exception exe)
             {
                 // A failing key is logged and skipped, and the remaining keys are still emitted.
                 log.Error("    Got exception in CreateFilterElements: " + exe.getMessage());
             }
         }
         // now clear the filter fields of this factory
         clearFilterComponents();
         log.Debug("Leaving CreateFilterElement.");
     }
     
     /**
      * Returns the GetSingleClassFilterJavascript
      * @return String
      */
     public String GetSingleClassFilterJavascript(String optionValue)
     {
         XPStringBuilder scriptText = new XPStringBuilder(300);
         scriptText.Append("  var searchForm = document.").Append(_name).Append(";\n");
         scriptText.Append("  var simpleForm = false;\n");

         scriptText.Append("  for (var i = 0; i < searchForm.elements.length; i++) {\n");
         // This relies on the first dropdown from GetNextSelectName, which is named in_se_sel_1.
         scriptText.Append("    if (searchForm.elements[i].name == \"in_se_sel_1\"){\n");
         scriptText.Append("        simpleForm = (searchForm.elements[i].value != \"" + optionValue + "\");");
         scriptText.Append("    }\n");
         scriptText.Append("  }\n");
         // When that dropdown is not on optionValue, the filtered full-text box is renamed back to
         // the plain query name and the top operator is cleared. The snippet is returned bare, so
         // the caller must place it inside a function.
         scriptText.Append("if(simpleForm) { \n");
         scriptText.Append("  for (var i = 0; i < searchForm.elements.length; i++) {\n");
         scriptText.Append("    if (searchForm.elements[i].name == \"in_tx_fulltext\"){\n");
         scriptText.Append("         searchForm.elements[i].name = \"in_tx_query\";");
         scriptText.Append("}\n");
         scriptText.Append("    else if (searchForm.elements[i].name == \"in_ra_topoperator\")\n");
         scriptText.Append("{\n");
         scriptText.Append("         searchForm.elements[i].value = \"\";");
         scriptText.Append("    }\n");
         scriptText.Append("  }\n");
         scriptText.Append("  }\n");
         return scriptText.toString();
     }
}
