// Stand-in for com.google.firebase.firestore.CollectionReference (firebase-firestore is not served here).
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path);
    }

    public DocumentReference document(String documentPath) {
        // Firestore throws IllegalArgumentException when the resulting path is not a document
        // path, but this has no such check.
        return new DocumentReference(local.DataFile.normalize(path + "/" + documentPath));
    }
}
