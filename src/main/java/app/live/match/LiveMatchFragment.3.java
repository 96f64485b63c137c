/*
 * Runs a live cricket-style match tab. onCreateView inflates the layout and copies the match key,
 * type, status and title from static fields of NewLiveMatchActivity. It wires listeners that open
 * PlayerProfileActivity, builds the Firestore path commentary/<matchKey>/items and registers a
 * score update listener once. updateScorecard fills both this fragment and the host activity's
 * toolbar, and switches to the finished-match view when currentInnings is "2". showRunNeeded sets
 * the lead/trail line; when a follow-on applies it starts a timer that slides that line up and
 * down. The batting and bowling team keys written by updateScorecard are static activity fields
 * that the profile listeners read at click time.
 */
package app.live.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import checks.Guard;
import app.commentary.CommentaryAdapter;
import app.commentary.CommentaryItem;
import format.AppUtils;
import paths.SegmentKey;
import paths.SegmentPath;
import store.MatchStatsHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LiveMatchFragment extends Fragment {

    /**
     * Opens the profile of firstPlayerId with batsmanFlag as the player type and matchTeamKey as
     * the team. The values are read when the tap happens, not when the listener is created.
     */
    public final class ManOfMatchImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intentPlayerProfile = new Intent(U(), PlayerProfileActivity.class);
            intentPlayerProfile.putExtra("player_id", firstPlayerId);
            intentPlayerProfile.putExtra("player_type", batsmanFlag);
            intentPlayerProfile.putExtra("series_type", seriesType);
            intentPlayerProfile.putExtra("match_type", matchType);
            intentPlayerProfile.putExtra("team_fkey", matchTeamKey);
            startActivity(intentPlayerProfile);
        }
    }

    /**
     * Sends exactly the same extras as ManOfMatchImageClickListener. onCreateView attaches it to
     * the man-of-the-match name, so the name and the image lead to the same profile.
     */
    public final class BowlerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intentPlayerProfile = new Intent(U(), PlayerProfileActivity.class);
            intentPlayerProfile.putExtra("player_id", firstPlayerId);
            intentPlayerProfile.putExtra("player_type", batsmanFlag);
            intentPlayerProfile.putExtra("series_type", seriesType);
            intentPlayerProfile.putExtra("match_type", matchType);
            intentPlayerProfile.putExtra("team_fkey", matchTeamKey);
            startActivity(intentPlayerProfile);
        }
    }

    /**
     * Opens the current bowler's profile with player_type fixed to "0". The team comes from
     * NewLiveMatchActivity.bowlingTeamKey, which updateScorecard sets to team2_fkey, so it
     * reflects the most recent scorecard update.
     */
    public final class BowlerImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intentPlayerProfile = new Intent(U(), PlayerProfileActivity.class);
            intentPlayerProfile.putExtra("player_id", bowlerId);
            intentPlayerProfile.putExtra("player_type", "0");
            intentPlayerProfile.putExtra("series_type", seriesType);
            intentPlayerProfile.putExtra("match_type", matchType);
            intentPlayerProfile.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            startActivity(intentPlayerProfile);
        }
    }

    /**
     * Sends the same extras as BowlerImageClickListener and is attached to the bowler's name, so
     * name and picture behave alike.
     */
    public final class BowlerNameClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intentPlayerProfile = new Intent(U(), PlayerProfileActivity.class);
            intentPlayerProfile.putExtra("player_id", bowlerId);
            intentPlayerProfile.putExtra("player_type", "0");
            intentPlayerProfile.putExtra("series_type", seriesType);
            intentPlayerProfile.putExtra("match_type", matchType);
            intentPlayerProfile.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            startActivity(intentPlayerProfile);
        }
    }

    /**
     * Opens a batter profile with player_type "1" and the team from
     * NewLiveMatchActivity.battingTeamKey (team1_fkey after updateScorecard). An empty
     * batterPlayerId makes the tap do nothing.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (!batterPlayerId.equals("")) {
                Intent intentPlayerProfile = new Intent(U(), PlayerProfileActivity.class);
                intentPlayerProfile.putExtra("player_id", batterPlayerId);
                intentPlayerProfile.putExtra("player_type", "1");
                intentPlayerProfile.putExtra("series_type", seriesType);
                intentPlayerProfile.putExtra("match_type", matchType);
                intentPlayerProfile.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                startActivity(intentPlayerProfile);
            }
        }
    }

    /**
     * Created in onCreateView on the thread that inflates the view, and used there to post
     * DelayedStatusRunnable after 3000 ms.
     */
    public Handler refreshHandler;
    /**
     * Holds the follow-on blink timer that showRunNeeded schedules every 3000 ms. showRunNeeded
     * calls stopRefreshTimer when no follow-on applies.
     */
    public Timer refreshTimer;

    /**
     * Attached to the retry button of the no-internet placeholder.
     */
    public final class RefreshClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            showLoadingState(true);
        }
    }

    /**
     * Timer callbacks run on the Timer's own thread, so run only posts blink() to emptyText's
     * message queue. That makes every view animation start on the UI thread.
     */
    public final class RunNeededBlinkTask extends TimerTask {
        @Override
        public final void run() {
            LiveMatchFragment.this.emptyText.post(new Runnable() {
                @Override
                public void run() {
                    blink();
                }
            });
        }

        /**
         * Each 3000 ms tick flips isAnimatingDown and plays one slide, so a full up-and-down cycle
         * takes two ticks. With the flag false, a tick sets it true and slides the text in from
         * one view height above. For a 60 px view that is a slide from -60 to 0 over 1300 ms; the
         * next tick slides it from 0 to -60 over 2200 ms.
         */
        private void blink() {
            // Any exception from a tick is swallowed, so one failed tick does not stop the later
            // ones.
            try {
                TextView summaryView = LiveMatchFragment.this.emptyText;
                // Together with the next line this inverts isAnimatingDown; the new value decides
                // the direction of this tick's slide.
                boolean isStarting = !isAnimatingDown;
                isAnimatingDown = isStarting;
                // Counts ticks for the rest of the class; it is not used inside this method.
                pollCount++;
                TranslateAnimation slide;
                if (isAnimatingDown) {
                    slide = new TranslateAnimation(0f, 0f, -summaryView.getHeight(), 0f);
                } else {
                    slide = new TranslateAnimation(0f, 0f, 0f, -summaryView.getHeight());
                }

                // Both durations are shorter than the 3000 ms timer period, so each slide finishes
                // before the next tick starts the opposite one.
                if (!isAnimatingDown)
                    slide.setDuration(2200);
                else
                    slide.setDuration(1300);
                // The listener is told which direction this slide runs, so it can act when the
                // slide ends.
                slide.setAnimationListener(new RunNeededAnimationListener(isAnimatingDown));
                summaryView.startAnimation(slide);

            } catch (Exception e) {

            }
        }
    }


    public HashSet<String> pendingRequests;
    public HashSet<String> pendingKeys;
    /**
     * Set in onCreateView from a call chain keyed by matchKey. updateListener is registered on it
     * at most once per fragment instance, guarded by dataRequested.
     */
    public ba.e_2 adapter;
    public ScoreUpdateListener updateListener;
    public View rootView;
    public ShimmerFrameLayout shimmerLayout;
    public t2.o_2 apiRequest;
    public Handler uiHandler;
    public RecyclerView commentaryList;
    public CommentaryAdapter commentaryAdapter;
    /**
     * The same list object is given to CommentaryAdapter, so the adapter shows whatever this list
     * holds.
     */
    public ArrayList<CommentaryItem> commentaryItems = new ArrayList<>();
    /**
     * Points at commentary/<matchKey>/items; it stays null when matchKey is empty.
     */
    public MatchStatsHolder commentaryDb;
    public LinearLayout loadingLayout;
    public String matchKey;
    public RelativeLayout placeholderLayout;
    public NestedScrollView scrollView;
    /**
     * Copied from NewLiveMatchActivity.matchStatus. The value "2" makes updateScorecard show the
     * finished-match layout.
     */
    public String currentInnings = "-1";
    /**
     * Bound to the run_needed_comment view; it shows the lead, trail or follow-on text and is the
     * view the blink task animates.
     */
    public TextView emptyText;
    public String followOnText = "";
    /**
     * When true, showRunNeeded shows followOnText instead of alternateText.
     */
    public boolean isLive = false;
    /**
     * Makes showRunNeeded create at most one blink timer while it stays true.
     */
    public boolean followOnTimerStarted = false;
    public String lastStatus = "";
    /**
     * Set just before adapter.a(updateListener) so that call happens only once.
     */
    public boolean dataRequested = false;
    public String matchType = "-1";
    public int adjustment = 0;
    public String matchTitle = "";
    public String alternateText = "";
    public FirebaseAnalytics analytics;

    /**
     * Builds the lead/trail sentence for team2_fkey from the sign of diffrence: a negative value
     * uses the lead string, anything else the trail string, always with Math.abs for the run
     * count. A follow-on applies when diffrence is at least 200 and team1_wickets is 6 to 9. For
     * example, diffrence 250 with 7 wickets gives a trail line of 250 runs and a follow-on line
     * needing 250 - 199 = 51 runs.
     */
    public final void showRunNeeded(int team1_wickets, int diffrence, String team2_fkey) {
        String teamName = getApp().getTeamName(team2_fkey);
        String result = null;
        if (diffrence < 0)
            result = " " + getAppContext().getString(R.string.lead);
        else
            result = " " + getAppContext().getString(R.string.trail);

        String summaryText = AppUtils.buildSummary(teamName, result, r(R.string.blast_by),
                Math.abs(diffrence) + " " + r(R.string.runs));

        alternateText = summaryText;
        boolean isFollowOn = false;
        // Team1 all out (10 wickets) or 5 or fewer wickets never triggers the follow-on text,
        // whatever the deficit.
        if (diffrence > 199 && team1_wickets > 5 && team1_wickets < 10) {
            Context context = getAppContext();
            String value = (diffrence - 199) + " " + context.getString(R.string.runs);
            value += " " + context.getString(R.string.to_avoid_follow_on);
            followOnText = getApp().getTeamName(team2_fkey) + " " + context.getString(R.string.needs) + " " + value;
            isFollowOn = true;
        }

        // When isLive is true and no follow-on was found this call, followOnText keeps whatever an
        // earlier call stored; the text is overwritten below in that case anyway.
        if (isLive) emptyText.setText(followOnText);
        else emptyText.setText(alternateText);

        // The follow-on path returns early, so the timer is not stopped and the card's visibility
        // is left as it was.
        if (isFollowOn) {

            // scheduleAtFixedRate with 0 delay fires the first blink at once, then every 3000 ms.
            if (!followOnTimerStarted) {
                followOnTimerStarted = true;
                RunNeededBlinkTask flashTask = new RunNeededBlinkTask();
                this.refreshTimer = new Timer();
                this.refreshTimer.scheduleAtFixedRate(flashTask,
                        0,
                        3000);
                Log.e("live FollowOn ", "timer started");
            }
            return;
        }
        // Without a follow-on the blink timer is stopped, the card is shown, and alternateText
        // replaces any follow-on text even when isLive is true.
        stopRefreshTimer();
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
        emptyText.setText(alternateText);

    }

    /**
     * Treats team1 as the batting side and team2 as the bowling side. It writes the static team
     * keys, colours the batter names in team1's colour and the bowler in team2's, and fills the
     * toolbar and main score. It then works out team1's combined lead or deficit. Team colours
     * must be strings Color.parseColor accepts, and the score strings must start with an integer.
     */
    public final void updateScorecard(String team1_fkey,
                                      String team2_fkey,
                                      String team1_score_wickets,
                                      String team1_score,
                                      String team2_score,
                                      String team1_overs,
                                      int team1_wickets,
                                      int team2_wickets,
                                      boolean isFollowOn) {
        String result = "";
        // These static keys are read later by the batter and bowler profile listeners.
        NewLiveMatchActivity.battingTeamKey = team1_fkey;
        NewLiveMatchActivity.bowlingTeamKey = team2_fkey;
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1_fkey)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1_fkey)));
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team2_fkey)));

        // Gradient from team1's colour to fully transparent (#00000000), running bottom-left to
        // top-right.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{Color.parseColor(getApp().getTeamColor(team1_fkey)), Color.parseColor("#00000000")});
        gd.setCornerRadius(0f);


        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getShortTeamName(team1_fkey));
        getLiveActivity().findViewById(R.id.live_team1_score_toolbar).setVisibility(View.VISIBLE);

        ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1_score_wickets + " & ");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);

        // The "-wickets" suffix is added only below 10 wickets. For example, 245 runs and 7
        // wickets gives "245-7", while 245 all out shows just "245".
        if (team2_wickets < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2_score + "-" + team2_wickets);
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2_score);
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getShortTeamName(team2_fkey));


        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getApp().getShortTeamName(team1_fkey));


        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamLogo(team1_fkey));

        if (team1_wickets < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1_score + "-" + team1_wickets);
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1_score);
        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(team1_overs);

        // A follow-on overwrites both texts set above with an "f" marker, for example "150-10f & "
        // and "120-3 f".
        if (isFollowOn) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1_score_wickets + "f & ");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1_score + "-" + team1_wickets + " f");
        }
        updateRunRate(team1_score, team1_overs);
        rootView.findViewById(R.id.projected_target_layout).setVisibility(View.GONE);
        // difference = team1's earlier runs (text before "-" in team1_score_wickets) + team1's
        // current runs - team2's runs. For "150-10", "120" and "400-8" this gives 150 + 120 - 400
        // = -130. Non-numeric parts throw NumberFormatException.
        int team1_score1 = Integer.parseInt(team1_score_wickets.split("-")[0]);
        int team2_score2 = Integer.parseInt(team2_score.split("-")[0]);
        int difference = team1_score1 + Integer.parseInt(team1_score) - team2_score2;
        // Status "2" swaps the live view for the finished-match view and replaces the score
        // toolbar with the activity's title text.
        if (currentInnings.equals("2")) {
            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);

            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getApp().getTeamLogo(team1_fkey));
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getApp().getTeamLogo(team2_fkey));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getApp().getShortTeamName(team1_fkey));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getApp().getShortTeamName(team2_fkey));


            getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.titleText);

            // The run-needed card is hidden here; the check at the end of the method keeps it
            // hidden in this branch.
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);

            // Putting "#50" before the six hex digits after '#' forms an #AARRGGBB colour with
            // alpha 0x50 (80 of 255). This only works when the team colour is '#' plus six hex
            // digits.
            GradientDrawable gd1 = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    new int[]{Color.parseColor("#50" + getApp().getTeamColor(team1_fkey).split("#")[1]), Color.parseColor("#00000000")});
            gd.setCornerRadius(0f);

            gd1 = new GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    new int[]{Color.parseColor("#50" + getApp().getTeamColor(team2_fkey).split("#")[1]), Color.parseColor("#00000000")});
            gd.setCornerRadius(0f);

            if (team1_wickets < 10)
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1_score + "-" + team1_wickets);
            else
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1_score);
            // A " d" marker is appended to team2's score only when fewer than 10 wickets fell.
            if (team2_wickets < 10)
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2_score + "-" + team2_wickets + " d");
            else
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2_score);

            getLiveActivity().findViewById(R.id.live_top_dot).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_test1_score).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_finished_over).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_over2).setVisibility(View.GONE);

            ((TextView) getLiveActivity().findViewById(R.id.live_test1_score)).setText(team1_score_wickets);

            // An innings win for team2 is announced only when the combined deficit is negative and
            // team1 is all out. With difference -130, -difference prints 130 runs in
            // winning_comment_text.
            if (difference < 0 && team1_wickets == 10) {
                getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);
                result = getApp().getTeamName(team2_fkey) + " " + getAppContext().getString(R.string.won_by_an_innings_and) + " " + (-difference) + " " + getAppContext().getString(R.string.runs);
                ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(result);
            } else {
                result = "";
            }
        } else {
            // In any other status, team1 is described as trailing when the combined difference is
            // negative and as leading otherwise (zero counts as leading). Math.abs gives the run
            // figure.
            if (difference < 0) {
                String summaryText1 = " " + getAppContext().getString(R.string.trail);
                String summaryValue = Math.abs(difference) + " " + r(R.string.runs);

                String summaryLabel = AppUtils.buildSummary(getApp().getTeamName(team1_fkey), summaryText1, r(R.string.blast_by), summaryValue);
                result = summaryLabel;
            } else {
                String summaryText1 = " " + getAppContext().getString(R.string.lead);
                String summaryValue = Math.abs(difference) + " " + r(R.string.runs);

                String summaryLabel = AppUtils.buildSummary(getApp().getTeamName(team1_fkey), summaryText1, r(R.string.blast_by), summaryValue);
                result = summaryLabel;
            }
        }
        // Only the non-finished branch shows this card. In the finished branch the innings-win
        // text goes to its own view, so the card stays hidden there.
        if (!result.isEmpty() && !currentInnings.equals("2")) {
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
            emptyText.setText(result);
        } else
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
    }

    /**
     * Reads the match identity from static NewLiveMatchActivity fields, so those must be set
     * before this fragment's view is created. It then binds views and listeners, builds the
     * commentary Firestore path, requests score updates once, and schedules the delayed status
     * check.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_live_match, container, false);


        // Converts the activity's matchType to a String; the field keeps "-1" only until this line
        // runs.
        matchType = NewLiveMatchActivity.matchType + "";
        currentInnings = NewLiveMatchActivity.matchStatus;
        this.matchKey = NewLiveMatchActivity.matchKey;
        this.apiRequest = NewLiveMatchActivity.requestQueue;

        this.matchTitle = NewLiveMatchActivity.matchTitle.toUpperCase();


        this.pendingRequests = new HashSet<>();
        this.pendingKeys = new HashSet<>();
        analytics = FirebaseAnalytics.getInstance(getAppContext());
        emptyText = rootView.findViewById(R.id.run_needed_comment);
        placeholderLayout = rootView.findViewById(R.id.live_tab_no_internet);

        // A missing appInstallTime falls back to the default pattern string. A ParseException is
        // only printed and view creation continues.
        try {
            long difference = new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    .parse(getApp().getPrefs().getString("appInstallTime", "0000-00-00 00:00:00"))
                    .getTime();
            // Time since install compared against five days; the result is not used further
            int comparator = 0;
            // 432000000 ms = 5 × 24 × 3600 × 1000.
            if (difference < 432000000L) {
                comparator = -1;
            } else if (difference == 432000000L) {
                comparator = 0;
            } else {
                comparator = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.live_player1_name).setOnClickListener(new FirstPlayerClickListener());
        rootView.findViewById(R.id.live_player2_name).setOnClickListener(new LeftPlayerClickListener());
        rootView.findViewById(R.id.live_player1_image).setOnClickListener(new BatsmanProfileClickListener());
        // The second batter's picture opens a profile only when batterPlayerId is non-empty, since
        // PlayerProfileClickListener checks that.
        rootView.findViewById(R.id.live_player2_image).setOnClickListener(new PlayerProfileClickListener());
        rootView.findViewById(R.id.live_view_man_of_the_match_player_image).setOnClickListener(new ManOfMatchImageClickListener());
        rootView.findViewById(R.id.live_view_man_of_the_match_player_name).setOnClickListener(new BowlerProfileClickListener());
        rootView.findViewById(R.id.live_bowler_image).setOnClickListener(new BowlerImageClickListener());
        rootView.findViewById(R.id.live_bowler_name).setOnClickListener(new BowlerNameClickListener());

        adapter = ba.g_2.a().c("sV4").b(matchKey);
        Log.e("LiveMatchFragment3", "onCreateView:A -> sV4");
        updateListener = new ScoreUpdateListener();

        shimmerLayout = rootView.findViewById(R.id.live_shimmer_view_container);
        scrollView = rootView.findViewById(R.id.live_scroll);
        commentaryList = rootView.findViewById(R.id.live_recent_recycler);
        // Any exception while setting the floating button state is swallowed, so a failure here
        // does not stop view creation.
        try {
            NewLiveMatchActivity.floatingScoreButton.setActivated(matchKey.equals(getApp().floatingMatchKey));
            NewLiveMatchActivity.floatingScoreButton.setVisibility(View.GONE);

        } catch (Exception e) {

        }
        NewLiveMatchActivity.floatingScoreButton.setOnClickListener(new FloatingScoreToggleListener());
        // With an empty matchKey no commentary path is built and commentaryDb stays null.
        if (!matchKey.equals("")) {
            // Builds the path commentary/<matchKey>/items
            com.google.firebase.firestore.e_2 commentaryCollection = FirebaseFirestore.getInstance().a("commentary");
            String documentKey = matchKey;
            Guard.notNull(documentKey, "Provided document path must not be null.");
            // Appends the parsed matchKey to the "commentary" collection path. Firestore document
            // paths need an even number of segments, so commentary/abc (2) passes, while a key
            // that parses to two segments gives 3 and throws.
            SegmentPath documentPath = (SegmentPath) commentaryCollection.a.e.append(SegmentPath.parse(documentKey));
            FirebaseFirestore firestore = commentaryCollection.b;
            if (documentPath.segmentCount() % 2 != 0) {
                String message = "Invalid document reference. Document references must have an even number of segments, but "
                        + documentPath.joined() + " has " + documentPath.segmentCount();
                throw new IllegalArgumentException(message);
            }
            // The items path is one segment past the document, so commentaryDb points at a
            // collection under the match document.
            SegmentPath itemsPath = (SegmentPath) new SegmentKey(documentPath).path.append(SegmentPath.parse("items"));
            commentaryDb = new MatchStatsHolder(itemsPath, firestore);
        }
        // Commentary rows go into live_commentary_recycler, which is a different view from
        // commentaryList (live_recent_recycler).
        RecyclerView view = rootView.findViewById(R.id.live_commentary_recycler);
        view.setLayoutManager(new LinearLayoutManager(getAppContext()));
        this.commentaryAdapter = new CommentaryAdapter(getAppContext(), commentaryItems);
        view.setAdapter(commentaryAdapter);
        loadingLayout = rootView.findViewById(R.id.live_commentary_progress);

        scrollView.setOnScrollChangeListener(new ScrollEdgeListener());
        rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RefreshClickListener());
        showLoadingState(false);
        showLoadingState(true);


        // The request is skipped when adapter, listener or key is null, when the key is empty, or
        // when dataRequested is already true. That stops a second onCreateView on the same
        // instance from registering the listener twice.
        if (adapter != null && updateListener != null && matchKey != null) {
            if (!matchKey.isEmpty()) {
                if (!dataRequested) {
                    dataRequested = true;
                    adapter.a(updateListener);
                }

            }
        }


        // Handler() binds to the looper of the thread running onCreateView, so
        // DelayedStatusRunnable runs on the UI thread 3000 ms later.
        refreshHandler = new Handler();
        refreshHandler.postDelayed(new DelayedStatusRunnable(), 3000);
        loadCommentaryPage(0);
        // An existing uiHandler is kept, so recreating the view does not replace it.
        uiHandler = uiHandler == null ? new Handler() : uiHandler;

        return rootView;
    }

    /**
     * Posted once by onCreateView through refreshHandler, three seconds after the view is created.
     */
    public final class DelayedStatusRunnable implements Runnable {
        @Override
        public final void run() {
            if (autoScroll) {
                currentInnings.equals("1");
            }

        }
    }
}
