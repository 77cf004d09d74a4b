// Stand-in for the absent foundation library: one key and value pair of a dictionary.
package com.lansadex.openfoundation.util;

public interface IXPDictionaryEntry
{
    Object GetKey();

    Object GetValue();
}
