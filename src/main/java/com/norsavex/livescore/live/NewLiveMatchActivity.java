package com.norsavex.livescore.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import app.live.match.LiveMatchFragment;
import app.live.match.MatchInfoFragment;
import app.live.match.PreLiveMatchFragment;
import app.live.match.ScorecardFragment;
import com.android.volley.RequestQueue;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import tasks.QueueFactory;

/** The match screen: hosts the info, live and scorecard tabs and shares the match with them. */
public class NewLiveMatchActivity extends AppCompatActivity {

    /**
     * The static fields hold the current match for the tabs. Opening another match screen
     * overwrites all of them.
     */
    public static NewLiveMatchActivity instance;
    public static RequestQueue requestQueue;

    // From the intent extras.
    /** The realtime-database key ("key"); firebaseKey and matchCode hold the same value. */
    public static String matchKey = "";
    public static String firebaseKey = "";
    public static String matchCode = "";
    /** The HTTP match id ("id"). */
    public static String matchId = "";
    /** "type". */
    public static int matchType;
    /** "format_type_id". */
    public static int formatTypeId;
    /** "status": "0" upcoming, "1" live, "2" finished; statusCode holds the same value. */
    public static String matchStatus = "";
    public static String statusCode = "";
    /** "t1f" and "t2f"; teamAKey and teamBKey hold the same values. */
    public static String team1Key = "";
    public static String team2Key = "";
    public static String teamAKey = "";
    public static String teamBKey = "";
    public static String seriesName = "";
    public static String matchDay = "";
    /** Toolbar text of a finished match and the floating score's title ("title", else "team1 vs team2"). */
    public static String matchTitle = "";
    /** Shown after the match number in the toolbar: the series name. */
    public static String titleSuffix = "";
    public static String tossWinner = "";

    // Written by the live tab.
    public static String battingTeamKey = "";
    public static String bowlingTeamKey = "";
    public static String currentInnings = "-1";
    public static String currentState = "";
    public static String previousState = "";
    public static int runDifference;
    public static String currentBall = "";

    // Colours.
    public static String primaryColor = "#00A651";
    public static String secondaryColor = "#00A651";
    public static String teamNameColor = "#000000";

    // Views the tabs use.
    public static View floatingScoreButton;
    public static View matchTab;
    public static View progressView;

    /** Tab order: 0 info, 1 live, 2 scorecard ("preLiveType" names the tab to open). */
    public MatchPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Intent intent = getIntent();
        // Every string extra goes through textExtra, so a missing one reads as empty, never as
        // null.
        matchKey = firebaseKey = matchCode = textExtra(intent, "key");
        matchId = textExtra(intent, "id");
        // A missing int extra reads as 0.
        matchType = intent.getIntExtra("type", 0);
        formatTypeId = intent.getIntExtra("format_type_id", 0);
        matchStatus = statusCode = textExtra(intent, "status");
        team1Key = teamAKey = textExtra(intent, "t1f");
        team2Key = teamBKey = textExtra(intent, "t2f");
        seriesName = titleSuffix = textExtra(intent, "seriesName");
        matchDay = textExtra(intent, "matchDay");
        String team1 = textExtra(intent, "team1");
        String team2 = textExtra(intent, "team2");
        // A "title" extra wins even when it is empty, because hasExtra is true and textExtra turns
        // its null into "".
        matchTitle = intent.hasExtra("title") ? textExtra(intent, "title") : team1 + " vs " + team2;
        boolean isFromPreLive = intent.getBooleanExtra("isFromPreLive", false);
        // The statics still hold the last match's live values, so they are reset here before the
        // tabs read them.
        currentInnings = "-1";
        currentState = previousState = currentBall = battingTeamKey = bowlingTeamKey = tossWinner = "";
        MyApplication app = (MyApplication) getApplication();
        // The colours come from the theme strings, not from the teams.
        primaryColor = app.getStartColor();
        secondaryColor = app.getEndColor();
        requestQueue = QueueFactory.getInstance(this).getRequestQueue();

        setContentView(R.layout.activity_new_live_match);
        Toolbar toolbar = findViewById(R.id.live_toolbar);
        setSupportActionBar(toolbar);
        // The action bar is not null here, because it was set on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        floatingScoreButton = findViewById(R.id.live_floating_score_button);
        matchTab = findViewById(R.id.live_match_tab);
        progressView = findViewById(R.id.live_progress);

