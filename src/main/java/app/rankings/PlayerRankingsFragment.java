/*
 * Shows a paged player ranking list for one category, gender and play style, with three format
 * tabs whose data are kept apart in slots 0 (t20), 1 (odi) and 2 (test). loadRankings posts a
 * Volley JSON request for the next page of a slot. The response listener gathers the player and
 * team keys that the application cache cannot name yet and asks the application to fetch them.
 * handleRankingResponse turns the rows into RankingEntry objects only once both pending sets for
 * that slot are empty. The loading, pageCounts, entries and pending arrays are shared by all these
 * callbacks and use the same slot index. RankingsAdapter reads entries[formatIndex] and its
 * showShimmer and errorType flags to show a placeholder, an error row, or a top-three card, a
 * header and player rows.
 */
package app.rankings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.android.material.button.MaterialButton;

import ads.ActivityLauncher;
import ads.AdLoader;
import format.AppUtils;
import tasks.DataCallback;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

/**
 * onCreateView reads the arguments category, gender, type and play, so the fragment must be
 * created with a bundle holding them; type picks the starting tab. The fragment is also the click
 * listener for the three format tabs.
 */
public class PlayerRankingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Request filters copied from the arguments. type changes with the selected tab and is sent in
     * every request body, and play also decides the player_type extra when a profile is opened.
     */
    public String category, gender, type, play;
    /**
     * Selected format slot: 0 for t20, 1 for odi, 2 for test. It stays 1 when type matches none of
     * these.
     */
    public int formatIndex = 1;

    /**
     * The endpoint is decoded from the stored string by AppUtils.decode, read as UTF-8, and
     * stripped of newline characters before it is used as the POST target.
     */
    public String requestUrl = new String(AppUtils.decode("1aHR0cHM6Ly9hcGkucGFydGhjcmlja2V0LmNvbS9yYW5raW5nL2dldFJhbmtpbmc="), Charset.forName("UTF-8")).replaceAll("\n", "");

    /**
     * Per-slot guard. loadRankings sets it, and it is cleared on success or failure, so a second
     * load for the same format is dropped while one is in flight.
     */
    public boolean[]        loading     = new boolean[3];
    /**
     * Number of pages requested so far for each slot. It is also the zero-based index of the next
     * page, and the failure paths step it back so a retry asks for the same page again.
     */
    public int[]            pageCounts  = {0, 0, 0};
    /**
     * Loaded rows for each slot, filled page by page; the adapter only ever shows
     * entries[formatIndex].
     */
    public ArrayList<RankingEntry>[]   entries = new ArrayList[3];

    public RecyclerView          recyclerView;
    public RankingsAdapter       adapter;
    public CardView              toggleCard;

    public View     rootView;


    ArrayList<String>   pendingTeamIdsFinal=new ArrayList<>();
    /**
     * Keys from the latest response that the application cache could not resolve yet, per slot. A
     * page is rendered only once both sets for its slot are empty, and the fetch callbacks replace
     * these sets with whatever set the fetch returns.
     */
    public HashSet<String>[]   pendingPlayerIds = new HashSet[]{new HashSet<>(), new HashSet<>(), new HashSet<>()};
    public HashSet<String>[]   pendingTeamIds = new HashSet[]{new HashSet<>(), new HashSet<>(), new HashSet<>()};
    /**
     * Per-slot guards so that at most one player fetch and one team fetch run for a format at a
     * time; the fetch callbacks clear them.
     */
    public boolean[]           playerFetchStarted = {false, false, false};
    public boolean[]           teamFetchStarted = {false, false, false};

    public static final int ZERO = 0;

    /**
     * Values stored in adapter.errorType, where -1 means no error. Any value other than
     * ERROR_NO_INTERNET shows the generic message.
     */
    private static final int ERROR_NO_INTERNET = 0;
    private static final int ERROR_SOMETHING_WENT_WRONG = 1;

    /**
     * Created in onCreateView and shared by the ranking requests and the player and team fetches.
     */
    public RequestQueue requestQueue;
    public Context context;
    public MyApplication app;

    public PlayerRankingsFragment() {
    }

    /**
     * Opens the profile screen for a player. player_type is "0" only when play is "bowling" and
     * "1" otherwise, series_type is fixed at "1", match_type is the current format slot as text,
     * and the launch goes through ActivityLauncher with the fragment's activity.
     */
    public static void openPlayerProfile(PlayerRankingsFragment fragment, String playerId, String teamId) {
        Intent intent = new Intent(fragment.getActivity(), PlayerProfileActivity.class);
        intent.putExtra("player_id", playerId);
        intent.putExtra("player_type", !fragment.play.equals("batting") && fragment.play.equals("bowling") ? "0" : "1");
        intent.putExtra("series_type", "1");
        intent.putExtra("match_type", fragment.formatIndex + "");
        intent.putExtra("team_fkey", teamId);
        ActivityLauncher.getInstance().launch(fragment.requireActivity(), intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation of the fragment starts with fresh empty sets for every slot.
        pendingPlayerIds = new HashSet[]{new HashSet<>(), new HashSet<>(), new HashSet<>()};
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments are read on every view creation, so a recreated view starts again from the
        // bundle's type and not from the last tab chosen.
        category = getArguments().getString("category");
        gender = getArguments().getString("gender");
        type = getArguments().getString("type");
        play = getArguments().getString("play");

        // Example: type "t20" gives slot 0, so the highlighted tab and the first load in onResume
        // both use entries[0] and pageCounts[0].
        if (type.equals("odi")) {
            formatIndex = 1;
        } else if (type.equals("t20")) {
            formatIndex = 0;
        } else if (type.equals("test")) {
            formatIndex = 2;
        }

        rootView = inflater.inflate(R.layout.fragment_rankings, container, false);
        toggleCard = rootView.findViewById(R.id.match_format_toggling_layout);


        // Women's rankings get no Test tab, so the test button is hidden.
        if (gender.equals("women")) {
            rootView.findViewById(R.id.test).setVisibility(View.GONE);
        }

        // The adapter starts with showShimmer true, so the list shows a single placeholder row
        // until the first page arrives or fails.
        adapter = new RankingsAdapter();


        recyclerView = rootView.findViewById(R.id.rankings_recycler);
        // RankingsScrollListener casts the layout manager to LinearLayoutManager, so it has to
        // stay one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RankingsScrollListener());


        // All three slots are reset on each view creation, which drops the rows, loading flags and
        // page counters of an earlier view. The next load therefore starts again at page index 0.
        entries[0] = new ArrayList<>();
        entries[1] = new ArrayList<>();
        entries[2] = new ArrayList<>();

        loading[0] = false;
        loading[1] = false;
        loading[2] = false;

        pageCounts[0] = 0;
        pageCounts[1] = 0;
        pageCounts[2] = 0;

        // Needs rootView to be inflated already, because it looks the tab views up there.
        updateFormatTabs();

        // Listen for format selection
        rootView.findViewById(R.id.test).setOnClickListener(this);
        rootView.findViewById(R.id.t20i).setOnClickListener(this);
        rootView.findViewById(R.id.odi).setOnClickListener(this);


        // The queue is created here, before onResume() triggers the first loadRankings call that uses it.
        requestQueue = Volley.newRequestQueue(getContextSafe());
        // The format toggle starts visible. The scroll callbacks below hide it once the list
        // reaches its bottom and show it again as soon as the list can scroll further down.
        toggleCard.setVisibility(View.VISIBLE);
        // API 23 and newer offer View.OnScrollChangeListener. Older versions fall back to the view
        // tree's scroll-changed callback, which fires for scrolls anywhere in the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Each scroll event posts a new check on a Handler, so the visibility follows
                    // the list's state 90 ms after each event rather than at the moment of the
                    // event.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // canScrollVertically(1) is true while more content lies below; at the
                            // bottom it is false and the toggle is hidden.
                            if (recyclerView.canScrollVertically(1)) {


                                toggleCard.setVisibility(View.VISIBLE);
                            } else {
                                toggleCard.setVisibility(View.GONE);
                            }
                        }
                    }, 90);

                }
            });
        } else {

            // Same delayed 90 ms check as above, for devices older than API 23.
            recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView.canScrollVertically(1)) {


                                toggleCard.setVisibility(View.VISIBLE);
                            } else {
                                toggleCard.setVisibility(View.GONE);
                            }
                        }
                    }, 90);
                }
            });
        }

        // Return the view for this fragment.
        return rootView;
    }


    @Override
    public final void onResume() {
        // Each resume requests the next page of the current format. The first time, pageCounts is
        // 0 and page index 0 is loaded; after one loaded page, coming back from another screen
        // requests index 1, which handleRankingResponse appends.
        super.onResume();
        // Load the rankings data
        loadRankings(pageCounts[formatIndex], formatIndex);
    }

    /**
     * Caches the application object on first use; getActivity() must not be null at that moment.
     */
    public final MyApplication getApp() {
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        return app;
    }

    /**
     * Caches the context on first use. requireContext() throws IllegalStateException if the
     * fragment is not attached when this is first called.
     */
    public final Context getContextSafe() {
        if (context == null) {
            context = requireContext();
        }
        return context;
    }


    /**
     * Starts loading page pageIndex into slot destination. Callers pass pageCounts[destination] as
     * pageIndex, so the counter is read before this method increments it. Example: the first load
     * of slot 1 sends pageIndex 0, leaves pageCounts[1] at 1, and the body asks for page 1.
     */
    public final void loadRankings(int pageIndex, int destination) {

        // Drops the call while a load for this slot is still running; handleRankingResponse or the
        // failure paths clear the flag.
        if (loading[destination]) return;
        loading[destination] = true;

        // Show the shimmer loader if full data is not there
        if (pageCounts[destination] == 0) {
            // Only the first page swaps the list for the shimmer, so later pages keep the existing
            // rows visible. errorType is cleared so an earlier error row gives way.
            adapter.showShimmer = true;
            adapter.errorType = -1;
            adapter.notifyDataSetChanged();
        }
        // Increment the page
        pageCounts[destination]++;

        // The response listener carries both the page and the slot. The error listener only gets
        // the slot, which it needs to roll back pageCounts and loading.
        requestQueue.add(new RankingsRequest(requestUrl, new RankingsResponseListener(pageIndex, destination), new RankingsErrorListener(destination), pageIndex));
    }


    /**
     * Resets all three tab views to a transparent background and black text, then marks the tab
     * for formatIndex with the selected background and white text. A formatIndex outside 0 to 2
     * leaves no tab highlighted.
     */
    public final void updateFormatTabs() {

        // Reset the tabs
        rootView.findViewById(R.id.t20i).setBackgroundResource(R.drawable.transparent);
        rootView.findViewById(R.id.test).setBackgroundResource(R.drawable.transparent);
        rootView.findViewById(R.id.odi).setBackgroundResource(R.drawable.transparent);

        ((TextView) rootView.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.black));

        // Select the current tab
        if (formatIndex == 0) {
            rootView.findViewById(R.id.t20i).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.white));
        } else if (formatIndex == 1) {
            rootView.findViewById(R.id.odi).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.white));
        } else if (formatIndex == 2) {
            rootView.findViewById(R.id.test).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.white));
        }
    }


    @Override
    public final void onClick(View v) {
        // Any id other than test or t20i is handled as the odi tab.
        int id = v.getId();
        if (id == R.id.test) {

            // Switching format also changes type, which the next request body sends.
            formatIndex = 2;
            type = "test";

            updateFormatTabs();

            // Load entries if not loaded
            if (entries[formatIndex].size() == 0) {
                // An empty slot is loaded from its current pageCounts value. If an earlier attempt
                // failed and stepped the counter back, this retries that same page; if a load is
                // already running, loadRankings ignores the call.
                loadRankings(pageCounts[formatIndex], formatIndex);
            } else {
                // Show entries
                adapter.errorType = -1;
                // Rows that are already loaded are shown again by clearing any error and
                // refreshing the adapter, with no new request.
                adapter.notifyDataSetChanged();
            }
        } else if (id == R.id.t20i) {

            // The t20i tab is slot 0; it follows the same load-or-show rule as the test tab.
            formatIndex = 0;
            type = "t20";

            // Update the UI
            updateFormatTabs();
            // Load entries if not loaded
            if (entries[formatIndex].size() == 0) {
                loadRankings(pageCounts[formatIndex], formatIndex);
            } else {
                // Show entries
                adapter.errorType = -1;
                adapter.notifyDataSetChanged();
            }
        } else {

            // The odi tab is slot 1.
            formatIndex = 1;
            type = "odi";

            // Update the UI
            updateFormatTabs();
            // Load entries if not loaded
            if (entries[formatIndex].size() == 0) {
                loadRankings(pageCounts[formatIndex], formatIndex);
            } else {
                // Show entries
                adapter.errorType = -1;
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * POST request for one page of rankings. Its JSON body is built from the fragment's current
     * filters, and the reply arrives as a JSONArray in RankingsResponseListener.
     */
    public final class RankingsRequest extends JsonArrayRequest {

        private static final String BODY_CONTENT_TYPE = "application/json; charset=UTF-8";

        /**
         * Zero-based page index; getBody sends it as page + 1.
         */
        public final int page;

        public RankingsRequest(String url, RankingsResponseListener onSuccessListener, RankingsErrorListener onFailureListener, int pageIndex) {
            // Method code 1 sends the JSON body built in getBody().
            super(1, url, null, onSuccessListener, onFailureListener);
            page = pageIndex;
            Log.i("PlayerRankingsFragment", "C9493d: " + url);
        }

        @Override
        public final Map<String, String> getHeaders() {
            // Headers are rebuilt on every call. The authorization value comes from the
            // application object, and only the header names are logged.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("authorization", getApp().getAuthToken());
            Log.i("PlayerRankingsFragment", "getHeaders: " + headers.keySet());
            // Return the header
            return headers;
        }

        @Override
        public final String getBodyContentType() {
            // Matches the Content-Type header set in getHeaders.
            return BODY_CONTENT_TYPE;
        }

        @Override
        public final byte[] getBody() {
            // Return the body for the rankings request
            JSONObject object = new JSONObject();
            // The filters are read from the fragment at the moment Volley asks for the body.
            // Example: page 0 goes out as "page": 1, together with "lang": "en".
            try {
                object.put("category", category);
                object.put("type", type);
                object.put("gender", gender);
                object.put("play", play);
                object.put("page", page + 1);
                object.put("lang", "en");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("PlayerRankingsFragment", "getBody: " + object.toString());
            // getBytes() uses the platform default charset, which on Android is UTF-8 and so
            // matches the declared content type.
            return object.toString().getBytes();
        }
    }

    /**
     * Receives one page for one slot and decides whether it can be rendered now or must wait for
     * missing player and team names.
     */
    public final class RankingsResponseListener implements Response.Listener {

        public final int page;
        public final int destination;

        public RankingsResponseListener(int pageIndex, int dest) {
            // Store the page
            page = pageIndex;
            // Store the destination
            destination = dest;
        }

        @Override
        public final void onResponse(Object response) {
            // JsonArrayRequest delivers a JSONArray, so the cast holds.
            JSONArray array = (JSONArray) response;
            Log.i("PlayerRankingsFragment", "onResponse: " + array);
            Log.e(type + " LoadRanking", page + "  " + destination + " ");
            // For each row, "pf" is the player key and "tf" the team key. A key counts as missing
            // when it is non-empty, is not the text "null", is not "not available" after trimming,
            // and the application cache answers "NA" for it. The sets queue a key repeated across
            // rows only once. A row lacking "pf" throws JSONException and is skipped, including
            // its team key.
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Get the item
                    JSONObject object = array.getJSONObject(i);

                    String playerFkey = object.getString("pf");
                    if (!playerFkey.isEmpty() && !playerFkey.equals("null") && getApp().getPlayerName(playerFkey).equals("NA") && !playerFkey.trim().equals("not available")) {
                        pendingPlayerIds[destination].add(playerFkey);
                    }

                    String teamFkey = object.getString("tf");
                    if (!teamFkey.isEmpty() && !teamFkey.equals("null") && getApp().getTeamName(teamFkey).equals("NA") && !teamFkey.trim().equals("not available")) {
                        pendingTeamIds[destination].add(teamFkey);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // With nothing missing for the slot, the page is rendered at once; method 1 only tags
            // the log line.
            if (pendingPlayerIds == null || (pendingPlayerIds[destination].isEmpty() && pendingTeamIds[destination].isEmpty())) {
                Log.e(type + " Rankings", String.valueOf(destination) + " Nothing to download");

                handleRankingResponse(array, page, destination, 1);

            } else {
                Log.e(type + " Rankings", String.valueOf(destination) + " to download" + pendingPlayerIds[destination] + " " + pendingTeamIds[destination]);
                // Otherwise a player fetch and a team fetch may be started for the slot, each only
                // while its started flag is clear. The callbacks keep this page and array and call
                // handleRankingResponse when they finish, which renders only once both sets are
                // empty.
                if (!pendingPlayerIds[destination].isEmpty()) {
                    Log.e("FixCheckTeams1", "Entered");
                    if (!playerFetchStarted[destination]) {
                        Log.e("RankingPLayers1", "1 Loading");
                        getApp().fetchPlayers(requestQueue, pendingPlayerIds[destination], new PendingPlayersCallback(page, PlayerRankingsFragment.this, array, destination));
                        playerFetchStarted[destination] = true;
                    }
                }

                if (!pendingTeamIds[destination].isEmpty()) {
                    if (!teamFetchStarted[destination]) {
                        getApp().fetchTeams(requestQueue, pendingTeamIds[destination], new PendingTeamsCallback(page, PlayerRankingsFragment.this, array, destination));
                        teamFetchStarted[destination] = true;
                    }
                }

            }
        }

    }


    /**
     * Handles a failed ranking request for one slot. The pageIndex field holds the slot index
     * passed as destination, not a page number.
     */
    public final class RankingsErrorListener implements Response.ErrorListener {

        public final int pageIndex;

        public RankingsErrorListener(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public final void onErrorResponse(VolleyError err) {
            Log.e("PlayerRankingsFragment", "onErrorResponse: ", err);
            // Show an error if something went wrong while loading the rankings
            if (err instanceof NetworkError) {
                adapter.errorType = ERROR_NO_INTERNET;
            } else {
                adapter.errorType = ERROR_SOMETHING_WENT_WRONG;
            }
            // Update the adapter
            adapter.showShimmer = false;
            adapter.notifyDataSetChanged();
            // Un-set the loading flag
            pageCounts[pageIndex]--;
            loading[pageIndex] = false;
        }

    }

    /**
     * Turns a page of rows into RankingEntry objects for slot destination, but only when no player
     * or team keys are pending for that slot. Otherwise it returns without changes and the loading
     * flag stays set until a later fetch callback calls it again. method is 1 for a direct render,
     * 2 after the player fetch and 4 after the team fetch, and it is only logged.
     */
    public final void handleRankingResponse(JSONArray response, int page, int destination, int method) {
        Log.e(type + " SetRanking", page + "  " + destination + " " + method);
        if (pendingPlayerIds != null && pendingPlayerIds[destination].isEmpty() && pendingTeamIds[destination].isEmpty()) {
            // getItemCount() also recomputes topThreeOffset, which getItemViewType() and binding rely on.
            adapter.getItemCount();
            ArrayList<RankingEntry> grabbedEntries = entries[destination];
            // Page 0 replaces the slot's list, so a fresh first page does not stack on old rows;
            // later pages append.
            if (page == 0) {
                grabbedEntries.clear();
                Log.e(type + " SetRankingRemoving", "0 ");
            }

            Log.e(type + " SettingRanking", page + "  " + destination + " " + method);
            // Names, flags and images come from the application caches that the fetches filled. A
            // row missing "tf", "pf", "pos", "r" or "pr" throws and is skipped, and the other rows
            // are still added.
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject current = response.getJSONObject(i);
                    String teamFkey = current.getString("tf");
                    String teamName = getApp().getTeamName(teamFkey);
                    getApp().getTeamFlag(teamFkey);
                    String glbTeamImage = getApp().getTeamFlag(teamFkey);
                    RankingEntry entry = new RankingEntry(getApp().getPlayerName(current.getString("pf")), teamName, current.getString("pos"), current.getString("r"), glbTeamImage, current.getString("pr"), getApp().getPlayerImage(current.getString("pf")), current.getString("tf"), current.getString("pf"));
                    grabbedEntries.add(entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // just update the flag immediately
            loading[destination] = false;


            // Clears the shimmer and any error so the adapter shows the rows of formatIndex. If
            // the user switched tabs meanwhile, the new rows stay in their own slot and appear
            // when that tab is chosen again.
            adapter.showShimmer = false;
            adapter.errorType = -1;
            adapter.notifyDataSetChanged();
            Log.i("PlayerRankingsFragment", "m48114s2: notifyDataSetChanged");

        }


    }

    /**
     * Callback for the player-name fetch of one slot. It keeps the page and the raw array so the
     * page can be rendered once the names are in.
     */
    public final class PendingPlayersCallback implements DataCallback {
        public final int page;
        public final JSONArray array;
        public final int format;
        public final PlayerRankingsFragment fragment;

        public PendingPlayersCallback(int pageR, PlayerRankingsFragment fragment, JSONArray response, int format) {
            this.fragment = fragment;
            this.format = format;
            this.array = response;
            this.page = pageR;
        }

        @Override
        public final void onSuccess(HashSet<String> playerIds) {
            Log.e("PlayerRankingsFragment", "" + playerIds.size());
            // Mark fetching as stopped
            fragment.playerFetchStarted[format] = false;
            // Update the reference
            fragment.pendingPlayerIds[format] = playerIds;
            // The returned set replaces the pending one, so an empty set means every player key is
            // resolved. Rendering still waits if team keys for the slot are pending.
            fragment.handleRankingResponse(array, page, format, 2);

            // If there are still some ids that are left, display an error
            if (!playerIds.isEmpty()) {
                // Keys still returned keep the page from rendering, and a toast reports it.
                Toast.makeText(fragment.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // On failure the shimmer gives way to the generic error row and the fetch guard is
            // released. If the slot is still loading, its page counter is stepped back so a retry
            // asks for the same page.
            Log.e("PlayerRankingsFragment", "mo26686a: ", e);
            fragment.adapter.showShimmer=false;
            fragment.adapter.errorType=ERROR_SOMETHING_WENT_WRONG;
            fragment.adapter.notifyDataSetChanged();
            fragment.playerFetchStarted[format] = false;
            // If both fetches fail, only the first callback finds loading set, so pageCounts is
            // decremented once.
            if (fragment.loading[format]) {
                fragment.pageCounts[format]--;
                fragment.loading[format] = false;
            }
            Log.i("PlayerRankingsFragment", "" + e.getMessage() + e.fillInStackTrace() + e.getCause());
            // If there are still some ids that are left, display an error
            if (!fragment.pendingPlayerIds[format].isEmpty()) {
                Toast.makeText(fragment.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Team counterpart of PendingPlayersCallback. It clears teamFetchStarted, replaces
     * pendingTeamIds and renders with method 4.
     */
    public final class PendingTeamsCallback implements DataCallback {
        public final int page;
        public final JSONArray array;
        public final int format;
        public final PlayerRankingsFragment fragment;

        public PendingTeamsCallback(int pageR, PlayerRankingsFragment fragment, JSONArray response, int format) {
            this.fragment = fragment;
            this.format = format;
            this.array = response;
            this.page = pageR;
        }

        @Override
        public final void onSuccess(HashSet<String> teamIds) {
            Log.i("PlayerRankingsFragment", "mo26687b: " + teamIds);
            // Mark fetching as stopped
            fragment.teamFetchStarted[format] = false;
            // Update the reference
            fragment.pendingTeamIds[format] = teamIds;
            // Renders only if the player set for this slot is empty by now as well, so whichever
            // callback finishes last draws the page.
            fragment.handleRankingResponse(array, page, format, 4);
            // If there are still some ids that are left, display an error
            if (!teamIds.isEmpty()) {
                Toast.makeText(fragment.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Exception e) {
            // Like the player failure path, this clears the shimmer and sets the generic error.
            fragment.adapter.showShimmer=false;
            fragment.adapter.errorType=ERROR_SOMETHING_WENT_WRONG;
            fragment.adapter.notifyDataSetChanged();
            fragment.teamFetchStarted[format] = false;
            if (fragment.loading[format]) {
                fragment.pageCounts[format]--;
                fragment.loading[format] = false;
            }
            Log.i("PlayerRankingsFragment", "" + e.getMessage() + e.fillInStackTrace() + e.getCause());
            // If there are still some ids that are left, display an error
            if (!fragment.pendingTeamIds[format].isEmpty()) {
                Toast.makeText(fragment.getContextSafe(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the list for the selected format from entries[formatIndex] and two flags: showShimmer
     * for the loading placeholder and errorType for the error row. topThreeOffset is 1 when at
     * least three entries exist. It adds a top-three card at position 0 and moves the header to
     * position 1.
     */
    public final class RankingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public boolean showShimmer = true;
        /**
         * -1 means no error, ERROR_NO_INTERNET (0) the no-connection message, and
         * ERROR_SOMETHING_WENT_WRONG (1) the generic one.
         */
        public int errorType = -1;

        /**
         * Only getItemCount writes this field.
         */
        public int topThreeOffset = 0;

        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        private static final int HEADER = 0;
        private static final int PLAYER = 1;
        private static final int SHIMMER = 2;
        private static final int TOP_THREE = 3;
        private static final int NO_INTERNET = 4;

        @Override
        public final int getItemCount() {
            // Show simply one item in any of the special cases
            if (showShimmer) return 1;
            // Show header and entries as well
            if (entries[formatIndex].size() == 0) return (errorType != -1) ? 1 : 0;
            // Example: 10 entries give topThreeOffset 1 and a count of 12 (card, header, 10 rows).
            // 2 entries give offset 0 and a count of 3 (header and 2 rows). With no entries and no
            // error the list is empty.
            if (entries[formatIndex].size() >= 3) {
                topThreeOffset = 1;
            } else {
                topThreeOffset = 0;
            }
            return 1 + topThreeOffset + entries[formatIndex].size();
        }

        @Override
        public final int getItemViewType(int position) {
            // Checks follow the same order as getItemCount: shimmer first, then the error row when
            // the slot is empty, then the card and header positions that topThreeOffset selects.
            // Every other position is a player row.
            if (showShimmer) {
                return SHIMMER;
            } else if (entries[formatIndex].size() == 0 && errorType != -1) {
                return NO_INTERNET;
            } else if (topThreeOffset == 1 && position == 0) {
                return TOP_THREE;
            } else if (topThreeOffset == 1 && position == 1) {
                return HEADER;
            } else if (topThreeOffset == 0 && position == 0) {
                return HEADER;
            } else {
                return PLAYER;
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each view type has its own layout, and any unmatched type falls back to the player
            // row.
            if (viewType == SHIMMER) {
                return new ShimmerViewHolder(LayoutInflater.from(PlayerRankingsFragment.this.getActivity()).inflate(R.layout.rankings_shimmer, parent, false));
            } else if (viewType == NO_INTERNET) {
                return new NoInternetViewHolder(LayoutInflater.from(PlayerRankingsFragment.this.getActivity()).inflate(R.layout.layout_no_internet, parent, false));
            } else if (viewType == TOP_THREE) {
                return new TopThreeViewHolder(LayoutInflater.from(PlayerRankingsFragment.this.getActivity()).inflate(R.layout.element_rankings_player_top_three, parent, false));
            } else if (viewType == HEADER) {
                return new HeaderViewHolder(LayoutInflater.from(PlayerRankingsFragment.this.getActivity()).inflate(R.layout.element_rankings_holder, parent, false));
            } else {
                return new PlayerViewHolder(LayoutInflater.from(PlayerRankingsFragment.this.getActivity()).inflate(R.layout.element_rankings_player_item, parent, false));
            }
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row background depends on the position
            if (position == 1) {
                // Position 1 gets the selected color, and the other rows alternate by parity:
                // main_ui_bg for even positions and white for odd ones. With a top-three card,
                // position 1 is the header.
                holder.itemView.setBackgroundColor(PlayerRankingsFragment.this.getResources().getColor(R.color.mainUiColorSelected));
            } else {
                if (position % 2 == 0) {
                    holder.itemView.setBackgroundColor(PlayerRankingsFragment.this.getResources().getColor(R.color.main_ui_bg));
                } else {
                    holder.itemView.setBackgroundColor(PlayerRankingsFragment.this.getResources().getColor(R.color.white));
                }
            }

            if (holder instanceof ShimmerViewHolder) {
                // Nothing to bind
            } else if (holder instanceof HeaderViewHolder) {
                // Nothing to bind
            } else if (holder instanceof TopThreeViewHolder) {
                // A new AdLoader is created on every bind of the card, and it loads a native ad
                // into the card's three containers.
                AdLoader adLoader = new AdLoader(PlayerRankingsFragment.this.getContext());
                adLoader.loadNativeAd(((TopThreeViewHolder) holder).nativeContainer, ((TopThreeViewHolder) holder).fbNativeContainer, ((TopThreeViewHolder) holder).admobNativeContainer);


                // The card is bound only when topThreeOffset is 1, which getItemCount sets only
                // for three or more entries.
                RankingEntry rankingEntry1 = entries[formatIndex].get(0);
                RankingEntry rankingEntry2 = entries[formatIndex].get(1);
                RankingEntry rankingEntry3 = entries[formatIndex].get(2);

                // Names are split at the first space: "A B C" shows "A" as the first name and "B
                // C", upper-cased, as the last name. A single word leaves the last name empty.
                String[] playerNameParts = rankingEntry1.playerName.split(" ", 2);
                String firstName = playerNameParts[0];
                String lastName = (playerNameParts.length == 2) ? playerNameParts[1] : "";
                ((TopThreeViewHolder) holder).firstName1.setText(firstName);
                ((TopThreeViewHolder) holder).lastName1.setText(lastName.toUpperCase());

                playerNameParts = rankingEntry2.playerName.split(" ", 2);
                firstName = playerNameParts[0];
                lastName = (playerNameParts.length == 2) ? playerNameParts[1] : "";

                ((TopThreeViewHolder) holder).firstName2.setText(firstName);
                ((TopThreeViewHolder) holder).lastName2.setText(lastName.toUpperCase());

                playerNameParts = rankingEntry3.playerName.split(" ", 2);
                firstName = playerNameParts[0];
                lastName = (playerNameParts.length == 2) ? playerNameParts[1] : "";

                ((TopThreeViewHolder) holder).firstName3.setText(firstName);
                ((TopThreeViewHolder) holder).lastName3.setText(lastName.toUpperCase());

                ((TopThreeViewHolder) holder).data1.setText(rankingEntry1.rating);
                ((TopThreeViewHolder) holder).data2.setText(rankingEntry2.rating);
                ((TopThreeViewHolder) holder).data3.setText(rankingEntry3.rating);

                ((TopThreeViewHolder) holder).image1.setImageURI(rankingEntry1.playerImageUrl);
                ((TopThreeViewHolder) holder).image2.setImageURI(rankingEntry2.playerImageUrl);
                ((TopThreeViewHolder) holder).image3.setImageURI(rankingEntry3.playerImageUrl);


                ((TopThreeViewHolder) holder).teamImage1.setImageURI(rankingEntry1.teamImageUrl);
                ((TopThreeViewHolder) holder).teamImage2.setImageURI(rankingEntry2.teamImageUrl);
                ((TopThreeViewHolder) holder).teamImage3.setImageURI(rankingEntry3.teamImageUrl);

                ((TopThreeViewHolder) holder).image1.setOnClickListener(new FirstPlayerClickListener(rankingEntry1));

                ((TopThreeViewHolder) holder).nameContainer1.setOnClickListener(new ThirdPlayerClickListener(rankingEntry1));

                ((TopThreeViewHolder) holder).image2.setOnClickListener(new SecondPlayerClickListener(rankingEntry2));
                ((TopThreeViewHolder) holder).nameContainer2.setOnClickListener(new PlayerRowClickListener(rankingEntry2));

                ((TopThreeViewHolder) holder).image3.setOnClickListener(new PlayerImageClickListener(rankingEntry3));
                ((TopThreeViewHolder) holder).nameContainer3.setOnClickListener(new PlayerNameClickListener(rankingEntry3));

            } else if (holder instanceof PlayerViewHolder) {
                // Find the entry at the given position
                RankingEntry rankingEntry = entries[formatIndex].get(position - topThreeOffset - 1);
                // Set the data on the item views
                ((PlayerViewHolder) holder).rank.setText(new StringBuilder().append("").append(rankingEntry.previousPosition).append("").toString());
                ((PlayerViewHolder) holder).rating.setText(new StringBuilder().append("").append(rankingEntry.rating).append("").toString());
                ((PlayerViewHolder) holder).name.setText(new StringBuilder().append("").append(rankingEntry.playerName).append("").toString());
                ((PlayerViewHolder) holder).team.setText(new StringBuilder().append("").append(rankingEntry.teamName).append("").toString());
                // A player row at position p shows entries[p - topThreeOffset - 1]. So with the
                // card present, position 2 shows entry 0 and the three card players also appear as
                // the first rows.
                try {
                    ((PlayerViewHolder) holder).trendIcon.setVisibility(View.VISIBLE);

                    // position and previousPosition are compared as integers. A smaller position
                    // shows ic_up_red turned 180 degrees, a larger one shows ic_up_green
                    // unrotated, and equal values show ic_position_unchanged. A value that is not
                    // a number throws NumberFormatException, and the icon is then hidden.
                    if (Integer.parseInt(rankingEntry.position) < Integer.parseInt(rankingEntry.previousPosition)) {
                        Drawable drawable = ContextCompat.getDrawable(getContextSafe(), R.drawable.ic_up_red);
                        ((PlayerViewHolder) holder).trendIcon.setRotation((float) 180);
                        ((PlayerViewHolder) holder).trendIcon.setImageDrawable(drawable);

                    } else if (Integer.parseInt(rankingEntry.position) > Integer.parseInt(rankingEntry.previousPosition)) {

                        ((PlayerViewHolder) holder).trendIcon.setRotation((float) 0);
                        ((PlayerViewHolder) holder).trendIcon.setImageDrawable(ContextCompat.getDrawable(getContextSafe(), R.drawable.ic_up_green));

                    } else {
                        Drawable drawable = ContextCompat.getDrawable(getContextSafe(), R.drawable.ic_position_unchanged);
                        ((PlayerViewHolder) holder).trendIcon.setImageDrawable(drawable);
                    }


                } catch (Exception e) {
                    ((PlayerViewHolder) holder).trendIcon.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                // Also setup on click listeners
                ((PlayerViewHolder) holder).nameTeamContainer.setOnClickListener(new ProfileClickListener(rankingEntry));
            } else if (holder instanceof NoInternetViewHolder) {
                // Define the strings as required
                String noInternetHeader = "NO INTERNET CONNECTION";
                // The error texts are fixed English strings. ERROR_NO_INTERNET picks the
                // no-connection pair and shows the image. Any other value picks the generic pair
                // and hides the image with INVISIBLE, which keeps its space.
                String noInternetDesc = "You are not connected to internet.\nPlease check your connection.";
                String wentWrongHeader = "SOMETHING WENT WRONG";
                String wentWrongDesc = "Something seems to be wrong. Please retry.";
                // Setup based on the case
                ((NoInternetViewHolder) holder).messageText.setText((errorType == ERROR_NO_INTERNET) ? noInternetHeader : wentWrongHeader);
                ((NoInternetViewHolder) holder).detailText.setText((errorType == ERROR_NO_INTERNET) ? noInternetDesc : wentWrongDesc);
                ((NoInternetViewHolder) holder).errorImage.setPadding(0,80, 0, 0);
                ((NoInternetViewHolder) holder).errorImage.setVisibility(errorType == ERROR_NO_INTERNET ? View.VISIBLE : View.INVISIBLE);
                // Set the retry listener
                ((NoInternetViewHolder) holder).retryButton.setOnClickListener(new RetryClickListener());
            }
        }


        /**
         * Retries the selected format from its current pageCounts, which the failure paths rolled
         * back, so the failed page is requested again. loadRankings brings the shimmer back when
         * no page has loaded.
         */
        public final class RetryClickListener implements View.OnClickListener {
            @Override
            public final void onClick(View v) {
                // Retry loading the current format
                loadRankings(pageCounts[formatIndex], formatIndex);
            }
        }

        /**
         * Views of one ranking row; nameTeamContainer is the tap target that opens the profile.
         */
        public final class PlayerViewHolder extends RecyclerView.ViewHolder {
            public TextView rank, rating, name, team;
            public AppCompatImageView trendIcon;
            public LinearLayout background, nameTeamContainer;

            public PlayerViewHolder(View itemView) {
                super(itemView);
                // Find the views
                background = itemView.findViewById(R.id.background);
                rank= itemView.findViewById(R.id.element_rankings_rank);
                rating=itemView.findViewById(R.id.element_rankings_rating);
                name=itemView.findViewById(R.id.element_rankings_name);
                team=itemView.findViewById(R.id.element_rankings_team);
                trendIcon=itemView.findViewById(R.id.element_rankings_updown);
                nameTeamContainer = itemView.findViewById(R.id.player_name_team_name_container);
            }
        }

        /**
         * Opens the profile of the row's entry with the same extras that openPlayerProfile builds,
         * taking play and formatIndex at the moment of the tap.
         */
        public final class ProfileClickListener implements View.OnClickListener {
            public final RankingEntry entry;

            public ProfileClickListener(RankingEntry entry) {
                this.entry = entry;
            }

            @Override
            public final void onClick(View v) {

                Intent intent = new Intent(PlayerRankingsFragment.this.getActivity(), PlayerProfileActivity.class);
                intent.putExtra("player_id", entry.playerId);
                intent.putExtra("player_type", !play.equals("batting") && play.equals("bowling") ? "0" : "1");
                intent.putExtra("series_type", "1");
                intent.putExtra("match_type", formatIndex + "");
                intent.putExtra("team_fkey", entry.teamId);
                ActivityLauncher.getInstance().launch(PlayerRankingsFragment.this.requireActivity(), intent);
            }
        }

        /**
         * Header row views; onBindViewHolder sets only the row color on it.
         */
        public final class HeaderViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout background;
            public TextView rank, rating, name, team;

            public HeaderViewHolder(View view) {
                super(view);
                // Find the views
                background = view.findViewById(R.id.background);
                rank = view.findViewById(R.id.element_rankings_rank);
                rating = view.findViewById(R.id.element_rankings_rating);
                name = view.findViewById(R.id.element_rankings_name);
                team = view.findViewById(R.id.element_rankings_team);
            }
        }

        /**
         * Views of the top-three card: first names, last names, ratings, and player and team
         * images for the first three entries, plus the three ad containers that AdLoader fills.
         */
        public final class TopThreeViewHolder extends RecyclerView.ViewHolder {

            public TextView firstName1, firstName2, firstName3, lastName1, lastName2, lastName3, data1, data2, data3;
            public SimpleDraweeView image1, image2, image3, teamImage1, teamImage2, teamImage3;
            public LinearLayout nameContainer1, nameContainer2, nameContainer3;
            public FrameLayout admobNativeContainer;
            public ConstraintLayout nativeContainer;
            public NativeAdLayout fbNativeContainer;

            public TopThreeViewHolder(View view) {
                super(view);

                firstName1 = view.findViewById(R.id.rankings_player_first_name1);
                lastName1 = view.findViewById(R.id.rankings_player_second_name1);
                firstName2 = view.findViewById(R.id.rankings_player_first_name2);
                lastName2=view.findViewById(R.id.rankings_player_second_name2);
                firstName3=view.findViewById(R.id.rankings_player_first_name3);
                lastName3=view.findViewById(R.id.rankings_player_second_name3);
                data1=view.findViewById(R.id.rankings_player_data1);
                data2=view.findViewById(R.id.rankings_player_data2);
                data3=view.findViewById(R.id.rankings_player_data3);
                image1=view.findViewById(R.id.rankings_player_image1);
                image2=view.findViewById(R.id.rankings_player_image2);
                image3=view.findViewById(R.id.rankings_player_image3);
                teamImage1=view.findViewById(R.id.rankings_team_image1);
                teamImage2=view.findViewById(R.id.rankings_team_image2);
                teamImage3=view.findViewById(R.id.rankings_team_image3);
                TextView rankingPosition1 = view.findViewById(R.id.ranking_player1_position);
                TextView rankingPosition2 = view.findViewById(R.id.ranking_player2_position);
                TextView rakingPosition3 = view.findViewById(R.id.ranking_player3_position);

                nameContainer1 = view.findViewById(R.id.rankings_player_name1);
                nameContainer2 = view.findViewById(R.id.rankings_player_name2);
                nameContainer3 = view.findViewById(R.id.rankings_player_name3);


                nativeContainer = view.findViewById(R.id.native_container);
                fbNativeContainer = view.findViewById(R.id.fb_native_container);
                admobNativeContainer = view.findViewById(R.id.admob_native_container);
            }
        }

        /**
         * Placeholder row for the loading state; nothing is bound to it.
         */
        public final class ShimmerViewHolder extends RecyclerView.ViewHolder {
            public ShimmerViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Error row with a retry button, used for both error types.
         */
        public final class NoInternetViewHolder extends RecyclerView.ViewHolder {

            public TextView messageText, detailText;
            public MaterialButton retryButton;
            public AppCompatImageView errorImage;

            public NoInternetViewHolder(View itemView) {
                super(itemView);
                // Initialise the reference
                messageText = itemView.findViewById(R.id.no_internet_text1);
                detailText = itemView.findViewById(R.id.no_internet_text2);
                retryButton = itemView.findViewById(R.id.no_internet_btn_retry);
                errorImage = itemView.findViewById(R.id.no_internet_image1);
            }
        }

        /**
         * All six of these listeners do the same thing: they open the profile of the entry they
         * were built with through openPlayerProfile, whichever card view they are attached to.
         */
        public final class PlayerNameClickListener implements View.OnClickListener {
            public final RankingEntry entry;

            public PlayerNameClickListener(RankingEntry entry) {
                this.entry = entry;
            }

            @Override
            public final void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerId, entry.teamId);
            }
        }

        public final class PlayerImageClickListener implements View.OnClickListener {
            public final RankingEntry entry;

            public PlayerImageClickListener(RankingEntry entry) {
                this.entry = entry;
            }


            @Override
            public final void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerId, entry.teamId);
            }
        }

        public final class PlayerRowClickListener implements View.OnClickListener {
            public final RankingEntry entry;

            public PlayerRowClickListener(RankingEntry entry) {
                this.entry = entry;
            }

            @Override
            public final void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerId, entry.teamId);
            }
        }

        public final class SecondPlayerClickListener implements View.OnClickListener {
            public final RankingEntry entry;

            public SecondPlayerClickListener(RankingEntry entry) {
                this.entry = entry;
            }

            @Override
            public final void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerId, entry.teamId);
            }
        }

        public final class ThirdPlayerClickListener implements View.OnClickListener {
            public final RankingEntry entry;

            public ThirdPlayerClickListener(RankingEntry entry) {
                this.entry = entry;
            }

            @Override
            public final void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerId, entry.teamId);
            }
        }

        public final class FirstPlayerClickListener implements View.OnClickListener {
            public final RankingEntry entry;

            public FirstPlayerClickListener(RankingEntry entry) {
                this.entry = entry;
            }

            @Override
            public final void onClick(View v) {
                openPlayerProfile(PlayerRankingsFragment.this, entry.playerId, entry.teamId);
            }
        }

    }

    public final class RankingsScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ((LinearLayoutManager) PlayerRankingsFragment.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            // getItemCount() refreshes topThreeOffset as a side effect on each scroll.
            adapter.getItemCount();
        }
    }


}
