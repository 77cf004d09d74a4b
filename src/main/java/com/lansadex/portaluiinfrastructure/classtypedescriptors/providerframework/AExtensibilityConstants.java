/*
 * Holds the string keys and integer codes that provider, crawler, gadget and federated search code
 * use to read and write property bags, with no methods and no state. Every member is a public
 * static final constant set from a literal, so Java treats each as a compile-time constant and
 * copies its value into each class that refers to it; changing a value therefore needs those
 * classes recompiled. The class is abstract, so it is used through its name or by subclassing.
 * Integer format codes are grouped in blocks of a thousand per kind of record, and most string
 * keys carry a PTC_ prefix.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

/**
 Property bag formats, field IDs and gadget/web service keys
 shared by the provider interfaces.
 */
abstract public class AExtensibilityConstants
{
	// PROPERTY BAGS
	public static final String PT_PROPBAG_FORMAT                          = "PTC_PBAGFORMAT";
	
	/**
	 * Keys in a bag are plain strings, so two constants with the same value address the same
	 * field; a new key must be checked against every value in this class, not only against the
	 * constant names.
	 */
	public static final String PT_PROPBAG_DOC_TYPE_MAP_SECTION_ID         ="PTC_DTM_SECT";
	public static final String PT_PROPBAG_DOC_IDENTIFIER                  = "PTC_DOC_ID";
	public static final String PT_PROPBAG_UNIQUE_ID                       = "PTC_UNIQUE";
	public static final String PT_PROPBAG_CONTAINER_NODE_FOLDER_NAME      = "PTC_FOLDER_NAME";
	



