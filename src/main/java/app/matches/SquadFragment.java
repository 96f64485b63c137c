/*
 * Shows a series' squads as an expandable list: one group per team, whose single child is a
 * two-column grid of player labels. On creation the fragment posts the stored item id to a squad
 * endpoint through its own Volley queue. The response listener first checks every team and player
 * key against the application's name cache and asks the application to fetch any key whose name
 * comes back "NA". Only when both missing-key sets are empty does parseSquads rebuild the shared
 * groups list and notify the adapter, so each lookup callback clears its own set and retries
 * parsing. Each group list holds the team key and header at index 0, followed by player key and
 * label pairs, and the adapters and click listener all index into it that way.
 */
package app.matches;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.norsavex.livescore.utils.CustomGridView;

import format.AppUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import tasks.DataCallback;

import ui.BaseFragment;

public class SquadFragment extends BaseFragment {

    public ExpandableListView squadListView;
    public SquadGroupAdapter squadAdapter;
    /**
     * Each inner list is one team: element 0 pairs the team key with its header text, and the
     * remaining elements pair player keys with display labels; both adapters read this list
     * directly on every bind.
     */
    public ArrayList<ArrayList<Pair<String, String>>> groups = new ArrayList<>();
    public RequestQueue requestQueue;
    /**
     * Endpoint built by passing an encoded constant through AppUtils.decode, reading the bytes as
     * UTF-8 and removing every newline so the result is a single-line URL.
     */
    public String squadUrl = new String(AppUtils.decode("1aHR0cHM6Ly9jZS1hcGktdjIuYXBwc3BvdC5jb20vc2VyaWVzSW5zaWRlL2dldFNxYXVkRm9yU2VyaWVzSUQ="), Charset.forName("UTF-8")).replaceAll("\n", "");
    public static final int DEFAULT_CODE = 0;
    public MyApplication application;
    public Context context;

    public String itemId;

    /**
     * Keys whose cached name reads "NA"; while either set is non-empty, parseSquads returns
     * without building anything.
     */
    public HashSet<String> missingPlayerKeys = new HashSet<>();
    public HashSet<String> missingTeamKeys = new HashSet<>();

    public ShimmerFrameLayout shimmerView;
    public String primaryColor;
    public String secondaryColor;

