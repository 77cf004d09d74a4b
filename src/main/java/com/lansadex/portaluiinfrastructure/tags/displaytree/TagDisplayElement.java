package com.lansadex.portaluiinfrastructure.tags.displaytree;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tags.ATag;
import com.lansadex.portaluiinfrastructure.tags.TagType;
import com.lansadex.portaluiinfrastructure.tags.helper.TagHelper;
import com.lansadex.portaluiinfrastructure.tags.helper.TagVisitor;
import com.lansadex.portaluiinfrastructure.tags.manager.TagLibManager;
import com.lansadex.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.lansadex.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.lansadex.portaluiinfrastructure.tags.tasks.TagStateTasks;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLComment;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;

/**
 *  Class to represent a single pt tag element being displayed.  It has a pointer
 *  to its parent, a pointer to its children (composite elements or collections),
 *  and a pointer to the original tag XML without those inner tags (which are accessible
 *  via the children pointer).
 * @exclude
 */
public class TagDisplayElement implements IDisplayElement
{
    /** Logger instance */
    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"), TagDisplayElement.class.getName());
    /** Standard tag name, which cannot be changed. */
    public static final String DEFAULT_TAG_LIB_NAME = "standard";
    /** Separator for libName.tagName. <b>Do not change!</b> */
    public static final char LIBRARY_SEPARATOR = '.';
    /** Tokenized XML for this tag */
    protected Object[][] m_ObjXML;
    /** Underlying Tag */
    protected ATag m_Tag = null;
    /** Tag Name, used for metadata data purposes */
    protected String m_strTagName = null;
    /** Library Name, used for metadata data purposes */
    protected String m_strLibraryName = null;
    /** Display element for the parent element, or the CompositeDisplayElement representing the Page. */
    protected CompositeDisplayElement m_ParentContainer = null;
    /** Child elements for this tag, or null if none. */
    protected CompositeDisplayElement m_ChildElements = null;
    /** Error message to display to the user as a comment before the tag output. */
    protected String m_strErrorMessage = null;
    
    /*
     * Initialization methods
     */
    
    /**
     * Constructor.
     * @param _objXML XML representing this tag
     * @param _parentContainer parent display element, or the CompositeDisplayElement representing the Page.
     */
    public TagDisplayElement(Object[][] _objXML, CompositeDisplayElement _parentContainer)
    {
        m_ObjXML = _objXML;
        m_ParentContainer = _parentContainer;
    }
    