	// Property bag format type for being initialized as a federated search component
	// Per-component initialization subrecord types....
	public static final int PT_PROPBAG_FORMAT_FEDSEARCH_SIMPLEREQUEST            = 8000;
	/**
	 * Federated search formats take the 8000 block, one code per record kind: 8000 for the simple
	 * request, 8001 for the result and 8002 for the open-document token.
	 */
	public static final int PT_PROPBAG_FORMAT_FEDSEARCH_SEARCHRESULT             = 8001;
	public static final int PT_PROPBAG_FORMAT_FEDSEARCH_OPENDOCTOKEN             = 8002;
	// Property bag field IDs for request and response records...
	public static final String PT_PROPBAG_FEDSEARCH_SIMPLEREQUEST_REQUESTINGPORTAL       = "PTC_FEDSEARCH_REQUESTINGPORTAL";							// string
	/**
	 * The INNERBAG_ keys that follow are named as fields of the nested bag held under this key,
	 * while REQUESTINGPORTAL above is named as a field of the outer request.
	 */
	public static final String PT_PROPBAG_FEDSEARCH_SIMPLEREQUEST_ENCRYPTEDINNERBAG      = "PTC_FEDSEARCH_ENCRYPTEDINNERBAG";						// encrypted
	public static final String PT_PROPBAG_FEDSEARCH_SIMPLEREQUEST_INNERBAG_SKIP          = "PTC_FEDSEARCH_SKIP";														// int32
	public static final String PT_PROPBAG_FEDSEARCH_SIMPLEREQUEST_INNERBAG_MAX           = "PTC_FEDSEARCH_MAX";														// int32
	public static final String PT_PROPBAG_FEDSEARCH_SIMPLEREQUEST_INNERBAG_REQUESTSTRING = "PTC_FEDSEARCH_REQUESTSTRING";								// string
	/**
	 * Holds the same string as PT_PROPBAG_FEDSEARCH_OPENDOC_INNERBAG_REQUESTINGUSER, so both
	 * constant names reach one field; changing the value of only one of them would split them.
	 */
	public static final String PT_PROPBAG_FEDSEARCH_SIMPLEREQUEST_INNERBAG_REQUESTINGUSER= "PTC_FEDSEARCH_REQUESTINGUSER";								// string
	public static final String PT_PROPBAG_FEDSEARCH_SIMPLEREQUEST_INNERBAG_TIMESTAMP      = "PTC_FEDSEARCH_TIMESTAMP";                // string
	/**
	 * The result field values are all distinct from the request keys above, so reading a result
	 * record with request key constants finds none of its fields.
	 */
	public static final String PT_PROPBAG_FEDSEARCH_RESULT_MATCHESRETURNED               = "PTC_FEDSEARCH_MATCHESRETURNED";							// int32
	public static final String PT_PROPBAG_FEDSEARCH_RESULT_SKIPPED                       = "PTC_FEDSEARCH_SKIPPED";															// int32
	public static final String PT_PROPBAG_FEDSEARCH_RESULT_TOTALMATCHES                  = "PTC_FEDSEARCH_TOTALMATCHES";									// int32
	public static final String PT_PROPBAG_FEDSEARCH_RESULT_CARDPROPERTYIDS               = "PTC_FEDSEARCH_CARDPROPERTYIDS";								// int array
	public static final String PT_PROPBAG_FEDSEARCH_RESULT_FAILEDMESSAGE                 = "PTC_FEDSEARCH_FAILEDMESSAGE";									// string
	public static final String PT_PROPBAG_FEDSEARCH_RESULT_CARDPROPERTYVALUES            = "PTC_FEDSEARCH_CARDPROPERTYVALUES";							// an array of n DynamicArrays; each of
	// these contains n CardPropertyValueS
	public static final String PT_PROPBAG_FEDSEARCH_OPENDOC_REQUESTINGPORTAL             = "PTC_FEDSEARCH_REQUESTINGPORTAL";							// string
   /**
    * The open-document record keeps its nested bag under PTC_FEDSEARCH_INNERBAG, not under the
    * PTC_FEDSEARCH_ENCRYPTEDINNERBAG key that the simple request uses, so code handling both
    * records must choose the key by format code, 8000 or 8002.
    */
   public static final String PT_PROPBAG_FEDSEARCH_OPENDOC_INNERBAG                     = "PTC_FEDSEARCH_INNERBAG";                        // encrypted
   public static final String PT_PROPBAG_FEDSEARCH_OPENDOC_INNERBAG_CARDID              = "PTC_FEDSEARCH_CARDID";                          // string
   public static final String PT_PROPBAG_FEDSEARCH_OPENDOC_INNERBAG_EXPIRES             = "PTC_FEDSEARCH_EXPIRES";                         // string
   /**
    * The outer open-document portal key shares PTC_FEDSEARCH_REQUESTINGPORTAL with the simple
    * request, but this inner key has its own value, so a portal can be stored both outside and
    * inside the nested bag without the two clashing.
    */
   public static final String PT_PROPBAG_FEDSEARCH_OPENDOC_INNERBAG_REQUESTINGPORTAL    = "PTC_FEDSEARCH_INNERBAG_REQUESTINGPORTAL";       // string
   public static final String PT_PROPBAG_FEDSEARCH_OPENDOC_INNERBAG_REQUESTINGUSER      = "PTC_FEDSEARCH_REQUESTINGUSER";                  // string
    // form variable name of a federated search request
    public static final String PT_FEDERATEDSEARCH_SEARCHREQUEST_FORMVARIABLENAME = "SearchRequest";
   

// Property bag format type for being initialized as an Managed Gadget (AdminGadgetSettings) component
	// Per-component initialization subrecord types....
	public static final int PT_PROPBAG_FORMAT_ADMINGADGETSETTINGS            = 9000;

	// Property bag field IDs for request and response records...
	public static final String PT_PROPBAG_ADMINGADGETSETTINGS_NUMPREFS        = "PTC_ADMINGADGETSETTINGS_NUMPREFS";			// int32


	// Property bag document type definitions.
	// These define the subrecord schema/validation rules to use.
	// XML..
	public static final int PT_PROPBAG_FORMAT_XML_TRANSFORMER_INIT           = 7000;
	// HTML...
	public static final int PT_PROPBAG_FORMAT_HTML_TRANSFORMER_INIT          = 7001;
	// Initialization subrecord fields...
	public static final String PT_PROPBAG_TRANSFORMER_CLASSID             = "TRANSCLASSID";

