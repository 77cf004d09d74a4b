/*
 * Re-exposes the parent comparator in this package, passing the language ID straight to its
 * constructor.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.classframework;

public class ClassTypeComparator extends com.lansadex.portaluiinfrastructure.classtypedescriptors.ClassTypeComparator 
{
        public ClassTypeComparator(String _strLangID)
        {
                super(_strLangID);
        }

}
