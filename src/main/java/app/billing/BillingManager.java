package app.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import dd.PurchaseCallback;

import java.util.List;

import org.json.JSONObject;

import r6.a4_2;
import r6.c4_2;
import r6.t_2;

import s2.g_2;
import s2.l_2;
import s2.p;
import s2.q_2;
import s2.s_2;
import s2.z_2;

public final class BillingManager {

    public static boolean setupFinished = false;
    public static boolean premium = false;
    public static com.android.billingclient.api.a_2 billingClient;

    public BillingManager(Context context) {

        premium = PremiumPrefs.getInstance(context).prefs.getBoolean("premium", false);
        PremiumPrefs.getInstance(context);

        if (null == billingClient) {
            g_2 pl = new g_2() {
                @Override
                public void a(com.android.billingclient.api.c_2 billingResult, List<Purchase> list) {
                    if (billingResult.a == 0 && list != null) {
                        for (Purchase purchase : list) {
                            handlePurchase(context, purchase);
                        }
                    }
                }
            };

            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            billingClient = new com.android.billingclient.api.a_2(context, pl);

            connectGooglePlayBilling(context);
        }

    }

    private void handlePurchase(Context context, Purchase purchase) {

        PurchaseCallback listener = new PurchaseCallback();

        int purchaseState = purchase.c.optInt("purchaseState", 1);

        if (purchaseState != 4) {
            for (String id : purchase.a()) {
                if (id.equals("cricdigi_pro")) {
                    premium = true;
                    context.getSharedPreferences("cricdigi_pro", Context.MODE_PRIVATE).edit().putBoolean("premium", true).apply();
                    Log.i("TEST", "handlePurchase: premium");
                }
            }
            if (!purchase.c.optBoolean("acknowledged", true)) {
                JSONObject purchaseObject = purchase.c;
                String purchaseToken = purchaseObject.optString("token", purchaseObject.optString("purchaseToken"));
            //consume
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                s2.a_2 consumeParams = new s2.a_2();
                consumeParams.a = purchaseToken;

                com.android.billingclient.api.a_2 billingClientNew = billingClient;

                if(!billingClientNew.f0()){
                    billingClientNew.g.b(h6.a_2.g(2, 3, com.android.billingclient.api.d_2.k));

                }else if(TextUtils.isEmpty(consumeParams.a)){
                    t_2.e("BillingClient", "Please provide a valid purchase token.");
                    billingClientNew.g.b(h6.a_2.g(26, 3, com.android.billingclient.api.d_2.h));

                }else if(!billingClientNew.m){
                    billingClientNew.g.b(h6.a_2.g(27, 3, com.android.billingclient.api.d_2.b));

                }else if(billingClientNew.k0(new z_2(billingClientNew, consumeParams, listener, 1), 30000L, new s_2(billingClientNew, 0, listener), billingClientNew.g0()) == null){
                    com.android.billingclient.api.c_2 result = billingClientNew.i0();
                    billingClientNew.g.b(h6.a_2.g(25, 3, result));

                }
            }
        }
    }

    private void getOldPurchases(Context context) {

        com.android.billingclient.api.a_2 client = billingClient;
        OldPurchasesListener listener = new OldPurchasesListener(context);

        if (!client.f0()) {
            client.g.b(h6.a_2.g(2, 9, com.android.billingclient.api.d_2.k));
            a4_2 unused = c4_2.b;
            listener.a(r6.b_2.e);

        } else if (TextUtils.isEmpty("inapp")) {
            t_2.e("BillingClient", "Please provide a valid product type.");
            client.g.b(h6.a_2.g(50, 9, com.android.billingclient.api.d_2.f));
            a4_2 unused = c4_2.b;
            listener.a(r6.b_2.e);

        } else if (client.k0(new z_2(client, "inapp", listener, 0), 30000L, new s2.w_2(client, listener), client.g0()) == null) {
            com.android.billingclient.api.c_2 result = client.i0();
            client.g.b(h6.a_2.g(25, 9, result));
            a4_2 unused = c4_2.b;
            listener.a(r6.b_2.e);
        }
    }

    public final void connectGooglePlayBilling(Context context) {

        com.android.billingclient.api.a_2 billingclient = billingClient;

        s2.e_2 client = new s2.e_2() {
            @Override
            public void a(com.android.billingclient.api.c_2 billingResult) {
                if (billingResult.a == 0) {
                    setupFinished = true;
                    getOldPurchases(context);
                }
            }
        };

        if (billingclient.f0()) {
            t_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            billingclient.g.c(h6.a_2.j(6));
            client.a(com.android.billingclient.api.d_2.j);

        } else {
            int client_state = billingclient.b;
            if (client_state == 1) {
                t_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                billingclient.g.b(h6.a_2.g(37, 6, com.android.billingclient.api.d_2.d));
                client.a(com.android.billingclient.api.d_2.d);

            } else if (billingclient.b == 3) {
                t_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                billingclient.g.b(h6.a_2.g(38, 6, com.android.billingclient.api.d_2.k));
                client.a(com.android.billingclient.api.d_2.k);

            } else {
                billingclient.b = 1;

                q_2 broadcastManager = billingclient.e;

                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");

                p receiverHolder = (p) broadcastManager.b;
                Context receiverContext = (Context) broadcastManager.a;
                if (!receiverHolder.c) {
                    receiverContext.registerReceiver((p) receiverHolder.d.b, filter);
                    receiverHolder.c = true;
                }

                t_2.d("BillingClient", "Starting in-app billing setup.");
                billingclient.i = new l_2(billingclient, client);
                Intent service = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                service.setPackage("com.android.vending");

                List<ResolveInfo> resolveInfoList = billingclient.f.getPackageManager().queryIntentServices(service, 0);

                if (!(resolveInfoList != null && !resolveInfoList.isEmpty())) {
                    billingclient.b = 0;
                    t_2.d("BillingClient", "Billing service unavailable on device.");
                    billingclient.g.b(h6.a_2.g(41, 6, com.android.billingclient.api.d_2.c));
                    client.a(com.android.billingclient.api.d_2.c);
                } else {
                    ServiceInfo info = resolveInfoList.get(0).serviceInfo;
                    if (info != null) {
                        String pack_name = info.packageName;
                        String class_name = info.name;
                        if (!("com.android.vending".equals(pack_name)) || class_name == null) {
                            t_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            billingclient.b = 0;
                            t_2.d("BillingClient", "Billing service unavailable on device.");
                            billingclient.g.b(h6.a_2.g(40, 6, com.android.billingclient.api.d_2.c));
                            client.a(com.android.billingclient.api.d_2.c);

                        } else {
                            ComponentName component = new ComponentName(pack_name, class_name);
                            Intent bindIntent = new Intent(service);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", billingclient.c);

                            if (billingclient.f.bindService(bindIntent, billingclient.i, 1)) {
                                t_2.d("BillingClient", "Service was bonded successfully.");

                            } else {
                                t_2.e("BillingClient", "Connection to Billing service is blocked.");
                                billingclient.b = 0;
                                t_2.d("BillingClient", "Billing service unavailable on device.");
                                billingclient.g.b(h6.a_2.g(39, 6, com.android.billingclient.api.d_2.c));
                                client.a(com.android.billingclient.api.d_2.c);

                            }
                        }
                    } else {
                        billingclient.b = 0;
                        t_2.d("BillingClient", "Billing service unavailable on device.");
                        billingclient.g.b(h6.a_2.g(1, 6, com.android.billingclient.api.d_2.c));
                        client.a(com.android.billingclient.api.d_2.c);
                    }
                }
            }
        }
    }

}