	/**
	 * IMPERSONATEUSER, like TRANSCLASSID and GCS_GADGET_LIST, has no PTC_ prefix, so a search for
	 * PTC_ keys does not find these.
	 */
	public static final String PT_SYNDPUB_IMPERSONATINGUSER							   = "IMPERSONATEUSER";

	public static final String PT_PROPBAG_GCS_GADGET_LIST 									   = "GCS_GADGET_LIST";
	
	public static final String PT_GPAPPDATA_ON_STATE 	= "LansadexCSP";

	// Authentication Source Provider Type Constants
	public static final int  PT_AUTHSOURCEPROV_CONFIG_CATEGORY = 0;
	/**
	 * Authentication source config values start at 0 rather than at a thousand, so they form a
	 * separate number space from the format codes and are not interchangeable with them.
	 */
	public static final int  PT_AUTHSOURCEPROV_CONFIG_NTDOMAIN = 1;

	// Property bag format type definitions.
	// These define the subrecord schema/validation rules to use.
	// Initialization subrecord types...
	public static final int PT_PROPBAG_FORMAT_FILE_PROVIDER_INIT                = 1000;
	/**
	 * Initialization formats use the 1000 block with one offset per source: FILE 0, NOTES 1, WEB
	 * 2, EXCHANGE 3, DOCS 4, NOTES_2 5, DOCUMENTUM 6.
	 */
	public static final int PT_PROPBAG_FORMAT_NOTES_PROVIDER_INIT               = 1001;
	public static final int PT_PROPBAG_FORMAT_WEB_PROVIDER_INIT                 = 1002;
	public static final int PT_PROPBAG_FORMAT_EXCHANGE_PROVIDER_INIT            = 1003;
	public static final int PT_PROPBAG_FORMAT_DOCS_PROVIDER_INIT                = 1004;
	/**
	 * The _2 variant takes the next free offset, 5, instead of sitting beside NOTES at 1, so codes
	 * are not ordered by source.
	 */
	public static final int PT_PROPBAG_FORMAT_NOTES_PROVIDER_INIT_2             = 1005;
	public static final int PT_PROPBAG_FORMAT_DOCUMENTUM_PROVIDER_INIT          = 1006;


	// Per-document subrecord types...
	public static final int PT_PROPBAG_FORMAT_FILE_PROVIDER_DOC                = 2000;
	/**
	 * Per-document formats repeat the init offsets one block higher, so a doc code is its init
	 * code plus 1000; for example NOTES init 1001 gives NOTES doc 2001, and the crawler block
	 * below adds another 1000 to reach 3001.
	 */
	public static final int PT_PROPBAG_FORMAT_NOTES_PROVIDER_DOC               = 2001;
	public static final int PT_PROPBAG_FORMAT_WEB_PROVIDER_DOC                 = 2002;
	public static final int PT_PROPBAG_FORMAT_EXCHANGE_PROVIDER_DOC            = 2003;
	public static final int PT_PROPBAG_FORMAT_DOCS_PROVIDER_DOC                = 2004;
	public static final int PT_PROPBAG_FORMAT_NOTES_PROVIDER_DOC_2             = 2005;
	public static final int PT_PROPBAG_FORMAT_DOCUMENTUM_PROVIDER_DOC          = 2006;


	// Per-component initialization subrecord types....
	public static final int PT_PROPBAG_FORMAT_FILE_CRAWLER_INIT                 = 3000;
	public static final int PT_PROPBAG_FORMAT_NOTES_CRAWLER_INIT                = 3001;
	public static final int PT_PROPBAG_FORMAT_WEB_CRAWLER_INIT                  = 3002;
	public static final int PT_PROPBAG_FORMAT_EXCHANGE_CRAWLER_INIT             = 3003;
	public static final int PT_PROPBAG_FORMAT_DOCS_CRAWLER_INIT                 = 3004;
	public static final int PT_PROPBAG_FORMAT_NOTES_CRAWLER_INIT_2              = 3005;
	public static final int PT_PROPBAG_FORMAT_DOCUMENTUM_CRAWLER_INIT           = 3006;



