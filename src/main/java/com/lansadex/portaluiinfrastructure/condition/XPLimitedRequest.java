/*
 * Wraps a request and forwards only read calls, one to one, so guest-phase conditions get request
 * data without the setters of IXPRequest. The constructor casts to the concrete XPRequest, so
 * passing any other IXPRequest implementation throws ClassCastException. Each method holds no
 * state of its own and returns whatever the wrapped request returns, including nulls.
 */
package com.lansadex.portaluiinfrastructure.condition;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openfoundation.web.XPRequest;
import com.lansadex.openfoundation.web.XPSession;

/**
 * This class acts as a proxy to the getters of the XPRequest and allows rule evaluation without
 * unintentionally altering existing state. 
 * 
 *
 */
public class XPLimitedRequest 
{
    
    /**
     * Set once in the constructor and never reassigned.
     */
    private XPRequest m_xpRealRequest;

    
    public XPLimitedRequest(IXPRequest xpRealRequest)
    {
        m_xpRealRequest = (XPRequest)xpRealRequest;
    }
       
    /**
     * Attribute reads pass straight through. At guest login this includes the RULES_DEBUG_MSG
     * builder that ConditionTypeManager places on the request before evaluating.
     */
    public Object GetAttribute(String name) 
    {
          return m_xpRealRequest.GetAttribute(name);
    }

    public int GetContentLength() 
    {     
        return m_xpRealRequest.GetContentLength();
    }
    
    public String GetAuthType() 
    {
        return m_xpRealRequest.GetAuthType();
    }

    public String GetBasicAuthUserName()
    { 
        return m_xpRealRequest.GetBasicAuthUserName();    
    }
    
    public String GetBasicAuthPassword()
    { 
        return m_xpRealRequest.GetBasicAuthPassword();    
    }
    
    public String GetClientAddress() 
    {
        return m_xpRealRequest.GetClientAddress();
    }
    
    public String GetContentType() 
    {
        return m_xpRealRequest.GetContentType();
    }
    
    public String GetHeader(String name) 
    {
        return m_xpRealRequest.GetHeader(name);
    }
    
    public IXPEnumerator GetHeaderNames() 
    {
        return m_xpRealRequest.GetHeaderNames();
    }


    public IXPEnumerator GetLocales() 
    {
         return m_xpRealRequest.GetLocales();
    }

    public String GetMethod() 
    {
        return m_xpRealRequest.GetMethod();
    }

    public boolean IsSecureConnection() 
    {
        return m_xpRealRequest.IsSecureConnection();    
    }

    public String GetQueryString() 
    {
        return m_xpRealRequest.GetQueryString();
    }
    
    public String GetRequestedSessionId()
    {
        return m_xpRealRequest.GetRequestedSessionId();
    }
       
    public String GetRequestURI() 
    {
        return m_xpRealRequest.GetRequestURI();
    }
    
    public String GetRequestURL()
    {
        return m_xpRealRequest.GetRequestURL();
    }

    public String GetRemoteUser() 
    {
        return m_xpRealRequest.GetRemoteUser();
    }
    
    public String GetScheme() 
    {
        return m_xpRealRequest.GetScheme();
    }

    public String GetServerName()
    {
        return m_xpRealRequest.GetServerName();
    }
    
    public int GetServerPort() 
    {
        return m_xpRealRequest.GetServerPort();
    }
    
    public XPSession GetSession() 
    {
        return m_xpRealRequest.GetSession();    
    }
           
    public String GetCompletePath()
    {
        return m_xpRealRequest.GetCompletePath();    
    }
    
    public String GetRemoteFilePath() 
    {
        return m_xpRealRequest.GetRemoteFilePath();    
    }
}
