/*
 * Wraps one DAO call picked by its OperationType so that it can be passed between threads. run()
 * calls the matching AbstractDao method with the stored parameter and records timings plus the
 * result or the error. It then sets completed under the object's monitor and wakes any waiters
 * before it calls the listener. The volatile fields let other threads see what run() wrote.
 */
package com.v1.toujiang.dbcore.greenrobot.dao.async;

import com.v1.toujiang.dbcore.greenrobot.dao.AbstractDao;

/**
 * One database operation on a DAO that runs apart from its caller: run() carries it out on the
 * calling thread, keeps its result or failure and tells the listener; others can wait for it.
 */
public class AsyncOperation {

    /**
     * The InTxIterable types expect the parameter to be an Iterable of entities, while DeleteAll,
     * LoadAll and Count ignore the parameter.
     */
    public enum OperationType {
        Insert, InsertInTxIterable, InsertOrReplace, InsertOrReplaceInTxIterable, Update, UpdateInTxIterable,
        Delete, DeleteInTxIterable, DeleteAll, Load, LoadAll, Count
    }

    private final OperationType type;
    private final AbstractDao<Object, Object> dao;
    private final Object parameter;

    /**
     * These are written by the thread in run() and read by others, so they are volatile; completed
     * is also the condition that waitForCompletion() waits on.
     */
    private volatile long timeStarted;
    private volatile long timeCompleted;
    private volatile boolean completed;
    private volatile Throwable throwable;
    private volatile Object result;

    @SuppressWarnings("unchecked")
    public AsyncOperation(OperationType type, AbstractDao<?, ?> dao, Object parameter) {
        this.type = type;
        this.dao = (AbstractDao<Object, Object>) dao;
        this.parameter = parameter;
    }

    @SuppressWarnings("unchecked")
    public void run(AsyncOperationListener listener) {
        timeStarted = System.currentTimeMillis();
        try {
            switch (type) {
                case Insert:
                    result = dao.insert(parameter);
                    break;
                case InsertInTxIterable:
                    // A parameter that is not an Iterable throws ClassCastException here, and the
                    // catch below records it as the operation's failure.
                    dao.insertInTx((Iterable<Object>) parameter);
                    break;
                case InsertOrReplace:
                    result = dao.insertOrReplace(parameter);
                    break;
                case InsertOrReplaceInTxIterable:
                    dao.insertOrReplaceInTx((Iterable<Object>) parameter);
                    break;
                case Update:
                    dao.update(parameter);
                    break;
                case UpdateInTxIterable:
                    dao.updateInTx((Iterable<Object>) parameter);
                    break;
                case Delete:
                    dao.delete(parameter);
                    break;
                case DeleteInTxIterable:
                    dao.deleteInTx((Iterable<Object>) parameter);
                    break;
                case DeleteAll:
                    dao.deleteAll();
                    break;
                case Load:
                    result = dao.load(parameter);
                    break;
                case LoadAll:
                    result = dao.loadAll();
                    break;
                case Count:
                    result = dao.count();
                    break;
            }
        } catch (Throwable th) {
            // Every throwable, Errors included, is kept rather than rethrown, so run() still marks
            // completion and notifies; result stays null.
            throwable = th;
        }
        timeCompleted = System.currentTimeMillis();
        // completed is set and notifyAll() is called while holding the monitor that
        // waitForCompletion() waits on, so a waiter cannot miss the wake-up between its check and
        // wait().
        synchronized (this) {
            completed = true;
            notifyAll();
        }
        // The listener runs after waiters are released, so a waiting thread may resume before the
        // callback has finished.
        if (listener != null) {
            listener.onAsyncOperationCompleted(this);
        }
    }

    public OperationType getType() {
        return type;
    }

    public Object getParameter() {
        return parameter;
    }

    /** The operation's result (row id, entity, list or count), or null for operations without one. */
    public Object getResult() {
        return result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isFailed() {
        return throwable != null;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isCompletedSucessfully() {
        return completed && throwable == null;
    }

    /**
     * This is 0 until completed; for example, a start at 1000 ms and an end at 1250 ms give 250.
     */
    public long getDuration() {
        return completed ? timeCompleted - timeStarted : 0;
    }

    /** Blocks until run() has finished and returns the result. */
    public synchronized Object waitForCompletion() {
        while (!completed) {
            try {
                wait();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and the wait ends early, so the result
                // returned can be null even though the operation has not finished.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return result;
    }
}
