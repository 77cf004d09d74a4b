/*
 * Holds a user query, basic fields string and advanced filter, each initially null.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.server.IPTFilter;

public class QueryArguments {
    public String userQuery = null;
    public String basicFields = null;
    public IPTFilter advancedFilter = null;
}
