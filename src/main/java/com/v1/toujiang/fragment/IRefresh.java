/*
 * Callback by which a holder asks a fragment to reload, passing any object.
 */
package com.v1.toujiang.fragment;

public interface IRefresh {
    public void refresh(Object obj);
}
