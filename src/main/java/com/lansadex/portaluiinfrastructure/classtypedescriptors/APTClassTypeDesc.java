/*
 * Supplies shared behaviour for portal class-type descriptors and leaves per-type facts to
 * subclasses, such as the class ID, create activity, icon and create or open redirects. The view,
 * search-browse and search-edit redirects all go through one method. That method reads the object
 * and class IDs from the request arguments and opens the object through the session's admin
 * catalog to find its admin folder. Lock-manager settings are protected defaults read by the
 * lock-manager methods, and both friendly-URL methods throw unless a subclass overrides them.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.server.IPTSessionInfo;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.opener.types.ClassTypeEnum;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public abstract class APTClassTypeDesc
  implements IPTClassTypeDesc
{
  /**
   * Protected so subclasses can change them; with these defaults HasObjectLockManager is false,
   * and GetObjectLockManagerLocalizedName returns null because -1 is below 1.
   */
  protected boolean hasObjectLockManager = false;

  protected int objectLockManagerMsgID = -1;

  /**
   * Resource file in which objectLockManagerMsgID is looked up.
   */
  protected String objectLockManagerMsgFileName = "ptmsgs_portaladminmsgs";
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework.APTClassTypeDesc");

  public boolean AppearsInGlobalObjPropMap()
  {
    return true;
  }

  public abstract boolean AppearsInMainCreateNewClassMenu();

  public abstract int GetClassID();

  /**
   * Decimal text of the class ID, for example 18 becomes "18".
   */
  public String GetClassKey()
  {
    return XPConvert.ToString(GetClassID());
  }

  public ClassTypeEnum GetClassType() {
    return ClassTypeEnum.PTCLASSTYPE;
  }

  public abstract String GetClassTypeLocalizedName(String strLangID);

  public abstract int GetCreateActivityID();

  public abstract HTMLImg GetDefaultIcon();

  public int GetDefaultOpenerMode()
  {
    return 1;
  }

  public abstract Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

  public abstract Redirect GetRedirectOpenObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession);

  /**
   * Search browse and search edit both reuse the plain view redirect, so any change to
   * GetRedirectViewObject affects all three.
   */
  public Redirect GetRedirectSearchBrowse(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
  {
    return GetRedirectViewObject(_htArguments, _asParent, _userSession);
  }

  public Redirect GetRedirectSearchEdit(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
  {
    return GetRedirectViewObject(_htArguments, _asParent, _userSession);
  }

  /**
   * Requires _userSession to be an IPTSession, or the cast below throws ClassCastException. Unlike
   * the metadata redirect, this one opens the object to add its admin folder ID, which needs a
   * catalog lookup.
   */
  public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession) {
    Redirect resultingRedirect = new Redirect();

    resultingRedirect.SetLinkCreateNewSpace("ObjMgr", _asParent);

    resultingRedirect.SetControl("ObjMgrSettings");

    // The short argument name wins and the in_hi_ name is only the fallback; if neither is
    // present, no subspace key is set.
    String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace", null));
    if (null != strSubSpaceKey) {
      resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
    }

    // Each ID falls back from its short name to its in_hi_ name and then to -1. That -1 goes into
    // the control arguments and into the object manager lookup below.
    int nObjectID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ObjectID", -1));

    int nClassID = HTTPHelpers.GetArgumentAsInt(_htArguments, "clsID", HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ClassID", -1));

    resultingRedirect.AddControlArgument("objectID", nObjectID);

    resultingRedirect.AddControlArgument("classID", nClassID);

    IPTSession ptSession = (IPTSession)_userSession;

    // The class ID selects the object manager that opens the object ID, and the result is cast to
    // IPTObject so its admin folder can be read.
    IPTObject ptObj = (IPTObject)ptSession.GetAdminCatalog().GetObjectManager(nClassID).Open(nObjectID, false);

    int nParentFolderID = ptObj.GetAdminFolderID();

    resultingRedirect.AddControlArgument("FolderID", nParentFolderID);

    return resultingRedirect;
  }

  /**
   * Uses the same argument fallbacks as the view redirect but never opens the object or reads
   * _userSession, so no folder ID is added.
   */
  public Redirect GetRedirectViewObjectMetaData(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
  {
    Redirect resultingRedirect = new Redirect();

    resultingRedirect.SetLinkCreateNewSpace("ObjPropEditor", _asParent);

    resultingRedirect.SetDisplayPage("ObjPropBrowse");

    resultingRedirect.SetControl("EditorStart");

    resultingRedirect.AddControlArgument("editorType", XPConvert.ToString(2));

    String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace", null));
    if (null != strSubSpaceKey) {
      resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
    }

    int nObjectID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ObjectID", -1));

    int nClassID = HTTPHelpers.GetArgumentAsInt(_htArguments, "clsID", HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ClassID", -1));

    resultingRedirect.AddControlArgument("objectID", nObjectID);

    resultingRedirect.AddControlArgument("classID", nClassID);

    return resultingRedirect;
  }

  public abstract int[] GetRelatedClassTypeIDs();

  /**
   * Returns null rather than an empty array, so callers must check for null before iterating.
   */
  public int[] GetDependentClassTypeIDs()
  {
    return null;
  }

  /**
   * An activity ID of 0 yields false without asking the session; any other ID is checked against
   * the session's activity rights.
   */
  public boolean HasCreateActivityRight(IPTSession _ptSession) {
    IPTSessionInfo ptSessionInfo = _ptSession.GetSessionInfo();

    int iActivityID = GetCreateActivityID();

    boolean bHasRight = false;

    if (0 != iActivityID) {
      bHasRight = ptSessionInfo.CheckForActivityRight(iActivityID);
    }

    return bHasRight;
  }

  public abstract boolean HasGlobalClassTypeMap();

  public abstract boolean IsExtensible();

  public boolean HasObjectLockManager()
  {
    return this.hasObjectLockManager;
  }

  /**
   * Returns null unless a message ID of 1 or more is set. Otherwise it fetches the shared resource
   * manager from the main application's cache and looks up the ID in objectLockManagerMsgFileName
   * for the given language.
   */
  public String GetObjectLockManagerLocalizedName(String strLangID)
  {
    if (this.objectLockManagerMsgID < 1) {
      return null;
    }

    IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());

    XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");

    return rm.GetString(this.objectLockManagerMsgID, this.objectLockManagerMsgFileName, strLangID);
  }

  /**
   * This overload takes a friendly URL parser; it logs an error and then always throws
   * XPException, so a subclass must override it to accept friendly URLs.
   */
  public Redirect GetRedirectViewObject(IFriendlyURLParser _fURLParser, AActivitySpace _asParent, Object _userSession)
  {
    log.Error("APTClassTypeDesc:GetRedirectViewObject Unimplemented method called.");
    throw new XPException("This class type does not support consumption of friendly URLs.");
  }

  /**
   * Always throws XPException naming the runtime class, so only subclasses that override this can
   * generate friendly URLs.
   */
  public String ConstructFriendlyURL(FriendlyURL url, AActivitySpace space)
  {
    throw new XPException("This class type (" + getClass() + ") does not support generation of friendly URLs.");
  }
}
