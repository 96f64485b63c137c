// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore is not served here):
// one document of the data file; numbers as Long/Double, arrays as ArrayList, maps as HashMap.
package com.google.firebase.firestore;

import java.util.Map;
import org.json.JSONObject;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final JSONObject fields;

    DocumentSnapshot(DocumentReference reference, JSONObject fields) {
        this.reference = reference;
        this.fields = fields;
    }

    public DocumentReference getReference() {
        return reference;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return fields == null ? null : (Map<String, Object>) local.DataFile.toJava(fields, false);
    }

    /** A field value; a dotted name reads into nested maps. */
    public Object get(String field) {
        return local.DataFile.toJava(raw(field), false);
    }

    Object raw(String field) {
        Object at = fields;
        for (String part : field.split("\\.")) {
            at = at instanceof JSONObject ? ((JSONObject) at).opt(part) : null;
        }
        return at == JSONObject.NULL ? null : at;
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + reference.getPath() + ", data=" + getData() + "}";
    }
}
