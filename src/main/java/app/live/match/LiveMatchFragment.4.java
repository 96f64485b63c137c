/*
 * Drives the live-score page of a match: it fills the host activity's toolbar and score views, the
 * live, upcoming and finished views, a session card, a runs-needed card and a man-of-the-match
 * card from team keys, score strings and a JSON object. currentInnings picks the view: "0" shows
 * the upcoming match, "2" shows the finished result, and anything else shows the live score with
 * the runs still needed. Commentary is paged through MatchQuery snapshot listeners. The first page
 * is 20 items ordered by id, and each scroll page is the next 20 after lastTimestamp;
 * FetchCallback and LiveMatchSnapshotListener hand each snapshot to loadScores. L and Q tear down
 * the listeners, the refresh timer and the handler, and shared state also lives in static fields
 * of NewLiveMatchActivity.
 */
package app.live.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.c0;
import androidx.recyclerview.widget.RecyclerView;

import ads.BannerAdHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import format.AppUtils;
import java.util.HashSet;
import java.util.Timer;
import matchdata.MatchDataListener;
import matchdata.MatchDataSnapshot;
import matchdata.MatchQuery;
import org.json.JSONObject;
import realtime.RealtimeReference;

/**
 * Fragment showing the live score, the commentary and the match summary of a match.
 */
public class LiveMatchFragment extends Fragment {
    /**
     * Made visible when a commentary page is requested and hidden again when either snapshot
     * listener fires, whether or not the event carried an error.
     */
    public LinearLayout loadingLayout;
    /**
     * Base query for commentary; loadCommentaryPage orders it by "id" and limits each page to 20
     * items.
     */
    public MatchQuery commentaryDb;
    public MyApplication app;
    public RelativeLayout placeHolder;
    public FirebaseAnalytics firebaseAnalytics;
    public View rootView;
    /**
     * Registration of the first-page snapshot listener; it is removed when the user scrolls to a
     * later page and again in L.
     */
    public BannerAdHandler firstAdView;
    /**
     * Registration for the latest scroll page; each new scroll removes the previous one before
     * replacing it, so at most one scroll listener stays attached.
     */
    public BannerAdHandler listenerRegistration;
    /**
     * Q clears every pending callback and message on this handler.
     */
    public Handler mHandler;
    /**
     * Source that updateListener is attached to; L detaches updateListener from it.
     */
    public RealtimeReference adapter;
    public MatchUpdateListener updateListener;
    /**
     * showManOfTheMatch draws its card only while both this set and checkBattingPlayers are empty.
     */
    public HashSet<String> checkMMPlayers;
    public HashSet<String> checkBattingPlayers;
    public RecyclerView commentaryList;
    public ShimmerFrameLayout shimmerLayout;
    public TextView no_score_txt;
    /**
     * Cancelled and set to null by stopRefreshTimer.
     */
    public Timer refreshTimer;
    /**
     * "0" selects the upcoming view, "2" the finished-match branches; "-1" is the starting value
     * and leads to the live branch.
     */
    public String currentInnings = "-1";
    /**
     * Cleared by stopRefreshTimer together with the timer.
     */
    public boolean followOnTimerStarted = false;
    /**
     * Set to 1 when the first page loads, then raised by one on each scroll page, independently of
     * the page argument.
     */
    public int currentPage = 0;
    /**
     * True from the moment a page is requested until either listener delivers an event.
     */
    public boolean isLoading = false;
    /**
     * First dot-separated segment of the "mm" value.
     */
    public String firstPlayerId = "";
    /**
     * "1" when man-of-the-match batting figures are shown (batsman or allrounder), "0" when only
     * bowling figures are shown.
     */
    public String batsmanFlag = "";
    public String lastStatus = "";
    public String team1Score = "";
    public String matchCacheKey = "";
    public String seriesType = "";
    /**
     * Second dot-separated segment of the "mm" value, the team key.
     */
    public String matchTeamKey = "";
    /**
     * Reset to false in L.
     */
    public boolean dataRequested = false;
    /**
     * "2" makes showManOfTheMatch hide all batting and bowling figures while still showing the
     * player.
     */
    public String matchType = "-1";
    public String alternateText = "";

