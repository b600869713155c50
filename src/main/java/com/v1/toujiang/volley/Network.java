package com.v1.toujiang.volley;

/**
 * Failures are reported by throwing VolleyError, not through the returned response.
 */
public interface Network {

    /**
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
