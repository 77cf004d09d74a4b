/*
 * Describes the document class type, class ID 18, to the portal UI: its editor space, localized
 * name and icon, and how a document reference becomes a Redirect or a friendly URL. Viewing from
 * request arguments opens a new OpenDoc space with the card id as a control argument, while the
 * metadata view reuses a cached Dir space. A friendly-URL request resolves the document by id or
 * by a unique name, and falls back to a search redirect when that fails. ConstructFriendlyURL
 * builds the reverse path: keyword, then id, then encoded name. Creating documents through this
 * descriptor is refused.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classtypes;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.APTExtClassTypeDesc;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.IFriendlyURLManager;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.server.IPTCard;
import com.lansadex.server.IPTCatalog;
import com.lansadex.server.IPTCatalogStatistics;
import com.lansadex.server.IPTDataSource;
import com.lansadex.server.IPTSession;
import com.lansadex.server.marshalers.PTException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.constants.AccessStyles;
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

public class PTDocuments extends APTExtClassTypeDesc
{
    /**
     * Sets the lock manager fields inherited from the base descriptor; the other descriptors here
     * set the same pair with their own message IDs.
     */
    public PTDocuments()
    {
        hasObjectLockManager = true;
        objectLockManagerMsgID = 1523;
    }

    /**
     * Documents are kept out of both the main Create New menu and the global object property map.
     */
    @Override
	public boolean AppearsInMainCreateNewClassMenu()
    {
        return false;
    }

    @Override
	public boolean AppearsInGlobalObjPropMap()
    {
        return false;
    }

    /**
     * The provider name is ignored, so every provider gets the same CardEditor space from the
     * no-argument overload.
     */
    @Override
	public String GetASNameForEditor(String _strProvEnglishName)
    {
        return GetASNameForEditor();
    }

    @Override
	public int GetCreateActivityID()
    {
        return 0;
    }

    public String GetASNameForEditor()
    {
        return "CardEditor";
    }

    @Override
	public int GetClassID()
    {
        return 18;
    }

    /**
     * The CLSID comes from the document's data source rather than from a fixed value: the card is
     * opened by id in the given session, its data source ID is read, that data source is opened
     * and its provider CLSID is returned.
     */
    @Override
	public final String GetCLSIDForExistingObject(int _nObjectID, IPTSession _ptSession)
    {
        IPTCard ptDocument = _ptSession.GetCatalog().OpenCard(_nObjectID, false);
        int nDataSourceID = ptDocument.GetDataSourceID();
        IPTDataSource ptDataSource = (IPTDataSource)_ptSession.GetDataSources().Open(nDataSourceID, false);
        String sProviderCLSID = ptDataSource.GetDataSourceProviderCLSID();
        return sProviderCLSID;
    }

    /**
     * Reads message 11 from the ptmsgs_portalinfrastructure bundle in the requested language,
     * using the ResourceManager held in the main application's caching manager.
     */
    @Override
	public String GetClassTypeLocalizedName(String _strLangID)
    {
        IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
        XPResourceManager rm = (XPResourceManager)application.GetCachingManager().GetEntry("ResourceManager");
        return rm.GetString(11, "ptmsgs_portalinfrastructure", _strLangID);
    }

    /**
     * Any exception while building or casting the icon construct gives null, so callers must
     * handle a missing icon.
     */
    public HTMLImg GetDefaultIcon()
    {
        try
        {
        	HTMLImg imgIcon = (HTMLImg)UIConstructFactory.GetConstruct(PTImageType.ICON_DOCUMENT).
			        GetHTMLElement();
			
			return imgIcon;
        }
        catch (Exception e)
        {
        	return null;
        }
    }

    /**
     * Create mode is refused: a serious error for the current user, with message 486, is raised
     * into the parent space's sub-session, and then an XPException is thrown, so no Redirect is
     * ever returned.
     */
    public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
    	UIError			myError=new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, null, _asParent.GetString(486, "ptmsgs_portalinfrastructure"), null);
		UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(), _asParent.GetApplication());
		
		throw new XPException("The Common Opener does not support create mode for this class type.");
    }

    public Redirect GetRedirectViewObject(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        // The id comes from objID, else in_hi_ObjectID, else -1; for example, arguments holding
        // only in_hi_ObjectID=42 give 42, and -1 is passed on unchanged when neither is present.
        int nCardID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(_htArguments,
						"in_hi_ObjectID", -1));
		
		IPTSession ptSession = (IPTSession) _userSession;
		
		try
		{
			// The access is recorded before the redirect is built, using the same card id the
			// viewer will receive.
			IPTCatalogStatistics ptCatalogStatistics = ptSession.GetCatalog().GetStatistics();
			ptCatalogStatistics.ReportCardAccess(nCardID);
		}
		catch(Exception e)
		{
			// Failing to record the access does not keep the document from opening.
		}
		
		Redirect resultingRedirect = new Redirect();
		
        // Always creates a new OpenDoc space under the parent, whatever is already cached.
        resultingRedirect.SetLinkCreateNewSpace(DOCUMENT_AS_NAME, _asParent);
       
		// subspace is preferred over in_hi_subspace; the empty default leaves the subspace key
		// unset.
		String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", HTTPHelpers.GetArgumentAsString(
						_htArguments, "in_hi_subspace", ""));
		
		if (!strSubSpaceKey.equals(""))
		{
			resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
		}
		
		resultingRedirect.SetDisplayPage(DOCUMENT_DP_NAME);
		// The card id reaches the OpenDoc control under the cardID key.
		resultingRedirect.AddControlArgument(STR_CARD_ID, nCardID);
		resultingRedirect.SetControl(DOCUMENT_CONTROL_NAME);
		
        return resultingRedirect;
    }

    public Redirect GetRedirectViewObjectMetaData(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
    {
        Redirect resultingRedirect = new Redirect();
        // Reuses the Dir space when it is already cached instead of creating a new one.
        resultingRedirect.SetLinkGetSpaceIfCached("Dir", _asParent);
        
		String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", HTTPHelpers.GetArgumentAsString(
						_htArguments, "in_hi_subspace", ""));
		
		if (!strSubSpaceKey.equals(""))
		{
			resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
		}
		
        // Only the STANDARD access style gets the DirCardProperties page; every other style gets
        // DirCardPropertiesDP_D.
        if (AccessStyles.STANDARD == _asParent.GetAccessStyle())
        {
            resultingRedirect.SetDisplayPage("DirCardProperties");
        } else
        {
            resultingRedirect.SetDisplayPage("DirCardPropertiesDP_D");
        }
        resultingRedirect.SetControl("DirRepost");
        // The id is looked up in the same order as in the view redirect: objID, then
        // in_hi_ObjectID, then -1.
        int nCardID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ObjectID", -1));
        resultingRedirect.AddControlArgument(STR_CARD_ID, nCardID);
        return resultingRedirect;
    }

    public int[] GetRelatedClassTypeIDs()
    {
        return null;
    }

    public boolean HasGlobalClassTypeMap()
    {
        return false;
    }

    /**
     * The document viewer's space, display page and control all share the name OpenDoc;
     * STR_CARD_ID is the argument key that every document redirect here uses for the id.
     */
    public static final String DOCUMENT_AS_NAME = "OpenDoc";
    public static final String DOCUMENT_DP_NAME = "OpenDoc";
    public static final String DOCUMENT_CONTROL_NAME = "OpenDoc";
    public static final String STR_CARD_ID = "cardID";
	/**
	 * These are used only by the friendly-URL fallback, which searches for the document name
	 * filtered to object type 18 through STR_OBJTYPE.
	 */
	public static final String SEARCH_AS_NAME = "SearchResult";
	public static final String SEARCH_CONTROL_NAME = "advancedstart";
	public static final String STR_OBJTYPE = "in_hi_req_objtype";
	
	public Redirect GetRedirectViewObject(IFriendlyURLParser _fURLParser, AActivitySpace _asParent, Object _userSession)
	{
		//Validate the parameters.
		if ((null == _fURLParser) || (null == _asParent) || (null == _userSession))
		{
			// A null argument is rejected before the catalog is touched.
			throw new PTException("Parameters cannot be null.", -2147205114);
		}
		
		//Create a Redirect to be returned
		Redirect resultingRedirect = new Redirect();
		//Get the Portal Catalog.
		IPTCatalog ptCatalog = ((IPTSession)_userSession).GetCatalog();
		int nDocumentId = _fURLParser.GetObjectId();
		// The name is kept even when an id is present, because the search fallback needs it if
		// resolving the id path fails.
		String strDocumentName = _fURLParser.GetObjectName(true);
		int[] arrDocumentIds = null;
		
		try
		{
			// If there is no document id, check for the name
			if (nDocumentId < 1)
			{
				// With an id below 1, the name must match exactly one class-18 object; zero or
				// several matches throw into the catch below, and any other exception raised in
				// this block ends there too.
				arrDocumentIds = ptCatalog.LookupObjectIdFromName(strDocumentName,18);
				if (arrDocumentIds.length == 1)
				{
					nDocumentId = arrDocumentIds[0];
				}
				else
				{
					// No single document has this name, so we have to do a search. 
					throw new PTException("More than one document found, returning search result.",-2147467259);
				}
				
			}
			//Set the Activity Space and display page that needs to be opened for the document viewer.
			resultingRedirect.SetLinkGetSpaceIfCached(DOCUMENT_AS_NAME, _asParent);
			// Unlike the argument-based view, this path reuses a cached OpenDoc space when one
			// exists.
			resultingRedirect.SetDisplayPage(DOCUMENT_DP_NAME);
			resultingRedirect.SetControl(DOCUMENT_CONTROL_NAME);
		
			//Add argument required to find which document needs to be opened.
			resultingRedirect.AddControlArgument(STR_CARD_ID,nDocumentId);
		}
		catch(Exception e)
		{
			//If the document can't be resolved, we search with the name.
			resultingRedirect.SetLinkCreateNewSpace(SEARCH_AS_NAME, _asParent);
			// The fallback replaces the space link and control with a new SearchResult space
			// running advancedstart, and passes the parsed name as the query.
			resultingRedirect.SetControl(SEARCH_CONTROL_NAME);
			resultingRedirect.AddControlArgument("in_tx_query", strDocumentName);
			resultingRedirect.AddControlArgument(STR_OBJTYPE, 18);
		}
		//Return the resultant Redirect.
		return resultingRedirect;	
	}
	
	/**
	 * Builds /<keyword>/<id>/<name> and needs a non-empty name or a positive id. For example,
	 * keyword k, id 42 and no name looks up the catalog name and yields /k/42/ followed by the
	 * normalized, encoded name. With only a name, the id is still written as given, for example 0.
	 */
	public String ConstructFriendlyURL(FriendlyURL url, AActivitySpace space)
	{
		String objectName = url.GetOjectName();
		int objectId = url.GetObjectId();
		
		if ((null == objectName || "".equals(objectName)) && (0 >= objectId))
		{
			throw new PTException("Both object name and id are missing. At least one needs to be specified to create a friendly Url.", -2147205114);
		}
		
		XPStringBuilder buf = new XPStringBuilder(200);
		
		IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
		// The keyword comes from the ClassDescMgr cache entry and is looked up by the class id as
		// a string.
		IFriendlyURLManager ptFriendlyURLMgr = (IFriendlyURLManager)application.GetCachingManager().GetEntry("ClassDescMgr");
		String docKeyword = ptFriendlyURLMgr.LookupFriendlyURLKeyFromClassId(XPConvert.ToString(18));

		// A missing keyword mapping stops the build, so a path is never returned without its
		// keyword.
		if (docKeyword == null)
		{
			throw new PTException("No Friendly URL keyword was found for Documents. Verify that a mapping entry exists in FriendlyURL.xml.", -2147467259);
		}
		
		///<keyword>/<id>/<name>
		buf.Append("/").Append(docKeyword);
		buf.Append("/").Append(objectId);
		
		// Only a null or empty name triggers the lookup by id in the space's user session; a
		// PTException there is rethrown with the id in its message and the original exception
		// wrapped inside.
		if ("".equals(objectName) || objectName == null)
		{
			IPTSession session = (IPTSession)space.GetUserSession();

			try
			{
				objectName = session.GetCatalog().LookupNameFromObjectId(objectId,18);
			}
			catch(PTException e)
			{
				// The document id could not be resolved to a name.
				throw new PTException(e,"Invalid document id provided: "+objectId+" . The document does not exists or the user does not have access to it.",-2147205114);
			}
		}
		// The name is normalized first and then URL-encoded with UTF-8 before it becomes the final
		// path segment.
		String normalizedObjectName = FriendlyURL.NormalizeObjectName(objectName);
		objectName = XPHttpUtility.UrlEncode(normalizedObjectName,"UTF-8");
		buf.Append("/").Append(objectName);

		return buf.ToString();
	}
	
}
