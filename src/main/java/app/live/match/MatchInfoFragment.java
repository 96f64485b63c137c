/*
 * Shows a cricket match's pre-match page: teams, head-to-head, series, venue, start time,
 * officials, squads or playing XI and bench, form, venue scoring, weather, players to watch and
 * previous encounters. Data comes from a realtime database snapshot (MatchCacheCallback, then
 * loadStep(0)) or an HTTP JSON reply (MatchResponseListener, then loadStep(1)), and both are
 * reduced to one JSON object with short keys. downloadDependencies fetches names whose lookup
 * gives "NA" and rebinds through bindMatchData as each fetch returns. bindMatchData then posts the
 * player and previous-encounter requests, whose listeners fill the remaining lists. State lives in
 * shared public fields and in static fields of NewLiveMatchActivity.
 */
package app.live.match;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirebaseDatabase;
import database.MatchLoadListener;

import com.facebook.ads.NativeAdLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.home.ActivityRemoveAds;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import tasks.DataCallback;
import tasks.QueueFactory;

import format.AppUtils;

import ui.BaseFragment;
import ui.ClickableColorSpan;

import ads.ActivityLauncher;
import ads.AdLoader;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView needs to have run before any listener fires, because every callback writes into
 * rootView and the adapters created there. The listeners are inner classes, so they reach these
 * fields directly.
 */
public class MatchInfoFragment extends BaseFragment {

    /**
     * Receives the content field of the news documents found by subscribeFeed. loadPendingData
     * makes it visible once no pending name lookups remain.
     */
    public TextView scoreTextView;

    /**
     * Taken from NewLiveMatchActivity's static queue in onCreateView. Match, players and encounter
     * requests go here, while loadPendingData uses the queue from QueueFactory instead.
     */
    public RequestQueue requestQueue;
    public MyApplication app;

    /**
     * Keys whose MyApplication lookup returned "NA", collected by downloadDependencies. Each
     * result listener replaces its set with the one the fetch hands back.
     */
    public HashSet<String> seriesNames, teamNames, playerNames, venueNames, umpireNames;

    /**
     * Points at child matchId under "iV4". matchCallback is attached in onResume and removed in
     * onPause, so snapshots arrive only while the fragment is resumed.
     */
    public DatabaseReference matchCallbackClient;
    public MatchCacheCallback matchCallback;

    /**
     * Copied from NewLiveMatchActivity.firebaseKey. An empty value keeps onResume from attaching
     * the database listener.
     */
    public String matchId;

    /**
     * Last snapshot delivered by the database listener, read field by field in loadStep(0). It
     * stays null until the first delivery.
     */
    public DatabaseSnapshot cachedMatch;

    public RelativeLayout noInternetLayout;

    public View rootView;

    /**
     * Rows of the officials and extras list. bindMatchData rebuilds it with umpires, then bench
     * rows, then the "e" entries, and KeyValueAdapter reads it by index.
     */
    public KeyValueAdapter keyValueAdapter;
    public ArrayList<InfoRow> keyValueItems;

    /**
     * Each adapter holds the same list object as the matching team field below. bindMatchData
     * refills that list in place and then only needs notifyDataSetChanged.
     */
    public PlayerAdapter team1PlayersAdapter;
    public PlayerAdapter team2PlayersAdapter;
    public ArrayList<TeamPlayer> team1Players;
    public ArrayList<TeamPlayer> team2Players;

    public TextView notAvailableText;

    public TeamFormAdapter team1FormAdapter;
    public TeamFormAdapter team2FormAdapter;

    /**
     * One entry per past result letter, expanded from the run-length "tf" string in bindMatchData.
     */
    public ArrayList team1Form;
    public ArrayList team2Form;

    /**
     * Set from the "t" value ("code1-code2") in bindMatchData. They are stamped onto TeamPlayer
     * and players-to-watch entries as their team key.
     */
    public String team1Code;
    public String team2Code;

    /**
     * Collection built from firestorePath in onCreateView and queried by subscribeFeed.
     */
    public CollectionReference firestore;

    /**
     * Filled lazily by getCachedContext with the first non-null getContext() result.
     */
    public Context context;

    public ShimmerFrameLayout shimmerLayout;

    public ConstraintLayout mainLayout;

    /**
     * Weather fields copied from the "wU" child in loadStep(0). Absent children are stored as "",
     * which downloadDependencies uses to hide that value.
     */
    public JSONObject weatherValues = new JSONObject();

    /**
     * Both adapters show lists declared later in the class (batsmen, bowlers), which the two
     * player requests fill.
     */
    public PlayerToWatchAdapter batsmenAdapter, bowlersAdapter;
    public PreviousEncounterAdapter previousEncounterAdapter;

    /**
     * Guards for the second-stage fetches that loadPendingData starts from news tags. They are
     * separate from the is*Downloading flags used by downloadDependencies.
     */
    public boolean isSeriesLoading = false;
    public boolean isVenueLoading = false;
    public boolean isPlayersLoading = false;
    /**
     * Expand state of the two squad grids. Both start collapsed, and the toggles flip them and use
     * them to pick the arrow rotation.
     */
    public boolean team1Expanded = false;
    public boolean team2Expanded = false;
    /**
     * HTTP reply stored by MatchResponseListener and read by loadStep(1).
     */
    public JSONObject matchJson;
    /**
     * The venue panel starts expanded, so the first tap on it collapses it.
     */
    public boolean venueExpanded = true;

