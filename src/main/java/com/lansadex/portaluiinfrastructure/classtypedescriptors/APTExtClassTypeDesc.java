/*
 * Builds the Redirect that opens the editor activity space for an extensible object type, where
 * the editor depends on a provider named by its English name. Subclasses supply the class ID and
 * the editor space name for each provider. GetRedirectOpenObject finds the provider from the
 * stored object, while GetRedirectCreateNew takes it from the request and checks that it is
 * registered. Both methods read each request argument by a short name first and by an in_hi_
 * prefixed name second. Both send optional flags as control arguments to the EditorStart control,
 * and they report bad input by raising a UI error and then throwing XPException.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.statichelpers.PTConfigHelper;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

/**
 * Stores info about an extensible lansadex object type
 * 
 *
 */
public abstract class APTExtClassTypeDesc extends
		com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc 
{
	public abstract int GetClassID();
	public abstract boolean AppearsInMainCreateNewClassMenu();
	public abstract String GetCLSIDForExistingObject(int _nObjectID, IPTSession _ptSession);
	/**
	 * Maps a provider English name to the activity space name of its editor; both redirect
	 * builders pass in the provider they resolved, so the editor that opens differs per provider.
	 */
	public abstract String GetASNameForEditor(String _strProvEngName);
	
	public boolean IsExtensible(){ return true; }

	public Redirect GetRedirectOpenObject(XPHashtable _htArguments, 
			AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect = new Redirect();
		
		// The inner lookup runs first and supplies the default, so objID takes precedence over
		// in_hi_ObjectID, and the result is -1 when neither is present.
		int nObjectID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", 
				HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ObjectID",-1));

		// The provider is not read from the request but looked up from the stored object through
		// the shared descriptor manager; _userSession is cast to IPTSession, so it must be one.
		String strProvEngName = 
			PTConfigHelper.GetPTClassTypeDescrManager().GetProviderEnglishNameForExistingObject(
				GetClassID(), nObjectID, (IPTSession)_userSession);

		resultingRedirect.SetLinkCreateNewSpace(GetASNameForEditor(strProvEngName), 
				_asParent);
		resultingRedirect.SetControl("EditorStart");
		// editor type 2: open an existing object
		resultingRedirect.AddControlArgument("editorType",XPConvert.ToString(2));
		resultingRedirect.AddControlArgument("classID",XPConvert.ToString(GetClassID()));
		resultingRedirect.AddControlArgument("objectID",XPConvert.ToString(nObjectID));
		
		// The page argument is optional and is forwarded only when one of its two names is
		// present.
		String strDPName = HTTPHelpers.GetArgumentAsString(_htArguments, "page", 
				HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_page",null));
		if (null != strDPName)
		{
			resultingRedirect.AddControlArgument("page", strDPName);
		}
		String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", 
				HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace", null));
		if (null != strSubSpaceKey)
		{
			resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
		}
		// bCloseOnDone has no in_hi_ fallback and is passed on unchanged as text under the name
		// closeOnDone.
		String strCloseOnDone = HTTPHelpers.GetArgumentAsString(_htArguments, "bCloseOnDone", null);
		if (null != strCloseOnDone)
		{
			resultingRedirect.AddControlArgument("closeOnDone",strCloseOnDone);
		}
		return resultingRedirect;
	}
	
	public Redirect GetRedirectCreateNew(XPHashtable _htArguments, AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect = new Redirect();

		ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();

		String strProvEngName = HTTPHelpers.GetArgumentAsString(_htArguments, "provEngName", 
				HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_ProvEngName", null));
		int nFolderID = HTTPHelpers.GetArgumentAsInt(_htArguments, "folderID", 
				HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_FolderID",-1));

		// folderNotRequired defaults to false, so a folder is mandatory: with no folderID and no
		// in_hi_FolderID the value is -1, and unless the flag is set the error below follows.
		boolean bFolderNotRequired = HTTPHelpers.GetArgumentAsBoolean(_htArguments, "folderNotRequired", false);

		if (nFolderID == -1 && ! bFolderNotRequired)
		{	
			UIError myError = new UIError(UIErrorLevel.SERIOUS, 
				UIErrorScope.CURRENT_USER,
				null,
				_asParent.GetString(481,"ptmsgs_portalinfrastructure"),
				null);
			// The error is raised for display to the current user before the exception stops the
			// redirect from being built.
			UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(),_asParent.GetApplication());
			throw new XPException("A folder ID argument is required in the Common Opener URL for this object in create mode.");		
		}

		// The folder check above runs first, so a missing folder is reported even when the
		// provider is also bad; an unregistered provider name reaches the else branch just as a
		// missing one does.
		if (null != strProvEngName && 
				null != ptClassTypeDescManager.GetRegisteredProvInfoGivenEnglishName(strProvEngName))
		{
			resultingRedirect.SetLinkCreateNewSpace(GetASNameForEditor(strProvEngName), 
					_asParent);
			resultingRedirect.SetControl("EditorStart");
			resultingRedirect.AddControlArgument("classID",XPConvert.ToString(GetClassID()));
			// editor type 1: create a new object
			resultingRedirect.AddControlArgument("editorType",XPConvert.ToString(1));
			// folderID is forwarded even when it is -1, which happens only when folderNotRequired
			// allowed it to be absent.
			resultingRedirect.AddControlArgument("folderID",nFolderID);

			
			String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", 
					HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace", null));
			if (null != strSubSpaceKey)
			{
				resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
			}
			
            String sForceSaveInFolder = HTTPHelpers.GetArgumentAsString(_htArguments, "bForceSaveInFolder", null);
            if(null != sForceSaveInFolder)
            {
                resultingRedirect.AddControlArgument("bForceSaveInFolder",sForceSaveInFolder);
            }

			String strCloseOnDone = HTTPHelpers.GetArgumentAsString(_htArguments, "bCloseOnDone", null);
			if (null != strCloseOnDone)
			{
				resultingRedirect.AddControlArgument("closeOnDone",strCloseOnDone);
			}

			// dataSourceID and webServiceID are read under one name only, with no in_hi_ fallback,
			// and are sent only when present.
			String strXUIDataSourceID = HTTPHelpers.GetArgumentAsString(_htArguments,"dataSourceID", null);
			if( null != strXUIDataSourceID )
			{
				resultingRedirect.AddControlArgument("dataSourceID",strXUIDataSourceID);
			}

			String strXUIWebServiceID = HTTPHelpers.GetArgumentAsString(_htArguments,"webServiceID",null);
			if( null != strXUIWebServiceID )
			{
				resultingRedirect.AddControlArgument("webServiceID",strXUIWebServiceID);
			}
			
			String strParentSpaceName =
				HTTPHelpers.GetArgumentAsString(_htArguments,"parentname", 
					HTTPHelpers.GetArgumentAsString(_htArguments,"in_hi_parentname", null));		
			// When no parent name arrives, the caller's argument table is changed in place to hold
			// MyPage as a one-element array and is stored as the parent's current form data, after
			// the redirect is built but before it is returned.
			if(null == strParentSpaceName)
			{
				_htArguments.PutElement( "parentname", new String[] { "MyPage" } );
				_asParent.SetCurrentFormData( _htArguments );
			}
			
		}
		else
		{
			UIError myError = new UIError(UIErrorLevel.SERIOUS, 
				UIErrorScope.CURRENT_USER,
				null,
				_asParent.GetString(482,"ptmsgs_portalinfrastructure"),
				null);
			UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(),_asParent.GetApplication());
			throw new XPException("A valid provider name argument is required in the Common Opener URL for extensible objects in create mode.");
		}

		return resultingRedirect;
	}


}
