/*
 * Shows a live match score screen: a score listener reads one database snapshot field by field,
 * works out the active innings' runs, balls, wickets and current over, and updates the
 * partnership, last-wicket and recent-balls views. The same listener writes seriesType and
 * matchType, and the profile click listeners and the name span read those fields, so profile
 * launches use the latest snapshot. A timer task slides a view up and down in turns. Callback
 * classes store returned key sets and apply them to a JSON copy of the match details. lastQuery is
 * kept between snapshots so the recent-balls list is rebuilt only when its source text changes.
 */
package app.live.match;

import android.content.Intent;
import android.support.v4.media.d_2;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.f0_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.c0;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.firebase.firestore.FirebaseFirestoreException;
import database.DatabaseError;
import database.DatabaseSnapshot;
import database.MatchLoadListener;
import format.AppUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import matchdata.MatchDataListener;
import matchdata.MatchDataSnapshot;
import tasks.DataCallback;
import ui.ClickableColorSpan;
import ui.ClickableLinkMovement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and are read and written directly by the inner listener classes. Most
 * string fields start as "" or "-1" and are overwritten each time a snapshot is parsed.
 */
public class LiveMatchFragment extends Fragment {

    public RelativeLayout placeholderLayout;
    public View rootView;
    /**
     * Set on each snapshot from the active innings' overs text: the completed over count when the
     * ball part is "0", otherwise that count plus one.
     */
    public int currentOver;
    public ScoreUpdateListener updateListener;
    public RecyclerView commentaryList;
    public RecentBallsAdapter commentaryAdapter2;
    public NestedScrollView scrollView;
    public ShimmerFrameLayout shimmerLayout;
    public Timer refreshTimer;
    /**
     * Read only by DelayedStatusRunnable.
     */
    public boolean autoScroll = true;
    /**
     * "-1" until the first snapshot parses; it is also copied into
     * NewLiveMatchActivity.currentInnings.
     */
    public String currentInnings = "-1";
    /**
     * Direction of the last blink animation, flipped on every RunNeededBlinkTask run.
     */
    public boolean isAnimatingDown = false;
    public boolean followOnTimerStarted = false;
    public int refreshCount = 0;
    public String firstPlayerId = "";
    public String batsmanFlag = "";
    public String bowlerId = "";
    public String seriesType = "";
    /**
     * "-1" until parsed from the innings field; it is passed as the "match_type" extra to every
     * profile screen.
     */
    public String matchType = "-1";
    /**
     * Runs of the active innings as text, as returned by AppUtils.extractRuns; the partnership
     * maths parses it as an int.
     */
    public String inningsNumber = "0";
    /**
     * Despite its name this holds the active innings' wicket count from AppUtils.extractWickets;
     * "0" selects the opening-partnership branch.
     */
    public String currentOverKey = "0";
    /**
     * Ball count of the active innings from AppUtils.oversToBalls; 0 hides the partnership row.
     */
    public int adjustment = 0;
    /**
     * Source text of the recent-balls list from the previous snapshot, compared with the new text
     * to skip needless rebuilds.
     */
    public String lastQuery = "";
    public ArrayList<String> recentBalls = new ArrayList<>();
    public String matchTitle = "";

    /**
     * Each run flips the direction and slides emptyText by its own height: down into place over
     * 1300 ms, or back up over 2200 ms. An exception escaping a TimerTask would stop the Timer's
     * thread, so the empty catch keeps later runs going.
     */
    public final class RunNeededBlinkTask extends TimerTask {

        @Override
        public final void run() {
            try {


                final View txt = emptyText;

                // The first run, with isAnimatingDown false, animates downward.
                final boolean goingDown = !isAnimatingDown;
                isAnimatingDown = goingDown;
                refreshCount++;

                // With a height of 40 px, the down leg moves from y -40 to 0 and the up leg from 0
                // to -40.
                Animation anim = goingDown ? new TranslateAnimation(0, 0, -txt.getHeight(), 0) : new TranslateAnimation(0, 0, 0, -txt.getHeight());


                if (goingDown) {

                    anim.setDuration(1300);

                } else {

                    anim.setDuration(2200);

                }

                final RunNeededAnimationListener listener = new RunNeededAnimationListener(goingDown);

                anim.setAnimationListener(listener);
                txt.startAnimation(anim);


            } catch (Exception ignore) {

            }
        }
    }

