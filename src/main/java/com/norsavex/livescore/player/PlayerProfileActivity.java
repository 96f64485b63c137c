/*
 * Runs the cricket player profile screen. It reads the player, kind and match format from the
 * launching intent and picks a gradient colour pair, which may wait for team data to be fetched.
 * It then builds the adapters and sends POST requests for player info and per-format stats through
 * one Volley queue. Info responses fill playerData, recent form and rankings, may fetch missing
 * player or team names, and end in bindPlayerData filling the header. Stats responses go into
 * statsCache slots 0–3. Per-kind and per-slot loading flags stop duplicate requests, and
 * setupViews must run only after colorStart and colorEnd are set.
 */
package com.norsavex.livescore.player;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ads.BannerAdLoader;

import cache.StatsCache;

import format.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stats.BattingStats;
import stats.BowlingStats;
import stats.PlayerData;

import tasks.DataCallback;

import app.playerform.PlayerInfoAdapter;
import app.playerform.RecentMatch;

public class PlayerProfileActivity extends AppCompatActivity {
    public static final int defaultIndex = 0;

    /**
     * Set to this in onCreate when still null, and used as the Context for the request queue.
     */
    public PlayerProfileActivity context;


    /**
     * Player keys whose names the app reports as "NA"; filled by the info response and replaced by
     * whatever set PlayersCallback.onSuccess receives.
     */
    public HashSet<String> pendingPlayerKeys = new HashSet<>();
    /**
     * Opponent team keys from recent form with unknown names, shared by the batting and bowling
     * parses and replaced in TeamsCallback.onSuccess.
     */
    public HashSet<String> pendingTeamKeys = new HashSet<>();
    /**
     * One in-flight flag per stats slot, indexed by the stats adapter position 0–3; set in
     * fetchPlayerStats and cleared by that slot's response or error listener.
     */
    public boolean[] battingStatsLoading = {false, false, false, false};
    public boolean[] bowlingStatsLoading = {false, false, false, false};
    /**
     * Guards fetchPlayerInfo so at most one info request per kind, batting or bowling, is queued
     * at a time.
     */
    public boolean battingInfoLoading = false;
    public boolean bowlingInfoLoading = false;

    /**
     * Raised while a kind's recent form is parsed or its opponent team names are fetched, and
     * lowered once the list is handed to the info adapter.
     */
    public boolean battingFormLoading = false;
    public boolean bowlingFormLoading = false;
    /**
     * Rank per format, indexed by the response's "ft" minus one; -1 means no rank was received for
     * that format.
     */
    public int[] ballRankings = {-1, -1, -1, -1};
    public int[] batRankings = {-1, -1, -1, -1};
    public int[] allRounderRankings = {-1, -1, -1, -1};
    /**
     * Lowest rank number seen across all types and formats; it stays -1 until parseRankings finds
     * one, and bindPlayerData shows the ranking row only when it is not -1.
     */
    public int highestRanking = -1;
    /**
     * 1 shows the bat icon, 2 the ball icon, any other value both icons.
     */
    public int highestRankingType;
    public String highestRankingFormat;

    /**
     * Filled by PlayerInfoResponseListener; the tab listeners treat a null recent-form list as not
     * yet fetched.
     */
    public PlayerData playerData = new PlayerData();
    /**
     * Its batting and bowling arrays are cast to BattingStats[] and BowlingStats[] and indexed by
     * stats slot; a null slot means that slot still needs fetching.
     */
    public StatsCache statsCache = new StatsCache();
    public PlayerInfoAdapter infoAdapter;
    /**
     * Its position field picks the stats slot used by every fetch, cache lookup and loading flag.
     */
    public PlayerInfoDataAdapter statsAdapter;
    public RecyclerView infoRecyclerView;
    /**
     * Overwritten from the "player_id" extra in onCreate, and read again each time a request body
     * is built.
     */
    public String playerId = "4I";
    /**
     * "1" means batting and any other value bowling; the bowling tab sets "0", and setupViews
     * turns null into "1".
     */
    public String playerType = "0";
    public String teamKey = "";
    public String seriesType = "";
    public String matchType = "";
    /**
     * Initial stats slot handed to PlayerInfoDataAdapter, derived from series and match type in
     * onCreate.
     */
    public int matchTypeIndex = 0;
    public TextView battingButton;
    public TextView bowlingButton;
    public HashSet<String> teamKeys = new HashSet<>();
    /**
     * Hex colour strings later passed to Color.parseColor, so both must hold a parseable colour
     * before setupViews runs.
     */
    public String colorStart;
    public String colorEnd;
    public CardView togglingLayout;
    public MyApplication app;

    public RequestQueue requestQueue;

    /**
     * Info endpoint, built when the field is initialised by passing a constant through
     * AppUtils.decode, reading the bytes as UTF-8 and stripping newlines.
     */
    public String playerInfoUrl = new String(AppUtils.decode("2aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vcGxheWVyL2dldFBsYXllckluZm8="), Charset.forName("UTF-8")).replaceAll("\n", "");
    /**
     * Stats endpoint, built the same way as playerInfoUrl.
     */
    public String playerStatsUrl = new String(AppUtils.decode("2aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vcGxheWVyL2dldFBsYXllclN0YXRz"), Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * Lazily caches the Application cast to MyApplication; the cast throws ClassCastException if
     * the app uses another Application class.
     */
    public final MyApplication getApp() {
        return app == null ? app = (MyApplication) getApplication() : app;
    }

    @Override
    public final void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_profile);
        this.infoRecyclerView = findViewById(R.id.player_profile_player_info_recycler_view);
        FrameLayout m21Banner=findViewById(R.id.profile_banner);
        new BannerAdLoader(this, m21Banner);

