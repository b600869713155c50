package com.v1.toujiang.dbcore.greenrobot.dao.identityscope;

/** An identity scope ensures a unique instance of an entity for each primary key (ID). */
public interface IdentityScope<K, T> {

    T get(K key);
    
    /**
     * The NoLock variants take no lock themselves. Callers wrap them in lock() and unlock().
     */
    T getNoLock(K key);

    void put(K key, T entity);
    
    void putNoLock(K key, T entity);

    /** @return true if the entity has been detached; false if the entity was not in this scope. */
    boolean detach(K key, T entity);

    void clear();

    void lock();
    
    void unlock();

    void reserveRoom(int count);

    void remove(K key);
    
    void remove(Iterable<K> key);

}
