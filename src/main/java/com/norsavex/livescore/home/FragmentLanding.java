/*
 * Home screen that shows live matches in a paged carousel, a tabbed series pager and a drop-down
 * menu of app links. A realtime database listener is attached in refreshView and removed in
 * onStop. Its MatchesDataListener scans each delivered snapshot for team and extra ids whose names
 * the application has not loaded yet, and starts network fetches for them. updateMatches turns
 * each row's one-letter fields into MatchDetails once no fetch is pending, then hands the live
 * ones to the carousel adapter. The snapshot, the two missing-id sets and the two loading flags
 * are shared by the listener, the fetch callbacks and updateMatches, so whichever fetch finishes
 * last triggers the render.
 */
package com.norsavex.livescore.home;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.billing.BillingManager;
import app.live.series.LiveMatchAdapter;
import adapters.SeriesPagerAdapter;
import app.livematch.MatchDetails;
import app.livematch.TeamInfo;
import com.android.volley.RequestQueue;
import com.google.firebase.FirebaseApp;
import database.DatabaseError;
import database.DatabaseReference;
import database.DatabaseSnapshot;
import database.FirebaseDatabase;
import database.MatchLoadListener;
import format.AppUtils;
import com.android.volley.toolbox.Volley;
import tasks.DataCallback;
import ui.BaseFragment;
import menu.MoreMenuState;
import guillotine.GuillotineAnimation;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;

public class FragmentLanding extends BaseFragment implements View.OnClickListener {
    
    /**
     * Every row built by the last full updateMatches run, live or not. It is cleared at the start
     * of each run, and refreshView shows the shimmer only while it is empty; the adapter receives
     * a filtered list, not this one.
     */
    public ArrayList<MatchDetails> liveMatches = new ArrayList<>();
    public LiveMatchAdapter liveMatchesAdapter;
    public SpringDotsIndicator dotsIndicator;
    public ViewPager2 liveMatchesPager;
    public LinearLayout shimmerContainer;
    /**
     * Host activity cached lazily by getSafeContext, and read directly by the retry toast and the
     * network check in onCreateView.
     */
    public FragmentActivity context; 
    /**
     * Volley request queue created anew in each onCreateView and passed to the team and extra
     * fetches.
     */
    public RequestQueue sessionManager; 
    public LinearLayout moreRateUsView, moreUpdateView, moreInviteView, morePolicyView, moreFeedbackView, moreAboutUsView, moreTermsView;
    public com.norsavex.livescore.MyApplication app;
    /**
     * Latest snapshot delivered by the database listener; updateMatches renders nothing until it
     * is set.
     */
    public DatabaseSnapshot dataSnapshot;
    /**
     * Ids for which the application still answers "NA". They are filled by the listener and
     * replaced wholesale by the matching fetch callback's result set.
     */
    public HashSet<String> missingTeamIds = new HashSet<>();
    public HashSet<String> missingExtraIds = new HashSet<>();
    /**
     * True while a team or extra fetch is in flight. updateMatches refuses to render while either
     * is set, so the last fetch to finish does the render.
     */
    public boolean extraLoading = false, teamLoading = false;
    public TextView liveMatchesTitle;
    public LinearLayout noLiveMatchesView, mainContent;
    /**
     * Created once per fragment instance and kept across view recreation, together with
     * valueListener, so the same listener object is added and removed.
     */
    public DatabaseReference databaseReference;
    public MatchesDataListener valueListener;  
    /**
     * Guards against adding the listener twice; it is set in refreshView and cleared in onStop.
     */
    public boolean listenerAttached = false; 
    public ProgressBar progressBar;
    public ImageView moreButton, removeAdsButton; 
    public RelativeLayout noConnectionLayout;

    public FragmentLanding() {
        new SparseBooleanArray();
    }

