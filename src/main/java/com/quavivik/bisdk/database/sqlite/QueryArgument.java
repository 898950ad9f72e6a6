package com.quavivik.bisdk.database.sqlite;

/**
 * Where clause with its bound arguments, grouping, order and limit of one table call.
 */
public class QueryArgument {
    private final String where;
    private final String[] whereArg;
    private final String groupBy;
    private final String having;
    private final String orderBy;
    private final String limit;

    private QueryArgument(Builder builder) {
        where = builder.where;
        whereArg = builder.whereArg;
        groupBy = builder.groupBy;
        having = builder.having;
        orderBy = builder.orderBy;
        limit = builder.limit;
    }

    public String getWhere() {
        return where;
    }

    public String[] getWhereArg() {
        return whereArg;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public String getHaving() {
        return having;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }

    public static class Builder {
        private String where;
        private String[] whereArg;
        private String groupBy;
        private String having;
        private String orderBy;
        private String limit;

        public Builder setWhere(String where) {
            this.where = where;
            return this;
        }

        public Builder setWhereArg(String[] whereArg) {
            this.whereArg = whereArg;
            return this;
        }

        public Builder setLimit(String limit) {
            this.limit = limit;
            return this;
        }

        public QueryArgument build() {
            return new QueryArgument(this);
        }
    }
}
