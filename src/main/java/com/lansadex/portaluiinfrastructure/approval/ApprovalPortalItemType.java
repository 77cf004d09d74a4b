/*
 * Defines a fixed set of portal item kinds for approval, each a shared constant that bundles a
 * lowercase key, an icon type, a class ID and two localized-name message IDs, singular then
 * plural. Callers read these values through the getters, and GetType maps a stored key string back
 * to its constant by comparing the key against each constant's name in turn. All fields are
 * private and set once in the constructor with no setters, so the constants do not change after
 * class loading.
 */
package com.lansadex.portaluiinfrastructure.approval;

import com.lansadex.uiinfrastructure.approval.ApprovalItemType;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public class ApprovalPortalItemType extends ApprovalItemType
{
  /**
   * Constructor arguments after the icon are the class ID, then the singular name message ID, then
   * the plural one; for example DOCUMENT below has class ID 18, singular ID 2352 and plural ID
   * 2295. Each key string must stay unique, since GetType returns the first constant whose name
   * matches.
   */
  public static final ApprovalPortalItemType EXTERNAL_OPERATION = new ApprovalPortalItemType("externaloperation", PTImageType.ICON_EXTERNAL_OPERATION, 58, 2357, 2358);

  public static final ApprovalPortalItemType DOCUMENT = new ApprovalPortalItemType("document", PTImageType.ICON_DOCUMENT, 18, 2352, 2295);

  public static final ApprovalPortalItemType USER = new ApprovalPortalItemType("user", PTImageType.ICON_USER, 1, 2296, 2297);

  public static final ApprovalPortalItemType CRAWLER = new ApprovalPortalItemType("crawler", PTImageType.ICON_CRAWLER, 38, 2298, 2299);

  public static final ApprovalPortalItemType DATASOURCE = new ApprovalPortalItemType("datasource", PTImageType.ICON_DATA_SOURCE, 35, 2300, 2301);

  public static final ApprovalPortalItemType GROUP = new ApprovalPortalItemType("group", PTImageType.ICON_GROUP, 2, 2302, 2303);

  public static final ApprovalPortalItemType PORTLET = new ApprovalPortalItemType("portlet", PTImageType.ICON_PORTLET, 43, 2304, 2305);

  public static final ApprovalPortalItemType COMMUNITY = new ApprovalPortalItemType("community", PTImageType.ICON_COMMUNITY, 512, 2306, 2307);

  public static final ApprovalPortalItemType AUTHSOURCE = new ApprovalPortalItemType("authsource", PTImageType.ICON_AUTH_SOURCE, 3, 2308, 2309);

  public static final ApprovalPortalItemType COMMUNITY_TEMPLATE = new ApprovalPortalItemType("community_template", PTImageType.ICON_COMMUNITY_TEMPLATE, 54, 2310, 2311);

  public static final ApprovalPortalItemType DOCUMENT_TYPE = new ApprovalPortalItemType("document_type", PTImageType.ICON_DOCUMENT_TYPE, 37, 2312, 2313);

  public static final ApprovalPortalItemType FEDERATED_PORTAL = new ApprovalPortalItemType("federated_portal", PTImageType.ICON_NETWORK_SEARCH, 46, 2651, 2650);

  public static final ApprovalPortalItemType FILTER = new ApprovalPortalItemType("filter", PTImageType.ICON_FILTER, 32, 2316, 2317);

  public static final ApprovalPortalItemType JOB = new ApprovalPortalItemType("job", PTImageType.ICON_JOB, 256, 2318, 2319);

  public static final ApprovalPortalItemType PAGE_TEMPLATE = new ApprovalPortalItemType("page_template", PTImageType.ICON_PAGE_TEMPLATE, 56, 2320, 2321);

  public static final ApprovalPortalItemType PROPERTY = new ApprovalPortalItemType("property", PTImageType.ICON_PROPERTY, 36, 2322, 2323);

  /**
   * Reuses PROPERTY's icon, so only the key and the IDs tell these two kinds apart.
   */
  public static final ApprovalPortalItemType PROPERTYMAP = new ApprovalPortalItemType("property_map", PTImageType.ICON_PROPERTY, 40, 2324, 2325);

  public static final ApprovalPortalItemType SAVED_SEARCH = new ApprovalPortalItemType("saved_search", PTImageType.ICON_SAVED_SEARCH, 33, 2326, 2327);

  public static final ApprovalPortalItemType SCHEDULE = new ApprovalPortalItemType("schedule", PTImageType.ICON_CALENDAR, 257, 2328, 2329);

  /**
   * The folder icon is shared by this kind, ADMIN_FOLDER and DOCUMENT_FOLDER, so the icon alone
   * cannot identify a kind.
   */
  public static final ApprovalPortalItemType SITE_MAP_FOLDER = new ApprovalPortalItemType("site_map_folder", PTImageType.ICON_FOLDER, 515, 2330, 2331);

  public static final ApprovalPortalItemType SUBPORTAL = new ApprovalPortalItemType("subportal", PTImageType.ICON_SUB_PORTAL, 8, 2332, 2333);

  public static final ApprovalPortalItemType USER_INTERFACE = new ApprovalPortalItemType("user_interface", PTImageType.ICON_ARROW_ASCEND, 53, 2334, 2335);

  public static final ApprovalPortalItemType WEB_SERVICE = new ApprovalPortalItemType("web_service", PTImageType.ICON_WEB_SERVICE, 47, 2336, 2337);

  public static final ApprovalPortalItemType INVITATION = new ApprovalPortalItemType("invitation", PTImageType.ICON_INVITATION, 44, 2338, 2339);

  public static final ApprovalPortalItemType PORTLET_BUNDLE = new ApprovalPortalItemType("portlet_bundle", PTImageType.ICON_PORTLET_BUNDLE, 55, 2340, 2341);

  public static final ApprovalPortalItemType REMOTE_SERVER = new ApprovalPortalItemType("remote_server", PTImageType.ICON_REMOTE_SERVER, 48, 2342, 2343);

  public static final ApprovalPortalItemType PORTLET_TEMPLATE = new ApprovalPortalItemType("portlet_template", PTImageType.ICON_PORTLET_TEMPLATE, 61, 2344, 2345);

  public static final ApprovalPortalItemType ADMIN_FOLDER = new ApprovalPortalItemType("admin_folder", PTImageType.ICON_FOLDER, 20, 2346, 2347);

  public static final ApprovalPortalItemType DOCUMENT_FOLDER = new ApprovalPortalItemType("document_folder", PTImageType.ICON_FOLDER, 17, 2348, 2349);

  public static final ApprovalPortalItemType PROFILE_SOURCE = new ApprovalPortalItemType("profile_source", PTImageType.ICON_PROFILE_SOURCE, 7, 2350, 2351);

  /**
   * This is the last branch in GetType's chain; a new constant cannot be found by key until a
   * matching branch is added there too.
   */
  public static final ApprovalPortalItemType PAGE = new ApprovalPortalItemType("page", PTImageType.ICON_MYPAGE, 514, 3128, 3129);
  private PTImageType imageType;
  private String sName;
  /**
   * The -1 default is always overwritten, because the only constructor assigns classID.
   */
  private int iClassID = -1;
  private int iNameIDPlural;
  private int iNameIDSingular;

  /**
   * Stores the arguments as given without checks; the singular ID comes before the plural one in
   * the parameters even though the fields are declared the other way round. Being public, it can
   * build instances beyond the constants, but GetType never returns those.
   */
  public ApprovalPortalItemType(String name, PTImageType iType, int classID, int iIDs, int iIDp)
  {
    this.sName = name;
    this.imageType = iType;

    this.iClassID = classID;

    this.iNameIDSingular = iIDs;

    this.iNameIDPlural = iIDp;
  }

  public int GetClassID()
  {
    return this.iClassID;
  }

  public PTImageType GetItemImageType() {
    return this.imageType;
  }

  public int GetLocalizedNameIDPlural() {
    return this.iNameIDPlural;
  }

  public int GetLocalizedNameIDSingular() {
    return this.iNameIDSingular;
  }

  public String GetName() {
    return this.sName;
  }

  /**
   * Walks the constants in a fixed order, calling equals on each constant's name with sName, and
   * returns the first match. The comparison is case-sensitive, so "document" gives DOCUMENT while
   * "Document" gives null. A null sName matches nothing and also yields null. Only the static
   * constants are read, so the instance this is called on does not affect the result.
   */
  public ApprovalItemType GetType(String sName) {
    ApprovalPortalItemType itTemp = null;
    if (DOCUMENT.GetName().equals(sName))
      itTemp = DOCUMENT;
    else if (USER.GetName().equals(sName))
      itTemp = USER;
    else if (CRAWLER.GetName().equals(sName))
      itTemp = CRAWLER;
    else if (DATASOURCE.GetName().equals(sName))
      itTemp = DATASOURCE;
    else if (GROUP.GetName().equals(sName))
      itTemp = GROUP;
    else if (PORTLET.GetName().equals(sName))
      itTemp = PORTLET;
    else if (COMMUNITY.GetName().equals(sName))
      itTemp = COMMUNITY;
    else if (AUTHSOURCE.GetName().equals(sName))
      itTemp = AUTHSOURCE;
    else if (COMMUNITY_TEMPLATE.GetName().equals(sName))
      itTemp = COMMUNITY_TEMPLATE;
    else if (DOCUMENT_TYPE.GetName().equals(sName))
      itTemp = DOCUMENT_TYPE;
    else if (FEDERATED_PORTAL.GetName().equals(sName))
      itTemp = FEDERATED_PORTAL;
    else if (FILTER.GetName().equals(sName))
      itTemp = FILTER;
    else if (JOB.GetName().equals(sName))
      itTemp = JOB;
    else if (PAGE_TEMPLATE.GetName().equals(sName))
      itTemp = PAGE_TEMPLATE;
    else if (PROPERTY.GetName().equals(sName))
      itTemp = PROPERTY;
    else if (PROPERTYMAP.GetName().equals(sName))
      itTemp = PROPERTYMAP;
    else if (SAVED_SEARCH.GetName().equals(sName))
      itTemp = SAVED_SEARCH;
    else if (SCHEDULE.GetName().equals(sName))
      itTemp = SCHEDULE;
    else if (SITE_MAP_FOLDER.GetName().equals(sName))
      itTemp = SITE_MAP_FOLDER;
    else if (SUBPORTAL.GetName().equals(sName))
      itTemp = SUBPORTAL;
    else if (USER_INTERFACE.GetName().equals(sName))
      itTemp = USER_INTERFACE;
    else if (WEB_SERVICE.GetName().equals(sName))
      itTemp = WEB_SERVICE;
    else if (INVITATION.GetName().equals(sName))
      itTemp = INVITATION;
    else if (PORTLET_BUNDLE.GetName().equals(sName))
      itTemp = PORTLET_BUNDLE;
    else if (REMOTE_SERVER.GetName().equals(sName))
      itTemp = REMOTE_SERVER;
    else if (PORTLET_TEMPLATE.GetName().equals(sName))
      itTemp = PORTLET_TEMPLATE;
    else if (ADMIN_FOLDER.GetName().equals(sName))
      itTemp = ADMIN_FOLDER;
    else if (DOCUMENT_FOLDER.GetName().equals(sName))
      itTemp = DOCUMENT_FOLDER;
    else if (PROFILE_SOURCE.GetName().equals(sName))
      itTemp = PROFILE_SOURCE;
    else if (EXTERNAL_OPERATION.GetName().equals(sName))
      itTemp = EXTERNAL_OPERATION;
    else if (PAGE.GetName().equals(sName)) {
      itTemp = PAGE;
    }
    // Null means the key was unknown, so callers must check before using the result.
    return itTemp;
  }

  /**
   * The capital T means this does not override Object.toString; it returns the key, for example
   * "saved_search" for SAVED_SEARCH.
   */
  public String ToString()
  {
    return this.sName;
  }
}
