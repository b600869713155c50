package com.v1.toujiang.dbcore.greenrobot.dao.converter;

/**
 * Converts between entity property values and database values (when passing data from the entity property to the 
 * database or the other way round).
 * 
 * @param <P>
 *            Entity property type representing the custom type
 * @param <D>
 *            Database type, the raw type actually stored in the database.
 */
public interface PropertyConverter<P, D> {

    /** Converts from a (simple) database dataType to the entity property dataType. */
    P convertToEntityProperty(D databaseValue);

    /** Converts to a (simple) database dataType from the entity property dataType. */
    D convertToDatabaseValue(P entityProperty);
}
