// Stand-in for the absent UI framework: base of the pages the host serves outside the interpreter.
package com.lansadex.uiinfrastructure.web;

public abstract class XPPage implements IXPPage
{
}
