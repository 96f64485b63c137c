/*
 * Rebuilds a Scope from a Parcel by reading field records up to the end offset taken from the
 * parcel header, and handles each record according to its field id. Field 1 fills the version code
 * and field 2 fills the scope URI. Records with any other id are skipped, and a field that is
 * absent leaves 0 or null.
 */
package app.api.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import parcel.ParcelReader;

public final class ScopeCreator implements Parcelable.Creator<Scope> {
    @Override
    public Scope createFromParcel(final Parcel parcel) {
        String scopeUri = null;
        int versionCode = 0;
        final int end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                // Each continue resumes the while loop, not the switch, so every record is handled
                // exactly once.
                default: {
                    ParcelReader.skipField(parcel, header);
                    continue;
                }
                case 1: {
                    versionCode = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    scopeUri = ParcelReader.readString(parcel, header);
                    continue;
                }
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new Scope(versionCode, scopeUri);
    }

    @Override
    public Scope[] newArray(final int n) {
        return new Scope[n];
    }
}
