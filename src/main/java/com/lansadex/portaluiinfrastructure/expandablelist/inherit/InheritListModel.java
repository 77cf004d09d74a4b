/*
 * Supplies the data for a read-only expandable list of objects that are built from one template,
 * showing each object's name and whether it inherits from the template. InitializeInheritList
 * defines the two visible columns and the class ID, and InitializeSortedArray lays out five data
 * columns sorted by name. SetDefaultObjects queries the object manager for objects whose template
 * property equals the template object. Each result row becomes a five-slot array (index, class ID,
 * object ID, name, inherits flag), which is handed to the base model.
 */
package com.lansadex.portaluiinfrastructure.expandablelist.inherit;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.expandablelist.selectptobject.SelectPTObjectModel;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;

public class InheritListModel extends SelectPTObjectModel {
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent(
		"Portal_UI_Infrastructure"),
		"com.lansadex.portaluiinfrastructure.expandablelist.inherit.InheritListModel");
	//constants
	public static final String STR_MVC_CLASS_NAME = "InheritList";

	public static final int EXPLIST_COL_MAX = 5;
	/**
	 * The inherits flag is the last slot, index 4; CommunitiesListView reads it through this
	 * constant.
	 */
	public static final int EXPLIST_COL_INHERITS = EXPLIST_COL_MAX - 1;


	@Override
	public Object Create() {
		return new InheritListModel();
	}

	@Override
	public String GetName() {
		return STR_MVC_CLASS_NAME;
	}

	public void InitializeInheritList(String _sSectionTitle, int _nDisplayClassID, int _nListKey)
	{
		// Each entry gives a data column, its header text, a width and two further settings: the
		// first shows column 3 (the name) at 100% width, the second the inherits column at width
		// 20.
		Object[][] arrExpListColInfo = new Object[2][EXPLIST_COL_MAX];
		arrExpListColInfo[0][0] = new Integer(3);
		arrExpListColInfo[0][1] = m_asOwner.GetString(3046, "ptmsgs_portaladminmsgs");
		arrExpListColInfo[0][2] = "100%";
		arrExpListColInfo[0][3] = "1";
		arrExpListColInfo[0][4] = Boolean.TRUE;
		arrExpListColInfo[1][0] = new Integer(InheritListModel.EXPLIST_COL_INHERITS);
		arrExpListColInfo[1][1] = m_asOwner.GetString(3047, "ptmsgs_portaladminmsgs");
		arrExpListColInfo[1][2] = "20";
		arrExpListColInfo[1][3] = "1";
		arrExpListColInfo[1][4] = Boolean.FALSE;

		super.InitializeReadOnlyExpandableList(_sSectionTitle, arrExpListColInfo, _nListKey);

		super.InitializeListClassIDs(new int[]{_nDisplayClassID});
	}

	@Override
	public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
	{
		// The data columns map one to one, 0 through 4, onto the row arrays built in
		// SetupInheritedObjects.
		int arrColumns[] = new int[EXPLIST_COL_MAX];
		arrColumns[0] = 0;
		arrColumns[1] = 1;
		arrColumns[2] = 2;
		arrColumns[3] = 3;
		arrColumns[4] = EXPLIST_COL_INHERITS;

		int arrSort[][] = new int[1][2];
		arrSort[0][0] = 3;//column to sort on
		arrSort[0][1] = 1;//sort ascending

		_saData.Initialize(arrColumns, (Object[][])null, arrSort, false, 50);
	}

	public void SetDefaultObjects(IPTSession _Session, int _nDisplayClassID,
		int _nTemplateObjectID, int _nTemplateColumnPropID, int _nInheritTemplateColumnPropID)
	{
		// Results are ordered by property 16 ascending, the same property that is stored as the
		// name in slot 3.
		int aOrderBy[][] = new int[1][2];
		aOrderBy[0][0] = 16;
		aOrderBy[0][1] = 1;
		// filter: template column equals the template object
		Object aQueryFilter[][] = new Object[3][1];
		aQueryFilter[0][0] = new Integer(_nTemplateColumnPropID);
		aQueryFilter[1][0] = new Integer(1);
		aQueryFilter[2][0] = new Integer(_nTemplateObjectID);
		// The two property IDs are OR'ed together with 0x31 into the first query argument, so both
		// the template and inherit properties go into that value.
		IPTQueryResult ptqrObjects =
			(_Session.GetObjectManagers(_nDisplayClassID)).Query(
			0x31 |
			_nTemplateColumnPropID |
			_nInheritTemplateColumnPropID,
			-1,
			aOrderBy,
			0, -1,
			aQueryFilter);

		Object arrObjects[][] =
			SetupInheritedObjects(
			ptqrObjects, _nDisplayClassID, _nInheritTemplateColumnPropID);

		super.SetDefaultObjects(arrObjects);
	}
	private Object[][] SetupInheritedObjects(IPTQueryResult ptqrObjects,
		int _nDisplayClassID, int _nInheritTemplateColumnPropID)
	{
		//build the new list for the expandable list
		int nObjectCount;
		// A null query result yields an empty array rather than an exception.
		if (null == ptqrObjects)
			nObjectCount = 0;
		else
			nObjectCount = ptqrObjects.RowCount();
		Object arrReturn[][] = new Object[nObjectCount][EXPLIST_COL_MAX];
		for (int i=0; i < nObjectCount; i++)
		{
			//make the index column
			arrReturn[i][0] = new Integer(m_nNextIndex);
			m_nNextIndex++;
			//make the class id column
			arrReturn[i][1] = new Integer(_nDisplayClassID);
			//make the object id column
			arrReturn[i][2] = ptqrObjects.ItemAsObject(i, 1);
			//make the "Name" column
			arrReturn[i][3] = (String)(ptqrObjects.ItemAsObject(i, 16));
			//make the InheritsTemplate column
			arrReturn[i][4] = ptqrObjects.ItemAsObject(i, _nInheritTemplateColumnPropID);
		}
		return arrReturn;
	}
}
