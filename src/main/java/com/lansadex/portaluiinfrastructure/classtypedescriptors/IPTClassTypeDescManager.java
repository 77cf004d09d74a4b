package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework.IProvInfo;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.opener.types.IClassTypeManager;

/**
 * Provider lookups layered on the class type manager.
 */
public interface IPTClassTypeDescManager extends IClassTypeManager {

	/**
	 *	This method returns the ProviderEnglishName for the existing object
	 *	specified by ClassID and ObjectID.
	 *
	 *	@param _nClassID the ClassId of the object
	 *	@param _nObjectID the ObjectId of the object
	 *	@param _ptSession
	 *	@return String
	 */
	public String GetProviderEnglishNameForExistingObject (int _nClassID, int _nObjectID, IPTSession _ptSession);

	/**
	 *	This method returns the ProviderEnglishName for the provider with the given CLSID.
	 *
	 *	@param _sCLSID the provider CLSID
	 *	@return String
	 */
	public String GetProviderEnglishNameGivenCLSID (String _sCLSID);

	/**
	 * Returns null when the class type has no registered providers.
	 */
	public IProvInfo[] GetRegisteredProvInfoForClassType (int _nClassID);
	/**
	 * Returns null when no provider is registered under this English name.
	 */
	public IProvInfo GetRegisteredProvInfoGivenEnglishName (String _strProvInfoEngName);
}
// end IPTClassTypeDescManager class
