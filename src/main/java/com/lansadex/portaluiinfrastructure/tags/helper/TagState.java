package com.lansadex.portaluiinfrastructure.tags.helper;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPIllegalArgumentException;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.IXPRequest;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.ITagState;
import com.lansadex.portaluiinfrastructure.tags.Scope;
import com.lansadex.portaluiinfrastructure.tags.data.IDataObject;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

/**
 *
 * Implementation of ITagState interface.
 * Object contains all of the data that needs to be shared between tags for a single HTTPRequest.
 * Contains a tag stack to keep all of the currently executing tags.  Each tag contains its own stack of variables
 * that are added during the SetVariable call.  When the tag has completed, its tag scoped variables are removed.
 *
 */
public class TagState implements ITagState {

    /** Log for use in debugging. */
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.tags.helper.TagState");

    /** Key used to store the javascript variable classes displayed on current page. */
    public static final String SHARED_JS_VAR_LIST = "DisplayedTagClasses";
    /** Key used to store HTMLElementCollection of all javascript code shared on the current page. */
    public static final String SHARED_JS_COLLECTION = "SharedJSCollection";
    /** Key used to store value of whether or not SharedJSCollection has already been shown on the page. */
    public static final String SHARED_JS_COLLECTION_DISPLAYED = "SharedJSCollectionDisplayed";

    /** Separator used in the combined key <Library Name>.<key name> */
    protected static final String COMBINED_KEY_SEPARATOR = ".";

    /** Key for the HTTP Request data storage. */
    public static final String HTTP_REQUEST_DATA_KEY = "httprequestdata";

    /** Tag stack <ATag>. */
    protected XPArrayList m_TagStack;

    /** ArrayList of the ArrayList values.  Can have nulls and if there are a lot of variable
     <br>calls this will prevent a large number of large arraylists from having to be duped.. */
    protected XPArrayList m_TagVarStack;

    /** Index of top of the stack. */
    protected int m_nTagStackTop;

    /** Application scoped data. */
    protected IApplication m_Application;
    /** Session scoped data. */
    protected ISessionManager m_Session;
    /** PersistentSession scoped data. */
    protected ISessionManager m_PersistentSession;

    /** Tag scoped data. */
    protected XPHashtable m_TagScopeData;

    /** Current tag being executed. */
    protected ATag m_CurrentTag  = null;

    /** PortletRequest scoped data. */
    protected XPHashtable m_PortletRequestScopeData;
    /** This test variable is used so we can set up the hashtable before the Tag State is created. */
    public static XPHashtable TEST_PORTLET_REQUEST_DATA;

    /** HTTPRequest scoped data. */
    protected XPHashtable m_HTTPRequestScopeData;

    /** Constructor.
    * @param _application Application that TagState will be accessing to store variables
    * for Application scope
    * @param _session Session manager for the http servlet session that will be used to store session scoped variables
    * @param _persistentSession Persistent session manager for the persistent http servlet session that will be used to store persistent session scoped variables
    * @param _httpRequestData HTTPRequest scoped data Hashtable.
    */
    public TagState( IApplication _application
                   , ISessionManager _session
                   , ISessionManager _persistentSession
                   , XPHashtable _httpRequestData)
    {
        // m_TagStack and m_TagVarStack are parallel lists indexed by m_nTagStackTop. -1 means no
        // tag has been entered, so tag-scoped writes are only valid between EnterTag and ExitTag.
        m_TagStack = new XPArrayList();
        m_TagVarStack = new XPArrayList();
        m_nTagStackTop = -1;

        m_TagScopeData = new XPHashtable();

        // The test table is used by the next TagState only. It is cleared right away so that later
        // instances start with an empty table.
        if(null != TEST_PORTLET_REQUEST_DATA)
        {
            m_PortletRequestScopeData = TEST_PORTLET_REQUEST_DATA;
            // Other TagState instances never see this table once it has been consumed here.
            TEST_PORTLET_REQUEST_DATA = null;
        }
        else
        {
            m_PortletRequestScopeData = new XPHashtable();
        }

        m_HTTPRequestScopeData = _httpRequestData;

        m_Application = _application;
        m_Session = _session;
        m_PersistentSession = _persistentSession;
    }

