/*
 * Holds shared constants (service identifier strings, a timeout in seconds, a stylesheet file name
 * and the query-string key names) and one static parser that reads the data source ID from posted
 * form data. The parser never throws. When the key is missing or its value cannot be converted, it
 * logs an error and returns -1.
 */
package com.lansadex.portaluiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

public class XUIHelperMethods
{
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.statichelpers.XUIHelperMethods");
    public static final String XUI_AUTHSOURCE_SERVICEID = "lansadex-com:rap:auth";
    public static final String XUI_CRAWLER_SERVICEID = "lansadex-com:cws:crawl";
    public static final String XUI_DOCUMENT_SERVICEID = "lansadex-com:cws:card";
    public static final String XUI_DATASOURCE_SERVICEID = "lansadex-com:cws:ds";
    public static final String XUI_PROFILESOURCE_SERVICEID = "lansadex-com:pws:profile";
    public static final String XUI_SEARCH_SERVICEID = "lansadex-com:sws:search";
    public static final String XUI_MIGRATION_IMPORT_SERVICEID = "lansadex-com:mws:import";
    public static final String XUI_MIGRATION_EXPORT_SERVICEID = "lansadex-com:mws:export";
    public static final int XUI_TIMEOUT_IN_SECONDS = 90;
    public static final String XUI_XSL_TRANSFORMER = "XUI.xsl";
    /**
     * Key names looked up in the form-data table; GetDataSourceIDFromQS reads
     * QS_XUI_DATASOURCE_ID.
     */
    public static final String QS_XUI_WEBSERVICE_ID = "webServiceID";
    public static final String QS_XUI_DATASOURCE_ID = "dataSourceID";

    /**
     *  Retrieve the Data Source ID from the data specified on the Query String.
     *  Returns -1 if it is missing or invalid.
     */
    public static int GetDataSourceIDFromQS(XPHashtable _htFormData)
    {
        // -1 is the result on every failure path, so callers must test for it rather than catch an
        // exception.
        int nDataSourceID = -1;
        if (_htFormData.ContainsKey(QS_XUI_DATASOURCE_ID) == false)
            XUIHelperMethods.log.Error("XUIHelperMethods::GetDataSourceIDFromQS The data source ID was not found in the Query String. The Editor cannot be started.");
        else
        {
            // The stored value is cast to a String array and only its first entry is used. For
            // example, an array holding "12" and "40" yields 12.
            String[] data = (String[])_htFormData.GetElement(QS_XUI_DATASOURCE_ID);
            try
            {
                // Any exception here, such as indexing a null or empty array or a failed
                // conversion, is caught below and leaves nDataSourceID at -1.
                nDataSourceID = XPConvert.ToInteger(data[0]);
            }
            catch (Exception e)
            {
                // Guards against a null or empty array, which may be the very cause of the
                // exception, so that building the log text cannot throw again.
                String strValue = (data != null && data.length > 0) ? data[0] : null;
                XUIHelperMethods.log.Error("XUIHelperMethods::GetDataSourceIDFromQS The data source ID was invalid: " + strValue + ". The Editor cannot be started. The following exception happened:" + e);
            }
        }
        return nDataSourceID;
    }
}
