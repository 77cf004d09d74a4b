// Stand-in for the absent portal server: runs a query over opened objects. Filters are
// Object[3][n] (property ID, operator, value per column), joined by AND. Operators: 1 equal,
// 2 not equal, 3 less, 4 greater, 5 less or equal, 6 greater or equal, 7 contains, 9 empty,
// 13 one of (the value is an array). Sort keys are {property ID, direction}, 1 ascending.
package com.lansadex.server.impl.memory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.server.marshalers.PTException;

public class PTMemoryQuery
{
    public static PTMemoryQueryResult Run(ArrayList<? extends PTMemoryObject> alObjects, int nPropIDMask, Object[][] arrFilter, final int[][] arrSort, int nSkipRows, int nMaxRows)
    {
        ArrayList<PTMemoryObject> alMatches = new ArrayList<PTMemoryObject>();
        TreeSet<Integer> setColumns = new TreeSet<Integer>();
        for (PTMemoryObject object : alObjects)
        {
            if (Matches(object, arrFilter))
            {
                alMatches.add(object);
                for (int nPropID : object.GetColumnIDs())
                {
                    if (0 != (nPropIDMask & nPropID))
                    {
                        setColumns.add(nPropID);
                    }
                }
            }
        }
        boolean bOrdered = null != arrSort && arrSort.length > 0;
        if (bOrdered)
        {
            Collections.sort(alMatches, new Comparator<PTMemoryObject>()
            {
                public int compare(PTMemoryObject a, PTMemoryObject b)
                {
                    for (int[] arrKey : arrSort)
                    {
                        int nResult = Compare(a.GetColumn(arrKey[0]), b.GetColumn(arrKey[0]));
                        if (0 != nResult)
                        {
                            return (1 == arrKey[1]) ? nResult : -nResult;
                        }
                    }
                    return 0;
                }
            });
        }
        int[] arrColumns = new int[setColumns.size()];
        int nCol = 0;
        for (Integer nPropID : setColumns)
        {
            arrColumns[nCol++] = nPropID;
        }
        ArrayList<Object[]> alRows = new ArrayList<Object[]>();
        int nEnd = (nMaxRows > 0) ? Math.min(alMatches.size(), Math.max(0, nSkipRows) + nMaxRows) : alMatches.size();
        for (int i = Math.max(0, nSkipRows); i < nEnd; i++)
        {
            Object[] arrRow = new Object[arrColumns.length];
            for (int j = 0; j < arrColumns.length; j++)
            {
                arrRow[j] = alMatches.get(i).GetColumn(arrColumns[j]);
            }
            alRows.add(arrRow);
        }
        return new PTMemoryQueryResult(arrColumns, alRows, bOrdered);
    }

    // A sort given as one property ID: ascending on it, none for 0 or less.
    public static int[][] SortOn(int nPropID)
    {
        return (nPropID > 0) ? new int[][] { { nPropID, 1 } } : null;
    }

    public static boolean Matches(PTMemoryObject object, Object[][] arrFilter)
    {
        if (null == arrFilter)
        {
            return true;
        }
        for (int i = 0; i < arrFilter[0].length; i++)
        {
            int nPropID = ((Number) arrFilter[0][i]).intValue();
            int nOperator = ((Number) arrFilter[1][i]).intValue();
            if (!Matches(object.GetColumn(nPropID), nOperator, arrFilter[2][i]))
            {
                return false;
            }
        }
        return true;
    }

    public static boolean Matches(Object oValue, int nOperator, Object oArg)
    {
        switch (nOperator)
        {
            case 1:
                return 0 == Compare(oValue, oArg);
            case 2:
                return 0 != Compare(oValue, oArg);
            case 3:
                return null != oValue && Compare(oValue, oArg) < 0;
            case 4:
                return null != oValue && Compare(oValue, oArg) > 0;
            case 5:
                return null != oValue && Compare(oValue, oArg) <= 0;
            case 6:
                return null != oValue && Compare(oValue, oArg) >= 0;
            case 7:
                return null != oValue && null != oArg && oValue.toString().toLowerCase().contains(oArg.toString().toLowerCase());
            case 9:
                return null == oValue || oValue.toString().length() == 0;
            case 13:
                for (int i = 0; null != oArg && i < Array.getLength(oArg); i++)
                {
                    if (0 == Compare(oValue, Array.get(oArg, i)))
                    {
                        return true;
                    }
                }
                return false;
            default:
                throw new PTException("Unknown query filter operator " + nOperator + ".", -2147205114);
        }
    }

    // Numbers (and numeric text compared with numbers), dates, then text without case; null first.
    public static int Compare(Object a, Object b)
    {
        if (null == a || null == b)
        {
            return (null == a) ? ((null == b) ? 0 : -1) : 1;
        }
        if (a instanceof XPDateTime && b instanceof XPDateTime)
        {
            return Long.compare(((XPDateTime) a).GetTimeInMilliSeconds(), ((XPDateTime) b).GetTimeInMilliSeconds());
        }
        if (a instanceof Boolean || b instanceof Boolean)
        {
            return Boolean.compare(AsBoolean(a), AsBoolean(b));
        }
        if (a instanceof Number || b instanceof Number)
        {
            try
            {
                return Double.compare(Double.parseDouble(a.toString().trim()), Double.parseDouble(b.toString().trim()));
            }
            catch (NumberFormatException e)
            {
                // Falls back to text.
            }
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private static boolean AsBoolean(Object o)
    {
        return (o instanceof Boolean) ? ((Boolean) o).booleanValue() : "true".equalsIgnoreCase(o.toString()) || "1".equals(o.toString());
    }
}
