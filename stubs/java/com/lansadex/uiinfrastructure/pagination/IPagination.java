// Stand-in for the absent UI framework: moving a paged result to another page or sort order.
package com.lansadex.uiinfrastructure.pagination;

public interface IPagination
{
    void GoToPage(String sortOrder, int first, int pageSize, Object additionalInfo);
}
