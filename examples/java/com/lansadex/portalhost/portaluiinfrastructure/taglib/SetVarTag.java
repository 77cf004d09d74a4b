// Tag <pt:host.setvar pt:id="..." pt:value="..." pt:scope="..."/> of the portal host's tag library:
// sets a state variable of the library (scope by name, default "portlet request"); writes nothing.
package com.lansadex.portalhost.portaluiinfrastructure.taglib;

import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.Scope;
import com.lansadex.portaluiinfrastructure.tags.TagType;
import com.lansadex.portaluiinfrastructure.tags.metadata.AttributeType;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.lansadex.xpshared.htmlelements.HTMLElement;

/**
 * Renders host.setvar. It produces no markup and stores one state variable that tags later in the
 * page can read.
 */
public class SetVarTag extends ATag
{
    public static final ITagMetaData TAG = new TagMetaData("setvar", "Sets a state variable for the tags that follow.");
    public static final RequiredTagAttribute ID = new RequiredTagAttribute("id", "Name of the variable.");
    public static final RequiredTagAttribute VALUE = new RequiredTagAttribute("value", "Value of the variable.");
    /**
     * An omitted scope falls back to "portlet request". Scope.GetScope resolves that name, or any
     * given one, into a Scope.
     */
    public static final OptionalTagAttribute SCOPE = new OptionalTagAttribute("scope", "Scope of the variable.", AttributeType.STRING, "portlet request");

    public HTMLElement DisplayTag()
    {
        // All three attributes are read as strings. ID and VALUE are required, so only the scope
        // may come from its default. A repeated id writes to the same name again.
        SetStateVariable(GetTagAttributeAsString(ID), GetTagAttributeAsString(VALUE), Scope.GetScope(GetTagAttributeAsString(SCOPE)));
        // The null element means the tag adds nothing to the page. Its only effect is the state
        // variable.
        return null;
    }

    public TagType GetTagType()
    {
        // NO_BODY makes it a self-closing tag with no content to process.
        return TagType.NO_BODY;
    }

    public ATag Create()
    {
        return new SetVarTag();
    }
}
