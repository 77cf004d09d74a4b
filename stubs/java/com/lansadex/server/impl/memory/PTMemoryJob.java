// Stand-in for the absent portal server: a job (class 256), created by the jobs it records
// (PTMemorySession.CreateJob). Job scheduling is a plain stand-in: jobs run at once.
package com.lansadex.server.impl.memory;

import com.lansadex.server.IPTJob;

public class PTMemoryJob extends PTMemoryObject implements IPTJob
{
    public PTMemoryJob(PTMemorySession session, PTMemoryRecord record)
    {
        super(session, record);
    }
}
