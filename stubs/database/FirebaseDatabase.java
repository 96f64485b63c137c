// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database is not served here):
// one shared in-memory tree, the "realtime" object of the data file named by the system property "livescore.data".
package database;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The app and url are ignored: every instance reads the same tree. */
    public static FirebaseDatabase getInstance(FirebaseApp app, String url) {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(local.DataFile.normalize(path));
    }
}
