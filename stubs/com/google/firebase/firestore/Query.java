// Stand-in for com.google.firebase.firestore.Query (firebase-firestore is not served here): filters, order and
// limit applied to the documents of one collection of the data file; results arrive on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public class Query {
    final String path;
    private final List<Predicate<DocumentSnapshot>> filters;
    private final List<Comparator<DocumentSnapshot>> orders;
    private final long limit;
    /** The first field ordered by, which startAfter compares with (null until orderBy). */
    private final String orderField;

    Query(String path) {
        this(path, Collections.emptyList(), Collections.emptyList(), -1, null);
    }

    private Query(String path, List<Predicate<DocumentSnapshot>> filters, List<Comparator<DocumentSnapshot>> orders,
            long limit, String orderField) {
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.orderField = orderField;
    }

    private Query with(Predicate<DocumentSnapshot> filter, Comparator<DocumentSnapshot> order, long newLimit) {
        List<Predicate<DocumentSnapshot>> f = new ArrayList<>(filters);
        List<Comparator<DocumentSnapshot>> o = new ArrayList<>(orders);
        if (filter != null) {
            f.add(filter);
        }
        if (order != null) {
            o.add(order);
        }
        return new Query(path, f, o, newLimit, orderField);
    }

    public Query whereArrayContains(String field, Object value) {
        return with(d -> {
            Object list = d.raw(field);
            if (!(list instanceof JSONArray)) {
                return false;
            }
            for (int i = 0; i < ((JSONArray) list).length(); i++) {
                if (same(((JSONArray) list).opt(i), value)) {
                    return true;
                }
            }
            return false;
        }, null, limit);
    }

    public Query whereArrayContains(FieldPath field, Object value) {
        return whereArrayContains(field.dotted, value);
    }

    /** Like Firestore, documents without the field are left out; null < booleans < numbers < strings < others. */
    public Query orderBy(String field) {
        Comparator<DocumentSnapshot> order = (a, b) -> compareValues(a.raw(field), b.raw(field));
        Query q = with(d -> d.raw(field) != null, order, limit);
        return orderField != null ? q : new Query(q.path, q.filters, q.orders, q.limit, field);
    }

    public enum Direction { ASCENDING, DESCENDING }

    public Query orderBy(String field, Direction direction) {
        Query q = orderBy(field);
        if (direction == Direction.DESCENDING) {
            List<Comparator<DocumentSnapshot>> o = new ArrayList<>(q.orders);
            o.set(o.size() - 1, o.get(o.size() - 1).reversed());
            return new Query(q.path, q.filters, o, q.limit, q.orderField);
        }
        return q;
    }

    /** Like Firestore: only the documents whose value of the first ordered field comes after the given value. */
    public Query startAfter(Object... fieldValues) {
        String field = orderField;
        // Only the first value is used; Firestore itself matches one value per orderBy field and
        // throws if there are more values than orderBy clauses.
        Object cursor = fieldValues[0];
        return with(d -> compareValues(d.raw(field), cursor) > 0, null, limit);
    }

    /**
     * Firestore throws IllegalArgumentException unless the limit is positive, but this stub takes
     * any value: zero returns no documents and a negative one means no limit.
     */
    public Query limit(long limit) {
        return with(null, null, limit);
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(run()));
        return source.getTask();
    }

    /** Delivers the current result once on the main looper unless removed before. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        boolean[] removed = {false};
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!removed[0]) {
                listener.onEvent(run(), null);
            }
        });
        return () -> removed[0] = true;
    }

    private QuerySnapshot run() {
        JSONObject collection = local.DataFile.section("firestore").optJSONObject(path);
        List<String> ids = new ArrayList<>();
        if (collection != null) {
            for (Iterator<String> it = collection.keys(); it.hasNext(); ) {
                ids.add(it.next());
            }
        }
        Collections.sort(ids);
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (String id : ids) {
            JSONObject fields = collection.optJSONObject(id);
            QueryDocumentSnapshot doc = new QueryDocumentSnapshot(new DocumentReference(path + "/" + id),
                    fields != null ? fields : new JSONObject());
            if (filters.stream().allMatch(f -> f.test(doc))) {
                docs.add(doc);
            }
        }
        Comparator<DocumentSnapshot> order = (a, b) -> 0;
        for (Comparator<DocumentSnapshot> o : orders) {
            order = order.thenComparing(o);
        }
        docs.sort(order);
        if (limit >= 0 && docs.size() > limit) {
            docs = new ArrayList<>(docs.subList(0, (int) limit));
        }
        return new QuerySnapshot(docs);
    }

    private static boolean same(Object json, Object value) {
        Object a = local.DataFile.toJava(json, false);
        if (a instanceof Number && value instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) value).doubleValue();
        }
        return Objects.equals(a, value);
    }

    private static int rank(Object v) {
        if (v == null || v == JSONObject.NULL) {
            return 0;
        }
        return v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (ra == 1) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (ra == 2) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 3) {
            return ((String) a).compareTo((String) b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
