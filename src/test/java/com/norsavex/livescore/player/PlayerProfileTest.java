/*
 * Drives the player profile screen under Robolectric with a fixed names data set. open builds the
 * activity from an intent carrying player, type, series, match and team keys. Each test then reads
 * views through the first row of the profile list, which item returns. The first test checks the
 * tab strip and the error state that failed requests leave, then repeats the check after switching
 * to bowling and the third tab. The second feeds a hand-built answer to the activity's info
 * listener and checks the name, ranking, age, header collapse, form, social intents and the
 * about-him screen, calling frames after each MotionLayout change.
 */
package com.norsavex.livescore.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The player profile, its error state here, the profile answer, the social links and the about-him screen.
 * Native graphics lay the about-him text out in real lines, which its seven-line cut counts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {

    /**
     * Handed to Start.useData before launch: the realtime and firestore parts are empty, and the
     * names part holds two teams and one player, P1, whose two-word name the screen splits into
     * first name and surname, while T1 supplies the colour asserted in the first test.
     */
    static final String DATA = "{\"realtime\": {}, \"firestore\": {}, \"names\": {"
            + "\"teams\": {\"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"nl\", \"color\": \"#1C5BB3\"},"
            + "            \"T2\": {\"name\": \"Southern Hawks\", \"shortName\": \"SH\", \"flag\": \"sh\", \"color\": \"#D32F2F\"}},"
            + "\"players\": {\"P1\": {\"name\": \"Arjun Raghunathan\", \"image\": \"https://images.invalid/p1.png\"}}}}";

    /**
     * Both tests start here; useData runs before the activity is built, so whatever state it sets
     * is already in place when the activity creates its views and requests.
     */
    static PlayerProfileActivity open() throws Exception {
        Start.useData(DATA);
        Context context = RuntimeEnvironment.getApplication();
        // Player type "1" is the starting side; the bowling button later turns it into "0", and
        // team T1 is the key whose colour the activity reads.
        Intent intent = new Intent(context, PlayerProfileActivity.class)
                .putExtra("player_id", "P1").putExtra("player_type", "1")
                .putExtra("series_type", "1").putExtra("match_type", "0").putExtra("team_fkey", "T1");
        // setup() runs create, start, resume and visible, so the views are laid out and the
        // startup requests issued before settle is given 3000.
        PlayerProfileActivity activity = Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
        Start.settle(3000);
        return activity;
    }

    /** Runs the looper and draws the window frame by frame for about a second: MotionLayout moves its transition on while drawing. */
    static void frames(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already have a non-zero size, which the visible step of setup gives,
        // because createBitmap rejects a zero width or height; one bitmap is reused for every
        // frame and its pixels are never read.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // 60 frames of 16 ms give about 960 ms of looper time, and the matching sleep keeps real
        // elapsed time moving in step with it.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            Thread.sleep(16);
            root.draw(new Canvas(bitmap));
        }
    }

    /**
     * Position 0 of the profile list is the card holding tabs, stats, form, height and social
     * rows; the assert fails with its message when that row is not bound, for example when the
     * adapter is empty.
     */
    static View item(PlayerProfileActivity activity) {
        RecyclerView list = activity.findViewById(R.id.player_profile_player_info_recycler_view);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertNotNull("the profile card is shown", holder);
        return holder.itemView;
    }

    @Test
    public void profileShowsTabsAndEndsInItsErrorStateWhenTheHiddenAddressesFail() throws Exception {
        // No answer is supplied here, so every request reaches its error listener during open's
        // settle.
        PlayerProfileActivity activity = open();

        assertFalse(activity.isFinishing());
        // The team colour came from the names service (series "1", match "0" opens the T20I tab).
        assertEquals("#1C5BB3", activity.colorStart);
        // The tab strip and stats sit inside the list row, so they are looked up in the card and
        // not in the activity.
        View card = item(activity);
        TabLayout tabs = card.findViewById(R.id.player_info_tabs);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"ODI", "T20I", "Test", "IPL"};
        // Each tab carries a custom view, so its title is read from that view's tab_title text
        // rather than from the tab's own text.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title)).getText().toString());
        }
        assertEquals(1, tabs.getSelectedTabPosition());

        // Info and stats ended in their error listeners: the no-stats view and an empty recent form.
        assertEquals("Some Error Occurred", ShadowToast.getTextOfLatestToast());
        // The not-connected view shown together with the shimmer gone means the loading state was
        // replaced by the error state rather than left running.
        assertEquals(View.VISIBLE, card.findViewById(R.id.player_info_layout_player_info_score_internet_not_connected).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.player_info_score_shimmer_view_container).getVisibility());
        RecyclerView form = card.findViewById(R.id.player_info_recent_form_recycler_view);
        // After a failure the form list holds one row, the empty-image row, not zero rows.
        assertEquals(1, form.getAdapter().getItemCount());
        assertNotNull(form.getChildAt(0).findViewById(R.id.player_recent_form_empty_image));

        // Switching to bowling and to the Test tab asks again and ends in the same state.
        activity.bowlingButton.performClick();
        // Selecting position 2 asks again for the Test tab with the bowling type now set; settle
        // lets that request end before the checks.
        tabs.getTabAt(2).select();
        Start.settle(2000);
        assertEquals("0", activity.playerType);
        // statsAdapter.position follows the selected tab, 2 here for Test.
        assertEquals(2, activity.statsAdapter.position);
        // item is called again because the card may have been rebound after the new request.
        assertEquals(View.VISIBLE, item(activity).findViewById(R.id.player_info_layout_no_internet_image_bowling).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileAnswerShowsNameFormAndSocialLinksAndOpensAboutHim() throws Exception {
        PlayerProfileActivity activity = open();
        StringBuilder about = new StringBuilder();
        // Forty copies of a 57-character sentence make 2280 characters, far beyond seven lines at
        // any screen width, so the about text is sure to be cut.
        for (int i = 0; i < 40; i++) about.append("A steady top-order batter who likes to build an innings. ");
        // Traced by the checks below: r and b become "45 (30)", vs names the opponent team, mt 2
        // shows as T20I, dis 0 adds the not-out star, and an rk entry with ft 1 and pos 3 becomes
        // "ICC #3" on ODI; ts and iu reach the screen with only their handle word.
        JSONObject answer = new JSONObject()
                .put("rf", new org.json.JSONArray("[{\"r\": 45, \"b\": 30, \"vs\": \"T2\", \"mt\": 2, \"st\": \"1\", \"dis\": 1},"
                        + " {\"r\": 101, \"b\": 88, \"vs\": \"T2\", \"mt\": 2, \"st\": \"1\", \"dis\": 0}]"))
                .put("rk", new org.json.JSONArray("[{\"ft\": 2, \"pos\": 7, \"type\": 1}, {\"ft\": 1, \"pos\": 3, \"type\": 1}]"))
                .put("pf", "P1").put("it", "Northern Lions").put("ht", "180").put("th", "Northern Lions, Capital XI")
                .put("wb", about.toString()).put("bt", "Right-hand bat").put("bo", "Right-arm medium")
                .put("d", java.time.LocalDate.now().minusYears(26).minusDays(10) + "T00:00:00.000Z").put("pob", "Lakeside").put("p", "Batter")
                .put("ts", "Twitter @arjun_r").put("iu", "arjun.r Verified");
        // The answer goes straight into a new instance of the activity's inner listener, as if the
        // request had returned it; "1" is the same value the intent passed.
        activity.new PlayerInfoResponseListener("1").onResponse(answer);
        Start.settle(3000);

        // The name from the names service (players kind); the best ranking is the lowest position.
        assertEquals("Arjun", ((TextView) activity.findViewById(R.id.player_profile_player_name)).getText().toString());
        assertEquals("Raghunathan", ((TextView) activity.findViewById(R.id.player_profile_player_surname)).getText().toString());
        assertEquals("Arjun Raghunathan Profile", ((TextView) activity.findViewById(R.id.player_profile_heading_title)).getText().toString());
        // Of the two rk entries, pos 7 with ft 2 and pos 3 with ft 1, the screen shows #3 with the
        // format ODI, so ft 1 is the ODI format.
        assertEquals("ICC #3", ((TextView) activity.findViewById(R.id.player_profile_highest_ranking)).getText().toString());
        assertEquals("ODI", ((TextView) activity.findViewById(R.id.player_profile_highest_ranking_format)).getText().toString());
        // Born 26 years and 10 days ago.
        assertEquals("26 years", ((TextView) activity.findViewById(R.id.player_profile_player_age)).getText().toString());

        // Collapsing the header (the scene's end state) shortens a long first name to its initial; expanding restores it.
        MotionLayout header = activity.findViewById(R.id.player_profile_motion_layout);
        // Progress steps through 0.25, 0.5, 0.75 and 1.0; quarters are exact in binary floating
        // point, so the last sum equals 1f and the loop runs four times.
        for (float p = 0.25f; p <= 1f; p += 0.25f) {
            header.setProgress(p); // as a drag up the list moves it
            frames(activity);
        }
        // The header must reach its end state, because the name check after this depends on the
        // collapsed state.
        assertEquals(header.getEndState(), header.getCurrentState());
        assertEquals("A.", ((TextView) activity.findViewById(R.id.player_profile_player_name)).getText().toString());
        // transitionToStart animates back, and the drawn frames carry that animation through until
        // the full first name returns.
        header.transitionToStart();
        frames(activity);
        assertEquals("Arjun", ((TextView) activity.findViewById(R.id.player_profile_player_name)).getText().toString());

        View card = item(activity);
        RecyclerView form = card.findViewById(R.id.player_info_recent_form_recycler_view);
        // getChildAt indexes laid-out children, which follow adapter order here because the form
        // list has not been scrolled.
        View match = form.getChildAt(0);
        assertEquals("45 (30)", ((TextView) match.findViewById(R.id.player_recent_form_score)).getText().toString());
        assertEquals("vs Southern Hawks", ((TextView) match.findViewById(R.id.player_recent_form_versus_team)).getText().toString());
        assertEquals("T20I", ((TextView) match.findViewById(R.id.player_recent_form_format)).getText().toString());
        // Not out: the star goes on the runs.
        assertEquals("101* (88)", ((TextView) form.getChildAt(1).findViewById(R.id.player_recent_form_score)).getText().toString());
        // ht "180" is centimetres: 180 / 2.54 is about 70.9 inches, shown as 5 ft 11 in.
        assertEquals("5 ft 11 in", ((TextView) card.findViewById(R.id.player_info_player_height)).getText().toString());
        assertEquals("Northern Lions, Capital XI", ((TextView) card.findViewById(R.id.player_info_team_played_for)).getText().toString());

        // The social links fire their intents.
        TextView twitter = card.findViewById(R.id.player_info_player_twitter_text);
        // The text keeps only the handle from "Twitter @arjun_r", and the click builds its view
        // intent from that handle.
        assertEquals("@arjun_r", twitter.getText().toString());
        twitter.performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own intent.
        Intent tweet = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("https://twitter.com/arjun_r", tweet.getDataString());
        TextView instagram = card.findViewById(R.id.player_info_player_instagram_text);
        assertEquals("arjun.r", instagram.getText().toString());
        instagram.performClick();
        Intent insta = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("http://instagram.com/_u/arjun.r", insta.getDataString());
        // The intent names the app's package, so it resolves only to that app.
        assertEquals("com.instagram.android", insta.getPackage());

        // The long about-him text is cut with a link that opens the full text.
        TextView aboutText = card.findViewById(R.id.txt_about_him_details);
        assertTrue(aboutText.getText().toString().endsWith("... continue reading"));
        // Exactly one clickable span exists in the cut text, the continue-reading link.
        ClickableSpan[] links = ((Spanned) aboutText.getText()).getSpans(0, aboutText.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick directly stands in for a tap on the span's range.
        links[0].onClick(aboutText);
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerAboutHimActivity.class.getName(), open.getComponent().getClassName());
        // The about screen is built from the captured intent, so the name and description it shows
        // also check what that intent carries.
        Activity aboutHim = Robolectric.buildActivity(PlayerAboutHimActivity.class, open).setup().get();
        assertEquals("Arjun", ((TextView) aboutHim.findViewById(R.id.player_about_him_player_name)).getText().toString());
        assertEquals("Raghunathan", ((TextView) aboutHim.findViewById(R.id.player_about_him_player_surname)).getText().toString());
        assertTrue(((TextView) aboutHim.findViewById(R.id.player_about_him_desc)).getText().toString()
                .startsWith("A steady top-order batter"));
        // The back button finishes the about screen.
        aboutHim.findViewById(R.id.player_about_him_back_button).performClick();
        assertTrue(aboutHim.isFinishing());
    }
}
