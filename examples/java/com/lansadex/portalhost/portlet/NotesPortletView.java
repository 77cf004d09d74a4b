// The portal's part: the view of the "NotesPortlet" intrinsic portlet: heading, the community's
// notice, the notes shown, and fields for a new note (text and priority) with Add (action 1) and
// Clear (action 3) buttons, in the portlet's own form.
package com.lansadex.portalhost.portlet;

import com.lansadex.portaluiinfrastructure.intrinsicportlets.IntrinsicPortletView;
import com.lansadex.xpshared.htmlelements.HTMLB;
import com.lansadex.xpshared.htmlelements.HTMLDiv;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLGenericElement;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;

/**
 * Builds the portlet's HTML from NotesPortletModel on each display. Its field names and action
 * numbers match what NotesPortletControl reads.
 */
public class NotesPortletView extends IntrinsicPortletView
{
    public NotesPortletView()
    {
        // Set in the constructor, so every instance, including those from Create, asks for the
        // portlet's own form. The inputs and buttons below rely on that form.
        m_bAddFormToPortlet = true;
    }

    public Object Create()
    {
        return new NotesPortletView();
    }

    public String GetName()
    {
        return NotesPortletModel.STR_MVC_CLASS_NAME;
    }

    public HTMLElement DisplayPortlet()
    {
        NotesPortletModel myModel = (NotesPortletModel)m_model;
        HTMLElementCollection result = new HTMLElementCollection();
        HTMLB myHeading = new HTMLB();
        myHeading.AddInnerHTMLEncodedString(myModel.GetHeading());
        result.AddInnerHTMLElement(myHeading);
        String strNotice = myModel.GetNotice();
        if (null != strNotice)
        {
            HTMLDiv myNotice = new HTMLDiv();
            // Suffixing the portlet ID keeps the IDs apart when several instances sit on one page.
            myNotice.SetID("notice-" + myModel.GetPortletID());
            myNotice.AddInnerHTMLEncodedString(strNotice);
            result.AddInnerHTMLElement(myNotice);
        }
        HTMLDiv myNotes = new HTMLDiv();
        myNotes.SetID("notes-" + myModel.GetPortletID());
        // GetNotes returns at most MaxNotes notes, highest priority first, so the list is already
        // cut and ordered here.
        for (Object[] arNote : myModel.GetNotes())
        {
            HTMLDiv myNote = new HTMLDiv();
            // A note {5, "Buy milk"} shows as "5: Buy milk". The text is encoded, so markup typed
            // into a note stays text.
            myNote.AddInnerHTMLEncodedString(arNote[0] + ": " + arNote[1]);
            myNotes.AddInnerHTMLElement(myNote);
        }
        result.AddInnerHTMLElement(myNotes);
        // The names in_tx_Note and in_tx_Priority are the arguments the control reads. Renaming
        // either one breaks adding notes.
        result.AddInnerHTMLElement(new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_Note", "Note" + myModel.GetPortletID(), "Note"));
        result.AddInnerHTMLElement(new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_Priority", "Priority" + myModel.GetPortletID(), "Priority"));
        // The submit function's name ends in the portlet ID, so each instance submits its own
        // form.
        String strSubmit = INTRINSIC_PORTLET_JAVASCRIPT_SUBMIT_FORM + myModel.GetPortletID();
        // The buttons use type="button", so neither submits on its own. Each one calls the submit
        // function with its action number, 1 to add and 3 to clear, which PerformRepostAction
        // matches.
        result.AddInnerHTMLElement(new HTMLGenericElement("<button type=\"button\" onclick=\"" + strSubmit + "(1)\">Add</button>"
            + "<button type=\"button\" onclick=\"" + strSubmit + "(3)\">Clear</button>"));
        return result;
    }

    public String DisplayPortletWML()
    {
        // The WML rendering shows only the heading, with no notes or form.
        return ((NotesPortletModel)m_model).GetHeading();
    }
}
