// Stand-in for the absent UI framework: read side of a paged result (current page window and sort).
package com.lansadex.uiinfrastructure.pagination;

public interface IPaginationRO
{
    // Sort order code of the current page.
    String GetSortOrder();

    // One-based index of the first item shown on the current page.
    int GetFirstDisplayableItem();

    int GetNumDisplayableItems();

    int GetTotalItems();

    int GetItemsPerPage();
}
