package com.quavivik.bisdk.database.sqlite;

/**
 * One column of a table: its name, SQLite type and constraints.
 */
public class Column {
    public enum DataType {
        INTEGER, TEXT, REAL, BLOB
    }

    public enum Constraints {
        PRIMARY_KEY("PRIMARY KEY"), AUTOINCREMENT("AUTOINCREMENT"), NOT_NULL("NOT NULL"), UNIQUE("UNIQUE");

        private final String value;

        Constraints(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String name;
    private final DataType datatype;
    private final Constraints[] constraints;

    private Column(Builder builder) {
        name = builder.name;
        datatype = builder.datatype;
        constraints = builder.constraints;
    }

    public String getName() {
        return name;
    }

    public DataType getDatatype() {
        return datatype;
    }

    public Constraints[] getConstraints() {
        return constraints;
    }

    public static class Builder {
        private final String name;
        private final DataType datatype;
        private Constraints[] constraints;

        public Builder(String name, DataType datatype) {
            this.name = name;
            this.datatype = datatype;
        }

        public Builder setConstrains(Constraints... constraints) {
            this.constraints = constraints;
            return this;
        }

        public Column build() {
            return new Column(this);
        }
    }
}
