/*
 * Holds the discovered condition types, turns them into a per-request user environment and runs
 * the expression engine over it. There are three entry points: guest login, login destination and
 * subportal actions. Init must run once before anything else. It reads the ConditionTypes cache
 * entry, indexes each type by type ID in a hashtable, keeps load order in a list, and hands the
 * hashtable to the engine. Each evaluation collects values from the conditions into a fresh
 * hashtable and executes the engine on it. Outside the guest phase, it stores the returned
 * subportal ID as the session's override. Debug text builds up in a string builder found under the
 * RULES_DEBUG_MSG request attribute.
 */
package com.lansadex.portaluiinfrastructure.condition;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.server.IPTServerConfigSettings;
import com.lansadex.server.IPTSession;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.interpreter.IExpressionEvaluator;
import com.lansadex.uiinfrastructure.web.CachingManager;
import com.lansadex.uiinfrastructure.web.IApplication;

/**
 * Singleton for loading and managing condition types. 
 *
 *
 */
public class ConditionTypeManager implements IExpressionEvaluator
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.condition.ConditionTypeManager");
	private static final OpenLogger ruleDebugger = OpenLogService.GetLogger(OpenLogService.GetComponent("Condition"), "com.lansadex.portaluiinfrastructure.condition.ConditionTypeManager");
	
    /**
     * Created on the first GetInstance call and reused afterwards.
     */
    private static ConditionTypeManager INSTANCE = null;
    
    /**
     * Set at the end of Init, even on a repeated call. If Init throws, the rethrow skips the
     * assignment and the flag stays false.
     */
    private boolean m_bInitialized = false;
    
    /**
     * Maps a boxed Integer type ID to its condition type; Init passes this table to the expression
     * engine.
     */
    private XPHashtable m_htConditionTypes;
    
    /**
     * The same types in cache order. GetUserEnvironment iterates this list, so this order sets the
     * order in which conditions write into the environment.
     */
    private XPArrayList m_alConditionTypes;
        
    public static ConditionTypeManager GetInstance()
    {
    	if (null == INSTANCE) { INSTANCE = new ConditionTypeManager(); }
    	return INSTANCE;
    }
    
    private ConditionTypeManager()
    {
        m_htConditionTypes = new XPHashtable();
        m_alConditionTypes = new XPArrayList();
    }
 
    /**
     * A second call only logs an error and does not reload. Null array elements are skipped. An
     * element that is not an AConditionType raises ClassCastException, which is logged and
     * rethrown as XPException. With an empty or all-null array the engine is still loaded, with an
     * empty table.
     */
    public void Init(CachingManager cmCachingManager)
    {
        if (m_bInitialized)
        {
            log.Error("ConditionTypeManager Init called twice.");
        }
        else
        {
            try
            {
                Object[] arCondtionTypes = (Object[]) cmCachingManager.GetEntry("ConditionTypes");
                if (arCondtionTypes != null)
                {
                    AConditionType ct = null;
                    for(int x = 0; x < arCondtionTypes.length; x++)
                    {
                        ct = (AConditionType)arCondtionTypes[x];
                        if(ct != null)
                        {
                            m_htConditionTypes.PutElement(new Integer(ct.GetTypeID()),ct);
                            m_alConditionTypes.Add(ct);
                        }
                    }  
                    
                    if (m_htConditionTypes.GetSize() == 0)
                    {
                        log.Error("Init: Dynamic Discovery found no Condition Types. The Expression Engine will not work properly.");
                    }
                    
                    PortalObjectsFactory.GetExpressionEngineInstance().LoadConditionTypes(m_htConditionTypes);
                }
                else
                {
                    log.Error("Init: Dynamic Discovery found no Condition Types. The Expression Engine will not work properly.");
                }
            }
            catch (Exception ex)
            {
              log.Error(ex, "Error in initializing the Condition Manager. The Expression Engine will not work properly.");
              throw XPException.GetInstance(ex);
            }              
        }        
        m_bInitialized = true;
    }

    /**
     * Returns the field itself, so callers share the manager's table; returns null before Init.
     */
    public XPHashtable GetHashedConditionTypes()
    {
        if (m_bInitialized)
        {
            return m_htConditionTypes;    
        }
        else
        {
            log.Error("GetHashedConditionTypes: ConditionTypeManager needs to be initialized first.");    
            return null;
        }        
    }
        
    /**
     * Returns the field itself, so callers share the manager's list; returns null before Init.
     */
    public XPArrayList GetArrayConditionTypes()
    {
        if (m_bInitialized)
        {
            return m_alConditionTypes;      
        }
        else
        {
            log.Error("GetArrayConditionTypes: ConditionTypeManager needs to be initialized first.");    
            return null;
        }    
    }
    
    /**
     * Builds the name/value environment that the engine evaluates. Regular-phase types run only
     * when bAtGuestPhase is false, and they get the real request and user session. Guest-phase
     * types run in both phases but see only a read-only request wrapper and the guest read-only
     * session. Every condition writes into the same hashtable. If one condition fails, the error
     * is logged and the loop continues, so that condition's entries may be missing.
     */
    public XPHashtable GetUserEnvironment(
            AActivitySpace asCurrentSpace,
            IApplication application,
            IXPRequest xpRequest,
            IPTSession ptUserSession,
            boolean bAtGuestPhase)
    {
        if (!m_bInitialized)
        {
            log.Error("GetUserEnvironment: ConditionTypeManager needs to be initialized first.");   
            return null;
        }
        
        XPHashtable htUserEnvironment = new XPHashtable();
                
        IXPEnumerator condEnumerator = m_alConditionTypes.GetEnumerator();
        while(condEnumerator.MoveNext())
        {
            AConditionType cond = (AConditionType)condEnumerator.GetCurrent();
            try
            {
                if(!bAtGuestPhase)
                {
                    IXPRequest currentRequest = xpRequest;
                    if(cond.GetPhaseType() == AConditionType.PHASE_TYPE_REGULAR)                               
                        ((ARegularConditionType)cond).GetCurrentValue(asCurrentSpace,currentRequest, ptUserSession, htUserEnvironment);                           
                }
                
                //wrap the request so guest conditions only get read access to it
                XPLimitedRequest limitedRequest =  new XPLimitedRequest(xpRequest);
                // Example: in the login destination phase both a guest type and a regular type
                // contribute values, while at guest login only the guest type does.
                if(cond.GetPhaseType() == AConditionType.PHASE_TYPE_GUEST)
                    ((AGuestConditionType) cond).GetCurrentValue(limitedRequest, PortalObjectsFactory.GetGuestReadOnlySession(), htUserEnvironment );        
                
            }
            catch (Exception e)
            {
                log.Error("ConditionTypeManager::GetUserEnvironment An error occured while calling GetCurrentValue() on "+ cond.getClass().getName() +
                        "The following exception occured: "+e);
            }
        }
        
        return htUserEnvironment;
    }
    
    /**
     * Returns -1 without evaluating when the current space is RulesDebugMSGAS, and also -1 on any
     * exception. Otherwise it returns the engine result for action type 1. It always starts a new
     * debug builder and stores it on the request, so later phases of the same request append to
     * it.
     */
    public int EvaluateExpressionForGuestLoginPhase(
            AActivitySpace asCurrentSpace,
            IApplication application,
            IXPRequest xpRequest,
            Object ptUserSession)
    {     
        try
        {     
            if (asCurrentSpace != null && asCurrentSpace.GetName().equals("RulesDebugMSGAS"))
            {
                return -1;
            }
            else
            {                
                XPStringBuilder sbDebugText = new XPStringBuilder();
                xpRequest.SetAttribute(RULES_DEBUG_MSG, sbDebugText);
                
                return EvaluateExpressions(1, asCurrentSpace, application, xpRequest, (IPTSession)ptUserSession, true, "Guest Login Phase", sbDebugText);
            }
        }     
        catch (Exception ex)
        {
            log.Error(ex, "The Expression Engine failed to evaluate the expression for the Guest Login Phase.");
            return -1;
        }
    }
    
    /**
     * Without a session it only logs a warning. Otherwise it reuses the debug builder left on the
     * request by an earlier phase, creating and storing one if absent. It then evaluates with
     * regular conditions included and sets whatever ID the engine returns as the session's
     * override subportal. Exceptions are logged, not rethrown.
     */
    public void EvaluateExpressionForLogInDestination(
            AActivitySpace asCurrentSpace,
            IApplication application,
            IXPRequest xpRequest,
            Object ptUserSession)
    {
        try
        {     
            if (null == ptUserSession)
            {
                log.Warn("EvaluateExpressionForLogInDestination: Rules cannot be evaluated without a valid user session.");
            }
            else
            {
                if (asCurrentSpace != null && asCurrentSpace.GetName().equals("RulesDebugMSGAS"))
                {
                }
                else
                {    
                    XPStringBuilder sbDebugText = (XPStringBuilder) xpRequest.GetAttribute(RULES_DEBUG_MSG);
                    if (null == sbDebugText)
                    {
                        sbDebugText = new XPStringBuilder();
                        xpRequest.SetAttribute(RULES_DEBUG_MSG, sbDebugText);
                    }
                    
                    int nSubportalID = EvaluateExpressions(1, asCurrentSpace, application, xpRequest, (IPTSession)ptUserSession, false, "Log In Destination Phase", sbDebugText);
                    ((IPTSession)ptUserSession).GetSessionInfo().SetOverrideSubportal(nSubportalID);
                }
            }
        }     
        catch (Exception ex)
        {
            log.Error(ex, "The Expression Engine failed to evaluate the expression for the Login Destination.");
        }
    }
    
    /**
     * Works like the login destination flow, but a builder created here is not put on the request.
     * After setting the override subportal, it publishes the debug text to the activity space's
     * sub-session only under two conditions. The server config setting read here must equal 1, and
     * the user's intEnableRulesDebugMode personal setting must also be 1.
     */
    public void EvaluateExpressionForSubportalAction(
            AActivitySpace asCurrentSpace,
            IApplication application,
            IXPRequest xpRequest,
            Object ptUserSession)
    {
        try
        {     
            if (null == ptUserSession)
            {
                log.Warn("EvaluateExpressionForSubportalAction: Rules cannot be evaluated without a valid user session.");
            }
            else
            {
                if (asCurrentSpace != null && asCurrentSpace.GetName().equals("RulesDebugMSGAS"))
                {
                }
                else
                {          
                    XPStringBuilder sbDebugText = (XPStringBuilder) xpRequest.GetAttribute(RULES_DEBUG_MSG);
                    if (null == sbDebugText)
                    {
                        sbDebugText = new XPStringBuilder();
                    }
                    
                    int nSubportalID = EvaluateExpressions(1, asCurrentSpace, application, xpRequest, (IPTSession)ptUserSession, false, "Display Page Phase", sbDebugText);
                    ((IPTSession)ptUserSession).GetSessionInfo().SetOverrideSubportal(nSubportalID);
                    
                    IPTServerConfigSettings config = (IPTServerConfigSettings)((IPTSession)ptUserSession).OpenGlobalObject(53, false);
                    boolean bRulesDebugEnabled = false;
                    
                    // If reading the setting fails, debugging stays off and the evaluation goes
                    // on.
                    try
                    {
                        bRulesDebugEnabled = config.GetSettingAsInt(75) == 1;
                    }
                    catch (Exception e)
                    {
                    }
                    
                    if (bRulesDebugEnabled && asCurrentSpace != null)
                    {
                        // A missing personal setting (null) turns debugging off.
                        Object ret = PTPersonalSettingsHelper.GetPersonalSettingValue("intEnableRulesDebugMode", asCurrentSpace);
                        bRulesDebugEnabled = null != ret && XPConvert.ToInteger(ret) == 1;
                    }
                    
                    if (bRulesDebugEnabled && asCurrentSpace != null)
                    {
                        asCurrentSpace.GetSubSession().SetAttribute(RULES_DEBUG_MSG, sbDebugText.ToString());
                    }
                }
            }
        }     
        catch (Exception ex)
        {
            log.Error(ex, "The Expression Engine failed to evaluate the expression for a Subportal Action.");
        }
    }
    
    public static final String RULES_DEBUG_MSG = "RULES_DEBUG_MSG";
    /**
     * Times the whole evaluation, including collecting the environment. It brackets the engine's
     * own debug output with begin and end markers, both in the HTML debug text and in the
     * Condition log. Example: a start at 1000 ms and an end at 1012 ms appends "Rules Execution
     * Time: 12 milliseconds". The engine's result is returned unchanged. Before Init,
     * GetUserEnvironment returns null and that null is passed to the engine.
     */
    public int EvaluateExpressions(
            int nActionType, 
            AActivitySpace asCurrentSpace,
            IApplication application,
            IXPRequest xpRequest,
            IPTSession ptUserSession,
            boolean bAtGuestLogin,
            String strDebugPhaseTitle,
            XPStringBuilder sbDebugText)
    {
        XPDateTime dtStart = new XPDateTime();
        
        XPHashtable htUserEnvironment = GetUserEnvironment(asCurrentSpace, application, xpRequest, ptUserSession, bAtGuestLogin);
        
        int result = -1;
                
        sbDebugText.Append("<br><b>").Append(strDebugPhaseTitle).Append(" Begin</b>");
        ruleDebugger.Debug("Experience Rules - "+strDebugPhaseTitle+" Begin");
        
        result = PortalObjectsFactory.GetExpressionEngineInstance().Execute(nActionType, htUserEnvironment, sbDebugText);
        
        sbDebugText.Append("<b>").Append(strDebugPhaseTitle).Append(" Ends</b><br>");
        ruleDebugger.Debug("Experience Rules - "+strDebugPhaseTitle+" Ends");
        
        XPDateTime dtEnd = new XPDateTime();
        sbDebugText.Append("<b>Rules Execution Time: "+ XPConvert.ToString(dtEnd.GetTimeInMilliSeconds() - dtStart.GetTimeInMilliSeconds()) + " milliseconds</b><br>");
        ruleDebugger.Debug("Experience Rules - Rules Execution Time: "+ XPConvert.ToString(dtEnd.GetTimeInMilliSeconds() - dtStart.GetTimeInMilliSeconds()) +
                " milliseconds");
        
        return result;
    }
   
}
