/*
 * Runs a daemon thread that repeatedly sweeps a cache by calling get on every key, so caches that
 * drop expired entries when read, such as HashtableCache, purge them. The thread starts itself
 * from the constructor. It sleeps updateInterval milliseconds between passes and only sweeps when
 * the cache holds more than size entries.
 */
package com.belvotix.commons.cache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 缓存生命周期检查线程
 */
public class CacheLifeCheckThread extends Thread {
    
    private static Logger log = Logger.getLogger(CacheLifeCheckThread.class);

    private Cache     cache;

    private long updateInterval;
    
    private int size;

    /**
     * Creting Thread
     * updateInterval = 60 * 1000
     */
    public CacheLifeCheckThread(Cache cache) {
        // Sweeping starts once the cache holds more than 20 entries.
        this(cache, 60 * 1000, 20);
    }

    public CacheLifeCheckThread(Cache cache, long updateInterval, int size) {
        this.cache = cache;
        this.updateInterval = updateInterval;
        this.size = size;

        // With a null cache or a non-positive interval the thread is never started, so no sweeping
        // happens.
        if (cache != null && updateInterval > 0) {
            super.setDaemon(true);
            super.start();
        }
    }

    public void run() {
        while (true) {
            // 如果缓存个数大于size时，做一次清理,避免无用key太多造成内存不足
        	if(cache.size()>size){
        		// copy the keys first: get() may remove expired entries. The caches lock on
        		// themselves, so holding that lock keeps other threads out while copying
        		List keys = new ArrayList();
        		synchronized (cache) {
        			Iterator iter = cache.iterate();
        			while (iter.hasNext()) {
        				keys.add(iter.next());
        			}
        		}
                for (int i = 0; i < keys.size(); i++) {
                    cache.get(keys.get(i));
                }
        	}

            try {
                sleep(updateInterval);
            } catch (Exception e) {
            	 // An interrupt is only logged and the loop has no exit, so the thread keeps
            	 // running until the JVM stops.
            	 log.error(e);
            }
        }
    }
}
