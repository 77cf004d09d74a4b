package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

import com.lansadex.uiinfrastructure.opener.BaseOpenerAS;

public class OpenerAS
		extends
			BaseOpenerAS
{
   

    /**
     * This is our unique Name for this activity space...
     */
    public static final String STR_MVC_CLASS_NAME = "DeprecatedOpener";


    /**
     * Return the name of the activity space.
     */
    public String GetName()
    {
        return STR_MVC_CLASS_NAME;
    }

    /**
     * Create a new instance of this class
     */
    public Object Create()
    {
        return (new OpenerAS());
    }

    /**
     * Registers the opener control with and without a subspace key.
     */
    @Override
    public void Init()
    {
        // Parent initialization runs before this class registers its own controls.
        super.Init();
    
	   // The control is registered twice: once with no subspace key and once under the empty key.
	   RegisterControl("DeprecatedOpener", null);
	   RegisterControl("DeprecatedOpener", "", null);
	   
    }


}
