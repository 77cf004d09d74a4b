/*
 * Base control for search result pages. Init binds the result model and its activity space.
 * CheckActionSecurityAndExecute clears the UI errors returned for that space and reads the model
 * key from in_hi_key. When a subclass expects an initialized model that is not yet initialized, it
 * rebuilds the model from "r_"-prefixed arguments, then hands off to the subclass's
 * ExecuteSearchControl. Search exceptions are caught and logged. Warnings are stored on the model,
 * while errors are raised as serious UI errors tied to this space. addCommonData writes the key
 * and reconstruction arguments into links, so a later request can rebuild the model the same way.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.filter.FilterForm;
import com.lansadex.portaluiinfrastructure.search.exceptions.CacheFlushedException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IControl;
import com.lansadex.uiinfrastructure.activityspace.ILink;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.form.AFormAS;

public abstract class SearchResultControl implements IControl
{
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.search.SearchResultControl");
  
  public static final String KEY_DATA = "in_hi_key";
  
  /**
   * Marks arguments used to rebuild the model. Its length must stay equal to
   * RECONSTRUCTION_PREFIX_LENGTH, and reconstructModel repeats both values as the literals "r_"
   * and 2.
   */
  public static final String RECONSTRUCTION_ARGS_PREFIX = "r_";
  
  public static final int RECONSTRUCTION_PREFIX_LENGTH = 2;
  
  public static final String USER_QUERY = "in_tx_query";
  
  public static final String PARTIAL_SEARCH = "in_hi_partial";
  
  public static final String BASIC_FIELDS = "in_tx_bfields";
  protected AActivitySpace _parent;
  protected ISearchResultModel _model;
  
  public abstract Object Create();
  
  public abstract String GetName();
  
  public void Init(IModel model, AActivitySpace space)
  {
    // The cast throws ClassCastException if the model given is not an ISearchResultModel.
    this._model = ((ISearchResultModel)model);
    this._parent = space;
  }
  
  protected static void addCommonData(ISearchResultModelRO model, ILink url)
  {
    String modelKey = model.GetCurrentKey();
    url.AddControlArgument("in_hi_key", modelKey);
    // Reconstruction arguments are added only at drilldown depth 1 or less; deeper links carry
    // just the key. Each value of a multi-valued argument is added separately, so a key with
    // values {"a","b"} yields two control arguments.
    if (1 >= model.GetDrilldownDepth())
    {
      XPHashtable reconstructArgs = model.GetReconstructionArgs();
      IXPEnumerator keys = reconstructArgs.GetKeys();
      while (keys.MoveNext())
      {
        String key = (String)keys.GetCurrent();
        String[] values = (String[])reconstructArgs.GetElement(key);
        for (int j = 0; j < values.length; j++) {
          url.AddControlArgument(key, values[j]);
        }
      }
    }
  }
  
  public Redirect CheckActionSecurityAndExecute(XPHashtable args)
  {
    Redirect r = null;
    
    // Clears earlier errors for this space first, so only errors raised by this request remain.
    IXPEnumerator errors = UIErrorHandler.GetErrors(this._parent.GetSubSession(), this._parent.GetApplication(), this._parent, true, false);
    while (errors.MoveNext())
    {
      UIError pte = (UIError)errors.GetCurrent();
      UIErrorHandler.ClearError(pte, this._parent.GetSubSession(), this._parent.GetApplication());
    }
    String key = null;
    // Only the first in_hi_key value is used; without one, ExecuteSearchControl receives a null
    // key.
    String[] values = (String[])args.GetElement("in_hi_key");
    if (values != null) {
      key = values[0];
    }
    try
    {
      // expectModelInitialized returns true unless a subclass overrides it to skip reconstruction.
      if ((expectModelInitialized()) && 
        (!this._model.IsInitialized())) {
        reconstructModel(args);
      }
      return ExecuteSearchControl(args, key);
    }
    catch (SearchExecutionWarning e)
    {
      // A warning is only logged and stored on the model; unlike the error cases, no UI error is
      // raised.
      log.Warn(e, e.GetMessage());
      this._model.SetWarning(e);
    }
    catch (SearchExecutionError e)
    {
      log.Error(e, e.GetMessage());
      this._model.SetError(e);
      UIError ptError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, e, e.GetMessage(), null);
      ptError.SetActivitySpace(this._parent.GetName());
      ptError.SetClearWithActivitySpaceChange(true);
      UIErrorHandler.RaiseError(ptError, this._parent.GetSubSession(), this._parent.GetApplication());
    }
    catch (SearchExecutionException e)
    {
      // Other search execution exceptions are logged and shown as an error for this space.
      log.Error(e, e.GetMessage());
      UIError ptError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, e, e.GetMessage(), null);
      ptError.SetActivitySpace(this._parent.GetName());
      ptError.SetClearWithActivitySpaceChange(true);
      UIErrorHandler.RaiseError(ptError, this._parent.GetSubSession(), this._parent.GetApplication());
    }
    // r is never assigned, so every caught exception ends with a null redirect.
    return r;
  }
  
  protected abstract Redirect ExecuteSearchControl(XPHashtable args, String key);
  
  protected boolean expectModelInitialized()
  {
    return true;
  }
  
  protected QueryArguments parseQueryArgs(XPHashtable args, String prefix)
  {
    QueryArguments result = new QueryArguments();
    
    // Query text takes precedence over an advanced filter. The partial flag below is read without
    // the prefix. For example, "report" with in_hi_partial "true" becomes "report*", while "rep*"
    // is left unchanged.
    String[] values = (String[])args.GetElement(prefix + "in_tx_query");
    if ((null != values) && (0 < values.length))
    {
      result.userQuery = values[0];
      
      values = (String[])args.GetElement("in_hi_partial");
      if ((null != values) && (0 < values.length) && 
        (XPConvert.ToBoolean(values[0])) && 
        (!XPStringUtility.EndsWith(result.userQuery, "*"))) {
        result.userQuery = (result.userQuery + "*");
      }
    }
    else
    {
      result.advancedFilter = FilterForm.BuildFilterFromForm(this._parent, args, prefix);
      if (null == result.advancedFilter) {
        // A null result means neither query text nor a usable filter was found; reconstructModel
        // treats this as a flushed cache.
        return null;
      }
    }
    values = (String[])args.GetElement(prefix + "in_tx_bfields");
    if ((null != values) && (0 < values.length)) {
      result.basicFields = values[0];
    } else {
      result.basicFields = null;
    }
    return result;
  }
  
  private void reconstructModel(XPHashtable args)
  {
    QueryArguments query = parseQueryArgs(args, "r_");
    if (null == query)
    {
      throw new CacheFlushedException(this._parent);
    }
    
    SearchSettingCollection settings = new SearchSettingCollection();
    IXPEnumerator keys = args.GetKeys();
    while (keys.MoveNext())
    {
      String keyString = (String)keys.GetCurrent();
      // Every "r_" argument, including the query ones, is offered to getSettingIdFromString; names
      // mapping to id 0 are skipped. substring(2) strips the prefix, turning "r_x" into "x".
      if (keyString.startsWith("r_"))
      {
        String[] valueStrings = (String[])args.GetElement(keyString);
        
        int settingId = SearchSettingCollection.getSettingIdFromString(keyString.substring(2));
        if (0 != settingId)
        {
          Object settingValue = SearchSettingCollection.parseURLString(settingId, valueStrings);
          settings.add(settingId, settingValue);
        }
      }
    }
    
    // Depending on the branch in parseQueryArgs, one of userQuery and advancedFilter is null here.
    this._model.Search(query.userQuery, query.basicFields, query.advancedFilter, settings);
  }
  
  public static boolean SpaceNeedsPassthruURL(AActivitySpace space)
  {
    // True only for standard access style on an AFormAS that has a non-null repost control name.
    return (space.GetAccessStyle() == AccessStyles.STANDARD) && (((space instanceof AFormAS)) && (null != ((AFormAS)space).GetRepostControlName()));
  }
}
