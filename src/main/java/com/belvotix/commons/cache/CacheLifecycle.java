/*
 * Holds an absolute expiry time in epoch milliseconds, built either from the current time plus a
 * relative span or from a given date. isExpired compares that time with the current clock.
 */
package com.belvotix.commons.cache;

import java.util.Date;

/**
 * 缓存生命时间设置
 */
public class CacheLifecycle {

    private long date;

    protected CacheLifecycle(long date) {
        super();
        
        this.date = date;
    }

    /** 永久 **/
    public static CacheLifecycle forever() {
        return new CacheLifecycle(Long.MAX_VALUE);
    }

    /** 秒		 **/
    public static CacheLifecycle sec(int secs) {
        // Multiplying by 1000L widens the value to long before it can overflow an int. For
        // example, sec(30) called at time T expires at T + 30000.
        return new CacheLifecycle(System.currentTimeMillis() + secs * 1000L);
    }

    /** 分钟	 **/
    public static CacheLifecycle min(int mins) {
        return new CacheLifecycle(System.currentTimeMillis() + mins * 1000L * 60);
    }

    /** 小时	 **/
    public static CacheLifecycle hour(int hours) {
        return new CacheLifecycle(System.currentTimeMillis() + hours * 1000L * 60 * 60);
    }

    /** 天		 **/
    public static CacheLifecycle day(int days) {
        // For example, day(2) adds 2 * 86,400,000 = 172,800,000 ms.
        return new CacheLifecycle(System.currentTimeMillis() + days * 1000L * 60 * 60 * 24);
    }
    
    /** 时间    **/
    public static CacheLifecycle date(long date) {
        return new CacheLifecycle(date);
    }

    /** 时间    **/
    public static CacheLifecycle date(Date date) {
        return new CacheLifecycle(date.getTime());
    }

    /**
     * 是否过期
     */
    public boolean isExpired() {
        // The comparison uses >=, so an entry counts as expired at its exact expiry millisecond;
        // forever() uses Long.MAX_VALUE.
        return System.currentTimeMillis() >= date;
    }
}
