/*
 * Fills the live-match screen from a match JSON: it gathers the player and team ids whose cached
 * lookup is still "NA", asks the app's loaders for the missing ones, and hands the JSON to
 * updateCurrentPlayers and updateLiveMatch. Two flags, isRefreshing and showsFullScorecard, allow
 * only one player load and one team load at a time. The pending-id sets are shared fields, and
 * each callback replaces its set with the one it receives. Helpers reset batter, bowler and header
 * views to placeholders, load batter images into two slots and build the over summary. Click
 * listeners open a player profile using ids held in fields.
 */
package app.live.match;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.o_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import app.commentary.CommentaryAdapter;
import tasks.DataCallback;
import tasks.ImageLoadListener;

public class LiveMatchFragment extends o_2 {

    /**
     * An empty batterPlayerId makes PlayerProfileClickListener ignore clicks.
     */
    public String batsmanId = "", batterPlayerId = "";

    /**
     * The placeholder methods do nothing while this is "0"; the default "-1" lets them run.
     */
    public String currentInnings = "-1";
    public CommentaryAdapter commentaryAdapter;

    public boolean isLoading = false;
    public String currentOverKey = "0";
    /**
     * Set while a team-name load started by resolveMissingKeys is outstanding, and cleared by
     * either PlayerFetchCallback path.
     */
    public boolean showsFullScorecard = false;

    /**
     * pendingRequests holds team ids and pendingKeys holds player ids. Ids are added over several
     * calls and stay until a load callback swaps in its own set.
     */
    public HashSet<String> pendingRequests = new HashSet<>(), pendingKeys = new HashSet<>();

    public View rootView;

    public NewLiveMatchActivity mainActivity;
    public Context mainContext;
    public t2.o_2 apiRequest;
    public ScoreUpdateListener updateListener;

    /**
     * Set while a player-name load is outstanding; PrimaryLoadCallback clears it on both success
     * and failure.
     */
    public boolean isRefreshing = false;
    public String alternateText = "";

    // Joins the three "over:text" summaries, lowest over number first
    public final String buildOverSummary(String over5, String over6, String over7) {
        try {
            int O5 = 0, O6 = 0, O7 = 0;
            String S5 = "", S6 = "", S7 = "";
            // An empty argument leaves its over number at 0 and its text empty, so it sorts first
            // and adds nothing to the result.
            if (!over5.isEmpty()) {
                // The part before the first colon must parse as an int. If it doesn't, or there is
                // no colon, the exception is caught and the method returns "".
                O5 = Integer.parseInt(over5.split(":")[0]);
                S5 = getAppContext().getResources().getString(R.string.blast_blast_blast_over) + " " + O5 + " " + over5.split(":")[1] + " | ";
            }
            if (!over6.isEmpty()) {
                O6 = Integer.parseInt(over6.split(":")[0]);
                S6 = getAppContext().getResources().getString(R.string.blast_blast_blast_over) + " " + O6 + " " + over6.split(":")[1] + " | ";
            }
            if (!over7.isEmpty()) {
                O7 = Integer.parseInt(over7.split(":")[0]);
                S7 = getAppContext().getResources().getString(R.string.blast_blast_blast_over) + " " + O7 + " " + over7.split(":")[1] + " | ";
            }
            // Checks which over number is strictly largest and places it last, then orders the
            // other two. For example, 12, 14 and 13 for over5, over6 and over7 give S5 + S7 + S6,
            // each part ending in " | ".
            if (O5 > O6 && O5 > O7) {
                if (O6 > O7)
                    return S7 + S6 + S5;
                else
                    return S6 + S7 + S5;
            } else if (O6 > O5 && O6 > O7) {
                if (O5 > O7)
                    return S7 + S5 + S6;
                else
                    return S5 + S7 + S6;
            } else if (O7 > O5 && O7 > O6) {
                if (O5 > O6)
                    return S6 + S5 + S7;
                else
                    return S5 + S6 + S7;
            }
        } catch (Exception ignored) {
        }
        // Also reached when the two largest over numbers are equal, for example 10, 10 and 9,
        // because no branch has a strict maximum.
        return "";
    }

