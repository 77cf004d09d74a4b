/*
 * Gathers the string keys that name each personal setting, such as greeting, time zone, locale and
 * refresh rates, so callers share one spelling per key instead of repeating literals.
 */
package com.lansadex.portaluiinfrastructure.login;

/**
 * PersonalSetting Name Definitions
 */
public class PersonalSettingNames {
  public static final String GREETING = "strGreeting";
  public static final String DEFAULT_COMMUNITY_ID = "deffcomid";
  public static final String STYLE_SHEET_ID = "stshid";
  public static final String REFRESH_RATE = "rfrshrt";
  public static final String PORTLET_TIMEOUT = "nPortletTimeout";
  public static final String DISPLAY_TIPS = "displaytips";
  public static final String TIMEZONE = "strTimeZone";
  public static final String OPEN_DOC_NEW_WINDOW = "strOpenNewWin";
  /**
   * This key is separate from REFRESH_RATE; the two constants hold different strings and so name
   * different settings.
   */
  public static final String MY_PAGE_REFRESH_RATE = "intMyPageRefreshRate";
  public static final String ENABLE_RULES_DEBUG_MODE = "intEnableRulesDebugMode";
  public static final String ACCESS_STYLE = "strAccessStyle";
  public static final String LOCALE = "strLocale";
  public static final String LANGUAGE = "strLanguage";
  public static final String BASE_URL = "strBaseURL";
}
