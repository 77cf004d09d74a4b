package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

import com.lansadex.uiinfrastructure.opener.BaseOpenerControl;

public class OpenObjectControl extends BaseOpenerControl 
{
        /**
         * Same string that OpenerAS uses as its name and registers as its control, so keep the two
         * values equal.
         */
        public static final String STR_MVC_CLASS_NAME                                  = "DeprecatedOpener";

        /**
         * Return the name of the control.
         */
        public String GetName()
        {
                return STR_MVC_CLASS_NAME;
        }
        /**
         * Create a new instance of this class
         */
        public Object     Create()
        {
                // Returns a fresh instance on each call, never this object.
                return (new OpenObjectControl());
        }

}
