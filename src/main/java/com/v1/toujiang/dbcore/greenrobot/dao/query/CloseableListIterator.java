package com.v1.toujiang.dbcore.greenrobot.dao.query;

import java.io.Closeable;
import java.util.ListIterator;

/**
 * Basically a {@link ListIterator} that allows to close the result set when done using it.
 * 
 * @param <T> the element dataType
 */
public interface CloseableListIterator<T> extends ListIterator<T>, Closeable {
    // there is intentionally no method definition here
}
