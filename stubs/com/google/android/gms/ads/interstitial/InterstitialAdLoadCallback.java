// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback of play-services-ads 20+
// (with the members of its base class AdLoadCallback<InterstitialAd>).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
