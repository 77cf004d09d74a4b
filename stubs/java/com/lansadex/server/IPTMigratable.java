// Stand-in for the absent portal server API: an object that keeps a portal-independent UUID.
package com.lansadex.server;

public interface IPTMigratable
{
    String GetObjectUUID();
}
