/*
 * Creates caches in two ways: named caches come from a provider class loaded by name through
 * reflection, and FIFO, LRU and random caches are built directly with an optional size limit. The
 * provider class name is static state shared by every caller, so registerCacheProvider changes
 * what every later openCache call uses.
 */
package com.belvotix.commons.cache;

import com.belvotix.commons.cache.provider.CacheFIFO;
import com.belvotix.commons.cache.provider.CacheLRU;
import com.belvotix.commons.cache.provider.CacheRandom;

import org.apache.log4j.Logger;

/**
 * CacheFactory
 */
public class CacheFactory {
    
    private static Logger log = Logger.getLogger(CacheFactory.class);
    /**
     * This is the default provider. A fresh instance is made on each openCache call, so a provider
     * has to keep its own shared state if it is to return the same cache for a name.
     */
    private static String cacheProviderClassName = "com.belvotix.commons.cache.provider.HashtableCacheProvider";

    private CacheFactory() {
    }

    public static void registerCacheProvider(String providerClass) {
        cacheProviderClassName = providerClass;
    }
    
    public static Cache openCache() {
        return openCache("default");
    }

    public static Cache openCache(String name) {
        try {
            // The provider class needs an accessible no-argument constructor, and a new instance
            // is created on every call.
            CacheProvider provider = (CacheProvider) Class.forName(cacheProviderClassName).newInstance();
            return provider.create(name);
        } catch (ClassNotFoundException e) {
            log.error(e);
        } catch (IllegalAccessException e) {
            log.error(e);
        } catch (InstantiationException e) {
            log.error(e);
        }
        // Each of the three reflection failures is only logged, so callers get null and have to
        // check for it.
        return null;
    }

    public static Cache createFIFOCache() {
        return new CacheFIFO();
    }

    public static Cache createFIFOCache(int max) {
        return new CacheFIFO(max);
    }
    
    public static Cache createLRUCache() {
        return new CacheLRU();
    }
    
    public static Cache createLRUCache(int max) {
        return new CacheLRU(max);
    }
    
    public static Cache createRandomCache() {
        return new CacheRandom();
    }
    
    public static Cache createRandomCache(int max) {
        return new CacheRandom(max);
    }
}
