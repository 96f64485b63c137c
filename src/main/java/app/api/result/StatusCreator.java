/*
 * Rebuilds a Status from a Parcel by reading field records until the end offset taken from the
 * header, and handles each record according to its field id. Ids 1 to 4 fill the status code,
 * message, pending intent and connection info, and id 1000 fills the version code. Other ids are
 * skipped, so the order of records in the parcel does not matter.
 */
package app.api.result;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import common.ConnectionInfo;
import parcel.ParcelReader;

public final class StatusCreator implements Parcelable.Creator<Status> {
    @Override
    public Status createFromParcel(final Parcel parcel) {
        String message = null;
        int statusCode = 0;
        int versionCode = 0;
        PendingIntent pendingIntent = null;
        ConnectionInfo connectionInfo = null;
        final int end = ParcelReader.readHeader(parcel);
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char) header) {
                default: {
                    ParcelReader.skipField(parcel, header);
                    continue;
                }
                case 1: {
                    statusCode = ParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    message = ParcelReader.readString(parcel, header);
                    continue;
                }
                case 3: {
                    pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    continue;
                }
                case 4: {
                    connectionInfo = ParcelReader.readParcelable(parcel, header, ConnectionInfo.CREATOR);
                    continue;
                }
                case 1000: {
                    versionCode = ParcelReader.readInt(parcel, header);
                    continue;
                }
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the version code first, unlike the id order. For example, a parcel
        // holding only id 1 with value 7 yields status code 7, version 0, and a null message,
        // intent and info.
        return new Status(versionCode, statusCode, message, pendingIntent, connectionInfo);
    }

    @Override
    public Status[] newArray(final int n) {
        return new Status[n];
    }
}
