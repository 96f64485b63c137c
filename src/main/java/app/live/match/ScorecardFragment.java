/*
 * Shows a match scorecard as an expandable list of innings. A value listener on the match's
 * database node is attached in onResume and removed in onPause, and it hands each snapshot to
 * ScoreLoadCallback. That callback collects the player and team keys that MyApplication has not
 * named yet and asks it to fetch them. Once nothing is missing, loadScoreCard parses the innings
 * children into InningsData entries in inningsList. ScorecardAdapter flattens that list into group
 * and child rows and opens PlayerProfileActivity on taps, while responseIterator, the two key sets
 * and the loading flags are shared state between the callbacks and loadScoreCard.
 */
package app.live.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirebaseDatabase;
import database.MatchLoadListener;
import format.AppUtils;
import tasks.DataCallback;
import ui.BaseFragment;
import ui.ClickableColorSpan;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * matchKey, matchType, matchStatus, the colour strings and the team keys are read as statics of
 * NewLiveMatchActivity, so that activity must have set them before onCreateView and before any row
 * is bound.
 */
public class ScorecardFragment extends BaseFragment {

    /**
     * Volley queue created in onCreateView and passed to MyApplication for every player and team
     * name fetch.
     */
    public RequestQueue userRequestKey;
    public String matchId;
    /**
     * When this is 2, innings parsing ends at the first child without a team key. The value is
     * also sent as a string extra to every player profile screen.
     */
    public int matchType;
    /**
     * Reference to this match's child under the sC4 node, built in onCreateView; onResume attaches
     * the listener only when it is non-null.
     */
    public DatabaseReference scoreRequest;
    /**
     * Shared cursor over the latest snapshot's children. onDataChange uses one iterator to collect
     * keys and then stores a fresh one, and loadScoreCard reads that one to the end, so it has to
     * be refreshed before each parse.
     */
    public Iterator<DatabaseSnapshot> responseIterator;
    public ScoreLoadCallback scoreListener;
    /**
     * One InningsData per parsed innings, in snapshot order. On later snapshots the entries are
     * updated in place, so their expanded flag is kept, and entries beyond the parsed count are
     * removed.
     */
    public ArrayList<InningsData> inningsList = new ArrayList<InningsData>();
    public RecyclerView recyclerView;
    public ScorecardAdapter adapter;
    public ShimmerFrameLayout shimmerView;
    public NestedScrollView scrollView;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout noInternetLayout;
    public Context cachedContext;
    /**
     * Index in inningsList of the innings last expanded, whether by a parse or a tap.
     * loadScoreCard sets it to the last innings that has bowling entries, or 0 when none has them,
     * and GroupToggleListener moves it on taps. It stays -1 until the first parse.
     */
    public int inningsIndex = -1;
    /**
     * Player keys that MyApplication still returns "NA" for. Parsing waits until both this set and
     * teamKeys are empty, and PlayersCallback replaces the set with the result it receives.
     */
    public HashSet<String> playerIds = new HashSet<>();
    /**
     * Team keys still to be named, handled the same way as playerIds but through TeamsCallback.
     */
    public HashSet<String> teamKeys = new HashSet<>();
    public MyApplication myApplication;
    public boolean playersLoading = false;
    public boolean teamsLoading = false;
    /**
     * Value of the snapshot's st child, forwarded as the series_type extra to every player profile
     * screen.
     */
    public String seriesType = "";

    public static final int NONE = 0;
    /**
     * When captainFlag is "1", a not-out batsman whose key equals captainId gets a * after the
     * name. With these initial values no star is added.
     */
    public String captainId = "";
    public String captainFlag = "0";
    /** The striker, the innings in progress (1-based, from "i") and the match state, written by the live tab. */
    public String playerId;
    public int over;
    public String innings;

