package app.api.result;

import common.ApiFeature;

/**
 * Thrown when a needed API feature is absent; the message is built from the feature when asked.
 */
public final class MissingFeatureException extends UnsupportedOperationException {
    public final ApiFeature feature;

    public MissingFeatureException(final ApiFeature feature) {
        this.feature = feature;
    }

    @Override
    public String getMessage() {
        return "Missing " + this.feature;
    }
}
