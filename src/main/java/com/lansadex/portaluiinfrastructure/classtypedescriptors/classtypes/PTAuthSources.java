/*
 * Describes the Authority Source class type: class ID 3, create activity 3, one related class type
 * (256), a global class-type map, and object locking with message ID 1522. The editor space name
 * is built from the provider's English name. The CLSID of an existing object is read through the
 * server session. Creating a new object reuses the base redirect, but it first asks the registered
 * provider info whether a web service must be chosen at start. If one must be chosen and the
 * webServiceID argument is missing, the error is reported to the user and an exception aborts the
 * request.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTExtClassTypeDesc;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.ClassIDProvCLSIDPair;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IProvInfo;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTAuthSource;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 *  Used to provide object-specific information for Authority Source objects.
 *  */
public class PTAuthSources extends APTExtClassTypeDesc
{
	
    public PTAuthSources()
    {
    		hasObjectLockManager = true;
    	    // Inherited fields: locking is enabled and 1522 is stored as the lock-manager message
    	    // ID.
    	    objectLockManagerMsgID = 1522;
    }
    
    @Override
    public HTMLImg GetDefaultIcon() 
    {
        try 
        {
            // icon element of the auth source image construct
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_AUTH_SOURCE).GetHTMLElement();
            
            return imgIcon;            
        }
        catch(Exception e) 
        {
            // Any failure while fetching or casting the construct gives null rather than an icon.
            return null;
        }
    }
    
    @Override
    public String GetASNameForEditor(String nativeProviderEnglishName) 
    {
        String strBaseEditorASName = "AuthSourceEditor";
        
        // The name must not be null, since equals is called on it. "LANSADEX" maps to
        // "LansadexAuthSourceEditor", and any other name is used as a prefix as it stands; for
        // example, "LDAP" gives "LDAPAuthSourceEditor".
        if(nativeProviderEnglishName.equals("LANSADEX"))
            return "Lansadex" + strBaseEditorASName;
        else
            return nativeProviderEnglishName + strBaseEditorASName;
    }

    @Override
    public final String GetCLSIDForExistingObject(int objectID, IPTSession ptSession) 
    {
        // Opens the auth source with the given ID through the session's auth-source manager,
        // passing false, and returns the provider CLSID stored on it; final stops subclasses from
        // changing this lookup.
        IPTAuthSource ptAuthSource = (IPTAuthSource) ptSession.GetAuthSources().Open(objectID, false);
        return ptAuthSource.GetProviderCLSID();

    }

    @Override
    public boolean AppearsInMainCreateNewClassMenu() 
    {
        return true;
    }

    @Override
    public int GetClassID() 
    {
        return 3;
    }

    @Override
    public int[] GetRelatedClassTypeIDs() 
    {
        // A one-element array holding class type 256.
        return new int[]{256};
    }

    @Override
    public String GetClassTypeLocalizedName(String strLang) 
    {
        IApplication app = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager resourceManager = (XPResourceManager) app.GetCachingManager().GetEntry("ResourceManager");
        
        String strClassTypeLocalizedName = resourceManager.GetString(4,
                "ptmsgs_portalinfrastructure", strLang);

        return strClassTypeLocalizedName;
    }

    @Override
    public int GetCreateActivityID() 
    {
        return 3;
    }

    @Override
    public boolean HasGlobalClassTypeMap() 
    {
        // True here, whereas the admin folder descriptor returns false.
        return true;
    }
    
    @Override
    public Redirect GetRedirectCreateNew(XPHashtable argumentTable, AActivitySpace activitySpace, Object userSession)
    {
        // A provider that requires a web service choice on start (class 47) must be
        // given a web service ID in create mode.
        Redirect resultingRedirect = new Redirect();
        ClassIDProvCLSIDPair myClassIDProvCLSIDPair;
        ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();
        
        // The base class builds the redirect; this override only adds the web service check and
        // then returns that redirect unchanged.
        resultingRedirect = super.GetRedirectCreateNew(argumentTable, activitySpace, userSession);
        
        // The provider English name comes from "provEngName", else "in_hi_ProvEngName", else null.
        String strProvEngName = HTTPHelpers.GetArgumentAsString(argumentTable, "provEngName", HTTPHelpers.GetArgumentAsString(argumentTable, "in_hi_ProvEngName", null));
        IProvInfo myProv = ptClassTypeDescManager.GetRegisteredProvInfoGivenEnglishName(strProvEngName);
        // Asks the provider whether an object must be chosen on start for class 3; a null pair
        // means no choice is needed.
        myClassIDProvCLSIDPair = myProv.RequiresObjectChoiceOnStart(this.GetClassID());
        // Only a required choice of class 47 triggers the check; any other class passes straight
        // through.
        if (null != myClassIDProvCLSIDPair && myClassIDProvCLSIDPair.GetClassID() == 47)
        {
	        String strXUIWebServiceID = HTTPHelpers.GetArgumentAsString(argumentTable, "webServiceID", null);
	        // Only absence is rejected: an empty webServiceID string passes this test.
	        if (null == strXUIWebServiceID) {
	        	UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, activitySpace.GetString(483, "ptmsgs_portalinfrastructure"), null);
	        	// The user-scoped error is raised on the subsession first, so it is recorded
	        	// before the exception aborts the request.
	        	UIErrorHandler.RaiseError(myError, activitySpace.GetSubSession(), activitySpace.GetApplication());
	        	throw new XPException("A web service ID argument is required in the Common Opener URL for this object in create mode.");
	        }
        }
        
        return resultingRedirect;
    }

    
}