	// Per-cardpropertyset(document) initialization types....
	public static final int PT_PROPBAG_FORMAT_FILE_ACCESSOR_DOC                 = 4000;
	/**
	 * The accessor block does not follow that offset scheme: EXCHANGE is 4002 here but offset 3 in
	 * the init, doc and crawler blocks, so an accessor code cannot be computed from a code in
	 * another block.
	 */
	public static final int PT_PROPBAG_FORMAT_NOTES_ACCESSOR_DOC                = 4001;
	public static final int PT_PROPBAG_FORMAT_EXCHANGE_ACCESSOR_DOC             = 4002;


	// Per-delivery method initialization format types...
	public static final int PT_PROPBAG_FORMAT_SIMPLEEMAIL_DMPROVIDER_INIT       = 5000;
	public static final int PT_PROPBAG_FORMAT_FILE_DMPROVIDER_INIT              = 5001;


	// Per-component initialization subrecord formats....
	public static final int PT_PROPBAG_FORMAT_ASPGADGET_INIT                    = 6000;
	/**
	 * Gadget formats use 6000 to 6002, and together with 5000s for delivery methods, 7000s for
	 * transformers, 8000s for federated search and 9000 for admin gadget settings, each record
	 * kind owns its own thousand-block.
	 */
	public static final int PT_PROPBAG_FORMAT_HTTPGADGET_INIT                   = 6001;
	public static final int PT_PROPBAG_FORMAT_INTRINSICGADGET_INIT              = 6002;



	// Document identifier types...
	public static final int PT_DOC_IDENTIFIER_TYPE_FILE                        = 1000;
	/**
	 * Document identifier types reuse numbers from the init block: FILE is 1000 here and
	 * PT_PROPBAG_FORMAT_FILE_PROVIDER_INIT is also 1000, so the two families can only be told
	 * apart by the field that holds them, not by value.
	 */
	public static final int PT_DOC_IDENTIFIER_TYPE_MIME                        = 1001;
	public static final int PT_DOC_IDENTIFIER_TYPE_NOTES                       = 1002;
	public static final int PT_DOC_IDENTIFIER_TYPE_EXCHANGE                    = 1003;



