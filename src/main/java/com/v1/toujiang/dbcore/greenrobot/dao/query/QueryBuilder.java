/*
 * Collects conditions, sort columns, limit and offset in mutable fields. build() turns them into
 * one SELECT over the DAO's columns, appending WHERE, ORDER BY and LIMIT/OFFSET in that order. It
 * gathers the bound values in the same order as their placeholders. count() reuses the WHERE part
 * with a COUNT(*) select. Each build() reads the current state, so later calls to where() or the
 * order methods affect only later queries.
 */
package com.v1.toujiang.dbcore.greenrobot.dao.query;

import android.database.DatabaseUtils;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a query on one entity table: conditions joined with AND, an order, limit and offset.
 * Condition values, limit and offset are bound as parameters.
 *
 * @param <T> entity type
 */
public class QueryBuilder<T> {
    /**
     * The same alias is used for the FROM clause, the sort columns and the conditions, so the
     * qualified names resolve.
     */
    private static final String TABLE_ALIAS = "T";

    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> whereConditions = new ArrayList<WhereCondition>();
    /**
     * Sort columns build up across calls: orderAsc(a) followed by orderDesc(b) yields T."a"
     * ASC,T."b" DESC.
     */
    private final StringBuilder orderBuilder = new StringBuilder();
    private Integer limit;
    private Integer offset;

    public QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        whereConditions.add(cond);
        for (WhereCondition more : condMore) {
            whereConditions.add(more);
        }
        return this;
    }

    public QueryBuilder<T> orderAsc(Property... properties) {
        return order(" ASC", properties);
    }

    public QueryBuilder<T> orderDesc(Property... properties) {
        return order(" DESC", properties);
    }

    private QueryBuilder<T> order(String direction, Property... properties) {
        for (Property property : properties) {
            if (orderBuilder.length() > 0) {
                orderBuilder.append(',');
            }
            SqlUtils.appendColumn(orderBuilder, TABLE_ALIAS, property.columnName).append(direction);
        }
        return this;
    }

    public QueryBuilder<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Takes effect with or without a limit. */
    public QueryBuilder<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Query<T> build() {
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder(SqlUtils.createSqlSelect(dao.getTablename(), TABLE_ALIAS,
                dao.getAllColumns()));
        appendWhere(builder, values);
        if (orderBuilder.length() > 0) {
            builder.append(" ORDER BY ").append(orderBuilder);
        }
        // SQLite allows OFFSET only after LIMIT, so an offset on its own binds -1 as the limit,
        // which SQLite reads as no limit: offset(10) alone gives LIMIT ? OFFSET ? with -1 and 10.
        if (limit != null || offset != null) {
            builder.append(" LIMIT ?");
            values.add(limit != null ? limit : -1);
            if (offset != null) {
                builder.append(" OFFSET ?");
                values.add(offset);
            }
        }
        return new Query<T>(dao, builder.toString(), toParameters(values));
    }

    public List<T> list() {
        return build().list();
    }

    /** The only matching entity, or null; DaoException when more than one row matches. */
    public T unique() {
        return build().unique();
    }

    /** Number of rows matching the conditions (limit and offset do not apply). */
    public long count() {
        // Uses a fresh value list, so the parameters are only the condition values.
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder(SqlUtils.createSqlCount(dao.getTablename(), TABLE_ALIAS));
        appendWhere(builder, values);
        return DatabaseUtils.longForQuery(dao.getDatabase(), builder.toString(),
                toParameters(values));
    }

    private void appendWhere(StringBuilder builder, List<Object> values) {
        // With no conditions, no WHERE keyword is written at all.
        if (whereConditions.isEmpty()) {
            return;
        }
        builder.append(" WHERE ");
        for (int i = 0; i < whereConditions.size(); i++) {
            if (i > 0) {
                builder.append(" AND ");
            }
            WhereCondition condition = whereConditions.get(i);
            // Text and values are appended one condition at a time, which keeps each value at the
            // index of its placeholder.
            condition.appendTo(builder, TABLE_ALIAS);
            condition.appendValuesTo(values);
        }
    }

    private static String[] toParameters(List<Object> values) {
        String[] parameters = new String[values.size()];
        for (int i = 0; i < parameters.length; i++) {
            // Values are passed as strings: Integer 5 becomes "5", and a Date already converted to
            // a Long becomes its millisecond count in decimal.
            parameters[i] = values.get(i).toString();
        }
        return parameters;
    }
}
