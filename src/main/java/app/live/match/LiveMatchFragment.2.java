/*
 * Turns a compact live-score JSON update into a cricket scoreboard, choosing an upcoming,
 * first-innings, chase, super-over or multi-innings layout. updateLiveMatch splits the "i" field
 * into innings progress, batting side and an innings counter, and reads team keys from "a", scores
 * from "j", "k", "J" and "K", and slash-separated flags from "w". Match type "2" skips the
 * super-over path and then runs a second pass that shows a day number and overs left, and calls
 * stopRefreshTimer once the innings counter or status calls for it. The two click listeners open a
 * player profile only when their player id is non-empty. FetchCallback clears the loading state
 * and passes a successful snapshot to loadScores.
 */
package app.live.match;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import auth.ApiQueue;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.firebase.firestore.c_2;
import format.AppUtils;
import java.util.HashSet;
import java.util.Timer;
import matchdata.MatchDataListener;
import matchdata.MatchDataSnapshot;
import matchdata.MatchStatsHolder;
import org.json.JSONObject;

public class LiveMatchFragment extends androidx.fragment.app.o_2 {

    public LinearLayout loadingLayout;
    /**
     * Holder for commentary and match statistics, kept as shared fragment state.
     */
    public MatchStatsHolder commentaryDb;
    public RelativeLayout placeholderLayout;
    public View rootView;
    public ScoreUpdateListener updateListener;
    public ApiQueue apiRequest;
    /**
     * Keys of requests still in flight; updateLiveMatch does nothing at all unless this set is
     * empty.
     */
    public HashSet<String> pendingRequests;
    public RecyclerView commentaryList;
    public NestedScrollView scrollView;
    public ShimmerFrameLayout shimmerLayout;
    public Timer refreshTimer;
    /**
     * Empty means no player is selected, and PlayerProfileClickListener then ignores taps.
     */
    public String batterPlayerId = "";
    /**
     * Empty means no player is selected, and BatsmanProfileClickListener then ignores taps.
     */
    public String batsmanId = "";
    /**
     * "0" routes an update to the upcoming-match view; "1" enables the run-difference display when
     * the innings counter in "i" is 1.
     */
    public String matchStatus = "-1";
    public String alternateText = "";
    public boolean isLive = false;
    public boolean isAnimatingDown = false;
    public int currentPage = 0;
    public boolean isLoading = false;
    public String followOnText = "";
    public String batsmanFlag = "";
    public String team1Score = "";
    public String seriesType = "";
    /**
     * "2" selects the multi-innings branch and turns off super-over handling; it is also forwarded
     * to player profiles as "match_type".
     */
    public String matchType = "-1";
    public String scoreSummary = "";

