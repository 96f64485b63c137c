/*
 * Shows one chosen series: a series list fetched over HTTP fills a bottom-sheet picker, and
 * selectSeries starts a Firestore news query, Volley POSTs for matches, standings and per-format
 * player records, and a value listener on a database node for live matches. Each path first
 * gathers the team, series, player or venue keys that the MyApplication cache answers with "NA",
 * has the application fetch them, and a typed callback resumes the build. rebuildList merges the
 * finished sections in a fixed order into listItems behind one RecyclerView adapter, while live
 * matches feed a ViewPager. onCreateView must run first, because it creates the views and adapters
 * that the callbacks write into.
 */
package com.norsavex.livescore.dynamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.home.ActivityMain;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.MatchLoadListener;
import database.FirebaseDatabase;

import databinding.DialogDynamicSeriesListBinding;

import format.AppUtils;

import app.livematch.DynamicSeriesAdapter;
import model.LivePagerAdapter;
import app.livematch.MatchDetails;
import app.livematch.MatchInfo;
import app.livematch.PlayerStat;
import model.SeriesItem;
import model.SeriesListAdapter;
import model.SeriesScrollChangedListener;
import model.SeriesScrollListener;
import app.livematch.SeriesTeamStat;
import app.livematch.ShimmerAdapter;
import model.ShimmerRowAdapter;
import app.livematch.TeamInfo;

import news.NewsItem;

import androidx.core.content.res.ResourcesCompat;

import tasks.DataCallback;
import tasks.QueueFactory;

import viewbinding.ViewFinder;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fetched data lives in fields shared by the main-thread callbacks below. The static fields
 * are shared by every instance of the class, so their values outlive any one fragment.
 */
