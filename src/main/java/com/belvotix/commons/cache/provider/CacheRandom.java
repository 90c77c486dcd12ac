/*
 * Bounded cache that evicts a randomly chosen key when full. Values are kept in a Hashtable and
 * keys in a Vector. Every mutator updates both under the object lock, and a Random seeded from the
 * clock picks the key to evict. Entries never expire, and puts with a lifecycle are rejected.
 */
package com.belvotix.commons.cache.provider;

import com.belvotix.commons.cache.Cache;
import com.belvotix.commons.cache.CacheLifecycle;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * RandomCache 随机删除型
 */
public class CacheRandom implements Cache {

    private static int    DEFAULT_MAX = 20;

    private Map           cacheMap     = null;
    private List          cacheList    = null;
    private int           max          = DEFAULT_MAX;
    /**
     * The seed is the creation time, so two caches created in the same millisecond pick the same
     * sequence of keys to evict.
     */
    private Random        random       = new Random(System.currentTimeMillis());

    public CacheRandom(int max) {
        cacheMap = new Hashtable(max);
        cacheList = new Vector(max);
        this.max = max;
    }
    
    public CacheRandom(){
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
            // 随机删除一个key
            int index = (int) (cacheList.size() * random.nextFloat());
            Object _key = cacheList.get(index);
            cacheMap.remove(_key);
            cacheList.remove(_key);
        }

        // 最近加入的放在最后
        cacheMap.put(key, value);
        cacheList.add(key);
    }
    
    public synchronized void put(Object key, Object value, CacheLifecycle lifecycle){
    	throw new RuntimeException("CacheRandom not support lifecycle");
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
        // The iterator is over the live key Vector, so concurrent changes make it fail fast unless
        // the caller holds the cache lock.
        return cacheList.iterator();
    }
    
    public boolean isExpired(Object key){
    	// Entries here never expire.
    	return false;
    }

}
