// Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served here).
package database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * This gives a plain RuntimeException, where Firebase's DatabaseError.toException gives a
     * DatabaseException.
     */
    public RuntimeException toException() {
        return new RuntimeException("Firebase Database error: " + message);
    }
}
