/*
 * Base class for condition types that feed the rule expression engine. Each concrete type supplies
 * its type ID, phase, labels, icon and value handling. This class builds an identifier from the
 * type ID and uses it to wire a growable-list model, view and expandable-list control into an
 * activity space. InitializeMyConditionsList then fills that model with localized text, which it
 * gets from the subclass hooks using the main application's cached resource manager. GetPhaseType
 * decides which GetCurrentValue signature ConditionTypeManager calls, so it must match the guest
 * or regular subclass the type extends.
 */
package com.lansadex.portaluiinfrastructure.condition;

import com.lansadex.openfoundation.internationalization.XPResourceManager;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.server.IPTSession;
import com.lansadex.server.condition.IConditionServerType;
import com.lansadex.server.condition.IValue;
import com.lansadex.uiinfrastructure.activityspace.AActivitySpace;
import com.lansadex.uiinfrastructure.activityspace.IModel;
import com.lansadex.uiinfrastructure.application.varpacks.AppConstants;
import com.lansadex.uiinfrastructure.arraywrapper.IPTGrowableSortedArrayWrapperRO;
import com.lansadex.uiinfrastructure.expandablelist.ExpListModel;
import com.lansadex.uiinfrastructure.expandablelist.growablelist.GrowableListModel;
import com.lansadex.uiinfrastructure.web.ApplicationManager;
import com.lansadex.uiinfrastructure.web.IApplication;
import com.lansadex.xpshared.htmlconstructs.PTImageType;

public abstract class AConditionType implements IConditionServerType 
{
    /**
     * Shared with subclasses and logs under the Portal_UI_Infrastructure component. ruleDebugger
     * below logs under the Condition component with the same category name.
     */
    protected static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"), "com.lansadex.portaluiinfrastructure.condition.AConditionType");
    
    protected static final OpenLogger ruleDebugger = OpenLogService.GetLogger(OpenLogService.GetComponent("Condition"), "com.lansadex.portaluiinfrastructure.condition.AConditionType");
   
    /**
     * Prefix of every condition-type identifier: with a type ID of 7, GetConditionTypeIdentifier
     * yields ConditionList7.
     */
    public final static String CONDITION_LIST_CONSTANT = "ConditionList";
  
    
    /**
     * Phase codes returned by GetPhaseType. ConditionTypeManager compares against them to choose
     * between the guest and the regular GetCurrentValue call.
     */
    public final static int PHASE_TYPE_GUEST = 1;
    public final static int PHASE_TYPE_REGULAR = 2;
    
    public abstract int GetPhaseType();
    
    /**
     * Defines the type as induced from the ConditionTypeID.
     * @return Identifier for this type.
     */
    public String GetConditionTypeIdentifier()
    {
        return CONDITION_LIST_CONSTANT + XPConvert.ToString(GetTypeID());
    }
    
     /**
      * Order matters here. The model must be registered before GetModel can return it for the view
      * and the control, and all three are registered under the same identifier.
      */
     public void RegisterMyConditionsList(AActivitySpace asCurrentSpace)
     {
         //register the growable list model and view for this condition type
         asCurrentSpace.RegisterModel("GrowableList", GetConditionTypeIdentifier());
         IModel myGrowableListModel = asCurrentSpace.GetModel(GetConditionTypeIdentifier());
         asCurrentSpace.RegisterView("GrowableList", GetConditionTypeIdentifier(), myGrowableListModel);
         //register the growable list controller     
         asCurrentSpace.RegisterControl("ExpList", GetConditionTypeIdentifier(), myGrowableListModel);
     }
    
     public abstract String GetMyConditionsListSectionTitle(XPResourceManager xpRM,String strLanguage);
     public abstract String GetMyConditionsListSectionSubTitle(XPResourceManager xpRM, String strLanguage);
     public abstract String GetMyConditionsListAddLabel(XPResourceManager xpRM,String strLanguage);
     public abstract PTImageType GetMyConditionsListIcon();
    
     /**
      * Assumes myListModel is a GrowableListModel, as RegisterMyConditionsList registers it; any
      * other model type raises ClassCastException. The resource manager comes from the main
      * application's ResourceManager cache entry and is passed with strLanguage to each localized
      * getter.
      */
     public void InitializeMyConditionsList(ExpListModel myListModel, String strLanguage)
     {
         //get our locale specific properties based on the application
         IApplication application = ApplicationManager.GetInstance().GetApplication(AppConstants.MAIN_APPLICATION_NAME.ToString());
         XPResourceManager xpRM = (XPResourceManager) application.GetCachingManager().GetEntry("ResourceManager");          
         GrowableListModel myGrowableListModel = (GrowableListModel)myListModel;
         myGrowableListModel.InitializeGrowableList(GetMyConditionsListSectionTitle(xpRM,strLanguage), 
                                                    GetMyConditionsListSectionSubTitle(xpRM,strLanguage), 
                                                    GetMyConditionsListIcon(),
                                                    GetMyConditionsListAddLabel(xpRM,strLanguage), 
                                                    GetTypeID());
     }
     
     public abstract int GetConditionValueType();
     
     public abstract Object GetConditionValue(int id,IPTGrowableSortedArrayWrapperRO wrapper);
     
     public abstract String GetValidationFailedString(XPResourceManager xpRM,String strLanguage);
     
     public abstract void AddItemToMyConditionsList(Object ptNodeCondition,ExpListModel myListModel,IPTSession ptUserSession); 
     
     public abstract String GetDescriptionString(IValue value,IPTSession ptUserSession);
}
