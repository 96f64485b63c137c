/*
 * Opens NewLiveMatchActivity with the extras a live-match card sends, on data built by data(): one
 * sV4 score plus the commentary items, written to the file Start.useData uses. It then reads views
 * of the header and of the live fragment. The CHASE score and its replaced variants cover a live
 * chase, a finished result, a Test target after a declaration and the follow-on line. items()
 * builds commentary for the 20-item paging. The last two tests check the pre-match tab of an
 * upcoming match and the intent of the floating-score service.
 */
package com.norsavex.livescore.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import app.commentary.CommentaryAdapter;
import app.live.match.LiveMatchFragment;
import app.live.match.PreLiveMatchFragment;
import app.live.match.RecentBallsAdapter;
import com.norsavex.livescore.FloatingScoreService;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

/** The live score of sV4/M1 and the commentary of commentary/M1/items, 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest {

    /** A T20 chase (code 1: T20, live), innings 2: SH 145-3 in 15.2 overs after NL's 160-5. */
    static String data(String score, String items) {
        // The data holds only the score, the commentary collection and team and player names; it
        // has no series or match info.
        return "{\"realtime\": {\"sV4\": {\"M1\": " + score + "}},"
                + "\"firestore\": {\"commentary/M1/items\": {" + items + "}},"
                + "\"names\": {\"teams\": {\"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"nl\", \"color\": \"#1C5BB3\"},"
                + "  \"T2\": {\"name\": \"Southern Hawks\", \"shortName\": \"SH\", \"flag\": \"sh\", \"color\": \"#D32F2F\"}},"
                + " \"players\": {\"P1\": {\"name\": \"Arjun Mehta\", \"image\": \"\"}, \"P2\": {\"name\": \"Ravi Kumar\", \"image\": \"\"},"
                + "  \"B1\": {\"name\": \"Sam Khan\", \"image\": \"\"}, \"P9\": {\"name\": \"Dev Roy\", \"image\": \"\"}}}}";
    }

    /**
     * Fields the assertions trace: "j" and "k" are the two innings, and "c" is the bowler "b"'s
     * runs, balls and wickets. "p" lists the batters, whose runs and balls are "q" and "s", with
     * the star marking the striker. "l" to "n" are the last three overs, "x" is the last wicket
     * and "B" is the current ball.
     */
    static final String CHASE = "{\"a\": \"T1.T2\", \"b\": \"B1\", \"c\": \"30.24.2\", \"i\": \"1/1.1.0\","
            + " \"j\": \"160-5(20.0\", \"k\": \"145-3(15.2\", \"l\": \"13:1.0.0.4.1.1\", \"m\": \"14:0.W.1.1.6.0\", \"n\": \"15:1.1\","
            + " \"p\": \"P1.P2\", \"q\": \"45*.30\", \"r\": \"4.2\", \"s\": \"20.15\", \"t\": \"1.1\", \"w\": \"\","
            + " \"x\": \"P9.30.25.120.70\", \"y\": \"\", \"z\": \"\", \"B\": \"WD1\", \"T\": \"\", \"mm\": \"\"}";

    /** Opens the match screen with the extras a live-match card sends. */
    static NewLiveMatchActivity open(String json) throws Exception {
        Start.useData(json);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, NewLiveMatchActivity.class)
                .putExtra("key", "M1").putExtra("type", 1).putExtra("format_type_id", 2)
                .putExtra("team1", "NL").putExtra("team2", "SH").putExtra("flag1", "nl").putExtra("flag2", "sh")
                .putExtra("team1_full", "Northern Lions").putExtra("team2_full", "Southern Hawks")
                .putExtra("status", "1").putExtra("matchDay", "Match 5").putExtra("t1f", "T1").putExtra("t2f", "T2")
                .putExtra("seriesName", "Premier Cup").putExtra("isNewAvailable", false).putExtra("time", "");
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, intent).setup().get();
        // Three seconds of looper time let the names fetch answer before any view is read.
        Start.settle(3000);
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void liveTabShowsTheChaseFromTheRealtimeScore() throws Exception {
        NewLiveMatchActivity activity = open(data(CHASE, ""));
        View live = activity.pagerAdapter.liveFragment.getView();

        // Header: the batting side's score, run rates and the current ball.
        assertEquals("SH", text(activity.getWindow().getDecorView(), R.id.live_short_team1));
        assertEquals("145-3", text(activity.getWindow().getDecorView(), R.id.live_main1_score));
        assertEquals("15.2", text(activity.getWindow().getDecorView(), R.id.live_main1_over));
        // 145 runs off 92 balls (15 × 6 + 2) gives 145 × 6 / 92 = 9.457, shown to two places as
        // 9.46.
        assertEquals("9.46", text(activity.getWindow().getDecorView(), R.id.crr_val));
        // The required rate is 16 runs over 28 balls: 16 × 6 / 28 = 3.43.
        assertEquals("3.43", text(activity.getWindow().getDecorView(), R.id.rrr_val));
        // "B" WD1 is spelled out as Wide + 1.
        assertEquals("Wide + 1", text(activity.getWindow().getDecorView(), R.id.live_current_ball));
        assertEquals(View.VISIBLE, NewLiveMatchActivity.floatingScoreButton.getVisibility());

        // Target and what the chase needs: 161, 16 runs off the 28 balls left of 120.
        assertEquals("161", text(live, R.id.live_projected));
        assertEquals("SH need 16 runs in 28 balls", text(live, R.id.run_needed_comment));

        // Batters (names from the names service), the striker and the bowler.
        assertEquals("A Mehta", text(live, R.id.live_player1_name));
        assertEquals("45", text(live, R.id.live_player1_runs));
        assertEquals("(30)", text(live, R.id.live_player1_balls));
        assertEquals("150.00", text(live, R.id.live_player1_sr));
        // The star in "q" 45*.30 puts the bat icon on player 1.
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_player1_bat_icon).getVisibility());
        assertEquals("R Kumar", text(live, R.id.live_player2_name));
        assertEquals("S Khan", text(live, R.id.live_bowler_name));
        // "c" 30.24.2 gives 2 wickets for 30 runs; its 24 balls make 4.0 overs, and 30 / 4 gives
        // the 7.50 economy.
        assertEquals("2-30", text(live, R.id.live_bowler_wickets_runs));
        assertEquals("4.0", text(live, R.id.live_bowler_overs));
        assertEquals("7.50", text(live, R.id.live_bowler_economy));
        // The partnership shows runs with balls in brackets.
        assertEquals("25(22)", text(live, R.id.live_partnership));
        // The last wicket's figures; its batter's name arrives with the names fetch, for the next update.
        assertTrue(text(live, R.id.live_last_wicket).endsWith(" 30(25)"));

        // Recent balls: overs 13 to 15, lowest first, with the over label and balls of each.
        RecyclerView recent = live.findViewById(R.id.live_recent_recycler);
        RecentBallsAdapter balls = (RecentBallsAdapter) recent.getAdapter();
        // Over labels share the list with the balls, so index 0 is the label of over 13, the
        // lowest of "l", "m" and "n".
        assertEquals("Over 13", balls.balls.get(0));
        // The W comes from over 14's balls in "m".
        assertTrue(balls.balls.contains("W"));
        assertTrue(balls.balls.contains("Over 15"));
    }

    /**
     * Item i has id i, a zero-padded key, runs i % 7, over i / 6 . i % 6 and text ball i. For i =
     * 20 that is key d20, over 3.2 and ball 20.
     */
    static String items(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            out.append(i > 1 ? "," : "").append(String.format("\"d%02d\": {\"id\": %d, \"type\": \"b\", \"b\": \"%d\", \"o\": \"%d.%d\","
                    + " \"c1\": \"Khan to Mehta\", \"c2\": \"ball %d\"}", i, i, i % 7, i / 6, i % 6, i));
        }
        return out.toString();
    }

    @Test
    public void commentaryLoadsTwentyAndTheNextPageAtTheBottom() throws Exception {
        NewLiveMatchActivity activity = open(data(CHASE, items(25)));
        LiveMatchFragment live = activity.pagerAdapter.liveFragment;
        RecyclerView list = live.getView().findViewById(R.id.live_commentary_recycler);
        CommentaryAdapter adapter = (CommentaryAdapter) list.getAdapter();

        // The first page holds 20 of the 25 items, in id order.
        assertEquals(20, adapter.getItemCount());
        assertEquals("ball 1", adapter.items.get(0).ballDetail2);
        assertEquals("ball 20", adapter.items.get(19).ballDetail2);
        // lastTimestamp holds the id of the last loaded item, 20, which the next page starts
        // after.
        assertEquals(20L, live.lastTimestamp);

        // Scrolled to the bottom: the next page, the items after id 20, is added.
        NestedScrollView scroll = live.scrollView;
        // The bottom offset is the content height minus the viewport height; scrolling there makes
        // the fragment load the next page.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, bottom);
        Start.settle(1000);
        // The five remaining items, ids 21 to 25, are appended after the first page.
        assertEquals(25, adapter.getItemCount());
        assertEquals("ball 21", adapter.items.get(20).ballDetail2);
        assertEquals("ball 25", adapter.items.get(24).ballDetail2);
    }

    @Test
    public void finishedChaseShowsTheResult() throws Exception {
        // Code 2: a finished T20; SH passed 160 with 161-4 in 19.1 overs.
        NewLiveMatchActivity activity = open(data(CHASE.replace("1/1.1.0", "2/1.1.0").replace("145-3(15.2", "161-4(19.1"), ""));
        View screen = activity.getWindow().getDecorView();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_finished_match_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.live_match_view).getVisibility());
        assertEquals("161-4", text(screen, R.id.live_finished_score));
        assertEquals("160-5", text(screen, R.id.live_finished_score2));
        // Six wickets is 10 minus the 4 fallen in 161-4.
        assertEquals("Southern Hawks won by 6 wickets", text(screen, R.id.winning_comment_text));
        // The first slot holds the winner SH's 161-4, so that slot's trophy shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.winning_trophy_team1).getVisibility());
        // The static floating-score button is hidden once the match is finished.
        assertEquals(View.GONE, NewLiveMatchActivity.floatingScoreButton.getVisibility());
    }

    @Test
    public void testChaseAfterADeclaredThirdInningsShowsWhatItNeeds() throws Exception {
        // Code 7: a live Test, fourth innings; NL 300 & 100-2 after SH 200 & 250-7 declared ("w" slot 5).
        NewLiveMatchActivity activity = open(data("{\"a\": \"T1.T2\", \"i\": \"7/3.1.4\", \"j\": \"300-10(500\", \"k\": \"200-10(400\","
                + " \"J\": \"250-7(300\", \"K\": \"100-2(30.0\", \"w\": \"1/0/0/0/0/1\", \"T\": \"\"}", ""));
        View live = activity.pagerAdapter.liveFragment.getView();
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_run_needed_card).getVisibility());
        assertEquals("Northern Lions need 51 runs", text(live, R.id.run_needed_comment));
    }

    @Test
    public void aFollowOnCaseAlternatesTheTrailWithTheRunsToAvoidIt() throws Exception {
        // Code 7: a live Test, second innings; SH 200-7 trail NL's 450 by 250, so 51 more avoid the follow-on.
        NewLiveMatchActivity activity = open(data("{\"a\": \"T1.T2\", \"i\": \"7/3.1.1\", \"j\": \"450-10(600\", \"k\": \"200-7(300\","
                + " \"w\": \"1/0/0/0/0/0\", \"T\": \"\"}", ""));
        View live = activity.pagerAdapter.liveFragment.getView();
        assertEquals("Southern Hawks trail by 250 runs", text(live, R.id.run_needed_comment));
        // The blinking text slides in the other line within a few of its 3 s ticks.
        for (int i = 0; i < 100 && text(live, R.id.run_needed_comment).startsWith("Southern Hawks trail"); i++) Start.settle(100);
        assertEquals("Southern Hawks needs 51 runs to avoid the follow-on", text(live, R.id.run_needed_comment));
    }

    @Test
    public void upcomingMatchOpensOnThePreMatchTab() throws Exception {
        // Code 0 in "i" and status 0 make the match upcoming.
        Start.useData(data("{\"a\": \"T1.T2\", \"i\": \"0/0.1.0\"}", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveMatchActivity.class)
                .putExtra("key", "M1").putExtra("id", "77").putExtra("type", 1).putExtra("format_type_id", 2)
                .putExtra("team1", "NL").putExtra("team2", "SH").putExtra("status", "0").putExtra("t1f", "T1").putExtra("t2f", "T2");
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, intent).setup().get();
        Start.settle(3000);

        // An upcoming match gets PreLiveMatchFragment as its info fragment, and the pager starts
        // on item 0.
        assertTrue(activity.pagerAdapter.infoFragment instanceof PreLiveMatchFragment);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.live_pager)).getCurrentItem());
        // The live tab fills the upcoming view from the teams in "a".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_upcoming_match_view).getVisibility());
        assertEquals("Southern Hawks", text(activity.getWindow().getDecorView(), R.id.live_upcoming_full_team2));
        // A previous encounter's title names this match's format (format_type_id 2).
        ((PreLiveMatchFragment) activity.pagerAdapter.infoFragment).new PreviousEncounterListener().onResponse(new JSONArray("[{\"t1f\": \"T1\","
                + " \"t2f\": \"T2\", \"sfkey\": \"S1\", \"date\": \"3/5/2023\", \"match_number\": \"2\", \"result\": \"\", \"winner\": \"T1\", \"score2\": \"\", \"overs1\": \"\", \"overs2\": \"\"}]"));
        Start.settle(300);
        // S1 has no name in this data, so only the part after the series name is checked;
        // match_number 2 with format_type_id 2 gives 2nd T20.
        assertTrue(Start.texts(activity), Start.texts(activity).contains(". 2nd T20\n"));
    }

    @Test
    public void floatingScoreButtonStartsTheBubbleForThisMatch() throws Exception {
        NewLiveMatchActivity activity = open(data(CHASE, ""));
        // Overlay drawing is allowed before the click, so the button goes on to start the service.
        ShadowSettings.setCanDrawOverlays(true);

        NewLiveMatchActivity.floatingScoreButton.performClick();

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingScoreService.class.getName(), started.getComponent().getClassName());
        assertEquals("M1", started.getStringExtra("key"));
        // The title joins the team1 and team2 extras with VS, and seriesName is copied from its
        // extra.
        assertEquals("NL VS SH", started.getStringExtra("title"));
        assertEquals("Premier Cup", started.getStringExtra("seriesName"));
        // The application records the key of the match whose score bubble is running.
        assertEquals("M1", ((MyApplication) activity.getApplication()).floatingMatchKey);
    }
}
