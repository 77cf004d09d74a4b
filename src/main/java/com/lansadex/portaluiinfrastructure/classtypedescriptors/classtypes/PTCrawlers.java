/*
 * Describes the crawler class type, an extensible descriptor whose editor name and provider depend
 * on the data source a crawler is attached to. An existing crawler's provider CLSID is found by
 * opening the crawler, then its data source, and reading that source's provider CLSID. Creating a
 * new crawler first builds the base create redirect. It then asks the registered provider named in
 * the request whether it needs an object chosen on start. When that choice is of class 35, the ID
 * the data source descriptor returns, a dataSourceID argument must be present or the request
 * fails.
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
import com.lansadex.server.IPTCrawler;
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

public class PTCrawlers extends APTExtClassTypeDesc
{
    public PTCrawlers()
    {
        // Turns on the inherited object lock manager and gives it the message ID it should use.
        this.hasObjectLockManager = true;
        this.objectLockManagerMsgID = 1526;
    }

    public boolean AppearsInMainCreateNewClassMenu()
    {
        return true;
    }

    public String GetASNameForEditor(String _strProvEnglishName)
    {
        String strBaseEditorASName = "CrawlerEditor";
        // Prefixes the provider's English name to the base name, so provider "Web" gives
        // "WebCrawlerEditor". A null name yields "nullCrawlerEditor" through Java string
        // concatenation.
        return _strProvEnglishName + strBaseEditorASName;
    }

    public int GetClassID()
    {
        return 38;
    }

    public String GetClassTypeLocalizedName(String _strLangID)
    {
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        return rm.GetString(7, "ptmsgs_portalinfrastructure", _strLangID);
    }

    public final String GetCLSIDForExistingObject(int _nObjectID, IPTSession _ptSession)
    {
        // The crawler holds only a data source ID, so a second open through the session's data
        // source collection is needed to reach the provider CLSID.
        IPTCrawler ptCrawler = (IPTCrawler)_ptSession.GetCrawlers().Open(_nObjectID, false);
        int nDataSourceID = ptCrawler.GetDataSourceID();
        IPTDataSource ptDataSource = (IPTDataSource)_ptSession.GetDataSources().Open(nDataSourceID, false);
        String sProviderCLSID = ptDataSource.GetDataSourceProviderCLSID();
        return sProviderCLSID;
    }

    public int GetCreateActivityID()
    {
        return 6;
    }

    public HTMLImg GetDefaultIcon()
    {
        try
        {
            HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_CRAWLER).GetHTMLElement();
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

        // The provider English name comes from provEngName, falling back to in_hi_ProvEngName and
        // then to null. For example, a request carrying only in_hi_ProvEngName uses that value.
        String strProvEngName = HTTPHelpers.GetArgumentAsString(_htArguments, "provEngName", HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_ProvEngName", null));
        IProvInfo myProv = ptClassTypeDescManager.GetRegisteredProvInfoGivenEnglishName(strProvEngName);
        // A null pair means the provider needs no object choice, and the redirect built by the
        // base class is returned unchanged.
        ClassIDProvCLSIDPair myClassIDProvCLSIDPair = myProv.RequiresObjectChoiceOnStart(GetClassID());

        if (null != myClassIDProvCLSIDPair  && myClassIDProvCLSIDPair.GetClassID() == 35)
        {
            // See if a datasourceid argument was passed in as an argument. If so, we're NOT going to redirect
            // if that is present.
            String strXUIDataSourceID = HTTPHelpers.GetArgumentAsString(_htArguments, "dataSourceID", null);

            if (null == strXUIDataSourceID)
            {
                // Build the error shown to the user.
                UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, _asParent.GetString(484,  "ptmsgs_portalinfrastructure"), null);

                // Log this error in our collection for later display.
                UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(), _asParent.GetApplication());

                // Throwing after the UI error is raised ends the create request, while the
                // localized message stays recorded for the current user's sub-session.
                throw new XPException("A datasource ID argument is required in the Common Opener URL for this object in create mode.");
            }
        }

        return resultingRedirect;
    }

    public int[] GetRelatedClassTypeIDs()
    {
        // Lists class 35, the data source descriptor's ID, together with 256.
        return new int[]{256, 35};
    }

    public boolean HasGlobalClassTypeMap()
    {
        return false;
    }
}
