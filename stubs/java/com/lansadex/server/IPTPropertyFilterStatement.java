// Stand-in for the absent portal server API: one condition of a property filter (property ID,
// operator, value).
package com.lansadex.server;

import com.lansadex.openfoundation.util.XPDateTime;

public interface IPTPropertyFilterStatement extends IPTPropertyFilterItem
{
    int GetOperand();

    void SetOperand(int nPropID);

    int GetOperator();

    void SetOperator(int nOperator);

    void SetValue(String strValue);

    void SetValue(XPDateTime dtValue);

    Object GetValueAsObject();

    String GetValueAsString();

    XPDateTime GetValueAsXPDateTime();
}
