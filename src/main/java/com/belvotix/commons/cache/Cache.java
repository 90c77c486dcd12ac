/*
 * Defines the key-value cache contract implemented by the FIFO, LRU, random and Hashtable caches,
 * including optional per-entry expiry and an expiry check.
 */
package com.belvotix.commons.cache;

import java.util.Iterator;

public interface Cache {

    public Object get(Object key);

    public void put(Object key, Object value);
    
    public void put(Object key, Object value, CacheLifecycle lifecycle);

    public void remove(Object key);

    public void clear();
    
    public int size();
    
    /** return Iterator for <key> **/
    public Iterator iterate();
    
    public boolean isExpired(Object key);
}
