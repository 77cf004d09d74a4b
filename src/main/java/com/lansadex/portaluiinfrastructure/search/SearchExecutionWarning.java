/*
 * Concrete search execution exception for warnings, created from a message string.
 */
package com.lansadex.portaluiinfrastructure.search;

public class SearchExecutionWarning extends SearchExecutionException {
    public SearchExecutionWarning(String msg) {
        super(msg);
    }
}
