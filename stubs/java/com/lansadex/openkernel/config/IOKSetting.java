// Stand-in for the absent kernel library: one named, typed setting. Data types: 0 boolean, 1 int,
// 2 float, 3 string, 4 date; -1 for a type name that is not known.
package com.lansadex.openkernel.config;

import java.util.Date;

public interface IOKSetting
{
    String getName();

    int getDataType();

    boolean getBooleanValue();

    int getIntValue();

    double getFloatValue();

    String getStringValue();

    Date getDateValue();
}
