// Stand-in for the absent UI framework: whether a form page shows the framework's OK/Cancel bar.
package com.lansadex.uiinfrastructure.form;

public enum FormPageTypes
{
    OK_CANCEL,
    NO_BUTTONS
}
