// Stand-in for the absent foundation library: named values read back as strings.
package com.lansadex.openfoundation.util;

public interface IXPPropertyBag
{
    String ReadAsString(String strName);
}
