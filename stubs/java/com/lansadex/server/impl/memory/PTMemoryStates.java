// Stand-in for the absent portal server: a session's portlet states (the interface declares no
// members).
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTStates;

public class PTMemoryStates implements IPTStates
{
}
