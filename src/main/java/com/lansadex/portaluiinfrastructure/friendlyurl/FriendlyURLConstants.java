/*
 * Negative class IDs for friendly URL types; int forms are switch cases in
 * FriendlyURLParserManager.GetParser, which converts looked-up string IDs.
 */
package com.lansadex.portaluiinfrastructure.friendlyurl;

/**
 * Constants used in the friendly URL system
 * 
 */
public class FriendlyURLConstants {

	
	/**
	 * GatewayFriendlyURLFilter finds its keyword by this ID; none disables friendly gateway URLs.
	 */
	public static final String FRIENDLY_GATEWAY_URL = "-1";
	
	public static final String DEBUG_UI_CLASS_ID = "-51";
	public static final String DEBUG_MEMORY_CLASS_ID = "-52";
	public static final String DEBUG_PORTAL_CLASS_ID = "-53";

	public static final String DEBUG_CLASS_ID = "-50";

    public static final int REST_API_ID = -100;

	public static final String REST_API_ID_STRING = "-100"; 
	
	public static final int FRIENDLY_SEARCH_ID = -25;
	
	public static final String FRIENDLY_SEARCH_URL = "-25";
}
