package com.quavivik.common.db;

/**
 * What a query, update or delete selects: the WHERE clause and its arguments, and the ORDER BY,
 * in the forms SQLiteDatabase takes (null where none is set).
 */
public class QueryParameter {

    private Condition<?> mCondition;
    private OrderBy mOrderBy;

    public QueryParameter setCondition(Condition<?> condition) {
        mCondition = condition;
        return this;
    }

    public QueryParameter setOrderBy(OrderBy orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public String getCondition() {
        return mCondition == null ? null : mCondition.getSelection();
    }

    public String[] getArgs() {
        return mCondition == null ? null : mCondition.getArgs();
    }

    public String getGroupBy() {
        return null;
    }

    public String getHaving() {
        return null;
    }

    public String getOrderBy() {
        return mOrderBy == null ? null : mOrderBy.toString();
    }
}
