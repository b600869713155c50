/*
 * Assembles SQL text with StringBuilder. appendColumn quotes one name and adds an optional alias
 * prefix, and the other append helpers build lists and runs of placeholders on top of it. The
 * create methods combine these into complete INSERT, SELECT, COUNT, UPDATE and DELETE statements,
 * whose placeholders are bound in the order they appear.
 */
package com.v1.toujiang.dbcore.greenrobot.dao.internal;

/**
 * Builds the SQL texts of the DAOs; every value goes in as a "?" placeholder.
 */
public class SqlUtils {

    /**
     * Only the column is double-quoted: appendColumn(b, "T", "name") appends T."name".
     */
    public static StringBuilder appendColumn(StringBuilder builder, String tableAlias, String column) {
        if (tableAlias != null) {
            builder.append(tableAlias).append('.');
        }
        return builder.append('"').append(column).append('"');
    }

    /**
     * Names are comma-separated with no spaces, and an empty array appends nothing.
     */
    public static StringBuilder appendColumns(StringBuilder builder, String tableAlias, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            appendColumn(builder, tableAlias, columns[i]);
        }
        return builder;
    }

    /**
     * A count of 3 appends ?,?,? and a count of 0 appends nothing.
     */
    public static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(i > 0 ? ",?" : "?");
        }
        return builder;
    }

    /**
     * With columns {a, b} and separator " AND ", this appends "a"=? AND "b"=?.
     */
    public static StringBuilder appendColumnsEqualPlaceholders(StringBuilder builder, String tableAlias,
                                                               String[] columns, String separator) {
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            appendColumn(builder, tableAlias, columns[i]).append("=?");
        }
        return builder;
    }

    /**
     * insertInto is the verb prefix including its trailing space: ("INSERT INTO ", "t", {a, b})
     * gives INSERT INTO "t" ("a","b") VALUES (?,?).
     */
    public static String createSqlInsert(String insertInto, String tablename, String[] columns) {
        StringBuilder builder = new StringBuilder(insertInto).append('"').append(tablename).append("\" (");
        appendColumns(builder, null, columns).append(") VALUES (");
        return appendPlaceholders(builder, columns.length).append(')').toString();
    }

    public static String createSqlSelect(String tablename, String tableAlias, String[] columns) {
        StringBuilder builder = new StringBuilder("SELECT ");
        appendColumns(builder, tableAlias, columns).append(" FROM \"").append(tablename).append('"');
        if (tableAlias != null) {
            builder.append(' ').append(tableAlias);
        }
        return builder.toString();
    }

    public static String createSqlCount(String tablename, String tableAlias) {
        StringBuilder builder = new StringBuilder("SELECT COUNT(*) FROM \"").append(tablename).append('"');
        if (tableAlias != null) {
            builder.append(' ').append(tableAlias);
        }
        return builder.toString();
    }

    /**
     * The SET placeholders come before the WHERE placeholders, so values bind as all update
     * columns first and then the where columns.
     */
    public static String createSqlUpdate(String tablename, String[] updateColumns, String[] whereColumns) {
        StringBuilder builder = new StringBuilder("UPDATE \"").append(tablename).append("\" SET ");
        appendColumnsEqualPlaceholders(builder, null, updateColumns, ",").append(" WHERE ");
        return appendColumnsEqualPlaceholders(builder, null, whereColumns, " AND ").toString();
    }

    public static String createSqlDelete(String tablename, String[] whereColumns) {
        StringBuilder builder = new StringBuilder("DELETE FROM \"").append(tablename).append('"');
        // With null or empty where columns the statement has no WHERE and deletes every row.
        if (whereColumns != null && whereColumns.length > 0) {
            builder.append(" WHERE ");
            appendColumnsEqualPlaceholders(builder, null, whereColumns, " AND ");
        }
        return builder.toString();
    }
}
