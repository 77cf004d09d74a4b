package com.lansadex.portaluiinfrastructure.statichelpers;

import com.lansadex.openfoundation.util.IXPPropertyBag;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.openfoundation.web.XPHttpUtility;
import com.lansadex.openlog.OpenLogComponent;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.application.varpacks.PTConfigVarPack;
import com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeDescManager;
import com.lansadex.portaluiinfrastructure.opener.PTOpenerLinks;
import com.lansadex.server.IPTAccessList;
import com.lansadex.server.IPTAccessListEntry;
import com.lansadex.server.IPTServerContext;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.htmlconstructs.UIConstructFactory;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.web.ISessionManager;
import com.lansadex.xpshared.htmlconstructs.PTImageType;
import com.lansadex.xpshared.htmlelements.HTMLAnchor;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLImg;
import com.lansadex.xpshared.htmlelements.HTMLScript;

/**
 * Defines the LansadexHelpers class.  This has useful little methods 
 * shared throughout the portal that would like static
 * scope.
 */
public class LansadexHelpers
{
	/** The static log. */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers");

	/** Is this class initialized? */
	private static boolean s_bInitialized = false;

	/** Portal's name of the default portal stylesheet. */
	public static String s_strDefaultStyleSheet;

	/** For images, say we're retrieving a small image. */
	public static final String SMALL_IMAGE = "sml";

	/** For images, say we're retrieving a large  image. */
	public static final String LARGE_IMAGE = "lrg";

	/** Constant for gif type image */
	public static final String GIF_TYPE = ".gif";
	/** Public Image Folder Page */
	public static final String PORTAL_IMAGE_PAGE = "portal/public/img/";
	/** Chinese_locale_code */
	private static final String CHINESE_LOCALE_CODE = "zh";
	/** For utilization with 508 compliance. */
	public static final String STYLE_PREFIX_508 = "d_";

	/** The session attribute for tracking default profile editing */
	public static final String DPROFILE_EDITOR_SESSION_FLAG = "DefProfEditorActiveFlag";

	/** The name of the JS function which executes a valid function upon pressing Enter. */
	public static final String STR_JS_FUNC_NAME_EXECUTE_VIA_ENTER = "executeViaEnter";

	/**
	 * Retrieves an HTMLElment constructed from the image name and whether we
	 * should get a small or large version, with empty alternate text.
	 * @param strImageName the name of the image, without the extension. For example, "This".
	 * @param bSmallImage <code>true</code> if we want the small image, <code>false</code> for large (use SMALL_IMAGE and LARGE_IMAGE).
	 * @return the HTML Image element, or <code>null</code> if no image name is given.
	 */
	public static HTMLImg GetHTMLImage(String strImageName, boolean bSmallImage)
	{
		return GetHTMLImage(strImageName, bSmallImage, "");
	}

	/**
	 * Retrieves an HTMLElment constructed from the image name and whether we
	 * should get a small or large version.
	 * @param strImageName the name of the image, without the extension. For example, "This".
	 * @param bSmallImage <code>true</code> if we want the small image, <code>false</code> for large (use SMALL_IMAGE and LARGE_IMAGE).
	 * @param strAlt the alternate text to be displayed when the image is unavailable.
	 * @return the HTML Image element, or <code>null</code> if no image name is given.
	 */
	public static HTMLImg GetHTMLImage(String strImageName, boolean bSmallImage, String strAlt)
	{
		if (null == strImageName)
		{
			return null;
		} //guard condition

		// The path is the image folder, then the size prefix, the lower-cased name and ".gif". For
		// "This" and small it gives "portal/public/img/smlthis.gif". An empty name still builds an
		// image, "portal/public/img/sml.gif".
		String strFullImagePath = PORTAL_IMAGE_PAGE + ((bSmallImage) ? SMALL_IMAGE : LARGE_IMAGE) + XPStringUtility.ToLowerCase(strImageName) + GIF_TYPE;
		HTMLImg myImg = new HTMLImg(strFullImagePath, strAlt);

		return myImg;
	}

	/**
	 * Build a spacer image of the given size.
	 * @param strWidth the width of the image
	 * @param strHeight the height of the image
	 * @return HTMLImg the image
	 */
	public static final HTMLImg GetSpacerImage(String strWidth, String strHeight)
	{
		// The cast assumes the spacer construct yields an HTMLImg. Align, border and an empty alt
		// are always set here, whatever the construct supplied.
		HTMLImg spaceImg = (HTMLImg) UIConstructFactory.GetConstruct(PTImageType.SPACER).GetHTMLElement();
		spaceImg.SetWidth(strWidth);
		spaceImg.SetHeight(strHeight);
		spaceImg.SetAlign("absmiddle");
		spaceImg.SetBorder("0");
		spaceImg.SetAlt("");
		return spaceImg;
	}

