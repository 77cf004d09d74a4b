// Stand-in for the absent UI framework: an activity space whose pages post their form back to it.
package com.lansadex.uiinfrastructure.form;

public interface IFormAS
{
    // Name of the control that the space's forms post to (null when the space has none).
    String GetRepostControlName();
}
