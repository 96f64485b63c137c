// Stand-in support (no library counterpart): reads the JSON data file named by the system property
// "livescore.data" for the database, Firestore and names stand-ins; reloads when the property names another file.
package local;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONObject;

public final class DataFile {
    private static String loadedKey;
    private static JSONObject loaded = new JSONObject();

    /** The named top-level object ("realtime", "firestore", "names") of the current data file; empty if absent. */
    public static synchronized JSONObject section(String name) {
        JSONObject section = load(System.getProperty("livescore.data")).optJSONObject(name);
        return section != null ? section : new JSONObject();
    }

    public static synchronized JSONObject load(String path) {
        if (path == null || path.isEmpty()) {
            return new JSONObject();
        }
        File file = new File(path);
        String key = file.getAbsolutePath() + "|" + file.lastModified() + "|" + file.length();
        if (!key.equals(loadedKey)) {
            try {
                loaded = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("cannot read data file " + path, e);
            }
            loadedKey = key;
        }
        return loaded;
    }

    /** A path without empty parts: "/a//b/" is "a/b". */
    public static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : (path == null ? "" : path).split("/")) {
            if (!part.isEmpty()) {
                out.append(out.length() == 0 ? "" : "/").append(part);
            }
        }
        return out.toString();
    }

    /**
     * A JSON value as Firebase hands it: String/Long/Double/Boolean, objects as Map, arrays as List, null.
     * wholeAsLong: the Realtime Database gives whole numbers as Long even when written as 3.0 (Firestore does not).
     */
    public static Object toJava(Object value, boolean wholeAsLong) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            java.util.Map<String, Object> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, toJava(object.opt(k), wholeAsLong));
            }
            return map;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i), wholeAsLong));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number && wholeAsLong) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
