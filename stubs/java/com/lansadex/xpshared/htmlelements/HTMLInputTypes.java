// Stand-in for the absent shared HTML library: the type numbers of HTMLInput
// (1 button, 2 checkbox, 4 hidden, 6 password, 7 radio, 9 submit, 10 text).
package com.lansadex.xpshared.htmlelements;

public class HTMLInputTypes
{
    public static final int CHECKBOX_TYPE = 2;
    public static final int HIDDEN_TYPE = 4;
    public static final int TEXT_TYPE = 10;
}
