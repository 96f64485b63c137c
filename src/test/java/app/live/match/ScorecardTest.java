/*
 * Opens the match screen on sC4 data that Start.useData writes and waits for the scorecard tab.
 * The visible texts are checked against values traced from the dot-separated batting, bowling,
 * extras and wicket strings, then against the profile intents a name tap starts. The second test
 * adds a live sV4 score in innings 2, so the batters at the crease show as batting. The third
 * opens a key with no scorecard entry.
 */
package app.live.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norsavex.livescore.Start;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The scorecard tab reads sC4/<key> and shows batting, bowling, extras and fall of wickets; a player tap opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class ScorecardTest {

    // One innings of T1: P1 not out, P2 caught (P6) off P5 at 80 after 40 balls, P3 yet to bat; P5 bowled 24 balls.
    static final String DATA = "{\"realtime\": {\"sC4\": {\"M1\": {\"st\": \"1\", \"1\": {"
            + "\"c\": \"T1\", \"d\": \"152-4(120\", \"e\": \"1.2.3.0.0\", \"x\": \"P1/P2\","
            + "\"b\": {\"0\": \"P1.45.30.4.2\", \"1\": \"P2.20.15.2.1.40.80.2.P5.P6\", \"2\": \"P3\"},"
            + "\"a\": {\"0\": \"P5.30.24.1.1\"}}}}},"
            + "\"firestore\": {}, \"names\": {"
            + "\"teams\": {\"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"file:///nonexistent/nl\", \"color\": \"#1C5BB3\", \"textColor\": \"#1C5BB3\"},"
            + "            \"T2\": {\"name\": \"Southern Hawks\", \"shortName\": \"SH\", \"flag\": \"file:///nonexistent/sh\", \"color\": \"#D32F2F\", \"textColor\": \"#D32F2F\"}},"
            + "\"players\": {\"P1\": {\"name\": \"Arjun Mehta\", \"image\": \"file:///nonexistent/p1\"}, \"P2\": {\"name\": \"Rohan Das\", \"image\": \"file:///nonexistent/p2\"},"
            + "             \"P3\": {\"name\": \"Vikram Rao\", \"image\": \"file:///nonexistent/p3\"}, \"P5\": {\"name\": \"Liam Carter\", \"image\": \"file:///nonexistent/p5\"},"
            + "             \"P6\": {\"name\": \"Noah Brooks\", \"image\": \"file:///nonexistent/p6\"}}}}";

    @Test
    public void scorecardShowsTheInningsAndOpensThePlayerTapped() throws Exception {
        Start.useData(DATA);
        NewLiveMatchActivity activity = InfoTabs.open("M1", "101", "2");
        ScorecardFragment scorecard = InfoTabs.fragment(activity, ScorecardFragment.class);
        assertNotNull("the match screen has a scorecard tab", scorecard);
        Start.settle(3000);
        String shown = InfoTabs.texts(scorecard.requireView());

        // "d" 152-4(120 is shown as 152/4 under the batting team's full name.
        assertTrue(shown, shown.contains("Northern Lions\n152/4"));
        // Batting entry P1.45.30.4.2 gives 45 runs, 30 balls, 4 fours and 2 sixes, and a strike
        // rate of 45 / 30 × 100 = 150.00. The (c) and (wk) marks follow the order of "x" P1/P2.
        assertTrue(shown, shown.contains("Arjun Mehta(c)\nNot Out\n45\n30\n4\n2\n150.00"));
        // The dismissal names P6 as the catcher and P5 as the bowler, the last two fields of P2's
        // entry.
        assertTrue(shown, shown.contains("Rohan Das(wk)\nc Noah Brooks b Liam Carter\n20\n15"));
        // Extras "e" 1.2.3.0.0 map in order to b, lb, w, nb and p, and sum to 6.
        assertTrue(shown, shown.contains("Extras:  6 (b 1, lb 2, w 3, nb 0, p 0)\nTotal: 152/4"));
        assertTrue(shown, shown.contains("Vikram Rao"));
        assertTrue(shown, shown.contains("Bowling"));
        // Bowling entry P5.30.24.1.1: 24 balls make 4.0 overs, and 30 runs over 4 overs gives an
        // economy of 7.50.
        assertTrue(shown, shown.contains("Liam Carter\n4.0\n1\n30\n1\n7.50"));
        assertTrue(shown, shown.contains("Fall of Wickets"));
        // Wicket 1 fell at 80, the seventh field of P2's entry; the sixth, 40 balls, reads as 6.4
        // overs because 40 = 6 × 6 + 4.
        assertTrue(shown, shown.contains("Rohan Das(wk)\n1-80\n6.4"));

        // A batsman's name opens his profile as a batter of his team.
        InfoTabs.withText(scorecard.requireView(), "Arjun Mehta(c)").get(0).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P1", opened.getStringExtra("player_id"));
        assertEquals("1", opened.getStringExtra("player_type"));
        assertEquals("T1", opened.getStringExtra("team_fkey"));
        // series_type 1 is the same value the match-info profile tap sends.
        assertEquals("1", opened.getStringExtra("series_type"));

        // A bowler's name opens his profile as a bowler of the other team.
        InfoTabs.withText(scorecard.requireView(), "Liam Carter").get(0).performClick();
        opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("P5", opened.getStringExtra("player_id"));
        assertEquals("0", opened.getStringExtra("player_type"));
        // The bowler is given the team that did not bat in innings 1, whose "c" is T1.
        assertEquals("T2", opened.getStringExtra("team_fkey"));
    }

    @Test
    public void chaseShowsTheBattersAtTheCreaseOfTheSecondInnings() throws Exception {
        // Live in innings 2 ("i" 1/1): the live tab reports P5 on strike; T2's P5 and P6 are in, T1's P1 was not out.
        Start.useData(DATA.replace("{\"sC4\"", "{\"sV4\": {\"M1\": {\"a\": \"T1.T2\", \"i\": \"1/1.1.0\", \"j\": \"152-4(20.0\","
                + " \"k\": \"40-0(5.0\", \"p\": \"P5.P6\", \"q\": \"25*.16\", \"s\": \"15.14\"}}, \"sC4\"").replace("1.1\"}}", "1.1\"}},"
                + " \"2\": {\"c\": \"T2\", \"d\": \"40-0(30\", \"b\": {\"0\": \"P5.25.16.3.1\", \"1\": \"P6.15.14.1.0\"}, \"a\": {\"0\": \"P2.40.30.0.0\"}}"));
        NewLiveMatchActivity activity = InfoTabs.open("M1", "101", "1");
        ScorecardFragment scorecard = InfoTabs.fragment(activity, ScorecardFragment.class);
        Start.settle(3000);
        String shown = InfoTabs.texts(scorecard.requireView());
        // Batters at the crease show Batting in place of a dismissal; 25 and 15 match "q" and "s"
        // of the live score.
        assertTrue(shown, shown.contains("Liam Carter\nBatting\n25"));
        assertTrue(shown, shown.contains("Noah Brooks\nBatting\n15"));
        // The first innings, opened: its not-out batter is no longer at the crease.
        ((android.view.View) InfoTabs.withText(scorecard.requireView(), "Northern Lions").get(0).getParent().getParent()).performClick();
        Start.settle(500);
        shown = InfoTabs.texts(scorecard.requireView());
        // In the opened first innings P1 keeps Not Out rather than Batting, since the live score's
        // batters belong to innings 2.
        assertTrue(shown, shown.contains("Arjun Mehta(c)\nNot Out\n45"));
    }

    @Test
    public void upcomingMatchWithoutAScorecardSaysSo() throws Exception {
        Start.useData(DATA);
        // M7 has no sC4 entry, so the tab has nothing to read.
        NewLiveMatchActivity activity = InfoTabs.open("M7", "107", "0");
        ScorecardFragment scorecard = InfoTabs.fragment(activity, ScorecardFragment.class);
        Start.settle(1500);
        String shown = InfoTabs.texts(scorecard.requireView());
        assertTrue(shown, shown.contains("Match has not been started yet. Visit later!"));
        assertTrue(scorecard.inningsList.isEmpty());
    }
}
