/*
 * Shows a series' points table. onCreate reads the series id and the optional match filter, then
 * onCreateView fills the list with placeholder rows and queues a POST to the points table service.
 * TableListener collects the team keys that have no cached name and fetches them through the
 * application before calling showTable, while TableErrorListener shows an empty table. showTable
 * rebuilds the rows list that the adapter shares, adding a group heading only when there are
 * several groups. Each response path checks isAdded first, because the fragment may be gone when
 * an answer arrives.
 */
package matches;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

import app.matches.PointTableAdapter;
import app.matches.PointTableRow;

import format.AppUtils;

import tasks.DataCallback;
import tasks.QueueFactory;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The series screen's points table tab: asks the points table service for the series in the "id" argument
 * ("mf" is sent along when given) and lists its groups and teams with PointTableAdapter. Placeholder rows show
 * until the answer comes; a failed request leaves a message instead.
 */
public class PointsTableFragment extends Fragment {
    /**
     * The service address that PointsTableRequest posts to, with line breaks removed.
     */
    public final String pointsTableUrl = new String(AppUtils.decode("2aHR0cDovL2NlLWFwaS12Mi5hcHBzcG90LmNvbS9vYy9zZXJpZXNJbnNpZGUvZ2V0UFRhYmxlRm9yU2VyaWVzSUQ="),
            Charset.forName("UTF-8")).replaceAll("\n", "");
    public String seriesId;
    public String matchFilter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place. A new list would
     * leave the adapter showing the old one.
     */
    public final ArrayList<PointTableRow> rows = new ArrayList<>();
    public PointTableAdapter adapter;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment has no arguments. A missing "mf" stays null
        // and is then left out of the request body.
        seriesId = requireArguments().getString("id");
        matchFilter = requireArguments().getString("mf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points_table, container, false);
        emptyView = view.findViewById(R.id.points_table_empty);
        RecyclerView recycler = view.findViewById(R.id.points_table_recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        MyApplication app = (MyApplication) requireActivity().getApplication();
        adapter = new PointTableAdapter(rows, app.getStartColor(), app.getEndColor());
        recycler.setAdapter(adapter);
        rows.clear();
        // Five shimmer rows stand in for the table until showTable clears them.
        for (int i = 0; i < 5; i++) {
            PointTableRow row = new PointTableRow();
            row.shimmer = true;
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        // The request is sent each time the view is created, and its answer comes back
        // asynchronously to TableListener or TableErrorListener.
        QueueFactory.getInstance(requireContext()).getRequestQueue().add(new PointsTableRequest());
        return view;
    }

    /** Each group is [{g_name, pt_info: [{team_fkey, P, W, L, Pts, NRR}]}]; a group heading shows when there are several. */
    public void showTable(JSONArray groups) {
        MyApplication app = (MyApplication) requireActivity().getApplication();
        rows.clear();
        for (int i = 0; i < groups.length(); i++) {
            // A group whose "pt_info" or a team's "team_fkey" is missing is logged and the rest of
            // it is skipped. Its heading and any teams added before the failure remain.
            try {
                JSONObject group = groups.getJSONObject(i);
                // With two groups the rows read heading A, A's teams, heading B, B's teams. A
                // single group gets no heading.
                if (groups.length() > 1) {
                    PointTableRow heading = new PointTableRow();
                    heading.groupHeader = true;
                    heading.groupName = group.optString("g_name");
                    rows.add(heading);
                }
                JSONArray teams = group.getJSONArray("pt_info");
                for (int j = 0; j < teams.length(); j++) {
                    JSONObject team = teams.getJSONObject(j);
                    PointTableRow row = new PointTableRow();
                    row.teamName = app.getTeamName(team.getString("team_fkey"));
                    row.played = team.optString("P");
                    row.won = team.optString("W");
                    row.lost = team.optString("L");
                    row.points = team.optString("Pts");
                    // A missing NRR becomes "-1", while the other missing stats become "" through
                    // optString.
                    row.nrr = team.optString("NRR", "-1");
                    rows.add(row);
                }
            } catch (JSONException e) {
                Log.e("PointsTableFragment", "showTable: " + e.getMessage());
            }
        }
        // After a failed request showTable gets an empty array, so the placeholders go and this
        // message shows.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public final class PointsTableRequest extends JsonArrayRequest {
        public PointsTableRequest() {
            // In Volley, 1 is the POST method, and getBody supplies the JSON sent with it.
            super(1, pointsTableUrl, null, new TableListener(), new TableErrorListener());
        }

        @Override
        public byte[] getBody() {
            JSONObject body = new JSONObject();
            try {
                body.put("id", seriesId);
                // With no filter the body is just {"id": seriesId}.
                if (matchFilter != null) {
                    body.put("mf", matchFilter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return body.toString().getBytes();
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            // The token is read from MyApplication.instance when Volley builds the request, not
            // when it is queued.
            headers.put("authorization", MyApplication.instance.getAuthToken());
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }
    }

    public final class TableListener implements Response.Listener<JSONArray> {
        @Override
        public void onResponse(JSONArray response) {
            // Once the fragment is detached, requireActivity would throw, so the answer is
            // dropped.
            if (!isAdded()) {
                return;
            }
            MyApplication app = (MyApplication) requireActivity().getApplication();
            HashSet<String> missingTeams = new HashSet<>();
            for (int i = 0; i < response.length(); i++) {
                // The scan uses the opt methods, so an odd entry is passed over here rather than
                // throwing; showTable handles such entries later.
                JSONArray teams = response.optJSONObject(i) == null ? null : response.optJSONObject(i).optJSONArray("pt_info");
                for (int j = 0; teams != null && j < teams.length(); j++) {
                    String key = teams.optJSONObject(j) == null ? "" : teams.optJSONObject(j).optString("team_fkey");
                    // Keys whose name reads "NA" are collected, and the set keeps a key that
                    // appears in several groups only once.
                    if (app.getTeamName(key).equals("NA")) {
                        missingTeams.add(key);
                    }
                }
            }
            if (missingTeams.isEmpty()) {
                showTable(response);
            } else {
                // The answer is kept in TeamsCallback and shown only after the fetch ends, so the
                // names are in place when showTable runs.
                app.fetchTeams(QueueFactory.getInstance(requireContext()).getRequestQueue(), missingTeams, new TeamsCallback(response));
            }
        }
    }

    /** Shows the table once the team names are fetched (unknown ones read "NA"). */
    public final class TeamsCallback implements DataCallback {
        public final JSONArray response;

        public TeamsCallback(JSONArray response) {
            this.response = response;
        }

        @Override
        public void onSuccess(HashSet<String> unresolvedIds) {
            if (isAdded()) {
                showTable(response);
            }
        }

        @Override
        public void onFailure(Exception e) {
            if (isAdded()) {
                showTable(response);
            }
        }
    }

    public final class TableErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The error is logged, and an empty array clears the placeholders and shows the empty
            // view.
            Log.e("PointsTableFragment", "onErrorResponse: " + error.getMessage());
            if (isAdded()) {
                showTable(new JSONArray());
            }
        }
    }
}
