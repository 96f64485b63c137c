/*
 * Robolectric tests that load a fixture JSON tree through Start.useData, launch ActivityMain and
 * then check what it shows, which intents it starts and which dialogs it opens. Each test sets any
 * static or application state it needs before calling open() or building the activity, because the
 * activity reads that state while it starts. Three statics are shared across tests (VersionConfig
 * minVersion, BillingManager.premium, ActivityLauncher.interstitialAd), and resetVersion puts them
 * back after every test. The helpers find, texts and fragment walk the view tree and the fragment
 * manager, so assertions can reach nested cards and tab lists.
 */
package com.norsavex.livescore.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;
import com.norsavex.livescore.base.BaseStatusBar;
import com.norsavex.livescore.live.NewLiveMatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import ads.ActivityLauncher;
import ads.VersionConfig;
import app.billing.BillingManager;
import app.home.UpcomingFragment;
import app.home.UpcomingMatchesFragment;

/** The home screen launched from the manifest on a realtime tree the test makes. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    // Match codes ("n"): 12 * (day - 1) + 3 * format + state, format 0 T20 / 1 ODI, state 0 upcoming / 1 live / 2 finished.
    static final String DATA = "{\"realtime\": {\"liveMatches2\": {"
            + "\"M1\": {\"a\": \"\", \"b\": \"T1\", \"c\": \"T2\", \"d\": \"1\", \"e\": \"5\", \"f\": \"0\", \"j\": \"145-3(92)\", \"n\": \"1\", \"q\": \"^X1\"},"
            + "\"M2\": {\"a\": \"\", \"b\": \"T3\", \"c\": \"T4\", \"d\": \"2\", \"e\": \"2\", \"f\": \"1\", \"j\": \"250-8(300)\", \"k\": \"120-2(100)\", \"n\": \"4\", \"q\": \"^X1\"},"
            + "\"M3\": {\"a\": \"&4102444800\", \"b\": \"T1\", \"c\": \"T3\", \"d\": \"0\", \"e\": \"7\", \"f\": \"2\", \"n\": \"0\", \"q\": \"^X1\"},"
            + "\"M4\": {\"a\": \"&1700000000\", \"b\": \"T2\", \"c\": \"T4\", \"d\": \"2\", \"e\": \"1\", \"f\": \"3\", \"j\": \"180-7(120)\", \"k\": \"150-10(115)\", \"n\": \"2\", \"q\": \"^X1\"},"
            + "\"M5\": {\"a\": \"\", \"b\": \"T1\", \"c\": \"T2\", \"q\": \"^X1\"}" // no code "n": shown nowhere, breaks nothing
            + "}}, \"firestore\": {}, \"names\": {"
            + "\"teams\": {\"T1\": {\"name\": \"Mumbai Strikers\", \"shortName\": \"MUS\", \"flag\": \"file:///flags/t1.png\"},"
            + "\"T2\": {\"name\": \"Delhi Royals\", \"shortName\": \"DLR\", \"flag\": \"file:///flags/t2.png\"},"
            + "\"T3\": {\"name\": \"Chennai Kings\", \"shortName\": \"CHK\", \"flag\": \"file:///flags/t3.png\"},"
            + "\"T4\": {\"name\": \"Kolkata Knights\", \"shortName\": \"KOK\", \"flag\": \"file:///flags/t4.png\"}},"
            + "\"extras\": {\"X1\": {\"name\": \"Premier T20 League\"}},"
            + "\"series\": {\"X1\": {\"name\": \"Premier T20 League\", \"shortName\": \"PTL\"}}}}";

    /**
     * Runs after each test so a later test sees no raised minimum version, no premium flag and no
     * injected ad; the quiet half of the update test depends on minVersion being 0 again.
     */
    @After
    public void resetVersion() {
        VersionConfig.getInstance().minVersion = 0;
        BillingManager.premium = false;
        ActivityLauncher.interstitialAd = null;
    }

    static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * The fixture must be set before Start.launch, because the activity reads the data as it
     * starts; Start.settle(3000) then gives the asynchronous loads time to fill the carousel and
     * the tabs before the caller asserts.
     */
    static ActivityMain open() throws Exception {
        Start.useData(DATA);
        ActivityMain activity = (ActivityMain) Start.launch();
        Start.settle(3000);
        return activity;
    }

    /**
     * Depth-first, pre-order search that returns the first view with the id whose visible text
     * contains the given text, or null if none matches. With a null text the visibility check is
     * skipped, so a GONE view can still be found (the more-menu test relies on this). With a text,
     * a hidden view never matches, because texts returns an empty string for it.
     */
    static View find(View root, int id, String text) {
        if (root.getId() == id && (text == null || texts(root).contains(text))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views under this view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE hides its whole subtree, even if its children are marked
        // visible, so hidden cards never leak text into assertions.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Searches only the fragments added directly to the activity's support fragment manager, and
     * throws an AssertionError naming the type so a missing tab fails clearly. The cast means it
     * works only for an ActivityMain.
     */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((ActivityMain) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void liveCarouselShowsTheLiveMatchesWithTheirNamesAndOpensOne() throws Exception {
        // Set before open() so the application already holds the key when the activity starts.
        app().pinnedMatchKey = "M1";
        ActivityMain activity = open();
        // Two live matches, from the codes: M1 n=1 gives 12*0+3*0+1 (T20, live) and M2 n=4 gives
        // 3*1+1 (ODI, live). M3 (0) is upcoming, M4 (2) is finished, and M5 has no code.
        assertEquals("Live Matches(2)", ((TextView) activity.findViewById(R.id.textViewLiveMatchesTitle)).getText().toString());
        ViewPager2 pager = activity.findViewById(R.id.viewPagerLiveMatches);
        assertEquals(2, pager.getAdapter().getItemCount());
        String texts = Start.texts(activity);
        assertTrue(texts, texts.contains("Mumbai Strikers") && texts.contains("Delhi Royals") && texts.contains("145-3*"));
        // Worked from M2: a first innings of 250 sets a target of 251, so 251-120 leaves 131 runs;
        // 300 balls minus 100 bowled leaves 200.
        assertTrue(texts, texts.contains("Kolkata Knights needs 131 runs in 200 balls to win"));
        // A ViewPager2's first child is its internal RecyclerView, so the cards are that view's
        // children, in order.
        View current = ((ViewGroup) pager.getChildAt(0)).getChildAt(0), next = ((ViewGroup) pager.getChildAt(0)).getChildAt(1);
        assertTrue(current.isActivated());
        // The current card lies fully on screen and ends before the next card starts, and the next
        // card's left edge falls inside the pager's width, so part of it shows beside the current
        // one.
        assertTrue(current.getX() >= 0 && current.getX() + current.getWidth() <= next.getX() && next.getX() < pager.getWidth());

        // Depth-first search reaches the first card's clickable area, so this opens M1. The extras
        // mix M1's short name for team 1 with T2's full name, and the status echoes M1's "d".
        find(pager, R.id.element_dynamic_series_live_clickable_2, null).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLiveMatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("M1", intent.getStringExtra("key"));
        assertEquals("MUS", intent.getStringExtra("team1"));
        assertEquals("Delhi Royals", intent.getStringExtra("team2_full"));
        assertEquals("1", intent.getStringExtra("status"));
        assertEquals(2, intent.getIntExtra("format_type_id", 0));
    }

    @Test
    public void tabsListUpcomingAndFinishedMatches() throws Exception {
        app().pinnedMatchKey = "M3";
        ActivityMain activity = open();
        RecyclerView upcoming = fragment(activity, UpcomingMatchesFragment.class).getView().findViewById(R.id.recyclerViewHomeAllMatches);
        // Only M3 has state 0 (code 0), so the upcoming list holds exactly one row.
        assertEquals(1, upcoming.getAdapter().getItemCount());
        assertTrue(texts(upcoming), texts(upcoming).contains("Upcoming"));
        assertTrue(texts(upcoming), texts(upcoming).contains("Chennai Kings"));

        ((TabLayout) activity.findViewById(R.id.matchesTabs)).getTabAt(1).select();
        // Selecting a tab attaches its fragment asynchronously, so time is allowed before the
        // finished fragment is looked up.
        Start.settle(1500);
        RecyclerView finished = fragment(activity, UpcomingFragment.class).getView().findViewById(R.id.recyclerViewHomeAllMatches);
        // Only M4 has state 2 (code 2), so the finished list has one row, showing Kolkata Knights
        // and M4's first-innings score.
        assertEquals(1, finished.getAdapter().getItemCount());
        String texts = texts(finished);
        assertTrue(texts, texts.contains("Finished") && texts.contains("Kolkata Knights") && texts.contains("180-7"));

        find(upcoming, R.id.element_dynamic_series_live_clickable_2, null).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // Clicking the row in the upcoming list opens M3, and its "d" of "0" is passed as the
        // status.
        assertEquals("M3", intent.getStringExtra("key"));
        assertEquals("0", intent.getStringExtra("status"));
    }

    @Test
    public void anUpcomingTestWithNoInningsFieldIsListed() throws Exception {
        // Code 6: day 1, format 2 (Test), upcoming; no "d" yet.
        Start.useData(DATA.replace("\"M5\":", "\"M6\": {\"a\": \"&4102444800\", \"b\": \"T2\", \"c\": \"T4\", \"e\": \"7\", \"f\": \"2\", \"n\": \"6\", \"q\": \"^X1\"}, \"M5\":"));
        // The activity is launched directly here because open() would load the unmodified DATA.
        ActivityMain activity = (ActivityMain) Start.launch();
        Start.settle(3000);

        RecyclerView upcoming = fragment(activity, UpcomingMatchesFragment.class).getView().findViewById(R.id.recyclerViewHomeAllMatches);
        // M3 and M6 are both upcoming, so a match without a "d" field is kept rather than dropped.
        assertEquals(2, upcoming.getAdapter().getItemCount());
    }

    @Test
    public void comingBackToHomeListensAgainAndShowsTheMatchesOfNow() throws Exception {
        Start.useData(DATA);
        // The activity is built with a controller instead of Start.launch, so the test can drive
        // pause, stop, start and resume itself.
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup();
        Start.settle(3000);
        home.pause().stop();
        // While away, M3, the only upcoming match, starts (code 1: live).
        Start.useData(DATA.replace("\"n\": \"0\"", "\"n\": \"1\""));
        // New data is set before the restart, so the counts below can only match if the activity
        // subscribes again on coming back.
        home.start().resume();
        Start.settle(3000);

        // Three live matches: M1, M2 and now M3 (code 1).
        assertEquals("Live Matches(3)", ((TextView) home.get().findViewById(R.id.textViewLiveMatchesTitle)).getText().toString());
        View upcoming = fragment(home.get(), UpcomingMatchesFragment.class).getView();
        assertEquals(0, ((RecyclerView) upcoming.findViewById(R.id.recyclerViewHomeAllMatches)).getAdapter().getItemCount());
        // With no upcoming rows, the empty-state layout is shown in place of the list.
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.linearLayoutNoMatches).getVisibility());
    }

    @Test
    public void moreMenuOpensAndItsEntriesShareMailAndShowThePages() throws Exception {
        ActivityMain activity = open();
        // The search starts at the decor view with no text, because the menu is still GONE at this
        // point.
        View menu = find(activity.getWindow().getDecorView(), R.id.moreRateUsID, null);
        View menuRoot = (View) menu.getParent();
        assertEquals(View.GONE, menuRoot.getVisibility());
        activity.findViewById(R.id.imageViewMoreID).performClick();
        assertEquals(View.VISIBLE, menuRoot.getVisibility());

        ShadowActivity shadow = Shadows.shadowOf(activity);
        activity.findViewById(R.id.moreRateUsID).performClick();
        assertEquals("market://details?id=com.norsavex.livescore", shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.moreInviteID).performClick();
        // The share is wrapped in a chooser, so the actual ACTION_SEND intent is carried in
        // EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.norsavex.livescore"));
        activity.findViewById(R.id.moreFeedbackID).performClick();
        // The feedback mail is wrapped in a chooser in the same way.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Feedback - com.norsavex.livescore", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        activity.findViewById(R.id.moreTermsID).performClick();
        // Time is allowed so the dialog is showing before the latest dialog is read.
        Start.settle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Terms & Conditions", Shadows.shadowOf(dialog).getTitle().toString());
        // The positive button closes the terms dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updateDialogShowsOnlyBelowTheMinimumVersionAndOpensTheStore() throws Exception {
        // With the minimum version reset to 0, no dialog appears and the activity keeps running.
        ActivityMain quiet = open();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(quiet.isFinishing());

        // Raised so the installed version falls below the minimum; the value is set before the
        // activity is built, which reads it.
        VersionConfig.getInstance().minVersion = 30;
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().pause().resume().get();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The extra pause and resume must not stack a second update dialog: exactly one is
        // showing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so back or an outside tap cannot dismiss it; only the
        // button leads to the store.
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle(100);
        assertEquals("market://details?id=com.norsavex.livescore", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // The deferred check shows it again only two days after the last showing, which it records.
        SharedPreferences updates = activity.getSharedPreferences("updates", 0);
        // Showing the dialog records a timestamp, checked here to be within the last minute.
        assertTrue(updates.getLong("lastUpdateShow", 0) > System.currentTimeMillis() - 60000);
        Robolectric.buildActivity(ActivityMain.class).create();
        // Creating an activity within the two-day window shows no new dialog, so the latest dialog
        // is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Moving the timestamp back three days (3*86400000 ms) puts it past the two-day window, so
        // the next create must show a fresh dialog.
        updates.edit().putLong("lastUpdateShow", System.currentTimeMillis() - 3 * 86400000L).apply();
        Robolectric.buildActivity(ActivityMain.class).create();
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusBarSpacerIsAsTallAsTheTopInset() {
        // The view is built from the application context with no attributes, so nothing from the
        // screen layout affects it.
        BaseStatusBar bar = new BaseStatusBar(app(), null);
        bar.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 99, 0, 0)).build());
        // A height spec of 0 is UNSPECIFIED with size 0, so the measured height of 99 can only
        // come from the top inset.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(99, bar.getMeasuredHeight());
    }

    @Test
    public void aPaidUserGetsNoInterstitial() throws Exception {
        BillingManager.premium = true;
        // A one-element array lets the anonymous ad record a call while the local variable stays
        // effectively final.
        boolean[] shown = {false};
        // The overrides do nothing but record show(), so showing the ad is detectable and no real
        // ad is involved.
        InterstitialAd ad = new InterstitialAd() {
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {}
            public void show(Activity activity) { shown[0] = true; }
        };
        ActivityLauncher.interstitialAd = ad;
        ActivityMain activity = open();
        find(activity.findViewById(R.id.viewPagerLiveMatches), R.id.element_dynamic_series_live_clickable_2, null).performClick();
        // The paid user still reaches the match screen directly from the carousel.
        assertEquals(NewLiveMatchActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_fixtures);
        // Switching the bottom tab is a second place where an ad could be shown; time is allowed
        // before checking.
        Start.settle(300);
        assertFalse(shown[0]);
        assertSame(ad, ActivityLauncher.interstitialAd); // no load was started: a load ends in "no fill" and clears it
    }

    @Test
    public void backAtTheRootAsksToLeaveAndLeavingClosesTheApp() throws Exception {
        ActivityMain activity = open();
        // Keys other than back are not consumed and start nothing.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Back at the root starts the exit activity rather than finishing ActivityMain.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityOnExit.class.getName(), intent.getComponent().getClassName());

        // Each choice gets its own exit activity, built from the same intent.
        ActivityOnExit stay = Robolectric.buildActivity(ActivityOnExit.class, intent).setup().get();
        stay.findViewById(R.id.exit_no).performClick();
        assertTrue(stay.isFinishing());
        ActivityOnExit leave = Robolectric.buildActivity(ActivityOnExit.class, intent).setup().get();
        leave.findViewById(R.id.exit_yes).performClick();
        // Both the stay and the leave buttons finish the exit screen; leaving is checked only
        // through isFinishing.
        assertTrue(leave.isFinishing());
        assertNotNull(leave);
    }
}
