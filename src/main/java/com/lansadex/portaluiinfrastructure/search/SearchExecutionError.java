/*
 * Concrete search execution exception built from a message; its GetComment returns null.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.xpshared.htmlelements.HTMLComment;

public class SearchExecutionError extends SearchExecutionException {
    public SearchExecutionError(String msg) {
        super(msg);
    }

    public HTMLComment GetComment() {
        return null;
    }
}
