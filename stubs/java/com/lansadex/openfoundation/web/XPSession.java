// Stand-in for the absent foundation library: the HTTP session of the host (the project only names
// the type; no session object is made here).
package com.lansadex.openfoundation.web;

public class XPSession
{
}
