/*
 * Describes the page template class type to the portal UI: a fixed class ID and create activity
 * ID, the PageTemplateEditor space, a localized name from the portal infrastructure bundle, and a
 * default icon, with object locking enabled on construction. Every redirect comes from the base
 * class. The type is listed in the main create-new menu but has no related class types and no
 * global class map.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTNonExtClassTypeDesc;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

public class PTPageTemplates extends APTNonExtClassTypeDesc
{
   public PTPageTemplates(){
      // Sets inherited fields so object locking applies to page templates from construction.
      hasObjectLockManager = true;
      objectLockManagerMsgID = 1999;
   }

   @Override
   public boolean AppearsInMainCreateNewClassMenu()
   {
      return true;
   }

   @Override
   public String GetASNameForEditor()
   {
      return "PageTemplateEditor";
   }

   @Override
   public int GetClassID()
   {
      return 56;
   }

   @Override
   public String GetClassTypeLocalizedName(String _strLangID)
   {
	   IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
	   XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
      return rm.GetString(18, "ptmsgs_portalinfrastructure", _strLangID);
   }

   @Override
   public int GetCreateActivityID()
   {
      return 5;
   }

   @Override
   public HTMLImg GetDefaultIcon() {
      // Any failure while building or casting the icon yields null instead of an exception.
      try {
         HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_PAGE_TEMPLATE).GetHTMLElement();
         return imgIcon;
      } catch (Exception e) {
         return null;
      }
   }

	@Override
	public int[] GetRelatedClassTypeIDs()
	{
      // Returns null rather than an empty array, so callers must check for null.
      return null;
	}

	@Override
	public boolean HasGlobalClassTypeMap()
	{
		//Page template can't be a "global" class type
		return false;
	}
}