    /** Sets value in current tag scope.
    * @param _strKey The key associated with the value.
    * @param _oValue The value to put into the variable.
    * @param _scope Scope of the variable.  Can be Application, PortletRequest, HTTPRequest, Session, and Tag.
    */
    public void SetVariable( String _strKey
                           , Object _oValue
                           , Scope _scope) {
        // Keys can not contain . as this is used in comparison to the combined key.
        CheckValidVariableName(_strKey);
        // Combine library name
        String strLibName = m_CurrentTag.GetTagMetaDataHelper().GetTagLibraryMetaData().GetName();
        InternalSetVariable(strLibName, _strKey, _oValue, _scope);
    }

    /** Sets value for shared tag variables.  This is used for situations like tabs where only the tab owner tag can
    * change a particular variable, but all related tag libraries should be able to read the value.
    * @param _strKey The key associated with the value.
    * @param _oValue The value to put into the variable.
    * @param _scope Scope of the variable.  Can be Application, PortletRequest, HTTPRequest, Session, and Tag.
    * @param bOwnerEditOnly Whether or not the variable should be restricted to edit access by the owner tag only.
    * all other tags (and their libraries) will get an exception they try to edit this variable.
    * Note that this is based on the Library Name where the tag resides.  False out this flag to create a
    * variable that can be edited by all objects if the variable does not yet exist.
    */
    public void SetSharedVariable( String _strKey
                                 , Object _oValue
                                 , Scope _scope
                                 , boolean bOwnerEditOnly) {
        // Keys can not contain . as this is used in comparison to the combined key.
        CheckValidVariableName(_strKey);
        // Combine library name
        String strLibName = m_CurrentTag.GetTagMetaDataHelper().GetTagLibraryMetaData().GetName();

        // Get old value.  If it exists, check edit access and then wrap the new value in it.  This way an
        // object can edit only the way that the shared object was set up.
        SharedStateVariable sharedVariable = (SharedStateVariable) InternalGetVariable(null, _strKey, _scope);
        // An existing shared variable keeps its original owner, and bOwnerEditOnly is ignored. The
        // edit check also runs when _oValue is null, so deleting needs the same access as editing.
        if(null != sharedVariable)
        {
            sharedVariable.CheckHasEditAccess(strLibName, _strKey, m_CurrentTag.GetName());
            sharedVariable.SetValue(_oValue);
        }
        else if(bOwnerEditOnly)
        {
            sharedVariable = new SharedStateVariable(strLibName, _oValue);
        }
        else
        {
            sharedVariable = new SharedStateVariable(_oValue);
        }
        // If we're deleting this variable we don't need to store the SharedStateVariable - the shared object.
        if(null == _oValue)
        {
            sharedVariable = null;
        }

        // Set the value into memory.  Note that the "Library" we pass to the InternalSetVariable is null so
        // that no one can get access to this value using GetVariable.
        InternalSetVariable( null
                           , _strKey
                           , sharedVariable
                           , _scope);
    }

    /** Check to see if key is valid.  Throws illegal argument exception if invalid.
    * @param _strVariableName Variable name to check.
    */
    protected void CheckValidVariableName(String _strVariableName)
    {
        // A dot would let a key escape its library prefix in the combined key, so it is rejected
        // for every variable name.
        if(XPStringUtility.IndexOf(_strVariableName, '.') >= 0)
        {
            throw new XPIllegalArgumentException("Illegal variable name " + _strVariableName + ". "
                                               + " Contains illegal character \".\".");
        }
    }