    /**
     * Gives every carousel item equal left and right margins of the _30sdp dimension, read once at
     * construction.
     */
    public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(Context context) {
            spacing = (int) context.getResources().getDimension(R.dimen._30sdp);
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // super resets outRect to zero first, then both horizontal sides are overwritten; top
            // and bottom stay zero.
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = spacing;
            outRect.left = spacing;
        }
    }

    /**
     * Receives every change of the watched database node. It records the snapshot, then works out
     * which names must be downloaded first, so that updateMatches never builds a row from team or
     * extra names that are not loaded yet.
     */
    public final class MatchesDataListener implements MatchLoadListener {
        @Override
        public final void onDataChange(DatabaseSnapshot details) {
            Log.i("FragmentLanding", "onDataChange: " + details);

            Log.i("FragmentLanding", "onDataChange: " + details.getChildrenCount());
            // Stored before scanning, so that the fetch callbacks, which call updateMatches later,
            // render this same snapshot.
            dataSnapshot = details;
            for (DatabaseSnapshot snapshot : details.getChildren()) {
                Log.i("FragmentLanding", "onDataChange: " + snapshot.toString());
                // Per-row try: a malformed child is printed and skipped, and the scan goes on with
                // the next one.
                try {
                    // Fields "b" and "c" hold the two team ids; a missing or null child gives the
                    // empty string, which is looked up like any other id.
                    String team1Id = snapshot.hasChild("b") && snapshot.child("b").getValue() != null ? snapshot.child("b").getValue().toString() : "";
                    // The application answers "NA" for an id it has no name for, and such ids are
                    // queued for download.
                    if (getApp().getTeamName(team1Id).equals("NA"))
                        missingTeamIds.add(team1Id);
                    String team2Id = snapshot.hasChild("c") && snapshot.child("c").getValue() != null ? snapshot.child("c").getValue().toString() : "";

                    if (getApp().getTeamName(team2Id).equals("NA"))
                        missingTeamIds.add(team2Id);

                    // Only "q" values that start with '^' name an extra. The caret is stripped
                    // before the lookup, so "^17" checks id "17"; updateMatches reads the same
                    // field and strips the same prefix.
                    String extraId = snapshot.hasChild("q") && snapshot.child("q").getValue() != null ? snapshot.child("q").getValue().toString() : "";
                    if (!TextUtils.isEmpty(extraId)) {
                        if (extraId.charAt(0) == '^') {
                            extraId = extraId.substring(1);
                            String extraName = getApp().getExtraName(extraId);
                            if (extraName.equals("NA"))
                                missingExtraIds.add(extraId);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            Log.i("FragmentLanding", "onDataChange: ");

            // Render at once when every name is known; otherwise start the downloads and leave
            // rendering to their callbacks.
            if (missingTeamIds.isEmpty() && missingExtraIds.isEmpty()) {
                updateMatches(FragmentLanding.this);
            } else {
                if (!missingTeamIds.isEmpty()) {
                    // A team fetch starts on every change that finds missing teams, while an extra
                    // fetch starts only when none is already pending.
                    teamLoading = true;
                    getApp().fetchTeams(sessionManager, missingTeamIds, new TeamIdsCallback());
                }

                if (!missingExtraIds.isEmpty()) {
                    if (!extraLoading) {
                        extraLoading = true;
                        getApp().fetchExtras(sessionManager, missingExtraIds, false, new ExtraIdsCallback());
                    }
                }
            }
        }

        /**
         * Cancellation is only logged; listenerAttached stays set and nothing is re-rendered.
         */
        @Override
        public final void onCancelled(DatabaseError databaseError) {
            Log.e("FragmentLanding", "onCancelled: ", databaseError.toException());
        }
    }

    /**
     * Completes a team-name download started by the listener.
     */
    public final class TeamIdsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> teamIds) {
            teamLoading = false;
            // The returned set replaces the shared one before updateMatches runs. If an extra
            // fetch is still pending, updateMatches returns early and the extra callback renders
            // later.
            missingTeamIds = teamIds;
            updateMatches(FragmentLanding.this);
        }

        @Override
        public final void onFailure(Exception e) {
            // On failure the flag is cleared and a toast is shown, but no render is attempted, so
            // the screen stays as it was until the next data change.
            teamLoading = false;
            Toast.makeText(getSafeContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counterpart of TeamIdsCallback for extra names, with the same flag, set replacement and
     * render handling.
     */
    public final class ExtraIdsCallback implements DataCallback {
        @Override
        public final void onSuccess(HashSet<String> extraIds) {
            extraLoading = false;
            missingExtraIds = extraIds;
            updateMatches(FragmentLanding.this);
        }

        @Override
        public final void onFailure(Exception e) {
            extraLoading = false;
            Toast.makeText(getSafeContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Retry button in the no-connection layout; it re-runs refreshView only when a network is
     * available.
     */
    public final class RetryClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (AppUtils.isNetworkAvailable(getSafeContext())) {
                refreshView();
            } else {
                // context is already set here, because the condition above called getSafeContext.
                Toast.makeText(context, "No Internet. Please check your connection and try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rebuilds liveMatches from dataSnapshot and refreshes the carousel. Each child is one match
     * whose values sit under one-letter keys, and each value is read as a string, empty when the
     * key is absent. A row whose team names or final matchTypeCode still read "NA" is logged and
     * left out. The method is static and takes the fragment, so callers pass FragmentLanding.this.
     */
    public static void updateMatches(FragmentLanding landing) {
        // The list is cleared before the guard, so an early return leaves it empty while the views
        // keep their previous state.
        landing.liveMatches.clear();
        // Nothing is rendered without a snapshot or while a name download is pending; the
        // callbacks call back in when they finish.
        if (landing.dataSnapshot == null || landing.teamLoading || landing.extraLoading) {
            return;
        }
        for (DatabaseSnapshot snapshot : landing.dataSnapshot.getChildren()) {

            String matchId = snapshot.getKey();

            // matchTypeCode starts as field "a" but may be reassigned several times below. Its
            // last value is the one passed to MatchDetails and checked against "NA".
            String matchTypeCode = snapshot.hasChild("a") ? snapshot.child("a").getValue().toString() : "";
            String teamOneId = snapshot.hasChild("b") ? snapshot.child("b").getValue().toString() : "";
            String teamTwoId = snapshot.hasChild("c") ? snapshot.child("c").getValue().toString() : "";
            String battingFirst = snapshot.hasChild("d") ? snapshot.child("d").getValue().toString() : "";
            String seriesId = snapshot.hasChild("e") ? snapshot.child("e").getValue().toString() : "";
            String extraId = snapshot.hasChild("f") ? snapshot.child("f").getValue().toString() : "";
            if (snapshot.hasChild("g")) {
                snapshot.child("g").getValue().toString();
            }
            if (snapshot.hasChild("h")) {
                snapshot.child("h").getValue().toString();
            }
            if (snapshot.hasChild("i")) {
                snapshot.child("i").getValue().toString();
            }
            String teamOneRunsFirst = snapshot.hasChild("j") ? snapshot.child("j").getValue().toString() : "";
            String teamTwoRunsFirst = snapshot.hasChild("k") ? snapshot.child("k").getValue().toString() : "";
            String teamOneRunsSecond = snapshot.hasChild("l") ? snapshot.child("l").getValue().toString() : "";
            String teamOneRunsSuper = snapshot.hasChild("m") ? snapshot.child("m").getValue().toString() : "";
            String currentInnings = snapshot.hasChild("n") ? snapshot.child("n").getValue().toString() : "";
            String winnerTeamId = snapshot.hasChild("o") ? snapshot.child("o").getValue().toString() : "";
            String startTime = snapshot.hasChild("p") ? snapshot.child("p").getValue().toString() : "";
            // Field "q" is the same one the listener scanned for '^'-prefixed extra ids.
            String endTime = snapshot.hasChild("q") ? snapshot.child("q").getValue().toString() : "";
            String totalRuns = snapshot.hasChild("s") ? snapshot.child("s").getValue().toString() : "";

            // Lookups run after the guard, so every id the listener queued has either been fetched
            // or failed and still reads "NA".
            TeamInfo teamOne = landing.getTeamInfo(teamOneId);
            TeamInfo teamTwo = landing.getTeamInfo(teamTwoId);

            // Integer division of field "n" by 12: "25" gives 2, which is passed on as 3 after the
            // +1 in the constructor call. A non-numeric value is logged and leaves 0.
            int matchTypeIndex = 0;
            try {
                matchTypeIndex = Integer.parseInt(currentInnings) / 12;
            } catch (Exception e) {
                Log.e("invalid_type_in", ": " + matchId);
                e.printStackTrace();
            }
            // -1 matches none of the three cases below that rewrite matchTypeCode.
            int totalOvers = 0;
            int totalOversSuper = -1;

            try {
                // Field "s" is split on '/': "20/1" gives 20 and 1. "20" alone sets 20, then
                // reading part 1 throws and the empty catch keeps -1. "x/1" fails on the first
                // parse and keeps both defaults.
                if (!totalRuns.isEmpty() && totalRuns.split("/").length > 0) {
                    totalOvers = Integer.parseInt(totalRuns.split("/")[0]);
                    totalOversSuper = Integer.parseInt(totalRuns.split("/")[1]);
                }
            } catch (Exception e) {
            }

            // The pairing as read: the ...Name locals take shortName, the ...Logo locals take
            // name, and the ...ShortName locals take flag. MatchDetails receives them in that
            // pairing.
            String teamOneName = teamOne.shortName;
            String teamTwoName = teamTwo.shortName;
            String teamOneLogo = teamOne.name;
            String teamTwoLogo = teamTwo.name;
            String teamOneShortName = teamOne.flag;
            String teamTwoShortName = teamTwo.flag;
            String teams;

            // A second "s" part of 0, 1 or 2 replaces field "a" with one of three fixed template
            // codes; any other value keeps "a".
            if (totalOversSuper == 0) {
                matchTypeCode = "$c";
            } else if (totalOversSuper == 1) {
                matchTypeCode = "$d";
            } else if (totalOversSuper == 2) {
                matchTypeCode = "$l";
            }

            // teams is filled from the chosen template code and the two teams' name values.
            teams = AppUtils.fillStatusTemplate(matchTypeCode, teamOneLogo, teamTwoLogo);

            String matchDate = null;
            // matchDate stays null unless the code parses as a date; parseDate is called once to
            // test and once to format.
            if (AppUtils.parseDate(matchTypeCode) != null) {
                matchDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.parseDate(matchTypeCode));
            }

            // Field "p" is used when present; an empty "p" falls back to a default derived from
            // field "n".
            String matchVenue = startTime.equals("") ? AppUtils.getDefaultVenue(currentInnings) : startTime;

            String matchStatus = AppUtils.getMatchFormat(currentInnings);
            String matchMeta = AppUtils.buildMatchTypeText(seriesId, currentInnings, startTime);

            String matchStatusNote1 = AppUtils.formatStatusText(AppUtils.combineStatus(matchStatus, matchVenue));
            String time1, time2, teamOneScore, teamTwoScore, oversOneText, oversTwoText;
            String teamOneTotalScore, teamTwoTotalScore, teamOneTotalScoreSecond, teamOneTotalScoreSuper, inningsIndex;

            // There are two layouts. For any status except "2", each team gets its own
            // first-innings figures and the four total strings stay empty. For "2", the innings
            // are formatted as multi-line totals, and only the current innings' figures are shown,
            // in the team one slots.
            if (!matchStatus.trim().equals("2")) {

                time1 = AppUtils.join(teamOneRunsFirst, new StringBuilder(), "");
                time2 = AppUtils.join(teamTwoRunsFirst, new StringBuilder(), "");

                oversOneText = AppUtils.getRuns(teamOneRunsFirst);
                oversTwoText = AppUtils.getRuns(teamTwoRunsFirst);

                teamOneScore = AppUtils.combine(teamOneRunsFirst, new StringBuilder(), "");
                teamTwoScore = AppUtils.combine(teamTwoRunsFirst, new StringBuilder(), "");

                // With no winner in "o" and "d" equal to "2", winnerTeamId comes from oversOneText
                // plus one, so "4" becomes "5".
                if (winnerTeamId.equals("") && battingFirst.equals("2"))
                    winnerTeamId = (Integer.parseInt(oversOneText) + 1) + "";

                teamOneTotalScore = "";
                teamTwoTotalScore = "";
                teamOneTotalScoreSecond = "";
                teamOneTotalScoreSuper = "";
                inningsIndex = "";

            } else {
                // "d" must be numeric in this branch; a row whose "d" is not numeric is skipped.
                int currentInningsInt;
                try {
                    // Zero-based innings number: a "d" of "1" gives 0.
                    currentInningsInt = Integer.parseInt(battingFirst) - 1;
                } catch (NumberFormatException e) {
                    Log.e("invalid_innings", ": " + matchId);
                    continue;
                }

                if (!teamOneRunsFirst.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    // The builder is passed to appendAndCount before anything else is appended, so
                    // whatever it writes stays in front. A count of 10 skips the dash-prefixed
                    // part; otherwise that part follows. The score text, a newline and the overs
                    // text come after.
                    teamOneTotalScore = builder.append(AppUtils.appendAndCount(teamOneRunsFirst, builder, teamOneRunsFirst) == 10 ? ""
                            : AppUtils.appendTo(teamOneRunsFirst, new StringBuilder("-"))).append(AppUtils.getScoreText(teamOneRunsFirst)).append("\n")
                            .append(AppUtils.getOversText(teamOneRunsFirst)).toString();
                } else {
                    teamOneTotalScore = "";
                }
                if (!teamTwoRunsFirst.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    teamTwoTotalScore = builder.append(AppUtils.appendAndCount(teamTwoRunsFirst, builder, teamTwoRunsFirst) == 10 ? ""
                            : AppUtils.appendTo(teamTwoRunsFirst, new StringBuilder("-"))).append(AppUtils.getScoreText(teamTwoRunsFirst)).append("\n")
                            .append(AppUtils.getOversText(teamTwoRunsFirst)).toString();
                } else {
                    teamTwoTotalScore = "";
                }
                if (!teamOneRunsSecond.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    teamOneTotalScoreSecond = builder.append(AppUtils.appendAndCount(teamOneRunsSecond, builder, teamOneRunsSecond) == 10 ? ""
                            : AppUtils.appendTo(teamOneRunsSecond, new StringBuilder("-"))).append(AppUtils.getScoreText(teamOneRunsSecond)).append("\n")
                            .append(AppUtils.getOversText(teamOneRunsSecond)).toString();
                } else {
                    teamOneTotalScoreSecond = "";
                }
                if (!teamOneRunsSuper.equals("")) {
                    StringBuilder builder = new StringBuilder();
                    // The super-over total leaves out the score text: it holds only the optional
                    // dash part, a newline and the overs text.
                    teamOneTotalScoreSuper = builder.append(AppUtils.appendAndCount(teamOneRunsSuper, builder, teamOneRunsSuper) == 10 ? ""
                            : AppUtils.appendTo(teamOneRunsSuper, new StringBuilder("-"))).append("\n").append(AppUtils.getOversText(teamOneRunsSuper))
                            .toString();
                } else {
                    teamOneTotalScoreSuper = "";
                }

                // Picks the innings shown from currentInningsInt: 4 or more uses field "m", 2 to 3
                // uses "l", 1 uses team two's "k", and 0 or below uses team one's "j". For
                // example, a "d" of "3" gives 2 and shows "l".
                if (currentInningsInt > 3) {
                    matchTypeCode = AppUtils.getRuns(teamOneRunsSuper);
                    teamOneScore = AppUtils.combine(teamOneRunsSuper, new StringBuilder(), "");
                    time1 = AppUtils.join(teamOneRunsSuper, new StringBuilder(), "");
                } else if (currentInningsInt > 1) {
                    matchTypeCode = AppUtils.getRuns(teamOneRunsSecond);
                    teamOneScore = AppUtils.combine(teamOneRunsSecond, new StringBuilder(), "");
                    time1 = AppUtils.join(teamOneRunsSecond, new StringBuilder(), "");
                } else if (currentInningsInt > 0) {
                    matchTypeCode = AppUtils.getRuns(teamTwoRunsFirst);
                    teamOneScore = AppUtils.combine(teamTwoRunsFirst, new StringBuilder(), "");
                    time1 = AppUtils.join(teamTwoRunsFirst, new StringBuilder(), "");
                } else {
                    matchTypeCode = AppUtils.getRuns(teamOneRunsFirst);
                    teamOneScore = AppUtils.combine(teamOneRunsFirst, new StringBuilder(), "");
                    time1 = AppUtils.join(teamOneRunsFirst, new StringBuilder(), "");
                }

                // This parse cannot throw, since the same parse succeeded above or the row was
                // skipped.
                inningsIndex = "" + (Integer.parseInt(battingFirst) - 1);
                time2 = "";
                teamTwoScore = "";
                // oversOneText takes the runs chosen above, which were held in matchTypeCode; that
                // variable is overwritten below only when "q" is non-empty.
                oversOneText = matchTypeCode;
                oversTwoText = "";
            }

            // A non-empty "q" replaces matchTypeCode. With a leading '^', the rest is an extra id
            // resolved to its name, which the listener prefetched; otherwise a series name is
            // built from "q" and both teams' name values.
            if (endTime != null && endTime.length() > 0) {
                if (endTime.charAt(0) == '^') {
                    matchTypeCode = landing.getApp().getExtraName(endTime.substring(1));
                } else {
                    matchTypeCode = AppUtils.buildSeriesName(endTime, teamOneLogo, teamTwoLogo);
                }
            }

            String matchFormat = AppUtils.getMatchKind(currentInnings);

            String matchTitleTemp = teamOne.name + " vs " + teamTwo.name;
            // Field "f" as an absolute integer, 0 when blank: "-3" gives 3. It is passed on as a
            // string.
            int winner = Math.abs(!extraId.trim().equals("") ? Integer.parseInt(extraId) : 0);

            // A row is kept only when both teams' name and flag and the final matchTypeCode are
            // known. Any "NA", for example an extra whose download failed, drops the row and logs
            // the two pending sets.
            if (!teamOne.name.equals("NA") && !teamOne.flag.equals("NA") && !teamTwo.name.equals("NA")
                    && !teamTwo.flag.equals("NA") && !matchTypeCode.equals("NA")) {
                MatchDetails match = new MatchDetails(matchId, time1, time2, teams, matchDate, teamOneShortName, teamTwoShortName, battingFirst, matchMeta, oversOneText, oversTwoText, matchTypeCode,
                        matchFormat, teamOneName, teamTwoName, teamOneLogo, teamTwoLogo, matchTitleTemp,
                        matchStatus, teamOneScore, teamTwoScore, winnerTeamId, matchVenue, winner + "", teamOneTotalScore, teamTwoTotalScore, teamOneTotalScoreSecond,
                        teamOneTotalScoreSuper,
                        inningsIndex, matchTypeIndex + 1, totalOvers,
                        false, teamOneId, teamTwoId, matchStatusNote1);
                landing.liveMatches.add(match);
            }else {
                Log.e("Something to download",landing.missingTeamIds+" : "+landing.missingExtraIds);
            }
            
        }
        //to remove live match from list if not live.
        {
            // Only rows with a non-empty format and status "1" reach the carousel, while
            // liveMatches keeps every built row. The adapter gets this new list and a full
            // data-set refresh.
            ArrayList<MatchDetails> data = new ArrayList<>();
            for (MatchDetails matchDetails : landing.liveMatches) {
                if (!TextUtils.isEmpty(matchDetails.format) && matchDetails.getMatchStatus().equals("1"))
                    data.add(matchDetails);
            }
            landing.liveMatchesTitle.setText("Live Matches(" + data.size() + ")");
            landing.liveMatchesAdapter.matches = data;
            landing.liveMatchesAdapter.notifyDataSetChanged();

            // When there are no live rows, the dots indicator is hidden and the empty-state view
            // is shown instead.
            if (data.size() > 0) {
                landing.noLiveMatchesView.setVisibility(View.GONE);
                landing.dotsIndicator.setVisibility(View.VISIBLE);
            } else {
                landing.noLiveMatchesView.setVisibility(View.VISIBLE);
                landing.dotsIndicator.setVisibility(View.GONE);
            }
        }

        // Reached after any full rebuild, even one with no live rows, so the spinner and shimmer
        // are hidden only once data has been processed.
        landing.mainContent.setVisibility(View.VISIBLE);
        landing.progressBar.setVisibility(View.GONE);
        landing.shimmerContainer.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen starts in a loading state: content hidden and spinner shown, until the first
        // full updateMatches run reveals it.
        View view = inflater.inflate(R.layout.fragment_landing, container, false);

       
        moreButton = view.findViewById(R.id.imageViewMoreID);
        removeAdsButton = view.findViewById(R.id.imageViewRemoveAdsID);

        // The remove-ads button is shown only when BillingManager.premium is false, read once
        // while the view is built.
        if (!BillingManager.premium) {
            removeAdsButton.setVisibility(View.VISIBLE);
            removeAdsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), ActivityRemoveAds.class));
                }
            });
        } else {
            removeAdsButton.setVisibility(View.GONE);
        }

        liveMatchesTitle = view.findViewById(R.id.textViewLiveMatchesTitle);

        mainContent = view.findViewById(R.id.mainContent);

        progressBar = view.findViewById(R.id.progressBarHome);

        noLiveMatchesView = view.findViewById(R.id.textViewNoLiveMatches);
        noLiveMatchesView.setVisibility(View.GONE);

        mainContent.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        // A fresh request queue is made on each view creation, and the fetches started by the
        // listener use whichever queue is current.
        sessionManager = Volley.newRequestQueue(getSafeContext());
        // Reference and listener survive view recreation, so refreshView and onStop always add and
        // remove the same listener object.
        if (databaseReference == null)
            databaseReference = FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://scores-db.example").getReference("liveMatches2");

        if (valueListener == null) {
            valueListener = new MatchesDataListener();
        }
        shimmerContainer = view.findViewById(R.id.home_shimmer_view_container);
        noConnectionLayout = view.findViewById(R.id.layout_no_connection);

        // Hidden here only when online; otherwise refreshView sets it when the fragment starts.
        if (AppUtils.isNetworkAvailable(context))
            noConnectionLayout.setVisibility(View.GONE);

        // Starts empty; updateMatches replaces its list.
        liveMatchesAdapter = new LiveMatchAdapter(new ArrayList<>(), requireContext(), requireActivity());
        liveMatchesPager = (ViewPager2) view.findViewById(R.id.viewPagerLiveMatches);
        liveMatchesPager.setAdapter(liveMatchesAdapter);
        // Keeps up to three pages on each side bound, so the neighbours moved by the transformer
        // are laid out.
        liveMatchesPager.setOffscreenPageLimit(3);
        Float pagerMargin = getResources().getDimension(R.dimen._30sdp);
        Float pagerOffset = getResources().getDimension(R.dimen._10sdp);
        // The transformer offset is the item margin plus _10sdp. If the two dimensions resolve to
        // 30 and 10 pixels, the page at position 1 moves 40 pixels left.
        Float offsetPx = pagerMargin + pagerOffset;

        liveMatchesPager.setPageTransformer(new OffsetPageTransformer(offsetPx));

        liveMatchesPager.addItemDecoration(new SpacingItemDecoration(requireContext()));

        SeriesPagerAdapter seriesPagerAdapter = new SeriesPagerAdapter(getActivity());

        ViewPager2 pager = view.findViewById(R.id.matchesViewPager);

        pager.setAdapter(seriesPagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.matchesTabs);

        // The no-op strategy leaves tab titles unset. The mediator still creates one tab per
        // series page and keeps tab and page selection in step.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, pager,
                new NoOpTabConfigurationStrategy());
        tabLayoutMediator.attach();

        dotsIndicator = view.findViewById(R.id.dots_indicator);
        dotsIndicator.setViewPager2(liveMatchesPager);
        view.findViewById(R.id.no_internet_btn_retry).setOnClickListener(new RetryClickListener());

        FrameLayout root = view.findViewById(R.id.frameLayoutRootID);
        // Inflated without a parent, then appended as the root frame's last child, which is drawn
        // above the others.
        View guillotineMenu = LayoutInflater.from(getContext()).inflate(R.layout.guillotine, null);
        root.addView(guillotineMenu);

        // Reset before the animation is built closed, so the shared menu state matches a closed
        // menu on every view creation.
        MoreMenuState.get().open = Boolean.FALSE;

        // Builds the drop-down animation from the menu view and its two icon views, also animating
        // the app bar, with a start delay of 250 and starting closed.
        GuillotineAnimation guillotineAnimation = new GuillotineAnimation.Builder(
                guillotineMenu,
                guillotineMenu.findViewById(R.id.imageViewMoreIDGuillotine), moreButton).
                setStartDelay(250).
                setActionBarViewForAnimation(view.findViewById(R.id.appBarLayout)).
                setClosedOnStart(true).setGuillotineListener(new GuillotineListener()).build();

        // Any emission of the shared live data opens the menu. The observer is bound to the view
        // lifecycle, so it stops when this view is destroyed.
        MoreMenuState.get().liveData.observe(getViewLifecycleOwner(), new AnimationObserver(guillotineAnimation));

        moreRateUsView = guillotineMenu.findViewById(R.id.moreRateUsID);
        moreUpdateView = guillotineMenu.findViewById(R.id.moreUpdateID);
        moreInviteView = guillotineMenu.findViewById(R.id.moreInviteID);
        morePolicyView = guillotineMenu.findViewById(R.id.morePolicyID);
        moreFeedbackView = guillotineMenu.findViewById(R.id.moreFeedbackID);
        moreAboutUsView = guillotineMenu.findViewById(R.id.moreAboutUsID);
        moreTermsView = guillotineMenu.findViewById(R.id.moreTermsID);

        // All seven menu rows route to this fragment's onClick, which dispatches by view id.
        moreRateUsView.setOnClickListener(this);
        moreUpdateView.setOnClickListener(this);
        moreInviteView.setOnClickListener(this);
        morePolicyView.setOnClickListener(this);
        moreFeedbackView.setOnClickListener(this);
        moreAboutUsView.setOnClickListener(this);
        moreTermsView.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Attaches the database listener and updates the placeholders each time the fragment
        // starts.
        refreshContent();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Detaching here stops deliveries while the fragment is stopped, and clearing the flag
        // lets the next onStart attach again.
        if (listenerAttached) {
            databaseReference.removeEventListener(valueListener);
            listenerAttached = false;
        }
    }

    /**
     * Called by onStart; it only delegates to refreshView.
     */
    public final void refreshContent() {
        refreshView();
    }

    /**
     * Updates the offline or placeholder view and attaches the database listener once. onStop
     * removes it and clears the flag, so the next start attaches it again.
     */
    public final void refreshView() {

        // Returns when the fragment is detached or before onCreateView has bound the views.
        if (getActivity() == null || shimmerContainer == null) {
            return;
        }

        if (!AppUtils.isNetworkAvailable(getSafeContext())) {
            shimmerContainer.setVisibility(View.GONE);
            noConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            noConnectionLayout.setVisibility(View.GONE);
            // The shimmer placeholder shows only while no rows have been built yet.
            if (liveMatches.size() == 0) {
                shimmerContainer.setVisibility(View.VISIBLE);
            } else {
                shimmerContainer.setVisibility(View.GONE);
            }
        }

        // The listener is attached whether or not the network is available.
        if (!listenerAttached && databaseReference != null && valueListener != null) {
            listenerAttached = true;
            databaseReference.addValueEventListener(valueListener);
        }
    }
    
    /**
     * Caches getActivity() on first use; if called while detached with nothing cached, it returns
     * null.
     */
    public final Context getSafeContext() {
        if (context == null) {
            context = getActivity();
        }
        return context;
    }

    /**
     * Builds team details from three application lookups on the same key; the listener treats a
     * name of "NA" as not yet loaded.
     */
    public final TeamInfo getTeamInfo(String teamKey) {
        return new TeamInfo(getApp().getTeamName(teamKey), getApp().getTeamShortName(teamKey), getApp().getTeamFlag(teamKey));
    }

    /**
     * Opens this package's store page through the market scheme; if no app handles that scheme,
     * the same page is opened over the web.
     */
    public final void openPlayStore() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + "com.norsavex.livescore")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + "com.norsavex.livescore")));
        }
    }

    /**
     * Caches the application's static instance on first use.
     */
    public final MyApplication getApp() {
        if (app == null) {
            app = MyApplication.instance;
        }
        return app;
    }
    
    /**
     * page 0 shows the privacy policy, 1 shows about-us, and any other value shows the terms. Each
     * is a bundled HTML asset loaded into a WebView inside an alert dialog.
     */
    public final void showInfoDialog(int page) {
        String assetName;
        String title;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert); 
        if (page == 0) {
            title = "Privacy Policy";
            assetName = "PrivacyPolicy";
        } else if (page == 1) {
            title = "About Us";
            assetName = "AboutUs";
        } else {
            title = "Terms & Conditions";
            assetName = "Terms";
        }
        builder.setTitle(title); 
        WebView webView = new WebView(getContext()); 
        webView.loadUrl("file:///android_asset/" + assetName + ".html");
        // LinkWebViewClient keeps followed links inside this WebView.
        webView.setWebViewClient(new LinkWebViewClient()); 
        builder.setTitle(title); 
        builder.setCancelable(true);
        builder.setPositiveButton("OKAY", new DismissClickListener()); 
        AlertDialog dialog = builder.create(); 
        // The WebView gets 32 pixels of padding left and right and none above or below.
        dialog.setView(webView, 32, 0, 32, 0); 
        dialog.show(); 
    }
    
    @Override
    public final void onClick(View view) {
        String shareText;
        if (view.getId() == R.id.moreRateUsID) {
            openPlayStore();
        } else if (view.getId() == R.id.moreUpdateID) {
            openPlayStore();
        } else if (view.getId() == R.id.moreInviteID) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
             
            // If building or launching the share chooser throws, the text is rebuilt from string
            // resources and tried once more; a second failure is only printed.
            try {
                shareText = "Download Now- " + Uri.parse("http://play.google.com/store/apps/details?id=" + "com.norsavex.livescore").toString();
                intent.putExtra("android.intent.extra.TEXT", "Hi,\nInstall Cricket Blast - Live Cricket Updates App to stay updated with latest Cricket Updates\n\n" + shareText);
                startActivity(Intent.createChooser(intent, "Share using"));
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    shareText = getString(R.string.string_download_now) + Uri.parse(getString(R.string.string_playstore_base_url) + "com.norsavex.livescore").toString();
                    intent.putExtra("android.intent.extra.TEXT", getString(R.string.string_share_app_messahe) + shareText);
                    startActivity(Intent.createChooser(intent, "Share using"));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if (view.getId() == R.id.morePolicyID) {
            showInfoDialog(0);
        } else if (view.getId() == R.id.moreFeedbackID) {
            // Feedback goes out as a plain-text SEND intent through a chooser, with the recipient
            // taken from a string resource.
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("text/plain");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{getString(R.string.string_email_feedback)});
            emailIntent.putExtra("android.intent.extra.SUBJECT", "Feedback - " + "com.norsavex.livescore");
            emailIntent.putExtra("android.intent.extra.TEXT", "Write a short review about the experience with the Cricket Blast App");
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } else if (view.getId() == R.id.moreAboutUsID) {
            showInfoDialog(1);
        } else if (view.getId() == R.id.moreTermsID) {
            showInfoDialog(2);
        }
    }

}
