/*
 * Drives the match screen's info tab under Robolectric on JSON that Start.useData writes to a
 * file. Each test writes its data, opens NewLiveMatchActivity through InfoTabs or an intent, and
 * finds the MatchInfoFragment or PreLiveMatchFragment. It then runs the looper with Start.settle
 * and reads the visible texts back as one newline-joined string. Answers that would come from the
 * network are fed by calling the fragments' inner listener classes directly with built JSON. Rows
 * are then bound by hand and clicked, and the intent the activity starts next is checked. State
 * reaches the fragments through the data file, the intent extras and the static
 * NewLiveMatchActivity.tossWinner, so each test keeps the order useData, open, settle, read.
 */
package app.live.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Match info (a finished match) and pre-match info (an upcoming one) read iV4/<key>; their
 * HTTP parts (hidden addresses) end in their error listeners and leave the tab usable; players to
 * watch and previous encounters open their targets.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchInfoTest {

    /**
     * One iV4 entry, reused for M1 and M2. Traced through the assertions: "m" 3/1 becomes 3rd ODI,
     * and "hth" T1:3-T2:5 puts each count between the short names. The "wU" strings lose their
     * label or gain a unit (31C to 31°C, 60 to 60%, Windspeed:12 km/h to 12 km/h). Of the four "u"
     * ids, the first two are listed as umpires and the third as third umpire.
     */
    static final String MATCH = "{\"p\": \"\", \"dt\": \"2024-03-10T09:30:00.000Z\", \"hth\": \"T1:3-T2:5\", \"m\": \"3/1\","
            + "\"s\": \"S1\", \"st\": \"1\", \"t\": \"T1-T2\", \"tb\": \"P3.1/P7.1\", \"tf\": \"W2L1-L1W2\","
            + "\"tp\": \"P1.1-P2.1/P5.1-P6.1\", \"u\": \"U1/U2/U3/U4\", \"v\": \"V1\", \"x\": \"P1/P2/P5/P6\","
            + "\"wU\": {\"mxT\": \"31C\", \"hum\": \"60\", \"wS\": \"Windspeed:12 km/h\", \"wIc\": \"1\", \"wC\": \"Sunny\"},"
            + "\"vsp\": {\"a1\": \"160\", \"a2\": \"140\", \"h\": \"210/4 by Northern Lions\", \"l\": \"90 by Southern Hawks\","
            + "          \"hc\": \"180 by Southern Hawks\", \"ld\": \"120 by Northern Lions\"},"
            + "\"e\": {\"Player of the match\": \"Arjun Mehta\"}}";

    /**
     * Every team, player, series, venue and umpire id that MATCH refers to has an entry under
     * names. Flags and images point at paths that do not exist, and the empty firestore object
     * leaves no news for the pitch report.
     */
    static final String DATA = "{\"realtime\": {\"iV4\": {\"M1\": " + MATCH + ", \"M2\": " + MATCH + "}},"
            + "\"firestore\": {}, \"names\": {"
            + "\"teams\": {\"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"file:///nonexistent/nl\", \"color\": \"#1C5BB3\", \"textColor\": \"#1C5BB3\"},"
            + "            \"T2\": {\"name\": \"Southern Hawks\", \"shortName\": \"SH\", \"flag\": \"file:///nonexistent/sh\", \"color\": \"#D32F2F\", \"textColor\": \"#D32F2F\"}},"
            + "\"players\": {\"P1\": {\"name\": \"Arjun Mehta\", \"image\": \"file:///nonexistent/p1\"}, \"P2\": {\"name\": \"Rohan Das\", \"image\": \"file:///nonexistent/p2\"},"
            + "             \"P3\": {\"name\": \"Vikram Rao\", \"image\": \"file:///nonexistent/p3\"}, \"P5\": {\"name\": \"Liam Carter\", \"image\": \"file:///nonexistent/p5\"},"
            + "             \"P6\": {\"name\": \"Noah Brooks\", \"image\": \"file:///nonexistent/p6\"}, \"P7\": {\"name\": \"Owen Hale\", \"image\": \"file:///nonexistent/p7\"}},"
            + "\"series\": {\"S1\": {\"name\": \"Coastal Cup\", \"shortName\": \"CC\"}},"
            + "\"venues\": {\"V1\": {\"name\": \"Harbour Oval\"}},"
            + "\"umpires\": {\"U1\": {\"name\": \"Umpire One\"}, \"U2\": {\"name\": \"Umpire Two\"}, \"U3\": {\"name\": \"Umpire Three\"}, \"U4\": {\"name\": \"Referee Four\"}}}}";

    // One earlier meeting of the two teams (what the previous-encounter service answers).
    static final String ENCOUNTERS = "[{\"t1f\": \"T1\", \"t2f\": \"T2\", \"sfkey\": \"S1\", \"date\": \"3/5/2023\","
            + "\"match_number\": \"2\", \"mfkey\": \"M9\", \"result\": \"Northern Lions won by 5 runs\", \"winner\": \"T1\","
            + "\"score1\": \"180/6\", \"score2\": \"175/8\", \"overs1\": \"20.0\", \"overs2\": \"20.0\"}]";

    @Test
    public void matchInfoShowsTheMatchAndOpensEncountersAndPlayers() throws Exception {
        Start.useData(DATA);
        NewLiveMatchActivity activity = InfoTabs.open("M1", "101", "2");
        MatchInfoFragment info = InfoTabs.fragment(activity, MatchInfoFragment.class);
        assertNotNull("the match screen has a match info tab", info);
        // Four seconds of looper time let the names fetch and the players-to-watch request answer
        // before the texts are read.
        Start.settle(4000);
        // The contains checks below match runs of adjacent texts joined by newlines, so they also
        // pin the order of neighbouring views.
        String shown = InfoTabs.texts(info.requireView());

        assertTrue(shown, shown.contains("Coastal Cup\n3rd ODI"));
        assertTrue(shown, shown.contains("Harbour Oval"));
        assertTrue(shown, shown.contains("NL\n3 - 5\nSH"));
        assertTrue(shown, shown.contains("Sunny\n31°C\n60%\n12 km/h"));
        assertTrue(shown, shown.contains("Umpire\nUmpire One, Umpire Two"));
        assertTrue(shown, shown.contains("Third Umpire\nUmpire Three"));
        assertTrue(shown, shown.contains("Player of the match\nArjun Mehta"));
        // The "vsp" figures in order: a1, a2, then the highest total h, whose " by " part moves to
        // its own line on this tab.
        assertTrue(shown, shown.contains("160\n140\n210/4\nby Northern Lions"));
        // Before the toss the squads are the playing and bench lists together.
        assertEquals(3, info.team1Players.size());
        // Team 1 is P1 and P2 from the first half of "tp" plus P3 from "tb"; team 2 is P5 and P6
        // plus P7, so each side has three.
        assertEquals(3, info.team2Players.size());
        // The players-to-watch request went to a hidden address: its error listener hid the section.
        assertEquals(View.GONE, info.rootView.findViewById(R.id.info_players_layout).getVisibility());
        // The failed request hides only its own section, and the tab's main layout stays shown.
        assertEquals(View.VISIBLE, info.mainLayout.getVisibility());

        // The previous-encounter answer lists the meeting; its scorecard link opens that match.
        info.new EncounterResponseListener().onResponse(new JSONArray(ENCOUNTERS));
        // The listener is called directly with ENCOUNTERS, so no request is made; the short settle
        // lets the list lay out its row.
        Start.settle(500);
        String encounter = InfoTabs.texts(info.rootView.findViewById(R.id.info_recycler_view_previous_encounter));
        // The title joins the name of sfkey S1, the ordinal of match_number 2 and this match's
        // format. The date string's first part is read as the month, so it shows as 05 Mar.
        assertTrue(encounter, encounter.contains("Coastal Cup. 2nd ODI\n05 Mar"));
        // Team 1's side of the row: the short name of t1f, then score1 and overs1.
        assertTrue(encounter, encounter.contains("NL\n180/6\n20.0"));
        InfoTabs.withText(info.rootView.findViewById(R.id.info_recycler_view_previous_encounter), "Scorecard").get(0).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so the
        // later profile check does not see this one again.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLiveMatchActivity.class.getName(), opened.getComponent().getClassName());
        // key comes from mfkey M9. status 2 and preLiveType 2 are what this finished-match tab
        // sends; the pre-match test expects preLiveType 0.
        assertEquals("M9", opened.getStringExtra("key"));
        assertEquals("2", opened.getStringExtra("status"));
        assertEquals(2, opened.getIntExtra("preLiveType", -1));
        assertEquals("T1", opened.getStringExtra("t1f"));

        // A players-to-watch answer fills the list; a row opens that player's profile.
        JSONObject answer = new JSONObject("{\"T1\": [{\"P1\": [{\"series_type_id\": \"1\", \"tfkey\": \"T1\", \"wicket\": 0,"
                + " \"runs\": 45, \"vs_team\": \"T2\", \"format\": 1}]}], \"T2\": []}");
        // Arguments are the two team keys, then each team's id list. The answer maps each team key
        // to a list of {player id: stats} objects, and T1's single entry P1 becomes row 0.
        info.new PlayersListener("T1", "T2", new JSONArray("[\"P1\"]"), new JSONArray("[\"P5\"]")).onResponse(answer);
        RecyclerView batsmen = info.rootView.findViewById(R.id.info_recycler_view_batsman);
        // The row is created and bound by hand at position 0 rather than through a layout pass,
        // then its item view is clicked.
        RecyclerView.ViewHolder row = info.batsmenAdapter.onCreateViewHolder(batsmen, 0);
        info.batsmenAdapter.onBindViewHolder(row, 0);
        assertEquals("Arjun Mehta", ((TextView) row.itemView.findViewById(R.id.element_dynamic_series_player_stats_name)).getText().toString());
        row.itemView.performClick();
        Start.settle(200);
        opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P1", opened.getStringExtra("player_id"));
        // player_type 1 marks a batter; the bowler row in the pre-match test sends 0.
        assertEquals("1", opened.getStringExtra("player_type"));
        // team_fkey comes from the entry's tfkey.
        assertEquals("T1", opened.getStringExtra("team_fkey"));
    }

    // A T20 with two players on team 1's bench; team 1 lost its last ten.
    static final String T20 = DATA.replace("3/1", "3/2").replace("W2L1", "W2L0").replace("P3.1/P7.1", "P3.1-P7.1/P6.1");

    /** The match screen as a previous encounter opens it (a T20: code format 0, format type 2), on its info tab. */
    static MatchInfoFragment openInfo(String status) throws Exception {
        // Extras as a previous-encounter launch sends them: type 0 with format_type_id 2 makes a
        // T20, and the caller picks the status.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveMatchActivity.class).putExtra("key", "M1").putExtra("id", "101")
                .putExtra("type", 0).putExtra("format_type_id", 2).putExtra("t1f", "T1").putExtra("t2f", "T2").putExtra("status", status)
                .putExtra("isFromPreLive", true).putExtra("seriesName", "Coastal Cup");
        // setup() runs the activity through create, start and resume, so the info fragment exists
        // when InfoTabs looks it up; the settle lets iV4 be read.
        MatchInfoFragment info = InfoTabs.fragment(Robolectric.buildActivity(NewLiveMatchActivity.class, intent).setup().get(), MatchInfoFragment.class);
        Start.settle(3000);
        return info;
    }

    /** Swipes to the live tab and back: the info tab reads iV4 again. */
    static void revisit(MatchInfoFragment info) throws Exception {
        // Item 1 is the live tab. The settles after each move let that page's reads finish before
        // the pager moves again.
        ViewPager pager = info.requireActivity().findViewById(R.id.live_pager);
        pager.setCurrentItem(1);
        Start.settle(300);
        pager.setCurrentItem(0);
        Start.settle(1000);
    }

    @Test
    public void formEncountersAndTheBenchAfterAnUpdate() throws Exception {
        Start.useData(T20);
        MatchInfoFragment info = openInfo("2");
        // T20 keeps team 1's form from "tf" W2L0, which fills a list of twelve entries.
        assertEquals(12, info.team1Form.size());
        info.new EncounterResponseListener().onResponse(new JSONArray(ENCOUNTERS));
        Start.settle(500);
        String encounter = InfoTabs.texts(info.rootView.findViewById(R.id.info_recycler_view_previous_encounter));
        // With format_type_id 2 the encounter's ordinal is followed by T20 rather than the ODI of
        // the first test.
        assertTrue(encounter, encounter.contains("Coastal Cup. 2nd T20\n"));

        // Once the toss is known (the live tab records it) the bench has its own row; then Vikram Rao joins the XI.
        NewLiveMatchActivity.tossWinner = "T1";
        // The first revisit reads iV4 with tossWinner set. useData then cuts team 1's bench to P7
        // alone, and the second revisit reads that new file.
        revisit(info);
        Start.useData(T20.replace("P3.1-P7.1/", "P7.1/"));
        revisit(info);
        // Each bench name ends with a space, so P7's row is found by its name plus one space.
        TextView bench = InfoTabs.withText(info.rootView.findViewById(R.id.info_key_value_recycler), "Owen Hale ").get(0);
        Spanned names = (Spanned) bench.getText();
        // The first ClickableSpan is invoked directly on the TextView, and the started intent's
        // player_id shows which player it links.
        names.getSpans(0, names.length(), ClickableSpan.class)[0].onClick(bench);
        assertEquals("P7", Shadows.shadowOf(info.requireActivity()).getNextStartedActivity().getStringExtra("player_id"));
    }

    @Test
    public void anUpcomingMatchTitleKeepsTheMatchNumber() throws Exception {
        Start.useData(T20);
        MatchInfoFragment info = openInfo("0");
        // The toolbar title is the ordinal and format from "m" 3/2, then the seriesName extra;
        // status 0 keeps the match number in it.
        assertEquals("3rd T20, Coastal Cup", ((TextView) info.requireActivity().findViewById(R.id.live_title_toolbar)).getText().toString());
    }

    @Test
    public void tossShownByTheLiveTabTurnsTheSquadsIntoPlayingElevens() throws Exception {
        // Live, innings 1: NL bat first, so the live tab shows "Toss: Northern Lions".
        Start.useData(DATA.replace("{\"iV4\"", "{\"sV4\": {\"M1\": {\"a\": \"T1.T2\", \"i\": \"1/0.1.0\", \"j\": \"30-1(4.2\", \"T\": \"\"}}, \"iV4\""));
        // The inserted sV4 entry makes M1 live in innings 1 with "a" listing T1 first, which the
        // live tab takes as the toss result.
        NewLiveMatchActivity activity = InfoTabs.open("M1", "101", "1");
        // The live tab writes the toss winner's full name into rrr_val, and the info tab then
        // counts the toss as decided.
        assertEquals("Northern Lions", ((TextView) activity.findViewById(R.id.rrr_val)).getText().toString());
        MatchInfoFragment info = InfoTabs.fragment(activity, MatchInfoFragment.class);
        Start.settle(3000);
        String shown = InfoTabs.texts(info.requireView());
        assertTrue(shown, shown.contains("Toss decided\nNL- Playing XI\nSH- Playing XI"));
        // With the toss known the squads split: "tp" gives each Playing XI and team 1's "tb" entry
        // P3 is listed under its own bench heading.
        assertTrue(shown, shown.contains("Northern Lions Bench\nVikram Rao"));
    }

    @Test
    public void preMatchInfoShowsTheMatchAndOpensEncountersAndPlayers() throws Exception {
        // M2's pitch report (news keyed by its "p") is tagged with T9, a team whose name is not cached yet.
        Start.useData(DATA.replace("\"M2\": {\"p\": \"\"", "\"M2\": {\"p\": \"K2\"").replace("\"teams\": {", "\"teams\": {\"T9\": {\"name\": \"Hill Rams\"}, ")
                .replace("\"firestore\": {}", "\"firestore\": {\"2bmV3c19sb2NhbC9lbi9uZXdz\": {\"N1\": {\"tags\": [\"K2\", \"t_T9\"], \"content\": \"Dry pitch\"}}}"));
        // M2 with status 0 opens PreLiveMatchFragment as the info tab, in place of
        // MatchInfoFragment.
        NewLiveMatchActivity activity = InfoTabs.open("M2", "102", "0");
        PreLiveMatchFragment pre = InfoTabs.fragment(activity, PreLiveMatchFragment.class);
        assertNotNull("an upcoming match has a pre-match info tab", pre);
        Start.settle(4000);
        String shown = InfoTabs.texts(pre.requireView());

        assertTrue(shown, shown.contains("NL\n3 - 5\nSH"));
        assertTrue(shown, shown.contains("Sunny\n31°C\n60%\n12 km/h"));
        assertTrue(shown, shown.contains("Harbour Oval"));
        // Unlike the finished-match tab, the highest total keeps its " by " part on one line, and
        // the lowest total l follows it.
        assertTrue(shown, shown.contains("160\n140\n210/4 by Northern Lions\n90 by Southern Hawks"));
        // The tag's team name downloads without an error.
        assertEquals("Dry pitch", pre.pitchInfoText.getText().toString());
        assertFalse(ShadowToast.showedToast("Something went wrong"));
        // The pitch report's extra team lookup leaves the main layout shown.
        assertEquals(View.VISIBLE, pre.mainLayout.getVisibility());
        // Both players-to-watch requests went to a hidden address; the batsmen one hid the section.
        assertEquals(View.GONE, pre.rootView.findViewById(R.id.pre_live_players_layout).getVisibility());

        // A previous encounter opens that match.
        pre.new PreviousEncounterListener().onResponse(new JSONArray(ENCOUNTERS));
        // One answered row is enough to show the previous-encounter section.
        assertEquals(View.VISIBLE, pre.rootView.findViewById(R.id.pre_match_previous_encounter_layout).getVisibility());
        RecyclerView list = pre.rootView.findViewById(R.id.pre_live_recycler_view_previous_encounter);
        RecyclerView.ViewHolder row = pre.encounterAdapter.onCreateViewHolder(list, 0);
        pre.encounterAdapter.onBindViewHolder(row, 0);
        assertEquals("Northern Lions won by 5 runs", ((TextView) row.itemView.findViewById(R.id.prevoius_ec_result)).getText().toString());
        // On this tab the click target is the row's facts view, not a Scorecard text, and the
        // launch carries preLiveType 0.
        row.itemView.findViewById(R.id.element_previous_match_facts).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLiveMatchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("M9", opened.getStringExtra("key"));
        assertEquals(0, opened.getIntExtra("preLiveType", -1));

        // A bowlers-to-watch answer fills the list; a row opens that bowler's profile.
        JSONObject answer = new JSONObject("{\"T1\": [], \"T2\": [{\"P5\": [{\"series_type_id\": \"1\", \"tfkey\": \"T2\", \"wicket\": 3,"
                + " \"runs\": 20, \"vs_team\": \"T1\", \"format\": 1}]}]}");
        // Same argument order as PlayersListener; only T2 has an entry, so row 0 of the bowlers
        // list is P5.
        pre.new BowlerStatsListener("T1", "T2", new JSONArray("[\"P1\"]"), new JSONArray("[\"P5\"]")).onResponse(answer);
        RecyclerView bowlers = pre.rootView.findViewById(R.id.pre_live_recycler_view_bowler);
        RecyclerView.ViewHolder bowler = pre.bowlersAdapter.onCreateViewHolder(bowlers, 0);
        pre.bowlersAdapter.onBindViewHolder(bowler, 0);
        bowler.itemView.performClick();
        Start.settle(200);
        opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P5", opened.getStringExtra("player_id"));
        // player_type 0 marks a bowler here, against 1 for batters; series_type copies the entry's
        // series_type_id.
        assertEquals("0", opened.getStringExtra("player_type"));
        assertEquals("T2", opened.getStringExtra("team_fkey"));
        assertEquals("1", opened.getStringExtra("series_type"));
    }
}