    /**
     * Basic routine to display this tag.
     * Looks up the tag by name and library, renders it, and wraps the output
     * in debug, error and warning comments where needed.  Tags of unknown
     * libraries are written out as the original markup.
     * @param _tagVisitor TagVisitor for this tree
     * @return HTMLElement representing this (composite) element.
     */
    public HTMLElement Display(TagVisitor _tagVisitor)
    {
        // The debug flag is read before rendering because the tag may change the state while it
        // displays.
        boolean bDebug = TagStateTasks.GetIsDebugMode(_tagVisitor.GetState());
        boolean bDisplayStackTrace = ConfigHelper.GetPerformanceStacktracesEnabled();

        /*
         * Try to find the tag 
         */
        try
        {
            /* Initialize tagName and libName, if primary element _is_ the tag */
            CalculateTagName();
            
            /* Check if tag library exists. */
            if(TagLibManager.getInstance().GetLibraries().GetElement(m_strLibraryName) == null) {
                // Unknown libraries skip the tag lookup entirely, so m_Tag stays null and no
                // debug, error or warning comments are added to this output.
                return DisplayAsHTML(_tagVisitor);
            }
            
            // The looked-up tag is kept on this element, so the library is searched only on the
            // first Display.
            if(null == m_Tag)
            {
                m_Tag = TagLibManager.getInstance().GetTag(m_strTagName, m_strLibraryName);
            }
            if(null == m_Tag)
            {
                // This comment is returned as the whole output. No debug markers or error message
                // are added around it.
                String strError = "Could not find tag " + m_strTagName + " in library " + m_strLibraryName + ". " +
                        " Tag and Library names are case sensitive. " +
                  "The TagMetaData class automatically converts tag names to lowercase, " +
                  "so a tag created with uppercase letters in the name can only be " +
                  "accessed using all lowercase letters.";
                
                log.Error(strError);
                // return a comment instead of the tag.
                return new HTMLComment(strError);
            }
        }
        catch (Exception e)
        {
            String strError = "Error locating tag " + m_strTagName + " in library " + m_strLibraryName + ".";
            log.Error(e, strError);
            XPException xpe = XPException.GetInstance(e);
            
            if(bDisplayStackTrace)
            {
                return new HTMLComment(strError + " " + xpe.GetMessage() + ": " + xpe.GetStackTrace());
            }
            else
            {
                return new HTMLComment("An Exception occurred displaying this tag. See log for details.");
            }
            
            /* Return the comment instead of the tag. */
        }

        /*
         * Render the tag, with error handling
         */
        HTMLElement tagHTML;
        boolean bInitialized = false;
        try
        {
            /* Initialize the Tag. */
            InitializeTag(_tagVisitor);
            bInitialized = true;
            
            /*
             * Check for usage errors before displaying.
             */
            String strValidateError = m_Tag.GetTagHelper().ValidateContext();
            if(null == strValidateError)
            {
                tagHTML = m_Tag.GetTagHelper().DisplayTag();
            }
            else
            {
                String strError = "Tag " + m_strTagName + " in library "
                        + m_strLibraryName + " used incorrectly: "
                        + strValidateError;
                log.Error(strError);
                // A usage error replaces the tag output but still gets the debug, error and
                // warning wrapping below.
                tagHTML = new HTMLComment(strError);
            }
        }
        catch(Exception e)
        {
            String strError = "Error displaying tag " + m_strTagName + " in library " + m_strLibraryName + ".";
            log.Error(e, strError);
            XPException xpe = XPException.GetInstance(e);
            if(bDisplayStackTrace)
            {
                tagHTML = new HTMLComment(strError + " " + XPHttpUtility.HtmlEncode(xpe.GetMessage()) + ": " + xpe.GetStackTrace());
            }
            else
            {
                tagHTML = new HTMLComment("An Exception occurred displaying this tag. See log for details.");
            }
        }
        finally
        {
            // This runs in finally so ExitTag always matches the EnterTag in InitializeTag, even
            // when validation or display throws. Without it, the state's tag stack would stay
            // unbalanced for every later tag.
            if(bInitialized)
            {
                CleanupTag(_tagVisitor);
            }
        }

        /*
         * Wrap the output in debug comments if debug mode is on.
         */
        bDebug = (bDebug || TagStateTasks.GetIsDebugMode(_tagVisitor.GetState()));
        
        // bDebug was read again after rendering, so debug comments wrap the output if debug mode
        // was on before the tag ran or was switched on while it rendered. The wrapping order is
        // fixed: debug comments are innermost, then the error message, then the NO_BODY warning,
        // so the warning comes first in the output.
        HTMLElement result;
        if(bDebug)
        {
            /* add debug elements */
            result = new HTMLElementCollection();
            HTMLElement startComment = GetStartComment();
            HTMLElement endComment = GetEndComment();
            result.AddInnerHTMLElement(startComment);
            result.AddInnerHTMLElement(tagHTML);
            result.AddInnerHTMLElement(endComment);
        }
        else
        {
            result = tagHTML;
        }
        
        /* Add error message if present */
        if(null != m_strErrorMessage)
        {
            HTMLElementCollection errorResult = new HTMLElementCollection();
            errorResult.AddInnerHTMLElement(new HTMLComment(m_strErrorMessage));
            errorResult.AddInnerHTMLElement(result);
            result = errorResult;
        }
        
        /* generate warning if necessary */
        if(m_Tag.GetTagType() == TagType.NO_BODY && null != m_ChildElements)
        {
            HTMLElementCollection warnResult = new HTMLElementCollection();
            String strWarning = "Tag " + m_strTagName + " in library " + m_strLibraryName +
                    " does not display inner HTML, but this tag has inner HTML.  The inner HTML " +
                    "will be ignored.  NO_BODY tags should always be used as singletons (i.e. " + 
                    "<pt:lib.tag/>).";
            log.Warn(strWarning);
            
            warnResult.AddInnerHTMLElement(new HTMLComment(strWarning));
            warnResult.AddInnerHTMLElement(result);
            result = warnResult;
        }
        
        return result;
    }
    
