// The portal's part: the page of the "NotesPortlet" preferences editor: the number of notes shown
// (the user's setting) and, for community preferences, the community's notice, with OK and Cancel.
package com.lansadex.portalhost.portlet;

import com.lansadex.portaluiinfrastructure.intrinsicportlets.prefs.IntrinsicPortletPrefsEditorModel;
import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLInput;
import com.lansadex.xpshared.htmlelements.HTMLInputTypes;

/**
 * Page of the preferences editor. Its field names are the ones NotesPrefsModel.SavePage reads.
 */
public class NotesPrefsDP extends EditorDP
{
    public static final String STR_MVC_CLASS_NAME = "NotesPortletPrefs";

    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    public String GetFormTitle()
    {
        // The form is titled with the portlet's name, not a fixed editor title.
        return GetModel().GetPortletName();
    }

    public HTMLElement PageDisplay()
    {
        NotesPrefsModel myModel = GetModel();
        HTMLElementCollection result = new HTMLElementCollection();
        // The name in_tx_MaxNotes must match what SavePage reads. SavePage accepts only digits (or
        // an empty value) there.
        HTMLInput myMax = new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_MaxNotes", "MaxNotes", "Notes shown");
        // GetValue returns "" for an unset setting, so the field starts blank. Left blank on save,
        // the setting is removed and the portlet falls back to 3.
        myMax.SetValue(myModel.GetValue(IntrinsicPortletPrefsEditorModel.SETTINGSTYPE_PORTLET, "MaxNotes"));
        result.AddInnerHTMLElement(myMax);
        // The notice field appears only for community preferences. Otherwise in_tx_Notice is not
        // posted, and Finish leaves the notice alone.
        if (IntrinsicPortletPrefsEditorModel.PREF_TYPE_COMMUNITY == myModel.GetPrefType())
        {
            HTMLInput myNotice = new HTMLInput(HTMLInputTypes.TEXT_TYPE, "in_tx_Notice", "Notice", "Community notice");
            myNotice.SetValue(myModel.GetValue(IntrinsicPortletPrefsEditorModel.SETTINGSTYPE_COMMUNITY, "Notice"));
            result.AddInnerHTMLElement(myNotice);
        }
        // The editor base's own part is added after these fields.
        result.AddInnerHTMLElement(super.PageDisplay());
        return result;
    }

    protected NotesPrefsModel GetModel()
    {
        // Casts the editor model. This requires the space to be built on NotesPrefsModel, as
        // NotesPrefsAS sets up.
        return (NotesPrefsModel)GetEditorModel();
    }
}