        this.battingButton = findViewById(R.id.player_profile_batting_button);
        this.bowlingButton = findViewById(R.id.player_profile_bowling_button);
        this.togglingLayout = findViewById(R.id.player_profile_toggling_layout);

        // getStringExtra returns null for a missing extra, so playerId, playerType, seriesType or
        // matchType may all be null here.
        Intent intent = getIntent();
        this.playerId = intent.getStringExtra("player_id");
        this.playerType = intent.getStringExtra("player_type");
        try {
            this.seriesType = intent.getStringExtra("series_type");
            this.matchType = intent.getStringExtra("match_type");
            // Series "1" maps match "1"→0, "0"→1, "2"→2 and anything else to 0; series "5" gives
            // 3; any other series gives 0. For example, series "1" with match "2" opens slot 2.
            if (this.seriesType.equals("1")) {
                if (this.matchType.equals("1")) {
                    this.matchTypeIndex = 0;
                } else if (this.matchType.equals("2")) {
                    this.matchTypeIndex = 2;
                } else if (this.matchType.equals("0")) {
                    this.matchTypeIndex = 1;
                } else {
                    this.matchTypeIndex = 0;
                }
            } else if (this.seriesType.equals("5")) {
                this.matchTypeIndex = 3;
            } else {
                this.matchTypeIndex = 0;
            }

        } catch (Exception e) {
            // Reached mainly through a NullPointerException when a series or match extra is
            // missing, which falls back to slot 0.
            this.matchTypeIndex = 0;
        }
        if (this.context == null) {
            this.context = this;
        }
        // One queue serves every request on this screen, and it has to exist before fetchTeams or
        // setupViews sends anything.
        this.requestQueue = Volley.newRequestQueue(this.context);

        // With a team key, colours come from the app's team data. An unknown team ("NA") first
        // fetches teams and leaves setupViews to TeamKeyCallback; every other branch calls
        // setupViews here.
        if (getIntent().hasExtra("team_fkey")) {
            this.teamKey = getIntent().getStringExtra("team_fkey");
            this.teamKeys.add(this.teamKey);

            if (getApp().getTeamName(this.teamKey).equals("NA")) {
                getApp().fetchTeams(this.requestQueue, teamKeys, new TeamKeyCallback());
            }else{
                // A team colour of "#00A651" is treated as the default and replaced by the
                // app-wide start and end colours. If the start colour is still "#00A651", both
                // ends use it, so the gradient is flat.
                this.colorStart = getApp().getTeamColor(this.teamKey);
                this.colorEnd = getApp().getTeamColor(this.teamKey);
                if (this.colorStart.equals("#00A651")){
                    this.colorStart = getApp().getStartColor();
                    this.colorEnd = getApp().getEndColor();
                    if ( this.colorStart.equals("#00A651")){
                        this.colorStart = "#00A651";
                        this.colorEnd = "#00A651";
                        this.setupViews();
                    }else{
                        this.setupViews();
                    }
                }else{
                    this.setupViews();
                }
            }
        } else {
            // Without a team key both gradient ends get the same fixed colour, giving a flat
            // background.
            this.colorStart = "#00A651";
            this.colorEnd = "#00A651";
            this.setupViews();
        }


