/*
 * Describes the job class type to the portal UI: a fixed class ID and create activity ID, the
 * "JobEditor" editor space, a localized name, a default icon, and object locking turned on. Its
 * create-new redirect starts from the base class redirect and copies the class and object IDs from
 * the request onto it as control arguments, so the editor receives both.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class PTJobs extends APTNonExtClassTypeDesc
{
	/**
	 * Name of the parameter that contains the object's class ID
	 */
	public final static String JOBOP_CLSID  = "op_clsid";
	/**
	 * Name of the parameter that contains the object's ID
	 */
	public final static String JOBOP_OBJID  = "op_objid";

   /**
    * Sets inherited fields rather than overriding methods, so object locking for jobs is on as
    * soon as an instance exists.
    */
   public PTJobs(){
      hasObjectLockManager = true;
      objectLockManagerMsgID = 1533;
   }

   @Override
   public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
   {
      Redirect myRedirect = super.GetRedirectCreateNew(_htArguments,_asParent,_userSession);

		// The default of -1 is used when op_clsid is not supplied, and it is still added. For
		// example, a request carrying only op_objid=7 gives the editor op_clsid=-1 and op_objid=7.
		int nObjClassID = HTTPHelpers.GetArgumentAsInt(_htArguments,JOBOP_CLSID,-1);
		myRedirect.AddControlArgument(JOBOP_CLSID, nObjClassID);

		int nObjID = HTTPHelpers.GetArgumentAsInt(_htArguments,JOBOP_OBJID,-1);
		myRedirect.AddControlArgument(JOBOP_OBJID,nObjID);

		return myRedirect;
	}

   @Override
   public boolean AppearsInMainCreateNewClassMenu() {
      return true;
   }

   @Override
   public String GetASNameForEditor()
   {
      return "JobEditor";
   }

   @Override
   public int GetClassID()
   {
      return 256;
   }

   @Override
   public String GetClassTypeLocalizedName(String _strLangID)
   {
      // The resource manager is fetched from the main application's caching manager on every call,
      // not held in a field. String 16 of the portal infrastructure bundle is returned in the
      // requested language.
      IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
      XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
      return rm.GetString(16, "ptmsgs_portalinfrastructure", _strLangID);
   }

   @Override
   public int GetCreateActivityID()
   {
      return 14;
   }

   @Override
   public HTMLImg GetDefaultIcon() {
      // Any exception while building the icon construct, including a failed cast to HTMLImg, is
      // caught and null is returned, so callers must handle a missing icon.
      try {
         HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_JOB).GetHTMLElement();
         return imgIcon;
      } catch (Exception e) {
         return null;
      }
   }

	@Override
	public int[] GetRelatedClassTypeIDs()
	{
		// Returns null rather than an empty array, so callers must check for null before
		// iterating.
		return null;
	}

	@Override
	public boolean HasGlobalClassTypeMap()
	{
		//Job can't be a "global" class type
		return false;
	}
}
