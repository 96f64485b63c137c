/*
 * Opens the rankings destination through the main activity's bottom navigation with a fixed names
 * data set and inspects the fragments the rankings screen holds. openRankings launches, selects
 * the rankings item and returns the nav host's primary fragment, storing the activity in a static
 * field that page reads, so openRankings must run first in each test. page finds a ranking page by
 * its class and its "play" argument in the rankings screen's child manager. The tests check the
 * error rows of failed requests, the women's rebuild, the signed team request, and answers fed to
 * the pages' listeners that are merged with names and open the profile.
 */
package com.norsavex.livescore.rankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;
import com.norsavex.livescore.player.PlayerProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

import app.rankings.PlayerRankingsFragment;
import app.rankings.TeamRankingsFragment;
import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

/** The rankings destination: gender sheet, the four pages, their error state, the team token and the profile tap. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    /**
     * Names for two teams and four players; T2 has only a name, enough for a team row, and the
     * players supply the names and team names shown on ranking rows.
     */
    static final String DATA = "{\"realtime\": {}, \"firestore\": {}, \"names\": {"
            + "\"teams\": {\"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"asset:///flags/nl.png\"}, \"T2\": {\"name\": \"Southern Hawks\"}},"
            + "\"players\": {\"P1\": {\"name\": \"Arjun Mehta\", \"image\": \"asset:///p1.png\"}, \"P2\": {\"name\": \"Ravi Das\", \"image\": \"asset:///p2.png\"},"
            + "            \"P3\": {\"name\": \"Tom Hale\", \"image\": \"asset:///p3.png\"}, \"P4\": {\"name\": \"Sam Reid\", \"image\": \"asset:///p4.png\"}}}}";

    /**
     * Static so page can reach the activity of the latest openRankings; each test overwrites it.
     */
    static FragmentActivity activity;

    static SettingsHomeFragment openRankings() throws Exception {
        Start.useData(DATA);
        activity = (FragmentActivity) Start.launch();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_rankings);
        Start.settle(3000);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container_host);
        // The host's primary navigation fragment is the current destination; the cast throws if
        // rankings did not become current.
        return (SettingsHomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Returns the first page of the given class whose "play" argument equals play, or null when
     * none matches; pages of one class differ only by that argument, such as batting and bowling.
     */
    static <T extends Fragment> T page(Class<T> type, String play) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container_host);
        // The pages live in the rankings screen's own fragment manager.
        for (Fragment f : host.getChildFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && play.equals(f.getArguments().getString("play"))) return type.cast(f);
        }
        return null;
    }

    @Test
    public void rankingsShowTheChosenGendersPagesInTheirErrorStateAndSignTheTeamRequest() throws Exception {
        SettingsHomeFragment home = openRankings();
        assertEquals("ICC Men\u2019s Ranking", home.titleView.getText().toString());
        TabLayout tabs = home.rootView.findViewById(R.id.rankings_tab_layout);
        String[] titles = {"Batsmen", "All Rounder", "Bowler", "Team"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // Page 0 is the batting page.
        assertEquals(0, home.viewPager.getCurrentItem());

        PlayerRankingsFragment batting = page(PlayerRankingsFragment.class, "batting");
        assertEquals("men", batting.gender);
        // Before any sheet choice the page uses men and the ODI format.
        assertEquals("odi", batting.type);
        // The request ended in its error listener: the list shows its error row with a retry.
        assertFalse(batting.adapter.showShimmer);
        // With the shimmer off, the single item is the error row rather than a loading row.
        assertEquals(1, batting.adapter.getItemCount());
        View error = batting.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("SOMETHING WENT WRONG", ((TextView) error.findViewById(R.id.no_internet_text1)).getText().toString());
        // Index 1 is the ODI list, as the listener test shows, and its page count stays 0 after
        // the failure.
        assertEquals(0, batting.pageCounts[1]);

        // The women's sheet choice rebuilds the pages for women, which have no Test format.
        home.rootView.findViewById(R.id.rankings_short_name).performClick();
        // Tapping the short name opens the bottom sheet, and its women option is clicked.
        home.bottomSheet.findViewById(R.id.bottomsheet_ranking_women).performClick();
        Start.settle(2000);
        assertEquals("ICC Women\u2019s Ranking", home.titleView.getText().toString());
        PlayerRankingsFragment women = page(PlayerRankingsFragment.class, "bowling");
        assertEquals("women", women.gender);
        // The women's bowling page hides its Test button.
        assertEquals(View.GONE, women.rootView.findViewById(R.id.test).getVisibility());

        // The team page's request carries an HS256 token made from the token key, valid 100 s.
        tabs.getTabAt(3).select();
        Start.settle(1000);
        // Tab 3 holds TeamRankingsFragment pages, and the one with play "batting" is the team
        // list.
        TeamRankingsFragment team = page(TeamRankingsFragment.class, "batting");
        assertEquals("team", team.category);
        // errorType 1 is the state the failed team request leaves.
        assertEquals(1, team.adapter.errorType);
        // A request is built directly and never queued; only its body and headers are read.
        TeamRankingsFragment.RankingsRequest request = team.new RankingsRequest("u", null, null, 0);
        JSONObject body = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
        assertEquals("women", body.getString("gender"));
        // The body carries the gender chosen on the sheet and page 1, so the request reads the
        // page's current state.
        assertEquals(1, body.getInt("page"));
        String token = request.getHeaders().get("authorization");
        // The key is made from the same tokenKey bytes; parseClaimsJws throws on a wrong signature
        // or a past expiry, so parsing itself checks both.
        Jws<Claims> jws = Jwts.parserBuilder()
                .setSigningKey(Keys.hmacShaKeyFor(MyApplication.instance.tokenKey.getBytes())).build().parseClaimsJws(token);
        assertEquals("HS256", jws.getHeader().getAlgorithm());
        // The remaining time must lie in (90 s, 100 s]: a token built 3 s before this line has
        // about 97000 ms left, inside the range.
        long left = jws.getBody().getExpiration().getTime() - System.currentTimeMillis();
        assertTrue(left > 90000 && left <= 100000);
    }

    @Test
    public void aRankingRowWaitsForItsNamesAndOpensThePlayersProfile() throws Exception {
        SettingsHomeFragment home = openRankings();
        PlayerRankingsFragment batting = page(PlayerRankingsFragment.class, "batting");
        // A T20 answer waiting for its names lands in the T20 list, which stays shown.
        batting.rootView.findViewById(R.id.t20i).performClick();
        // The T20I button was clicked just before, so the T20 list is the one shown.
        Start.settle(1000);
        // The second argument picks the list: 0 sends this answer to the T20 list, 1 below sends
        // one to the ODI list.
        batting.new RankingsResponseListener(0, 0).onResponse(new JSONArray("[{\"pf\": \"P3\", \"tf\": \"T1\", \"pos\": \"1\", \"r\": \"700\", \"pr\": \"1\"}]"));
        Start.settle(2000);
        assertEquals(0, batting.formatIndex);
        // entries[1], the ODI list, is not touched by a T20 answer.
        assertEquals(0, batting.entries[1].size());
        // The row name is looked up from P3 in the names data.
        assertEquals("Tom Hale", ((TextView) batting.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.element_rankings_name)).getText().toString());

        batting.new RankingsResponseListener(0, 1).onResponse(new JSONArray("["
                + "{\"pf\": \"P1\", \"tf\": \"T1\", \"pos\": \"1\", \"r\": \"880\", \"pr\": \"2\"},"
                + "{\"pf\": \"P2\", \"tf\": \"T1\", \"pos\": \"2\", \"r\": \"850\", \"pr\": \"1\"},"
                + "{\"pf\": \"P3\", \"tf\": \"T1\", \"pos\": \"3\", \"r\": \"800\", \"pr\": \"3\"},"
                + "{\"pf\": \"P4\", \"tf\": \"T1\", \"pos\": \"4\", \"r\": \"790\", \"pr\": \"4\"}]"));
        // Straight after onResponse the ODI list is still empty; rows are only added in a later
        // step, which settle lets run.
        assertEquals(0, batting.entries[1].size());
        Start.settle(3000);
        assertEquals(4, batting.entries[1].size());
        // Row 0 is P1, first in answer order with pos 1, although its pr is 2.
        assertEquals("Arjun Mehta", batting.entries[1].get(0).playerName);
        assertEquals("Northern Lions", batting.entries[1].get(0).teamName);
        // The late ODI answer leaves the T20 tab selected; choosing ODI shows its list.
        assertEquals(0, batting.formatIndex);
        // With four players the adapter counts 1 + 1 + 4 = 6 items.
        batting.rootView.findViewById(R.id.odi).performClick();
        // Top three, header, then one row per player.
        assertEquals(6, batting.adapter.getItemCount());

        RecyclerView list = batting.recyclerView;
        // Position 2 is the first player row after the top-three and header rows; scrolling there
        // makes sure its holder is bound.
        list.scrollToPosition(2);
        Start.settle(500);
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Arjun Mehta", ((TextView) row.findViewById(R.id.element_rankings_name)).getText().toString());
        // The click target is the name-and-team container inside the row.
        row.findViewById(R.id.player_name_team_name_container).performClick();
        Intent profile = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(profile);
        assertEquals(PlayerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("P1", profile.getStringExtra("player_id"));
        // Player type "1" comes from the batting page, and match_type "1" is the ODI list shown
        // here, while the profile test's "0" opened T20I.
        assertEquals("1", profile.getStringExtra("player_type"));
        assertEquals("1", profile.getStringExtra("series_type"));
        assertEquals("1", profile.getStringExtra("match_type"));
        assertEquals("T1", profile.getStringExtra("team_fkey"));

        // So does one on the team page.
        ((TabLayout) home.rootView.findViewById(R.id.rankings_tab_layout)).getTabAt(3).select();
        Start.settle(1000);
        TeamRankingsFragment team = page(TeamRankingsFragment.class, "batting");
        // The team page keeps its format buttons under rootView1.
        team.rootView1.findViewById(R.id.t20i).performClick();
        Start.settle(1000);
        // A team row needs only tf; the name of T2 comes from the names data.
        team.new RankingsResponseListener(0, 0).onResponse(new JSONArray("[{\"tf\": \"T2\", \"r\": \"120\"}]"));
        Start.settle(2000);
        // The T20 answer fills arrRankings[0] and leaves the ODI list empty while T20 stays
        // selected.
        assertEquals(0, team.selectedFormat);
        assertEquals(0, team.arrRankings[1].size());
        assertEquals("Southern Hawks", team.arrRankings[0].get(0).name);
    }
}
