/*
 * Builds the pre-match screen for one cricket match. Match data comes either from a realtime
 * database snapshot under "iV4" and the match key, attached in onResume and read as step 0 of
 * loadMatchStep, or from an authorized GET request read as step 1. Both paths flatten the data
 * into two JSON objects, which populateScores and processMatchData render. processMatchData
 * collects team, series, player, umpire and venue ids whose cached name is "NA" and asks the
 * application object to download them; each download callback redraws through populateMatchViews.
 * Separately, the previous-encounter request, the batsman and bowler stats requests and a
 * Firestore tag query fill in the remaining sections, and the tag query's unknown ids are resolved
 * through refreshPendingData.
 */
package app.live.match;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.home.ActivityRemoveAds;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirebaseDatabase;
import database.MatchLoadListener;
import format.AppUtils;
import tasks.DataCallback;
import tasks.QueueFactory;
import ui.BaseFragment;

public class PreLiveMatchFragment extends BaseFragment {

    /**
     * Index of the month part when a previous-encounter date is split on "/"; onBindViewHolder
     * pads that part to two digits before parsing.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Points at child teamCode under "iV4". onResume attaches matchListener to it and onPause
     * removes it, so snapshots arrive only while the fragment is resumed.
     */
    public DatabaseReference matchRef;
    public MatchDataListener matchListener;
    public TextView pitchInfoText;
    /**
     * Match state copied from the "st" field by loadMatchStep. It starts empty, which is the value
     * both player adapters receive at construction; populateMatchViews later writes the current
     * value into their seriesType field.
     */
    public String matchStatus = "";
    public FrameLayout playerToWatchLayout;
    public TextView notAvailableText;
    public ConstraintLayout mainLayout;
    public ShimmerFrameLayout shimmerView;
    /**
     * Shared queue taken from NewLiveMatchActivity in onCreateView. The match, stats and
     * previous-encounter requests and the match-data detail downloads go through it, while
     * refreshPendingData uses the QueueFactory queue instead.
     */
    public RequestQueue requestQueue;
    /**
     * Realtime database key of this match, copied from NewLiveMatchActivity.matchKey. When it is
     * empty, onResume never attaches the listener and fetchMatchSummary supplies the data through
     * the REST path.
     */
    public String teamCode;
    public PreviousEncounterAdapter encounterAdapter;
    /**
     * Prefix of the per-match GET request; fetchMatchSummary appends the match id to it. The
     * string is decoded once per fragment instance and any newline characters are removed.
     */
    public final String matchUrlPrefix = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vZml4dHVyZS9nZXRJVjNGb3JVcGNvbWluZ01hdGNoLw=="), Charset.forName("UTF-8")).replaceAll("\n", "");
    public MyApplication app;
    /**
     * Firestore collection that fetchFirestoreMatch searches for documents tagged with the match's
     * "p" value; decoded the same way as the URL fields.
     */
    public final String firestorePath = new String(AppUtils.decode("2bmV3c19sb2NhbC9lbi9uZXdz"), Charset.forName("UTF-8")).replaceAll("\n", "");
    public CollectionReference firestoreRef;
    public RelativeLayout noInternetLayout;


    /**
     * POST target of MatchSummaryRequest, sent once from onCreateView; its JSON array answer feeds
     * PreviousEncounterListener.
     */
    public final String previousEncounterUrl = new String(AppUtils.decode("3aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vb2MvbGl2ZS9wcmV2aW91c0VuY291bnRlcg=="), Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * POST target shared by BatsmanStatsRequest and BowlerStatsRequest. The two request bodies
     * differ only in their "type" value, 1 for batsmen and 2 for bowlers.
     */
    public final String playerStatsUrl = new String(AppUtils.decode("4aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vb2MvbGl2ZS9wbGF5ZXJzdG93YXRjaA=="), Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * Player ids of each side, rebuilt on every populateMatchViews call from the playing lists or,
     * when neither playing list added anyone, from the bench lists. Their codes become the t1p and
     * t2p arrays of both stats requests.
     */
    public ArrayList<PlayerCode> team1Players;
    public ArrayList<PlayerCode> team2Players;
    /**
     * Rows of PreviousEncounterData that PreviousEncounterAdapter reads straight from this field.
     * PreviousEncounterListener clears and refills the list in place, so the field must never be
     * reassigned.
     */
    public final ArrayList previousEncounters = new ArrayList();
    /**
     * PlayerToWatchData entries shown by batsmenAdapter and bowlersAdapter. Each list is cleared
     * and refilled in place by its stats listener, followed by notifyDataSetChanged.
     */
    public final ArrayList batsmen = new ArrayList();
    public final ArrayList bowlers = new ArrayList();
    public PlayerToWatchAdapter batsmenAdapter;
    public PlayerToWatchAdapter bowlersAdapter;
    /**
     * Weather values copied from the snapshot's "wU" child in loadMatchStep step 0. A child
     * missing in the snapshot is stored as "", which processMatchData treats as a signal to hide
     * that weather item.
     */
    public JSONObject weatherJson = new JSONObject();
    /**
     * Context cached by getAppContext on its first non-null read.
     */
    public Context context;
    public View rootView;
    /**
     * Ids found in the match data whose cached name is "NA". processMatchData adds to these sets,
     * the matching load method hands a set to the application object, and the callback replaces
     * the set with the one the download returns.
     */
    public HashSet<String> seriesIds;
    public HashSet<String> teamIds;
    public HashSet<String> playerIds;
    public HashSet<String> venueIds;
    public HashSet<String> umpireIds;
    /**
     * Body of the REST match response, set by WeatherListener and read by loadMatchStep step 1;
     * null until that response arrives.
     */
    public JSONObject matchJson;
    /**
     * Latest realtime snapshot, set by MatchDataListener. fetchMatchSummary and
     * PreLiveErrorListener show the not-available text only while this is null, so a failing REST
     * call does not hide data a snapshot already delivered.
     */
    public DatabaseSnapshot matchData;


    /**
     * Result letters expanded from the "tf" field, one entry per match. TeamFormAdapter keeps a
     * reference to these same lists, so populateMatchViews clears and fills them in place instead
     * of replacing them.
     */
    public ArrayList team1Form;
    public TeamFormAdapter team1FormAdapter;
    public TeamFormAdapter team2FormAdapter;
    public ArrayList team2Form;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("FRAG", "onCreateView: MATCHINFOFRAG");
        // Inflated without attaching; the fragment manager adds rootView to container. Every later
        // findViewById in this class goes through rootView, so callbacks depend on this view
        // existing.
        rootView = inflater.inflate(R.layout.fragment_pre_live_match, container, false);
        pitchInfoText = rootView.findViewById(R.id.pre_live_pitch_info_details);
        playerToWatchLayout = rootView.findViewById(R.id.frameLayoutPlayerToWatchID);


        team1Players = new ArrayList<>();
        team2Players = new ArrayList<>();

        noInternetLayout = rootView.findViewById(R.id.pre_live_no_internet);


        // Only the collection reference is built here; the query itself runs in
        // fetchFirestoreMatch once a snapshot carries a non-empty "p" value.
        firestoreRef = FirebaseFirestore.getInstance().collection(firestorePath);


        // The static state of NewLiveMatchActivity must already be set: a null matchKey makes the
        // equals check below throw, and primaryColor and secondaryColor must be strings
        // Color.parseColor accepts.
        requestQueue = NewLiveMatchActivity.requestQueue;
        teamCode = NewLiveMatchActivity.matchKey;
        NewLiveMatchActivity.matchCode.toUpperCase();
        // Without a realtime key there is no live feed for this match, so the match tab is hidden.
        if (teamCode.equals("")) {
            NewLiveMatchActivity.matchTab.setVisibility(View.GONE);
        }
        seriesIds = new HashSet<>();
        teamIds = new HashSet<>();
        playerIds = new HashSet<>();
        venueIds = new HashSet<>();
        umpireIds = new HashSet<>();
        // The reference is built even for an empty key; onResume guards the attach with its own
        // teamCode check.
        matchRef = FirebaseDatabase.getInstance().getReference("iV4").child(teamCode);


        matchListener = new MatchDataListener();
        // Needs rootView and noInternetLayout, both assigned above. Offline it shows the
        // no-internet layout at once; online it shows the shimmer container.
        setLoadingVisible(Boolean.FALSE);
        rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());
        shimmerView = rootView.findViewById(R.id.pre_live_shimmer_view_container);
        mainLayout = rootView.findViewById(R.id.pre_live_main_layout);
        notAvailableText = rootView.findViewById(R.id.pre_live_not_available);


        // Starts in the loading state: shimmer shown, content and not-available text hidden.
        // populateMatchViews or one of the error paths moves the screen out of this state.
        shimmerView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        notAvailableText.setVisibility(View.GONE);


        // Vertical gradient from the primary to the secondary color over the first 40 px; CLAMP
        // keeps the secondary color below that height. It becomes the paint shader of every
        // section title pair below, so their text is drawn with the gradient.
        final int[] colorArray = new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor
                (NewLiveMatchActivity.secondaryColor)};
        final float[] positions = new float[]{0f, 1f};
        LinearGradient gradient = new LinearGradient(0f, 0f, 0f, 40f, colorArray,
                positions, Shader.TileMode.CLAMP);

        ((TextView) rootView.findViewById(R.id.pre_live_weather_conditions_txt)).getPaint()
                .setShader(gradient);
        ((TextView) rootView.findViewById(R.id.pre_live_weather_conditions_txt2)).getPaint()
                .setShader(gradient);
        ((TextView) rootView.findViewById(R.id.pre_live_venue_title_txt)).getPaint().setShader(gradient);
        ((TextView) rootView.findViewById(R.id.pre_live_venue_title_txt2)).getPaint().setShader(gradient);


        ((TextView) rootView.findViewById(R.id.pre_live_vsp)).getPaint().setShader(gradient);
        ((TextView) rootView.findViewById(R.id.pre_live_vsp2)).getPaint().setShader(gradient);


        ((TextView) rootView.findViewById(R.id.pre_live_head_to_head_title_txt)).getPaint().setShader(gradient);
        ((TextView) rootView.findViewById(R.id.pre_live_head_to_head_title_txt2)).getPaint().setShader(gradient);


        ((TextView) rootView.findViewById(R.id.pre_match_previous_encounter_title)).getPaint().setShader(gradient);
        ((TextView) rootView.findViewById(R.id.pre_match_previous_encounter_title2)).getPaint().setShader(gradient);

        ((TextView) rootView.findViewById(R.id.pre_live_player_to_watch_title_txt)).getPaint()
                .setShader(gradient);
        ((TextView) rootView.findViewById(R.id.pre_live_player_to_watch_title_txt2)).getPaint().setShader(gradient);


