// Stand-in for the ISS framework's TableColumn: marks a BaseBean field as a column of the bean's table (type, NOT NULL, indexed).
package com.iss.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableColumn {

    enum Types {
        TEXT, INTEGER, REAL, BLOB
    }

    Types type() default Types.TEXT;

    boolean isNotNull() default false;

    boolean isIndex() default false;
}
