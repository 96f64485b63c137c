package app.cache;

/**
 * ObjectPair fires onRequest before each put, and onHit or onMiss after each get.
 */
public interface CacheListener<K> {

    public void onRequest(w2.c_2 cacheKey);

    public void onHit(w2.c_2 cacheKey);

    public void onMiss(w2.c_2 cacheKey);
}