    /**
     * Caches the cast result of i() in mainActivity. Returns null while v() is false and nothing
     * has been cached.
     */
    public final NewLiveMatchActivity getLiveActivity() {
        if (this.mainActivity == null && v()) {
            this.mainActivity = (NewLiveMatchActivity) i();
        }
        return this.mainActivity;
    }

    /**
     * Caches k() on first use. If k() returns null, it is called again on the next use.
     */
    public final Context getAppContext() {
        if (this.mainContext == null) {
            this.mainContext = k();
        }
        return this.mainContext;
    }

    /**
     * Each of the keys b, p, x, y, z, mm and a must be present, otherwise getString throws
     * JSONException before any load starts.
     */
    public final void resolveMissingKeys(JSONObject jsonObject) throws JSONException {
        // Collect ids whose cached lookup is still "NA"
        String b = jsonObject.getString("b");
        // The b value is used whole, with no dot split.
        if (!b.isEmpty()) {
            if (this.getApp().getPlayerName(b).equals("NA"))
                this.pendingKeys.add(b);
        }
        // p holds several dot-separated ids; a "*" is removed from each before lookup, so "45*.67"
        // checks 45 and 67.
        String[] split = jsonObject.getString("p").split("\\.");
        for (String str : split) {
            String replace = str.replace("*", "");
            if (!replace.isEmpty()) {
                if (this.getApp().getPlayerName(replace).equals("NA"))
                    this.pendingKeys.add(replace);
            }
        }
        // Only the part before the first dot is a player id, so "88.3" checks 88.
        String x = jsonObject.getString("x").split("\\.")[0];
        if (!x.isEmpty()) {
            if (this.getApp().getPlayerName(x).equals("NA"))
                this.pendingKeys.add(x);
        }
        String y = jsonObject.getString("y").split("\\.")[0];
        if (!y.isEmpty()) {
            if (this.getApp().getPlayerName(y).equals("NA"))
                this.pendingKeys.add(y);
        }
        String z = jsonObject.getString("z").split("\\.")[0];
        if (!z.isEmpty()) {
            if (this.getApp().getPlayerName(z).equals("NA"))
                this.pendingKeys.add(z);
        }
        String mm = jsonObject.getString("mm").split("\\.")[0];
        if (!mm.isEmpty()) {
            if (this.getApp().getPlayerName(mm).equals("NA"))
                this.pendingKeys.add(mm);
        }
        // Every dot-separated part of a is a team id, and empty parts are skipped.
        String[] split2 = jsonObject.getString("a").split("\\.");
        for (String i1 : split2) {
            if (!i1.isEmpty()) {
                if (this.getApp().getTeamName(i1).equals("NA"))
                    this.pendingRequests.add(i1);
            }
        }
        split2 = jsonObject.getString("mm").split("\\.");
        // The part of mm after its first dot is a team id; it is skipped when mm has no dot.
        String str2 = split2.length < 2 ? "" : split2[1];
        if (!str2.isEmpty()) {
            if (this.getApp().getTeamName(str2).equals("NA"))
                this.pendingRequests.add(str2);
        }
        // Update right away when nothing is missing, otherwise fetch the missing ids once
        if (pendingKeys.isEmpty()) {
            updateCurrentPlayers(jsonObject);
        } else {
            // isRefreshing lets only one player load run at a time. While it is set, a new JSON
            // with missing names updates nothing. PrimaryLoadCallback clears the flag when the
            // load ends.
            if (!this.isRefreshing) {
                if (this.pendingKeys.isEmpty()) {
                    updateCurrentPlayers(jsonObject);
                } else {
                    this.getApp().loadPlayers(this.apiRequest, this.pendingKeys, new PrimaryLoadCallback(jsonObject));
                    this.isRefreshing = true;
                }
            }
        }
        // Same pattern as the player load: redraw at once when no team id is missing, otherwise
        // start one team load unless showsFullScorecard shows one is already running.
        if (pendingRequests.isEmpty()) {
            updateLiveMatch(jsonObject);
        } else if (!this.showsFullScorecard) {
            if (this.pendingRequests.isEmpty()) {
                try {
                    updateLiveMatch(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.getApp().loadTeams(this.apiRequest, this.pendingRequests, new PlayerFetchCallback(jsonObject));
                this.showsFullScorecard = true;
            }
        }
    }

    /**
     * Shows the bowler name view as "-" and hides the wickets/runs and stats views.
     */
    public final void hideBowlerStats() {
        if (!this.currentInnings.equals("0")) {
            this.rootView.findViewById(R.id.live_bowler_name).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.live_bowler_wickets_runs).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.live_bowler_stats_layout).setVisibility(View.GONE);
            ((TextView) this.rootView.findViewById(R.id.live_bowler_name)).setText("-");
        }
    }

