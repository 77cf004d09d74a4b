package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

/**
* Interface for the model of the localized names editor page, called LocNamesModel
* @see LocNamesModel
*/
public interface ILocNamesModel extends ILocNamesModelRO
{
	/**
	 * Writable counterpart of ILocNamesModelRO. Each setter mirrors one of its getters.
	 */
	void SetNameLabel(String nameLabel);
	void SetIsNoDescriptions(boolean isNoDescriptions);
	void SetPopUpDisplayPageName(String popUpDisplayPageName);
	void SetPrimaryLang( String primaryLang );
	void SetIsLocalized(boolean isLocalized);
	void SetRowToEdit(int rowToEdit);
	
}
