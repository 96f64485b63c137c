package com.norsavex.livescore.live;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.RequestQueue;

/** The match screen: hosts the info, live and scorecard tabs and shares the match with them. */
public class NewLiveMatchActivity extends AppCompatActivity {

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

}
