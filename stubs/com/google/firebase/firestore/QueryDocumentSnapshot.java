// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (firebase-firestore is not served here).
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, JSONObject fields) {
        super(reference, fields);
    }
}
