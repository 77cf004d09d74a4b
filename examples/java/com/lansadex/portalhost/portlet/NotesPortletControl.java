// The portal's part: the control of the "NotesPortlet" intrinsic portlet, posted to by its form:
// action 1 adds the note in_tx_Note with the priority in_tx_Priority (a priority that is not a
// number raises a UI error), 3 clears the notes. The page is shown again.
package com.lansadex.portalhost.portlet;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPFormatException;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.portaluiinfrastructure.intrinsicportlets.IntrinsicPortletControl;
import com.lansadex.portaluiinfrastructure.statichelpers.LansadexHelpers;
import com.lansadex.portaluiinfrastructure.statichelpers.PTDebugHelpers;
import com.lansadex.uiinfrastructure.activityspace.Redirect;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.statichelpers.HTTPHelpers;

public class NotesPortletControl extends IntrinsicPortletControl
{
    public Object Create()
    {
        return new NotesPortletControl();
    }

    public String GetName()
    {
        return NotesPortletModel.STR_MVC_CLASS_NAME;
    }

    public Redirect CheckActionSecurityAndExecute(XPHashtable hashParams)
    {
        PerformRepostAction(HTTPHelpers.GetArgumentAsInt(hashParams, "in_hi_PostToSelf", -1), hashParams);
        return null;
    }

    public void PerformRepostAction(int nActionID, XPHashtable hashParams)
    {
        NotesPortletModel myModel = (NotesPortletModel)m_model;
        String strNote = HTTPHelpers.GetArgumentAsString(hashParams, "in_tx_Note", "").trim();
        if (1 == nActionID && strNote.length() > 0)
        {
            try
            {
                myModel.AddNote(XPConvert.ToInteger(HTTPHelpers.GetArgumentAsString(hashParams, "in_tx_Priority", "").trim()), strNote);
            }
            catch (XPFormatException e)
            {
                LansadexHelpers.SetUIError(m_asOwner, OpenLogService.GetComponent(PTDebugHelpers.COMPONENT_PORTAL_PORTLETS),
                    "NotesPortletControl::PerformRepostAction ", e, false, UIErrorLevel.WARNING, "The priority must be a number.");
            }
        }
        else if (3 == nActionID)
        {
            myModel.ClearNotes();
        }
    }
}