    // Listener for the live score data
    public final class ScoreUpdateListener implements MatchLoadListener {

        /**
         * Does nothing once the fragment has no activity. A null snapshot value switches to the
         * not-available view instead of parsing.
         */
        @Override
        public final void onLoad(DatabaseSnapshot snapshot) {
            if (getActivity() != null) {
                if (snapshot.getValue() == null) {
                    showMatchNotAvailable();
                } else {

                    // Every field defaults to "" so that absent children flow through as empty
                    // text. The local matchTitle hides the field of the same name, so this method
                    // never changes the field.
                    String status = "";
                    String matchFkey = "", team_fkey = "";
                    String customTitle = "", matchTitle = "";
                    String innings = "", scoreExtra = "", requiredRunsNetRate = "";
                    String inningsOneAbdScore = "", inningsTwoAbdScore = "";
                    String inningsThreeAbdScore = "", inningsFourAbdScore = "";
                    String runRate = "";
                    String batterName = "";
                    String batting = "";
                    String wicket = "";
                    String over = "", ms = "";
                    String team_ms = "", f = "", go = "";
                    String batting_first_key = "";
                    String label = "", tossStatus = "", superOverScore = "";
                    String code = "";

                    // Each child is read only when present, so one missing key leaves only its own
                    // variable empty.
                    if (snapshot.hasChild("a")) {

                        status = f0_2.h(snapshot, "a");

                    }

                    if (snapshot.hasChild("b")) {

                        matchFkey = f0_2.h(snapshot, "b");

                    }

                    if (snapshot.hasChild("c")) {

                        team_fkey = f0_2.h(snapshot, "c");

                    }
                    if (snapshot.hasChild("d")) {

                        matchTitle = f0_2.h(snapshot, "d");

                    }

                    if (snapshot.hasChild("i")) {

                        innings = f0_2.h(snapshot, "i");

                    }

                    if (snapshot.hasChild("j")) {

                        inningsOneAbdScore = f0_2.h(snapshot, "j");

                    }

                    if (snapshot.hasChild("k")) {

                        inningsTwoAbdScore = f0_2.h(snapshot, "k");

                    }

                    if (snapshot.hasChild("l")) {

                        runRate = f0_2.h(snapshot, "l");

                    }

                    if (snapshot.hasChild("m")) {

                        requiredRunsNetRate = f0_2.h(snapshot, "m");

                    }

                    if (snapshot.hasChild("n")) {

                        tossStatus = f0_2.h(snapshot, "n");

                    }

                    if (snapshot.hasChild("p")) {

                        label = f0_2.h(snapshot, "p");

                    }
                    if (snapshot.hasChild("q")) {

                        over = f0_2.h(snapshot, "q");

                    }
                    if (snapshot.hasChild("r")) {

                        customTitle = f0_2.h(snapshot, "r");
                    }
                    if (snapshot.hasChild("s")) {

                        batting_first_key = f0_2.h(snapshot, "s");
                    }

                    if (snapshot.hasChild("sv")) {

                        snapshot.child("sv").getValue().toString();
                    }
                    if (snapshot.hasChild("t")) {

                        code = f0_2.h(snapshot, "t");

                    }


                    if (snapshot.hasChild("w")) {

                        wicket = f0_2.h(snapshot, "w");

                    }
                    if (snapshot.hasChild("x")) {

                        scoreExtra = f0_2.h(snapshot, "x");

                    }

                    if (snapshot.hasChild("y")) {

                        ms = f0_2.h(snapshot, "y");

                    }
                    if (snapshot.hasChild("z")) {

                        team_ms = f0_2.h(snapshot, "z");

                    }
                    if (snapshot.hasChild("A")) {

                        superOverScore = f0_2.h(snapshot, "A");

                    }
                    if (snapshot.hasChild("B")) {

                        batterName = f0_2.h(snapshot, "B");

                    }

                    if (snapshot.hasChild("C")) {

                        snapshot.child("C").getValue().toString();

                    }

                    if (snapshot.hasChild("F")) {

                        go = f0_2.h(snapshot, "F");

                    }
                    if (snapshot.hasChild("J")) {

                        inningsThreeAbdScore = f0_2.h(snapshot, "J");

                    }
                    if (snapshot.hasChild("K")) {

                        inningsFourAbdScore = f0_2.h(snapshot, "K");

                    }
                    if (snapshot.hasChild("T")) {

                        f = f0_2.h(snapshot, "T");

                    }
                    // Reset to "" when absent, so a series type from an earlier snapshot is not
                    // passed on to profile screens.
                    if (snapshot.hasChild("st")) {

                        seriesType = f0_2.h(snapshot, "st");

                    } else {

                        seriesType = "";

                    }
                    if (snapshot.hasChild("mm")) {

                        batting = f0_2.h(snapshot, "mm");

                    }


                    String alternateText;

                    try {
                        // Takes the text before the first ".", then the part after "/", and adds
                        // one. For example "S/2" gives inningsIndex 3. A value with no "/" throws,
                        // and the outer catch then clears alternateText.
                        int inningsIndex = Integer.parseInt(innings.split("\\.")[0].split("/")[1]) + 1;


                        // Both helpers receive only the part of the innings field before the first
                        // "/".
                        currentInnings = AppUtils.extractInningsState(innings.split("/")[0]);

                        matchType = AppUtils.extractMatchType(innings.split("/")[0]);


                        String inningsDetail;

                        // Picks the score text for the active innings: 1 uses j, 2 uses k, 3 or 5
                        // use J, 4 or 6 use K. Any other index gives "", and the split on "("
                        // below then throws into the outer catch.
                        if (inningsIndex == 1) {

                            inningsDetail = inningsOneAbdScore;

                        } else if (inningsIndex == 2) {

                            inningsDetail = inningsTwoAbdScore;

                        } else if (inningsIndex == 3 || inningsIndex == 5) {

                            inningsDetail = inningsThreeAbdScore;

                        } else if (inningsIndex == 4 || inningsIndex == 6) {

                            inningsDetail = inningsFourAbdScore;

                        } else {

                            inningsDetail = "";

                        }


                        inningsNumber = AppUtils.extractRuns(inningsDetail);
                        // The text after the first "(" in the innings score is treated as overs
                        // and converted to balls. The runs and wickets come from the whole string.
                        adjustment = AppUtils.oversToBalls(inningsDetail.split("\\(")[1]);
                        currentOverKey = AppUtils.extractWickets(inningsDetail) + "";


                        AppUtils.extractRuns(inningsDetail);
                        AppUtils.oversToBalls(inningsDetail.split("\\(")[1]);
                        AppUtils.extractWickets(inningsDetail);


                        // Java's split drops trailing empty strings. So "12.3" gives currentOver
                        // 13, "12.0" gives 12, and both "12" and "12." give 13.
                        if (inningsDetail.split("\\(")[1].split("\\.").length > 1 && (inningsDetail.split("\\(")[1].split("\\.")[1].isEmpty()
                                || inningsDetail.split("\\(")[1].split("\\.")[1].equals("0"))) {


                            currentOver = Integer.parseInt(inningsDetail.split("\\(")[1].split("\\.")[0]);

                        } else {

                            currentOver = Integer.parseInt(inningsDetail.split("\\(")[1].split("\\.")[0]) + 1;

                        }


                        // The base text comes from the run rate, required-rate and toss fields.
                        alternateText = buildRecentOversText(runRate, requiredRunsNetRate, tossStatus);

                        try {
                            // From the third innings on, unless matchType is "2", the recent text
                            // is replaced entirely by the super-over label and score. Otherwise a
                            // non-empty super-over score is appended with the current over number.
                            if (inningsIndex >= 3 && !matchType.equals("2")) {
                                if (!matchType.equals("2")) {
                                    alternateText = k().getResources().getString(R.string.super_over) + " " + superOverScore;
                                }
                            } else if (!superOverScore.isEmpty()) {
                                alternateText = alternateText + k().getResources().getString(R.string.blast_blast_blast_over) + " " + currentOver + " " + superOverScore;
                            }

                            // Reached only if the text building above did not throw, so a failure
                            // leaves the activity's shared innings value unchanged.
                            NewLiveMatchActivity.currentInnings = currentInnings;

                        } catch (Exception error) {

                            c0.i(error, d_2.b(""), "liveScoreError");
                        }

                    } catch (Exception error) {

                        // Any parse failure empties the recent text. That differs from a non-empty
                        // lastQuery, so the list is rebuilt, and the recycler is hidden below.
                        alternateText = "";
                        c0.i(error, d_2.b(""), "liveScoreError");
                    }


                    // A JSON copy of the fields read above, under the same keys. The l, m, n, sv,
                    // A, B, C and st children are not copied.
                    JSONObject matchDetails = new JSONObject();
                    try {
                        matchDetails.put("a", status);
                        matchDetails.put("b", matchFkey);
                        matchDetails.put("c", team_fkey);
                        matchDetails.put("d", matchTitle);


                        matchDetails.put("i", innings);
                        matchDetails.put("j", inningsOneAbdScore);
                        matchDetails.put("k", inningsTwoAbdScore);


                        matchDetails.put("p", label);
                        matchDetails.put("q", over);
                        matchDetails.put("r", customTitle);
                        matchDetails.put("s", batting_first_key);
                        matchDetails.put("t", code);
                        matchDetails.put("w", wicket);
                        matchDetails.put("x", scoreExtra);
                        matchDetails.put("y", ms);
                        matchDetails.put("z", team_ms);
                        matchDetails.put("F", go);
                        matchDetails.put("J", inningsThreeAbdScore);
                        matchDetails.put("K", inningsFourAbdScore);
                        matchDetails.put("T", f);
                        matchDetails.put("mm", batting);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {
                        // Errors while resolving keys are printed and do not stop the score views
                        // from updating.
                        resolveMissingKeys(matchDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    updateCurrentBall(batterName, wicket);

                    ((TextView) rootView.findViewById(R.id.live_partnership)).setText("-");


                    // No balls bowled in the active innings means there is no partnership to show.
                    if (adjustment == 0) {

                        rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);


                    } else {

                        // With no wicket down, the partnership is the whole innings. For example
                        // 45 runs off 30 balls shows "45(30)" and hides the last-wicket row.
                        if (currentOverKey.trim().equals("0")) {


                            rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.live_partnership)).setText(inningsNumber + "(" + adjustment + ")");

                            rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.GONE);

                        } else {
                            try {
                                // scoreExtra is split on ".": part 0 is the player id, parts 1 and
                                // 2 are shown as "runs(balls)", and parts 3 and 4 are the team
                                // runs and balls subtracted below. Fewer than five parts, or an
                                // empty id, hides the partnership.
                                String[] split = scoreExtra.split("\\.");

                                if (scoreExtra.trim().isEmpty() || split.length < 5 || split[0].isEmpty()) {

                                    rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);

                                } else {
                                    // For example, inningsNumber "120" minus part 3 "98" gives 22
                                    // runs, and adjustment 90 minus part 4 "75" gives 15 balls,
                                    // shown as "22(15)".
                                    int partRun = Integer.parseInt(inningsNumber.trim()) - Integer.parseInt(split[3].trim());
                                    int partBalls = adjustment - Integer.parseInt(split[4].trim());

                                    rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.live_partnership)).setText(partRun + "(" + partBalls + ")");

                                    rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.VISIBLE);
                                    // Shows the player's capitalized name followed by
                                    // "runs(balls)", for example "Name 34(28)".
                                    String last = capitalizeName(getApp().getPlayerName(split[0])) + " " + split[1] + "(" + split[2] + ")";

                                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText(last);


                                    // The span end is the length of the same capitalized name, so
                                    // only the name prefix of the text opens that player's
                                    // profile.
                                    String essentialForClick = split[0];
                                    SpannableString ss = new SpannableString(last);
                                    // essential for click on the span
                                    ss.setSpan(new PlayerNameSpan(essentialForClick), 0, capitalizeName(getApp().getPlayerName(split[0])).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText(ss);

                                    // essential for click on the span
                                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setMovementMethod(new ClickableLinkMovement());

                                }


                            } catch (Exception e) {

                                // Non-numeric parts or a failed name lookup fall back to "-" in
                                // both rows and hide the partnership.
                                c0.i(e, d_2.b(":"), "xxlastwcktexception");

                                rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
                                ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText("-");
                                ((TextView) rootView.findViewById(R.id.live_partnership)).setText("-");

                            }
                        }
                    }