    public ScorecardFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View scoreView = inflater.inflate(R.layout.fragment_scorecard, container, false);
        noInternetLayout = scoreView.findViewById(R.id.live_tab_no_internet);
        scoreView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryListener());
        // A new queue is created each time the view is created, and it is used for all name
        // fetches made from this view.
        userRequestKey = Volley.newRequestQueue(requireActivity());
        // The match key becomes the child key of the database reference below, so it must already
        // be set when the view is created.
        matchId = NewLiveMatchActivity.matchKey;
        matchType = NewLiveMatchActivity.matchType;
        recyclerView = scoreView.findViewById(R.id.scorecardRecyclerView);
        shimmerView = scoreView.findViewById(R.id.shimmer_view_container);
        scrollView = scoreView.findViewById(R.id.nestedScrollview);
        requireActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        adapter = new ScorecardAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        swipeRefresh = scoreView.findViewById(R.id.scorecard_swipe_refresh_layout);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(new RefreshListener());
        // Only the reference and the listener are prepared here. onResume attaches the listener,
        // so no data is read before the fragment resumes.
        scoreRequest = FirebaseDatabase.getInstance().getReference("sC4").child(matchId);
        scoreListener = new ScoreLoadCallback();
        // Shows the shimmer placeholder when online, or the no-internet layout when offline, until
        // the first snapshot replaces it.
        updateVisibility(false);
        return scoreView;
    }

    public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pull-to-refresh only stops the spinner. New data comes from the value listener as
            // the node changes.
            swipeRefresh.setRefreshing(false);
        }
    }

    // Collects the player and team keys whose names are not cached yet, then builds the scorecard
    public final class ScoreLoadCallback implements MatchLoadListener {

        @Override
        public final void onDataChange(DatabaseSnapshot snapshot) {
            Log.e("scoreLoad", "Response " + snapshot.getChildren());
            // An empty match node means there is no scorecard yet. The placeholders are hidden and
            // the list is shown as it is, without parsing.
            if (snapshot.getValue() == null) {
                shimmerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                return;
            }
            Iterable<DatabaseSnapshot> iterable = snapshot.getChildren();
            // First pass over the children, used only to collect names that are not cached yet.
            responseIterator = iterable.iterator();
            while (responseIterator.hasNext()) {
                try {

                    DatabaseSnapshot scorebreakdown = (DatabaseSnapshot) responseIterator.next();
                    // The st child holds the series type, not an innings, so it is stored and
                    // skipped.
                    if (scorebreakdown.getKey().equals("st")) {
                        seriesType = scorebreakdown.getValue().toString();
                        continue;
                    }
                    // c is the batting team key. MyApplication returns "NA" for names it has not
                    // cached, and the literal key "not available" is never sent for fetching.
                    String teamKey = scorebreakdown.child("c").getValue().toString();
                    if (getMyApplication().getTeamName(teamKey).equals("NA")) {
                        if (!teamKey.trim().equals("not available")) {
                            teamKeys.add(teamKey);

                        }
                    }
                    DatabaseSnapshot bowlerSnapshot = scorebreakdown.child("b");
                    // Each batting entry is "/"-separated, and its first part is dot-separated
                    // with the batsman key at index 0 and other player keys at 8, 9 and 10. The
                    // try stops at the first index an entry lacks. A one-field yet-to-bat entry
                    // still adds its own key before the catch skips the rest, and the loop then
                    // moves on to the next entry.
                    for (DatabaseSnapshot childNode : bowlerSnapshot.getChildren()) {

                        try {
                            String playerNames = childNode.getValue().toString();
                            String[] bowlerstats = playerNames.split("/");

                            String[] bowlerinfo = bowlerstats[0].split("\\.");
                            String bowlerKey = bowlerinfo[0];
                            if (getMyApplication().getPlayerName(bowlerKey).equals("NA")) {
                                if (!bowlerKey.trim().equals("not available")) {
                                    playerIds.add(bowlerKey);

                                }
                            }
                            String runnerKey = bowlerinfo[8];
                            if (getMyApplication().getPlayerName(runnerKey).equals("NA")) {
                                if (!runnerKey.trim().equals("not available")) {
                                    playerIds.add(runnerKey);

                                }
                            }
                            String wicketKeeper = bowlerinfo[9];
                            if (getMyApplication().getPlayerName(wicketKeeper).equals("NA")) {
                                if (!wicketKeeper.trim().equals("not available")) {
                                    playerIds.add(wicketKeeper);

                                }
                            }
                            String dismissalKey = bowlerinfo[10];
                            if (getMyApplication().getPlayerName(dismissalKey).equals("NA")) {
                                if (!dismissalKey.trim().equals("not available")) {
                                    playerIds.add(dismissalKey);

                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    DatabaseSnapshot bowlSnapshot = scorebreakdown.child("a");
                    // Bowling entries are dot-separated with the bowler key first, and only that
                    // key is needed here.
                    for (DatabaseSnapshot childNode : bowlSnapshot.getChildren()) {

                        try {
                            String playerNames = childNode.getValue().toString();
                            String[] bowlerinfo = playerNames.split("\\.");
                            String bowlerKey = bowlerinfo[0];
                            if (getMyApplication().getPlayerName(bowlerKey).equals("NA")) {
                                if (!bowlerKey.trim().equals("not available")) {
                                    playerIds.add(bowlerKey);

                                }
                            }

                        } catch (Exception e) {
                            Log.e("ScoreBowlerError", "" + e.getMessage());
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // The first pass used up the iterator, so a fresh one is stored for loadScoreCard to
            // read from the start.
            iterable = snapshot.getChildren();
            responseIterator = iterable.iterator();
            // With every name cached, the scorecard is built at once. Otherwise the fetch
            // callbacks call loadScoreCard when their results arrive, and the sets keep the keys
            // from earlier snapshots until a callback replaces them.
            if (playerIds.isEmpty() && teamKeys.isEmpty()) {
                Log.e("Score", "Nothing to load");
                loadScoreCard();
            } else {
                if (!playerIds.isEmpty()) {
                    Log.e("scoreCardPlayers1", "Entered");
                    // The loading flags stop a second request for the same names while one is
                    // pending. They are cleared in the success and failure callbacks.
                    if (!playersLoading) {
                        Log.e("scoreCardPlayers1", " Loading");
                        getMyApplication().fetchPlayers(userRequestKey, playerIds, new PlayersCallback());
                        playersLoading = true;
                    }
                }
                // The same guard applies to teams, so a new snapshot does not start a second team
                // fetch while one is pending.
                if (!teamKeys.isEmpty() && !teamsLoading) {
                    getMyApplication().fetchTeams(userRequestKey, teamKeys, new TeamsCallback());
                    teamsLoading = true;
                }
            }
        }

        @Override
        public final void onCancelled(DatabaseError databaseError) {
            // On a cancelled read the spinner and shimmer are hidden, and any list already built
            // stays visible.
            swipeRefresh.setRefreshing(false);
            shimmerView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the Application cast to MyApplication on first use. requireActivity throws
     * IllegalStateException when the fragment is not attached, so the first call has to happen
     * while it is attached.
     */
    public final MyApplication getMyApplication() {
        if (myApplication == null) {
            if (requireActivity() != null) {
                myApplication = (MyApplication) requireActivity().getApplication();
            } else {
                myApplication = (MyApplication) requireActivity().getApplication();
            }
        }
        return myApplication;
    }

    /**
     * Returns the cached name for the key at index, or "" when the entry has too few fields. A
     * short entry therefore shows a missing name in the dismissal text instead of throwing; for
     * example, a nine-field entry asked for index 9 yields "".
     */
    public final String getNameOrEmpty(int index, String[] fieldsSplit) {
        String name = "";
        if (fieldsSplit.length > index) {
            name = getMyApplication().getPlayerName(fieldsSplit[index]);
        }
        return name;
    }

    /**
     * One fall-of-wicket row: the batsman label, the score and over at dismissal as text, and the
     * key used to open that batsman's profile. Each list begins with a header built with over
     * "Over" and scoreLabel "Score".
     */
    public final class FallOfWicket implements Comparable {
        public String name;
        public String scoreLabel;
        public String fallScore;
        public String over;
        public String playerKey;

        public FallOfWicket(String name, String batsman_impact, String fOwScore, String fallOver, String info) {
            scoreLabel = batsman_impact;
            this.name = name;
            fallScore = fOwScore;
            over = fallOver;
            playerKey = info;
        }

        // the header row ("Over") sorts first, the rest by over of dismissal
        @Override
        public final int compareTo(Object param)
        {
            // Overs are parsed as floats, so "10.1" sorts after "9.5" and not by text. The method
            // returns 1 whenever this over is not less than the other, so equal overs also give 1.
            FallOfWicket fow = (FallOfWicket) param;
            if ((!over.equals("Over") || fow.over.equals("Over")) && ((fow.over.equals("Over") && !over.equals("Over")) || !(Float.parseFloat(over) < Float.parseFloat(fow.over)))) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * One batting row. Index 0 of every non-empty batsmen list is the no-argument header, whose
     * fields hold column titles and whose playerKey is null.
     */
    public final class BatsmanEntry {
        public String status = "";
        public String name;
        public String balls;
        public String playerKey;
        public String fours;
        public String runs;
        public String sixes;
        public String strikeRate;

        public BatsmanEntry(String name, String ball, String four, String run, String six, String playerKey) {
            this.name = name;
            this.playerKey = playerKey;
            // The name may carry the dismissal text after a newline, for example "X(c)\nNot Out".
            // The first line becomes name and the second becomes status, and a name without a
            // newline leaves status as "".
            String[] fieldsSplit = name.split("\n");
            if (fieldsSplit.length > 1) {
                this.name = fieldsSplit[0];
                status = fieldsSplit[1];
            }
            balls = ball;
            fours = four;
            runs = run;
            sixes = six;

            // Zero balls throws straight into the catch, as does any non-numeric field, so the
            // column shows "-".
            try {
                if (Integer.parseInt(ball) == 0) {
                    throw new Exception();
                }
                // Strike rate is runs per 100 balls, formatted with two decimals. For example, 45
                // runs off 30 balls gives 45/30*100 = 150.00.
                double sR = Double.parseDouble(run)/(double)Integer.parseInt(ball)*(double)100;
                strikeRate = String.format("%.2f", sR);
            } catch (Exception ex) {
                strikeRate = "-";
            }
        }

        /**
         * Header row: column titles stand in the numeric fields.
         */
        public BatsmanEntry() {
            name = "Batsman Name";
            balls = "B";
            fours = "4s";
            runs = "R";
            sixes = "6s";
            strikeRate = "SR";
        }
    }

    /**
     * One bowling row. Index 0 of every non-empty bowlers list is the header built by the
     * no-argument constructor.
     */
    public final class BowlerEntry {
        public String name;
        public String playerKey;
        public String maidens;
        public String overs;
        public String runs;
        public String wickets;
        public String economy;

        public BowlerEntry(String name, String maiden, String oVer, String run, String wicket, String playerKey) {
            this.name = name;
            this.playerKey = playerKey;
            maidens = maiden;
            overs = oVer;
            runs = run;
            wickets = wicket;
            try {
                // balls bowled from the "overs.balls" notation
                double e_rate = (int) (Double.parseDouble(oVer) * 10 % 10 + 6 * (int) Double.parseDouble(oVer));
                // Economy is runs per six balls. For example, overs "4.2" gives 2 + 6*4 = 26
                // balls, and 39 runs then make 6*39/26 = 9.00. Any unparsable field sends the
                // method to the catch and shows "-".
                e_rate = 6*Double.parseDouble(run)/e_rate;
                economy = String.format("%2.2f", e_rate);
            } catch (Exception ex) {
                economy = "-";
            }
        }

        /**
         * Header row: column titles, with "PID" in place of a key.
         */
        public BowlerEntry() {
            name = "Bowler Name";
            playerKey = "PID";
            maidens = "M";
            overs = "O";
            runs = "R";
            wickets = "W";
            economy = "ER";
        }
    }

    /**
     * Everything shown for one innings. Each of the three lists, when non-empty, starts with its
     * header entry, and the adapter's row arithmetic relies on that. yetToBat holds the
     * comma-joined names of players who have not batted, and yetToBatIds holds their keys in the
     * same order. expanded decides whether the adapter shows the innings' child rows.
     */
    public final class InningsData {
        public ArrayList<FallOfWicket> fallOfWickets = new ArrayList<FallOfWicket>();
        public ArrayList<BatsmanEntry> batsmen = new ArrayList<BatsmanEntry>();
        public ArrayList<BowlerEntry> bowlers = new ArrayList<BowlerEntry>();
        public String teamName = "";
        public String extras = "";
        public String score = "";
        public String yetToBat = "";
        public boolean expanded = false;
        public ArrayList<String> yetToBatIds = new ArrayList<String>();
        public String teamKey = "";
    }

    /**
     * Parses responseIterator into inningsList and then refreshes the view. Parsing runs only when
     * playerIds and teamKeys are both empty; otherwise only the refresh at the end runs. Each
     * innings child is read from c (team key), d (score), e (extras), a (bowlers), b (batsmen) and
     * x (two marked player keys). A failure inside one child is logged, and that child is skipped
     * without advancing iPos.
     */
    public final void loadScoreCard() {
        if (playerIds.isEmpty() && teamKeys.isEmpty()) {
            int iPos = 0;
            // The first innings is the one to expand until an innings with bowling entries takes
            // its place.
            inningsIndex = iPos;
            // Names of the innings read so far, so that super-over innings without a team key can
            // reuse them.
            ArrayList<String> teamNames = new ArrayList<String>();
            int teamPos = 0;
            while (responseIterator.hasNext()) {
                // teamPos is the 1-based innings number compared with over; the "st" entry
                // is not an innings, so its increment is undone.
                teamPos++;
                try {
                    DatabaseSnapshot scorebreakdown = (DatabaseSnapshot) responseIterator.next();
                    if (scorebreakdown.getKey().equals("st")) {
                        teamPos--;
                        continue;
                    }
                    String teamKey = "";
                    if (scorebreakdown.hasChild("c")) {
                        teamKey = scorebreakdown.child("c").getValue().toString();
                    }
                    String batingTeamName = "";
                    // For an innings without c, parsing ends when matchType is 2. Otherwise
                    // positions 2 and 3 are labelled as super overs of the second and first named
                    // team, and other positions get an empty name, which the adapter shows as a
                    // blank group. If fewer than two names have been read, get throws and the
                    // child is skipped.
                    if (teamKey.equals("")) {
                        if (matchType == 2) break;
                        if (iPos == 2) {
                            batingTeamName = teamNames.get(1) + " (Super Over)";
                        } else if (iPos == 3) {
                            batingTeamName = teamNames.get(0) + " (Super Over)";
                        }
                    } else {
                        batingTeamName = getMyApplication().getTeamName(teamKey);
                    }
                    teamNames.add(batingTeamName);
                    ArrayList<BatsmanEntry> battingList = new ArrayList<BatsmanEntry>();
                    ArrayList<BowlerEntry> bowlerList = new ArrayList<BowlerEntry>();
                    ArrayList<FallOfWicket> fallOfWicketList = new ArrayList<FallOfWicket>();
                    StringBuilder fallOfWicket = new StringBuilder();
                    ArrayList<String> playerIdList = new ArrayList<String>();
                    String score="";
                    try{
                        // d holds the total followed by "(" and an integer. If that integer does
                        // not parse, the exception comes before score is set, so score stays ""
                        // and the header shows no total.
                        if(scorebreakdown.hasChild("d")) {
                            String scoreArray = scorebreakdown.child("d").getValue().toString();
                            int i = Integer.parseInt(scoreArray.split("\\(")[1]);
                            // An all-out innings omits the wicket count. For example, 245 for 10
                            // shows "245", while 180 for 6 shows "180/6".
                            score = AppUtils.getRuns(scoreArray)+(AppUtils.getWickets(scoreArray)==10?"":"/"+AppUtils.getWickets(scoreArray));
                            AppUtils.formatOvers(i);
                        }
                    }
                    catch (Exception ex){

                    }
                    String extras_str = "";
                    try {
                        // e holds dot-separated extras, which are all summed and whose first five
                        // are labelled. For example, "1.2.3.0.1" gives " 7 (b 1, lb 2, w 3, nb 0,
                        // p 1)". With fewer than five parts or a non-number, extras_str stays
                        // empty and no Extras label appears.
                        if (scorebreakdown.hasChild("e")) {
                            DatabaseSnapshot extras = scorebreakdown.child("e");
                            String extras_full = extras.getValue().toString();
                            String[] extras_string = extras_full.split("\\.");
                            int total_extras = 0;
                            for (String extra : extras_string) {
                                total_extras += Integer.parseInt(extra);
                            }
                            extras_str = " " + total_extras + " (b " + extras_string[0] + ", lb " + extras_string[1] +
                                    ", w " + extras_string[2] + ", nb " + extras_string[3] + ", p " + extras_string[4] + ")";
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        Iterator<DatabaseSnapshot> bowlerIterator = scorebreakdown.child("a").getChildren().iterator();
                        // The header is added only when the innings has bowling children, and that
                        // innings becomes the one to expand, so the last innings with bowling
                        // entries wins.
                        if (bowlerIterator.hasNext()) {
                            bowlerList.add(new BowlerEntry());
                            inningsIndex = iPos;
                        }
                        while (bowlerIterator.hasNext()) {
                            DatabaseSnapshot playerNamesKey = (DatabaseSnapshot) bowlerIterator.next();
                            String playerNames = playerNamesKey.getValue().toString();
                            String[] bowlerinfo = playerNames.split("\\.");
                            // Entries with fewer than five fields are skipped. The fields used are
                            // key, runs, an integer formatted by AppUtils.formatOvers, maidens and
                            // wickets.
                            if (bowlerinfo.length < 5)
                                continue;
                            String maiden = bowlerinfo[3];
                            String overs = AppUtils.formatOvers(Integer.parseInt(bowlerinfo[2]));
                            String name = getMyApplication().getPlayerName(bowlerinfo[0]);
                            String run = bowlerinfo[1];
                            String error = bowlerinfo[4];
                            String bowlerKey = bowlerinfo[0];
                            bowlerList.add(new BowlerEntry(name, maiden, overs, run, error, bowlerKey));
                        }
                    } catch (Exception ex) {

                    }
                    Iterator<DatabaseSnapshot> batIterator = scorebreakdown.child("b").getChildren().iterator();
                    if (batIterator.hasNext()) {
                        battingList.add(new BatsmanEntry());
                    }
                    String kpr;
                    String capt = "";
                    try {
                        String extraInfo_str = "";
                        // x holds "first/second": the batsman matching the first key gets "(c)",
                        // the one matching the second gets "(wk)", and one matching both gets "(c
                        // & wk)". Without x or without a "/", the split has one element, index 1
                        // throws, and both keys stay empty, so no batsman is marked.
                        if (scorebreakdown.hasChild("x")) {
                            DatabaseSnapshot extraInfo = scorebreakdown.child("x");
                            String extraInfo_full = extraInfo.getValue().toString();
                            extraInfo_str = extraInfo_full;
                        }
                        String[] extra_info = extraInfo_str.split("/");
                        kpr = extra_info[0];
                        capt = extra_info[1];
                    } catch (Exception ex) {
                        kpr = "";
                    }
                    // Header row for the fall-of-wicket list. It sorts first, and it is removed
                    // below if no dismissal is added after it.
                    fallOfWicketList.add(new FallOfWicket("Batsman Name", "Score", "-1", "Over", ""));
                    while (batIterator.hasNext()) {
                        try {
                            DatabaseSnapshot playerNamesKey = (DatabaseSnapshot) batIterator.next();
                            String all_fields = playerNamesKey.getValue().toString();
                            String[] batting_fields = all_fields.split("/");
                            String[] fieldsSplit = batting_fields[0].split("\\.");
                            String player = fieldsSplit[0];
                            String playerName = getMyApplication().getPlayerName(fieldsSplit[0]);
                            if (fieldsSplit[0].equals(kpr) && fieldsSplit[0].equals(capt)) {
                                playerName = playerName + "(c & wk)";
                            } else if (fieldsSplit[0].equals(capt)) {
                                playerName = playerName + "(wk)";
                            } else if (fieldsSplit[0].equals(kpr)) {
                                playerName = playerName + "(c)";
                            }
                            // The field count decides the batsman's state. One field means yet to
                            // bat and five means not out. More than five means out, with the ball
                            // count at 5, the score at 6, the status code at 7 and player keys at
                            // 8 and 9. Two to four fields add nothing.
                            if (fieldsSplit.length >= 2) {
                                if (fieldsSplit.length > 4) {
                                    if (fieldsSplit.length == 5) {
                                        if(captainFlag!=null&&captainFlag.equals("1")&&fieldsSplit[0].equals(captainId)){
                                            playerName += "*";
                                        }
                                        // "Batting" is shown only while matchStatus is "1" and
                                        // this innings' position equals over, the innings the live tab reports; otherwise
                                        // "Not Out".
                                        playerName = playerName + (NewLiveMatchActivity.matchStatus.equals("1") && teamPos == over?"\nBatting":"\nNot Out");
                                    } else {
                                        String fieldedBy = "";
                                        String batting_status_name = fieldsSplit[7].trim();
                                        int ol = Integer.parseInt(fieldsSplit[5]);
                                        String overOfLoss = "";
                                        // The ball count at dismissal becomes over notation. For
                                        // example, 14 balls gives "2.2", and 12 gives "1.6" rather
                                        // than "2.0", so the sixth ball stays in its own over.
                                        if (ol % 6 == 0) {
                                            overOfLoss = "" + (ol / 6 - 1) + ".6";
                                        }else
                                            overOfLoss="" + ol / 6 + "." + (ol % 6);
                                        String scoreAtLoss = fieldsSplit[6];
                                        String playerKey = fieldsSplit[0];
                                        // The label passed here includes any (c) or (wk) marks but
                                        // not the dismissal text, which is appended after this.
                                        fallOfWicketList.add(new FallOfWicket(playerName,"head",scoreAtLoss,overOfLoss,playerKey));

                                        // The status code picks the dismissal text, with the
                                        // bowler or main fielder at index 8 and a second player at
                                        // 9. Code 7 and any code not listed here add no text.
                                        if (batting_status_name.equals("1")) {
                                            playerName = playerName + "\nb " + getNameOrEmpty(8, fieldsSplit);

                                        } else if (batting_status_name.equals("2")) {
                                            // A ten-field entry names the catcher from index 9 and
                                            // the bowler from index 8, while a shorter one shows
                                            // only the bowler.
                                            if (fieldsSplit.length == 10) {
                                                playerName = playerName + "\nc " + getNameOrEmpty(9, fieldsSplit) + " b " + getNameOrEmpty(8, fieldsSplit);
                                            } else {
                                                playerName = playerName + "\n b " + getNameOrEmpty(8, fieldsSplit);
                                            }
                                        } else if (batting_status_name.equals("3")) {
                                            playerName = playerName + "\nc&b " + getNameOrEmpty(8, fieldsSplit);
                                        } else if (batting_status_name.equals("4")) {
                                            fieldedBy = getNameOrEmpty(9, fieldsSplit);
                                            if (!fieldedBy.isEmpty()) {
                                                fieldedBy = " / " + fieldedBy;
                                            }
                                            playerName = playerName + "\nRun Out (" + getNameOrEmpty(8, fieldsSplit)
                                                    + fieldedBy + ")";
                                        } else if (batting_status_name.equals("5")) {
                                            playerName = playerName + "\nlbw b " + getNameOrEmpty(8, fieldsSplit);
                                        } else if (batting_status_name.equals("6")) {
                                            playerName = playerName + "\nhit wkt b " + getNameOrEmpty(8, fieldsSplit);
                                        } else if (batting_status_name.equals("8")) {
                                            fieldedBy = getNameOrEmpty(9, fieldsSplit);
                                            playerName = playerName + "\nst " + fieldedBy + " b " + getNameOrEmpty(8, fieldsSplit);
                                        } else if (batting_status_name.equals("7")) {
                                            // no dismissal text
                                        } else if (batting_status_name.equals("11")) {
                                            playerName = playerName + "\nRetired Hurt b" + getNameOrEmpty(8, fieldsSplit);
                                        } else if (batting_status_name.equals("12")) {
                                            playerName = playerName + "\nRetired Out b" + getNameOrEmpty(8, fieldsSplit);
                                        } else if (batting_status_name.equals("9")) {
                                            playerName = playerName + "\nMankaded b" + getNameOrEmpty(8, fieldsSplit);
                                        }
                                    }
                                    String ball = fieldsSplit[2];
                                    String fours = fieldsSplit[3];
                                    String runs = fieldsSplit[1];
                                    String six = fieldsSplit[4];
                                    battingList.add(new BatsmanEntry(playerName, ball, fours, runs, six, player));
                                }
                            } else {
                                // Yet-to-bat names and keys are appended in the same order, so the
                                // clickable span at position i in the total row maps to key i.
                                fallOfWicket.append(playerName).append(", ");
                                playerIdList.add(player);
                            }
                        } catch (Exception ex) {
                            Log.e("scoreplayer", "" + ex.getMessage());
                        }
                    }
                    // A list holding only its header is emptied, which the adapter reads as no
                    // rows for that section. An innings left with no batsmen also gets no team
                    // row.
                    if (fallOfWicketList.size() == 1) {
                        fallOfWicketList.clear();
                    }
                    if (battingList.size() == 1) {
                        battingList.clear();
                    }
                    if (bowlerList.size() == 1) {
                        bowlerList.clear();
                    }
                    // Reusing the existing entry keeps its expanded flag from earlier snapshots,
                    // while a new entry starts collapsed.
                    if (inningsList.size() > iPos && inningsList.get(iPos) != null) {
                        inningsList.get(iPos).fallOfWickets = fallOfWicketList;
                        inningsList.get(iPos).batsmen = battingList;
                        inningsList.get(iPos).bowlers = bowlerList;
                        inningsList.get(iPos).teamName = batingTeamName;
                        inningsList.get(iPos).extras = extras_str;
                        inningsList.get(iPos).score = score;
                        inningsList.get(iPos).yetToBat = "";
                        if(fallOfWicket.length()>2)
                            inningsList.get(iPos).yetToBat = fallOfWicket.toString().trim().substring(0, fallOfWicket.toString().length() - 2);
                        inningsList.get(iPos).yetToBatIds = playerIdList;
                        inningsList.get(iPos).teamKey = teamKey;
                        // Sorting puts the header first and the wickets in over order, so a row's
                        // index equals its wicket number.
                        Collections.sort(inningsList.get(iPos).fallOfWickets);
                    } else {
                        InningsData iData = new InningsData();
                        iData.fallOfWickets = fallOfWicketList;
                        iData.batsmen = battingList;
                        iData.bowlers = bowlerList;
                        iData.teamName = batingTeamName;
                        iData.extras = extras_str;
                        iData.score = score;
                        iData.yetToBat = "";
                        if(fallOfWicket.length()>2)
                            iData.yetToBat = fallOfWicket.toString().trim().substring(0, fallOfWicket.toString().length() - 2);
                        iData.yetToBatIds = playerIdList;
                        iData.teamKey = teamKey;
                        Collections.sort(iData.fallOfWickets);
                        inningsList.add(iData);
                    }
                    iPos++;

                } catch (Exception ex) {
                    Log.e("scoreError", "" + ex.getMessage());
                }
            }
            try {
                // The chosen innings is expanded again on every parse, while other innings keep
                // their own flag. With an empty list, get throws and the exception is only logged.
                inningsList.get(inningsIndex).expanded = true;
            } catch (IndexOutOfBoundsException ex) {
                Log.e("ScoreCardFragment2", "m46907g2: ", ex);
            }
            // Removes innings left from an earlier, longer snapshot. For example, 3 stored and 2
            // parsed removes index 2.
            if (inningsList.size() > iPos) {
                for (int pos = inningsList.size() - 1; pos >= iPos; pos--) {
                    inningsList.remove(pos);
                }
            }
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            shimmerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        // Runs on both paths, so a skipped parse still hides the shimmer and shows whatever
        // inningsList already holds.
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
        shimmerView.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    public final void d0() {}

    /**
     * Flattens inningsList into one RecyclerView list of groups and their children. p counts the
     * groups, r gives each group's child count, and q turns an adapter position into (group,
     * child). getItemViewType, onBindViewHolder and the click listeners all recompute the same
     * offsets from the sizes of the batsmen, bowlers and fallOfWickets lists, so a change to the
     * row order has to be made in every one of them.
     */
    public final class ScorecardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static final int TYPE_HEADING = 0;
        static final int TYPE_PLAYER_LIST = 1;
        static final int TYPE_EXTRA_TOTAL = 2;
        static final int TYPE_TOBAT_FOW = 3;
        static final int TYPE_WICKET = 4;
        static final int TYPE_TEAM = 5;
        static final int TYPE_BLANK = 6;
        static final int TYPE_NOTFOUND = 7;
        static final int TYPE_BATSMENLIST = 8;
        static final int TYPE_ExTRA = 9;
        static final int TYPE_FOOTER = 10;

        ScorecardAdapter() {
        }

        // Rows of an expanded innings: batting header and batsmen, total, "Bowling" heading,
        // bowling header and bowlers, "Fall of Wickets" heading, wickets, footer
        @Override
        public final int getItemViewType(int position) {

            Pair<Integer, Integer> k = q(position);

            // Child -1 is the group's own row. Group 0 shows the not-found message when there is
            // no first innings with a name and batsmen. Any other group shows its team row when
            // its inningsList entry qualifies, and a blank row otherwise.
            if (k.second == -1) {
                if (k.first == 0) {
                    if (inningsList.size() == 0 || inningsList.get(k.first) == null || inningsList.get(k.first).batsmen.size() == 0 || inningsList.get(k.first).teamName.length() == 0) {
                        return TYPE_NOTFOUND;
                    } else {
                        return TYPE_TEAM;
                    }
                }
                if (inningsList.size() > k.first && inningsList.get(k.first) != null && inningsList.get(k.first).batsmen.size() != 0 && inningsList.get(k.first).teamName.length() != 0) {
                    return TYPE_TEAM;
                }
                return TYPE_BLANK;
            } else {
                int groupPos = k.first;
                int groupItem = k.second;
                InningsData iData = inningsList.get(groupPos);
                // With B batsmen entries, W bowler entries and F wicket entries (headers
                // included), the children are as follows. Row 0 is the batting header, 1 to B-1
                // are batsmen and B is the total. B+1 is the Bowling heading, B+2 is the bowling
                // header, and bowlers run up to B+1+W. B+2+W is the Fall of Wickets heading,
                // wickets start at B+3+W, and the footer is at B+W+F+3. For B=3, W=2 and F=2 that
                // gives rows 0 to 10, with the footer at 10.
                if (groupItem == iData.fallOfWickets.size() + iData.bowlers.size() + iData.batsmen.size() + 0 + 1 + 0 + 1 + 1) {
                    return TYPE_FOOTER;
                }
                if (groupItem == iData.batsmen.size() + 0 + 1 + 0) {
                    return TYPE_HEADING;
                }
                if (groupItem == iData.batsmen.size() + 0 + 1 + 0 + 1 + iData.bowlers.size()) {
                    return TYPE_HEADING;
                }
                if (groupItem == iData.batsmen.size() + 0) {
                    return TYPE_ExTRA;
                }
                // This is checked after both headings, so only rows past the Fall of Wickets
                // heading are treated as wickets.
                if (groupItem >= iData.batsmen.size() + 0 + 1 + 0 + 1 + iData.bowlers.size() + 1) {
                    return TYPE_WICKET;
                }
                // Rows 0 and B+2 are the header rows of the batting and bowling tables, bound from
                // index 0 of each list.
                if (groupItem == 0 || groupItem == iData.batsmen.size() + 0 + 1 + 0 + 1) {
                    return TYPE_BATSMENLIST;
                }
                if (groupItem >= 0 && groupItem < iData.batsmen.size() + 0) {
                    return TYPE_PLAYER_LIST;
                }
                if (groupItem < iData.batsmen.size() + 0 + 0 + 1) {
                    return TYPE_FOOTER;
                }
                if (groupItem >= iData.batsmen.size() + 0 + 1 + 0 + 1 + iData.bowlers.size()) {
                    return TYPE_FOOTER;
                }
                // The bowler rows, from B+3 to B+1+W, reach this return.
                return TYPE_PLAYER_LIST;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // TYPE_BLANK and any value not listed fall to the default blank layout. TYPE_ExTRA
            // uses the same layout file as TYPE_EXTRA_TOTAL, but its holder binds the extras, the
            // total and the yet-to-bat names.
            switch (viewType) {
                case TYPE_HEADING /*0*/:
                    holder = new HeadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.heading_score_card, parent, false));
                    break;
                case TYPE_PLAYER_LIST /*1*/:
                    holder = new PlayerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.player_list_scorecard, parent, false));
                    break;
                case TYPE_EXTRA_TOTAL /*2*/:
                    holder = new ExtraTotalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_total_scorecard, parent, false));
                    break;
                case TYPE_TOBAT_FOW /*3*/:
                    holder = new ToBatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tobat_fow_scorecard, parent, false));
                    break;
                case TYPE_WICKET /*4*/:
                    holder = new WicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wicket_list_scorecard, parent, false));
                    break;
                case TYPE_TEAM /*5*/:
                    holder = new TeamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.score_card_groupitem, parent, false));
                    break;
                case TYPE_NOTFOUND /*7*/:
                    holder = new NotFoundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.element_scorecard_not_found, parent, false));
                    break;
                case TYPE_BATSMENLIST /*8*/:
                    holder = new PlayerHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.player_list_header, parent, false));
                    break;
                case TYPE_ExTRA /*9*/:
                    holder = new TotalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.extra_total_scorecard, parent, false));
                    break;
                case TYPE_FOOTER /*10*/:
                    holder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scorecard_footer, parent, false));
                    break;
                default:
                    holder = new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scorecard_blank, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Pair<Integer, Integer> k = q(position);
            int groupPos = k.first;
            int groupItem = k.second;
            // Every row starts with the team background, and the not-found row may replace it with
            // a transparent one.
            holder.itemView.setBackground(ScorecardFragment.this.getResources().getDrawable(R.drawable.scorecard_team_back));
            int i;
            if (holder instanceof NotFoundViewHolder) {
                NotFoundViewHolder notFound = (NotFoundViewHolder) holder;
                // When matchStatus is "0" or "1", the row shows the not-started message with an
                // icon tinted in the primary colour. setTint needs API 21, so older versions apply
                // a colour filter to a mutated drawable, which keeps the change off other users of
                // the same resource.
                if (NewLiveMatchActivity.matchStatus.equals("0")||NewLiveMatchActivity.matchStatus.equals("1")) {
                    holder.itemView.setBackground(ScorecardFragment.this.getResources().getDrawable(R.drawable.transparent));
                    holder.itemView.setBackground(ScorecardFragment.this.getResources().getDrawable(R.drawable.transparent));
                    notFound.messageView.setText("Match has not been started yet. Visit later!");
                    notFound.iconView.setVisibility(View.VISIBLE);
                    Drawable drawable = getCachedContext().getResources().getDrawable(R.drawable.no_score);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        drawable.setTint(Color.parseColor(NewLiveMatchActivity.primaryColor));
                    } else{
                        drawable.mutate().setColorFilter(Color.parseColor(NewLiveMatchActivity.primaryColor), PorterDuff.Mode.SRC_IN);
                    }

                    notFound.iconView.setImageDrawable(drawable);
                } else {
                    notFound.messageView.setText("Scorecard is not available");
                    notFound.iconView.setVisibility(View.GONE);
                }
            }
            if (holder instanceof TeamViewHolder) {
                InningsData iData = inningsList.get(groupPos);
                TeamViewHolder headerView = (TeamViewHolder) holder;
                headerView.teamNameView.setText(iData.teamName);
                headerView.teamNameView.setTextColor(Color.parseColor(NewLiveMatchActivity.teamNameColor));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.setMargins(0, 25, 0, 0);
                holder.itemView.setLayoutParams(lp);
                // With a score present, the total is shown and the overs view is cleared. With no
                // score, both views are blank.
                if (iData.score.equals("")) {
                    headerView.teamTotalView.setText("");
                    headerView.teamOversView.setText("");
                } else {
                    headerView.teamTotalView.setText(iData.score);
                    headerView.teamOversView.setText(null);
                }
                headerView.parentContainer.setOnClickListener(new GroupToggleListener(groupPos, iData));
                // No arrow is shown when the group has no children and no batsmen. Otherwise the
                // arrow points up or down according to expanded.
                if (r(groupPos) == 0 && (iData.batsmen == null || iData.batsmen.size() == 0)) {
                    headerView.dropDownView.setImageResource(0);
                } else if (iData.expanded) {
                    headerView.dropDownView.setImageResource(R.drawable.arrow_up);
                } else {
                    headerView.dropDownView.setImageResource(R.drawable.arrow_down);
                }
            } else if (holder instanceof HeadingViewHolder) {
                HeadingViewHolder subGroupHeaderView = (HeadingViewHolder) holder;
                subGroupHeaderView.headingView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                // B+1 is the Bowling heading, and the only other heading row, B+2+W, is Fall of
                // Wickets.
                if (groupItem == 0 + inningsList.get(groupPos).batsmen.size() + 1 + 0) {
                    subGroupHeaderView.headingView.setText("Bowling");
                } else {
                    subGroupHeaderView.headingView.setText("Fall of Wickets");
                }
            } else if (holder instanceof PlayerHeaderViewHolder) {
                InningsData iData = inningsList.get(groupPos);
                PlayerHeaderViewHolder battingHeaderView = (PlayerHeaderViewHolder) holder;
                // Child 0 binds the batting header entry, and child B+2 binds the bowling header
                // entry at bowlers index 0.
                if (groupItem < 0 + iData.batsmen.size()) {
                    BatsmanEntry entry = (BatsmanEntry) iData.batsmen.get(groupItem - 0);
                    battingHeaderView.nameView.setText(entry.name);
                    battingHeaderView.runsOversView.setText(entry.runs);
                    battingHeaderView.ballsMaidensView.setText(entry.balls);
                    battingHeaderView.foursRunsView.setText(entry.fours);
                    battingHeaderView.sixesWicketsView.setText(entry.sixes);
                    battingHeaderView.rateView.setText(entry.strikeRate);

                } else if (groupItem <= iData.batsmen.size() + 0 + 1 + 0 + 1 + iData.bowlers.size()) {
                    BowlerEntry entry = (BowlerEntry) iData.bowlers.get(groupItem - (iData.batsmen.size() + 0 + 1 + 0 + 1));
                    battingHeaderView.nameView.setText(entry.name);
                    battingHeaderView.runsOversView.setText(entry.overs);
                    battingHeaderView.ballsMaidensView.setText(entry.maidens);
                    battingHeaderView.foursRunsView.setText(entry.runs);
                    battingHeaderView.sixesWicketsView.setText(entry.wickets);
                    battingHeaderView.rateView.setText(entry.economy);
                }
            } else if (holder instanceof PlayerViewHolder) {
                InningsData iData = inningsList.get(groupPos);
                PlayerViewHolder playerView = (PlayerViewHolder) holder;
                // The listener receives the child index, from which BatsmanClickListener works out
                // whether a batsman or a bowler was tapped.
                playerView.nameView.setOnClickListener(new BatsmanClickListener(groupItem, iData));

                if (groupItem < 0 + iData.batsmen.size()) {
                    BatsmanEntry entry = (BatsmanEntry) iData.batsmen.get(groupItem - 0);
                    playerView.nameView.setText(entry.name);
                    playerView.runsOversView.setText(entry.runs);
                    playerView.ballsMaidensView.setText(entry.balls);
                    playerView.foursRunsView.setText(entry.fours);
                    playerView.sixesWicketsView.setText(entry.sixes);
                    playerView.rateView.setText(entry.strikeRate);
                    // Batsmen built without a newline keep the initial "" object as status, and
                    // this comparison hides the status line for them.
                    if (entry.status == "") {
                        playerView.statusView.setVisibility(View.GONE);
                    } else {
                        playerView.statusView.setVisibility(View.VISIBLE);
                        playerView.statusView.setText(entry.status);
                    }
                    // Batsman rows alternate between two backgrounds by the parity of the child
                    // index, and the last batsman follows the same parity rule.
                    if (groupItem == 0 + iData.batsmen.size() - 1) {
                        if ((groupItem - 0) % 2 == 1) {
                            playerView.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                        } else {
                            playerView.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        }
                    } else if ((groupItem - 0) % 2 == 1) {
                        playerView.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    } else {
                        playerView.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                    playerView.nameView.setTextColor(Color.parseColor("#000000"));
                    playerView.statusView.setTextColor(Color.parseColor("#C66C1A"));
                    playerView.runsOversView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.ballsMaidensView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.foursRunsView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.sixesWicketsView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.rateView.setTextColor(Color.parseColor("#DE05171B"));

                } else if (groupItem <= iData.batsmen.size() + 0 + 1 + 0 + 1 + iData.bowlers.size()) {
                    BowlerEntry entry = (BowlerEntry) iData.bowlers.get(groupItem - (iData.batsmen.size() + 0 + 1 + 0 + 1));
                    playerView.nameView.setText(entry.name);
                    playerView.runsOversView.setText(entry.overs);
                    playerView.ballsMaidensView.setText(entry.maidens);
                    playerView.foursRunsView.setText(entry.runs);
                    playerView.sixesWicketsView.setText(entry.wickets);
                    playerView.rateView.setText(entry.economy);
                    playerView.statusView.setVisibility(View.GONE);


                    playerView.nameView.setTextColor(Color.parseColor("#000000"));
                    playerView.statusView.setTextColor(Color.parseColor("#C66C1A"));
                    playerView.runsOversView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.ballsMaidensView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.foursRunsView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.sixesWicketsView.setTextColor(Color.parseColor("#DE05171B"));
                    playerView.rateView.setTextColor(Color.parseColor("#DE05171B"));

                    // Bowler backgrounds alternate by their offset from B, and an offset of B+2
                    // from the start gets the first background.
                    if (groupItem - (iData.batsmen.size() + 0 + 1 + 0 + 1) == 0)
                        playerView.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    else if ((groupItem - (iData.batsmen.size() + 0)) % 2 == 0) {
                        playerView.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    } else {
                        playerView.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    }


                }
            } else if (holder instanceof TotalViewHolder) {
                InningsData iData = inningsList.get(groupPos);
                TotalViewHolder totalRowView = (TotalViewHolder) holder;
                // With no score, the whole extras-and-total block is hidden. "Extras: " is shown
                // only when extras text exists.
                if (iData.score.equals("")) {
                    totalRowView.extraTotalContainer.setVisibility(View.GONE);
                } else {
                    totalRowView.extraTotalContainer.setVisibility(View.VISIBLE);
                    TextView textView = totalRowView.extrasView;
                    StringBuilder append = new StringBuilder().append("");
                    String str = iData.extras;
                    String str2 = "";
                    if (!str.equals(str2)) {
                        str2 = new StringBuilder().append("Extras: ").append(iData.extras).toString();
                    }
                    textView.setText(append.append(str2).toString());
                    if (iData.score.equals("")) {
                        totalRowView.totalView.setText("");
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder(new StringBuilder().append("Total: ").append(iData.score).toString());
                        StyleSpan normalStyle = new StyleSpan(Typeface.NORMAL);
                        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                        // The normal span covers "Total" (0 to 5), and the bold one runs from
                        // index 6 to the end. In "Total: 180/6", that covers the space before the
                        // score and the score itself.
                        builder.setSpan(normalStyle, 0, 5, 18);
                        builder.setSpan(boldStyle, 6, builder.length(), 18);
                        totalRowView.totalView.setText(builder);
                    }
                }
                // The yet-to-bat block is shown only when at least one name was collected.
                if (iData.yetToBat.equals("")) {
                    totalRowView.toBatContainer.setVisibility(View.GONE);
                } else {
                    totalRowView.toBatContainer.setVisibility(View.VISIBLE);
                }
                ArrayList<String> playerIdList = iData.yetToBatIds;
                String FOW_str = iData.yetToBat.trim();
                String[] FOW = FOW_str.split(", ");
                int start = 0;
                SpannableString spannableString = new SpannableString(FOW_str);
                // Each yet-to-bat name becomes a clickable span, and the next start skips the ", "
                // separator. For example, "A, BB" gives spans 0-1 and 3-5, and span i opens
                // yetToBatIds.get(i).
                for (i = 0; i < FOW.length; i++) {
                    spannableString.setSpan(new PlayerSpanClickListener(playerIdList, i, iData), start, start + FOW[i].length(), 33);
                    start += FOW[i].length() + 2;
                }
                totalRowView.toBatView.setText(spannableString);
                // LinkMovementMethod lets the clickable spans receive taps.
                totalRowView.toBatView.setMovementMethod(new LinkMovementMethod());
            } else if (holder instanceof ToBatViewHolder) {
                InningsData iData = inningsList.get(groupPos);
                ToBatViewHolder fallOfWicketView = (ToBatViewHolder) holder;
                if (iData.yetToBat.equals("")) {
                    fallOfWicketView.container.setVisibility(View.GONE);
                } else {
                    fallOfWicketView.container.setVisibility(View.VISIBLE);
                }
                fallOfWicketView.toBatView.setText(iData.yetToBat);
            } else if (holder instanceof WicketViewHolder) {
                InningsData iData = (InningsData) inningsList.get(groupPos);
                WicketViewHolder wicketView = (WicketViewHolder) holder;
                // y is the index into fallOfWickets: the child index minus B, W and the three rows
                // between the sections. After sorting, 0 is the header and y is the wicket number,
                // so the score column reads, for example, "3-120" for the third wicket at 120.
                int z = (((((groupItem - 0) - 1) - 0) - 1) - 1) - iData.bowlers.size();
                int y = z - iData.batsmen.size();
                FallOfWicket fallOfWicket = (FallOfWicket) iData.fallOfWickets.get(y);
                wicketView.batsmanView.setText(fallOfWicket.name);
                TextView textView = wicketView.scoreView;
                StringBuilder append = new StringBuilder().append(y).append("-");
                String str2 = fallOfWicket.fallScore;
                String str3 = "";
                if (!str2.equals(str3)) {
                    str3 = str2;
                }
                textView.setText(append.append(str3).toString());
                wicketView.overView.setText(fallOfWicket.over);
                // Only real wickets get the pressable background, and WicketClickListener ignores
                // index 0 as well.
                if (y != 0) {
                    TypedValue typedValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                    wicketView.batsmanView.setBackgroundResource(typedValue.resourceId);
                }
                wicketView.batsmanView.setOnClickListener(new WicketClickListener(groupItem, iData));
                // The header row shows "Score" in place of the "y-score" text, uses the primary
                // colour and its own font and padding, and returns before the alternating
                // background is set.
                if (y == 0) {
                    wicketView.scoreView.setText(fallOfWicket.scoreLabel);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.setMargins(10, 15, 10, 0);
                    wicketView.container.setLayoutParams(lp);
                    Typeface boldTypeface = ResourcesCompat.getFont(wicketView.itemView.getContext(), R.font.mallanna_regular);
                    wicketView.batsmanView.setTypeface(boldTypeface);
                    wicketView.scoreView.setTypeface(boldTypeface);
                    wicketView.overView.setTypeface(boldTypeface);

                    wicketView.batsmanView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                    wicketView.scoreView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                    wicketView.overView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));

                    wicketView.container.setPadding(AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 0), AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 0));
                    return;
                } else {
                    Typeface regularTypeface = ResourcesCompat.getFont(wicketView.itemView.getContext(), R.font.montserrat_medium);
                    Typeface semiBoldTypeface = ResourcesCompat.getFont(wicketView.itemView.getContext(), R.font.montserrat_semi_bold);
                    wicketView.batsmanView.setTypeface(semiBoldTypeface);
                    wicketView.scoreView.setTypeface(regularTypeface);
                    wicketView.overView.setTypeface(regularTypeface);


                    wicketView.batsmanView.setTextColor(Color.parseColor("#000000"));
                    wicketView.scoreView.setTextColor(Color.parseColor("#B3000000"));
                    wicketView.overView.setTextColor(Color.parseColor("#B3000000"));

                    wicketView.container.setPadding(AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 8), AppUtils.dpToPx(getContext(), 8));
                }

                // Wicket rows alternate backgrounds by the parity of y, and the last row follows
                // the same rule.
                if (y == iData.fallOfWickets.size() - 1) {
                    if (y % 2 == 1)
                        wicketView.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    else
                        wicketView.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else if (y % 2 == 1) {
                    wicketView.container.setBackgroundColor(Color.parseColor("#FAFAFA"));
                } else {
                    wicketView.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Each group adds its own row plus r children. For example, two innings with the first
            // expanded at r=11 and the second collapsed give p=3 groups and 12 + 1 + 1 = 14 rows.
            int count = 0;
            for (int i = 0; i < p(); i++) {
                count += r(i) + 1;
            }
            return count;
        }

        /**
         * Walks the groups, subtracting each group's row count until the position falls inside
         * one. With r(0)=11, position 0 is (0,-1), position 11 is (0,10), the footer, and position
         * 12 is (1,-1). A position past the end gives (-1,-1).
         */
        public final Pair<Integer, Integer> q(int position) {
            for (int i = 0; i < p(); i++) {
                if (position == 0) {
                    return new Pair(i, Integer.valueOf(-1));
                } else if (position - r(i) <= 0) {
                    return new Pair(i, Integer.valueOf(position - 1));
                } else {
                    position -= r(i) + 1;
                }
            }
            return new Pair(Integer.valueOf(-1), Integer.valueOf(-1));
        }

        /**
         * Child count of a group. It is 0 for the last group, for a group with no inningsList
         * entry, for a collapsed innings and for an innings with at most one batsmen entry.
         * Otherwise it counts the batsmen, the total row, the Bowling heading, the bowlers, the
         * Fall of Wickets heading, the wickets and the footer. With no wickets, the count ends at
         * the Fall of Wickets heading, so there is no footer row.
         */
        public final int r(int groupPos) {
            if (groupPos == p() - 1 || inningsList.size() == 0 || inningsList.size() <= groupPos) {
                return 0;
            }
            InningsData iData = (InningsData) inningsList.get(groupPos);
            if (iData != null && iData.batsmen == null) {
                return 0;
            } else if (iData == null || iData.batsmen.size() > 1) {
                if(iData == null || iData.expanded == false) {
                    return 0;
                }
                return iData.batsmen.size() + 1 + 1 + iData.bowlers.size() + (iData.fallOfWickets.size() > 0 ? iData.fallOfWickets.size() + 1 : 0) + 1;
            } else {
                return 0;
            }
        }

        /**
         * Group count: 2, plus one for each innings after the first that has a team name and
         * batsmen. Group 0 is the first innings or the not-found row, and the last group is forced
         * to have no children by r.
         */
        public final int p() {
            int count = 2;
            int pos = 0;
            for (InningsData iData : inningsList) {
                if (pos != 0 && iData.teamName.length() != 0 && iData.batsmen.size() != 0) {
                    count++;
                }
                pos++;
            }
            return count;
        }

        /**
         * One layout serves batsmen and bowlers, so each view holds either of two values: runs or
         * overs, balls or maidens, fours or runs, sixes or wickets, and strike rate or economy.
         */
        public final class PlayerViewHolder extends RecyclerView.ViewHolder {
            public TextView foursRunsView;
            public TextView sixesWicketsView;
            public TextView rateView;
            public View view;
            public TextView nameView;
            public TextView statusView;
            public TextView runsOversView;
            public TextView ballsMaidensView;
            public LinearLayout container;

            public PlayerViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                nameView = itemView.findViewById(R.id.player_name);
                statusView = itemView.findViewById(R.id.outstatus);
                runsOversView = itemView.findViewById(R.id.runs_overs);
                ballsMaidensView = itemView.findViewById(R.id.balls_maidens);
                foursRunsView = itemView.findViewById(R.id.fours_runs);
                sixesWicketsView = itemView.findViewById(R.id.sixes_wickets);
                rateView = itemView.findViewById(R.id.strikerate_economy);
                container = itemView.findViewById(R.id.player_container);
            }
        }

        public final class ExtraTotalViewHolder extends RecyclerView.ViewHolder {
            public View view;

            public ExtraTotalViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                LinearLayout totalRowView = itemView.findViewById(R.id.extra_total_container);
                TextView nameView = itemView.findViewById(R.id.container_name);
                TextView valueView = itemView.findViewById(R.id.value);
            }
        }

        /**
         * No binding; the row is only the inflated footer layout.
         */
        public final class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View view) {
                super(view);
            }
        }

        public final class ToBatViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public LinearLayout container;
            public TextView toBatView;

            public ToBatViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                container = itemView.findViewById(R.id.tobat_fow_container);
                TextView title = itemView.findViewById(R.id.container_title);
                toBatView = itemView.findViewById(R.id.container_item);
            }
        }

        public final class WicketViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView batsmanView;
            public TextView overView;
            public TextView scoreView;
            public LinearLayout container;

            public WicketViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                batsmanView = itemView.findViewById(R.id.batsman_name_wicket);
                scoreView = itemView.findViewById(R.id.score_wicket);
                overView = itemView.findViewById(R.id.over_wicket);
                container = itemView.findViewById(R.id.wicket_container);
            }
        }

        public final class TeamViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout parentContainer;
            public TextView teamNameView;
            public TextView teamTotalView;
            public TextView teamOversView;
            public ImageView dropDownView;

            public TeamViewHolder(View itemView) {
                super(itemView);
                parentContainer = itemView.findViewById(R.id.parent_group_container);
                RelativeLayout groupContainer = itemView.findViewById(R.id.group_container);
                teamNameView = itemView.findViewById(R.id.team_name);
                teamTotalView = itemView.findViewById(R.id.team_total);
                teamOversView = itemView.findViewById(R.id.team_total_over);
                dropDownView = itemView.findViewById(R.id.drop_down);
            }
        }

        /**
         * No binding; the row is only the inflated blank layout.
         */
        public final class BlankViewHolder extends RecyclerView.ViewHolder {
            public BlankViewHolder(View view) {
                super(view);
            }
        }

        /**
         * Header row of either table, coloured once with the primary colour when it is created,
         * since binding only sets its text.
         */
        public final class PlayerHeaderViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView rateView;
            public TextView nameView;
            public TextView runsOversView;
            public TextView ballsMaidensView;
            public TextView foursRunsView;
            public TextView sixesWicketsView;

            public PlayerHeaderViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                nameView = itemView.findViewById(R.id.player_name);
                TextView status = itemView.findViewById(R.id.outstatus);
                runsOversView = itemView.findViewById(R.id.runs_overs);
                ballsMaidensView = itemView.findViewById(R.id.balls_maidens);
                foursRunsView = itemView.findViewById(R.id.fours_runs);
                sixesWicketsView = itemView.findViewById(R.id.sixes_wickets);
                rateView = itemView.findViewById(R.id.strikerate_economy);
                LinearLayout playerContainer = itemView.findViewById(R.id.player_container);
                nameView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                runsOversView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                ballsMaidensView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                foursRunsView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                sixesWicketsView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
                rateView.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
            }
        }

        /**
         * Holds the extras-and-total block and the yet-to-bat block of one inflated layout, which
         * are shown or hidden separately.
         */
        public final class TotalViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public ConstraintLayout extraTotalContainer;
            public TextView extrasView;
            public TextView totalView;
            public RelativeLayout toBatContainer;
            public TextView toBatView;

            public TotalViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                extraTotalContainer = itemView.findViewById(R.id.extra_total_container);
                extrasView = itemView.findViewById(R.id.container_name);
                totalView = itemView.findViewById(R.id.value);
                toBatContainer = itemView.findViewById(R.id.tobat_fow_container);
                TextView title = itemView.findViewById(R.id.container_title);
                toBatView = itemView.findViewById(R.id.container_item);
            }
        }

        /**
         * The message and icon are set at bind time from matchStatus.
         */
        public final class NotFoundViewHolder extends RecyclerView.ViewHolder {
            public TextView messageView;
            public ImageView iconView;

            public NotFoundViewHolder(View itemView) {
                super(itemView);
                messageView = itemView.findViewById(R.id.textView);
                iconView = itemView.findViewById(R.id.element_scorecard_not_found_match_icon);
            }
        }

        public final class HeadingViewHolder extends RecyclerView.ViewHolder {
            public View view;
            public TextView headingView;

            public HeadingViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                headingView = itemView.findViewById(R.id.scorecard_heading);
            }
        }

        public final class WicketClickListener implements View.OnClickListener {
            public final int position;
            public final InningsData innings;

            public WicketClickListener(int i, InningsData iData) {
                position = i;
                innings = iData;
            }

            @Override
            public final void onClick(View v) {
                // Uses the same offset as the bound wicket row. Index 0 is the header, so only
                // real wickets open the dismissed batsman's profile, as a batsman of this innings'
                // team.
                int wicketPos = (((((position - 0) - 1) - 1) - 1) - innings.bowlers.size()) - innings.batsmen.size();
                if (wicketPos != 0) {
                    Intent i = new Intent(requireActivity(), PlayerProfileActivity.class);
                    i.putExtra("player_id", ((FallOfWicket) innings.fallOfWickets.get(wicketPos)).playerKey);
                    i.putExtra("player_type", "1");
                    i.putExtra("series_type", seriesType);
                    i.putExtra("match_type", matchType + "");
                    i.putExtra("team_fkey", innings.teamKey);
                    startActivity(i);
                }
            }
        }

        public final class BatsmanClickListener implements View.OnClickListener {
            public final int position;
            public final InningsData innings;

            public BatsmanClickListener(int i, InningsData iData) {
                position = i;
                innings = iData;
            }

            @Override
            public final void onClick(View v) {
                String playerKey = "";
                String teamKey = "";
                String playerType = "";
                // Child indices below B are batsmen. Indices up to B+2+W are bowlers, shifted by
                // B+2, so bowlers index 1 is the first real bowler.
                if (position < 0 + innings.batsmen.size()) {
                    playerKey = ((BatsmanEntry) innings.batsmen.get(position - 0)).playerKey;
                    teamKey = innings.teamKey;
                    playerType = "1";
                } else if (position <= (0 + innings.batsmen.size() + 1 + 0 + 1) + innings.bowlers.size()) {
                    playerKey = ((BowlerEntry) innings.bowlers.get(position - ((0 + innings.batsmen.size() + 1 + 0 + 1)))).playerKey;
                    // a bowler belongs to the other team
                    int pos;
                    for (pos = 0; pos < inningsList.size(); pos++) {
                        if (!inningsList.get(pos).teamKey.equals(innings.teamKey)) {
                            teamKey = inningsList.get(pos).teamKey;
                            break;
                        }
                    }
                    // When no other innings has a different team key, the opposing key is taken
                    // from the activity's teamAKey and teamBKey.
                    if (teamKey.equals("")) {
                        if (innings.teamKey.equals(NewLiveMatchActivity.teamAKey)) {
                            teamKey = NewLiveMatchActivity.teamBKey;
                        } else {
                            teamKey = NewLiveMatchActivity.teamAKey;
                        }
                    }
                    // player_type is "1" for batsmen and "0" for bowlers. A position in neither
                    // range still opens the profile, with an empty key and type.
                    playerType = "0";
                }
                Intent i = new Intent(requireActivity(), PlayerProfileActivity.class);
                i.putExtra("player_id", playerKey);
                i.putExtra("player_type", playerType);
                i.putExtra("series_type", seriesType);
                i.putExtra("match_type", matchType + "");
                i.putExtra("team_fkey", teamKey);
                startActivity(i);
            }
        }

        /**
         * Clickable span for one yet-to-bat name. index picks the key from yetToBatIds, which was
         * filled in the same order as the names.
         */
        public final class PlayerSpanClickListener extends ClickableColorSpan {
            public final ArrayList playerIds;
            public final int index;
            public final InningsData innings;

            public PlayerSpanClickListener(ArrayList playerIds,int i, InningsData iData) {
                super("#DE000000");
                this.playerIds = playerIds;
                index = i;
                innings = iData;
            }

            @Override
            public final void onClick( View v) {
                Intent i = new Intent(requireActivity(), PlayerProfileActivity.class);
                i.putExtra("player_id", (String) playerIds.get(index)).putExtra("player_type", "1").putExtra("series_type", seriesType).
                        putExtra("team_fkey", innings.teamKey).putExtra("match_type", matchType + "");
                startActivity(i);
            }
        }

        public final class GroupToggleListener implements View.OnClickListener {
            public final int position;
            public final InningsData innings;

            public GroupToggleListener(int i, InningsData iData) {
                position = i;
                innings = iData;
            }

            @Override
            public final void onClick(View v) {
                ScorecardAdapter.this.r(position);
                // The innings expanded before is collapsed when a different one is tapped. Tapping
                // the same innings again flips it closed.
                if (inningsIndex != position) {
                    inningsList.get(inningsIndex).expanded = false;
                }
                inningsIndex = position;
                innings.expanded = !innings.expanded;
                // A full refresh is needed because expanding or collapsing changes r, and with it
                // every later adapter position.
                ScorecardAdapter.this.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Treats the result as the player keys still missing. It replaces playerIds, so an empty
     * result lets loadScoreCard parse once teamKeys is also empty. A non-empty result leaves the
     * scorecard unparsed and shows a toast.
     */
    public final class PlayersCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> result) {

            // Once the fragment is detached the result is dropped and the loading flag stays set.
            if (getActivity() == null) {
                return;
            }
            Log.e("scoreCardPlayerSuccess", "" + result.size());

            playersLoading = false;
            playerIds = result;
            loadScoreCard();
            if (!result.isEmpty()) {
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception error) {
            Log.e("PlayersFailed", "" + error.getMessage());
            // The flag is cleared before the detach check, so a later snapshot can request the
            // players again.
            playersLoading = false;
            if (getActivity() == null) {
                return;
            }
            if (!playerIds.isEmpty()) {

                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Mirrors PlayersCallback for team keys, with teamKeys replaced by the result before
     * loadScoreCard runs.
     */
    public final class TeamsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> result) {

            // Here the flag is cleared before the detach check, so a later snapshot can fetch the
            // teams again even after a dropped result.
            teamsLoading = false;
            if (getActivity() == null) {
                return;
            }
            teamKeys = result;
            loadScoreCard();
            if (!result.isEmpty()) {
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception error) {
            Log.e("TeamsFailed", "" + error.getMessage());
            teamsLoading = false;
            if (!teamKeys.isEmpty()) {
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing the listener on pause and adding it again on resume means snapshots arrive only
        // while the fragment is resumed.
        if (scoreRequest != null && scoreListener != null) {
            scoreRequest.removeEventListener(scoreListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (scoreRequest != null && scoreListener != null) {
            scoreRequest.addValueEventListener(scoreListener);
        }
    }

    /**
     * When online, the shimmer shows while scoreLoaded is false, and otherwise only the list is
     * made visible, leaving the shimmer as it was. When offline, only the no-internet layout is
     * visible.
     */
    public final void updateVisibility(Boolean scoreLoaded) {
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            if (!scoreLoaded) {
                shimmerView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }else
                scrollView.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        } else {
            shimmerView.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    public final class RetryListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Retry only reruns the connectivity check with scoreLoaded true. It does not request
            // data, which comes from the attached listener.
            updateVisibility(true);
        }
    }

    /**
     * Stores the first non-null result of getContext for the toasts in the fetch callbacks. While
     * it is still null, each call asks getContext again.
     */
    public final Context getCachedContext() {
        if (cachedContext == null) {
            cachedContext = getContext();
        }
        return cachedContext;
    }

}
