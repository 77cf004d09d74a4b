package com.lansadex.portaluiinfrastructure.ptmulticolumnlist;

import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/**
 * A read-only model that supplies the data of a multi-column list. Methods in this interface may return null
 * when the functionality behind them is not required.
 */
public interface IPTMultiColumnListModelRO extends IExpListModelRO {

    /**
     * Retrieves the title that goes in the flat list's header.
     *
     * @return the title of the flat list
     */
    public String GetTreeTitle();

    /**
     * Retrieves the subtitle that goes in the flat list's header.
     *
     * @return the subtitle of the flat list. May return null.
     */
    public String GetTreeSubTitle();

    /**
     * Retrieves the ID of the activity space the flat list is part of.
     *
     * @return the ID of the activity space the flat list is part of
     */
    public String GetTreeSpaceID();

    /**
     * Returns the selected items in the flat list.
     *
     * @return the selected items
     */
    public String GetSelectedItems();

    /**
     * Retrieves the filter for the objects to include in the flat list.
     *
     * @return the query filter of the list
     */
    public String GetTreeQueryFilter();

    /**
     * Retrieves the multi-select setting of the list.
     *
     * @return the multi-select setting of the list
     */
    public String GetTreeMultiSelect();

    /**
     * Returns the objects to display in the list.
     *
     * @return the objects to display in the list
     */
    public String GetDisplayObjects();

    /**
     * Returns the icon of elements in the list.
     *
     * @return the icon of elements in the list
     */
    public PTImageType GetRowIcon();

    /**
     * Returns the objects to be hidden in the list.
     *
     * @return the objects to be hidden in the list
     */
    public String GetHiddenObjects();

    /**
     * Returns the classes of the objects available in the list.
     *
     * @return classes of the objects available in the list
     */
    public String GetObjectClassIDs();

    /**
     * Returns the leaf type of the tree.
     *
     * @return the leaf type of the tree
     */
    public int GetTreeLeafType();

    /**
     * Indicates whether the Select all items link should be included in this list.
     * 
     * @return True if the Select all link should be shown; False if not.
     */
    public boolean GetIncludePTSelect();

    /**
     * Indicates whether the edit link is enabled or not.
     *
     * @param nRow - The row of content to check if edit icon should be provided.
     * @return True if the Edit link should be shown; False if not.
     */
    public boolean IsEditLinkEnabled(int nRow);

    /**
     * Builds the URL that edits the object in the given row.
     * @param nRow - The row to obtain the data about
     * @param nPageID - The pageId of the loaded flat list
     * @return  URL of the edit link
     */
    public ASURL GetEditObjectURL(int nRow, int nPageID);

    /**
     * Retrieves the row that contains the edit link selected by the user
     * @return nRow - The row selected by the user
     */
    public int GetEditRow();

    /**
     * Retrieves the total number of columns for the flat list to contain.
     * @return nNumColumns - the number of columns in the flat list
     */
    public int GetNumColumns();

    /**
     * Retrieves the location of the object column in the flat list.
     * @return nPTObjectColumn - The column that contains the object in the flat list
     */
    public int GetPTObjectPosition();

    /**
     * Retrieves the data for 'create new' links.
     * @return two dimensional array describing the 'create new' links
     */
    public Object[][] GetCreateNewInfo();

    /**
     * Build URL from class ID and table row
     */
    public ASURL GetCreateNewURL(int nRow, String objectClassID);

    /**
     * Retrieves the access level of the list.
     *
     * @return nAccessLevelPermission - the permissions associated to the logged in user
     */
    public int GetAccessLevel();

}
