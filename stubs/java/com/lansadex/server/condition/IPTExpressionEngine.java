// Stand-in for the absent portal server API: the engine that evaluates the experience rules.
package com.lansadex.server.condition;

import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;

public interface IPTExpressionEngine
{
    // Condition types (IConditionServerType) keyed by their type ID (Integer).
    void LoadConditionTypes(XPHashtable htConditionTypes);

    // Runs the rules of the given action type against the user's environment and returns the
    // outcome of the first rule that matches (action type 1: a sub-portal ID); debug text is
    // appended.
    int Execute(int nActionType, XPHashtable htUserEnvironment, XPStringBuilder sbDebugText);
}
