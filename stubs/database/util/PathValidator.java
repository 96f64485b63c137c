// Stand-in for com.google.firebase.database.core.utilities.Validation (firebase-database is not served here).
package database.util;

public final class PathValidator {
    private PathValidator() {
    }

    /** Like validatePath, but a path may start with ".info". */
    public static void validateRootPath(String pathString) {
        validatePath(pathString.startsWith(".info") ? pathString.substring(5) : pathString);
    }

    public static void validatePath(String pathString) {
        if (pathString.matches(".*[.#$\\[\\]].*")) {
            throw new RuntimeException("Invalid Firebase Database path: " + pathString
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
    }
}