public class DynamicSeriesNewFragment extends Fragment {
    /**
     * Set by rebuildList from the seriesTitle of the first recent match, passed through
     * AppUtils.formatMatchType; both title fields receive the same text.
     */
    public static String currentSeriesTitle = "";
    public static String currentSeriesShortTitle = "";
    /**
     * Records the argument of the last showSpotlight call, that is, whether the picker opened with
     * its onboarding panel visible.
     */
    public static boolean spotlightShown;
    public static String selectedStatTeam = "";
    public static String selectedPlayerStatsTeam = "";
    /**
     * Format ids copied from the chosen SeriesItem. selectSeries sends one player-record request
     * per non-empty id, and a null or empty set skips those requests entirely.
     */
    public Set<String> selectedFormats;
    public NestedScrollView scrollView;
    public RelativeLayout noMatchLayout;
    public SeriesListAdapter seriesAdapter;
    public CardView seriesToggleLayout;
    /**
     * Points at seriesPath plus the selected series key and is replaced on every change of series,
     * so the listener must come off the old reference before this field is overwritten.
     */
    public DatabaseReference dataReference;
    /**
     * Replaced by a new DataListener each time a different series is loaded.
     */
    public DataListener dataListener;
    /**
     * Iterator over the latest snapshot's children, set by DataListener and consumed by
     * buildLiveMatches. It can be walked only once, so a second build over the same iterator finds
     * no children and leaves liveMatches empty.
     */
    public Iterator<DatabaseSnapshot> dataIterator;
    public TextView seriesNameView;
    public TextView seriesShortNameView;
    /**
     * Standings groups from the points-table response. Each element carries "g_name" and a
     * "pt_info" array of team rows, which buildPointsList, buildStatsList and addPointsTable read.
     */
    public JSONArray seriesGroups;
    /**
     * Latest match-list response. loadMatchesList reads its "u" array as upcoming matches and its
     * "f" array as recent matches, and a missing array throws JSONException there.
     */
    public JSONObject matchesJson;
    /**
     * Maps a format id to its records object. That object's keys "mr", "mw", "ms", "hs" and "bf"
     * each hold "pf", "tf" and "v", and one format is added per response.
     */
    public HashMap<String, JSONObject> playerStats;
    public RelativeLayout liveMatchCardsLayout;
    public RecyclerView liveShimmerRecycler;
    public RecyclerView mainRecycler;
    public ShimmerRowAdapter shimmerAdapter;
    public ViewPager liveViewPager;
    public LivePagerAdapter liveMatchAdapter;
    public TabLayout liveDotTabs;
    public View rootView;
    public MyApplication app;
    public Context context;
    public BottomSheetDialog seriesDialog;
    public DynamicSeriesAdapter cardsAdapter;
    public DialogDynamicSeriesListBinding binding;
    public SimpleDateFormat isoDateFormat;
    public SimpleDateFormat dayDateFormat;
    public SimpleDateFormat timeFormat;
    public GregorianCalendar calendar;
    /**
     * Endpoint address decoded once per instance with AppUtils.decode, read as UTF-8 and stripped
     * of line breaks. SeriesListRequest fetches this one with GET; the next three receive JSON
     * POST bodies.
     */
    public final String homeSeriesUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9zZXJpZXMvZ2V0SG9tZVNlcmllc09D"),
            Charset.forName("UTF-8")).replaceAll("\n", "");
    public final String matchesUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9vYy9nZXRIb21lTWF0Y2hlc0ZvclNlcmllcw=="),
            Charset.forName("UTF-8")).replaceAll("\n", "");
    public final String playerStatsUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9vYy9nZXRUb3BPblJlY29yZHNGb3JTZXJpZXM="),
            Charset.forName("UTF-8")).replaceAll("\n", "");
    public final String pointsTableUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9vYy9zZXJpZXNJbnNpZGUvZ2V0UFRhYmxlRm9yU2VyaWVzSUQ="),
            Charset.forName("UTF-8")).replaceAll("\n", "");
    /**
     * Used as a Firestore collection path, not an HTTP address, in the news query of selectSeries.
     */
    public final String newsUrl = new String(AppUtils.decode("2bmV3c19sb2NhbC9lbi9uZXdz"), Charset.forName("UTF-8"))
            .replaceAll("\n", "");
    public int counter = 0;
    /**
     * Database path prefix assigned in the constructor; the selected series key is appended to it
     * to form dataReference.
     */
    public String seriesPath = null;
    /**
     * Backing list of cardsAdapter. rebuildList clears and refills it, and updateViewState(2)
     * inserts or removes a leading header in place, so the adapter must be notified after each
     * change.
     */
    public final ArrayList<MatchInfo> listItems;
    public ArrayList<SeriesItem> seriesList;
    /**
     * Holds both the Upcoming and the Recent section, each with a title row, its match rows and a
     * trailing format row, as built by loadMatchesList.
     */
    public final ArrayList<MatchInfo> upcomingItems;
    /**
     * Receives a copy of each Recent row. rebuildList only checks that it is non-empty and reads
     * the seriesTitle of its first entry.
     */
    public final ArrayList<MatchInfo> liveItems;
    /**
     * Player-record cards built by buildPlayerStats, at most five per format, before they are
     * copied into topPlayers.
     */
    public final ArrayList<PlayerStat> playerCards;
    /**
     * Standings section: a "Points Table" title, then per group an optional group title, a header
     * row and one row per team.
     */
    public final ArrayList<MatchInfo> pointsItems;
    /**
     * Tournament summary section: a "Stats" title plus at most one row holding every
     * SeriesTeamStat, so a size above one means there is data.
     */
    public final ArrayList<MatchInfo> statsItems;
    /**
     * Pages of the live-match ViewPager; buildLiveMatches assigns this same list object to the
     * pager adapter's items.
     */
    public final ArrayList<MatchDetails> liveMatches;
    /**
     * Team keys from live matches that the cache does not know yet; after a fetch, the callback
     * replaces the set with the keys it returns.
     */
    public HashSet<String> liveTeamKeys;
    /**
     * Team keys of upcoming and recent matches whose names the cache lacks, gathered anew on each
     * match-list response.
     */
    public HashSet<String> matchTeamKeys;
    /**
     * Team keys from standings rows that have no cached short name.
     */
    public HashSet<String> pointsTeamKeys;
    /**
     * Series keys that live matches reference with a leading '^' and that are not cached yet.
     */
    public HashSet<String> liveSeriesKeys;
    /**
     * Series keys from seriesArray whose names are still "NA"; they are fetched before the picker
     * is built.
     */
    public HashSet<String> seriesKeys;
    /**
     * Unknown player keys from the record responses. The set accumulates across formats and series
     * until PlayerKeysCallback replaces it.
     */
    public HashSet<String> statsPlayerKeys;
    /**
     * Keys collected from news tags, one set per kind. resolveNewsKeys fetches each non-empty set
     * and rebuilds the list once all four are empty.
     */
    public HashSet<String> newsTeamKeys;
    public HashSet<String> newsSeriesKeys;
    public HashSet<String> newsPlayerKeys;
    public HashSet<String> newsVenueKeys;
    /**
     * One in-flight flag per team fetch kind, indexed by request type minus one: 1 live matches, 2
     * match list, 3 news, 4 standings. A set flag makes further fetches of that kind return
     * without sending anything.
     */
    public final boolean[] teamRequestRunning;
    /**
     * Same scheme for series fetches: type 1 live matches, 2 the picker's series list, 3 news.
     */
    public final boolean[] seriesRequestRunning;
    /**
     * Guards the venue fetch started from resolveNewsKeys; VenueInfoCallback.onSuccess clears it.
     */
    public boolean venueRequestRunning;
    /**
     * A single flag covers both player fetch kinds, so a stats fetch and a news fetch cannot run
     * at once; the second call is dropped, not queued.
     */
    public boolean playerRequestRunning;
    /**
     * Identity of the chosen series. The key names the database node, the news tag and cache
     * lookups; the id goes into the POST bodies and is compared against their responses.
     */
    public String selectedSeriesKey;
    public String selectedSeriesId;
    public String selectedSeriesName;
    public final ArrayList<NewsItem> newsItems;
    /**
     * True when the chosen short name contains the lower-case text "tour". It picks buildStatsList
     * over buildPointsList, and one players row over grouped cards.
     */
    public boolean isTournament;
    /**
     * Set by rebuildList once recent matches exist; until then the stats section is left out of
     * the list.
     */
    public boolean hasLiveSection;
    /**
     * Raw series entries with "sf", "id" and "format" fields. They are mirrored in preferences
     * under "dynamic_series", so onResume can rebuild the picker before the network answers.
     */
    public JSONArray seriesArray;
    /**
     * Copy of playerCards that rebuildList reads when it builds the players section.
     */
    public final ArrayList<PlayerStat> topPlayers;
    /**
     * Used as the limit of the news query, so at most five articles are fetched per series.
     */
    public final int maxRetries;
    public boolean tutorialShowing;
    /**
     * Id of the series whose data was last loaded. A selection with the same id skips all
     * reloading, even at a different index.
     */
    public String lastSelectedSeriesId;
    /**
     * Zero until initDateFormats reads the current year; formatMatchDate then drops that year from
     * its labels.
     */
    public int currentYear;
    /**
     * List index of the picked series, -1 before any pick. Picking the same index again only
     * reattaches the live listener.
     */
    public int selectedIndex;
    /**
     * Tracks whether dataListener is registered, so the reattach path never registers it twice.
     * onPause and each series change reset it.
     */
    public boolean listenerAttached;

    public DynamicSeriesNewFragment() {
        Log.i("DynamicSeriesNewFragmen", "DynamicSeriesNewFragment: ");
        new String(AppUtils.decode("2ZHluYW1pYy9hbGxMaXZl"), Charset.forName("UTF-8")).replaceAll("\n", "");
        // The database path prefix is decoded here, once per instance, and stays fixed afterwards.
        seriesPath = new String(AppUtils.decode("1ZHluYW1pYy9zZXJpZXMv"), Charset.forName("UTF-8")).replaceAll("\n", "");
        listItems = new ArrayList<>();
        seriesList = new ArrayList<>();
        upcomingItems = new ArrayList<>();
        liveItems = new ArrayList<>();
        playerCards = new ArrayList<>();
        pointsItems = new ArrayList<>();
        statsItems = new ArrayList<>();
        liveMatches = new ArrayList<>();
        this.liveTeamKeys = new HashSet<>();
        matchTeamKeys = new HashSet<>();
        pointsTeamKeys = new HashSet<>();
        liveSeriesKeys = new HashSet<>();
        seriesKeys = new HashSet<>();
        statsPlayerKeys = new HashSet<>();
        newsTeamKeys = new HashSet<>();
        newsSeriesKeys = new HashSet<>();
        newsPlayerKeys = new HashSet<>();
        newsVenueKeys = new HashSet<>();
        teamRequestRunning = new boolean[]{false, false, false, false};
        seriesRequestRunning = new boolean[]{false, false, false};
        venueRequestRunning = false;
        playerRequestRunning = false;
        selectedSeriesKey = "";
        selectedSeriesId = "";
        selectedSeriesName = "";
        newsItems = new ArrayList<>();
        isTournament = false;
        hasLiveSection = false;
        seriesArray = new JSONArray();
        topPlayers = new ArrayList<>();
        maxRetries = 5;
        tutorialShowing = false;
        lastSelectedSeriesId = "";
        currentYear = 0;
        selectedIndex = -1;
        listenerAttached = false;
    }

    /**
     * Drives the news enrichment loop. Each fetch callback stores the keys it returns in the
     * matching set and calls back here, so the loop ends only when all four sets are empty. Only
     * non-empty sets are fetched, and each fetch checks its running flag, so repeated calls while
     * requests are pending send nothing new. Team fetches use type 3 (flag slot 2), series fetches
     * type 3 (slot 2) and player fetches type 2.
     */
    public static void resolveNewsKeys(DynamicSeriesNewFragment fragment) {
        Log.i("DynamicSeriesNewFragmen", "m45694s3: ");
        if (fragment.newsTeamKeys.isEmpty() && fragment.newsSeriesKeys.isEmpty() && fragment.newsPlayerKeys.isEmpty()
                && fragment.newsVenueKeys.isEmpty()) {
            // With nothing left to fetch, the list is rebuilt only when at least one news item
            // exists.
            if (fragment.newsItems.size() > 0) {
                fragment.rebuildList();
            }
        } else {
            if (!fragment.newsTeamKeys.isEmpty()) {
                fragment.fetchTeamData(3, fragment.newsTeamKeys);
            }
            if (!fragment.newsSeriesKeys.isEmpty()) {
                fragment.fetchSeriesData(3, fragment.newsSeriesKeys);
            }
            if (!fragment.newsPlayerKeys.isEmpty()) {
                fragment.fetchPlayerData(2, fragment.newsPlayerKeys);
            }
            if (!fragment.newsVenueKeys.isEmpty()) {
                Log.e("InfoVenue1", "Entered");
                if (!fragment.venueRequestRunning) {
                    // Venue fetches have no request-type slot. The boolean is set right after the
                    // call is queued and cleared in VenueInfoCallback.onSuccess.
                    fragment.getApp().fetchVenues(QueueFactory.getInstance(fragment.getContextSafe()).getRequestQueue(),
                            fragment.newsVenueKeys, fragment.new VenueInfoCallback());
                    fragment.venueRequestRunning = true;
                }
            }
        }
    }

    /**
     * Moves the live pager one page back for -1 and one page forward for any other value.
     * ViewPager clamps the target into its page range, so the arrows leave the first or last page
     * in place.
     */
    public static void switchLiveMatch(DynamicSeriesNewFragment fragment, int direction) {
        Log.i("DynamicSeriesNewFragmen", "m45645S2: ");
        if (direction == -1) {
            try {
                ViewPager pager = fragment.liveViewPager;
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            } catch (Exception ignored) {}
        } else {
            ViewPager pager = fragment.liveViewPager;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    /**
     * Rebuilds liveMatches from fragment.dataIterator, which DataListener must have set freshly
     * because this loop consumes it. Each child is mapped from single-letter fields to a
     * MatchDetails. A child is skipped when its "n" value is not numeric or when a team or series
     * name is still "NA". The list is then sorted, handed to the pager adapter, and the live area
     * is refreshed; a null iterator, before the first snapshot, changes nothing.
     */
    public static void buildLiveMatches(DynamicSeriesNewFragment fragment) {
        Log.i("DynamicSeriesNewFragmen", "m45692r3: ");
        if (fragment.dataIterator != null) {
            // Cleared before the walk, so an exhausted iterator ends with no live matches and the
            // no-match layout.
            fragment.liveMatches.clear();
            Iterator<DatabaseSnapshot> iterator = fragment.dataIterator;
            while (iterator.hasNext()) {
                DatabaseSnapshot match = iterator.next();
                String matchId = match.getKey();
                // Every field falls back to the empty string when its child is absent, so later
                // parsing of "d", "n" and "s" sees "" rather than null.
                String statusKey = match.hasChild("a") ? match.child("a").getValue().toString() : "";
                String team1Key = match.hasChild("b") ? match.child("b").getValue().toString() : "";
                String team2Key = match.hasChild("c") ? match.child("c").getValue().toString() : "";
                String ccValue = match.hasChild("cc") ? match.child("cc").getValue().toString() : "";
                String inningsCount = match.hasChild("d") ? match.child("d").getValue().toString() : "";
                String matchTypeKey = match.hasChild("e") ? match.child("e").getValue().toString() : "";
                String targetText = match.hasChild("f") ? match.child("f").getValue().toString() : "";
                String score1 = match.hasChild("j") ? match.child("j").getValue().toString() : "";
                String score2 = match.hasChild("k") ? match.child("k").getValue().toString() : "";
                String score3 = match.hasChild("l") ? match.child("l").getValue().toString() : "";
                String score4 = match.hasChild("m") ? match.child("m").getValue().toString() : "";
                String statusCode = match.hasChild("n") ? match.child("n").getValue().toString() : "";
                String dayText = match.hasChild("o") ? match.child("o").getValue().toString() : "";
                String venueText = match.hasChild("p") ? match.child("p").getValue().toString() : "";
                String seriesRef = match.hasChild("q") ? match.child("q").getValue().toString() : "";
                String splitText = match.hasChild("s") ? match.child("s").getValue().toString() : "";
                // Names and flags come from the app cache. Unknown keys yield "NA" values, which
                // cause the match to be dropped further down.
                TeamInfo team1 = fragment.buildTeamInfo(team1Key);
                TeamInfo team2 = fragment.buildTeamInfo(team2Key);
                int phaseIndex;
                try {
                    // Integer division of the numeric "n" value by twelve gives phaseIndex, stored
                    // plus one: "25" gives 2 and is stored as 3. A value like "ab" or "" skips
                    // this match.
                    phaseIndex = Integer.parseInt(statusCode) / 12;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                int templateIndex;
                int stageNumber;
                // The "s" field splits on '/' into a stage number and a template index. "3/1"
                // gives stage 3 and template 1, "3" gives stage 3 and template -1, and empty gives
                // stage 0 and template -1. "/" splits into no parts and gives stage 0 and template
                // 0. A non-numeric part throws out of the whole method instead of skipping one
                // match.
                if (!splitText.isEmpty()) {
                    if (splitText.split("/").length > 0) {
                        stageNumber = Integer.parseInt(splitText.split("/")[0]);
                        templateIndex = splitText.split("/").length > 1 ? Integer.parseInt(splitText.split("/")[1]) : -1;
                    } else {
                        templateIndex = 0;
                        stageNumber = 0;
                    }
                } else {
                    templateIndex = -1;
                    stageNumber = 0;
                }
                String team1Name = team1.name;
                String team2Name = team2.name;
                String team1Short = team1.shortName;
                String team2Short = team2.shortName;
                String team1Flag = team1.flag;
                String team2Flag = team2.flag;
                // the second part of "s" picks the status template
                if (templateIndex == 0) {
                    statusKey = "$c";
                } else if (templateIndex == 1) {
                    statusKey = "$d";
                } else if (templateIndex == 2) {
                    statusKey = "$l";
                }
                // Templates 0, 1 and 2 replace the raw "a" value with "$c", "$d" or "$l"; any
                // other index keeps "a" itself as the key. The chosen key is then filled in with
                // both team short names.
                String statusText = AppUtils.fillStatusTemplate(statusKey, team1Short, team2Short);
                String formattedDate;
                // A status key that parses as a date is reformatted as yyyy-MM-dd HH:mm:ss. An
                // unparsable key gives the literal text "null", and a formatting failure gives an
                // empty string.
                if (AppUtils.parseDate(statusKey) != null) {
                    try {
                        formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.parseDate(statusKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                        formattedDate = "";
                    }
                } else {
                    formattedDate = "null";
                }
                String venue;
                // An empty "p" falls back to a venue derived from the status code, but
                // buildMatchTypeText still receives the raw "p".
                if (venueText.equals("")) {
                    venue = AppUtils.getDefaultVenue(statusCode);
                } else {
                    venue = venueText;
                }
                // The match format derived from the status code decides the score layout below,
                // and is combined with the venue for the status line.
                String phase = AppUtils.getMatchFormat(statusCode);
                String phaseText = AppUtils.formatStatusText(AppUtils.combineStatus(phase, venue));
                String matchTypeText = AppUtils.buildMatchTypeText(matchTypeKey, statusCode, venueText);
                String innings4Text;
                String scoreA1;
                String scoreB1;
                String inningsLabel;
                String runs2;
                String innings1Text;
                String innings2Text;
                String innings3Text;
                String scoreA2;
                String runs1;
                String scoreB2;
                // For format "2", the four innings scores "j" to "m" each become two-line texts,
                // and "d" picks one current innings. Every other format shows the first two scores
                // side by side instead.
                if (phase.equals("2")) {
                    // Zero-based index of the current innings; a missing "d" throws here and
                    // aborts the build.
                    int inningsIndex = Integer.parseInt(inningsCount) - 1;
                    if (score1.equals("")) {
                        innings1Text = "";
                    } else {
                        // The prefix part is added only when appendAndCount does not return 10.
                        // After it come the score text, a line break and the overs text.
                        StringBuilder builder = new StringBuilder();
                        innings1Text = builder.append(AppUtils.appendAndCount(score1, builder, score1) != 10
                                ? AppUtils.appendTo(score1, new StringBuilder("-")) : "").append(AppUtils.getScoreText(score1))
                                .append("\n").append(AppUtils.getOversText(score1)).toString();
                    }
                    if (score2.equals("")) {
                        innings2Text = "";
                    } else {
                        StringBuilder builder = new StringBuilder();
                        innings2Text = builder.append(AppUtils.appendAndCount(score2, builder, score2) != 10
                                ? AppUtils.appendTo(score2, new StringBuilder("-")) : "").append(AppUtils.getScoreText(score2))
                                .append("\n").append(AppUtils.getOversText(score2)).toString();
                    }
                    if (score3.equals("")) {
                        innings3Text = "";
                    } else {
                        StringBuilder builder = new StringBuilder();
                        innings3Text = builder.append(AppUtils.appendAndCount(score3, builder, score3) != 10
                                ? AppUtils.appendTo(score3, new StringBuilder("-")) : "").append(AppUtils.getScoreText(score3))
                                .append("\n").append(AppUtils.getOversText(score3)).toString();
                    }
                    if (score4.equals("")) {
                        innings4Text = "";
                    } else {
                        StringBuilder builder = new StringBuilder();
                        // Unlike the first three, the fourth innings text has no getScoreText
                        // part, only the prefix, a line break and the overs.
                        innings4Text = builder.append(AppUtils.appendAndCount(score4, builder, score4) != 10
                                ? AppUtils.appendTo(score4, new StringBuilder("-")) : "").append("\n")
                                .append(AppUtils.getOversText(score4)).toString();
                    }
                    // Picks the score for the headline figures. An index of 0 or below uses "j", 1
                    // uses "k", 2 and 3 both use "l", and only 4 or more uses "m"; so a "d" of "4"
                    // reads the third score.
                    if (inningsIndex <= 3) {
                        if (inningsIndex <= 1) {
                            if (inningsIndex <= 0) {
                                runs1 = AppUtils.getRuns(score1);
                                scoreA1 = AppUtils.combine(score1, new StringBuilder(), "");
                                scoreB1 = AppUtils.join(score1, new StringBuilder(), "");
                            } else {
                                runs1 = AppUtils.getRuns(score2);
                                scoreA1 = AppUtils.combine(score2, new StringBuilder(), "");
                                scoreB1 = AppUtils.join(score2, new StringBuilder(), "");
                            }
                        } else {
                            runs1 = AppUtils.getRuns(score3);
                            scoreA1 = AppUtils.combine(score3, new StringBuilder(), "");
                            scoreB1 = AppUtils.join(score3, new StringBuilder(), "");
                        }
                    } else {
                        runs1 = AppUtils.getRuns(score4);
                        scoreA1 = AppUtils.combine(score4, new StringBuilder(), "");
                        scoreB1 = AppUtils.join(score4, new StringBuilder(), "");
                    }
                    // The label is "d" minus one as text; for example "3" becomes "2".
                    inningsLabel = "" + (Integer.parseInt(inningsCount) - 1);
                    runs2 = "";
                    scoreA2 = "";
                    scoreB2 = "";
                } else {
                    // Two-sided layout: both teams get their joined score, combined score and run
                    // total, and all innings texts stay empty.
                    scoreB1 = AppUtils.join(score1, new StringBuilder(), "");
                    scoreB2 = AppUtils.join(score2, new StringBuilder(), "");
                    runs1 = AppUtils.getRuns(score1);
                    runs2 = AppUtils.getRuns(score2);
                    scoreA1 = AppUtils.combine(score1, new StringBuilder(), "");
                    scoreA2 = AppUtils.combine(score2, new StringBuilder(), "");
                    // When "o" is empty and "d" is "2", the day text becomes the first run total
                    // plus one, so runs "145" give "146". A non-numeric run total throws here.
                    if (dayText.equals("") && inningsCount.equals("2")) {
                        dayText = "" + (Integer.parseInt(runs1) + 1);
                    }
                    innings1Text = "";
                    innings2Text = "";
                    innings3Text = "";
                    innings4Text = "";
                    inningsLabel = "";
                }
                String seriesName;
                // A "q" without a leading '^' is a template filled with the two short names. With
                // '^', the rest is a series key, shown by its full cached name, or by its short
                // name when the full name is "NA".
                if (!seriesRef.startsWith("^")) {
                    seriesName = AppUtils.buildSeriesName(seriesRef, team1Short, team2Short);
                } else {
                    seriesName = fragment.getApp().getSeriesShortName(seriesRef.substring(1));
                    if (!fragment.getApp().getSeriesName(seriesRef.substring(1)).equals("NA")) {
                        seriesName = fragment.getApp().getSeriesName(seriesRef.substring(1));
                    }
                }
                String matchNumber = AppUtils.getMatchKind(statusCode);
                String matchTitle = team1.shortName + " vs " + team2.shortName;
                // Absolute value of "f" as text: "" gives "0" and "-12" gives "12".
                String targetValue = new StringBuilder("")
                        .append(Math.abs(targetText.trim().equals("") ? 0 : Integer.parseInt(targetText))).toString();
                // Matches still lacking a team or series name after the key fetches are logged and
                // left out, so no "NA" reaches the pager.
                if (team1.name.equals("NA") || team1.shortName.equals("NA") || team2.name.equals("NA")
                        || team2.shortName.equals("NA") || seriesName.equals("NA")) {
                    Log.e("Something to download", fragment.liveTeamKeys + " : " + fragment.liveSeriesKeys);
                } else {
                    // A "cc" of exactly "1" becomes true; every other value, the empty string
                    // included, becomes false.
                    MatchDetails details = new MatchDetails(matchId, scoreB1, scoreB2, statusText, formattedDate, team1Flag,
                            team2Flag, inningsCount, matchTypeText, runs1, runs2, seriesName, matchNumber, team1Name, team2Name,
                            team1Short, team2Short, matchTitle, phase, scoreA1, scoreA2, dayText, venue, targetValue,
                            innings1Text, innings2Text, innings3Text, innings4Text, inningsLabel, phaseIndex + 1, stageNumber,
                            ccValue.equals("1"), team1Key, team2Key, phaseText);
                    Log.i("DynamicSeriesNewFragmen",
                            new StringBuilder("m45692r3: ").append(details.toString()).toString());
                    fragment.liveMatches.add(details);
                }
            }
            // Sorting relies on MatchDetails being Comparable; the pager shows pages in that
            // order, not in snapshot order.
            Collections.sort(fragment.liveMatches);
            LivePagerAdapter pagerAdapter = fragment.liveMatchAdapter;
            pagerAdapter.items = fragment.liveMatches;
            pagerAdapter.notifyDataSetChanged();
            // State 2 hides the live shimmer and shows either the pager with its dots or the
            // no-match layout.
            fragment.updateViewState(2);
        }
    }

    /**
     * Turns every stored records object into up to five cards, in the fixed order most runs, most
     * wickets, most sixes, highest score, best figures. It then publishes them to topPlayers and
     * rebuilds the list. addPlayerStat catches its own errors, so a missing record or unknown
     * player drops only that card. Formats follow HashMap iteration order, and a dropped card
     * shifts the five-card grouping done in rebuildList.
     */
    public final void buildPlayerStats() {
        Set<String> formats = playerStats.keySet();
        playerCards.clear();
        for (String formatId : formats) {
            try {
                addPlayerStat(formatId, "mr", "Most Runs", "Runs");
                addPlayerStat(formatId, "mw", "Most Wickets", "Wickets");
                addPlayerStat(formatId, "ms", "Most Sixes", "Sixes");
                addPlayerStat(formatId, "hs", "Highest Score", "Runs");
                addPlayerStat(formatId, "bf", "Best Figures", "");
            } catch (Exception e) {
                Log.e("dynamic setPlayerStats2", "error " + e.getMessage());
            }
        }
        // topPlayers is refilled from playerCards rather than shared, so the list rebuilt next
        // always sees a complete set.
        topPlayers.clear();
        topPlayers.addAll(playerCards);
        rebuildList();
    }

    /**
     * Appends one standings table for the group at groupIndex. An index past the end adds nothing,
     * and a group without "pt_info" keeps only the header row added first.
     */
    public final void addPointsTable(int groupIndex) {
        if (seriesGroups.length() > groupIndex) {
            try {
                // The header is type 1 while team rows start at type 2; its points slot holds the
                // literal "9999" and its recent-form value is null.
                pointsItems.add(new MatchInfo(1, "", "Team", "", "P", "W", "L", "NRR", "9999", null));
                addPointsRows(seriesGroups.getJSONObject(groupIndex).getJSONArray("pt_info"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a pick from the picker or from buildSeriesDialog. Without network it only switches
     * to the no-internet view. Repeating the current index reattaches the live listener, which is
     * how updates resume after onPause. A new index stores the selection and marks it seen. If the
     * id differs from the last loaded one, every section is cleared and the news, match-list,
     * standings and player-record loads start, along with a new database listener.
     */
    public final void selectSeries(int index) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            rootView.findViewById(R.id.dynamic_tab_with_data).setVisibility(View.GONE);
            rootView.findViewById(R.id.dynamic_tab_no_internet).setVisibility(View.VISIBLE);
        } else if (selectedIndex == index) {
            Log.i("DynamicSeriesNewFragmen", "m45635N2: ");
            if (!listenerAttached) {
                if (dataReference != null && dataListener != null) {
                    listenerAttached = true;
                    dataReference.addValueEventListener(dataListener);
                }
            }
        } else {
            selectedIndex = index;
            selectedSeriesKey = seriesList.get(index).key;
            selectedSeriesId = seriesList.get(index).id;
            String seriesName = seriesList.get(index).name;
            selectedSeriesName = seriesList.get(index).shortName;
            selectedFormats = seriesList.get(index).formats;
            seriesNameView.setText(selectedSeriesName);
            isTournament = selectedSeriesName.contains("tour");
            String seriesId = selectedSeriesId;
            String seriesKey = selectedSeriesKey;
            // The selection is persisted only for a non-empty id, so buildSeriesDialog can restore
            // it by id on its next build.
            if (!seriesId.isEmpty()) {
                getApp().getAppPreferences().edit().putString("selected_series_id", seriesId).apply();
                getApp().getAppPreferences().edit().putString("selected_series_key", seriesKey).apply();
            }
            // Marks the series as seen, so buildSeriesDialog stops flagging it as new; the
            // preference is rewritten only when the id is not yet in the set.
            String seenId = selectedSeriesId;
            Log.i("DynamicSeriesNewFragmen", "m45641Q2: " + seenId);
            if (!seenId.isEmpty()) {
                SharedPreferences preferences = getApp().getAppPreferences();
                Set<String> storedSeen = preferences.getStringSet("seen_series", new HashSet<>());
                // the stored set must not be changed in place, so a copy is written back
                HashSet<String> seen = storedSeen == null ? null : new HashSet<>(storedSeen);
                if (seen == null || !seen.contains(seenId)) {
                    if (seen == null) {
                        seen = new HashSet<>();
                    }
                    seen.add(seenId);
                    preferences.edit().putStringSet("seen_series", seen).apply();
                }
            }
            Log.i("DynamicSeriesNewFragmen", "m45690q3: ");
            // Only a change of id reloads; picking another index with the same id just updates the
            // header and the persisted choice.
            if (!lastSelectedSeriesId.equals(selectedSeriesId)) {
                lastSelectedSeriesId = selectedSeriesId;
                // The old listener must come off the old reference before dataReference is
                // replaced below; otherwise it would keep delivering the previous series.
                if (dataReference != null && dataListener != null) {
                    dataReference.removeEventListener(dataListener);
                }
                listenerAttached = false;
                Log.i("DynamicSeriesNewFragmen", "m45647T2: ");
                // Clearing every section and rebuilding at once empties the visible list, so
                // nothing of the previous series stays on screen while the new loads run.
                pointsItems.clear();
                statsItems.clear();
                upcomingItems.clear();
                liveItems.clear();
                newsItems.clear();
                topPlayers.clear();
                playerCards.clear();
                listItems.clear();
                rebuildList();
                dataReference = FirebaseDatabase.getInstance().getReference(seriesPath + selectedSeriesKey);
                try {
                    ActivityMain activity = (ActivityMain) requireActivity();
                } catch (Exception ignored) {}
                // State 5 puts the shimmer adapter on the main list until rebuildList swaps the
                // cards adapter back in.
                updateViewState(5);
                String newsSeriesKey = selectedSeriesKey;
                Log.i("DynamicSeriesNewFragmen", "m45650V2: " + newsSeriesKey);
                Log.i("DynamicSeriesNewFragmen", "m45650V2: dLink " + newsUrl);
                // News articles tagged "s_" plus the series key, newest first by "timestamp2", at
                // most maxRetries documents. The success listener keeps the key so it can ignore
                // answers for an earlier pick.
                Query newsCollection = FirebaseFirestore.getInstance().collection(newsUrl);
                String newsTag = "s_" + newsSeriesKey;
                FieldPath tagsField = FieldPath.of("tags");
                Query newsQuery = newsCollection
                        .whereArrayContains(tagsField, newsTag)
                        .orderBy("timestamp2", Query.Direction.DESCENDING).limit(maxRetries);
                newsItems.clear();
                Task<QuerySnapshot> task = newsQuery.get();
                task.addOnSuccessListener(new News(newsSeriesKey));
                task.addOnFailureListener(new Failure());
                String matchesSeriesId = selectedSeriesId;
                Log.i("DynamicSeriesNewFragmen", "m45660a3: " + matchesSeriesId);
                Log.i("DynamicSeriesNewFragmen", "m45660a3: alink " + matchesUrl);
                upcomingItems.clear();
                liveItems.clear();
                QueueFactory matchesQueue = QueueFactory.getInstance(getContextSafe());
                // The match list and the standings are POSTed with the series id, and their
                // listeners compare that id with selectedSeriesId before touching any state.
                MatchListRequest matchListRequest = new MatchListRequest(matchesUrl,
                        new MatchListResponseListener(matchesSeriesId), new MatchListErrorListener(), matchesSeriesId);
                matchesQueue.getRequestQueue().add(matchListRequest);
                String pointsSeriesId = selectedSeriesId;
                Log.i("DynamicSeriesNewFragmen", "m45668f3: " + pointsSeriesId);
                Log.i("DynamicSeriesNewFragmen", "m45668f3: clink " + pointsTableUrl);
                pointsItems.clear();
                statsItems.clear();
                QueueFactory pointsQueue = QueueFactory.getInstance(getContextSafe());
                SeriesDetailRequest seriesDetailRequest = new SeriesDetailRequest(pointsTableUrl,
                        new TeamListResponseListener(pointsSeriesId), new SeriesDetailErrorListener(), pointsSeriesId);
                pointsQueue.getRequestQueue().add(seriesDetailRequest);
                // Player records need one request per format; with no formats, the records section
                // stays empty.
                Set<String> formats = selectedFormats;
                if (formats != null && formats.size() != 0) {
                    // A new map per series. Answers for an earlier series fail the id check and
                    // never reach it.
                    this.playerStats = new HashMap<>();
                    for (String formatId : selectedFormats) {
                        String statsSeriesId = selectedSeriesId;
                        Log.i("DynamicSeriesNewFragmen", "m45665d3: " + statsSeriesId + " : " + formatId);
                        Log.i("DynamicSeriesNewFragmen", "m45665d3: bLink" + playerStatsUrl);
                        if (!formatId.isEmpty()) {
                            // Volley delivers responses later on the main thread, so this clear
                            // always runs before any format's answer arrives and no answer is
                            // lost.
                            this.playerStats.clear();
                            QueueFactory statsQueue = QueueFactory.getInstance(getContextSafe());
                            PlayerStatsRequest playerStatsRequest = new PlayerStatsRequest(playerStatsUrl,
                                    new PlayerStatsResponseListener(statsSeriesId, formatId), new PlayerStatsErrorListener(),
                                    statsSeriesId, formatId);
                            statsQueue.getRequestQueue().add(playerStatsRequest);
                        }
                    }
                }
                Log.i("DynamicSeriesNewFragmen", "m45658Z2: ");
                // State 4 shows the live shimmer and hides both the pager and the no-match layout
                // until the first snapshot is handled.
                updateViewState(4);
                // The listener is detached again, now against the new reference, and the live key
                // sets are cleared, so the new DataListener starts from empty sets.
                if (dataReference != null && dataListener != null) {
                    dataReference.removeEventListener(dataListener);
                }
                listenerAttached = false;
                this.liveTeamKeys.clear();
                liveSeriesKeys.clear();
                dataListener = new DataListener();
                Log.i("DynamicSeriesNewFragmen", "m45635N2: ");
                if (!listenerAttached) {
                    if (dataReference != null && dataListener != null) {
                        listenerAttached = true;
                        dataReference.addValueEventListener(dataListener);
                    }
                }
            }
            // Highlights the row in the picker. Not reached for a repeated index or when there is
            // no network.
            seriesAdapter.setSelectedPosition(index);
        }
    }

    /**
     * Inflates the screen, binds the picker dialog by hand, wires the pager, arrows, retry button
     * and both list adapters, then shows the loading state. The series request starts midway
     * through; Volley delivers its response on the main thread only after this method returns, by
     * which time the remaining fields are set. If the dialog layout lacks one of its three
     * expected children, a NullPointerException names that resource.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic_tab_new, container, false);
        noMatchLayout = rootView.findViewById(R.id.dynamic_series_no_live_match_present_layout);
        this.liveMatchCardsLayout = rootView.findViewById(R.id.dynamic_series_live_match_cards_layout);
        this.mainRecycler = rootView.findViewById(R.id.dynamic_series_main_recycler_view);
        this.liveShimmerRecycler = rootView.findViewById(R.id.dynamic_series_live_shimmer_recycler_view);
        scrollView = rootView.findViewById(R.id.nestedScrollviewIDMain);
        // Three empty placeholder rows give the picker something to render until buildSeriesDialog
        // replaces them with real series.
        seriesList.clear();
        seriesList.add(new SeriesItem());
        seriesList.add(new SeriesItem());
        seriesList.add(new SeriesItem());
        Context dialogContext = getContext();
        this.seriesDialog = new BottomSheetDialog(dialogContext, R.style.DialogSlideAnim);
        LayoutInflater dialogInflater = getLayoutInflater();
        View dialogView = dialogInflater.inflate(R.layout.dialog_dynamic_series_list, null, false);
        // missingId advances to the next id only after the previous lookup succeeds, so on failure
        // it holds the first id that was not found.
        int missingId = R.id.img_trophy;
        AppCompatImageView imgTrophy = (AppCompatImageView) ViewFinder.findChildViewById(dialogView, R.id.img_trophy);
        if (imgTrophy != null) {
            missingId = R.id.layout_on_board;
            ConstraintLayout layoutOnBoard = (ConstraintLayout) ViewFinder.findChildViewById(dialogView, R.id.layout_on_board);
            if (layoutOnBoard != null) {
                missingId = R.id.recycler_view_series;
                RecyclerView recyclerViewSeries = (RecyclerView) ViewFinder.findChildViewById(dialogView,
                        R.id.recycler_view_series);
                if (recyclerViewSeries != null) {
                    RelativeLayout dialogRoot = (RelativeLayout) dialogView;
                    binding = new DialogDynamicSeriesListBinding(dialogRoot, imgTrophy, layoutOnBoard, recyclerViewSeries);
                    Context adapterContext = getContextSafe();
                    ArrayList<SeriesItem> items = seriesList;
                    String selectedId = getApp().getSelectedSeriesId();
                    String selectedKey = getApp().getSelectedSeriesKey();
                    BottomSheetDialog dialog = this.seriesDialog;
                    // The adapter receives the application's stored selection, so the picker can
                    // mark it before selectSeries runs.
                    seriesAdapter = new SeriesListAdapter(adapterContext, this, items, selectedId, selectedKey, dialog);
                    RecyclerView seriesRecycler = (RecyclerView) binding.recyclerViewSeries;
                    getContextSafe();
                    seriesRecycler.setLayoutManager(new LinearLayoutManager(getContextSafe()));
                    ((RecyclerView) binding.recyclerViewSeries).setAdapter(seriesAdapter);
                    this.seriesDialog.setContentView((RelativeLayout) binding.rootView);
                    this.seriesDialog.setOnShowListener(new DialogShowListener());
                    fetchSeriesList();
                    seriesToggleLayout = rootView.findViewById(R.id.series_toggling_layout);
                    seriesToggleLayout.setVisibility(View.GONE);
                    seriesToggleLayout.setOnClickListener(new SeriesToggleClickListener());
                    seriesNameView = rootView.findViewById(R.id.dynamic_series_series_name);
                    seriesShortNameView = rootView.findViewById(R.id.dynamic_series_series_short_name);
                    liveViewPager = rootView.findViewById(R.id.dynamic_series_live_view_pager);
                    liveDotTabs = rootView.findViewById(R.id.dynamic_series_live_dot_tabs);
                    Context pagerContext = getContextSafe();
                    ArrayList<MatchDetails> matches = liveMatches;
                    this.liveMatchAdapter = new LivePagerAdapter(pagerContext, matches);
                    // The pager adapter is also stored on the application object, so other code
                    // can reach the same instance.
                    LivePagerAdapter pagerAdapter = getApp().liveMatchesAdapter = this.liveMatchAdapter;
                    liveViewPager.setAdapter(pagerAdapter);
                    liveViewPager.canScrollHorizontally(1);
                    // Keeps three pages on each side alive, so nearby live cards are not rebuilt
                    // while swiping.
                    liveViewPager.setOffscreenPageLimit(3);
                    liveDotTabs.setupWithViewPager(liveViewPager);
                    rootView.findViewById(R.id.dynamic_series_live_next_match_arrow)
                            .setOnClickListener(new NextClickListener());
                    rootView.findViewById(R.id.dynamic_series_live_previous_match_arrow)
                            .setOnClickListener(new PreviousClickListener());
                    rootView.findViewById(R.id.no_internet_btn_retry)
                            .setOnClickListener(new RefreshClickListener());
                    liveViewPager.addOnPageChangeListener(new LivePageChangeListener());
                    // cardsAdapter wraps listItems but is not attached here. updateViewState(0)
                    // attaches the shimmer adapter, and state 3, reached from rebuildList, swaps
                    // this one in.
                    cardsAdapter = new DynamicSeriesAdapter(requireActivity(), getContextSafe(), getApp(), this, this.listItems);
                    RecyclerView cardsRecycler = this.mainRecycler;
                    getContextSafe();
                    cardsRecycler.setLayoutManager(new LinearLayoutManager(getContextSafe()));
                    ShimmerAdapter liveShimmerAdapter = new ShimmerAdapter();
                    RecyclerView shimmerRecycler = this.liveShimmerRecycler;
                    getContextSafe();
                    shimmerRecycler.setLayoutManager(new LinearLayoutManager(getContextSafe()));
                    this.liveShimmerRecycler.setAdapter(liveShimmerAdapter);
                    // Eleven placeholder rows for the loading list: one of type 3, one of type 0
                    // and nine default rows.
                    ArrayList<MatchInfo> shimmerItems = new ArrayList<>();
                    shimmerItems.add(new MatchInfo(3, ""));
                    shimmerItems.add(new MatchInfo(0, ""));
                    for (int i = 0; i < 9; i++) {
                        shimmerItems.add(new MatchInfo(""));
                    }
                    requireActivity();
                    shimmerAdapter = new ShimmerRowAdapter(shimmerItems);
                    updateViewState(0);
                    AnimationUtils.loadAnimation(context, R.anim.outer_ellipse_dynamic_size);
                    AnimationUtils.loadAnimation(context, R.anim.inner_ellipse_dynamic_size);
                    AnimationUtils.loadAnimation(context, R.anim.arrow_movement);
                    return rootView;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(dialogView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Detaching stops live updates while the fragment is paused. Resetting the flag lets the
     * same-index branch of selectSeries attach the listener again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (dataReference != null && dataListener != null) {
            dataReference.removeEventListener(dataListener);
        }
        listenerAttached = false;
    }

    /**
     * Restores the cached series array, then runs the missing-details check. When every name is
     * cached, this leads through buildSeriesDialog to selectSeries with the stored pick, which
     * reattaches the listener removed in onPause. An empty or malformed cache throws
     * JSONException, which is logged, and the current array stays as it was.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Log.i("DynamicSeriesNewFragmen", "m45670g3: ");
        try {
            seriesArray = new JSONArray(getApp().getAppPreferences().getString("dynamic_series", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fetchMissingSeriesDetails();
    }

    /**
     * Returns the context cached on first use while the fragment is attached. Before the fragment
     * is added it returns null; once cached, it keeps returning that context even after the
     * fragment is detached.
     */
    public final Context getContextSafe() {
        Log.i("DynamicSeriesNewFragmen", "m45662b3: ");
        if (context == null && isAdded()) {
            context = requireContext();
        }
        return context;
    }

    /**
     * Builds the standings section from seriesGroups. A single group gives one untitled table, and
     * several groups each get a title row of type index plus one before their table. A group whose
     * name cannot be read is skipped. rebuildList shows pointsItems only with more than two
     * entries, so a lone group with no team rows stays hidden.
     */
    public final void buildPointsList() {
        Log.i("DynamicSeriesNewFragmen", "m45613A3: ");
        pointsItems.clear();
        pointsItems.add(new MatchInfo(0, "Points Table"));
        if (seriesGroups.length() == 1) {
            addPointsTable(0);
        } else {
            for (int i = 0; i < seriesGroups.length(); i++) {
                try {
                    pointsItems.add(new MatchInfo(i + 1, seriesGroups.getJSONObject(i).getString("g_name")));
                    addPointsTable(i);
                } catch (Exception ignored) {}
            }
        }
        rebuildList();
    }

    /**
     * Builds the tournament summary. For each group it reads only the first two team rows,
     * compares their wins and produces one status line, adding a SeriesTeamStat unless the first
     * team has played "0". Groups whose name, rows or win counts cannot be read are skipped. The
     * list gets a single row holding every stat, and only when at least one group qualified.
     */
    public final void buildStatsList() {
        Log.i("DynamicSeriesNewFragmen", "m45616C3: ");
        statsItems.clear();
        statsItems.add(new MatchInfo(0, "Stats"));
        ArrayList<SeriesTeamStat> teamStats = new ArrayList<>();
        String statusText = "";
        for (int i = 0; i < seriesGroups.length(); i++) {
            String groupName;
            try {
                groupName = seriesGroups.getJSONObject(i).getString("g_name");
            } catch (Exception e) {
                continue;
            }
            String firstTotal = "";
            String firstPlayed = "";
            String secondTeamKey = "";
            String firstTeamKey = "";
            String secondWins = "";
            String firstWins = "";
            int row = 0;
            int secondWinCount;
            int firstWinCount;
            try {
                while (row < seriesGroups.getJSONObject(i).getJSONArray("pt_info").length()) {
                    try {
                        JSONObject entry = seriesGroups.getJSONObject(i).getJSONArray("pt_info").getJSONObject(row);
                        String teamKey = entry.getString("team_fkey");
                        String played = entry.getString("P");
                        String won = entry.getString("W");
                        // These three values are read only as a check: a row without "L", "Pts" or
                        // "NRR" throws here, so its team key and counts are not taken.
                        entry.getString("L");
                        entry.getString("Pts");
                        entry.getString("NRR");
                        String total = entry.getString("total");
                        if (row == 0) {
                            firstTotal = total;
                            firstTeamKey = teamKey;
                            firstPlayed = played;
                            firstWins = won;
                        } else if (row == 1) {
                            secondTeamKey = teamKey;
                            secondWins = won;
                        }
                    } catch (Exception e) {
                        Log.e("points Exception", ": " + e.getMessage());
                    }
                    row++;
                }
                // Win strings left empty because either of the first two rows failed make these
                // parses throw, which skips the group.
                secondWinCount = Integer.parseInt(secondWins);
                firstWinCount = Integer.parseInt(firstWins);
            } catch (Exception e) {
                continue;
            }
            try {
                // When "total" differs from "P", the series is still running and the text says who
                // leads. Total "5", played "3" and wins 2 and 1 give "<first team> lead by 1
                // match."; a gap of two or more uses "matches".
                if (!firstTotal.equals(firstPlayed)) {
                    if (secondWinCount < firstWinCount) {
                        try {
                            statusText = firstWinCount - secondWinCount == 1
                                    ? getApp().getTeamName(firstTeamKey) + " lead by " + (firstWinCount - secondWinCount) + " match."
                                    : getApp().getTeamName(firstTeamKey) + " lead by " + (firstWinCount - secondWinCount) + " matches.";
                        } catch (Exception ignored) {}
                    } else {
                        // Here the second team has at least as many wins, so equal counts mean a
                        // tie; otherwise the second team leads.
                        statusText = secondWinCount <= firstWinCount ? groupName + " series is tied"
                                : secondWinCount - firstWinCount == 1
                                ? getApp().getTeamName(secondTeamKey) + " lead by " + (secondWinCount - firstWinCount) + " match."
                                : getApp().getTeamName(secondTeamKey) + " lead by " + (secondWinCount - firstWinCount) + " matches.";
                    }
                } else {
                    // When played equals total the series is over. More wins for either team names
                    // that team as winner of the group's series, and equal wins give "<group>
                    // series is tied".
                    statusText = secondWinCount < firstWinCount
                            ? getApp().getTeamName(firstTeamKey) + " won " + groupName + " series."
                            : secondWinCount > firstWinCount
                            ? getApp().getTeamName(secondTeamKey) + " won " + groupName + " series."
                            : groupName + " series is tied";
                }
            } catch (Exception e) {
                continue;
            }
            try {
                // A first team that has played "0" adds no stat, so groups that have not started
                // are left out.
                if (!firstPlayed.equals("0")) {
                    teamStats.add(new SeriesTeamStat(secondTeamKey, firstTeamKey, secondWins, firstWins, firstPlayed,
                            firstTotal, statusText, groupName));
                }
            } catch (Exception ignored) {}
        }
        if (teamStats.size() != 0) {
            statsItems.add(new MatchInfo(teamStats, isTournament));
        }
        rebuildList();
    }

    /**
     * Switches the screen between its loading and loaded looks by number: 0 initial loading of
     * both areas, 2 live results handled, 3 cards ready, 4 live area loading, 5 main list loading.
     * The value 1 and any other value change nothing.
     */
    public final void updateViewState(int state) {
        Log.i("DynamicSeriesNewFragmen", "m45618E3: ");
        if (state == 0) {
            liveShimmerRecycler.setVisibility(View.VISIBLE);
            mainRecycler.setAdapter(shimmerAdapter);
            liveMatchCardsLayout.setVisibility(View.GONE);
            noMatchLayout.setVisibility(View.GONE);
        } else if (state != 1) {
            if (state == 4) {
                liveShimmerRecycler.setVisibility(View.VISIBLE);
                noMatchLayout.setVisibility(View.GONE);
                liveMatchCardsLayout.setVisibility(View.GONE);
            } else if (state == 5) {
                mainRecycler.setAdapter(shimmerAdapter);
            } else if (state == 2) {
                liveShimmerRecycler.setVisibility(View.GONE);
                // With no live matches, the no-match layout appears and the list's leading header
                // is adjusted. A "Latest News" header, which rebuildList adds only beside live
                // matches, is removed; any other non-blank header gets a blank one inserted in
                // front of it.
                if (liveMatches.size() == 0) {
                    noMatchLayout.setVisibility(View.VISIBLE);
                    liveMatchCardsLayout.setVisibility(View.GONE);
                    ArrayList<MatchInfo> items = this.listItems;
                    if (items != null && items.size() > 0 && this.listItems.get(0).type == 0
                            && this.listItems.get(0).title != null) {
                        if (this.listItems.get(0).title != null && this.listItems.get(0).title.equals("Latest News")) {
                            this.listItems.remove(0);
                        } else if (!this.listItems.get(0).title.trim().equals("")) {
                            this.listItems.add(0, new MatchInfo(0, ""));
                        }
                        this.cardsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With live matches, the dots follow the pager's current page, and the
                    // dots-and-arrows row is hidden when there is only one match.
                    noMatchLayout.setVisibility(View.GONE);
                    liveMatchCardsLayout.setVisibility(View.VISIBLE);
                    if (liveViewPager.getCurrentItem() == 0) {
                        updateDots(0);
                    } else {
                        updateDots(liveViewPager.getCurrentItem());
                    }
                    if (liveMatches.size() == 1) {
                        rootView.findViewById(R.id.element_dynamic_series_live_dots_arrows_layout)
                                .setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.element_dynamic_series_live_dots_arrows_layout)
                                .setVisibility(View.VISIBLE);
                    }
                    // Puts a "Latest News" header in front when news exists and that header is not
                    // already first, matching what rebuildList emits when live matches exist.
                    if (this.listItems.size() > 0 && this.listItems.get(0).title != null
                            && !this.listItems.get(0).title.equals("Latest News") && newsItems.size() > 0) {
                        this.listItems.add(0, new MatchInfo(0, "Latest News"));
                        this.cardsAdapter.notifyDataSetChanged();
                    }
                }
                // The toggle becomes visible and a scroll listener is registered on every state-2
                // call. View.setOnScrollChangeListener needs API 23, so older versions use the
                // view tree observer.
                seriesToggleLayout.setVisibility(View.VISIBLE);
                Log.i("DynamicSeriesNewFragmen", "m45618E3: StartSpotLight");
                if (Build.VERSION.SDK_INT >= 23) {
                    scrollView.setOnScrollChangeListener(new SeriesScrollListener(this));
                } else {
                    scrollView.getViewTreeObserver().addOnScrollChangedListener(new SeriesScrollChangedListener(this));
                }
            } else if (state == 3) {
                // Swaps only when another adapter is attached, so repeated rebuilds leave the
                // attached cards adapter in place.
                RecyclerView.Adapter adapter = mainRecycler.getAdapter();
                DynamicSeriesAdapter cards = this.cardsAdapter;
                if (adapter != cards) {
                    mainRecycler.setAdapter(cards);
                }
            }
        }
    }

    /**
     * Opens the series picker with the onboarding panel shown or hidden, and records the choice in
     * spotlightShown. When the "series" flag in the "spotlight" preferences is true, the extra
     * show call repeats showing the same dialog.
     */
    public final void showSpotlight(boolean show) {
        Log.i("DynamicSeriesNewFragmen", "m45624H3: " + show);
        if (show) {
            ((ConstraintLayout) binding.layoutOnBoard).setVisibility(View.VISIBLE);
            seriesDialog.show();
        } else {
            ((ConstraintLayout) binding.layoutOnBoard).setVisibility(View.GONE);
            seriesDialog.show();
        }
        spotlightShown = show;
        if (MyApplication.instance.getSharedPreferences("spotlight", Context.MODE_PRIVATE).getBoolean("series", false)) {
            seriesDialog.show();
        }
    }

    /**
     * Redraws the page indicator: one grey dash per live match, then the dash at position tinted
     * with the main green colour. Nothing happens while the fragment has no context, and position
     * must be below the number of matches.
     */
    public final void updateDots(int position) {
        if (getContext() != null) {
            Log.i("DynamicSeriesNewFragmen", "m45633M2: " + position);
            int size = liveMatches.size();
            ImageView[] dots = new ImageView[size];
            ((LinearLayout) rootView.findViewById(R.id.layoutDots)).removeAllViews();
            for (int i = 0; i < size; i++) {
                (dots[i] = new ImageView(getContext())).setPadding(0, 0, 10, 0);
                dots[i].setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_dash_rounded, null));
                dots[i].setColorFilter(getContext().getResources().getColor(android.R.color.darker_gray), PorterDuff.Mode.SRC_IN);
                ((LinearLayout) rootView.findViewById(R.id.layoutDots)).addView(dots[i]);
            }
            if (size > 0) {
                dots[position].setColorFilter(getContext().getResources().getColor(R.color.colorMainGreen), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Adds one card from the record stored under statKey for formatId, using its "pf" player key,
     * "tf" team key and "v" value. Players the cache still names "NA" are skipped. An absent
     * format, record or field is caught and logged, so only this card is lost.
     */
    public final void addPlayerStat(String formatId, String statKey, String title, String unit) {
        Log.i("DynamicSeriesNewFragmen", "m45637O2: ");
        try {
            JSONObject stat = playerStats.get(formatId).getJSONObject(statKey);
            String teamKey = stat.getString("tf");
            String value = stat.getString("v");
            String playerKey = stat.getString("pf");
            String playerName = getApp().getPlayerName(playerKey);
            if (!playerName.equals("NA")) {
                ArrayList<PlayerStat> cards = playerCards;
                String playerImage = getApp().getPlayerImage(playerKey);
                String teamFlag = getApp().getTeamFlag(teamKey);
                getApp().getTeamColor(teamKey);
                cards.add(new PlayerStat(formatId, title, playerName, playerImage, value, unit, teamKey));
            }
        } catch (Exception e) {
            Log.e("dynamic setPlayerStats2", "error " + e.getMessage());
        }
    }

    /**
     * Appends one standings row per team, typed by position plus two so the header's type 1 stays
     * distinct. A row lacking any of "team_fkey", "P", "W", "L", "Pts", "NRR" or "rf" is logged
     * and skipped, leaving a gap in the types of later rows. The list is rebuilt after every
     * group.
     */
    public final void addPointsRows(JSONArray rows) {
        Log.i("DynamicSeriesNewFragmen", "m45639P2: " + rows);
        for (int i = 0; i < rows.length(); i++) {
            String teamKey;
            String teamName;
            String teamFlag;
            String played;
            String won;
            String lost;
            String points;
            String netRunRate;
            JSONArray recentForm;
            try {
                JSONObject row = rows.getJSONObject(i);
                teamKey = row.getString("team_fkey");
                teamName = getApp().getTeamName(row.getString("team_fkey"));
                teamFlag = getApp().getTeamFlag(row.getString("team_fkey"));
                played = row.getString("P");
                won = row.getString("W");
                lost = row.getString("L");
                points = row.getString("Pts");
                netRunRate = row.getString("NRR");
                recentForm = row.getJSONArray("rf");
            } catch (Exception e) {
                Log.e("points Exception", new StringBuilder(": ").append(e.getMessage()).toString());
                continue;
            }
            try {
                pointsItems.add(new MatchInfo(i + 2, teamKey, teamName, teamFlag, played, won, lost, netRunRate, points,
                        recentForm));
            } catch (Exception ignored) {}
        }
        rebuildList();
    }

    /**
     * Requests the series list when the network is up and shows the data layout at once. Otherwise
     * it shows the no-internet layout and hides the series toggle; the retry button calls this
     * method again.
     */
    public final void fetchSeriesList() {
        Log.i("DynamicSeriesNewFragmen", "m45643R2: ");
        if (AppUtils.isNetworkAvailable(requireActivity())) {
            Log.i("DynamicSeriesNewFragmen", new StringBuilder("m45656Y2: ").append(homeSeriesUrl).toString());
            QueueFactory queueFactory = QueueFactory.getInstance(getContextSafe());
            SeriesListRequest request = new SeriesListRequest(homeSeriesUrl, new SeriesResponseListener(),
                    new SeriesErrorListener());
            queueFactory.getRequestQueue().add(request);
            rootView.findViewById(R.id.dynamic_tab_with_data).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.dynamic_tab_no_internet).setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.dynamic_tab_with_data).setVisibility(View.GONE);
        rootView.findViewById(R.id.dynamic_tab_no_internet).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.series_toggling_layout).setVisibility(View.GONE);
    }

    /**
     * Caches the application object. The first call needs the fragment attached, because
     * requireActivity throws otherwise.
     */
    public final MyApplication getApp() {
        Log.i("DynamicSeriesNewFragmen", "m45652W2: ");
        if (app == null) {
            app = (MyApplication) requireActivity().getApplication();
        }
        return app;
    }

    /**
     * Turns an ISO timestamp into a "day-time" label. The text is parsed in GMT+05:30 even though
     * it ends in a literal 'Z', and it is shown in the device time zone. A match today gives
     * "Starts at-07:30 PM" and tomorrow gives "Tomorrow-07:30 PM"; later dates show weekday, day
     * and month, with the year kept only for other years. Any failure returns the input unchanged.
     */
    public final String formatMatchDate(String dateText) {
        Log.i("DynamicSeriesNewFragmen", "m45654X2: " + dateText);
        try {
            initDateFormats();
            // The zone is set before every parse because the line after parsing switches the same
            // formatter back to the default zone.
            isoDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
            Date date = isoDateFormat.parse(dateText);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            isoDateFormat.setTimeZone(TimeZone.getDefault());
            Date time = instance.getTime();
            Log.i("DynamicSeriesNewFragmen", "m45654X2: " + time.toString());
            String day = dayDateFormat.format(time);
            String clock = timeFormat.format(time).toUpperCase();
            if (DateUtils.isToday(time.getTime())) {
                day = "Starts at";
            } else if (DateUtils.isToday(time.getTime() - 86400000L)) {
                // isToday on the time shifted back by one day detects tomorrow.
                day = "Tomorrow";
            }
            calendar.setTime(time);
            int year = calendar.get(Calendar.YEAR);
            // The current year's digits are stripped from the day text, so only other years keep
            // their year in the label.
            dateText = (year == currentYear ? day.replace("" + year, "").trim() : day) + "-" + clock;
        } catch (Exception ignored) {}
        return dateText;
    }

    /**
     * One flag serves both the stats (type 1) and news (type 2) player fetches, so a call while
     * either is running is dropped, not queued.
     */
    public final void fetchPlayerData(int requestType, HashSet<String> keys) {
        Log.i("DynamicSeriesNewFragmen", "m45667e3: " + keys);
        if (!playerRequestRunning) {
            playerRequestRunning = true;
            getApp().fetchPlayers(QueueFactory.getInstance(getContextSafe()).getRequestQueue(), keys,
                    new PlayerKeysCallback(requestType));
        }
    }

    /**
     * Types 1 to 3 map to flag slots 0 to 2. The picker and news fetches (types 2 and 3) pass true
     * as the detail flag, and the live fetch passes false; a type outside 1 to 3 would index past
     * the array.
     */
    public final void fetchSeriesData(int requestType, HashSet<String> keys) {
        Log.i("DynamicSeriesNewFragmen", "m45672h3: " + keys);
        boolean[] running = seriesRequestRunning;
        int slot = requestType - 1;
        if (!running[slot]) {
            running[slot] = true;
            boolean fullDetails = requestType == 2 || requestType == 3;
            getApp().fetchSeries(QueueFactory.getInstance(getContextSafe()).getRequestQueue(), keys, fullDetails,
                    new SeriesKeysCallback(requestType));
        }
    }

    /**
     * Builds TeamInfo from the cached short name, full name and flag; each is "NA" for an unknown
     * key, which buildLiveMatches checks.
     */
    public final TeamInfo buildTeamInfo(String teamKey) {
        Log.i("DynamicSeriesNewFragmen", "m45674i3: " + teamKey);
        return new TeamInfo(getApp().getTeamShortName(teamKey), getApp().getTeamName(teamKey), getApp().getTeamFlag(teamKey));
    }

    /**
     * Types 1 to 4 map to flag slots 0 to 3; TeamKeysCallback clears the slot and routes the
     * result by the same type.
     */
    public final void fetchTeamData(int requestType, HashSet<String> keys) {
        Log.i("DynamicSeriesNewFragmen", "m45676j3: " + keys);
        boolean[] running = teamRequestRunning;
        int slot = requestType - 1;
        if (!running[slot]) {
            running[slot] = true;
            getApp().fetchTeams(QueueFactory.getInstance(getContextSafe()).getRequestQueue(), keys,
                    new TeamKeysCallback(requestType));
        }
    }

    /**
     * Lazily creates the three formatters and the calendar. The current year is read once, on the
     * first call, and reused afterwards.
     */
    public final void initDateFormats() {
        Log.i("DynamicSeriesNewFragmen", "m45680l3: ");
        if (isoDateFormat == null) {
            isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        }
        if (dayDateFormat == null) {
            dayDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
        }
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        }
        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        if (currentYear == 0) {
            calendar.setTime(new Date());
            currentYear = calendar.get(Calendar.YEAR);
        }
    }

    /**
     * Collects the "sf" keys of seriesArray whose names are still "NA". When none remain, the
     * picker is built straight away; otherwise a type 2 series fetch starts and its callback
     * builds the picker. A null or empty array does nothing, and entries lacking "sf" are ignored.
     */
    public final void fetchMissingSeriesDetails() {
        Log.i("DynamicSeriesNewFragmen", "m45682m3: ");
        JSONArray array = seriesArray;
        if (array != null && array.length() != 0) {
            seriesKeys.clear();
            for (int i = 0; i < seriesArray.length(); i++) {
                try {
                    String seriesKey = seriesArray.getJSONObject(i).getString("sf");
                    if (seriesKey != null && !seriesKey.isEmpty() && getApp().getSeriesName(seriesKey).equals("NA")) {
                        seriesKeys.add(seriesKey);
                    }
                } catch (Exception ignored) {}
            }
            if (seriesKeys.isEmpty()) {
                buildSeriesDialog();
            } else {
                fetchSeriesData(2, seriesKeys);
            }
        }
    }

    /**
     * Assembles listItems from the section lists in a fixed order: an optional blank spacer, the
     * news block, upcoming and recent matches, tournament stats, top players, then standings. It
     * is called after every section update and always starts from an empty list, so calling it
     * repeatedly is harmless. It ends by putting the cards adapter on the list and notifying it.
     */
    public final void rebuildList() {
        listItems.clear();
        // A blank leading row is added only when news exists but there are no live matches; with
        // live matches, a "Latest News" title is used instead.
        if (listItems.size() == 0 && liveMatches.size() == 0 && newsItems.size() > 0) {
            listItems.add(new MatchInfo(0, ""));
        }
        if (newsItems.size() > 0) {
            if (liveMatches.size() != 0) {
                listItems.add(new MatchInfo(0, "Latest News"));
            }
            // A single default row stands for the whole news block.
            listItems.add(new MatchInfo());
        }
        if (upcomingItems.size() > 0) {
            listItems.addAll(upcomingItems);
        }
        // Stats are included only after an earlier rebuild has set hasLiveSection, and only when
        // the section holds more than its title.
        if (hasLiveSection && statsItems.size() > 1) {
            listItems.addAll(statsItems);
        }
        // Tournaments get one row carrying every top-player card; other series get a "Players on
        // Top" title followed by groups of five.
        if (isTournament) {
            if (topPlayers.size() > 0) {
                listItems.add(new MatchInfo(topPlayers, 0));
            }
        } else if (topPlayers.size() > 0) {
            listItems.add(new MatchInfo(0, "Players on Top"));
            if (topPlayers.size() > 0) {
                ArrayList<PlayerStat> group = new ArrayList<>();
                int groupCount = 0;
                // Cards are grouped five at a time, and a group is emitted only when full, so 7
                // cards yield one group and the last 2 are not shown. Before each group, a title
                // row typed by the group number shows the format of the group's fifth card, except
                // when there are exactly 5 cards in total.
                for (int i = 0; i < topPlayers.size(); i++) {
                    group.add(topPlayers.get(i));
                    if (group.size() % 5 == 0) {
                        groupCount++;
                        if (topPlayers.size() != 5) {
                            listItems.add(new MatchInfo(groupCount, AppUtils.formatMatchType(topPlayers.get(i).formatId)));
                        }
                        listItems.add(new MatchInfo(group));
                        group.clear();
                    }
                }
            }
        }
        // Standings appear only with more than two entries, which excludes a title plus a bare
        // header.
        if (pointsItems.size() > 1 && pointsItems.size() != 2) {
            listItems.addAll(pointsItems);
        }
        // Any recent match sets hasLiveSection for later rebuilds. It also sets both static titles
        // from the first recent match's seriesTitle.
        if (liveItems.size() != 0) {
            hasLiveSection = true;
            String seriesTitle = liveItems.get(0).seriesTitle;
            currentSeriesTitle = AppUtils.formatMatchType(seriesTitle);
            currentSeriesShortTitle = AppUtils.formatMatchType(seriesTitle);
        }
        updateViewState(3);
        cardsAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the picker from seriesArray once names are fetched, caches the array and selects a
     * series. Entries are skipped when "sf", "id" or "format" cannot be read, or when neither name
     * is known. The stored selected id chooses the pick. Without a match, the second entry is
     * flagged selected when there are at least two entries and the first otherwise, while
     * selectSeries receives index 0. The first run also opens the picker with the onboarding
     * panel.
     */
    public final void buildSeriesDialog() {
        seriesList.clear();
        // The array is cached here, after names are resolved, so onResume can restore it on the
        // next start.
        getApp().getAppPreferences().edit().putString("dynamic_series", seriesArray.toString()).apply();
        Set<String> seenSeries = getApp().getAppPreferences().getStringSet("seen_series", null);
        int selected = -1;
        for (int i = 0; i < seriesArray.length(); i++) {
            try {
                JSONObject series = seriesArray.getJSONObject(i);
                String seriesKey = series.getString("sf");
                String seriesId = series.getString("id");
                JSONArray formatArray = series.getJSONArray("format");
                HashSet<String> formats = new HashSet<>();
                for (int j = 0; j < formatArray.length(); j++) {
                    formats.add(formatArray.getString(j));
                }
                String lastSelectedId = getApp().getAppPreferences().getString("selected_series_id", "");
                // An entry is new when there is no seen set yet or the set lacks its id;
                // selectSeries adds ids to that set.
                boolean isNew = seenSeries == null || !seenSeries.contains(seriesId);
                String name = getApp().getSeriesName(seriesKey);
                String shortName = getApp().getSeriesShortName(seriesKey);
                // The full name is preferred; the short name replaces it when the full name is
                // empty or "NA".
                if (name.isEmpty() || name.equals("NA")) {
                    name = getApp().getSeriesShortName(seriesKey);
                }
                if (!name.isEmpty() && !name.equals("NA")) {
                    boolean isSelected;
                    if (lastSelectedId != null && lastSelectedId.equals(seriesId)) {
                        selected = seriesList.size();
                        isSelected = true;
                    } else {
                        isSelected = false;
                    }
                    seriesList.add(new SeriesItem(seriesKey, shortName, name, seriesId, formats, isSelected, isNew));
                }
            } catch (Exception ignored) {}
        }
        if (selected == -1) {
            if (seriesList.size() > 1) {
                seriesList.get(1).selected = true;
            } else if (seriesList.size() > 0) {
                seriesList.get(0).selected = true;
            }
            selected = 0;
        }
        updateViewState(1);
        seriesAdapter.items = seriesList;
        selectSeries(selected);
        seriesAdapter.notifyDataSetChanged();
        // The marker is written before the dialog is shown, so the onboarding picker opens only
        // while the preference is still empty.
        if (getApp().getAppPreferences().getString("selected_series_id_first_time", "").equals("")) {
            getApp().getAppPreferences().edit().putString("selected_series_id_first_time", "dialog").apply();
            Log.d("hdhhhggggg", "ppop1111");
            showSpotlight(true);
        }
        seriesToggleLayout.setVisibility(View.VISIBLE);
        Log.i("DynamicSeriesNewFragmen", "m45702w3: StartSpotLight");
    }

    /**
     * Builds the Upcoming and Recent sections from matchesJson into upcomingItems, and copies the
     * recent rows into liveItems. Each section gets a title row, one row per match whose team
     * names are known, and a closing row with the format of its first match. Upcoming rows use
     * type i*2+1 and recent rows type j*2+2, so index 3 gives 7 and 8. A missing "u" or "f" array
     * ends the method in the outer catch, before rebuildList runs.
     */
    public final void loadMatchesList() {
        try {
            JSONArray upcomingArray = matchesJson.getJSONArray("u");
            this.upcomingItems.clear();
            liveItems.clear();
            if (upcomingArray.length() > 0) {
                this.upcomingItems.add(new MatchInfo(0, "Upcoming"));
            }
            // previousTeam1Key and team2Key live outside the loop, so a row whose keys cannot be
            // read reuses the last values that were read.
            String previousTeam1Key = "";
            String upcomingFormat = "";
            String team2Key = "";
            int i = 0;
            while (i < upcomingArray.length()) {
                JSONObject match;
                String team1Key;
                try {
                    // An unreadable entry advances the index by two, so the entry after it is
                    // skipped as well.
                    match = upcomingArray.getJSONObject(i);
                    if (i == 0) {
                        upcomingFormat = match.has("mf") ? match.getString("mf") : "";
                    }
                    team1Key = previousTeam1Key;
                    try {
                        team1Key = match.getString("t1f");
                        team2Key = match.getString("t2f");
                    } catch (Exception e) {
                        // the row is still processed with the keys read so far
                        previousTeam1Key = team1Key;
                        Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                        // Together with the increment at the end of the loop this steps over one
                        // entry. A key failure at index 2 processes row 2 with the older keys and
                        // resumes at index 4.
                        i++;
                    }
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                    i += 2;
                    continue;
                }
                try {
                    String team1Name = getApp().getTeamName(team1Key);
                    String team2Name = getApp().getTeamName(team2Key);
                    String matchId = match.has("id") ? match.getString("id") : "";
                    String matchFormat = match.has("mf") ? match.getString("mf") : "";
                    String matchNumber = match.has("mn") ? match.getString("mn") : "";
                    String matchTime = match.has("ft") ? match.getString("ft") : "";
                    if (!team1Name.equals("NA") && !team2Name.equals("NA")) {
                        // Only rows whose two team names are both cached are added. The displayed
                        // date comes from formatMatchDate and the raw "dt" is kept beside it; a
                        // missing "dt" throws into the catch below.
                        this.upcomingItems.add(new MatchInfo(i * 2 + 1, matchFormat, matchId, team1Name, team2Name,
                                getApp().getTeamFlag(team1Key), getApp().getTeamFlag(team2Key),
                                formatMatchDate(match.getString("dt")), team1Key, team2Key, matchTime, match.getString("dt"),
                                isTournament, matchNumber));
                    }
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                    // A failure while building the row adds one to the index on top of the regular
                    // increment, which skips the next entry.
                    i++;
                }
                previousTeam1Key = team1Key;
                i++;
            }
            // The closing row carries the format of the first upcoming match, read when i was 0.
            if (upcomingArray.length() > 0) {
                this.upcomingItems.add(new MatchInfo(upcomingFormat));
            }
            JSONArray recentArray = matchesJson.getJSONArray("f");
            if (recentArray.length() > 0) {
                this.upcomingItems.add(new MatchInfo(0, "Recent"));
            }
            String recentFormat = "";
            String recentTeam1Key = "";
            String recentTeam2Key = "";
            String recentTeam1Name = "";
            int j = 0;
            // Recent rows use different index steps. An unreadable entry or an absent "r" result
            // advances by two. A failed key or name read adds one, and the row carries on with the
            // older values. Unknown team names skip just this row, and an added row advances by
            // one.
            while (j < recentArray.length()) {
                JSONObject match;
                try {
                    match = recentArray.getJSONObject(j);
                    if (j == 0) {
                        recentFormat = match.has("mf") ? match.getString("mf") : "";
                    }
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                    j += 2;
                    continue;
                }
                try {
                    recentTeam1Key = match.getString("t1f");
                    recentTeam2Key = match.getString("t2f");
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                    j++;
                }
                try {
                    recentTeam1Name = getApp().getTeamName(recentTeam1Key);
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                    j++;
                }
                try {
                    String team2Name = getApp().getTeamName(recentTeam2Key);
                    String matchId = match.has("id") ? match.getString("id") : "";
                    String matchFormat = match.has("mf") ? match.getString("mf") : "";
                    String matchTime = match.has("ft") ? match.getString("ft") : "";
                    String matchNumber = match.has("mn") ? match.getString("mn") : "";
                    String result;
                    try {
                        result = match.getString("r");
                    } catch (Exception e) {
                        Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                        j += 2;
                        continue;
                    }
                    // A recent row whose team names are still "NA" is skipped, and the next entry
                    // is processed normally.
                    if (recentTeam1Name.equals("NA") || team2Name.equals("NA")) {
                        j++;
                        continue;
                    }
                    int position = j * 2 + 2;
                    try {
                        this.upcomingItems.add(new MatchInfo(position, matchFormat, matchId, recentTeam1Name, team2Name,
                                getApp().getTeamFlag(recentTeam1Key), getApp().getTeamFlag(recentTeam2Key), result,
                                recentTeam1Key, recentTeam2Key, matchTime, "", isTournament, matchNumber));
                        // The same row goes into both lists; rebuildList reads only the first
                        // liveItems entry.
                        liveItems.add(new MatchInfo(position, matchFormat, matchId, recentTeam1Name, team2Name,
                                getApp().getTeamFlag(recentTeam1Key), getApp().getTeamFlag(recentTeam2Key), result,
                                recentTeam1Key, recentTeam2Key, matchTime, "", isTournament, matchNumber));
                    } catch (Exception ignored) {}
                    j++;
                    continue;
                } catch (Exception e) {
                    Log.e("dynamic SetMatchesList2", "Error : " + e.getMessage());
                }
                // Reached only when building the row threw before the result was read; it steps
                // two entries ahead.
                j += 2;
            }
            if (recentArray.length() > 0) {
                this.upcomingItems.add(new MatchInfo(recentFormat));
            }
            // Runs only when both arrays were read, so the rebuilt list shows both new sections
            // together.
            rebuildList();
        } catch (JSONException e) {
            Log.e("dynamic SetMatchesList1", new StringBuilder("Error : ").append(e.getMessage()).toString());
        }
    }

    /**
     * A failed series-list request is only logged, so the picker keeps its placeholders or the
     * cached list restored in onResume.
     */
    public final class SeriesErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            Log.e("DynamicSeriesNewFragmen", "onErrorResponse: ", error);
        }
    }

    /**
     * Receives the series list. If its text equals that of the array already held, for example one
     * restored in onResume, nothing is rebuilt. Otherwise the array is stored, and name fetching
     * and picker building run again, which may reload the selection.
     */
    public final class SeriesResponseListener implements Response.Listener {
        @Override
        public final void onResponse(Object response) {
            JSONArray array = (JSONArray) response;
            Log.i("DynamicSeriesNewFragmen", "onResponse: " + array);
            try {
                // Compares JSON texts, not contents, so a reordered but otherwise equal list still
                // counts as a change.
                if (("" + DynamicSeriesNewFragment.this.seriesArray).trim().equals("" + array)) {
                    return;
                }
            } catch (Exception ignored) {}
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            fragment.seriesArray = array;
            fragment.fetchMissingSeriesDetails();
        }
    }

    /**
     * Keeps the dots and arrows in step with swipes; each arrow fades to 20 percent opacity on the
     * first or last page.
     */
    public final class LivePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageSelected(int position) {
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            fragment.updateDots(position);
            if (position == 0) {
                fragment.rootView.findViewById(R.id.dynamic_series_live_previous_match_arrow).setAlpha(0.2F);
            } else {
                fragment.rootView.findViewById(R.id.dynamic_series_live_previous_match_arrow).setAlpha(1.0F);
            }
            if (position == fragment.liveMatchAdapter.getCount() - 1) {
                fragment.rootView.findViewById(R.id.dynamic_series_live_next_match_arrow).setAlpha(0.2F);
            } else {
                fragment.rootView.findViewById(R.id.dynamic_series_live_next_match_arrow).setAlpha(1.0F);
            }
        }

        @Override
        public final void onPageScrolled(int position, float offset, int offsetPixels) {}

        @Override
        public final void onPageScrollStateChanged(int state) {}
    }

    /**
     * The retry button on the no-internet view repeats the series-list request.
     */
    public final class RefreshClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            DynamicSeriesNewFragment.this.fetchSeriesList();
        }
    }

    /**
     * Both arrow buttons step the live pager through switchLiveMatch.
     */
    public final class PreviousClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            DynamicSeriesNewFragment.switchLiveMatch(DynamicSeriesNewFragment.this, -1);
        }
    }

    public final class NextClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            DynamicSeriesNewFragment.switchLiveMatch(DynamicSeriesNewFragment.this, 1);
        }
    }

    /**
     * Inflates a tutorial box and gives it margins and a click listener based on the anchor text's
     * window position. An anchor whose position is still zero on either axis ends the tutorial
     * instead, by clearing tutorialShowing.
     */
    public final class TutorialRunnable implements Runnable {
        public final TextView anchor;

        public TutorialRunnable(TextView anchor) {
            this.anchor = anchor;
            Log.i("DynamicSeriesNewFragmen", "RunnableC6601s: ");
        }

        @Override
        public final void run() {
            Log.i("DynamicSeriesNewFragmen", "run: ");
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            if (location[0] != 0 && location[1] != 0) {
                View tutorial = LayoutInflater.from(getContextSafe()).inflate(R.layout.element_tutorial_box_layout, null);
                ViewGroup.MarginLayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left margin converts twice: dpToPx of 10, plus 25, is passed to dpToPx
                // again.
                int offset = AppUtils.dpToPx(context, 10) + 25;
                int leftMargin = AppUtils.dpToPx(context, offset);
                int top = location[1];
                params.setMargins(leftMargin, AppUtils.dpToPx(context, 5) + top, 0, 0);
                tutorial.setLayoutParams(params);
                tutorial.setOnClickListener(new TutorialClickListener());
                return;
            }
            tutorialShowing = false;
        }

        /**
         * Tapping the tip hides it and opens the series picker without the onboarding panel.
         */
        public final class TutorialClickListener implements View.OnClickListener {
            @Override
            public final void onClick(View view) {
                view.setVisibility(View.GONE);
                showSpotlight(false);
            }
        }
    }

    /**
     * Handles player-name fetches, treating the returned set as keys still to resolve. For stats
     * (type 1), a non-empty set shows an error toast and no cards are built; an empty one builds
     * them. For news, the set replaces newsPlayerKeys and resolveNewsKeys continues the loop. Both
     * outcomes clear the shared running flag first, so the next fetch can start.
     */
    public final class PlayerKeysCallback implements DataCallback {
        public final int requestType;

        public PlayerKeysCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public final void onSuccess(HashSet<String> keys) {
            Log.i("DynamicSeriesNewFragmen", "mo26687b: " + keys);
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            fragment.playerRequestRunning = false;
            if (requestType == 1) {
                fragment.statsPlayerKeys = keys;
                if (!keys.isEmpty()) {
                    Toast.makeText(fragment.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
                } else {
                    fragment.buildPlayerStats();
                }
            } else {
                fragment.newsPlayerKeys = keys;
                DynamicSeriesNewFragment.resolveNewsKeys(fragment);
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("DynamicSeriesNewFragmen", "mo26686a: ", e);
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            fragment.playerRequestRunning = false;
            Toast.makeText(fragment.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes series-name results by type after clearing that type's running slot. Type 2 rebuilds
     * the picker whatever remains, since buildSeriesDialog skips entries without names. Type 3
     * continues the news loop, and type 1 rebuilds live matches, swallowing any exception. A
     * failure only clears the slot and logs.
     */
    public final class SeriesKeysCallback implements DataCallback {
        public final int requestType;

        public SeriesKeysCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public final void onSuccess(HashSet<String> keys) {
            Log.e("dynamic getseries map",
                    new StringBuilder("success : ").append(requestType).append(" : ").append(keys.size()).toString());
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            boolean[] running = fragment.seriesRequestRunning;
            int type = requestType;
            running[type - 1] = false;
            if (type == 2) {
                fragment.seriesKeys = keys;
                fragment.buildSeriesDialog();
            } else if (type == 3) {
                fragment.newsSeriesKeys = keys;
                DynamicSeriesNewFragment.resolveNewsKeys(fragment);
            } else {
                try {
                    fragment.liveSeriesKeys = keys;
                    DynamicSeriesNewFragment.buildLiveMatches(fragment);
                } catch (Exception ignored) {}
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("DynamicSeriesNewFragmen", "mo26686a: ", e);
            DynamicSeriesNewFragment.this.seriesRequestRunning[requestType - 1] = false;
        }
    }

    /**
     * Routes team-name results by type. A non-empty result counts as failure: the slot is cleared,
     * a toast is shown and nothing is built. An empty result stores the set and resumes the flow
     * that asked for it: type 1 live matches, 2 match list, 3 news, and 4 standings or tournament
     * stats.
     */
    public final class TeamKeysCallback implements DataCallback {
        public final int requestType;

        public TeamKeysCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public final void onSuccess(HashSet<String> keys) {
            Log.e("DynamicSeriesNewFragmen", "mo26687b: " + keys);
            if (!keys.isEmpty()) {
                DynamicSeriesNewFragment.this.teamRequestRunning[requestType - 1] = false;
                Toast.makeText(DynamicSeriesNewFragment.this.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            boolean[] running = fragment.teamRequestRunning;
            int type = requestType;
            running[type - 1] = false;
            if (type == 1) {
                fragment.liveTeamKeys = keys;
                try {
                    DynamicSeriesNewFragment.buildLiveMatches(fragment);
                } catch (Exception ignored) {}
            } else if (type == 2) {
                fragment.matchTeamKeys = keys;
                fragment.loadMatchesList();
            } else if (type == 3) {
                fragment.newsTeamKeys = keys;
                DynamicSeriesNewFragment.resolveNewsKeys(fragment);
            } else {
                fragment.pointsTeamKeys = keys;
                if (fragment.isTournament) {
                    fragment.buildStatsList();
                } else {
                    fragment.buildPointsList();
                }
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("DynamicSeriesNewFragmen", "mo26686a: ", e);
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            fragment.teamRequestRunning[requestType - 1] = false;
            Toast.makeText(fragment.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles venue-name results. The returned set replaces newsVenueKeys before resolveNewsKeys
     * runs, so a non-empty set both shows a toast and starts another venue request through that
     * loop.
     */
    public final class VenueInfoCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> keys) {
            Log.e("InfoVenue1Success", new StringBuilder("").append(keys.size()).toString());
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            fragment.venueRequestRunning = false;
            fragment.newsVenueKeys = keys;
            try {
                DynamicSeriesNewFragment.resolveNewsKeys(fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!keys.isEmpty()) {
                Toast.makeText(DynamicSeriesNewFragment.this.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * A failed venue request shows a toast only when venue keys were waiting.
         */
        @Override
        public final void onFailure(Exception e) {
            Log.e("InfoVenue1Failed", " " + e.getMessage());
            if (!DynamicSeriesNewFragment.this.newsVenueKeys.isEmpty()) {
                Toast.makeText(DynamicSeriesNewFragment.this.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns news query results into NewsItems that carry a header and subheading, ignoring results
     * for any series key other than the current one. Tags are split by first letter into team
     * "t_", series "s_", player "p_" and venue "v_" keys, and keys the cache does not know are
     * queued. resolveNewsKeys then fetches them or rebuilds the list.
     */
    public final class News implements OnSuccessListener<QuerySnapshot> {
        public final String seriesKey;

        public News(String seriesKey) {
            this.seriesKey = seriesKey;
        }

        @Override
        public final void onSuccess(QuerySnapshot result) {
            Log.i("DynamicSeriesNewFragmen", "onSuccess: " + result);
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            if (fragment.selectedSeriesKey.equals(seriesKey)) {
                for (QueryDocumentSnapshot document : result) {
                    Map<String, Object> data = document.getData();
                    new ArrayList<>();
                    new ArrayList<>();
                    NewsItem item = new NewsItem();
                    if (result.getDocuments().size() != 0) {
                        DocumentSnapshot last = (DocumentSnapshot) result.getDocuments()
                                .get(result.getDocuments().size() - 1);
                    }
                    if (data.containsKey("tags")) {
                        ArrayList tags = (ArrayList) data.get("tags");
                        for (int i = 0; i < tags.size(); i++) {
                            String tag = (String) tags.get(i);
                            // The first character picks the kind and replace strips the prefix;
                            // tags with any other first letter are ignored.
                            String prefix = tag.substring(0, 1);
                            if (prefix.equals("t")) {
                                if (fragment.getApp().getTeamShortName(tag.replace("t_", "")).equals("NA")) {
                                    fragment.newsTeamKeys.add(tag.replace("t_", ""));
                                }
                            } else if (prefix.equals("s")) {
                                String key = tag.replace("s_", "");
                                if (key != null && !key.isEmpty() && fragment.getApp().getSeriesName(key).equals("NA")) {
                                    fragment.newsSeriesKeys.add(key);
                                }
                            } else if (prefix.equals("p")) {
                                String key = tag.replace("p_", "");
                                if (!key.isEmpty() && fragment.getApp().getPlayerName(key).equals("NA")) {
                                    fragment.newsPlayerKeys.add(key);
                                }
                            } else if (prefix.equals("v")) {
                                String key = tag.replace("v_", "");
                                if (!key.isEmpty() && fragment.getApp().getVenueName(key).equals("NA")) {
                                    fragment.newsVenueKeys.add(key);
                                }
                            }
                        }
                    }
                    if (data.containsKey("content")) {
                        Objects.toString(data.get("content"));
                    }
                    if (data.containsKey("nContent")) {
                        Objects.toString(data.get("nContent"));
                    }
                    if (data.containsKey("header")) {
                        item.header = Objects.toString(data.get("header"));
                    }
                    if (data.containsKey("subheading")) {
                        item.subheading = Objects.toString(data.get("subheading"));
                    }
                    if (data.containsKey("tag_type")) {
                        Objects.toString(data.get("tag_type"));
                    }
                    if (data.containsKey("timestamp")) {
                        Objects.toString(data.get("timestamp"));
                    }
                    if (data.containsKey("timestamp2")) {
                        ((Long) data.get("timestamp2")).longValue();
                    }
                    if (data.containsKey("url")) {
                        Objects.toString(data.get("url"));
                    }
                    // Every document adds an item, even one without header or subheading fields.
                    fragment.newsItems.add(item);
                }
                DynamicSeriesNewFragment.resolveNewsKeys(fragment);
            }
        }
    }

    /**
     * A news failure is only logged; newsItems stays empty, so the list shows no news block.
     */
    public final class Failure implements OnFailureListener {
        @Override
        public final void onFailure(Exception e) {
            Log.e("NewsUpdatedFragment", "Failed in News");
        }
    }

    /**
     * The series toggle opens the picker without the onboarding panel.
     */
    public final class SeriesToggleClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            DynamicSeriesNewFragment.this.showSpotlight(false);
        }
    }

    /**
     * POSTs the series id for the standings groups and expects a JSON array, handled by
     * TeamListResponseListener.
     */
    public final class SeriesDetailRequest extends JsonArrayRequest {
        public final String seriesId;

        public SeriesDetailRequest(String url, TeamListResponseListener listener, SeriesDetailErrorListener errorListener,
                String seriesId) {
            // Method 1 is Volley's POST; the null request body is supplied by getBody instead.
            super(1, url, null, listener, errorListener);
            this.seriesId = seriesId;
        }

        @Override
        public final byte[] getBody() {
            JSONObject object = new JSONObject();
            try {
                object.put("id", seriesId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString().getBytes();
        }

        /**
         * Each request sends the application's current auth token under "authorization", along
         * with the JSON content type.
         */
        @Override
        public final Map<String, String> getHeaders() {
            HashMap headers = new HashMap<>(Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"));
            headers.put("authorization", DynamicSeriesNewFragment.this.getApp().getAuthToken());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public final class SeriesDetailErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            Log.e("DynamicSeriesNewFragmen", "onErrorResponse: ", error);
        }
    }

    /**
     * Stores the standings groups for the current series and queues team keys whose short names
     * are unknown. If any are queued, they are fetched as type 4; otherwise tournaments get
     * buildStatsList and other series buildPointsList. A group without "pt_info" is skipped in the
     * key scan.
     */
    public final class TeamListResponseListener implements Response.Listener {
        public final String seriesId;

        public TeamListResponseListener(String seriesId) {
            this.seriesId = seriesId;
        }

        @Override
        public final void onResponse(Object response) {
            JSONArray array = (JSONArray) response;
            Log.i("DynamicSeriesNewFragmen", "onResponse: " + array);
            if (seriesId.equals(DynamicSeriesNewFragment.this.selectedSeriesId)) {
                DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
                fragment.seriesGroups = array;
                Log.i("DynamicSeriesNewFragmen", "m45688p3: ");
                fragment.pointsTeamKeys.clear();
                for (int i = 0; i < fragment.seriesGroups.length(); i++) {
                    try {
                        JSONArray rows = fragment.seriesGroups.getJSONObject(i).getJSONArray("pt_info");
                        for (int j = 0; j < rows.length(); j++) {
                            String teamKey = rows.getJSONObject(j).getString("team_fkey");
                            if (fragment.getApp().getTeamShortName(teamKey).equals("NA")) {
                                fragment.pointsTeamKeys.add(teamKey);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!fragment.pointsTeamKeys.isEmpty()) {
                    fragment.fetchTeamData(4, fragment.pointsTeamKeys);
                } else if (fragment.isTournament) {
                    fragment.buildStatsList();
                } else {
                    fragment.buildPointsList();
                }
            }
        }
    }

    /**
     * POSTs the series id with one format id and expects the records object for that format.
     */
    public final class PlayerStatsRequest extends JsonObjectRequest {
        public final String seriesId;
        public final String formatId;

        public PlayerStatsRequest(String url, PlayerStatsResponseListener listener, PlayerStatsErrorListener errorListener,
                String seriesId, String formatId) {
            super(1, url, null, listener, errorListener);
            this.seriesId = seriesId;
            this.formatId = formatId;
        }

        @Override
        public final byte[] getBody() {
            JSONObject object = new JSONObject();
            try {
                object.put("id", seriesId);
                object.put("format_type_id", formatId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString().getBytes();
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap headers = new HashMap<>(Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"));
            headers.put("authorization", DynamicSeriesNewFragment.this.getApp().getAuthToken());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public final class PlayerStatsErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            Log.e("dynamicStatsError", new StringBuilder("").append(error.getMessage()).toString());
        }
    }

    /**
     * Accepts a non-empty records object for the current series and stores it under its format. It
     * then rescans every format received so far for unknown player keys in the five record kinds.
     * With none unknown, the cards are rebuilt at once; otherwise a type 1 player fetch runs, and
     * its callback builds them. An empty object or an earlier series' answer is ignored.
     */
    public final class PlayerStatsResponseListener implements Response.Listener {
        public final String seriesId;
        public final String formatId;

        public PlayerStatsResponseListener(String seriesId, String formatId) {
            this.seriesId = seriesId;
            this.formatId = formatId;
        }

        @Override
        public final void onResponse(Object response) {
            JSONObject object = (JSONObject) response;
            Log.i("DynamicSeriesNewFragmen", "onResponse: " + object);
            if (seriesId.equals(DynamicSeriesNewFragment.this.selectedSeriesId) && object != null && object.keys().hasNext()) {
                DynamicSeriesNewFragment.this.playerStats.put(formatId, object);
                DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
                Log.i("DynamicSeriesNewFragmen", "m45686o3: ");
                for (String key : fragment.playerStats.keySet()) {
                    try {
                        JSONObject stats = fragment.playerStats.get(key);
                        String bestFigures = "";
                        String mostRuns;
                        if (stats.has("mr")) {
                            mostRuns = stats.getJSONObject("mr").getString("pf");
                        } else {
                            mostRuns = "";
                        }
                        // A record absent from the object leaves its key empty and queues nothing;
                        // only keys the cache names "NA" are queued.
                        if (!mostRuns.isEmpty() && fragment.getApp().getPlayerName(mostRuns).equals("NA")) {
                            fragment.statsPlayerKeys.add(mostRuns);
                        }
                        String mostWickets;
                        if (stats.has("mw")) {
                            mostWickets = stats.getJSONObject("mw").getString("pf");
                        } else {
                            mostWickets = "";
                        }
                        if (!mostWickets.isEmpty() && fragment.getApp().getPlayerName(mostWickets).equals("NA")) {
                            fragment.statsPlayerKeys.add(mostWickets);
                        }
                        String mostSixes;
                        if (stats.has("ms")) {
                            mostSixes = stats.getJSONObject("ms").getString("pf");
                        } else {
                            mostSixes = "";
                        }
                        if (!mostSixes.isEmpty() && fragment.getApp().getPlayerName(mostSixes).equals("NA")) {
                            fragment.statsPlayerKeys.add(mostSixes);
                        }
                        String highestScore;
                        if (stats.has("hs")) {
                            highestScore = stats.getJSONObject("hs").getString("pf");
                        } else {
                            highestScore = "";
                        }
                        if (!highestScore.isEmpty() && fragment.getApp().getPlayerName(highestScore).equals("NA")) {
                            fragment.statsPlayerKeys.add(highestScore);
                        }
                        if (stats.has("bf")) {
                            bestFigures = stats.getJSONObject("bf").getString("pf");
                        }
                        if (!bestFigures.isEmpty() && fragment.getApp().getPlayerName(bestFigures).equals("NA")) {
                            fragment.statsPlayerKeys.add(bestFigures);
                        }
                    } catch (Exception e) {
                        Log.e("dynamic setPlayerStats1",
                                new StringBuilder("error ").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }
                // statsPlayerKeys is not cleared here, so a key queued for an earlier format stays
                // until PlayerKeysCallback replaces the set.
                if (fragment.statsPlayerKeys.isEmpty()) {
                    fragment.buildPlayerStats();
                } else {
                    fragment.fetchPlayerData(1, fragment.statsPlayerKeys);
                }
            }
        }
    }

    /**
     * POSTs the series id for its upcoming and recent matches and expects an object with "u" and
     * "f" arrays.
     */
    public final class MatchListRequest extends JsonObjectRequest {
        public final String seriesId;

        public MatchListRequest(String url, MatchListResponseListener listener, MatchListErrorListener errorListener,
                String seriesId) {
            super(1, url, null, listener, errorListener);
            this.seriesId = seriesId;
            Log.i("DynamicSeriesNewFragmen", "C6584d: null");
        }

        @Override
        public final byte[] getBody() {
            JSONObject object = new JSONObject();
            try {
                object.put("id", seriesId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString().getBytes();
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap headers = new HashMap<>(Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"));
            headers.put("authorization", DynamicSeriesNewFragment.this.getApp().getAuthToken());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public final class MatchListErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            Log.e("dynamicMatchError", new StringBuilder("").append(error.getMessage()).toString());
        }
    }

    /**
     * Stores the match list for the current series and queues every team key from both arrays
     * whose name the cache lacks. The list is built at once when none are queued, otherwise after
     * the type 2 team fetch. Entries without "t1f" or "t2f" are logged and skipped in this scan,
     * and a missing array stops it.
     */
    public final class MatchListResponseListener implements Response.Listener {
        public final String seriesId;

        public MatchListResponseListener(String seriesId) {
            this.seriesId = seriesId;
        }

        @Override
        public final void onResponse(Object response) {
            JSONObject object = (JSONObject) response;
            Log.i("DynamicSeriesNewFragmen", "onResponse: " + object);
            if (seriesId.equals(DynamicSeriesNewFragment.this.selectedSeriesId)) {
                DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
                fragment.matchesJson = object;
                Log.i("DynamicSeriesNewFragmen", "m45684n3: ");
                try {
                    fragment.matchTeamKeys.clear();
                    JSONArray upcoming = fragment.matchesJson.getJSONArray("u");
                    for (int i = 0; i < upcoming.length(); i++) {
                        try {
                            JSONObject match = upcoming.getJSONObject(i);
                            String team1Key = match.getString("t1f");
                            if (fragment.getApp().getTeamName(team1Key).equals("NA")) {
                                fragment.matchTeamKeys.add(team1Key);
                            }
                            String team2Key = match.getString("t2f");
                            if (fragment.getApp().getTeamName(team2Key).equals("NA")) {
                                fragment.matchTeamKeys.add(team2Key);
                            }
                        } catch (Exception e) {
                            Log.e("dynamicLoadMatchesList2", "Error : " + e.getMessage());
                        }
                    }
                    JSONArray recent = fragment.matchesJson.getJSONArray("f");
                    for (int i = 0; i < recent.length(); i++) {
                        try {
                            JSONObject match = recent.getJSONObject(i);
                            String team1Key = match.getString("t1f");
                            if (fragment.getApp().getTeamName(team1Key).equals("NA")) {
                                fragment.matchTeamKeys.add(team1Key);
                            }
                            String team2Key = match.getString("t2f");
                            if (fragment.getApp().getTeamName(team2Key).equals("NA")) {
                                fragment.matchTeamKeys.add(team2Key);
                            }
                        } catch (Exception e) {
                            Log.e("dynamicLoadMatchesList3", "Error : " + e.getMessage());
                        }
                    }
                    if (fragment.matchTeamKeys.isEmpty()) {
                        fragment.loadMatchesList();
                        return;
                    }
                    fragment.fetchTeamData(2, fragment.matchTeamKeys);
                } catch (JSONException e) {
                    Log.e("dynamicLoadMatchesList1",
                            new StringBuilder("JSONException : ").append(e.getMessage()).toString());
                }
            }
        }
    }

    /**
     * GETs the series list (method 0) with the JSON and auth headers and no body.
     */
    public final class SeriesListRequest extends JsonArrayRequest {
        public SeriesListRequest(String url, SeriesResponseListener listener, SeriesErrorListener errorListener) {
            super(0, url, null, listener, errorListener);
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap headers = new HashMap<>(Collections.singletonMap("Content-Type", "application/json; charset=UTF-8"));
            headers.put("authorization", DynamicSeriesNewFragment.this.getApp().getAuthToken());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    /**
     * Receives every change of the selected series' live node. A first pass over the children
     * queues team keys whose short names are unknown, plus series keys given with a leading '^'.
     * Children without "b", "c" or "q" throw and are skipped there. buildLiveMatches runs at once
     * when nothing is queued, or later from the team and series callbacks.
     */
    public final class DataListener implements MatchLoadListener {
        @Override
        public final void onDataChange(DatabaseSnapshot snapshot) {
            Log.i("DynamicSeriesNewFragmen", "onDataChange: " + snapshot);
            DynamicSeriesNewFragment fragment = DynamicSeriesNewFragment.this;
            fragment.dataIterator = snapshot.getChildren().iterator();
            while (fragment.dataIterator.hasNext()) {
                try {
                    DatabaseSnapshot match = fragment.dataIterator.next();
                    String team1Key = match.child("b").getValue().toString();
                    if (fragment.getApp().getTeamShortName(team1Key).equals("NA")) {
                        fragment.liveTeamKeys.add(team1Key);
                    }
                    String team2Key = match.child("c").getValue().toString();
                    if (fragment.getApp().getTeamShortName(team2Key).equals("NA")) {
                        fragment.liveTeamKeys.add(team2Key);
                    }
                    String seriesRef = match.child("q").getValue().toString();
                    // Only '^' references name a cached series; other values are templates filled
                    // from team names.
                    if (seriesRef.charAt(0) == '^') {
                        String seriesKey = seriesRef.substring(1);
                        if (fragment.getApp().getSeriesShortName(seriesKey).equals("NA")) {
                            fragment.liveSeriesKeys.add(seriesKey);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The scan above exhausted the first iterator, so a fresh one is stored for
            // buildLiveMatches.
            fragment.dataIterator = snapshot.getChildren().iterator();
            if (fragment.liveTeamKeys.isEmpty() && fragment.liveSeriesKeys.isEmpty()) {
                DynamicSeriesNewFragment.buildLiveMatches(fragment);
                return;
            }
            // When both kinds are queued, both fetches start, and each callback runs
            // buildLiveMatches on its own; the first run consumes dataIterator.
            if (!fragment.liveTeamKeys.isEmpty()) {
                fragment.fetchTeamData(1, fragment.liveTeamKeys);
            }
            if (!fragment.liveSeriesKeys.isEmpty()) {
                fragment.fetchSeriesData(1, fragment.liveSeriesKeys);
            }
        }

        /**
         * Cancellation is only logged; the live matches built last stay on screen.
         */
        @Override
        public final void onCancelled(DatabaseError error) {
            Log.e("dynamic error", new StringBuilder("").append(error.getMessage()).toString());
        }
    }
}
