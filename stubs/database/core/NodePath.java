// Stand-in for com.google.firebase.database.core.Path (firebase-database is not served here): a database path
// as its "/"-separated segments.
package database.core;

public final class NodePath {
    public static final NodePath EMPTY = new NodePath("");

    private final String path;

    public NodePath(String pathString) {
        StringBuilder out = new StringBuilder();
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                out.append(out.length() == 0 ? "" : "/").append(part);
            }
        }
        path = out.toString();
    }

    public NodePath child(NodePath other) {
        return new NodePath(path + "/" + other.path);
    }

    public boolean isEmpty() {
        return path.isEmpty();
    }

    @Override
    public String toString() {
        return path;
    }
}