	// Field IDs...
	public static final String PT_PROPBAG_REPOSITORY_INFO                      = "PTC_REPOSITORY_INFO";
	public static final String PT_PROPBAG_DOCUMENT_INFO                        = "PTC_DOCUMENT_INFO";
	public static final String PT_PROPBAG_CRAWLER_INFO                         = "PTC_CRAWLER_INFO";
	public static final String PT_PROPBAG_DELIVERYMETHOD_INFO                  = "PTC_DELIVERYMETHOD_INFO";
	public static final String PT_PROPBAG_GADGET_INFO                          = "PTC_GADGET_INFO";
	/**
	 * This description key and PT_PROPBAG_CONTAINER_NODE_FOLDER_NAME at the top of the class both
	 * use PTC_FOLDER_ values, so they form one pair even though they are declared far apart.
	 */
	public static final String PT_PROPBAG_CONTAINER_NODE_FOLDER_DESCRIPTION    = "PTC_FOLDER_DESC";
	public static final String PT_PROPBAG_PERFORM_MIRROR_CRAWL                 = "PTC_MIRROR";
	public static final String PT_PROPBAG_FILE_NAME                            = "PTC_FILE";
	public static final String PT_PROPBAG_NOTES_SERVER_NAME                    = "PTC_NOTES_SERVER_NAME";
	public static final String PT_PROPBAG_NOTES_DATABASE_FILE                  = "PTC_NOTES_DB_FILE";
	public static final String PT_PROPBAG_NOTES_USERID                         = "PTC_NOTES_USER";
	public static final String PT_PROPBAG_NOTES_PASSWORD                       = "PTC_NOTES_PASS";
	public static final String PT_PROPBAG_NOTES_REMOTEMACHINENAME              = "PTC_NOTES_MACH";
	public static final String PT_PROPBAG_NOTES_SHARED_FOLDER                  = "PTC_NOTES_SHARE";
	public static final String PT_PROPBAG_NOTES_NOTEID                         = "PTC_NOTES_NOTEID";
	public static final String PT_PROPBAG_NOTES_SUGGESTEDNAME                  = "PTC_NOTES_SUGGNAME";
	public static final String PT_PROPBAG_NOTES_ISATTACHMENT                   = "PTC_NOTES_ISATTACH";
	public static final String PT_PROPBAG_NOTES_ATTACHMENTNAME                 = "PTC_NOTES_ATTACHNAME";
	public static final String PT_PROPBAG_NOTES_DOMINOSERVERURL                = "PTC_NOTES_DOMURL";
	public static final String PT_PROPBAG_NOTES_VIEWFOLDER_UNID                = "PTC_NOTES_VF_UNID";
	public static final String PT_PROPBAG_NOTES_VIEWFOLDER_ID                  = "PTC_NOTES_VF_ID";
	public static final String PT_PROPBAG_NOTES_CRAWL_TEXTCONSTRAINT           = "PTC_NOTES_SEARCH";
	public static final String PT_PROPBAG_NOTES_CRAWL_THROTTLE                 = "PTC_NOTES_THROTTLE";
	public static final String PT_PROPBAG_NOTES_CRAWL_CREATE_CARDS_FOR_NOTES   = "PTC_NOTES_CRAWL_NOTES";
	public static final String PT_PROPBAG_NOTES_CRAWL_CREATE_CARDS_FOR_ATTACHMENTS   = "PTC_NOTES_CRAWL_ATTACH";
	public static final String PT_PROPBAG_NOTES_CRAWL_STARTLOC_CONSTRAINED     = "PTC_NOTES_START_CONSTRAINED";
	public static final String PT_PROPBAG_NOTES_CRAWL_STARTLOC                 = "PTC_NOTES_START";
	public static final String PT_PROPBAG_NOTES_CRAWL_STARTLOC_NAME            = "PTC_NOTES_START_NAME";
	public static final String PT_PROPBAG_NOTES_VIEWFOLDER_NAME                = "PTC_NOTES_VF_NAME";
	public static final String PT_PROPBAG_NOTES_DATABASE_NAME                  = "PTC_NOTES_DB_NAME";
	public static final String PT_PROPBAG_EXCHANGE_DOCUMENT_ID_ARRAY           = "PTC_EXCHANGE_DOCUMENT_ID_ARRAY"; // PTC_EXCHANGE_DOCUMENT_ID[]
	/**
	 * These two values repeat PTC_PROPBAG_ inside the key, unlike their neighbours, so the string
	 * stored in a bag is PTC_PROPBAG_EXCHANGE_DISPLAY_PATH, not PTC_EXCHANGE_DISPLAY_PATH.
	 */
	public static final String PT_PROPBAG_EXCHANGE_DISPLAY_PATH                = "PTC_PROPBAG_EXCHANGE_DISPLAY_PATH";
	public static final String PT_PROPBAG_EXCHANGE_FILTER_MASK                 = "PTC_PROPBAG_EXCHANGE_FILTER_MASK";
	public static final String PT_PROPBAG_DOCUMENTUM_DOMAIN                    = "PTC_DOCUMENTUM_DOMAIN";
	public static final String PT_PROPBAG_DOCUMENTUM_DOCBASE                   = "PTC_DOCUMENTUM_DOCBASE";
	public static final String PT_PROPBAG_DOCUMENTUM_USER                      = "PTC_DOCUMENTUM_USER";
	public static final String PT_PROPBAG_DOCUMENTUM_PASSWORD                  = "PTC_DOCUMENTUM_PASS";
	/**
	 * PTC_NUM_THREADS and PTC_CRAWL_DEPTH pair with DSP_CAP_THREADS_UNLIMITED and
	 * DSP_CAP_DEPTH_UNLIMITED further down, which give -1 as the value for no limit.
	 */
	public static final String PT_PROPBAG_THREADS                              = "PTC_NUM_THREADS";
	public static final String PT_PROPBAG_DEPTH                                = "PTC_CRAWL_DEPTH";

