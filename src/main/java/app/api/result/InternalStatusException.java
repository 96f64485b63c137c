/*
 * Checked exception that wraps a Status and passes it unchanged to StatusException.
 */
package app.api.result;

import com.google.android.gms.common.api.Status;

public final class InternalStatusException extends StatusException {
    public InternalStatusException(final Status status) {
        super(status);
    }
}