    /**
     * Releases the underlying tag, if any.
     */
    public void Release()
    {
        // m_Tag is null when the library was unknown or the tag could not be found.
        if(null != m_Tag)
        {
            m_Tag.Release();
        }
    }

    /*
     * Protected methods - used to streamline the "Display" process
     */
    
    /**
     * If the m_strLibraryName is not initialized yet, this method initializes it<br>
     * This method is not synchronized because its outcome should always be the same.
     */
    protected void CalculateTagName()
    {
        // The library name is the only guard. For a name like "lib." the library is set but the
        // tag name stays null, and later calls return here without logging again.
        if(null != m_strLibraryName)
        {
            return;
        }
        
        // Row 1, column 0 of the token table holds the full "lib.tag" name. Only the first
        // separator splits it: "lib.tag" gives library "lib" and tag "tag", "a.b.c" gives "a" and
        // "b.c", ".tag" gives "standard" and "tag", and "tag" gives "standard" and "tag".
        String strName = (String)m_ObjXML[1][0];
        
        int nSeparatorIndex = XPStringUtility.IndexOf(strName, LIBRARY_SEPARATOR);
        if(-1 != nSeparatorIndex)
        {
            if(nSeparatorIndex > 0)
            {
                m_strLibraryName = XPStringUtility.Substring(strName, 0, nSeparatorIndex);
            }
            else
            {
                // <pt:.tag> uses the standard library.
                m_strLibraryName = DEFAULT_TAG_LIB_NAME;
            }
            // A trailing separator, as in "lib.", leaves m_strTagName null. Display then reports
            // that the tag cannot be found in that library.
            if(nSeparatorIndex+1 >= strName.length())
            {
                log.Error("Tag " + strName + " does not have a tag name.");
                return;
            }
            m_strTagName = XPStringUtility.Substring(strName, nSeparatorIndex+1, strName.length());
        }
        else
        {
            /*
             * This is the standard library.
             */
            m_strLibraryName = DEFAULT_TAG_LIB_NAME;
            m_strTagName = strName;
        }
    }
    
    /**
     * Initializes the underlying tag so it's ready to be rendered.
     * Sets the TagHelper on the tag and the TagVisitor on the tag helper so it
     * and its children can retrieve contents if necessary.
     * Also sets this element as the current tag and enters the tag in the state.
     * @param _tagVisitor TagVisitor for this tree
     * @post m_Tag is initialized.
     */
    protected void InitializeTag(TagVisitor _tagVisitor)
    {
        // A new helper is built on every display so it sees the current token table and child
        // elements, including children added since the last display.
        TagHelper tagHelper = new TagHelper(m_ObjXML, m_ChildElements, m_Tag);
        m_Tag.InitForDisplay(tagHelper);
        // The current tag must be set before the helper gets the visitor and before EnterTag,
        // because the state is entered only once this element is current.
        _tagVisitor.SetCurrentTag(this); 
        m_Tag.GetTagHelper().SetTagVisitor(_tagVisitor);
        
        /* Now that the current tag is set, we can push the tag onto the state. */
        _tagVisitor.GetState().EnterTag(m_Tag);
    }
    /**
     * Cleans up the underlying tag after rendering.
     * Exits the tag in the state, clears the current tag and unsets the
     * TagVisitor on the tag helper so the helper and its children
     * do not interfere with later use of the tag.
     * @param _tagVisitor TagVisitor for this tree
     */
    protected void CleanupTag(TagVisitor _tagVisitor)
    {
        // This undoes InitializeTag in reverse order: the state exits the tag, the current tag is
        // cleared, and then the helper drops the visitor.
        _tagVisitor.GetState().ExitTag();
        _tagVisitor.SetCurrentTag(null);
        m_Tag.GetTagHelper().ReleaseTagVisitor();
    }
    
    /*
     * Public/Default methods
     */
    /**
     * Returns a CompositeElement for this element to manage child elements.  If none
     * currently exists, one is created.
     * @param _parent the parent element of this tag.
     * @return CompositeDisplayElement for the children of this TagDisplayElement.
     */
    public CompositeDisplayElement GetChildElements(CompositeDisplayElement _parent)
    {
        // The container is created once. _parent is used only on that first call. A non-null
        // m_ChildElements means the tag has inner content, which triggers the NO_BODY warning and
        // the body output in DisplayAsHTML.
        if(null == m_ChildElements)
        {
            m_ChildElements = new CompositeDisplayElement(this, _parent);
        }
        return m_ChildElements;
    }
    
