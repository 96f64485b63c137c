package app.cache;

import app.cache.n;

import java.util.HashMap;
import java.util.Objects;

/**
 * Holds cloned references by cache key; a held reference is closed when it is replaced or removed.
 */
public final class ReferenceCache {
    /**
     * Read and written only while holding this object's monitor.
     */
    public HashMap entries = new HashMap();

    public synchronized h4.d_2 get(w2.c_2 key) {
        Objects.requireNonNull(key);
        h4.d_2 ref = (h4.d_2) this.entries.get(key);
        if (ref != null) {
            // Validity is checked and the clone made while holding the reference's own lock.
            synchronized (ref) {
                if (h4.d_2.c0(ref)) {
                    // The caller gets its own clone and must close it.
                    return h4.d_2.a(ref);
                }
                // A closed reference is dropped and reported as absent, the same as a missing key.
                this.entries.remove(key);
                Class<?> cls = ReferenceCache.class;
                n.k(cls, "Found closed reference %d for key %s (%d)", Integer.valueOf(System.identityHashCode(ref)), key.b(), Integer.valueOf(System.identityHashCode(key)));
                return null;
            }
        }
        return ref;
    }

    public void remove(w2.c_2 key) {
        h4.d_2 oldRef;
        Objects.requireNonNull(key);
        // Only the map removal holds the cache lock. The removed reference is closed afterwards,
        // even if b0 throws.
        synchronized (this) {
            oldRef = (h4.d_2) this.entries.remove(key);
        }
        if (oldRef == null) {
            return;
        }
        try {
            oldRef.b0();
        } finally {
            oldRef.close();
        }
    }

    /**
     * Removes the entry for the key if it refers to the same value as the given reference.
     */
    public void removeIfSame(w2.c_2 key, h4.d_2 newRef) {
        synchronized (this) {
            Objects.requireNonNull(key);
            Objects.requireNonNull(newRef);
            // newRef must still be valid here.
            m8.d_2.e(h4.d_2.c0(newRef));
            h4.d_2 oldRef = (h4.d_2) this.entries.get(key);
            if (oldRef == null) {
                return;
            }
            f3.a_2 oldValue = oldRef.m();
            f3.a_2 newValue = newRef.m();
            if (oldValue != null && newValue != null) {
                boolean same;
                try {
                    // Compares the underlying values by identity, so two distinct references to
                    // one value match.
                    same = oldValue.m() == newValue.m();
                    if (same) {
                        this.entries.remove(key);
                    }
                } finally {
                    // Values taken from m() are released whether or not the comparison throws.
                    f3.a_2.g(newValue);
                    f3.a_2.g(oldValue);
                    h4.d_2.c(oldRef);
                }
                if (same) {
                    maybeUpdateStats();
                }
                return;
            }
            // Reached when either reference yields no value. The entry is left in place.
            f3.a_2.g(newValue);
            f3.a_2.g(oldValue);
            h4.d_2.c(oldRef);
        }
    }

    private synchronized void maybeUpdateStats() {
        this.entries.size();
    }

    public void put(w2.c_2 key, h4.d_2 ref) {
        synchronized (this) {
            Objects.requireNonNull(key);
            // The cache stores its own clone, so the caller still owns ref and must close it.
            m8.d_2.e(h4.d_2.c0(ref));
            // closes the reference previously held for this key
            h4.d_2.c((h4.d_2) this.entries.put(key, h4.d_2.a(ref)));
            maybeUpdateStats();
        }
    }
}
