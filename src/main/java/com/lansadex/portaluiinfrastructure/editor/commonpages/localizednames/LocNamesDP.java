package com.lansadex.portaluiinfrastructure.editor.commonpages.localizednames;

import com.lansadex.portaluiinfrastructure.editor.commonpages.objectproperties.IObjPropModelRO;
import com.lansadex.portaluiinfrastructure.expandablelist.properties.IExpListPropModelRO;
import com.lansadex.uiinfrastructure.editor.EditorDP;
import com.lansadex.uiinfrastructure.editor.EditorView;
import com.lansadex.uiinfrastructure.statichelpers.HTMLConstructHelpers;
import com.lansadex.xpshared.htmlelements.HTMLBr;
import com.lansadex.xpshared.htmlelements.HTMLElement;
import com.lansadex.xpshared.htmlelements.HTMLElementCollection;
import com.lansadex.xpshared.htmlelements.HTMLException;
import com.lansadex.xpshared.htmlelements.HTMLScriptCollection;

/**
 * This is the display page for the localized names editor.
 *
 */
public class LocNamesDP extends EditorDP
{

	public static final String STR_MVC_CLASS_NAME = "LocNames";

	/**
	 * Cleared after the first mandatory check, so the left-menu status is computed once per
	 * instance.
	 */
	protected boolean bFirstTimeOnPage = true;
	
	/**
	 * The name of the page, which will be displayed in the side bar can vary depending on 
	 * the object class being edited and which display page(s) are shown.
	 * @return String
	 */
	public String GetLeftNavString()
	{
		// Refreshes the mandatory flag before returning the label. The label text depends on
		// whether the object supports extended object data.
		UpdateMandatoryPageStatus();
		IObjPropModelRO objPropModel = (IObjPropModelRO)m_asOwner.GetModel("ObjProp");
		if (objPropModel.CheckObjectSupportsEOD())
			return m_asOwner.GetString(46, "ptmsgs_portalinfrastructure");
		else
			return m_asOwner.GetString(0, "ptmsgs_portalinfrastructure");
	}
	
	/* Marks the page as mandatory or not in the left menu.
	 * The check is only made the first time the page is shown.
	 */
	public void UpdateMandatoryPageStatus()
	{
		// Later calls skip the check, so a mandatory status that changes afterwards is not
		// reflected in the left menu.
		if(bFirstTimeOnPage)
		{
			IObjPropModelRO objPropModel = (IObjPropModelRO)m_asOwner.GetModel("ObjProp");
			boolean bPageIsMandatory = objPropModel.CheckDisplayPageIsMandatory();
			m_asOwner.GetLeftMenu().SetMandatoryPage(bPageIsMandatory, GetName());
			
			bFirstTimeOnPage = false;
		}
		
	}

	/**
	 * Returns the HTMLElement containing the sub-header shown on the page
	 * @return HTMLElement
	 */
	protected HTMLElement GetHTMLBelowSubHeader() throws HTMLException
	{
		return HTMLConstructHelpers.GetSubHeader(m_asOwner.GetString(268, "ptmsgs_portalinfrastructure"), m_asOwner);
	}
	

	/**
	 * The name of the display page is used to identify the page in the menu bar
	 * @return String
	 */
	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	/**
	 * Returns the date/time picker content placed before the form
	 */
	public HTMLElementCollection DisplayHTMLBeforeForm() throws HTMLException
	{
		// Here the "ObjProp" model is cast to IExpListPropModelRO, while elsewhere it is cast to
		// IObjPropModelRO. The registered model must therefore implement both.
		IExpListPropModelRO iModelRO = (IExpListPropModelRO)m_asOwner.GetModel("ObjProp");
		return iModelRO.GetDateTimePickerControlManager().GetPagePreFormContent();
	}
	
	/**
	 * Returns the date/time picker javascript includes
	 * for the HTML HEAD tag.
	 * @return HTMLElementCollection
	 */
	public HTMLElementCollection DisplayHTMLinHEAD() throws HTMLException
	{
		IExpListPropModelRO iModelRO = (IExpListPropModelRO)m_asOwner.GetModel("ObjProp");
		return iModelRO.GetDateTimePickerControlManager().GetJSIncludes();
	}
	
	/**
	* The PartialContentDisplay is called by hosting DisplayPages to hook in the EditorView.
	* The localized names view is only shown when the object supports localization
	* and is localized.
	*/
	public HTMLElement PartialContentDisplay()
	{
		HTMLElementCollection result = new HTMLElementCollection();
		ILocNamesModelRO locNamesModel = (ILocNamesModelRO)m_asOwner.GetModel("LocNames");
		// Returns an empty collection unless the object both supports localization and is
		// localized.
		if( locNamesModel.SupportsLocalization() )
		{
			if( locNamesModel.GetIsLocalized())
				result.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("LocNames")).Display());
		}
		return result;
	}
	
	
	/**
	* The PageDisplay is the main display routine call.
	*/
	@Override
	public HTMLElement PageDisplay() throws HTMLException
	{
		HTMLElementCollection result = new HTMLElementCollection();
		// The base page output comes first. The hosted views follow, wrapped in the left
		// navigation bar.
		result.AddInnerHTMLElement(super.PageDisplay());
		
		HTMLElementCollection views = new HTMLElementCollection();

		// The primary name view is always shown, even when localization is unsupported.
		views.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("LocNamesPrimaryName")).Display());
		ILocNamesModelRO locNamesModel = (ILocNamesModelRO)m_asOwner.GetModel("LocNames");
		if( locNamesModel.SupportsLocalization())
		{
			if( locNamesModel.GetIsLocalized())
			{
				views.AddInnerHTMLElement(new HTMLBr());
				views.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("LocNames")).Display());
			}
		}

		//extended object data is only shown when the object supports it
		IObjPropModelRO objPropModel = (IObjPropModelRO)m_asOwner.GetModel("ObjProp");
		// When the object has no extended object data, its editor view and spacer are omitted.
		if(objPropModel.CheckObjectSupportsEOD())
		{
			views.AddInnerHTMLElement(EditorView.GetSpacerTable());
			views.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("ObjPropEdit")).Display());
		}

		//keywords editor is always shown
		views.AddInnerHTMLElement(EditorView.GetSpacerTable());
		views.AddInnerHTMLElement(((EditorView)m_asOwner.GetView("ObjectKeywordsObjEditor")).Display());

        result.AddInnerHTMLElement(CreateLeftNavBar(views));
		return result;
	}

	
	/**
	 * Collects the JavaScript of the views hosted on this page
	 */
	@Override
	protected HTMLScriptCollection DisplayJavaScriptFromChild() throws HTMLException
	{
		HTMLScriptCollection scripts = super.DisplayJavaScriptFromChild();
		
		// Script order follows the order of the views in PageDisplay.
		scripts.AddInnerHTMLElement(m_asOwner.GetView("LocNamesPrimaryName").DisplayJavascript());

		ILocNamesModelRO model = (ILocNamesModelRO)m_asOwner.GetModel("LocNames");
		// Here the LocNames script depends only on GetIsLocalized. The ObjPropEdit script is
		// always added, whatever CheckObjectSupportsEOD returns.
		if (model.GetIsLocalized())
		{
			scripts.AddInnerHTMLElement(m_asOwner.GetView("LocNames").DisplayJavascript());
		}
        scripts.AddInnerHTMLElement(m_asOwner.GetView("ObjPropEdit").DisplayJavascript());

		// Append the Keywords editor scripts
		scripts.AddInnerHTMLElement(m_asOwner.GetView("ObjectKeywordsObjEditor").DisplayJavascript());

		return scripts;
	}
	
}
