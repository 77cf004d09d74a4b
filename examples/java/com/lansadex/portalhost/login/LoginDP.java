// The portal's part: the page of the log-in space: who is logged in (with a log-out link), the
// last failure's message, a name and password form posting to the "Login" control, and a link
// that logs in as guest.
package com.lansadex.portalhost.login;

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
import com.lansadex.xpshared.htmlelements.HTMLPage;
import com.lansadex.xpshared.htmlelements.HTMLTitle;

public class LoginDP implements IDisplayPage
{
    public static final String STR_MVC_CLASS_NAME = "Login";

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

        String strError = m_asOwner.TakeError();
        if (null != strError)
        {
            HTMLDiv myError = new HTMLDiv();
            myError.SetID("error");
            myError.AddInnerHTMLEncodedString(strError);
            myBody.AddInnerHTMLElement(myError);
        }

        HTMLForm myForm = new HTMLForm("loginform");
        myForm.SetMethod("post");
        myForm.SetAction(ConfigHelper.GetApplicationBaseURL(m_asOwner));
        myForm.AddInnerHTMLElement(Hidden("in_hi_space", m_asOwner.GetName()));
        myForm.AddInnerHTMLElement(Hidden("in_hi_spaceID", m_asOwner.GetSpaceID()));
        myForm.AddInnerHTMLElement(Hidden("in_hi_control", LoginControl.STR_MVC_CLASS_NAME));
        myForm.AddInnerHTMLElement(new HTMLInput(10, "in_tx_username", "username", "User name"));
        myForm.AddInnerHTMLElement(new HTMLInput(6, "in_pw_password", "password", "Password"));
        HTMLInput mySubmit = new HTMLInput(9, "in_su_login", "login");
        mySubmit.SetValue("Log in");
        myForm.AddInnerHTMLElement(mySubmit);
        myBody.AddInnerHTMLElement(myForm);

        ASURL myGuest = new ASURL(m_asOwner);
        myGuest.SetLinkGetCachedSpace(m_asOwner);
        myGuest.SetControl(LoginControl.STR_MVC_CLASS_NAME);
        myGuest.AddControlArgument("guest", true);
        myGuest.AddInnerHTMLString("Continue as guest");
        myBody.AddInnerHTMLElement(myGuest.GetURLAsHTMLElement());

        webData.SetData(myPage);
    }

    private static HTMLInput Hidden(String strName, String strValue)
    {
        HTMLInput myInput = new HTMLInput(4, strName);
        myInput.SetValue(strValue);
        return myInput;
    }
}
