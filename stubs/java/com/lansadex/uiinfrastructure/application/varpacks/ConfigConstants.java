// Stand-in for the absent UI framework: base of the classes naming config var pack sections.
package com.lansadex.uiinfrastructure.application.varpacks;

public class ConfigConstants
{
}
