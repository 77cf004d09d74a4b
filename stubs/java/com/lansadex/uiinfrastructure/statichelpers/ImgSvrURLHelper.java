// Stand-in for the absent UI framework: the image server's root URL (kept in the caching manager
// as "ImageServerHelper").
package com.lansadex.uiinfrastructure.statichelpers;

public class ImgSvrURLHelper
{
    private static final ImgSvrURLHelper s_Instance = new ImgSvrURLHelper();

    public static ImgSvrURLHelper GetInstance()
    {
        return s_Instance;
    }

    // The configured image server URL (secure or plain), ending with "/".
    public String GetRootURL(boolean bSecure)
    {
        return ConfigHelper.GetImageServerBaseURL(bSecure);
    }
}
