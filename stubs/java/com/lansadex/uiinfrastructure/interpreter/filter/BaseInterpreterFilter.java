// Stand-in for the absent UI framework: a filter that sees each request before the interpreter;
// PreFilter returns true when it has answered the request itself.
package com.lansadex.uiinfrastructure.interpreter.filter;

import com.lansadex.uiinfrastructure.interpreter.RequestData;

public abstract class BaseInterpreterFilter
{
    public abstract boolean PreFilter(RequestData requestData);
}
