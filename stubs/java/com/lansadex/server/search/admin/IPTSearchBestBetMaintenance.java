// Stand-in for the absent portal server API: best-bet keywords (triggers) and their targets.
package com.lansadex.server.search.admin;

import com.lansadex.openfoundation.util.IXPList;
import com.lansadex.server.search.IPTSField;
import com.lansadex.server.search.IPTSResult;

public interface IPTSearchBestBetMaintenance
{
    // The triggers whose first target is the given item ("classID.objectID" of type "PTPORTAL").
    IXPList FindTriggersWithFirstTarget(String strTargetID, String strTargetType);

    // The first target of the trigger with the given fields, or null.
    IPTSResult FindFirstTargetForTrigger(String strTrigger, IPTSField[] arrFields);
}
