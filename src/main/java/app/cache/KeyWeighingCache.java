package app.cache;

import app.cache.a0_2;
import app.cache.l_2;

/**
 * Weighs a cache entry by handing the value its reference holds to the delegate.
 */
public final class KeyWeighingCache implements a0_2 {

    public final a0_2 delegate;

    public KeyWeighingCache(a0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public int a(Object value) {
        // Any value that is not an l_2.a_2 fails here with ClassCastException.
        l_2.a_2 entry = (l_2.a_2) value;
        return this.delegate.a(entry.b.m());
    }
}
