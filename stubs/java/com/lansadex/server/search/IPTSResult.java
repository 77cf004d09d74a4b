// Stand-in for the absent portal server API: one search result, read field by field.
package com.lansadex.server.search;

public interface IPTSResult
{
    String getFieldAsString(IPTSField ptField);

    int getFieldAsInt(IPTSField ptField);
}
