package com.lansadex.portaluiinfrastructure.search;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.search.exceptions.EmptyQueryException;
import com.lansadex.portaluiinfrastructure.search.exceptions.EndsInOperatorsException;
import com.lansadex.portaluiinfrastructure.search.exceptions.Error6321Exception;
import com.lansadex.portaluiinfrastructure.search.exceptions.InappropriateOperatorException;
import com.lansadex.portaluiinfrastructure.search.exceptions.InsufficientWildcardCharactersException;
import com.lansadex.portaluiinfrastructure.search.exceptions.NoSearchServerException;
import com.lansadex.portaluiinfrastructure.search.exceptions.QueryParseException;
import com.lansadex.portaluiinfrastructure.search.exceptions.SocketTimeoutException;
import com.lansadex.portaluiinfrastructure.search.exceptions.TooManyRightParensException;
import com.lansadex.portaluiinfrastructure.search.exceptions.TwoOperatorsException;
import com.lansadex.server.search.exceptions.PTSAdjacentOperatorsException;
import com.lansadex.server.search.exceptions.PTSEmptyQueryException;
import com.lansadex.server.search.exceptions.PTSEndsInOperatorException;
import com.lansadex.server.search.exceptions.PTSInappropriateOperatorException;
import com.lansadex.server.search.exceptions.PTSUnbalancedParenthesesException;
import com.lansadex.server.search.exceptions.PTSUnsupportedWildcardException;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.xpshared.htmlconstructs.PTConstruct;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLTable;
import com.lansadex.xpshared.htmlelements.HTMLTableCell;
import com.lansadex.xpshared.htmlelements.HTMLTableRow;

/**
 * Static helpers for search pages: image and spacer markup, and turning search server exceptions
 * into UI search exceptions.
 */
public class SearchUIUtility extends Object
{
	private static OpenLogger  log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.search.SearchUIUtility");

	//message fragments of search exceptions that produce an empty query exception
	public static final String COM_EMPTY_SEARCH_STRING = "Empty search string";
	/**
	 * The message fragments below are found with a case-sensitive indexOf anywhere in the message,
	 * not by exact match.
	 */
	public static final String COM_EMPTY_QUERY = "Empty query";

	//message fragments of search exceptions that produce a no search server exception
	public static final String COM_CANT_CONNECT = "Unable to connect to search server";
	public static final String COM_EMPTY_SERVER_LIST = "Working server list is empty";
	/**
	 * The surrounding spaces mean this only matches " no active " as a separate phrase. It does
	 * not match inside a longer word.
	 */
	public static final String COM_NO_ACTIVE = " no active ";

	//message fragments of search exceptions indicating an invalid query or a timeout.
	//each produces its own specific exception.
	public static final String COM_MIDSTRING_WILDCARD = "Midstring wildcard";
	public static final String COM_INAPPROPRIATE_OP = "inappropriate operator";
	public static final String COM_BAD_COMPARISON_VALUE = "incompatible comparison value";
	public static final String COM_SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
    public static final String COM_TWO_OPERATORS = "Query contains two operators in a row";
	public static final String COM_ENDS_OPERATOR = "Query ends with an operator";
	/**
	 * This is only a prefix of the server's wording, so any message containing "too many right"
	 * matches.
	 */
	public static final String COM_TOO_MANY_PARENS = "too many right";

	//message fragment of search exceptions for queries without constraints;
	//this produces an empty query exception
	public static final String COM_NO_CONSTRAINTS = "had no constraints";


	//returns the image for the given type with alt text and size set, or null if it can't be constructed
	public static HTMLImg GetImage(AActivitySpace space, PTImageType p_imageType, String sAltText, String sWidth, String sHeight)
	{
		// Any failure to build the construct is swallowed, so callers get null rather than an
		// exception and must check for it.
		PTConstruct htmlButton = null;
		try{
			htmlButton = UIConstructFactory.GetConstruct(p_imageType, true, space);
		}
		catch(Exception e){;}
		if (null != htmlButton)
		{
			// The cast assumes the construct for this image type wraps an HTMLImg. Any other
			// element type throws ClassCastException.
			HTMLImg buttonImg = (HTMLImg)htmlButton.GetHTMLElement();		
			buttonImg.SetAlt(sAltText);
			buttonImg.SetWidth(sWidth);
			buttonImg.SetHeight(sHeight);
			return buttonImg;
		}
		return null;
	}


	//builds a full-width table holding a spacer image of the given height
	public static HTMLElement makeSpacer(com.lansadex.uiinfrastructure.activityspace.AActivitySpace activitySpace, String height)
    {
        HTMLTable table = new HTMLTable();
        table.SetCellSpacing("0");
        table.SetCellPadding("0");
        table.SetWidth("100%");

        HTMLTableRow row = new HTMLTableRow();
        table.AddInnerHTMLElement(row);

        HTMLTableCell cell = new HTMLTableCell();
        row.AddInnerHTMLElement(cell);
       
        HTMLImg img = null;
        try
        {
            // Only the message of the original failure is carried into the HTMLException, not the
            // exception itself.
            img = (HTMLImg) UIConstructFactory.GetConstruct(PTImageType.SPACER, true, activitySpace).GetHTMLElement();
        }
        catch(Exception e)
        {
            throw new HTMLException(e.getMessage());
        }
        cell.AddInnerHTMLElement(img);
       
        img.SetHeight(height);
        img.SetWidth("1");
        img.SetBorder("0");
        img.SetAlign("absMiddle");
       
        return table;     
    }


