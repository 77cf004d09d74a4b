/*
 * Describes the data source class type as an extensible descriptor keyed by provider. An existing
 * data source reports its provider CLSID directly from the opened object. Creating a new one
 * builds the base create redirect, then asks the provider named in the request whether it requires
 * an object choice on start. If that choice is of class 47, a webServiceID argument must be
 * supplied; otherwise a user-visible error is raised and the request fails. Class 38, the crawler
 * descriptor's ID, is declared as dependent on this type.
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
import com.lansadex.server.IPTDataSource;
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

public class PTDataSources extends APTExtClassTypeDesc
{
    public PTDataSources()
    {
        this.hasObjectLockManager = true;
        this.objectLockManagerMsgID = 1527;
    }

    public boolean AppearsInMainCreateNewClassMenu()
    {
        return true;
    }

    public String GetASNameForEditor(String _strProvEnglishName)
    {
        String strBaseEditorASName = "DataSourceEditor";
        // Builds the editor activity space name by prefixing the provider English name, so "Db"
        // yields "DbDataSourceEditor".
        return _strProvEnglishName + strBaseEditorASName;
    }

    public int GetClassID()
    {
        return 35;
    }

    public String GetClassTypeLocalizedName(String _strLangID)
    {
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        return rm.GetString(8, "ptmsgs_portalinfrastructure", _strLangID);
    }

    public final String GetCLSIDForExistingObject(int _nObjectID, IPTSession _ptSession)
    {
        // One open is enough here, unlike for crawlers, because the data source itself carries the
        // provider CLSID.
        IPTDataSource ptDataSource = (IPTDataSource)_ptSession.GetDataSources().Open(_nObjectID, false);
        String sProviderCLSID = ptDataSource.GetDataSourceProviderCLSID();
        return sProviderCLSID;
    }

    public int GetCreateActivityID()
    {
        return 7;
    }

    public HTMLImg GetDefaultIcon()
    {
        try
        {
            // Any failure while building or casting the icon falls through to the null return.
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_DATA_SOURCE).GetHTMLElement();
            return imgIcon;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        Redirect resultingRedirect = new Redirect();
        ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();

        // Once we have the registered provider, we'll ask it if it requires an Object choice on Start.
        // We'll get a ClassIDProvCLSIDPair as a result, if the answer is anything other than 'none required'.
        resultingRedirect = super.GetRedirectCreateNew(_htArguments, _asParent, _userSession);

        // provEngName takes precedence over in_hi_ProvEngName, and with neither present the
        // provider lookup receives null.
        String strProvEngName = HTTPHelpers.GetArgumentAsString(_htArguments, "provEngName", HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_ProvEngName", null));
        IProvInfo myProv = ptClassTypeDescManager.GetRegisteredProvInfoGivenEnglishName(strProvEngName);
        // Asks for the choice using this descriptor's own class ID, 35. A null answer skips the
        // argument check and the base redirect is returned.
        ClassIDProvCLSIDPair myClassIDProvCLSIDPair = myProv.RequiresObjectChoiceOnStart(GetClassID());

        if (null != myClassIDProvCLSIDPair  && myClassIDProvCLSIDPair.GetClassID() == 47)
        {
            // See if a webserviceid argument was passed in as an argument. If so, we're NOT going to redirect
            // if that is present.
            String strXUIWebServiceID = HTTPHelpers.GetArgumentAsString(_htArguments, "webServiceID", null);

            // Only presence is tested, so any non-null webServiceID value, even an empty string,
            // lets creation go on.
            if (null == strXUIWebServiceID)
            {
                // Build the error shown to the user.
                UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, _asParent.GetString(483,  "ptmsgs_portalinfrastructure"), null);

                // Log this error in our collection for later display.
                UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(), _asParent.GetApplication());
                // The error is raised before the throw so the localized message with ID 483
                // reaches the user even though the exception ends this call.
                throw new XPException("A web service ID argument is required in the Common Opener URL for this object in create mode.");
            }
        }

        return resultingRedirect;
    }

    public int[] GetRelatedClassTypeIDs()
    {
        // No related class types are declared, and callers receive null rather than an empty
        // array.
        return null;
    }

    public int[] GetDependentClassTypeIDs()
    {
        // Lists the crawler class ID, which in turn names 35 among its related types.
        return new int[]{38};
    }

    public boolean HasGlobalClassTypeMap()
    {
        return false;
    }
}
