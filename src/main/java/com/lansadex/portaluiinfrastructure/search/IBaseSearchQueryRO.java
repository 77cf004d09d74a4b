package com.lansadex.portaluiinfrastructure.search;

/**
 * Read-only view of a query: the search text and its restrictions. Folder, portlet, project,
 * community and object-type restrictions are ID lists, while the application and abstract-type
 * restrictions are single ints. GetIncludeSubfolders decides whether subfolders of the restriction
 * folders also match. The ID-to-name methods turn restriction IDs into names.
 */
public interface IBaseSearchQueryRO
{
	/**
	 * gets the string that was searched for
	 */
	String GetSearchString();
	   
	/**
	 * returns the list of document folder IDs to search in
	 */  
	int[] GetDocFolderRestrictions();
	   
	/**
	 * returns the list of administration folder IDs to search in
	 */
	int[] GetAdminFolderRestrictions();
	   
	/**
	 * returns the list of PortletIDs to restrict to 
	 */
	int[] GetPortletRestrictions();
	   
	/**
	 * returns the list of Collaboration Project IDs to restrict to 
	 */
	int[] GetCollabProjectRestrictions();
	   
	/**
	 * returns the list of Community IDs to restrict to 
	 */
	int[] GetCommunityRestrictions();
	   
	/**
	 * gets the application type restrictions
	 */                                                                               
	int GetApplicationRestrictions();
	   
	/**
	 * returns the abstract type to restrict to
	 */
	int GetAbstractTypeRestrictions();
	   
	/**
	 * returns the restricting object type ids
	 */
	int[] GetObjectTypeRestrictions();
	   
	/**
	 * indicates whether to include subfolders of restriction folders in the results
	 */
	boolean GetIncludeSubfolders();
	
	/**
	 * returns the language code to restrict to
	 */
	String GetLanguageRestriction();
	   
	/**
	 * converts an AdminFolderID to a name.  It includes path if required
	 */
	String GetFolderNameForID(int folderID, boolean includePath); 
	   
	/**
	 * converts a CommunityID to a name
	 */
	String GetCommunityNameForID(int communityID);
	   
	/**
	 * converts a PortletID to a name
	 */
	String GetPortletNameForID(int portletID);

}
