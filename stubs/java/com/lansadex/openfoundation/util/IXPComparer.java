// Stand-in for the absent foundation library: compares two objects (sorting calls compare; the callers also write Compare).
package com.lansadex.openfoundation.util;

import java.util.Comparator;

public interface IXPComparer extends Comparator<Object>
{
}
