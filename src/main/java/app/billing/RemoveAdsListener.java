/*
 * Receives product details for the remove-ads screen and hands the first one to ActivityRemoveAds
 * so it can show it.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.norsavex.livescore.home.ActivityRemoveAds;

import java.util.List;

public final class RemoveAdsListener implements SkuDetailsResponseListener {
    public final Activity activity;
    public final BillingManager manager;

    /**
     * Although the field is typed Activity, the constructor accepts only ActivityRemoveAds, so the
     * cast in the callback holds.
     */
    public RemoveAdsListener(BillingManager manager, ActivityRemoveAds activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // Requires response code 0 and at least one result; otherwise the screen gets nothing.
        if (billingResult.getResponseCode() == 0 && list != null && !list.isEmpty()) {
            ((ActivityRemoveAds) activity).showProduct(list.get(0));
        }
    }

}
