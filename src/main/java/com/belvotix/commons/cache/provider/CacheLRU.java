/*
 * Bounded cache that evicts the least recently used key when full. Values sit in a Hashtable and
 * keys in a Vector ordered from least to most recently used. Both get and put move a key to the
 * end of that order. Every mutator is synchronized so the two collections stay in step, and puts
 * with a lifecycle are rejected because entries do not expire.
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
 * LRUCache 最久未被使用型
 */
public class CacheLRU implements Cache {

    private static int    DEFAULT_MAX = 20;

    private Map           cacheMap     = null;
    private List          cacheList    = null;
    private int max = DEFAULT_MAX;

    public CacheLRU(int max) {
        cacheMap = new Hashtable(max);
        cacheList = new Vector(max);
        this.max = max;
    }
    
    public CacheLRU(){
    	this(DEFAULT_MAX);
    }
    
    public synchronized Object get(Object key) {
        Object v = cacheMap.get(key);
        // Only hits reorder the keys; a miss leaves the order untouched.
        if (v != null) {
            // 最近使用的那个放在最后
            cacheList.remove(key);
            cacheList.add(key);
        }

        return v;
    }

    public synchronized void put(Object key, Object value) {
        // is key in cacheList
        if (cacheList.contains(key)) {
            cacheMap.remove(key);
            cacheList.remove(key);

        } else if (cacheList.size() >= max) {
            // 把最早没有使用的那个删除
            Object _key = cacheList.get(0);
            cacheMap.remove(_key);
            cacheList.remove(_key);
        }

        // 最近加入的放在最后
        cacheMap.put(key, value);
        cacheList.add(key);
    }

    public synchronized void put(Object key, Object value, CacheLifecycle lifecycle){
    	// Every call throws, so entries that need a lifecycle must go to HashtableCache.
    	throw new RuntimeException("CacheLRU not support lifecycle");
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
        // Keys come out from least to most recently used. The iterator is over the live Vector, so
        // concurrent changes make it fail fast unless the caller holds the cache lock.
        return cacheList.iterator();
    }
    
    /**
     * Entries here never expire.
     */
    public boolean isExpired(Object key){
    	return false;
    }

}
