package app.api.result;

import com.google.android.gms.common.api.Status;

/**
 * The message is built as code and text, e.g. status b 7 with a null c gives "7: ".
 */
public class StatusException extends Exception {
    @Deprecated
    public final Status status;

    public StatusException(final Status status) {
        super(status.b + ": " + (status.c == null ? "" : status.c));
        this.status = status;
    }
}