    /**
     * Creates the comment marking the start of this tag's output.  Only returned
     * from the Display() method when debug mode is enabled.
     * @return initial debug comment HTMLElement
     */
    protected HTMLElement GetStartComment()
    {
        // This returns null if the comment cannot be built. The caller adds the result to the
        // collection either way.
        HTMLElement result = null;
        try
        {
            result = new HTMLComment("Start of " + m_strTagName + " HTML Tag in " + m_strLibraryName + " library.");
        }
        catch(Exception e)
        {
            log.Warn(e, "Unable to add debug mode comment for " + m_strTagName +
                    " tag in " + m_strLibraryName + " library.");
            result = null;
        }
        return result;
    }

    /**
     * Creates the comment marking the end of this tag's output.  Only returned
     * from the Display() method when debug mode is enabled.
     * @return terminal debug comment HTMLElement
     */
    protected HTMLElement GetEndComment()
    {
        // This returns null if the comment cannot be built, matching GetStartComment.
        HTMLElement result = null;
        try
        {
            result = new HTMLComment("End of " + m_strTagName + " HTML Tag in " + m_strLibraryName + " library.");
        }
        catch(Exception e)
        {
            log.Warn(e, "Unable to add debug mode comment for " + m_strTagName +
                    " tag in " + m_strLibraryName + " library.");
            result = null;
        }
        return result;
    }

    /*
     * These search methods are used to check for correct/incorrect tag usage.
     */
    /** 
     * Resolution helper method to see which TagDisplayElement's are children of this Tag.
     * @param _childTags list of valid children types
     * @param _results Object array of the same length as childTags for returning data 
     * @param _library the library to which this tag belongs
     * @param _nCurrentDepth indicates the number of parent elements this element has
     * @return true if all elements have been found, false otherwise
     */
    public boolean HasChildElements(ITagMetaData[] _childTags, Object[] _results, TagLibraryMetaData _library, int _nCurrentDepth)
    {
        CalculateTagName();
        // The depth is raised before matching, so a match on this element is recorded one deeper
        // than the depth passed in.
        _nCurrentDepth++;
        if(0 == XPStringUtility.Compare(m_strLibraryName, _library.GetName()))
        {
            boolean bCompleted = true;
            for(int i=0; i<_childTags.length; i++)
            {
                // A match stores this element's depth. Each later match overwrites it, so the last
                // matching element visited wins.
                if(0 == XPStringUtility.Compare(m_strTagName, _childTags[i].GetName()))
                {
                    _results[i] = new Integer(_nCurrentDepth);
                }
                else if(null == _results[i])
                {
                    bCompleted = false;
                }
            }
            
            // Once all child types are found, the children are not searched.
            if(bCompleted)
                return true;
        }
        if(null != m_ChildElements)
            return m_ChildElements.HasChildElements(_childTags, _results, _library, _nCurrentDepth);
        return false;
    }
    /** 
     * Resolution helper method to see which ATag's are children of this Tag.
     * @param _childTags list of valid children types
     * @param _results Object array of the same length as childTags for returning data 
     * @param _library the library to which this tag belongs
     * @param _nCurrentDepth indicates the number of parent elements this element has
     * @return true if all elements have been found, false otherwise
     */
    public boolean HasChildTags(ITagMetaData[] _childTags, Object[] _results, TagLibraryMetaData _library, int _nCurrentDepth)
    {
        // Unlike HasChildElements, this element itself is never matched; only its children are
        // searched.
        _nCurrentDepth++;

        if(null != m_ChildElements)
            return m_ChildElements.HasChildElements(_childTags, _results, _library, _nCurrentDepth);
        return false;
    }

