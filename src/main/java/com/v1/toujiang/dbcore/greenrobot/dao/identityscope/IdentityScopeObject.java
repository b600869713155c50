/*
 * Maps keys to weakly held entities under one ReentrantLock. Each public method without NoLock
 * wraps its NoLock counterpart or the map change in that lock. lock() and unlock() expose the same
 * lock, so a caller can make several NoLock calls in one atomic step.
 */
package com.v1.toujiang.dbcore.greenrobot.dao.identityscope;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Identity scope for any key type. Entities are held weakly, so the scope never keeps an entity
 * alive that nothing else uses.
 */
public class IdentityScopeObject<K, T> implements IdentityScope<K, T> {
    /**
     * Values are WeakReferences, so an entry may point to an entity that has already been
     * collected; getNoLock() prunes such entries when it reads them.
     */
    private final HashMap<K, Reference<T>> map = new HashMap<K, Reference<T>>();
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public T get(K key) {
        lock.lock();
        try {
            return getNoLock(key);
        } finally {
            lock.unlock();
        }
    }

    /**
     * The caller must hold the lock through lock(), because the HashMap has no locking of its own.
     */
    @Override
    public T getNoLock(K key) {
        Reference<T> ref = map.get(key);
        if (ref == null) {
            return null;
        }
        T entity = ref.get();
        // A cleared reference counts as absent and its entry is dropped, so the method returns
        // null in that case as well.
        if (entity == null) {
            map.remove(key);
        }
        return entity;
    }

    @Override
    public void put(K key, T entity) {
        lock.lock();
        try {
            putNoLock(key, entity);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void putNoLock(K key, T entity) {
        // This replaces any earlier entry for the key.
        map.put(key, new WeakReference<T>(entity));
    }

    @Override
    public boolean detach(K key, T entity) {
        lock.lock();
        try {
            // Removes the entry only when the stored entity is the same instance (==), so a newer
            // entity put under the key stays; a null entity never detaches.
            if (entity != null && getNoLock(key) == entity) {
                map.remove(key);
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove(K key) {
        lock.lock();
        try {
            map.remove(key);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove(Iterable<K> keys) {
        lock.lock();
        try {
            for (K key : keys) {
                map.remove(key);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        lock.lock();
        try {
            map.clear();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void lock() {
        lock.lock();
    }

    @Override
    public void unlock() {
        lock.unlock();
    }

    @Override
    public void reserveRoom(int count) {
        // a HashMap grows by itself; nothing to prepare
    }
}
