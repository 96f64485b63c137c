// Stand-in for the internals of com.google.firebase.database.FirebaseDatabase that FloatingScoreService reads
// (firebase-database is not served here): the lazily made repository and what it is made from.
package database;

import database.core.Repository;

public final class DatabaseProvider {
    private static final DatabaseProvider INSTANCE = new DatabaseProvider();

    public Repository repo;
    public final Object repoInfo = "stand-in";
    public final Object config = "stand-in";

    private DatabaseProvider() {
    }

    public static DatabaseProvider getInstance() {
        return INSTANCE;
    }
}
