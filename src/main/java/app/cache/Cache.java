package app.cache;

/**
 * A cache keyed by {@link w2.c_2} whose lookups and insertions return references to cached values.
 */
public interface Cache<K, V> {

    /**
     * May return null. ObjectPair treats null as a miss.
     */
    f3.a_2 get(w2.c_2 key);

    f3.a_2 put(w2.c_2 key, f3.a_2 value);
}
