package app.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.references.CloseableReference;

/**
 * A cache keyed by {@link CacheKey} whose lookups and insertions return references to cached values.
 */
public interface Cache<K, V> {

    /**
     * May return null. ObjectPair treats null as a miss.
     */
    CloseableReference get(CacheKey key);

    CloseableReference put(CacheKey key, CloseableReference value);
}