    /** Sets value in current tag scope.
    * @param _strLibrary Name of the tag library.
    * @param _strKey Key name or shared key name.
    * @param _oValue The value to put into the variable.
    * @param _scope Scope of the variable.  Can be Application, PortletRequest, HTTPRequest, Session, and Tag.
    */
    protected void InternalSetVariable( String _strLibrary
                                      , String _strKey
                                      , Object _oValue
                                      , Scope _scope) {

        if (null == _strKey)
            throw new XPIllegalArgumentException("Null key argument in tag " + GetTagName() + " while setting variable to value " + _oValue + ".  Scope: " + _scope);
        if (null == _scope)
            throw new XPIllegalArgumentException("Null scope argument in tag " + GetTagName() + " while setting variable " + _strKey + " to value " + _oValue + ".");
        // Combined key <Tag Library Name>.<key name>
        String strCombinedKey;
        // This builds the same combined key as InternalGetVariable. The two must stay in step or
        // values become unreachable.
        if(null != _strLibrary)
        {
            strCombinedKey = _strLibrary + COMBINED_KEY_SEPARATOR + _strKey;
        }
        else
        {
            strCombinedKey = COMBINED_KEY_SEPARATOR + _strKey;
        }

        // If object is null, just remove the key.
        if(null == _oValue)
        {
            InternalRemoveVariable(strCombinedKey, _scope);
            return;
        }

        if(Scope.APPLICATION == _scope)
        {
            m_Application.GetCachingManager().SetEntry(strCombinedKey, _oValue);
        }
        else if(Scope.HTTP_REQUEST == _scope)
        {
            m_HTTPRequestScopeData.PutElement(strCombinedKey, _oValue);
        }
        else if(Scope.PORTLET_REQUEST == _scope)
        {
            m_PortletRequestScopeData.PutElement(strCombinedKey, _oValue);
        }
        else if(Scope.SESSION == _scope)
        {
            m_Session.SetAttribute(strCombinedKey, _oValue);
        }
        else if(Scope.PERSISTENT_SESSION == _scope)
        {
            m_PersistentSession.SetAttribute(strCombinedKey, _oValue);
        }
        else if(Scope.TAG == _scope)
        {
            // If the key isn't in the Tag Scope Data we must put it into the variable stack so that we know to
            // remove it later.
            if(false == m_TagScopeData.ContainsKey(strCombinedKey))
            {
                // Only keys this tag adds first are recorded. So if a child overwrites a key a
                // parent created, the key survives the child's ExitTag and keeps the child's
                // value.
                XPArrayList varList = (XPArrayList) m_TagVarStack.GetElement(m_nTagStackTop);
                if(null == varList)
                {
                    // If it's null let's create it otherwise it's stored for no reason
                    varList = new XPArrayList();
                    m_TagVarStack.SetElement(m_nTagStackTop, varList);
                }
                varList.Add(strCombinedKey);
            }
            // It is either a new key or it is already in the tag state.
            m_TagScopeData.PutElement(strCombinedKey, _oValue);
        }
        else
        {
            throw new XPIllegalArgumentException("Unknown scope argument in tag " + GetTagName() + " while setting variable " + _strKey + " to value " + _oValue + ".  Scope: " + _scope);
        }
    }

    /** Removes a variable.
    * @param _strCombinedKey The key associated with the value to be removed.
    * @param _scope Scope of the variable.
    */
    protected void InternalRemoveVariable(String _strCombinedKey, Scope _scope)
    {
        if(Scope.APPLICATION == _scope)
        {
            m_Application.GetCachingManager().RemoveEntry(_strCombinedKey);
        }
        else if(Scope.HTTP_REQUEST == _scope)
        {
            m_HTTPRequestScopeData.RemoveElement(_strCombinedKey);
        }
        else if(Scope.PORTLET_REQUEST == _scope)
        {
            m_PortletRequestScopeData.RemoveElement(_strCombinedKey);
        }
        else if(Scope.SESSION == _scope)
        {
            m_Session.RemoveAttribute(_strCombinedKey);
        }
        else if(Scope.PERSISTENT_SESSION == _scope)
        {
            m_PersistentSession.RemoveAttribute(_strCombinedKey);
        }
        else if(Scope.TAG == _scope)
        {
            if(false == m_TagScopeData.ContainsKey(_strCombinedKey))
            {
                XPArrayList varList = (XPArrayList) m_TagVarStack.GetElement(m_nTagStackTop);
                if(null != varList)
                {
                    if(varList.Contains(_strCombinedKey))
                    {
                        varList.Remove(_strCombinedKey);
                    }
                }
            }
            m_TagScopeData.RemoveElement(_strCombinedKey);
        }
        else
        {
            throw new XPIllegalArgumentException("Unknown scope argument in tag " + GetTagName() + " while attempting to remove variable " + _strCombinedKey + ".  Scope: " + _scope);
        }
    }

    /** Returns a general variable.  Tag objects wishing to store variable data
    * can use this function to retrieve whatever they have in storage.
    * @param _strKey The key used to retrieve the variable.
    * @param _scope Scope of the variable.  Can be Application, PortletRequest, HTTPRequest, Session, and Tag.
    * @return The value, or null, if the variable is not found.
    */
    public Object GetVariable(String _strKey, Scope _scope) {
        // Combine library name
        String strLibName = m_CurrentTag.GetTagMetaDataHelper().GetTagLibraryMetaData().GetName();
        return InternalGetVariable(strLibName, _strKey, _scope);
    }

