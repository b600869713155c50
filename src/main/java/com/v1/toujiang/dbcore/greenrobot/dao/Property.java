package com.v1.toujiang.dbcore.greenrobot.dao;

import com.v1.toujiang.dbcore.greenrobot.dao.query.WhereCondition;

/**
 * Meta data describing one column of an entity table; builds the conditions of a QueryBuilder.
 */
public class Property {
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    /** Column equals the given value. */
    public WhereCondition eq(Object value) {
        return new WhereCondition.PropertyCondition(this, "=?", " IS NULL", value);
    }

    /** Column differs from the given value. */
    public WhereCondition notEq(Object value) {
        return new WhereCondition.PropertyCondition(this, "<>?", " IS NOT NULL", value);
    }
}
