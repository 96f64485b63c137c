/*
 * Shows live cricket ball events and the current run rate in the host NewLiveMatchActivity's
 * views. updateCurrentBall normalizes an incoming ball code and maps it through a switch to a
 * string resource, or to the raw code when it is not known. When matchType is "2" it may swap that
 * text for a lunch, tea or stumps label taken from the day status, then sizes the text by its
 * length and writes it to live_current_ball. It keeps the previous code in lastBall, so a change
 * to an over or time-out code can call syncMatchCache. updateRunRate divides runs by balls over
 * six and shows the result to two decimals.
 */
package app.live.match;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.c0;
import androidx.recyclerview.widget.RecyclerView;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import java.util.HashSet;

/**
 * Fragment whose fields carry score state from one update call to the next; the view updates in
 * both methods run only while i() returns non-null, and its result is cast to
 * NewLiveMatchActivity.
 */
public class LiveMatchFragment extends androidx.fragment.app.o_2{

    public database.DatabaseRef matchRef;
    public InningsToggleListener inningsToggleListener;
    public HashSet<String> stringSet;
    public RecyclerView recyclerView;
    /**
     * The last non-empty normalized ball code; the empty starting value marks that no ball has
     * arrived yet, so the first ball never triggers the trailing cache sync in updateCurrentBall.
     */
    public String lastBall = "";
    public boolean autoScroll = true;
    public String currentInnings = "-1";
    public String oldOverInfo = "";
    /**
     * Compared against "2" to enable day-status break labels and passed to the player profile as
     * match_type; the "-1" default matches neither the test nor any label.
     */
    public String matchType = "-1";

