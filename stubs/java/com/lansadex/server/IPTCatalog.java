// Stand-in for the absent portal server API: the document directory (folders 17, documents 18).
package com.lansadex.server;

public interface IPTCatalog
{
    IPTFolder GetRootFolder();

    IPTFolder OpenFolder(int nFolderID, boolean bLockInitially);

    IPTCard OpenCard(int nCardID, boolean bLockInitially);

    IPTFolder CreateFolder(int nParentFolderID);

    IPTCard CreateCard();

    boolean IsCatalogObjectAccessible(int nClassID, int nObjectID, int nAccessLevel);

    String LookupNameFromObjectId(int nObjectID, int nClassID);

    int[] LookupObjectIdFromName(String strName, int nClassID);

    // The folders holding the card, one row each.
    IPTQueryResult QueryCardPaths(int nCardID, boolean bApprovedOnly, boolean bBrowsableOnly);

    IPTCatalogStatistics GetStatistics();
}