	/**
	 * Name and description of a document format, given as plain label text rather than as a bag
	 * key.
	 */
	public static final String PT_DOCUMENT_FORMAT_NAME                         = "Lansadex Document Format";
	public static final String PT_DOCUMENT_FORMAT_DESC                         = "The Lansadex Document Format represents the format of the source document (e.g. Microsoft Word or Lotus Notes)";


   /**
    * A fixed run of eight asterisks, kept as one constant so that every place that writes it or
    * compares against it uses the same literal.
    */
   public static final String DUMMY_PASSWORD                                  = "********";
   
   // crawl depth and threads in CrawlerParams bag
   public static final int DSP_CAP_DEPTH_UNLIMITED                            = -1;
   /**
    * Both caps use -1 for unlimited, a value that no real count of threads or levels can take, so
    * it can share the same int field as a real limit.
    */
   public static final int DSP_CAP_THREADS_UNLIMITED                          = -1;


	// EVC state field...
	// a list of the fields...
	public static final int PT_WEBSTATE_USER_NAME                 = 1;
	/**
	 * Web state field numbers run from 1 to 7 with no 0, so code that uses them as array indexes
	 * needs an array of length 8 or must subtract 1.
	 */
	public static final int PT_WEBSTATE_STYLE_SHEET_URI           = 2;
	public static final int PT_WEBSTATE_HOST_PAGE_URI             = 3;
	public static final int PT_WEBSTATE_COMMUNITY_ID              = 4;
	public static final int PT_WEBSTATE_GATEWAY_MAJOR_VERSION     = 5;
	public static final int PT_WEBSTATE_GATEWAY_MINOR_VERSION     = 6;
	public static final int PT_WEBSTATE_BANNER_URI                = 7;

   //parameters for HTTPGadget
   public static final String PT_PROPBAG_HTTPGADGET_URL             ="PTC_HTTPGADGET_URL"                        ;
   public static final String PT_PROPBAG_HTTPGADGET_SUMMARYURL      ="PTC_HTTPGADGET_SUMMARYURL"                 ;
   public static final String PT_PROPBAG_HTTPGADGET_PREFSURL        ="PTC_HTTPGADGET_PREFSURL"                   ;
   public static final String PT_PROPBAG_HTTPGADGET_ADMINPREFSURL   ="PTC_HTTPGADGET_ADMINPREFSURL"              ;
   public static final String PT_PROPBAG_HTTPGADGET_COMMUNITYPREFSURL ="PTC_HTTPGADGET_COMMUNITYPREFSURL"        ;
   public static final String PT_PROPBAG_HTTPGADGET_SENDUSERBASICAUTHENTICATION ="PTC_HTTPGADGET_SENDUSERBASICAUTHENTICATION";
   public static final String PT_PROPBAG_HTTPGADGET_BASICAUTHNAME   ="PTC_HTTPGADGET_BASICAUTHNAME"             ;
   public static final String PT_PROPBAG_HTTPGADGET_BASICAUTHPASSWORD="PTC_HTTPGADGET_BASICAUTHPASSWORD"         ;
   public static final String PT_PROPBAG_HTTPGADGET_TIMEOUT         ="PTC_HTTPGADGET_TIMEOUT"                    ;
   public static final String PT_PROPBAG_HTTPGADGET_PROXYSPACE      ="PTC_HTTPGADGET_PROXYSPACE"                 ;
   public static final String PT_PROPBAG_HTTPGADGET_SENDALLUSERPREFS="PTC_HTTPGADGET_SENDALLUSERPREFS"          ;
   public static final String PT_PROPBAG_HTTPGADGET_SENDALLCOMMUNITYPREFS="PTC_HTTPGADGET_SENDALLCOMMUNITYPREFS"     ;
   public static final String PT_PROPBAG_HTTPGADGET_USERPREFS       ="PTC_HTTPGADGET_USERPREFS"                  ;
   /**
    * The constant is named USERINFO but its value ends in USERINFOSETTINGS; a bag holds the value,
    * so stored data carries PTC_HTTPGADGET_USERINFOSETTINGS.
    */
   public static final String PT_PROPBAG_HTTPGADGET_USERINFO		="PTC_HTTPGADGET_USERINFOSETTINGS"					;
   public static final String PT_PROPBAG_HTTPGADGET_COMMUNITYPREFS  ="PTC_HTTPGADGET_COMMUNITYPREFS"            ;
   public static final String PT_PROPBAG_HTTPGADGET_XSLFILEPATH     ="PTC_HTTPGADGET_XSLFILEPATH"                ;
   public static final String PT_PROPBAG_HTTPGADGET_MINC            ="PTC_HTTPGADGET_MINC"                       ;
   public static final String PT_PROPBAG_HTTPGADGET_MAXC            ="PTC_HTTPGADGET_MAXC"                       ;
   public static final String PT_PROPBAG_HTTPGADGET_HIDEERR         ="PTC_HTTPGADGET_HIDEERR"                    ;

