/*
 * Runtime annotation that DatabaseHelper.createTable reads to emit one column per annotated public
 * field. Columns default to TEXT, nullable, named after the field.
 */
package com.bradetra.player.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DbField {

    enum DataType {
        INTEGER,
        REAL,
        TEXT,
        BLOB
    }

    DataType type() default DataType.TEXT;

    String name() default "";

    String value() default "";

    boolean isPrimaryKey() default false;

    boolean isNull() default true;

    boolean isAutoIncrement() default false;

}
