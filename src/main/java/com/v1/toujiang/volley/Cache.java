package com.v1.toujiang.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {
  
    Entry get(String key);

    void put(String key, Entry entry);

    
    void initialize();

  
    void invalidate(String key, boolean fullExpire);

    
    void remove(String key);

    /**
     * Empties the cache.
     */
    void clear();

    
    class Entry {
      
        public byte[] data;

        public String etag;

        public long serverDate;

        public long lastModified;

        /** TTL for this record. */
        public long ttl;

        /** Soft TTL for this record. */
        public long softTtl;

        /** Immutable response headers as received from server; must be non-null. */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /** True if the entry is expired. */
        public boolean isExpired() {
            // ttl is an absolute wall-clock time in milliseconds, not a duration, so an entry
            // whose ttl is 0 always counts as expired.
            return this.ttl < System.currentTimeMillis();
        }

        /** True if a refresh is needed from the original data source. */
        public boolean refreshNeeded() {
            // softTtl is also an absolute time and can pass before ttl, so a refresh can be needed
            // while the entry is not yet expired.
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
