package app.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.ImageCacheStatsTracker;

/**
 * Each callback ignores the key. It only dereferences decoder, so a null tracker fails on
 * every call.
 */
public final class NoOpCacheListener implements CacheListener<CacheKey> {
    public final ImageCacheStatsTracker decoder;

    public NoOpCacheListener(ImageCacheStatsTracker localeManager) {
        this.decoder = localeManager;
    }

    @Override
    public void onRequest(CacheKey contextCacheKey) {
        this.decoder.getClass();
    }

    @Override
    public void onHit(CacheKey contextCacheKey) {
        this.decoder.getClass();
    }

    @Override
    public void onMiss(CacheKey contextCacheKey) {
        this.decoder.getClass();
    }
}