    /** Returns shared variables.
    * @param _strKey The key or key name used to retrieve the variable.
    * @param _scope Scope of the variable.
    * @return The value, or null, if the variable is not found.
    */
    public Object GetSharedVariable(String _strKey, Scope _scope) {
        // Get the actual value in memory.  Pass null as the library name so that the context
        // is not retrieved.
        Object oSharedResult = InternalGetVariable(null, _strKey, _scope);
        SharedStateVariable sharedResult;
        try
        {
            sharedResult = (SharedStateVariable) oSharedResult;
        }
        catch(Exception e)
        {
            throw new XPException("Unable to convert value stored in memory to SharedStateVariable object.", e);
        }
        if(null == sharedResult)
        {
            return null;
        }
        return sharedResult.GetValue();
    }

    /** Returns the matching global variable stored anywhere. Tag objects can
    * call this if they don't care where a variable is stored, but just want
    * to get the first value found in the scope search order.
    * @param _strKey The key used to retrieve the variable.  Key can be the get data syntax.
    * The first notation will retrieve the data associated with key RSS if it exists.  The second
    * notation retrieves the data object stored as RSS and asks it for Data.keyName; the method
    * returns null if RSS is not found.
    * <LIST>
    * <LI>RSS</LI>
    * <LI>RSS.Data.keyName</LI>
    * </LIST>
    */
    public Object GetAnyVariable(String _strKey) {
        Object oResult;

        // The split happens at the first dot only. "RSS.Data.keyName" looks up container "RSS" and
        // asks it for "Data.keyName". A leading dot skips the split, and the name check then
        // throws.
        int nIndexOfDot = XPStringUtility.IndexOf(_strKey, '.');

        if(nIndexOfDot > 0)
        {
            // RSS.Items
            String strObjectContainer= XPStringUtility.Substring(_strKey, 0, nIndexOfDot);
            String strRestOfVariable= XPStringUtility.Substring(_strKey, nIndexOfDot+1);
            // The value found under the container name must implement IDataObject, or the cast
            // throws. If the container is missing, the method returns null.
            IDataObject dataObject= (IDataObject)InternalGetAnyVariable(strObjectContainer);
            if(dataObject!=null)
                return dataObject.GetData(strRestOfVariable);
        }
        else
        {
            // keyName
            oResult = null;
            oResult = InternalGetAnyVariable(_strKey);
            if(null != oResult)
            {
                return oResult;
            }
        }
        // Nothing was found.
        return null;
    }

    /** This is used as internal functionality for getting any variable.  Library variables are
    * searched first, then shared variables.
    * @param _strKey The key used to retrieve the variable.
    * @return The variable if found otherwise null.
    */
    private Object InternalGetAnyVariable(String _strKey) {
        Object oResult;

        // Look in all scopes for the value.  Returns the first one found in search order.
        Scope[] scopeSearchOrder = Scope.GetScopeSearchOrder();

        // Every scope is searched for the current library's variable before any shared variable is
        // tried. A library variable in a later scope therefore hides a shared one in an earlier
        // scope.
        for(int i = 0; i < scopeSearchOrder.length; i++)
        {
            oResult = GetVariable(_strKey, scopeSearchOrder[i]);
            if(null != oResult)
            {
                return oResult;
            }
        }
        for(int i = 0; i < scopeSearchOrder.length; i++)
        {
            oResult = GetSharedVariable(_strKey, scopeSearchOrder[i]);
            if(null != oResult)
            {
                return oResult;
            }
        }
        return null;
    }

