/*
 * Declares an empty public class in this package, with no members.
 */
package com.lansadex.portaluiinfrastructure.application.varpacks;

public class PTAppConstants {
}