	/**
	 * Helper method allowing a user to create a portal object and return an element
	 * which is a JScript link to create the object in the originating window.
	 *
	 * @param nCLASSID the CLASSID of the object to create
	 * @param strProviderCLSID the provider from which the CLASSID originates; this is the proper
	 *				  way to tell the opener to create a remote object
	 * @param nObjectID the ObjectID of the object to create
	 * @param strLink the link data for the created element
	 * @param asOwner the owner of the object creation
	 * @param strArgs if not <code>null</code>, the additional properties of the link; there
	 *				  is no required format to this other than how it will be parsed by
	 *				  the Opener
	 * @param bCloseWindowOnExit pass <code>true</code> if you want the generated link to close the window on exit, otherwise pass <code>false</code>
	 * @return the generated link
	 */
	public static HTMLElement MakeCreateObjectLink(int nCLASSID, String strProviderCLSID, int nObjectID, String strLink, AActivitySpace asOwner, String strArgs, boolean bCloseWindowOnExit)
	{
		// Opener mode 0 makes the overload below build a create URL rather than an open URL.
		return MakeCreateObjectLink(nCLASSID, strProviderCLSID, nObjectID, strLink, asOwner, 0, strArgs, bCloseWindowOnExit);
	}

	/**
	 * Helper method allowing a user to create a portal object and return an element
	 * which is a JScript link to create or open the object in the originating window.
	 *
	 * @param nCLASSID the CLASSID of the object to create
	 * @param strProviderCLSID the provider from which the CLASSID originates; this is the proper
	 *				  way to tell the opener to create a remote object
	 * @param nObjectID the ObjectID of the object to create
	 * @param strLink the link data for the created element
	 * @param asOwner the owner of the object creation
	 * @param intOpenerMode specifies the OpenerMode at which this link will be opened when followed (0 creates the object)
	 * @param strArgs if not <code>null</code>, the additional properties of the link; there
	 *				  is no required format to this other than how it will be parsed by
	 *				  the Opener
	 * @param bCloseWindowOnExit pass <code>true</code> if you want the generated link to close the window on exit, otherwise pass <code>false</code>
	 * @return the generated link
	 */
	public static HTMLElement MakeCreateObjectLink(int nCLASSID, String strProviderCLSID, int nObjectID, String strLink, AActivitySpace asOwner, int intOpenerMode, String strArgs, boolean bCloseWindowOnExit)
	{

		HTMLAnchor myAnchor = new HTMLAnchor("#");
		String strURL;

		// A non-empty provider CLSID goes through the provider's English name so the opener
		// creates a remote object. A null or empty CLSID uses the plain create URL. For a nonzero
		// mode, both branches build the same open URL.
		if ((null != strProviderCLSID) && (0 < strProviderCLSID.length()))
		{
			ClassTypeDescManager ptClassTypeDescManager = PTConfigHelper.GetPTClassTypeDescrManager();
			String strProvEnglishName = ptClassTypeDescManager.GetProviderEnglishNameGivenCLSID(strProviderCLSID);
			if (intOpenerMode == 0)
			{
				// asOwner must be non-null, since every branch reads its parent space name and ID.
				strURL = PTOpenerLinks.GetOpenerURLCreateExt(nCLASSID, nObjectID, strProvEnglishName, -1, -1, asOwner, asOwner.GetParentSpaceName(), asOwner.GetParentSpaceID(), null);
			}
			else
			{
				strURL = PTOpenerLinks.GetOpenerURLOpenObjID(nCLASSID, nObjectID, intOpenerMode, asOwner, asOwner.GetParentSpaceName(), asOwner.GetParentSpaceID(), null);
			}
		}
		else
		{
			if (intOpenerMode == 0)
			{
				strURL = PTOpenerLinks.GetOpenerURLCreate(nCLASSID, nObjectID, asOwner, asOwner.GetParentSpaceName(), asOwner.GetParentSpaceID(), null);;
			}
			else
			{
				strURL = PTOpenerLinks.GetOpenerURLOpenObjID(nCLASSID, nObjectID, intOpenerMode, asOwner, asOwner.GetParentSpaceName(), asOwner.GetParentSpaceID(), null);
			}
		}

		// strArgs is appended as given after "&". For "a=1" the URL gains "&a=1", so it should not
		// start with "&" itself.
		if (null != strArgs) strURL += ("&" + strArgs);

		XPStringBuilder sb = new XPStringBuilder(200);
		// The anchor's own href is "#". The click handler redirects the opener window instead, so
		// the link only acts in a window that was opened by another.
		sb.Append("window.opener.location = '");
		sb.Append(strURL + "';");

		// close this window once the opener has been redirected
		if (bCloseWindowOnExit)
		{
			sb.Append("window.close();");
		}

		// prevents the browser from following the link itself
		sb.Append(" return false;");
		myAnchor.SetHRef("#");

		myAnchor.SetOnClick(sb.ToString());
		// The link text is HTML-encoded, so markup in strLink is shown as text.
		myAnchor.AddInnerHTMLString(XPHttpUtility.HtmlEncode(strLink));

		return myAnchor;
	}
	
