package com.lansadex.portaluiinfrastructure.classtypedescriptors;

import com.lansadex.portaluiinfrastructure.friendlyurl.FriendlyURL;
import com.lansadex.portaluiinfrastructure.friendlyurl.IFriendlyURLParser;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.opener.types.IClassTypeDesc;
import com.lansadex.xpshared.htmlelements.HTMLImg;

/**
 * Descriptor for one portal class type. ClassTypeDescManager finds descriptors by class ID string
 * and calls these methods. When HasObjectLockManager returns true,
 * GetObjectLockManagerLocalizedName must return a non-null name for the session language.
 * Otherwise LockManagerObjectComparator throws and the lock manager list cannot be built.
 */
public interface IPTClassTypeDesc extends IClassTypeDesc {

	/**
	 *	Returns true if newly created objects of this class type appear
	 *	in the "Create New Object" menu. False otherwise.
	 *
	 *	@return boolean
	 */
	public boolean AppearsInMainCreateNewClassMenu ();

	/**
	 *	Returns true if the class type declares an Object properties map in the
	 *	global opener policy. False otherwise.
	 *
	 *	@return boolean
	 */
	public boolean AppearsInGlobalObjPropMap ();

	/**
	 *	Returns the class type id.
	 *  returns the class type ID that this class type descriptor
	 *	describes.
	 *
	 *	@return int
	 */
	public int GetClassID();

	/**
	 *	Returns the string name for the class type as it appears to the user.
	 *  returns the localized name that for the class type
	 *
	 *	@param _strLangID the user's session language ID
	 *	@return String
	 */
	public String GetClassTypeLocalizedName(String _strLangID);

	/**
	 *	Returns the default icon for this type.
	 *  returns the default icon that will render for this type
	 *
	 *	@return HTMLImg
	 */
	public HTMLImg GetDefaultIcon();

	/**
	 *	Return array of class type IDs that specify directly related class types that
	 *	will be involved in new/edit operations for this class. I.e. Prov Openers.
	 *  Returns an array of related class type IDs--or an empty int[] if there are none.
	 *
	 *	@return int[]
	 */
	public int[] GetRelatedClassTypeIDs();

	/**
	 *	Return array of class type IDs that specify normally created dependent class types.
	 *  Returns an array of dependent class type IDs--or an empty int[] if there are none.
	 *
	 *	@return int[]
	 */
	public int[] GetDependentClassTypeIDs();

	/**
	 *	Indicates whether the class type declares an Object properties map in the
	 *	global opener policy.
	 *
	 *	@return boolean
	 */
	public boolean HasGlobalClassTypeMap();

	/**
	 *	Indicates whether the class type is an extensible class.
	 *
	 *	@return boolean
	 */
	public boolean IsExtensible();

	/**
	 *	Indicates whether the class type provides a class type manager for object locks.
	 *
	 *	@return boolean
	 */
	public boolean HasObjectLockManager();

	/**
	 *	Returns the localized name for the object lock manager.
	 *
	 *	@param _strLangID the user session's language ID
	 *	@return String
	 */
	public String GetObjectLockManagerLocalizedName(String _strLangID);

	/**
	 * Returns a redirect representing the view object class type opener
	 * @param _fstringURLParser friendly url to parse
	 * @param _asparparent
	 * @param _userSession
	 * @return the view object
	 */
	public Redirect GetRedirectViewObject(IFriendlyURLParser _fstringURLParser, AActivitySpace _asparparent, Object _userSession);

	/**
	 * Returns the friendly url given the friendly url and the context
	 * @param _furlToFormalize
	 * @param _asparContext
	 * @return the friendly url
	 */
	public String ConstructFriendlyURL(FriendlyURL _furlToFormalize, AActivitySpace _asparContext);

}
// end IPTClassTypeDesc class