    /** 
     * Resolution helper method to see which TagDisplayElement is a parent of this ATag.
     * @param _parentTag valid parent type
     * @param _library the library to which this tag belongs
     * @return 0 if none of the given elements were found, or N in 1..N for the parent distance of the element
     */
    public int HasParentElement(ITagMetaData _parentTag, TagLibraryMetaData _library)
    {
        CalculateTagName();
        // A match on this element counts as distance 1. Each parent level that finds a match adds
        // one, and 0 (not found) is passed through unchanged.
        if(0 == XPStringUtility.Compare(m_strLibraryName, _library.GetName()) &&
                0 == XPStringUtility.Compare(m_strTagName, _parentTag.GetName()))
        {
            return 1;
        }

        if(null == m_ParentContainer)
            return 0;
        int nResult = m_ParentContainer.HasParentElement(_parentTag, _library); 
        if(nResult > 0)
            return ++nResult;
        return 0;
    }
    
    /** 
     * Resolution helper method to see which ATag is a parent of this ATag.
     * @param _parentTag valid parent type
     * @param _library the library to which this tag belongs
     * @return 0 if none of the given elements were found, or N in 1..N for the parent distance of the element
     */
    public int HasParentTag(ITagMetaData _parentTag, TagLibraryMetaData _library)
    {
        // This element itself is skipped, so a match can only come from a parent container.
        if(null == m_ParentContainer)
            return 0;
        int nResult = m_ParentContainer.HasParentElement(_parentTag, _library); 
        if(nResult > 0)
            return ++nResult;
        return 0;
    }
    
    /*
     * Accessors
     */
    
    /** Returns the tag name only, without library.  Does not return period separator. 
     * @return Tag Name, which may be null if the tag has no name.
     */
    public String GetTagName()
    {
        CalculateTagName();
        return m_strTagName;
    }
    /** Returns the library name, defaulting to DEFAULT_TAG_LIB_NAME if none set.
     * @return Library Name
     */
    public String GetTagLibraryName()
    {
        CalculateTagName();
        return m_strLibraryName;
    }
    /**
     * Sets an error message for the user to see when display the tag.
     * @param _strError Error message to set.
     */
    public void SetErrorMessage(String _strError)
    {
        m_strErrorMessage = _strError;
    }
    
    /*
     *  If no library with the given name could be found, the original tag
     *  is output: its attributes are written back out and its children are
     *  displayed between the start and end tags.
     */
    /**
     * Supports all standard PT XML Tags without a matching library.
     * @param _tagVisitor the TagVisitor for this tree
     * @return HTMLElement for the original tag and its children.
     */
    protected HTMLElement DisplayAsHTML(TagVisitor _tagVisitor)
    {
        /* Since this is not a real Tag, state and tagVisitor needn't be used. */

        /* regenerate the original XML */
        HTMLElementCollection result = new HTMLElementCollection();
        boolean bIsSingleton = false;

        String strName = (String)m_ObjXML[1][0];
        XPStringBuilder sb = new XPStringBuilder();
        sb.Append("<pt:").Append(strName);
        // Row 0 holds token types, row 1 names and row 2 values. Column 0 is the tag name itself,
        // so attributes start at column 1.
        for(int i=1; i<m_ObjXML[0].length; i++)
        {
            int type = XPConvert.ToInteger(m_ObjXML[0][i]);
            // token types: 3 = pt: attribute, 4 = plain attribute, 2 = singleton marker
            if(3 == type)
            {
                sb.Append(" pt:").Append(m_ObjXML[1][i]).Append("=\"").Append(m_ObjXML[2][i]).Append("\"");
            }
            else if(4 == type)
            {
                sb.Append(" ").Append(m_ObjXML[1][i]).Append("=\"").Append(m_ObjXML[2][i]).Append("\"");
            }
            else if(2 == type)
            {
                // A singleton marker anywhere in the token list closes the tag with "/>", and the
                // children are not written.
                bIsSingleton = true;
            }
        }
        if(bIsSingleton)
        {
            sb.Append("/>");
            result.AddInnerHTMLString(sb.toString());
        }
        else
        {
            sb.Append(">");
            result.AddInnerHTMLString(sb.toString()); 
            // Children are rendered between the rebuilt start and end tags, so inner pt tags are
            // still processed.
            result.AddInnerHTMLElement(m_ChildElements.Display(_tagVisitor));
            result.AddInnerHTMLString("</pt:" + strName + ">");
        }

        return result;
    }
}
