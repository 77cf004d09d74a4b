// The portal's part: the page of the log-in space: who is logged in (with a log-out link) and the
// time in the user's date format, the last failure's message, a name and password form posting to
// the "Login" control with the log-in options the portal's log-in helper offers (authentication
// source, remember me), a note when new users may create accounts, and a link that logs in as
// guest.
package com.lansadex.portalhost.login;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.portaluiinfrastructure.login.PTLoginHelper;
import com.lansadex.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.lansadex.server.IPTQueryResult;
import com.lansadex.server.PortalObjectsFactory;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.ASURL;
import com.lansadex.uiinfrastructure.activityspace.IDisplayPage;
import com.lansadex.uiinfrastructure.activityspace.IWebData;
import com.lansadex.uiinfrastructure.login.LoginHelper;
import com.lansadex.uiinfrastructure.statichelpers.ConfigHelper;
import com.lansadex.xpshared.htmlelements.HTMLBody;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLForm;
import com.lansadex.xpshared.htmlelements.HTMLHead;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;
import com.lansadex.xpshared.htmlelements.HTMLOption;
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLSelect;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

/**
 * Page the log-in space registers as "Login". Init must run before Display, because Display reads
 * the owning space, its session, its pending error and its IDs through m_asOwner.
 */
public class LoginDP implements IDisplayPage
{
    public static final String STR_MVC_CLASS_NAME = "Login";

    /**
     * Set only by Init, through a cast, so a parent space that is not a LoginAS fails there rather
     * than later in Display.
     */
    protected LoginAS m_asOwner;

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public void Init(AActivitySpace parent)
    {
        m_asOwner = (LoginAS)parent;
    }

    public AActivitySpace GetOwner()
    {
        return m_asOwner;
    }

