package com.lansadex.portaluiinfrastructure.resultwrapper;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPConvert;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.server.IPTQueryResult;

/**
 * Wrapper class for passing around results from queries. For example, when
 * querying the ObjectManager, the ObjectManager returns an IPTQueryResult.
 * Instead of passing around the IPTQueryResult itself, we wrap it up in this
 * class. This class serves as a good buffer so we can modify portal server APIs
 * without it affecting the UIInfrastructure, and vice-versa.
 */
public class ASQueryResultWrapper implements IASQueryResult {
    private IPTQueryResult m_ptResult = null;
    /**
     * Defaults to complete. Only SetIsComplete changes it; nothing here derives it from the
     * wrapped result.
     */
    private boolean m_bIsComplete = true;

    public ASQueryResultWrapper(IPTQueryResult ptResult) {
        // Rejecting null here lets every later call use m_ptResult without a check.
        if (null == ptResult)
            throw new XPException("Invalid QueryResult supplied, it is null");

        m_ptResult = ptResult;
    }

    /**
     * converts all of the values for a single column in a query result into an
     * XPArrayList
     * 
     * @param asResult
     * @param nPropID
     */
    public static XPArrayList ConvertToArrayList(IASQueryResult asResult, int nPropID) {
        // The list holds one entry per row: the raw value of nPropID for that row, in row order.
        XPArrayList list = new XPArrayList(asResult.GetCount());
        for (int i = 0; i < asResult.GetCount(); i++) {
            list.Add(asResult.GetFields(i, nPropID));
        }

        return list;
    }

    /**
     * converts an array of PropertyIDs into an array of strings
     * 
     * @param asResult
     * @param anPropID
     */
    public static XPArrayList ConvertToArrayList(IASQueryResult asResult, int[] anPropID) {
        // Each row becomes a String[] in anPropID order, converted with XPConvert.ToString. For
        // example, 2 rows and 3 IDs give a list of 2 arrays, each of length 3.
        XPArrayList list = new XPArrayList(asResult.GetCount());

        for (int i = 0; i < asResult.GetCount(); i++) {
            String[] objAr = new String[anPropID.length];
            Object value;

            for (int j = 0; j < anPropID.length; j++) {
                value = asResult.GetFields(i, anPropID[j]);
                objAr[j] = XPConvert.ToString(value);
            }
            list.Add(objAr);
        }

        return list;
    }

    public int GetCount() {
        return m_ptResult.RowCount();
    }

    /**
     * nIndex should be a zero-based index.
     */
    public Object GetFields(int nIndex, int nPropertyMask) {
        return m_ptResult.ItemAsObject(nIndex, nPropertyMask);
    }

    /**
     * @return the complete flag. this flag specifies if the result set in this
     * object is the complete set of results, or if there are more results.
     * analogous to saying if we returned the number of rows requested or not.
     */
    public boolean IsComplete() {
        return m_bIsComplete;
    }

    /**
     * @param bIsComplete
     * indicates whether this object represents the complete result set
     */
    public void SetIsComplete(boolean bIsComplete) {
        m_bIsComplete = bIsComplete;
    }
}
