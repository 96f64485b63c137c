/*
 * Shows a list of matches read from a realtime database node, keeping only entries that have a
 * match time and a status of "2". The listener is attached in onResume and removed in onPause.
 * Each data change stores the snapshot and collects team and series ids whose application lookup
 * returns "NA". Those ids are then fetched through the application over the Volley queue.
 * loadMatches turns each child's single-letter fields into MatchDetails only while no fetch is
 * pending, and the two loading flags let whichever fetch callback finishes last build the list.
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

import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirebaseDatabase;
import database.MatchLoadListener;


import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

import tasks.DataCallback;

import ui.BaseFragment;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;

import format.AppUtils;

import app.livematch.MatchDetails;
import app.livematch.TeamInfo;

import app.live.series.LiveSeriesAdapter;

public class UpcomingFragment extends BaseFragment {
    /**
     * Volley queue created in onCreateView and handed to the application's team and series fetch
     * calls.
     */
    public RequestQueue user;
    /**
     * Team ids from the snapshot whose name lookup returned "NA"; replaced by the set the team
     * fetch callback returns.
     */
    public HashSet<String> idsMatchApi = new HashSet<>();
    /**
     * Series ids, with the leading '^' removed, whose series name lookup returned "NA".
     */
    public HashSet<String> idSeriesMatchApi = new HashSet<>();
    public LinearLayoutCompat noMatchesView;
    public ProgressBar progressBar;

    public LiveSeriesAdapter matchAdapter;
    public FragmentActivity activity;
    public MyApplication myApp;

    /**
     * Created only when null, so it survives view recreation and is the same reference the
     * listener is added to and removed from.
     */
    public DatabaseReference reference;
    public MatchesListener listener;
    /**
     * Latest data delivered to the listener; it stays null until the first onDataChange, and
     * loadMatches returns early until then.
     */
    public DatabaseSnapshot snapshot;
    /**
     * True while a series fetch is outstanding; loadMatches builds nothing while this or
     * isTeamLoading is set.
     */
    public boolean isSeriesLoading = false;
    public boolean isTeamLoading = false;
    /**
     * Set when the listener is added and cleared when it is removed, so one listener is never
     * registered twice.
     */
    public boolean listening = false;
    /**
     * Rebuilt from scratch on every loadMatches call.
     */
    public ArrayList<MatchDetails> matches = new ArrayList<>();

    public UpcomingFragment() {
        new SparseBooleanArray();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_home_upcomming, viewGroup, false);
        noMatchesView = view.findViewById(R.id.linearLayoutNoMatches);
        progressBar = view.findViewById(R.id.progressBarHome);
        // The progress bar stays visible until loadMatches gets past its early-return check.
        progressBar.setVisibility(View.VISIBLE);
        user = Volley.newRequestQueue(getActivityContext());

        // Reusing the existing reference and listener lets onPause remove the exact instance
        // loadData added, even after the view is recreated.
        if (reference == null) {
            reference = FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://scores-db.example").getReference("liveMatches2");
        }

        if (listener == null) {
            listener = new MatchesListener();
        }
        ArrayList<MatchDetails> arrayList = new ArrayList<>();
        // The adapter starts with an empty list, and loadMatches later swaps in the filtered
        // items.
        matchAdapter = new LiveSeriesAdapter(arrayList, requireContext(), requireActivity());
        RecyclerView recyclerViewHomeAllMatches = view.findViewById(R.id.recyclerViewHomeAllMatches);
        requireContext();
        recyclerViewHomeAllMatches.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerViewHomeAllMatches.setAdapter(matchAdapter);

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The listener is removed only if it is attached, and listening is reset so the next
        // onResume can attach it again.
        if (listening && reference != null && listener != null) {
            reference.removeEventListener(listener);
            listening = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadData();
    }

    public final void loadData() {

        // Returns when the fragment is detached, when the listener is already attached, or before
        // onCreateView has created the reference and listener.
        if (getActivity() == null || listening || reference == null || listener == null) {
            return;
        }

        listening = true;

        reference.addValueEventListener(listener);
    }

    /**
     * Caches getActivity() on first use; a null result is not cached, so the next call retries.
     */
    public final Context getActivityContext() {
        if (this.activity == null) {
            this.activity = getActivity();
        }
        return this.activity;
    }

    /**
     * Builds team data from three application lookups keyed by the same id, and callers treat a
     * name of "NA" as not yet known.
     */
    public final TeamInfo getTeamInfo(String str) {
        return new TeamInfo(getAppInstance().getTeamName(str), getAppInstance().getTeamShortName(str), getAppInstance().getTeamFlag(str));
    }

    public final MyApplication getAppInstance() {
        if (this.myApp == null) {
            this.myApp = MyApplication.instance;
        }
        return this.myApp;
    }

    /**
     * Static helper taking the fragment explicitly. matches is cleared before the guard, so it is
     * empty whenever the method returns early. The fetch callbacks call it again once data
     * arrives.
     */
    public static void loadMatches(UpcomingFragment upcomingFragment) {
        upcomingFragment.matches.clear();
        if (upcomingFragment.snapshot == null || upcomingFragment.isTeamLoading || upcomingFragment.isSeriesLoading) {
            return;
        }

        for (DatabaseSnapshot matchSnapshot : upcomingFragment.snapshot.getChildren()) {
            String key = matchSnapshot.getKey();
            // Each field is read as a string, and a missing child becomes an empty string.
            String startTime = (matchSnapshot.hasChild("a")) ? matchSnapshot.child("a").getValue().toString() : "";
            String team1Id = (matchSnapshot.hasChild("b")) ? matchSnapshot.child("b").getValue().toString() : "";
            String team2Id = (matchSnapshot.hasChild("c")) ? matchSnapshot.child("c").getValue().toString() : "";
            String innings = (matchSnapshot.hasChild("d")) ? matchSnapshot.child("d").getValue().toString() : "";
            String matchInfo = (matchSnapshot.hasChild("e")) ? matchSnapshot.child("e").getValue().toString() : "";
            String extra = (matchSnapshot.hasChild("f")) ? matchSnapshot.child("f").getValue().toString() : "";
            if (matchSnapshot.hasChild("g")) {
                matchSnapshot.child("g").getValue().toString();
            }
            if (matchSnapshot.hasChild("h")) {
                matchSnapshot.child("h").getValue().toString();
            }
            if (matchSnapshot.hasChild("i")) {
                matchSnapshot.child("i").getValue().toString();
            }
            String score1 = (matchSnapshot.hasChild("j")) ? matchSnapshot.child("j").getValue().toString() : "";
            String score2 = (matchSnapshot.hasChild("k")) ? matchSnapshot.child("k").getValue().toString() : "";
            String score3 = (matchSnapshot.hasChild("l")) ? matchSnapshot.child("l").getValue().toString() : "";
            String score4 = (matchSnapshot.hasChild("m")) ? matchSnapshot.child("m").getValue().toString() : "";
            String matchType = (matchSnapshot.hasChild("n")) ? matchSnapshot.child("n").getValue().toString() : "";
            String target = (matchSnapshot.hasChild("o")) ? matchSnapshot.child("o").getValue().toString() : "";
            String customFormat = (matchSnapshot.hasChild("p")) ? matchSnapshot.child("p").getValue().toString() : "";
            String seriesCode = (matchSnapshot.hasChild("q")) ? matchSnapshot.child("q").getValue().toString() : "";
            String stateText = (matchSnapshot.hasChild("s")) ? matchSnapshot.child("s").getValue().toString() : "";

            TeamInfo teamInfo = upcomingFragment.getTeamInfo(team1Id);
            TeamInfo teamInfo2 = upcomingFragment.getTeamInfo(team2Id);
            int typeIndex;
            try {
                // Integer division by 12, so "25" gives 2, and MatchDetails later receives
                // typeIndex + 1 = 3. Empty or non-numeric input is logged and gives 0.
                typeIndex = Integer.parseInt(matchType) / 12;
            } catch (Exception e) {
                Log.e("invalid_type_in", ": " + key);
                e.printStackTrace();
                typeIndex = 0;
            }
            int stateIndex = 0;
            int stateCode;
            try {
                // stateText has the form "index/code", so "3/1" gives stateIndex 3 and stateCode
                // 1. Plain "3" makes index 1 throw, so stateCode becomes -1 while stateIndex keeps
                // 3.
                if (!stateText.isEmpty() && stateText.split("/").length > 0) {
                    stateIndex = Integer.parseInt(stateText.split("/")[0]);
                    stateCode = Integer.parseInt(stateText.split("/")[1]);
                } else {
                    stateCode = -1;
                    stateIndex = 0;
                }
            } catch (Exception e) {
                stateCode = -1;
            }
            String team1ShortName = teamInfo.shortName;
            String team2ShortName = teamInfo2.shortName;
            String team1Name = teamInfo.name;
            String team2Name = teamInfo2.name;
            String team1Flag = teamInfo.flag;
            String team2Flag = teamInfo2.flag;
            // State codes 0, 1 and 2 replace the raw start time with a template token before it is
            // filled. Any other code, including -1, keeps the raw time.
            if (stateCode == 0) {
                startTime = "$c";
            } else if (stateCode == 1) {
                startTime = "$d";
            } else if (stateCode == 2) {
                startTime = "$l";
            }

            String statusText = AppUtils.fillStatusTemplate(startTime, team1Name, team2Name);
            String formattedTime;
            // formattedTime is null whenever parseDate cannot parse startTime, including when
            // startTime is one of the tokens above.
            if (AppUtils.parseDate(startTime) != null) {
                formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.parseDate(startTime));
            } else {
                formattedTime = null;
            }

            // An empty "p" field falls back to the default derived from the match type.
            String formatName = customFormat.equals("") ? AppUtils.getDefaultVenue(matchType) : customFormat;

            String matchFormat = AppUtils.getMatchFormat(matchType);
            String description = AppUtils.buildMatchTypeText(matchInfo, matchType, customFormat);
            String formatKey = AppUtils.formatStatusText(AppUtils.combineStatus(matchFormat, formatName));
            String scoreText1;
            String scoreText2;
            String runs1;
            String runs2;
            String inningsText1;
            String inningsText2;
            String inningsText3;
            String inningsText4;
            String currentInnings;
            String detail1;
            String detail2;
            // Any format other than "2" shows two sides from score1 and score2. When no target is
            // stored and innings is "2", the target is runs1 + 1, so "150" gives "151".
            if (!matchFormat.trim().equals("2")) {
                scoreText1 = AppUtils.join(score1, new StringBuilder(), "");
                scoreText2 = AppUtils.join(score2, new StringBuilder(), "");
                runs1 = AppUtils.getRuns(score1);
                runs2 = AppUtils.getRuns(score2);
                detail1 = AppUtils.combine(score1, new StringBuilder(), "");
                detail2 = AppUtils.combine(score2, new StringBuilder(), "");
                if (target.equals("") && innings.equals("2")) {
                    target = "" + (Integer.parseInt(runs1) + 1);
                }
                inningsText2 = "";
                inningsText3 = "";
                inningsText1 = "";
                inningsText4 = "";
                currentInnings = "";
            } else {
                // Converts innings to a zero-based index, so "3" gives 2. Empty innings counts as
                // the first.
                int inningsIndex = innings.isEmpty() ? 0 : Integer.parseInt(innings) - 1;
                if (!score1.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    // appendAndCount receives this builder before the ternary's result is
                    // appended. When it returns 10, only an empty string follows. Otherwise the
                    // appendTo result built on a "-" seed is added. Score text, a newline and
                    // overs text come after that.
                    inningsText1 = builder.append(AppUtils.appendAndCount(score1, builder, score1) == 10 ? ""
                            : AppUtils.appendTo(score1, new StringBuilder("-"))).append(AppUtils.getScoreText(score1)).append("\n")
                            .append(AppUtils.getOversText(score1)).toString();
                } else {
                    inningsText1 = "";
                }
                if (!score2.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    inningsText2 = builder.append(AppUtils.appendAndCount(score2, builder, score2) == 10 ? ""
                            : AppUtils.appendTo(score2, new StringBuilder("-"))).append(AppUtils.getScoreText(score2)).append("\n")
                            .append(AppUtils.getOversText(score2)).toString();
                } else {
                    inningsText2 = "";
                }
                if (!score3.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    inningsText3 = builder.append(AppUtils.appendAndCount(score3, builder, score3) == 10 ? ""
                            : AppUtils.appendTo(score3, new StringBuilder("-"))).append(AppUtils.getScoreText(score3)).append("\n")
                            .append(AppUtils.getOversText(score3)).toString();
                } else {
                    inningsText3 = "";
                }
                if (!score4.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    inningsText4 = builder.append(AppUtils.appendAndCount(score4, builder, score4) == 10 ? ""
                            : AppUtils.appendTo(score4, new StringBuilder("-"))).append("\n").append(AppUtils.getOversText(score4))
                            .toString();
                } else {
                    inningsText4 = "";
                }
                // Picks the score to show. An index above 3 uses score4, 2 or 3 uses score3, 1
                // uses score2, and anything else uses score1. For example, innings "4" gives index
                // 3 and therefore score3.
                if (inningsIndex > 3) {
                    startTime = AppUtils.getRuns(score4);
                    detail1 = AppUtils.combine(score4, new StringBuilder(), "");
                    scoreText1 = AppUtils.join(score4, new StringBuilder(), "");
                } else if (inningsIndex > 1) {
                    startTime = AppUtils.getRuns(score3);
                    detail1 = AppUtils.combine(score3, new StringBuilder(), "");
                    scoreText1 = AppUtils.join(score3, new StringBuilder(), "");
                } else if (inningsIndex > 0) {
                    startTime = AppUtils.getRuns(score2);
                    detail1 = AppUtils.combine(score2, new StringBuilder(), "");
                    scoreText1 = AppUtils.join(score2, new StringBuilder(), "");
                } else {
                    startTime = AppUtils.getRuns(score1);
                    detail1 = AppUtils.combine(score1, new StringBuilder(), "");
                    scoreText1 = AppUtils.join(score1, new StringBuilder(), "");
                }
                // The zero-based innings is stored as text, so "3" becomes "2". runs1 takes the
                // runs just placed in startTime, because startTime is used as a scratch value
                // here.
                currentInnings = innings.isEmpty() ? "" : "" + (Integer.parseInt(innings) - 1);
                scoreText2 = "";
                detail2 = "";
                runs1 = startTime;
                runs2 = "";
            }
            // a series code starting with '^' is an id looked up in the application
            if (seriesCode != null && seriesCode.length() > 0) {
                if (seriesCode.charAt(0) == '^') {
                    // startTime is overwritten again, this time with the series name. Without a
                    // series code it keeps the runs (format "2") or the time or token.
                    startTime = upcomingFragment.getAppInstance().getSeriesName(seriesCode.substring(1));
                } else {
                    startTime = AppUtils.buildSeriesName(seriesCode, team1Name, team2Name);
                }
            }
            String typeLabel = AppUtils.getMatchKind(matchType);
            String title = teamInfo.name + " vs " + teamInfo2.name;
            // The absolute value of the parsed "f" field, so "-3" gives "3" and empty gives "0".
            String extraValue = new StringBuilder("")
                    .append(Math.abs(!extra.trim().equals("") ? Integer.parseInt(extra) : 0)).toString();
            // Entries with any unknown team name or series name are logged and left out; they can
            // be added when a fetch callback reruns loadMatches.
            if (teamInfo.shortName.equals("NA") || teamInfo.name.equals("NA") || teamInfo2.shortName.equals("NA") || teamInfo2.name.equals("NA") || startTime.equals("NA")) {
                Log.e("Something to download", upcomingFragment.idsMatchApi + " : " + upcomingFragment.idSeriesMatchApi);
            } else {
                upcomingFragment.matches.add(new MatchDetails(key, scoreText1, scoreText2, statusText, formattedTime, team1Flag, team2Flag, innings, description, runs1, runs2, startTime, typeLabel, team1ShortName, team2ShortName, team1Name, team2Name, title, matchFormat, detail1, detail2, target, formatName, extraValue, inningsText1, inningsText2, inningsText3, inningsText4, currentInnings, typeIndex + 1, stateIndex, false, team1Id, team2Id, formatKey));
            }
        }

        // Only entries with a non-empty match time whose status is "2" reach the adapter.
        if (upcomingFragment.matches.size() > 0) {
            ArrayList<MatchDetails> listGrouped = new ArrayList<>();
            for (MatchDetails details : upcomingFragment.matches) {
                if (!TextUtils.isEmpty(details.matchTime) && details.getMatchStatus().equals("2")) {
                    listGrouped.add(details);
                }
            }

            if (listGrouped.size() > 0) {
                // The adapter's list is replaced by reference, followed by a full refresh.
                upcomingFragment.matchAdapter.items = listGrouped;
                upcomingFragment.matchAdapter.notifyDataSetChanged();
                upcomingFragment.noMatchesView.setVisibility(View.GONE);
            } else {
                upcomingFragment.noMatchesView.setVisibility(View.VISIBLE);
            }
        }
        // Reached on every call that passes the early-return guard, whether or not any entry was
        // shown.
        upcomingFragment.progressBar.setVisibility(View.GONE);
    }

    /**
     * Receives database events for the node. On each change it stores the snapshot, collects
     * unknown ids and then either builds the list at once or starts the fetches.
     */
    public final class MatchesListener implements MatchLoadListener {
        @Override
        public final void onCancelled(DatabaseError databaseError) {
            Log.e("FragmentHomeUpcomming", "onCancelled: ", databaseError.toException());
        }

        @Override
        public final void onDataChange(DatabaseSnapshot databaseSnapshot) {
            Log.i("FragmentHomeUpcomming", "onDataChange: " + databaseSnapshot);
            Log.i("FragmentHomeUpcomming", "onDataChange: " + databaseSnapshot.getChildrenCount());
            // The snapshot is stored before scanning so the fetch callbacks' later loadMatches
            // calls read this data.
            snapshot = databaseSnapshot;
            for (DatabaseSnapshot childSnapshot : databaseSnapshot.getChildren()) {
                Log.i("FragmentHomeUpcomming", new StringBuilder("onDataChange: ").append(childSnapshot.toString()).toString());
                String empty = "";
                // A failure on one child is printed and the scan continues with the next child.
                try {
                    String team1Id = (childSnapshot.hasChild("b") && childSnapshot.child("b").getValue() != null) ? childSnapshot.child("b").getValue().toString() : empty;

                    if (getAppInstance().getTeamName(team1Id).equals("NA")) {
                        idsMatchApi.add(team1Id);
                    }
                    String team2Id = (childSnapshot.hasChild("c") && childSnapshot.child("c").getValue() != null) ? childSnapshot.child("c").getValue().toString() : empty;

                    if (getAppInstance().getTeamName(team2Id).equals("NA")) {
                        idsMatchApi.add(team2Id);
                    }
                    String seriesCode = (childSnapshot.hasChild("q") && childSnapshot.child("q").getValue() != null) ? childSnapshot.child("q").getValue().toString() : empty;

                    if (!TextUtils.isEmpty(seriesCode)) {
                        char first = seriesCode.charAt(0);
                        // Only codes starting with '^' are treated as ids. Others are turned into
                        // names locally by loadMatches.
                        if (first == '^' && getAppInstance().getSeriesName((first == '^' ? seriesCode.substring(1) : seriesCode)).equals("NA")) {
                            idSeriesMatchApi.add((first == '^' ? seriesCode.substring(1) : seriesCode));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.i("FragmentHomeUpcomming", "onDataChange: ");

            // With nothing unknown the list is built immediately. Otherwise loadMatches waits for
            // the callbacks.
            if (idsMatchApi.isEmpty() && idSeriesMatchApi.isEmpty()) {
                loadMatches(UpcomingFragment.this);
            } else {
                if (!idsMatchApi.isEmpty()) {
                    isTeamLoading = true;
                    getAppInstance().fetchTeams(user, idsMatchApi, new TeamIdsCallback());
                }
                // A series fetch is skipped while one is already running.
                if (!idSeriesMatchApi.isEmpty() && !isSeriesLoading) {
                    isSeriesLoading = true;
                    getAppInstance().fetchSeries(user, idSeriesMatchApi, false, new SeriesIdsCallback());
                }

            }
        }
    }

    /**
     * Completes the series fetch. On success it clears the flag, takes the returned set and
     * rebuilds, but loadMatches still returns early while the team fetch is pending. On failure it
     * clears the flag and shows a toast without rebuilding.
     */
    public final class SeriesIdsCallback implements DataCallback {

        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            isSeriesLoading = false;
            idSeriesMatchApi = hashSet;
            loadMatches(UpcomingFragment.this);
        }

        @Override
        public final void onFailure(Exception exc) {
            isSeriesLoading = false;
            Toast.makeText(getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Completes the team fetch in the same way as the series callback. On success it clears
     * isTeamLoading, replaces idsMatchApi and rebuilds, building only if no series fetch is
     * pending. On failure it clears the flag and shows a toast.
     */
    public final class TeamIdsCallback implements DataCallback {

        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            isTeamLoading = false;
            idsMatchApi = hashSet;
            loadMatches(UpcomingFragment.this);
        }

        @Override
        public final void onFailure(Exception exc) {
            isTeamLoading = false;
            Toast.makeText(getActivityContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}
