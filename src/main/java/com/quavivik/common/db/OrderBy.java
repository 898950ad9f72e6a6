package com.quavivik.common.db;

/** The ORDER BY of a query: one column, ascending or descending. */
public class OrderBy {

    public enum Order {
        ASCEND, DESCEND
    }

    private final Order mOrder;
    private final String mColumn;

    public OrderBy(Order order, String column) {
        mOrder = order;
        mColumn = column;
    }

    @Override
    public String toString() {
        return mColumn + (mOrder == Order.DESCEND ? " DESC" : " ASC");
    }
}