    /**
     * Takes a raw ball code plus a slash-separated day status, records the code, works out the
     * label and text size for live_current_ball, and may call syncMatchCache; an empty code stops
     * it after the static store.
     */
    public final void updateCurrentBall(String ball, String dayStatus) {
        // The static field is assigned before the empty check, so it receives the raw, untrimmed
        // code even when the method returns at once.
        NewLiveMatchActivity.P = ball;

        Log.i("LiveMatchFragment3", "m46449a3: " + ball + ":" + dayStatus);
        if (ball.isEmpty()) return;

        // Only codes shorter than five characters are trimmed and upper-cased, e.g. " wd1" becomes
        // "WD1" and matches its case, while "time out" stays as received, which is why the
        // trailing check compares it ignoring case.
        if (ball.length() < 5) ball = ball.trim().toUpperCase();
        // The previous code is captured before lastBall is overwritten; the trailing check
        // compares the two to detect a change.
        String lastball = lastBall;
        lastBall = ball;

        // Maps the ball code to the text shown as the current ball
        String display;
        // Codes with no case, such as "4", fall to default and are shown unchanged, and a code of
        // five or more characters is never normalized, so it can only match the default.
        switch (ball) {
            case "B":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_ball);
                break;
            case "O":
                display = getAppContext().getResources().getString(R.string.blast_blast_blast_over);
                // "O" and "W" call syncMatchCache here on every arrival, separate from the
                // change-based check at the end of the method.
                syncMatchCache();
                break;
            case "W":
                display = getAppContext().getResources().getString(R.string.wicket);
                syncMatchCache();
                break;
            case "WD":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.wide_ball);
                break;
            case "WD1":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.wide_plus_single);
                break;
            case "WD2":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.wide_plus_double);
                break;
            case "WD3":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.wide_plus_triple);
                break;
            case "WD4":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.wide_plus_four);
                break;
            case "WD5":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.wide_plus_five);
                break;
            case "WD6":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.wide_plus_six);
                break;
            case "U":
            case "TU":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.third_umpire);
                break;
            case "NB":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_no_ball_bracket);
                break;
            case "NB1":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_no_ball_plus_single);
                break;
            case "NB2":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_blast_no_ball_plus_double);
                break;
            case "NB3":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_no_ball_plus_triple);
                break;
            case "NB4":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_no_ball_plus_four);
                break;
            case "NB5":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_blast_no_ball_plus_five);
                break;
            case "NB6":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_no_ball_plus_six);
                break;
            case "BY1":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_bye_single);
                break;
            case "BY2":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_bye_double);
                break;
            case "BY3":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_bye_triple);
                break;
            case "BY4":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_bye_four);
                break;
            case "LB":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.leg_by);
                break;
            case "LB1":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.leg_by_single);
                break;
            case "LB2":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.leg_by_double);
                break;
            case "LB3":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.leg_by_triple);
                break;
            case "LB4":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.leg_by_four);
                break;
            case "FH":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_free_hit_bracket);
                break;
            case "CD":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_catch_drop);
                break;

            case "CC":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_covers_coming);
                break;
            case "BA":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_ball_in_air);
                break;
            case "NO":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_not_out);
                break;
            case "S":

                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_spinner_aaya);
                break;
            case "F":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_faster_aaya);
                break;
            case "E":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.player_entering);
                break;
            case "A":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_appeal);
                break;
            case "I":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.inning_break);
                break;

            case "P":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.player_injured);
                break;

            case "D":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.cup_ratedrizzle);
                break;

            case "^1":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_bowled_out);
                break;
            case "^2":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_caught_out);
                break;
            case "^3":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_caught_and_bowled);
                break;
            case "^4":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.run_out);
                break;
            case "^5":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.lbw_out);
                break;
            case "^6":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.blast_hit_wicket);
                break;
            case "^8":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.stump_out);
                break;
            case "^9":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.mankaded);
                break;
            case "^11":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.retired_hurt);
                break;
            case "^12":
                display = androidx.recyclerview.widget.b_2.l(this, R.string.retired_out);
                break;

            case "RUKA":
                 // This label is a fixed literal rather than a string resource, so it is not
                 // localized like the other cases.
                 display = "Bowler stopped";
                break;

            default:
                display = ball;
                break;
        }

        // An empty status1 means the ball display is shown; any non-empty break label replaces it.
        String status1 = "";

        // In test matches the day status names the current break
        if (matchType.equals("2") && !dayStatus.isEmpty() && dayStatus.split("/").length > 2) {
            // String.split drops trailing empty fields, so "1/0/" yields two parts and skips this
            // block, while "1/0/2" passes and its second field "0" gives the lunch label.
            int dayStatus2 = -1;

            if (!dayStatus.split("/")[1].isEmpty()) {

                try {
                    // Only "0" to "3" set a value; "3" has no label below, and any other text
                    // leaves -1, so both of those cases keep status1 empty.
                    switch (dayStatus.split("/")[1].trim()) {

                        case "0":
                            dayStatus2 = 0;
                            break;
                        case "1":
                            dayStatus2 = 1;
                            break;
                        case "2":
                            dayStatus2 = 2;
                            break;
                        case "3":
                            dayStatus2 = 3;
                            break;


                    }
                    if (dayStatus2 == 0) {
                        status1 = getAppContext().getResources().getString(R.string.lunch_break);
                    } else if (dayStatus2 == 1) {
                        status1 = getAppContext().getResources().getString(R.string.tea_break);
                    } else if (dayStatus2 == 2) {
                        status1 = getAppContext().getResources().getString(R.string.stumps_break);
                    }

                } catch (Exception ex) {

                    // Any exception while reading the label clears status1, so the ball display is
                    // shown instead of a partial break label.
                    c0.i(ex, android.support.v4.media.d_2.b( ":   "), "dayStatus1 error");
                    status1 = "";
                }

            } else
                status1 = "";
        } else
            status1 = "";

        // When i() is null nothing is drawn, but lastBall has already been updated, so the next
        // call still compares against this code.
        if (i() != null) {

            NewLiveMatchActivity activity = (NewLiveMatchActivity) i();
            if (status1.isEmpty()) {

                // Longer text gets a smaller size: "WD" stays at 40, "TIME OUT" has 8 characters
                // and gets 18, and the 14-character "Bowler stopped" also gets 18; text over 25
                // characters drops to 13.
                if (display.trim().length() <= 2)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(40);
                else if (display.trim().length() <= 4)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(28);
                else if (display.trim().length() <= 17)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(18);
                else if (display.trim().length() <= 25)
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(16);
                else
                    ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(13);

                ((TextView) activity.findViewById(R.id.live_current_ball)).setText(display);
            } else {
                ((TextView) activity.findViewById(R.id.live_current_ball)).setTextSize(18);
                ((TextView) activity.findViewById(R.id.live_current_ball)).setText(status1);
            }


        }

        // The sync here needs an earlier ball and a change of code, so repeated "O" or time-out
        // updates sync at most once through this path, while "O" also syncs in the switch.
        if (!lastball.equals("") && !lastball.equals(lastBall))
            if (ball.equals("O") || ball.equalsIgnoreCase("TIME OUT"))
                syncMatchCache();



    }


    /**
     * Computes the current run rate from a runs string and an overs string and shows it in
     * crr_val, making the crr_text and crr_val views visible.
     */
    public final void updateRunRate(String runs, String overs) {
        if (i() != null) {

            NewLiveMatchActivity activity = (NewLiveMatchActivity) i();

            double crr = 0;
            // Number of balls bowled; the run rate is runs per six balls
            int over = format.AppUtils.oversToBalls(overs);

            // With zero balls the division below would give Infinity or NaN, so "-" is shown
            // instead and the visibility of the labels is left unchanged.
            if (over == 0) {
                ((TextView) activity.findViewById(R.id.crr_val)).setText("-");
                return;
            }

            // Runs are divided by overs as a fraction, balls divided by six: if oversToBalls
            // returns 31 and runs is "50", crr is 50 / 5.1667, about 9.677; a non-numeric runs
            // string makes parseDouble throw NumberFormatException.
            crr = Double.parseDouble(runs) / (((double) over) / 6);
            // Scaling by 100, rounding, then dividing by 100 when displaying keeps two decimals,
            // so 967.74 rounds to 968 and shows as 9.68; a whole rate such as 10 shows as "10.0".
            crr = Math.round(crr * 100);
            activity.findViewById(R.id.crr_text).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.crr_val).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.crr_val)).setText(crr / 100 + "");


        }
    }



    /**
     * Click handler for a batter entry that opens PlayerProfileActivity for the fragment's current
     * batter.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {
         @Override
        public final void onClick(View v) {
            // An empty batterPlayerId means there is no batter to show, so the click does nothing.
            if (!batterPlayerId.equals("")) {
                Intent intent = new Intent(U(), PlayerProfileActivity.class);
                intent.putExtra("player_id", batterPlayerId);
                // The profile is always opened with player_type "1", together with the match and
                // series type and the team key held in a static field of NewLiveMatchActivity; the
                // Intent is built with U() as its context and passed to c0.
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.A0);
                c0(intent);
            }
        }

    }
}
