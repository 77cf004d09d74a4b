/*
 * Wires up the tag library manager activity space. Init names the editor model "TagLib", registers
 * the TagLibDP page and a "TagLib" control on that model, then registers the "TagLibList" model
 * and binds both a view and an "ExpList" control to that one list model instance. It then makes
 * "TagLib" the current page, adds a sub-menu that links to it and sets the help topic. If a tips
 * model exists, Init also fills in the tip title and both tips.
 */
package com.lansadex.portaluiinfrastructure.tags.manager.taglibmanager;

import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.editor.PTEditorAS;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.tips.TipsModel;
import com.lansadex.xpshared.htmlelements.HTMLGenericElement;

public class TagLibManagerAS extends PTEditorAS
{
	private static OpenLogger log = OpenLogService.GetLogger
			(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.tags.manager.taglibutility.TagLibEditorAS");

    public static final String			STR_MVC_CLASS_NAME			= "TagLib";

    public static final String			STR_MVC_STORAGE_NAME_MULTI_COLUMN_LIST = "TagLibList";

    private static final String sClassName = "com.lansadex.portaluiinfrastructure.tags.manager.taglibutility.TagLibEditorAS";
    
    /*------------------------------------------------------------------------------
    *GetEditorTitle
    *------------------------------------------------------------------------------
    */
    public String GetEditorTitle() {
    	return GetString(771,"ptmsgs_portalcommonmsgs");
    }

	public String GetRepostControlName()
	{
		return "TagLib";
	}

	/*------------------------------------------------------------------------------
	*Init
	*------------------------------------------------------------------------------
	*/
	public void Init()
	{
		// m_strModelName is assigned before super.Init() runs, and GetModel("TagLib") is called
		// only after it.
		m_strModelName = "TagLib";
		super.Init();
		
		IModel myModel = GetModel("TagLib");
		// Pages
		RegisterPage(new TagLibDP());
		// Controls
		RegisterControl("TagLib", myModel);

		// MultiColumnList
		RegisterModel("TagLibList", "TagLibList");
		
		// The list model is fetched after RegisterModel so that the view and the control
		// registered next share the same instance.
		IModel myMultiColumnListModel = GetModel("TagLibList");
		RegisterView("TagLib", "TagLibList", myMultiColumnListModel);
		RegisterControl("ExpList", "TagLibList", myMultiColumnListModel);

		// Selected page
		SetCurrentPage("TagLib");

		//Menus
		int nMenuOneID = m_mEditorMenu.StartNewSubMenu(GetString(771,"ptmsgs_portalcommonmsgs"));
		m_mEditorMenu.AddLinkToSubMenu(nMenuOneID, "TagLib");

		//help
        SetHelpTopic("PT_TagLibraryManager");
		
		TipsModel tm = (TipsModel) GetModel("TipsModel");
		if (tm != null) {
			// Any failure while building the tip is logged and not rethrown, so Init still
			// completes, just without tips.
			try {
				tm.SetGeneratingClass(sClassName);
				int iTitleId = 147;
				int iTipId = 148;
				int iSecondaryTipId = 149;
				tm.SetTipTitle(GetString(iTitleId, "ptmsgs_tips"));
				tm.SetTip(new HTMLGenericElement(GetString(iTipId,"ptmsgs_tips")));
				tm.SetSecondarTip(new HTMLGenericElement(GetString(iSecondaryTipId,"ptmsgs_tips")));
			} catch (Exception ex) {
				log.Error(ex, "Couldn't generate tip.");
			}
		}
	}

	public Object Create(){
		return new TagLibManagerAS();
	}

    public String GetName(){
		return STR_MVC_CLASS_NAME;
	}

}
