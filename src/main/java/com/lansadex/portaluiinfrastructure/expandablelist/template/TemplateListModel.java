package com.lansadex.portaluiinfrastructure.expandablelist.template;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.portaluiinfrastructure.tree.template.IInheritTemplateModelRO;
import com.lansadex.portaluiinfrastructure.tree.template.TemplateTreeAS;
import com.lansadex.server.IPTObject;
import com.lansadex.server.IPTSession;
import com.lansadex.uiinfrastructure.arraywrapper.PTGrowableSortedArrayWrapper;
import com.lansadex.uiinfrastructure.errordisplay.UIError;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorHandler;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorLevel;
import com.lansadex.uiinfrastructure.errordisplay.UIErrorScope;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.uiinfrastructure.tree.ITreeModelRO;
import com.lansadex.uiinfrastructure.tree.TreeLeafNode;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

/**
 * This class represents a custom expandablelist in which the user may select one item.
 * It is re-used by several directory MVCs to display the type of objects specified by type ID
 * Possible objects include Community templates, Today content templates and BIS subscription rulesets
 *  SPECIAL NOTE: This class was created from the "Select multiple" panel, and MUST be disabled to select multiple items!
 * @exclude
 */
public class TemplateListModel extends ExpListModel implements ITemplateListModelRO
{    
private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),"com.lansadex.portaluiinfrastructure.expandablelist.template.TemplateListModel");
    
    //Constants
    public static final String STR_MVC_CLASS_NAME = "TemplateList";
        
    // Constants
    // Column Position Constants
    public static final int EXPLIST_COL_TEMPLATE_ID = 0;
    public static final int EXPLIST_COL_TEMPLATE_NAME = 1;    
    public static final int EXPLIST_COL_INHERIT_TEMPLATE = 2;
    public static final int EXPLIST_COL_COUNT = 3;    
    //Key
    public static final String SUBSPACE_NAME_SELECTTEMPLATETREE = "SelectTemplateTree";     
    public static final String SUBSPACE_NAME_COMMTEMP = "EditCommTemp"; 
    //Member Variables
    protected IPTSession m_Session;
    //Internal member variables
    private int m_nTemplateClassID;
    private String m_strAddLabel;
	private XPHashtable m_htFormData;
    
    /** 
     * Sets the label to display
     * @param _strAddLabel The label to display
     */
    public void SetAddLabel(String _strAddLabel)
    {
        m_strAddLabel = _strAddLabel;
    }

    /**
     * This acts only when the template tree subspace exists. The list holds at most one row, and
     * it is rebuilt only when the selected template ID or the inherit flag differs from that row.
     */
    public void AddRowsOnRepost(XPHashtable _htFormData)
    {
	if (m_asOwner.GetSubSpaceExists(SUBSPACE_NAME_SELECTTEMPLATETREE))
        {
	    TemplateTreeAS asTree = (TemplateTreeAS)m_asOwner.GetSubSpace(SUBSPACE_NAME_SELECTTEMPLATETREE);
	    ITreeModelRO myTree = (ITreeModelRO)asTree.GetModel("TreeModel");

	    XPArrayList mySelected = myTree.GetSelectedItems();
	    if (0 == mySelected.GetSize())
	    {
	        return;
	    }

	    //if not same templateclass ID and objectID, then clean array.
	    int nOldTemplateID = 0;
	    boolean bOldInheritTemplate = true;
	    // With an empty list the old values default to ID 0 and inherit true, so any nonzero
	    // selection counts as a change.
	    if (0 < m_saData.GetCount())
	    {	
    		nOldTemplateID = XPConvert.ToInteger(m_saData.GetItem(0, EXPLIST_COL_TEMPLATE_ID));
	    	bOldInheritTemplate = XPConvert.ToBoolean(m_saData.GetItem(0, EXPLIST_COL_INHERIT_TEMPLATE));
	    }

	    // The first selected tree node is taken as the choice.
	    int nTemplateID = ((TreeLeafNode)mySelected.GetElement(0)).m_nObjectID;
	    IInheritTemplateModelRO inheritModel = (IInheritTemplateModelRO)asTree.GetModel("InheritTemplate");
	    boolean bInheritTemplate = inheritModel.IsTemplateInherited();

    	    if ((nOldTemplateID != nTemplateID) || (bOldInheritTemplate != bInheritTemplate))
    	    {
    		    //need to update

    		    String strTemplateName = "";
	    	    IPTObject ptTemplate = null;

                // The object is opened only when the ID changed. If only the inherit flag changed,
                // the name stored in row 0 is reused.
                if (nOldTemplateID != nTemplateID)
	            {
                    //retrieve new template name
                    try
    	    	        {
	    	            ptTemplate = (IPTObject) m_Session.GetObjectManagers(m_nTemplateClassID).Open(nTemplateID, false);
        			    strTemplateName = ptTemplate.GetLocalizedName();
                        }
                    catch(Exception e)
        		        {
                    		    // On failure the error is raised for the current user and
                    		    // strTemplateName stays "", so the existing row is kept below.
                    		    UIError myError = new UIError(UIErrorLevel.SERIOUS, UIErrorScope.CURRENT_USER, e,
                    							            m_asOwner.GetString(525,"ptmsgs_portalinfrastructure"),
                    							            m_asOwner.GetString(526,"ptmsgs_portalinfrastructure"));
                    			    UIErrorHandler.RaiseError(myError, m_asOwner.GetSubSession(), m_asOwner.GetApplication());

                                    log.Error("TemplateListModel.AddRowsOnRepost: Selecting template with class id " + m_nTemplateClassID + 
                                            " and object id " + nTemplateID + " was not successful.");
                    		}
                }
                else
                {
                    strTemplateName = XPConvert.ToString(m_saData.GetItem(0, EXPLIST_COL_TEMPLATE_NAME));
        		}            

        		// An empty name, from a failed lookup or an empty localized name, leaves the list
        		// unchanged.
        		if (!("".equals(strTemplateName)))
        		{
            		//update array
	        	    m_saData.ClearArray();	                    

                    Object[] commTempRow = new Object[EXPLIST_COL_COUNT];
	    	        commTempRow[EXPLIST_COL_TEMPLATE_ID] = new Integer(nTemplateID);
	    	        commTempRow[EXPLIST_COL_TEMPLATE_NAME] = strTemplateName;
				    commTempRow[EXPLIST_COL_INHERIT_TEMPLATE] = new Boolean(bInheritTemplate);
	    		    m_saData.AddRow(commTempRow);
	    	    }
    	    }
	    }
    }

    
    /**
     * Initializes the expandablelist
     * @param _Session The session used to open templates
     * @param _nTemplateClassID The class ID of the templates shown in the list
     * @param _nTemplateID The ID of the currently selected template, or 0 for none
     * @param _bInheritTemplate Whether the selected template is inherited
     * @param _strSectionTitle The title to be displayed by the expandable list model
     * @param _imgType The image type of the list
     * @param _nListKey The key of the list
     */
    public void InitializeTemplateList(IPTSession _Session, int _nTemplateClassID, int _nTemplateID, boolean _bInheritTemplate, String _strSectionTitle, PTImageType _imgType, int _nListKey)
    {    
        // Set up member variables for future use
        m_Session = _Session;
        m_nTemplateClassID = _nTemplateClassID;	
    
        String strTemplateName = "";
        
        //retrieve template name if necessary
        if (0 != _nTemplateID)
        {
        	// Unlike AddRowsOnRepost, a failed lookup here raises no error, and the row is still
        	// added with an empty name.
        	try
        	{
        	    strTemplateName = ((IPTObject) m_Session.GetObjectManagers(m_nTemplateClassID).Open(_nTemplateID, false)).GetLocalizedName();
        	}
        	catch (Exception ex)
        	{
        	    //set to default
        	    strTemplateName = "";
        	}
        }
        
    	// Only one column is described, and its first entry, 1, matches EXPLIST_COL_TEMPLATE_NAME.
    	// The ID and inherit values stay in the row data.
    	Object[][] arrExpListColInfo = new Object[1][5];
        //Template Name Column
        arrExpListColInfo[0][0] = new Integer(1);
        arrExpListColInfo[0][1] = m_asOwner.GetString(524, "ptmsgs_portalinfrastructure");
        arrExpListColInfo[0][2] = "100%";
        arrExpListColInfo[0][3] = "1";
        arrExpListColInfo[0][4] = Boolean.FALSE;

        // m_strAddLabel is read here, so SetAddLabel must be called before this method for the
        // label to take effect.
        super.InitializeExpandableList(_strSectionTitle, arrExpListColInfo, _imgType, m_strAddLabel, _nListKey);
        // Checkboxes are disabled so the list cannot be used to select several items.
        super.DisableCheckBoxes();

        //add the current template, if any
        if (0 != _nTemplateID)
        {
            Object[] commTempRow = new Object[EXPLIST_COL_COUNT];
            commTempRow[EXPLIST_COL_TEMPLATE_ID] = new Integer(_nTemplateID);
            commTempRow[EXPLIST_COL_TEMPLATE_NAME] = strTemplateName;
            commTempRow[EXPLIST_COL_INHERIT_TEMPLATE] = new Boolean(_bInheritTemplate);
            m_saData.AddRow(commTempRow);
        }

        // The keys put here are the only ones SaveSection keeps. GetInputValue and SaveSection
        // need this method to have run first.
        m_htFormData = new XPHashtable();
        m_htFormData.PutElement("in_hi_TemplateTreeSpaceID", "");
    }

    /**
     * Initializes the sorted array.
     * @param _saData The instance of the sorted array to initialize.
     */
    public void InitializeSortedArray(PTGrowableSortedArrayWrapper _saData)
    {
        int[] arrColumns = {EXPLIST_COL_TEMPLATE_ID, EXPLIST_COL_TEMPLATE_NAME, EXPLIST_COL_INHERIT_TEMPLATE};
        int[][] arrSort = new int[1][2];
        // The list sorts on the name column only.
        arrSort[0][0] = 1; arrSort[0][1] = 1;

        _saData.Initialize(arrColumns, null, arrSort, false, 1);
    }

    /**
     * Saves the section and keeps the submitted values of the known input keys.
     */
    public int SaveSection(XPHashtable _htFormData)
    {
	    // Values are gathered first so that m_htFormData is not changed while its own keys are
	    // being enumerated.
	    int nReturn = super.SaveSection(_htFormData);
	    
	    //save other input
        //iterate over the known input keys and save the submitted values
        IXPEnumerator xpKeys = m_htFormData.GetKeys();        
        //first get the submitted values
        XPHashtable tempFormData = new XPHashtable();
        String strKey, data;
        while (xpKeys.MoveNext())
        {
            strKey = (String)xpKeys.GetCurrent(); 
            if (_htFormData.ContainsKey(strKey))
            {
                 // Only the first value of a multi-valued field is kept.
                 String[] data2 = (String[])_htFormData.GetElement(strKey);
                 if ((null != data2) && (0 != data2.length))
                 {
                        data = data2[0];
                        tempFormData.PutElement(strKey, data);
                 }
            }
        }
        //then save the values to the output
        IXPEnumerator xpKeys2 = tempFormData.GetKeys();
        while (xpKeys2.MoveNext())
        {
            strKey = (String)xpKeys2.GetCurrent();
            if(_htFormData.ContainsKey(strKey))
            {
                data = (String)tempFormData.GetElement(strKey);
                // A missing or empty submission leaves the previously stored value in place.
                if((null != data) && (0 != data.length()))
                {
                    m_htFormData.PutElement(strKey, data);
                }
            }
        }
                                    
        return nReturn;
    }
    
    /**
     * Saves the specified row from the internal sorted array wrapper. To be implemented by 
     * inheritors.
     */
    protected int SaveRow(PTGrowableSortedArrayWrapper _saData, int _nRowIndex, XPHashtable _htFormData)
    {
        //There is no real save here, simply return success
        return 1;
    }  
      
    /**
     * Create a new-instance of the MVC object. Must be implemented by inheriting classes.
     */
    public Object Create()
    {
        return new TemplateListModel();
    }
    
     /**
     * Returns the name of this model. Must be implemented by inheriting classes and
     * should be synchronized with the setting in the mvc.xml file.
     */
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }
    
    /**
     * @param name The key used to get a value in m_htFormData
     */
    public String GetInputValue(String name)
    {
        String value = (String)m_htFormData.GetElement(name);
        // Unknown keys and null values both read as "".
        if (value==null)return "";
        
        return value;
    }
    
    /**
     * @return the m_nTemplateClassID
     */
    public int GetTemplateClassID()
    {
        return m_nTemplateClassID;
    }
}
