/*
 * Extends IConfigHelper with the portal lookups that PTConfigService implements. These cover
 * configuration values addressed by section, subsection and attribute and read through either an
 * activity space or an application. They also cover the class type descriptor manager, image
 * server URLs made absolute against the request, and the friendly URL decision for a class.
 */
package com.lansadex.portaluiinfrastructure.helpers;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.IPTClassTypeDescManager;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.helpers.IConfigHelper;
import com.lansadex.uiinfrastructure.web.IApplication;

public interface IPTConfigHelper extends IConfigHelper{

	int GetConfigVariableAsInt(String strSection, String strSubSection,
            String strAttribute, AActivitySpace space);
    
	String GetConfigVariableAsString(String strSection, String strSubSection,
            String strAttribute, AActivitySpace space);
	
	String GetConfigVariableAsString(String strSection, String strSubSection,
            String strAttribute, IApplication app);

	Object[] GetConfigVariables(String strSection, String strSubSection,
            String strAttribute, AActivitySpace space);
		
	Object[] GetConfigVariables(String strSection, String strSubSection,
            String strAttribute, IApplication application);
	
	IPTClassTypeDescManager GetPTClassTypeDescrManager();
	
	String GetAbsoluteImageServerRootURL(AActivitySpace _space, String _strRequestURL);
	
	String GetAbsoluteImageServerBaseURL(AActivitySpace _space, String _strRequestURL);
	
	boolean UseFriendlyURLS(int classId, String queryStringArgs);
	
}
