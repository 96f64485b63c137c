/*
 * Tracks whether the user owns the "cricdigi_pro" in-app product, keeping the result both in the
 * static premium flag and in the "cricdigi_pro" shared preferences. The constructor restores the
 * saved flag, builds a single shared BillingClient if none exists yet and starts its connection.
 * Once setup succeeds, earlier purchases are queried and handled by OldPurchasesListener, while
 * new purchases reach the client's listener and go to handlePurchase, which sets the flag and
 * acknowledges the purchase.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import dd.PurchaseCallback;

import java.util.List;

public final class BillingManager {

    /**
     * Becomes true only in a successful setup callback; a later disconnect leaves it unchanged.
     */
    public static boolean setupFinished = false;
    public static boolean premium = false;
    public static BillingClient billingClient;

    public BillingManager(Context context) {

        // Loads the value saved by an earlier purchase, so premium is known before billing
        // connects.
        premium = PremiumPrefs.getInstance(context).prefs.getBoolean("premium", false);
        PremiumPrefs.getInstance(context);

        // The client is static, so any later instance reuses it and creates neither a second
        // listener nor a second connection.
        if (null == billingClient) {
            PurchasesUpdatedListener pl = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    // Response code 0 is OK; any other code, or a null list, drops the update.
                    if (billingResult.getResponseCode() == 0 && list != null) {
                        for (Purchase purchase : list) {
                            handlePurchase(context, purchase);
                        }
                    }
                }
            };

            billingClient = BillingClient.newBuilder(context).setListener(pl).enablePendingPurchases().build();

            connectGooglePlayBilling(context);
        }

    }

    private void handlePurchase(Context context, Purchase purchase) {

        PurchaseCallback listener = new PurchaseCallback();

        int purchaseState = purchase.getPurchaseState();

        // Pending purchases are skipped; any other state unlocks premium and is acknowledged if
        // needed.
        if (purchaseState != Purchase.PurchaseState.PENDING) {
            for (String id : purchase.getSkus()) {
                if (id.equals("cricdigi_pro")) {
                    premium = true;
                    // Writes the same file and key that PremiumPrefs reads, so the flag survives
                    // restarts.
                    context.getSharedPreferences("cricdigi_pro", Context.MODE_PRIVATE).edit().putBoolean("premium", true).apply();
                    Log.i("TEST", "handlePurchase: premium");
                }
            }
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
            //acknowledge
                AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

                billingClient.acknowledgePurchase(acknowledgeParams, listener);
            }
        }
    }

    private void getOldPurchases(Context context) {

        OldPurchasesListener listener = new OldPurchasesListener(context);

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
    }

    public final void connectGooglePlayBilling(Context context) {

        BillingClientStateListener client = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup marks the client ready and queries earlier purchases.
                if (billingResult.getResponseCode() == 0) {
                    setupFinished = true;
                    getOldPurchases(context);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        };

        billingClient.startConnection(client);
    }

}
