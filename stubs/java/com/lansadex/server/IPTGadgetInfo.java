// Stand-in for the absent portal server API: cached facts about a portlet or web service.
package com.lansadex.server;

public interface IPTGadgetInfo
{
}
