/*
 * Makes or looks up the cache for a name; CacheFactory instantiates implementations from their
 * class name.
 */
package com.belvotix.commons.cache;

/**
 * 缓存创建注册接口
 */
public interface CacheProvider {

    public Cache create(String cacheName);
}
