/*
 * Names of logging components, in the form passed to OpenLogService.GetComponent when a logger is
 * created.
 */
package com.lansadex.portaluiinfrastructure.statichelpers;

public class PTDebugHelpers
{
	// Logging component names
	public static final String COMPONENT_PORTAL_UI_INFRASTRUCTURE = "Portal_UI_Infrastructure";
	public static final String COMPONENT_PORTAL_FRIENDLYURL = "Portal_FriendlyURL";
	public static final String COMPONENT_PORTAL_AJAX = "Portal_AJAX";
	public static final String COMPONENT_PORTAL_ADMIN = "Portal_Admin";
	public static final String COMPONENT_PORTAL_BROWSING = "Portal_Browsing";
	public static final String COMPONENT_PORTAL_ADAPTIVETAGS = "Portal_Tags";
	public static final String COMPONENT_PORTAL_COMMON = "Portal_Common";
	public static final String COMPONENT_PORTAL_DEVICES = "Portal_Devices";
	public static final String COMPONENT_PORTAL_PORTLETS = "Portal_Portlets";
	public static final String COMPONENT_PORTAL_PROVIDERS = "Portal_Providers";
	public static final String COMPONENT_PORTAL_REST = "Portal_REST";
	public static final String COMPONENT_PORTAL_USERPROFILE = "Portal_UserProfile";
	/**
	 * GatewayHelpers builds its static logger from this component, so this value sets the
	 * component under which its warnings and debug messages are filed.
	 */
	public static final String COMPONENT_GATEWAY = "Gateway";
}