	/**
	 * For internal use only!! Returns true if the object's access list has an entry
	 * for the everyone role.
	 */
	public static boolean EveryoneHasAccess(IPTServerContext ptObject)
	{

		//Can the everyone role access the object?
		IPTAccessList myACL = ptObject.GetACL();
		// Any entry found for this pair counts as access, whatever rights it grants.
		IPTAccessListEntry myEntry = myACL.Find(2, 51);
		if (null != myEntry)
		{
			return true;
		}

		return false;
	}

	/**
	 * Static helper method that creates a 2D object array containing the info necessary for
	 * passing in a {@link com.lansadex.server.IPTQueryFilter} to many of {@link com.lansadex.uiinfrastructure.activityspace.AActivitySpace}'s methods. 
	 *   
	 * @param nOperand one of {@link com.lansadex.server.IPTQueryFilter}'s operands
	 * @param nOperator one of {@link com.lansadex.server.IPTQueryFilter}'s operators
	 * @param objValue the actual value of the filter (be sure to pass in the appropriate object type)
	 *
	 * @return an Object[][]  
	 */
	public static Object[][] GetQueryFilter(int nOperand, int nOperator, Object objValue)
	{
		// The layout is one column of three rows, in this order: operand, operator, value. Callers
		// read it by position.
		Object[][] ptqf = new Object[3][1];
		ptqf[0][0] = new Integer(nOperand);
		ptqf[1][0] = new Integer(nOperator);
		ptqf[2][0] = objValue;
		return ptqf;
	}
	
	/**
	 * Returns an HTMLElementCollection containing all the necessary stylesheet links for the current user.
	 * 
	 * @param ptSession	the PTSession for the current user
	 * @param asOwner	the AActivitySpace for the current request 
	 * 
	 * @return an HTMLElementCollection containing the stylesheet links for the current user
	 */
	public static HTMLElementCollection GetStyleSheetLinks (IPTSession ptSession, AActivitySpace asOwner)
	{
		return LoginHelper.INSTANCE.GetStyleSheetLinks (ptSession, asOwner);	
	}
	
	/**
	 * Sets up configuration settings that we don't need to re-retrieve each time,
	 * such as the default stylesheet name.
	 *
	 * @param varpack the config var pack
	 */
	public static void StaticInit(PTConfigVarPack varpack)
	{
		// whoops already initialized?
		if (s_bInitialized) log.Warn("LansadexHelpers.StaticInit reinitializing.");

		// A repeated call only warns; it still rereads the config and overwrites the default
		// stylesheet name.
		s_strDefaultStyleSheet = varpack.GetConfigValueAsString("Style", "StyleSheetName", "value");

		s_bInitialized = true;
	}

	/** If the card language is not Chinese then we want to only use the first two characters.
	 * Check for this here.
	 * @param strLanguage the card language (some combination of 2 chars followed by a dash followed? by more chars
	 * @return an empty string for <code>null</code>; the whole language for Chinese; otherwise the first 2 chars in lower case
	 */
	public static String TrimCardLanguage(String strLanguage)
	{
		// Examples: null gives ""; "EN" gives "en"; "EN-us" gives "en"; "ZH-tw" is returned
		// unchanged with its case kept; "e" or "" is returned as given.
		if (null == strLanguage)
		{
			return "";
		}
		if (strLanguage.length() == 2)
		{
			return XPStringUtility.ToLowerCase(strLanguage);
		}
		else if (strLanguage.length() > 2)
		{
			String strFirstTwoCharacters = strLanguage.substring(0, 2);
			// The Chinese check ignores case, and the whole tag including its region part is kept.
			if (0 == XPStringUtility.CompareIgnoreCase(strFirstTwoCharacters, CHINESE_LOCALE_CODE))
			{
				return strLanguage;
			}
			return XPStringUtility.ToLowerCase(strFirstTwoCharacters);
		}
		return strLanguage;
	}

