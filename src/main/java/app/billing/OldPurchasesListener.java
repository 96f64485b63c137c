/*
 * Handles the result of the query for existing in-app purchases. Any purchase that carries the
 * "cricdigi_pro" product sets the premium flag and saves it through PremiumPrefs, unlike
 * handlePurchase, without checking state or acknowledging.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class OldPurchasesListener implements PurchasesResponseListener
{

    public final Context context;

    public OldPurchasesListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

        // The billing result is not checked; the list is walked as given.
        for (Purchase purchase : (List<Purchase>) list) {

            for (String id : purchase.getSkus()) {
                if (id.equals("cricdigi_pro")) {
                    BillingManager.premium = true;
                    // Same preference key that BillingManager's constructor reads back at startup.
                    PremiumPrefs.getInstance(context).prefs.edit().putBoolean("premium", true).apply();
                    Log.i("TEST", "getOldPurchases: premium");
                }
            }
            Log.i("TEST", "handlePurchase: premium");
        }

    }

}
