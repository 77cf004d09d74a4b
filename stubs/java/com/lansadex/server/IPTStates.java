// Stand-in for the absent portal server API: a session's portlet states.
package com.lansadex.server;

public interface IPTStates
{
}