        // The header shows the two sides from the card until the tabs fill it from the data.
        ((TextView) findViewById(R.id.live_team1_name_toolbar)).setText(team1);
        ((TextView) findViewById(R.id.live_team2_name_toolbar)).setText(team2);
        ((TextView) findViewById(R.id.live_title_toolbar)).setText(matchTitle);
        ((TextView) findViewById(R.id.live_upcoming_full_team1)).setText(textExtra(intent, "team1_full"));
        ((TextView) findViewById(R.id.live_upcoming_full_team2)).setText(textExtra(intent, "team2_full"));
        ((SimpleDraweeView) findViewById(R.id.live_upcoming_team1_logo)).setImageURI(textExtra(intent, "flag1"));
        ((SimpleDraweeView) findViewById(R.id.live_upcoming_team2_logo)).setImageURI(textExtra(intent, "flag2"));
        // Only status "0" switches to the upcoming header. Any other value, empty included, keeps
        // the live header.
        if (matchStatus.equals("0")) {
            findViewById(R.id.live_match_view).setVisibility(View.GONE);
            findViewById(R.id.live_upcoming_match_view).setVisibility(View.VISIBLE);
        }

        // A match that has not started gets the pre-match info tab, unless it was opened from a
        // previous encounter.
        Fragment infoFragment = matchStatus.equals("0") && !isFromPreLive ? new PreLiveMatchFragment() : new MatchInfoFragment();
        pagerAdapter = new MatchPagerAdapter(getSupportFragmentManager(), infoFragment);
        ViewPager pager = findViewById(R.id.live_pager);
        // With a limit of 2 all three tabs stay created from any tab, so the live tab can always
        // reach the scorecard.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.live_tabs)).setupWithViewPager(pager);
        // Opened from a previous encounter, it starts on "preLiveType" (default 1, live).
        // Otherwise an upcoming match starts on info and any other on live. ViewPager clamps a
        // value outside 0 to 2.
        pager.setCurrentItem(isFromPreLive ? intent.getIntExtra("preLiveType", 1) : matchStatus.equals("0") ? 0 : 1);
    }

    private static String textExtra(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        return value == null ? "" : value;
    }

    /** After each live update: the floating score is offered while the match is live. */
    public void refreshLiveScore(NewLiveMatchActivity activity) {
        // Shown only while currentInnings is "1". The reset value "-1" hides it.
        floatingScoreButton.setVisibility(currentInnings.equals("1") ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.live_progress).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen instead of going to a parent, so the previous screen comes
            // back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The three tabs, made once so the live tab can reach the scorecard. */
    public static class MatchPagerAdapter extends FragmentPagerAdapter {
        public final Fragment infoFragment;
        public final LiveMatchFragment liveFragment;
        public final ScorecardFragment scorecardFragment;

        public MatchPagerAdapter(FragmentManager fm, Fragment infoFragment) {
            // Only the tab on screen is resumed, and the other tabs stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // After a recreation the pager shows the restored tabs, so keep those.
            Fragment restoredInfo = restored(fm, 0);
            Fragment restoredLive = restored(fm, 1);
            Fragment restoredScorecard = restored(fm, 2);
            this.infoFragment = restoredInfo != null ? restoredInfo : infoFragment;
            // A restored fragment of another type is replaced with a new one. The info slot takes
            // any type, because either info fragment may be there.
            liveFragment = restoredLive instanceof LiveMatchFragment ? (LiveMatchFragment) restoredLive : new LiveMatchFragment();
            scorecardFragment = restoredScorecard instanceof ScorecardFragment ? (ScorecardFragment) restoredScorecard : new ScorecardFragment();
        }

        private static Fragment restored(FragmentManager fm, int position) {
            // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + item
            // id, and the item id defaults to the position. Position 2 finds the restored
            // scorecard.
            return fm.findFragmentByTag("android:switcher:" + R.id.live_pager + ":" + position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Always returns the same instances. FragmentPagerAdapter asks for an item only when
            // no fragment is attached under its tag.
            return position == 0 ? infoFragment : position == 1 ? liveFragment : scorecardFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are fixed English text, not resources.
            return position == 0 ? "Info" : position == 1 ? "Live" : "Scorecard";
        }
    }
}
