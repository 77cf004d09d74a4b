/*
 * Collects string names for configuration sections, subsections and analytics settings, and
 * extends the generic ConfigConstants so both sets are reachable through one class. The section
 * names are the labels PTConfigVarPack passes to LoadComponentSettings for each portal component
 * type it loads, so renaming one changes the label under which that component's settings are
 * registered. The analytics names use a prefix, a colon and a suffix, and stand apart from the
 * section scheme.
 */
package com.lansadex.portaluiinfrastructure.application.varpacks;

import com.lansadex.uiinfrastructure.application.varpacks.ConfigConstants;

/**
 * Contains string constant names for Config Variable Pack constants.
 */

public class PTConfigConstants extends ConfigConstants {
    // ********************************
    // Documents
    // ********************************
    public static final String DOCUMENTS_SECTION = "Documents";

    // ********************************
    // Crawlers
    // ********************************
    public static final String CRAWLERS_SECTION = "Crawlers";

    // ********************************
    // Search
    // ********************************
    public static final String SEARCH_SECTION = "Search";

    // ********************************
    // MyPages
    // ********************************
    public static final String MY_PAGES_SECTION = "MyPages";

    // ********************************
    // Style
    // ********************************
    public static final String STYLE_SECTION = "Style";

    // ********************************
    // Communities
    // ********************************
    public static final String COMMUNITIES_SECTION = "Communities";

    // ********************************
    // Administration
    // ********************************
    public static final String ADMINISTRATION_SECTION = "Administration";
    /**
     * Subsection names for the Administration section; PTConfigVarPack's XML loader joins a
     * first-level element name directly to a second-level one, so an IsAdminSite element under
     * Administration would be keyed AdministrationIsAdminSite.
     */
    public static final String IS_ADMIN_SITE_SUBSECTION = "IsAdminSite";
    public static final String ADMIN_OBJECTS_PER_PAGE_SUBSECTION = "AdminObjectsPerPage";
    public static final String MAX_RESULTS_TO_DISPLAY_SUBSECTION = "MaxResultsToDisplay";

    // ********************************
    // Invitations
    // ********************************
    public static final String INVITATIONS_SECTION = "Invitations";
    /**
     * Filed under the Invitations section, though it lacks the _SUBSECTION suffix the other
     * subsection names carry.
     */
    public static final String IS_INVITATION_URL_SECURE = "IsInvitationURLSecure";

    // ********************************
    // Authentication
    // ********************************
    public static final String AUTHENTICATION_SECTION = "Authentication";
    /**
     * The one subsection name given for the Authentication section.
     */
    public static final String BROWSERLOGINTOKENEXPIRATION_SUBSECTION = "BrowserLoginTokenExpiration";

    // ********************************
    // Garbage Collection
    // ********************************
    public static final String GARBAGE_COLLECTION_SECTION = "GarbageCollection";
    /**
     * Two subsection names that share the GarbageCollection section, one for the thread interval
     * and one for its priority.
     */
    public static final String THREAD_INTERVAL_SUBSECTION = "ThreadInterval";
    public static final String THREAD_PRIORITY_SUBSECTION = "ThreadPriority";

    // ********************************
    // Gateway
    // ********************************
    public static final String GATEWAY_SECTION = "Gateway";

    // ********************************
    // Failover
    // ********************************
    public static final String FAILOVER_SECTION = "Failover";

    // ANALYTICS


    // analytics communication specific
    public static final String ANALYTICS_ENABLED_SETTING="analytics-communication:enabled";

    // analytics clustering specific
    public static final String ANALYTICS_CLUSTERING_ENABLED_SETTING="clustering:enabled";

    /**
     * The cluster name, timeout period and listening port share the "analytics-cluster:" prefix,
     * which groups them apart from the "clustering:enabled" switch above.
     */
    public static final String ANALYTICS_CLUSTER_NAME_SETTING="analytics-cluster:name";
    public static final String ANALYTICS_CLUSTER_TIMEOUT_SETTING="analytics-cluster:timeout-period";
    public static final String ANALYTICS_CLUSTER_PORT_SETTING = "analytics-cluster:listening-port";

    /**
     * A lone on/off name whose prefix matches no other constant here.
     */
    public static final String ANALYTICS_UNICAST_ENABLED_SETTING = "unicast:enabled";

    /**
     * Host and port share the "analytics-collector:" prefix and are meant to be read as a pair.
     */
    public static final String ANALYTICS_COLLECTOR_HOST_SETTING = "analytics-collector:host";
    public static final String ANALYTICS_COLLECTOR_PORT_SETTING = "analytics-collector:port";

    // logging/console logging
    public static final String ANALYTICS_LOGGING_LEVEL_SETTING = "logging:level";
    /**
     * Console logging has its own prefix, separate from the "logging:" level name above, and it
     * ends in ":enabled" like the other switch names.
     */
    public static final String ANALYTICS_CONSOLE_LOGGING_SETTING = "console-logging:enabled";

}
