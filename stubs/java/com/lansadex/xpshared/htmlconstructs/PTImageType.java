// Stand-in for the absent shared HTML library: the portal's named images. Each image file is named
// after its type (ICON_FOLDER -> icon_folder.gif) and lives under the image server's base URL.
package com.lansadex.xpshared.htmlconstructs;

import com.lansadex.xpshared.htmlelements.HTMLElement;

public enum PTImageType
{
    ACTION_ADD, ACTION_CHECK_COLUMN, ACTION_CHECK_ROW, ACTION_COMMUNITIES_EDIT, ACTION_COMMUNITIES_JOIN,
    ACTION_COMMUNITIES_UNSUB, ACTION_DELETE_MENU, ACTION_EDIT, ACTION_FOLDER_UP, ACTION_MYPAGE_NEW, ACTION_NEW,
    ACTION_PORTLET_ADD, ACTION_PORTLET_PREF, ACTION_REFRESH, ACTION_REMOVE, ACTION_RESET, ACTION_SEARCH_BUTTON,
    ICON_ARROW_ASCEND, ICON_ARROW_DESCEND, ICON_AUTH_SOURCE, ICON_CALENDAR, ICON_COLUMN, ICON_COMMUNITY,
    ICON_COMMUNITY_TEMPLATE, ICON_CRAWLER, ICON_DATA_SOURCE, ICON_DOCUMENT, ICON_DOCUMENT_TYPE, ICON_EDIT_MENU,
    ICON_EXTERNAL_OPERATION, ICON_FILTER, ICON_FOLDER, ICON_FOLDER_COMMUNITY, ICON_FOLDER_COMMUNITY_OPEN,
    ICON_FOLDER_OPEN, ICON_FOLDER_SUBPORTAL, ICON_FOLDER_SUBPORTAL_OPEN, ICON_GROUP, ICON_HELP, ICON_HOME,
    ICON_INVITATION, ICON_JOB, ICON_LOCALE_SETTINGS, ICON_MYPAGE, ICON_NETWORK_SEARCH, ICON_PAGE_TEMPLATE,
    ICON_PORTLET, ICON_PORTLET_BUNDLE, ICON_PORTLET_TEMPLATE, ICON_PROFILE_SOURCE, ICON_PROPERTY,
    ICON_REMOTE_SERVER, ICON_ROW, ICON_SAVED_SEARCH, ICON_SMART_SORT, ICON_SUB_PORTAL, ICON_URL, ICON_USER,
    ICON_WEB_SERVICE, SPACER;

    // The image alone, its src the file name (relative to the image base URL).
    public HTMLElement GetHTMLElement()
    {
        return ConstructFactory.GetConstruct(this, null).GetHTMLElement();
    }

    public String GetFileName()
    {
        return name().toLowerCase() + ".gif";
    }

    // Icons and action images are 16x16 pixels; the spacer is a single pixel.
    public String GetWidth()
    {
        return (SPACER == this) ? "1" : "16";
    }

    public String GetHeight()
    {
        return (SPACER == this) ? "1" : "16";
    }
}
