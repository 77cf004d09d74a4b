package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPException;

/**
 * An exception capturing some problem with an ISearchResultModel
 * or its subclasses.
 */
public class SearchModelException extends XPException
{
    /**
     * Creates an instance of the exception with a particular detail
     * message.
     * 
     * @param msg an informative message about the problem
     */
    public SearchModelException(String msg)
    {
        // The message goes unchanged to XPException, and no cause is attached.
        super(msg);
    }
}