	// user info setting names
	public static final String PT_USERINFO_FULLNAME			="FullName";
	/**
	 * User info setting names are mixed-case words with no PTC_ prefix, unlike the bag keys around
	 * them, so a case-sensitive lookup must use them exactly as written.
	 */
	public static final String PT_USERINFO_EMAIL			="Email";
	public static final String PT_USERINFO_PHONE			="Phone";
	public static final String PT_USERINFO_EMPLOYEEID		="EmployeeID";
	public static final String PT_USERINFO_DEPARTMENT		="Department";
	public static final String PT_USERINFO_TITLE			="Title";
	public static final String PT_USERINFO_ZIPCODE			="ZipCode";
	public static final String PT_USERINFO_MANAGER			="Manager";
	public static final String PT_USERINFO_ACCESSINGFROMINTRANET="AccessingFromIntranet";

	//PT_PROPBAG keys. These keys all begin in PTC_ in uppercase; values are also uppercase...
	public static final String PTC_HTTPSOAP_TIMEOUT					="PTC_HTTPSOAP_TIMEOUT";
	/**
	 * In this group and in the two gadget groups below, each value is spelled exactly like its
	 * constant name, so the name can be used to search stored bags.
	 */
	public static final String PTC_HTTPAWS_AUTH_TIMEOUT				="PTC_HTTPAWS_AUTH_TIMEOUT";
	public static final String PTC_HTTPSOAP_ENCODED					="PTC_HTTPSOAP_ENCODED";

	/**
	 * There is one URL key per web service, except CWS, which has three: CONTAINERURL, DOCUMENTURL
	 * and UPLOADURL, plus the two SUPPORTS flags at the end of the class.
	 */
	public static final String PTC_HTTPAWS_AUTHURL					="PTC_HTTPAWS_AUTHURL";
	public static final String PTC_HTTPAWS_SYNCURL					="PTC_HTTPAWS_SYNCURL";
	public static final String PTC_HTTPPWS_SYNCURL					="PTC_HTTPPWS_SYNCURL";
	public static final String PTC_HTTPMWS_MWSURL					="PTC_HTTPMWS_MWSURL";
	public static final String PTC_HTTPCWS_CONTAINERURL				="PTC_HTTPCWS_CONTAINERURL";
	public static final String PTC_HTTPCWS_DOCUMENTURL				="PTC_HTTPCWS_DOCUMENTURL";
	public static final String PTC_HTTPCWS_UPLOADURL				="PTC_HTTPCWS_UPLOADURL";
	public static final String PTC_HTTPSWS_SEARCHURL				="PTC_HTTPSWS_SEARCHURL";

