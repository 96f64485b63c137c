// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served here):
// a path into the shared tree; a value listener gets the snapshot under that path on the main looper.
package database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    /** Listeners added and not removed yet, as "path" + listener pairs. */
    private static final List<Object[]> ACTIVE = new ArrayList<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(local.DataFile.normalize(path + "/" + pathString));
    }

    public MatchLoadListener addValueEventListener(MatchLoadListener listener) {
        Object[] entry = {path, listener};
        synchronized (ACTIVE) {
            ACTIVE.add(entry);
        }
        // This fires only once. Firebase calls onDataChange again after every later change under
        // the path.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isActive(entry)) {
                listener.onDataChange(new DatabaseSnapshot(null, local.DataFile.section("realtime")).child(path));
            }
        });
        return listener;
    }

    public void removeEventListener(MatchLoadListener listener) {
        synchronized (ACTIVE) {
            ACTIVE.removeIf(e -> e[0].equals(path) && e[1] == listener);
        }
    }

    private static boolean isActive(Object[] entry) {
        synchronized (ACTIVE) {
            return ACTIVE.contains(entry);
        }
    }
}
