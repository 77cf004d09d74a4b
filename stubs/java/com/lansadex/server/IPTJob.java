// Stand-in for the absent portal server API: a scheduled job (class 256).
package com.lansadex.server;

public interface IPTJob extends IPTObject
{
}
