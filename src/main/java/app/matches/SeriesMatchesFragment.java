/*
 * Loads the fixtures of one series from a web service and shows them, grouped under date headings,
 * in a RecyclerView driven by MatchUpcomingAdapter. onCreate starts fetchMatches, which posts a
 * Volley request, and ResponseListener passes the JSON to processResponse. processResponse
 * collects the team, series and venue ids that the application cache reports as "NA" and asks
 * MyApplication to fetch them. Each lookup callback replaces its pending set with the ids that
 * still failed and calls buildMatchList, which turns the JSON into MatchItem rows only once all
 * three sets are empty. A match id passed in the arguments picks the row to scroll to after the
 * list is built.
 */
package app.matches;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

import format.AppUtils;

import app.fixture.MatchItem;
import app.fixture.MatchUpcomingAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.livematch.TeamInfo;

import com.android.volley.toolbox.JsonObjectRequest;

import tasks.DataCallback;
import tasks.QueueFactory;

import ui.BaseFragment;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeriesMatchesFragment extends BaseFragment {

    /**
     * The service address is the AppUtils.decode output read as UTF-8 with line breaks removed,
     * then "?id=" is appended; the series id itself travels in the body built by
     * SeriesMatchesRequest.
     */
    public String seriesMatchesUrl =  new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vc2VyaWVzSW5zaWRlL2dldE1hdGNoRm9yU2VyaWVzSUQ="), Charset.forName("UTF-8")).replaceAll("\n", "") + "?id=";

    /**
     * Series whose matches are loaded, read from the "id" argument.
     */
    public String seriesId;
    /**
     * Optional "mf" argument, compared case-insensitively with each fixture's "mf" value to choose
     * the row to scroll to.
     */
    public String selectedMatchId;

    public RecyclerView matchesRecycler;
    public RequestQueue requestQueue;
    public MatchUpcomingAdapter matchesAdapter;
    public MyApplication app;
    public Context context;

    /**
     * The same list object is handed to MatchUpcomingAdapter in onCreateView, so edits here change
     * what the adapter shows once it is notified.
     */
    public ArrayList<MatchItem> items = new ArrayList<>();

    /**
     * loading is true from the moment a request is queued until a lookup fails or the list is
     * built; loaded becomes true only in buildMatchList.
     */
    public boolean loaded = false, loading = false;
    public int selectedPosition = 0;
    /**
     * Each flag stops processResponse from starting a second fetch of the same kind while one is
     * still out.
     */
    public boolean seriesLoading = false, teamsLoading = false, venuesLoading = false;
    /**
     * Ids whose names are not yet cached are added here by processResponse; each lookup callback
     * swaps in the set of ids that failed.
     */
    public HashSet<String> teamsToLoad = new HashSet<>();
    public HashSet<String> seriesToLoad = new HashSet<>();
    public HashSet<String> venuesToLoad = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments() must carry an "id" string; if the fragment has no arguments, this line
        // throws a NullPointerException.
        seriesId = args.getString("id");

        if (args.containsKey("mf")) {
            this.selectedMatchId = args.getString("mf");
        }

        // The queue must exist before fetchMatches runs, because the request is added to it there.
        requestQueue = QueueFactory.getInstance(getActivityContext()).getRequestQueue();

        // A default MatchItem sits in the list until the first fetch; with no network it stays,
        // since fetchMatches is not called.
        items.add(new MatchItem());

        if (!AppUtils.isNetworkAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), "No Internet. Please check your connection and try again", Toast.LENGTH_LONG).show();
        } else {
            fetchMatches();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series_matches, container, false);
        matchesRecycler = view.findViewById(R.id.series_matches_recycler_view);

        // The adapter is created each time the view is made but wraps the same items list, so rows
        // built by buildMatchList before or after this point appear once it notifies.
        matchesAdapter = new MatchUpcomingAdapter(items, requireActivity());
        matchesRecycler.setAdapter(matchesAdapter);
        matchesRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));

        return view;
    }

    public final void reload() {
        fetchMatches();
    }

    /**
     * Caches the Application cast to MyApplication; on the first call requireActivity throws if
     * the fragment is not attached.
     */
    public final MyApplication getApplicationInstance() {
        if (app == null)
            app = (MyApplication) requireActivity().getApplication();
        return app;
    }

    public final void fetchMatches() {
        // This guard stops a second request while one is in flight. Once a load has succeeded,
        // reload() does nothing. FetchErrorListener, or a failed lookup callback, clears loading,
        // which allows a retry.
        if (loading || loaded) {
            return;
        }

        // The list is reset to a single MatchItem(0) entry, and buildMatchList removes index 0
        // before adding real rows, so this entry must stay first.
        items.clear();
        items.add(new MatchItem(0));

        SeriesMatchesRequest seriesMatchesRequest = new SeriesMatchesRequest(seriesMatchesUrl, new ResponseListener(), new FetchErrorListener());
        // loading is set before the request is queued, so any fetchMatches call made during the
        // request returns at the guard.
        loading = true;
        loaded = false;
        requestQueue.add(seriesMatchesRequest);
    }

    public final Context getActivityContext() {
        if (context == null)
            context = requireContext();
        return context;
    }

    /**
     * Static and given the fragment explicitly, it walks every date key and fixture once to find
     * ids missing from the cache. It then either builds the list at once or starts the needed
     * lookups, which run in parallel, and each callback keeps the same response object to build
     * from later.
     */
    public static void processResponse(SeriesMatchesFragment fragment, JSONObject response) {
        Log.e("inSeriesLoad", "response345678");

        // collect the teams, series and venues that are not cached yet
        Iterator<String> keys = response.keys();
        // The response maps each date key to an array of fixtures; a key whose value is not an
        // array is logged and skipped.
        while (keys.hasNext()) {
            try {
                String date = keys.next();
                JSONArray fixtures = response.getJSONArray(date);
                for (int i = 0; i < fixtures.length(); i++) {
                    // A fixture missing a field read below is logged and skipped, but any ids read
                    // before the missing field have already been queued.
                    try {
                        JSONObject fixture = fixtures.getJSONObject(i);

                        String t1Fixture = fixture.getString("t1f");
                        // getTeamName returns "NA" for an id not in the cache; an id that reads
                        // "not available" after trimming is never queued for download.
                        if (fragment.getApplicationInstance().getTeamName(t1Fixture).equals("NA")) {
                            if (!t1Fixture.trim().equals("not available"))
                                fragment.teamsToLoad.add(t1Fixture);
                        }

                        String t2Fixture = fixture.getString("t2f");
                        if (fragment.getApplicationInstance().getTeamName(t2Fixture).equals("NA")) {
                            if (!t2Fixture.trim().equals("not available"))
                                fragment.teamsToLoad.add(t2Fixture);
                        }

                        // Series ids are queued whenever they are uncached, with no placeholder
                        // check.
                        String sf = fixture.getString("sf");
                        if (fragment.getApplicationInstance().getSeriesName(sf).equals("NA")) {
                            fragment.seriesToLoad.add(sf);
                        }

                        String vf = fixture.getString("vf");
                        // A JSON null venue comes back from getString as the string "null"; such
                        // fixtures, and ones with an empty venue, have nothing to look up.
                        if (vf != null && !vf.equals("null") && !vf.isEmpty()) {
                            if (fragment.getApplicationInstance().getVenueName(vf).equals("NA")) {
                                fragment.venuesToLoad.add(vf);
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("inSeriesfixDate1Error3", "" + ex.getMessage());
                    }
                }
            } catch (JSONException e) {
                Log.e("inSeriesfixDate1Error", "" + e.getMessage());
                e.printStackTrace();
            }
        }

        // With every name already cached, the list is built straight away and no lookup runs.
        if (fragment.seriesToLoad.isEmpty() && fragment.teamsToLoad.isEmpty() && fragment.venuesToLoad.isEmpty()) {
            Log.e("inSeriesFixtures", "Nothing to download");
            fragment.buildMatchList(response);


        } else {
            Log.e("inSeriesFixtures", "To download " + fragment.seriesToLoad + " : " + fragment.teamsToLoad + " : " + fragment.venuesToLoad);
            // Each kind is fetched only when its set is non-empty, and the last callback to empty
            // its set builds the list. For example, if teams and venues are missing, the venue
            // callback may return first with an empty set; buildMatchList still sees teams pending
            // and returns, and the team callback then builds the list.
            if (!fragment.teamsToLoad.isEmpty()) {
                Log.e("inSeriesTeamsToLoad", "" + fragment.teamsToLoad);
                Log.e("inSeriesFixCheckTeams1", "Entered");
                // The flag stops a duplicate team fetch while one is still running;
                // TeamLoadCallback clears it in both outcomes.
                if (!fragment.teamsLoading) {
                    Log.e("inSeriesFixCheckTeams1", "Loading");
                    fragment.getApplicationInstance().fetchTeams(fragment.requestQueue, fragment.teamsToLoad, fragment.new TeamLoadCallback(response));
                    fragment.teamsLoading = true;
                }
            }
            if (!fragment.seriesToLoad.isEmpty()) {
                Log.e("inSeriesSeriesToLoad", "" + fragment.seriesToLoad);
                if (!fragment.seriesLoading) {
                    Log.e("inSeriesFixCheckSeries1", "Loading ");
                    fragment.getApplicationInstance().fetchSeries(fragment.requestQueue, fragment.seriesToLoad, false, fragment.new SeriesLoadCallback(response));
                    fragment.seriesLoading = true;
                }
            }
            if (!fragment.venuesToLoad.isEmpty()) {
                Log.e("inSeriesVenuesToLoad", "" + fragment.venuesToLoad);
                if (!fragment.venuesLoading) {
                    Log.e("FixCheckSeries1", "Loading ");
                    fragment.getApplicationInstance().fetchVenues(fragment.requestQueue, fragment.venuesToLoad, fragment.new VenueLoadCallback(response));
                    fragment.venuesLoading = true;
                }
            }
        }
    }

    /**
     * This is called by every load callback but only proceeds once all three pending sets are
     * empty. Each callback replaces its set with the ids that failed to load, so any failure
     * leaves a set non-empty and the list is not built; the callback then clears loading, so
     * reload() can retry.
     */
    public final void buildMatchList(JSONObject response) {
        if (teamsToLoad.isEmpty() && seriesToLoad.isEmpty() && venuesToLoad.isEmpty()) {
            String team1Name, team1Code, team1FlagUrl, team2Name, team2Code, team2FlagUrl, startDate, matchn, result, venue, cc, seriesName, scoreLine;
            // index is the insertion point and, since rows are only appended, it tracks the list's
            // end. Two dates with two fixtures and one fixture give a header at 0, matches at 1
            // and 2, a header at 3 and a match at 4.
            int index = 0;

            // Removes the MatchItem(0) entry placed by fetchMatches, so real rows start at index
            // 0.
            items.remove(0);

            Iterator<String> keys = response.keys();
            while (keys.hasNext()) {
                String date = keys.next();
                JSONArray fixtures;

                try {
                    fixtures = response.getJSONArray(date);
                } catch (JSONException e) {
                    Log.e("inSeriesfixDate1Error", "" + e.getMessage());
                    e.printStackTrace();
                    continue;
                }

                // A date heading is added before any of its fixtures are parsed, so a date whose
                // fixtures all fail still keeps its heading.
                if (fixtures.length() > 0) {
                    items.add(index++, new MatchItem(date));
                }

                for (int i = 0; i < fixtures.length(); i++) {
                    try {
                        JSONObject fixture = fixtures.getJSONObject(i);
                        String group = "";
                        String matchId = "";
                        // "mf" and "id" are optional and default to empty strings.
                        if (fixture.has("mf"))
                            group = fixture.getString("mf");
                        if (fixture.has("id"))
                            matchId = fixture.getString("id");

                        seriesName = getApplicationInstance().getSeriesName(fixture.getString("sf"));
                        Log.d("osdikjnfvfh",seriesName+"----"+fixture.getString("sf")+"=----"+matchId);


                        // Name, short name and flag come from the application cache, which
                        // processResponse filled for these ids; ids that read "not available" were
                        // never fetched and get whatever the cache returns for them.
                        TeamInfo teamInfo1 = getTeamInfo(fixture.getString("t1f"));
                        team1Name = teamInfo1.name;
                        team1Code = teamInfo1.shortName;
                        team1FlagUrl = teamInfo1.flag;

                        TeamInfo teamInfo2 = getTeamInfo(fixture.getString("t2f"));
                        team2Name = teamInfo2.name;
                        team2Code = teamInfo2.shortName;
                        team2FlagUrl = teamInfo2.flag;

                        startDate = fixture.getString("t");
                        scoreLine = fixture.getString("s");
                        result = fixture.getString("r");

                        String vf = fixture.getString("vf");
                        if (vf != null && !vf.equals("null") && !vf.isEmpty()) {
                            venue = getApplicationInstance().getVenueName(vf);
                        } else {
                            venue = "";
                        }

                        // Both values come from "ft": type is the display form from AppUtils,
                        // while the raw value is kept and also passed to formatMatchNumber
                        // together with "mn" and "1000".
                        String type = AppUtils.formatMatchType(fixture.getString("ft"));
                        String format = fixture.getString("ft");
                        matchn = AppUtils.formatMatchNumber(fixture.getString("mn"), format, "1000");

                        if (fixture.has("cc")) {
                            cc = fixture.getString("cc");
                        } else {
                            cc = "";
                        }

                        MatchItem matchItem = new MatchItem();
                        matchItem = new MatchItem(group, matchId, seriesName, team1Name, team1Code, team1FlagUrl, team2Name, team2Code, team2FlagUrl, startDate, matchn, scoreLine,
                                result, venue, type, cc.equals("1"), fixture.getString("t1f"), fixture.getString("t2f"), format);


                        items.add(index++, matchItem);

                        // Each match is appended at the end, so size minus one is the row just
                        // added; if several fixtures share the selected mf, the last one wins.
                        if (this.selectedMatchId != null && this.selectedMatchId.equalsIgnoreCase(group)) {
                            selectedPosition = items.size() - 1;
                        }
                    } catch (Exception e) {
                        Log.e("inSeriesfixDate1Error3", "" + e.getMessage());
                    }
                }
            }

            // Set only here after a full build, so later fetchMatches or reload calls return at
            // the guard.
            loaded = true;
            loading = false;

            // The list is empty here only when no date in the response held any fixture, since any
            // fixture array adds a heading.
            if (items.size() == 0) {
                Toast.makeText(getActivityContext(), "No matches available", Toast.LENGTH_LONG).show();
            }

            // The whole list is refreshed at once, because rows were removed and inserted without
            // per-item notices.
            matchesAdapter.notifyDataSetChanged();
            // scroll to the selected match
            if(matchesRecycler!=null && matchesRecycler.getLayoutManager()!=null) {
                // The pending scroll position is set, and the anchor of any pending saved state is
                // cleared so a restored state does not override the jump to the selected match.
                ((LinearLayoutManager) matchesRecycler.getLayoutManager()).scrollToPositionWithOffset(selectedPosition, 0);
            }
        }
    }

    /**
     * Bundles the three cached lookups for one team id; each value is whatever MyApplication
     * returns for it, such as "NA" for a name it does not have.
     */
    public final TeamInfo getTeamInfo(String tf) {
        String name = getApplicationInstance().getTeamName(tf);
        String code = getApplicationInstance().getTeamShortName(tf);
        String flag = getApplicationInstance().getTeamFlag(tf);
        return new TeamInfo(name, code, flag);
    }

    /**
     * Sends a POST (Volley method 1) with null as the request object, because getBody is
     * overridden to supply the JSON body itself.
     */
    public final class SeriesMatchesRequest extends JsonObjectRequest {

        public SeriesMatchesRequest(String url, ResponseListener listener, FetchErrorListener errorListener) {
            super(1, url, null, listener, errorListener);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public Map<String, String> getHeaders() {
            // Headers are built when Volley asks for them; the authorization value is the token
            // held by MyApplication.
            Map<String, String> params = new HashMap<>();
            params.put("Content-Type", "application/json; charset=UTF-8");
            params.put("authorization", getApplicationInstance().getAuthToken());
            return params;
        }

        @Override
        public byte[] getBody() {
            // The body holds "lang" set to "en" and "id" set to the series id; getBytes encodes it
            // in the platform default charset.
            JSONObject params = new JSONObject();
            try {
                params.put("lang", "en");
                params.put("id", seriesId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return params.toString().getBytes();
        }
    }

    /**
     * A raw Listener, so the response arrives as Object and is cast to the JSONObject that a
     * JsonObjectRequest delivers; any exception from processResponse is logged here.
     */
    public final class ResponseListener implements Response.Listener {

        @Override
        public void onResponse(Object response) {
            JSONObject fixtures = (JSONObject) response;
            Log.e("inSeriesfixtures", "Response ");

            try {
                processResponse(SeriesMatchesFragment.this, fixtures);
            } catch (Exception e) {
                Log.e("inSeriesFixSetError", "" + e.getMessage());
            }
        }
    }

    /**
     * Both flags are reset so the next fetch starts over, and the list keeps its MatchItem(0)
     * entry.
     */
    public final class FetchErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("inSeriesFixError", "gh " + error.getMessage());
            loading = false;
            loaded = false;
        }
    }

    /**
     * Keeps the response that started the venue lookup, so the list can be built from it when the
     * lookup ends.
     */
    public final class VenueLoadCallback implements DataCallback {
        public final JSONObject fixtures;

        public VenueLoadCallback(JSONObject fixtures) {
            this.fixtures = fixtures;
        }

        @Override
        public void onSuccess(HashSet<String> unableToLoadVenues) {
            venuesLoading = false;
            // The failed ids replace the pending set, so an empty set means venues are done, and
            // buildMatchList then builds only if teams and series are done too.
            venuesToLoad = unableToLoadVenues;
            buildMatchList(fixtures);

            // On partial failure the build attempt above did nothing because the set is not empty;
            // clearing loading afterwards lets reload fetch again.
            if (unableToLoadVenues.size() != 0) {
                loading = false;
                Toast.makeText(SeriesMatchesFragment.this.getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Exception ex) {
            venuesLoading = false;
            loading = false;
            Toast.makeText(SeriesMatchesFragment.this.getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the response that started the series lookup, so the list can be built from it when the
     * lookup ends.
     */
    public final class SeriesLoadCallback implements DataCallback {
        public final JSONObject fixtures;

        public SeriesLoadCallback(JSONObject fixtures) {
            this.fixtures = fixtures;
        }

        @Override
        public void onSuccess(HashSet<String> unableToLoadSeries) {
            seriesLoading = false;
            seriesToLoad = unableToLoadSeries;
            buildMatchList(fixtures);

            if (unableToLoadSeries.size() != 0) {
                loading = false;
                Toast.makeText(SeriesMatchesFragment.this.getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Exception ex) {
            seriesLoading = false;
            loading = false;
            // Unlike the other two failure handlers, this one shows the toast only when series ids
            // are still pending.
            if (!seriesToLoad.isEmpty())
                Toast.makeText(SeriesMatchesFragment.this.getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the response that started the team lookup, so the list can be built from it when the
     * lookup ends.
     */
    public final class TeamLoadCallback implements DataCallback {
        public final JSONObject fixtures;

        public TeamLoadCallback(JSONObject fixtures) {
            this.fixtures = fixtures;
        }

        @Override
        public void onSuccess(HashSet<String> unableToLoadTeams) {
            Log.e("inSeriesFixTeamsSuccess", "" + unableToLoadTeams.size());

            teamsLoading = false;
            // An empty failed set while series or venues are still out does not build the list;
            // whichever callback finishes last does.
            teamsToLoad = unableToLoadTeams;
            buildMatchList(fixtures);

            if (!unableToLoadTeams.isEmpty()) {
                loading = false;
                Toast.makeText(SeriesMatchesFragment.this.getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Exception ex) {
            Log.e("inSeriesTeamsFailed", "" + ex.getMessage());
            teamsLoading = false;
            loading = false;
            Toast.makeText(SeriesMatchesFragment.this.getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}
