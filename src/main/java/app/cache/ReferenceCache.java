package app.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.EncodedImage;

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

    public synchronized EncodedImage get(CacheKey key) {
        Objects.requireNonNull(key);
        EncodedImage ref = (EncodedImage) this.entries.get(key);
        if (ref != null) {
            // Validity is checked and the clone made while holding the reference's own lock.
            synchronized (ref) {
                if (EncodedImage.isValid(ref)) {
                    // The caller gets its own clone and must close it.
                    return EncodedImage.cloneOrNull(ref);
                }
                // A closed reference is dropped and reported as absent, the same as a missing key.
                this.entries.remove(key);
                Class<?> cls = ReferenceCache.class;
                FLog.v(cls, "Found closed reference %d for key %s (%d)", Integer.valueOf(System.identityHashCode(ref)), key.getUriString(), Integer.valueOf(System.identityHashCode(key)));
                return null;
            }
        }
        return ref;
    }

    public void remove(CacheKey key) {
        EncodedImage oldRef;
        Objects.requireNonNull(key);
        // Only the map removal holds the cache lock. The removed reference is closed afterwards,
        // even if isValid throws.
        synchronized (this) {
            oldRef = (EncodedImage) this.entries.remove(key);
        }
        if (oldRef == null) {
            return;
        }
        try {
            oldRef.isValid();
        } finally {
            oldRef.close();
        }
    }

    /**
     * Removes the entry for the key if it refers to the same value as the given reference.
     */
    public void removeIfSame(CacheKey key, EncodedImage newRef) {
        synchronized (this) {
            Objects.requireNonNull(key);
            Objects.requireNonNull(newRef);
            // newRef must still be valid here.
            Preconditions.checkArgument(EncodedImage.isValid(newRef));
            EncodedImage oldRef = (EncodedImage) this.entries.get(key);
            if (oldRef == null) {
                return;
            }
            CloseableReference oldValue = oldRef.getByteBufferRef();
            CloseableReference newValue = newRef.getByteBufferRef();
            if (oldValue != null && newValue != null) {
                boolean same;
                try {
                    // Compares the underlying values by identity, so two distinct references to
                    // one value match.
                    same = oldValue.get() == newValue.get();
                    if (same) {
                        this.entries.remove(key);
                    }
                } finally {
                    // Values taken from getByteBufferRef() are released whether or not the comparison throws.
                    CloseableReference.closeSafely(newValue);
                    CloseableReference.closeSafely(oldValue);
                    EncodedImage.closeSafely(oldRef);
                }
                if (same) {
                    maybeUpdateStats();
                }
                return;
            }
            // Reached when either reference yields no value. The entry is left in place.
            CloseableReference.closeSafely(newValue);
            CloseableReference.closeSafely(oldValue);
            EncodedImage.closeSafely(oldRef);
        }
    }

    private synchronized void maybeUpdateStats() {
        this.entries.size();
    }

    public void put(CacheKey key, EncodedImage ref) {
        synchronized (this) {
            Objects.requireNonNull(key);
            // The cache stores its own clone, so the caller still owns ref and must close it.
            Preconditions.checkArgument(EncodedImage.isValid(ref));
            // closes the reference previously held for this key
            EncodedImage.closeSafely((EncodedImage) this.entries.put(key, EncodedImage.cloneOrNull(ref)));
            maybeUpdateStats();
        }
    }
}