    /**
     * Renders one score update in place; each failure either returns early or is logged, so a
     * malformed update leaves the screen partly updated rather than crashing. For example, "i" =
     * "5/1.2.1*" shows the powerplay icon and yields innings 2, batting side 2 and innings counter
     * 1.
     */
    public final void updateLiveMatch(final JSONObject json) {
        Log.i("LiveMatchFragment3", "m46475o3: " + json);
        // When requests are pending the update is dropped, not queued, so a later update must
        // arrive to redraw.
        if (this.pendingRequests.isEmpty()) {
            showMatchContent();
            showManOfTheMatch(json);
            this.shimmerLayout.setVisibility(View.GONE);
            this.placeholderLayout.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            // The header is reset before any layout is chosen so values from the previous update
            // do not leak into the new one.
            resetMatchHeader();
            String[] inningsParts;
            String[] teams;
            try {
                // The "*" marker is stripped before splitting so it cannot corrupt the numeric
                // parts; its presence is still checked on the raw string below.
                inningsParts = json.getString("i").replace("*", "").split("\\.");
                teams = json.getString("a").split("\\.");
                // The super-over views start hidden on every update and are shown again only in
                // the super-over branch.
                rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
                ((ImageView) getMatchActivity().findViewById(R.id.live_superover)).setVisibility(View.GONE);
                if (json.getString("i").contains("*")) {
                    ((ImageView) getMatchActivity().findViewById(R.id.live_powerplay)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) getMatchActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
                }
                // With status "0" the method always returns here; the upcoming view is drawn only
                // when "a" holds at least two team keys.
                if (this.matchStatus.trim().equals("0")) {
                    if (teams.length > 1) {
                        showUpcomingMatch(teams);
                    }
                    return;
                }
            } catch (Exception e) {
                // incomplete match data is ignored
                return;
            }
            int innings;
            String firstRuns;
            String firstOvers;
            String secondRuns;
            String secondOvers;
            int firstWickets;
            int secondWickets;
            int battingSide;
            int order;
            try {
                getMatchActivity().findViewById(R.id.live_match_view).setVisibility(View.VISIBLE);
                getMatchActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.GONE);
                getMatchActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                // The innings number is the second slash value of the first dot part plus one, so
                // "5/1" gives 2.
                innings = Integer.parseInt(inningsParts[0].split("/")[1]) + 1;
                Log.i("LiveMatchFragment3", "m46475o3:var2 " + inningsParts.toString());
                String firstScore = json.getString("j");
                String secondScore = json.getString("k");
                // An empty score gives empty runs and overs. Overs are the text after the first
                // "(", so a non-empty score without "(" throws and the catch below ends the
                // update.
                firstRuns = !firstScore.isEmpty() ? AppUtils.getRuns(firstScore) : "";
                firstOvers = firstScore.isEmpty() ? "" : firstScore.split("\\(")[1];
                secondRuns = !secondScore.isEmpty() ? AppUtils.getRuns(secondScore) : "";
                secondOvers = !secondScore.isEmpty() ? secondScore.split("\\(")[1] : "";
                firstWickets = AppUtils.getWickets(firstScore);
                secondWickets = AppUtils.getWickets(secondScore);
                // Slash fields 3 and 4 of "w" are declaration flags for the first and second
                // scores, and a shorter "w" counts as not declared.
                String firstDeclared = json.getString("w").split("/").length > 3 ? json.getString("w").split("/")[3] : "";
                String secondDeclared = json.getString("w").split("/").length > 4 ? json.getString("w").split("/")[4] : "";
                // A declared innings shows its wickets inside the runs text with a " d" suffix and
                // then counts as all out; runs "350" with 7 wickets become "350-7 d" and wickets
                // become 10.
                if (firstDeclared.equals("1")) {
                    firstRuns = firstRuns + "-" + firstWickets + " d";
                    firstWickets = 10;
                }
                if (secondDeclared.equals("1")) {
                    secondRuns = secondRuns + "-" + secondWickets + " d";
                    secondWickets = 10;
                }
                // Batting side 1 or 2 means teams[0] is batting and any other value means
                // teams[1]; the result is published through a static field on
                // NewLiveMatchActivity.
                battingSide = Integer.parseInt(inningsParts[1]);
                if (battingSide == 1 || battingSide == 2) {
                    NewLiveMatchActivity.battingTeamKey = teams[0];
                } else {
                    NewLiveMatchActivity.battingTeamKey = teams[1];
                }
                // An order of 1 lists teams[0] first, and any other value swaps the two teams for
                // every layout below.
                order = getMatchType(battingSide);
            } catch (Exception e) {
                Log.e("LiveMatchFragment3", "m46475o3: ", e);
                return;
            }
            // Stays 10 unless the third score in the multi-innings branch is not declared.
            int thirdWickets = 10;
            String firstTeam = order == 1 ? teams[0] : teams[1];
            String secondTeam = order == 1 ? teams[1] : teams[0];
            try {
                // These lookups discard their results, but an exception from either ends the
                // update before any score layout is drawn.
                getApp().getTeamName(firstTeam);
                getApp().getTeamName(secondTeam);
            } catch (Exception e) {
                return;
            }
            if (innings == 1) {
                try {
                    // The key is "^" followed by batting side minus one, so side 2 gives "^1".
                    String inningsKey = "^" + (battingSide - 1);
                    MyApplication app = getApp();
                    AppUtils.formatInningsKey(inningsKey, app.getTeamInfo(teams[0]), getApp().getTeamInfo(teams[1]));
                    getDlsMessage(json.getString("T")).isEmpty();
                    showFirstInnings(firstTeam, secondTeam, firstRuns, firstOvers, firstWickets);
                    // Labels the session with the same team choice used for battingTeamKey above.
                    if (battingSide == 1 || battingSide == 2) {
                        showTestSession(firstOvers, getApp().getTeamName(teams[0]));
                    } else {
                        showTestSession(firstOvers, getApp().getTeamName(teams[1]));
                    }
                } catch (Exception e) {
                    Log.e("liveInning1Error", ": " + e.getMessage());
                }
            } else if (innings == 2) {
                String tossText;
                try {
                    // A missing "T" field leaves tossText null, which silently skips the chase
                    // layout.
                    tossText = json.getString("T");
                } catch (Exception e) {
                    tossText = null;
                }
                if (tossText != null) {
                    try {
                        // The second team is passed as the batting side, with the first team's
                        // totals supplied as the target.
                        showSecondInnings(this.matchType, secondTeam, firstTeam, secondRuns, secondOvers, secondWickets, firstRuns, firstOvers, firstWickets, tossText, false);
                    } catch (Exception e) {
                        Log.e("liveInning2Error", e.getLocalizedMessage());
                    }
                }
            } else if (!this.matchType.equals("2")) {
                if (innings < 2) {
                    return;
                }
                // from the third innings on, the score belongs to a super over
                try {
                    // Innings 3 and above for types other than "2" are super overs; the main
                    // totals appear as "runs/wickets", and an unparseable team color makes
                    // Color.parseColor throw, which returns here.
                    rootView.findViewById(R.id.live_view_superover).setVisibility(View.VISIBLE);
                    ((ImageView) getMatchActivity().findViewById(R.id.live_superover)).setVisibility(View.VISIBLE);
                    ((ImageView) getMatchActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.live_team1_superover_name)).setText(getApp().getTeamName(firstTeam));
                    ((TextView) rootView.findViewById(R.id.live_team1_superover_score)).setTextColor(Color.parseColor(getApp().getTeamColor(firstTeam)));
                    ((TextView) rootView.findViewById(R.id.live_team2_superover_score)).setTextColor(Color.parseColor(getApp().getTeamColor(secondTeam)));
                    ((TextView) rootView.findViewById(R.id.live_team2_superover_name)).setText(getApp().getTeamName(secondTeam));
                    ((TextView) rootView.findViewById(R.id.live_team1_superover_score)).setText(firstRuns + "/" + firstWickets);
                    ((TextView) rootView.findViewById(R.id.live_team1_superover_over)).setText(firstOvers);
                    ((TextView) rootView.findViewById(R.id.live_team2_superover_score)).setText(secondRuns + "/" + secondWickets);
                    ((TextView) rootView.findViewById(R.id.live_team2_superover_over)).setText(secondOvers);
                } catch (Exception e) {
                    return;
                }
                // On odd super-over innings only "J" exists; the side batting first alternates,
                // with secondTeam in innings 3 and firstTeam in innings 5.
                if (innings == 3 || innings == 5) {
                    try {
                        final String superScore = json.getString("J");
                        final String superRuns = AppUtils.getRuns(superScore);
                        final String superOvers = superScore.split("\\(")[1];
                        final int superWickets = AppUtils.getWickets(superScore);
                        try {
                            r(R.string.super_over_comment);
                            if (innings == 3) {
                                showFirstInnings(secondTeam, firstTeam, superRuns, superOvers, superWickets);
                            } else {
                                showFirstInnings(firstTeam, secondTeam, superRuns, superOvers, superWickets);
                            }
                        } catch (Exception e) {
                            Log.e("liveInning3Error", ": " + e.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("liveSuperOverError", ": " + e.getMessage());
                    }
                } else if (innings == 4 || innings == 6) {
                    try {
                        String firstSuperScore = json.getString("J");
                        String firstSuperRuns = AppUtils.getRuns(firstSuperScore);
                        String firstSuperOvers = firstSuperScore.split("\\(")[1];
                        int firstSuperWickets = AppUtils.getWickets(firstSuperScore);
                        String secondSuperScore = json.getString("K");
                        String secondSuperRuns = AppUtils.getRuns(secondSuperScore);
                        String secondSuperOvers = secondSuperScore.split("\\(")[1];
                        int secondSuperWickets = AppUtils.getWickets(secondSuperScore);
                        try {
                            if (innings == 4) {
                                showSecondInnings("super", firstTeam, secondTeam, secondSuperRuns, secondSuperOvers, secondSuperWickets, firstSuperRuns, firstSuperOvers, firstSuperWickets, "", true);
                            } else {
                                showSecondInnings("super", secondTeam, firstTeam, secondSuperRuns, secondSuperOvers, secondSuperWickets, firstSuperRuns, firstSuperOvers, firstSuperWickets, "", true);
                            }
                        } catch (Exception e) {
                            Log.e("liveInning4Error", ": " + e.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("liveSuperOverError", ": " + e.getMessage());
                    }
                }
            }
            try {
                // Every match type other than "2" finishes here.
                if (!this.matchType.equals("2")) {
                    return;
                }
                getMatchActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getMatchActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.GONE);
                getMatchActivity().findViewById(R.id.live_match_view).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
                ((ImageView) getMatchActivity().findViewById(R.id.live_superover)).setVisibility(View.GONE);
                ((ImageView) getMatchActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
                rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
                // The projected-target and required-rate views are hidden because this branch
                // never fills them.
                rootView.findViewById(R.id.projected_target_layout).setVisibility(View.GONE);
                getMatchActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);
                getMatchActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);
            } catch (Exception e) {
                return;
            }
            try {
                // A missing third dot part in "i" throws ArrayIndexOutOfBoundsException, which is
                // logged by the catch at the end.
                int testInnings = Integer.parseInt(inningsParts[2]);
                // Day number is the first slash value integer-divided by 12 plus one; "30/1" gives
                // 30 / 12 = 2, so day 3.
                showTestDay(Integer.parseInt(inningsParts[0].split("/")[0]) / 12 + 1, json.getString("w"));
                // Counter values above 3 use all four scores, and stopRefreshTimer is called
                // before they are parsed.
                if (testInnings > 3) {
                    stopRefreshTimer();
                    String thirdScore = json.getString("J");
                    String thirdRuns = AppUtils.getRuns(thirdScore);
                    String thirdOvers = thirdScore.split("\\(")[1];
                    int thirdScoreWickets = AppUtils.getWickets(thirdScore);
                    String fourthScore = json.getString("K");
                    String fourthRuns = AppUtils.getRuns(fourthScore);
                    String fourthOvers = fourthScore.split("\\(")[1];
                    int fourthWickets = AppUtils.getWickets(fourthScore);
                    // Slash field 5 of "w" flags a declared third score; when it is set,
                    // thirdWickets keeps its default of 10.
                    if ((json.getString("w").split("/").length > 5 ? json.getString("w").split("/")[5] : "").equals("1")) {
                        thirdRuns = thirdRuns + "-" + thirdScoreWickets + " d";
                    } else {
                        thirdWickets = thirdScoreWickets;
                    }
                    showOversLeft(json.getString("w"), fourthOvers);
                    // Counter 4 keeps the team order and 5 swaps it; any larger value returns
                    // without drawing scores.
                    if (testInnings == 4) {
                        showLiveScore(firstTeam, secondTeam, firstRuns, fourthRuns, secondRuns, thirdRuns, fourthOvers, fourthWickets, thirdWickets);
                        getApp().getTeamName(secondTeam);
                        getApp().getTeamName(firstTeam);
                        return;
                    }
                    if (testInnings != 5) {
                        return;
                    }
                    showLiveScore(secondTeam, firstTeam, secondRuns, fourthRuns, firstRuns, thirdRuns, fourthOvers, fourthWickets, thirdWickets);
                    getApp().getTeamName(firstTeam);
                    getApp().getTeamName(secondTeam);
                    return;
                }
                // Counter 2 or 3 uses the third score "J"; 3 swaps the team order and passes true
                // as the final flag.
                if (testInnings > 1) {
                    stopRefreshTimer();
                    String thirdScore = json.getString("J");
                    String thirdRuns = AppUtils.getRuns(thirdScore);
                    String thirdOvers = thirdScore.split("\\(")[1];
                    int thirdScoreWickets = AppUtils.getWickets(thirdScore);
                    showOversLeft(json.getString("w"), thirdOvers);
                    if (testInnings == 2) {
                        showThirdInnings(firstTeam, secondTeam, firstRuns, thirdRuns, secondRuns, thirdOvers, thirdScoreWickets, secondWickets, false);
                        getApp().getTeamName(firstTeam);
                        getApp().getTeamName(secondTeam);
                        return;
                    }
                    showThirdInnings(secondTeam, firstTeam, secondRuns, thirdRuns, firstRuns, thirdOvers, thirdScoreWickets, firstWickets, true);
                    getApp().getTeamName(secondTeam);
                    getApp().getTeamName(firstTeam);
                    return;
                }
                // At this point the counter is 1 or below; anything other than 1 shows overs left
                // from the first score and calls stopRefreshTimer.
                if (testInnings != 1) {
                    showOversLeft(json.getString("w"), firstOvers);
                    stopRefreshTimer();
                    return;
                }
                showOversLeft(json.getString("w"), secondOvers);
                // The gap uses only the text before "-", so "350-7 d" minus "200" gives 150;
                // non-numeric runs throw NumberFormatException, which the catch below logs.
                if (this.matchStatus.equals("1")) {
                    String leadingRuns = firstRuns.split("-")[0];
                    String trailingRuns = secondRuns.split("-")[0];
                    showRunDifference(secondWickets, Integer.parseInt(leadingRuns) - Integer.parseInt(trailingRuns), secondTeam);
                    return;
                }
                // Reached only when the counter is 1 and the status is not "1".
                stopRefreshTimer();
            } catch (Exception e) {
                Log.e("liveTestError", ": " + e.getMessage());
            }
        }
    }

