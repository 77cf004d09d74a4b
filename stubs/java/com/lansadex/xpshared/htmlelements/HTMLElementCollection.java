// Stand-in for the absent shared HTML library: a tagless list of elements, rendered one after the
// other in the order added.
package com.lansadex.xpshared.htmlelements;

import com.lansadex.openfoundation.util.XPArrayList;

public class HTMLElementCollection extends HTMLElement
{
    public HTMLElementCollection()
    {
        super(null, true);
    }

    public XPArrayList GetInnerHTMLElementsAsArrayList(boolean bRecursive)
    {
        return CollectInnerHTMLElements(new XPArrayList(), bRecursive);
    }
}
