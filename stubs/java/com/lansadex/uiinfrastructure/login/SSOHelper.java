// Stand-in for the absent UI framework: keeps the portal's ISSOHelper given at warm-up.
package com.lansadex.uiinfrastructure.login;

public class SSOHelper
{
    private static volatile ISSOHelper s_Helper;

    public static void StaticInit(ISSOHelper helper)
    {
        s_Helper = helper;
    }

    public static ISSOHelper GetHelper()
    {
        return s_Helper;
    }
}