    /**
     * A which of 1 resets the first batter slot; any other value resets the second.
     */
    public final void setBatterPlaceholders(int which) {
        if (!this.currentInnings.equals("0")) {
            this.rootView.findViewById(R.id.live_view_batting).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.VISIBLE);
            if (which == 1) {
                ((TextView) this.rootView.findViewById(R.id.live_player1_name)).setText("-");
                ((TextView) this.rootView.findViewById(R.id.live_player1_runs)).setText("--");
                ((TextView) this.rootView.findViewById(R.id.live_player1_balls)).setText("--");
                ((TextView) this.rootView.findViewById(R.id.live_player1_sr)).setText("");
                ((TextView) this.rootView.findViewById(R.id.live_player1_four)).setText("-");
                ((TextView) this.rootView.findViewById(R.id.live_player1_six)).setText("-");
                this.rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);
                ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player1_image)).setImageURI("");
                ((TextView) this.rootView.findViewById(R.id.live_player2_sr)).setText("0.00");
                // Full opacity undoes the 0.5 dimming that loadPlayerImage applies to the same
                // layout.
                this.rootView.findViewById(R.id.live_player1_layout).setAlpha(1f);
            } else {
                ((TextView) this.rootView.findViewById(R.id.live_player2_name)).setText("-");
                ((TextView) this.rootView.findViewById(R.id.live_player2_runs)).setText("--");
                ((TextView) this.rootView.findViewById(R.id.live_player2_balls)).setText("--");
                ((TextView) this.rootView.findViewById(R.id.live_player2_sr)).setText("");
                ((TextView) this.rootView.findViewById(R.id.live_player2_four)).setText("-");
                ((TextView) this.rootView.findViewById(R.id.live_player2_six)).setText("-");
                ((TextView) this.rootView.findViewById(R.id.live_player2_sr)).setText("0.00");
                ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player2_image)).setImageURI("");
                this.rootView.findViewById(R.id.live_player2_layout).setAlpha(1f);
            }
        }
    }

    /**
     * Does nothing when i() returns null; otherwise hides the title toolbar and shows dashes for
     * team 1's short name, score and overs.
     */
    public final void resetMatchHeader() {
        if (this.i() != null) {
            NewLiveMatchActivity a = (NewLiveMatchActivity) this.i();
            a.findViewById(R.id.live_title_toolbar).setVisibility(View.GONE);
            ((TextView) a.findViewById(R.id.live_short_team1)).setText("-");
            ((TextView) a.findViewById(R.id.live_main1_score)).setText("-/-");
            ((TextView) a.findViewById(R.id.live_main1_over)).setText("-");
        }
    }

    /**
     * The "*" is removed from the id before the image URL is built, matching the ids collected in
     * resolveMissingKeys.
     */
    public final void loadPlayerImage(int which, String str) {
        Uri parse = Uri.parse(this.getApp().getPlayerImageUrl(str.replace("*", "")));
        k4.c_2 requestBuilder = new k4.c_2();
        parse.getClass();
        requestBuilder.a = parse;
        requestBuilder.i = new ImageLoadListener();
        k4.b_2 request = requestBuilder.a();
        // A which of 0 targets the first slot, and any other value the second, which differs from
        // setBatterPlaceholders, where 1 selects the first.
        if (which == 0) {
            this.rootView.findViewById(R.id.player1_img_layout).setBackground(this.p().getDrawable(R.drawable.live_player_img_bg_normal));
            // The slot is dimmed to half opacity and the normal background is set;
            // setBatterPlaceholders restores full opacity.
            this.rootView.findViewById(R.id.live_player1_layout).setAlpha(0.5f);
            m3.e_2 config = m3.b_2.a;
            config.getClass();
            m3.d_2 controllerBuilder = new m3.d_2(config.a, config.c, config.b, null, null);

            controllerBuilder.k = null;
            // The view's current controller is passed to the builder before the new request is set
            // and the built controller is attached.
            controllerBuilder.f = ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player1_image)).getController();
            controllerBuilder.e = request;
            ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player1_image)).setController(controllerBuilder.a());
        } else {
            this.rootView.findViewById(R.id.player2_img_layout).setBackground(this.p().getDrawable(R.drawable.live_player_img_bg_normal));
            this.rootView.findViewById(R.id.live_player2_layout).setAlpha(0.5f);
            m3.e_2 config = m3.b_2.a;
            config.getClass();
            m3.d_2 controllerBuilder = new m3.d_2(config.a, config.c, config.b, null, null);
            controllerBuilder.k = null;
            controllerBuilder.f = ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player2_image)).getController();
            controllerBuilder.e = request;
            ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player2_image)).setController(controllerBuilder.a());
        }
    }

    /**
     * Handles the team-name load and keeps the JSON captured when the load started, so the redraw
     * uses that JSON even if newer ones arrived.
     */
    public final class PlayerFetchCallback implements DataCallback {
        public final JSONObject matchJson;

        public PlayerFetchCallback(JSONObject json) {
            this.matchJson = json;
        }

        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            LiveMatchFragment.this.showsFullScorecard = false;
            // The returned set replaces pendingRequests and is read as the team ids still missing.
            LiveMatchFragment.this.pendingRequests = hashSet;
            try {
                updateLiveMatch(this.matchJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toast appears after the redraw, only when the returned set is not empty.
            if (!pendingRequests.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            LiveMatchFragment.this.showsFullScorecard = false;
            // pendingRequests is left unchanged here, so a later resolveMissingKeys call can
            // request the same ids again.
            if (!pendingRequests.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens PlayerProfileActivity with the player id, type flag, series type, match type and team
     * key read from fields at click time.
     */
    public final class ManOfMatchImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            Intent intent = new Intent(U(), PlayerProfileActivity.class);
            intent.putExtra("player_id", LiveMatchFragment.this.firstPlayerId);
            intent.putExtra("player_type", LiveMatchFragment.this.batsmanFlag);
            intent.putExtra("series_type", LiveMatchFragment.this.seriesType);
            intent.putExtra("match_type", LiveMatchFragment.this.matchType);
            intent.putExtra("team_fkey", LiveMatchFragment.this.matchTeamKey);
            c0(intent);
        }
    }

    /**
     * Opens the profile of the player in batterPlayerId with player type fixed to "1".
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (!LiveMatchFragment.this.batterPlayerId.equals("")) {
                Intent intent = new Intent(U(), PlayerProfileActivity.class);
                intent.putExtra("player_id", LiveMatchFragment.this.batterPlayerId);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", LiveMatchFragment.this.seriesType);
                intent.putExtra("match_type", LiveMatchFragment.this.matchType);
                // The team key comes from the static field on NewLiveMatchActivity, not from a
                // field of this fragment.
                intent.putExtra("team_fkey", NewLiveMatchActivity.teamKey);
                c0(intent);
            }
        }
    }

    /**
     * Player-name counterpart of PlayerFetchCallback: it redraws the batters from the JSON
     * captured when the load started.
     */
    public final class PrimaryLoadCallback implements DataCallback {
        public final JSONObject matchJson;

        public PrimaryLoadCallback(JSONObject json) {
            this.matchJson = json;
        }

        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            LiveMatchFragment.this.isRefreshing = false;
            // The returned set replaces pendingKeys and is read as the player ids still missing.
            LiveMatchFragment.this.pendingKeys = hashSet;
            updateCurrentPlayers(this.matchJson);
            // The toast appears only when ids are still missing after updateCurrentPlayers has
            // run.
            if (!pendingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // isRefreshing is cleared after a failure, so a later JSON can start a new player
            // load.
            LiveMatchFragment.this.isRefreshing = false;
            if (!pendingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
