/*
 * Bounded cache that evicts the oldest-inserted key when full. A Hashtable holds the values and a
 * Vector holds the keys in insertion order. Every mutator is synchronized and updates both
 * collections, so they stay in step. Entries have no expiry, so puts with a lifecycle are
 * rejected.
 */
package com.belvotix.commons.cache.provider;

import com.belvotix.commons.cache.Cache;
import com.belvotix.commons.cache.CacheLifecycle;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * FIFOCache 先进先出型
 */
public class CacheFIFO implements Cache {

    private static int    DEFAULT_MAX = 20;
    
    private Map           cacheMap    = null;
    private List          cacheList   = null;
    private int max = DEFAULT_MAX;

    public CacheFIFO(int max) {
        cacheMap = new Hashtable(max);
        cacheList = new Vector(max);
        this.max = max;
    }

    public CacheFIFO(){
    	this(DEFAULT_MAX);
    }
    
    public synchronized Object get(Object key) {
        return cacheMap.get(key);
    }

    public synchronized void put(Object key, Object value) {
        // is key in cacheList
        if (cacheList.contains(key)) {
            cacheMap.remove(key);
            cacheList.remove(key);

        } else if (cacheList.size() >= max) {
            // 把最先存进去的那个删除
            Object _key = cacheList.get(0);
            cacheMap.remove(_key);
            cacheList.remove(_key);
        }

        // 最近加入的放在最后
        cacheMap.put(key, value);
        cacheList.add(key);
    }
    
    public synchronized void put(Object key, Object value, CacheLifecycle lifecycle){
    	throw new RuntimeException("CacheFIFO not support lifecycle");
    }

    public synchronized void remove(Object key) {
        cacheMap.remove(key);
        cacheList.remove(key);        
    }

    public synchronized void clear() {
        cacheMap.clear();
        cacheList.clear();
    }
    
    public synchronized int size() {
        return cacheMap.size();
    }

    /** return Iterator for <key> **/
    public synchronized Iterator iterate() {
        // The iterator reads the live Vector in insertion order, so another thread changing the
        // cache during iteration makes it fail fast; CacheLifeCheckThread holds the cache lock
        // while copying keys.
        return cacheList.iterator();
    }
    
    public boolean isExpired(Object key){
    	// Entries here never expire.
    	return false;
    }
}
