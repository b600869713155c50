package com.v1.toujiang.dbcore.greenrobot.dao.internal;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * The compiled statements and SQL texts of one table, made on first use and then reused.
 * A compiled statement is shared: callers synchronize on it while binding and executing.
 */
public class TableStatements {
    private final SQLiteDatabase db;
    private final String tablename;
    private final String[] allColumns;
    private final String[] pkColumns;

    private SQLiteStatement insertStatement;
    private SQLiteStatement insertOrReplaceStatement;
    private SQLiteStatement updateStatement;
    private SQLiteStatement deleteStatement;
    private SQLiteStatement countStatement;

    private volatile String selectAll;
    private volatile String selectByKey;

    public TableStatements(SQLiteDatabase db, String tablename, String[] allColumns, String[] pkColumns) {
        this.db = db;
        this.tablename = tablename;
        this.allColumns = allColumns;
        this.pkColumns = pkColumns;
    }

    public synchronized SQLiteStatement getInsertStatement() {
        if (insertStatement == null) {
            insertStatement = db.compileStatement(SqlUtils.createSqlInsert("INSERT INTO ", tablename, allColumns));
        }
        return insertStatement;
    }

    public synchronized SQLiteStatement getInsertOrReplaceStatement() {
        if (insertOrReplaceStatement == null) {
            insertOrReplaceStatement = db.compileStatement(SqlUtils.createSqlInsert("INSERT OR REPLACE INTO ",
                    tablename, allColumns));
        }
        return insertOrReplaceStatement;
    }

    /** Binds all columns first (1..n), then the key (n+1). */
    public synchronized SQLiteStatement getUpdateStatement() {
        if (updateStatement == null) {
            updateStatement = db.compileStatement(SqlUtils.createSqlUpdate(tablename, allColumns, pkColumns));
        }
        return updateStatement;
    }

    public synchronized SQLiteStatement getDeleteStatement() {
        if (deleteStatement == null) {
            deleteStatement = db.compileStatement(SqlUtils.createSqlDelete(tablename, pkColumns));
        }
        return deleteStatement;
    }

    public synchronized SQLiteStatement getCountStatement() {
        if (countStatement == null) {
            countStatement = db.compileStatement(SqlUtils.createSqlCount(tablename, null));
        }
        return countStatement;
    }

    /** SELECT of all columns with the table alias T, without a WHERE clause. */
    public String getSelectAll() {
        if (selectAll == null) {
            selectAll = SqlUtils.createSqlSelect(tablename, "T", allColumns);
        }
        return selectAll;
    }

    /** getSelectAll() with a WHERE clause on the primary key. */
    public String getSelectByKey() {
        if (selectByKey == null) {
            StringBuilder builder = new StringBuilder(getSelectAll()).append(" WHERE ");
            SqlUtils.appendColumnsEqualPlaceholders(builder, "T", pkColumns, " AND ");
            selectByKey = builder.toString();
        }
        return selectByKey;
    }
}
