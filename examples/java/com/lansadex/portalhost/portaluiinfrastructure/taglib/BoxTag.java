// Tag <pt:host.box pt:title="..."> ... </pt:host.box> of the portal host's tag library: a div with
// a unique ID, an optional title and the processed tag body.
package com.lansadex.portalhost.portaluiinfrastructure.taglib;

import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.metadata.AttributeType;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLElement;

/**
 * Renders the host.box tag. Its tag metadata is the parent that GreetingTag requires.
 */
public class BoxTag extends ATag
{
    public static final ITagMetaData TAG = new TagMetaData("box", "Shows its body in a box with an optional title.");
    /**
     * The empty default makes a missing title equal to an empty one, so GetTagAttributeAsString
     * never has to deal with an absent value here.
     */
    public static final OptionalTagAttribute TITLE = new OptionalTagAttribute("title", "Title of the box.", AttributeType.STRING, "");

    public HTMLElement DisplayTag()
    {
        HTMLDiv div = new HTMLDiv();
        // The per-tag unique ID keeps the IDs of several boxes on one page distinct.
        div.SetID("hostbox" + GetUniqueID());
        String strTitle = GetTagAttributeAsString(TITLE);
        // An empty title adds no heading at all.
        if (strTitle.length() > 0)
        {
            // The h3 tags go in as raw HTML, while the title between them is encoded, so a title
            // like "<b>" appears as literal text.
            div.AddInnerHTMLString("<h3>");
            div.AddInnerHTMLEncodedString(strTitle);
            div.AddInnerHTMLString("</h3>");
        }
        // The body's tags are processed and placed after the heading, inside the same div.
        div.AddInnerHTMLElement(ProcessTagBody());
        return div;
    }

    public ATag Create()
    {
        return new BoxTag();
    }
}