	// HTTP gadget keys
	public static final String PTC_HTTPGADGET_ACTIVITYRIGHTS			="PTC_HTTPGADGET_ACTIVITYRIGHTS";
	/**
	 * These PTC_HTTPGADGET_ keys share their prefix with the PT_PROPBAG_HTTPGADGET_ values above,
	 * so both groups fill one namespace; ADMINPREFSURL_TEMPLT differs from the earlier
	 * PTC_HTTPGADGET_ADMINPREFSURL only by its suffix.
	 */
	public static final String PTC_HTTPGADGET_ADMINPREFSURL_TEMPLT	="PTC_HTTPGADGET_ADMINPREFSURL_TEMPLT";
	public static final String PTC_HTTPGADGET_CONFIGURL_ADMIN		="PTC_HTTPGADGET_CONFIGURL_ADMIN";
	public static final String PTC_HTTPGADGET_CONFIGURL_COMMUNITY	="PTC_HTTPGADGET_CONFIGURL_COMMUNITY";
	public static final String PTC_HTTPGADGET_CONFIGURL_USER			="PTC_HTTPGADGET_CONFIGURL_USER";
	public static final String PTC_HTTPGADGET_GATEWAYTIMEOUT			="PTC_HTTPGADGET_GATEWAYTIMEOUT";
	public static final String PTC_HTTPGADGET_HELPURL					="PTC_HTTPGADGET_HELPURL";
	public static final String PTC_HTTPGADGET_LOGINTOKENVALID			="PTC_HTTPGADGET_LOGINTOKENVALID";
	public static final String PTC_HTTPGADGET_MIGRATIONURL			="PTC_HTTPGADGET_MIGRATIONURL";
	public static final String PTC_HTTPGADGET_SENDALLUSERINFOSETTINGS="PTC_HTTPGADGET_SENDALLUSERINFOSETTINGS";
	public static final String PTC_HTTPGADGET_SENDCOMMUNITYACL		="PTC_HTTPGADGET_SENDCOMMUNITYACL";
	public static final String PTC_HTTPGADGET_SENDLOGINTOKEN			="PTC_HTTPGADGET_SENDLOGINTOKEN";
	public static final String PTC_HTTPGADGET_SENDPAGEID				="PTC_HTTPGADGET_SENDPAGEID";
	public static final String PTC_HTTPGADGET_SENDTIMEZONE			="PTC_HTTPGADGET_SENDTIMEZONE";
	public static final String PTC_HTTPGADGET_XUIURL					="PTC_HTTPGADGET_XUIURL";

	// Intrinsic gadget keys
	public static final String PTC_I_GADGET_CLASSID					="PTC_I_GADGET_CLASSID";
	/**
	 * Intrinsic gadget keys use the PTC_I_GADGET_ prefix, which is separate from the HTTP gadget
	 * keys, so the two gadget kinds cannot collide on a key; ADMINPREFS_SPACE and
	 * ADMINPREFS_TEMPLT_SPACE differ only by TEMPLT, as the HTTP admin prefs keys do.
	 */
	public static final String PTC_I_GADGET_ADMINPREFS_SPACE		="PTC_I_GADGET_ADMINPREFS_SPACE";
	public static final String PTC_I_GADGET_ADMINPREFS_TEMPLT_SPACE	="PTC_I_GADGET_ADMINPREFS_TEMPLT_SPACE";
	public static final String PTC_I_GADGET_COMMUNITYPREFS_SPACE	="PTC_I_GADGET_COMMUNITYPREFS_SPACE";
	public static final String PTC_I_GADGET_HELP_URL				="PTC_I_GADGET_HELP_URL";
	public static final String PTC_I_GADGET_PREFS_SPACE				="PTC_I_GADGET_PREFS_SPACE";


	// EVC parameter keys
	public static final String PTC_STRLOCALE						="strLocale"; //the EVC locale string

	/**
	 * PTC_STRLOCALE above is the only PTC_ constant whose value, strLocale, is neither upper case
	 * nor PTC_-prefixed, so it does not follow the rule stated for the PT_PROPBAG keys.
	 */
	public static final String PTC_HTTPCWS_SUPPORTSMIRRORING		="PTC_HTTPCWS_SUPPORTSMIRRORING"; //whether the web service returns a URL for the document content.
	public static final String PTC_HTTPCWS_SUPPORTSACLIMPORT		="PTC_HTTPCWS_SUPPORTSACLIMPORT"; //whether the web service returns ACLs for container nodes
}