    public void Display(IWebData webData)
    {
        HTMLPage myPage = new HTMLPage();
        HTMLHead myHead = new HTMLHead();
        myHead.AddInnerHTMLElement(new HTMLTitle("Log in"));
        myPage.SetHead(myHead);
        HTMLBody myBody = new HTMLBody();
        myPage.SetBody(myBody);

        // A null session hides the user line, the time and the sign-up note. A guest session hides
        // only the user line.
        Object userSession = m_asOwner.GetUserSession();
        if (null != userSession && !LoginHelper.INSTANCE.GetIsGuestUser(userSession))
        {
            HTMLDiv myUser = new HTMLDiv();
            myUser.SetID("user");
            myUser.AddInnerHTMLEncodedString("Logged in as " + LoginHelper.GetHelper().GetUserSessionName(userSession) + " ");
            ASURL myLogout = new ASURL(m_asOwner);
            myLogout.SetLinkGetCachedSpace(m_asOwner);
            myLogout.SetControl(LogoutControl.STR_MVC_CLASS_NAME);
            myLogout.AddInnerHTMLString("Log out");
            myUser.AddInnerHTMLElement(myLogout.GetURLAsHTMLElement());
            myBody.AddInnerHTMLElement(myUser);
        }
        // Unlike the user line, the time is shown to guests as well. It is formatted from a new
        // XPDateTime, so it is the moment the page is built.
        if (null != userSession)
        {
            HTMLDiv myNow = new HTMLDiv();
            myNow.SetID("now");
            myNow.AddInnerHTMLEncodedString(PTPersonalSettingsHelper.GetPersonalDateTimeFormat(m_asOwner, true).Format(new XPDateTime()));
            myBody.AddInnerHTMLElement(myNow);
        }

        // A null result means there is no failure to report. The message is added encoded, so any
        // markup in it shows as text.
        String strError = m_asOwner.TakeError();
        if (null != strError)
        {
            HTMLDiv myError = new HTMLDiv();
            myError.SetID("error");
            myError.AddInnerHTMLEncodedString(strError);
            myBody.AddInnerHTMLElement(myError);
        }

        // The form posts to the application's base URL. The three hidden fields that follow name
        // this space, its instance ID and the control that handles the post.
        HTMLForm myForm = new HTMLForm("loginform");
        myForm.SetMethod("post");
        myForm.SetAction(ConfigHelper.GetApplicationBaseURL(m_asOwner));
        myForm.AddInnerHTMLElement(Hidden("in_hi_space", m_asOwner.GetName()));
        myForm.AddInnerHTMLElement(Hidden("in_hi_spaceID", m_asOwner.GetSpaceID()));
        myForm.AddInnerHTMLElement(Hidden("in_hi_control", LoginControl.STR_MVC_CLASS_NAME));
        myForm.AddInnerHTMLElement(new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_username", "username", "User name"));
        myForm.AddInnerHTMLElement(new HTMLInput(6, "in_pw_password", "password", "Password"));
        // The source list appears only when the portal's log-in helper allows it. Otherwise no
        // in_se_authsource field is posted.
        if (PTLoginHelper.ShowAuthDropdown())
        {
            // The authentication sources by name (a source's name is its prefix).
            HTMLSelect mySources = new HTMLSelect("in_se_authsource", "authsource");
            // The sources are read through the guest read-only session, so the list can be built
            // before anyone has logged in. Each option uses the same column for its value and its
            // text.
            IPTQueryResult sources = PortalObjectsFactory.GetGuestReadOnlySession().GetAuthSources().SimpleQuery(-1, 16);
            for (int i = 0; i < sources.RowCount(); i++)
            {
                HTMLOption mySource = new HTMLOption(sources.ItemAsString(i, 16));
                mySource.AddInnerHTMLEncodedString(sources.ItemAsString(i, 16));
                mySources.AddInnerHTMLElement(mySource);
            }
            // The helper's default prefix is preselected.
            mySources.SetValue(PTLoginHelper.GetDefaultPrefix());
            myForm.AddInnerHTMLElement(mySources);
        }
        if (PTLoginHelper.ShowRememberMyPassword())
        {
            // A browser posts a checkbox only when it is ticked, so in_cb_remember arrives as
            // "true" or not at all.
            HTMLInput myRemember = new HTMLInput(HTMLInputTypes.CHECKBOX_TYPE, "in_cb_remember", "remember", "Remember me");
            myRemember.SetValue("true");
            myForm.AddInnerHTMLElement(myRemember);
        }
        HTMLInput mySubmit = new HTMLInput(9, "in_su_login", "login");
        mySubmit.SetValue("Log in");
        myForm.AddInnerHTMLElement(mySubmit);
        myBody.AddInnerHTMLElement(myForm);

        // The note needs both a session and the helper's permission for this space and its
        // application.
        if (null != userSession && PTLoginHelper.GetAllowUserCreation(m_asOwner, m_asOwner.GetApplication()))
        {
            HTMLDiv mySignUp = new HTMLDiv();
            mySignUp.SetID("signup");
            mySignUp.AddInnerHTMLEncodedString("New users may create their own accounts.");
            myBody.AddInnerHTMLElement(mySignUp);
        }

        // The guest link is a plain link to the cached space. It runs the log-in control with the
        // argument guest=true, so no form post is needed.
        ASURL myGuest = new ASURL(m_asOwner);
        myGuest.SetLinkGetCachedSpace(m_asOwner);
        myGuest.SetControl(LoginControl.STR_MVC_CLASS_NAME);
        myGuest.AddControlArgument("guest", true);
        myGuest.AddInnerHTMLString("Continue as guest");
        myBody.AddInnerHTMLElement(myGuest.GetURLAsHTMLElement());

        // The finished page is handed to webData only here. Nothing is written out while the
        // elements are being assembled.
        webData.SetData(myPage);
    }

    /**
     * Builds a hidden input that carries a fixed name and value in the log-in form.
     */
    private static HTMLInput Hidden(String strName, String strValue)
    {
        HTMLInput myInput = new HTMLInput(HTMLInputTypes.HIDDEN_TYPE, strName);
        myInput.SetValue(strValue);
        return myInput;
    }
}
