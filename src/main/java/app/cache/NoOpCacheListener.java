package app.cache;

import app.cache.q_2;

/**
 * Each callback ignores the key. It only dereferences decoder, so a null LocaleHelper fails on
 * every call.
 */
public final class NoOpCacheListener implements CacheListener<w2.c_2> {
    public final q_2 decoder;

    public NoOpCacheListener(LocaleHelper localeManager) {
        this.decoder = localeManager;
    }

    @Override
    public void onRequest(w2.c_2 contextCacheKey) {
        this.decoder.getClass();
    }

    @Override
    public void onHit(w2.c_2 contextCacheKey) {
        this.decoder.getClass();
    }

    @Override
    public void onMiss(w2.c_2 contextCacheKey) {
        this.decoder.getClass();
    }
}
