// Stand-in for the absent shared HTML library: the error raised while building HTML.
package com.lansadex.xpshared.htmlelements;

public class HTMLException extends RuntimeException
{
    public HTMLException(String strMessage)
    {
        super(strMessage);
    }
}
