package dd;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * The listener of the acknowledgement of a purchase; the purchase is already recorded, so the
 * answer needs no handling.
 */
public final class PurchaseCallback implements AcknowledgePurchaseResponseListener {
    /**
     * The result is dropped: a failed acknowledgement is neither retried nor reported here.
     */
    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