    /** Returns a general variable.  Tag objects wishing to store variable data
    * can use this function to retrieve whatever they have in storage.  A null library
    * retrieves the shared (library-less) value of the key.
    * @param _strLibrary Name of the tag library.
    * @param _strKey The key used to retrieve the variable.
    * @param _scope Scope of the variable.
    * @return The value, or null, if the variable is not found.
    */
    public Object InternalGetVariable(String _strLibrary, String _strKey, Scope _scope) {
        // Keys can not contain . as this is used in comparison to the combined key.
        CheckValidVariableName(_strKey);

        if (null == _strKey)
            throw new XPIllegalArgumentException("Null key argument in tag " + GetTagName() + " while getting variable.  Scope: " + _scope);
        if (null == _scope)
            throw new XPIllegalArgumentException("Null scope argument in tag " + GetTagName() + " while getting variable " + _strKey + ".");

        // Combined key <Tag Library Name>.<key name>
        String strCombinedKey;
        if(null != _strLibrary)
        {
            strCombinedKey = _strLibrary + COMBINED_KEY_SEPARATOR + _strKey;
        }
        else
        {
            strCombinedKey = COMBINED_KEY_SEPARATOR + _strKey;
        }

        Object oResult;
        if(Scope.APPLICATION == _scope)
        {
            oResult = m_Application.GetCachingManager().GetEntry(strCombinedKey);
        }
        else if(Scope.HTTP_REQUEST == _scope)
        {
            oResult = m_HTTPRequestScopeData.GetElement(strCombinedKey);
        }
        else if(Scope.PORTLET_REQUEST == _scope)
        {
            oResult = m_PortletRequestScopeData.GetElement(strCombinedKey);
        }
        else if(Scope.SESSION == _scope)
        {
            oResult = m_Session.GetAttribute(strCombinedKey);
        }
        else if(Scope.PERSISTENT_SESSION == _scope)
        {
            oResult = m_PersistentSession.GetAttribute(strCombinedKey);
        }
        else if(Scope.TAG == _scope)
        {
            oResult = m_TagScopeData.GetElement(strCombinedKey);
        }
        else
        {
            throw new XPIllegalArgumentException("Unknown scope argument in tag " + GetTagName() + " while getting variable " + _strKey + ".  Scope: " + _scope);
        }
        return oResult;
    }

    /** @return the application-level data store. */
    public IApplication GetApplication() {
        // Do Nothing special here
        return m_Application;
    }

    /** @return the subsession data store. */
    public ISessionManager GetSubSession() {
        // Do Nothing special here
        return m_Session;
    }

    /** @return the persistent subsession data store. */
    public ISessionManager GetPersistentSubSession() {
        // Do Nothing special here
        return m_PersistentSession;
    }

    /** Called when a tag is entered.  Pushes the tag onto the stack.
    * @param _currentTag - the current tag that is displayed so that we can retrieve variables per tag.
    */
    public void EnterTag(ATag _currentTag) {

        m_CurrentTag = _currentTag;
        m_TagStack.Add(_currentTag);
        m_nTagStackTop++;
        m_TagVarStack.Add(null);

    }

    /** Called when a tag is exited.  Removes it from the Tag Stack.  Any tag scoped data created by doing a
    * variable set is deleted.  This way parents don't know anything about child scopes.
    */
    public void ExitTag() {

        // Cleanup happens before the stacks are popped, so m_nTagStackTop still points at the
        // exiting tag's variable list. A null entry means the tag set no tag-scoped variables.
        XPArrayList varList = (XPArrayList) m_TagVarStack.GetElement(m_nTagStackTop);
        // If not null we remove all the elements
        if(null != varList)
        {
            IXPEnumerator vars = varList.GetEnumerator();
            while(vars.MoveNext())
            {
                m_TagScopeData.RemoveElement(vars.GetCurrent());
            }
        }
        // Remove the top of the stack for the TagVarStack.
        if(m_nTagStackTop != (m_TagVarStack.GetSize()-1))
        {
            log.Error("Invalid TagState while calling ExitTag().  TagStackTop " + m_nTagStackTop + " not equal to top of stack " + (m_TagVarStack.GetSize()-1));
            // Sanity check setting the value correctly
            m_nTagStackTop = m_TagVarStack.GetSize()-1;
        }
        m_TagVarStack.RemoveAt(m_nTagStackTop);
        m_TagStack.RemoveAt(m_nTagStackTop);
        m_nTagStackTop--;
        // Set the tag stack to the tag above this one (Variable setting is all done at the top of the tag stack.
        if(m_nTagStackTop >= 0)
        {
            m_CurrentTag = (ATag)m_TagStack.GetElement(m_nTagStackTop);
        }
        else
        {
            m_CurrentTag = null;
        }
    }

