package com.lansadex.portaluiinfrastructure.condition;

import com.lansadex.openfoundation.util.XPException;

/**
 * A subclass of XPException.  This is thrown when application level validation fails
 * on one of the entries in a growable list model.
 * 
 *
 */

public class ValidationFailedException extends XPException {

    /**
     * Fixed explicitly so the serialized form does not depend on a computed default.
     */
    private static final long serialVersionUID = 1L;    
    
}
