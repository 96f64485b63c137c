// Stand-in for com.google.firebase.database.ValueEventListener (firebase-database is not served here).
package database;

public interface MatchLoadListener {
    void onDataChange(DatabaseSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