        RecyclerView recycler_view_batsman;
        recycler_view_batsman = rootView.findViewById(R.id.pre_live_recycler_view_batsman);
        // The adapter receives matchStatus while it is still empty; populateMatchViews later
        // writes the loaded status into its seriesType field.
        batsmenAdapter = new PlayerToWatchAdapter(requireActivity(), NewLiveMatchActivity.instance, batsmen, matchStatus);
        // caches the context before the layout manager is created
        getAppContext();
        // Horizontal layout, so the batsman cards scroll sideways; the bowler and team-form lists
        // below are set up the same way.
        recycler_view_batsman.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false));
        recycler_view_batsman.setAdapter(batsmenAdapter);


        RecyclerView recycler_view_bowler = rootView.findViewById(R.id.pre_live_recycler_view_bowler);
        bowlersAdapter = new PlayerToWatchAdapter(requireActivity(), NewLiveMatchActivity.instance, bowlers, matchStatus);
        getAppContext();
        recycler_view_bowler.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false));
        recycler_view_bowler.setAdapter(bowlersAdapter);


        // Queued right away, independent of the match data, since it needs only the two team keys
        // and the format id held by NewLiveMatchActivity. Creating PreviousEncounterListener hides
        // the section until rows arrive.
        MatchSummaryRequest matchSummaryRequest = new MatchSummaryRequest(previousEncounterUrl, new PreviousEncounterListener(), new MatchSummaryErrorListener(),
                NewLiveMatchActivity.team1Key, NewLiveMatchActivity.team2Key, NewLiveMatchActivity.formatTypeId);
        requestQueue.add(matchSummaryRequest);


        RecyclerView recycler_view_team_form1 = rootView.findViewById(R.id.pre_live_team1_form_recycler);
        team1Form = new ArrayList();
        // TeamFormAdapter keeps the team1Form reference, so the list must be mutated rather than
        // replaced for the adapter to see changes.
        team1FormAdapter = new TeamFormAdapter(team1Form);
        getAppContext();
        recycler_view_team_form1.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false));
        recycler_view_team_form1.setAdapter(team1FormAdapter);

        RecyclerView recycler_view_team_form2 = rootView.findViewById(R.id.pre_live_team2_form_recycler);
        team2Form = new ArrayList();
        team2FormAdapter = new TeamFormAdapter(team2Form);
        getAppContext();
        recycler_view_team_form2.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.HORIZONTAL, false));
        recycler_view_team_form2.setAdapter(team2FormAdapter);

        RecyclerView recycler_view_previous_encounter;
        recycler_view_previous_encounter = rootView.findViewById(R.id.pre_live_recycler_view_previous_encounter);

        // This adapter reads previousEncounters directly instead of holding a list of its own.
        encounterAdapter = new PreviousEncounterAdapter();

        getAppContext();
        // Vertical, unlike the other lists in this screen, since encounter cards stack down the
        // page.
        recycler_view_previous_encounter.setLayoutManager(new LinearLayoutManager(getAppContext(), RecyclerView.VERTICAL, false));
        recycler_view_previous_encounter.setAdapter(encounterAdapter);


        // The tab is marked activated when this match's key equals the key the application records
        // as active.
        NewLiveMatchActivity.matchTab.setActivated(teamCode.equals(getApp().activeMatchKey));
        NewLiveMatchActivity.matchTab.setOnClickListener(new TabClickListener());
        // Both toggles post their work through a Handler; see VenueToggleClick and
        // EncountersToggleClick.
        rootView.findViewById(R.id.pre_live_venue_score).setOnClickListener(new VenueToggleClick());
        rootView.findViewById(R.id.pre_match_previous_encounter_layout).setOnClickListener(new EncountersToggleClick());
        // With no realtime key, onResume attaches no listener, so for a match whose status is "0"
        // the REST summary is requested right here instead of waiting for a snapshot.
        if (NewLiveMatchActivity.matchKey.isEmpty() && NewLiveMatchActivity.statusCode.equals("0")) {
            fetchMatchSummary(NewLiveMatchActivity.matchId);
        }

        // The inner players layout starts visible and the separate player-to-watch frame hidden;
        // the stats listeners keep that arrangement and hide the players layouts when nothing
        // comes back.
        rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.VISIBLE);
        playerToWatchLayout.setVisibility(View.GONE);
        // Starts ActivityRemoveAds from the host activity when tapped.
        Button becomeForeverPro = rootView.findViewById(R.id.buttonBeProID);
        becomeForeverPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), ActivityRemoveAds.class));
            }
        });


        return rootView;
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the attach in onResume; without it the listener would keep redrawing the
        // views of a paused fragment on every database change.
        if (matchRef != null && matchListener != null) {
            matchRef.removeEventListener(matchListener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-checks connectivity on every resume: offline shows the no-internet layout, online
        // shows the shimmer container.
        setLoadingVisible(Boolean.FALSE);
        // Attached only for a non-empty key; each database change then re-runs loadMatchStep(0)
        // through MatchDataListener.
        if (matchRef != null && matchListener != null && teamCode != null && !teamCode.isEmpty()) {
            matchRef.addValueEventListener(matchListener);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Reads the static MyApplication.instance, while getApp below casts
     * requireActivity().getApplication(). Both fill the same app field, so whichever runs first
     * supplies the cached value the other returns.
     */
    public final MyApplication getAppCached() {
        if (app == null) {
            app = MyApplication.instance;
        }
        return app;
    }

    public final Context getAppContext() {
        // Once a non-null context is cached it is returned even after detach, when getContext()
        // itself would give null. If the first call happens while detached, null is stored and the
        // next call tries again.
        if (context == null) {
            context = getContext();
        }
        return context;
    }

    public final MyApplication getApp() {
        // requireActivity() throws IllegalStateException when the fragment is not attached, so the
        // first call must happen while attached; later calls return the cached object without that
        // check.
        if (this.app == null) {
            this.app = (MyApplication) requireActivity().getApplication();
        }
        return this.app;
    }

    public final void setLoadingVisible(Boolean isLoaded) {
        Log.i("PreLiveMatchFragment", "m46757O2: " + isLoaded);
        // Online with isLoaded FALSE shows the shimmer and hides the no-internet layout; online
        // with TRUE changes nothing. Offline, whatever isLoaded is, the shimmer is hidden and the
        // no-internet layout shown.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (!isLoaded) {
                rootView.findViewById(R.id.pre_live_shimmer_view_container).setVisibility(View.VISIBLE);
                noInternetLayout.setVisibility(View.GONE);
            }
            return;
        }
        rootView.findViewById(R.id.pre_live_shimmer_view_container).setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    public final void fetchFirestoreMatch(String key) {
        CollectionReference firestore = firestoreRef;
        String sortOrder = "tags";
        // Finds every document whose "tags" array contains key. TagsSuccessListener reads the
        // matches; TagsFailureListener does nothing with a failure.
        Task<QuerySnapshot> task = firestore.whereArrayContains(sortOrder, key).get();
        task.addOnSuccessListener(new TagsSuccessListener());
        task.addOnFailureListener(new TagsFailureListener());
    }

    public final void fetchMatchSummary(String matchId) {
        // A null or empty id leaves nothing to request: the not-available text replaces the
        // shimmer, but only while no snapshot has been loaded.
        if (matchId == null || matchId.isEmpty()) {
            if (matchData == null) {
                shimmerView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                notAvailableText.setVisibility(View.VISIBLE);
            }
            return;
        }
        // GET of matchUrlPrefix plus the id, carrying the authorization header from
        // PreLiveRequest; WeatherListener stores the body and runs loadMatchStep(1).
        PreLiveRequest preLiveRequest = new PreLiveRequest(matchUrlPrefix + matchId, new WeatherListener(),
                new PreLiveErrorListener());
        requestQueue.add(preLiveRequest);
    }

    public final void loadPlayerDetails(JSONObject jSONObject) {
        Log.e("InfoPLayers1", "Entered");
        // playersRequested blocks a second request while one is pending, so the repeated calls in
        // processMatchData send one download. PlayersCallback.onSuccess clears the flag; onFailure
        // leaves it set, so later calls send nothing.
        if (!playersRequested) {
            getApp().fetchPlayers(requestQueue, playerIds, new PlayersCallback(jSONObject));
            playersRequested = true;
        }
    }

    public final void loadSeriesDetails(JSONObject jSONObject) {
        Log.e("InfoSeries1", "Entered");
        // The false argument separates this call from the series tag download in
        // refreshPendingData, which passes true. SeriesCallback.onSuccess clears seriesRequested,
        // while onFailure leaves it set.
        if (!seriesRequested) {
            Log.e("InfoSeries1", " Loading " + seriesIds);
            getApp().fetchSeries(requestQueue, seriesIds, false, new SeriesCallback(jSONObject));
            seriesRequested = true;
        }
    }

    public final void loadUmpireDetails(JSONObject jSONObject) {
        Log.e("InfoUmpires1", "Entered");
        // UmpiresCallback.onSuccess clears umpiresRequested; a failure leaves it set and no
        // further umpire download is sent.
        if (!umpiresRequested) {
            getApp().fetchUmpires(requestQueue, umpireIds, new UmpiresCallback(jSONObject));
            umpiresRequested = true;
        }

    }

    public final void loadVenueDetails(JSONObject jSONObject) {
        Log.e("InfoVenue1", "Entered");
        // VenueInfoCallback.onSuccess clears venueRequested; a failure leaves it set and no
        // further venue download is sent.
        if (!venueRequested) {
            getApp().fetchVenues(requestQueue, venueIds, new VenueInfoCallback(jSONObject));
            venueRequested = true;
        }
    }

    public final void processMatchData(JSONObject jSONObject) {
        try {
            // All id collection shares one try block, so a missing key ends collection at that
            // point while the weather and download steps below still run. Objects built by
            // loadMatchStep carry every key, but a failed step 1 read passes an empty object,
            // which collects nothing.
            String seriesKey = jSONObject.getString("s");
            if (!seriesKey.isEmpty()) {
                // A series, team, player, umpire or venue whose cached name is "NA" counts as
                // unknown and is queued for download.
                if (getApp().getSeriesName(seriesKey).equals("NA")) {
                    seriesIds.add(seriesKey);
                }
            }
            // "t" holds the two team keys joined by "-", e.g. "a-b". An empty value splits to a
            // single "", which the isEmpty check skips; the same holds for every split below.
            for (String teamKey : jSONObject.getString("t").split("-")) {
                if (!teamKey.isEmpty() && getApp().getTeamName(teamKey).equals("NA")) {
                    teamIds.add(teamKey);
                }
            }
            // "hth" holds team:wins pairs joined by "-"; for "a:3-b:2" the keys a and b are
            // checked.
            for (String headToHead : jSONObject.getString("hth").split("-")) {
                String teamKey = headToHead.split(":")[0];
                if (!teamKey.isEmpty() && getApp().getTeamName(teamKey).equals("NA")) {
                    teamIds.add(teamKey);
                }
            }
            // "tb", and "tp" below, hold the two sides separated by "/", each a "-" list of
            // entries whose id is the text before the first dot: "101.x-102.y/201.z" yields 101,
            // 102 and 201.
            for (String side : jSONObject.getString("tb").split("/")) {
                for (String entry : side.split("-")) {
                    String playerId = entry.split("\\.")[0];
                    if (!playerId.isEmpty() && getApp().getPlayerName(playerId).equals("NA")) {
                        playerIds.add(playerId);

                    }
                }
            }

            for (String side : jSONObject.getString("tp").split("/")) {
                for (String entry : side.split("-")) {
                    String playerId = entry.split("\\.")[0];
                    if (!playerId.isEmpty() && getApp().getPlayerName(playerId).equals("NA")) {
                        playerIds.add(playerId);

                    }
                }
            }
            // Umpire keys are split on "^" whenever the value contains one, otherwise on "/";
            // "u1^u2" and "u1/u2" both yield u1 and u2.
            String[] umpireKeys = (jSONObject.getString("u").contains("^") ? jSONObject.getString("u").split("\\^") : jSONObject.getString("u").split(
                "/"));
            for (String umpireKey : umpireKeys) {
                if (!umpireKey.isEmpty() && getApp().getUmpireName(umpireKey).equals("NA")) {
                    umpireIds.add(umpireKey);
                }
            }
            String venueKey = jSONObject.getString("v");
            if (!venueKey.isEmpty() && getApp().getVenueName(venueKey).equals("NA")) {
                venueIds.add(venueKey);

            }
        } catch (Exception ignored) {
        }
        // weatherData is set only from a snapshot's "wU" child, so a load that comes only through
        // the REST path leaves it null and the weather section hidden.
        if (this.weatherData != null) {
            rootView.findViewById(R.id.pre_live_weather_conditions_txt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pre_live_weather_conditions_txt2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pre_live_weather_layout).setVisibility(View.VISIBLE);
            try {
                // Each weather item hides its icon and text when its value is empty, and a key
                // missing from weatherJson throws JSONException, skipping the remaining items.
                // Temperature gets a degree sign, so "30C" shows as "30°C".
                if (weatherJson.getString("mxT").equals("")) {
                    rootView.findViewById(R.id.pre_live_temperature_img).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_temperature).setVisibility(View.GONE);
                } else {
                    ((TextView) rootView.findViewById(R.id.pre_live_temperature)).setText(weatherJson.getString("mxT").replace("C", "°C"));
                }
                // Humidity is shown with a percent sign appended, so "70" shows as "70%".
                if (weatherJson.getString("hum").equals("")) {
                    rootView.findViewById(R.id.pre_live_humidity_img).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_humidity).setVisibility(View.GONE);
                } else {
                    ((TextView) rootView.findViewById(R.id.pre_live_humidity)).setText(weatherJson.getString(
                            "hum") + "%");
                }
                // The "Windspeed:" label is stripped, so "Windspeed:12 km/h" shows as "12 km/h".
                if (weatherJson.getString("wS").equals("")) {
                    rootView.findViewById(R.id.pre_live_wind_img).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_wind).setVisibility(View.GONE);
                } else {
                    ((TextView) rootView.findViewById(R.id.pre_live_wind)).setText(weatherJson.getString(
                            "wS").replace("Windspeed:", ""));
                }
                ((TextView) rootView.findViewById(R.id.pre_live_weather_type_txt)).setText(weatherJson.getString(
                        "wC"));
                // Listed codes map to bundled drawables, checked in order so the first matching
                // branch decides; any other code loads a remote icon whose address is built from
                // the code.
                String iconCode = weatherJson.getString("wIc");
                SimpleDraweeView simpleDraweeView = rootView.findViewById(R.id.pre_live_weather_type_img);
                if (iconCode.equals("1") || iconCode.equals("2")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sunny));
                } else if (iconCode.equals("3") || iconCode.equals("4") || iconCode.equals("5") || iconCode.equals(
                        "6") || iconCode.equals("21")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sunny_with_cloud));
                } else if (iconCode.equals("7") || iconCode.equals("8") || iconCode.equals("19") || iconCode.equals(
                        "20") || iconCode.equals("38")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy));
                } else if (iconCode.equals("12") || iconCode.equals("13") || iconCode.equals("39") || iconCode.equals(
                        "40") || iconCode.equals("25")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy_with_shower));
                } else if (iconCode.equals("14")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sunny_with_shower));
                } else if (iconCode.equals("15") || iconCode.equals("16") || iconCode.equals("17") || iconCode.equals(
                        "41") || iconCode.equals("42")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy_with_strom));
                } else if (iconCode.equals("18")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_cloudy_with_heavy_rain));
                } else if (iconCode.equals("19") || iconCode.equals("22") || iconCode.equals("23") || iconCode.equals(
                        "24")) {
                    simpleDraweeView.setImageDrawable(getResources().getDrawable(R.drawable.ic_snow));
                } else {
                    simpleDraweeView.setImageURI("https://developer.accuweather" +
                            ".com/sites/default/files/" + iconCode + "-s.png");
                }
            } catch (JSONException ignored) {
            }
        } else {
            rootView.findViewById(R.id.pre_live_weather_conditions_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.pre_live_weather_conditions_txt2).setVisibility(View.GONE);
            rootView.findViewById(R.id.pre_live_weather_layout).setVisibility(View.GONE);
        }
        // Downloads start only when at least one set is non-empty, and then every load method is
        // called, so a set can be sent empty when another set is the non-empty one. Each load
        // method is guarded by its requested flag, so the paired calls send at most one request
        // per set while one is pending.
        if (!seriesIds.isEmpty() || !teamIds.isEmpty() || !playerIds.isEmpty() || !umpireIds.isEmpty() || !venueIds.isEmpty()) {
            if (!seriesIds.isEmpty()) {
                loadSeriesDetails(jSONObject);
            }
            loadSeriesDetails(jSONObject);
            loadTeamDetails(jSONObject);
            if (!teamIds.isEmpty()) {
                loadTeamDetails(jSONObject);
            }
            loadPlayerDetails(jSONObject);
            if (!playerIds.isEmpty()) {
                loadPlayerDetails(jSONObject);
            }
            if (!umpireIds.isEmpty()) {
                loadUmpireDetails(jSONObject);
            }
            loadUmpireDetails(jSONObject);
            loadVenueDetails(jSONObject);
            if (!venueIds.isEmpty()) {
                loadVenueDetails(jSONObject);
            }
        }
        Log.e("Info", "Nothing to download");
        // The views are drawn at once with whatever names are cached; each successful download
        // callback calls populateMatchViews again with the same object to redraw with the new
        // names.
        populateMatchViews(jSONObject);
    }

    /**
     * The snapshot's "wU" child, set by step 0 of loadMatchStep; null when the latest snapshot has
     * none.
     */
    public DatabaseSnapshot weatherData;

    public final void loadMatchStep(int step) {
        String formatValue;
        // Both objects start empty, and a step that fails to fill them still passes them on;
        // populateScores and processMatchData each treat an empty object as nothing to show.
        JSONObject venueStatsJson = new JSONObject();
        JSONObject matchInfoJson = new JSONObject();
        // Step 0 reads the realtime snapshot and step 1 the REST body in matchJson; both produce
        // the same key layout. Any other step value skips both branches and renders the two empty
        // objects.
        if (step == 0) {
            Log.i("PreLiveMatchFragment", "m46796k3: i = 0 START------------------------");
            // No snapshot yet: fall back to the REST request, whose response comes back here as
            // step 1.
            if (matchData == null) {
                fetchMatchSummary(NewLiveMatchActivity.matchId);
                return;
            }
            matchData.getChildren();

            // Every value defaults to "", so a missing child still yields a complete object for
            // processMatchData.
            String firestoreKey = "", matchTime = "", hth = "", matchFormat = "", seriesCode = "", teamsKey = "", tb = "", tf = "", tp = "", umpires = "", venueKey = "", x = "", y = "", st = "";
            if (matchData.hasChild("p")) {
                firestoreKey = matchData.child("p").getValue().toString();

            }
            if (matchData.hasChild("dt")) {
                matchTime = matchData.child("dt").getValue().toString();

            }
            if (matchData.hasChild("hth")) {
                hth = matchData.child("hth").getValue().toString();

            }
            if (matchData.hasChild("m")) {
                matchFormat = matchData.child("m").getValue().toString();

            }
            if (matchData.hasChild("s")) {
                seriesCode = matchData.child("s").getValue().toString();

            }
            if (matchData.hasChild("t")) {
                teamsKey = matchData.child("t").getValue().toString();

            }
            if (matchData.hasChild("tb")) {
                tb = matchData.child("tb").getValue().toString();

            }
            if (matchData.hasChild("tf")) {
                tf = matchData.child("tf").getValue().toString();

            }
            if (matchData.hasChild("tp")) {
                tp = matchData.child("tp").getValue().toString();

            }
            if (matchData.hasChild("u")) {
                umpires = matchData.child("u").getValue().toString();

            }
            if (matchData.hasChild("v")) {
                venueKey = matchData.child("v").getValue().toString();

            }
            if (matchData.hasChild("x")) {
                x = matchData.child("x").getValue().toString();

            }
            if (matchData.hasChild("y")) {
                y = matchData.child("y").getValue().toString();

            }
            if (matchData.hasChild("st")) {
                st = matchData.child("st").getValue().toString();

            }
            // Updated before the views are drawn so populateMatchViews hands the new status to the
            // player adapters.
            matchStatus = st;
            // A non-empty "p" value starts the Firestore tag query that supplies the pitch text;
            // it runs again on each snapshot.
            if (!firestoreKey.equalsIgnoreCase("")) {
                fetchFirestoreMatch(firestoreKey);

            }

            // An "m" in two "/"-separated parts, e.g. "12/3", is formatted by
            // AppUtils.formatMatchNumber with "1000" as the third argument; any other shape, such
            // as "12" or "1/2/3", is kept as is.
            String[] split = matchFormat.split("/");
            if (split.length == 2) {
                formatValue = AppUtils.formatMatchNumber(split[0], split[1], "1000");
            } else {
                formatValue = matchFormat;
            }
            try {
                matchInfoJson.put("p", firestoreKey);
                matchInfoJson.put("dt", matchTime);
                matchInfoJson.put("hth", hth);
                matchInfoJson.put("m", formatValue);
                matchInfoJson.put("s", seriesCode);
                matchInfoJson.put("st", st);
                matchInfoJson.put("t", teamsKey);

                matchInfoJson.put("tb", tb);
                matchInfoJson.put("tf", tf);
                matchInfoJson.put("tp", tp);
                matchInfoJson.put("u", umpires);
                matchInfoJson.put("v", venueKey);
                matchInfoJson.put("x", x);
                matchInfoJson.put("y", y);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("PreLiveMatchFragment", "m46796k3: jsonObjectFori3 -> " + matchInfoJson);
            // vsp holds the venue statistics and wU the weather; either child may be absent.
            DatabaseSnapshot vspData = null;
            if (matchData.hasChild("vsp")) {
                vspData = matchData.child("vsp");
            }
            DatabaseSnapshot weatherSnapshot = null;
            if (matchData.hasChild("wU")) {
                weatherSnapshot = matchData.child("wU");
            }
            // Overwritten on every snapshot, so the weather section disappears when a later
            // snapshot lacks "wU".
            this.weatherData = weatherSnapshot;
            if (weatherSnapshot != null) {
                try {
                    this.weatherJson.put("mxT", this.weatherData.hasChild("mxT") ? this.weatherData.child("mxT").getValue().toString() : "");
                    this.weatherJson.put("mnT", this.weatherData.hasChild("mnT") ? this.weatherData.child("mnT").getValue().toString() : "");
                    this.weatherJson.put("wS", this.weatherData.hasChild("wS") ? this.weatherData.child("wS").getValue().toString() : "");
                    this.weatherJson.put("wIc", this.weatherData.hasChild("wIc") ? this.weatherData.child("wIc").getValue().toString() : "");
                    this.weatherJson.put("rP", this.weatherData.hasChild("rP") ? this.weatherData.child("rP").getValue().toString() : "");
                    this.weatherJson.put("hum", this.weatherData.hasChild("hum") ? this.weatherData.child("hum").getValue().toString() : "");
                    this.weatherJson.put("crT", this.weatherData.hasChild("crT") ? this.weatherData.child("crT").getValue().toString() : "");
                    this.weatherJson.put("wC", this.weatherData.hasChild("wC") ? this.weatherData.child("wC").getValue().toString() : "");
                } catch (Exception ignored) {
                }
            }
            // firestoreKey has already been copied into matchInfoJson and passed to
            // fetchFirestoreMatch, so reusing the variable for "a1" changes neither.
            if (vspData != null) {
                try {
                    if (vspData.hasChild("a1")) {
                        firestoreKey = vspData.child("a1").getValue().toString();
                    } else {
                        firestoreKey = "";
                    }
                    venueStatsJson.put("a1", firestoreKey);
                    venueStatsJson.put("a2", vspData.hasChild("a2") ? vspData.child("a2").getValue().toString() : "");
                    venueStatsJson.put("h", vspData.hasChild("h") ? vspData.child("h").getValue().toString() : "");
                    venueStatsJson.put("hc", vspData.hasChild("hc") ? vspData.child("hc").getValue().toString() : "");
                    venueStatsJson.put("l", vspData.hasChild("l") ? vspData.child("l").getValue().toString() : "");
                    venueStatsJson.put("ld", vspData.hasChild("ld") ? vspData.child("ld").getValue().toString() : "");
                    venueStatsJson.put("tm", vspData.hasChild("tm") ? vspData.child("tm").getValue().toString() : "");
                    venueStatsJson.put("x", vspData.hasChild("x") ? vspData.child("x").getValue().toString() : "");
                    venueStatsJson.put("y", vspData.hasChild("y") ? vspData.child("y").getValue().toString() : "");
                } catch (Exception ignored) {
                }
                Log.i("PreLiveMatchFragment", "m46796k3: jSONObjectForp3 -> " + venueStatsJson);
            }
            Log.i("PreLiveMatchFragment", "m46796k3: i = 0 END------------------------");
        } else if (step == 1) {
            Log.i("PreLiveMatchFragment", "m46796k3: i = 1 START------------------------");
            Log.i("PreLiveMatchFragment", "m46796k3: i = 1 -> " + seriesIds);
            // A REST response that never arrived leaves nothing to show: the not-available text
            // replaces the shimmer, the content and the no-internet layout.
            if (matchJson == null) {
                notAvailableText.setVisibility(View.VISIBLE);
                shimmerView.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                return;
            }
            // a failed read skips the rest of the values
            readMatch:
            {
                String firestoreKey;
                String matchTime;
                String hth;
                String seriesCode;
                String teamsKey;
                String tb;
                String tf;
                String tp;
                String umpires;
                String venueKey;
                String x;
                String y;
                String st;
                // Jumping out here leaves both objects empty, so populateScores sets nothing and
                // processMatchData collects no ids before drawing.
                try {
                    firestoreKey = this.matchJson.has("p") ? this.matchJson.getString("p") : "";
                    matchTime = this.matchJson.has("dt") ? this.matchJson.getString("dt") : "";
                    hth = this.matchJson.has("hth") ? this.matchJson.getString("hth") : "";
                    String matchFormat = this.matchJson.has("m") ? this.matchJson.getString("m") : "";
                    seriesCode = this.matchJson.has("s") ? this.matchJson.getString("s") : "";
                    teamsKey = this.matchJson.has("t") ? this.matchJson.getString("t") : "";
                    tb = this.matchJson.has("tb") ? this.matchJson.getString("tb") : "";
                    tf = this.matchJson.has("tf") ? this.matchJson.getString("tf") : "";
                    tp = this.matchJson.has("tp") ? this.matchJson.getString("tp") : "";
                    umpires = this.matchJson.has("u") ? this.matchJson.getString("u") : "";
                    venueKey = this.matchJson.has("v") ? this.matchJson.getString("v") : "";
                    x = this.matchJson.has("x") ? this.matchJson.getString("x") : "";
                    y = this.matchJson.has("y") ? this.matchJson.getString("y") : "";
                    st = this.matchJson.has("st") ? this.matchJson.getString("st") : "";
                    String[] split = matchFormat.split("/");
                    formatValue = split.length == 2 ? AppUtils.formatMatchNumber(split[0], split[1], "1000") : matchFormat;
                } catch (Exception e) {
                    break readMatch;
                }
                JSONObject vspJson;
                String avgFirstInnings;
                try {
                    try {
                        matchInfoJson.put("p", firestoreKey);
                        matchInfoJson.put("dt", matchTime);
                        matchInfoJson.put("hth", hth);
                        matchInfoJson.put("m", formatValue);
                        matchInfoJson.put("s", seriesCode);
                        matchInfoJson.put("st", st);
                        matchInfoJson.put("t", teamsKey);
                        matchInfoJson.put("tb", tb);
                        matchInfoJson.put("tf", tf);
                        matchInfoJson.put("tp", tp);
                        matchInfoJson.put("u", umpires);
                        matchInfoJson.put("v", venueKey);
                        matchInfoJson.put("x", x);
                        matchInfoJson.put("y", y);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set only once every field above was read successfully.
                    matchStatus = st;
                    // Unlike step 0, vsp arrives here as a nested JSON object; a value of another
                    // type throws and ends readMatch, as its absence does below.
                    if (this.matchJson.has("vsp")) {
                        vspJson = this.matchJson.getJSONObject("vsp");
                    } else {
                        vspJson = null;
                    }
                    // Without vsp, matchInfoJson is complete but venueStatsJson stays empty, so
                    // populateScores shows nothing new.
                    if (vspJson == null) {
                        break readMatch;
                    }
                    avgFirstInnings = vspJson.has("a1") ? vspJson.getString("a1") : "";
                } catch (Exception e) {
                    break readMatch;
                }
                try {
                    venueStatsJson.put("a1", avgFirstInnings);
                    venueStatsJson.put("a2", vspJson.has("a2") ? vspJson.getString("a2") : "");
                    venueStatsJson.put("h", vspJson.has("h") ? vspJson.getString("h") : "");
                    venueStatsJson.put("hc", vspJson.has("hc") ? vspJson.getString("hc") : "");
                    venueStatsJson.put("l", vspJson.has("l") ? vspJson.getString("l") : "");
                    venueStatsJson.put("ld", vspJson.has("ld") ? vspJson.getString("ld") : "");
                    venueStatsJson.put("tm", vspJson.has("tm") ? vspJson.getString("tm") : "");
                    venueStatsJson.put("x", vspJson.has("x") ? vspJson.getString("x") : "");
                    venueStatsJson.put("y", vspJson.has("y") ? vspJson.getString("y") : "");
                } catch (Exception ignored) {
                }
            }
            Log.i("PreLiveMatchFragment", "m46796k3: jsonObjectFori3 -> " + matchInfoJson);
            Log.i("PreLiveMatchFragment", "m46796k3: jSONObjectForp3 -> " + venueStatsJson);
        }
        Log.i("PreLiveMatchFragment", "m46796k3: " + step);
        Log.i("PreLiveMatchFragment", "m46796k3: jsonObjectFori3 -> " + matchInfoJson);
        Log.i("PreLiveMatchFragment", "m46796k3: jSONObjectForp3 -> " + venueStatsJson);
        // Scores are drawn first; processMatchData then queues the downloads and draws the
        // remaining sections.
        populateScores(venueStatsJson);
        processMatchData(matchInfoJson);
    }

    /**
     * Measures the view at its parent's exact width, starts it 1 px tall and visible, then grows
     * it to the measured height with ExpandAnimation. The duration in ms equals the height in dp:
     * 300 px at density 2 gives 150 ms.
     */
    public static void expandView(PreLiveMatchFragment preLiveMatchFragment, final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        final int measuredHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        // ExpandAnimation is a non-static inner class, so it is created through the fragment
        // instance passed in.
        Animation expandAnimation = preLiveMatchFragment.new ExpandAnimation(view, measuredHeight);
        expandAnimation.setDuration((int) (measuredHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(expandAnimation);
    }

    /**
     * Each frame sets the height to targetHeight times the interpolated time; the final frame
     * switches to WRAP_CONTENT so the view follows later content changes instead of keeping a
     * fixed height.
     */
    public final class ExpandAnimation extends Animation {
        public final View view;
        public final int targetHeight;


        public ExpandAnimation(View view, int targetHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (interpolatedTime == 1) {
                newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // For targetHeight 200 at interpolated time 0.25 this gives 50 px.
                newHeight = (int) (targetHeight * interpolatedTime);
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        /**
         * Reports that this animation changes the view's bounds rather than only how it is drawn.
         */
        @Override
        public final boolean willChangeBounds() {
            return true;
        }
    }


    /**
     * Shrinks from the current measured height to zero and then hides the view; the duration
     * follows the same px-to-dp rule as expandView.
     */
    public static void collapseView(PreLiveMatchFragment preLiveMatchFragment, final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation collapseAnimation = preLiveMatchFragment.new CollapseAnimation(view, initialHeight);
        collapseAnimation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(collapseAnimation);
    }

    public final class CollapseAnimation extends Animation {
        public final View view;
        public final int startHeight;

        public CollapseAnimation(View view, int startHeight) {
            this.view = view;
            this.startHeight = startHeight;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 1) {
                view.setVisibility(View.GONE);
            } else {
                // From 200 px at interpolated time 0.25 the height becomes 200 - 50 = 150. On the
                // final frame the view turns GONE with its height left at the previous frame's
                // value, and expandView resets it to 1 before showing it again.
                view.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
                view.requestLayout();
            }
        }

        @Override
        public final boolean willChangeBounds() {
            return true;
        }
    }

    public final void populateMatchViews(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        // Switches from loading to content before anything else; each section below sits in its
        // own try, so one malformed field leaves only that section unchanged.
        shimmerView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        notAvailableText.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        try {
            // The adapters were built with an empty status; this gives them the value from the
            // latest load.
            batsmenAdapter.seriesType = matchStatus;
            bowlersAdapter.seriesType = matchStatus;

            // The header logos and names live in the host activity's views, reached through the
            // static NewLiveMatchActivity.instance; a "t" value with fewer than two keys throws
            // and skips the whole header.
            String[] teams = jSONObject.getString("t").split("-");
            ((SimpleDraweeView) NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_team1_logo)).setImageURI(getAppCached().getTeamFlag(
                    teams[0]));
            ((SimpleDraweeView) NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_team2_logo)).setImageURI(getAppCached().getTeamFlag(
                    teams[1]));
            ((TextView) NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_full_team1)).setText(getAppCached().getTeamName(teams[0]));
            ((TextView) NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_full_team2)).setText(getAppCached().getTeamName(teams[1]));

            ((TextView) rootView.findViewById(R.id.pre_live_team1_name_short_form)).setText(getAppCached().getTeamShortName(teams[0]));
            ((TextView) rootView.findViewById(R.id.pre_live_team2_name_short_form)).setText(getAppCached().getTeamShortName(teams[1]));

        } catch (Exception e) {
            Log.e("infoTossError", new StringBuilder(" ").append(e.getMessage()).toString());
        }
        try {
            // With "a:3-b:2" the short names of a and b are shown and the record reads "3 - 2".
            String[] headToHead = jSONObject.getString("hth").split("-");
            String team1Key = headToHead[0].split(":")[0];
            ((TextView) rootView.findViewById(R.id.pre_live_team1_name_short)).setText(getAppCached().getTeamShortName(team1Key));
            String team2Key = headToHead[1].split(":")[0];
            ((TextView) rootView.findViewById(R.id.pre_live_team2_name_short)).setText(getAppCached().getTeamShortName(team2Key));
            String record = headToHead[0].split(":")[1] + " - " + headToHead[1].split(":")[1];
            ((TextView) rootView.findViewById(R.id.pre_live_hth)).setText(record);
        } catch (Exception ignored) {
        }
        try {
            String dateString = jSONObject.getString("dt");
            // A "dt" that does not match this pattern, including an empty one, throws before the
            // venue name is set, so the venue line keeps its previous text.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(dateString);
            if (date != null) {
                new SimpleDateFormat("dd MMM").format(date);
            }
            ((TextView) rootView.findViewById(R.id.pre_live_pitch_info)).setText(getAppCached().getVenueName(jSONObject.getString(
                    "v")));
        } catch (Exception e) {
            Log.e("infoDateError", new StringBuilder(" ").append(e.getMessage()).toString());
            e.printStackTrace();
        }
        boolean playersAdded = false;
        try {
            String[] playing = jSONObject.getString("tp").split("/");
            String[] roles = jSONObject.getString("x").split("/");
            String captain1;
            String keeper1;
            String captain2;
            String keeper2;
            // "x" is read as four "/"-separated ids: captain and keeper of side 1, then of side 2;
            // any other count leaves all four empty.
            if (roles.length != 4) {
                captain1 = "";
                keeper1 = "";
                captain2 = "";
                keeper2 = "";
            } else {
                captain1 = roles[0];
                keeper1 = roles[1];
                captain2 = roles[2];
                keeper2 = roles[3];
            }
            // Both lists are cleared before refilling, so the repeated calls from the download
            // callbacks do not duplicate players.
            team1Players.clear();
            team2Players.clear();
            // Only players whose name is already cached join the list; unknown ids wait for the
            // player download, whose callback redraws and adds them.
            for (String entry : playing[0].split("-")) {
                String playerId = entry.split("\\.")[0];
                if (!playerId.isEmpty() && !getAppCached().getPlayerName(playerId).equals("NA")) {
                    // the role label is worked out but not shown
                    String role = captain1.equals(playerId) ? " (c)" : keeper1.equals(playerId) ? " (wk)" : "";
                    getAppCached().getPlayerName(playerId);
                    getAppCached().getPlayerName(playerId);
                    team1Players.add(new PlayerCode(playerId));
                    playersAdded = true;
                }
            }
            for (String entry : playing[1].split("-")) {
                String playerId = entry.split("\\.")[0];
                if (!playerId.isEmpty() && !getAppCached().getPlayerName(playerId).equals("NA")) {
                    if (!captain2.equals(playerId)) {
                        keeper2.equals(playerId);
                    }
                    getAppCached().getPlayerName(playerId);
                    getAppCached().getPlayerName(playerId);
                    team2Players.add(new PlayerCode(playerId));
                    playersAdded = true;
                }
            }
        } catch (Exception e) {
            Log.e("infoplayersError", new StringBuilder(" : ").append(e.getMessage()).toString());
        }
        try {

            jSONObject.getString("t").split("-");
            // Bench entries join the lists only when neither playing list added anyone, so the
            // bench stands in as the squad when "tp" yields no known player.
            String[] bench = jSONObject.getString("tb").split("/");
            for (String entry : bench[0].split("-")) {
                String playerId = entry.split("\\.")[0];
                if (!playerId.isEmpty() && !getAppCached().getPlayerName(playerId).equals("NA")) {

                    if (!playersAdded) {
                        getAppCached().getPlayerName(playerId);
                        getAppCached().getPlayerName(playerId);
                        team1Players.add(new PlayerCode(playerId));
                    } else {
                        getAppCached().getPlayerName(playerId);
                    }

                }

            }
            String[] team2Bench = bench[1].split("-");

            for (String entry : team2Bench) {
                String playerId = entry.split("\\.")[0];
                if (!playerId.isEmpty() && !getAppCached().getPlayerName(playerId).equals("NA")) {
                    if (!playersAdded) {
                        getAppCached().getPlayerName(playerId);
                        getAppCached().getPlayerName(playerId);
                        team2Players.add(new PlayerCode(playerId));
                    } else {
                        getAppCached().getPlayerName(playerId);
                    }

                }
            }
        } catch (Exception e) {
            Log.e("infoBenchError", arrayList.toString() + e.getMessage());
        }
        // Player ids go to both stats requests as JSON arrays in list order.
        JSONArray t1p = new JSONArray();
        for (int r = 0; r < this.team1Players.size(); r++) {
            t1p.put(this.team1Players.get(r).code);
        }

        JSONArray t2p = new JSONArray();
        for (int r = 0; r < this.team2Players.size(); r++) {
            t2p.put(this.team2Players.get(r).code);
        }
        // Both stats requests are queued on every call, so each redraw from a download callback
        // asks for the stats again; the listeners clear their lists first, so a new answer
        // replaces the old rows.
        requestQueue.add(new BatsmanStatsRequest(playerStatsUrl, new BatsmanStatsListener(NewLiveMatchActivity.team1Key, NewLiveMatchActivity.team2Key, t1p, t2p), new BatsmanStatsErrorListener(), NewLiveMatchActivity.team1Key, NewLiveMatchActivity.team2Key, NewLiveMatchActivity.formatTypeId, t1p, t2p));
        requestQueue.add(new BowlerStatsRequest(playerStatsUrl, new BowlerStatsListener(NewLiveMatchActivity.team1Key, NewLiveMatchActivity.team2Key, t1p, t2p), new BowlerStatsErrorListener(), NewLiveMatchActivity.team1Key, NewLiveMatchActivity.team2Key, NewLiveMatchActivity.formatTypeId, t1p, t2p));


        try {
            // "tf" holds both sides' form separated by "-". "W2L1" expands to W, W, L and "L0" to
            // ten L entries; an odd-length side throws on the missing digit and leaves the lists
            // as filled so far.
            String[] split = jSONObject.getString("tf").split("-");
            team1Form.clear();
            team2Form.clear();
            // each result letter is followed by a digit count, where 0 stands for 10
            for (int i = 0; i < split[0].length(); i = i + 2) {
                String ss = "" + split[0].charAt(i);
                int v = Integer.parseInt(String.valueOf(split[0].charAt(i + 1)));
                if (v == 0) {
                    v = 10;
                }


                while (v != 0) {
                    team1Form.add(ss);

                    v--;
                }
            }
            for (int i = 0; i < split[1].length(); i = i + 2) {
                String ss = "" + split[1].charAt(i);
                int v = Integer.parseInt(String.valueOf(split[1].charAt(i + 1)));
                if (v == 0) {
                    v = 10;
                }


                while (v != 0) {
                    team2Form.add(ss);

                    v--;
                }
            }

        } catch (Exception e) {
            Log.e("infoTeamFormError", new StringBuilder(": ").append(e.getMessage()).toString());

        }
        // Notified even after a parse failure, so the lists show whatever was filled before it.
        team1FormAdapter.notifyDataSetChanged();
        team2FormAdapter.notifyDataSetChanged();


        // With TRUE this only has an effect offline, where it swaps the shimmer for the
        // no-internet layout.
        setLoadingVisible(Boolean.TRUE);
    }

    public final void populateScores(JSONObject jSONObject) {
        // Fields are written in order and each getString throws on a missing key, stopping the
        // remaining updates; an empty object, as when no vsp was found, changes nothing.
        try {
            ((TextView) rootView.findViewById(R.id.pre_live_avg_1_inning_score)).setText(jSONObject.getString("a1"));
            ((TextView) rootView.findViewById(R.id.pre_live_avg_2_inning_score)).setText(jSONObject.getString("a2"));

            String h = jSONObject.getString("h");
            ((TextView) rootView.findViewById(R.id.pre_live_highest_total)).setText(h);

            String l = jSONObject.getString("l");
            ((TextView) rootView.findViewById(R.id.pre_live_lowest_total)).setText(l);

            String hc = jSONObject.getString("hc");
            // A value without "by" leaves the layout's existing text in place; the same rule
            // applies to the lowest-defended line below.
            if (hc != null && hc.contains("by")) {
                ((TextView) rootView.findViewById(R.id.pre_live_highest_chased)).setText(hc);
            }

            String ld = jSONObject.getString("ld");
            if (ld != null && ld.contains("by")) {
                ((TextView) rootView.findViewById(R.id.pre_live_lowest_defended)).setText(ld);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void loadTeamDetails(JSONObject jSONObject) {
        Log.e("InfoTeams1", "Entered");
        // Nothing in this class clears teamsRequested, so team details are requested at most once
        // per fragment instance.
        if (!teamsRequested) {
            getApp().fetchTeams(requestQueue, teamIds, new TeamsCallback(jSONObject));
            teamsRequested = true;
        }

    }

    public final void onDestroyViewPlaceholderGuard() {
    }

    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
        }
    }

    /**
     * Volley GET (method 0) with no body; the authorization header comes from the application's
     * token, the same way as in the other requests here.
     */
    public final class PreLiveRequest extends JsonObjectRequest {
        public PreLiveRequest(String url, WeatherListener listener, PreLiveErrorListener errorListener) {
            super(0, url, null, listener, errorListener);
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());
            return headers;
        }
    }

    public final class PreLiveErrorListener implements Response.ErrorListener {


        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            // A failure turns into the not-available state only while no snapshot has been shown.
            if (matchData == null) {
                shimmerView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                notAvailableText.setVisibility(View.VISIBLE);
            }
        }
    }

    public final class WeatherListener implements Response.Listener {
        @Override
        public final void onResponse(Object obj) {
            JSONObject jSONObject = (JSONObject) obj;
            // A response that arrives after the fragment left its activity is dropped, since the
            // view updates and requireActivity-based calls below need an attached fragment.
            if (getActivity() != null) {
                Log.i("PreLiveMatchFragment", "onResponse: " + jSONObject);
                matchJson = jSONObject;
                noInternetLayout.setVisibility(View.GONE);
                loadMatchStep(1);
            }
        }
    }

    public final class MatchDataListener implements MatchLoadListener {
        @Override
        public final void onDataChange(DatabaseSnapshot snapshot) {
            if (getActivity() == null) {
                return;
            }
            // Each child is only logged; the whole snapshot is stored and parsed in
            // loadMatchStep(0).
            for (DatabaseSnapshot indexedNode : snapshot.getChildren()) {
                Log.i("PreLiveMatchFragment",
                        new StringBuilder("onDataChange: ").append(indexedNode.getValue()).toString());
            }
            Log.i("PreLiveMatchFragment",
                    new StringBuilder("onDataChange:getChildrenCount-> ").append((long) snapshot.getChildrenCount()).toString());
            // Runs for every change while attached, so each update re-parses the snapshot and
            // redraws the whole screen.
            matchData = snapshot;
            loadMatchStep(0);
        }

        @Override
        public final void onCancelled(DatabaseError error) {
            // On a cancelled read the REST request is tried instead; it falls to the not-available
            // state only while no snapshot exists.
            fetchMatchSummary(NewLiveMatchActivity.matchId);
            Log.e("PreLiveMatchFragment", "onCancelled: ", error.toException());
        }
    }


    /**
     * Handles the Firestore tag query: each document's tags are sorted by prefix into the tag sets
     * of unknown ids, its "content" becomes the pitch text, and refreshPendingData runs after each
     * document.
     */
    public final class TagsSuccessListener implements OnSuccessListener {
        public final PreLiveMatchFragment fragment = PreLiveMatchFragment.this;
        @Override
        public final void onSuccess(Object obj) {
            QuerySnapshot snapshot = (QuerySnapshot) obj;
            if (getActivity() == null) {
                return;
            }
            Iterator<QueryDocumentSnapshot> iterator = snapshot.iterator();
            while (iterator.hasNext()) {
                Map data = iterator.next().getData();
                new ArrayList();
                new ArrayList();
                if (data.containsKey("tags")) {
                    // The cast expects the "tags" array field as a list of strings.
                    ArrayList tags = (ArrayList) data.get("tags");
                    for (int i = 0; i < tags.size(); i++) {
                        String tag = (String) tags.get(i);
                        // The first character picks the kind, "t", "s", "p" or "v", followed by
                        // "_" and the key, so "t_abc" gives team key abc; other prefixes are
                        // ignored.
                        String prefix = tag.substring(0, 1);

                        if (prefix.equals("t")) {
                            if (getApp().getTeamName(tag.replace("t_", "")).equals("NA")) {
                                teamTags.add(tag.replace("t_", ""));
                            }
                        } else if (prefix.equals("s")) {
                            String seriesKey = tag.replace("s_", "");
                            // Series tags are checked against the short series name, while
                            // processMatchData checks the full name.
                            if (seriesKey != null && !seriesKey.isEmpty() && getApp().getSeriesShortName(seriesKey).equals("NA")) {
                                seriesTags.add(seriesKey);
                            }
                        } else if (prefix.equals("p")) {
                            String playerId = tag.replace("p_", "");
                            if (!playerId.isEmpty() && getApp().getPlayerName(playerId).equals("NA")) {
                                playerTags.add(playerId);
                            }
                        } else if (prefix.equals("v")) {
                            String venueKey = tag.replace("v_", "");
                            if (!venueKey.isEmpty() && getApp().getVenueName(venueKey).equals("NA")) {
                                venueTags.add(venueKey);
                            }
                        }
                    }
                }
                Date parse = null;
                // A document without "content" gives null, which TextView.setText shows as empty
                // text.
                String content = data.containsKey("content") ? "" + data.get("content") : null;
                if (data.containsKey("nContent")) {
                    Objects.toString(data.get("nContent"));
                }
                if (data.containsKey("header")) {
                    Objects.toString(data.get("header"));
                }
                if (data.containsKey("subheading")) {
                    Objects.toString(data.get("subheading"));
                }
                if (data.containsKey("tag_type")) {
                    Objects.toString(data.get("tag_type"));
                }
                if (data.containsKey("timestamp")) {
                    // The " At " separator is replaced by a space so the text fits "dd-M-yyyy
                    // hh:mm:ss a"; a failed parse leaves parse null, and the subtraction below
                    // then throws a NullPointerException that is caught.
                    String timestamp = "" + data.get("timestamp");
                    if (!timestamp.trim().equals("")) {
                        if (timestamp.contains(" At ")) {
                            timestamp = timestamp.replace(" At ", " ");
                        }
                        DateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a");
                        try {
                            parse = dateFormat.parse(timestamp);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Splits the elapsed milliseconds into parts: 90061000 ms gives 1 day,
                            // 1 hour, 1 minute and 1 second.
                            long time = new Date().getTime() - parse.getTime();
                            long days = time / 86400000L;
                            long rest = time % 86400000L;
                            long hours = rest / 3600000L;
                            long minutesRest = rest % 3600000L;
                            long minutes = minutesRest / 60000L;
                            long seconds = minutesRest % 60000L / 1000L;
                            int signum = days < 0L ? -1 : days == 0L ? 0 : 1;
                        } catch (NullPointerException ignored) {
                        }
                    }
                }
                // "timestamp2" must be stored as a Long; the cast throws ClassCastException
                // otherwise.
                if (data.containsKey("timestamp2")) {
                    ((Long) data.get("timestamp2")).longValue();
                }
                if (data.containsKey("url")) {
                    Objects.toString(data.get("url"));
                }
                rootView.findViewById(R.id.pre_live_venue_title_txt).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pre_live_venue_title_txt2).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.pre_live_pitch_info).setVisibility(View.VISIBLE);
                // Every matching document overwrites the pitch text, so the last document in the
                // result decides it.
                pitchInfoText.setText(content);

                ObjectAnimator
                        .ofFloat(rootView.findViewById(R.id.imageViewExpandID), "rotation", 180f, 0f).setDuration(400L).start();
                ExpandableLayout expandableLayout = rootView.findViewById(R.id.preLiveExpanableID);
                rootView.findViewById(R.id.pre_live_pitch_info)
                        .setOnClickListener(new InningsToggleListener(this, expandableLayout));
                // Called once per document; with no unknown tags pending it only makes the pitch
                // text visible.
                refreshPendingData(PreLiveMatchFragment.this);
            }
        }
    }

    public final class TagsFailureListener implements OnFailureListener {
        @Override
        public final void onFailure(Exception e) {
        }
    }

    /**
     * POST (method 1) whose JSON body carries both team keys, the format id, type 1 and both
     * player-id arrays; the answer goes to BatsmanStatsListener.
     */
    public final class BatsmanStatsRequest extends JsonObjectRequest {
        public final String team1Key;
        public final String team2Key;
        public final int formatTypeId;
        public final int type;
        public final JSONArray team1Codes;
        public final JSONArray team2Codes;

        public BatsmanStatsRequest(String url, BatsmanStatsListener listener, BatsmanStatsErrorListener errorListener, String team1Key, String team2Key, int formatTypeId, JSONArray team1Codes, JSONArray team2Codes) {
            super(1, url, null, listener, errorListener);
            this.team1Key = team1Key;
            this.team2Key = team2Key;
            this.formatTypeId = formatTypeId;
            this.type = 1;
            this.team1Codes = team1Codes;
            this.team2Codes = team2Codes;
        }

        @Override
        public final byte[] getBody() {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("t1f", team1Key);
                jSONObject.put("t2f", team2Key);
                jSONObject.put("format_type_id", formatTypeId);
                jSONObject.put("type", type);
                jSONObject.put("t1p", team1Codes);
                jSONObject.put("t2p", team2Codes);
                Log.i("PreLiveMatchFragment", "getBody: " + jSONObject.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            // getBytes() uses the platform default charset, UTF-8 on Android, which matches the
            // declared content type.
            return jSONObject.toString().getBytes();
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public final class BatsmanStatsErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            Log.e("PreLiveMatchFragment", "onErrorResponse: ", volleyError);
            // Both players layouts are hidden only when no batsmen were loaded earlier, so a
            // failed repeat request keeps earlier results on screen.
            if (batsmen.size() == 0) {
                rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.GONE);
            }
            volleyError.printStackTrace();

        }
    }

    /**
     * The response maps each team key to an array of objects keyed by player id, each id holding
     * that player's match list. Every requested id found in an object adds one entry, so an id
     * present in two objects is added twice.
     */
    public final class BatsmanStatsListener implements Response.Listener {
        public final String team1Key;
        public final String team2Key;

        public final JSONArray team1Codes;
        public final JSONArray team2Codes;

        public BatsmanStatsListener(String team1Key, String team2Key, JSONArray team1Codes, JSONArray team2Codes) {
            this.team1Key = team1Key;
            this.team2Key = team2Key;
            this.team1Codes = team1Codes;
            this.team2Codes = team2Codes;
        }

        @Override
        public final void onResponse(Object obj) {
            JSONObject jSONObject = (JSONObject) obj;
            // Cleared first so each answer replaces the previous rows instead of adding to them.
            batsmen.clear();

            try {
                // A missing team key throws JSONException and skips everything below, including
                // the adapter notification.
                JSONArray team1Stats = jSONObject.getJSONArray(this.team1Key);
                JSONArray team2Stats = jSONObject.getJSONArray(this.team2Key);
                for (int j = 0; j < team1Stats.length(); j++) {
                    JSONObject teamEntry = team1Stats.getJSONObject(j);
                    for (int i = 0; i < team1Codes.length(); i++) {
                        if (teamEntry.has(team1Codes.get(i).toString())) {
                            PlayerToWatchData data = new PlayerToWatchData();
                            data.playerId = team1Codes.get(i).toString();
                            JSONArray matches = teamEntry.getJSONArray(team1Codes.get(i).toString());
                            // the per-match entries are collected but not attached to the player
                            ArrayList arrayList = new ArrayList();
                            for (int k = 0; k < matches.length(); k++) {
                                JSONObject match = matches.getJSONObject(k);
                                match.getString("series_type_id");
                                match.getString("tfkey");
                                // Side 1 match objects must carry integer runs, balls, format and
                                // dismissed; a missing one throws and ends parsing of the whole
                                // response. Side 2 below reads dismissed only when present.
                                int runs = match.getInt("runs");
                                int balls = match.getInt("balls");
                                match.getString("vs_team");
                                int format = match.getInt("format");
                                int dismissed = match.getInt("dismissed");
                                EmptyData emptyData = new EmptyData();
                                String.valueOf(runs);
                                String.valueOf(balls);
                                String.valueOf(format);
                                String.valueOf(dismissed);
                                arrayList.add(emptyData);
                            }
                            // playerType "1" marks a batsman entry; BowlerStatsListener uses "0".
                            data.playerType = "1";
                            data.teamKey = this.team1Key;
                            batsmen.add(data);
                        }
                    }
                }
                for (int i = 0; i < team2Stats.length(); i++) {
                    JSONObject teamEntry = team2Stats.getJSONObject(i);
                    for (int i2 = 0; i2 < team2Codes.length(); i2++) {
                        if (teamEntry.has(team2Codes.get(i2).toString())) {
                            PlayerToWatchData data2 = new PlayerToWatchData();
                            data2.playerId = team2Codes.get(i2).toString();
                            JSONArray matches = teamEntry.getJSONArray(team2Codes.get(i2).toString());
                            ArrayList arrayList2 = new ArrayList();
                            for (int k = 0; k < matches.length(); k++) {
                                JSONObject match = matches.getJSONObject(k);
                                match.getString("series_type_id");
                                match.getString("tfkey");
                                int runs = match.getInt("runs");
                                int balls = match.getInt("balls");
                                match.getString("vs_team");
                                int format = match.getInt("format");
                                if (match.has("dismissed")) {
                                    match.getString("dismissed");
                                }
                                EmptyData emptyData2 = new EmptyData();
                                String.valueOf(runs);
                                String.valueOf(balls);
                                String.valueOf(format);
                                arrayList2.add(emptyData2);
                            }
                            data2.playerType = "1";
                            data2.teamKey = this.team2Key;
                            batsmen.add(data2);
                        }
                    }
                }
                // Nothing found for either side hides both players layouts.
                if (batsmen.size() == 0) {
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.GONE);
                }
                batsmenAdapter.notifyDataSetChanged();
                rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.VISIBLE);
                playerToWatchLayout.setVisibility(View.GONE);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }

    /**
     * Same request as BatsmanStatsRequest except that type is 2, and its answer goes to
     * BowlerStatsListener.
     */
    public final class BowlerStatsRequest extends JsonObjectRequest {
        public final String team1Key;
        public final String team2Key;
        public final int formatTypeId;
        public final int type;
        public final JSONArray team1Codes;
        public final JSONArray team2Codes;

        public BowlerStatsRequest(String url, BowlerStatsListener listener, BowlerStatsErrorListener errorListener, String team1Key, String team2Key, int formatTypeId, JSONArray team1Codes, JSONArray team2Codes) {
            super(1, url, null, listener, errorListener);
            this.team1Key = team1Key;
            this.team2Key = team2Key;
            this.formatTypeId = formatTypeId;
            this.type = 2;
            this.team1Codes = team1Codes;
            this.team2Codes = team2Codes;
        }

        @Override
        public final byte[] getBody() {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("t1f", team1Key);
                jSONObject.put("t2f", team2Key);
                jSONObject.put("format_type_id", formatTypeId);
                jSONObject.put("type", type);
                jSONObject.put("t1p", team1Codes);
                jSONObject.put("t2p", team2Codes);
                Log.i("PreLiveMatchFragment", "getBody: " + jSONObject.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            return jSONObject.toString().getBytes();
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    /**
     * Only logs; unlike the batsman error path it leaves the players layouts as they are.
     */
    public final class BowlerStatsErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            volleyError.printStackTrace();
        }
    }


    public final class BowlerStatsListener implements Response.Listener {
        public final String team1Key;
        public final String team2Key;

        public final JSONArray team1Codes;
        public final JSONArray team2Codes;


        public BowlerStatsListener(String team1Key, String team2Key, JSONArray team1Codes, JSONArray team2Codes) {
            this.team1Key = team1Key;
            this.team2Key = team2Key;
            this.team1Codes = team1Codes;
            this.team2Codes = team2Codes;
        }

        @Override
        public final void onResponse(Object obj) {
            JSONObject jSONObject = (JSONObject) obj;
            // Same traversal as BatsmanStatsListener: side 1 needs integer wicket, runs and
            // format, side 2 only runs and format, and any missing one ends parsing.
            bowlers.clear();
            try {
                JSONArray team1Stats = jSONObject.getJSONArray(this.team1Key);
                JSONArray team2Stats = jSONObject.getJSONArray(this.team2Key);
                for (int i = 0; i < team1Stats.length(); i++) {
                    JSONObject teamEntry = team1Stats.getJSONObject(i);
                    for (int i2 = 0; i2 < team1Codes.length(); i2++) {
                        if (teamEntry.has(team1Codes.get(i2).toString())) {
                            PlayerToWatchData data = new PlayerToWatchData();
                            data.playerId = team1Codes.get(i2).toString();
                            JSONArray matches = teamEntry.getJSONArray(team1Codes.get(i2).toString());
                            // the per-match entries are collected but not attached to the player
                            ArrayList arrayList = new ArrayList();
                            for (int i3 = 0; i3 < matches.length(); i3++) {
                                JSONObject match = matches.getJSONObject(i3);
                                match.getString("series_type_id");
                                match.getString("tfkey");
                                int wickets = match.getInt("wicket");
                                int runs = match.getInt("runs");
                                match.getString("vs_team");
                                int format = match.getInt("format");
                                EmptyData emptyData = new EmptyData();
                                String.valueOf(wickets);
                                String.valueOf(runs);
                                String.valueOf(format);
                                arrayList.add(emptyData);
                            }
                            data.playerType = "0";
                            data.teamKey = this.team1Key;
                            bowlers.add(data);
                        }
                    }
                }
                for (int i4 = 0; i4 < team2Stats.length(); i4++) {
                    JSONObject teamEntry = team2Stats.getJSONObject(i4);
                    for (int i5 = 0; i5 < team2Codes.length(); i5++) {
                        if (teamEntry.has(team2Codes.get(i5).toString())) {
                            PlayerToWatchData data2 = new PlayerToWatchData();
                            data2.playerId = team2Codes.get(i5).toString();
                            JSONArray matches = teamEntry.getJSONArray(team2Codes.get(i5).toString());
                            ArrayList arrayList2 = new ArrayList();
                            for (int counter = 0; counter < matches.length(); counter++) {

                                JSONObject match = matches.getJSONObject(counter);
                                match.getString("series_type_id");
                                match.getString("tfkey");
                                int runs = match.getInt("runs");
                                match.getString("vs_team");
                                int format = match.getInt("format");
                                if (match.has("dismissed")) {
                                    match.getString("dismissed");
                                }
                                EmptyData emptyData2 = new EmptyData();
                                String.valueOf(runs);
                                String.valueOf(format);
                                arrayList2.add(emptyData2);
                            }
                            data2.playerType = "0";
                            data2.teamKey = this.team2Key;
                            bowlers.add(data2);
                        }
                    }
                }
                // Only the outer players layout is hidden here; the batsman listener also hides
                // the inner one.
                if (bowlers.size() == 0) {
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                }
                bowlersAdapter.notifyDataSetChanged();
                rootView.findViewById(R.id.pre_live_players_layout_inner).setVisibility(View.VISIBLE);
                playerToWatchLayout.setVisibility(View.GONE);
            } catch (JSONException jsonException) {
                // A parse failure also hides the outer layout when no bowler was collected before
                // it.
                if (bowlers.size() == 0) {
                    rootView.findViewById(R.id.pre_live_players_layout).setVisibility(View.GONE);
                }
                jsonException.printStackTrace();
            }
        }
    }


    /**
     * POST that expects a JSON array of previous encounters for the two team keys; the body
     * carries t1f, t2f and format_type_id, and the answer goes to PreviousEncounterListener.
     */
    public final class MatchSummaryRequest extends JsonArrayRequest {

        public final String team1Key;
        public final String team2Key;
        public final int formatTypeId;


        public MatchSummaryRequest(String url, PreviousEncounterListener previousEncounterListener, MatchSummaryErrorListener matchSummaryErrorListener, String team1Key, String team2Key, int formatTypeId) {
            super(1, url, null, previousEncounterListener, matchSummaryErrorListener);
            this.team1Key = team1Key;
            this.team2Key = team2Key;
            this.formatTypeId = formatTypeId;

        }

        @Override
        public final byte[] getBody() {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("t1f", this.team1Key);
                jSONObject.put("t2f", this.team2Key);
                jSONObject.put("format_type_id", this.formatTypeId);
                Log.i("PreLiveMatchFragment", "getBody: " + jSONObject.toString());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            return jSONObject.toString().getBytes();
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public final Map<String, String> getHeaders() {

            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());

            return headers;
        }
    }


    /**
     * Only logs; the section stays hidden as the PreviousEncounterListener constructor left it.
     */
    public final class MatchSummaryErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError volleyError) {
            volleyError.printStackTrace();

        }
    }

    public final class PreviousEncounterListener implements Response.Listener {

        /**
         * The section stays hidden from construction until an answer with rows arrives.
         */
        public PreviousEncounterListener() {
            rootView.findViewById(R.id.pre_match_previous_encounter_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pre_live_view_line_head).setVisibility(View.GONE);
        }

        @Override
        public final void onResponse(Object obj) {
            JSONArray jSONArray = (JSONArray) obj;

            // Cleared first so a repeated response replaces the rows instead of adding to them.
            previousEncounters.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    Log.i("PreLiveMatchFragment", "onResponse: " +
                            jSONArray.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A row missing any of t1f, t2f, sfkey, date, match_number, result, winner,
                // score2, overs1 or overs2 is skipped; mfkey, score1, score3, score4, over3 and
                // overs4 default to "".
                try {
                    PreviousEncounterData data = new PreviousEncounterData();
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String t1f = jSONObject.getString("t1f");
                    String t2f = jSONObject.getString("t2f");
                    String seriesKey = jSONObject.getString("sfkey");
                    String date = jSONObject.getString("date");
                    String matchNumber = jSONObject.getString("match_number");
                    String result = jSONObject.getString("result");
                    String winner = jSONObject.getString("winner");
                    String score2 = jSONObject.getString("score2");
                    String overs1 = jSONObject.getString("overs1");
                    String overs2 = jSONObject.getString("overs2");
                    if (jSONObject.has("match_type")) {
                        jSONObject.getString("match_type");
                    }
                    String matchKey = jSONObject.has("mfkey") ? jSONObject.getString("mfkey") : "";
                    String score1 = jSONObject.has("score1") ? jSONObject.getString("score1") : "";


                    String score3 = jSONObject.has("score3") ? jSONObject.getString("score3") : "";

                    String score4 = jSONObject.has("score4") ? jSONObject.getString("score4") : "";

                    String overs3 = jSONObject.has("over3") ? jSONObject.getString("over3") : "";
                    String overs4 = jSONObject.has("overs4") ? jSONObject.getString("overs4") : "";
                    data.team1Key = t1f;
                    data.team2Key = t2f;
                    data.seriesKey = seriesKey;
                    data.date = date;
                    data.matchNumber = matchNumber;
                    data.matchKey = matchKey;

                    data.result = result;
                    data.winner = winner;
                    data.score1 = score1;
                    data.score2 = score2;
                    data.overs1 = overs1;
                    data.overs2 = overs2;
                    data.score3 = score3;
                    data.score4 = score4;
                    data.overs3 = overs3;
                    data.overs4 = overs4;
                    Log.i("PreLiveMatchFragment", "onResponse: " + data.toString());
                    previousEncounters.add(data);
                } catch (JSONException ignored) {
                }
            }
            // The section and its divider appear only when at least one row parsed.
            rootView.findViewById(R.id.pre_match_previous_encounter_layout).setVisibility(previousEncounters.isEmpty() ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.pre_live_view_line_head).setVisibility(previousEncounters.isEmpty() ? View.GONE : View.VISIBLE);

            encounterAdapter.notifyDataSetChanged();
        }
    }

    public final class PreviousEncounterViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView trophy1;
        public AppCompatImageView trophy2;
        public View team2Line;
        public LinearLayout test2Layout;
        public TextView test2Score;
        public TextView test2Over;
        public TextView main2Over;
        public TextView main2Score;
        public TextView team1Short;
        public TextView team2Short;
        public TextView main1Over;
        public TextView main1Score;
        public TextView test1Score;
        public TextView test1Over;
        public LinearLayout test1Layout;
        public TextView matchFacts;
        public TextView scorecard;
        public TextView date;
        public TextView seriesName;
        public View team1Line;


        public TextView result;

        public PreviousEncounterViewHolder(View view) {
            super(view);
            this.seriesName = view.findViewById(R.id.element_previous_ec_series_name);
            this.date = view.findViewById(R.id.element_previous_ec_date);
            this.team1Short = view.findViewById(R.id.prevoius_ec_short_team1);
            this.team2Short = view.findViewById(R.id.prevoius_ec_short_team2);
            this.matchFacts = view.findViewById(R.id.element_previous_match_facts);
            this.scorecard = view.findViewById(R.id.element_previous_scorecard);
            this.test1Layout = view.findViewById(R.id.prevoius_ec_test1_layout);
            this.test2Layout = view.findViewById(R.id.prevoius_ec_test2_layout);
            this.test1Score = view.findViewById(R.id.prevoius_ec_test1_score);
            this.test2Score = view.findViewById(R.id.prevoius_ec_test2_score);
            this.test1Over = view.findViewById(R.id.prevoius_ec_test1_over);
            this.test2Over = view.findViewById(R.id.prevoius_ec_test2_over);
            this.main1Score = view.findViewById(R.id.prevoius_ec_main1_score);
            this.main2Score = view.findViewById(R.id.prevoius_ec_main2_score);
            this.main1Over = view.findViewById(R.id.prevoius_ec_main1_over);
            this.main2Over = view.findViewById(R.id.prevoius_ec_main2_over);
            this.team1Line = view.findViewById(R.id.prevoius_ec_team1_line);
            this.team2Line = view.findViewById(R.id.prevoius_ec_team2_line);
            this.trophy1 = view.findViewById(R.id.prevoius_ec_trophy);
            this.trophy2 = view.findViewById(R.id.prevoius_ec_trophy2);
            LinearLayout linearLayout = view.findViewById(R.id.previous_encounter_card);
            this.result = view.findViewById(R.id.prevoius_ec_result);
        }
    }

    /**
     * Binds the rows of previousEncounters; each row's match-facts and scorecard links open
     * NewLiveMatchActivity for that past match and differ only in the preLiveType extra, 0 and 2.
     */
    public final class PreviousEncounterAdapter extends RecyclerView.Adapter {

        /**
         * Opens NewLiveMatchActivity for the past match with status "2" and preLiveType 2, passing
         * names looked up through the application object.
         */
        public final class PreviousEncounterScorecardClick implements View.OnClickListener {
            public final PreviousEncounterData data;
            public final SimpleDateFormat displayFormat;
            public final SimpleDateFormat sourceFormat;

            public PreviousEncounterScorecardClick(PreviousEncounterData previousEncounterData, SimpleDateFormat simpleDateFormat, SimpleDateFormat simpleDateFormat2) {
                this.data = previousEncounterData;
                this.displayFormat = simpleDateFormat;
                this.sourceFormat = simpleDateFormat2;
            }

            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(requireActivity(), NewLiveMatchActivity.class);
                intent.putExtra("key", this.data.matchKey);
                // The "type" extra is replaced by matchType further down, since putExtra keeps the
                // last value for a key.
                intent.putExtra("type", "");

                String team1 = getApp().getTeamShortName(this.data.team1Key);
                String team2 = getApp().getTeamShortName(this.data.team2Key);
                String team1Full = getApp().getTeamName(this.data.team1Key);
                String team2Full = getApp().getTeamName(this.data.team2Key);
                String seriesName = getApp().getSeriesName(this.data.seriesKey);

                String matchDay;
                try {
                    // data.date is parsed as MM/dd/yyyy and formatted as dd MMM; an unparsable
                    // date sends an empty matchDay instead.
                    matchDay = this.displayFormat.format(this.sourceFormat.parse(this.data.date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    matchDay = "";
                }


                intent.putExtra("team1", team1);
                intent.putExtra("team2", team2);
                intent.putExtra("team1_full", team1Full);
                intent.putExtra("team2_full", team2Full);
                intent.putExtra("t1f", this.data.team1Key);
                intent.putExtra("t2f", this.data.team2Key);
                intent.putExtra("status", "2");
                intent.putExtra("isFromPreLive", true);
                intent.putExtra("preLiveType", 2);
                intent.putExtra("seriesName", seriesName);
                intent.putExtra("id", this.data.matchKey);
                intent.putExtra("matchDay", matchDay);
                intent.putExtra("time", "");
                intent.putExtra("type", NewLiveMatchActivity.matchType);
                intent.putExtra("format_type_id", NewLiveMatchActivity.formatTypeId);
                // 268435456 is the value of Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(268435456);
                startActivity(intent);
            }
        }

        /**
         * Same as the scorecard click except that preLiveType is 0.
         */
        public final class PreviousEncounterMatchFactsClick implements View.OnClickListener {
            public final PreviousEncounterData data;
            public final SimpleDateFormat displayFormat;
            public final SimpleDateFormat sourceFormat;

            public PreviousEncounterMatchFactsClick(PreviousEncounterData previousEncounterData, SimpleDateFormat simpleDateFormat, SimpleDateFormat simpleDateFormat2) {
                this.data = previousEncounterData;
                this.displayFormat = simpleDateFormat;
                this.sourceFormat = simpleDateFormat2;
            }

            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(requireActivity(), NewLiveMatchActivity.class);
                intent.putExtra("key", this.data.matchKey);
                intent.putExtra("type", "");

                String team1 = getApp().getTeamShortName(this.data.team1Key);
                String team2 = getApp().getTeamShortName(this.data.team2Key);
                String team1Full = getApp().getTeamName(this.data.team1Key);
                String team2Full = getApp().getTeamName(this.data.team2Key);
                String seriesName = getApp().getSeriesName(this.data.seriesKey);

                String matchDay;
                try {
                    matchDay = this.displayFormat.format(this.sourceFormat.parse(this.data.date));
                } catch (ParseException e) {
                    e.printStackTrace();
                    matchDay = "";
                }


                intent.putExtra("team1", team1);
                intent.putExtra("team2", team2);
                intent.putExtra("team1_full", team1Full);
                intent.putExtra("team2_full", team2Full);
                intent.putExtra("t1f", this.data.team1Key);
                intent.putExtra("t2f", this.data.team2Key);
                intent.putExtra("status", "2");
                intent.putExtra("isFromPreLive", true);
                intent.putExtra("preLiveType", 0);
                intent.putExtra("seriesName", seriesName);
                intent.putExtra("id", this.data.matchKey);
                intent.putExtra("matchDay", matchDay);
                intent.putExtra("time", "");
                intent.putExtra("type", NewLiveMatchActivity.matchType);
                intent.putExtra("format_type_id", NewLiveMatchActivity.formatTypeId);
                intent.setFlags(268435456);
                startActivity(intent);
            }
        }

        @Override
        public final int getItemCount() {
            return previousEncounters.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            PreviousEncounterViewHolder previousEncounterViewHolder = (PreviousEncounterViewHolder) holder;
            PreviousEncounterData previousEncounterData = (PreviousEncounterData) previousEncounters.get(i);
            String seriesName = getApp().getSeriesName(previousEncounterData.seriesKey);
            String date = previousEncounterData.date;
            // A single-digit month part gets a leading zero before parsing, so a month part of "3"
            // becomes "03".
            if (date.split("/")[DEFAULT_INDEX].length() == 1) {
                date = "0" + date;
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM");

            try {
                // An unparsable date only logs and leaves the date text unchanged.
                previousEncounterViewHolder.date.setText(simpleDateFormat2.format(simpleDateFormat.parse(date)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            previousEncounterViewHolder.matchFacts.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
            previousEncounterViewHolder.scorecard.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
            // Any winner other than team1Key, including an empty value, shows the second trophy.
            if (previousEncounterData.winner.equals(previousEncounterData.team1Key)) {
                previousEncounterViewHolder.trophy1.setVisibility(View.VISIBLE);
                previousEncounterViewHolder.trophy2.setVisibility(View.GONE);
            } else {
                previousEncounterViewHolder.trophy1.setVisibility(View.GONE);
                previousEncounterViewHolder.trophy2.setVisibility(View.VISIBLE);
            }
            // The series name is followed by the match number, formatted by
            // AppUtils.formatMatchNumber with the current format id and "1000".
            previousEncounterViewHolder.seriesName.setText(
                    new StringBuilder().append(seriesName).append(". ").append(AppUtils.formatMatchNumber(previousEncounterData.matchNumber, String.valueOf(NewLiveMatchActivity.formatTypeId), "1000"))
                            .toString());

            previousEncounterViewHolder.matchFacts.setOnClickListener(
                    new PreviousEncounterMatchFactsClick(previousEncounterData, simpleDateFormat2, simpleDateFormat));
            previousEncounterViewHolder.scorecard.setOnClickListener(
                    new PreviousEncounterScorecardClick(previousEncounterData, simpleDateFormat2, simpleDateFormat));
            // An empty score3 hides the third and fourth score rows; otherwise both are shown.
            if (previousEncounterData.score3.equals("")) {
                previousEncounterViewHolder.test1Layout.setVisibility(View.GONE);
                previousEncounterViewHolder.test2Layout.setVisibility(View.GONE);
            } else {
                previousEncounterViewHolder.test1Layout.setVisibility(View.VISIBLE);
                previousEncounterViewHolder.test2Layout.setVisibility(View.VISIBLE);
            }
            // getTeamColor must return a string Color.parseColor accepts, or binding the row
            // throws.
            previousEncounterViewHolder.team1Line.setBackgroundColor(
                    Color.parseColor(getApp().getTeamColor(previousEncounterData.team1Key)));
            previousEncounterViewHolder.team2Line.setBackgroundColor(
                    Color.parseColor(getApp().getTeamColor(previousEncounterData.team2Key)));
            previousEncounterViewHolder.team1Short.setText(getApp().getTeamShortName(previousEncounterData.team1Key));
            previousEncounterViewHolder.team2Short.setText(getApp().getTeamShortName(previousEncounterData.team2Key));
            previousEncounterViewHolder.main1Score.setText(previousEncounterData.score1);
            previousEncounterViewHolder.main2Score.setText(previousEncounterData.score2);
            previousEncounterViewHolder.test1Score.setText(previousEncounterData.score3);
            previousEncounterViewHolder.test2Score.setText(previousEncounterData.score4);
            previousEncounterViewHolder.main1Over.setText(previousEncounterData.overs1);
            previousEncounterViewHolder.main2Over.setText(previousEncounterData.overs2);
            previousEncounterViewHolder.test1Over.setText(previousEncounterData.overs3);
            previousEncounterViewHolder.test2Over.setText(previousEncounterData.overs4);
            previousEncounterViewHolder.result.setText(previousEncounterData.result);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
            // Inflated with the cached fragment context, as the team-form rows are.
            return new PreviousEncounterViewHolder(LayoutInflater.from(getAppContext())
                    .inflate(R.layout.element_previous_encounter, recyclerView, false));
        }
    }

    /**
     * Shows one label per entry of the list it was given; that list is the same object
     * populateMatchViews fills.
     */
    public final class TeamFormAdapter extends RecyclerView.Adapter {
        public List<String> list;

        public final class TeamFormViewHolder extends RecyclerView.ViewHolder {
            public TextView container;


            public TeamFormViewHolder(View view) {
                super(view);
                this.container = view.findViewById(R.id.element_info_team_form);

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
            return new TeamFormViewHolder(LayoutInflater.from(getAppContext())
                    .inflate(R.layout.element_info_team_form, recyclerView, false));
        }

        public TeamFormAdapter(ArrayList arrayList) {
            this.list = arrayList;

        }

        @Override
        public final int getItemCount() {
            return this.list.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            TeamFormViewHolder viewHolder = (TeamFormViewHolder) holder;
            String formName = this.list.get(index);


            viewHolder.container.setText(formName);
            // Background tints need API 21, so older versions keep the layout's own background.
            // "L", matched case-insensitively, gets the red tint and every other letter the green
            // one.
            if (Build.VERSION.SDK_INT >= 21) {
                if (formName.equalsIgnoreCase("L")) {
                    viewHolder.container.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#c15454")));
                } else {
                    viewHolder.container.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#617b4e")));
                }
            }


        }


    }


    /**
     * true at start, matching the venue section shown expanded; the toggle flips it.
     */
    public boolean venueExpanded = true;

    public final class VenueToggleClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            // Posting with zero delay runs the toggle after the current click has finished, on the
            // looper of the calling thread.
            new Handler().postDelayed(new VenueToggleRunnable(), 0L);
        }

        public final class VenueToggleRunnable implements Runnable {
            @Override
            public final void run() {
                // Collapsed state: rotate the arrow 180 to 360, expand the venue layout and show
                // the divider. Expanded state: rotate 0 to 180, collapse it and hide the divider.
                if (!venueExpanded) {
                    ObjectAnimator
                            .ofFloat(rootView.findViewById(R.id.pre_live_icon_down3), "rotation", 180f, 360f).setDuration(400L).start();
                    venueExpanded = true;
                    expandView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_layout_venue));
                    rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.VISIBLE);
                    return;
                }
                ObjectAnimator
                        .ofFloat(rootView.findViewById(R.id.pre_live_icon_down3), "rotation", 0f, 180f).setDuration(400L).start();
                venueExpanded = false;
                collapseView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_layout_venue));
                rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.GONE);
            }
        }
    }

    /**
     * true at start, matching the encounters list shown expanded.
     */
    public boolean encountersExpanded = true;

    public final class EncountersToggleClick implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            new Handler().postDelayed(new EncountersToggleRunnable(), 0L);
        }

        public final class EncountersToggleRunnable implements Runnable {
            @Override
            public final void run() {
                if (!encountersExpanded) {
                    ObjectAnimator
                            .ofFloat(rootView.findViewById(R.id.pre_live_icon_down4), "rotation", 180f, 360f).setDuration(400L).start();
                    encountersExpanded = true;
                    expandView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_recycler_view_previous_encounter));
                    // This is the same pre_live_view_line5 divider the venue toggle controls, so
                    // either toggle can show or hide it.
                    rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.VISIBLE);
                    return;
                }
                ObjectAnimator
                        .ofFloat(rootView.findViewById(R.id.pre_live_icon_down4), "rotation", 0f, 180f).setDuration(400L).start();
                encountersExpanded = false;
                collapseView(PreLiveMatchFragment.this, rootView.findViewById(R.id.pre_live_recycler_view_previous_encounter));
                rootView.findViewById(R.id.pre_live_view_line5).setVisibility(View.GONE);
            }
        }
    }

    public final class TabClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
        }
    }

    /**
     * Ids from Firestore tags with no cached name; kept apart from the match-data id sets and
     * resolved through refreshPendingData.
     */
    public HashSet<String> teamTags = new HashSet<>();
    public HashSet<String> seriesTags = new HashSet<>();
    public HashSet<String> playerTags = new HashSet<>();
    public HashSet<String> venueTags = new HashSet<>();
    /**
     * The Requested flags guard the match-data downloads in the load methods; the TagsLoading
     * flags guard the tag downloads in refreshPendingData.
     */
    public boolean teamsRequested = false;
    public boolean teamTagsLoading = false;
    public boolean seriesTagsLoading = false;
    public boolean venueTagsLoading = false;
    public boolean playerTagsLoading = false;
    public boolean seriesRequested = false;
    public boolean playersRequested = false;
    public boolean venueRequested = false;
    public boolean umpiresRequested = false;

    public final class TeamTagsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> obj) {
            // An empty result (every team name found) triggers another refresh pass; a non-empty
            // result only shows the error toast.
            if (obj.isEmpty()) {
                teamTagsLoading = false;
                teamTags = obj;
                PreLiveMatchFragment.refreshPendingData(PreLiveMatchFragment.this);
            } else {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception exc) {
            // Only clears the flag; teamTags keeps its ids, so the next refreshPendingData call
            // asks for them again.
            teamTagsLoading = false;
        }
    }


    public final class VenueTagsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> obj) {
            Log.e("InfoVenue1Success", "" + obj.size());

            // Refreshes only when the returned set is empty. The toast appears only when the
            // returned set is non-empty.
            venueTagsLoading = false;
            // The returned set replaces the pending venue tags, so the next refresh sends only the
            // returned ids.
            venueTags = obj;
            try {

                if (obj.isEmpty()) {
                    PreLiveMatchFragment.refreshPendingData(PreLiveMatchFragment.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!obj.isEmpty()) {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception exc) {
            // A failure keeps the old venueTags, so the toast appears whenever ids were pending.
            Log.e("InfoVenue1Failed", new StringBuilder(" ").append(exc.getMessage()).toString());
            venueTagsLoading = false;
            if (!venueTags.isEmpty()) {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answer to loadVenueDetails: clears venueRequested, replaces venueIds with the returned set
     * and redraws with the stored match object; a non-empty returned set shows the error toast.
     */
    public final class VenueInfoCallback implements DataCallback {
        public final JSONObject matchInfo;

        public VenueInfoCallback(JSONObject jSONObject) {
            this.matchInfo = jSONObject;
        }

        @Override
        public final void onSuccess(HashSet<String> obj) {
            Log.e("InfoVenue1Success", "" + obj.size());

            venueRequested = false;
            venueIds = obj;

            try {
                populateMatchViews(this.matchInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!obj.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Leaves venueRequested set, so loadVenueDetails sends nothing more for this fragment.
         */
        @Override
        public final void onFailure(Exception exc) {
            Log.e("InfoVenue1Failed", new StringBuilder(" ").append(exc.getMessage()).toString());
            if (!venueIds.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answer to loadUmpireDetails, following the same steps as VenueInfoCallback with umpireIds
     * and umpiresRequested.
     */
    public final class UmpiresCallback implements DataCallback {
        public final JSONObject matchInfo;

        public UmpiresCallback(JSONObject jSONObject) {
            this.matchInfo = jSONObject;
        }

        @Override
        public final void onSuccess(HashSet<String> obj) {
            Log.e("InfoUmpires1Success", "" + obj.size());

            // Cleared before the redraw so a later processMatchData call may request umpires
            // again.
            umpiresRequested = false;
            umpireIds = obj;
            try {
                populateMatchViews(this.matchInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!obj.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception exc) {
            Log.e("InfoUmpires1Failed", new StringBuilder(" ").append(exc.getMessage()).toString());
            if (!umpireIds.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answer to loadPlayerDetails; a successful download redraws, which lets the player lists
     * include the newly named players.
     */
    public final class PlayersCallback implements DataCallback {
        public final JSONObject matchInfo;

        public PlayersCallback(JSONObject jSONObject) {
            this.matchInfo = jSONObject;
        }

        @Override
        public final void onSuccess(HashSet<String> obj) {
            Log.e("InfoPLayers1Success", "" + obj.size());

            playersRequested = false;
            playerIds = obj;
            try {
                populateMatchViews(this.matchInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!obj.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Leaves playersRequested set, so no further player download is sent from the load method.
         */
        @Override
        public final void onFailure(Exception exc) {
            Log.e("InfoPlayers1Failed", new StringBuilder(" ").append(exc.getMessage()).toString());
            if (!playerIds.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answer to loadTeamDetails. It replaces teamIds and redraws but does not clear
     * teamsRequested, so no second team download follows.
     */
    public final class TeamsCallback implements DataCallback {
        public final JSONObject matchInfo;

        public TeamsCallback(JSONObject jSONObject) {
            this.matchInfo = jSONObject;
        }

        /**
         * populateMatchViews runs outside a try here, unlike the venue, umpire and player
         * callbacks.
         */
        @Override
        public final void onSuccess(HashSet<String> obj) {
            teamIds = obj;
            populateMatchViews(this.matchInfo);
            if (!teamIds.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception exc) {
            Log.e("TeamsFailed", new StringBuilder(" ").append(exc.getMessage()).toString());
            if (!teamIds.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class SeriesCallback implements DataCallback {
        public final JSONObject matchInfo;

        public SeriesCallback(JSONObject jSONObject) {
            this.matchInfo = jSONObject;
        }

        @Override
        public final void onSuccess(HashSet<String> obj) {
            Log.e("InfoSeries1Success", "" + obj.size());
            seriesRequested = false;
            seriesIds = obj;
            populateMatchViews(this.matchInfo);
            if (!obj.isEmpty()) {
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Shows the toast on every failure, whatever seriesIds holds, and leaves seriesRequested
         * set.
         */
        @Override
        public final void onFailure(Exception exc) {
            Log.e("InfoSeries1Failed", new StringBuilder(" ").append(exc.getMessage()).toString());
            Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * If no tag ids are pending, the pitch text is shown. Otherwise each non-empty tag set not
     * already loading is sent to its download. The callbacks call back here only when their
     * returned set is empty.
     */
    public static void refreshPendingData(PreLiveMatchFragment fragment) {
        if (fragment.teamTags.isEmpty() && fragment.seriesTags.isEmpty() && fragment.playerTags.isEmpty() && fragment.venueTags.isEmpty()) {
            fragment.pitchInfoText.setVisibility(View.VISIBLE);

        } else {
            if (!fragment.teamTags.isEmpty() && !fragment.teamTagsLoading) {
                // Tag downloads use the QueueFactory queue rather than the activity's
                // requestQueue.
                fragment.getApp().fetchTeams(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.teamTags, fragment.new TeamTagsCallback());
            }
            if (!fragment.seriesTags.isEmpty() && !fragment.seriesTagsLoading) {
                fragment.getApp().fetchSeries(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.seriesTags, true, fragment.new SeriesTagsCallback());
            }
            if (!fragment.playerTags.isEmpty() && fragment.getActivity() != null && !fragment.playerTagsLoading) {
                // The flag is set before queuing so a refresh during the download skips players;
                // the venue flag below is set right after queuing, with the same effect.
                fragment.playerTagsLoading = true;
                fragment.getApp().fetchPlayers(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.playerTags, fragment.new PlayerTagsCallback());
            }
            if (!fragment.venueTags.isEmpty()) {
                Log.e("InfoVenue1", "Entered");
                if (!fragment.venueTagsLoading) {
                    fragment.requireActivity();
                    fragment.getApp().fetchVenues(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.venueTags, fragment.new VenueTagsCallback());
                    fragment.venueTagsLoading = true;
                }
            }
        }
    }

    /**
     * A non-empty result shows no toast and leaves the ids pending in seriesTags; a failure only
     * clears the loading flag.
     */
    public final class SeriesTagsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> obj) {
            seriesTagsLoading = false;
            seriesTags = obj;
            if (obj.isEmpty()) {
                PreLiveMatchFragment.refreshPendingData(PreLiveMatchFragment.this);
            }
        }

        @Override
        public final void onFailure(Exception exc) {
            seriesTagsLoading = false;
        }
    }

    /**
     * The returned set replaces playerTags; an empty one refreshes, while a non-empty one or a
     * failure shows the toast.
     */
    public final class PlayerTagsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> obj) {
            playerTagsLoading = false;
            playerTags = obj;
            if (obj.isEmpty()) {
                PreLiveMatchFragment.refreshPendingData(PreLiveMatchFragment.this);
            } else {
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception exc) {
            playerTagsLoading = false;
            Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Wraps one player id for team1Players and team2Players; code becomes an element of the t1p
     * and t2p arrays.
     */
    public final class PlayerCode {
        public String code;

        public PlayerCode(String code) {
            this.code = code;
        }
    }
}
