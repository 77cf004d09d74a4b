package com.lansadex.portaluiinfrastructure.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lansadex.portalhost.PortalClient;
import com.lansadex.portaluiinfrastructure.tags.TagTestSupport;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;

// G4 (with G3 on its path): the layout of a page chosen for the user's experience, fetched from its
// web service and rendered as the main page.
class LayoutTest
{
    @AfterEach
    void EndRequest()
    {
        PortalClient.EndRequest();
    }

    @Test
    void basePageLayoutForTom()
    {
        AActivitySpace space = TagTestSupport.RequestSpace("tom", "tom1");
        IPTSession session = (IPTSession)space.GetUserSession();

        // tom's experience (101) maps no layout folder: the base page's default web service
        ILayoutChooser chooser = LayoutService.getChooserInstance();
        assertEquals(-1, chooser.GetLayoutWebService(Layouts.PORTLET, space));
        session.GetSessionInfo().SetOverrideSubportal(102);
        assertEquals(1, chooser.GetLayoutWebService(Layouts.BASE_PAGE, space));
        session.GetSessionInfo().SetOverrideSubportal(-1);
        int nWebService = chooser.GetLayoutWebService(Layouts.BASE_PAGE, space);
        assertEquals(40, nWebService);

        Object[][] markup = LayoutService.getManagerInstance().GetLayout(nWebService, space);
        String strHTML = LayoutService.getFactoryInstance().CreateDisplay().ProcessMainPageLayout(markup, space).ToString();
        assertEquals("<html><head><pt:ptui.include pt:name=\"jsportlet\" pt:locale=\"en-us\"/><pt:standard.autojstransform pt:mainpage=\"true\"/>"
            + "<title>Base Page</title><pt:common.headincludes/></head><body><div id=\"hostbox1\"><h3>Welcome</h3>"
            + "<span id=\"hostgreeting2\" onclick=\"hostGreet(this)\">Hello, Tom!</span>"
            + "<!-- Tag greeting in library host used incorrectly: Missing required attribute name in tag greeting. --></div>"
            + "<!-- Could not find tag nosuch in library host.  Tag and Library names are case sensitive. The TagMetaData class automatically "
            + "converts tag names to lowercase, so a tag created with uppercase letters in the name can only be accessed using all lowercase letters. -->"
            + "</body></html>", strHTML);
    }
}
