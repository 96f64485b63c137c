/*
 * Shows one live cricket match: batter and bowler panels, the activity's score header,
 * partnership, recent overs, the player-of-the-match card and paged commentary.
 * ScoreUpdateListener turns each change of the match node under "sV4" into a JSONObject and passes
 * it to resolveMissingKeys, which fetches uncached player and team names before
 * updateCurrentPlayers and updateLiveMatch draw it. updateLiveMatch chooses the header by innings
 * number, with separate super-over and test ("2") paths. Commentary comes from Firestore in pages
 * of 20, the first page live and later ones on scrolling. State is shared through public fields
 * and NewLiveMatchActivity's static fields; onDestroyView detaches the listeners and stops the
 * blink timer.
 */
package app.live.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.commentary.CommentaryAdapter;
import app.commentary.CommentaryItem;
import com.android.volley.RequestQueue;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.FloatingScoreService;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.PopupPermissionActivity;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirebaseDatabase;
import database.MatchLoadListener;
import format.AppUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;
import tasks.DataCallback;
import tasks.ImageLoadListener;
import ui.ClickableColorSpan;

// Live view of a match: bowler and batter panels, recent overs and toss info.
public class LiveMatchFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;
    /**
     * firstAdView holds the registration of the first commentary page listener and
     * listenerRegistration that of the latest scroll page; loadCommentaryPage, loadScores and
     * onDestroyView remove them.
     */
    public ListenerRegistration firstAdView, listenerRegistration;
    public NestedScrollView scrollView;
    /**
     * Copied from NewLiveMatchActivity in onCreateView; it names the realtime child and the
     * Firestore commentary document, and an empty key leaves commentaryDb null so the first page
     * load ends in showMatchNotAvailable.
     */
    public String matchKey;
    /**
     * Gets DelayedStatusRunnable posted with a 3000 ms delay in onCreateView; onDestroy removes
     * every pending callback from it.
     */
    public Handler refreshHandler;
    public Handler uiHandler;

    public View rootView;
    /**
     * Created by showRunNeeded to run RunNeededBlinkTask every 3000 ms while follow-on text is
     * shown; stopRefreshTimer cancels it and sets it back to null.
     */
    public Timer refreshTimer;
    /**
     * Holds the horizontal recent-overs RecyclerView (live_recent_recycler), filled through
     * commentaryAdapter2; the commentary itself uses live_commentary_recycler with
     * commentaryAdapter.
     */
    public RecyclerView commentaryList;
    public CommentaryAdapter commentaryAdapter;

    /**
     * Backing list of commentaryAdapter: FetchCallback clears it before a first-page snapshot is
     * read, while scroll pages only append to it.
     */
    public ArrayList<CommentaryItem> commentaryItems = new ArrayList<>();
    /**
     * Created on the first data change over recentBalls; its balls field is swapped for each
     * rebuilt list.
     */
    public RecentBallsAdapter commentaryAdapter2;
    /**
     * Reference to this match's child under the "sV4" node; ScoreUpdateListener is added to it
     * once per view and removed in onDestroyView.
     */
    public DatabaseReference adapter;

    /**
     * The "id" of the last document in the latest commentary snapshot, used as the startAfter
     * cursor for the next page; while it is 0 the bottom-of-scroll load does not start.
     */
    public long lastTimestamp = 0;
    public Context appContext;
    /**
     * Ball code from the previous call of updateCurrentBall, so that call can tell whether the
     * code changed.
     */
    public String lastBall = "";

    /**
     * Ids of the first and second batter from "p" with the star removed; the batter profile click
     * listeners do nothing while the matching id is empty.
     */
    public String batsmanId = "", batterPlayerId = "";

    /**
     * The run_needed_comment TextView inside live_run_needed_card, reused for lead, trail, target,
     * runs-needed and follow-on text.
     */
    public TextView emptyText;
    /**
     * Read only by DelayedStatusRunnable.
     */
    public boolean autoScroll = true;
    /**
     * Match state: first copied from NewLiveMatchActivity.matchStatus, then set on each snapshot
     * by AppUtils.getMatchKind. The code treats "0" as not started (upcoming view), "1" as in
     * progress and "2" as finished (result view).
     */
    public String currentInnings = "-1";

    /**
     * pollCount counts blink ticks and picks the text of each slide-in; currentOver is the over in
     * progress, derived in onDataChange.
     */
    public int pollCount = 0, currentOver;
    /**
     * followOnText holds the runs-to-avoid-follow-on sentence; isLive tells which of followOnText
     * and alternateText the blink set last, and isAnimatingDown flips on each blink tick.
     */
    public String followOnText = "";
    public boolean isLive = false, isAnimatingDown = false;
    /**
     * Keeps showRunNeeded from starting a second blink timer; stopRefreshTimer clears it.
     */
    public boolean followOnTimerStarted = false;
    /**
     * Set to 1 by a first-page load and raised by one for each scroll page; ScrollEdgeListener
     * reloads the first page when it is above 1 and the view is scrolled near the top.
     */
    public int currentPage = 0;
    /**
     * True from a loadCommentaryPage call until either snapshot listener reports, blocking further
     * bottom-of-scroll loads in between.
     */
    public boolean isLoading = false;
    /**
     * firstPlayerId and batsmanFlag come from "mm" in showManOfTheMatch; bowlerId is the current
     * bowler from "b"; lastStatus and team1Score hold the batting and bowling team keys set by
     * showFirstInnings and showSecondInnings.
     */
    public String firstPlayerId = "", batsmanFlag = "", bowlerId = "", lastStatus = "", team1Score = "";
    /**
     * seriesType is replaced from the "st" child on each snapshot (empty when absent);
     * matchTeamKey is the team key in "mm". Both go into player profile intents.
     */
    public String seriesType = "", matchTeamKey = "";
    /**
     * Makes onCreateView add the value listener only once; onDestroyView resets it so a new view
     * attaches again.
     */
    public boolean dataRequested = false;
    public LinearLayout loadingLayout;
    /**
     * Format code as a string: from NewLiveMatchActivity at first, then from
     * AppUtils.getMatchFormat on each snapshot. "2" selects the test match paths.
     */
    public String matchType = "-1";
    /**
     * Set in onDataChange from the current innings score: inningsNumber holds its runs and
     * currentOverKey its wickets, both as strings.
     */
    public String inningsNumber = "0",currentOverKey = "0";
    /**
     * Balls bowled in the current innings, from AppUtils.oversToBalls; 0 hides the partnership
     * row, and showSecondInnings subtracts it from the innings' ball count to get the balls left.
     */
    public int adjustment = 0;
    /**
     * True while a fetchTeams call started by resolveMissingKeys is pending, so later snapshots do
     * not start another; PlayerFetchCallback clears it.
     */
    public boolean showsFullScorecard = false;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout placeholderLayout;
    public NewLiveMatchActivity activity;
    public ScoreUpdateListener updateListener;
    /**
     * Volley queue taken from NewLiveMatchActivity and passed to the player and team fetches.
     */
    public RequestQueue apiRequest;
    public FirebaseAnalytics analytics;
    public boolean isRefreshing = false;
    /**
     * Firestore collection of commentary items; stays null when matchKey is empty.
     */
    public CollectionReference commentaryDb;
    public MyApplication app;
    /**
     * pendingKeys holds player ids and pendingRequests team keys whose cached name is still "NA".
     * updateCurrentPlayers waits for the first to be empty, updateLiveMatch for the second and
     * showManOfTheMatch for both; the fetch callbacks replace each set with the one the fetch
     * returns.
     */
    public HashSet<String> pendingKeys, pendingRequests;
    /**
     * Recent-overs text of the previous snapshot; the list is rebuilt only when the new text
     * differs.
     */
    public String lastQuery = "";
    /**
     * Flat list of labels, ball codes, totals and "|" separators built by buildOverSummary(String)
     * for RecentBallsAdapter.
     */
    public ArrayList<String> recentBalls = new ArrayList<>();
    public String matchTitle = "";
    /**
     * Lead or trail sentence from showRunNeeded; the blink also shows it on alternate slide-ins.
     */
    public String alternateText = "";

    /**
     * Turns a name of two or more words into the upper-cased first letter of its first word
     * followed by the rest of the given string after that word, so "john smith" becomes "J smith";
     * single-word names and the empty string come back unchanged. The rest is cut from the
     * untrimmed input using the trimmed word's length.
     */
    public static String capitalizeName(String name)
    {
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


    /**
     * Fills the bowler panel and both batter panels from one match JSON, only while pendingKeys is
     * empty, that is, no player id from the last check is waiting for a name. Each panel runs in
     * its own try, so a malformed field blanks or stops that panel alone: the bowler reads "b" and
     * "c", the first batter "p", "q" and "r", the second "p", "s" and "t". An empty "p" hides the
     * batting views and returns before the second batter.
     */
    @SuppressLint("SetTextI18n")
    @SuppressWarnings("unchecked")
    public final void updateCurrentPlayers(JSONObject live)  {
        if (pendingKeys.isEmpty())
        {
            // The player-of-the-match card is refreshed from the same JSON first; it is drawn only
            // when team names are cached too.
            showManOfTheMatch(live);
            String playerName;
            String playerId;
            String key;
            String runs, strikeRate;
            int balls;
            ArrayList<String> playerProperties;

            rootView.findViewById(R.id.live_bowler_layout).setVisibility(View.VISIBLE);

            try {
                // Resets the bowler name to "-" and hides its figures first, so a failure further
                // down leaves placeholders instead of the previous bowler's numbers.
                hideBowlerStats();

                playerId = live.getString("b");
                key = "c";
                // An empty "b" means no bowler, and the whole bowler layout is hidden again.
                if (!playerId.isEmpty()) {
                    rootView.findViewById(R.id.live_bowler_stats_layout).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.live_bowler_wickets_runs).setVisibility(View.VISIBLE);

                    playerName = capitalizeName(getApp().getPlayerName(playerId));
                    // Kept for the bowler image and name click listeners.
                    bowlerId = playerId;

                    SimpleDraweeView userImage = rootView.findViewById(R.id.live_bowler_image);
                    userImage.setImageURI(getApp().getPlayerImage(playerId));

                    // The "c" value is runs, balls and wickets joined by dots: "34.24.2" shows
                    // "2-34", overs from 24 balls and an economy of 34 * 6 / 24 = 8.50.
                    playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).split("\\.")));
                    runs = playerProperties.get(0);
                    balls = Integer.parseInt(playerProperties.get(1));

                    ((TextView) rootView.findViewById(R.id.live_bowler_name)).setText(playerName);
                    ((TextView) rootView.findViewById(R.id.live_bowler_wickets_runs)).setText(playerProperties.get(2) + "-" + runs);
                    ((TextView) rootView.findViewById(R.id.live_bowler_overs)).setText(AppUtils.formatOvers(balls));
                    try {
                        // 0 runs off 0 balls gives NaN, printed as "NaN" and replaced by "-"; any
                        // parse failure also shows "-".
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
                Log.e("liveBowlerError", "b c d : " + e.getMessage());
            }

            /////// Player turn starts ///////
            rootView.findViewById(R.id.live_view_batting).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.VISIBLE);

            try {
                // An empty batter pair hides both the batting block and the partnership row and
                // leaves the method, so the second batter is not drawn either.
                if (live.getString("p").isEmpty()) {
                    rootView.findViewById(R.id.live_view_batting).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_pship_lastwkt_status_layout).setVisibility(View.GONE);
                    return;
                }

                // Batsman One --->
                key = "p";
                // Blanks the first batter's texts, image and strike icons before reading, so a
                // parse failure leaves dashes rather than stale data.
                setBatterPlaceholders(1);

                // The first of the two dot-separated ids in "p"; a "*" on an id changes how its
                // image loads below.
                String[] batterOneString = live.getString(key).split("\\.");
                playerId = batterOneString[0];

                // Update layout based on which player is on strike
                String strikeKey = "q"; // first batter

                // The strike marker is a "*" in the batter's own runs field, "q" or "s"; "q" is
                // tested first, so if both carry one the first batter is shown on strike.
                if (live.getString(strikeKey).contains("*")) {
                    // First batter is on strike
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.VISIBLE); // cricket bat image
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);

                    rootView.findViewById(R.id.player1_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player2_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                } else if (live.getString("s").contains("*")) {
                    // Second batter is on strike
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.VISIBLE);

                    rootView.findViewById(R.id.player2_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_onstrike));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                } else {
                    // Neither batter detected (fallback)
                    rootView.findViewById(R.id.live_player1_bat_icon).setVisibility(View.GONE);
                    rootView.findViewById(R.id.live_player2_bat_icon).setVisibility(View.GONE);

                    rootView.findViewById(R.id.player2_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                    rootView.findViewById(R.id.player1_img_layout).setBackground(getResources().getDrawable(R.drawable.live_player_img_bg_normal));
                }

                // A starred id is drawn by loadPlayerImage, which dims the panel to half opacity
                // and resets its background to the normal one, replacing the strike background set
                // above; unstarred ids get the plain image URI further down.
                boolean imageHandled = false;
                if (playerId.contains("*"))
                {
                    loadPlayerImage(0,playerId);
                    imageHandled = true;
                }

                // The star is removed before the name lookup and before the id is kept for the
                // click listeners.
                playerId = playerId.replace("*", "");
                batsmanId = playerId;

                playerName = capitalizeName(getApp().getPlayerName(playerId));


                /////// pass the striker's details to the scorecard /////////
                if(live.getString("q").contains("*"))
                {
                    try {
                        // The innings comes from "i" after removing '*': text before the first '.',
                        // then after '/'. For example, "1/1.1.0" gives 1, and the scorecard
                        // receives 2, the innings in progress. Any parse or cast failure is ignored
                        // and the scorecard keeps its previous striker.
                        int over = Integer.parseInt(live.getString("i").replace("*","").split("\\.")[0].split("/")[1]);
                        // The scorecard fields are written directly on the activity's pager
                        // adapter; a failed cast or an absent fragment lands in the catch and is
                        // ignored.
                        NewLiveMatchActivity liveActivity = (NewLiveMatchActivity) getActivity();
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

                // Names of 26 characters or more are cut to 23 plus "...", so the shown text is at
                // most 26 characters.
                if (playerName.length() >= 26)
                    playerName = playerName.substring(0, 23) + "...";
                ((TextView) rootView.findViewById(R.id.live_player1_name)).setText(playerName);


                if(!imageHandled)
                    ((SimpleDraweeView) rootView.findViewById(R.id.live_player1_image)).setImageURI(getApp().getPlayerImage(playerId));

                // The star is removed before splitting, so "45*.30" gives runs 45, balls 30 and a
                // strike rate of 45 / 30 * 100 = 150.00.
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString("q").replace("*","").split("\\.")));
                runs = playerProperties.get(0);

                ((TextView) rootView.findViewById(R.id.live_player1_runs)).setText(runs);
                ((TextView) rootView.findViewById(R.id.live_player1_balls)).setText("(" + playerProperties.get(1) + ")");

                // Balls of "" or "0" give "0.00" instead of dividing by zero.
                strikeRate = (playerProperties.get(1).equals("") || playerProperties.get(1).equals("0")) ? "0.00" :  (String.format("%.2f", (Double.parseDouble(playerProperties.get(0)) / Integer.parseInt(playerProperties.get(1))) * 100));
                ((TextView) rootView.findViewById(R.id.live_player1_sr)).setText(strikeRate);

                // The "r" value holds the first batter's fours and sixes, in that order.
                key = "r";
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).replace("*","").split("\\.")));
                ((TextView) rootView.findViewById(R.id.live_player1_four)).setText(playerProperties.get(0));
                ((TextView) rootView.findViewById(R.id.live_player1_six)).setText(playerProperties.get(1));
            } catch (Exception e)
            {
                Log.e("livePlayer1Error", "" + e.getMessage());
            }
            //Player - 2
            try {
                // The second batter has its own try, so a bad "s" or "t" does not undo the first
                // batter's panel.
                setBatterPlaceholders(2);

                String[] firstTwoBatters = live.getString("p").split("\\.");
                // The second dot-separated id in "p"; a pair with only one id throws here and the
                // panel keeps its dashes.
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
                        // Same innings parse as for the first batter, run only when the second
                        // batter carries the strike marker.
                        int over = Integer.parseInt(live.getString("i").replace("*","").split("\\.")[0].split("/")[1]);
                        NewLiveMatchActivity liveActivity = (NewLiveMatchActivity) getActivity();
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
                    ((SimpleDraweeView) rootView.findViewById(R.id.live_player2_image)).setImageURI(getApp().getPlayerImage(playerId));

                // s
                key = "s";
                // The "s" value is the second batter's runs and balls, star removed, read the same
                // way as "q".
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).replace("*","").split("\\.")));
                runs = playerProperties.get(0);

                ((TextView) rootView.findViewById(R.id.live_player2_runs)).setText(runs);
                ((TextView) rootView.findViewById(R.id.live_player2_balls)).setText("(" + playerProperties.get(1) + ")");

                strikeRate = (playerProperties.get(1).equals("") || playerProperties.get(1).equals("0")) ? "0.00" :  (String.format("%.2f", (Double.parseDouble(playerProperties.get(0)) / Integer.parseInt(playerProperties.get(1))) * 100));
                ((TextView) rootView.findViewById(R.id.live_player2_sr)).setText(strikeRate);

                // t
                key = "t";
                // The "t" value holds the second batter's fours and sixes.
                playerProperties =  new ArrayList<>(Arrays.asList(live.getString(key).replace("*","").split("\\.")));
                ((TextView) rootView.findViewById(R.id.live_player2_four)).setText(playerProperties.get(0));
                ((TextView) rootView.findViewById(R.id.live_player2_six)).setText(playerProperties.get(1));
            } catch (Exception e)
            {
                Log.e("livePlayer2Error", "q r s t : " + e.getMessage());
            }
        }
    }
    
    /**
     * Puts "Toss:" and the given team name into the activity's required-rate slots while
     * AppUtils.oversToBalls(liveWon) is 36 or less. Above that it changes nothing, so after
     * showFirstInnings has hidden the slots they stay hidden.
     */
    public final void showTossInfo(String liveWon, String teamKey)
    {
        if(AppUtils.oversToBalls(liveWon)<=36)
        {
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);

            ((TextView) getLiveActivity().findViewById(R.id.rrr_txt)).setText("Toss:");
            ((TextView) getLiveActivity().findViewById(R.id.rrr_val)).setText(teamKey);
        }
    }

    /**
     * Turns recent-overs text into a flat list for RecentBallsAdapter. Entries are split on "|";
     * in each, the first two space-separated words become a label and the third, split on dots,
     * the balls, and the list gets the label, each ball, a " = runs" total and a "|" separator. An
     * entry whose third word is "1.4.wd.0.2.1.6" adds its label, the seven balls and " = 15": 1 +
     * 4 + 0 + 2 + 1 + 6 from the digits plus 1 for the wide.
     */
    public static ArrayList buildOverSummary(String overSummary) {
        String[] overArray = overSummary.split("\\|");

        ArrayList overList = new ArrayList();
        ArrayList ballsList = new ArrayList();

        // Six legal balls per over; the padding below also adds one slot per wide or no-ball.
        int ballCount = 6;
        int i, j;

        try {
            for (i = 0; i < overArray.length; i++) {
                // Trimming keeps the spaces around "|" from creating empty words in the split
                // below.
                overArray[i] = overArray[i].trim();
                ballsList.clear();
                // ballsList is reused for every entry, so it is cleared first; an entry with fewer
                // than three words throws here.
                ballsList.addAll(Arrays.asList(overArray[i].split(" ")[2].split("\\.")));

                // Counts balls whose code contains "wd" or "nb"; each adds one run and one extra
                // slot.
                int eCount = 0;
                for (j = 0; j < ballsList.size(); j++) {
                    if (((String) ballsList.get(j)).contains("wd") || ((String) ballsList.get(j)).contains("nb"))
                        eCount += 1;
                }

                // Pads the over with empty strings up to 6 + extras slots, so an over in progress
                // shows its remaining balls as blanks: four balls including one wide fill 4 of 7
                // slots.
                for (j = ballsList.size(); j < ballCount + eCount; j++) {
                    ballsList.add("");
                }

                overList.add(overArray[i].split(" ")[0] + " " + overArray[i].split(" ")[1]);
                int runs = 0;
                // Each ball scores the first of 4, 6, 1, 2 or 3 found in its code, tested in that
                // order, so "nb4" counts 4 here and its extra run is added after the loop; codes
                // with none of these digits count 0.
                for (j = 0; j < ballsList.size(); j++) {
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
                // Adds one run per wide or no-ball on top of the runs in the codes.
                runs += eCount;
                overList.add(" = " + runs);
                overList.add("|");
            }
            // Removes the "|" after the last over. A blank entry, such as the one left by a
            // closing " | " in the input, makes the split above throw first; the catch then
            // returns the list built so far with this removal skipped.
            overList.remove(overList.size() - 1);
        } catch (Exception e) {
            Log.e("liveLoadRecentError", "" + e.getMessage());
        }
        return overList;
    }

    /**
     * Opens the second batter's profile (batterPlayerId) as a batter, type "1", with the current
     * batting team key; set on the second batter's image, and it does nothing before an id is
     * known.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (!batterPlayerId.equals("")) {
                Intent intent = new Intent(requireActivity(), PlayerProfileActivity.class);
                intent.putExtra("player_id", batterPlayerId);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the profile of the player on the player-of-the-match card with the id, type and team
     * that showManOfTheMatch stored; it sends whatever firstPlayerId holds, empty before any "mm"
     * value has been read.
     */
    public final class ManOfMatchImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intent = new Intent(requireActivity(), PlayerProfileActivity.class);
            intent.putExtra("player_id", firstPlayerId);
            intent.putExtra("player_type", batsmanFlag);
            intent.putExtra("series_type", seriesType);
            intent.putExtra("match_type", matchType);
            intent.putExtra("team_fkey", matchTeamKey);
            startActivity(intent);
        }
    }

    /**
     * Draws the score header for one match JSON once pendingRequests is empty, so the team keys
     * have cached names. It reads the innings descriptor "i" and team keys "a", shows the upcoming
     * view when currentInnings is "0", then derives the innings number, the scores "j" and "k" and
     * the batting side. Innings 1 and 2 go to showFirstInnings and showSecondInnings, later
     * innings of a non-test match are super overs, and a test match ("2") then continues into the
     * session, overs-left and multi-innings block at the end.
     */
    public final void updateLiveMatch(final JSONObject json) {
        Log.i("LiveMatchFragment3", "m46475o3: " + json);
        if (this.pendingRequests.isEmpty()) {
            showMatchContent();
            showManOfTheMatch(json);
            this.shimmerLayout.setVisibility(View.GONE);
            this.placeholderLayout.setVisibility(View.GONE);
            this.scrollView.setVisibility(View.VISIBLE);
            // Clears the activity header to dashes before any branch fills it, so a branch that
            // returns early leaves dashes rather than an older state.
            resetMatchHeader();
            String[] inningsParts;
            String[] teams;
            try {
                // The starless descriptor splits on dots into three parts: the first is "a/b" with
                // b + 1 the innings number and a / 12 + 1 the test day, the second the batting
                // side and the third the test innings count. "1/1.1.0" gives innings 2, side 1 and
                // test innings 0.
                inningsParts = json.getString("i").replace("*", "").split("\\.");
                // Team keys are the dot-separated parts of "a", first team first.
                teams = json.getString("a").split("\\.");
                rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
                ((ImageView) getLiveActivity().findViewById(R.id.live_superover)).setVisibility(View.GONE);
                // Any "*" in the raw descriptor shows the powerplay icon.
                if (json.getString("i").contains("*")) {
                    ((ImageView) getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
                }
                // Not started: the upcoming view is shown when two team keys exist and nothing
                // else is drawn. A missing or malformed "i" or "a" also ends the method at the
                // catch below.
                if (this.currentInnings.trim().equals("0")) {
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
                // Switches the activity to its live layout before any parsing, so a parse failure
                // below leaves the live layout with the header dashes.
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.VISIBLE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                innings = Integer.parseInt(inningsParts[0].split("/")[1]) + 1;
                Log.i("LiveMatchFragment3", "m46475o3:var2 " + inningsParts.toString());
                String firstScore = json.getString("j");
                String secondScore = json.getString("k");
                // Each score holds runs, read by AppUtils.getRuns, and the overs after the first
                // "("; an empty score gives empty runs and overs, and a non-empty one without "("
                // throws and ends the method.
                firstRuns = !firstScore.isEmpty() ? AppUtils.getRuns(firstScore) : "";
                firstOvers = firstScore.isEmpty() ? "" : firstScore.split("\\(")[1];
                secondRuns = !secondScore.isEmpty() ? AppUtils.getRuns(secondScore) : "";
                secondOvers = !secondScore.isEmpty() ? secondScore.split("\\(")[1] : "";
                firstWickets = AppUtils.getWickets(firstScore);
                secondWickets = AppUtils.getWickets(secondScore);
                // Slash parts 3 and 4 of "w" flag the first and second innings as declared when
                // they are "1". A declared score gets "-wickets d" appended and its wickets set to
                // 10, so the later checks for fewer than 10 wickets do not append them again: 350
                // for 7 declared becomes "350-7 d".
                String firstDeclared = json.getString("w").split("/").length > 3 ? json.getString("w").split("/")[3] : "";
                String secondDeclared = json.getString("w").split("/").length > 4 ? json.getString("w").split("/")[4] : "";
                if (firstDeclared.equals("1")) {
                    firstRuns = firstRuns + "-" + firstWickets + " d";
                    firstWickets = 10;
                }
                if (secondDeclared.equals("1")) {
                    secondRuns = secondRuns + "-" + secondWickets + " d";
                    secondWickets = 10;
                }
                // Sides 1 and 2 mean the first team in "a" is batting, any other value the second.
                battingSide = Integer.parseInt(inningsParts[1]);
                if (battingSide == 1 || battingSide == 2) {
                    NewLiveMatchActivity.battingTeamKey = teams[0];
                } else {
                    NewLiveMatchActivity.battingTeamKey = teams[1];
                }
                // getMatchType maps sides 2 and 3 to 2 and every other side to 1; order 1 keeps
                // the teams in "a" order for firstTeam and secondTeam, 2 swaps them.
                order = getMatchType(battingSide);
            } catch (Exception e) {
                Log.e("LiveMatchFragment3", "m46475o3: ", e);
                return;
            }
            // Stays 10 when the third test innings is declared, so no wicket count is added to
            // that score.
            int thirdWickets = 10;
            String firstTeam = order == 1 ? teams[0] : teams[1];
            String secondTeam = order == 1 ? teams[1] : teams[0];
            // If either team lookup throws, nothing below is drawn.
            try {
                getApp().getTeamName(firstTeam);
                getApp().getTeamName(secondTeam);
            } catch (Exception e) {
                return;
            }
            if (innings == 1) {
                try {
                    String inningsKey = "^" + (battingSide - 1);
                    getDlsMessage(json.getString("T")).isEmpty();
                    // In the first innings the batting team is also recorded as tossWinner on the
                    // activity.
                    NewLiveMatchActivity.tossWinner = NewLiveMatchActivity.battingTeamKey;
                    showFirstInnings(firstTeam, secondTeam, firstRuns, firstOvers, firstWickets);
                    // The toss slot takes the team from the batting side; showFirstInnings has
                    // just hidden the slots, so they reappear only while the first innings is
                    // within the 36-ball limit of showTossInfo.
                    if (battingSide == 1 || battingSide == 2) {
                        showTossInfo(firstOvers, getApp().getTeamName(teams[0]));
                    } else {
                        showTossInfo(firstOvers, getApp().getTeamName(teams[1]));
                    }
                } catch (Exception e) {
                    Log.e("liveInning1Error", ": " + e.getMessage());
                }
            } else if (innings == 2) {
                // The "T" value is passed on as the revised chase (delta) that showSecondInnings
                // reads; when reading it fails the second innings is not drawn.
                String tossText;
                try {
                    tossText = json.getString("T");
                } catch (Exception e) {
                    tossText = null;
                }
                if (tossText != null) {
                    try {
                        // secondTeam is passed as the batting side and firstTeam's first-innings
                        // score is what it chases.
                        showSecondInnings(this.matchType, secondTeam, firstTeam, secondRuns, secondOvers, secondWickets, firstRuns, firstOvers, firstWickets, tossText, false);
                    } catch (Exception e) {
                        Log.e("liveInning2Error", e.getLocalizedMessage());
                    }
                }
            } else if (!this.matchType.equals("2")) {
                // Innings 1 and 2 are handled above, so this return stops only innings numbers of
                // 0 or less.
                if (innings < 2) {
                    return;
                }
                // from the third innings on, the score belongs to a super over
                try {
                    // Super over: the super-over row shows both teams' main scores, the powerplay
                    // icon is replaced by the super-over icon, and the header below shows the
                    // super-over scores.
                    rootView.findViewById(R.id.live_view_superover).setVisibility(View.VISIBLE);
                    ((ImageView) getLiveActivity().findViewById(R.id.live_superover)).setVisibility(View.VISIBLE);
                    ((ImageView) getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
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
                // Innings 3 and 5 show the first half of a super over from "J": secondTeam bats in
                // innings 3 and firstTeam in innings 5, the reverse of who chases in innings 4 and
                // 6.
                if (innings == 3 || innings == 5) {
                    try {
                        final String superScore = json.getString("J");
                        final String superRuns = AppUtils.getRuns(superScore);
                        final String superOvers = superScore.split("\\(")[1];
                        final int superWickets = AppUtils.getWickets(superScore);
                        try {
                            getString(R.string.super_over_comment);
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
            // Everything from here on applies only to test matches ("2"); other formats stop after
            // their innings branch.
            try {
                if (!this.matchType.equals("2")) {
                    return;
                }
                // A test match uses the live layout without the super-over, powerplay,
                // projected-target or required-rate views.
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
                ((ImageView) getLiveActivity().findViewById(R.id.live_superover)).setVisibility(View.GONE);
                ((ImageView) getLiveActivity().findViewById(R.id.live_powerplay)).setVisibility(View.GONE);
                rootView.findViewById(R.id.live_view_superover).setVisibility(View.GONE);
                rootView.findViewById(R.id.projected_target_layout).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);
            } catch (Exception e) {
                return;
            }
            try {
                // testInnings is the third descriptor part; the day is the first number before "/"
                // divided by 12, plus 1, so 25 gives day 3.
                int testInnings = Integer.parseInt(inningsParts[2]);
                showTestSession(Integer.parseInt(inningsParts[0].split("/")[0]) / 12 + 1, json.getString("w"));
                // Values above 3 mean the fourth innings: "J" and "K" hold the third and fourth
                // scores, and slash part 5 of "w" flags the third as declared. The blink timer is
                // stopped first.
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
                    if ((json.getString("w").split("/").length > 5 ? json.getString("w").split("/")[5] : "").equals("1")) {
                        thirdRuns = thirdRuns + "-" + thirdScoreWickets + " d";
                    } else {
                        thirdWickets = thirdScoreWickets;
                    }
                    showOversLeft(json.getString("w"), fourthOvers);
                    // Value 4 shows firstTeam batting in the fourth innings and value 5
                    // secondTeam; any other value above 3 returns without drawing the score.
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
                // Values 2 and 3 mean the third innings, 3 marking the batting team as following
                // on. Its first-innings runs, its current runs and the other team's runs go to
                // updateScorecard.
                if (testInnings > 1) {
                    stopRefreshTimer();
                    String thirdScore = json.getString("J");
                    String thirdRuns = AppUtils.getRuns(thirdScore);
                    String thirdOvers = thirdScore.split("\\(")[1];
                    int thirdScoreWickets = AppUtils.getWickets(thirdScore);
                    showOversLeft(json.getString("w"), thirdOvers);
                    if (testInnings == 2) {
                        updateScorecard(firstTeam, secondTeam, firstRuns, thirdRuns, secondRuns, thirdOvers, thirdScoreWickets, secondWickets, false);
                        getApp().getTeamName(firstTeam);
                        getApp().getTeamName(secondTeam);
                        return;
                    }
                    updateScorecard(secondTeam, firstTeam, secondRuns, thirdRuns, firstRuns, thirdOvers, thirdScoreWickets, firstWickets, true);
                    getApp().getTeamName(secondTeam);
                    getApp().getTeamName(firstTeam);
                    return;
                }
                // Value 0 or below is the first innings: overs left come from the first score and
                // nothing else is drawn.
                if (testInnings != 1) {
                    showOversLeft(json.getString("w"), firstOvers);
                    stopRefreshTimer();
                    return;
                }
                // Value 1 is the second innings. While the match is in progress, the difference is
                // the first innings runs minus the second, both cut at "-" to drop a declaration
                // suffix: 400 against 250 gives 150, shown as the second team trailing.
                showOversLeft(json.getString("w"), secondOvers);
                if (this.currentInnings.equals("1")) {
                    String leadingRuns = firstRuns.split("-")[0];
                    String trailingRuns = secondRuns.split("-")[0];
                    showRunNeeded(secondWickets, Integer.parseInt(leadingRuns) - Integer.parseInt(trailingRuns), secondTeam);
                    return;
                }
                // When the match is not in progress the blink timer is stopped instead.
                stopRefreshTimer();
            } catch (Exception e) {
                Log.e("liveTestError", ": " + e.getMessage());
            }
        }
    }

    /**
     * Opens the profile of the player on the player-of-the-match card; onCreateView sets it on the
     * card's name view, next to ManOfMatchImageClickListener on the image.
     */
    public final class BowlerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intentPlayerProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
            intentPlayerProfile.putExtra("player_id", firstPlayerId);
            intentPlayerProfile.putExtra("player_type", batsmanFlag);
            intentPlayerProfile.putExtra("series_type", seriesType);
            intentPlayerProfile.putExtra("match_type", matchType);
            intentPlayerProfile.putExtra("team_fkey", matchTeamKey);
            startActivity(intentPlayerProfile);
        }
    }

    /**
     * Opens the current bowler's profile as type "0" with the bowling team key; set on the bowler
     * image, while BowlerNameClickListener does the same for the name.
     */
    public final class BowlerImageClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intentPlayerProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
            intentPlayerProfile.putExtra("player_id", bowlerId);
            intentPlayerProfile.putExtra("player_type", "0");
            intentPlayerProfile.putExtra("series_type", seriesType);
            intentPlayerProfile.putExtra("match_type", matchType);
            intentPlayerProfile.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            startActivity(intentPlayerProfile);
        }
    }

    /**
     * Same intent as BowlerImageClickListener, attached to the bowler's name.
     */
    public final class BowlerNameClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            Intent intentPlayerProfile = new Intent(requireActivity(), PlayerProfileActivity.class);
            intentPlayerProfile.putExtra("player_id", bowlerId);
            intentPlayerProfile.putExtra("player_type", "0");
            intentPlayerProfile.putExtra("series_type", seriesType);
            intentPlayerProfile.putExtra("match_type", matchType);
            intentPlayerProfile.putExtra("team_fkey", NewLiveMatchActivity.bowlingTeamKey);
            startActivity(intentPlayerProfile);
        }
    }

    /**
     * Retry button on the no-internet view: re-checks the network and switches between the shimmer
     * and the placeholder.
     */
    public final class RefreshClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            showLoadingState(true);
        }
    }

    /**
     * Timer task behind the follow-on blink. Timer runs it on its own thread, so each tick posts
     * the view work to the UI thread through emptyText.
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
         * Alternates between sliding the text in from one view height above, over 1300 ms, and
         * sliding it out upwards, over 2200 ms. The first tick turns isAnimatingDown on and so
         * slides in.
         */
        private void blink() {
            // Any exception from a tick is swallowed, so one failed tick does not stop the later
            // ones.
            try {
                TextView summaryView = LiveMatchFragment.this.emptyText;
                boolean isStarting = !isAnimatingDown;
                isAnimatingDown = isStarting;
                // pollCount is read by RunNeededTextTask to choose the text of each slide-in.
                pollCount++;
                TranslateAnimation slide;
                if (isAnimatingDown) {
                    slide = new TranslateAnimation(0f, 0f, -summaryView.getHeight(), 0f);
                } else {
                    slide = new TranslateAnimation(0f, 0f, 0f, -summaryView.getHeight());
                }

                if (!isAnimatingDown)
                    slide.setDuration(2200);
                else
                    slide.setDuration(1300);
                // The listener swaps the text when a slide-in starts and sets the card's
                // visibility when a slide ends.
                slide.setAnimationListener(new RunNeededAnimationListener(isAnimatingDown));
                summaryView.startAnimation(slide);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows how far the second test team leads or trails after the first innings; diffrence is the
     * first team's runs minus the second's, so a negative value is a lead. A deficit above 199
     * with 6 to 9 wickets down also builds a follow-on sentence and starts the blink timer that
     * alternates it with the lead/trail text; otherwise the timer stops and the lead/trail text is
     * shown.
     */
    public final void showRunNeeded(int team1_wickets, int diffrence, String team2_fkey) {
        String teamName = getApp().getTeamName(team2_fkey);
        String result = null;
        // A negative difference means the second team has more runs, so it leads; zero or positive
        // means it trails.
        if (diffrence < 0)
            result = " " + getAppContext().getString(R.string.lead);
        else
            result = " " + getAppContext().getString(R.string.trail);

        String summaryText = AppUtils.buildSummary(teamName, result, getString(R.string.blast_by),
                Math.abs(diffrence) + " " + getString(R.string.runs));

        alternateText = summaryText;
        boolean isFollowOn = false;
        // Follow-on case: the runs still needed are the deficit minus 199, so a 250-run deficit
        // with 7 wickets down needs 51.
        if (diffrence > 199 && team1_wickets > 5 && team1_wickets < 10) {
            Context context = getAppContext();
            String value = (diffrence - 199) + " " + context.getString(R.string.runs);
            value += " " + context.getString(R.string.to_avoid_follow_on);
            followOnText = getApp().getTeamName(team2_fkey) + " " + context.getString(R.string.needs) + " " + value;
            isFollowOn = true;
        }

        // While the blink runs, isLive tells which of the two texts was last slid in, and that
        // text is set again here.
        if (isLive) emptyText.setText(followOnText);
        else emptyText.setText(alternateText);

        if (isFollowOn) {

            // The timer starts once; later calls keep the running timer until stopRefreshTimer
            // resets followOnTimerStarted.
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
        // Without a follow-on the blink stops and the card shows the plain lead or trail text.
        stopRefreshTimer();
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
        emptyText.setText(alternateText);

    }

    /**
     * Draws a test match's third innings. The batting team's first-innings runs
     * (team1_score_wickets), its current runs and wickets (team1_score, team1_wickets) and the
     * other team's innings (team2_score, team2_wickets) fill the toolbar and main score. The
     * difference is the batting team's two innings minus the other team's, e.g. 200 + 150 - 400 =
     * -50, a 50-run deficit. A finished match ("2") switches to the result view, and isFollowOn
     * adds the "f" marks.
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
        // The static batting and bowling keys are what the profile click listeners send as
        // team_fkey.
        NewLiveMatchActivity.battingTeamKey = team1_fkey;
        NewLiveMatchActivity.bowlingTeamKey = team2_fkey;
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1_fkey)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1_fkey)));
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team2_fkey)));

        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{Color.parseColor(getApp().getTeamColor(team1_fkey)), Color.parseColor("#00000000")});
        gd.setCornerRadius(0f);


        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getTeamShortName(team1_fkey));
        getLiveActivity().findViewById(R.id.live_team1_score_toolbar).setVisibility(View.VISIBLE);

        ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1_score_wickets + " & ");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);

        // Ten wickets means all out, so only the runs are shown.
        if (team2_wickets < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2_score + "-" + team2_wickets);
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(team2_score);
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getTeamShortName(team2_fkey));


        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getApp().getTeamShortName(team1_fkey));


        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamFlag(team1_fkey));

        if (team1_wickets < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1_score + "-" + team1_wickets);
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1_score);
        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(team1_overs);

        if (isFollowOn) {
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1_score_wickets + "f & ");
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1_score + "-" + team1_wickets + " f");
        }
        updateRunRate(team1_score, team1_overs);
        rootView.findViewById(R.id.projected_target_layout).setVisibility(View.GONE);
        // Split at "-" so declared scores such as "350-7 d" still parse; other non-numeric text
        // throws to the caller.
        int team1_score1 = Integer.parseInt(team1_score_wickets.split("-")[0]);
        int team2_score2 = Integer.parseInt(team2_score.split("-")[0]);
        int difference = team1_score1 + Integer.parseInt(team1_score) - team2_score2;
        // Finished test: the result view shows both teams, the other team's score with " d" when
        // it has fewer than 10 wickets, and the batting team's first-innings runs in
        // live_test1_score.
        if (currentInnings.equals("2")) {
            getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);

            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getApp().getTeamFlag(team1_fkey));
            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getApp().getTeamFlag(team2_fkey));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getApp().getTeamShortName(team1_fkey));
            ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getApp().getTeamShortName(team2_fkey));


            getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchTitle);

            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);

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
            if (team2_wickets < 10)
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2_score + "-" + team2_wickets + " d");
            else
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(team2_score);

            getLiveActivity().findViewById(R.id.live_top_dot).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_test1_score).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.live_finished_over).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_finished_over2).setVisibility(View.GONE);

            ((TextView) getLiveActivity().findViewById(R.id.live_test1_score)).setText(team1_score_wickets);

            // Only an all-out deficit names a winner: the other team's name, the innings-victory
            // text, the deficit as a positive number and the runs text.
            if (difference < 0 && team1_wickets == 10) {
                getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);
                result = getApp().getTeamName(team2_fkey) + " " + getAppContext().getString(R.string.won_by_an_innings_and) + " " + (-difference) + " " + getAppContext().getString(R.string.runs);
                ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(result);
            } else {
                result = "";
            }
        } else {
            // In progress: a negative difference is shown as the batting team trailing, zero or
            // more as leading, each with the absolute value.
            if (difference < 0) {
                String summaryText1 = " " + getAppContext().getString(R.string.trail);
                String summaryValue = Math.abs(difference) + " " + getString(R.string.runs);

                String summaryLabel = AppUtils.buildSummary(getApp().getTeamName(team1_fkey), summaryText1, getString(R.string.blast_by), summaryValue);
                result = summaryLabel;
            } else {
                String summaryText1 = " " + getAppContext().getString(R.string.lead);
                String summaryValue = Math.abs(difference) + " " + getString(R.string.runs);

                String summaryLabel = AppUtils.buildSummary(getApp().getTeamName(team1_fkey), summaryText1, getString(R.string.blast_by), summaryValue);
                result = summaryLabel;
            }
        }
        // The card shows the text only while the match is not finished; the finished branch leaves
        // result empty or has already hidden the card.
        if (!result.isEmpty() && !currentInnings.equals("2")) {
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
            emptyText.setText(result);
        } else
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);
    }

    /**
     * Builds the view and starts the data flow: it copies match state from NewLiveMatchActivity's
     * static fields, wires the click listeners, adds the realtime score listener once and loads
     * the first commentary page.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_live_match, container, false);


        // The activity's static match type is turned into a string, the form every check in this
        // class uses.
        matchType = NewLiveMatchActivity.matchType + "";
        currentInnings = NewLiveMatchActivity.matchStatus;
        this.matchKey = NewLiveMatchActivity.matchKey;
        this.apiRequest = NewLiveMatchActivity.requestQueue;

        // Upper-cased copy sent to the floating score service; the result views read
        // NewLiveMatchActivity.matchTitle directly.
        this.matchTitle = NewLiveMatchActivity.matchTitle.toUpperCase();


        // Both sets start empty and must exist before the listener below is added, because each
        // snapshot reads them.
        this.pendingRequests = new HashSet<>();
        this.pendingKeys = new HashSet<>();
        analytics = FirebaseAnalytics.getInstance(getAppContext());
        emptyText = rootView.findViewById(R.id.run_needed_comment);
        placeholderLayout = rootView.findViewById(R.id.live_tab_no_internet);

        // The install time preference is parsed as "yyyy-MM-dd HH:mm:ss"; a value that does not
        // parse is printed and skipped.
        try {
            long difference = new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                    .parse(getApp().getAppPreferences().getString("appInstallTime", "0000-00-00 00:00:00"))
                    .getTime();
            // Time since install compared against five days; the result is not used further
            int comparator = 0;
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

        // The first batter's name and image open batsmanId, the second batter's name and image
        // open batterPlayerId, the player-of-the-match image and name open firstPlayerId, and the
        // bowler's image and name open bowlerId.
        rootView.findViewById(R.id.live_player1_name).setOnClickListener(new FirstPlayerClickListener());
        rootView.findViewById(R.id.live_player2_name).setOnClickListener(new LeftPlayerClickListener());
        rootView.findViewById(R.id.live_player1_image).setOnClickListener(new BatsmanProfileClickListener());
        rootView.findViewById(R.id.live_player2_image).setOnClickListener(new PlayerProfileClickListener());
        rootView.findViewById(R.id.live_view_man_of_the_match_player_image).setOnClickListener(new ManOfMatchImageClickListener());
        rootView.findViewById(R.id.live_view_man_of_the_match_player_name).setOnClickListener(new BowlerProfileClickListener());
        rootView.findViewById(R.id.live_bowler_image).setOnClickListener(new BowlerImageClickListener());
        rootView.findViewById(R.id.live_bowler_name).setOnClickListener(new BowlerNameClickListener());

        // Realtime reference to this match under the "sV4" node; the listener is added further
        // down only when matchKey is non-empty.
        adapter = FirebaseDatabase.getInstance().getReference("sV4").child(matchKey);
        Log.e("LiveMatchFragment3", "onCreateView:A -> sV4");
        updateListener = new ScoreUpdateListener();

        shimmerLayout = rootView.findViewById(R.id.live_shimmer_view_container);
        scrollView = rootView.findViewById(R.id.live_scroll);
        commentaryList = rootView.findViewById(R.id.live_recent_recycler);
        try {
            // The floating-score button shows as activated when this match is the one the app
            // floats; errors here, such as a missing button, are ignored.
            NewLiveMatchActivity.floatingScoreButton.setActivated(matchKey.equals(getApp().floatingMatchKey));
            NewLiveMatchActivity.floatingScoreButton.setVisibility(View.GONE);

        } catch (Exception e) {

        }
        NewLiveMatchActivity.floatingScoreButton.setOnClickListener(new FloatingScoreToggleListener());
        if (!matchKey.equals("")) {
            // Builds the path commentary/<matchKey>/items
            commentaryDb = FirebaseFirestore.getInstance().collection("commentary").document(matchKey).collection("items");
        }
        // The commentary list is vertical, while the recent-overs list gets a horizontal layout on
        // the first snapshot.
        RecyclerView view = rootView.findViewById(R.id.live_commentary_recycler);
        view.setLayoutManager(new LinearLayoutManager(getAppContext()));
        this.commentaryAdapter = new CommentaryAdapter(getAppContext(), commentaryItems);
        view.setAdapter(commentaryAdapter);
        loadingLayout = rootView.findViewById(R.id.live_commentary_progress);

        scrollView.setOnScrollChangeListener(new ScrollEdgeListener());
        rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RefreshClickListener());
        // The first call, with false, shows the shimmer when online; the second only re-checks the
        // network and adjusts the no-internet placeholder.
        showLoadingState(false);
        showLoadingState(true);


        // dataRequested keeps a second listener from being added while this view lives; an empty
        // matchKey adds no listener, so no score updates arrive.
        if (adapter != null && updateListener != null && matchKey != null) {
            if (!matchKey.isEmpty()) {
                if (!dataRequested) {
                    dataRequested = true;
                    adapter.addValueEventListener(updateListener);
                }

            }
        }


        refreshHandler = new Handler();
        refreshHandler.postDelayed(new DelayedStatusRunnable(), 3000);
        // Must come after loadingLayout and commentaryDb are set; with no commentaryDb the page
        // load catches the NullPointerException and shows the not-available view.
        loadCommentaryPage(0);
        uiHandler = uiHandler == null ? new Handler() : uiHandler;

        return rootView;
    }

    /**
     * Posted once, 3000 ms after the view is created; onDestroy clears refreshHandler so it does
     * not run after the fragment is destroyed.
     */
    public final class DelayedStatusRunnable implements Runnable {
        @Override
        public final void run() {
            if (autoScroll) {
                currentInnings.equals("1");
            }

        }
    }

    /**
     * Shows the live score data of both teams and, for a finished match, the result.
     */
    public final void showLiveScore(String firstTeamKey, String secondTeamKey, String team1Innings, String team1Score, String inning2Key, String team2Score, String overs, int team1W, int team2W) {

        // Stays empty unless one of the result or need branches fills it; empty text hides the
        // card at the end.
        String resultText = "";
        // The team batting in the fourth innings becomes the batting key the profile listeners
        // send.
        NewLiveMatchActivity.battingTeamKey = firstTeamKey;
        NewLiveMatchActivity.bowlingTeamKey = secondTeamKey;

        //Setting team colors to the batsmen and the bowler
        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(firstTeamKey)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(firstTeamKey)));
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(secondTeamKey)));

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR, //Direction
                new int[]{
                        Color.parseColor(getApp().getTeamColor(firstTeamKey)), //Start color
                        Color.parseColor("#00000000"), //End color

                });

        gradientDrawable.setCornerRadius(0f);


            getLiveActivity().findViewById(R.id.live_team1_score_toolbar).setVisibility(View.VISIBLE);
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_score_toolbar)).setText(team1Innings + " & ");

            ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getTeamShortName(secondTeamKey));
            getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
            getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);

            if (team2W<10) {
                ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(inning2Key + " & " + team2Score + "-" + team2W);
            } else {
                ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(inning2Key + " & " + team2Score);
            }

            ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
            ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getTeamShortName(firstTeamKey));

            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(team1Score + "-" + team1W);
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(overs);
            ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getApp().getTeamShortName(firstTeamKey));

            ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamFlag(firstTeamKey));
            updateRunRate(team1Score, overs);

            // Each score is cut at "-" to drop wickets or a declaration suffix before parsing.
            int team1InningsKey = Integer.parseInt(team1Innings.split("-")[0]);
            int team1TotalKey = Integer.parseInt(team1Score.split("-")[0]);
            int team2TotalKey = Integer.parseInt(team2Score.split("-")[0]);
            int team2InningsKey = Integer.parseInt(inning2Key.split("-")[0]);

            // The batting team's two innings minus the other team's two, so positive means it is
            // ahead: 300 + 180 against 250 + 220 gives 10.
            int runNeeded = team1InningsKey + team1TotalKey - team2TotalKey - team2InningsKey;
            //Finished match: show the scores of both innings and the result
            if(currentInnings.equals("2")){

                // Finished match: the result layout shows both teams' first innings (team1Innings,
                // inning2Key) and their second innings, with wickets when fewer than 10.
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);

                //Setting team logo
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getApp().getTeamFlag(firstTeamKey));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getApp().getTeamFlag(secondTeamKey));

                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getApp().getTeamShortName(firstTeamKey));
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getApp().getTeamShortName(secondTeamKey));

                getLiveActivity().findViewById(R.id.live_title_toolbar_layout)
                        .setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_score_layout_toolbar)
                        .setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_title_toolbar)
                        .setVisibility(View.VISIBLE);
                ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchTitle);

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
                getLiveActivity().findViewById(R.id.live_test1_score).setVisibility(View.VISIBLE);
                getLiveActivity().findViewById(R.id.live_finished_over).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_over2).setVisibility(View.GONE);

                getLiveActivity().findViewById(R.id.live_top_dot_team2).setVisibility(View.VISIBLE);
                getLiveActivity().findViewById(R.id.live_test1_score_team2).setVisibility(View.VISIBLE);


                ((TextView) getLiveActivity().findViewById(R.id.live_test1_score)).setText(team1Innings);
                ((TextView) getLiveActivity().findViewById(R.id.live_test1_score_team2)).setText(inning2Key);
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

                // Ahead at the end: the batting team won by 10 minus its wickets, 4 down giving 6.
                // Level and all out is a tie; behind and all out gives the other team a win by the
                // deficit in runs. Any other case leaves the text empty.
                if(runNeeded > 0) {
                    //first team won by wickets
                    resultText = AppUtils.getResultText(getApp().getTeamName(firstTeamKey), String.valueOf(10 - team1W), getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by),false,getString(R.string.won_the_superover));

                    //Winning trophy display
                    getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);

                } else if(runNeeded == 0 && team1W == 10) {
                    //match tied
                    resultText = getAppContext().getString(R.string.match_tied);
                } else if(team1W == 10) {
                //second team won by runs
                    resultText = AppUtils.getResultText(getApp().getTeamName(secondTeamKey), String.valueOf(-runNeeded), requireActivity().getString(R.string.runs), getAppContext().getString(R.string.won_by),false,getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);


                }
                ((TextView)getLiveActivity().findViewById(R.id.winning_comment_text)).setText(resultText);

            } else {
                // In progress and behind: the batting team needs the deficit plus one, so a value
                // of -70 shows 71 runs.
                if(runNeeded < 0){

                    Context context = getAppContext();
                    StringBuilder sb = new StringBuilder();
                    sb.append(getApp().getTeamName(firstTeamKey))
                            .append(" ")
                            .append(context.getString(R.string.need))
                            .append(" ")
                            .append(String.valueOf(-runNeeded + 1))
                            .append(" ")
                            .append(context.getString(R.string.runs));

                    resultText = sb.toString();


                }
            }


        // The need text shows on the card only while not finished; the finished branch writes its
        // result to winning_comment_text instead.
        if (!resultText.isEmpty() && !currentInnings.equals("2")) {
            rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
            emptyText.setText(resultText);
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
        // currentSession is the "w" value; fewer than three slash parts leave the views unchanged,
        // and a day of 0 or a session of "0" hides the session row.
        try {
            String[] sessions = currentSession.split("/");
            if (sessions.length >= 3) {
                String session = sessions[0];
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
     * Copies NewLiveMatchActivity.currentState into previousState when they differ, logging both;
     * updateCurrentBall calls it on over and wicket codes.
     */
    public final void syncMatchCache() {
            Log.i("LiveMatchFragment3", "m46486u3:NEW " + NewLiveMatchActivity.currentState);
            Log.i("LiveMatchFragment3", "m46486u3:OLD " + NewLiveMatchActivity.previousState);

            if (!NewLiveMatchActivity.previousState.equals(NewLiveMatchActivity.currentState)) {
                Log.i("LiveMatchFragment3", "m46486u3: IN IF");
            NewLiveMatchActivity.previousState = NewLiveMatchActivity.currentState;
        }

    }

    /**
     * Online: false shows the shimmer, true leaves it as it is, and the no-internet placeholder is
     * hidden either way. Offline: the shimmer is hidden and the placeholder shown, whatever the
     * flag.
     */
    public final void showLoadingState(Boolean flag) {
        Log.i("LiveMatchFragment3","m46494z2: " + flag);
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            // Online
            if(!flag)
                shimmerLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
        } else {
            // Communication failed
            shimmerLayout.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the upcoming match view
     * @param teamCache keys of both teams
     */
    public final void showUpcomingMatch(String[] teamCache) {
        //With upcoming match.
        try {
            // Drawn only while the match state is "0"; teamCache needs two keys, and any failure,
            // such as a missing view, is swallowed.
            if(currentInnings.equals("0")){
                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.VISIBLE);


                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team1_logo)).setImageURI(getApp().getTeamFlag(teamCache[0]));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_upcoming_team2_logo)).setImageURI(getApp().getTeamFlag(teamCache[1]));

                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team1)).setText(getApp().getTeamName(teamCache[0]));
                ((TextView) getLiveActivity().findViewById(R.id.live_upcoming_full_team2)).setText(getApp().getTeamName(teamCache[1]));
            }

        } catch (Exception ignored) {}

    }

    /**
     * Fills the player-of-the-match card from "mm" once no player or team name is missing. The
     * value splits on dots into player id, team key, batting figures and bowling figures; the
     * figures are "^"-separated and only the first item is used, batting as "runs(balls)" and
     * bowling with "/" shown as "-". The card appears only for a finished match ("2") with four
     * parts, a known player name and at least one set of figures; test matches show it without
     * figures.
     */
    public final void showManOfTheMatch(JSONObject jsonObject) {
        //Show the card if all the cache is loaded
        if (pendingKeys.isEmpty() && pendingRequests.isEmpty())
        {
            RelativeLayout manOfTheMatchLayout = rootView.findViewById(R.id.live_view_man_of_the_match_layout);
            TextView heading = rootView.findViewById(R.id.live_view_man_of_the_match_heading);
            TextView playerName = rootView.findViewById(R.id.live_view_man_of_the_match_player_name);
            TextView teamName = rootView.findViewById(R.id.live_view_man_of_the_match_player_team_name);
            SimpleDraweeView playerImageView = rootView.findViewById(R.id.live_view_man_of_the_match_player_image);
            //Setting up the batting details
            LinearLayout battingLayout = rootView.findViewById(R.id.live_view_man_of_the_match_player_score_layout_batsman);
            TextView batsmanScoreText = rootView.findViewById(R.id.live_view_man_of_the_match_player_runs_batsman);
            TextView batsmanBallsText = rootView.findViewById(R.id.live_view_man_of_the_match_player_balls_batsman);
            TextView bowlerWicketsText = rootView.findViewById(R.id.live_view_man_of_the_match_bowler_wickets);
            //Setting up allrounder details
            LinearLayout allrounderLayout = rootView.findViewById(R.id.live_view_man_of_the_match_score_layout_allround);
            TextView allrounderScoreText = rootView.findViewById(R.id.live_view_man_of_the_match_player_runs_allround);
            TextView allrounderBallsText = rootView.findViewById(R.id.live_view_man_of_the_match_player_balls_allround);
            TextView allrounderWicketsText = rootView.findViewById(R.id.live_view_man_of_the_match_player_wickets);

            try {
                String[] mmCache = jsonObject.getString("mm").split("\\.");
                // The id and team key are stored even when the card ends up hidden, so its click
                // listeners can still send them.
                firstPlayerId = mmCache[0];

                matchTeamKey = mmCache[1];

                String[] battingCache, bowlingCache;
                if (currentInnings.equals("2") && mmCache.length >= 4) {
                    // An "NA" name means the id is not cached; throwing sends the flow to the
                    // catch, which hides the card.
                    if(getApp().getPlayerName(mmCache[0]).equals("NA"))
                        //throw exception if the current player is null
                        throw new Exception("player name doesn't exist");
                    String fullName = capitalizeName(getApp().getPlayerName(mmCache[0]));
                    String playerTeamName = getApp().getTeamName(mmCache[1]);
                    getApp().getTeamShortName(mmCache[1]);
                    String teamColor = getApp().getTeamColor(mmCache[1]);


                    manOfTheMatchLayout.setVisibility(View.VISIBLE);
                    playerImageView.setImageURI(getApp().getPlayerImage(mmCache[0]));
                    playerName.setText(fullName);
                    playerName.setTextColor(Color.parseColor(teamColor));
                    teamName.setText(playerTeamName);
                    //Setting up the batting details
                    if(mmCache[2].equals("0(0)")){
                        mmCache[2] = "-^-";
                    }
                    // "45(30)" as batting and "2/20" as bowling, for example, give an all-rounder
                    // card showing 45, "(30)" and "2-20".
                    battingCache = mmCache[2].split("\\^");
                    bowlingCache = mmCache[3].split("\\^");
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
                        // Runs are the text before the first "(" and the balls the rest, bracket
                        // included; without "(" substring throws and the outer catch hides the
                        // card.
                        allrounderScoreText.setText(battingCache[0].substring(0, index));
                        allrounderBallsText.setText(battingCache[0].substring(index));
                        allrounderWicketsText.setText(bowlingCache[0].replace("/", "-"));
                        // batsmanFlag becomes the player_type of the card's profile intents: "1"
                        // when batting figures exist, "0" for bowling only.
                        batsmanFlag = "1";
                    } else if (!battingCache[0].equals("-")) {
                        battingLayout.setVisibility(View.VISIBLE);
                        try {
                            //If the player is not an allrounder and is a batsman
                            bowlerWicketsText.setVisibility(View.GONE);
                            allrounderLayout.setVisibility(View.GONE);

                            batsmanFlag = "1";
                            // Here a missing "(" is caught locally and only hides the card.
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

                        batsmanFlag = "0";
                        bowlerWicketsText.setText(bowlingCache[0].replace("/", "-"));

                    }else{//Without batting or bowling figures the card is not shown
                        manOfTheMatchLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Match not finished or "mm" too short: the card stays hidden.
                    manOfTheMatchLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                manOfTheMatchLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detaches what the view started: the realtime listener, both commentary listeners and the
     * blink timer; resetting dataRequested lets the next onCreateView add the listener again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        //Remove the listeners so they stop updating this fragment
        if(adapter!=null && updateListener!=null){
            adapter.removeEventListener(updateListener);
        }
        if(firstAdView!=null)
            firstAdView.remove();
        if(listenerRegistration!=null)
            listenerRegistration.remove();

        dataRequested = false;
        stopRefreshTimer();
    }

    /**
     * Drops the pending DelayedStatusRunnable and any other callback on refreshHandler.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(refreshHandler!=null)
            refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the refresh timer
     */
    public final void stopRefreshTimer(){
        // Works when no timer exists; refreshTimer and followOnTimerStarted are reset either way,
        // so showRunNeeded can start a new timer.
        if(refreshTimer!=null){
            refreshTimer.cancel();
        }
        refreshTimer = null;
        followOnTimerStarted = false;
    }

    //To get dls text message
    public final String getDlsMessage(String oversData) {
        // Returns text only for a single non-zero number without a dot: "40" passes 40 to
        // AppUtils.formatOvers and wraps the result in the over-reduced and DLS texts, while "",
        // "0" or "40.3" return "". A non-numeric value is logged and also gives "".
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
            Log.e("live DLS error", "" + e.getMessage());
        }
        return "";
    }

    public final MyApplication getApp() {
        // The application is fetched lazily from the host activity; requireActivity() must have an activity
        // attached on the first call.
        if(app == null)
            app = (MyApplication) requireActivity().getApplication();
        return app;
    }

    /**
     * Attaches a Firestore snapshot listener for one page of 20 commentary items ordered by "id".
     * Page 0 keeps a live listener on the first 20 through firstAdView; any other page drops that
     * listener, logs a "commentaryScroll" analytics event and reads the next 20 after
     * lastTimestamp. isLoading and the progress row stay on until a listener reports.
     */
    public final void loadCommentaryPage(int page) {
        isLoading = true;
        loadingLayout.setVisibility(View.VISIBLE);

        try {
            Bundle firebaseBundleAnalytics = new Bundle();
            // The analytics bundle is filled only for scroll pages.
            if (page == 0) {
                //For first page
                currentPage = 1;
                // Returning here keeps the scroll-page code from also running on the first load.
                firstAdView = commentaryDb.orderBy("id").limit(20L).addSnapshotListener(new FetchCallback());
                return;
            }
            //while scrolling
            if(firstAdView!=null)
                firstAdView.remove();
            firebaseBundleAnalytics.putInt("pages", page);
            analytics.logEvent("commentaryScroll", firebaseBundleAnalytics);
            // currentPage counts loaded pages, starting from the 1 set by the first page.
            currentPage += 1;
            // The scroll query takes the next 20 items after the last id loaded (lastTimestamp).
            listenerRegistration = commentaryDb.orderBy("id").startAfter(lastTimestamp).limit(20L).addSnapshotListener(new LiveMatchSnapshotListener());
        } catch (NullPointerException e) {
            // commentaryDb is null when matchKey was empty; the fragment then shows the
            // not-available view.
            Log.e("LiveMatchFragment3","m46408E2: ",e);
            showMatchNotAvailable();
        }
    }

    // Joins the three "over:text" summaries, lowest over number first
    public final String buildOverSummary(String over5, String over6, String over7) {
        // Each non-empty argument is "over:text" and becomes the over word, the number, the text
        // and " | ". The three are joined lowest over first, so overs 12, 10 and 11 come out as
        // 10, 11, 12. An empty argument counts as over 0 and adds nothing; when no over is
        // strictly the largest, as with two equal highest numbers or all empty, the result is "".
        // A parse failure also returns "".
        try {
            int O5 = 0, O6 = 0, O7 = 0;
            String S5 = "", S6 = "", S7 = "";
            if (!over5.isEmpty()) {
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
        return "";
    }

    public final NewLiveMatchActivity getLiveActivity() {
        // The cast activity is cached only once isAdded() is true. Until then each call returns null and
        // tries again.
        if (this.activity == null && isAdded()) {
            this.activity = (NewLiveMatchActivity) getActivity();
        }
        return this.activity;
    }

    public final Context getAppContext() {
        // The first getContext() result is kept for later calls, even if it was null.
        if (this.appContext == null) {
            this.appContext = getContext();
        }
        return this.appContext;
    }

    /**
     * Collects the ids in a match JSON whose cached name is still "NA", then starts the two
     * renderers. Player ids come from "b", both parts of "p" and the first dot part of "x", "y",
     * "z" and "mm"; team keys from every part of "a" and the second part of "mm". With nothing
     * missing it renders at once; otherwise one player fetch and one team fetch start, and each
     * callback renders when its fetch returns. A key absent from the JSON throws JSONException to
     * the caller before anything renders.
     */
    public final void resolveMissingKeys(JSONObject jsonObject) throws JSONException {
        // Collect ids whose cached lookup is still "NA"
        String b = jsonObject.getString("b");
        if (!b.isEmpty()) {
            if (this.getApp().getPlayerName(b).equals("NA"))
                this.pendingKeys.add(b);
        }
        // The star marking a batter is removed before each lookup.
        String[] split = jsonObject.getString("p").split("\\.");
        for (String str : split) {
            String replace = str.replace("*", "");
            if (!replace.isEmpty()) {
                if (this.getApp().getPlayerName(replace).equals("NA"))
                    this.pendingKeys.add(replace);
            }
        }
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
        // Team keys go to pendingRequests instead, which gates updateLiveMatch.
        String[] split2 = jsonObject.getString("a").split("\\.");
        for (String i1 : split2) {
            if (!i1.isEmpty()) {
                if (this.getApp().getTeamName(i1).equals("NA"))
                    this.pendingRequests.add(i1);
            }
        }
        split2 = jsonObject.getString("mm").split("\\.");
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
                    this.getApp().fetchPlayers(this.apiRequest, this.pendingKeys, new PrimaryLoadCallback(jsonObject));
                    this.isRefreshing = true;
                }
            }
        }
        // The team side works the same way, with showsFullScorecard guarding the single fetchTeams
        // call and PlayerFetchCallback clearing it.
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
                // The callback renders this JSON when the fetch ends; snapshots that arrive in
                // between draw nothing in the header.
                this.getApp().fetchTeams(this.apiRequest, this.pendingRequests, new PlayerFetchCallback(jsonObject));
                this.showsFullScorecard = true;
            }
        }
    }

    /**
     * Does nothing before the match starts ("0"); otherwise shows "-" as the bowler name and hides
     * the figures until updateCurrentPlayers fills them.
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
     * Puts dashes into one batter panel, 1 for the first and any other value for the second, and
     * clears its image and opacity; does nothing while the state is "0". The first-batter reset
     * also hides both strike icons and sets the second batter's strike rate to "0.00", so it runs
     * before strike is decided.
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
                // Full opacity undoes the dimming that loadPlayerImage applies to starred batters.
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
     * Sets the activity's short team name, main score and overs back to dashes and hides the title
     * toolbar; skipped while no activity is attached.
     */
    public final void resetMatchHeader() {
        if (this.getActivity() != null) {
            NewLiveMatchActivity a = (NewLiveMatchActivity) this.getActivity();
            a.findViewById(R.id.live_title_toolbar).setVisibility(View.GONE);
            ((TextView) a.findViewById(R.id.live_short_team1)).setText("-");
            ((TextView) a.findViewById(R.id.live_main1_score)).setText("-/-");
            ((TextView) a.findViewById(R.id.live_main1_over)).setText("-");
        }
    }

    /**
     * Loads a starred batter's image through a Fresco request carrying ImageLoadListener, dims
     * that batter's panel to half opacity and gives it the normal, not on-strike, background.
     * which 0 means the first batter, any other value the second.
     */
    public final void loadPlayerImage(int which, String str) {
        // The star is stripped here too, since callers pass the raw id.
        Uri parse = Uri.parse(this.getApp().getPlayerImage(str.replace("*", "")));
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(parse);
        requestBuilder.setRequestListener(new ImageLoadListener());
        ImageRequest request = requestBuilder.build();
        if (which == 0) {
            this.rootView.findViewById(R.id.player1_img_layout).setBackground(this.getResources().getDrawable(R.drawable.live_player_img_bg_normal));
            this.rootView.findViewById(R.id.live_player1_layout).setAlpha(0.5f);
            // The view's current controller is handed to the builder together with the new
            // request. It is set before build() makes the controller that replaces it.
            ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player1_image)).setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(((SimpleDraweeView) this.rootView.findViewById(R.id.live_player1_image)).getController())
                    .setImageRequest(request).build());
        } else {
            this.rootView.findViewById(R.id.player2_img_layout).setBackground(this.getResources().getDrawable(R.drawable.live_player_img_bg_normal));
            this.rootView.findViewById(R.id.live_player2_layout).setAlpha(0.5f);
            ((SimpleDraweeView) this.rootView.findViewById(R.id.live_player2_image)).setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(((SimpleDraweeView) this.rootView.findViewById(R.id.live_player2_image)).getController())
                    .setImageRequest(request).build());
        }
    }

    /**
     * Callback for the fetchTeams call made by resolveMissingKeys. On success the returned set
     * becomes pendingRequests, the gate is released and the stored JSON is rendered, which draws
     * only if no team key is left; a toast reports keys still missing. On failure only the gate is
     * released, so the next snapshot fetches again.
     */
    public final class PlayerFetchCallback implements DataCallback {
        public final JSONObject matchJson;

        public PlayerFetchCallback(JSONObject json) {
            this.matchJson = json;
        }

        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            LiveMatchFragment.this.pendingRequests = hashSet;
            LiveMatchFragment.this.showsFullScorecard = false;
            try {
                updateLiveMatch(this.matchJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!pendingRequests.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            LiveMatchFragment.this.showsFullScorecard = false;
            if (!pendingRequests.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callback for fetchPlayers: on success the returned set replaces pendingKeys and the stored
     * JSON's player panels are drawn, which happens only when that set is empty; a toast reports
     * ids still missing. Both outcomes clear isRefreshing.
     */
    public final class PrimaryLoadCallback implements DataCallback {
        public final JSONObject matchJson;

        public PrimaryLoadCallback(JSONObject json) {
            this.matchJson = json;
        }

        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            LiveMatchFragment.this.isRefreshing = false;
            LiveMatchFragment.this.pendingKeys = hashSet;
            updateCurrentPlayers(this.matchJson);
            if (!pendingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // isRefreshing is cleared after a failure, so a later JSON can start a new load.
            LiveMatchFragment.this.isRefreshing = false;
            if (!pendingKeys.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the current ball code, the "B" child, in the activity, translated through string
     * resources, or in a test match the break named by the "w" day status. The raw code is stored
     * on the activity first, even when empty; an empty code then ends the method. Codes shorter
     * than five characters are trimmed and upper-cased, so "wd1" matches "WD1", while longer ones
     * such as "Time out" stay as sent; unknown codes are shown raw.
     */
    public final void updateCurrentBall(String ball, String dayStatus) {
        NewLiveMatchActivity.currentBall = ball;

        Log.i("LiveMatchFragment3", "m46449a3: " + ball + ":" + dayStatus);
        if (ball.isEmpty()) return;

        if (ball.length() < 5) ball = ball.trim().toUpperCase();
        // lastball keeps the previous code for the check at the end; lastBall now holds the new
        // one.
        String lastball = lastBall;
        lastBall = ball;

        // Maps the ball code to the text shown as the current ball
        String display;
        switch (ball) {
            case "B":
                display = getString(R.string.blast_ball);
                break;
            case "O":
                display = getAppContext().getResources().getString(R.string.blast_blast_blast_over);
                // Over and wicket codes sync the activity's state each time they arrive.
                syncMatchCache();
                break;
            case "W":
                display = getAppContext().getResources().getString(R.string.wicket);
                syncMatchCache();
                break;
            case "WD":
                display = getString(R.string.wide_ball);
                break;
            case "WD1":
                display = getString(R.string.wide_plus_single);
                break;
            case "WD2":
                display = getString(R.string.wide_plus_double);
                break;
            case "WD3":
                display = getString(R.string.wide_plus_triple);
                break;
            case "WD4":
                display = getString(R.string.wide_plus_four);
                break;
            case "WD5":
                display = getString(R.string.wide_plus_five);
                break;
            case "WD6":
                display = getString(R.string.wide_plus_six);
                break;
            case "U":
            case "TU":
                display = getString(R.string.third_umpire);
                break;
            case "NB":
                display = getString(R.string.blast_no_ball_bracket);
                break;
            case "NB1":
                display = getString(R.string.blast_no_ball_plus_single);
                break;
            case "NB2":
                display = getString(R.string.blast_blast_no_ball_plus_double);
                break;
            case "NB3":
                display = getString(R.string.blast_no_ball_plus_triple);
                break;
            case "NB4":
                display = getString(R.string.blast_no_ball_plus_four);
                break;
            case "NB5":
                display = getString(R.string.blast_blast_no_ball_plus_five);
                break;
            case "NB6":
                display = getString(R.string.blast_no_ball_plus_six);
                break;
            case "BY1":
                display = getString(R.string.blast_bye_single);
                break;
            case "BY2":
                display = getString(R.string.blast_bye_double);
                break;
            case "BY3":
                display = getString(R.string.blast_bye_triple);
                break;
            case "BY4":
                display = getString(R.string.blast_bye_four);
                break;
            case "LB":
                display = getString(R.string.leg_by);
                break;
            case "LB1":
                display = getString(R.string.leg_by_single);
                break;
            case "LB2":
                display = getString(R.string.leg_by_double);
                break;
            case "LB3":
                display = getString(R.string.leg_by_triple);
                break;
            case "LB4":
                display = getString(R.string.leg_by_four);
                break;
            case "FH":
                display = getString(R.string.blast_free_hit_bracket);
                break;
            case "CD":
                display = getString(R.string.blast_catch_drop);
                break;

            case "CC":
                display = getString(R.string.blast_covers_coming);
                break;
            case "BA":
                display = getString(R.string.blast_ball_in_air);
                break;
            case "NO":
                display = getString(R.string.blast_not_out);
                break;
            case "S":

                display = getString(R.string.blast_spinner_aaya);
                break;
            case "F":
                display = getString(R.string.blast_faster_aaya);
                break;
            case "E":
                display = getString(R.string.player_entering);
                break;
            case "A":
                display = getString(R.string.blast_appeal);
                break;
            case "I":
                display = getString(R.string.inning_break);
                break;

            case "P":
                display = getString(R.string.player_injured);
                break;

            case "D":
                display = getString(R.string.cup_ratedrizzle);
                break;

            case "^1":
                display = getString(R.string.blast_bowled_out);
                break;
            case "^2":
                display = getString(R.string.blast_caught_out);
                break;
            case "^3":
                display = getString(R.string.blast_caught_and_bowled);
                break;
            case "^4":
                display = getString(R.string.run_out);
                break;
            case "^5":
                display = getString(R.string.lbw_out);
                break;
            case "^6":
                display = getString(R.string.blast_hit_wicket);
                break;
            case "^8":
                display = getString(R.string.stump_out);
                break;
            case "^9":
                display = getString(R.string.mankaded);
                break;
            case "^11":
                display = getString(R.string.retired_hurt);
                break;
            case "^12":
                display = getString(R.string.retired_out);
                break;

            case "RUKA":
                 display = "Bowler stopped";
                break;

            default:
                display = ball;
                break;
        }

        String status1 = "";

        // In test matches the day status names the current break
        if (matchType.equals("2") && !dayStatus.isEmpty() && dayStatus.split("/").length > 2) {
            int dayStatus2 = -1;

            // The second slash part picks the break: 0 lunch, 1 tea, 2 stumps; 3 or any other
            // value leaves no break text, so the ball code shows instead.
            if (!dayStatus.split("/")[1].isEmpty()) {

                try {
                    switch (dayStatus.split("/")[1].trim()) {

                        case "0":
                            dayStatus2 = 0;
                            break;
                        case "1":
                            dayStatus2 = 1;
                            break;
                        case "2":
                            dayStatus2 = 2;
                            break;
                        case "3":
                            dayStatus2 = 3;
                            break;


                    }
                    if (dayStatus2 == 0) {
                        status1 = getAppContext().getResources().getString(R.string.lunch_break);
                    } else if (dayStatus2 == 1) {
                        status1 = getAppContext().getResources().getString(R.string.tea_break);
                    } else if (dayStatus2 == 2) {
                        status1 = getAppContext().getResources().getString(R.string.stumps_break);
                    }

                } catch (Exception ex) {

                    Log.e("dayStatus1 error", ":   " + ex.getMessage());
                    status1 = "";
                }

            } else
                status1 = "";
        } else
            status1 = "";

        if (getActivity() != null) {

            NewLiveMatchActivity activity = (NewLiveMatchActivity) getActivity();
            // A break text, when present, replaces the ball code at size 18.
            if (status1.isEmpty()) {

                // Text size follows the trimmed length: up to 2 characters 40, up to 4 28, up to
                // 17 18, up to 25 16, longer 13; a raw "6" is drawn at 40.
                if (display.trim().length() <= 2)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(40);
                else if (display.trim().length() <= 4)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(28);
                else if (display.trim().length() <= 17)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(18);
                else if (display.trim().length() <= 25)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(16);
                else
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(13);

                ((TextView) activity.findViewById(R.id.live_current_ball)).setText(display);
            } else {
                ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(18);
                ((TextView) activity.findViewById(R.id.live_current_ball)).setText(status1);
            }


        }

        // After a previous non-empty code, a change to "O" or to "time out" in any letter case
        // syncs the activity state again.
        if (!lastball.equals("") && !lastball.equals(lastBall))
            if (ball.equals("O") || ball.equalsIgnoreCase("TIME OUT"))
                syncMatchCache();



    }

    /**
     * Shows the current run rate in the activity: runs divided by balls over six, rounded to two
     * decimals, so 150 runs off 120 balls gives 7.5. Zero balls shows "-" without dividing;
     * non-numeric runs throw to the caller.
     */
    public final void updateRunRate(String runs, String overs) {
        if (getActivity() != null) {

            NewLiveMatchActivity activity = (NewLiveMatchActivity) getActivity();

            double crr = 0;
            // Number of balls bowled; the run rate is runs per six balls
            int over = format.AppUtils.oversToBalls(overs);

            if (over == 0) {
                ((TextView) activity.findViewById(R.id.crr_val)).setText("-");
                return;
            }

            crr = Double.parseDouble(runs) / (((double) over) / 6);
            // Multiplying by 100 here and dividing at display rounds to two decimals, but the
            // double is printed as it is, so 7.50 shows as "7.5".
            crr = Math.round(crr * 100);
            activity.findViewById(R.id.crr_text).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.crr_val).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.crr_val)).setText(crr / 100 + "");


        }
    }

    /**
     * Appends one commentary item per recognised document of a snapshot and redraws the list. The
     * type field selects the fields read: "b" needs "c1" and "o", "o" needs "bowler" and "p1", "t"
     * needs "c", "tm" and "pm" need "c", "n" and "s", and "w" is added without checks; other types
     * add nothing. A failing document is logged and skipped without stopping the others.
     */
    public final void loadScores(QuerySnapshot _score) {
        // Removing the scroll-page registration here makes each scroll page a single read, while
        // the first page keeps its live listener through firstAdView.
        if(listenerRegistration != null) {
            listenerRegistration.remove();
        }

        // count tracks the position so the last document can be recognised.
        int count = 0;

        for(QueryDocumentSnapshot  dsp: _score){
            count++;
            try {
                if (("" + dsp.get("type")).trim().equals("b")){
                    try {
                        if (dsp.get("c1") != null && !dsp.get("c1").toString().isEmpty() && dsp.get("o") != null && !dsp.get("o").toString().isEmpty()) {
                            String type;
                            if (dsp.get("type") != null) {
                                try {
                                    type = "" + dsp.get("type");
                                } catch (Exception e) {
                                    Log.e("Error2", (dsp.getReference().getPath() + " : " + e.getMessage()));
                                    type = "-";
                                }
                            } else {
                                type = "-";
                            }
                            String b = dsp.get("b") != null ? "" + dsp.get("b") : "-";
                            String o = dsp.get("o") != null ? "" + dsp.get("o") : "-";
                            String c1 = "-";
                            if (dsp.get("c1") != null) {
                                c1 = "" + dsp.get("c1");
                            }
                            // A missing "c2" defaults to "- - -".
                            String c2 = dsp.get("c2") != null ? "" + dsp.get("c2") : "- - -";

                            commentaryItems.add(new CommentaryItem(type, b, o, c1, c2));
                        }
                    } catch (Exception e) {
                        Log.e("Error2", (dsp.getReference().getPath() + " : " + e.getMessage()));
                    }
                } else if (("" + dsp.get("type")).trim().equals("o")){
                    // A missing "bowler" or "p1" throws here and the outer catch skips the
                    // document.
                    if(!dsp.get("bowler").toString().isEmpty() && !dsp.get("p1").toString().isEmpty() && !dsp.get("p1").toString().isEmpty()) {
                        String type = "" + dsp.get("type");
                        String bowler = "" + dsp.get("bowler");
                        String bd= "" + dsp.get("bd");
                        String o= "" + dsp.get("o");
                        String rb= "" + dsp.get("rb");
                        String runs= "" + dsp.get("runs");
                        String p1= "" + dsp.get("p1");
                        String s1= "" + dsp.get("s1");
                        String p2= "" + dsp.get("p2");
                        String s2= "" + dsp.get("s2");

                        commentaryItems.add(new CommentaryItem(type, bowler, bd, o, rb, runs, p1,s1,p2,s2));
                    }

                }else if (("" + dsp.get("type")).trim().equals("t")){
                    if(!dsp.get("c").toString().isEmpty()) {
                        String type = "" + dsp.get("type");
                        String c = "" + dsp.get("c");
                        commentaryItems.add(new CommentaryItem(type, c));
                    }

                }else if (("" + dsp.get("type")).trim().equals("tm")){
                    if(dsp.get("c") != null && !dsp.get("c").toString().isEmpty() && dsp.get("n") != null && !dsp.get("n").toString().isEmpty() && dsp.get("s") != null && !dsp.get("s").toString().isEmpty()) {
                        try {
                            String type = "" + dsp.get("type");
                            String n = "" + dsp.get("n");
                            String s = "" + dsp.get("s");
                            String c = "" + dsp.get("c");
                            String bu = "" + dsp.get("url");
                            commentaryItems.add(new CommentaryItem(type, n, s, c, "", bu));
                        }
                        catch (Exception e){
                            Log.e("Error2",(dsp.getReference().getPath()+" : "+e.getMessage()));
                        }
                    }

                }else if (("" + dsp.get("type")).trim().equals("pm")){
                    if(dsp.get("c") != null && !dsp.get("c").toString().isEmpty() && dsp.get("n") != null && !dsp.get("n").toString().isEmpty() && dsp.get("s") != null && !dsp.get("s").toString().isEmpty()) {
                        String type = "" + dsp.get("type");
                        String n = "" + dsp.get("n");
                        String s = "" + dsp.get("s");
                        String c = "" + dsp.get("c");

                        String bu= "" + dsp.get("url");
                        String tu= "" + dsp.get("tUrl");

                        commentaryItems.add(new CommentaryItem(type, n, s, c,bu,tu));
                    }

                }
                else if (("" + dsp.get("type")).trim().equals("w")){
                    String type = "" + dsp.get("type");
                    String player = ""+ dsp.get("player");
                    String player_fkey = ""+ dsp.get("url");
                    String sr = ""+ dsp.get("sr");
                    // Runs and balls become "r(b)", such as "45(30)", and the "f" and "s" fields
                    // become "f/s".
                    String b = ""+ dsp.get("r")+"("+ dsp.get("b")+")";
                    String bd= "" + dsp.get("wicketDesc");
                    String player_image = ""+ dsp.get("player_fkey");
                    String f= "" + dsp.get("f")+"/"+ dsp.get("s");

                    commentaryItems.add(new CommentaryItem(type, player, player_fkey, sr, b,bd,f));
                }

                // The last entry of the snapshot carries the newest timestamp
                try {
                    // Documents arrive ordered by "id", so the last one's id is the cursor for the
                    // next page; a non-numeric id keeps the previous cursor.
                    if(count == _score.size()){
                        lastTimestamp = Long.parseLong(String.valueOf(dsp.get("id")));
                    }
                } catch (Exception e) {
                    Log.e("Error2", (dsp.getReference().getPath() + " : " + e.getMessage()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The whole list is handed over again and redrawn, for first pages and appended pages
        // alike.
        commentaryAdapter.setItems(commentaryItems);
        commentaryAdapter.notifyDataSetChanged();

    }

    /**
     * Draws the header for a first innings, also used for the first half of a super over: the
     * batting team's short name, logo, score and overs with the other team as "Yet to bat", team
     * colours on the player names and the current run rate. It hides the run-needed card and the
     * required-rate slots, and records both team keys in NewLiveMatchActivity and in lastStatus
     * and team1Score.
     */
    public final void showFirstInnings(String bat_team, String bowl_team, String score, String over, int wicket){
        NewLiveMatchActivity.battingTeamKey = bat_team;
        NewLiveMatchActivity.bowlingTeamKey = bowl_team;

        lastStatus = bat_team;
        team1Score = bowl_team;

        getApp().getTeamColor(lastStatus);

        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));

        getApp().getTeamColor(team1Score);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1Score)));
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);

        GradientDrawable gd;



        // The activity's views are skipped while no activity is attached; the fragment's own views
        // are coloured before this check.
        if(getActivity() != null) {
            NewLiveMatchActivity myActivity = (NewLiveMatchActivity) getActivity();

            ((TextView) myActivity.findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getTeamShortName(bat_team));
            ((TextView) myActivity.findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getTeamShortName(bowl_team));

            int color = Color.parseColor(getApp().getTeamColor(bat_team));
            int color2 = Color.parseColor("#00000000");
            gd = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR, new int[] {color, color2});
            gd.setCornerRadius(0f);

            ((TextView) myActivity.findViewById(R.id.live_short_team1)).setText(getApp().getTeamShortName(bat_team));
            ((SimpleDraweeView) myActivity.findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamFlag(bat_team));

            // An empty score shows "0"; with fewer than ten wickets the wickets follow after "-",
            // giving "0-0" at the start.
            if (wicket < 10)
                ((TextView) myActivity.findViewById(R.id.live_main1_score)).setText(((score == null || !score.equals("")) ? score : "0") + "-" + wicket);
            else
                ((TextView) myActivity.findViewById(R.id.live_main1_score)).setText((score == null || !score.equals("")) ? score : "0");
            ((TextView) myActivity.findViewById(R.id.live_main1_over)).setText(over);

            ((TextView) myActivity.findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
            ((TextView) myActivity.findViewById(R.id.live_team2_batting_txt_toolbar)).setText("Yet to bat");

            // The run rate uses the raw score, not the "0" shown for an empty one.
            updateRunRate(score,over);

            // The required-rate slots are hidden here; updateLiveMatch may show the toss in them
            // right after.
            myActivity.findViewById(R.id.rrr_txt).setVisibility(View.GONE);
            myActivity.findViewById(R.id.rrr_val).setVisibility(View.GONE);


        }
    }

    /**
     * Draws a chase: bat_team with score s1, overs o1 and wickets w1 against bowl_team's s2, o2
     * and w2, with a target of s2 + 1. For non-test modes it works out balls and wickets left, the
     * required rate and, once the chase is over or the match finished, the result; otherwise it
     * shows the runs needed in the balls left. delta, from "T", may replace the ball count and the
     * score to beat; hasSuper marks super-over results.
     */
    public final void showSecondInnings(String mt, String bat_team, String bowl_team, String s1, String o1, int w1, String s2, String o2, int w2, String delta, boolean hasSuper) {

        NewLiveMatchActivity.battingTeamKey = bat_team;
        NewLiveMatchActivity.bowlingTeamKey = bowl_team;

        lastStatus = bat_team;
        team1Score = bowl_team;

        getApp().getTeamColor(lastStatus);

        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));

        getApp().getTeamColor(team1Score);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1Score)));

        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getApp().getTeamShortName(bat_team));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamFlag(bat_team));

        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getTeamShortName(bowl_team));
        // The side that batted first goes in the second toolbar slot, with its overs in brackets.
        if (w2 < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + "-" + w2 + " (" + o2 + ")");
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + " (" + o2 + ")");

        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getTeamShortName(bat_team));

        int color = Color.parseColor(getApp().getTeamColor(bat_team));
        int color2 = Color.parseColor("#00000000");
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR, new int[] {color, color2});
        gd.setCornerRadius(0f);

        if (w1 < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(s1 + "-" + w1);
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(s1);

        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(o1);

        // The target is s2 + 1, so 180 gives 181; a non-numeric s2 throws to the caller.
        rootView.findViewById(R.id.projected_target_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.live_projected_score_txt)).setText("Target:");
        String winText = "";
        ((TextView) rootView.findViewById(R.id.live_projected)).setText(""+(Integer.parseInt(s2)+1));

        updateRunRate(s1,o1);

        // Test matches ("2") skip the chase arithmetic; "super" and the limited-overs codes use
        // it.
        if(!mt.equals("2")){
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);

            // tempScore holds the score to beat and the chasing score; delta may replace the
            // first.
            String[] tempScore = new String[] {s2, s1};

            int needBalls = 0;
            int needOvers = 0;

            // delta is read as "balls.score" when it has two parts: the first becomes the total
            // ball count and the second, less one, the score to beat. "120.180" sets the total to
            // 120 and the score to beat to 179, so 180 is needed from zero.
            if(!delta.isEmpty() && delta.split("\\.").length == 2)
            {
                try {
                    needOvers = Integer.parseInt(delta.split("\\.")[0]);
                    needBalls = Integer.parseInt(delta.split("\\.")[1]) - 1;
                }catch(Exception err)
                {
                    needBalls = 0;
                }
            }

            // Balls left: the total that AppUtils.getTotalBalls gives for the mode minus the balls
            // bowled (adjustment, set from the current innings score in onDataChange).
            int iTotalBalls = Integer.parseInt(AppUtils.getTotalBalls(mt)) - adjustment;
            // Wickets left: 10, or 2 in a super over, minus the wickets down.
            int iTotalWickets = (mt.equals("super") ? 2 : 10) - w1;

            if(needOvers > 0 && needBalls > 0)
            {
                iTotalBalls = needOvers - adjustment;
                tempScore[0] = "" + needBalls;
            }

            // Runs still short of a tie: 180 to beat with 100 scored gives 80, so 81 are needed; a
            // negative value means the chase has passed the target.
            int iRunsScored = Integer.parseInt(tempScore[0]) - Integer.parseInt(tempScore[1]);

            // Shared with the activity through a static field.
            NewLiveMatchActivity.runDifference = iRunsScored;


            if(!matchType.equals("2"))
            {
                if(currentInnings.equals("1") && iTotalBalls != 0)
                {
                    // The required rate is needed runs per ball times six: 81 needed off 60 balls
                    // gives 8.10.
                    float _rpb = (iRunsScored+1)/(float)iTotalBalls;
                    if(_rpb > 0.0)
                    {
                        getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
                        getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
                        ((TextView)getLiveActivity().findViewById(R.id.rrr_txt)).setText("RRR: ");
                        ((TextView)getLiveActivity().findViewById(R.id.rrr_val)).setText(new StringBuilder("")
                                .append(String.format("%.2f", _rpb * 6)).toString() );
                    }
                }
            }

            // A finished match or a passed target switches to the result view and hides the
            // required rate.
            if(currentInnings.equals("2") || iRunsScored < 0) {

                getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);

                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);

                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getApp().getTeamFlag(bat_team));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getApp().getTeamFlag(bowl_team));

                if (w1 < 10)
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(s1 + "-" + w1);
                else
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(s1);

                // The first team's score is taken from tempScore[0], so a score to beat set by
                // delta shows here instead of s2.
                if (w2 < 10)
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(tempScore[0] + "-" + w2);
                else
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(tempScore[0]);


                ((TextView) getLiveActivity().findViewById(R.id.live_finished_over)).setText(o1);
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_over2)).setText(o2);

                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getApp().getTeamShortName(bat_team));
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getApp().getTeamShortName(bowl_team));

                getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
                ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.matchTitle);

                rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);

                String c1 = "#50" + getApp().getTeamColor(bat_team).split("#")[1];
                String c2 = "#50" + getApp().getTeamColor(bowl_team).split("#")[1];

                int color1 = Color.parseColor(c1);
                int color22 = Color.parseColor("#00000000");
                GradientDrawable gd2 = new GradientDrawable(
                        GradientDrawable.Orientation.BL_TR, new int[]{color1, color22});
                gd.setCornerRadius(0f);

                color1 = Color.parseColor(c2);
                color22 = Color.parseColor("#00000000");
                gd2 = new GradientDrawable(
                        GradientDrawable.Orientation.BR_TL, new int[]{color1, color22});
                gd.setCornerRadius(0f);

                // Out of wickets or balls while short: bowl_team won by iRunsScored runs; level at
                // that point is a tie; past the target, bat_team won by its wickets left. A
                // finished match that fits none of these leaves winning_comment_text unchanged.
                if((iRunsScored) > 0 && (iTotalWickets == 0 || iTotalBalls == 0)) {

                    winText = AppUtils.getResultText(getApp().getTeamName(bowl_team), "" + (iRunsScored), getAppContext().getString(R.string.runs), getAppContext().getString(R.string.won_by), hasSuper, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);

                } else if((iRunsScored) == 0 && (iTotalWickets == 0 || iTotalBalls == 0)) {
                    winText = getAppContext().getString(R.string.match_tied);
                } else if((iRunsScored) < 0) {
                    winText = AppUtils.getResultText(getApp().getTeamName(bat_team), "" + iTotalWickets, getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by), hasSuper, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);

                }
                if(!winText.isEmpty()) {
                    ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(winText);
                }
            } else {

                // In progress with balls left: the card shows the short team name, the runs needed
                // (iRunsScored + 1) and the balls left, switching to a fixed highlight colour once
                // 60 or fewer balls remain.
                if(iTotalBalls != 0) {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);

                    if(iTotalBalls <= 60){
                        ((TextView) rootView.findViewById(R.id.run_needed_comment)).setTextColor(Color.parseColor("#FF4D00"));
                    }

                    String st = getApp().getTeamShortName(bat_team) + " " + getString(R.string.runs_needed_in) + " " + (iRunsScored+1) + " " + getAppContext().getString(R.string.blast_balls_me) + " " + iTotalBalls + " " + "balls";
                    ((TextView) rootView.findViewById(R.id.run_needed_comment)).setText(st);
                }
            }
        }
    }

    // Listener for the live score data
    public final class ScoreUpdateListener implements MatchLoadListener {

        /**
         * Runs on each change of the match node, only with an activity attached. A null value
         * shows the not-available view; otherwise each present child is read as a string (absent
         * ones stay ""), the current innings' score is found, derived fields are set, and a
         * JSONObject with the keys the renderers read goes through resolveMissingKeys. Then the
         * current ball, partnership, last wicket and recent-overs list are drawn and the
         * activity's refreshLiveScore runs.
         */
        @Override
        public final void onDataChange(DatabaseSnapshot snapshot) {
            if (getActivity() != null) {
                if (snapshot.getValue() == null) {
                    showMatchNotAvailable();
                } else {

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

                    // Each child is read only when present; the locals keep the values under the
                    // node's field names for the JSON built below.
                    if (snapshot.hasChild("a")) {

                        status = snapshot.child("a").getValue().toString();

                    }

                    if (snapshot.hasChild("b")) {

                        matchFkey = snapshot.child("b").getValue().toString();

                    }

                    if (snapshot.hasChild("c")) {

                        team_fkey = snapshot.child("c").getValue().toString();

                    }
                    if (snapshot.hasChild("d")) {

                        matchTitle = snapshot.child("d").getValue().toString();

                    }

                    if (snapshot.hasChild("i")) {

                        innings = snapshot.child("i").getValue().toString();

                    }

                    if (snapshot.hasChild("j")) {

                        inningsOneAbdScore = snapshot.child("j").getValue().toString();

                    }

                    if (snapshot.hasChild("k")) {

                        inningsTwoAbdScore = snapshot.child("k").getValue().toString();

                    }

                    if (snapshot.hasChild("l")) {

                        runRate = snapshot.child("l").getValue().toString();

                    }

                    if (snapshot.hasChild("m")) {

                        requiredRunsNetRate = snapshot.child("m").getValue().toString();

                    }

                    if (snapshot.hasChild("n")) {

                        tossStatus = snapshot.child("n").getValue().toString();

                    }

                    if (snapshot.hasChild("p")) {

                        label = snapshot.child("p").getValue().toString();

                    }
                    if (snapshot.hasChild("q")) {

                        over = snapshot.child("q").getValue().toString();

                    }
                    if (snapshot.hasChild("r")) {

                        customTitle = snapshot.child("r").getValue().toString();
                    }
                    if (snapshot.hasChild("s")) {

                        batting_first_key = snapshot.child("s").getValue().toString();
                    }

                    if (snapshot.hasChild("sv")) {

                        snapshot.child("sv").getValue().toString();
                    }
                    if (snapshot.hasChild("t")) {

                        code = snapshot.child("t").getValue().toString();

                    }


                    if (snapshot.hasChild("w")) {

                        wicket = snapshot.child("w").getValue().toString();

                    }
                    if (snapshot.hasChild("x")) {

                        scoreExtra = snapshot.child("x").getValue().toString();

                    }

                    if (snapshot.hasChild("y")) {

                        ms = snapshot.child("y").getValue().toString();

                    }
                    if (snapshot.hasChild("z")) {

                        team_ms = snapshot.child("z").getValue().toString();

                    }
                    if (snapshot.hasChild("A")) {

                        superOverScore = snapshot.child("A").getValue().toString();

                    }
                    if (snapshot.hasChild("B")) {

                        batterName = snapshot.child("B").getValue().toString();

                    }

                    if (snapshot.hasChild("C")) {

                        snapshot.child("C").getValue().toString();

                    }

                    if (snapshot.hasChild("F")) {

                        go = snapshot.child("F").getValue().toString();

                    }
                    if (snapshot.hasChild("J")) {

                        inningsThreeAbdScore = snapshot.child("J").getValue().toString();

                    }
                    if (snapshot.hasChild("K")) {

                        inningsFourAbdScore = snapshot.child("K").getValue().toString();

                    }
                    if (snapshot.hasChild("T")) {

                        f = snapshot.child("T").getValue().toString();

                    }
                    // seriesType is written straight to the field for the profile intents and
                    // falls back to "" when the child is absent.
                    if (snapshot.hasChild("st")) {

                        seriesType = snapshot.child("st").getValue().toString();

                    } else {

                        seriesType = "";

                    }
                    if (snapshot.hasChild("mm")) {

                        batting = snapshot.child("mm").getValue().toString();

                    }


                    String alternateText;

                    try {
                        // Innings number from "i", as in updateLiveMatch: "1/1.1.0" gives 2.
                        int inningsIndex = Integer.parseInt(innings.split("\\.")[0].split("/")[1]) + 1;


                        // The part of "i" before "/" sets both the match state and the format
                        // through AppUtils.
                        currentInnings = AppUtils.getMatchKind(innings.split("/")[0]);

                        matchType = AppUtils.getMatchFormat(innings.split("/")[0]);


                        String inningsDetail;

                        // The current score is "j" for innings 1, "k" for 2, "J" for 3 and 5, "K"
                        // for 4 and 6, and empty otherwise.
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


                        inningsNumber = AppUtils.getRuns(inningsDetail);
                        // Balls bowled come from the text after "("; an empty or bracket-less
                        // score throws here, alternateText becomes "" and adjustment,
                        // currentOverKey and currentOver keep their previous values.
                        adjustment = AppUtils.oversToBalls(inningsDetail.split("\\(")[1]);
                        currentOverKey = AppUtils.getWickets(inningsDetail) + "";


                        AppUtils.getRuns(inningsDetail);
                        AppUtils.oversToBalls(inningsDetail.split("\\(")[1]);
                        AppUtils.getWickets(inningsDetail);


                        // The over in progress: overs text "12.0" after "(" means over 12 has just
                        // ended and stays 12, while "12.3" or a plain "12" gives 13.
                        if (inningsDetail.split("\\(")[1].split("\\.").length > 1 && (inningsDetail.split("\\(")[1].split("\\.")[1].isEmpty()
                                || inningsDetail.split("\\(")[1].split("\\.")[1].equals("0"))) {


                            currentOver = Integer.parseInt(inningsDetail.split("\\(")[1].split("\\.")[0]);

                        } else {

                            currentOver = Integer.parseInt(inningsDetail.split("\\(")[1].split("\\.")[0]) + 1;

                        }


                        // Recent-overs text built from the "l", "m" and "n" children, each
                        // "over:text".
                        alternateText = buildOverSummary(runRate, requiredRunsNetRate, tossStatus);

                        try {
                            // From the third innings of a non-test match the text becomes the
                            // super-over label and "A"; otherwise a non-empty "A" is appended as
                            // the over in progress.
                            if (inningsIndex >= 3 && !matchType.equals("2")) {
                                if (!matchType.equals("2")) {
                                    alternateText = getContext().getResources().getString(R.string.super_over) + " " + superOverScore;
                                }
                            } else if (!superOverScore.isEmpty()) {
                                alternateText = alternateText + getContext().getResources().getString(R.string.blast_blast_blast_over) + " " + currentOver + " " + superOverScore;
                            }

                            // The match state is copied to the activity only when this block gets
                            // this far.
                            NewLiveMatchActivity.currentInnings = currentInnings;

                        } catch (Exception error) {

                            Log.e("liveScoreError", "" + error.getMessage());
                        }

                    } catch (Exception error) {

                        alternateText = "";
                        Log.e("liveScoreError", "" + error.getMessage());
                    }


                    // Only these keys go to the renderers; "l", "m", "n", "A", "B" and "st" are
                    // used in this method instead.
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
                        // Draws the player panels and header, or starts the name fetches they wait
                        // for; a missing key or other failure is printed and the rest of this
                        // method still runs.
                        resolveMissingKeys(matchDetails);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The "B" child is the ball code and "w" the day status for updateCurrentBall.
                    updateCurrentBall(batterName, wicket);

                    ((TextView) rootView.findViewById(R.id.live_partnership)).setText("-");


                    // No balls bowled hides the partnership row.
                    if (adjustment == 0) {

                        rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);


                    } else {

                        // No wickets down: the partnership is the whole innings as runs(balls),
                        // and there is no last wicket yet.
                        if (currentOverKey.trim().equals("0")) {


                            rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                            ((TextView) rootView.findViewById(R.id.live_partnership)).setText(inningsNumber + "(" + adjustment + ")");

                            rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.GONE);

                        } else {
                            try {
                                String[] split = scoreExtra.split("\\.");

                                // "x" needs at least five dot parts: parts 0 to 2 give the
                                // last-wicket line (player id and two numbers shown as "a(b)"),
                                // and parts 3 and 4 are subtracted from the current runs and balls
                                // to get the partnership.
                                if (scoreExtra.trim().isEmpty() || split.length < 5 || split[0].isEmpty()) {

                                    rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);

                                } else {
                                    // 120 runs off 90 balls with parts 3 and 4 of 95 and 70 gives
                                    // a partnership of 25(20).
                                    int partRun = Integer.parseInt(inningsNumber.trim()) - Integer.parseInt(split[3].trim());
                                    int partBalls = adjustment - Integer.parseInt(split[4].trim());

                                    rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.VISIBLE);
                                    ((TextView) rootView.findViewById(R.id.live_partnership)).setText(partRun + "(" + partBalls + ")");

                                    rootView.findViewById(R.id.live_last_wicket_layout).setVisibility(View.VISIBLE);
                                    String last = capitalizeName(getApp().getPlayerName(split[0])) + " " + split[1] + "(" + split[2] + ")";

                                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText(last);


                                    // Only the player's name is clickable: the span covers its
                                    // length, and LinkMovementMethod is what lets the span receive
                                    // taps.
                                    String essentialForClick = split[0];
                                    SpannableString ss = new SpannableString(last);
                                    // essential for click on the span
                                    ss.setSpan(new PlayerNameSpan(essentialForClick), 0, capitalizeName(getApp().getPlayerName(split[0])).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText(ss);

                                    // essential for click on the span
                                    ((TextView) rootView.findViewById(R.id.live_last_wicket)).setMovementMethod(new LinkMovementMethod());

                                }


                            } catch (Exception e) {

                                Log.e("xxlastwcktexception", ":" + e.getMessage());

                                // Any failure blanks both rows to "-" and hides the partnership.
                                rootView.findViewById(R.id.live_partnership_layout).setVisibility(View.GONE);
                                ((TextView) rootView.findViewById(R.id.live_last_wicket)).setText("-");
                                ((TextView) rootView.findViewById(R.id.live_partnership)).setText("-");

                            }
                        }
                    }


                    if (recentBalls == null) {
                        recentBalls = new ArrayList<>();
                    }

                    // The adapter and layout manager are created once and reused by later
                    // snapshots.
                    if (commentaryAdapter2 == null) {
                        commentaryAdapter2 = new RecentBallsAdapter(getAppContext(), recentBalls);
                    }


                    if (commentaryList.getLayoutManager() == null) {
                        commentaryList.setLayoutManager(new LinearLayoutManager(getAppContext(), LinearLayoutManager.HORIZONTAL, false));
                    }
                    if (commentaryList.getAdapter() != commentaryAdapter2) {
                        commentaryList.setAdapter(commentaryAdapter2);
                    }


                    // The recent-overs list is rebuilt only when its text changed, then scrolled
                    // to its last item, the highest over.
                    String temp = lastQuery;

                    lastQuery = alternateText;

                    if (!temp.equals(alternateText)) {

                        recentBalls = buildOverSummary(alternateText);
                        commentaryAdapter2.balls = recentBalls;
                        commentaryAdapter2.notifyDataSetChanged();

                        if (recentBalls.size() > 0) {

                            commentaryList.scrollToPosition(recentBalls.size() - 1);

                        }

                    }

                    // Empty text hides the recent-overs list.
                    if (alternateText.trim().isEmpty()) {

                        rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.GONE);

                    } else {
                        rootView.findViewById(R.id.live_recent_recycler).setVisibility(View.VISIBLE);

                    }

                    NewLiveMatchActivity newLiveMatchActivity = (NewLiveMatchActivity) getActivity();

                    try {
                        // The activity refreshes its own score views after the fragment; a
                        // NullPointerException there is logged.
                        newLiveMatchActivity.refreshLiveScore(newLiveMatchActivity);

                    } catch (NullPointerException e) {
                        Log.e("LiveError", "" + e.getMessage());
                    }

                }
            }
        }

        @Override
        public final void onCancelled(DatabaseError error) {

        }
    }

    /**
     * Opens the first batter's profile from the image; FirstPlayerClickListener does the same for
     * the name.
     */
    public final class BatsmanProfileClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (!batsmanId.equals("")) {
                Intent i = new Intent(requireActivity(), PlayerProfileActivity.class);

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
     * Opens the second batter's profile from the name; PlayerProfileClickListener does the same
     * for the image.
     */
    public final class LeftPlayerClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (!batterPlayerId.equals("")) {

                Intent i = new Intent(requireActivity(), PlayerProfileActivity.class);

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
     * Switches from loading to content, including the activity's shared progress view;
     * updateLiveMatch calls it on each render.
     */
    public final void showMatchContent() {
        // stop shimmer loading when data is available
        shimmerLayout.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        NewLiveMatchActivity.progressView.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.GONE);
    }

    /**
     * Used when the node holds no value or the commentary collection is missing; of the fragment's
     * views, live_match_not_available is left visible.
     */
    public final void showMatchNotAvailable() {
        // stop shimmer loading and show the not-available view
        shimmerLayout.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        NewLiveMatchActivity.progressView.setVisibility(View.GONE);
        rootView.findViewById(R.id.live_match_not_available).setVisibility(View.VISIBLE);
    }

    // Shows the overs left, from the target overs in requiredRunsq and the current over
    public final void showOversLeft(String requiredRunsq, String currentOver) {
        // requiredRunsq is the "w" value, whose third slash part is the over limit as
        // "overs.balls"; currentOver is the overs bowled. With a limit of 90 and 45.2 bowled, over
        // becomes 44 and left 6 - 2 = 4, shown as "44.4". A negative result or a limit of 0 hides
        // the row, and an empty "w" changes nothing.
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

                // A part-bowled over borrows one whole over.
                if (requBall2 > 0) {
                    over = over - 1;
                    left = 6 - requBall2 + reqBall;
                }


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
            Log.e("live overLeft error", "" + e.getMessage());
            rootView.findViewById(R.id.live_test_overs_left_view).setVisibility(View.GONE);
        }


    }

    /**
     * Maps a batting side to a team order: 2 or 3 give 2 and any other value 1, so updateLiveMatch
     * swaps the team keys only for sides 2 and 3.
     */
    public static int getMatchType(int format_category) {
        return format_category != 2 && format_category != 3 ? 1 : 2;
    }

    /**
     * Clickable span over the last-wicket player's name; it opens that player's profile as a
     * batter with the batting team key.
     */
    public final class PlayerNameSpan extends ClickableColorSpan {

        public final String playerId;

        public PlayerNameSpan(String playerId) {
            super("#4C5565");
            this.playerId = playerId;
        }

        @Override
        public final void onClick(View widget) {
            Intent i = new Intent(requireActivity(), PlayerProfileActivity.class);

            i.putExtra("player_id", playerId);
            i.putExtra("player_type", "1");
            i.putExtra("series_type", seriesType);
            i.putExtra("match_type", matchType);
            i.putExtra("team_fkey", NewLiveMatchActivity.battingTeamKey);
            startActivity(i);
        }
    }

    /**
     * Drives commentary paging from the outer scroll view.
     */
    public final class ScrollEdgeListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public final void onScrollChange(NestedScrollView nestedscrollview, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            int childHeight = ((NestedScrollView) nestedscrollview).getChildAt(0).getMeasuredHeight();
            int scrollOffset = childHeight - ((NestedScrollView) nestedscrollview).getMeasuredHeight();
            // scrollY equals the scrollable range only at the very bottom, where the next page
            // loads. It is skipped while a load is running or when lastTimestamp is 0.
            if (scrollY == scrollOffset) {
                if (isLoading || lastTimestamp == 0L) {
                    return;
                }
                loadCommentaryPage(1);
                return;
            }
            // Scrolled back within 3000 px of the top after paging: the first page is reloaded,
            // and since that sets currentPage to 1 it happens once until the next scroll page.
            int threshold = 3000;
            if (scrollY < threshold && currentPage > 1) {
                loadCommentaryPage(0);
            }
        }
    }

    /**
     * Listener for the first page; it stays attached, so every change in the first 20 items
     * rebuilds the list from scratch, dropping items added by scrolling.
     */
    public final class FetchCallback implements EventListener {

        @Override
        public final void onEvent(Object obj,FirebaseFirestoreException firebaseFirestoreException) {
            QuerySnapshot querySnapshot = (QuerySnapshot) obj;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);

            if (firebaseFirestoreException != null || querySnapshot == null) {
                Log.e("Error1", ": " + (firebaseFirestoreException != null ? firebaseFirestoreException.getMessage() : null));
                return;
            }
            // Cleared only after a good snapshot, so an error keeps the items already shown.
            commentaryItems.clear();
            loadScores(querySnapshot);

        }
    }

    /**
     * Opens the first batter's profile from the name view.
     */
    public final class FirstPlayerClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (batsmanId.equals("")){return;}
            Intent playerProfileIntent = new Intent(requireActivity(),PlayerProfileActivity.class);
            playerProfileIntent.putExtra("player_id",batsmanId);
            playerProfileIntent.putExtra("player_type","1");
            playerProfileIntent.putExtra("series_type",seriesType);
            playerProfileIntent.putExtra("match_type",matchType);
            playerProfileIntent.putExtra("team_fkey",NewLiveMatchActivity.battingTeamKey);
            startActivity(playerProfileIntent);
        }
    }

    /**
     * Listener for a scroll page: appends to the existing list, and loadScores removes its
     * registration after the first snapshot.
     */
    public final class LiveMatchSnapshotListener implements EventListener {

        @Override
        public final void onEvent(Object obj,FirebaseFirestoreException firebaseFirestoreException) {

            QuerySnapshot value = (QuerySnapshot) obj;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if ((firebaseFirestoreException == null) && (value != null)) {
                loadScores(value);

                Log.i("LiveMatchFragment3", "onEvent: "+value.getDocuments());

            }

            // Logged on every event, including errors with a null snapshot.
            Log.e("LiveMatchFragment3", "onEvent: "+value );
        }
    }

    /**
     * visible is true for a slide-in and false for a slide-out.
     */
    public final class RunNeededAnimationListener implements Animation.AnimationListener{
        public final boolean visible;
        public RunNeededAnimationListener(boolean show) {
            visible=show;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            try {
                // At the end of a slide the card is made visible after a slide-in and invisible,
                // keeping its space, after a slide-out.
                requireActivity().runOnUiThread(new RunNeededHideTask());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            if (visible) {
                try {
                    requireActivity().runOnUiThread(new RunNeededTextTask());
                }catch (Exception ignored){}
            }
        }
        /**
         * Slide-ins happen on odd ticks, so pollCount % 4 is 1 or 3 in turn: ticks 1, 5, 9 show
         * alternateText and ticks 3, 7 show followOnText, with isLive recording which.
         */
        public final class RunNeededTextTask implements Runnable {
            @Override
            public final void run() {

                if(pollCount%4==1) {
                    isLive = false;
                    emptyText.setText(alternateText);
                }else {
                    isLive = true;
                    emptyText.setText(followOnText);
                }
            }
        }

        public final class RunNeededHideTask implements Runnable {
            @Override
            public final void run() {

                if (visible) {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Toggles the floating score overlay for this match. On API 23 and later without overlay
     * permission it opens PopupPermissionActivity instead. If this match is the floating one the
     * key is cleared and the service told to stop; otherwise this match becomes the floating one
     * and the service starts with its key, title, series and day. Afterwards the button's
     * activated state follows the key and the button is hidden.
     */
    public final class FloatingScoreToggleListener implements View.OnClickListener{
        @Override
        public final void onClick(View view) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getAppContext())) {
                    startActivity(new Intent(getAppContext(), PopupPermissionActivity.class));
                    return;
                }
            }
            if (matchKey.equals(getApp().floatingMatchKey)) {
                MyApplication application = getApp();
                application.floatingMatchKey=null;
                // The updater call is wrapped so an absent updater does not block the service
                // call.
                try{application.floatingScoreUpdater.update();}catch (Exception ignored){}
                // throw null raises a NullPointerException, which each catch takes, so the
                // innermost catch always runs and starts the service with the stop extra.
                try{
                    throw null;
                }  catch (Exception e){
                    try{
                        throw null;
                    }
                    catch (Exception ex){
                        getAppContext().startService(new Intent(getAppContext(),FloatingScoreService.class).putExtra("stop","true"));
                    }
                }
            } else {
                MyApplication application = getApp();
                application.floatingMatchKey=matchKey;
                try{application.floatingScoreUpdater.update();}catch (Exception ignored){}
                // Same nested catches, here reaching the start of the service with this match's
                // details.
                try{
                    throw null;
                }catch (Exception e){
                    try{
                        throw null;
                    }catch (Exception ex){
                        getAppContext().startService(new Intent(getAppContext(),FloatingScoreService.class).putExtra("key",matchKey)
                                .putExtra("title",matchTitle)
                                .putExtra("seriesName",NewLiveMatchActivity.seriesName)
                                .putExtra("matchDay",NewLiveMatchActivity.matchDay)
                                .putExtra("isNewAvailable",true));}
                }
            }
            try{
                if (matchKey.equals(getApp().floatingMatchKey)){
                NewLiveMatchActivity.floatingScoreButton.setActivated(true);
            }else {
                NewLiveMatchActivity.floatingScoreButton.setActivated(false);
            }
            NewLiveMatchActivity.floatingScoreButton.setVisibility(View.GONE);}catch (Exception ignored){

            }

        }
    }
}
