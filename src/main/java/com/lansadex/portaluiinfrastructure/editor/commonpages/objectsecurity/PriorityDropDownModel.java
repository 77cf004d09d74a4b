package com.lansadex.portaluiinfrastructure.editor.commonpages.objectsecurity;

import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTCommunity;
import com.lansadex.server.IPTGadget;
import com.lansadex.server.IPTObject;
import com.lansadex.uiinfrastructure.editor.EditorHelperModel;

/**
 * Model behind the priority drop-down. It holds the object being edited and the mandatory priority
 * that the view shows and that Finish writes back.
 */
public class PriorityDropDownModel extends EditorHelperModel implements IPriorityDropDownModelRO
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
	        PriorityDropDownModel.class.getName());
	
	final public static String STR_MVC_CLASS_NAME = "PriorityDropDown";

	/**
	 * The object we are working on.
	 */
	private IPTObject m_ptObject ;	
	
	/**
	 * True if the PriorityDropDown should support the Mandatory flag.
	 */
	private boolean m_bSupportMandatoryColumn = false ;
	private int m_nMandatoryPriority ;


	public Object Create() 
    {
		return new PriorityDropDownModel();
    }

	/**
	 * Writes the priority back only when the mandatory column is on, and only for the two class
	 * IDs below. Other objects are left unchanged. InitializePriorityDropDown must have set
	 * m_ptObject first.
	 */
	public void Finish()
	{
		if(m_bSupportMandatoryColumn)
		{
			// 512 = community, 43 = gadget
			if (512 == m_ptObject.GetClassID())
			{
				((IPTCommunity)m_ptObject).SetMandatoryTabOrder(m_nMandatoryPriority);
			}
			else if (43 == m_ptObject.GetClassID())
			{
				((IPTGadget)m_ptObject).SetMandatoryGadgetOrder(m_nMandatoryPriority);
			}
		}
	}
	
	public int GetMandatoryPriority()
	{
		return m_nMandatoryPriority;
	}

	public String GetStringForUI() 
	{
		if (512 == m_ptObject.GetClassID())
		{
			return m_asOwner.GetString(118, "ptmsgs_portalinfrastructure");
		}
		else if (43 == m_ptObject.GetClassID())
		{
			return m_asOwner.GetString(368, "ptmsgs_portalinfrastructure");
		}
		else
		{
			return m_asOwner.GetString(118, "ptmsgs_portalinfrastructure");
		}
	}

	public String GetName()
	{
		return STR_MVC_CLASS_NAME;
	}

	public boolean GetSupportMandatoryColumn()
	{
		return m_bSupportMandatoryColumn;
	}
	
	/**
	 * Must run before Finish, GetStringForUI or SetSupportMandatoryColumn, since they all read
	 * m_ptObject. Only communities switch the mandatory column on here.
	 */
	public void InitializePriorityDropDown(IPTObject _ptObject)
	{
		m_ptObject = _ptObject ;
		
		if (512 == m_ptObject.GetClassID())
		{
			m_bSupportMandatoryColumn = true ;
			m_nMandatoryPriority = ((IPTCommunity)m_ptObject).GetMandatoryTabOrder();
		}
	}

	/**
	 * The main save section
	 * @param _htFormData The form data in a XPHashtable.  The [field name, String array of values] form of an XPHashtable can hold more then one value 
	 * 		for a single field name.  In this case we are going to assume that each field only looks at the first value in the array.
	 */
	public int SaveSection(XPHashtable _htFormData) 
	{
		if(m_bSupportMandatoryColumn)
		{
			// This key must match PriorityDropDownView.HTMLSELECT_PRIORITY, or the posted value is
			// never found.
			String[] sMandatoryPriority = (String[])_htFormData.GetElement("in_se_Priority");
			if(null != sMandatoryPriority &&
				sMandatoryPriority.length != 0)
			{
				// Only the first posted value is used. A missing or empty entry keeps the priority
				// loaded earlier and only logs a warning.
				m_nMandatoryPriority = XPConvert.ToInteger(sMandatoryPriority[0]);
			}
			else
			{
				//Is this a real error we should abort out of?
				log.Warn("PriorityDropDownModel::SaveSection Mandatory Tab Priority value was not found in the form params.");
			}
		}
	
		return 1;
	}
	
	public void SetSupportMandatoryColumn(boolean _bSupportMandatoryColumn)
	{
		m_bSupportMandatoryColumn = _bSupportMandatoryColumn;
		
		// Turning the column on reloads the stored order from the object, replacing any value set
		// by SaveSection. m_ptObject must already be set.
		if(m_bSupportMandatoryColumn)
		{
			if (512 == m_ptObject.GetClassID())
			{
				m_nMandatoryPriority = ((IPTCommunity)m_ptObject).GetMandatoryTabOrder();
			}
			else if (43 == m_ptObject.GetClassID())
			{
				m_nMandatoryPriority = ((IPTGadget)m_ptObject).GetMandatoryGadgetOrder();
			}
		}

	}

}
