package app.api.result;

import com.google.android.gms.common.api.Status;

/**
 * Anything that reports an outcome as a Status.
 */
public interface Result {

    /**
     * Returns the status carried by this result.
     */
    Status getStatus();
}
