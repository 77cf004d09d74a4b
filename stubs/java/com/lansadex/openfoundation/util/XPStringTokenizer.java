// Stand-in for the absent foundation library: splits a string into tokens (java.util.StringTokenizer).
// GetTokenCount counts the tokens not read yet.
package com.lansadex.openfoundation.util;

import java.util.StringTokenizer;

public class XPStringTokenizer
{
    private final StringTokenizer m_tokenizer;

    // Default delimiters: space, tab, newline, carriage return, form feed.
    public XPStringTokenizer(String str)
    {
        m_tokenizer = new StringTokenizer(str);
    }

    public XPStringTokenizer(String str, String strDelimiters)
    {
        m_tokenizer = new StringTokenizer(str, strDelimiters);
    }

    // With bReturnDelimiters, each delimiter is returned as a token of its own.
    public XPStringTokenizer(String str, String strDelimiters, boolean bReturnDelimiters)
    {
        m_tokenizer = new StringTokenizer(str, strDelimiters, bReturnDelimiters);
    }

    public boolean HasMoreTokens()
    {
        return m_tokenizer.hasMoreTokens();
    }

    public String GetNextToken()
    {
        return m_tokenizer.nextToken();
    }

    public String GetNextElement()
    {
        return m_tokenizer.nextToken();
    }

    public int GetTokenCount()
    {
        return m_tokenizer.countTokens();
    }
}
