// Stand-in for the absent UI framework: thrown when a request may not reach what it asks for; the
// host answers it with an access error.
package com.lansadex.uiinfrastructure.interpreter;

import com.lansadex.openfoundation.util.XPException;

public class UnauthorizedAccessException extends XPException
{
    public UnauthorizedAccessException()
    {
        super("Unauthorized access.");
    }
}
