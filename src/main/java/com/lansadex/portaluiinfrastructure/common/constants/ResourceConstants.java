/*
 * Collects fixed string names of message resource sets as public static constants with no
 * behaviour; most values share the ptmsgs_ prefix, and a separate group names the provider UI
 * sets.
 */
package com.lansadex.portaluiinfrastructure.common.constants;

/**
 * Class contains constants related to resources used in the CP
 *
 */
public class ResourceConstants
{
    /**
     * Unlike most values here, this one carries no ptmsgs_ prefix.
     */
    public static final String LOCALES = "Locales";
    public static final String COLLABSERVEROBJECTTYPES = "ptmsgs_collabserverobjecttypes";
    public static final String INFRASTRUCTURE = "ptmsgs_infrastructure";    
    public static final String PORTAL508QUICKKEYMSGS = "ptmsgs_portal508quickkeymsgs";
    public static final String PORTALADMINMSGS = "ptmsgs_portaladminmsgs";
    public static final String PORTALBROWSINGMSGS = "ptmsgs_portalbrowsingmsgs";
    public static final String PORTALCOMMONMSGS = "ptmsgs_portalcommonmsgs";
    public static final String PORTALINFRASTRUCTURE = "ptmsgs_portalinfrastructure";
    public static final String PORTLETSMSGS = "ptmsgs_portletsmsgs";
    
    // provider resources
    public static final String PROVUIINCOMINGNETWORKSEARCH = "ptmsgs_provUIIncomingNetworkSearch";
    /**
     * Provider values keep mixed case after the prefix, as in ptmsgs_provUIIntrPortWS, though the
     * constant names are upper case, so a value cannot be derived from its constant name by
     * changing case.
     */
    public static final String PROVUIINTRPORTWS = "ptmsgs_provUIIntrPortWS";
    public static final String PROVUILDAP = "ptmsgs_provUILDAP";
    public static final String PROVUIOUTGOINGNETWORKSEARCH = "ptmsgs_provUIOutgoingNetworkSearch";
    public static final String PROVUIRAP = "ptmsgs_provUIRAP";
    public static final String PROVUIREMPORTWS = "ptmsgs_provUIRemPortWS";
    public static final String PROVUIRPP = "ptmsgs_provUIRPP";
    public static final String PROVUISOAP = "ptmsgs_provUISOAP";
    public static final String PROVUIWWW = "ptmsgs_provUIWWW";

    public static final String TIPS = "ptmsgs_tips";
    public static final String USERPROFILE = "ptmsgs_userprofile";
    /**
     * These last two also lack the ptmsgs_ prefix and use their own casing.
     */
    public static final String SAMPLEMSGS = "SampleMsgs";
    public static final String TIMEZONEMSGS = "TIMEZONEMsgs";
}
