/*
 * Abstract XPException base for search execution failures, created from a message string.
 */
package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPException;

public abstract class SearchExecutionException extends XPException {
    public SearchExecutionException(String msg) {
        super(msg);
    }
}
