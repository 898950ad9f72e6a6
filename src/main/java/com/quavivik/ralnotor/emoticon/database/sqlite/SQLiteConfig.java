/*
 * Carries a database name, version and grouped schema statements from a Builder to SQLiteHelper,
 * which reads them when opening, creating or upgrading the database. Only the Builder has setters,
 * so a built config keeps its values.
 */
package com.quavivik.ralnotor.emoticon.database.sqlite;

/**
 * @description: SQLite- Config class.
 */
public class SQLiteConfig {
    private String databaseName;
    private int databaseVersion;
    private String[][] databaseAllSql;

    /**
     * Takes the Builder's values once, at build time, so later Builder calls do not change this
     * config. The statement array is assigned by reference, not copied.
     */
    private SQLiteConfig(SQLiteConfig.Builder builder) {
        this.databaseName = builder.databaseName;
        this.databaseVersion = builder.databaseVersion;
        this.databaseAllSql = builder.databaseAllSql;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public String[][] getDatabaseAllSql() {
        return databaseAllSql;
    }

    public static class Builder {

        /**
         * Without any setter calls, build yields "my_default.db" at version 1 with no statement
         * groups, so creating that database runs no SQL.
         */
        private String databaseName = "my_default.db";
        private int databaseVersion = 1;
        private String[][] databaseAllSql = {};

        public SQLiteConfig build() {
            return new SQLiteConfig(this);
        }


        public SQLiteConfig.Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public SQLiteConfig.Builder setDatabaseVersion(int databaseVersion) {
            this.databaseVersion = databaseVersion;
            return this;
        }

        public SQLiteConfig.Builder setDatabaseAllSql(String[][] databaseAllSql) {
            this.databaseAllSql = databaseAllSql;
            return this;
        }

    }
}