    /**
     * Opens PlayerProfileActivity for batsmanId with player type "1" plus the current series type,
     * match type and shared team key.
     */
    public final class BatsmanProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View view) {
            if (!LiveMatchFragment.this.batsmanId.equals("")) {
                Intent intent = new Intent(LiveMatchFragment.this.U(), PlayerProfileActivity.class);
                intent.putExtra("player_id", LiveMatchFragment.this.batsmanId);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", LiveMatchFragment.this.seriesType);
                intent.putExtra("match_type", LiveMatchFragment.this.matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.teamKey);
                LiveMatchFragment.this.c0(intent);
            }
        }
    }

    /**
     * Same as BatsmanProfileClickListener but keyed on batterPlayerId.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(final View view) {
            if (!LiveMatchFragment.this.batterPlayerId.equals("")) {
                Intent intent = new Intent(LiveMatchFragment.this.U(), PlayerProfileActivity.class);
                intent.putExtra("player_id", LiveMatchFragment.this.batterPlayerId);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", LiveMatchFragment.this.seriesType);
                intent.putExtra("match_type", LiveMatchFragment.this.matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.teamKey);
                LiveMatchFragment.this.c0(intent);
            }
        }
    }

    /**
     * Receives the result of a match data fetch and feeds a successful snapshot into the score
     * display.
     */
    public final class FetchCallback implements MatchDataListener {
        @Override
        public final void onEvent(Object result, c_2 error) {
            MatchDataSnapshot matchDataSnapshot = (MatchDataSnapshot) result;
            // The loading flag and indicator are cleared before the outcome is checked, so they
            // also end when the fetch fails.
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (error == null && matchDataSnapshot != null) {
                // Old commentary items are cleared first so the snapshot replaces the list instead
                // of appending to it.
                commentaryItems.clear();
                loadScores(matchDataSnapshot);
            } else {
                Log.e("Error1", ": " + error.getMessage());
            }
        }
    }
}
