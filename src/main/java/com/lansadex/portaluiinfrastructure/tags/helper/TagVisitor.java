package com.lansadex.portaluiinfrastructure.tags.helper;

import com.lansadex.portaluiinfrastructure.tags.displaytree.TagDisplayElement;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.uiinfrastructure.uitasks.IEnvironment;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

/**
 * Traverses the display tree.
 *
 */

public class TagVisitor {

    /** Tag state associated with this visitor. */
    protected TagState m_TagState;

    /** Current environment. */
    protected IEnvironment m_Environment;

    /** The associated tag for the environment. */
    protected TagDisplayElement m_CurrentTag;

    /** Initial instantiation of Shared Javascript functions. */
    protected HTMLElementCollection m_SharedJavascript;

    /** Creates a tag visitor.
    * @param _tagState - the state of the visitor as it traverses the tree.
    * @param _environment - the associated environment data for the visitor.
    * @param _sharedJavaScript - the initial starting point for shared javascript.
    */
    public TagVisitor(TagState _tagState, IEnvironment _environment, HTMLElementCollection _sharedJavaScript) {

        // The current tag starts as null and is set by SetCurrentTag before any parent or child
        // checks.
        m_TagState = _tagState;
        m_Environment = _environment;
        m_CurrentTag = null;
        m_SharedJavascript = _sharedJavaScript;

    }

    /** Returns the environment data for the visitor.
     * @return the environment data for the visitor.
     */
    public IEnvironment GetEnvironment() {
        return m_Environment;
    }

    /** Returns the state of the visitor.
     * @return the state of the visitor.
     */
    public TagState GetState() {
        return m_TagState;
    }

    /** Returns the current javascript code collection.
    * @return HTMLElementCollection of javascript values shared by all tag displays.
    */
    public HTMLElementCollection GetJavaScriptCollection() {
        return m_SharedJavascript;
    }

    /** Sets the current tag.
    * @param _currentTag - the current tag being visited.
    */
    public void SetCurrentTag(TagDisplayElement _currentTag) {
        m_CurrentTag = _currentTag;
    }

    /** Checks whether the current tag has a specific parent tag.
    * @param _parentTag - the parent tag being checked against.
    * @param _library - the libarary where the parent tag reside.
    * @return the result of the current tag's parent tag check.
    */
    public int HasParentTag(ITagMetaData _parentTag, TagLibraryMetaData _library) {
        return m_CurrentTag.HasParentTag(_parentTag, _library);
    }

    /** Returns true if the tag has the specified child tags.
    * @ return true if the tag has the specified child tags.
    * @param _childTags - the set of child tags being checked.
    * @param _results - the result of the check.
    * @param _library - the libarary where the child tags reside.
    */
    public boolean HasChildTags(ITagMetaData[] _childTags, Object[] _results, TagLibraryMetaData _library) {
        return m_CurrentTag.HasChildTags(_childTags, _results, _library, 0);
    }

}
