package com.belvotix.commons.cache;

/**
 * 缓存事件侦听器
 */
public interface CacheListener {
    
    /**
     * cache找不到key对应的值，调用此方法得到新值
     */
    public Object cacheMissed(Cache cache, Object key);

    /**
     * get()后，调用此方法确定是否需要更新cache
     */
    public CacheLifecycle cacheExpired(Cache cache, Object key);

}
