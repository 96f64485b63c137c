/*
 * ActivityLauncher.launch sets this on the interstitial it is about to show, so the screen it held
 * back opens whether the ad is dismissed or fails to show.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the shown interstitial, opens the screen waiting behind it and loads the next one.
 */
public class InterstitialCallback extends FullScreenContentCallback {

    public final ActivityLauncher launcher;
    public final Activity activity;

    public InterstitialCallback(ActivityLauncher launcher, Activity activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared first, so a launch from the opened screen starts its screen directly until the
        // next ad has loaded.
        ActivityLauncher.interstitialAd = null;
        launcher.openPending(activity);
        ActivityLauncher.loadInterstitial(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        onAdDismissedFullScreenContent();
    }
}