                    // The list, adapter and layout manager are created on the first snapshot and
                    // reused after that.
                    if (recentBalls == null) {
                        recentBalls = new ArrayList<>();
                    }

                    if (commentaryAdapter2 == null) {
                        commentaryAdapter2 = new RecentBallsAdapter(getAppContext(), recentBalls);
                    }


                    if (commentaryList.getLayoutManager() == null) {
                        // Recent balls scroll horizontally.
                        commentaryList.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.HORIZONTAL, false));
                    }
                    if (commentaryList.getAdapter() != commentaryAdapter2) {
                        commentaryList.setAdapter(commentaryAdapter2);
                    }


                    // The new text is stored before comparing, so the next snapshot compares
                    // against this one.
                    String temp = lastQuery;

                    lastQuery = alternateText;

                    if (!temp.equals(alternateText)) {

                        // The adapter's list is replaced rather than mutated, and then the adapter
                        // is notified. The last index is passed to the list only when it has
                        // items.
                        recentBalls = buildOverSummary(alternateText);
                        commentaryAdapter2.balls = recentBalls;
                        commentaryAdapter2.notifyDataSetChanged();

                        if (recentBalls.size() > 0) {

                            commentaryList.b0(recentBalls.size() - 1);

                        }

                    }

                    // Blank text hides the recycler, while the adapter keeps its last list.
                    if (alternateText.trim().isEmpty()) {

                        rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.GONE);

                    } else {
                        rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.VISIBLE);

                    }

                    // The host must be a NewLiveMatchActivity. Only a NullPointerException from
                    // the refresh is caught and logged; other exceptions propagate.
                    NewLiveMatchActivity newLiveMatchActivity = (NewLiveMatchActivity) getActivity();

                    try {
                        newLiveMatchActivity.refreshLiveScore(newLiveMatchActivity);

                    } catch (NullPointerException e) {
                        Log.e("LiveError", d_2.b("").append(e.getMessage()).toString());
                    }

                }
            }
        }

        @Override
        public final void onLoadError(DatabaseError error) {

        }
    }

    /**
     * Opens the bowler's profile with player type "0" and the activity's bowling team key. It
     * makes no check for an empty id.
     */
    public final class BowlerNameClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            Intent i = new Intent(U(), PlayerProfileActivity.class);

            i.putExtra("player_id", bowlerId);
            i.putExtra("player_type", "0");
            i.putExtra("series_type", seriesType);
            i.putExtra("match_type", matchType);
            i.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            startActivity(i);
        }
    }

    /**
     * Opens the profile only when batterPlayerId is non-empty, with player type "1" and the
     * batting team key.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (!batterPlayerId.equals("")) {

                Intent i = new Intent(U(), PlayerProfileActivity.class);

                i.putExtra("player_id", batterPlayerId);
                i.putExtra("player_type", "1");
                i.putExtra("series_type", seriesType);
                i.putExtra("match_type", matchType);
                i.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                startActivity(i);
            }
        }
    }

    /**
     * Same extras as the batter listener, keyed on batsmanId instead.
     */
    public final class BatsmanProfileClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (!batsmanId.equals("")) {
                Intent i = new Intent(U(), PlayerProfileActivity.class);

                i.putExtra("player_id", batsmanId);
                i.putExtra("player_type", "1");
                i.putExtra("series_type", seriesType);
                i.putExtra("match_type", matchType);
                i.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                startActivity(i);
            }
        }
    }

    /**
     * Sends the same extras as PlayerProfileClickListener.
     */
    public final class LeftPlayerClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (!batterPlayerId.equals("")) {

                Intent i = new Intent(U(), PlayerProfileActivity.class);

                i.putExtra("player_id", batterPlayerId);
                i.putExtra("player_type", "1");
                i.putExtra("series_type", seriesType);
                i.putExtra("match_type", matchType);
                i.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                startActivity(i);
            }
        }
    }

    /**
     * Mirrors showMatchNotAvailable. Both hide the shimmer, the placeholder and the activity's
     * progress view, and they differ only in which of the scroll view and the not-available view
     * is visible.
     */
    public final void showMatchContent() {
        // stop shimmer loading when data is available
        shimmerLayout.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        NewLiveMatchActivity.progressView.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.GONE);
    }

    public final void showMatchNotAvailable() {
        // stop shimmer loading and show the not-available view
        shimmerLayout.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        NewLiveMatchActivity.progressView.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the loading state with auto-refresh set to true.
     */
    public final class RefreshClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            Boolean autoRefresh = Boolean.TRUE;
            int state = LiveMatchFragment.DEFAULT_STATE;
            showLoadingState(autoRefresh);
        }
    }

    // Shows the overs left, from the target overs in requiredRunsq and the current over
    public final void showOversLeft(String requiredRunsq, String currentOver) {
        // requiredRunsq must hold at least three "/"-separated parts, the third being
        // "overs.balls". An empty string leaves the views untouched, and any parse failure hides
        // the overs-left view.
        try {

            if (!requiredRunsq.isEmpty()) {

                String[] require = requiredRunsq.split("/");

                String[] allScore = require[2].split("\\.");
                int requOver = Integer.parseInt(allScore[0]);
                int reqBall = (allScore.length == 2) ? Integer.parseInt(allScore[1]) : 0;

                String[] require2 = currentOver.split("\\.");
                int requOver2 = Integer.parseInt(require2[0]);
                int requBall2 = (require2.length == 2) ? Integer.parseInt(require2[1]) : 0;

                int left = 0;
                int over = requOver - requOver2;

                // A part-bowled current over takes one from the whole overs, and the remaining
                // balls of that over are added to the target's ball part. Target "50" with current
                // "32.4" gives 17 and 2, shown as "17.2". Current "32" gives "18.0".
                if (requBall2 > 0) {
                    over = over - 1;
                    left = 6 - requBall2 + reqBall;
                }


                // Overs already past the target, or a target of 0 overs, hide the view. Otherwise
                // the overs-left view and the run-needed card are shown.
                if (over < 0 || requOver == 0) {

                    rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.GONE);


                } else {

                    rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                    String text = over + "." + left;
                    ((TextView) rootView.findViewById(R.id.live_test_overs_left)).setText(text);

                }

            }

        } catch (Exception e) {
            c0.i(e, d_2.b(""), "live overLeft error");
            rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.GONE);
        }


    }

    // Listener for the scores query
    public final class FetchCallback implements MatchDataListener {

        /**
         * Clears the loading flag and hides the loading layout whether or not the query succeeded.
         * An error or null result is only logged.
         */
        @Override
        public final void onSnapshot(Object value, FirebaseFirestoreException databaseException) {

            MatchDataSnapshot result = (MatchDataSnapshot) value;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);

            if (databaseException != null || result == null) {

                Log.e("Error1", d_2.b(": ").append(databaseException != null ? databaseException.getMessage() : "null result").toString());

            } else {

                // The commentary items are cleared first so loadScores fills an empty list.
                commentaryItems.clear();
                loadScores(result);
            }
        }
    }

    /**
     * Keeps the JSON passed at creation and applies the stored requests to it when the call
     * succeeds.
     */
    public final class RequestsCallback implements DataCallback {

        public final JSONObject matchDetails;

        public RequestsCallback(JSONObject matchDetails) {
            this.matchDetails = matchDetails;
        }

        @Override
        public final void onSuccess(HashSet<String> requests) {
            isRefreshing = false;
            pendingRequests = requests;
            applyResolvedRequests(matchDetails);
            if (!requests.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            if (!pendingRequests.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class KeysCallback implements DataCallback {

        public final JSONObject matchDetails;

        public KeysCallback(JSONObject matchDetails) {
            this.matchDetails = matchDetails;
        }

        /**
         * The apply step is wrapped so that a failure there still reaches the toast check on
         * pendingKeys.
         */
        @Override
        public final void onSuccess(HashSet<String> keys) {
            pendingKeys = keys;
            try {
                applyResolvedKeys(matchDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!pendingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            if (!pendingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class DelayedStatusRunnable implements Runnable {

        @Override
        public final void run() {

            if (autoScroll) {

                currentInnings.equals("1");
            }
        }
    }

    /**
     * 2 and 3 map to 2, and every other value maps to 1. For example 3 gives 2 and 0 gives 1.
     */
    public static int getMatchType(int format_category) {
        return format_category != 2 && format_category != 3 ? 1 : 2;
    }

    /**
     * Uses firstPlayerId, batsmanFlag as the player type and matchTeamKey, without the empty-id
     * check that the batter listeners make.
     */
    public final class BatsmanNameClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            Intent i = new Intent(U(), PlayerProfileActivity.class);

            i.putExtra("player_id", firstPlayerId);
            i.putExtra("player_type", batsmanFlag);
            i.putExtra("series_type", seriesType);
            i.putExtra("match_type", matchType);
            i.putExtra("team_fkey", matchTeamKey);
            startActivity(i);
        }
    }

    /**
     * Sends the same extras as BowlerNameClickListener.
     */
    public final class BowlerImageClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            Intent i = new Intent(U(), PlayerProfileActivity.class);

            i.putExtra("player_id", bowlerId);
            i.putExtra("player_type", "0");
            i.putExtra("series_type", seriesType);
            i.putExtra("match_type", matchType);
            i.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            startActivity(i);
        }
    }

    /**
     * Sends the same extras as BatsmanNameClickListener.
     */
    public final class BatsmanProfileImageClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            Intent i = new Intent(U(), PlayerProfileActivity.class);

            i.putExtra("player_id", firstPlayerId);
            i.putExtra("player_type", batsmanFlag);
            i.putExtra("series_type", seriesType);
            i.putExtra("match_type", matchType);
            i.putExtra("team_fkey", matchTeamKey);
            startActivity(i);
        }
    }

    /**
     * A coloured clickable span that captures one player id and opens that player's profile with
     * player type "1" and the activity's batting team key.
     */
    public final class PlayerNameSpan extends ClickableColorSpan {

        public final String playerId;

        public PlayerNameSpan(String playerId) {
            super("#4C5565");
            this.playerId = playerId;
        }

        @Override
        public final void onClick(View widget) {
            Intent i = new Intent(U(), PlayerProfileActivity.class);

            i.putExtra("player_id", playerId);
            i.putExtra("player_type", "1");
            i.putExtra("series_type", seriesType);
            i.putExtra("match_type", matchType);
            i.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
            startActivity(i);
        }
    }

}
