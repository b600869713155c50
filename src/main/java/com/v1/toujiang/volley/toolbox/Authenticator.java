/*
 * Supplies an auth token, which may fail with AuthFailureError, and lets a rejected token be
 * invalidated.
 */
package com.v1.toujiang.volley.toolbox;

import com.v1.toujiang.volley.AuthFailureError;

public interface Authenticator {

    public String getAuthToken() throws AuthFailureError;

    public void invalidateAuthToken(String authToken);
}
