package app.billing;

import android.app.Activity;

import com.norsavex.livescore.home.ActivityRemoveAds;

import s2.h_2;

public final class RemoveAdsListener implements h_2 {
    public final Activity activity;
    public final BillingManager manager;

    public RemoveAdsListener(BillingManager manager, ActivityRemoveAds activity) {
        this.manager = manager;
        this.activity = activity;
    }

}
