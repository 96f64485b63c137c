/*
 * Robolectric tests that open SeriesActivity with a series id, a title and, optionally, an "mf"
 * match filter, then check the three tab fragments through their fields. The fixture supplies only
 * names (one team, two players), so the requests the screen sends itself end in their error
 * listeners. To test the success paths, the tests create the fragments' inner listener objects and
 * hand them JSON directly, then read the rows, adapters and started intents those answers produce.
 */
package com.norsavex.livescore.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;
import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.norsavex.livescore.utils.CustomGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.matches.SeriesMatchesFragment;
import app.matches.SquadFragment;
import matches.PointsTableFragment;

/** The series screen with its three tabs; its hidden addresses fail here; a squad player tap opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreenTest {

    /**
     * There are no realtime matches, only names: team T1 and players P1 and P2, which the
     * listeners look up.
     */
    static final String DATA = "{\"realtime\": {}, \"firestore\": {}, \"names\": {"
            + "\"teams\": {\"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"nl\"}},"
            + "\"players\": {\"P1\": {\"name\": \"Arjun Mehta\", \"image\": \"res:///p1\"},"
            + "              \"P2\": {\"name\": \"Ravi Das\", \"image\": \"res:///p2\"}}}}";

    /**
     * The full lifecycle runs through setup(), then Start.settle lets the tab requests reach their
     * error listeners before the caller asserts.
     */
    static SeriesActivity open(boolean withFilter) throws Exception {
        Start.useData(DATA);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SeriesActivity.class).putExtra("id", "S1").putExtra("name", "Premier Cup");
        if (withFilter) {
            // Only when this extra is present do the matches and points-table tabs get M7;
            // otherwise their filter fields stay null.
            intent.putExtra("mf", "M7");
        }
        SeriesActivity activity = Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
        Start.settle(3000);
        return activity;
    }

    /**
     * Searches only the fragments added directly to the activity's fragment manager, and throws an
     * AssertionError naming the type if it is missing.
     */
    static <T extends Fragment> T fragment(SeriesActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void threeTabsLoadTheirSeriesAndEndInTheirErrorStates() throws Exception {
        SeriesActivity activity = open(true);

        assertFalse(activity.isFinishing());
        // The title bar shows the "name" extra.
        assertEquals("Premier Cup", ((TextView) activity.findViewById(R.id.series_name_bar)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.series_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Matches", tabs.getTabAt(0).getText().toString());
        assertEquals("Points Table", tabs.getTabAt(1).getText().toString());
        assertEquals("Squads", tabs.getTabAt(2).getText().toString());

        // Each tab got the series and the match filter.
        SeriesMatchesFragment matches = fragment(activity, SeriesMatchesFragment.class);
        // All three tabs were given the "id" extra, S1. The match filter is checked only on the
        // matches and points-table tabs.
        assertEquals("S1", matches.seriesId);
        assertEquals("M7", matches.selectedMatchId);
        PointsTableFragment table = fragment(activity, PointsTableFragment.class);
        assertEquals("S1", table.seriesId);
        assertEquals("M7", table.matchFilter);
        SquadFragment squads = fragment(activity, SquadFragment.class);
        assertEquals("S1", squads.itemId);

        // The hidden addresses are not valid here: the requests ended in their error listeners.
        assertFalse(matches.loading);
        assertFalse(matches.loaded);
        assertFalse(squads.requestInFlight);
        // After the error, the squad tab hides its shimmer and clears its in-flight flag, so it
        // does not stay in the loading state.
        assertEquals(View.GONE, squads.shimmerView.getVisibility());
        assertEquals(0, table.rows.size());
        // With no rows, the points table shows its empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.points_table_empty).getVisibility());
    }

    @Test
    public void aNameLookupThatMissesAnIdLeavesTheMatchesFreeToReload() throws Exception {
        SeriesActivity activity = open(false);
        SeriesMatchesFragment matches = fragment(activity, SeriesMatchesFragment.class);
        // Set by hand so the test can see the listener clear the flag.
        matches.loading = true; // as while its request is out
        // The fixtures answer names a team (T9) that the names service does not know.
        matches.new ResponseListener().onResponse(new JSONObject("{\"2026-12-20\": [{\"t1f\": \"T1\", \"t2f\": \"T9\", \"sf\": \"S1\","
                + " \"vf\": \"\", \"t\": \"1\", \"s\": \"\", \"r\": \"\", \"ft\": \"1\", \"mn\": \"1\"}]}"));
        Start.settle(2000);
        // Only T1 is known to the names fixture, so T9 is left in the set of teams still to look
        // up.
        assertTrue(matches.teamsToLoad.contains("T9"));
        assertFalse(matches.loaded);
        // The missed lookup leaves the fragment not loaded and not loading, so a later load is not
        // blocked.
        assertFalse(matches.loading);
    }

    @Test
    public void withoutAFilterTheTabsGetNone() throws Exception {
        SeriesActivity activity = open(false);
        // Without the "mf" extra both filter fields are null.
        assertEquals(null, fragment(activity, SeriesMatchesFragment.class).selectedMatchId);
        assertEquals(null, fragment(activity, PointsTableFragment.class).matchFilter);
    }

    @Test
    public void pointsTableListsTheGroupsOfAnAnswer() throws Exception {
        SeriesActivity activity = open(true);
        PointsTableFragment table = fragment(activity, PointsTableFragment.class);
        table.new TableListener().onResponse(new JSONArray("[{\"g_name\": \"Group A\", \"pt_info\": [{\"team_fkey\": \"T1\", \"P\": \"3\", \"W\": \"2\","
                + " \"L\": \"1\", \"Pts\": \"4\", \"NRR\": \"+0.500\"}]}, {\"g_name\": \"Group B\", \"pt_info\": []}]"));
        Start.settle(2000);
        // One header for Group A, one team row for T1, and a header for the empty Group B: 1+1+1 =
        // 3. An empty group still gets its header.
        assertEquals(3, table.rows.size());
        assertTrue(table.rows.get(0).groupHeader);
        assertEquals("Group A", table.rows.get(0).groupName);
        // The team key T1 is resolved to its full name through the names fixture.
        assertEquals("Northern Lions", table.rows.get(1).teamName);
        assertEquals("4", table.rows.get(1).points);
        assertEquals("+0.500", table.rows.get(1).nrr);
        // Once there are rows, the empty view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.points_table_empty).getVisibility());
    }

    @Test
    public void squadPlayerTapOpensThePlayerProfile() throws Exception {
        SeriesActivity activity = open(true);
        SquadFragment squads = fragment(activity, SquadFragment.class);

        // A squad answer handed to the fragment's own listener: the names come from the names service.
        squads.new SquadResponseListener().onResponse(new JSONArray("[{\"tf\": \"T1\", \"st\": 1, \"ft\": 1,"
                + " \"pf\": [\"P1\", \"P2\"], \"c\": [\"P1\"], \"vc\": [], \"iw\": [\"P2\"], \"f\": []}]"));
        Start.settle(2000);

        // One squad entry in the answer gives one expandable group.
        assertEquals(1, squads.squadAdapter.getGroupCount());
        ExpandableListView list = activity.findViewById(R.id.squad_expandable_list_view);
        // With a null convertView the adapter builds a fresh view, so its text reflects the data
        // just loaded.
        View header = squads.squadAdapter.getGroupView(0, false, null, list);
        assertEquals("Northern Lions ODI", ((TextView) header.findViewById(R.id.blue_with_down_arrow)).getText().toString());
        View child = squads.squadAdapter.getChildView(0, 0, true, null, list);
        CustomGridView grid = child.findViewById(R.id.grid_view);
        // The grid has one cell per id in "pf".
        assertEquals(2, grid.getAdapter().getCount());
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid);
        // P1 is listed in "c" and gets "(c)"; P2 is listed in "iw" and gets "(wk)". Each label
        // ends with a space.
        assertEquals("Arjun Mehta(c) ", first.getText().toString());
        TextView second = (TextView) grid.getAdapter().getView(1, null, grid);
        assertEquals("Ravi Das(wk) ", second.getText().toString());

        second.performClick();
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(PlayerProfileActivity.class.getName(), open.getComponent().getClassName());
        // The tapped cell carries its own player id and the squad's team key from "tf".
        assertEquals("P2", open.getStringExtra("player_id"));
        assertEquals("T1", open.getStringExtra("team_fkey"));
    }
}
