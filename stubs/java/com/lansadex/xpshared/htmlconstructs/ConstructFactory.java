// Stand-in for the absent shared HTML library: builds the constructs for image types and image
// buttons from the image base URL (the UI framework's UIConstructFactory hands on to it).
package com.lansadex.xpshared.htmlconstructs;

import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLSpan;

public class ConstructFactory
{
    // the name of the <img> part of every construct
    static final String IMAGE_ELEMENT_NAME = "image";

    // An <img> whose src is the base URL plus the type's file name, with the type's size.
    public static PTConstruct GetConstruct(PTImageType imageType, String strImageBaseURL)
    {
        HTMLImg img = new HTMLImg(strImageBaseURL, imageType.GetFileName(), "");
        img.SetWidth(imageType.GetWidth());
        img.SetHeight(imageType.GetHeight());
        img.SetBorder("0");
        return new PTConstruct(img, IMAGE_ELEMENT_NAME);
    }

    // <a href="#"><img ...><span>title</span></a>, with the anchor, image and title named.
    public static PTConstruct GetConstruct(PTButtonType buttonType, String strImageBaseURL)
    {
        HTMLAnchor anchor = new HTMLAnchor("#");
        PTConstruct construct = new PTConstruct(anchor, PTButtonType.ANCHOR_ELEMENT_NAME);
        HTMLImg img = new HTMLImg(strImageBaseURL, buttonType.GetFileName(), buttonType.GetTitle());
        img.SetBorder("0");
        img.SetAlign("absmiddle");
        anchor.AddInnerHTMLElement(construct.AddNestedElement(IMAGE_ELEMENT_NAME, img));
        HTMLSpan title = new HTMLSpan();
        title.AddInnerHTMLEncodedString(buttonType.GetTitle());
        anchor.AddInnerHTMLElement(construct.AddNestedElement(PTButtonType.TITLE_ELEMENT_NAME, title));
        return construct;
    }

    public static void SetAltOnButtonImages(PTConstruct construct, String strAlt)
    {
        HTMLElement img = construct.GetNestedElement(IMAGE_ELEMENT_NAME);
        if (img instanceof HTMLImg)
        {
            ((HTMLImg)img).SetAlt(strAlt);
        }
    }

    public static void SetTitleOnButtonImages(PTConstruct construct, String strTitle)
    {
        HTMLElement img = construct.GetNestedElement(IMAGE_ELEMENT_NAME);
        if (img instanceof HTMLImg)
        {
            img.SetTitle(strTitle);
        }
    }
}
