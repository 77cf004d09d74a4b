/*
 * Holds the fixed element ID strings used in portal markup, and builds per-instance IDs by
 * appending a numeric ID to one of four private prefixes. Because every literal lives here,
 * changing an ID in one place changes it for all code that reads these constants.
 */
package com.lansadex.portaluiinfrastructure.htmlconstructs;

import com.lansadex.openfoundation.util.XPConvert;

/**
  * Common HTMLElement identifiers used by the UI, should be used everywhere except properties 
  * and tests to ensure easy change ability.
 **/
public final class PTStyleID
{

    public static final String PT_ADVANCED_SEARCH_BUTTON = "pt-advanced-search-button";
    public static final String PT_FEDERATED_SEARCH_BUTTON = "pt-federated-search-button";
    public static final String PT_HELP_BUTTON = "pt-help-button";
    public static final String PT_LOGIN_AUTH_SELECT = "pt-login-auth-select";
    public static final String PT_LOGIN_LINK = "pt-login-link";
    public static final String PT_LOGOFF_LINK = "pt-logoff-link";
    public static final String PT_MY_ACCOUNT_LINK = "pt-my-account-link";
    public static final String PT_MY_HOME_LINK = "pt-my-home-link";
    public static final String PT_SEARCH_CONTROLS = "pt-search-controls";
    public static final String PT_SEARCH_SUBMIT_BUTTON = "pt-search-submit-button";
    public static final String PT_TOPBAR = "pt-topbar";
    public static final String PT_USER_NAV = "pt-user-nav";
    public static final String PT_WELCOME_TEXT = "pt-welcome-text";
    public static final String PT_RULES_DEBUG_LINK = "pt-rules-debug";
    public static final String PT_TOP_BEST_BET = "pt-top-best-bet-text";
    public static final String PT_HEADER = "pt-header";
    public static final String PT_HEADER_LEFT = "pt-header-left";
    public static final String PT_HEADER_RIGHT = "pt-header-right"; 
    public static final String PT_FOOTER = "pt-footer";   
    public static final String PT_LOGIN_PASSWORD_FIELD = "pt-login-password-field";
    public static final String PT_LOGIN_REMEMBER_CHECKBOX = "pt-login-remember-checkbox";
    public static final String PT_LOGIN_USERNAME_TEXTBOX = "pt-login-username-textbox";
    public static final String PT_LOGIN_CREATE_ACCOUNT = "pt-login-create-account";

    /**
     * The prefixes are private, so instance IDs can only be built through the methods below, which
     * join prefix and number the same way each time.
     */
    private static final String PT_EXTERNAL_CONTENT_INSTANCE_ID_PREFIX = "pt-external-content-";
    private static final String PT_PAGE_INSTANCE_ID_PREFIX = "pt-page-";
    private static final String PT_PORTAL_CONTENT_INSTANCE_ID_PREFIX = "pt-portal-content-";
    private static final String PT_PORTLET_INSTANCE_ID_PREFIX = "pt-portlet-";
    
    /**
     * Appends XPConvert's text form of the given ID to the external-content prefix, so 15 gives
     * pt-external-content- followed by the converted 15.
     */
    public static String GetIDStringForExternalContent(int pageID)
    {
        return PT_EXTERNAL_CONTENT_INSTANCE_ID_PREFIX+XPConvert.ToString(pageID); 
    }
    public static String GetIDStringForPage(int pageID)
    {
        return PT_PAGE_INSTANCE_ID_PREFIX+XPConvert.ToString(pageID);
    }
    public static String GetIDStringForPortalContent(int pageID)
    {
        return PT_PORTAL_CONTENT_INSTANCE_ID_PREFIX+XPConvert.ToString(pageID);
    }
    /**
     * Uses the same scheme with the portlet prefix, so portlet 42 gets pt-portlet- followed by the
     * converted 42.
     */
    public static String GetIDStringForPortlet(int portletID)
    {
        return PT_PORTLET_INSTANCE_ID_PREFIX+XPConvert.ToString(portletID);
    }
  
}