        // Installed whether or not setupViews has run yet, so the back button works while team
        // data is still loading.
        findViewById(R.id.player_profile_back_button).setOnClickListener(new BackClickListener());


    }

    /**
     * Runs once the colours are known, called from onCreate or from TeamKeyCallback. It creates
     * both adapters, styles the tabs and sends the first info and stats requests. Running it again
     * would create new adapters and queue requests only where the loading flags are clear.
     */
    public final void setupViews() {
        this.infoAdapter = new PlayerInfoAdapter(this, this.colorStart, this.colorEnd);
        // The info adapter starts on the batting list even for a bowling profile; the info and tab
        // paths switch scoreList later.
        this.infoAdapter.scoreList = this.playerData.recentFormBatting;
        this.infoAdapter.notifyDataSetChanged();
        this.statsAdapter = new PlayerInfoDataAdapter(this, this.colorStart, this.colorEnd, this.matchTypeIndex);
        this.infoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.infoRecyclerView.setAdapter(this.statsAdapter);

        // One drawable instance is shared by both tab listeners, so whichever tab is selected
        // carries this same background object.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{Color.parseColor(this.colorStart), Color.parseColor(this.colorEnd)});
        gd.setCornerRadius(75f);
        // A missing player_type extra defaults to batting here, before any equals call on
        // playerType.
        if (this.playerType == null) {
            this.playerType = "1";
        }
        if (this.playerType.equals("1")) {
            this.battingButton.setSelected(true);
            this.bowlingButton.setSelected(false);
            ViewCompat.setBackground(this.battingButton,gd);
        } else {
            this.bowlingButton.setSelected(true);
            this.battingButton.setSelected(false);
            ViewCompat.setBackground(this.bowlingButton,gd);
        }
        this.bowlingButton.setOnClickListener(new BowlingTabClickListener(gd));
        this.battingButton.setOnClickListener(new BattingTabClickListener(gd));
        // Shows or hides the floating toggle as the stats list scrolls.
        this.infoRecyclerView.setOnScrollListener(new RecentFormScrollListener());


        // Only the current kind's info is fetched now; the other kind is fetched when its tab is
        // first opened while its form list is still null.
        fetchPlayerInfo(this.playerType);
        // The slot decides the arguments: 0→("1","1"), 1→("1","2"), 2→("1","3"), 3→("5","2"). The
        // tab listeners repeat this same table.
        if (this.statsAdapter.position == 0) {
            fetchPlayerStats("1", "1", this.playerType);
        } else if (this.statsAdapter.position == 1) {
            fetchPlayerStats("1", "2", this.playerType);
        } else if (this.statsAdapter.position == 2) {
            fetchPlayerStats("1", "3", this.playerType);
        } else {
            fetchPlayerStats("5", "2", this.playerType);
        }

        // Full-screen header background: a horizontal gradient with square corners, unlike the
        // rounded tab drawable.
        GradientDrawable gd2 = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{Color.parseColor(this.colorStart), Color.parseColor(this.colorEnd)});
        gd2.setCornerRadius(0f);
        findViewById(R.id.player_profile_background).setBackground(gd2);

    }

    /**
     * Returns at once while an info request of the same kind is outstanding. The response or error
     * listener clears the flag, so a failed request can be retried by calling this again.
     */
    public final void fetchPlayerInfo(String playerType) {
        if (playerType.equals("1")) {
            if (this.battingInfoLoading) {
                return;
            }
            this.battingInfoLoading = true;
        } else {
            if (this.bowlingInfoLoading) {
                return;
            }
            this.bowlingInfoLoading = true;
        }
        // The kind is given both to the request, which sends it as "play", and to the listeners,
        // so each clears the flag it owns.
        this.requestQueue.add(new PlayerInfoRequest(this.playerInfoUrl, new PlayerInfoResponseListener(playerType), new PlayerInfoErrorListener(playerType), playerType));
    }

    /**
     * The slot is read from the adapter at call time and captured by both listeners, so the right
     * flag is cleared even if the user changes slot before the reply arrives. The slot must be
     * 0–3, the length of the loading arrays.
     */
    public final void fetchPlayerStats(String matchType, String statType, String playerType) {
        int position = this.statsAdapter.position;
        if (playerType.equals("1")) {
            if (this.battingStatsLoading[position]) {
                return;
            }
            this.battingStatsLoading[position] = true;
        } else {
            if (this.bowlingStatsLoading[position]) {
                return;
            }
            this.bowlingStatsLoading[position] = true;
        }

        // The first argument goes into the request's statTypeId (sent as "stId") and the second
        // into matchTypeId ("mtId"). The listener receives them the other way round. For example,
        // slot 3 calls ("5","2"): the request sends stId "5" and mtId "2", and the listener sees
        // statTypeId "2" and matchTypeId "5", which stores into slot 3.
        this.requestQueue.add(new PlayerStatsRequest(playerStatsUrl,
                new PlayerStatsResponseListener(playerType, position, statType, matchType), new PlayerStatsErrorListener(playerType, position), matchType, statType, playerType));
    }

    /**
     * Fills the header from playerData once player names are resolved, called directly by the info
     * listener or by PlayersCallback. It finds each view by id on every call instead of holding
     * references.
     */
    public final void bindPlayerData() {
        // Ranking views only change from their layout defaults when a rank was parsed; otherwise
        // they are left as the layout has them.
        if (highestRanking != -1) {
            ((ImageView) findViewById(R.id.player_profile_ranking_dot_image)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.player_profile_highest_ranking)).setText("ICC #" + highestRanking);
            ((TextView) findViewById(R.id.player_profile_highest_ranking_format)).setText(highestRankingFormat);
            if (highestRankingType == 1) {
                ((ImageView) findViewById(R.id.player_profile_ranking_bat_icon)).setVisibility(View.VISIBLE);
            } else if (highestRankingType == 2) {
                ((ImageView) findViewById(R.id.player_profile_ranking_ball_icon)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) findViewById(R.id.player_profile_ranking_bat_icon)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.player_profile_ranking_ball_icon)).setVisibility(View.VISIBLE);
            }
        }

        ((ImageView) findViewById(R.id.player_profile_dot_age)).setAlpha(1f);

        ((SimpleDraweeView) findViewById(R.id.player_profile_player_image)).setImageURI(this.getApp().getPlayerImage(playerData.playerKey));
        // The placeholders "na" and "NA", or text containing "Select", show an empty team name.
        String team_name = playerData.teamName;
        if (!team_name.equals("na") && !team_name.equals("NA") && !team_name.contains("Select")) {
            ((TextView) findViewById(R.id.player_profile_player_team_name)).setText(team_name);
        } else {
            ((TextView) findViewById(R.id.player_profile_player_team_name)).setText("");
        }
        TextView age_view = findViewById(R.id.player_profile_player_age);
        StringBuilder age = new StringBuilder();
        String date;
        SimpleDateFormat dateFormat;
        String dob = playerData.birthDate;
        Date dt = null;
        SimpleDateFormat sourceFormat;
        date = "";
        // The birth date arrives as a timestamp whose trailing Z is matched as a literal, so it is
        // read in the device time zone. If it does not match, date stays empty, the second parse
        // fails, dt stays null and the age shown is 0.
        try {
            sourceFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date parsed = sourceFormat.parse(dob);
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            date = dateFormat.format(parsed);
        } catch (ParseException pe) {
        }


        // Parses the reformatted string back into a Date; this round trip drops the time of day.
        try {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            dt = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int age_i;
        if (dt == null) {
            age_i = 0;
        } else {
            Calendar today = Calendar.getInstance();
            Calendar bday = Calendar.getInstance(); // here your date of birth
            bday.setTime(dt);
            bday.set(bday.get(Calendar.YEAR), bday.get(Calendar.MONTH), bday.get(Calendar.DAY_OF_MONTH));
            // Age is the difference in years, reduced by one if today's day of year is before the
            // birthday's. For example, a year difference of 34 with today at day 61 and the
            // birthday at day 166 gives 33.
            age_i = today.get(Calendar.YEAR) - bday.get(Calendar.YEAR);

            if (today.get(Calendar.DAY_OF_YEAR) < bday.get(Calendar.DAY_OF_YEAR)) {
                age_i--;
            }
        }
        age.append(age_i).append(" years");
        age_view.setText(age.toString());
        // Splits at the first space only: a name "Ab Cd Ef" gives first "Ab" and others "Cd Ef",
        // while a single word leaves others empty.
        String[] name = this.getApp().getPlayerName(playerData.playerKey).split(" ", 2);
        String name2 = this.getApp().getPlayerName(playerData.playerKey);
        ((TextView) findViewById(R.id.player_profile_heading_title)).setText(name2 + " Profile");
        String firstName = name[0];
        String otherNames = name.length == 2 ? name[1] : "";
        ((TextView) findViewById(R.id.player_profile_player_name)).setText(firstName);
        ((TextView) findViewById(R.id.player_profile_player_surname)).setText(otherNames);
        // Font size in sp shrinks with the length of the remaining names: 13 or more characters
        // gives 14, 11–12 gives 15, 9–10 gives 17, and shorter names keep the layout size.
        if (otherNames.length() >= 13) {
            ((TextView) findViewById(R.id.player_profile_player_name)).setTextSize(14);
            ((TextView) findViewById(R.id.player_profile_player_surname)).setTextSize(14);
        } else if (otherNames.length() >= 11) {
            ((TextView) findViewById(R.id.player_profile_player_name)).setTextSize(15);
            ((TextView) findViewById(R.id.player_profile_player_surname)).setTextSize(15);
        } else if (otherNames.length() >= 9) {
            ((TextView) findViewById(R.id.player_profile_player_name)).setTextSize(17);
            ((TextView) findViewById(R.id.player_profile_player_surname)).setTextSize(17);
        }


        // Effectively final copies, so the anonymous listener below can capture them.
        String finalOtherNames = otherNames;
        String finalFirstName = firstName;
        // Long names are shortened to an initial while the header is collapsed
        ((MotionLayout) findViewById(R.id.player_profile_motion_layout)).setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout p0, int startId, int endId) {

            }

            @Override
            public void onTransitionChange(MotionLayout p0, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout p0, int triggerId, boolean positive, float progress) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout p0, int currentId) {
                // Acts only for names with more than one part whose full name has at least 14
                // characters. For example, first name "Abcdef" becomes "A." at the end state and
                // is restored in any other state.
                if (!finalOtherNames.equals("")) {
                    if (getApp().getPlayerName(playerData.playerKey).length() >= 14) {
                        if (p0.getCurrentState() == p0.getEndState()) {
                            ((TextView) findViewById(R.id.player_profile_player_name)).setText(finalFirstName.charAt(0) + ".");
                        } else {

                            ((TextView) findViewById(R.id.player_profile_player_name)).setText(finalFirstName);
                        }
                    }
                }
            }
        });
        // Refreshes the stats list, which may hold views that depend on the newly bound data.
        this.statsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Static release of the banner loader created in onCreate, tied to this screen's teardown.
        BannerAdLoader.release();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Static helper that writes into the given activity. It turns up to the first 10 entries of
     * recent form into RecentMatch items, queues unknown opponent teams, and either hands the list
     * to the info adapter or waits for TeamsCallback.
     */
    public static void parseRecentForm(PlayerProfileActivity act, JSONArray jsonArray, String playerType) {
        if (playerType.equals("1")) {
            act.battingFormLoading = true;
        } else {
            act.bowlingFormLoading = true;
        }
        ArrayList<RecentMatch> tempList = new ArrayList<>();
        try {
            // Math.min caps the list at 10 entries; a shorter array is read to its end, and an
            // empty one gives an empty list.
            for (int i = 0; i < Math.min(jsonArray.length(), 10); i++) {
                JSONObject jsonObject = null;
                jsonObject = jsonArray.getJSONObject(i);
                String verses = "";
                if (jsonObject.has("vs")) {
                    verses = (jsonObject.getString("vs"));
                }
                // Bowling ("0") uses "w" as the second value and batting uses "b"; both read "r",
                // "mt" and "st", and a missing key throws and ends the parse.
                if (playerType.equals("0")) {
                    tempList.add(new RecentMatch("" + jsonObject.getInt("r"), "" + jsonObject.getInt("w"), verses, jsonObject.getInt("mt"), playerType, jsonObject.getString("st")));
                } else {
                    tempList.add(new RecentMatch("" + jsonObject.getInt("r"), "" + jsonObject.getInt("b"), verses, jsonObject.getInt("mt"), playerType, jsonObject.getString("st")));
                }
                // A batting entry with "dis" equal to 0 gets "*" appended to its name. Index i is
                // valid because exactly one item is added per pass before this point.
                if (playerType.equals("1") && jsonObject.has("dis") && jsonObject.getInt("dis") == 0) {
                    tempList.get(i).name = tempList.get(i).name + "*";
                }
                // Only non-empty opponent keys the app reports as "NA" are queued; the set is
                // shared, so keys from the other kind's parse may still be in it.
                if (!verses.isEmpty() && act.getApp().getTeamName(verses).equals("NA")) {
                    act.pendingTeamKeys.add(verses);
                }
            }
        } catch (Exception e) {
            // Any exception drops the whole batch, clears this kind's loading flag and leaves the
            // previous list in playerData unchanged.
            Log.e("PlayerRecentFormError", ":" + e.getMessage());
            if (playerType.equals("1")) {
                act.battingFormLoading = false;
            } else {
                act.bowlingFormLoading = false;
            }
            act.infoAdapter.notifyDataSetChanged();
            return;
        }
        // The list is stored only after a complete parse, so a partial list is never shown.
        if (playerType.equals("0")) {
            act.playerData.recentFormBowling = tempList;
        } else {
            act.playerData.recentFormBatting = tempList;
        }


        // When team names are missing, TeamsCallback finishes the work. Otherwise it finishes
        // here, and scoreList changes only if this kind is the selected tab, so a late reply for
        // the other tab does not replace what is on screen.
        if (!act.pendingTeamKeys.isEmpty()) {
            act.getApp().fetchTeams(act.requestQueue, act.pendingTeamKeys, act.new TeamsCallback(playerType));
        } else {
            if (playerType.equals("0")) {
                act.bowlingFormLoading = false;
                if (playerType.equals(act.playerType)) {
                    act.infoAdapter.scoreList = act.playerData.recentFormBowling;
                }

            } else {
                act.battingFormLoading = false;
                if (playerType.equals(act.playerType)) {
                    act.infoAdapter.scoreList = act.playerData.recentFormBatting;
                }
            }
            act.infoAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Static helper that fills the per-format rank arrays and keeps the single best rank. For
     * example, entries {ft 2, pos 5, type 1} then {ft 1, pos 3, type 2} give highestRanking 3,
     * type 2, format "ODI".
     */
    public static void parseRankings(PlayerProfileActivity act, JSONArray rankingsData) {
        for (int j = 0; j < rankingsData.length(); j++) {
            try {
                JSONObject statObj = rankingsData.getJSONObject(j);
                int format = statObj.getInt("ft");
                int rank = statObj.getInt("pos");
                int ranking_type = statObj.getInt("type");
                if (ranking_type == 1) {
                    // "ft" must be 1–4 to fit the four-slot arrays; any other value throws and is
                    // caught below.
                    act.batRankings[format - 1] = rank;
                } else if (ranking_type == 2) {
                    act.ballRankings[format - 1] = rank;
                } else {
                    act.allRounderRankings[format - 1] = rank;
                }
                // The lower number wins; on a tie the earlier entry is kept because the comparison
                // is strict.
                if (act.highestRanking == -1 || act.highestRanking > rank) {
                    act.highestRanking = rank;
                    act.highestRankingType = ranking_type;
                    if (format == 1) {
                        act.highestRankingFormat = "ODI";
                    } else if (format == 2) {
                        act.highestRankingFormat = "T20I";
                    } else {
                        // Any format other than 1 or 2 is labelled "TEST".
                        act.highestRankingFormat = "TEST";
                    }
                }

            } catch (Exception e) {
                // The first bad entry stops the loop, but values from earlier entries remain
                // stored.
                e.printStackTrace();
                break;
            }

        }
    }

    /**
     * POST request for the profile and recent form of one kind. The body is built only when Volley
     * sends it, so it uses playerId as it is at that moment.
     */
    public final class PlayerInfoRequest extends JsonObjectRequest {
        public final String playType;

        public PlayerInfoRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String playType) {
            // Method 1 is POST in Volley's Request.Method; a null body is passed because getBody
            // below supplies the JSON.
            super(1, url, null, listener, errorListener);
            this.playType = playType;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public final byte[] getBody() {
            // Sends the player id and "play" kind; getBytes uses the platform default charset,
            // which is UTF-8 on Android.
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("id", playerId);
                jsonBody.put("play", this.playType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonBody.toString().getBytes();
        }


        @Override
        public final Map<String, String> getHeaders() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            // The token is read from the app on each send instead of being fixed when the request
            // is made.
            params.put("authorization", PlayerProfileActivity.this.getApp().getAuthToken());
            return params;
        }


    }

    /**
     * POST request for one stats slot. Its fields take the first and second arguments of
     * fetchPlayerStats in that order.
     */
    public final class PlayerStatsRequest extends JsonObjectRequest {
        public final String statTypeId;
        public final String matchTypeId;
        public final String playType;

        public PlayerStatsRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String statTypeId, String matchTypeId, String playType) {
            super(1, url, null, listener, errorListener);
            this.statTypeId = statTypeId;
            this.matchTypeId = matchTypeId;
            this.playType = playType;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public final byte[] getBody() {
            JSONObject jsonBody = new JSONObject();
            try {
                // Body keys are "id", "stId", "mtId" and "play", taken from the fields set in the
                // constructor.
                jsonBody.put("id", playerId);
                jsonBody.put("stId", this.statTypeId);
                jsonBody.put("mtId", this.matchTypeId);
                jsonBody.put("play", this.playType);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return jsonBody.toString().getBytes();
        }



        @Override
        public final Map<String, String> getHeaders() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            params.put("authorization", PlayerProfileActivity.this.getApp().getAuthToken());
            return params;
        }


    }

    /**
     * Handles an info reply: it fills recent form, rankings and profile fields, then either
     * resolves unknown player names or binds the header at once.
     */
    public final class PlayerInfoResponseListener implements Response.Listener<JSONObject> {
        public final String playerType;

        public PlayerInfoResponseListener(String playerType) {
            this.playerType = playerType;
        }

        @Override
        public final void onResponse(JSONObject response) {
            try {
                if (playerType.equals("1")) {
                    // The flag is cleared before parsing, so a parse failure does not block a
                    // later fetch of this kind.
                    PlayerProfileActivity.this.battingInfoLoading = false;
                } else {
                    PlayerProfileActivity.this.bowlingInfoLoading = false;
                }
                // Order matters: recent form and rankings are parsed before the profile fields, so
                // a missing profile key still leaves form and rankings stored, while
                // bindPlayerData is skipped.
                JSONArray recentFormData = response.getJSONArray("rf");

                PlayerProfileActivity.parseRecentForm(PlayerProfileActivity.this, recentFormData, playerType);
                JSONArray rankingsData = response.getJSONArray("rk");
                PlayerProfileActivity.parseRankings(PlayerProfileActivity.this, rankingsData);

                playerData.playerKey = response.getString("pf");
                playerData.teamName = response.getString("it");
                playerData.height = response.getString("ht");
                playerData.teamPlayedFor = response.getString("th");
                // The about-him text. A missing "wb" throws and stops the profile from binding.
                playerData.about = response.getString("wb");
                playerData.battingType = response.getString("bt");
                playerData.bowlingType = response.getString("bo");
                playerData.birthDate = response.getString("d");
                playerData.birthPlace = response.getString("pob");
                playerData.role = response.getString("p");
                playerData.twitterHandle = response.getString("ts");
                playerData.instagramHandle = response.getString("iu");
                // The server can send the literal string "null" for the key; that case is not
                // queued for a name lookup.
                if (!playerData.playerKey.equals("null")) {
                    if (PlayerProfileActivity.this.getApp().getPlayerName(playerData.playerKey).equals("NA")) {
                        pendingPlayerKeys.add(playerData.playerKey);
                    }
                }
                // The set may still hold keys from earlier replies, so a fetch can start even when
                // this player's own name is known.
                if (!pendingPlayerKeys.isEmpty()) {
                    PlayerProfileActivity.this.getApp().fetchPlayers(PlayerProfileActivity.this.requestQueue, pendingPlayerKeys, new PlayersCallback());
                } else {
                    PlayerProfileActivity.this.bindPlayerData();
                }

            } catch (JSONException e) {
                // On a parse error the header is never bound, and nothing is shown to the user.
                e.printStackTrace();

            }
        }
    }

    /**
     * Handles a stats reply: it builds a BattingStats or BowlingStats object, stores it in the
     * cache slot derived from the ids, and refreshes the stats list.
     */
    public final class PlayerStatsResponseListener implements Response.Listener<JSONObject> {
        public final String playerType;
        public final int position;
        public final String statTypeId;
        public final String matchTypeId;

        public PlayerStatsResponseListener(String playerType, int position, String statTypeId, String matchTypeId) {
            this.playerType = playerType;
            this.position = position;
            this.statTypeId = statTypeId;
            this.matchTypeId = matchTypeId;
        }

        @Override
        public final void onResponse(JSONObject response) {


            try {
                // The loading flag for the captured slot is cleared first, so a missing field
                // still frees the slot.
                if (playerType.equals("1")) {
                    battingStatsLoading[this.position] = false;
                    BattingStats battingStats = new BattingStats();
                    battingStats.matches = response.getInt("m");
                    battingStats.runs = response.getInt("br");
                    battingStats.innings = response.getInt("i");
                    battingStats.highestScore = response.getInt("hr");
                    battingStats.hundreds = response.getInt("h");
                    battingStats.fifties = response.getInt("f");
                    battingStats.strikeRate = response.getDouble("sr");
                    battingStats.average = response.getDouble("a");
                    battingStats.fours = response.getInt("fr");
                    battingStats.sixes = response.getInt("s");
                    battingStats.battingDetail = response.getString("btd");

                    // statTypeId "1" stores in slot 0; "2" stores in slot 1 when matchTypeId is
                    // "1" and in slot 3 otherwise; anything else stores in slot 2. This matches
                    // the slot table used when fetching.
                    if (this.statTypeId.equals("1")) {
                        ((BattingStats[]) PlayerProfileActivity.this.statsCache.batting)[0] = battingStats;
                    } else if (this.statTypeId.equals("2")) {
                        if (this.matchTypeId.equals("1")) {
                            ((BattingStats[]) PlayerProfileActivity.this.statsCache.batting)[1] = battingStats;
                        } else {
                            ((BattingStats[]) PlayerProfileActivity.this.statsCache.batting)[3] = battingStats;
                        }
                    } else {
                        ((BattingStats[]) PlayerProfileActivity.this.statsCache.batting)[2] = battingStats;
                    }

                } else {
                    bowlingStatsLoading[this.position] = false;
                    BowlingStats bowlingStats = new BowlingStats();
                    bowlingStats.matches = response.getInt("m");
                    bowlingStats.wickets = response.getInt("w");
                    bowlingStats.bestInnings = response.getInt("bi");
                    bowlingStats.bestFigures = response.getString("bm");
                    bowlingStats.fiveWickets = response.getInt("fw");
                    bowlingStats.tenWickets = response.getInt("tw");
                    bowlingStats.strikeRate = response.getDouble("bs");
                    bowlingStats.average = response.getDouble("ba");
                    bowlingStats.economy = response.getDouble("e");
                    bowlingStats.bowlingDetail = response.getString("bwd");

                    if (this.statTypeId.equals("1")) {
                        ((BowlingStats[]) PlayerProfileActivity.this.statsCache.bowling)[0] = bowlingStats;
                    } else if (this.statTypeId.equals("2")) {
                        if (this.matchTypeId.equals("1")) {
                            ((BowlingStats[]) PlayerProfileActivity.this.statsCache.bowling)[1] = bowlingStats;
                        } else {
                            ((BowlingStats[]) PlayerProfileActivity.this.statsCache.bowling)[3] = bowlingStats;
                        }
                    } else {
                        ((BowlingStats[]) PlayerProfileActivity.this.statsCache.bowling)[2] = bowlingStats;
                    }

                }
                // Runs only after a full parse; on an exception the cache slot stays null, so
                // switching tabs will fetch it again.
                PlayerProfileActivity.this.statsAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // Clears the flag again here for the case where the exception came before any
                // cache write.
                if (playerType.equals("1")) {
                    battingStatsLoading[this.position] = false;
                } else {
                    bowlingStatsLoading[this.position] = false;
                }
            }
        }
    }

    /**
     * Clears the failed slot's flag so the slot can be requested again, and refreshes the stats
     * list.
     */
    public final class PlayerStatsErrorListener implements Response.ErrorListener {
        public final String playerType;
        public final int position;

        public PlayerStatsErrorListener(String playerType, int position) {
            this.playerType = playerType;
            this.position = position;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            Log.e("PlayerStatsError", ":" + error);
            if (playerType.equals("1")) {
                battingStatsLoading[this.position] = false;
            } else {
                bowlingStatsLoading[this.position] = false;
            }
            PlayerProfileActivity.this.statsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a toast, clears this kind's info flag and refreshes both adapters so their loading
     * state can update.
     */
    public final class PlayerInfoErrorListener implements Response.ErrorListener {
        public final String playerType;

        public PlayerInfoErrorListener(String playerType) {
            this.playerType = playerType;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            Toast.makeText(PlayerProfileActivity.this, "Some Error Occurred", Toast.LENGTH_LONG).show();
            Log.e("PlayerInfoError", ":" + error);
            if (playerType.equals("1")) {
                battingInfoLoading = false;
            } else {
                bowlingInfoLoading = false;
            }
            PlayerProfileActivity.this.infoAdapter.notifyDataSetChanged();
            PlayerProfileActivity.this.statsAdapter.notifyDataSetChanged();
        }
    }

    public final class BackClickListener implements View.OnClickListener {
        public BackClickListener() {
        }

        @Override
        public final void onClick(View p0) {
            PlayerProfileActivity.this.finish();
        }
    }

    /**
     * Switches to batting. It does nothing when batting is already selected, and fetches only data
     * that is not cached yet.
     */
    public final class BattingTabClickListener implements View.OnClickListener {
        public final GradientDrawable gd;

        public BattingTabClickListener(GradientDrawable gd) {
            this.gd = gd;
        }

        @Override
        public final void onClick(View p0) {
            if (!battingButton.isSelected()) {
                // playerType is set before the fetch calls below, which send it with the request.
                playerType = "1";
                battingButton.setSelected(true);
                bowlingButton.setSelected(false);
                ViewCompat.setBackground(battingButton,gd);
                // The unselected tab goes back to the plain rounded drawable, while the selected
                // tab shares the gradient object.
                ViewCompat.setBackground(bowlingButton, ContextCompat.getDrawable(PlayerProfileActivity.this, R.drawable.rounded_white_20));
                infoAdapter.scoreList = playerData.recentFormBatting;
                infoAdapter.notifyDataSetChanged();
                // A null list means batting form was never fetched; a list that failed to parse
                // stays null, so opening the tab retries the fetch.
                if (playerData.recentFormBatting == null) {
                    fetchPlayerInfo(playerType);
                }

                statsAdapter.notifyDataSetChanged();
                // The current slot is fetched only when its cache entry is null, using the same
                // slot-to-argument table as setupViews.
                if (((BattingStats[]) statsCache.batting)[statsAdapter.position] == null) {

                    if (statsAdapter.position == 0) {

                        fetchPlayerStats("1", "1", playerType);
                    } else if (statsAdapter.position == 1) {
                        fetchPlayerStats("1", "2", playerType);

                    } else if (statsAdapter.position == 2) {
                        fetchPlayerStats("1", "3", playerType);
                    } else {
                        fetchPlayerStats("5", "2", playerType);
                    }
                }
            }
        }
    }

    /**
     * Mirror of the batting listener for bowling: it sets playerType to "0", shows the bowling
     * form and fetches missing bowling data.
     */
    public final class BowlingTabClickListener implements View.OnClickListener {
        public final GradientDrawable gd;

        public BowlingTabClickListener(GradientDrawable gd) {
            this.gd = gd;
        }

        @Override
        public final void onClick(View p0) {
            if (!bowlingButton.isSelected()) {
                playerType = "0";
                bowlingButton.setSelected(true);
                battingButton.setSelected(false);
                ViewCompat.setBackground(bowlingButton,gd);
                ViewCompat.setBackground(battingButton, ContextCompat.getDrawable(PlayerProfileActivity.this, R.drawable.rounded_white_20));
                infoAdapter.scoreList = playerData.recentFormBowling;
                infoAdapter.notifyDataSetChanged();
                if (playerData.recentFormBowling == null) {
                    fetchPlayerInfo(playerType);
                }
                statsAdapter.notifyDataSetChanged();
                // Looks up the bowling cache at the current slot; a null entry sends the same
                // slot-to-argument request as the other paths.
                if (((BowlingStats[]) statsCache.bowling)[statsAdapter.position] == null) {
                    if (statsAdapter.position == 0) {

                        fetchPlayerStats("1", "1", playerType);
                    } else if (statsAdapter.position == 1) {

                        fetchPlayerStats("1", "2", playerType);
                    } else if (statsAdapter.position == 2) {

                        fetchPlayerStats("1", "3", playerType);
                    } else {

                        fetchPlayerStats("5", "2", playerType);
                    }
                }
            }

        }
    }

    /**
     * Keeps the floating toggle in step with the stats list by comparing screen positions while
     * scrolling.
     */
    public final class RecentFormScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            PlayerInfoDataAdapter.PlayerInfoViewHolder viewHolder = (PlayerInfoDataAdapter.PlayerInfoViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            // The holder is null once row 0 has scrolled out of the layout, and then visibility is
            // left as it was.
            if (viewHolder != null) {
                int[] recordLayoutX = new int[2];
                viewHolder.recordLayout.getLocationOnScreen(recordLayoutX);
                int[] headingX = new int[2];
                togglingLayout.getLocationOnScreen(headingX);
                // The floating toggle is hidden while the list's own toggle is still below it
                if ((recordLayoutX[1] + AppUtils.dpToPx(PlayerProfileActivity.this, 20)) > headingX[1]) {
                    togglingLayout.setVisibility(View.VISIBLE);
                } else {
                    togglingLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Finishes a recent-form load after opponent team names were fetched, for the kind captured
     * when parseRecentForm started.
     */
    public final class TeamsCallback implements DataCallback {
        public final String playerType;

        public TeamsCallback(String playerType) {
            this.playerType = playerType;
        }

        @Override
        public final void onSuccess(HashSet<String> pendingKeys) {
            // Replaces the shared set with the keys it receives, so later parses add to that set.
            PlayerProfileActivity.this.pendingTeamKeys = pendingKeys;
            if (playerType.equals("0")) {
                bowlingFormLoading = false;
                // scoreList changes only if the user is still on this kind's tab; the flag is
                // cleared either way.
                if (playerType.equals(PlayerProfileActivity.this.playerType)) {
                    PlayerProfileActivity.this.infoAdapter.scoreList = playerData.recentFormBowling;
                }
            } else {
                battingFormLoading = false;
                if (playerType.equals(PlayerProfileActivity.this.playerType)) {
                    PlayerProfileActivity.this.infoAdapter.scoreList = playerData.recentFormBatting;
                }
            }

            PlayerProfileActivity.this.infoAdapter.notifyDataSetChanged();
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("GetTeams Failed", ":" + e.getMessage());
            // The toast appears only if keys are still unresolved; the list is shown anyway, even
            // where team names are missing.
            if (!PlayerProfileActivity.this.pendingTeamKeys.isEmpty()) {
                Toast.makeText(PlayerProfileActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
            if (playerType.equals("0")) {
                bowlingFormLoading = false;
                if (playerType.equals(PlayerProfileActivity.this.playerType)) {
                    PlayerProfileActivity.this.infoAdapter.scoreList = playerData.recentFormBowling;
                }
            } else {
                battingFormLoading = false;
                if (playerType.equals(PlayerProfileActivity.this.playerType)) {
                    PlayerProfileActivity.this.infoAdapter.scoreList = playerData.recentFormBatting;
                }
            }
            PlayerProfileActivity.this.infoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finishes the colour choice in onCreate after the team fetch. Every path ends in exactly one
     * call to setupViews.
     */
    public final class TeamKeyCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> pendingKeys) {
            // A non-empty set means the team is still unknown, so the default colour is used for
            // both gradient ends.
            if (!pendingKeys.isEmpty()) {
                colorStart="#00A651";
                colorEnd="#00A651";
                PlayerProfileActivity.this.setupViews();
            } else {
                // Otherwise the same fallback as onCreate applies: the team colour, then the
                // app-wide colours, then the fixed default.
                PlayerProfileActivity.this.teamKeys = pendingKeys;
                colorStart = PlayerProfileActivity.this.getApp().getTeamColor(teamKey);
                colorEnd = PlayerProfileActivity.this.getApp().getTeamColor(teamKey);
                if (colorStart.equals("#00A651")){
                    colorStart = PlayerProfileActivity.this.getApp().getStartColor();
                    colorEnd = PlayerProfileActivity.this.getApp().getEndColor();
                    if ( colorStart.equals("#00A651")){
                        colorStart = "#00A651";
                        colorEnd = "#00A651";
                        PlayerProfileActivity.this.setupViews();
                    }else{
                        PlayerProfileActivity.this.setupViews();
                    }
                }else{
                    PlayerProfileActivity.this.setupViews();
                }
            }

        }

        @Override
        public final void onFailure(Exception e) {
            // If the fetch fails, the screen still gets built with the default flat colour.
            colorStart="#00A651";
            colorEnd="#00A651";

            PlayerProfileActivity.this.setupViews();
        }
    }

    /**
     * Finishes the info flow after player names were fetched.
     */
    public final class PlayersCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> pendingKeys) {
            // Binds even if some keys are still unresolved, so the name shown may be the "NA" the
            // app reports.
            PlayerProfileActivity.this.pendingPlayerKeys = pendingKeys;
            PlayerProfileActivity.this.bindPlayerData();

        }

        @Override
        public final void onFailure(Exception e) {
            // On failure the header is not bound, so the profile views keep their layout defaults.
            Log.e("GetPlayers Failed", ":" + e.getMessage());
            if (!PlayerProfileActivity.this.pendingPlayerKeys.isEmpty()) {
                Toast.makeText(PlayerProfileActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }


        }
    }
}
