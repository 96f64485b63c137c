/*
 * Unchecked exception that carries the Feature that was missing; its message is "Missing "
 * followed by the feature's string form.
 */
package app.api.result;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(final Feature feature) {
        this.feature = feature;
    }

    @Override
    public String getMessage() {
        return "Missing " + this.feature;
    }
}
