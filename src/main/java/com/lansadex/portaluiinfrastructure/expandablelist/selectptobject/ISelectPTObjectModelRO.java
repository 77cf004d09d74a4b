/*
 * Describes the read-only model behind a list whose entries are picked from a tree popup. A view
 * reads it while rendering: tree launch settings, the selected, hidden and displayed object
 * strings, per-class icons and edit links, create and edit URLs, and per-object read-only flags.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.selectptobject;

import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.expandablelist.IExpListModelRO;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;

public interface ISelectPTObjectModelRO  extends IExpListModelRO 
{
    int GetAccessLevel();

    int GetCommunityMode();

    int GetCommunityFolderID();

    /**
     * The view reads each row as class ID, editor activity space name, label text and PTImageType
     * icon, at indexes 0 to 3; a null array draws no create buttons.
     */
    Object[][] GetCreateNewInfo();

    ASURL GetCreateNewURL(int _nClassID, String _sEditorASName);

    ASURL GetEditObjectURL(int _nClassID, int _nObjectID);

    void ClearHiddenObjects();

    /**
     * The view compares this with an empty string to decide whether to send a Hide argument, so an
     * empty string means nothing is hidden.
     */
    String GetHiddenObjects();

    String GetObjectClassIDs();

    PTImageType GetDefaultRowIcon();

    boolean GetNoRowIcons();

    PTImageType GetRowIconByClassID(int _nClassID);

    String GetSelectedItems();

    HTMLElementCollection GetSelectedNamesAsHTML() throws HTMLException;

    int GetTreeLeafType();

    String GetTreeMultiSelect();

    String GetTreeQueryFilter();

    String GetTreeSpaceID();

    String GetTreeSubTitle();

    String GetTreeTitle();

    boolean IsEditLinkEnabled(int _nClassID);

    String GetDisplayObjects();
    
    boolean IsObjectReadOnly(int _nClassID, int _nObjectID);
    
    String GetUniquePopUpName(String _strPopUpName);


}