    /**
     * Base address for the match request, kept encoded and turned into text once via
     * AppUtils.decode as UTF-8. Line breaks are stripped so loadMatchInfo can append the match id
     * directly.
     */
    public final String matchUrlPrefix = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vZml4dHVyZS9nZXRJVjNGb3JVcGNvbWluZ01hdGNoLw=="),
            Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * Collection path for subscribeFeed, produced the same way as matchUrlPrefix.
     */
    public final String firestorePath = new String(AppUtils.decode("2bmV3c19sb2NhbC9lbi9uZXdz"),
            Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * Endpoint posted to by ScorecardRequest from updateVisibility.
     */
    public final String previousEncounterUrl = new String(AppUtils.decode("3aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vb2MvbGl2ZS9wcmV2aW91c0VuY291bnRlcg=="),
            Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * Shared by PlayingXiRequest and PlayingXiRequestV2. The "type" field in the body (1 or 2)
     * tells the two calls apart.
     */
    public final String playingXiUrl = new String(AppUtils.decode("4aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vb2MvbGl2ZS9wbGF5ZXJzdG93YXRjaA=="),
            Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * The "e" child of the snapshot. Every child becomes a title/value row at the end of the
     * key/value list.
     */
    public DatabaseSnapshot matchJsonCache;
    /**
     * The "wU" child. When it is non-null, downloadDependencies shows the weather section;
     * otherwise it hides it.
     */
    public DatabaseSnapshot weatherJson;
    /**
     * The previous-encounter list starts expanded, so the first tap collapses it.
     */
    public boolean previousEncounterExpanded = true;

    /**
     * Builds the view tree, adapters and listeners, but loads no match data unless the HTTP branch
     * below applies. Data normally starts when onResume attaches the database listener.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("FRAG", "onCreateView: MATCHINFOFRAG" );
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_matchinfo_test, container, false);

        noInternetLayout = rootView.findViewById(R.id.live_tab_no_internet);

        firestore = FirebaseFirestore.getInstance().collection(firestorePath);

        scoreTextView = rootView.findViewById(R.id.info_pitch_info_details);

        // Both values come from static fields of NewLiveMatchActivity, so the host activity needs
        // to have set them before this fragment is created.
        requestQueue = NewLiveMatchActivity.requestQueue;
        matchId = NewLiveMatchActivity.firebaseKey;
        seriesNames = new HashSet<>();
        teamNames = new HashSet<>();
        playerNames = new HashSet<>();
        venueNames = new HashSet<>();
        umpireNames = new HashSet<>();

        TextView weatherTextView, venueTextView, previousEncounterTextView, headToHeadTextView,playerToWatchTextView;
        weatherTextView = rootView.findViewById(R.id.info_weather_conditions_txt);
        // Title texts get a vertical gradient from primaryColor at y 0 to secondaryColor at y 40
        // px. CLAMP keeps pixels below 40 px in the secondary color. The same shader is set on
        // each title and on its "2" twin below.
        weatherTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        weatherTextView = rootView.findViewById(R.id.info_weather_conditions_txt2);
        weatherTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));


        venueTextView = rootView.findViewById(R.id.info_venue_title_txt);
        venueTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));
        venueTextView = rootView.findViewById(R.id.info_venue_title_txt2);
        venueTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));


        previousEncounterTextView = rootView.findViewById(R.id.info_vsp);
        previousEncounterTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        previousEncounterTextView = rootView.findViewById(R.id.info_vsp2);
        previousEncounterTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        headToHeadTextView = rootView.findViewById(R.id.info_head_to_head_title_txt);
        headToHeadTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        headToHeadTextView = rootView.findViewById(R.id.info_head_to_head_title_txt2);
        headToHeadTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));


        previousEncounterTextView = rootView.findViewById(R.id.pre_match_previous_encounter_title);
        previousEncounterTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        previousEncounterTextView = rootView.findViewById(R.id.pre_match_previous_encounter_title2);
        previousEncounterTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        playerToWatchTextView = rootView.findViewById(R.id.info_player_to_watch_title_txt);
        playerToWatchTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        playerToWatchTextView = rootView.findViewById(R.id.info_player_to_watch_title_txt2);
        playerToWatchTextView.getPaint().setShader( new LinearGradient(0, 0, 0, 40,
                new int[]{Color.parseColor(NewLiveMatchActivity.primaryColor), Color.parseColor(NewLiveMatchActivity.secondaryColor)},new float[]{0, 1}, Shader.TileMode.CLAMP));

        // Database path "iV4"/matchId. Only the reference is made here; listening starts in
        // onResume.
        matchCallbackClient = FirebaseDatabase.getInstance().getReference("iV4").child(matchId);

        matchCallback = new MatchCacheCallback();

        // Called with false. Online, the shimmer container is shown and the no-internet layout
        // hidden. Offline, the shimmer is hidden and the no-internet layout shown. The call needs
        // rootView and noInternetLayout, so it cannot move above their lookups.
        setShimmerVisible(false);

       rootView.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());



        shimmerLayout = rootView.findViewById(R.id.info_shimmer_view_container);
        mainLayout = rootView.findViewById(R.id.info_main_layout);
        notAvailableText = rootView.findViewById(R.id.info_not_available);

        // Start state: the shimmer shows until bindMatchData or an error path swaps it for the
        // main layout or the not-available text.
        shimmerLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        notAvailableText.setVisibility(View.GONE);



        TextView previousEncounterText = rootView.findViewById(R.id.info_vsp);
        previousEncounterText.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));

        RecyclerView recyclerView = rootView.findViewById(R.id.info_player_recycler1);
        // Three-column grid. GridSpacingDecoration hard-codes the same span count, so the two need
        // to change together.
        recyclerView.setLayoutManager(new GridLayoutManager(getCachedContext(), 3));
        DefaultItemAnimator animator = new DefaultItemAnimator();

        // 10 dp converted to pixels and rounded. At a density of 2.0 this gives 20 px between and
        // around cells.
        int spacing1 = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()));

        recyclerView.addItemDecoration(new GridSpacingDecoration( spacing1));
        recyclerView.setItemAnimator(animator);


        team1Players = new ArrayList<TeamPlayer>();
        team1PlayersAdapter = new PlayerAdapter(team1Players);
        recyclerView.setAdapter(team1PlayersAdapter);

        RecyclerView recyclerView2 = rootView.findViewById(R.id.info_player_recycler2);
        recyclerView2.setLayoutManager(new GridLayoutManager(getCachedContext(), 3));
        DefaultItemAnimator animator2 = new DefaultItemAnimator();
        int spacing2 = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics()));

        recyclerView2.addItemDecoration(new GridSpacingDecoration( spacing2));
        recyclerView2.setItemAnimator(animator2);


        team2Players = new ArrayList<TeamPlayer>();
        team2PlayersAdapter = new PlayerAdapter(team2Players);
        recyclerView2.setAdapter(team2PlayersAdapter);

        keyValueItems = new ArrayList<InfoRow>();
        // KeyValueAdapter reads keyValueItems directly instead of taking a list.
        keyValueAdapter = new KeyValueAdapter();
        RecyclerView keyValueRecycler = rootView.findViewById(R.id.info_key_value_recycler);
        keyValueRecycler.setLayoutManager(new LinearLayoutManager(getCachedContext(), LinearLayoutManager.VERTICAL, false));
        keyValueRecycler.setAdapter(keyValueAdapter);


        RecyclerView recyclerView3 = rootView.findViewById(R.id.info_team1_form_recycler);
        team1Form = new ArrayList<String>();
        team1FormAdapter = new TeamFormAdapter(team1Form);
        recyclerView3.setLayoutManager(new LinearLayoutManager(getCachedContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView3.setAdapter(team1FormAdapter);


        RecyclerView recyclerView4 = rootView.findViewById(R.id.info_team2_form_recycler);
        team2Form = new ArrayList<String>();
        team2FormAdapter = new TeamFormAdapter(team2Form);
        recyclerView4.setLayoutManager(new LinearLayoutManager(getCachedContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView4.setAdapter(team2FormAdapter);



        RecyclerView batsmenRecycler = rootView.findViewById(R.id.info_recycler_view_batsman);
        // seriesType is still "" here; bindMatchData passes the loaded value through setSeriesType
        // later.
        batsmenAdapter = new PlayerToWatchAdapter(requireActivity(), NewLiveMatchActivity.instance, batsmen, seriesType);
        batsmenRecycler.setLayoutManager(new LinearLayoutManager(getCachedContext(), RecyclerView.HORIZONTAL, false));
        batsmenRecycler.setAdapter(batsmenAdapter);

        RecyclerView bowlerRecycler = rootView.findViewById(R.id.info_recycler_view_bowler);
        bowlersAdapter = new PlayerToWatchAdapter(requireActivity(), NewLiveMatchActivity.instance, bowlers, seriesType);
        bowlerRecycler.setLayoutManager(new LinearLayoutManager(getCachedContext(), RecyclerView.HORIZONTAL, false));
        bowlerRecycler.setAdapter(bowlersAdapter);

        // Previous-encounter cards read previousEncounters directly; EncounterResponseListener
        // fills that list.
        RecyclerView previousEncounterRecycler = rootView.findViewById(R.id.info_recycler_view_previous_encounter);
        previousEncounterAdapter = new PreviousEncounterAdapter();
        previousEncounterRecycler.setLayoutManager(new LinearLayoutManager(getCachedContext(),  RecyclerView.VERTICAL, false));
       previousEncounterRecycler.setAdapter(previousEncounterAdapter);


        // Each toggle listener posts a Runnable with zero delay, so the toggle runs on a later
        // pass of the main loop instead of inside the click.
        rootView.findViewById(R.id.info_team1_playing_layout).setOnClickListener(new ExpandPlayingXiClickListener());
          rootView.findViewById(R.id.pre_match_previous_encounter_layout).setOnClickListener(new TogglePreviousClickListener());
        rootView.findViewById(R.id.info_team2_playing_layout).setOnClickListener(new ToggleTeam2ClickListener());
        rootView.findViewById(R.id.info_venue_score).setOnClickListener(new ToggleVenueClickListener());


        // Direct HTTP loading starts here only when there is no database key and the match status
        // is "0". In every other case data starts from the database listener in onResume.
        if(NewLiveMatchActivity.firebaseKey.isEmpty()&&NewLiveMatchActivity.matchStatus.equals("0")) {


            loadMatchInfo(NewLiveMatchActivity.matchId);
        }


        Button Btn = rootView.findViewById(R.id.buttonBeProID);
        // Opens the screen for removing ads.
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                getActivity().startActivity(new Intent(getActivity(), ActivityRemoveAds.class));
            }
        });


        // Players-to-watch starts with its inner list shown and its frame hidden; PlayersListener
        // repeats this once data arrives.
        rootView.findViewById(R.id.info_players_layout_inner).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.frameLayoutPlayerToWatchID).setVisibility(View.GONE);




        ConstraintLayout container1 = rootView.findViewById(R.id.native_container);
        NativeAdLayout container2 = rootView.findViewById(R.id.fb_native_container);
        FrameLayout container3 = rootView.findViewById(R.id.admob_native_container);



        // Native ad loading receives all three containers and decides itself which to fill.
        AdLoader nativeLoader = new AdLoader(getActivity());
        nativeLoader.loadNativeAd(container1, container2, container3);

        return rootView;
    }



    /**
     * Detaching here stops snapshots from arriving while paused; onResume attaches the same
     * callback again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (matchCallbackClient != null) {
            if (matchCallback != null) {
                matchCallbackClient.removeEventListener(matchCallback);
            }
        }
    }

    /**
     * Called with true, setShimmerVisible leaves the shimmer unchanged online and only hides the
     * no-internet layout; offline it shows that layout. The listener is attached only when matchId
     * is non-empty.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setShimmerVisible(true);

        if (matchCallbackClient != null && matchCallback != null) {
            if(matchId != null && !matchId.isEmpty()) {
                matchCallbackClient.addValueEventListener(matchCallback);
            }
        }
    }

    public final void refreshData() {
    }

    /*--------- Listener --------*/

    public final class MatchCacheCallback implements MatchLoadListener {

        /**
         * Each snapshot replaces the cached one and reruns the whole database path, so every
         * update rebinds the page.
         */
        @Override
        public final void onDataChange(DatabaseSnapshot dataSnapshot) {
            cachedMatch = dataSnapshot;
            loadStep(0);
        }

        /**
         * If the database read is cancelled, loading falls back to the HTTP request for
         * NewLiveMatchActivity.matchId.
         */
        @Override
        public final void onCancelled(DatabaseError databaseError) {
            loadMatchInfo(NewLiveMatchActivity.matchId);
        }

    }

    public final class MatchResponseListener implements Response.Listener<JSONObject> {

        /**
         * Stores the reply for loadStep(1) and hides the no-internet layout before processing it.
         */
        @Override
        public final void onResponse(JSONObject s) {
            Log.i("MatchInfoFragment2", "onResponse: " + s);
            matchJson = s;
            noInternetLayout.setVisibility(View.GONE);
            loadStep(1);
        }
    }

    public final class MatchErrorListener implements Response.ErrorListener {

        @Override
        public final void onErrorResponse(VolleyError error) {

            Log.i("MatchInfoFragment2", "onErrorResponse: " + error.getLocalizedMessage());

            // Without a cached snapshot the page ends in the not-available state: the shimmer,
            // main and no-internet layouts are hidden and only the message is shown.
            if(cachedMatch != null){
                cachedMatch.getChildren();
            }else{
                shimmerLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                notAvailableText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the match JSON it was created with, so the page can be rebound from the same data once
     * series names are known.
     */
    public final class SeriesResultListener implements DataCallback {
        public final JSONObject jsonObject;
        public SeriesResultListener(JSONObject jsonObject){
            this.jsonObject = jsonObject;
        }

        @Override
        public final void onSuccess(HashSet<String> series) {
            Log.e("InfoSeries1Success",""+ series.size());
            isSeriesDownloading = false;
            seriesNames = series;
            bindMatchData(jsonObject);
            if(!series.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("InfoSeries1Failed", " " + e.getMessage());
            Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    public final class TeamResultListener implements DataCallback {
        public final JSONObject jsonObject;
        public TeamResultListener(JSONObject jsonObject){
            this.jsonObject = jsonObject;
        }

        @Override
        public final void onSuccess(HashSet<String> series) {
            Log.e("TeamsSuccess", ""+series);
            teamNames = series;
            bindMatchData(jsonObject);
            if(!teamNames.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("TeamsFailed", " " + e.getMessage());

            if(!teamNames.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class UmpireResultListener implements DataCallback {
        public final JSONObject jsonObject;
        public UmpireResultListener(JSONObject jsonObject){
            this.jsonObject = jsonObject;
        }

        @Override
        public final void onSuccess(HashSet<String> series) {
            Log.e("InfoUmpires1Success",""+ series.size());
            isUmpireDownloading = false;
            umpireNames = series;
            try{
                bindMatchData(jsonObject);
            }catch (Exception e){}

            if(!series.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("InfoUmpires1Failed", " " + e.getMessage());
            if(!umpireNames.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class PlayerResultListener implements DataCallback {
        public final JSONObject jsonObject;
        public PlayerResultListener(JSONObject jsonObject){
            this.jsonObject = jsonObject;
        }

        @Override
        public final void onSuccess(HashSet<String> series) {
            Log.e("InfoPLayers1Success",""+ series.size());
            isPlayersDownloading = false;
            playerNames = series;
            try{
                bindMatchData(jsonObject);
            }catch (Exception e){}

            if(!series.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("InfoPlayers1Failed", " " + e.getMessage());
            if(!playerNames.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class VenueResultListener implements DataCallback {
        public final JSONObject jsonObject;
        public VenueResultListener(JSONObject jsonObject){
            this.jsonObject = jsonObject;
        }

        @Override
        public final void onSuccess(HashSet<String> series) {
            Log.e("InfoVenue1Success",""+ series.size());
            isVenueDownloading = false;
            venueNames = series;
            try{
                bindMatchData(jsonObject);
            }catch (Exception e){}

            if(!series.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("InfoVenue1Failed", " " + e.getMessage());
            isVenueDownloading = false;
            try{
                bindMatchData(jsonObject);
            }catch (Exception e1){}
            if(!venueNames.isEmpty()){
                Toast.makeText(getCachedContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Result of the second-stage series fetch started by loadPendingData. The returned set becomes
     * pendingSeries and loadPendingData runs again; that chain stops once every pending set is
     * empty.
     */
    public final class BattingResultListener implements DataCallback {

        @Override
        public final void onSuccess(HashSet<String> series) {
            isSeriesLoading = false;
            pendingSeries = series;
            loadPendingData(MatchInfoFragment.this);
        }

        @Override
        public final void onFailure(Exception e) {
            isSeriesLoading = false;
        }
    }

    /**
     * Handles the venue fetch from loadPendingData, then re-enters loadPendingData with the
     * returned set as pendingVenues.
     */
    public final class VenueWarningListener implements DataCallback {

        @Override
        public final void onSuccess(HashSet<String> series) {
            Log.e("InfoVenue1Success",""+ series.size());
            isVenueLoading = false;
            pendingVenues = series;
            try{
                loadPendingData(MatchInfoFragment.this);
            }catch (Exception e){}

            if(!series.isEmpty()){
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Log.e("InfoVenue1Failed", " " + e.getMessage());
            isVenueLoading = false;
            if(!pendingVenues.isEmpty()){
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Handles the team fetch from loadPendingData. Only an empty returned set is stored and
     * followed by another pass; a non-empty one ends after the message.
     */
    public final class WarningResultListener implements DataCallback {

        @Override
        public final void onSuccess(HashSet<String> series) {
            if(!series.isEmpty()){
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                return;
            }
            isPendingLoading = false;
            pendingTeams = series;
            loadPendingData(MatchInfoFragment.this);
        }

        @Override
        public final void onFailure(Exception e) {
            isPendingLoading = false;
        }
    }

    /**
     * Despite its name, this listener receives the player fetch started by loadPendingData.
     * getActivity() is checked first because requireActivity throws once the fragment is detached.
     */
    public final class VenueResultCallback implements DataCallback {

        @Override
        public final void onSuccess(HashSet<String> series) {
            if (getActivity() != null) {
                isPlayersLoading = false;
                pendingPlayers = series;
                if (!series.isEmpty()) {
                    Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                } else {
                    loadPendingData(MatchInfoFragment.this);
                }
            }
        }

        @Override
        public final void onFailure(Exception e) {
            if (getActivity() != null) {
                isPlayersLoading = false;
                Toast.makeText(requireActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Makes one name in a bench row clickable. team1 picks team1BenchIds or team2BenchIds, and
     * position indexes that list in the order bindMatchData appended the names.
     */
    public final class BenchPlayerClickableSpan extends ClickableColorSpan {

        public final boolean team1;
        public final int position;

        public BenchPlayerClickableSpan(boolean team1, int position) {
            // Colour handed to ClickableColorSpan for the span text.
            super("#4C5565");
            this.team1 = team1;
            this.position = position;
        }

        /**
         * Opens the player profile with the bench id, series type, the team's code and the match
         * type as extras.
         */
        @Override
        public final void onClick(View view) {

            if (team1) {
                startActivity(new Intent(requireActivity(), PlayerProfileActivity.class).putExtra("player_id", team1BenchIds.get(position)).putExtra("player_type", "1").putExtra("series_type", seriesType).putExtra("team_fkey", team1Code).putExtra("match_type",NewLiveMatchActivity.matchType+""));
                return;
            }
            startActivity(new Intent(requireActivity(), PlayerProfileActivity.class).putExtra("player_id", team2BenchIds.get(position)).putExtra("player_type", "1").putExtra("series_type", seriesType).putExtra("team_fkey", team2Code).putExtra("match_type",NewLiveMatchActivity.matchType+""));
        }
    }

    /**
     * Retry button: refreshes the shimmer/no-internet state and, only when the network is up,
     * requests the match again over HTTP.
     */
    public final class RetryClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            setShimmerVisible(Boolean.TRUE);
            if (AppUtils.isNetworkAvailable(requireActivity())) {
                loadMatchInfo(NewLiveMatchActivity.matchId);
            }
        }
    }

    public final class ExpandPlayingXiClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            // Zero-delay post on a Handler bound to the current (main) thread's looper, so the
            // toggle runs after the click handling returns.
            new Handler().postDelayed(new ExpandTeam1Runnable(), 0);
        }

        public final class ExpandTeam1Runnable implements Runnable {

            @Override
            public final void run() {
                // Expanding rotates the arrow from 0 to 180 degrees and collapsing from 180 to
                // 360, which leaves it looking as it did at the start.
                if (!team1Expanded) {
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down), "rotation", 0f, 180f);
                    rotate.setDuration(600);
                    rotate.start();
                    team1Expanded = true;
                    expandView(MatchInfoFragment.this, rootView.findViewById(R.id.info_player_recycler1));
                    rootView.findViewById(R.id.info_view_line3).setVisibility(View.VISIBLE);

                    // With an empty squad the grid opens onto nothing, so the not-available text
                    // is shown in its place.
                    if(team1Players.size() == 0){
                        rootView.findViewById(R.id.info_team1_playing_not_available_text).setVisibility(View.VISIBLE);
                    } else{
                        rootView.findViewById(R.id.info_team1_playing_not_available_text).setVisibility(View.GONE);
                    }
                } else {
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down), "rotation", 180f, 360f);
                    rotate.setDuration(600);
                    rotate.start();
                    team1Expanded = false;
                    collapseView(MatchInfoFragment.this, rootView.findViewById(R.id.info_player_recycler1));
                    rootView.findViewById(R.id.info_view_line3).setVisibility(View.GONE);
                    // Collapsing also hides the not-available text so it does not linger below the
                    // closed header.
                    rootView.findViewById(R.id.info_team1_playing_not_available_text).setVisibility(View.GONE);
                }
            }
        }
    }

    public final class ToggleTeam2ClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            new Handler().postDelayed(new ExpandTeam2Runnable(), 0);
        }

        public final class ExpandTeam2Runnable implements Runnable {

            @Override
            public final void run() {
                // Mirror of ExpandTeam1Runnable, using the second team's arrow, grid, divider and
                // list.
                if (!team2Expanded) {
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down2), "rotation", 0f, 180f);
                    rotate.setDuration(600);
                    rotate.start();
                    team2Expanded = true;
                    expandView(MatchInfoFragment.this, rootView.findViewById(R.id.info_player_recycler2));
                    rootView.findViewById(R.id.info_view_line4).setVisibility(View.VISIBLE);

                    if(team2Players.size() == 0){
                        rootView.findViewById(R.id.info_team2_playing_not_available_text).setVisibility(View.VISIBLE);
                    } else{
                        rootView.findViewById(R.id.info_team2_playing_not_available_text).setVisibility(View.GONE);
                    }
                } else {
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down2), "rotation", 180f, 360f);
                    rotate.setDuration(600);
                    rotate.start();
                    team2Expanded = false;
                    collapseView(MatchInfoFragment.this, rootView.findViewById(R.id.info_player_recycler2));
                    rootView.findViewById(R.id.info_view_line4).setVisibility(View.GONE);
                    rootView.findViewById(R.id.info_team2_playing_not_available_text).setVisibility(View.GONE);
                }
            }
        }
    }

    public final class TogglePreviousClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            new Handler().postDelayed(new TogglePreviousRunnable(), 0);
        }

        public final class TogglePreviousRunnable implements Runnable {

            @Override
            public final void run() {
                // Previous encounters start expanded, so the first tap takes the collapse path
                // below with a 0 to 180 rotation; expanding later rotates from 180 to 360.
                if (!previousEncounterExpanded) {
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down4), "rotation", 180f, 360f);
                    rotate.setDuration(400);
                    rotate.start();
                    previousEncounterExpanded = true;
                    expandView(MatchInfoFragment.this, rootView.findViewById(R.id.info_recycler_view_previous_encounter));
                    rootView.findViewById(R.id.info_view_line5).setVisibility(View.VISIBLE);
                    return;
                }
                ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down4), "rotation", 0f, 180f);
                rotate.setDuration(400);
                rotate.start();
                previousEncounterExpanded = false;
                collapseView(MatchInfoFragment.this, rootView.findViewById(R.id.info_recycler_view_previous_encounter));
                rootView.findViewById(R.id.info_view_line5).setVisibility(View.GONE);
            }
        }
    }

    public final class ToggleVenueClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            new Handler().postDelayed(new ToggleVenueRunnable(), 0);
        }

        public final class ToggleVenueRunnable implements Runnable {

            @Override
            public final void run() {
                // The venue toggle works like the previous-encounter one but shares the
                // info_view_line5 divider with it, so toggling either changes the same line.
                if (!venueExpanded) {
                    ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down3), "rotation", 180f, 360f);
                    rotate.setDuration(400);
                    rotate.start();
                    venueExpanded = true;
                    expandView(MatchInfoFragment.this, rootView.findViewById(R.id.info_layout_venue));
                    rootView.findViewById(R.id.info_view_line5).setVisibility(View.VISIBLE);
                    return;
                }
                ObjectAnimator rotate = ObjectAnimator.ofFloat(rootView.findViewById(R.id.info_icon_down3), "rotation", 0f, 180f);
                rotate.setDuration(400);
                rotate.start();
                venueExpanded = false;
                collapseView(MatchInfoFragment.this, rootView.findViewById(R.id.info_layout_venue));
                rootView.findViewById(R.id.info_view_line5).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shrinks the view from its current measured height to nothing. Duration is height divided by
     * density, about 1 ms per dp: 300 px at density 2.0 runs 150 ms. The method is static and
     * takes the fragment because CollapseAnimation is an inner class that needs an enclosing
     * instance.
     */
    public static void collapseView(final MatchInfoFragment fragment, final View view) {
        int finalHeight = view.getMeasuredHeight();

        CollapseAnimation animation = fragment.new CollapseAnimation(view, finalHeight);
        animation.setDuration((int) (finalHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Measures the view against its parent's width, shrinks it to 1 px, makes it visible and lets
     * ExpandAnimation grow it. The duration follows the same 1 ms per dp rule as collapseView. The
     * view's parent needs to be a View for the cast to succeed.
     */
    public static void expandView(final MatchInfoFragment fragment, final View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        ExpandAnimation animation = fragment.new ExpandAnimation(view, targetHeight);
        animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * Lazily takes the application singleton. Every name, flag, colour and image lookup in this
     * class goes through here.
     */
    public final MyApplication getApp() {
        if (app == null) app = MyApplication.instance;
        return app;
    }

    /**
     * Fills the page from the normalized match JSON built in loadStep. It runs once from
     * downloadDependencies and again from each name-fetch listener, so each pass clears and
     * rebuilds the lists it owns. Every section sits in its own try, so a missing or malformed key
     * skips only that section.
     */
    public final void bindMatchData(JSONObject response) {
        Log.e("info", "setting");
        // Switching from the shimmer to the main layout comes first, so the page shows even when
        // later sections fail.
        shimmerLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        notAvailableText.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);

        try {
            // seriesType is known only after loadStep, so the adapters created in onCreateView
            // receive it here.
            batsmenAdapter.setSeriesType(seriesType);
            bowlersAdapter.setSeriesType(seriesType);


        } catch (Exception e) {

        }

        MyApplication app = getApp();


        try {
            // "t" is "code1-code2": "ab-cd" gives team1Code "ab" and team2Code "cd". A value
            // without a dash throws at teamarr[1] and skips the rest of this block. Header views
            // belong to the host activity and are reached through NewLiveMatchActivity.instance.
            String teams = response.getString("t");
            String[] teamarr = teams.split("-");

            team1Code = teamarr[0];
            team2Code = teamarr[1];

            SimpleDraweeView simpleDraweeView = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_team1_logo);
            SimpleDraweeView simpleDraweeView2 = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_team2_logo);

            simpleDraweeView.setImageURI(app.getTeamFlag(teamarr[0]));
            simpleDraweeView2.setImageURI(app.getTeamFlag(teamarr[1]));

            TextView textView = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_full_team1);
            textView.setText(getApp().getTeamName(teamarr[0]));

            textView = NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_full_team2);
            textView.setText(getApp().getTeamName(teamarr[1]));

            TextView textView1 = NewLiveMatchActivity.instance.findViewById(R.id.upcoming_tool_team1_shortname);
            textView1.setText(getApp().getTeamShortName(teamarr[0]));

            TextView textView2 = NewLiveMatchActivity.instance.findViewById(R.id.upcoming_tool_team2_shortname);
            textView2.setText(getApp().getTeamShortName(teamarr[1]));

            SimpleDraweeView simpleDraweeView4 = NewLiveMatchActivity.instance.findViewById(R.id.upcoming_tool_team1_logo);
            simpleDraweeView4.setImageURI(getApp().getTeamFlag(teamarr[0]));

            SimpleDraweeView simpleDraweeView5 = NewLiveMatchActivity.instance.findViewById(R.id.upcoming_tool_team2_logo);
            simpleDraweeView5.setImageURI(getApp().getTeamFlag(teamarr[1]));


            team1Code = teamarr[0];
            team2Code = teamarr[1];

            TextView textView1_ = rootView.findViewById(R.id.info_team1_playing_XI_text);
            TextView textView2_ = rootView.findViewById(R.id.info_team2_playing_XI_text);
            // Labels start as squads; the toss block further down renames them to playing XI once
            // a toss winner matches.
            textView1_.setText(app.getTeamShortName(teamarr[0]) + "- Squads");
            textView2_.setText(getApp().getTeamShortName(teamarr[1]) + "- Squads");

            TextView textView1__ = rootView.findViewById(R.id.info_team1_playing_XI_text);
            TextView textView2__ = rootView.findViewById(R.id.info_team2_playing_XI_text);

            // Team colours come back as strings parsed by Color.parseColor, which throws on an
            // invalid value and ends this block.
            textView1__.setTextColor(Color.parseColor(getApp().getTeamTextColor(teamarr[0])));
            textView2__.setTextColor(Color.parseColor(getApp().getTeamTextColor(teamarr[1])));

            TextView teamName1Text = rootView.findViewById(R.id.info_team1_name_short_form);
            TextView teamName2Text = rootView.findViewById(R.id.info_team2_name_short_form);

            teamName1Text.setText(getApp().getTeamShortName(teamarr[0]));
            teamName2Text.setText(getApp().getTeamShortName(teamarr[1]));

        }catch (Exception e){
            Log.e("MatchInfoFragment2", "m46527B3: exception", e);
        }

        try {
            // hth is "code:wins-code:wins". For "ab:3-cd:5" the labels show the two short names
            // and the score text reads "3 - 5".
            String hth = response.getString("hth");
            String[] hth_arr = hth.split("-");
            String team1Code1 = (hth_arr[0].split(":"))[0];
            String team2Code2 = (hth_arr[1].split(":"))[0];
            TextView textView1 = this.rootView.findViewById(R.id.info_team1_name_short);
            TextView textView2 = this.rootView.findViewById(R.id.info_team2_name_short);
            textView1.setText(getApp().getTeamShortName(team1Code1));
            textView2.setText(getApp().getTeamShortName(team2Code2));
            TextView textView5 = this.rootView.findViewById(R.id.info_hth);
            String team1Score1 = (hth_arr[0].split(":"))[1];
            String team1Score2 = (hth_arr[1].split(":"))[1];
            textView5.setText(team1Score1 + " - " + team1Score2);

        } catch (Exception e) {
            Log.e("MatchInfoFragment2", "m46527B3: ", e);
        }
        try {

            TextView textView = rootView.findViewById(R.id.info_series_name);
            // Series, match label and venue are set here. The toolbar title is the match label
            // followed by NewLiveMatchActivity.titleSuffix, and any missing key silently ends the
            // block.
            textView.setText(getApp().getSeriesName(response.getString("s")));

            textView = NewLiveMatchActivity.instance.findViewById(R.id.live_title_toolbar);
            textView.setText(response.getString("m") + ", " + NewLiveMatchActivity.titleSuffix);

            TextView textView1 = rootView.findViewById(R.id.info_match_number);
            textView1.setText(response.getString("m"));

            TextView textView2 = rootView.findViewById(R.id.info_venue_name);
            textView2.setText(getApp().getVenueName(response.getString("v")));

            TextView textView3 = rootView.findViewById(R.id.info_pitch_info);
            // The venue name is also used as the pitch-info heading.
            textView3.setText(getApp().getVenueName(response.getString("v")));
        } catch (Exception e) {
        }
        try {

            String matchDate =response.getString("dt");
            // The trailing Z is a quoted literal, so the time is read in the device's default zone
            // rather than as UTC. A parse failure leaves date null; the following format call then
            // throws and is caught below, so the date text keeps its old value.
            DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            DateFormat outputFormatter = new SimpleDateFormat("dd MMM yyyy");
            DateFormat outputFormatter2 = new SimpleDateFormat("hh:mm a");
            Date date = null;
            try {
                date = inputFormatter.parse(matchDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String output = outputFormatter.format(date);
            String zone = outputFormatter2.format(date);
            String todaysdate = "Today at ".concat(" ");
            String tomorrowdate = "Tomorrow at ".concat(" ");
            // Tomorrow is detected by shifting the time back one day (86,400,000 ms) and asking
            // whether that falls today. The labels carry a double space, as in "Tomorrow at  07:30
            // PM"; other days read as "dd MMM yyyy" followed by " at  " and the time.
            if (DateUtils.isToday(date.getTime())) {
                output=todaysdate + zone;
            }
            else if (DateUtils.isToday(date.getTime() - 86400000)) {
                output=tomorrowdate + zone;
            }else
                output = output + " at " +" " + zone;

            // Set your date to your view
            TextView dateTextView = rootView.findViewById(R.id.info_date);
            dateTextView.setText(output);



        } catch (Exception e) {
            Log.e("MatchInfoFragment2", "m46527B3: ", e);
        }


        // "u" holds up to four officials separated by "/": two on-field umpires, the third umpire
        // and the referee. "a/b/c/d" yields "Umpire: A, B", "Third Umpire: C" and "Refereee: D";
        // any slot out of range throws and is skipped.
        String[] umpires_arr =new String[0];
        String allUmpires= null;
        try {
            allUmpires  = response.getString("u");
        }catch (Exception e){

        }

        int umpireCount=0;

        try {

            // The lists are cleared only when "u" was read. Without it allUmpires is null, split
            // throws, and the rows and bench ids from the previous pass stay.
            umpires_arr = allUmpires.split("/");
            keyValueItems.clear();
            team1BenchIds.clear();
            team2BenchIds.clear();
            umpireCount = umpires_arr.length;
        }catch (Exception e){

        }
        try {

            // A lone entry gives a single Umpire row. split drops trailing empty parts, so "a/"
            // also counts as one entry.
            if( umpireCount==1 && !umpires_arr[0].isEmpty()) {

                InfoRow infoRow = new InfoRow("Umpire", getApp().getUmpireName(umpires_arr[0]));
                keyValueItems.add(infoRow);
            }
        } catch (Exception e) {}

        try {
            // With only one entry, umpires_arr[1] is out of range and the catch skips this row.
            if(!umpires_arr[0].isEmpty()&&!umpires_arr[1].isEmpty()) {
                String umpire1 = getApp().getUmpireName(umpires_arr[0]);
                String umpire2 = getApp().getUmpireName(umpires_arr[1]);

                InfoRow infoRow = new InfoRow("Umpire", umpire1 + ", " + umpire2);
                keyValueItems.add(infoRow);
            }
        } catch (Exception e) {}

        try {
            if(!umpires_arr[2].isEmpty()) {
                InfoRow infoRow = new InfoRow("Third Umpire", getApp().getUmpireName(umpires_arr[2]));
                keyValueItems.add(infoRow);
            }
        } catch (Exception e) {}

        try {
            if(!umpires_arr[3].isEmpty()) {
                InfoRow infoRow = new InfoRow("Refereee", getApp().getUmpireName(umpires_arr[3]));
                keyValueItems.add(infoRow);
            }
        } catch (Exception e) {}


        String[] teamplayers = null;
        boolean playersRead = false;
        try {
            // "tp" is "team1/team2", each side a dash-separated id list. Both "tp" and "x" need to
            // be present for the grids to be rebuilt; without either, playersRead stays false and
            // the grids keep their previous contents.
            String teamPlayers = response.getString("tp");
            String extraPlayers = response.getString("x");
            teamplayers = teamPlayers.split("/");
            String[] team1players = extraPlayers.split("/");
            if (team1players.length == 4) {

                String BenchList1 = team1players[0];
                String BenchList2 = team1players[1];
                String SquadList1 = team1players[2];
                String SquadList2 = team1players[3];

            }
            playersRead = true;
        } catch (Exception e) {
            Log.e("MatchInfoFragment2", "m46527B3: var95 ", e);
        }

        if (playersRead) {
            try {
                // Squad grids are cleared only after both strings were read, then refilled from
                // "tp".
                team1Players.clear();
                team2Players.clear();

                // Each entry may carry a suffix after a dot, and only the part before it is the
                // id: "123.c" gives "123". Ids whose name lookup gives "NA" are skipped now and
                // appear after a later rebind, once fetchPlayers returns.
                String[] team1PlayersIds = teamplayers[0].split("-");
                String[] team2PlayersIds = teamplayers[1].split("-");

                for (String s : team1PlayersIds) {

                    String[] teamPlayerArr = s.split("\\.");
                    String playerId = teamPlayerArr[0];
                    if (playerId.isEmpty()) continue;
                    if (getApp().getPlayerName(playerId).equals("NA")) continue;
                    String pic = getApp().getPlayerImage(playerId);
                    String name = getApp().getPlayerName(playerId) + "";
                    TeamPlayer teamPlayer = new TeamPlayer(pic, name, playerId, team1Code);
                   team1Players.add(teamPlayer);
                }
                for (String s : team2PlayersIds) {

                    String[] teamPlayerArr = s.split("\\.");
                    String playerId = teamPlayerArr[0];
                    if (playerId.isEmpty()) continue;
                    if (getApp().getPlayerName(playerId).equals("NA")) continue;
                    String pic = getApp().getPlayerImage(playerId);
                    String name = getApp().getPlayerName(playerId) + "";
                    TeamPlayer teamPlayer = new TeamPlayer(pic, name, playerId, team2Code);
                   team2Players.add(teamPlayer);
                }

            } catch (Exception e) {
                Log.e("MatchInfoFragment2", "m46527B3: var94 ", e);
            }
        }
        team1PlayersAdapter.notifyDataSetChanged();


        team2PlayersAdapter.notifyDataSetChanged();

        try {

            String teams = response.getString("t");
            String[] teamarr = teams.split("-");
            // "tb" uses the same "team1/team2" layout. Before a toss winner is known its ids are
            // added to the squad grids; after that they become bench names, and their ids are
            // recorded for the clickable spans.
            String teamPlayers = response.getString("tb");
            String[] benchplayers = teamPlayers.split("/");
            String[] team1PlayersIds;
            String[] team2PlayersIds;

            team1PlayersIds = benchplayers[0].split("-");
            team2PlayersIds = benchplayers[1].split("-");

            // team1Name holds teamarr[1]'s short name and is written to the team 2 label, while
            // team2Name goes to the team 1 label, so each label still names its own team.
            String team1Name = getApp().getTeamShortName(teamarr[1]);
            String team2Name =getApp().getTeamShortName(teamarr[0]);
            TextView textViewTOSS = rootView.findViewById(R.id.info_team2_playing_XI_text);
            TextView textView1_TOSS = rootView.findViewById(R.id.info_team1_playing_XI_text);

            // once the toss is known the "tb" lists are bench players, before that they are the squads
            boolean tossDone = false;

            // Both toss branches write the same labels; they differ only in which toss-winner
            // badge becomes visible.
            if(NewLiveMatchActivity.tossWinner.equals(teamarr[1])){
                rootView.findViewById(R.id.info_toss_winner_layout2).setVisibility(View.VISIBLE);
                textViewTOSS.setText(team1Name + "- Playing XI");
                textView1_TOSS.setText(team2Name + "- Playing XI");
                tossDone = true;
            }



            if(NewLiveMatchActivity.tossWinner.equals(teamarr[0])){
                rootView.findViewById(R.id.info_toss_winner_layout).setVisibility(View.VISIBLE);

                textViewTOSS.setText(team1Name + "- Playing XI");
                textView1_TOSS.setText(team2Name + "- Playing XI");
                tossDone = true;

            }



            textViewTOSS.setTextColor(Color.parseColor(getApp().getTeamTextColor(teamarr[1])));
            SimpleDraweeView simpleDraweeView4 = rootView.findViewById(R.id.match_info_team2_flag);
            simpleDraweeView4.setImageURI(getApp().getTeamFlag(teamarr[1]));
            textView1_TOSS.setTextColor(Color.parseColor(getApp().getTeamTextColor(teamarr[0])));
            SimpleDraweeView simpleDraweeView5 = rootView.findViewById(R.id.match_info_team1_flag);
            simpleDraweeView5.setImageURI(getApp().getTeamFlag(teamarr[0]));


            StringBuilder benchPlayersTeam1 = new StringBuilder();
            for (String s : team1PlayersIds) {
                String[] teamPlayerArr = s.split("\\.");
                String playerId = teamPlayerArr[0];
                if (playerId.isEmpty()) continue;
                if (getApp().getPlayerName(playerId).equals("NA")) continue;
                if (!tossDone) {
                    String pic = getApp().getPlayerImage(playerId);
                    String name = getApp().getPlayerName(playerId) ;
                    TeamPlayer teamPlayer = new TeamPlayer(pic, name, playerId, team1Code);
                    team1Players.add(teamPlayer);
                } else {
                    benchPlayersTeam1.append(getApp().getPlayerName(playerId));
                    benchPlayersTeam1.append(", ");
                    team1BenchIds.add(playerId);
                }
            }

            if (benchPlayersTeam1.length() > 0) {
                // Removes the last comma of the built list: "A, B, " becomes "A, B " and the
                // trailing space stays. The row title is the full team name plus " Bench", which
                // KeyValueAdapter looks for.
                InfoRow infoRow = new InfoRow(getApp().getTeamName(teamarr[0]) + " Bench", benchPlayersTeam1.replace(benchPlayersTeam1.lastIndexOf(","), benchPlayersTeam1.lastIndexOf(",") + 1, "").toString());
                keyValueItems.add(infoRow);
            }

            StringBuilder benchPlayersTeam2 = new StringBuilder();
            for (String s : team2PlayersIds) {
                String[] teamPlayerArr = s.split("\\.");
                String playerId = teamPlayerArr[0];
                if (playerId.isEmpty()) continue;
                if (getApp().getPlayerName(playerId).equals("NA")) continue;
                if (!tossDone) {
                    String pic = getApp().getPlayerImage(playerId);
                    String name = getApp().getPlayerName(playerId);
                    TeamPlayer teamPlayer = new TeamPlayer(pic, name, playerId, team2Code);
                    team2Players.add(teamPlayer);
                } else {
                    benchPlayersTeam2.append(getApp().getPlayerName(playerId));
                    benchPlayersTeam2.append(", ");
                    team2BenchIds.add(playerId);
                }
            }
            if (benchPlayersTeam2.length() > 0) {
                // Team 2's bench row is added right after team 1's, and KeyValueAdapter depends on
                // that order.
                InfoRow infoRow = new InfoRow(getApp().getTeamName(teamarr[1]) + " Bench", benchPlayersTeam2.replace(benchPlayersTeam2.lastIndexOf(","), benchPlayersTeam2.lastIndexOf(",") + 1, "").toString());
                keyValueItems.add(infoRow);
            }

        } catch (Exception e) {

        }




        // Notified again because the pre-toss branch above may have appended more squad members.
        team1PlayersAdapter.notifyDataSetChanged();
        team2PlayersAdapter.notifyDataSetChanged();



                JSONArray jsonArray = new JSONArray();

                NewLiveMatchActivity.matchStatus.equals("0");

                // The ids now in each grid, in grid order, are sent to both player requests.
                for (TeamPlayer p : team1Players) {
                    jsonArray.put(p.playerId);
                }


                JSONArray jsonArray2 = new JSONArray();

                for (TeamPlayer p : team2Players) {
                    jsonArray2.put(p.playerId);
                }

                // The type 1 request fills batsmen through PlayersListener and the type 2 request
                // fills bowlers through PreviousEncounterListener. Both are sent again on every
                // bind.
                fetchPlayersRequest(NewLiveMatchActivity.team1Key, NewLiveMatchActivity.team2Key,NewLiveMatchActivity.formatTypeId, jsonArray,jsonArray2);
                fetchPlayingXi(NewLiveMatchActivity.team1Key, NewLiveMatchActivity.team2Key,NewLiveMatchActivity.formatTypeId, jsonArray,jsonArray2);



            try {
                // Each child of "e" becomes a row titled with its child name. A null cache throws
                // here and adds nothing.
                for (DatabaseSnapshot dataSnapshot : matchJsonCache.getChildren()
                ) {
                    String key = dataSnapshot.getKey();
                    String value = String.valueOf(dataSnapshot.getValue());
                    InfoRow infoRow = new InfoRow(key, value + "");
                    keyValueItems.add(infoRow);

                }
            }catch (Exception e){}


        keyValueAdapter.notifyDataSetChanged();

        try {
            // "tf" holds "team1-team2" as letter/count pairs: "W2L1-L0" gives team 1 [W, W, L] and
            // team 2 ten L entries. An odd-length side throws at charAt(i + 1) and leaves the
            // lists partly built.
            String teamForm = response.getString("tf");
            String[] teamFormString = teamForm.split("-");


            team1Form.clear();
            team2Form.clear();


            // each result letter is followed by a single digit repeat count
            for(int i=0 ; i<teamFormString[0].length();i+=2)
            {
                String status = String.valueOf(teamFormString[0].charAt(i));
                int n=Integer.parseInt(String.valueOf(teamFormString[0].charAt(i+1)));
                if(n==0){
                    n=10;
                }
                 while(n!=0) {
                     team1Form.add(status);
                     n--;
                }

            }





            for(int i=0 ; i<teamFormString[1].length();i+=2)
            {
                String status = String.valueOf(teamFormString[1].charAt(i));

                int n=Integer.parseInt(String.valueOf(teamFormString[1].charAt(i+1)));
                // For the second team a count digit of 0 stands for ten repeats, so "L0" adds ten
                // L entries, as in the first team's loop.
                if(n==0){
                    n=10;
                }
                while(n!=0) {
                    team2Form.add(status);
                    n--;
                }

            }

        }catch (Exception e) {
            Log.e("infoTeamFormError", ": " + e.getMessage());
        }

        team1FormAdapter.notifyDataSetChanged();
        team2FormAdapter.notifyDataSetChanged();

        // The whole key/value card disappears when no rows were built.
        if(keyValueItems.size()==0)
        {
            rootView.findViewById(R.id.match_info_key).setVisibility(View.GONE);
        }else
            rootView.findViewById(R.id.match_info_key).setVisibility(View.VISIBLE);

        // Runs on every bind, so status "0" hides its sections again and any other status resends
        // the previous-encounter request.
        updateVisibility();
    }

    /**
     * Online, false shows the shimmer and true leaves it unchanged, and in both cases the
     * no-internet layout is hidden. Offline the argument is ignored: the shimmer is hidden and the
     * no-internet layout shown.
     */
    public final void setShimmerVisible(Boolean visible) {

        if (AppUtils.isNetworkAvailable(requireActivity())) {

            if ( !visible) {
                rootView.findViewById(R.id.info_shimmer_view_container).setVisibility(View.VISIBLE);
            }
            noInternetLayout.setVisibility(View.GONE);
            return;

        }
        rootView.findViewById(R.id.info_shimmer_view_container).setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Queries the news collection for documents whose "tags" array contains the given key, which
     * is the match's "p" value from loadStep(0). Results go to ScorecardSuccessListener; only
     * cancellation has a listener, so a failed query leaves the page unchanged.
     */
    public final void subscribeFeed(String entPackage) {

        CollectionReference firestore = this.firestore;
        String scoreSource = "tags";

        Task<QuerySnapshot> task = firestore.whereArrayContains(
                scoreSource, entPackage).get();
        task.addOnSuccessListener(new ScorecardSuccessListener());
        task.addOnCanceledListener(new ScorecardErrorListener());
    }

    /**
     * Sends a GET to the prefix plus matchId, and MatchResponseListener passes the reply to
     * loadStep(1). With no id and no cached snapshot, the page shows the not-available state.
     */
    public final void loadMatchInfo(String matchId) {



        if (matchId != null && !matchId.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(matchUrlPrefix);
            builder.append(matchId);
            requestQueue.add(new TeamInfoRequest(builder.toString(), new MatchResponseListener(), new MatchErrorListener()));

        } else if (cachedMatch != null) {
            cachedMatch.getChildren();
        } else {
            shimmerLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.GONE);
            notAvailableText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null until the fragment is attached; once a non-null context is obtained, it is kept
     * for the fragment's life.
     */
    public final Context getCachedContext() {
        if (context == null) context = getContext();
        return context;
    }



    /**
     * Posts the team keys, the format id and both squads' ids with type 1; PlayersListener turns
     * the reply into batsmen entries.
     */
    public final void fetchPlayersRequest(String t1f, String t2f, int format_type_id,JSONArray t1pk,JSONArray t2pk) {
        requestQueue.add(new PlayingXiRequest(playingXiUrl, new PlayersListener(t1f,t2f,t1pk,t2pk), new PlayersErrorListener(),t1f,t2f,format_type_id,t1pk,t2pk)); }

    /**
     * Same endpoint and body but with type 2; PreviousEncounterListener handles the reply and
     * fills bowlers.
     */
    public final void fetchPlayingXi(String t1f, String t2f, int format_type_id,JSONArray t1pk,JSONArray t2pk) {
        requestQueue.add(new PlayingXiRequestV2(playingXiUrl, new PreviousEncounterListener(t1f,t2f,t1pk,t2pk), new PreviousEncounterErrorListener(),t1f,t2f,format_type_id,t1pk,t2pk)); }

    /**
     * Collects every key in the normalized JSON whose name is still "NA" into the matching set,
     * and renders the weather block. It then starts one fetch per non-empty set unless a fetch of
     * that kind is already running.
     */
    public final void downloadDependencies(JSONObject jsonObject) {
        //fetch player, team, locations

        try {
            String series = jsonObject.getString("s");
            if (!series.isEmpty()) {
                // A series key is added only when its lookup gives "NA"; known names skip the
                // fetch.
                if (getApp().getSeriesName(series).equals("NA")) seriesNames.add(series);
            }
        } catch (Exception e) {
        }

        try {
            String homeTeam = jsonObject.getString("t");

            String[] homeTeamArr = homeTeam.split("-");
            for (String team : homeTeamArr) {
                if (!team.isEmpty()) {
                    if (getApp().getTeamName(team).equals("NA")) teamNames.add(team);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Head-to-head teams are checked too, since bindMatchData shows their short names.
            String hth = jsonObject.getString("hth");
            String[] hthArr = hth.split("-");
            for (String s : hthArr) {
                String team = s.split(":")[0];
                if (!team.isEmpty()) {
                    if (getApp().getTeamName(team).equals("NA")) teamNames.add(team);
                }
            }
        } catch (Exception e) {
        }

        try {
            // The bench ("tb") and squad ("tp") strings share the "side/side" format, with
            // dash-separated ids that may each be followed by a dot and a suffix.
            String playerTeam = jsonObject.getString("tb");
            String[] playerTeamArr = playerTeam.split("/");
            for (String s : playerTeamArr) {
                String[] playerTeamSubArr = s.split("-");
                for (String player : playerTeamSubArr) {
                    String playerId = player.split("\\.")[0];
                    if (!playerId.isEmpty()) {
                        if (getApp().getPlayerName(playerId).equals("NA")) playerNames.add(playerId);
                    }
                }
            }

        } catch (Exception e) {
        }

        try {
            String playerTeam = jsonObject.getString("tp");
            String[] playerTeamArr = playerTeam.split("/");
            for (String s : playerTeamArr) {
                String[] playerTeamSubArr = s.split("-");
                for (String player : playerTeamSubArr) {
                    String playerId = player.split("\\.")[0];
                    if (!playerId.isEmpty()) {
                        if (getApp().getPlayerName(playerId).equals("NA")) playerNames.add(playerId);
                    }
                }
            }

        } catch (Exception e) {

        }

        try {
            String[] umpiresArr;

            // Officials may be separated by "^" or "/", and the caret form is checked first.
            // bindMatchData itself splits on "/" only.
            if (jsonObject.getString("u").contains("^")) {

                umpiresArr = jsonObject.getString("u").split("\\^");
            }
            else {

                umpiresArr = jsonObject.getString("u").split("/");

            }



            for (String umpire : umpiresArr) {
                if (!umpire.isEmpty()) {
                    // Keys are queued when their lookup gives "NA", meaning the name is not
                    // known yet.
                    if (getApp().getUmpireName(umpire).equals("NA")) umpireNames.add(umpire);
                }
            }

        } catch (Exception e) {

        }

        try {
            String location = jsonObject.getString("v");
            if (!location.isEmpty())
                if (getApp().getVenueName(location).equals("NA")) venueNames.add(location);
        } catch (Exception e) {

        }


        // Weather shows only when a snapshot carried "wU". loadStep(1) does not touch weatherJson,
        // so the HTTP path hides the section unless an earlier snapshot set it.
        if(weatherJson!=null) {

            rootView.findViewById(R.id.info_weather_conditions_txt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.info_weather_conditions_txt2).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.info_weather_layout).setVisibility(View.VISIBLE);

                try {

                    // An empty maximum temperature hides its icon and text. Otherwise a trailing
                    // "C" becomes "°C", so "31C" shows as "31°C".
                    if (weatherValues.getString("mxT").equals("")) {

                        rootView.findViewById(R.id.info_temperature_img).setVisibility(View.GONE);
                        rootView.findViewById(R.id.info_temperature).setVisibility(View.GONE);

                    } else {
                        rootView.findViewById(R.id.info_temperature).setVisibility(View.VISIBLE);


                        TextView temperatureTextView = rootView.findViewById(R.id.info_temperature);
                        temperatureTextView.setText(weatherValues.getString("mxT").replace("C", "°C"));
                    }

               // Humidity gets a percent sign, so "70" shows as "70%".
               if (weatherValues.getString("hum").equals("")) {
                   rootView.findViewById(R.id.info_humidity_img).setVisibility(View.GONE);
                   rootView.findViewById(R.id.info_humidity).setVisibility(View.GONE);

               }else{
                    TextView humidityTextView = rootView.findViewById(R.id.info_humidity);
                    humidityTextView.setText(weatherValues.getString("hum") + "%");
                    }

                // The "Windspeed:" label is stripped from the wind value before display.
                if (weatherValues.getString("wS").equals("")) {
                    rootView.findViewById(R.id.info_wind_img).setVisibility(View.GONE);
                    rootView.findViewById(R.id.info_wind).setVisibility(View.GONE);

                } else {
                    rootView.findViewById(R.id.info_wind).setVisibility(View.VISIBLE);
                    TextView windTextView = rootView.findViewById(R.id.info_wind);
                    windTextView.setText(weatherValues.getString("wS").replace("Windspeed:", ""));
                }

                // A JSONException from any read in this block stops the remaining weather fields.
                rootView.findViewById(R.id.info_weather_type_txt).setVisibility(View.VISIBLE);

                TextView weatherC = rootView.findViewById(R.id.info_weather_type_txt);

                weatherC.setText(weatherValues.getString("wC"));


                // Icon codes map to bundled drawables by group; a code in none of the groups is
                // loaded as a remote image named after the code.
                String weatherIc = weatherValues.getString("wIc");
                SimpleDraweeView weatherImageUrl = rootView.findViewById(R.id.info_weather_type_img);
                rootView.findViewById(R.id.info_weather_type_img).setVisibility(View.VISIBLE);
                if (weatherIc.equals("1") || weatherIc.equals("2"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_sunny));
                else if (weatherIc.equals("3") || weatherIc.equals("4") || weatherIc.equals("5") || weatherIc.equals("6") || weatherIc.equals("21"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_sunny_with_cloud));
                else if (weatherIc.equals("7") || weatherIc.equals("8") || weatherIc.equals("19") || weatherIc.equals("20") || weatherIc.equals("38"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cloudy));
                else if (weatherIc.equals("12") || weatherIc.equals("13") || weatherIc.equals("39") || weatherIc.equals("40") || weatherIc.equals("25"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cloudy_with_shower));
                else if (weatherIc.equals("14"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_sunny_with_shower));
                else if (weatherIc.equals("15") || weatherIc.equals("16") || weatherIc.equals("17") || weatherIc.equals("41") || weatherIc.equals("42"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cloudy_with_strom));
                else if (weatherIc.equals("18"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cloudy_with_heavy_rain));
                else if (weatherIc.equals("19") || weatherIc.equals("22") || weatherIc.equals("23") || weatherIc.equals("24"))
                    weatherImageUrl.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_snow));
                else
                    weatherImageUrl.setImageURI("https://developer.accuweather.com/sites/default/files/" + weatherIc + "-s.png");
            } catch (JSONException e) {
            }
        }else{

            rootView.findViewById(R.id.info_weather_conditions_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_weather_conditions_txt2).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_weather_layout).setVisibility(View.GONE);

        }
        // Each set is fetched only when it is non-empty and no fetch of that kind is running; the
        // flag is raised right after the call is made.
        if (!seriesNames.isEmpty()) {
            Log.e("InfoSeries1","Entered");
            if (!isSeriesDownloading) {
                Log.e("InfoSeries1"," Loading "+seriesNames);


                getApp().fetchSeries(requestQueue, seriesNames, false, new SeriesResultListener(jsonObject));
                isSeriesDownloading = true;
            }
        }

        if (!teamNames.isEmpty()) {
            Log.e("InfoTeams1","Entered");
            if (!isTeamsDownloading) {
                getApp().fetchTeams(requestQueue, teamNames, new TeamResultListener(jsonObject));
                isTeamsDownloading = true;
            }
        }
        if (!playerNames.isEmpty()) {
            Log.e("InfoPLayers1","Entered");
            if (!isPlayersDownloading) {
                getApp().fetchPlayers(requestQueue, playerNames, new PlayerResultListener(jsonObject));
                isPlayersDownloading = true;
            }
        }
        if (!umpireNames.isEmpty()) {
            Log.e("InfoUmpires1","Entered");
            if (!isUmpireDownloading) {
                getApp().fetchUmpires(requestQueue, umpireNames, new UmpireResultListener(jsonObject));
                isUmpireDownloading = true;
            }
        }
        if (!venueNames.isEmpty()) {
            Log.e("InfoVenue1","Entered");
            if (!isVenueDownloading) {
                getApp().fetchVenues(requestQueue, venueNames, new VenueResultListener(jsonObject));
                isVenueDownloading = true;
            }
        } else {
            Log.e("Info","Nothing to download");
            bindMatchData(jsonObject);
        }
    }

    /**
     * In-flight flags for the first-stage fetches started by downloadDependencies.
     */
    public boolean isSeriesDownloading = false;
    public boolean isTeamsDownloading = false;
    public boolean isPlayersDownloading = false;
    public boolean isVenueDownloading = false;
    public boolean isUmpireDownloading = false;

    /**
     * Keys taken from news tags by ScorecardSuccessListener and worked off by loadPendingData.
     */
    public HashSet<String> pendingTeams = new HashSet<>();
    public HashSet<String> pendingSeries = new HashSet<>();
    public HashSet<String> pendingPlayers = new HashSet<>();
    public HashSet<String> pendingVenues = new HashSet<>();

    /**
     * The "st" value from the match data, passed to the player adapters and the profile intents.
     */
    public String seriesType = "";

    /**
     * Normalizes either source into the same JSON object (keys p, dt, hth, m, s, st, t, tb, tf,
     * tp, u, v, x, y) plus a venue-pattern object, then binds the venue averages and starts
     * downloadDependencies. i == 0 reads cachedMatch and i == 1 reads matchJson; any other value
     * reaches the end with both objects empty.
     */
    public final void loadStep(int i) {
        JSONObject jSONObjectVenueScoringPattern = new JSONObject();
        JSONObject jsonObject = new JSONObject();

        if (i == 0) {
            Log.i("MatchInfoFragment2", "m46796k3: i = 0 START------------------------");
            if (cachedMatch != null) {
                cachedMatch.getChildren();
            } else {
                loadMatchInfo(NewLiveMatchActivity.matchId);
            }

            // Each field is copied as its string value, or "" when the child is absent, so later
            // code sees every key.
            String matchId = (cachedMatch.hasChild("p")) ? cachedMatch.child("p").getValue().toString() : "";
            String dt = (cachedMatch.hasChild("dt")) ? cachedMatch.child("dt").getValue().toString() : "";
            String hth = (cachedMatch.hasChild("hth")) ? cachedMatch.child("hth").getValue().toString() : "";
            String m = (cachedMatch.hasChild("m")) ? cachedMatch.child("m").getValue().toString() : "";
            String s = (cachedMatch.hasChild("s")) ? cachedMatch.child("s").getValue().toString() : "";
            String t = (cachedMatch.hasChild("t")) ? cachedMatch.child("t").getValue().toString() : "";
            String tb = (cachedMatch.hasChild("tb")) ? cachedMatch.child("tb").getValue().toString() : "";
            String tf = (cachedMatch.hasChild("tf")) ? cachedMatch.child("tf").getValue().toString() : "";
            String tp = (cachedMatch.hasChild("tp")) ? cachedMatch.child("tp").getValue().toString() : "";
            String u = (cachedMatch.hasChild("u")) ? cachedMatch.child("u").getValue().toString() : "";
            String v = (cachedMatch.hasChild("v")) ? cachedMatch.child("v").getValue().toString() : "";
            String x = (cachedMatch.hasChild("x")) ? cachedMatch.child("x").getValue().toString() : "";
            String y = (cachedMatch.hasChild("y")) ? cachedMatch.child("y").getValue().toString() : "";



            String st = (cachedMatch.hasChild("st")) ? cachedMatch.child("st").getValue().toString() : "";


            // A match label of the form "a/b" is rebuilt by AppUtils.formatMatchNumber(a, b,
            // "1000"); any other form is kept as it is.
            String[] m2 = m.split("/");

            if (m2.length == 2) {
                m = AppUtils.formatMatchNumber(m2[0], m2[1], "1000");
            }

            // The match's "p" value is the tag used to find its news documents.
            if(!matchId.equalsIgnoreCase(""))
            {subscribeFeed(matchId);}


            try {

                jsonObject.put("p", matchId);
                jsonObject.put("dt", dt);
                jsonObject.put("hth", hth);
                jsonObject.put("m", m);
                jsonObject.put("s", s);

                jsonObject.put("st", st);
                jsonObject.put("t", t);
                jsonObject.put("tb", tb);
                jsonObject.put("tf", tf);
                jsonObject.put("tp", tp);
                jsonObject.put("u", u);
                jsonObject.put("v", v);
                jsonObject.put("x", x);
                jsonObject.put("y", y);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("MatchInfoFragment2", "m46796k3: jsonObjectFori3 -> " + jsonObject);

            DatabaseSnapshot vsp=( cachedMatch.hasChild("vsp")) ? cachedMatch.child("vsp") : null;
            DatabaseSnapshot wU= (cachedMatch.hasChild("wU")) ? cachedMatch.child("wU") : null;

            DatabaseSnapshot e = ( cachedMatch.hasChild("e")) ? cachedMatch.child("e") : null;

            // seriesType is updated here for the adapters and the intents.
            seriesType =st ;


            // The extra rows and the weather are stored in fields because bindMatchData and
            // downloadDependencies read them later, not this method.
            matchJsonCache = e;
            Log.i("MatchInfoFragment2", "m46613y3: f32781j0 -> " + matchJsonCache);

            weatherJson = wU;

            if(wU !=null) {


                try {
                    // Absent weather children become "", which downloadDependencies uses to hide
                    // that value.
                    weatherValues.put("mxT", (wU.hasChild("mxT")) ? wU.child("mxT").getValue().toString() : "");
                    weatherValues.put("mnT", (wU.hasChild("mnT")) ? wU.child("mnT").getValue().toString() : "");
                    weatherValues.put("wS", (wU.hasChild("wS")) ? wU.child("wS").getValue().toString() : "");
                    weatherValues.put("wIc", (wU.hasChild("wIc")) ? wU.child("wIc").getValue().toString() : "");

                    weatherValues.put("rP", (wU.hasChild("rP")) ? wU.child("rP").getValue().toString() : "");
                    weatherValues.put("hum", (wU.hasChild("hum")) ? wU.child("hum").getValue().toString() : "");
                    weatherValues.put("crT", (wU.hasChild("crT")) ? wU.child("crT").getValue().toString() : "");

                    weatherValues.put("wC", (wU.hasChild("wC")) ? wU.child("wC").getValue().toString() : "");
                } catch (Exception e1) {}

            }
            if(vsp !=null){
                try {
                    // Venue-pattern keys are copied with "" defaults; bindAverageScores reads a1,
                    // a2, h, l, hc and ld.
                    jSONObjectVenueScoringPattern.put("a1", (vsp.hasChild("a1")) ? vsp.child("a1").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("a2", (vsp.hasChild("a2")) ? vsp.child("a2").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("h", (vsp.hasChild("h")) ? vsp.child("h").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("hc", (vsp.hasChild("hc")) ? vsp.child("hc").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("l", (vsp.hasChild("l")) ? vsp.child("l").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("ld", (vsp.hasChild("ld")) ? vsp.child("ld").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("tm", (vsp.hasChild("tm")) ? vsp.child("tm").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("x", (vsp.hasChild("x")) ? vsp.child("x").getValue().toString() : "");
                    jSONObjectVenueScoringPattern.put("y", (vsp.hasChild("y")) ? vsp.child("y").getValue().toString() : "");



                } catch (Exception e1) {}
                Log.i("MatchInfoFragment2", "m46796k3: jSONObjectVenueScoringPattern -> " + jSONObjectVenueScoringPattern);
            }
            Log.i("MatchInfoFragment2", "m46796k3: i = 0 END------------------------");

        } else if (i == 1) {

            Log.i("MatchInfoFragment2", "m46796k3: i = 1 START------------------------");
            // Without a reply there is nothing to show, so only the not-available text stays
            // visible.
            if(matchJson==null){

                notAvailableText.setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);

                return;
            }

            try {
                // Same normalization as the snapshot branch, but reading JSON keys instead of
                // child nodes. The "e" rows and the weather are not read on this path.
                String matchId2 = matchJson.has("p") ? matchJson.getString("p") : "";
                String dt2 = matchJson.has("dt") ? matchJson.getString("dt") : "";
                String hth2 = matchJson.has("hth") ? matchJson.getString("hth") : "";
                String m2 = matchJson.has("m") ? matchJson.getString("m") : "";
                String m4 = m2;
                String s2 = matchJson.has("s") ? matchJson.getString("s") : "";
                String t2 = matchJson.has("t") ? matchJson.getString("t") : "";
                String tb2 = matchJson.has("tb") ? matchJson.getString("tb") : "";
                String tf2 = matchJson.has("tf") ? matchJson.getString("tf") : "";
                String tp2 = matchJson.has("tp") ? matchJson.getString("tp") : "";
                String u2 = matchJson.has("u") ? matchJson.getString("u") : "";
                String v2 = matchJson.has("v") ? matchJson.getString("v") : "";
                String x2 = matchJson.has("x") ? matchJson.getString("x") : "";
                String y2 = matchJson.has("y") ? matchJson.getString("y") : "";
                String st2 = matchJson.has("st") ? matchJson.getString("st") : "";
                String[] m5 = m4.split("/");

                if (m5.length == 2) {
                    m4 = AppUtils.formatMatchNumber(m5[0], m5[1], "1000");
                }



                try {
                    jsonObject.put("p", matchId2);
                    jsonObject.put("dt", dt2);
                    jsonObject.put("hth", hth2);
                    jsonObject.put("m", m4);
                    jsonObject.put("s", s2);
                    jsonObject.put("st", st2);
                    jsonObject.put("t", t2);
                    jsonObject.put("tb", tb2);
                    jsonObject.put("tf", tf2);
                    jsonObject.put("tp", tp2);
                    jsonObject.put("u", u2);
                    jsonObject.put("v", v2);
                    jsonObject.put("x", x2);
                    jsonObject.put("y", y2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                seriesType = st2;
                // vsp needs to be a JSON object here. Any other type throws, the outer catch skips
                // it, and the averages are bound from an empty object.
                JSONObject jSONObject = matchJson.has("vsp") ? matchJson.getJSONObject("vsp") : null;




                if (jSONObject != null) {
                    String a1 = jSONObject.has("a1") ? jSONObject.getString("a1") : "";
                    try {
                        jSONObjectVenueScoringPattern.put("a1", a1);
                        jSONObjectVenueScoringPattern.put("a2", jSONObject.has("a2") ? jSONObject.getString("a2") : "");
                        jSONObjectVenueScoringPattern.put("h", jSONObject.has("h") ? jSONObject.getString("h") : "");
                        jSONObjectVenueScoringPattern.put("hc", jSONObject.has("hc") ? jSONObject.getString("hc") : "");
                        jSONObjectVenueScoringPattern.put("l", jSONObject.has("l") ? jSONObject.getString("l") : "");
                        jSONObjectVenueScoringPattern.put("ld", jSONObject.has("ld") ? jSONObject.getString("ld") : "");
                        jSONObjectVenueScoringPattern.put("tm", jSONObject.has("tm") ? jSONObject.getString("tm") : "");
                        jSONObjectVenueScoringPattern.put("x", jSONObject.has("x") ? jSONObject.getString("x") : "");
                        jSONObjectVenueScoringPattern.put("y", jSONObject.has("y") ? jSONObject.getString("y") : "");
                    } catch (Exception e1) {
                    }
                }

            } catch (Exception e2) {
            }
            Log.i("MatchInfoFragment2", "m46796k3: jsonObjectFori3 -> " + jsonObject);
            Log.i("MatchInfoFragment2", "m46796k3: jSONObjectVenueScoringPattern -> " + jSONObjectVenueScoringPattern);
        }

        Log.i("MatchInfoFragment2", "m46796k3: " + i);
        Log.i("MatchInfoFragment2", "m46796k3: jsonObjectFori3 -> " + jsonObject);
        Log.i("MatchInfoFragment2", "m46796k3: jSONObjectVenueScoringPattern -> " + jSONObjectVenueScoringPattern);

        // Venue averages are bound with whatever keys were found. When "vsp" was absent, the
        // object is empty and the empty defaults stay in place.
        bindAverageScores(jSONObjectVenueScoringPattern);
        // downloadDependencies calls requireContext, so it is skipped once the fragment has no
        // activity.
        if (getActivity() != null) {
            downloadDependencies(jsonObject);
        }
    }

    /**
     * For status "0", hides the venue, head-to-head, form and weather sections, switches the host
     * activity to its upcoming-match view and stops. For any other status it posts the
     * previous-encounter request for the two team keys and the format id.
     */
    public final void updateVisibility() {



        shimmerLayout.setVisibility(View.GONE);

        if (NewLiveMatchActivity.matchStatus.equals("0")) {

            rootView.findViewById(R.id.info_venue_score).setVisibility(View.GONE);
            rootView.findViewById(R.id.match_info_head_to_head).setVisibility(View.GONE);
            rootView.findViewById(R.id.match_info_team_from).setVisibility(View.GONE);
            // The host activity's views are switched through its static instance.
            NewLiveMatchActivity.instance.findViewById(R.id.live_match_view).setVisibility(View.GONE);
            NewLiveMatchActivity.instance.findViewById(R.id.live_upcoming_match_view).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.info_weather_conditions_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_weather_conditions_txt2).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_weather_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_venue_title_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_venue_title_txt2).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_venue_score_top_layout).setVisibility(View.GONE);
            NewLiveMatchActivity.instance.findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
            NewLiveMatchActivity.instance.findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);

            rootView.findViewById(R.id.info_head_to_head_title_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.info_head_to_head_title_txt2).setVisibility(View.GONE);
            return;

        }

        String id = NewLiveMatchActivity.team1Key;
        String t1f = NewLiveMatchActivity.team2Key;

        int format_type_id=NewLiveMatchActivity.formatTypeId;


        // Errors go to NoOpResponseListener, so a failed request leaves the encounter section as
        // it was.
        requestQueue.add(new ScorecardRequest(previousEncounterUrl, new EncounterResponseListener(), new NoOpResponseListener(),id,t1f,format_type_id));
    }

    /**
     * Second-stage name loading for keys found in news tags. When all four pending sets are empty,
     * the news text is shown and nothing is fetched. Otherwise each non-empty set whose flag is
     * clear gets a fetch on the QueueFactory queue, and its listener calls back here.
     */
    public static void loadPendingData(MatchInfoFragment fragment) {
        if (fragment.pendingTeams.isEmpty() && fragment.pendingSeries.isEmpty() && fragment.pendingPlayers.isEmpty() && fragment.pendingVenues.isEmpty()) {
            fragment.scoreTextView.setVisibility(View.VISIBLE);
            return;
        }

        if (!fragment.pendingTeams.isEmpty() && !fragment.isPendingLoading) {
            // Team names use WarningResultListener, which reruns this method only after an empty
            // result.
            fragment.getApp().fetchTeams(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.pendingTeams, fragment.new WarningResultListener());

        }

        if (!fragment.pendingSeries.isEmpty() && !fragment.isSeriesLoading)
            fragment.getApp().fetchSeries(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.pendingSeries, true, fragment.new BattingResultListener());

        // Only the player and venue branches raise their flags before fetching.
        if (!fragment.pendingPlayers.isEmpty() && !fragment.isPlayersLoading) {
            fragment.isPlayersLoading = true;
            fragment.getApp().fetchPlayers(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.pendingPlayers, fragment.new VenueResultCallback());
        }



        if (!fragment.pendingVenues.isEmpty()) {
            Log.e("InfoVenue1","Entered");
            if (!fragment.isVenueLoading) {
                fragment.getApp().fetchVenues(QueueFactory.getInstance(fragment.requireActivity()).getRequestQueue(), fragment.pendingVenues, fragment.new VenueWarningListener());
                fragment.isVenueLoading = true;
            }
        }


    }

    /**
     * Team-names guard for loadPendingData, cleared by WarningResultListener.
     */
    public boolean isPendingLoading = false;
    /**
     * Bench player ids, in the same order as the names in each bench row, so a span's index
     * selects the right id.
     */
    public final ArrayList<String> team1BenchIds = new ArrayList<>();
    public final ArrayList<String> team2BenchIds = new ArrayList<>();

    /**
     * Writes the venue scoring pattern into the average and record views.
     */
    public final void bindAverageScores(JSONObject response) {
        Log.i("MatchInfoFragment2", "m46530E3: " + response);
        // An empty string is only the placeholder left in place when the JSON is missing a key. A missing
        // key aborts the remaining reads in this try.
        String H = "";
        String I = "";
        String HC = "";
        String LD = "";
        String A1 = "";
        String A2 = "";
        try {
            A1 = response.getString("a1");
            A2 = response.getString("a2");
            H = response.getString("h");
            I = response.getString("l");
            HC = response.getString("hc");
            LD = response.getString("ld");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView textView1 = rootView.findViewById(R.id.info_avg_1_inning_score);
        TextView TextView2 = rootView.findViewById(R.id.info_avg_2_inning_score);
        // Both averages are made visible even when empty, so a missing pattern leaves blank but
        // visible fields.
        textView1.setText(A1);
        TextView2.setText(A2);
        rootView.findViewById(R.id.info_avg_1_inning_score).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.info_avg_2_inning_score).setVisibility(View.VISIBLE);
        Log.i("MatchInfoFragment2", "m46530E3: H-> " + H);
        Log.i("MatchInfoFragment2", "m46530E3: I->" + I);
        Log.i("MatchInfoFragment2", "m46530E3: HC->" + HC);
        Log.i("MatchInfoFragment2", "m46530E3: LD->" + LD);
        // A record such as "250/6 by AB" is split before "by" onto two lines, "250/6" and "by AB".
        // A value without "by" leaves the view's text and visibility untouched.
        if (H.contains("by")) {
            TextView textView6 = rootView.findViewById(R.id.info_highest_total);

            textView6.setText(H.substring(0, H.indexOf("by")).trim()+"\n"+H.substring(H.indexOf("by")).trim());
            rootView.findViewById(R.id.info_highest_total).setVisibility(View.VISIBLE);
        }
        if (I.contains("by")) {
            TextView textView7 = rootView.findViewById(R.id.info_lowest_total);

            textView7.setText(I.substring(0, I.indexOf("by")).trim()+"\n"+I.substring(I.indexOf("by")).trim());
            rootView.findViewById(R.id.info_lowest_total).setVisibility(View.VISIBLE);

        }
        if (HC.contains("by")) {

            TextView textView8 = rootView.findViewById(R.id.info_highest_chased);

            textView8.setText(HC.substring(0, HC.indexOf("by")).trim()+"\n"+HC.substring(HC.indexOf("by")).trim());
            rootView.findViewById(R.id.info_highest_chased).setVisibility(View.VISIBLE);

        }
        if (LD.contains("by")) {

            TextView textView9 = rootView.findViewById(R.id.info_lowest_defended);

            textView9.setText(LD.substring(0, LD.indexOf("by")).trim() +"\n"+LD.substring(LD.indexOf("by")).trim());
            rootView.findViewById(R.id.info_lowest_defended).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reads each news document found by subscribeFeed. It queues unknown team, series, player and
     * venue keys from the document's tags, puts its content into scoreTextView, and sets up the
     * pitch-info panel according to the match status.
     */
    public final class ScorecardSuccessListener implements OnSuccessListener {
        public final MatchInfoFragment fragment = MatchInfoFragment.this;

        @Override
        public final void onSuccess(Object result) {
            QuerySnapshot snapshot = (QuerySnapshot) result;
            // Skipped when the fragment is detached, since the body touches views and calls
            // requireActivity.
            if (getActivity() != null && isAdded()) {
                for (QueryDocumentSnapshot document : snapshot) {
                    Map map = document.getData();
                    String content = null;
                    new ArrayList<>();
                    new ArrayList<>();
                    if (map.containsKey("tags")) {
                        ArrayList tags = (ArrayList) map.get("tags");
                        for (int i = 0; i < tags.size(); i++) {
                            String tag = (String) tags.get(i);
                            // Tags are "x_key" with a one-letter kind: "t_" team, "s_" series,
                            // "p_" player, "v_" venue. "p_123" queues player "123" if its name is
                            // "NA". replace removes every occurrence of the prefix, not only the
                            // leading one.
                            String prefix = tag.substring(0, 1);
                            if (prefix.equals("t")) {
                                if (getApp().getTeamName(tag.replace("t_", "")).equals("NA")) {
                                    pendingTeams.add(tag.replace("t_", ""));
                                }
                            } else if (prefix.equals("s")) {
                                String seriesKey = tag.replace("s_", "");
                                if (seriesKey != null && !seriesKey.isEmpty() && getApp().getSeriesName(seriesKey).equals("NA")) {
                                    pendingSeries.add(seriesKey);
                                }
                            } else if (prefix.equals("p")) {
                                String playerKey = tag.replace("p_", "");
                                if (!playerKey.isEmpty() && getApp().getPlayerName(playerKey).equals("NA")) {
                                    pendingPlayers.add(playerKey);
                                }
                            } else if (prefix.equals("v")) {
                                String venueKey = tag.replace("v_", "");
                                if (!venueKey.isEmpty() && getApp().getVenueName(venueKey).equals("NA")) {
                                    pendingVenues.add(venueKey);
                                }
                            }
                        }
                    }
                    if (map.containsKey("content")) {
                        content = "" + map.get("content");
                    }
                    if (map.containsKey("nContent")) {
                        Objects.toString(map.get("nContent"));
                    }
                    if (map.containsKey("header")) {
                        Objects.toString(map.get("header"));
                    }
                    if (map.containsKey("subheading")) {
                        Objects.toString(map.get("subheading"));
                    }
                    if (map.containsKey("tag_type")) {
                        Objects.toString(map.get("tag_type"));
                    }
                    if (map.containsKey("timestamp")) {
                        Objects.toString(map.get("timestamp"));
                    }
                    if (map.containsKey("timestamp2")) {
                        ((Long) map.get("timestamp2")).longValue();
                    }
                    if (map.containsKey("url")) {
                        Objects.toString(map.get("url"));
                    }
                    // For status "0" the pitch-info panel is hidden. Otherwise it is shown with an
                    // expand toggle and the pending lookups start; this runs once per document.
                    if (NewLiveMatchActivity.matchStatus.equals("0")) {
                        rootView.findViewById(R.id.info_venue_title_txt).setVisibility(View.GONE);
                        rootView.findViewById(R.id.info_venue_title_txt2).setVisibility(View.GONE);
                        rootView.findViewById(R.id.info_pitch_info).setVisibility(View.GONE);
                        scoreTextView.setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.info_venue_title_txt).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.info_venue_title_txt2).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.info_pitch_info).setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(rootView.findViewById(R.id.imageViewExpandID),
                                "rotation", new float[]{180.0F, 0.0F}).setDuration(400L).start();
                        ExpandableLayout layout = rootView.findViewById(R.id.expandable_layout_1);
                        rootView.findViewById(R.id.info_pitch_info).setOnClickListener(new ExpandToggleListener(this, layout));
                        loadPendingData(MatchInfoFragment.this);
                    }
                    new SparseBooleanArray().put(0, true);
                    // Each document overwrites the text, so with several results the last
                    // document's content remains. A document without "content" sets null.
                    scoreTextView.setText(content);
                }
            }
        }
    }

    /**
     * Cancellation of the news query is ignored.
     */
    public final class ScorecardErrorListener implements OnCanceledListener {

        @Override
        public final void onCanceled() {
        }
    }

    /**
     * Holds the title, value and divider views of one key/value row.
     */
    public final class KeyValueViewHolder extends RecyclerView.ViewHolder {

        public TextView keyText, valueText;
        public View dividerLine;

        public KeyValueViewHolder(View view) {
            super(view);

            keyText = view.findViewById(R.id.element_info_kv_key);
            valueText = view.findViewById(R.id.element_info_kv_value);
            dividerLine = view.findViewById(R.id.element_view_line);
        }
    }

    /**
     * Binds the keyValueItems rows; bench rows get one clickable span per player name.
     */
    public final class KeyValueAdapter extends RecyclerView.Adapter {
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getCachedContext()).inflate(R.layout.element_info_key_value, parent, false);
            return new KeyValueViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            KeyValueViewHolder keyValueHolder = (KeyValueViewHolder) holder;
            InfoRow infoRow = keyValueItems.get(position);
            keyValueHolder.keyText.setText(infoRow.title);
            keyValueHolder.valueText.setText(infoRow.value);

            // The last row hides its divider.
            if(position==keyValueItems.size()-1){
                keyValueHolder.dividerLine.setVisibility(View.GONE);
            }else{
                keyValueHolder.dividerLine.setVisibility(View.VISIBLE);

            }

            if (infoRow.title.contains("Bench")) {
                // The first "Bench" row belongs to team 1 if team 1 has bench ids. A "Bench" row right after another
                // "Bench" row belongs to team 2. This relies on the team 1 bench row being added
                // directly before the team 2 one in bindMatchData.
                boolean team1 = !team1BenchIds.isEmpty();
                // If team 1 has no bench ids, its row was never added, so team1 stays false and
                // the only bench row is treated as team 2's.
                if (team1 && position >= 1) {
                    try {
                        team1 = true != keyValueItems.get(position - 1).title.contains("Bench");
                    } catch (Exception e) {
                        return;
                    }
                }


                String[] values;
                SpannableString ss2;
                int j = 0;
                // Spans follow the ", " separators. For "Ann, Bob" they cover 0–3 and 5–8, each
                // carrying its index into the bench id list.
                values = infoRow.value.split(", ");
                ss2 = new SpannableString(infoRow.value);

                for (int i = 0; i < values.length; i++) {
                    ss2.setSpan(new BenchPlayerClickableSpan(team1, i), j, j + values[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    j += values[i].length() + 2;
                }
                keyValueHolder.valueText.setText(ss2);
                // LinkMovementMethod delivers taps to the ClickableSpan objects; without it the
                // names would not respond.
                keyValueHolder.valueText.setMovementMethod(new LinkMovementMethod());

            }
        }

        @Override
        public final int getItemCount() {
            return keyValueItems.size();
        }
    }

    /**
     * Holds the name text and photo of one squad cell.
     */
    public final class PlayerViewHolder extends RecyclerView.ViewHolder {

        public TextView playerName;
        public SimpleDraweeView playerImage;

        public PlayerViewHolder(View view) {
            super(view);

            playerName = view.findViewById(R.id.element_info_player_name);
            playerImage = view.findViewById(R.id.element_info_player_image);
        }
    }

    /**
     * Grid adapter over a squad list owned by the fragment; tapping a photo opens that player's
     * profile.
     */
    public final class PlayerAdapter extends RecyclerView.Adapter {
        public final ArrayList<TeamPlayer> players;

        public PlayerAdapter(ArrayList players) {
            this.players = players;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_info_player, parent, false);
            return new PlayerViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
            TeamPlayer teamPlayer = players.get(position);
            playerViewHolder.playerName.setText(teamPlayer.name);
            playerViewHolder.playerImage.setImageURI(teamPlayer.imageUrl);
            // The listener captures the position at bind time.
            playerViewHolder.playerImage.setOnClickListener(new PlayerClickListener(position));
        }

        @Override
        public final int getItemCount() {
            return players.size();
        }

        public final class PlayerClickListener implements View.OnClickListener {

            public final int position;

            public PlayerClickListener(int position) {
                this.position = position;
            }

            @Override
            public final void onClick(View view) {
                // The list may have been cleared and refilled since binding, so the stored
                // position is checked against the current size before use.
                if (position < players.size()) {
                    Intent intent = new Intent(requireActivity(), PlayerProfileActivity.class);
                    intent.putExtra("player_id", players.get(position).playerId);
                    intent.putExtra("player_type", "1");
                    intent.putExtra("series_type", seriesType);
                    intent.putExtra("match_type", "" + NewLiveMatchActivity.matchType);
                    intent.putExtra("team_fkey", players.get(position).teamCode);
                    // The launch goes through ActivityLauncher instead of startActivity.
                    ActivityLauncher.getInstance().launch(requireActivity(), intent);

                }
            }
        }
    }

    public final class TeamFormViewHolder extends RecyclerView.ViewHolder {

        public TextView formText;

        public TeamFormViewHolder(View view) {
            super(view);

            formText = view.findViewById(R.id.element_info_team_form);
        }
    }

    /**
     * Shows one badge per form letter. "L" in any case is tinted red, and any other letter green.
     */
    public final class TeamFormAdapter extends RecyclerView.Adapter {

        public List<String> items;

        public TeamFormAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getCachedContext()).inflate(R.layout.element_info_team_form, parent, false);
            return new TeamFormViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TeamFormViewHolder teamFormViewHolder = (TeamFormViewHolder) holder;
            String item = items.get(position);
            teamFormViewHolder.formText.setText(item);
            // Background tint lists need API 21; older devices keep the layout's default
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (item.equalsIgnoreCase("L"))
                    teamFormViewHolder.formText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#c15454")));
                else teamFormViewHolder.formText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#617b4e")));
            }
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }

    /**
     * GET request (method 0) with no body. The auth token from MyApplication is sent as the
     * authorization header.
     */
    public final class TeamInfoRequest extends JsonObjectRequest {

        public TeamInfoRequest(String url, MatchResponseListener responseListener, MatchErrorListener errorListener) {
            super(0, url, null, responseListener, errorListener);
            Log.i("MatchInfoFragment2", "C6806g0: 0");
            Log.i("MatchInfoFragment2", "C6806g0: " + url);
            Log.i("MatchInfoFragment2", "C6806g0: " + ((Object) null));
        }

        @Override
        public final Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());
            return headers;
        }
    }

    /**
     * One title/value row of the key/value list; bench rows are recognized by "Bench" in the
     * title.
     */
    public final class InfoRow {

        public String title, value;

        public InfoRow(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

    /**
     * Squad grid entry; teamCode is passed on to the profile screen.
     */
    public final class TeamPlayer {

        public String imageUrl, name, playerId, teamCode;

        public TeamPlayer(String imageUrl, String name, String playerId, String teamCode) {
            this.imageUrl = imageUrl;
            this.name = name;
            this.playerId = playerId;
            this.teamCode = teamCode;
        }
    }

    /**
     * Shrinks target linearly from startHeight: with 200 px, the height at time 0.25 is 150 px. At
     * the end it hides the view instead of setting height 0, so the last layout height stays in
     * place.
     */
    public final class CollapseAnimation extends Animation {

        public final View target;
        public final int startHeight;

        public CollapseAnimation(View target, int startHeight) {
            this.target = target;
            this.startHeight = startHeight;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 1) {
                target.setVisibility(View.GONE);
                return;
            }
            target.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
            target.requestLayout();
        }

        /**
         * Reports bound changes so the parent lays out again during the animation.
         */
        @Override
        public final boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Grows target to (int)(targetHeight × time) and switches to WRAP_CONTENT at the end, so later
     * content changes can still resize the view.
     */
    public final class ExpandAnimation extends Animation {

        public final View target;
        public final int targetHeight;

        public ExpandAnimation(View target, int targetHeight) {
            this.target = target;
            this.targetHeight = targetHeight;
        }

        @Override
        public final void applyTransformation(float interpolatedTime, Transformation t) {
            target.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
            target.requestLayout();
        }

        @Override
        public final boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Spreads equal gaps across a 3-column grid, edges included. With spacing 30, the columns get
     * left/right 30/10, 20/20 and 10/30, so neighbouring cells are 30 px apart and the outer edges
     * are 30 px too. The first row also gets top spacing, and every row gets bottom spacing.
     */
    public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spanCount;
        public final int spacing;
        public final boolean includeEdge;

        public GridSpacingDecoration(int spacing) {
            this.spanCount = 3;
            this.spacing = spacing;
            this.includeEdge = true;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Uses the child's index inside the RecyclerView, not its adapter position.
            int position = parent.indexOfChild(view);
            int column = position % spanCount;
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
                return;
            }
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    /**
     * POST (method 1) whose JSON body getBody builds: team keys t1f/t2f, format_type_id, type 2,
     * and the squads' id arrays t1p/t2p. The body passed to super is null because getBody supplies
     * it.
     */
    public final class PlayingXiRequestV2 extends JsonObjectRequest {

        public final String t1f;
        public final String t2f;
        public final int format_type_id;
        public final int type;
        public final JSONArray tp1;
        public final JSONArray tp2;

        public PlayingXiRequestV2(String url,PreviousEncounterListener playersListener, PreviousEncounterErrorListener errorListener,String t1f,String t2f,int format_type_id,JSONArray tp1,JSONArray tp2) {
            super(1, url, null, playersListener, errorListener);
            this.t1f = t1f;
            this.t2f= t2f;
            this.format_type_id = format_type_id;
            this.type = 2;
            this.tp1 = tp1;
            this.tp2=tp2;

            Log.i("MatchInfoFragment2", "C6791a0: ----------------------");
            Log.i("MatchInfoFragment2", "C6791a0: "+t1f);
            Log.i("MatchInfoFragment2", "C6791a0: "+t2f);
            Log.i("MatchInfoFragment2", "C6791a0: "+format_type_id);
            Log.i("MatchInfoFragment2", "C6791a0: "+type);

            Log.i("MatchInfoFragment2", "C6791a0: "+ tp1);
            Log.i("MatchInfoFragment2", "C6791a0: "+ tp2);
            Log.i("MatchInfoFragment2", "C6791a0: -----------------------------");


        }

        @Override
        public final byte[] getBody() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("t1f", t1f);
                jsonObject.put("t2f", t2f);
                jsonObject.put("format_type_id",format_type_id);
                jsonObject.put("type",type);

                jsonObject.put("t1p",tp1);
                jsonObject.put("t2p",tp2);

            Log.i("MatchInfoFragment2", "getBody: ");

                Log.i("MatchInfoFragment2", "getBody: " + jsonObject.toString());
            } catch (JSONException ignored) {
            }
            // On Android the default charset is UTF-8, which matches the declared content type.
            return jsonObject.toString().getBytes();
        }

        @Override
        public final Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());
            Log.i("MatchInfoFragment2", "getHeaders: " + headers.keySet());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }



    /**
     * Same request as PlayingXiRequestV2, but with type 1 and no logging; its reply fills batsmen.
     */
    public final class PlayingXiRequest extends JsonObjectRequest {

        public final String t1f;
        public final String t2f;
        public final int format_type_id;
        public final int type;
        public final JSONArray tp1;
        public final JSONArray tp2;

        public PlayingXiRequest(String url, PlayersListener playersListener, PlayersErrorListener errorListener, String t1f, String t2f, int format_type_id, JSONArray tp1, JSONArray tp2) {
            super(1, url, null, playersListener, errorListener);
            this.t1f = t1f;
            this.t2f = t2f;
            this.format_type_id = format_type_id;
            this.type = 1;
            this.tp1 = tp1;
            this.tp2 = tp2;

        }

        @Override
        public final byte[] getBody() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("t1f", t1f);
                jsonObject.put("t2f", t2f);
                jsonObject.put("format_type_id", format_type_id);
                jsonObject.put("type", type);

                jsonObject.put("t1p", tp1);
                jsonObject.put("t2p", tp2);

                Log.i("MatchInfoFragment2", "getBody: " + jsonObject.toString());
            }catch (JSONException ignored) {
            }
            return jsonObject.toString().getBytes();
        }

        @Override
        public final Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    //----------Previous Encounter-----------------
    public final ArrayList<PreviousEncounterData> previousEncounters = new ArrayList<>();

    /**
     * Handles the type 2 reply. The JSON holds one array per team key, and each element is an
     * object keyed by player id. Every requested id found becomes a players-to-watch entry in
     * bowlers, with playerType "0" and the team's code.
     */
    public final class PreviousEncounterListener implements Response.Listener<JSONObject> {

        public final String t1f;
        public final String t2f;
        public final JSONArray tp1;
        public final JSONArray tp2;

        public PreviousEncounterListener(String t1f, String t2f, JSONArray tp1, JSONArray tp2){
            this.t1f=t1f;
            this.t2f= t2f;
            this.tp1=tp1;
            this.tp2= tp2;


        }

        @Override
        public final void onResponse(JSONObject t) {
            PlayerToWatchData playerToWatchData;
                JSONObject jsonObject = t;
                // Only bowlers is cleared here, because batsmen belongs to PlayersListener.
                bowlers.clear();
                try {
                    JSONArray jsonArray_bowlers = jsonObject.getJSONArray(t1f);
                    JSONArray jsonArray_batsmen = jsonObject.getJSONArray(t2f);


                    for (int j = 0; j < jsonArray_bowlers.length(); j++) {


                        JSONObject jsonObject3 = jsonArray_bowlers.getJSONObject(j);

                        // For each element, the requested ids are tried in order, and ids absent
                        // from the object are skipped.
                        for(int k =0; k< tp1.length();k++) {
                            if (!jsonObject3.has(tp1.get(k).toString())) {

                                continue;
                            }

                            playerToWatchData = new PlayerToWatchData();
                            playerToWatchData.playerId = tp1.get(k).toString();

                            JSONArray jsonArray_bowlers_innings_runs_wickets = jsonObject3.getJSONArray(tp1.get(k).toString());

                            ArrayList<PlayerInnings> team1InningsList = new ArrayList<>();

                            for (int l = 0; l < jsonArray_bowlers_innings_runs_wickets.length(); l++) {

                                // Each team 1 innings record needs series_type_id, tfkey, wicket,
                                // runs, vs_team and format. A missing field throws and abandons
                                // the rest of the reply, keeping the entries already added.
                                JSONObject jsonObject2 = jsonArray_bowlers_innings_runs_wickets.getJSONObject(l);
                                String series_name = jsonObject2.getString("series_type_id");
                                String tournament = jsonObject2.getString("tfkey");
                                int innings1_wickets = jsonObject2.getInt("wicket");
                                int innings1_runs = jsonObject2.getInt("runs");
                                String team2_fkey = jsonObject2.getString("vs_team");
                                int format = jsonObject2.getInt("format");

                                PlayerInnings team1Innings = new PlayerInnings();
                                String.valueOf(innings1_wickets);
                                String.valueOf(innings1_runs);
                                String.valueOf(format);

                                team1InningsList.add(team1Innings);

                            }
                            playerToWatchData.playerType = "0";

                            playerToWatchData.teamKey = team1Code;

                            bowlers.add(playerToWatchData);

                        }



                        }

                    for (int j = 0; j < jsonArray_batsmen.length(); j++) {


                        JSONObject jsonObject3 = jsonArray_batsmen.getJSONObject(j);
                        for(int k =0; k< tp2.length();k++) {
                            if (!jsonObject3.has(tp2.get(k).toString())) {

                                continue;
                            }

                            playerToWatchData = new PlayerToWatchData();
                            playerToWatchData.playerId = tp2.get(k).toString();

                            JSONArray jsonArray_batsmen_innings_runs_wickets = jsonObject3.getJSONArray(tp2.get(k).toString());

                            ArrayList<PlayerInnings> team2InningsList = new ArrayList<>();

                            for (int l = 0; l < jsonArray_batsmen_innings_runs_wickets.length(); l++) {

                                JSONObject jsonObject2 = jsonArray_batsmen_innings_runs_wickets.getJSONObject(l);
                                String series_name = jsonObject2.getString("series_type_id");
                                String tournament = jsonObject2.getString("tfkey");
                                int innings1_runs = jsonObject2.getInt("runs");
                                String team2_fkey = jsonObject2.getString("vs_team");
                                int format = jsonObject2.getInt("format");
                                String is_dismissed = "";

                                if (jsonObject2.has("dismissed")) {
                                    is_dismissed = jsonObject2.getString("dismissed");

                                }

                                PlayerInnings team2Innings = new PlayerInnings();
                                String.valueOf(innings1_runs);
                                String.valueOf(format);

                                team2InningsList.add(team2Innings);


                            }
                            playerToWatchData.playerType = "0";

                            playerToWatchData.teamKey = team2Code;
                            // Team 2 entries also go into bowlers, tagged with team2Code.
                            bowlers.add(playerToWatchData);
                        }


                    }


                    // The section is hidden when both this list and batsmen are empty at this
                    // moment.
                    if(bowlers.size()== 0 && batsmen.size()== 0){
                        rootView.findViewById(R.id.info_players_layout).setVisibility(View.GONE);
                    }
                    bowlersAdapter.notifyDataSetChanged();

                }catch (JSONException e) {
                    if(bowlers.size()== 0 && batsmen.size()== 0){
                        rootView.findViewById(R.id.info_players_layout).setVisibility(View.GONE);
                    }


                }
        }
    }
    /**
     * Errors are ignored, and bowlers keeps its previous contents.
     */
    public final class PreviousEncounterErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * Views for one past-match card; the test layouts hold the extra scores (score3, score4) and
     * their overs.
     */
    public final class PreviousEncounterViewHolder extends RecyclerView.ViewHolder {

        public TextView seriesNameText, dateText, team1ShortText, team2ShortText;
        public TextView matchFactsText;
        public TextView scorecardText;

        public LinearLayout team1TestLayout, team2TestLayout;

        public TextView team1TestScore, team2TestScore, team1TestOvers, team2TestOvers;
        public TextView team1Score, team2Score, team1Overs, team2Overs;

        public View team1Line, team2Line;

        public AppCompatImageView team1Trophy, team2Trophy;

        public TextView resultText;


        public PreviousEncounterViewHolder(View view) {
            super(view);

            seriesNameText = view.findViewById(R.id.element_previous_ec_series_name);
            dateText = view.findViewById(R.id.element_previous_ec_date);
            team1ShortText = view.findViewById(R.id.prevoius_ec_short_team1);
            team2ShortText = view.findViewById(R.id.prevoius_ec_short_team2);


            matchFactsText = view.findViewById(R.id.element_previous_match_facts);
            scorecardText = view.findViewById(R.id.element_previous_scorecard);


            team1TestLayout = view.findViewById(R.id.prevoius_ec_test1_layout);
            team2TestLayout = view.findViewById(R.id.prevoius_ec_test2_layout);


            team1TestScore = view.findViewById(R.id.prevoius_ec_test1_score);
            team2TestScore = view.findViewById(R.id.prevoius_ec_test2_score);
            team1TestOvers = view.findViewById(R.id.prevoius_ec_test1_over);
            team2TestOvers = view.findViewById(R.id.prevoius_ec_test2_over);
            team1Score = view.findViewById(R.id.prevoius_ec_main1_score);
            team2Score = view.findViewById(R.id.prevoius_ec_main2_score);
            team1Overs = view.findViewById(R.id.prevoius_ec_main1_over);
            team2Overs = view.findViewById(R.id.prevoius_ec_main2_over);


            team1Line = view.findViewById(R.id.prevoius_ec_team1_line);
            team2Line = view.findViewById(R.id.prevoius_ec_team2_line);

            team1Trophy = view.findViewById(R.id.prevoius_ec_trophy);
            team2Trophy = view.findViewById(R.id.prevoius_ec_trophy2);


            LinearLayout cardLayout = view.findViewById(R.id.previous_encounter_card);

            resultText = view.findViewById(R.id.prevoius_ec_result);


        }
    }

    /**
     * Binds previousEncounters entries into match cards whose two links open the past match.
     */
    public final class PreviousEncounterAdapter extends RecyclerView.Adapter {


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getCachedContext()).inflate(R.layout.element_previous_encounter, parent, false);
            return new PreviousEncounterViewHolder(view);

        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PreviousEncounterViewHolder teamTestecViewHolder = (PreviousEncounterViewHolder) holder;
            PreviousEncounterData encounterData = previousEncounters.get(position);


            String seriesName = getApp().getSeriesName(encounterData.seriesKey);

            String date = encounterData.date;
            // A one-digit first field gets a leading zero before the date is parsed as
            // "MM/dd/yyyy", and the card shows "dd MMM". A parse failure leaves the date text
            // unset.
            String[] dateArr = date.split("/");
            if (dateArr[0].length() == 1) {


                date = "0".concat(date);


            }


            SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");
            try {
                teamTestecViewHolder.dateText.setText(outputFormat.format(inputFormat.parse(date)));
            } catch (ParseException e) {

            }


            teamTestecViewHolder.matchFactsText.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));
            teamTestecViewHolder.scorecardText.setTextColor(Color.parseColor(NewLiveMatchActivity.primaryColor));

            // The trophy goes to team 1 only when winner equals team1Key; any other value,
            // including "", puts it on team 2.
            if(encounterData.winner.equals(encounterData.team1Key)) {
                teamTestecViewHolder.team1Trophy.setVisibility(View.VISIBLE);
                teamTestecViewHolder.team2Trophy.setVisibility(View.GONE);
            }else{
                teamTestecViewHolder.team1Trophy.setVisibility(View.GONE);
                teamTestecViewHolder.team2Trophy.setVisibility(View.VISIBLE);
            }


            // The match number is formatted with the current match's formatTypeId, not one stored
            // with the encounter.
            teamTestecViewHolder.seriesNameText.setText(seriesName + ". " + AppUtils.formatMatchNumber(encounterData.matchNumber, String.valueOf(NewLiveMatchActivity.formatTypeId), "1000"));
            teamTestecViewHolder.matchFactsText.setOnClickListener(new MatchFactsClickListener(encounterData, outputFormat, inputFormat));
            teamTestecViewHolder.scorecardText.setOnClickListener(new ScorecardClickListener(encounterData, outputFormat, inputFormat));

            //------------------SCORE----------------------------



            if(encounterData.score3.equals("")){

                // Without a third score, both extra-score rows are hidden.
                teamTestecViewHolder.team1TestLayout.setVisibility(View.GONE);
                teamTestecViewHolder.team2TestLayout.setVisibility(View.GONE);
            }else {

                teamTestecViewHolder.team1TestLayout.setVisibility(View.VISIBLE);
                teamTestecViewHolder.team2TestLayout.setVisibility(View.VISIBLE);

            }



            // Team colours are parsed with Color.parseColor, which throws on an invalid string.
            teamTestecViewHolder.team1Line.setBackgroundColor(Color.parseColor(getApp().getTeamColor(encounterData.team1Key)));
            teamTestecViewHolder.team2Line.setBackgroundColor(Color.parseColor(getApp().getTeamColor(encounterData.team2Key)));
            teamTestecViewHolder.team1ShortText.setText(getApp().getTeamShortName(encounterData.team1Key));
            teamTestecViewHolder.team2ShortText.setText(getApp().getTeamShortName(encounterData.team2Key));

            teamTestecViewHolder.team1Score.setText(encounterData.score1);
            teamTestecViewHolder.team2Score.setText(encounterData.score2);

            teamTestecViewHolder.team1TestScore.setText(encounterData.score3);
            teamTestecViewHolder.team2TestScore.setText(encounterData.score4);

           teamTestecViewHolder.team1Overs.setText(encounterData.overs1);
           teamTestecViewHolder.team2Overs.setText(encounterData.overs2);
            teamTestecViewHolder.team1TestOvers.setText(encounterData.overs3);
            teamTestecViewHolder.team2TestOvers.setText(encounterData.overs4);

            teamTestecViewHolder.resultText.setText(encounterData.result);

        }

        @Override
        public final int getItemCount() {
            return previousEncounters.size();
        }

        /**
         * Opens NewLiveMatchActivity for the past match with preLiveType 2;
         * MatchFactsClickListener sends the same extras with preLiveType 0.
         */
        public final class ScorecardClickListener implements View.OnClickListener {
            public final PreviousEncounterData previousEncounterData;
            public final SimpleDateFormat outputFormat;
            public final SimpleDateFormat inputFormat;

            public ScorecardClickListener(PreviousEncounterData previousEncounterData, SimpleDateFormat outputFormat, SimpleDateFormat inputFormat) {
                this.previousEncounterData = previousEncounterData;
                this.outputFormat = outputFormat;
                this.inputFormat = inputFormat;
            }

            @Override
            public final void onClick(View v) {


                Intent intent = new Intent(requireActivity(), NewLiveMatchActivity.class);
                intent.putExtra("key", previousEncounterData.matchKey);
                // This "type" extra is replaced further down by NewLiveMatchActivity.matchType,
                // since a later putExtra with the same key overwrites the earlier value.
                intent.putExtra("type", "");

                String team1Code = getApp().getTeamShortName(previousEncounterData.team1Key);
                String team2Code = getApp().getTeamShortName(previousEncounterData.team2Key);
                String team1Name = getApp().getTeamName(previousEncounterData.team1Key);
                String team2Name = getApp().getTeamName(previousEncounterData.team2Key);
                String seriesName = getApp().getSeriesName(previousEncounterData.seriesKey);

                String matchDay = "";
                try {
                    // matchDay is parsed from the raw date and stays "" if it cannot be parsed.
                    matchDay = outputFormat.format(inputFormat.parse(previousEncounterData.date));
                } catch (ParseException e) {
                }
                intent.putExtra("team1", team1Code);
                intent.putExtra("team2", team2Code);
                intent.putExtra("team1_full", team1Name);
                intent.putExtra("team2_full", team2Name);
                intent.putExtra("t1f", previousEncounterData.team1Key);
                intent.putExtra("t2f", previousEncounterData.team2Key);
                intent.putExtra("status", "2");
                intent.putExtra("isFromPreLive",true);
                intent.putExtra("preLiveType",2);
                intent.putExtra("seriesName", seriesName);
                intent.putExtra("id", previousEncounterData.matchKey);
                intent.putExtra("matchDay", matchDay);
                intent.putExtra("time", "");
                intent.putExtra("type", NewLiveMatchActivity.matchType);
                intent.putExtra("format_type_id",NewLiveMatchActivity.formatTypeId);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * Same launch as ScorecardClickListener, but preLiveType 0 opens the match-facts view of
         * the past match.
         */
        public final class MatchFactsClickListener implements View.OnClickListener {
            public final PreviousEncounterData previousEncounterData;
            public final SimpleDateFormat outputFormat;
            public final SimpleDateFormat inputFormat;

            public MatchFactsClickListener(PreviousEncounterData previousEncounterData, SimpleDateFormat outputFormat, SimpleDateFormat inputFormat) {
                this.previousEncounterData = previousEncounterData;
                this.outputFormat = outputFormat;
                this.inputFormat = inputFormat;
            }

            @Override
            public final void onClick(View v) {


                Intent intent = new Intent(requireActivity(), NewLiveMatchActivity.class);
                intent.putExtra("key", previousEncounterData.matchKey);
                intent.putExtra("type", "");

                String team1Code = getApp().getTeamShortName(previousEncounterData.team1Key);
                String team2Code = getApp().getTeamShortName(previousEncounterData.team2Key);
                String team1Name = getApp().getTeamName(previousEncounterData.team1Key);
                String team2Name = getApp().getTeamName(previousEncounterData.team2Key);
                String seriesName = getApp().getSeriesName(previousEncounterData.seriesKey);

                String matchDay = "";
                try {
                    matchDay = outputFormat.format(inputFormat.parse(previousEncounterData.date));
                } catch (ParseException e) {
                }
                intent.putExtra("team1", team1Code);
                intent.putExtra("team2", team2Code);
                intent.putExtra("team1_full", team1Name);
                intent.putExtra("team2_full", team2Name);
                intent.putExtra("t1f", previousEncounterData.team1Key);
                intent.putExtra("t2f", previousEncounterData.team2Key);
                intent.putExtra("status", "2");
                intent.putExtra("isFromPreLive",true);
                intent.putExtra("preLiveType",0);
                intent.putExtra("seriesName", seriesName);
                intent.putExtra("id", previousEncounterData.matchKey);
                intent.putExtra("matchDay", matchDay);
                intent.putExtra("time", "");
                intent.putExtra("type", NewLiveMatchActivity.matchType);
                intent.putExtra("format_type_id",NewLiveMatchActivity.formatTypeId);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }


    }

    /**
     * Rebuilds previousEncounters from the JSON array. Rows lacking t1f, t2f, sfkey, date,
     * match_number, score1, score2, overs1 or overs2 are left out, while the third and fourth
     * scores and overs default to "". An empty result hides the section and its divider.
     */
    public final class EncounterResponseListener implements Response.Listener<JSONArray> {

        @Override
        public final void onResponse(JSONArray array) {
            previousEncounters.clear();
            String matchKey = "";
            String result = "";
            String winner = "";
            for (int i = 0; i < array.length(); i++) {
                PreviousEncounterData encounterData;
                JSONObject jsonObject;
                String team1;
                String team2;
                try {
                    encounterData = new PreviousEncounterData();
                    jsonObject = array.getJSONObject(i);
                    team1 = jsonObject.getString("t1f");
                    team2 = jsonObject.getString("t2f");
                } catch (JSONException e) {
                    continue;
                }
                String seriesKey;
                try {
                    seriesKey = jsonObject.getString("sfkey");
                } catch (JSONException e) {
                    continue;
                }
                String date;
                try {
                    date = jsonObject.getString("date");
                } catch (JSONException e) {
                    continue;
                }
                String matchNumber;
                try {
                    matchNumber = jsonObject.getString("match_number");
                    if (jsonObject.has("match_type")) {
                        jsonObject.getString("match_type");
                    }
                } catch (JSONException e) {
                    continue;
                }
                // mfkey becomes the key used to open the past match, or "" when it is absent.
                try {
                    if (jsonObject.has("mfkey")) {
                        matchKey = jsonObject.getString("mfkey");
                    } else {
                        matchKey = "";
                    }
                } catch (JSONException e) {
                    i++;
                }
                try {
                    result = jsonObject.getString("result");
                    try {
                        winner = jsonObject.getString("winner");
                    } catch (JSONException e) {
                    }
                } catch (JSONException e) {
                }
                try {
                    String score1 = jsonObject.getString("score1");
                    String score2 = jsonObject.getString("score2");
                    String overs1 = jsonObject.getString("overs1");
                    String overs2 = jsonObject.getString("overs2");
                    String score3 = jsonObject.has("score3") ? jsonObject.getString("score3") : "";
                    String score4 = jsonObject.has("score4") ? jsonObject.getString("score4") : "";
                    String overs3 = jsonObject.has("over3") ? jsonObject.getString("over3") : "";
                    String overs4 = jsonObject.has("overs4") ? jsonObject.getString("overs4") : "";
                    encounterData.team1Key = team1;
                    encounterData.team2Key = team2;
                    encounterData.seriesKey = seriesKey;
                    encounterData.date = date;
                    encounterData.matchNumber = matchNumber;
                    encounterData.matchKey = matchKey;
                    encounterData.result = result;
                    encounterData.winner = winner;
                    encounterData.score1 = score1;
                    encounterData.score2 = score2;
                    encounterData.overs1 = overs1;
                    encounterData.overs2 = overs2;
                    encounterData.score3 = score3;
                    encounterData.score4 = score4;
                    encounterData.overs3 = overs3;
                    encounterData.overs4 = overs4;
                    previousEncounters.add(encounterData);
                } catch (JSONException e) {
                }
            }
            if (previousEncounters.size() == 0) {
                rootView.findViewById(R.id.pre_match_previous_encounter_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.info_view_line_head).setVisibility(View.GONE);
            }
            // The adapter reads previousEncounters directly, so one notify after the rebuild
            // refreshes every card.
            previousEncounterAdapter.notifyDataSetChanged();
        }
    }
    /**
     * POST (method 1) JsonArrayRequest with t1f, t2f and format_type_id in the body; the reply is
     * an array of past matches.
     */
    public final class ScorecardRequest extends JsonArrayRequest {

        public final String t1f;
        public final String t2f;
        public final int format_type_id;

        public ScorecardRequest(String url, EncounterResponseListener responseListener, NoOpResponseListener errorListener, String t1f, String t2f, int format_type_id) {
            super(1, url, null, responseListener, errorListener);
            this.t1f = t1f;
            this.t2f = t2f;
            this.format_type_id = format_type_id;
        }

        @Override
        public final byte[] getBody() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("t1f", t1f);
                jsonObject.put("t2f", t2f);
                jsonObject.put("format_type_id",format_type_id);

                Log.i("MatchInfoFragment2", "getBody: " + jsonObject.toString());
            } catch (JSONException ignored) {
            }
            return jsonObject.toString().getBytes();
        }

        @Override
        public final Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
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
     * Raw lists shared with the players-to-watch adapters built in onCreateView. PlayersListener
     * fills batsmen and PreviousEncounterListener fills bowlers.
     */
    public final ArrayList batsmen = new ArrayList();
    public final ArrayList bowlers = new ArrayList();


    /**
     * Handles the type 1 reply, which has the same shape as PreviousEncounterListener's, filling
     * batsmen with playerType "1" entries for both teams.
     */
    public final class PlayersListener implements Response.Listener<JSONObject> {

        public final String t1f;
        public final String t2f;
        public final JSONArray tp1;
        public final JSONArray tp2;

        public PlayersListener(String t1f, String t2f, JSONArray tp1, JSONArray tp2){
            this.t1f=t1f;
            this.t2f= t2f;
            this.tp1=tp1;
            this.tp2= tp2;
        }

        @Override
        public final void onResponse(JSONObject t) {
            PlayerToWatchData playerToWatchData;
                JSONObject jsonObject = t;
                // Only batsmen is cleared here.
                batsmen.clear();
                try {
                    JSONArray jsonArray_team1 = jsonObject.getJSONArray(t1f);
                    JSONArray jsonArray_team2 = jsonObject.getJSONArray(t2f);


                    for (int j = 0; j < jsonArray_team1.length(); j++) {


                        JSONObject jsonObject3 = jsonArray_team1.getJSONObject(j);

                        for(int k =0; k< tp1.length();k++) {
                            if (!jsonObject3.has(tp1.get(k).toString())) {

                                continue;
                            }

                            playerToWatchData = new PlayerToWatchData();
                            playerToWatchData.playerId = tp1.get(k).toString();

                            JSONArray jsonArray_team1_innings_runs_wickets = jsonObject3.getJSONArray(tp1.get(k).toString());

                            ArrayList<PlayerInnings> team1InningsList = new ArrayList<>();

                            for (int l = 0; l < jsonArray_team1_innings_runs_wickets.length(); l++) {

                                JSONObject jsonObject2 = jsonArray_team1_innings_runs_wickets.getJSONObject(l);
                                String series_name = jsonObject2.getString("series_type_id");
                                String tournament = jsonObject2.getString("tfkey");
                                // Team 1 records need wicket as well as the other fields; team 2
                                // records skip it but read an optional dismissed field. A missing
                                // required field abandons the rest of the reply.
                                int innings1_wickets = jsonObject2.getInt("wicket");
                                int innings1_runs = jsonObject2.getInt("runs");
                                String team2_fkey = jsonObject2.getString("vs_team");
                                int format = jsonObject2.getInt("format");

                                PlayerInnings team1Innings = new PlayerInnings();
                                String.valueOf(innings1_wickets);
                                String.valueOf(innings1_runs);
                                String.valueOf(format);

                                team1InningsList.add(team1Innings);

                            }
                            playerToWatchData.playerType = "1";

                            playerToWatchData.teamKey = team1Code;

                            batsmen.add(playerToWatchData);

                        }



                        }

                    for (int j = 0; j < jsonArray_team2.length(); j++) {


                        JSONObject jsonObject3 = jsonArray_team2.getJSONObject(j);
                        for(int k =0; k< tp2.length();k++) {
                            if (!jsonObject3.has(tp2.get(k).toString())) {

                                continue;
                            }

                            playerToWatchData = new PlayerToWatchData();
                            playerToWatchData.playerId = tp2.get(k).toString();

                            JSONArray jsonArray_team2_innings_runs_wickets = jsonObject3.getJSONArray(tp2.get(k).toString());

                            ArrayList<PlayerInnings> team2InningsList = new ArrayList<>();

                            for (int l = 0; l < jsonArray_team2_innings_runs_wickets.length(); l++) {

                                JSONObject jsonObject2 = jsonArray_team2_innings_runs_wickets.getJSONObject(l);
                                String series_name = jsonObject2.getString("series_type_id");
                                String tournament = jsonObject2.getString("tfkey");
                                int innings1_runs = jsonObject2.getInt("runs");
                                String team2_fkey = jsonObject2.getString("vs_team");
                                int format = jsonObject2.getInt("format");
                                String is_dismissed = "";

                                if (jsonObject2.has("dismissed")) {
                                    is_dismissed = jsonObject2.getString("dismissed");

                                }

                                PlayerInnings team2Innings = new PlayerInnings();
                                String.valueOf(innings1_runs);
                                String.valueOf(format);

                                team2InningsList.add(team2Innings);


                            }
                            playerToWatchData.playerType = "1";

                            playerToWatchData.teamKey = team2Code;
                            batsmen.add(playerToWatchData);
                        }


                    }


                    batsmenAdapter.notifyDataSetChanged();
                    // If neither request gave a match, the whole players section is hidden before
                    // the inner layout is touched.
                    if(batsmen.size()== 0 && bowlers.size()== 0){
                        rootView.findViewById(R.id.info_players_layout).setVisibility(View.GONE);
                        return;
                    }
                    // Once data exists, the inner list is shown and the frame hidden, the same
                    // state onCreateView sets.
                    rootView.findViewById(R.id.info_players_layout_inner).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.frameLayoutPlayerToWatchID).setVisibility(View.GONE);

                }catch (JSONException e) {
                    if(batsmen.size()== 0 && bowlers.size()== 0){
                        rootView.findViewById(R.id.info_players_layout).setVisibility(View.GONE);
                    }
                    e.printStackTrace();

                }
        }
    }

    /**
     * A failed request hides the players section only when neither list holds entries.
     */
    public final class PlayersErrorListener implements Response.ErrorListener {
        @Override
        public final void onErrorResponse(VolleyError error) {
            Log.e("MatchInfoFragment2", "onErrorResponse: ", error);
            if (batsmen.size() == 0 && bowlers.size() == 0) {
                rootView.findViewById(R.id.info_players_layout).setVisibility(View.GONE);
            }
        }
    }
    /**
     * Used for the previous-encounter request; its errors change nothing.
     */
    public final class NoOpResponseListener implements Response.ErrorListener {

        @Override
        public final void onErrorResponse(VolleyError error) {
        }
    }


}
