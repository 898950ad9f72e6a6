package com.quavivik.common.db.operator;

/** A comparison of a column with its value(s), as SQL with ? for each value. */
public class Operator {

    private final String mSql;

    Operator(String sql) {
        mSql = sql;
    }

    /** The SQL after the column name, e.g. " = ?" or " IN (?,?)". */
    public String toSql() {
        return mSql;
    }
}
