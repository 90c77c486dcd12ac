/*
 * Tests the cache package through CacheFactory: named caches shared by name, lifecycles that
 * expire entries on read, a sweeping thread, and the FIFO, LRU and random bounded caches. The
 * provider test puts the hashtable provider back in finally so that later tests still get caches.
 */
package com.belvotix.commons.cache;

import static org.junit.Assert.*;

import org.junit.Test;

public class CacheTest {

	@Test
	public void namedCachesExpireOnRead() {
		Cache cache = CacheFactory.openCache("users");
		assertSame(cache, CacheFactory.openCache("users"));
		assertNotSame(cache, CacheFactory.openCache("orders"));

		// A date one second in the past makes the entry expired at once.
		cache.put("old", "v", CacheLifecycle.date(System.currentTimeMillis() - 1000));
		cache.put("kept", "v", CacheLifecycle.forever());
		cache.put("plain", "v");
		assertTrue(cache.isExpired("old"));
		assertNull(cache.get("old"));
		// The test expects the read of "old" to remove it, so three puts leave a size of 2.
		assertEquals(2, cache.size());
		assertFalse(cache.isExpired("kept"));
		assertEquals("v", cache.get("plain"));
		assertFalse(CacheLifecycle.min(1).isExpired());
		assertTrue(cache.isExpired("missing"));
	}

	@Test
	public void unloadableProviderGivesNull() {
		// An unloadable provider class makes openCache return null rather than throw.
		CacheFactory.registerCacheProvider("no.such.Provider");
		try {
			assertNull(CacheFactory.openCache("x"));
		} finally {
			CacheFactory.registerCacheProvider("com.belvotix.commons.cache.provider.HashtableCacheProvider");
		}
	}

	@Test
	public void sweepThreadDropsExpiredEntries() throws Exception {
		Cache cache = CacheFactory.openCache("swept");
		cache.put("old", "v", CacheLifecycle.date(0));
		cache.put("kept", "v");
		// The test expects the constructor alone to start the sweep, since start() is never
		// called.
		new CacheLifeCheckThread(cache, 10, 0);
		// Polls at most 200 times at 10 ms each, about two seconds, until only "kept" is left.
		for (int i = 0; i < 200 && cache.size() > 1; i++) {
			Thread.sleep(10);
		}
		assertEquals(1, cache.size());
		Thread sweep = new CacheLifeCheckThread(cache, 1, 0);
		// The test makes 200000 puts and removes over 500 keys, each removal hitting the key 250
		// away, while the sweep runs, and the sweep must still be alive afterwards.
		for (int i = 0; i < 200000; i++) {
			cache.put(Integer.valueOf(i % 500), "v");
			cache.remove(Integer.valueOf((i + 250) % 500));
		}
		assertTrue(sweep.isAlive());
	}

	@Test
	public void fifoEvictsOldestInsertEvenAfterRead() {
		Cache cache = CacheFactory.createFIFOCache(2);
		cache.put("a", "1");
		cache.put("b", "2");
		// A read does not refresh an entry in FIFO, so adding "c" evicts "a" as the oldest insert.
		cache.get("a");
		cache.put("c", "3");
		assertNull(cache.get("a"));
		assertEquals("2", cache.get("b"));
	}

	@Test
	public void lruEvictsLeastRecentlyRead() {
		Cache cache = CacheFactory.createLRUCache(2);
		cache.put("a", "1");
		cache.put("b", "2");
		// In LRU the read makes "a" recent, so "b" is the entry evicted.
		cache.get("a");
		cache.put("c", "3");
		assertNull(cache.get("b"));
		assertEquals("1", cache.get("a"));
	}

	@Test
	public void randomKeepsSizeAtMax() {
		Cache cache = CacheFactory.createRandomCache(2);
		// Ten puts into capacity 2 must leave 2 entries, and the newest key must be among them.
		for (int i = 0; i < 10; i++) {
			cache.put("k" + i, "v");
		}
		assertEquals(2, cache.size());
		assertEquals("v", cache.get("k9"));
	}

	@Test
	public void boundedCachesRefuseLifecycles() {
		Cache[] caches = { CacheFactory.createFIFOCache(), CacheFactory.createLRUCache(), CacheFactory.createRandomCache() };
		for (int i = 0; i < caches.length; i++) {
			try {
				// Each bounded cache must throw on a lifecycle put and store nothing.
				caches[i].put("k", "v", CacheLifecycle.forever());
				fail();
			} catch (RuntimeException e) {
				assertEquals(0, caches[i].size());
			}
		}
	}
}