	/**
	 * Returns true if the current user can do admin stuff.
	 * @param _ptSession the current session
	 * @return <code>true</code> if the current user can modify global things, other wise <code>false</code>
	 */
	public static boolean CheckCurrentUserIsAdmin(IPTSession _ptSession)
	{
		// The session must be non-null.
		return _ptSession.GetSessionInfo().CheckCurrentUserIsAdmin();
	}


	/**
	 *Creates some Javascript to capture instances of the user pressing the Enter key and runs some
	 *client-side validation that you require to be executed upon the user pressing Enter. With the
	 *Javascript function created, you add an onKeyUp() call to the form or element that notifies
	 *the Javascript to run through your client-side validation when the user presses Enter.
	 *
	 * @param strValidateFunction	the javascript function your element runs on instances when a user
	 *								presses the Enter key on the Web page
	 * @return the generated javascript
	 */
	public static HTMLScript GetExecuteViaEnterJScript (String strValidateFunction)
	{
		// set up the java script
		HTMLScript myScript = new HTMLScript("text/javascript");
		XPStringBuilder sb = new XPStringBuilder();
		
		try
		{
			sb.Append("function ").Append(STR_JS_FUNC_NAME_EXECUTE_VIA_ENTER).Append("(evt)\n");
			sb.Append("{\n");
			sb.Append("\tevt = (evt) ? evt : event;\n");
			sb.Append("\tvar charCode = (evt.charCode) ? evt.charCode : ((evt.which) ? evt.which : evt.keyCode);\n");
			// 13 is the Enter key code, and 3 is accepted as well. Any other key returns true so
			// the keystroke proceeds normally.
			sb.Append("\tif (charCode == 13 || charCode == 3)\n");
			sb.Append("\t{\n");
			// strValidateFunction is inserted verbatim as a function name and called with no
			// arguments. Its result becomes the handler's return value.
			sb.Append("\t\treturn ").Append(strValidateFunction).Append("();\n");
			sb.Append("\t}\n");
			sb.Append("\treturn true;\n");
			sb.Append("}\n");
			sb.Append("\n");
			// Only browsers exposing document.layers get a document-wide keypress capture.
			// Elsewhere the caller must attach the handler to an element.
			sb.Append("if (document.layers)\n");
			sb.Append("{\n");
			sb.Append("\tdocument.captureEvents(Event.KEYPRESS)\n");
			sb.Append("\tdocument.onkeypress=").Append(STR_JS_FUNC_NAME_EXECUTE_VIA_ENTER).Append(";\n");
			sb.Append("}\n");
			
			myScript.AddInnerHTMLString(sb.ToString());
		}
		catch (HTMLException he)
		{
			log.Error (he, "DisplayJavascript couldn't add javascript to the HTMLScript element.");
			// The method returns null rather than throwing, so callers must check before adding
			// the script to a page.
			return null;
		}
		
		return  myScript;
	}
	
	/**
	 * returns if the current subsession user is a guest. 
	 * @param asOwner the current activity space
	 * @return true if the current subsession user is the guest user
	 */
	public static boolean IsGuestSession( AActivitySpace asOwner )
	{
		if ( asOwner == null )
		{
			// A null owner counts as not a guest rather than failing.
			return false;
		}
		
		return LoginHelper.INSTANCE.GetIsGuestUser( asOwner.GetUserSession() );
	}
	
