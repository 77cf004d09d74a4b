package com.lansadex.portaluiinfrastructure.expandablelist.template;

import com.lansadex.uiinfrastructure.activityspace.IModelRO;

/**
 * This is the interface for the read only portion
 * of the Template List model (used in the Display both the community template list used by
 * communities and subcommunities and the content template list
 */
public interface ITemplateListModelRO extends IModelRO
{    
    /**
     * Returns the value associated with name in m_htFormData.
     * @param name The key used to retrieve the value.
     * @return The value corresponding to name.
     */
    public abstract String GetInputValue(String name);
    
    /**
     * Returns the template class ID of the Template List.
     * @return The Template class ID.
     */
    public abstract int GetTemplateClassID(); 
}
