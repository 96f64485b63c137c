/*
 * Runs the app's main screen. It sets up a live banner ad, bottom navigation bound to the nav
 * graph, interstitial ads on series changes and on visits to the fixtures destination, Back-key
 * handling and an update prompt. onCreate compares the installed versionCode with codes stored in
 * the "updates" preferences to set updateMode and updateDeferred, then calls checkUpdate.
 * checkUpdate and the lifecycle callbacks share updateChecked, updateDialog and the
 * "lastUpdateShow" timestamp. Series and landing screens are fragments added to
 * main_container_host under tags "2" and "1", and any fragment already holding the tag is removed
 * first.
 */
package com.norsavex.livescore.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.dynamic.DynamicSeriesNewFragment;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import ads.ActivityLauncher;
import ads.BannerAdLoader;
import ads.InterstitialCallback;
import ads.VersionConfig;

import app.billing.BillingManager;

import format.AppUtils;

import nav.NavFinder;

import series.SeriesSelection;

import util.BackPressNotifier;
import util.ReviewCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityMain extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Shared by every tagged fragment transaction in this activity: the series fragment, the
     * landing fragment and the loop that shows all fragments at the end of onCreate.
     */
    public final FragmentManager fragmentManager = getSupportFragmentManager();
    public FragmentLanding landingFragment;
    public DynamicSeriesNewFragment seriesFragment;
    public FrameLayout homeBanner;
    public MyApplication app;
    /**
     * 1 marks forced mode, set in onCreate when forceUpdateVersionCode is above the installed
     * code. In that mode a failed activity result runs checkUpdate again.
     */
    public int updateMode = 0;
    /**
     * Read by checkUpdate; only checkUpdate can open the dialog while this is true, and onCreate
     * sets it only when no stored code is above the installed one.
     */
    public boolean updateDeferred = false;
    /**
     * Kept so showUpdateDialog can skip building a second dialog while this one is still showing.
     */
    public AlertDialog updateDialog;
    /**
     * Stays 0 if the package lookup in onCreate fails.
     */
    public int versionCode = 0;

    @SuppressLint("RestrictedApi")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        FrameLayout banner = findViewById(R.id.live_banner);
        // The loader is not stored; onDestroy frees it through the static
        // BannerAdLoader.release().
        BannerAdLoader bannerAdLoader = new BannerAdLoader(this,banner);


        {
            Bundle params = new Bundle();
            // The value is "testValue" followed by the current epoch time in milliseconds, so each
            // launch logs a distinct value.
            params.putString("testName", "testValue" + Calendar.getInstance().getTime().getTime());
            FirebaseAnalytics.getInstance(this).logEvent("testEvent", params);
        }

        // Bound to this activity's lifecycle. Each change tries an interstitial first, even for a
        // negative index.
        SeriesSelection.getInstance().selectedIndex.observe(this,new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                Log.i("ActivityMain", "onChanged: "+index);
                showInterstitialAd();
                // A negative index leaves the current series fragment in place.
                if(index>=0) {
                    // Each change adds a new fragment under tag "2". A fragment added earlier under
                    // that tag is removed in the same transaction.
                    seriesFragment = new DynamicSeriesNewFragment();
                    FragmentTransaction seriesTransaction = fragmentManager.beginTransaction();
                    Fragment previousSeries = fragmentManager.findFragmentByTag("2");
                    if (previousSeries != null) seriesTransaction.remove(previousSeries);
                    seriesTransaction
                            .add(R.id.main_container_host,seriesFragment,"2")
                            .show(seriesFragment)
                            .commit();
                }
            }
        });

        {
            ReviewManager reviewManager = ReviewManagerFactory.create(this);
            // A review flow is requested on every create; the listener gets the result together
            // with the manager it needs to launch the flow.
            Task<ReviewInfo> flow = reviewManager.requestReviewFlow();
            ReviewCompleteListener listner = new ReviewCompleteListener(this, reviewManager);
            flow.addOnCompleteListener(listner);
        }

        // Only non-premium users get the last-ad time set to now.
        if (!BillingManager.premium) {
            MyApplication.instance.setLastAdTime(Calendar.getInstance().getTimeInMillis());
        }

        homeBanner = findViewById(R.id.home_banner);
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);;

        // Arriving at the menu_fixtures destination by any route, including the bottom nav, tries
        // an interstitial.
        NavFinder.findNavController(this).addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
                if(destination.getId() == R.id.menu_fixtures){
                    showInterstitialAd();
                }
            }
        });

        // Throws IllegalStateException when the host fragment has no controller yet
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_container_host)).getNavController();

            /* ------ FOR SETTING THE BOTTOM NAV ------  */

            NavigationUI.setupWithNavController(bottomNav, navController);

        // Data is set up before settings, and both run before the saved series is read from
        // preferences.
        getMyApplication().initAppData();
        getMyApplication().initAppSettings();

        // An empty default stands for "no series saved", so nothing is selected on a first run.
        String seriesName = getMyApplication().getAppPreferences().getString("selected_series_key", "");
        if (!seriesName.equals(""))
            getMyApplication().selectSeries(seriesName);
        // Written only when the key is absent, so the first launch's local time in "yyyy-MM-dd
        // HH:mm:ss" form is kept afterwards.
        if (!getMyApplication().getAppPreferences().contains("appInstallTime")) {
            getMyApplication().getAppPreferences().edit().putString("appInstallTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).apply();
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionCode = pInfo.versionCode;
            // Missing keys read as 0, which is never above a real version code, so the else branch
            // runs.
            long forceUpdateCode = getSharedPreferences("updates", Context.MODE_PRIVATE).getLong("forceUpdateVersionCode", 0);
            long targetVersionCode = getSharedPreferences("updates", Context.MODE_PRIVATE).getLong("targetVersionCode", 0);
            // Cleared so the checkUpdate call below is not skipped by a value left from an earlier
            // check.
            updateChecked = false;
            // Example: installed 40 and forceUpdateVersionCode 42 give updateMode 1.
            // updateDeferred stays false, so checkUpdate only marks the check done.
            if (forceUpdateCode > (long) versionCode) {
                updateMode = 1;
                checkUpdate();
            } else if (targetVersionCode > (long) versionCode) {
                checkUpdate();
            } else {
                // Example: installed 40 with both stored codes at 0 or 40 reaches here, and the
                // dialog opens only if two days have passed since "lastUpdateShow".
                updateDeferred = true;
                checkUpdate();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Here versionCode stays 0 and checkUpdate is not called from onCreate.
            e.printStackTrace();
        }


        {
            // Each fragment gets its own show transaction, so restored fragments become visible.
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BannerAdLoader.release();
    }

    // The Back key first tries to go up in the navigation graph; at the top the exit screen opens
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // While a listener is active, Back goes only to it through backPressed and navigation is
        // left as it is.
        if (BackPressNotifier.getInstance().active) {
            BackPressNotifier.getInstance().backPressed.setValue(true);
        } else {
            // navigateUp returns false at the start destination, where nothing is left to pop.
            if (!NavFinder.findNavController(this).navigateUp()) {
                if (BackPressNotifier.getInstance().active) {
                    BackPressNotifier.getInstance().backPressed.setValue(true);
                    Log.e("ActivityMain", "onKeyDown: 2");
                } else {
                    startActivity(new Intent(this, ActivityOnExit.class));
                    Log.e("ActivityMain", "onKeyDown: 3");
                }
            }else {
                Log.e("ActivityMain", "onKeyDown: 1");
                // After a successful step up, a fresh landing fragment takes tag "1" and any
                // earlier one is removed in the same transaction.
                landingFragment = new FragmentLanding();
                FragmentTransaction landingTransaction = fragmentManager.beginTransaction();
                Fragment previousLanding = fragmentManager.findFragmentByTag("1");
                if (previousLanding != null) landingTransaction.remove(previousLanding);
                landingTransaction
                        .add(R.id.main_container_host,landingFragment,"1")
                        .show(landingFragment)
                        .commit();
            }
        }
        // The Back key is reported as handled; other keys went to the superclass above.
        return true;
    }

    /**
     * Casts and caches the Application on first use. Later calls return the cached instance.
     */
    public final MyApplication getMyApplication() {
        if (app == null) {
            app = (MyApplication) getApplication();
        }
        return app;
    }

    /**
     * Shows the loaded interstitial if there is one, otherwise asks ActivityLauncher to load one.
     * Exceptions are printed and swallowed, so callers always continue.
     */
    public final void showInterstitialAd() {
        Log.i("ActivityMain", "mo26871b0: ");
        ActivityLauncher activityLauncher = ActivityLauncher.getInstance();
        try {
            // For premium users this is null, so the load branch runs instead of show.
            InterstitialAd interstitialAd = BillingManager.premium ? null : ActivityLauncher.interstitialAd;
            if (interstitialAd != null) {
                // The callback is attached before show so it receives that ad's full-screen
                // events.
                interstitialAd.setFullScreenContentCallback(new InterstitialCallback(activityLauncher, this));
                ActivityLauncher.interstitialAd.show(this);
            } else {
                ActivityLauncher.loadInterstitial(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once checkUpdate has run; later calls do nothing until this is cleared.
     */
    public boolean updateChecked;

    public final void checkUpdate() {
        // Runs at most once until updateChecked is reset. onCreate resets it, and so does a failed
        // update result in forced mode. The window is 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. A
        // missing "lastUpdateShow" reads as 0, which makes the elapsed time huge, so the dialog is
        // shown.
        if (!updateChecked) {
            // Shows the update dialog only if it was last shown two days ago or more
            if (updateDeferred && AppUtils.currentTime() - getSharedPreferences("updates", Activity.MODE_PRIVATE).getLong("lastUpdateShow", 0) >= 2 * 24 * 60 * 60 * 1000) {
                updateChecked = true;
                showUpdateDialog();

            } else {
                // Not deferred or not yet due: the check still counts as done, so repeat calls
                // stay quiet.
                updateChecked = true;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Also called from onResume and onPause. No new dialog is built while one shows.
        showUpdateDialog();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void showUpdateDialog() {
        // The only gates are VersionConfig.minVersion above 29 and no dialog showing. Example:
        // minVersion 30 opens the dialog on each start, resume or pause where none is showing.
        if(VersionConfig.getInstance().minVersion>29 && (updateDialog == null || !updateDialog.isShowing())) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ActivityMain.this);
            builder.setTitle("Update Alert !!");
            builder.setMessage("New version of application is available. Please Update to enjoy the new features");
            // Not cancelable, so Back and outside touches leave it open and the Update button is
            // the only way out.
            builder.setCancelable(false);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the store listing for this package through the market scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norsavex.livescore")));
                }
            };
            builder.setPositiveButton("Update", listener);
            (updateDialog = builder.create()).show();
            // Stamps the time read by checkUpdate's two-day window.
            getSharedPreferences("updates", Activity.MODE_PRIVATE).edit().putLong("lastUpdateShow", AppUtils.currentTime()).apply();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 2084 a non-OK result only shows a long toast.
        if (requestCode == 2084) {

            //Check if the permission is granted or not.
            if (resultCode != RESULT_OK) { //Permission is not available
                Toast.makeText(this,
                                "Draw overView other app permission not available. Closing the application",
                                Toast.LENGTH_LONG)
                        .show();
            }
        } else if (resultCode != RESULT_OK) {
            Log.e("Update flow failed!", ": " + resultCode);
            // Only forced mode clears updateChecked and runs the check again; otherwise nothing
            // more happens.
            if (updateMode == 1) {
                updateChecked = false;
                checkUpdate();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);


    }

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onResume() {

        super.onResume();


        showUpdateDialog();
        // IronSource gets the resume and pause events after the dialog check.
        IronSource.onResume(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        showUpdateDialog();
        IronSource.onPause(this);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