    /** Call once a page request to reset the HTTP request data.
    */
    public static void ResetPageRequestData(AActivitySpace _aSpace) {
        IXPRequest request = _aSpace.GetCurrentHTTPRequest();
        if(request != null)
        {
            // This drops the request's data table. The next GetHTTPRequestData call then creates a
            // fresh, empty one.
            request.SetAttribute(HTTP_REQUEST_DATA_KEY, null);
        }
    }

    /** Reset data that needs to be fresh for every content system request.
    */
    public void ResetPortletRequestData() {
        // Could use clear instead.
        m_PortletRequestScopeData = new XPHashtable();

        // These should already have been cleared by the appropriate tags.  If there is
        // a tag scope data that is big we can find it and remove the tags that should have been cleared.
        if(m_TagScopeData.GetSize() > 0)
        {
            log.Error("Tag Scope Data not empty at end of portlet request.");
            m_TagScopeData.Clear();
        }
        // Theoretically we shouldn't get here unless a tag object failed weirdly.  Trying to put the
        // stacks back into order.
        // Note that this is necessary because on an exception this won't all be cleaned up correctly.
        if((-1 != m_nTagStackTop) || (0 != m_TagStack.GetSize()) || (0 != m_TagVarStack.GetSize()))
        {
            log.Error("Tag Stack not empty at end of portlet request.");
            m_nTagStackTop = -1;
            m_TagStack.Clear();
            m_TagVarStack.Clear();
        }
        // With the stacks emptied, there is no current tag until the next EnterTag.
        m_CurrentTag = null;
    }

    /** Use this to get the request data so no setting problems can occur.
    * @param aSpace Activity Space that is accessed to get the Request Data.
    */
    public static XPHashtable GetHTTPRequestData(AActivitySpace aSpace) {
        Object oRequestDataStorage = aSpace.GetCurrentHTTPRequest().GetAttribute(HTTP_REQUEST_DATA_KEY);
        // The table is created lazily on first access. The recursive call returns the table as
        // read back from the request.
        if(null == oRequestDataStorage)
        {
            aSpace.GetCurrentHTTPRequest().SetAttribute(HTTP_REQUEST_DATA_KEY, new XPHashtable());
            return GetHTTPRequestData(aSpace);
        }
        return (XPHashtable) oRequestDataStorage;
    }

    /** Each page request will currently share a collection of HTMLElements containing javascript code.
    * This collection can then be displayed in the page header.
    * @param asOwner Activity Space of the object accessing the javascript collection.
    * @return HTMLElementCollection loaded with all of the javascript code necessary for the page.
    * Note that this collection should not be fully filled if another object may still need to add
    * dependencies.
    */
    public static HTMLElementCollection GetSharedJavascriptCollection(AActivitySpace asOwner) {
        Object oCollection;
        XPHashtable HTTPRequestData = GetHTTPRequestData(asOwner);
        oCollection = HTTPRequestData.GetElement(SHARED_JS_COLLECTION);
        // There is one collection per HTTP request, created on first use and then returned to
        // every caller.
        if(null == oCollection)
        {
            HTTPRequestData.PutElement(SHARED_JS_COLLECTION, new HTMLElementCollection());
            return GetSharedJavascriptCollection(asOwner);
        }
        return (HTMLElementCollection)oCollection;
    }

    /** Sets the state of the page tag markup javascript collection to "displayed".
    * This way tag markup post rendering knows not to display with the navbar again.
    * @param asOwner Activity Space of the object that is setting the javascript collection as
    * displayed.
    */
    public static void SetSharedJavascriptCollectionAsDisplayed(AActivitySpace asOwner) {
        Object oCollectionDisplayState;
        XPHashtable HTTPRequestData = GetHTTPRequestData(asOwner);
        oCollectionDisplayState = HTTPRequestData.GetElement(SHARED_JS_COLLECTION_DISPLAYED);
        // The collection may be marked displayed only once per HTTP request. A second call throws.
        if(null != oCollectionDisplayState)
        {
            throw new XPException("Tag Markup Shared JavaScript Collection already marked for display.  The collection should only be displayed once per HTTP request.");
        }
        HTTPRequestData.PutElement(SHARED_JS_COLLECTION_DISPLAYED, new Boolean(true));
    }

    /** Returns the TagName for debug messages. */
    protected String GetTagName()
    {
        // An empty name is used in messages when no tag is current.
        if(null != m_CurrentTag)
        {
            return m_CurrentTag.GetName();
        }
        else
        {
            return "";
        }
    }

}
