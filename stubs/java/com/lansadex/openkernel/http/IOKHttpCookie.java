// Stand-in for the absent kernel library: a cookie of a kernel HTTP session.
package com.lansadex.openkernel.http;

import com.lansadex.openfoundation.util.XPDateTime;

public interface IOKHttpCookie
{
    String Name();

    String Value();

    String Domain();

    String Path();

    boolean Secure();

    // Null for a cookie without an expiry date.
    XPDateTime DateExpire();
}
