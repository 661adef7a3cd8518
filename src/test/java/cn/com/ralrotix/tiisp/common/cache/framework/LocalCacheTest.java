/*
 * Covers four things: the per-name cache managers, the size and idle-timer listeners of
 * LocalCache, and the shared keys of MoreKeyMap. The size test relies on put calling the listeners
 * after the entry is stored. The timer test keeps the cache busy, then lets it go idle.
 */
package cn.com.ralrotix.tiisp.common.cache.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.com.ralrotix.tiisp.common.util.conllection.MoreKeyMap;

import org.junit.Test;

public class LocalCacheTest {

	@Test
	public void managersGiveOneCachePerName() {
		// getCache must return the same instance for a name on every call and a different one for
		// another name.
		LocalCache cache = LocalCacheManager.getInstance().getCache("a");
		assertSame(cache, LocalCacheManager.getInstance().getCache("a"));
		assertNotSame(cache, LocalCacheManager.getInstance().getCache("b"));
		MoreKeyMap<String, Object> more = LocalMoreKeyCacheManager.getInstance().getCache("a");
		assertSame(more, LocalMoreKeyCacheManager.getInstance().getCache("a"));
	}

	@Test
	public void sizeListenerFiresWhenAPutReachesItsSize() {
		final LocalCache cache = new LocalCache();
		final AtomicInteger fired = new AtomicInteger();
		cache.addListener(new SizeRemoveListener<LocalCache>(2) {
			public void onSizeRemove(LocalCache collection) {
				fired.incrementAndGet();
				collection.clear();
			}
		});
		// With a limit of 2, the first put leaves the size below the limit. The second put brings
		// the size to 2, which fires the listener once, and the listener clears the cache.
		cache.put("k1", 1);
		assertEquals(0, fired.get());
		cache.put("k2", 2);
		assertEquals(1, fired.get());
		assertTrue(cache.isEmpty());
	}

	@Test
	public void timerListenerFiresOnlyAfterAnIdlePeriod() throws Exception {
		final LocalCache cache = new LocalCache();
		final CountDownLatch fired = new CountDownLatch(1);
		TimerRemoveListener<LocalCache> listener = new TimerRemoveListener<LocalCache>(400, 100) {
			public void onTimeRemove(LocalCache collection) {
				collection.clear();
				fired.countDown();
			}
		};
		cache.addListener(listener);
		// Each put refreshes the last-access time, so the test expects no firing while the loop
		// runs, then a firing within three seconds once the puts stop.
		for (int i = 0; i < 8; i++) {
			cache.put("k", i);
			Thread.sleep(100);
		}
		assertEquals(1, fired.getCount());
		assertTrue(fired.await(3, TimeUnit.SECONDS));
		assertTrue(cache.isEmpty());
		// Removing the listener cancels its timer task, so the task stops running against this
		// cache after the test.
		cache.removeListener(listener);
	}

	@Test
	public void moreKeyMapFindsByEachKeyAndRemovesUnderAll() {
		MoreKeyMap<String, Object> map = new MoreKeyMap<String, Object>();
		// The first value is stored under three keys; the second value has one unrelated key.
		map.put("car", "sim", "plate", "id");
		map.put("other", "x");
		assertEquals("car", map.get("sim"));
		assertEquals("car", map.get("plate"));
		assertEquals("car", map.get("id"));
		// Removing by one key returns the value and also drops it under the other two keys, while
		// the unrelated entry stays.
		assertEquals("car", map.remove("plate"));
		assertNull(map.get("sim"));
		assertNull(map.get("id"));
		assertEquals("other", map.get("x"));
	}
}
