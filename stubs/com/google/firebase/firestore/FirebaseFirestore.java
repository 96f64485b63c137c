// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is not served here):
// collections and documents come from the "firestore" object of the data file named by "livescore.data".
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(local.DataFile.normalize(collectionPath));
    }
}
