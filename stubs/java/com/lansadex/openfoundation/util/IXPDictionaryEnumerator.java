// Stand-in for the absent foundation library: enumerates a dictionary's entries; GetCurrent gives the entry too.
package com.lansadex.openfoundation.util;

public interface IXPDictionaryEnumerator extends IXPEnumerator
{
    IXPDictionaryEntry GetCurrentDictionaryEntry();
}
