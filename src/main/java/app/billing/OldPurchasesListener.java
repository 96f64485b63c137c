package app.billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class OldPurchasesListener implements s2.f
{

    public final Context context;

    public OldPurchasesListener(Context context) {
        this.context = context;
    }

    public final void a(List list) {

        for (Purchase purchase : (List<Purchase>) list) {

            for (String id : purchase.a()) {
                if (id.equals("cricdigi_pro")) {
                    BillingManager.premium = true;
                    PremiumPrefs.getInstance(context).prefs.edit().putBoolean("premium", true).apply();
                    Log.i("TEST", "getOldPurchases: premium");
                }
            }
            Log.i("TEST", "handlePurchase: premium");
        }

    }

}
