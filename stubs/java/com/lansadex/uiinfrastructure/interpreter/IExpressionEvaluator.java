// Stand-in for the absent UI framework: the rule engine the host asks at guest log-in (which
// sub-portal applies, -1 for none), after log-in (the log-in destination) and for sub-portal
// actions; kept in the caching manager as "ExpressionEvaluator".
package com.lansadex.uiinfrastructure.interpreter;

import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.web.IApplication;

public interface IExpressionEvaluator
{
    int EvaluateExpressionForGuestLoginPhase(AActivitySpace asCurrentSpace, IApplication application, IXPRequest xpRequest, Object userSession);

    void EvaluateExpressionForLogInDestination(AActivitySpace asCurrentSpace, IApplication application, IXPRequest xpRequest, Object userSession);

    void EvaluateExpressionForSubportalAction(AActivitySpace asCurrentSpace, IApplication application, IXPRequest xpRequest, Object userSession);
}
