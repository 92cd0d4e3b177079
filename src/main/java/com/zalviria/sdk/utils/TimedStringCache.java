package com.zalviria.sdk.utils;

import android.util.LruCache;

public class TimedStringCache {
  private LruCache<String, String> cache;
  private long lastWriteTime;

  public TimedStringCache() {
    this.lastWriteTime = System.currentTimeMillis();
  }

  /**
   * Get the value from {@link #cache} associated to the {@code key}.
   * If more than 12 hours have passed since the last write, the cache is cleared first
   * and {@code null} is returned.
   *
   * @return value associated to the given {@code key} if exist and if hasn't expired.
   */
  public String get(String key) {
    // The cache is created lazily with at most 20 entries, and the least recently used entry is
    // evicted past that.
    if (this.cache == null) {
      this.cache = new LruCache<String, String>(20 /* max number of elements */);
    }

    // 43200000 ms is 12 hours, counted from the last put (or construction) rather than per entry.
    // Reads do not reset it, so every get after expiry clears the cache until the next put.
    if (System.currentTimeMillis() > (this.lastWriteTime + 43200000L))
    {
      this.cache.evictAll();
    }

    return this.cache.get(key);
  }

  public void put(String key, String value) {
    // Null keys or values are skipped, since LruCache rejects nulls.
    if (key == null || value == null)
    {
      return;
    }

    if (this.cache == null) {
      this.cache = new LruCache<String, String>(20);
    }

    this.cache.put(key, value);
    this.lastWriteTime = System.currentTimeMillis();
  }
}
