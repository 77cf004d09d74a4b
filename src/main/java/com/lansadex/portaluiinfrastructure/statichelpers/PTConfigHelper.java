/*
 * Static accessors for portal configuration, built on ConfigHelper. Most lookups fetch the
 * variable package registered as "ConfigVarPack", cast it to PTConfigVarPack and delegate to it,
 * reaching it through an activity space's application or through a given application. The SSO and
 * class-descriptor accessors always go through the main application found via ApplicationManager.
 * UseFriendlyURLS decides, for each class ID, whether friendly URLs apply.
 */
package com.lansadex.portaluiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;

public class PTConfigHelper extends ConfigHelper
{
	/**
	 * Reads an integer setting by section, subsection and attribute. The cast assumes the
	 * "ConfigVarPack" entry is a PTConfigVarPack; any other type throws a ClassCastException.
	 */
	public static int GetConfigVariableAsInt(String strSection, String strSubSection, String strAttribute, AActivitySpace space)
	{
		PTConfigVarPack vp = (PTConfigVarPack)space.GetApplication().GetVarPackManager().GetVariablePackage("ConfigVarPack");
		return vp.GetConfigValueAsInt(strSection, strSubSection, strAttribute);
	}
	
	public static String GetConfigVariableAsString(String strSection, String strSubSection, String strAttribute, AActivitySpace space)
	{
		PTConfigVarPack vp = (PTConfigVarPack)space.GetApplication().GetVarPackManager().GetVariablePackage("ConfigVarPack");
		return vp.GetConfigValueAsString(strSection, strSubSection, strAttribute);
	}
	
	/**
	 * Does the same lookup as the activity-space overload, for callers that hold an application
	 * rather than a space.
	 */
	public static String GetConfigVariableAsString(String strSection, String strSubSection, String strAttribute, IApplication app)
	{
		PTConfigVarPack vp = (PTConfigVarPack)app.GetVarPackManager().GetVariablePackage("ConfigVarPack");
		return vp.GetConfigValueAsString(strSection, strSubSection, strAttribute);
	}	
	
	public static Object[] GetConfigVariables(String strSection, String strSubSection, String strAttribute, AActivitySpace space)
	{
		PTConfigVarPack vp = (PTConfigVarPack)space.GetApplication().GetVarPackManager().GetVariablePackage("ConfigVarPack");
		return vp.GetConfigValues(strSection, strSubSection, strAttribute);
	}
	
	public static Object[] GetConfigVariables(String strSection, String strSubSection, String strAttribute, IApplication application)
	{
		PTConfigVarPack vp = (PTConfigVarPack)application.GetVarPackManager().GetVariablePackage("ConfigVarPack");
		return vp.GetConfigValues(strSection, strSubSection, strAttribute);
	}	
	
	/**
	 * GatewayHelpers also reads this "ClassDescMgr" caching entry, casting it to
	 * IFriendlyURLManager to find its gateway keyword.
	 */
	public static final ClassTypeDescManager GetPTClassTypeDescrManager()
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		return (ClassTypeDescManager) application.GetCachingManager().GetEntry("ClassDescMgr");
	}
	
	public static final String GetSSORelativeURL()
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		PTConfigVarPack vp = (PTConfigVarPack)application.GetVarPackManager().GetVariablePackage("ConfigVarPack");
		String sSSORelativeURL = vp.GetSSORelativeURL();
		// A "?" is appended so callers can add query arguments straight after the returned URL.
		return sSSORelativeURL + "?";
	}	
	
	public static final String GetSSOBaseURL()
	{
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		PTConfigVarPack vp = (PTConfigVarPack)application.GetVarPackManager().GetVariablePackage("ConfigVarPack");
		String sSSOBaseURL = vp.GetSSOBaseURL();
		return sSSOBaseURL + "?";
	}		
	
	public static final boolean UseFriendlyURLS(int classId){
		return UseFriendlyURLS(classId, null);
	}
	/**
	 * Friendly URLs apply only when the class ID, converted to a string, maps to a friendly URL
	 * key.
	 */
	public static final boolean UseFriendlyURLS(int classId, String queryStringArgs){
		String res = ((IFriendlyURLManager)GetTypeDescrManager()).LookupFriendlyURLKeyFromClassId(XPConvert.ToString(classId));
		boolean useFriendly = true;
		useFriendly = res != null;
		// Any query string containing "DirMode=2" turns friendly URLs off. For a class that has a
		// key, a null query gives true, while "a=1&DirMode=2" gives false. The substring test also
		// matches "DirMode=20".
		if (useFriendly && queryStringArgs != null && queryStringArgs.indexOf("DirMode=2") != -1){
			useFriendly = false;
		}
		return useFriendly;
	}
}
