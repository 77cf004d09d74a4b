// Stand-in for the absent portal server API: a document in the directory (class 18).
package com.lansadex.server;

public interface IPTCard extends IPTObject
{
    int GetDataSourceID();
}
