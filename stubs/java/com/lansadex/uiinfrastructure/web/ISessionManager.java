// Stand-in for the absent UI framework: named values of a user's HTTP session (or of one of its
// sub-sessions).
package com.lansadex.uiinfrastructure.web;

public interface ISessionManager
{
    // Null when nothing is stored under the name.
    Object GetAttribute(String strName);

    // A null value removes the attribute.
    void SetAttribute(String strName, Object value);

    void RemoveAttribute(String strName);
}
