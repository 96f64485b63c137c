// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database is not served here):
// an immutable view of one JSON node of the stand-in tree.
package database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseSnapshot {
    private final String key;
    private final Object node;

    DatabaseSnapshot(String key, Object node) {
        this.key = key;
        this.node = node == JSONObject.NULL ? null : node;
    }

    /**
     * Firebase throws DatabaseException for a path holding . # $ [ or ], but this stub looks up
     * any path.
     */
    public DatabaseSnapshot child(String path) {
        Object at = node;
        String last = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            at = childNode(at, part);
            last = part;
        }
        return new DatabaseSnapshot(last, at);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean exists() {
        return node != null;
    }

    public long getChildrenCount() {
        return keys().size();
    }

    /** Children in Firebase key order: integer keys first (by value), then the other keys as strings. */
    public Iterable<DatabaseSnapshot> getChildren() {
        List<DatabaseSnapshot> children = new ArrayList<>();
        for (String k : keys()) {
            children.add(new DatabaseSnapshot(k, childNode(node, k)));
        }
        return children;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return local.DataFile.toJava(node, true);
    }

    private List<String> keys() {
        List<String> keys = new ArrayList<>();
        if (node instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) node).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                keys.add(String.valueOf(i));
            }
        }
        keys.removeIf(k -> childNode(node, k) == null);
        Collections.sort(keys, (a, b) -> {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null || ib != null) {
                return ia != null ? -1 : 1;
            }
            return a.compareTo(b);
        });
        return keys;
    }

    private static Integer asInt(String k) {
        try {
            return k.matches("-?(0|[1-9][0-9]*)") ? Integer.valueOf(k) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object childNode(Object at, String part) {
        Object child = null;
        if (at instanceof JSONObject) {
            child = ((JSONObject) at).opt(part);
        } else if (at instanceof JSONArray && asInt(part) != null) {
            child = ((JSONArray) at).opt(asInt(part));
        }
        return child == JSONObject.NULL ? null : child;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + getValue() + " }";
    }
}
