/*
 * Builds the Redirect that opens the single editor activity space of a non-extensible object type,
 * either on an existing object or to create a new one in a folder. Unlike the extensible variant
 * it needs no provider, because subclasses name one editor space and the class ID. Both builders
 * target the EditorStart control, with an editorType of 2 to open and 1 to create. Request
 * arguments are read by a short name with an in_hi_ fallback. A missing folder in create mode
 * raises a UI error and then throws XPException.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

/**
 * Stores info about a non-extensible lansadex object type
 * 
 *
 */
public abstract class APTNonExtClassTypeDesc extends 
		com.lansadex.portaluiinfrastructure.classtypedescriptors.APTClassTypeDesc 
{
	public abstract String GetASNameForEditor();
	
	public boolean IsExtensible(){ return false; }

	public Redirect GetRedirectOpenObject(XPHashtable _htArguments, 
			AActivitySpace _asParent, Object _userSession)
	{
		Redirect resultingRedirect = new Redirect();

		// The short name objID takes precedence over in_hi_ObjectID; if neither is present the
		// value is -1, and it is still sent as objectID.
		int nObjectID = HTTPHelpers.GetArgumentAsInt(_htArguments, "objID", 
				HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_ObjectID",-1));
				
		resultingRedirect.SetLinkCreateNewSpace(GetASNameForEditor(), _asParent);
		resultingRedirect.SetControl("EditorStart");
		// editor type 2: open an existing object
		resultingRedirect.AddControlArgument("editorType",XPConvert.ToString(2));
		resultingRedirect.AddControlArgument("classID",XPConvert.ToString(GetClassID()));
		resultingRedirect.AddControlArgument("objectID",XPConvert.ToString(nObjectID));
		
		String strDPName = HTTPHelpers.GetArgumentAsString(_htArguments, "page", 
				HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_page",null));
		if (null != strDPName)
		{
			resultingRedirect.AddControlArgument("page", strDPName);
		}
		// The final default here is an empty string rather than null, so when neither subspace
		// name is present an empty key is set instead of being skipped.
		String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", 
				HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace",""));
		if (null != strSubSpaceKey)
		{
			resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
		}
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

		int nFolderID = HTTPHelpers.GetArgumentAsInt(_htArguments, "folderID", 
				HTTPHelpers.GetArgumentAsInt(_htArguments, "in_hi_FolderID",-1));
		boolean bFolderNotRequired = HTTPHelpers.GetArgumentAsBoolean(_htArguments, "folderNotRequired", false);
		// A folder is required unless folderNotRequired is true; for example, a request with
		// neither folder name yields -1 and is rejected.
		if (nFolderID == -1 && ! bFolderNotRequired)
		{
			UIError myError = new UIError(UIErrorLevel.SERIOUS, 
				UIErrorScope.CURRENT_USER,
				null,
				_asParent.GetString(481,"ptmsgs_portalinfrastructure"),
				null);
			UIErrorHandler.RaiseError(myError, _asParent.GetSubSession(),_asParent.GetApplication());
			throw new XPException("A folder ID argument is required in the Common Opener URL for this object in create mode.");		
		}

		resultingRedirect.SetLinkCreateNewSpace(GetASNameForEditor(), _asParent);
		resultingRedirect.SetControl("EditorStart");
		resultingRedirect.AddControlArgument("classID",XPConvert.ToString(GetClassID()));
		// editor type 1: create a new object
		resultingRedirect.AddControlArgument("editorType",XPConvert.ToString(1));
		
		// The folder ID is sent even when it is -1, which happens only when the folder requirement
		// was waived.
		resultingRedirect.AddControlArgument("folderID",nFolderID);
		
		String strSubSpaceKey = HTTPHelpers.GetArgumentAsString(_htArguments, "subspace", 
				HTTPHelpers.GetArgumentAsString(_htArguments, "in_hi_subspace",""));
		if (null != strSubSpaceKey)
		{
			resultingRedirect.SetSubSpaceKey(strSubSpaceKey);
		}
		
        // bForceSaveInFolder is passed on under the same name, only when present.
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

		String strParentSpaceName =
			HTTPHelpers.GetArgumentAsString(_htArguments,"parentname", 
				HTTPHelpers.GetArgumentAsString(_htArguments,"in_hi_parentname", null));
		// When neither parentname nor in_hi_parentname is given, the caller's argument table is
		// changed in place to hold MyPage and is stored as the parent's current form data.
		if(null == strParentSpaceName)
		{
			_htArguments.PutElement( "parentname", new String[] { "MyPage" } );
			_asParent.SetCurrentFormData( _htArguments );
		}

		return resultingRedirect;
	}
}
