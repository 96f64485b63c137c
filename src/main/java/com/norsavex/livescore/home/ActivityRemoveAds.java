/*
 * Sets up the views, makes a BillingManager and queries the store for one in-app product through
 * the static billing client, with RemoveAdsListener receiving the answer. Until showProduct
 * records that product, the buy button only shows an unavailable notice. After that, buy hands the
 * product to the purchase flow. The premium flag decides whether the button and price or the
 * premium text are visible.
 */
package com.norsavex.livescore.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.norsavex.livescore.R;

import java.util.Collections;

import app.billing.BillingManager;
import app.billing.RemoveAdsListener;

/**
 * The remove-ads screen: offers the premium product; its buy button starts the purchase flow.
 * A premium user sees that ads are removed instead of the button.
 */
public class ActivityRemoveAds extends AppCompatActivity {

    /**
     * Null until the store answers and showProduct sets it.
     */
    public SkuDetails product;
    public TextView price;
    public Button buy;
    public TextView premiumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);
        price = findViewById(R.id.tv_price);
        buy = findViewById(R.id.btn_buy);
        premiumText = findViewById(R.id.tv_premium);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        buy.setOnClickListener(v -> buy());

        // Made before the query reads the static BillingManager.billingClient, and then handed to
        // RemoveAdsListener.
        BillingManager billingManager = new BillingManager(this);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList("cricdigi_pro"))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // Asynchronous: onCreate returns before the price is known, which is why buy checks
        // product for null.
        BillingManager.billingClient.querySkuDetailsAsync(params, new RemoveAdsListener(billingManager, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so coming back from the purchase flow or another
        // screen shows the current premium flag.
        showPremium();
    }

    /** Shows the product's price once the store has answered. */
    public void showProduct(SkuDetails details) {
        product = details;
        price.setText(details.getPrice());
    }

    public void buy() {
        if (product == null) {
            Toast.makeText(this, R.string.purchase_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        BillingManager.billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(product).build());
    }

    public void showPremium() {
        buy.setVisibility(BillingManager.premium ? View.GONE : View.VISIBLE);
        price.setVisibility(BillingManager.premium ? View.GONE : View.VISIBLE);
        premiumText.setVisibility(BillingManager.premium ? View.VISIBLE : View.GONE);
    }
}
