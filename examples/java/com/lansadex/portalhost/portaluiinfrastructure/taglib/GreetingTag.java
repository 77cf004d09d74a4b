// Tag <pt:host.greeting pt:name="..."/> of the portal host's tag library: greets the name (required,
// may be a $variable) in a span with a unique ID; only allowed inside a host.box. Its shared script
// is written once a request.
package com.lansadex.portalhost.portaluiinfrastructure.taglib;

import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.TagType;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.RequiredParentTag;
import com.lansadex.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScript;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;
import com.lansadex.xpshared.htmlelements.HTMLSpan;

/**
 * Renders host.greeting. Each span calls the shared hostGreet function, which
 * DisplaySharedJavascript supplies.
 */
public class GreetingTag extends ATag
{
    public static final ITagMetaData TAG = new TagMetaData("greeting", "Greets someone by name.");
    public static final RequiredTagAttribute NAME = new RequiredTagAttribute("name", "Name to greet.");
    /**
     * Declares BoxTag's metadata as the required parent. This ties the greeting to appearing
     * inside a host.box.
     */
    public static final RequiredParentTag PARENT = new RequiredParentTag(BoxTag.TAG);

    public HTMLElement DisplayTag()
    {
        HTMLSpan span = new HTMLSpan();
        // The ID gets the unique-ID suffix, so several greetings on one page don't share an ID.
        span.SetID("hostgreeting" + GetUniqueID());
        // Clicking calls hostGreet with the span itself, and the shared script then makes that
        // span's text bold.
        span.SetOnClick("hostGreet(this)");
        // The whole greeting is encoded. For the name "Ann" the span reads "Hello, Ann!", and any
        // markup in the name shows as text.
        span.AddInnerHTMLEncodedString("Hello, " + GetTagAttributeAsString(NAME) + "!");
        return span;
    }

    /**
     * The function is kept out of DisplayTag, so a page with many greetings needs only one copy of
     * it.
     */
    public HTMLScriptCollection DisplaySharedJavascript()
    {
        HTMLScript script = new HTMLScript("text/javascript");
        script.AddInnerHTMLString("function hostGreet(el) { el.style.fontWeight = 'bold'; }");
        HTMLScriptCollection scripts = new HTMLScriptCollection();
        scripts.AddInnerHTMLElement(script);
        return scripts;
    }

    public TagType GetTagType()
    {
        // NO_BODY declares the tag self-closing. Its output never includes body content.
        return TagType.NO_BODY;
    }

    public ATag Create()
    {
        return new GreetingTag();
    }
}
