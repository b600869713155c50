package com.v1.toujiang.dbcore.greenrobot.dao.async;

/**
 * Implement this to be told when each queued async operation finishes.
 */
public interface AsyncOperationListener {
    /** Called when an async operation has completed. */
    void onAsyncOperationCompleted(AsyncOperation operation);
}
