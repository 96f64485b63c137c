package app.live.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.c0;
import androidx.fragment.app.o_2;
import androidx.recyclerview.widget.RecyclerView;

import ads.BannerAdHandler;
import app.commentary.CommentaryAdapter;
import app.commentary.CommentaryItem;
import auth.RequestQueue;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import database.DatabaseReference;
import format.AppUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import org.json.JSONObject;
import stats.MatchStatsHolder;

// Live view of a match: bowler and batter panels, recent overs and toss info.
public class LiveMatchFragment extends o_2 {

    public static final int DEFAULT_VALUE = 0;
    public BannerAdHandler firstAdView, listenerRegistration;
    public NestedScrollView scrollView;
    public String matchKey;
    public Handler refreshHandler;
    public Handler uiHandler;

    public View rootView;
    public Timer refreshTimer;
    public RecyclerView commentaryList;
    public CommentaryAdapter commentaryAdapter;

    public ArrayList<CommentaryItem> commentaryItems = new ArrayList<>();
    public RecentBallsAdapter commentaryAdapter2;
    public DatabaseReference adapter;

    public long lastTimestamp = 0;
    public Context appContext;
    public String lastBall = "";

    public String batsmanId = "", batterPlayerId = "";

    public TextView emptyText;
    public boolean autoScroll = true;
    public String currentInnings = "-1";

    public int pollCount = 0, currentOver;
    public String followOnText = "";
    public boolean isLive = false, isAnimatingDown = false;
    public boolean followOnTimerStarted = false;
    public int currentPage = 0;
    public boolean isLoading = false;
    public String firstPlayerId = "", batsmanFlag = "", bowlerId = "", lastStatus = "", team1Score = "";
    public String seriesType = "", matchTeamKey = "";
    public boolean dataRequested = false;
    public LinearLayout loadingLayout;
    public String matchType = "-1";
    public String inningsNumber = "0",currentOverKey = "0";
    public int adjustment = 0;
    public boolean showsFullScorecard = false;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout placeholderLayout;
    public NewLiveMatchActivity activity;
    public InningsToggleListener updateListener;
    public RequestQueue apiRequest;
    public FirebaseAnalytics analytics;
    public boolean isRefreshing = false;
    public MatchStatsHolder commentaryDb;
    public MyApplication app;
    public HashSet<String> pendingKeys, pendingRequests;
    public String lastQuery = "";
    public ArrayList<String> recentBalls = new ArrayList<>();
    public String matchTitle = "";
    public String alternateText = "";

    public static String capitalizeName(String name)
    {
        // Only multi-word names change: the result is the upper-cased first letter followed by
        // everything after the first word, so "virat kohli" becomes "V kohli". A single word is
        // returned as given.
        String[] words = name.trim().split(" ");
        if(words.length>1)
        {
            String word = words[0].trim().toUpperCase();
            char firstChar = word.charAt(0);
            String rest = name.substring(words[0].length());
            return firstChar + rest;
        }
        else
            return name;
    }


    @SuppressLint("SetTextI18n")
    @SuppressWarnings("unchecked")
    public final void updateCurrentPlayers(JSONObject live)  {
        // While pendingKeys holds anything, this update is skipped entirely and the panels keep
        // their previous contents.
        if (pendingKeys.isEmpty())
        {
            showManOfTheMatch(live);
            String playerName;
            String playerId;
            String key;
            String runs, strikeRate;
            int balls;
            ArrayList<String> playerProperties;

            rootView.findViewById(R.id.live_bowler_layout).setVisibility(View.VISIBLE);

            try {
                // Bowler stats are hidden first and shown again only when a bowler id is present,
                // so an empty "b" leaves no stale figures.
                hideBowlerStats();

                playerId = live.getString("b");
                key = "c";
                if (!playerId.isEmpty()) {
                    rootView.findViewById(R.id.live_bowler_stats_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_bowler_wickets_runs).setVisibility(View.VISIBLE);

                    playerName = capitalizeName(getApp().getPlayerName(playerId));
                    bowlerId = playerId;

                    SimpleDraweeView userImage = rootView.findViewById(R.id.live_bowler_image);
                    userImage.setImageURI(getApp().getPlayerImageUrl(playerId));

                    // Bowler field "c" is dot-separated as runs.balls.wickets, e.g. "30.24.2"
                    // shows "2-30" and overs formatted from 24 balls.
                    playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).split("\\.")));
                    runs = playerProperties.get(0);
                    balls = Integer.parseInt(playerProperties.get(1));

                    ((TextView) rootView.findViewById(R.id.live_bowler_name)).setText(playerName);
                    ((TextView) rootView.findViewById(R.id.live_bowler_wickets_runs)).setText(playerProperties.get(2) + "-" + runs);
                    ((TextView) rootView.findViewById(R.id.live_bowler_overs)).setText(AppUtils.formatOvers(balls));
                    try {
                        // Economy is runs per six balls: 30 runs off 24 balls gives 7.50. Zero
                        // runs off zero balls yields NaN, which is shown as "-". Any parse failure
                        // also falls back to "-".
                        double eco = ((Double.parseDouble(runs) * 6) / balls);
                        String ecoString = String.format("%2.2f", eco);
                        ecoString = ecoString.trim().equals("NaN") ? "-" : ecoString;
                        ((TextView) rootView.findViewById(R.id.live_bowler_economy)).setText(ecoString);
                    } catch (Exception e) {
                        ((TextView) rootView.findViewById(R.id.live_bowler_economy)).setText("-");
                    }
                }

