/*
 * Shows a list of upcoming matches, driven by a realtime database node that pushes a snapshot of
 * all matches whenever it changes. While resumed, MatchesListener receives each snapshot and
 * stores it. It then collects team and series ids whose names the application object cannot
 * resolve yet. If any are missing, it fetches them over a Volley queue and lets the callbacks
 * trigger the rebuild; otherwise it rebuilds at once. rebuildMatchList turns every child into a
 * MatchDetails, drops unresolved rows, keeps those whose status is "0" with a start date, and
 * hands them to the adapter.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.live.series.LiveSeriesAdapter;
import app.livematch.MatchDetails;
import app.livematch.TeamInfo;

import com.android.volley.RequestQueue;

import com.google.firebase.FirebaseApp;

import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirebaseDatabase;
import database.MatchLoadListener;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

import format.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;

import com.android.volley.toolbox.Volley;

import tasks.DataCallback;

import ui.BaseFragment;

public class UpcomingMatchesFragment extends BaseFragment {

    public LinearLayoutCompat noMatchesView;
    public ProgressBar progressBar;
    public LiveSeriesAdapter adapter;

    public FragmentActivity context;
    public MyApplication app;
    public RequestQueue userData;
    /**
     * Ids whose team name lookup returned "NA" in the last snapshot scan. The fetch callbacks
     * replace this set with the one they receive.
     */
    public HashSet<String> missingTeamIds = new HashSet<>();

    public HashSet<String> missingSeriesIds = new HashSet<>();
    /**
     * Each flag is true while a fetch is running; rebuildMatchList refuses to build while either
     * is set.
     */
    public boolean seriesFetching = false;
    public boolean teamsFetching = false;

    /**
     * Created once per fragment instance and reused when the view is recreated, so the listener
     * added in loadData is removed from the same reference in onPause.
     */
    public DatabaseReference databaseReference;
    public MatchesListener matchesListener;
    /**
     * The latest snapshot from onDataChange, kept so that a fetch callback can rebuild from it
     * later.
     */
    public DatabaseSnapshot dataSnapshot;

    public UpcomingMatchesFragment() {
        new SparseBooleanArray();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View inflate = layoutInflater.inflate(R.layout.fragment_home_upcomming, viewGroup, false);
        noMatchesView = inflate.findViewById(R.id.linearLayoutNoMatches);
        progressBar = inflate.findViewById(R.id.progressBarHome);
        // The bar stays visible until rebuildMatchList gets past its early return.
        progressBar.setVisibility(View.VISIBLE);
        // A new queue is made per view; the fetch calls in MatchesListener use it.
        userData = Volley.newRequestQueue(getHostContext());

        if (databaseReference == null) {
            FirebaseDatabase database = FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://matches-db.example");
            databaseReference = database.getReference("liveMatches2");
        }

        if (matchesListener == null) {
            matchesListener = new MatchesListener();
        }

        ArrayList<MatchDetails> matchList = new ArrayList<>();
        // Starts empty; rebuildMatchList later swaps in a filtered list through adapter.items.
        adapter = new LiveSeriesAdapter(matchList, requireContext(), requireActivity());
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerViewHomeAllMatches);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    /**
     * Caches the activity on first call; before the fragment is attached this returns null and
     * tries again next time.
     */
    public final Context getHostContext() {
        if (context == null) {
            context = getActivity();
        }
        return context;
    }

    /**
     * Lazily caches the application singleton, which holds the team and series name lookups.
     */
    public final MyApplication getApp() {
        if (app == null) {
            this.app = MyApplication.instance;
        }
        return app;
    }


    /**
     * Guards against adding the same listener twice when onResume runs repeatedly.
     */
    public boolean listenerAttached = false;
    public ArrayList<MatchDetails> matchList = new ArrayList<>();

    @Override
    public final void onPause() {
        super.onPause();
        // Detaching while paused stops snapshots, and therefore rebuilds, from touching views
        // while the fragment is not visible.
        if (listenerAttached) {
            databaseReference.removeEventListener(matchesListener);
            listenerAttached = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume reattaches the listener, and the database then delivers the current data
        // again.
        loadData();
    }


    public final void loadData() {
        if (getActivity() == null) return;

        // Attach listener
        if (!listenerAttached && databaseReference != null && matchesListener != null) {
            // The flag is set before the call so a reentrant loadData cannot add a second
            // listener.
            listenerAttached = true;
            databaseReference.addValueEventListener(matchesListener);
        }
    }

    /**
     * The name, short name and flag all come from the application's caches, so an unknown id gives
     * the "NA" that later causes the row to be skipped.
     */
    public final TeamInfo buildTeamInfo(String teamId) {
        String name = this.getApp().getTeamName(teamId);
        String code = this.getApp().getTeamShortName(teamId);
        String logo = this.getApp().getTeamFlag(teamId);
        return new TeamInfo(name, code, logo);
    }

    /**
     * Static, but reads and writes only the given fragment's fields. It runs from onDataChange
     * when nothing is missing, or from a fetch success callback.
     */
    public static void rebuildMatchList(UpcomingMatchesFragment fragment) {

        fragment.matchList.clear();
        // The list is cleared before this return, so while a fetch is pending the old adapter
        // items stay on screen and the progress bar stays visible.
        if(fragment.dataSnapshot == null || fragment.teamsFetching || fragment.seriesFetching)return;

        for (DatabaseSnapshot child : fragment.dataSnapshot.getChildren()) {
            String key = child.getKey();
            String reference = "";
            String team_b = "";
            String team_c = "";
            String team_d = "";
            String reward = "";
            String team_f = "";
            String inningOne = "";
            String inningTwo = "";
            String inningThree = "";
            String inningFour = "";
            String matchType = "";
            String target = "";
            String status_msg = "";
            String referenceId = "";
            String startTime = "";

            if (child.hasChild("a")) {
                reference = child.child("a").getValue().toString();
            }
            if (child.hasChild("b")) {
                team_b = child.child("b").getValue().toString();
            }
            if (child.hasChild("c")) {
                team_c = child.child("c").getValue().toString();
            }
            if (child.hasChild("d")) {
                team_d = child.child("d").getValue().toString();
            }

            if (child.hasChild("e")) {
                reward = child.child("e").getValue().toString();
            }

            if (child.hasChild("f")) {
                team_f = child.child("f").getValue().toString();
            }

            if (child.hasChild("g")) {
                child.child("g").getValue().toString();
            }

            if (child.hasChild("h")) {
                child.child("h").getValue().toString();
            }

            if (child.hasChild("i")) {
                child.child("i").getValue().toString();
            }

            if (child.hasChild("j")) {
                inningOne = child.child("j").getValue().toString();
            }

            if (child.hasChild("k")) {
                inningTwo = child.child("k").getValue().toString();
            }

            if (child.hasChild("l")) {
                inningThree = child.child("l").getValue().toString();
            }

            if (child.hasChild("m")) {
                inningFour = child.child("m").getValue().toString();
            }

            if (child.hasChild("n")) {
                matchType = child.child("n").getValue().toString();
            }

            if (child.hasChild("o")) {
                target = child.child("o").getValue().toString();
            }

            if (child.hasChild("p")) {
                status_msg = child.child("p").getValue().toString();
            }

            if (child.hasChild("q")) {
                referenceId = child.child("q").getValue().toString();
            }

            if (child.hasChild("s")) {
                startTime = child.child("s").getValue().toString();
            }

            // Team ids come from keys "b" and "c"; a missing key passes an empty id to the
            // lookups.
            TeamInfo info1 = fragment.buildTeamInfo(team_b);
            TeamInfo info2 = fragment.buildTeamInfo(team_c);
            int formatType = 0;

            try {
                // Integer division, for example "25" gives 2, which is passed on as formatType + 1
                // = 3. A non-numeric or empty type is logged and leaves 0.
                formatType = Integer.parseInt(matchType) / 12;
            } catch (Exception e) {
                Log.e("invalid_type_in", ": " + key);
                e.printStackTrace();
            }

            int firstInningRuns = 0;
            int winnerTeamCode;

            try {
                if (!startTime.isEmpty() && startTime.split("/").length > 0) {
                    // For "s" = "120/1", firstInningRuns is 120 and winnerTeamCode is 1. For "120"
                    // alone, index 1 throws after firstInningRuns is already 120, so only
                    // winnerTeamCode falls back to -1.
                    firstInningRuns = Integer.parseInt(startTime.split("/")[0]);
                    winnerTeamCode = Integer.parseInt(startTime.split("/")[1]);
                } else {
                    winnerTeamCode = -1;
                    firstInningRuns = 0;
                }
            } catch (Exception e) {
                winnerTeamCode = -1;
            }

            String team1Code = info1.shortName;
            String team2Code = info2.shortName;
            String team1Name = info1.name;
            String team2Name = info2.name;
            String team1LogoUrl = info1.flag;
            String team2LogoUrl = info2.flag;
            // Codes 0, 1 and 2 replace the raw "a" value with a template; any other code keeps
            // "a".
            if (winnerTeamCode == 0) {
                reference = "$c";
            } else if (winnerTeamCode == 1) {
                reference = "$d";
            } else if (winnerTeamCode == 2) {
                reference = "$l";
            }

            // title and matchdate are computed from reference now, before reference is reused for
            // runs and then for the series name below.
            String title = AppUtils.fillStatusTemplate(reference, team1Name, team2Name);

            // parseDate runs twice, once for the null check and once for formatting.
            String matchdate = AppUtils.parseDate(reference) != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.parseDate(reference)) : null;
            String time = status_msg;

            // An empty status message falls back to a default text chosen by match type.
            if (status_msg.equals("")) {
                time = AppUtils.getDefaultVenue(matchType);
            }

            String type = AppUtils.getMatchFormat(matchType);
            String ground = AppUtils.buildMatchTypeText(reward, matchType, status_msg);
            String matchNumber = AppUtils.formatStatusText(AppUtils.combineStatus(type, time));

            String teamOneText;
            String teamTwoText;
            String teamOneSummary;
            String teamTwoSummary;
            String teamOneDetail;
            String teamTwoDetail;
            String inningOneFormatted;
            String inningTwoFormatted;
            String inningThreeFormatted;
            String inningFourFormatted;
            String currentInning;

            // Any format other than "2" shows both teams side by side from innings one and two;
            // format "2" uses the innings-by-innings layout in the else branch.
            if (!type.trim().equals("2")) {
                teamOneText = AppUtils.join(inningOne, new StringBuilder(), "");
                teamTwoText = AppUtils.join(inningTwo, new StringBuilder(), "");
                teamOneSummary = AppUtils.getRuns(inningOne);
                teamTwoSummary = AppUtils.getRuns(inningTwo);
                teamOneDetail = AppUtils.combine(inningOne, new StringBuilder(), "");
                teamTwoDetail = AppUtils.combine(inningTwo, new StringBuilder(), "");
                // With no target given and "d" equal to "2", the target becomes first-innings runs
                // plus one, for example "150" gives "151". parseInt is not caught here, so
                // teamOneSummary must be numeric in that case.
                if (target.equals("") && team_d.equals("2")) {
                    target = "" + (Integer.parseInt(teamOneSummary) + 1);
                }
                inningOneFormatted = "";
                inningTwoFormatted = "";
                inningThreeFormatted = "";
                inningFourFormatted = "";
                currentInning = "";
            } else {

                // For Test-format rows "d" holds the innings number counted from 1, so innings is
                // zero-based; a missing "d" counts as the first innings.
                int innings = team_d.isEmpty() ? 0 : Integer.parseInt(team_d) - 1;
                if (!inningOne.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    // appendAndCount writes into the same builder first. When it returns 10 an
                    // empty string is appended, otherwise the appendTo text with a leading "-".
                    // The score, a newline and the overs text follow.
                    inningOneFormatted = builder.append(AppUtils.appendAndCount(inningOne, builder, inningOne) == 10 ? ""
                            : AppUtils.appendTo(inningOne, new StringBuilder("-"))).append(AppUtils.getScoreText(inningOne)).append("\n")
                            .append(AppUtils.getOversText(inningOne)).toString();
                } else {
                    inningOneFormatted = "";
                }
                if (!inningTwo.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    inningTwoFormatted = builder.append(AppUtils.appendAndCount(inningTwo, builder, inningTwo) == 10 ? ""
                            : AppUtils.appendTo(inningTwo, new StringBuilder("-"))).append(AppUtils.getScoreText(inningTwo)).append("\n")
                            .append(AppUtils.getOversText(inningTwo)).toString();
                } else {
                    inningTwoFormatted = "";
                }
                if (!inningThree.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    inningThreeFormatted = builder.append(AppUtils.appendAndCount(inningThree, builder, inningThree) == 10 ? ""
                            : AppUtils.appendTo(inningThree, new StringBuilder("-"))).append(AppUtils.getScoreText(inningThree)).append("\n")
                            .append(AppUtils.getOversText(inningThree)).toString();
                } else {
                    inningThreeFormatted = "";
                }

                if (!inningFour.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    // Unlike the first three innings, the fourth is built without the getScoreText
                    // part.
                    inningFourFormatted = builder.append(AppUtils.appendAndCount(inningFour, builder, inningFour) == 10 ? ""
                            : AppUtils.appendTo(inningFour, new StringBuilder("-"))).append("\n").append(AppUtils.getOversText(inningFour))
                            .toString();
                } else {
                    inningFourFormatted = "";
                }

                // The current innings picks whose figures go into the team-one fields. For example
                // "d" = "3" gives innings 2, which takes the second branch and uses inningThree.
                if (innings > 3) {
                    reference = AppUtils.getRuns(inningFour);
                    teamOneDetail = AppUtils.combine(inningFour, new StringBuilder(), "");
                    teamOneText = AppUtils.join(inningFour, new StringBuilder(), "");
                } else if (innings > 1) {
                    reference = AppUtils.getRuns(inningThree);
                    teamOneDetail = AppUtils.combine(inningThree, new StringBuilder(), "");
                    teamOneText = AppUtils.join(inningThree, new StringBuilder(), "");
                } else if (innings > 0) {
                    reference = AppUtils.getRuns(inningTwo);
                    teamOneDetail = AppUtils.combine(inningTwo, new StringBuilder(), "");
                    teamOneText = AppUtils.join(inningTwo, new StringBuilder(), "");
                } else {
                    reference = AppUtils.getRuns(inningOne);
                    teamOneDetail = AppUtils.combine(inningOne, new StringBuilder(), "");
                    teamOneText = AppUtils.join(inningOne, new StringBuilder(), "");
                }
                // Stays empty when "d" is absent; otherwise it holds the zero-based innings as
                // text, for example "2".
                currentInning = team_d.isEmpty() ? "" : "" + innings;
                teamTwoText = "";
                teamTwoDetail = "";
                // reference held the current innings' runs; it is copied here because the series
                // lookup below may overwrite it.
                teamOneSummary = reference;
                teamTwoSummary = "";
            }

            // A "q" starting with '^' names a series id that is looked up in the application; any
            // other value is built into a name together with both team names.
            if (referenceId != null && referenceId.length() > 0) {
                if (referenceId.charAt(0) == '^') {
                    reference = fragment.getApp().getSeriesName(referenceId.substring(1));
                } else {
                    reference = AppUtils.buildSeriesName(referenceId, team1Name, team2Name);
                }
            }

            String mapId = AppUtils.getMatchKind(matchType);
            String mapName = info1.name + " vs " + info2.name;
            // Absolute value of "f", for example "-12" gives "12"; blank gives "0". A non-numeric
            // value throws, since this parse is not caught.
            String diff = "" + Math.abs(!team_f.trim().equals("") ? Integer.parseInt(team_f) : 0);

            // Any name still "NA", even after a fetch, drops the row rather than showing a
            // placeholder.
            if (info1.shortName.equals("NA") || info1.name.equals("NA") || info2.shortName.equals("NA") ||info2.name.equals("NA") || reference.equals("NA")) {
                Log.e("Something to download", fragment.missingTeamIds + " : " + fragment.missingSeriesIds);
                continue;
            }

            // formatType is shifted by one, so an unparsable type arrives as 1.
            fragment.matchList.add(new MatchDetails(key, teamOneText, teamTwoText, title, matchdate, team1LogoUrl, team2LogoUrl, team_d, ground, teamOneSummary, teamTwoSummary, reference, mapId, team1Code, team2Code, team1Name, team2Name, mapName, type, teamOneDetail, teamTwoDetail, target, time, diff, inningOneFormatted, inningTwoFormatted, inningThreeFormatted, inningFourFormatted, currentInning, formatType + 1, firstInningRuns, false, team_b, team_c, matchNumber));
        }
        // Only rows with a start date and state "0" are shown; when none is left, the adapter is
        // emptied too and the empty-state view shows. If no row was built at all, the adapter and
        // the empty-state view are left as they were, and the progress bar is still hidden.
        if (fragment.matchList.size() > 0) {
            ArrayList<MatchDetails> upcoming = new ArrayList<>();

            for (MatchDetails details : fragment.matchList) {
                // getMatchStatus is compared with "0" as text; rows without a matchTime are
                // excluded even when their status matches.
                if (!TextUtils.isEmpty(details.matchTime) && details.getMatchStatus().equals("0")) {
                    upcoming.add(details);
                }
            }
            fragment.adapter.items = upcoming;
            fragment.adapter.notifyDataSetChanged();
            if (upcoming.size() > 0) {
                fragment.noMatchesView.setVisibility(View.GONE);
            } else {
                fragment.noMatchesView.setVisibility(View.VISIBLE);
            }
        }

        // Reached only when the snapshot exists and no fetch is pending, even if every row was
        // skipped.
        fragment.progressBar.setVisibility(View.GONE);
    }

    /**
     * Receives every change to the matches node while attached; each call replaces the stored
     * snapshot and decides whether names must be fetched first.
     */
    public final class MatchesListener implements MatchLoadListener {

        @Override
        public final void onDataChange(DatabaseSnapshot dataSnapshot) {
            Log.i("FragmentHomeRecent", "onDataChange: " + dataSnapshot);
            Log.i("FragmentHomeRecent", "onDataChange: " + dataSnapshot.getChildrenCount());
            // Stored before any fetch starts, so the callbacks rebuild from this snapshot.
            UpcomingMatchesFragment.this.dataSnapshot = dataSnapshot;

            for (DatabaseSnapshot child : dataSnapshot.getChildren()) {
                Log.i("FragmentHomeRecent", "onDataChange: " + child.toString());
                try {
                    // Each field read checks both the key and a non-null value, and defaults to an
                    // empty id.
                    String team_b = child.hasChild("b") && child.child("b").getValue() != null ? child.child("b").getValue().toString() : "";
                    String team_a = getApp().getTeamName(team_b);
                    if (team_a.equals("NA")) {
                        missingTeamIds.add(team_b);
                    }
                    String team_c = child.hasChild("c") && child.child("c").getValue() != null ? child.child("c").getValue().toString() : "";
                    String reference_id = getApp().getTeamName(team_c);
                    if (reference_id.equals("NA")) {
                        missingTeamIds.add(team_c);
                    }
                    // Only '^'-prefixed series ids are checked; other "q" values are built from
                    // team names and need no fetch.
                    String team_q = child.hasChild("q") && child.child("q").getValue() != null ? child.child("q").getValue().toString() : "";
                    if (!TextUtils.isEmpty(team_q)) {
                        char c = team_q.charAt(0);
                        if (c == '^') {
                            String ref_id = team_q.substring(1);

                            if (getApp().getSeriesName(ref_id).equals("NA")) {
                                missingSeriesIds.add(ref_id);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.i("FragmentHomeRecent", "onDataChange: ");

            // The sets keep ids from earlier scans until a callback replaces them, so a non-empty
            // set from an earlier scan also routes here.
            if (missingTeamIds.isEmpty() && missingSeriesIds.isEmpty()) {
                rebuildMatchList(UpcomingMatchesFragment.this);
            } else {


                if (!missingTeamIds.isEmpty()) {
                    teamsFetching = true;
                    // Started even while an earlier team fetch is running; only the series fetch
                    // checks its flag first.
                    getApp().fetchTeams(userData, missingTeamIds, new MissingTeamsCallback());
                }

                if (!missingSeriesIds.isEmpty() && !seriesFetching) {
                    seriesFetching = true;
                    getApp().fetchSeries(userData, missingSeriesIds, false, new MissingSeriesCallback());
                }
            }
        }

        @Override
        public final void onCancelled(DatabaseError databaseError) {
            Log.e("FragmentHomeRecent", "onCancelled: ", databaseError.toException());
        }
    }

    /**
     * Completes a team-name fetch started by MatchesListener and retries the rebuild.
     */
    public final class MissingTeamsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> set) {
            teamsFetching = false;
            // The returned set replaces the missing ids. The rebuild still builds nothing if a
            // series fetch is running, and that fetch's callback rebuilds again.
            missingTeamIds = set;
            rebuildMatchList(UpcomingMatchesFragment.this);
        }

        @Override
        public final void onFailure(Exception exc) {
            // No rebuild happens here, so the previous list and the progress bar stay as they were
            // until the next snapshot arrives.
            teamsFetching = false;
            Toast.makeText(getHostContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The series counterpart of MissingTeamsCallback; it clears its own flag and retries the
     * rebuild.
     */
    public final class MissingSeriesCallback implements DataCallback {

        @Override
        public final void onSuccess(HashSet<String> set) {
            seriesFetching = false;
            // rebuildMatchList does nothing yet if a team fetch is still pending.
            missingSeriesIds = set;
            rebuildMatchList(UpcomingMatchesFragment.this);
        }

        @Override
        public final void onFailure(Exception exc) {
            // Clearing the flag lets the next snapshot start a new series fetch for the same ids.
            seriesFetching = false;
            Toast.makeText(getHostContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}
