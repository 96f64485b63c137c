/*
 * Per-key callbacks: ObjectPair reports onRequest on put, and onHit or onMiss on get.
 */
package app.cache;

import com.facebook.cache.common.CacheKey;

public interface CacheListener<K> {

    public void onRequest(CacheKey cacheKey);

    public void onHit(CacheKey cacheKey);

    public void onMiss(CacheKey cacheKey);
}
