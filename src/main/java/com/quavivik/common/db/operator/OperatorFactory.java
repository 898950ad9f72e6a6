package com.quavivik.common.db.operator;

/** The operators that a Condition compares a column with. */
public class OperatorFactory {

    public static Operator equal() {
        return new Operator(" = ?");
    }

    public static Operator notEqual() {
        return new Operator(" != ?");
    }

    public static Operator lessThan() {
        return new Operator(" < ?");
    }

    public static Operator greatThan() {
        return new Operator(" > ?");
    }

    /** IN with count values. */
    public static Operator in(int count) {
        StringBuilder sql = new StringBuilder(" IN (");
        for (int i = 0; i < count; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return new Operator(sql.append(')').toString());
    }
}
