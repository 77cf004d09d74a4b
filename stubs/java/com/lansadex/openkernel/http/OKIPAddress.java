// Stand-in for the absent kernel library: an IP address (the project only names the type).
package com.lansadex.openkernel.http;

public class OKIPAddress
{
}