	/**
	 * This method sets a UIError and throws an exception (if parameter has been set to thrown)
	 * The method will also make logging library calls to log the error states.
	 * 
	 * @param asOwner	the AActivitySpace for the current request 
	 * @param uiComponent	the log component of the caller
	 * @param strFunctionName	the name of the calling function, prefixed to the logged message
	 * @param e	the exception that caused the error, may be <code>null</code>
	 * @param bThrow	<code>true</code> to throw an XPException after raising the error
	 * @param uiErrorLevel	the level of the raised error
	 * @param strErrorMessage	the error message
	 * 
	 * @throws XPException if <code>bThrow</code> is <code>true</code>
	 */
	public static void SetUIError(AActivitySpace asOwner, OpenLogComponent uiComponent, String strFunctionName, Exception e, boolean bThrow, UIErrorLevel uiErrorLevel, String strErrorMessage)
	{
		XPStringBuilder sbShortMsg = new XPStringBuilder(100);
		XPStringBuilder sbLongMsg = new XPStringBuilder(150);
		
		// The short message goes into the error and the log. The long one adds the exception's
		// message after ": " when an exception is given.
		sbShortMsg.Append(strErrorMessage);
		if( null != e )
		{
			sbLongMsg.Append(strErrorMessage).Append(": ").Append(e.getMessage());
		}
		else
		{
			sbLongMsg.Append(strErrorMessage);
		}
		
		UIError myError = new UIError(uiErrorLevel,
									  UIErrorScope.CURRENT_USER,
									  null,
									  sbShortMsg.ToString(),
									  sbLongMsg.ToString());

		// The error is raised and logged before any throw, so it is recorded whether or not bThrow
		// is set. asOwner must be non-null.
		UIErrorHandler.RaiseError(myError, asOwner.GetSubSession(), asOwner.GetApplication());
		// The function name is joined to the message with no separator. e may be null here.
		log.Error(e, strFunctionName + sbShortMsg.ToString());
		
		if( bThrow )
		{
			if( null != e )
			{
				// The cause is kept only when an exception was given.
				throw new XPException(strErrorMessage, e);
			}
			else
			{
				throw new XPException(strErrorMessage);
			}
		}
		
	}
	/**
	 * Get new Object name based on classID
	 * 
	 * @param intClassID  class ID of the object 
	 * @param asOwner     user activity space
	 *
	 * @return a string representing the new object name
	 */
	public static String GetNewObjectName(int intClassID, AActivitySpace asOwner)
	{
		String strTemp = "";
		// Each listed class ID maps to its own string in the portal infrastructure message bundle.
		// Any other ID, including 0 or a negative one, falls back to string 420.
		switch (intClassID)
		{

			case 1:
				strTemp = asOwner.GetString(369, "ptmsgs_portalinfrastructure");
				break;
			case 2:
				strTemp = asOwner.GetString(370, "ptmsgs_portalinfrastructure");
				break;
			case 3:
				strTemp = asOwner.GetString(371, "ptmsgs_portalinfrastructure");
				break;
			case 6:
				strTemp = asOwner.GetString(372, "ptmsgs_portalinfrastructure");
				break;
			case 7:
				strTemp = asOwner.GetString(373, "ptmsgs_portalinfrastructure");
				break;
			case 8:
				strTemp = asOwner.GetString(374, "ptmsgs_portalinfrastructure");
				break;
			case 16:
				strTemp = asOwner.GetString(375, "ptmsgs_portalinfrastructure");
				break;
			case 17:
				strTemp = asOwner.GetString(412, "ptmsgs_portalinfrastructure");
				break;
			case 18:
				strTemp = asOwner.GetString(376, "ptmsgs_portalinfrastructure");
				break;
			case 19:
				strTemp = asOwner.GetString(377, "ptmsgs_portalinfrastructure");
				break;
			case 20:
				strTemp = asOwner.GetString(378, "ptmsgs_portalinfrastructure");
				break;
			case 32:
				strTemp = asOwner.GetString(379, "ptmsgs_portalinfrastructure");
				break;
			case 33:
				strTemp = asOwner.GetString(380, "ptmsgs_portalinfrastructure");
				break;
			case 35:
				strTemp = asOwner.GetString(381, "ptmsgs_portalinfrastructure");
				break;
			case 36:
				strTemp = asOwner.GetString(382, "ptmsgs_portalinfrastructure");
				break;
			case 37:
				strTemp = asOwner.GetString(383, "ptmsgs_portalinfrastructure");
				break;
			case 38:
				strTemp = asOwner.GetString(384, "ptmsgs_portalinfrastructure");
				break;
			case 39:
				strTemp = asOwner.GetString(385, "ptmsgs_portalinfrastructure");
				break;
			case 40:
				strTemp = asOwner.GetString(386, "ptmsgs_portalinfrastructure");
				break;
			case 42:
				strTemp = asOwner.GetString(387, "ptmsgs_portalinfrastructure");
				break;
			case 43:
				strTemp = asOwner.GetString(388, "ptmsgs_portalinfrastructure");
				break;
			case 44:
				strTemp = asOwner.GetString(389, "ptmsgs_portalinfrastructure");
				break;
			case 45:
				strTemp = asOwner.GetString(390, "ptmsgs_portalinfrastructure");
				break;
			case 46:
				strTemp = asOwner.GetString(391, "ptmsgs_portalinfrastructure");
				break;
			case 47:
				strTemp = asOwner.GetString(398, "ptmsgs_portalinfrastructure");
				break;
			case 48:
				strTemp = asOwner.GetString(392, "ptmsgs_portalinfrastructure");
				break;
			case 53:
				strTemp = asOwner.GetString(394, "ptmsgs_portalinfrastructure");
				break;
			case 54:
				strTemp = asOwner.GetString(395, "ptmsgs_portalinfrastructure");
				break;
			case 55:
				strTemp = asOwner.GetString(396, "ptmsgs_portalinfrastructure");
				break;
			case 56:
				strTemp = asOwner.GetString(397, "ptmsgs_portalinfrastructure");
				break;
			case 58:
				strTemp = asOwner.GetString(399, "ptmsgs_portalinfrastructure");
				break;
			case 59:
				strTemp = asOwner.GetString(400, "ptmsgs_portalinfrastructure");
				break;
			case 60:
				strTemp = asOwner.GetString(401, "ptmsgs_portalinfrastructure");
				break;
			case 61:
				strTemp = asOwner.GetString(419, "ptmsgs_portalinfrastructure");
				break;
			case 256:
				strTemp = asOwner.GetString(402, "ptmsgs_portalinfrastructure");
				break;
			case 257:
				strTemp = asOwner.GetString(403, "ptmsgs_portalinfrastructure");
				break;
			case 512:
				strTemp = asOwner.GetString(404, "ptmsgs_portalinfrastructure");
				break;
			case 514:
				strTemp = asOwner.GetString(406, "ptmsgs_portalinfrastructure");
				break;
			case 515:
				strTemp = asOwner.GetString(407, "ptmsgs_portalinfrastructure");
				break;
			case 516:
				strTemp = asOwner.GetString(408, "ptmsgs_portalinfrastructure");
				break;
			case 517:
				strTemp = asOwner.GetString(409, "ptmsgs_portalinfrastructure");
				break;
			case 4096:
				strTemp = asOwner.GetString(410, "ptmsgs_portalinfrastructure");
				break;
			case 4097:
				strTemp = asOwner.GetString(411, "ptmsgs_portalinfrastructure");
				break;
			default:
				strTemp = asOwner.GetString(420, "ptmsgs_portalinfrastructure");
		}
		
		return strTemp;
		
	}
	
