package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;

/**
 * Friendly URL operations, each dispatched to the class type descriptor for a class ID.
 */
public interface IFriendlyURLManager {

	/**
	 * dispatches to appropriate class type descr which creates and returns a redirect representing a friendly view
	 * @param _fURLParser - friendly url parser
	 * @param _asParent
	 * @param _userSession - the user session
	 * @return a redirect representing a friendly view
	 */
	Redirect GetFriendlyViewOpenerRedirect(IFriendlyURLParser _fURLParser, AActivitySpace _asParent, Object _userSession);

	/**
	 * returns the localized Keyword(used in a friendly URL) from the given localized ClassId String
	 * @param _strClassId
	 * @return a localized Keyword(used in a friendly URL) from the given localized ClassId String
	 */
	String LookupFriendlyURLKeyFromClassId(String _strClassId);

	/**
	 * Replaces the class-ID-to-keyword table. In ClassTypeDescManager, null makes every keyword
	 * lookup return null.
	 */
	void SetFriendlyURLLookupTable(XPHashtable _htLookupTable);

	/**
	 * Builds the friendly URL string through the descriptor for the URL's class ID.
	 */
	String ConstructFriendlyURL(FriendlyURL friendlyURL, AActivitySpace as);
}
