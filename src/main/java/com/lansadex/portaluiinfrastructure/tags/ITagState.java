/*
 * Declares the state store that ATag's state methods delegate to: plain and shared variables keyed
 * by name and Scope, a lookup by name alone, and access to the application and two session
 * managers.
 */
package com.lansadex.portaluiinfrastructure.tags;

import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;

public interface ITagState
{
    public void SetVariable(String key, Object value, Scope scope);

    public void SetSharedVariable(String key, Object value, Scope scope, boolean ownerEditOnly);

    public Object GetVariable(String key, Scope scope);

    public Object GetSharedVariable(String key, Scope scope);

    public Object GetAnyVariable(String key);

    public IApplication GetApplication();

    public ISessionManager GetSubSession();

    public ISessionManager GetPersistentSubSession();
}