	/**
	 * obtains strings from a propertybag, given an ID and a default
	 * 
	 * @param ptPropBag		the PTPropertyBag to read
	 * @param sPropID		the identifier of the desired value
	 * @param strDefault	the default value if the read returns <code>null</code>
	 * 
	 * @return a <code>String</code> value which is either the requested value, or the default value if the requested 
	 *		   value cannot be found
	 */
	public static String PBReadString(IXPPropertyBag ptPropBag, java.lang.String sPropID, String strDefault)
	{

		// The default covers both outcomes: a null read returns it, and any exception is logged as
		// a warning and also returns it.
		String strReturn = strDefault;

		// any failure to read, including a null property bag, yields the default
		try
		{
			strReturn = (String) ptPropBag.ReadAsString(sPropID);
			if (null != strReturn)
				return strReturn;
			else
				return strDefault;
		}
		catch (Exception e)
		{
			log.Warn(e, "ModelHelper::PBReadString: Unable to Read String from property bag, returning default (" + sPropID + ").");
			return strDefault;
		}

	}

	/**
	 * @return <code>true</code> if the current user is in the process of editing the default profile
	 */
	public static boolean IsEditingDefaultProfile(AActivitySpace space)
	{
		// space must be non-null.
		return IsEditingDefaultProfile(space.GetPersistentSubSession());
	}
	/**
	 * @return <code>true</code> if the current user is in the process of editing the default profile
	 */
	public static boolean IsEditingDefaultProfile(ISessionManager _persistentSubSession)
	{
		// Only the attribute's presence counts; any non-null value means the profile is being
		// edited.
		return (null != _persistentSubSession.GetAttribute(LansadexHelpers.DPROFILE_EDITOR_SESSION_FLAG));
	}

}
