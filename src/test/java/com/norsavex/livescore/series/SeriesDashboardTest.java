/*
 * Launches the main activity with a saved series choice and a series list written to app
 * preferences, plus a fixed data set of realtime matches, Firestore news and names, then checks
 * the dashboard fragment found by tag "2". openDashboard writes the preferences before launch, so
 * the dashboard opens on S1; some tests change the data set by string replacement to remove live
 * matches, retag news or set a match field. Other tests cover launching with no saved list,
 * switching series through the picker sheet, rows built from answers handed to the fragment's own
 * listeners, and the intents those rows start.
 */
package com.norsavex.livescore.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;
import com.norsavex.livescore.dynamic.DynamicSeriesNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.livematch.MatchInfo;

/**
 * The series dashboard opened from the start on the saved series: its live cards from the realtime
 * database, its news from Firestore, the picker sheet and the series screen behind its rows. The series list
 * and the match, points and stats requests use hidden addresses and end in their error listeners here.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesDashboardTest {

    /**
     * Fields shared by every live match entry; the string ends open after a comma, so each use
     * appends its team keys, score and series field and closes the object. s is empty here and one
     * test sets it to "3".
     */
    static final String LIVE = "{\"a\": \"^0\", \"d\": \"1\", \"e\": \"1\", \"f\": \"\", \"k\": \"\", \"l\": \"\","
            + " \"m\": \"\", \"n\": \"1\", \"o\": \"\", \"p\": \"\", \"s\": \"\", ";
    /**
     * The first realtime key holds M1 and the second M2 and M3, which the live card counts tie to
     * S1 and S2; news N1 is tagged for S1 and N2 for S9, a series absent from names.
     */
    static final String DATA = "{\"realtime\": {"
            + "\"1ZHluYW1pYy9zZXJpZXMvS1\": {\"M1\": " + LIVE + "\"b\": \"T1\", \"c\": \"T2\", \"j\": \"145-3(98)\", \"q\": \"^S1\"}},"
            + "\"1ZHluYW1pYy9zZXJpZXMvS2\": {\"M2\": " + LIVE + "\"b\": \"T3\", \"c\": \"T4\", \"j\": \"88-1(60)\", \"q\": \"^S2\"},"
            + "                            \"M3\": " + LIVE + "\"b\": \"T4\", \"c\": \"T3\", \"j\": \"12-0(6)\", \"q\": \"^S2\"}}},"
            + "\"firestore\": {\"2bmV3c19sb2NhbC9lbi9uZXdz\": {"
            + "  \"N1\": {\"tags\": [\"s_S1\", \"t_T1\"], \"header\": \"Lions win\", \"subheading\": \"By five runs\", \"timestamp2\": 5},"
            + "  \"N2\": {\"tags\": [\"s_S9\"], \"header\": \"Other series\", \"timestamp2\": 6}}},"
            + "\"names\": {\"teams\": {"
            + "  \"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"nl\"},"
            + "  \"T2\": {\"name\": \"Southern Hawks\", \"shortName\": \"SH\", \"flag\": \"sh\"},"
            + "  \"T3\": {\"name\": \"Eastern Tigers\", \"shortName\": \"ET\", \"flag\": \"et\"},"
            + "  \"T4\": {\"name\": \"Western Bears\", \"shortName\": \"WB\", \"flag\": \"wb\"}},"
            + " \"series\": {\"S1\": {\"name\": \"Premier Cup 2026\", \"shortName\": \"Premier Cup\"},"
            + "            \"S2\": {\"name\": \"Coastal Trophy 2026\", \"shortName\": \"Coastal Trophy\"}}}}";

    static DynamicSeriesNewFragment openDashboard() throws Exception {
        return openDashboard(DATA);
    }

    /**
     * Writes saved key S1, id 101 and a two-entry list before launch: S1 with id 101 and S2 with
     * id 102.
     */
    static DynamicSeriesNewFragment openDashboard(String data) throws Exception {
        Start.useData(data);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the launch that follows reads these values.
        MyApplication.instance.getAppPreferences().edit()
                .putString("selected_series_key", "S1").putString("selected_series_id", "101")
                .putString("dynamic_series", "[{\"sf\": \"S1\", \"id\": \"101\", \"format\": [\"1\"]},"
                        + " {\"sf\": \"S2\", \"id\": \"102\", \"format\": [\"2\"]}]")
                .apply();
        Activity activity = Start.launch();
        Start.settle(4000);
        // A null result means the saved series did not bring up the dashboard under tag "2".
        DynamicSeriesNewFragment fragment = (DynamicSeriesNewFragment)
                ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("2");
        assertNotNull("the saved series opened the dashboard", fragment);
        return fragment;
    }

    @Test
    public void savedSeriesShowsItsLiveCardsAndNewsAndTheFailedRequestsLeaveItUsable() throws Exception {
        DynamicSeriesNewFragment fragment = openDashboard();
        View root = fragment.rootView;

        // The id is the one paired with S1 in the saved list.
        assertEquals("101", fragment.selectedSeriesId);
        // The header shows the short name of S1, not its full name.
        assertEquals("Premier Cup", fragment.seriesNameView.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.series_toggling_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.dynamic_tab_with_data).getVisibility());

        // One live match of S1 under seriesPath + "S1".
        assertEquals(1, fragment.liveMatchAdapter.getCount());
        // Of the three live matches, only M1 belongs to S1.
        assertEquals("M1", fragment.liveMatches.get(0).matchId);
        assertEquals(View.VISIBLE, root.findViewById(R.id.dynamic_series_live_match_cards_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.dynamic_series_no_live_match_present_layout).getVisibility());
        // Team 1 is shown by short name and team 2 by full name in these views.
        assertEquals("NL", ((TextView) root.findViewById(R.id.short_team1)).getText().toString());
        assertEquals("Southern Hawks", ((TextView) root.findViewById(R.id.full_team2)).getText().toString());
        // Start.texts gathers the screen's text; passing it as the message prints it if the check
        // fails, and N1's header and subheading sit on consecutive lines.
        String texts = Start.texts(fragment.requireActivity());
        assertTrue(texts, texts.contains("Lions win\nBy five runs\n"));

        // Only the news tagged with this series (one story) makes the news row; the failed requests add nothing.
        assertEquals(1, fragment.newsItems.size());
        // N2 carries only the S9 tag, so one of the two stories remains.
        RecyclerView list = root.findViewById(R.id.dynamic_series_main_recycler_view);
        assertEquals(fragment.cardsAdapter, list.getAdapter());
        boolean news = false;
        // Any news row sets the flag; its position is not checked here.
        for (MatchInfo item : fragment.listItems) news |= item.isNews;
        assertTrue(news);
        // Matches and points stay empty because those requests ended in their error listeners.
        assertEquals(0, fragment.upcomingItems.size());
        assertEquals(0, fragment.pointsItems.size());

        // The saved choice is kept and this series is marked as seen.
        assertEquals("S1", MyApplication.instance.getAppPreferences().getString("selected_series_key", ""));
        // seen_series holds ids, so 101 is checked, not the key S1.
        assertTrue(MyApplication.instance.getAppPreferences().getStringSet("seen_series", null).contains("101"));
    }

    @Test
    public void newsOfASeriesWithNoLiveMatchShowsUnderTheEmptyHeading() throws Exception {
        // S1 has no live match and both stories are tagged with it.
        DynamicSeriesNewFragment fragment = openDashboard(DATA.replace("1ZHluYW1pYy9zZXJpZXMvS1", "none").replace("s_S9", "s_S1"));
        // Replacing the first realtime key with "none" removes S1's live match, and retagging N2
        // as s_S1 gives two stories.
        assertEquals(0, fragment.liveMatchAdapter.getCount());
        assertEquals(View.VISIBLE, fragment.rootView.findViewById(R.id.dynamic_series_no_live_match_present_layout).getVisibility());
        assertEquals(2, fragment.newsItems.size());
        // Row 0 is the heading row with an empty title, and news follows it at row 1.
        assertEquals("", fragment.listItems.get(0).title);
        assertTrue(fragment.listItems.get(1).isNews);
        String texts = Start.texts(fragment.requireActivity());
        assertTrue(texts, texts.contains("Lions win\nBy five runs\n") && texts.contains("Other series"));
    }

    @Test
    public void aLiveMatchWhoseStageHasNoSlashStillMakesItsCard() throws Exception {
        // String.replace changes every copy of LIVE, so all three live entries get stage "3", and
        // M1 still makes its card.
        DynamicSeriesNewFragment fragment = openDashboard(DATA.replace("\"s\": \"\"", "\"s\": \"3\""));

        assertEquals(1, fragment.liveMatchAdapter.getCount());
    }

    @Test
    public void withNoSavedSeriesListTheFailedListRequestLeavesTheDashboardLoading() throws Exception {
        // Only the key is saved, with no id and no series list, so the dashboard has no list to
        // pick from.
        Start.useData(DATA);
        // apply updates the in-memory preferences before launch reads them.
        MyApplication.instance.getAppPreferences().edit().putString("selected_series_key", "S1").apply();
        Activity activity = Start.launch();
        Start.settle(3000);
        DynamicSeriesNewFragment fragment = (DynamicSeriesNewFragment)
                ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("2");

        assertFalse(activity.isFinishing());
        // An empty series array leaves the selected index at -1 and hides the picker row.
        assertEquals(0, fragment.seriesArray.length());
        assertEquals(-1, fragment.selectedIndex);
        assertEquals(View.GONE, fragment.rootView.findViewById(R.id.series_toggling_layout).getVisibility());
        // The live shimmer stays shown and no cards are made, so without a list the live cards
        // never load.
        assertEquals(View.VISIBLE, fragment.rootView.findViewById(R.id.dynamic_series_live_shimmer_recycler_view).getVisibility());
        assertEquals(0, fragment.liveMatchAdapter.getCount());
    }

    @Test
    public void pickerSheetSwitchesTheSeriesAndSavesTheChoice() throws Exception {
        DynamicSeriesNewFragment fragment = openDashboard();
        // Dismissing first means the isShowing check below can pass only if the tap reopened the
        // sheet.
        fragment.seriesDialog.dismiss();

        fragment.rootView.findViewById(R.id.series_toggling_layout).performClick();
        Start.settle(500);
        assertTrue(fragment.seriesDialog.isShowing());
        RecyclerView sheet = fragment.binding.recyclerViewSeries;
        // Both entries of the saved list appear, each under its full name from names.
        assertEquals(2, sheet.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = sheet.findViewHolderForAdapterPosition(1);
        assertEquals("Coastal Trophy 2026", ((TextView) second.itemView.findViewById(R.id.series_list_item_name)).getText().toString());

        // Tapping S2's row closes the sheet, stores its id and key, and reloads the live cards.
        second.itemView.performClick();
        Start.settle(3000);

        assertFalse(fragment.seriesDialog.isShowing());
        assertEquals("102", fragment.selectedSeriesId);
        assertEquals("Coastal Trophy", fragment.seriesNameView.getText().toString());
        assertEquals("102", MyApplication.instance.getAppPreferences().getString("selected_series_id", ""));
        assertEquals("S2", MyApplication.instance.getAppPreferences().getString("selected_series_key", ""));
        // The live cards are now S2's two matches, and S2 has no news.
        assertEquals(2, fragment.liveMatchAdapter.getCount());
        // With two cards there are two dots, and the selected dot's colour filter differs from the
        // other's.
        LinearLayout dots = fragment.rootView.findViewById(R.id.layoutDots);
        assertNotEquals(((ImageView) dots.getChildAt(0)).getColorFilter(), ((ImageView) dots.getChildAt(1)).getColorFilter());
        assertEquals(0, fragment.newsItems.size());
    }

    /**
     * Returns the index of the first row of the asked kind, or throws AssertionError naming the
     * kind so a missing row fails the test.
     */
    static int indexOf(DynamicSeriesNewFragment fragment, String kind) {
        for (int i = 0; i < fragment.listItems.size(); i++) {
            MatchInfo item = fragment.listItems.get(i);
            // && binds tighter than ||, so each kind/flag pair is its own case; "points" plus the
            // row's index field picks one point table row.
            if (kind.equals("viewMore") && item.isViewMore || kind.equals("match") && item.isMatch
                    || kind.equals("result") && item.isMatchNoScore || kind.equals("points" + item.index) && item.isPointTable) {
                return i;
            }
        }
        throw new AssertionError("no " + kind + " row");
    }

    @Test
    public void answeredMatchesAndPointsTableMakeRowsThatOpenTheMatchAndTheSeriesScreen() throws Exception {
        DynamicSeriesNewFragment fragment = openDashboard();
        // The sheet is closed before the list is used.
        fragment.seriesDialog.dismiss();

        // Answers handed to the dashboard's own listeners (their addresses are hidden and fail here).
        fragment.new MatchListResponseListener("101").onResponse(new org.json.JSONObject("{\"u\": [{\"t1f\": \"T1\", \"t2f\": \"T2\","
                + " \"id\": \"501\", \"mf\": \"M9\", \"mn\": \"3\", \"ft\": \"2\", \"dt\": \"2026-12-20T14:00:00.000Z\"}],"
                + " \"f\": [{\"t1f\": \"T2\", \"t2f\": \"T1\", \"id\": \"500\", \"mf\": \"M8\", \"mn\": \"2\", \"ft\": \"2\","
                + " \"r\": \"NL won by 5 runs\"}]}"));
        // Point rows are found by their index field, 2 for the T1 row and 4 for the T3 row, as the
        // team names checked below show.
        fragment.new TeamListResponseListener("101").onResponse(new org.json.JSONArray("[{\"g_name\": \"Group A\", \"pt_info\": ["
                + "{\"team_fkey\": \"T1\", \"P\": \"3\", \"W\": \"2\", \"L\": \"1\", \"Pts\": \"4\", \"NRR\": \"+0.500\", \"total\": \"5\", \"rf\": [\"W\", \"L\"]},"
                + "{\"team_fkey\": \"T2\", \"P\": \"3\"}," // a broken row, then a team not yet cached
                + "{\"team_fkey\": \"T3\", \"P\": \"3\", \"W\": \"1\", \"L\": \"2\", \"Pts\": \"2\", \"NRR\": \"-0.500\", \"total\": \"5\", \"rf\": [\"L\"]}]}]"));
        Start.settle(2000);
        RecyclerView list = fragment.rootView.findViewById(R.id.dynamic_series_main_recycler_view);

        // The result row takes its text from the r field of the finished match.
        View result = list.findViewHolderForAdapterPosition(indexOf(fragment, "result")).itemView;
        assertEquals("NL won by 5 runs", ((TextView) result.findViewById(R.id.element_dynamic_series_match_list_result)).getText().toString());
        View points = list.findViewHolderForAdapterPosition(indexOf(fragment, "points2")).itemView;
        assertEquals("Northern Lions", ((TextView) points.findViewById(R.id.element_dynamic_series_point_table_team_name)).getText().toString());
        assertEquals("4", ((TextView) points.findViewById(R.id.element_dynamic_series_point_table_pts)).getText().toString());
        points = list.findViewHolderForAdapterPosition(indexOf(fragment, "points4")).itemView;
        assertEquals("Eastern Tigers", ((TextView) points.findViewById(R.id.element_dynamic_series_point_table_team_name)).getText().toString());

        // The upcoming match row opens the live match screen with that match's keys.
        list.findViewHolderForAdapterPosition(indexOf(fragment, "match")).itemView.performClick();
        Intent match = Shadows.shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(com.norsavex.livescore.live.NewLiveMatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("M9", match.getStringExtra("key"));
        assertEquals("501", match.getStringExtra("id"));
        // The extra is read as an int while ft was the string "2", so the row converts it; the
        // default 0 would show a missing extra.
        assertEquals(2, match.getIntExtra("format_type_id", 0));
        assertEquals("0", match.getStringExtra("status"));
        assertEquals("T1", match.getStringExtra("t1f"));

        // The view-more row opens the series screen with this series' id and the upcoming match
        // key M9.
        list.findViewHolderForAdapterPosition(indexOf(fragment, "viewMore")).itemView.performClick();
        Intent series = Shadows.shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("101", series.getStringExtra("id"));
        assertEquals("M9", series.getStringExtra("mf"));
    }

    @Test
    public void firstRowOpensTheSeriesScreenOfTheChosenSeries() throws Exception {
        DynamicSeriesNewFragment fragment = openDashboard();
        RecyclerView list = fragment.rootView.findViewById(R.id.dynamic_series_main_recycler_view);
        // Row 0 is present even though every request failed.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();

        Intent open = Shadows.shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(SeriesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("id"));
        // name carries the short name, the same text as the dashboard header.
        assertEquals("Premier Cup", open.getStringExtra("name"));
    }
}
