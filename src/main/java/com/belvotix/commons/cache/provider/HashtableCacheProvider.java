/*
 * Supplies named caches backed by HashtableCache, where each entry carries a CacheLifecycle and
 * expired entries are dropped when read. A static map shared by all provider instances holds one
 * cache per name. Repeated create calls for a name therefore return the same object, even though
 * CacheFactory makes a new provider each time. Each new cache gets a CacheLifeCheckThread that
 * periodically reads its keys to purge expired ones.
 */
package com.belvotix.commons.cache.provider;

import com.belvotix.commons.cache.Cache;
import com.belvotix.commons.cache.CacheLifeCheckThread;
import com.belvotix.commons.cache.CacheLifecycle;
import com.belvotix.commons.cache.CacheProvider;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * HashtableCacheProvider
 */
public class HashtableCacheProvider implements CacheProvider {

    /**
     * The map is static so the name-to-cache registry outlives each provider instance.
     */
    private static Map    globalMap = new Hashtable(5); 

    public Cache create(String name) {
        // Locked on the shared map, so two threads opening a new name get the same cache.
        synchronized (globalMap) {
            Cache cache = (Cache) globalMap.get(name);
            if (cache == null) {
                cache = new HashtableCache();
                // No reference to the thread is kept. It starts from its constructor as a daemon
                // and sweeps every minute once the cache holds more than 20 entries.
                new CacheLifeCheckThread(cache);
                globalMap.put(name, cache);
            }
            return cache;
        }
    }

    public class HashtableCache implements Cache {
        /**
         * Maps each key to a CacheObject that pairs the value with its expiry.
         */
        private Map cache = new Hashtable(20);

        private class CacheObject {
            protected Object value;
            protected CacheLifecycle lifecycle;

            protected CacheObject(Object value, CacheLifecycle lifecycle) {
                this.value = value;
                this.lifecycle = lifecycle;
            }
        }

        public synchronized Object get(Object key) {
            CacheObject cacheObject = (CacheObject) cache.get(key);
            if (cacheObject == null) {
                return null;
            }
            
            // An expired entry is removed on read, and the check thread relies on this to purge
            // entries.
            if (cacheObject.lifecycle.isExpired()) {
                cache.remove(key);
                return null;
            }
            
            return cacheObject.value;
        }

        public synchronized void put(Object key, Object value) {
            // A plain put never expires.
            put(key, value, CacheLifecycle.forever());
        }

        public synchronized void put(Object key, Object value, CacheLifecycle lifecycle) {
            cache.put(key, new CacheObject(value, lifecycle));
        }

        public synchronized void remove(Object key) {
            cache.remove(key);
        }

        public synchronized void clear() {
            cache.clear();
        }
        
        public synchronized int size() {
            return cache.size();
        }
        
        /** return Iterator for <key> **/
        public synchronized Iterator iterate() {
            // Returns a live view of the key set, so iterating while another thread changes the
            // cache needs the cache lock, which CacheLifeCheckThread takes.
            return cache.keySet().iterator();
        }

    	/**
    	 * Reads the Hashtable without the cache lock. A missing key counts as expired, and unlike
    	 * get this does not remove an expired entry.
    	 */
    	public boolean isExpired(Object key){
    		CacheObject cacheObject = (CacheObject) cache.get(key);
            if (cacheObject == null) {
                return true;
            }
            
            return cacheObject.lifecycle.isExpired();
    	}
    }
}