    /**
     * Shows the live score data of both teams and, for a finished match, the result.
     */
    public final void showLiveScore(String firstTeamKey, String secondTeamKey, String team1Innings, String team1Score, String inning2Key, String team2Score, String overs, int team1W, int team2W) {

        // Stays empty unless a result or a runs-needed message is built; an empty value makes the
        // last step hide the runs-needed card.
        String resultText = "";
        // Stored statically so other code can read the teams; PlayerProfileClickListener passes
        // firstTeamKey on to the profile screen.
        NewLiveMatchActivity.firstTeamKey = firstTeamKey;
        NewLiveMatchActivity.secondTeamKey = secondTeamKey;

        //Setting team colors to the batsmen and the bowler
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(firstTeamKey)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(firstTeamKey)));
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(secondTeamKey)));

        // Built bottom-left to top-right from the first team's colour to fully transparent;
        // getTeamColor must return a string Color.parseColor accepts, or an
        // IllegalArgumentException is thrown.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR, //Direction
                new int[]{
                        Color.parseColor(getApp().getTeamColor(firstTeamKey)), //Start color
                        Color.parseColor("#00000000"), //End color

                });

        gradientDrawable.setCornerRadius(0f);


            // The toolbar shows the first team's earlier innings followed by " & ", with its
            // current score in the main score views below.
            getLiveActivity().findViewById(R.id.live_team1_score_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1Innings + " & ");

            ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getShortTeamName(secondTeamKey));
            // The second team is not batting, so its "batting" label is hidden and both of its
            // innings are shown in the toolbar.
            getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);

            // Wickets are appended only below 10; for example inning2Key "250", team2Score "180"
            // and team2W 4 give "250 & 180-4", while team2W 10 gives "250 & 180".
            if (team2W<10) {
                ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(inning2Key + " & " + team2Score + "-" + team2W);
            } else {
                ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(inning2Key + " & " + team2Score);
            }

            ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getShortTeamName(firstTeamKey));

            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score + "-" + team1W);
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(overs);
            ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getApp().getShortTeamName(firstTeamKey));

            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamLogoUrl(firstTeamKey));
            // Run rate is derived from the first team's current score and its overs.
            updateRunRate(team1Score, overs);

            // Each value takes the number before the first "-", so "300-10" gives 300, but
            // team2Score is parsed whole and must be a plain integer; a NumberFormatException here
            // is not caught in this method.
            int team1InningsKey = Integer.parseInt(team1Innings.split("-")[0]);
            int team1TotalKey = Integer.parseInt(team1Score.split("-")[0]);
            int team2TotalKey = Integer.parseInt(team2Score);
            int team2InningsKey = Integer.parseInt(inning2Key.split("-")[0]);

            // The first team's two-innings total minus the second team's. For example 300 + 150 -
            // 200 - 220 = 30, and a positive value means the first team is ahead.
            int runNeeded = team1InningsKey + team1TotalKey - team2TotalKey - team2InningsKey;
            //Finished match: show the scores of both innings and the result
            if(currentInnings.equals("2")){

                // Only one of the three match views stays visible, here the finished one.
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);

                //Setting team logo
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getApp().getTeamLogoUrl(firstTeamKey));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getApp().getTeamLogoUrl(secondTeamKey));

                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getApp().getShortTeamName(firstTeamKey));
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getApp().getShortTeamName(secondTeamKey));

                // On a finished match the plain title toolbar with the match heading replaces the
                // score toolbar.
                getLiveActivity().findViewById(R.id.live_title_toolbar_layout)
                        .setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_score_layout_toolbar)
                        .setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_title_toolbar)
                        .setVisibility(View.VISIBLE);
                ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchHeading);

                // Hidden here, and the final check hides it again because currentInnings is "2".
                rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
                //Gradient  for team1
                new GradientDrawable(
                        GradientDrawable.Orientation.BL_TR, //Direction
                        new int[] {
                                Color.parseColor("#50"+getApp().getTeamColor(firstTeamKey).split("#")[1]), //Start color
                                Color.parseColor("#00000000"), //End color

                        });

                gradientDrawable.setCornerRadius(0f);
                //Gradient for team2
                new GradientDrawable(
                        GradientDrawable.Orientation.BR_TL, //Direction
                        new int[] {
                                Color.parseColor("#50"+getApp().getTeamColor(secondTeamKey).split("#")[1]), //Start color
                                Color.parseColor("#00000000"), //	End color

                        });

                gradientDrawable.setCornerRadius(0f);


                //Setting 1st and 2nd innings scores
                getLiveActivity().findViewById(R.id.live_top_dot).setVisibility(View.VISIBLE);
                // A finished match shows each team's earlier innings next to its final score and
                // hides the over counts.
                getLiveActivity().findViewById(R.id.live_test1_score).setVisibility(View.VISIBLE);
                getLiveActivity().findViewById(R.id.live_finished_over).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_over2).setVisibility(View.GONE);

                getLiveActivity().findViewById(R.id.live_top_dot_team2).setVisibility(View.VISIBLE);
                getLiveActivity().findViewById(R.id.live_test1_score_team2).setVisibility(View.VISIBLE);


                ((TextView) getLiveActivity().findViewById(R.id.live_test1_score)).setText(team1Innings);
                ((TextView) getLiveActivity().findViewById(R.id.live_test1_score_team2)).setText(inning2Key);
                // Same rule as the toolbar: a 10-wicket total is shown without the "-10" suffix.
                if(team1W<10){
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1Score+ "-" + team1W);
                } else {
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(team1Score);
                }
                if(team2W<10){
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2Score + "-" + team2W);
                } else {
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2Score);
                }

                // A positive margin credits the first team with a win by 10 - team1W wickets, e.g.
                // team1W 3 gives "7". Zero with 10 wickets down is a tie; otherwise, with 10
                // wickets down, the second team wins by runs. In any other case resultText stays
                // empty and the result text is cleared.
                if(runNeeded > 0) {
                    //first team won by wickets
                    resultText = AppUtils.buildResultText(getApp().getFullTeamName(firstTeamKey), String.valueOf(10 - team1W), getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by),false,androidx.recyclerview.widget.b_2.l(this, R.string.won_the_superover));

                    //Winning trophy display
                    getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);

                } else if(runNeeded == 0 && team1W == 10) {
                    //match tied
                    resultText = getAppContext().getString(R.string.match_tied);
                } else if(team1W == 10) {
                //second team won by runs
                    resultText = AppUtils.buildResultText(getApp().getFullTeamName(secondTeamKey), String.valueOf(-runNeeded), U().getString(R.string.runs), getAppContext().getString(R.string.won_by),false,androidx.recyclerview.widget.b_2.l(this, R.string.won_the_superover));
                    // Reached only when runNeeded is negative, because positive values and a zero
                    // with 10 wickets are caught first, so the margin -runNeeded is positive; e.g.
                    // -25 gives a 25-run win.
                    getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);


                }
                ((TextView)getLiveActivity().findViewById(R.id.winning_comment_text)).setText(resultText);

            } else {
                // A negative margin means the first team still trails, and it needs one more run
                // than the deficit; runNeeded -30 gives "need 31 runs". Zero or a positive value
                // leaves the message empty.
                if(runNeeded < 0){

                    // The message is assembled from the full team name and two string resources,
                    // with spaces between the parts.
                    Context context = getAppContext();
                    StringBuilder sb = new StringBuilder();
                    sb.append(getApp().getFullTeamName(firstTeamKey))
                            .append(" ")
                            .append(context.getString(R.string.need))
                            .append(" ")
                            .append(String.valueOf(-runNeeded + 1))
                            .append(" ")
                            .append(context.getString(R.string.runs));

                    resultText = sb.toString();


                }
            }


        // The runs-needed card is only for a match still in progress; a finished match shows its
        // result in the finished view instead.
        if (!resultText.isEmpty() && !currentInnings.equals("2")) {
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
            no_score_txt.setText(resultText);
        } else {
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
        }
    }


    /**
     * To display the test session in a card in live page
     * @param day the current day of the test match
     * @param currentSession session data separated by "/", the session first
     */
    public final void showTestSession(int day, String currentSession) {
        // Any exception, including a null currentSession, hides the session view.
        try {
            // At least three "/"-separated parts are required; with fewer, the session views are
            // left as they are.
            String[] sessions = currentSession.split("/");
            if (sessions.length >= 3) {
                String session = sessions[0];
                // Day 0 or a session of "0" hides the session view while leaving the session
                // card's visibility unchanged.
                if (day != 0 && !session.trim().equals("0")) {
                    rootView.findViewById(R.id.live_test_session_card).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_test_session_view).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.live_test_session)).setText("Session " + session);
                    ((TextView) rootView.findViewById(R.id.live_test_day)).setText("Day "+day+": ");

                } else {
                    rootView.findViewById(R.id.live_test_session_view).setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            Log.e("Live test sessionError", e.getMessage());
            rootView.findViewById(R.id.live_test_session_view).setVisibility(View.GONE);
        }
    }


    /**
     * Logs the current and previous states and copies currentState into previousState when they
     * differ; previousState must be non-null because equals is called on it.
     */
    public final void syncMatchCache() {
            Log.i("LiveMatchFragment3", "m46486u3:NEW " + NewLiveMatchActivity.currentState);
            Log.i("LiveMatchFragment3", "m46486u3:OLD " + NewLiveMatchActivity.previousState);

            if (!NewLiveMatchActivity.previousState.equals(NewLiveMatchActivity.currentState)) {
                Log.i("LiveMatchFragment3", "m46486u3: IN IF");
            NewLiveMatchActivity.previousState = NewLiveMatchActivity.currentState;
        }

    }


    /*Adding placeholder layout for null case*/
    public final void showLoadingState(Boolean flag) {
        Log.i("LiveMatchFragment3","m46494z2: " + flag);
        // Online, the shimmer is shown only while flag is false and the placeholder is hidden.
        // Offline, the shimmer is hidden and the placeholder is shown.
        if (AppUtils.isOnline(U())) {
            // Online
            if(!flag)
                shimmerLayout.setVisibility(View.VISIBLE);
            placeHolder.setVisibility(View.GONE);
        } else {
            // Communication failed
            shimmerLayout.setVisibility(View.GONE);
            placeHolder.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the upcoming match view
     * @param teamCache keys of both teams
     */
    public final void showUpcomingMatch(String[] teamCache) {
        //With upcoming match.
        try {
            // Acts only for an upcoming match; teamCache needs at least two keys. Any exception,
            // such as a short array, is swallowed, so the views may be left partly updated.
            if(currentInnings.equals("0")){
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.VISIBLE);


                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team1_logo)).setImageURI(getApp().getTeamLogoUrl(teamCache[0]));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team2_logo)).setImageURI(getApp().getTeamLogoUrl(teamCache[1]));

                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team1)).setText(getApp().getFullTeamName(teamCache[0]));
                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team2)).setText(getApp().getFullTeamName(teamCache[1]));
            }

        } catch (Exception ignored) {}

    }

    /**
     * Builds the card from the "mm" value split on dots: player key, team key, batting figures and
     * bowling figures, each figure list separated by "^". For example "45(30)" shows 45 runs and
     * (30) balls, and "2/18" is shown as "2-18". It runs only once both check sets are empty.
     */
    public final void showManOfTheMatch(JSONObject jsonObject) {
        //Show the card if all the cache is loaded
        if (checkMMPlayers.isEmpty() && checkBattingPlayers.isEmpty())
        {
            RelativeLayout manOfTheMatchLayout = (RelativeLayout) rootView.findViewById(R.id.live_view_man_of_the_match_layout);
            TextView heading = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_heading);
            TextView playerName = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_player_name);
            TextView teamName = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_player_team_name);
            SimpleDraweeView playerImageView = (SimpleDraweeView) rootView.findViewById(R.id.live_view_man_of_the_match_player_image);
            //Setting up the batting details
            LinearLayout battingLayout = (LinearLayout) rootView.findViewById(R.id.live_view_man_of_the_match_player_score_layout_batsman);
            TextView batsmanScoreText = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_player_runs_batsman);
            TextView batsmanBallsText = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_player_balls_batsman);
            TextView bowlerWicketsText = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_bowler_wickets);
            //Setting up allrounder details
            LinearLayout allrounderLayout = (LinearLayout) rootView.findViewById(R.id.live_view_man_of_the_match_score_layout_allround);
            TextView allrounderScoreText = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_player_runs_allround);
            TextView allrounderBallsText = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_player_balls_allround);
            TextView allrounderWicketsText = (TextView) rootView.findViewById(R.id.live_view_man_of_the_match_player_wickets);

            try {
                // A missing "mm" key makes getString throw, and the outer catch hides the card.
                String[] mmCache = jsonObject.getString("mm").split("\\.");
                firstPlayerId = mmCache[0];

                matchTeamKey = mmCache[1];

                String[] battingCache, bowlingCache;
                // The card needs a finished match and all four segments; otherwise it is hidden.
                if (currentInnings.equals("2") && mmCache.length >= 4) {
                    // "NA" marks an unknown player; throwing jumps to the catch below, which hides
                    // the card.
                    if(getApp().getPlayerKey(mmCache[0]).equals("NA"))
                        //throw exception if the current player is null
                        throw new Exception("player name doesn't exist");
                    String fullName = capitalizeName(getApp().getPlayerKey(mmCache[0]));
                    String playerTeamName = getApp().getFullTeamName(mmCache[1]);
                    getApp().getPlayerShortName(mmCache[1]);
                    String teamColor = getApp().getTeamColor(mmCache[1]);


                    manOfTheMatchLayout.setVisibility(View.VISIBLE);
                    playerImageView.setImageURI(getApp().getPlayerImageUrl(mmCache[0]));
                    playerName.setText(fullName);
                    playerName.setTextColor(Color.parseColor(teamColor));
                    teamName.setText(playerTeamName);
                    //Setting up the batting details
                    if(mmCache[2].equals("0(0)")){
                        mmCache[2] = "-^-";
                    }
                    battingCache = mmCache[2].split("\\^");
                    bowlingCache = mmCache[3].split("\\^");
                    // matchType "2" hides every figure layout, but the card itself stays visible
                    // with name, team and image.
                    if(matchType.equals("2")){
                        battingLayout.setVisibility(View.GONE);
                        bowlerWicketsText.setVisibility(View.GONE);
                        allrounderLayout.setVisibility(View.GONE);
                    }
                    else if (!battingCache[0].equals("-") && !bowlingCache[0].equals("-")) {
                        //If the player is allrounder then
                        battingLayout.setVisibility(View.GONE);
                        bowlerWicketsText.setVisibility(View.GONE);
                        allrounderLayout.setVisibility(View.VISIBLE);
                        //Setting data
                        int index = battingCache[0].indexOf("(");
                        // Runs are everything before "(" and balls everything from it; without "("
                        // the index is -1, substring throws, and the outer catch hides the card.
                        allrounderScoreText.setText(battingCache[0].substring(0, index));
                        allrounderBallsText.setText(battingCache[0].substring(index));
                        allrounderWicketsText.setText(bowlingCache[0].replace("/", "-"));
                        // Both figures are present, so the player is shown as an allrounder and
                        // counted as batting.
                        batsmanFlag = "1";
                    } else if (!battingCache[0].equals("-")) {
                        battingLayout.setVisibility(View.VISIBLE);
                        try {
                            //If the player is not an allrounder and is a batsman
                            bowlerWicketsText.setVisibility(View.GONE);
                            allrounderLayout.setVisibility(View.GONE);

                            batsmanFlag = "1";
                            // Same split as the allrounder case, but a missing "(" is caught right
                            // here and hides the card.
                            int index = battingCache[0].indexOf("(");
                            batsmanScoreText.setText(battingCache[0].substring(0, index));
                            batsmanBallsText.setText(battingCache[0].substring(index));

                        } catch (Exception e) {
                            manOfTheMatchLayout.setVisibility(View.GONE);
                        }


                    } else if(!bowlingCache[0].equals("-")){
                        //If the player is bowler
                        battingLayout.setVisibility(View.GONE);
                        bowlerWicketsText.setVisibility(View.VISIBLE);
                        allrounderLayout.setVisibility(View.GONE);

                        // Only bowling figures are present, so the player is recorded as a bowler.
                        batsmanFlag = "0";
                        bowlerWicketsText.setText(bowlingCache[0].replace("/", "-"));

                    }else{//Without batting or bowling figures the card is not shown
                        // Neither list has a first entry other than "-", so there is nothing to
                        // show.
                        manOfTheMatchLayout.setVisibility(View.GONE);
                    }
                } else {
                    manOfTheMatchLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                manOfTheMatchLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Teardown: E is set, the update listener and both commentary registrations are detached,
     * dataRequested is cleared and the refresh timer is stopped.
     */
    @Override
    public final void L() {
        E = true;
        //Remove the listeners so they stop updating this fragment
        if(adapter!=null && updateListener!=null){
            // Both must be non-null, since the listener may never have been attached.
            adapter.removeListener(updateListener);
        }
        if(firstAdView!=null)
            firstAdView.remove();
        if(listenerRegistration!=null)
            listenerRegistration.remove();

        dataRequested = false;
        stopRefreshTimer();
    }


    /**
     * Sets E and removes every pending callback and message from mHandler; passing null as the
     * token matches all of them.
     */
    @Override
    public final void Q() {
        E = true;
        if(mHandler!=null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the refresh timer
     */
    public final void stopRefreshTimer(){
        // The null check lets this run more than once; the field is always nulled and
        // followOnTimerStarted reset.
        if(refreshTimer!=null){
            refreshTimer.cancel();
        }
        refreshTimer = null;
        followOnTimerStarted = false;
    }

    //To get dls text message
    public final String getDlsMessage(String oversData) {
        // Returns the reduced-overs message only for a whole non-zero over count such as "20",
        // formatted by AppUtils.formatOvers. "20.3", "0", a blank value or "" give "". A value
        // such as " 20" passes the trimmed checks, but parseInt fails on it; that exception, like
        // a null input, is caught and "" is returned.
        try {
            String overs[] = oversData.split("\\.");
            if(!oversData.isEmpty() && overs.length >=1) {
                if (overs.length == 1 && !overs[0].trim().isEmpty() && !overs[0].trim().equals("0")) {
                    String overCount = overs[0];
                        Context context = getAppContext();
                        String oversBlastValue = AppUtils.formatOvers(Integer.parseInt(overCount));

                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getResources().getString(R.string.blast_over_reduced_to))
                                .append(" ")
                                .append(oversBlastValue)
                                .append(" ")
                                .append(context.getResources().getString(R.string.blast_by_DLS_method));

                        return sb.toString();

                }
            }
        } catch (Exception e){
            c0.i(e, new StringBuilder(""), "live DLS error");
        }
        return "";
    }



    /**
     * First-page listener: each event clears commentaryItems before loadScores, so repeated
     * snapshots replace the list rather than add to it.
     */
    public final class FetchCallback implements MatchDataListener {
        @Override
        public final void onEvent(Object value, com.google.firebase.firestore.c_2 error) {
            MatchDataSnapshot snapshot = (MatchDataSnapshot) value;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if (error == null && snapshot != null) {
                commentaryItems.clear();
                loadScores(snapshot);
            } else {
                // error is null when only the snapshot is missing, so the message is logged as null.
                Log.e("Error1", ": " + (error != null ? error.getMessage() : null));
            }
        }

    }

    /**
     * Scroll-page listener: unlike FetchCallback it does not clear commentaryItems before
     * loadScores.
     */
    public final class LiveMatchSnapshotListener implements MatchDataListener {
        @Override
        public final void onEvent(Object documentSnapshot, com.google.firebase.firestore.c_2 error) {
            MatchDataSnapshot snapshot = (MatchDataSnapshot) documentSnapshot;
            isLoading = false;

            loadingLayout.setVisibility(View.GONE);
            if (error == null && snapshot != null) {
                loadScores(snapshot);
                Log.i("LiveMatchFragment3","onEvent: "+snapshot.getData());
            }

            // Logged on every event, including a null snapshot after an error.
            Log.e("LiveMatchFragment3","onEvent: "+snapshot);

        }
    }




    /**
     * The MyApplication cast from U() is done on the first call and cached in app for later calls.
     */
    public final MyApplication getApp() {
        if(app == null)
            app = (MyApplication) U().getApplication();
        return app;
    }

    /**
     * Page 0 registers the first-page listener and returns before any analytics event is logged.
     * Any later page removes the first-page listener, logs a "commentaryScroll" event with the
     * page number, and attaches a new listener for the next 20 items.
     */
    public final void loadCommentaryPage(int page) {
        isLoading = true;
        loadingLayout.setVisibility(View.VISIBLE);

        try {
            Bundle firebaseBundleAnalytics = new Bundle();
            if (page == 0) {
                //For first page
                currentPage = 1;
                firstAdView = commentaryDb.orderBy("id").limit(20L).addSnapshotListener(new FetchCallback());
                return;
            }
            //while scrolling
            if(firstAdView!=null)
                firstAdView.remove();
            // The page argument is used only here and in the zero check; the page counter itself
            // comes from currentPage.
            firebaseBundleAnalytics.putInt("pages", page);
            firebaseAnalytics.a(firebaseBundleAnalytics, "commentaryScroll");
            currentPage += 1;
            if(listenerRegistration!=null)
                listenerRegistration.remove();
            // The scroll query takes the next 20 items after the last id loaded (lastTimestamp).
            listenerRegistration = commentaryDb.orderBy("id").startAfter(lastTimestamp).limit(20L).addSnapshotListener(new LiveMatchSnapshotListener());
        } catch (NullPointerException e) {
            // A NullPointerException while building the query, for example from a null
            // commentaryDb, leads to the match-not-available state.
            Log.e("LiveMatchFragment3","m46408E2: ",e);
            showMatchNotAvailable();
        }
    }

    /**
     * Opens the player profile for batterPlayerId, passing the series type, match type and first
     * team key set by showLiveScore; player_type is always "1".
     */
    public final class PlayerProfileClickListener implements View.OnClickListener{
        @Override
        public final void onClick(View v){
            // An empty id does nothing; batterPlayerId must be non-null, since equals is called on
            // it.
            if(!batterPlayerId.equals("")){

                Intent intent = new Intent(U(), PlayerProfileActivity.class);
                intent.putExtra("player_id", batterPlayerId);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.firstTeamKey);
                c0(intent);
            }
        }
    }

}
