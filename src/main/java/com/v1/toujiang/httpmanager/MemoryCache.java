/*
 * Keeps URL-keyed response strings in a synchronized, access-ordered map. put stores an entry in
 * memory only, while putDB also writes the same pair through CacheDB. memoryToCacheTB copies every
 * entry into CacheTB rows. Both writers ignore null or empty URLs.
 */
package com.v1.toujiang.httpmanager;

import android.text.TextUtils;

import com.v1.toujiang.db.dao.CacheTB;
import com.v1.toujiang.db.service.CacheDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemoryCache {
    /**
     * Access order true moves each read or written entry to the end of iteration; no size limit or
     * eviction is set.
     */
    private Map<String, String> mCache = Collections.synchronizedMap(new LinkedHashMap<String, String>(10,
            1.5f, true));

    /**
     *@Description: 从内存缓存中读取数据
     */
    public String get(String url) {
        // A stored null value and a missing key both give null.
        return mCache.containsKey(url) ? mCache.get(url) : null;
    }

    /**
     *@Description: 存入内存缓存
     */
    public void put(String url, String entity) {
        if (!TextUtils.isEmpty(url)) {
            mCache.put(url, entity);
        }
    }

    /**
     *@Description: 存入内存和数据库缓存
     */
    public void putDB(String url, String entity) {
        if (!TextUtils.isEmpty(url)) {
            mCache.put(url,entity);
            CacheDB.getInstance().insertOrReplace(url, entity);
        }
    }

    /**
     *@Description: 清空内存缓存
     */
    public void clear() {
        mCache.clear();
    }

    /**
     *@Description: 判断缓存中是否存在url的数据
     */
    public boolean isExist(String url) {
        return mCache.containsKey(url);
    }

    /**
     *@Description: 将内存中缓存的数据转换成CacheTB对象集合
     */
    public List<CacheTB> memoryToCacheTB() {
        List<CacheTB> mLst = new ArrayList<>();
        // Iterating a view of a synchronizedMap needs a manual lock on the map itself.
        synchronized (mCache) {
        for (Map.Entry<String, String> entity : mCache.entrySet()) {
            CacheTB cache = new CacheTB();
            cache.setCkey(entity.getKey());
            cache.setCvalue(entity.getValue());
            mLst.add(cache);
        }
        }
        return mLst;
    }

}
