package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

 /**
 * The LocNamesModel can support either 
 * portal objects(e.g. portlets, portals, folders, links, pages, lenses) or end users(only the primary name/desc.)
 */
public interface ILocNamesModelRO extends IExpListModelRO
{
	/** determines which icon to use in the expandable lists.
	 * Portal Objects and End Users use this. */
	PTImageType GetRowIcon();
	/** the label for the name (e.g. for Lens this is Lens name, for LenseSets this is Application name) */
	String GetNameLabel();
	/** are there no descriptions for this object (i.e. do we not care about a "Description" column)?
	(this is for Lens and LensSets) */
	boolean IsNoDescriptions();	
	/** this is the name of the page which gets popped up when the user wants to look at the name/desc. of a language
	 * (e.g. for Lens this is LensLocalizationPage, for LenseSets this is ApplicationLocalizationPage ) */
	String GetPopUpDisplayPageName();
	/** object classID */
	int GetClassID();
	/** object objectID */
	int GetObjectID();
	/** Object UUID */
	String GetObjectUUID();
	/** NameManager's PrimaryName for object */
	String GetPrimaryName();
	/** NameManager's PrimaryDesc for object */
	String GetPrimaryDesc();
	/** NameManager's PrimaryLang for object */
	String GetPrimaryLang();
    /** get the localizes name/desc. boolean */
	boolean GetIsLocalized();
	/** the row of the object we are editing */
	int GetRowToEdit();
	/** Does the object support localized names/descriptions? */
	boolean SupportsLocalization();
	/**if this object supports localization, is a mandatory language set? */
	boolean HasMandatoryLang();
	/** is the object using the MaxNameOverride property? */
    boolean IsUsingMaxNameOverride();
    /** if the object is using the MaxNameOverride property, what is the value of it? */
    int GetMaxNameOverride();
}
