package com.quavivik.common.db;

import com.quavivik.common.db.operator.Operator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A WHERE clause built column by column: add(column, operator, value) with and() or or() in
 * between (AND when neither is given). A value may be one object, an array or a collection,
 * one ? each; values go to the arguments as text.
 */
public class Condition<T> {

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();
    private String mConnector = " AND ";

    public Condition<T> add(String column, Operator operator, Object value) {
        connect();
        mSelection.append(column).append(operator.toSql());
        if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                mArgs.add(String.valueOf(item));
            }
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                mArgs.add(String.valueOf(item));
            }
        } else {
            mArgs.add(String.valueOf(value));
        }
        return this;
    }

    public Condition<T> and() {
        mConnector = " AND ";
        return this;
    }

    public Condition<T> or() {
        mConnector = " OR ";
        return this;
    }

    /** Adds a whole condition, in brackets. */
    protected void addGroup(Condition<?> condition) {
        connect();
        mSelection.append('(').append(condition.getSelection()).append(')');
        mArgs.addAll(condition.mArgs);
    }

    private void connect() {
        if (mSelection.length() > 0) {
            mSelection.append(mConnector);
        }
        mConnector = " AND ";
    }

    public String getSelection() {
        return mSelection.toString();
    }

    public String[] getArgs() {
        return mArgs.toArray(new String[0]);
    }
}
