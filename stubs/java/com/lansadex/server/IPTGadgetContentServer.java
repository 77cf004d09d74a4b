// Stand-in for the absent portal server API: a remote server that portlets are fetched from.
package com.lansadex.server;

public interface IPTGadgetContentServer extends IPTObject
{
    String GetURL();
}
