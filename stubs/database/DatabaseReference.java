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

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : (path == null ? "" : path).split("/")) {
            if (!part.isEmpty()) {
                out.append(out.length() == 0 ? "" : "/").append(part);
            }
        }
        return out.toString();
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(normalize(path + "/" + pathString));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public MatchLoadListener addValueEventListener(MatchLoadListener listener) {
        Object[] entry = {path, listener};
        synchronized (ACTIVE) {
            ACTIVE.add(entry);
        }
        deliver(entry);
        return listener;
    }

    public void removeEventListener(MatchLoadListener listener) {
        synchronized (ACTIVE) {
            ACTIVE.removeIf(e -> e[0].equals(path) && e[1] == listener);
        }
    }

    private void deliver(Object[] entry) {
        boolean single = !isActive(entry);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (single || isActive(entry)) {
                ((MatchLoadListener) entry[1]).onDataChange(
                        new DatabaseSnapshot(null, local.DataFile.section("realtime")).child(path));
            }
        });
    }

    private static boolean isActive(Object[] entry) {
        synchronized (ACTIVE) {
            return ACTIVE.contains(entry);
        }
    }

    @Override
    public String toString() {
        return "https://stand-in.firebaseio.local/" + path;
    }
}
