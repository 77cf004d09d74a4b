package com.lansadex.portaluiinfrastructure.editor;

import com.lansadex.uiinfrastructure.form.AFormDP;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * ObjDependenciesDP - Display page for the dependencies of an edited object
 */
public class ObjDependenciesDP extends AFormDP
{
	/**
	 * Name used by AS when adding/managing views
	 */
	public static final String STR_MVC_CLASS_NAME = "ObjDependencies";

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.form.AFormDP#GetFormTitle()
	 */
	public String GetFormTitle()
	{
		return m_asOwner.GetString(127,"ptmsgs_portalinfrastructure");
	}

	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	/* (non-Javadoc)
	 * @see com.lansadex.uiinfrastructure.form.AFormDP#PageDisplay()
	 */
	public HTMLElement PageDisplay()
	{
		// Assumes the owner is an ObjEditorAS. The same view name is used here and in
		// DisplayJavaScriptFromChild, so the markup and its script come from one view.
		return m_asOwner.GetView(((ObjEditorAS)m_asOwner).GetDependenciesViewName()).Display();
	}

	/**
	 * The view's script defines CloseAndRedirect and doOnLoad. Its markup calls both, so this
	 * addition must stay.
	 */
	@Override
	protected HTMLScriptCollection DisplayJavaScriptFromChild()
	{
		//get core javascript
		HTMLScriptCollection myScripts = super.DisplayJavaScriptFromChild();
		
		//add any unique javascript...
		myScripts.AddInnerHTMLElement(m_asOwner.GetView(((ObjEditorAS)m_asOwner).GetDependenciesViewName()).DisplayJavascript());
		//return
		return myScripts;
	}
	
	
	
}
