// Stand-in for the absent UI framework: the expression engine's interpreter filter; the portal's
// filter given at warm-up is added to the interpreter's filters.
package com.lansadex.uiinfrastructure.interpreter.filter;

import com.lansadex.uiinfrastructure.interpreter.Interpreter;

public class ExpressionEngineFilter
{
    public static void StaticInit(BaseInterpreterFilter filter)
    {
        Interpreter.AddFilter(filter);
    }
}
