package ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.norsavex.livescore.R;

import app.billing.BillingManager;

/**
 * Starts the app's screens, showing the loaded interstitial first when there is one: the screen
 * then opens when the ad is closed. The interstitial is held in a static field and loaded again
 * after each show. A premium user gets none: nothing is loaded or shown.
 */
public class ActivityLauncher {

    private static ActivityLauncher instance;
    public static InterstitialAd interstitialAd;
    /** The screen to open once the interstitial shown before it is closed. */
    public Intent pendingIntent;

    /**
     * Created on the first call and then kept for the whole process.
     */
    public static ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    public void launch(Activity activity, Intent intent) {
        // The ad shows only when one has loaded and the user is not premium. Otherwise the screen
        // opens at once. The intent waits in pendingIntent until the callback opens it.
        if (interstitialAd != null && !BillingManager.premium) {
            pendingIntent = intent;
            // A new callback is made for each show, so the pending screen starts from the activity
            // that showed the ad.
            interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this, activity));
            interstitialAd.show(activity);
        } else {
            activity.startActivity(intent);
        }
    }

    /** Opens the screen waiting behind a closed interstitial, if any. */
    public void openPending(Activity activity) {
        if (pendingIntent != null) {
            Intent intent = pendingIntent;
            // Cleared before the start, so a second close callback cannot open the same screen
            // twice.
            pendingIntent = null;
            activity.startActivity(intent);
        }
    }

    public static void loadInterstitial(Activity activity) {
        // launch checks the flag as well, so an ad loaded before a purchase is never shown
        // afterwards.
        if (BillingManager.premium) return;
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // With no ad loaded, launch opens screens directly until a later load succeeds.
                interstitialAd = null;
            }
        });
    }
}
