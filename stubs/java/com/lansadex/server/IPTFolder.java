// Stand-in for the absent portal server API: a document directory folder (class 17).
package com.lansadex.server;

public interface IPTFolder extends IPTObject
{
    int GetParentFolderID();

    String GetPath();

    // The folders from the root down to this one, one row each.
    IPTQueryResult GetPathAsQueryResult();

    // oOrderBy is a property ID (Integer) or null.
    IPTQueryResult QueryCards(int nPropIDMask, boolean bShowUnapproved, Object oOrderBy, int nSkipRows, int nMaxRows, Object[][] arrFilter);

    IPTQueryResult QuerySubfolders(int nPropIDMask, int nLevel, Object oOrderBy, int nSkipRows, int nMaxRows, Object[][] arrFilter);
}
