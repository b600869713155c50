/*
 * Collects the table metadata a DAO works with by reflecting on its class: the public static
 * TABLENAME string and the static Property fields of its nested Properties class, ordered by each
 * property's ordinal. From these it derives the column name arrays, the lone primary key, whether
 * that key is numeric, and a TableStatements built on the same columns. clone() returns a copy
 * that shares all of this but starts with no identity scope, which initIdentityScope() or
 * setIdentityScope() then supplies.
 */
package com.v1.toujiang.dbcore.greenrobot.dao.internal;

import android.database.sqlite.SQLiteDatabase;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;
import com.v1.toujiang.dbcore.greenrobot.dao.DaoException;
import com.v1.toujiang.dbcore.greenrobot.dao.Property;
import com.v1.toujiang.dbcore.greenrobot.dao.identityscope.IdentityScope;
import com.v1.toujiang.dbcore.greenrobot.dao.identityscope.IdentityScopeObject;
import com.v1.toujiang.dbcore.greenrobot.dao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Everything a DAO needs about its table: read once per DAO class from its TABLENAME constant and
 * the Property constants of its inner Properties class. Sessions work on clones, each with an
 * identity scope of its own.
 */
public final class DaoConfig implements Cloneable {

    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;

    /**
     * All three arrays hold column names in property ordinal order, and pkColumns and nonPkColumns
     * split allColumns with no overlap.
     */
    public final String[] allColumns;
    public final String[] pkColumns;
    public final String[] nonPkColumns;

    /** The single primary key property, or null when the table has none or several. */
    public final Property pkProperty;
    /**
     * This is true only for a single key of type long, int or short, boxed or primitive; a String
     * key or a composite key gives false.
     */
    public final boolean keyIsNumeric;
    public final TableStatements statements;

    private IdentityScope<?, ?> identityScope;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        this.tablename = readTablename(daoClass);
        this.properties = reflectProperties(daoClass);

        allColumns = new String[properties.length];
        List<String> pkList = new ArrayList<String>();
        List<String> nonPkList = new ArrayList<String>();
        Property lastPkProperty = null;
        for (int i = 0; i < properties.length; i++) {
            Property property = properties[i];
            allColumns[i] = property.columnName;
            if (property.primaryKey) {
                pkList.add(property.columnName);
                lastPkProperty = property;
            } else {
                nonPkList.add(property.columnName);
            }
        }
        nonPkColumns = nonPkList.toArray(new String[nonPkList.size()]);
        pkColumns = pkList.toArray(new String[pkList.size()]);
        // With key columns {id}, pkProperty is that property; with no key columns or with {a, b}
        // it is null, so code that uses it must handle null.
        pkProperty = pkColumns.length == 1 ? lastPkProperty : null;

        // Built once here and shared by every clone, so the compiled statements are reused by all
        // copies.
        statements = new TableStatements(db, tablename, allColumns, pkColumns);

        boolean numeric = false;
        if (pkProperty != null) {
            Class<?> type = pkProperty.type;
            numeric = type == long.class || type == Long.class || type == int.class || type == Integer.class
                    || type == short.class || type == Short.class;
        }
        keyIsNumeric = numeric;
    }

    private DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        allColumns = source.allColumns;
        pkColumns = source.pkColumns;
        nonPkColumns = source.nonPkColumns;
        pkProperty = source.pkProperty;
        statements = source.statements;
        keyIsNumeric = source.keyIsNumeric;
    }

    private static String readTablename(Class<?> daoClass) {
        try {
            // getField() finds public fields only, and get(null) reads the static value; any
            // failure, such as a missing field or a value that is not a String, becomes a
            // DaoException.
            return (String) daoClass.getField("TABLENAME").get(null);
        } catch (Exception e) {
            throw new DaoException("No TABLENAME constant in " + daoClass, e);
        }
    }

    private static Property[] reflectProperties(Class<?> daoClass) {
        List<Property> list = new ArrayList<Property>();
        try {
            // The nested class is loaded by its binary name with initialization, so its static
            // Property fields already hold values when they are read.
            Class<?> propertiesClass = Class.forName(daoClass.getName() + "$Properties", true,
                    daoClass.getClassLoader());
            for (Field field : propertiesClass.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && Property.class.isAssignableFrom(field.getType())) {
                    list.add((Property) field.get(null));
                }
            }
        } catch (Exception e) {
            throw new DaoException("Could not read the Properties of " + daoClass, e);
        }
        Property[] properties = new Property[list.size()];
        for (Property property : list) {
            // Ordinals must fill 0..n-1 exactly once: with three properties, ordinals 0, 1, 3 fail
            // because 3 >= 3, and 0, 1, 1 fail on the duplicate slot.
            if (property.ordinal < 0 || property.ordinal >= properties.length || properties[property.ordinal] != null) {
                throw new DaoException("Bad property ordinal " + property.ordinal + " in " + daoClass);
            }
            properties[property.ordinal] = property;
        }
        return properties;
    }

    @Override
    public DaoConfig clone() {
        // Does not call super.clone(); the private constructor copies every final field and leaves
        // identityScope null.
        return new DaoConfig(this);
    }

    public IdentityScope<?, ?> getIdentityScope() {
        return identityScope;
    }

    public void setIdentityScope(IdentityScope<?, ?> identityScope) {
        this.identityScope = identityScope;
    }

    public void initIdentityScope(IdentityScopeType type) {
        // null and None both mean no identity scope; only Session creates one, and any other type
        // is rejected.
        if (type == null || type == IdentityScopeType.None) {
            identityScope = null;
        } else if (type == IdentityScopeType.Session) {
            identityScope = new IdentityScopeObject<Object, Object>();
        } else {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }
}
