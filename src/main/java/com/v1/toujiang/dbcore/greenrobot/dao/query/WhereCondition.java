/*
 * Splits a WHERE fragment into two steps, the SQL text and the values for its placeholders, which
 * QueryBuilder calls in that order for each condition.
 */
package com.v1.toujiang.dbcore.greenrobot.dao.query;

import com.v1.toujiang.dbcore.greenrobot.dao.Property;

import java.util.Date;
import java.util.List;

/**
 * One condition of a WHERE clause; its values are always bound as parameters.
 */
public interface WhereCondition {

    void appendTo(StringBuilder builder, String tableAlias);

    /**
     * Must add exactly one value for each placeholder that appendTo wrote, in the same order.
     */
    void appendValuesTo(List<Object> values);

    class PropertyCondition implements WhereCondition {
        public final Property property;
        public final String op;
        public final String nullOp;
        public final Object value;

        /** nullOp replaces op when value is null, e.g. " IS NULL" for "=?". */
        public PropertyCondition(Property property, String op, String nullOp, Object value) {
            this.property = property;
            this.op = op;
            this.nullOp = nullOp;
            this.value = convert(value);
        }

        /**
         * A Date becomes its millisecond time and a Boolean becomes 1 or 0, so TRUE gives 1; other
         * values pass through unchanged.
         */
        private static Object convert(Object value) {
            if (value instanceof Date) {
                return ((Date) value).getTime();
            } else if (value instanceof Boolean) {
                return ((Boolean) value) ? 1 : 0;
            }
            return value;
        }

        @Override
        public void appendTo(StringBuilder builder, String tableAlias) {
            if (tableAlias != null) {
                builder.append(tableAlias).append('.');
            }
            // With column age, op "=?" and value 5 this writes T."age"=?; with a null value and
            // nullOp " IS NULL" it writes T."age" IS NULL.
            builder.append('"').append(property.columnName).append('"').append(value != null ? op : nullOp);
        }

        @Override
        public void appendValuesTo(List<Object> values) {
            // A null value adds nothing, which matches the nullOp text having no placeholder.
            if (value != null) {
                values.add(value);
            }
        }
    }
}
