package com.lansadex.portaluiinfrastructure.editor;

/**
 * IDescriptionModelRO - Interface for read only use of the DescriptionModel (read only property values/behavior)
 */
public interface IDescriptionModelRO
{
	/**
	 * Returns the flag for whether the object's description is disabled/read-only.
	 * @return true if the description is disabled
	 */
	public abstract boolean IsDescriptionDisabled();
	
}
