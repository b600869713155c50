package com.v1.toujiang.dbcore.greenrobot.dao.identityscope;

/**
 * Specifies the type of an identity scope.
 */
public enum IdentityScopeType {
    /** An identity scope which caches entity objects. */
    Session,

    /**
     * An identity scope which returns a new entity object for each query and load call. So each call returns a new and
     * independent entity object.
     */
    None
}
