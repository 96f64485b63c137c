package app.api.result;

import com.google.android.gms.common.api.Status;

/**
 * The message is built as code and text, e.g. status code 7 with a null message gives "7: ".
 */
public class StatusException extends Exception {
    @Deprecated
    public final Status status;

    public StatusException(final Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
        this.status = status;
    }
}
