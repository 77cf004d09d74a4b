/*
 * Read-only view of a filter iterator. The cursor methods walk clauses and statements into a
 * QueryCondition, and the rest report filter and property details.
 */
package com.lansadex.portaluiinfrastructure.filter;

import com.lansadex.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.lansadex.uiinfrastructure.activityspace.IModelRO;

public interface IFilterIteratorRO extends IModelRO
{

    public abstract QueryCondition MakeQueryCondition();

    public abstract int GetCurrentClauseDepth();

    public abstract boolean GetCurrentClauseOperator();

    public abstract String GetTextSearchString();

    /**
     * Call only while the cursor sits on a clause; a statement there makes FilterIterator throw.
     */
    public abstract boolean GetNextClausePosition();

    public abstract boolean GetNextStatementAndSetQC(QueryCondition qc);

    public abstract boolean AddSetProperty(QueryCondition qc);

    public abstract int GetNumItemsInFirstClause();

    public abstract IASQueryResult GetPropertiesVisibleToCurrentUser();

    public abstract boolean GetTopLevelAllMustPass();

    public abstract void SetIteratorToStart();
}
