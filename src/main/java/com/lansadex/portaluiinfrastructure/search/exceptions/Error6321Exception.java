/*
 * Search execution error that keeps an optional underlying exception and can render its details as
 * an HTML comment, so page output carries diagnostics without showing them visibly.
 */
package com.lansadex.portaluiinfrastructure.search.exceptions;

import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.portaluiinfrastructure.search.SearchExecutionError;
import com.lansadex.xpshared.htmlelements.HTMLComment;

public class Error6321Exception
	extends SearchExecutionError
{
	public static final String UNKNOWN_ERROR = "Error Message: No further information available.";
	/**
	 * May stay null when no underlying exception was supplied; GetComment falls back to
	 * UNKNOWN_ERROR then.
	 */
	private XPException _exception = null;
	public Error6321Exception(String msg,XPException exception)
	{
		super(msg);
		_exception = exception;
	}
	public XPException GetException()
	{
		return _exception;
	}
	public HTMLComment GetComment()
	{
		if(_exception != null)
		{
			// The message and stack trace are HTML-encoded, so characters such as "<" or ">"
			// inside them cannot close the comment early and leak into markup.
			XPStringBuilder sb =
					new XPStringBuilder();
			sb.Append("Error Message: " + _exception.GetMessage() + "\n");
			sb.Append(_exception.GetStackTrace());
			return new HTMLComment(XPHttpUtility.HtmlEncode(
					sb.ToString()));
		}
		return new HTMLComment(UNKNOWN_ERROR);
	}
}