	//logs the incoming exception, converts it into the matching UI specific
	//search exception and throws that.
	public static void RethrowCOMExecutionException(Exception e, AActivitySpace m_asOwner)
	{
		//Log the incoming exception before throwing Exception
		log.Error(e, "Rethrowing search com exception.");
		// This method never returns normally. SearchExecutionException is unchecked, since it is
		// thrown without a throws clause.
		SearchExecutionException exception = GetI18NException (e, m_asOwner);
		throw exception;
	}


	//get a UI specific exception given the search exception.
	public static SearchExecutionException GetI18NException (Exception e, com.lansadex.uiinfrastructure.activityspace.AActivitySpace m_asOwner)
	{
		//if this is one of the known search query exceptions, return its wrapper.
		if (e instanceof PTSEmptyQueryException)
			return (new EmptyQueryException(m_asOwner));
		else if (e instanceof PTSUnsupportedWildcardException)
			return (new InsufficientWildcardCharactersException(m_asOwner));
		else if (e instanceof PTSAdjacentOperatorsException)
			return (new TwoOperatorsException(m_asOwner));
		else if (e instanceof PTSEndsInOperatorException)
			return (new EndsInOperatorsException(m_asOwner));
		else if (e instanceof PTSInappropriateOperatorException)
			return (new InappropriateOperatorException(m_asOwner));
		else if (e instanceof PTSUnbalancedParenthesesException)
			return (new TooManyRightParensException(m_asOwner));


		// Typed exceptions are matched first; message fragments are only a fallback. Among
		// fragments the first match wins. For example, a message holding both "Empty query" and
		// "SOCKET_TIMEOUT" gives EmptyQueryException.
		String message = e.getMessage();
		//an exception without a message falls through to Error6321
		if (null == message)
			message = "";
      		
		//if the exception is because we specified an empty search string, return an empty query exception.
		if (-1 != message.indexOf(SearchUIUtility.COM_EMPTY_SEARCH_STRING))
			return (new EmptyQueryException(m_asOwner));
		//there is yet another form of the empty query reason
		else if (-1 != message.indexOf(SearchUIUtility.COM_EMPTY_QUERY))
			return (new EmptyQueryException(m_asOwner));
			

		//if the search servers can't be used, return a no search server exception:
		//if we can't reach the server
		//or if there are no good servers left on the list
		//or if there are no active servers
		else if (-1 != message.indexOf(SearchUIUtility.COM_CANT_CONNECT))
		{
			// Three different server messages all map to the same no-server exception.
			return (new NoSearchServerException(m_asOwner));
		}
		else if (-1 != message.indexOf(SearchUIUtility.COM_EMPTY_SERVER_LIST))
		{
			return (new NoSearchServerException(m_asOwner));
		}
		else if (-1 != message.indexOf(SearchUIUtility.COM_NO_ACTIVE))
		{
			return (new NoSearchServerException(m_asOwner));
		}

		//if the exception is because we attempted to parse a string with
		//midstring wildcards, we return this exception.
		else if (-1 != message.indexOf(SearchUIUtility.COM_MIDSTRING_WILDCARD))
		{
			return (new InsufficientWildcardCharactersException(m_asOwner));
		}

		//if the specified query contained an operator in the wrong place
		else if (-1 != message.indexOf(SearchUIUtility.COM_INAPPROPRIATE_OP))
		{
			return (new InappropriateOperatorException(m_asOwner));
		}

		//if the specified query contained an inappropriate comparison value, we
		//return a query parse exception.
		else if (-1 != message.indexOf(SearchUIUtility.COM_BAD_COMPARISON_VALUE))
		{
			return (new QueryParseException(m_asOwner));
		}
		//if the specified query contained multiple operators in a row
        else if (-1 != message.indexOf(SearchUIUtility.COM_TWO_OPERATORS))
		{
			return (new TwoOperatorsException(m_asOwner));
		}
		else if (-1 != message.indexOf(SearchUIUtility.COM_SOCKET_TIMEOUT))
		{
			return (new SocketTimeoutException(m_asOwner));
		}
		//if the specified query ended in an operator
		else if (-1 != message.indexOf(SearchUIUtility.COM_ENDS_OPERATOR))
		{
			return (new  EndsInOperatorsException(m_asOwner));
		}
		else if (-1 != message.indexOf(SearchUIUtility.COM_TOO_MANY_PARENS))
		{
			return (new  TooManyRightParensException(m_asOwner));
		}
		else if (-1 != message.indexOf(SearchUIUtility.COM_NO_CONSTRAINTS))
		{
			// Anything unmatched, including a null message, falls to the else branch. There the
			// original exception is kept as the inner cause of Error6321Exception.
			return (new  EmptyQueryException(m_asOwner));
		}
		//for all other exceptions, return Error6321 instead.
		else
		{
			//pull out the correct Error6321Exception message string
			String msg = m_asOwner.GetString (344, "ptmsgs_portalinfrastructure");
			
			//create an error code 6321 exception
			XPException innerException = XPException.GetInstance(e); 

			//return the resulting exception
			return (new Error6321Exception(msg, new XPException(innerException)));
		}		
	}


	//this function determines whether the real exception should be shown to the user
	//in the page source, or whether we want to log that exception and show an
	//Error6321Exception instead.
	//this is the case only for Error6321Exception.
	public static boolean ExceptionHiddenInPageSource(SearchExecutionException exception)
	{
		// A null exception counts as shown, not hidden.
		if (exception == null)
			return false;
        // Subclasses of Error6321Exception are hidden as well.
        if (exception instanceof Error6321Exception)
            return true;
		else
			return false;
	}
}
