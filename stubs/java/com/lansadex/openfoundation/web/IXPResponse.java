// Stand-in for the absent foundation library: the HTTP response; the host's HTTP server implements it.
package com.lansadex.openfoundation.web;

public interface IXPResponse
{
    void Redirect(String strURL);
}
