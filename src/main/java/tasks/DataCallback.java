package tasks;

import java.util.HashSet;

/** Told when a names fetch ends: the ids that are still unknown, or the failure. */
public interface DataCallback {
    /**
     * An empty set means every requested id was resolved.
     */
    void onSuccess(HashSet<String> unresolvedIds);

    void onFailure(Exception e);
}