    /**
     * Stops fetchSquads, and so refreshData, from queueing a second request while one is pending;
     * it is cleared by the error listener or once parseSquads gets past its missing-key check.
     */
    public boolean requestInFlight = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments bundle; this id becomes the "id" field of
        // the POST body.
        itemId = getArguments().getString("id");
        requestQueue = Volley.newRequestQueue(requireActivity());
    }

    @Override
    public void onDestroy() {
        // Cancels every pending request (the predicate matches all of them) so no listener runs
        // against views of a destroyed fragment, then stops the queue's dispatch threads.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_squads, container, false);

        squadListView = view.findViewById(R.id.squad_expandable_list_view);

        // Set up the adapter
        squadAdapter = new SquadGroupAdapter(getContext());
        squadListView.setAdapter(squadAdapter);

        shimmerView =  view.findViewById(R.id.shimmer_view_container);
        // Theme colors are read once here and reused for every group header the adapter draws.
        primaryColor = getMyApplication().getStartColor();
        secondaryColor = getMyApplication().getEndColor();
        RelativeLayout squadShimmerLayout = view.findViewById(R.id.squads_group_shimmer);
        setGradientBackground(primaryColor, secondaryColor, squadShimmerLayout);
        // When offline only a toast is shown, and the shimmer placeholder stays visible because
        // only the response and error listeners hide it.
        if(!AppUtils.isNetworkAvailable(requireActivity())){
            Toast.makeText(requireActivity(), "No Internet. Please check your connection and try again", Toast.LENGTH_LONG).show();
        }else{
            fetchSquads();
        }

        return view;
    }

    public void refreshData() {
       fetchSquads();
    }

    public MyApplication getMyApplication() {
        // Cached on first call; requireActivity throws if the fragment is not attached at that
        // moment.
        if (application == null) {
            application = (MyApplication) requireActivity().getApplication();
        }
        return application;
    }

    public void fetchSquads() {
        if(requestInFlight) return;
        SquadRequest scoreRequest = new SquadRequest(squadUrl, new SquadResponseListener(), new SquadErrorListener());
        requestInFlight = true;
        requestQueue.add(scoreRequest);

    }

    /**
     * Builds groups from the response once all names are cached. For a team object with st 1, ft 2
     * and cached name "Team A", the header becomes "Team A T20".
     */
    public void parseSquads(JSONArray response) {
        // Each lookup callback replaces its own set and calls this method, so the first callback
        // to finish returns here while the other lookup is still pending, and parsing happens only
        // after both sets are empty.
        if(!missingTeamKeys.isEmpty() || !missingPlayerKeys.isEmpty()){
            return;
        }
        requestInFlight = false;
        groups.clear();

        // A team object lacking any required key throws JSONException and is skipped entirely,
        // because groupData is added to groups only at the end of the try block.
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject teamObject = response.getJSONObject(i);
                String teamId = teamObject.getString("tf");

                ArrayList<Pair<String, String>> groupData = new ArrayList<>();
                String groupHeader = getMyApplication().getTeamName(teamId);
                int st = teamObject.getInt("st");
                int ft = teamObject.getInt("ft");
                String suffix = "";
                if(st == 1){
                    // The format suffix is added only when st is 1: ft 1, 2 and 3 map to ODI, T20
                    // and TEST; any other ft leaves the suffix empty, so the header ends in a
                    // single trailing space.
                    suffix = switch (ft){
                        case 1 -> "ODI";
                        case 2 -> "T20";
                        case 3 -> "TEST";
                        default -> suffix;
                    };
                    groupHeader = groupHeader + " " + suffix + "";
                }
                groupData.add(new Pair<>(teamId, groupHeader));

                JSONArray playersArray = teamObject.getJSONArray("pf");
                // All five arrays must be present, or getJSONArray throws and the whole team is
                // skipped, even though only the players, captains and wicketkeeper arrays feed the
                // labels.
                JSONArray captains = teamObject.getJSONArray("c");
                JSONArray viceCaptains = teamObject.getJSONArray("vc");
                JSONArray wk = teamObject.getJSONArray("iw");
                JSONArray uc = teamObject.getJSONArray("f");
                for (int j = 0; j < playersArray.length(); j++) {
                    String player = playersArray.getString(j);
                    // Entries that read as the text "null" are dropped, so they take no grid cell.
                    if (player != null && !player.equals("null")) {
                        String playerLabel = getMyApplication().getPlayerName(player);
                        playerLabel= appendRoleTags(playerLabel, player, captains, wk);
                        groupData.add(new Pair<>(player, playerLabel));
                    }

                }

                groups.add(groupData);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        // Makes the expandable list re-query the group count and rebind its visible group and
        // child views.
        squadAdapter.notifyDataSetChanged();
    }

    /**
     * Appends "(c) " for each captain entry equal to the player key and "(wk) " for each
     * wicketkeeper entry, so label "Sam" for a player in both arrays becomes "Sam(c) (wk) "; a key
     * listed twice gets its tag twice, and unreadable entries are logged and skipped.
     */
    public static String appendRoleTags(String groupHeader, String player, JSONArray captains, JSONArray wk) {
        for (int k = 0; k < captains.length(); k++) {
            try {
                if (captains.getString(k).equals(player)) {
                    groupHeader += "(c) ";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int k = 0; k < wk.length(); k++) {
            try {
                if (wk.getString(k).equals(player)) {
                    groupHeader += "(wk) ";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return groupHeader;
    }

    public static void setGradientBackground(String primaryColor, String secondaryColor, RelativeLayout layout) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading "#" that is not a known color name.
        int[] colors = {Color.parseColor(primaryColor), Color.parseColor(secondaryColor)};

        // Create a GradientDrawable with the specified colors and orientation
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);

        // Set the corner radius (in pixels)
        gradientDrawable.setCornerRadius(0f);

        // Apply the GradientDrawable to the layout's background
        layout.setBackground(gradientDrawable);
    }

    // Receives the squad list response
    public final class SquadResponseListener implements Response.Listener {
        @Override
        public void onResponse(Object result) {
            // Only checks whether names are cached; groups are built later by parseSquads. The
            // shimmer is hidden as soon as any response arrives, even before names are fetched.
            JSONArray response = (JSONArray) result;
            groups.clear();
            shimmerView.setVisibility(View.GONE);
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject teamObject = response.getJSONObject(i);
                    String teamId = teamObject.getString("tf");

                    // "NA" is the value the application returns for a key it has no name for, so
                    // such keys are queued for fetching.
                    if (getMyApplication().getTeamName(teamId).equals("NA")) {
                        missingTeamKeys.add(teamId);
                    }

                    JSONArray playersArray = teamObject.getJSONArray("pf");
                    for (int j = 0; j < playersArray.length(); j++) {
                        String player = playersArray.getString(j);
                        if (player != null && !player.equals("null") && getMyApplication().getPlayerName(player).equals("NA")) {
                            missingPlayerKeys.add(player);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // With nothing missing, parsing happens immediately; otherwise one or both fetches
            // start, each callback keeping this same response so it can re-run parseSquads when
            // its lookup ends.
            if (missingTeamKeys.isEmpty() && missingPlayerKeys.isEmpty()) {
                parseSquads(response);
            } else {
                if (!missingTeamKeys.isEmpty()) {
                    MissingTeamCallback missingTeamCallback = new MissingTeamCallback(response);
                    getMyApplication().fetchTeams(requestQueue, missingTeamKeys, missingTeamCallback);
                }
                if (!missingPlayerKeys.isEmpty()) {
                    MissingPlayerCallback missingPlayerCallback = new MissingPlayerCallback(response);
                    getMyApplication().fetchPlayers(requestQueue, missingPlayerKeys, missingPlayerCallback);
                }
            }
        }
    }

    // Logs a failed squad request
    public final class SquadErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("Squad Error", "onErrorResponse:" + error.getMessage());
            // Clearing the flag lets refreshData retry after a failed request.
            requestInFlight = false;
            shimmerView.setVisibility(View.GONE);
        }
    }

    public final class SquadRequest extends JsonArrayRequest {

        /**
         * Passes null as the request JSON because getBody builds the body itself from itemId each
         * time it is sent.
         */
        public SquadRequest(String url, SquadResponseListener listener, SquadErrorListener errorListener) {
            // 1 is the POST method
            super(1, url, null, listener, errorListener);
        }

        // Request body
        @Override
        public byte[] getBody() {
            // The body is {"id": itemId}; with a null itemId, JSONObject.put removes the key and
            // the body becomes {}.
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("id", itemId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return requestBody.toString().getBytes();
        }

        // Body content type
        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        // Request headers
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            // The authorization value is read from the application at send time, not when the
            // request is created.
            headers.put("authorization", getMyApplication().getAuthToken());
            return headers;
        }
    }

    /**
     * Each group has exactly one child, a grid holding all of that team's players. getGroup and
     * getChild return null and all ids are 0, so the views read groups directly instead of going
     * through item objects.
     */
    public final class SquadGroupAdapter extends BaseExpandableListAdapter {

        public Context context;

        public SquadGroupAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.blue_with_down_arrow, null);
            }
            TextView group_name = convertView.findViewById(R.id.blue_with_down_arrow);
            // Element 0 of the group holds the team header built in parseSquads.
            group_name.setText(groups.get(groupPosition).get(0).second);
            RelativeLayout squadGroupLayout = convertView.findViewById(R.id.squads_group);
            setGradientBackground(primaryColor, secondaryColor, squadGroupLayout);

            return convertView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.team_squad_grid, null);
            }
            // A new SquadPlayerAdapter is created on every bind, so a recycled view always shows
            // the requested group.
            CustomGridView view = convertView.findViewById(R.id.grid_view);
            view.setNumColumns(2);  // Number of columns
            SquadPlayerAdapter squadPlayerAdapter = new SquadPlayerAdapter(groupPosition, context);
            view.setAdapter(squadPlayerAdapter);
            // Sum the heights of one item per row
            int totalHeight = 0;
            // Measures the first item of each row, the even indices, with unspecified size
            // (measure(0, 0)) and adds their heights; with 5 players, indices 0, 2 and 4 are
            // measured, giving three row heights. The sum is handed to the grid through
            // contentHeight.
            for (int i = 0; i < squadPlayerAdapter.getCount(); i += 2) {
                TextView item = (TextView) squadPlayerAdapter.getView(i, null, view);
                item.measure(0, 0);
                totalHeight += item.getMeasuredHeight();
            }
            view.contentHeight = totalHeight;

            return convertView;
        }
    }

    /**
     * position is the index into groups; getCount leaves out the header at index 0, so grid item i
     * reads group entry i + 1. A team with only a header yields zero cells.
     */
    public final class SquadPlayerAdapter extends BaseAdapter {
        public int position;
        public Context context;

        public SquadPlayerAdapter(int position, Context context) {
            this.position = position;
            this.context = context;
        }

        @Override
        public int getCount() {
            return groups.get(position).size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.textview, null);
            }


            TextView item = (TextView) convertView;
            item.setText(groups.get(this.position).get(position + 1).second);
            item.setTextColor(Color.WHITE);
            item.setTextColor(Color.parseColor("#DE05171B"));
            item.setOnClickListener(new PlayerClickListener(position));
            // In the two-column grid this gives a checkerboard: positions 0 and 3 are white and 1
            // and 2 light grey, so row 0 is white then grey and row 1 is grey then white,
            // repeating every four cells.
            int r = position % 4;
            if (r == 0 || r == 3) {
                item.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                item.setBackgroundColor(Color.parseColor("#FAFAFA"));
            }

            return convertView;
        }

        /**
         * Captures the grid position at bind time; the outer adapter's position field still names
         * the group.
         */
        public final class PlayerClickListener implements View.OnClickListener {
            public final int position;

            public PlayerClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerProfileActivity.class);
                // The player key comes from entry position + 1 and the team key from entry 0 of
                // the same group, matching the layout built by parseSquads.
                intent.putExtra("player_id", groups.get(SquadPlayerAdapter.this.position).get(position + 1).first);
                intent.putExtra("team_fkey", groups.get(SquadPlayerAdapter.this.position).get(0).first);
                startActivity(intent);
            }
        }
    }

    /**
     * Both outcomes clear missingTeamKeys and retry parseSquads with the saved response; a
     * non-empty result on success is only logged.
     */
    public final class MissingTeamCallback implements DataCallback {
        public final JSONArray response;

        public MissingTeamCallback(JSONArray response) {
            this.response = response;
        }

        @Override
        public void onSuccess(HashSet<String> result) {

            // The lookup is finished, so the current set is emptied. Teams that are still unknown
            // keep their cached label.
            missingTeamKeys = new HashSet<>();
            // parseSquads still returns here if the player lookup has not finished, leaving that
            // callback to build the list.
            parseSquads(this.response);
            if (!result.isEmpty()) {
                Log.e("squad team data", "NOT EMPTY");
            }
        }

        @Override
        public void onFailure(Exception e) {
            Log.i("squad Team Failed", "" + e.getMessage());
            missingTeamKeys = new HashSet<>();
            parseSquads(this.response);
        }
    }

    /**
     * Like the team callback, but a non-empty result or a failure also shows a toast after the
     * list is rebuilt.
     */
    public final class MissingPlayerCallback implements DataCallback {
        public final JSONArray response;

        public MissingPlayerCallback(JSONArray response) {
            this.response = response;
        }

        @Override
        public void onSuccess(HashSet<String> result) {
            missingPlayerKeys = new HashSet<>();

            parseSquads(this.response);

            if (!result.isEmpty()) {
                // context here is the fragment's own field, filled lazily from getContext on first
                // use and kept afterwards.
                if (context == null) {
                    // getContext returns null if the fragment is no longer attached when the
                    // callback arrives.
                    context = getContext();
                }
                if (context != null) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
        }

        @Override
        public void onFailure(Exception e) {
            Log.i("squad player Failed", "" + e.getMessage());
            missingPlayerKeys = new HashSet<>();
            parseSquads(this.response);
            if (context == null) {
                context = getContext();
            }
            if (context != null) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
