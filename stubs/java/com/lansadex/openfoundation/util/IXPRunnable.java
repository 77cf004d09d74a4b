// Stand-in for the absent foundation library: work that an XPThread runs.
package com.lansadex.openfoundation.util;

public interface IXPRunnable extends Runnable
{
}
