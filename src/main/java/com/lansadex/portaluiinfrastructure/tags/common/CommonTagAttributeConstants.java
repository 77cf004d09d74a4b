/*
 * Holds names and description texts for the id and scope tag attributes; unlike the pagination
 * descriptions, these strings are not passed through ATag.EncodeForTagDoc.
 */
package com.lansadex.portaluiinfrastructure.tags.common;

/*
Home for the metadata of attributes that are shared by more than one tag.
 */
public class CommonTagAttributeConstants 
{
	public static final String ATTRIB_ID_NAME = "id";
	/**
	 * The three sentences are joined with + into one string, and each ends with a space so they do
	 * not run together.
	 */
	public static final String ATTRIB_ID_DESC = "The name of the variable in memory where the DO data created by this tag is stored. " +
			"Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming DO data. " +
			"Multiple data tags can share the same ID, in which case they are added to a list in the order they were processed. ";
	
	public static final String ATTRIB_SCOPE_NAME = "scope";
	public static final String ATTRIB_SCOPE_DESC = "The scope used to store the data. See the Logic tag library for a list of all available scopes. ";
}