                else
                    rootView.findViewById(R.id.live_bowler_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                c0.i(e, android.support.v4.media.d_2.b("b c d : "), "liveBowlerError");
            }

            /////// Player turn starts ///////
            rootView.findViewById(R.id.live_view_batting).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.VISIBLE);

            try {
                if (live.getString("p").isEmpty()) {
                    rootView.findViewById(R.id.live_view_batting).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.GONE);
                    // With no batters in "p", the batting views are hidden and the second batter
                    // block below is skipped as well.
                    return;
                }

                // Batsman One --->
                key = "p";
                setBatterPlaceholders(1);

                String[] batterOneString = live.getString(key).split("\\.");
                playerId = batterOneString[0];

                // Update layout based on which player is on strike
                String strikeKey = "q"; // first batter

                // The striker is whichever of "q" and "s" carries a '*'. "q" is checked first, so
                // if both are marked, the first batter wins.
                if (live.getString(strikeKey).contains("*")) {
                    // First batter is on strike
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.VISIBLE); // cricket bat image
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);

                    rootView.findViewById(R.id.player1_img_layout).setBackground(p().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player2_img_layout).setBackground(p().getDrawable(R.drawable.live_player_img_bg_normal));
                } else if (live.getString("s").contains("*")) {
                    // Second batter is on strike
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.VISIBLE);

                    rootView.findViewById(R.id.player2_img_layout).setBackground(p().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(p().getDrawable(R.drawable.live_player_img_bg_normal));
                } else {
                    // Neither batter detected (fallback)
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);

                    rootView.findViewById(R.id.player2_img_layout).setBackground(p().getDrawable(R.drawable.live_player_img_bg_normal));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(p().getDrawable(R.drawable.live_player_img_bg_normal));
                }

                boolean imageHandled = false;
                // A '*' on the id in "p" sends the image through loadPlayerImage. imageHandled
                // then stops the plain URL load further down from overwriting it.
                if (playerId.contains("*"))
                {
                    loadPlayerImage(0,playerId);
                    imageHandled = true;
                }

                // The '*' must be stripped before the id is used for name, image and profile
                // lookups.
                playerId = playerId.replace("*", "");
                batsmanId = playerId;

                playerName = capitalizeName(getApp().getPlayerName(playerId));


                /////// pass the striker's details to the scorecard /////////
                if(live.getString("q").contains("*"))
                {
                    try {
                        // The over comes from "i" after removing '*': text before the first '.',
                        // then after '/'. For example, "145/14.3" gives 14, and the scorecard
                        // receives 15, the over in progress. Any parse or cast failure is ignored
                        // and the scorecard keeps its previous striker.
                        int over = Integer.parseInt(live.getString("i").replace("*","").split("\\.")[0].split("/")[1]);
                        NewLiveMatchActivity liveActivity = (NewLiveMatchActivity) i();
                        String innings = currentInnings;
                        if (innings != null && playerId != null) {
                            ScorecardFragment scorecard = liveActivity.pagerAdapter.scorecardFragment;
                            scorecard.playerId = playerId.replace("*", "");
                            scorecard.over = over + 1;
                            scorecard.innings = innings;
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }

                // Names of 26 or more characters are cut to 23 plus "...", which keeps them at 26
                // characters.
                if (playerName.length() >= 26)
                    playerName = playerName.substring(0, 23) + "...";
                ((TextView) rootView.findViewById(R.id.live_player1_name)).setText(playerName);


                if(!imageHandled)
                    ((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).setImageURI(getApp().getPlayerImageUrl(playerId));

                // Batter stats are runs.balls with any '*' removed, e.g. "45.30".
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString("q").replace("*","").split("\\.")));
                runs = playerProperties.get(0);

                ((TextView) rootView.findViewById(R.id.live_player1_runs)).setText(runs);
                ((TextView) rootView.findViewById(R.id.live_player1_balls)).setText("(" + playerProperties.get(1) + ")");

                // Strike rate is runs per 100 balls: 45 off 30 gives 150.00. An empty or "0" ball
                // count shows "0.00" instead of dividing by zero.
                strikeRate = (playerProperties.get(1).equals("") || playerProperties.get(1).equals("0")) ? "0.00" :  (String.format("%.2f", (Double.parseDouble(playerProperties.get(0)) / Integer.parseInt(playerProperties.get(1))) * 100));
                ((TextView) rootView.findViewById(R.id.live_player1_sr)).setText(strikeRate);

                key = "r";
                // "r" is fours.sixes for the first batter. "t" has the same layout for the second
                // batter.
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).replace("*","").split("\\.")));
                ((TextView) rootView.findViewById(R.id.live_player1_four)).setText(playerProperties.get(0));
                ((TextView) rootView.findViewById(R.id.live_player1_six)).setText(playerProperties.get(1));
            } catch (Exception e)
            {
                c0.i(e, android.support.v4.media.d_2.b(""), "livePlayer1Error");
            }
            //Player - 2
            try {
                setBatterPlaceholders(2);

                String[] firstTwoBatters = live.getString("p").split("\\.");
                // The second batter is the second dot-separated id in "p". If it is absent, the
                // index throws and the catch below logs it, leaving the first batter intact.
                playerId = firstTwoBatters[1];

                // Load UI image
                boolean imageHandled = false;
                if(playerId.contains("*"))
                {
                    loadPlayerImage(1,playerId);
                    imageHandled = true;
                }

                playerId = playerId.replace("*", "");
                batterPlayerId = playerId;
                playerName = capitalizeName(getApp().getPlayerName(playerId));

                /////// pass the striker's details to the scorecard /////////
                if(live.getString("s").contains("*"))
                {
                    try {
                        int over = Integer.parseInt(live.getString("i").replace("*","").split("\\.")[0].split("/")[1]);
                        NewLiveMatchActivity liveActivity = (NewLiveMatchActivity) i();
                        String innings = currentInnings;
                        if (innings != null && playerId != null) {
                            ScorecardFragment scorecard = liveActivity.pagerAdapter.scorecardFragment;
                            scorecard.playerId = playerId.replace("*", "");
                            scorecard.over = over + 1;
                            scorecard.innings = innings;
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }

                if (playerName.length() >= 26)
                    playerName = playerName.substring(0, 23) + "...";
                ((TextView) rootView.findViewById(R.id.live_player2_name)).setText(playerName);

                if(!imageHandled)
                    ((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).setImageURI(getApp().getPlayerImageUrl(playerId));

                // s
                key = "s";
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).replace("*","").split("\\.")));
                runs = playerProperties.get(0);

                ((TextView) rootView.findViewById(R.id.live_player2_runs)).setText(runs);
                ((TextView) rootView.findViewById(R.id.live_player2_balls)).setText("(" + playerProperties.get(1) + ")");

                strikeRate = (playerProperties.get(1).equals("") || playerProperties.get(1).equals("0")) ? "0.00" :  (String.format("%.2f", (Double.parseDouble(playerProperties.get(0)) / Integer.parseInt(playerProperties.get(1))) * 100));
                ((TextView) rootView.findViewById(R.id.live_player2_sr)).setText(strikeRate);

                // t
                key = "t";
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).replace("*","").split("\\.")));
                ((TextView) rootView.findViewById(R.id.live_player2_four)).setText(playerProperties.get(0));
                ((TextView) rootView.findViewById(R.id.live_player2_six)).setText(playerProperties.get(1));
            } catch (Exception e)
            {
                c0.i(e, android.support.v4.media.d_2.b("q r s t : "), "livePlayer2Error");
            }
        }
    }
    
    public final void showTossInfo(String liveWon, String teamKey)
    {
        // The toss is shown only while toNumber(liveWon) is at most 36. It reuses the
        // rrr_txt/rrr_val slots on the activity.
        if(AppUtils.toNumber(liveWon)<=36)
        {
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);

            ((TextView) getLiveActivity().findViewById(R.id.rrr_txt)).setText("Toss:");
            ((TextView) getLiveActivity().findViewById(R.id.rrr_val)).setText(teamKey);
        }
    }

    /**
     * Input is '|'-separated overs, each "x y b1.b2.…", where the third space token holds the
     * balls. Output is a flat list per over of: "x y", each ball (padded with "" up to 6 plus
     * extras), " = runs", with "|" between overs.
     */
    public static ArrayList buildOverSummary(String overSummary) {
        String[] overArray = overSummary.split("\\|");

        ArrayList overList = new ArrayList();
        ArrayList ballsList = new ArrayList();

        // An over has six legal balls. Each wide or no-ball adds one more slot, so the padding
        // loop at 363 fills up to 6 + eCount.
        int ballCount = 6;
        int i, j;

        try {
            for (i = 0; i < overArray.length; i++) {
                overArray[i] = overArray[i].trim();
                // ballsList is shared across overs and must be cleared before each one.
                ballsList.clear();
                ballsList.addAll(Arrays.asList(overArray[i].split(" ")[2].split("\\.")));

                int eCount = 0;
                for (j = 0; j < ballsList.size(); j++) {
                    if (((String) ballsList.get(j)).contains("wd") || ((String) ballsList.get(j)).contains("nb"))
                        eCount += 1;
                }

                for (j = ballsList.size(); j < ballCount + eCount; j++) {
                    ballsList.add("");
                }

                overList.add(overArray[i].split(" ")[0] + " " + overArray[i].split(" ")[1]);
                int runs = 0;
                for (j = 0; j < ballsList.size(); j++) {
                    // Each ball is counted once by the first digit it contains, checked in the
                    // order 4, 6, 1, 2, 3. A ball without those digits, like "0", "W" or "wd",
                    // adds nothing here. For example, "1.4.wd.0.6.2.1" scores 1+4+6+2+1 = 14, plus
                    // 1 for the wide = 15.
                    if (((String) ballsList.get(j)).contains("4")) {
                        runs += 4;
                    } else if (((String) ballsList.get(j)).contains("6")) {
                        runs += 6;
                    } else if (((String) ballsList.get(j)).contains("1")) {
                        runs += 1;
                    } else if (((String) ballsList.get(j)).contains("2")) {
                        runs += 2;
                    } else if (((String) ballsList.get(j)).contains("3")) {
                        runs += 3;
                    }
                    overList.add((String) ballsList.get(j));
                }
                // Every wide or no-ball adds exactly one extra run on top of any digit found in
                // it.
                runs += eCount;
                overList.add(" = " + runs);
                overList.add("|");
            }
            // This drops the trailing "|" after the last over. On malformed input, the catch
            // returns whatever overs were built before the failure, which is an empty list for an
            // empty string.
            overList.remove(overList.size() - 1);
        } catch (Exception e) {
            c0.i(e, android.support.v4.media.d_2.b(""), "liveLoadRecentError");
        }
        return overList;
    }

    /**
     * Opens the profile of the second batter as a batter (player_type "1"). Nothing happens until
     * an id has been parsed.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (!batterPlayerId.equals("")) {
                Intent intent = new Intent(U(), PlayerProfileActivity.class);
                intent.putExtra("player_id", batterPlayerId);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.teamFkey);
                c0(intent);
            }
        }
    }

    /**
     * Opens the profile for firstPlayerId with batsmanFlag as the type. It is sent even when those
     * fields are still empty.
     */
    public final class ManOfMatchImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intent = new Intent(U(), PlayerProfileActivity.class);
            intent.putExtra("player_id", firstPlayerId);
            intent.putExtra("player_type", batsmanFlag);
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", matchTeamKey);
            c0(intent);
        }
    }
}
