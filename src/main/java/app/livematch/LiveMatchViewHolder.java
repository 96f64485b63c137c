/*
 * Binds one cricket match record to a recycled list row and opens the match screen when the row's
 * overlay is tapped. The constructor looks up the child views once. bind stores the record in mt,
 * wires the click listeners and refreshes the pin highlight. It then picks one of three status
 * badges and fills the upcoming layout, the limited-overs layout or the multi-day layout, chosen
 * by status, series type and innings code. updateCountdown and updateActivatedState read mt, so
 * they show data only after bind has run. The static string helpers split two-line innings text
 * and pull the leading run totals used in lead, target and result messages.
 */
package app.livematch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;

import format.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class LiveMatchViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used to start the match screen and to reach the application object that holds
     * pinnedMatchKey. If its application is not MyApplication, the cast fails inside
     * updateActivatedState and the failure is swallowed.
     */
    public Context context;
    /**
     * Declares a field with the same name as the base class's itemView and assigns it the same
     * view passed to super, so both refer to one row view.
     */
    public View itemView;
    /**
     * Set only by bind. Stays null until the first bind, which updateCountdown checks and
     * updateActivatedState survives through its catch.
     */
    public MatchDetails mt;
    public CardView pin;
    public ImageView pin_image;
    /**
     * The main rows hold the latest innings of each side and the test rows hold earlier innings;
     * only the multi-day path makes the test rows visible.
     */
    public TextView team2_over_main,
            team2_score_main, team1_score_main, team1_over_main, test1_score, test1_over, test2_score, test2_over, full_team2, full_team1,
            shortTeam1, shortTeam2, matchName, yetToBat,
            dynamic_match_status, dynamic_match_special_comment, comment, runRate;
    public SimpleDraweeView team2_flag, team1_flag;
    public View selectedOverlayTeam1, selectedOverlayTeam2;
    public View full_team1_summary, full_team2_summary;
    /**
     * After bind, exactly one of these three badges is visible: every status branch sets all
     * three.
     */
    public RelativeLayout liveBadge, regularBadge, specialCommentBadge;
    public LinearLayout layout_main_team1, layout_main_team2, layout_test_team1, layout_test_team2;

    public LiveMatchViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        // Each id must exist in the inflated layout. A missing one leaves its field null, and bind
        // then throws when it touches that field.
        pin = itemView.findViewById(R.id.element_dynamic_series_live_pin);
        pin_image = itemView.findViewById(R.id.pin_image);
        selectedOverlayTeam1 = itemView.findViewById(R.id.element_dynamic_series_live_clickable_1);
        selectedOverlayTeam2 = itemView.findViewById(R.id.element_dynamic_series_live_clickable_2);
        matchName = itemView.findViewById(R.id.match_name);
        team1_flag = itemView.findViewById(R.id.team1_logo);
        team2_flag = itemView.findViewById(R.id.team2_logo);
        full_team1 = itemView.findViewById(R.id.full_team1);
        full_team2 = itemView.findViewById(R.id.full_team2);
        shortTeam1 = itemView.findViewById(R.id.short_team1);
        shortTeam2 = itemView.findViewById(R.id.short_team2);
        layout_test_team1 = itemView.findViewById(R.id.test1_layout);
        layout_test_team2 = itemView.findViewById(R.id.test2_layout);
        layout_main_team1 = itemView.findViewById(R.id.main1_layout);
        layout_main_team2 = itemView.findViewById(R.id.main2_layout);
        test1_score = itemView.findViewById(R.id.test1_score);
        test2_score = itemView.findViewById(R.id.test2_score);
        test1_over = itemView.findViewById(R.id.test1_over);
        test2_over = itemView.findViewById(R.id.test2_over);
        team1_score_main = itemView.findViewById(R.id.main1_score);
        team2_score_main = itemView.findViewById(R.id.main2_score);
        team1_over_main = itemView.findViewById(R.id.main1_over);
        team2_over_main = itemView.findViewById(R.id.main2_over);
        yetToBat = itemView.findViewById(R.id.yet_to_bat);
        dynamic_match_status = itemView.findViewById(R.id.dynamic_match_status);
        comment = itemView.findViewById(R.id.comment);
        runRate = itemView.findViewById(R.id.run_rate);
        full_team1_summary = itemView.findViewById(R.id.team1_indicator);
        full_team2_summary = itemView.findViewById(R.id.team2_indicator);
        liveBadge = itemView.findViewById(R.id.element_dynamic_series_live_badge_indicator);
        regularBadge = itemView.findViewById(R.id.element_dynamic_series_no_live_badge_indicator);
        specialCommentBadge = itemView.findViewById(R.id.element_dynamic_series_special_comment_indicator);
        dynamic_match_special_comment = itemView.findViewById(R.id.dynamic_match_special_comment);

    }

    // Innings text is "score\novers"; returns the overs part, or "0" when missing.
    public static String getSecondLine(String value) {
        // Starts at "0" so that a null value (NullPointerException) and text without a newline
        // (index out of bounds) both fall through the empty catch. For example, "212-4\n60.3"
        // gives "60.3" and "212-4" gives "0".
        String score = "0";
        try {
            String[] s = value.split("\n");
            score = s[1];
        } catch (Exception e) {

        }
        return score;
    }

    // Returns the score part of an innings text.
    public static String getFirstLine(String value) {
        String score = "";
        // There is no catch here, so a null value throws to the caller. Text without a newline
        // comes back whole, so "350-7d" returns "350-7d".
        String[] s = value.split("\n");
        score = s[0];
        return score;
    }

    /**
     * Null gives false. Otherwise a 'd', 'D' or '!' anywhere counts, so "350-7d" is true and
     * "212-4" is false; when true, bind drops the trailing star.
     */
    public static boolean containsDeclaredMarker(String score) {
        return score != null && (score.contains("d") || score.contains("!") || score.contains("D"));
    }

    // Runs before the "-" (or the first space) of a score such as "245-6"; 0 if unparsable.
    public static int parseLeadingInt(String score) {
        // trim runs outside the try, so a null score throws instead of returning 0.
        String trimmedScore = score.trim();
        try {
            // "245-6" gives 245. "180 d" fails this parse, and the space split below then yields
            // 180. "245/6" fails both parses and gives 0.
            return Integer.parseInt(trimmedScore.split("-")[0]);
        } catch (Exception e) {
            try {
                return Integer.parseInt(trimmedScore.split(" ")[0]);
            } catch (Exception ex) {
                return 0;
            }
        }
    }

    /**
     * A non-static inner listener that keeps the record it was built with, so a tap opens that
     * record even if mt is later rebound.
     */
    public final class OpenMatchClickListener implements View.OnClickListener {
        public final MatchDetails match;

        public OpenMatchClickListener(MatchDetails m) {
            this.match = m;
        }

        @Override
        public final void onClick(View view) {
            openMatch(LiveMatchViewHolder.this, match);
        }
    }

    /**
     * Opens the match the same way as OpenMatchClickListener, through openMatch with the captured
     * record.
     */
    public final class OpenMatchClickListenerAlt implements View.OnClickListener {
        public final MatchDetails match;

        public OpenMatchClickListenerAlt(MatchDetails m) {
            this.match = m;
        }

        @Override
        public final void onClick(View view) {
            openMatch(LiveMatchViewHolder.this, match);
        }
    }

    /**
     * Setting this listener still makes the view clickable, but a tap has no effect.
     */
    public final class NoOpClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {

        }
    }

    /**
     * seriesType and timestamp go through Integer.parseInt, so both must hold integer text, or a
     * NumberFormatException escapes before any activity starts.
     */
    public static void openMatch(LiveMatchViewHolder holder, MatchDetails m) {
        String matchDayFormat = m.matchTitle;
        // For seriesType "2" the label gets a day and session suffix. matchTitle "1st Test" with
        // sortOrder 3 and position 2 gives "1st Test, Day 3 - Session 2"; position 0 gives "1st
        // Test, Day 3".
        if (m.seriesType.equals("2")) {
            String sessionText, dayText = ", Day " + m.sortOrder;
            if (m.position == 0)
                sessionText = dayText;
            else sessionText = dayText + " - Session " + m.position;
            matchDayFormat += sessionText;
        }
        Intent intent = new Intent(holder.context, NewLiveMatchActivity.class);
        // Keys are paired with fields whose names differ from them (team1 takes team1Logo, flag1
        // takes venue, team1_full takes overText), so keep each pairing intact when editing.
        intent.putExtra("key", m.matchId);
        intent.putExtra("type", Integer.parseInt(m.seriesType));
        intent.putExtra("format_type_id", Integer.parseInt(m.timestamp));
        intent.putExtra("team1", m.team1Logo);
        intent.putExtra("team2", m.team2Logo);
        intent.putExtra("flag1", m.venue);
        intent.putExtra("flag2", m.matchNumber);
        intent.putExtra("team1_full", m.overText);
        intent.putExtra("team2_full", m.winnerText);
        intent.putExtra("status", m.getMatchStatus());
        intent.putExtra("matchDay", matchDayFormat);
        intent.putExtra("t1f", m.format);
        intent.putExtra("t2f", m.extraInfo);
        intent.putExtra("seriesName", m.statusText);
        intent.putExtra("isNewAvailable", m.visible);
        // The time extra is never null; a missing matchTime is sent as an empty string.
        if (m.matchTime == null)
            intent.putExtra("time", "");
        else intent.putExtra("time", m.matchTime);
        // The new-task flag lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.context.startActivity(intent);
    }

    /**
     * Compares the bound match id with the application's pinnedMatchKey. Any exception (null mt,
     * null matchId, failed cast) leaves both views in their previous activated state.
     */
    public final void updateActivatedState() {
        try {
            {
                // equals with a null key returns false, so when nothing is pinned the row is
                // deactivated.
                if (mt.matchId.equals(((MyApplication) context.getApplicationContext()).pinnedMatchKey)) {
                    pin.setActivated(true);
                    pin_image.setActivated(true);
                } else {
                    pin.setActivated(false);
                    pin_image.setActivated(false);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void updateCountdown() {
        // Only upcoming matches (status "0") get a countdown. A null mt returns quietly, so this
        // is harmless before bind.
        if (mt == null || !mt.getMatchStatus().equals("0"))
            return;
        if (mt.matchTime != null) {
            String countdown = "";
            // Parsing uses the device's default time zone. An unparsable matchTime prints a stack
            // trace and leaves comment as bind set it.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Calendar calendar = Calendar.getInstance();
                Date date = format.parse(mt.matchTime);
                calendar.setTime(date);
                // Positive while the start is still ahead. At or after the start, the else branch
                // clears comment.
                long timeDifference = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                if (timeDifference > 0) {
                    // second, minute and hour are the remainders within the current day, while
                    // diffInDays counts whole days. For example, 1 day 5 h 3 min gives diffInDays
                    // 1 and hour 5.
                    long second = (timeDifference / 1000) % 60;
                    long minute = (timeDifference / (1000 * 60)) % 60;
                    long hour = (timeDifference / (1000 * 60 * 60)) % 24;
                    long diffInDays = TimeUnit.MILLISECONDS.toDays(timeDifference);
                    // 3 days 4 h gives "3 days"; 1 day 0 h gives "1 day"; 1 day 1 h gives "1 day &
                    // 1 hour"; 1 day 5 h gives "1 day & 5 hours"; 3 h 4 min 5 s gives "03:04:05".
                    // Under one second all parts are zero, so countdown stays empty and only the
                    // label shows.
                    if (diffInDays > 1)
                        countdown = diffInDays + " days";
                    else if (diffInDays == 1 && hour == 0)
                        countdown = "1 day";
                    else if (diffInDays == 1 && hour == 1)
                        countdown = "1 day & 1 hour";
                    else if (diffInDays > 0 && hour > 1) {
                        countdown = diffInDays + " day & " + hour + " hours";
                    } else if (hour > 0 || minute > 0 || second > 0) {
                        countdown = String.format("%02d", hour) + ":"
                                + String.format("%02d", minute) + ":"
                                + String.format("%02d", second);
                    }
                    SpannableString text1 = new SpannableString("Starts in: ");
                    text1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    comment.setText("Starts in: " + countdown);
                    SpannableString text2 = new SpannableString(countdown);
                } else
                    comment.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void bind(MatchDetails m) {
        // A null record returns before mt changes, so the row keeps showing its previous match.
        if (m == null)
            return;
        // Stored before the listener and pin calls because updateActivatedState reads mt, not the
        // argument.
        this.mt = m;
        selectedOverlayTeam1.setOnClickListener(new LiveMatchViewHolder.OpenMatchClickListenerAlt(mt));
        updateActivatedState();
        selectedOverlayTeam2.setOnClickListener(new LiveMatchViewHolder.OpenMatchClickListener(mt));
        selectedOverlayTeam1.setOnClickListener(new NoOpClickListener());
        // Both flags load from fields used as image URIs: venue for the first side, matchNumber
        // for the second.
        team1_flag.setImageURI(m.venue);
        team2_flag.setImageURI(m.matchNumber);
        // A leading '!' is stripped for display. The same prefix is tested again below to choose
        // the special-comment badge and to allow the live messages. A null matchDate throws here.
        if (m.matchDate.startsWith("!"))
            comment.setText(m.matchDate.substring(1));
        else
            comment.setText(m.matchDate);
        // The multi-day path further down replaces this with the title and day.
        matchName.setText(m.statusText + " " + m.matchTitle);

        // Status "0" is upcoming, "1" is live, and any other value is treated as finished, with
        // amber, red and green text colours respectively.
        if (m.getMatchStatus().equals("0")) {
            regularBadge.setVisibility(View.VISIBLE);
            specialCommentBadge.setVisibility(View.GONE);
            liveBadge.setVisibility(View.GONE);
            dynamic_match_status.setText("Upcoming");
            dynamic_match_status.setTextColor(Color.parseColor("#EA920F"));
            comment.setTextColor(Color.parseColor("#EA920F"));
        } else if (!m.getMatchStatus().equals("1")) {
            regularBadge.setVisibility(View.VISIBLE);
            liveBadge.setVisibility(View.GONE);
            specialCommentBadge.setVisibility(View.GONE);
            dynamic_match_status.setText("Finished");
            dynamic_match_status.setTextColor(Color.parseColor("#3E781A"));
            comment.setTextColor(Color.parseColor("#3E781A"));
        } else {
            // A live match whose matchDate starts with '!' shows that text in the special-comment
            // badge instead of the live badge.
            if (m.matchDate.startsWith("!")) {
                regularBadge.setVisibility(View.GONE);
                specialCommentBadge.setVisibility(View.VISIBLE);
                liveBadge.setVisibility(View.GONE);
                dynamic_match_special_comment.setText(m.matchDate.substring(1));
            } else {
                liveBadge.setVisibility(View.VISIBLE);
                regularBadge.setVisibility(View.GONE);
                specialCommentBadge.setVisibility(View.GONE);
                comment.setTextColor(Color.parseColor("#F16B6B"));
            }
        }

        // Upcoming rows show only full team names and the countdown, then return, so none of the
        // score fields are parsed for them.
        if (m.getMatchStatus().equals("0")) {
            yetToBat.setVisibility(View.GONE);
            shortTeam1.setVisibility(View.GONE);
            shortTeam2.setVisibility(View.GONE);
            layout_test_team1.setVisibility(View.GONE);
            layout_test_team2.setVisibility(View.GONE);
            layout_main_team1.setVisibility(View.GONE);
            layout_main_team2.setVisibility(View.GONE);
            full_team1.setVisibility(View.VISIBLE);
            full_team2.setVisibility(View.VISIBLE);
            full_team1.setText(m.overText);
            full_team2.setText(m.winnerText);
            full_team1_summary.setVisibility(View.GONE);
            full_team2_summary.setVisibility(View.GONE);
            updateCountdown();
            return;
        }

        // From here the rows show short names; branches below may switch one side back to its full
        // name with the yet-to-bat label.
        full_team1.setVisibility(View.GONE);
        full_team2.setVisibility(View.GONE);
        shortTeam1.setVisibility(View.VISIBLE);
        shortTeam2.setVisibility(View.VISIBLE);
        shortTeam1.setText(m.team1Logo);
        shortTeam2.setText(m.team2Logo);

        // Limited-overs path. team1Name "1" selects the layout with one score row, the other side
        // shown by full name and the current run rate. Any other value shows both rows with
        // target, result and required-rate messages.
        if (!m.seriesType.equals("2")) {
            layout_main_team1.setVisibility(View.VISIBLE);
            layout_test_team1.setVisibility(View.GONE);
            layout_test_team2.setVisibility(View.GONE);
            if (m.team1Name.equals("1")) {

                if (m.getMatchStatus().equals("1"))
                    full_team1_summary.setVisibility(View.VISIBLE);
                else full_team1_summary.setVisibility(View.GONE);
                full_team2_summary.setVisibility(View.GONE);
                layout_main_team2.setVisibility(View.GONE);
                full_team2.setText(m.winnerText);
                full_team2.setVisibility(View.VISIBLE);
                shortTeam2.setVisibility(View.GONE);
                yetToBat.setVisibility(View.VISIBLE);
                // scoreSummary "10" drops the suffix. team2Name "145" with scoreSummary "3" shows
                // "145-3*"; with "10" it shows "145".
                team1_score_main.setText(m.team2Name + (m.scoreSummary.trim()
                        .equals("10") ? "" : "-" + m.scoreSummary + "*"));
                // seriesId is parsed only when non-empty, so here it must be empty or integer
                // text.
                team1_over_main.setText(m.seriesId.equals("") ? "" : AppUtils.formatOvers(Integer.parseInt(m.seriesId)));
                // Zero or empty seriesId skips the division. Otherwise CRR is team2Name / seriesId
                // × 6, so 145 and 90 give "CRR : 9.67". A non-numeric team2Name is caught and
                // clears the text.
                if (m.seriesId.equals("") || m.seriesId.equals("0")) {
                    runRate.setText("");
                } else {
                    try {
                        Float runRateDouble = (Float.parseFloat(m.team2Name)) / (float) (Integer.parseInt(m.seriesId));
                        runRate.setText("CRR : " + String.format("%.2f", runRateDouble * 6));
                    } catch (Exception e) {
                        runRate.setText("");
                        e.printStackTrace();
                    }

                }
            } else {
                if (m.getMatchStatus().equals("1"))
                    full_team2_summary.setVisibility(View.VISIBLE);
                else full_team2_summary.setVisibility(View.GONE);
                full_team1_summary.setVisibility(View.GONE);
                layout_main_team2.setVisibility(View.VISIBLE);
                yetToBat.setVisibility(View.GONE);
                // The second row carries the star; the first row has none.
                team1_score_main.setText(m.team2Name + (m.scoreSummary.trim()
                        .equals("10") ? "" : "-" + m.scoreSummary));
                team2_score_main.setText(m.team1Score + (m.playerInfo.trim()
                        .equals("10") ? "" : "-" + m.playerInfo + "*"));
                // These parseInt calls (and playerInfo below) sit outside any try, so seriesId,
                // seriesName, detailUrl, shortStatus and team1Score must hold integer text, or
                // bind throws.
                team1_over_main.setText(AppUtils.formatOvers(Integer.parseInt(m.seriesId)));
                team2_over_main.setText(AppUtils.formatOvers(Integer.parseInt(m.seriesName)));
                // detailUrl 120 and seriesName 100 give 20 balls left. shortStatus 180 and
                // team1Score 150 give requiredHot 29, and the message shows requiredHot + 1, that
                // is 30 runs.
                int matchRemainingBalls = Integer.parseInt(m.detailUrl) - Integer.parseInt(m.seriesName);
                int requiredHot = Integer.parseInt(m.shortStatus) - Integer.parseInt(m.team1Score) - 1;

                // Messages are written only when matchDate is blank, or starts with '!' on a live
                // match. Otherwise the comment set earlier stays.
                if (m.matchDate.trim().equals("") || (m.matchDate.startsWith("!") && m.getMatchStatus().equals("1"))) {
                    // A finished match, or requiredHot below zero, takes the result branch.
                    // finalPlayerInfo is 10 minus playerInfo, so playerInfo "4" gives 6.
                    if (m.getMatchStatus().equals("2") || requiredHot < 0) {
                        runRate.setText("");
                        String finalResult = "";
                        int finalPlayerInfo = Integer.parseInt(m.playerInfo);
                        finalPlayerInfo = 10 - finalPlayerInfo;
                        // requiredHot 9 with finalPlayerInfo 0 or no balls left gives "overText
                        // won by 9 runs". 0 under the same condition gives "Match tied". Below
                        // zero gives "winnerText won by 6 wickets" for the example above. Other
                        // finished cases set nothing.
                        if (requiredHot > 0 && (finalPlayerInfo == 0 || (matchRemainingBalls == 0))) {
                            finalResult = m.overText + " won by " + requiredHot + " run" + (requiredHot > 1 ? "s" : "");
                            comment.setText(finalResult);
                        } else if (requiredHot == 0 && (finalPlayerInfo == 0 || (matchRemainingBalls == 0))) {
                            finalResult = "Match tied";
                            comment.setText(finalResult);
                        } else if (requiredHot < 0) {
                            finalResult = m.winnerText + " won by " + (finalPlayerInfo) + " wicket" + (finalPlayerInfo > 1 ? "s" : "");

                            comment.setText(finalResult);
                        }

                    } else {
                        // With no balls left no message is set. requiredHot 0 reads "needs 1 run
                        // in …", and 20 balls takes the plural.
                        if (matchRemainingBalls != 0) {
                            String requiredSting = m.winnerText + " needs " + (requiredHot + 1) + (requiredHot > 0 ? " runs in " : " run in ")
                                    + matchRemainingBalls + (matchRemainingBalls > 1 ? " balls" : " ball") + " to win";
                            comment.setText(requiredSting);
                        }
                    }
                }

                // The required rate is (requiredHot + 1) / balls left × 6, so 30 and 20 give "RR :
                // 9.00". Zero balls left is tested first, so the division never runs with a zero
                // divisor.
                if (matchRemainingBalls == 0 || m.getMatchStatus().equals("2") || requiredHot < 0) {
                    runRate.setText("");
                } else {
                    Float runRateDouble = 1.0f * (requiredHot + 1) / (float) matchRemainingBalls;
                    try {
                        runRate.setText("RR : " + String.format("%.2f", runRateDouble * 6));
                    } catch (Exception e) {
                        runRate.setText("");
                        e.printStackTrace();
                    }
                }
            }
        }

        if (m.seriesType.equals("2")) {
            // The multi-day path runs after the block above, which it skips. It clears the run
            // rate and, for a live match, sets comment to the day/session label, which the lead
            // messages below may replace.
            String format = "Day " + m.sortOrder;
            // matchName gets the day only, since the session is appended to format after this
            // line.
            matchName.setText(m.matchTitle + ", " + format);

            if (m.position != 0)
                format += " - Session " + m.position;

            runRate.setText("");
            if (m.getMatchStatus().equals("1"))
                comment.setText(format);

            yetToBat.setVisibility(View.GONE);
            // The score of the innings in progress gets a "*" unless all out or declared.
            if (m.statusCode.equals("0")) {
                if (m.getMatchStatus().equals("1"))
                    full_team1_summary.setVisibility(View.VISIBLE);
                else full_team1_summary.setVisibility(View.GONE);
                full_team2_summary.setVisibility(View.GONE);
                shortTeam2.setVisibility(View.GONE);
                full_team2.setVisibility(View.VISIBLE);
                full_team2.setText(m.winnerText);
                yetToBat.setVisibility(View.VISIBLE);
                layout_main_team1.setVisibility(View.VISIBLE);
                layout_main_team2.setVisibility(View.GONE);
                layout_test_team1.setVisibility(View.GONE);
                layout_test_team2.setVisibility(View.GONE);
                // "350-7d\n110.2" has a 'd', so there is no star. "212-4\n60" with scoreSummary
                // "4" shows "212-4*" and overs "60".
                boolean stillBatting = !m.scoreSummary.trim().equals("10") && !containsDeclaredMarker(getFirstLine(m.info));
                team1_score_main.setText(getFirstLine(m.info) + (stillBatting ? "*" : ""));
                team1_over_main.setText(getSecondLine(m.info));

            } else if (m.statusCode.equals("1")) {
                if (m.getMatchStatus().equals("1"))
                    full_team2_summary.setVisibility(View.VISIBLE);
                else full_team2_summary.setVisibility(View.GONE);
                full_team1_summary.setVisibility(View.GONE);
                layout_main_team1.setVisibility(View.VISIBLE);
                layout_main_team2.setVisibility(View.VISIBLE);
                layout_test_team1.setVisibility(View.GONE);
                layout_test_team2.setVisibility(View.GONE);
                // The second row is the one that may carry the star here.
                boolean stillBatting = !m.scoreSummary.trim().equals("10") && !containsDeclaredMarker(getFirstLine(m.info2));
                team1_score_main.setText(getFirstLine(m.info));
                team2_score_main.setText(getFirstLine(m.info2) + (stillBatting ? "*" : ""));
                team1_over_main.setText(getSecondLine(m.info));
                team2_over_main.setText(getSecondLine(m.info2));
                if (m.matchDate.trim().equals("") || (m.matchDate.startsWith("!") && m.getMatchStatus().equals("1"))) {
                    // team2Name is parsed directly, not through parseLeadingInt, so it must be
                    // plain integer text. info "320-10" against team2Name "250" gives 70, which
                    // reads "winnerText trail by 70 runs"; a difference of -30 reads "lead by 30
                    // runs".
                    int team1Runs = parseLeadingInt(getFirstLine(m.info));
                    int team2Runs = Integer.parseInt(m.team2Name);
                    int runDifference = team1Runs - team2Runs;
                    boolean team2Trailing = runDifference >= 0;
                    comment.setText(m.winnerText + (team2Trailing ? " trail" : " lead") + " by " +
                            Math.abs(runDifference) + " runs");
                }
            } else if (m.statusCode.equals("2")) {
                if (m.getMatchStatus().equals("1"))
                    full_team1_summary.setVisibility(View.VISIBLE);
                else full_team1_summary.setVisibility(View.GONE);
                full_team2_summary.setVisibility(View.GONE);
                layout_main_team1.setVisibility(View.VISIBLE);
                layout_main_team2.setVisibility(View.VISIBLE);
                layout_test_team1.setVisibility(View.VISIBLE);
                layout_test_team2.setVisibility(View.GONE);

                // The first row shows commentary and carries the star, the test row shows info,
                // and the second row shows info2.
                boolean stillBatting = !m.scoreSummary.trim().equals("10") && !containsDeclaredMarker(getFirstLine(m.commentary));
                team1_score_main.setText(getFirstLine(m.commentary) + (stillBatting ? "*" : ""));
                team1_over_main.setText(getSecondLine(m.commentary));
                test1_score.setText(getFirstLine(m.info));
                test1_over.setText(getSecondLine(m.info));
                team2_score_main.setText(getFirstLine(m.info2));
                team2_over_main.setText(getSecondLine(m.info2));
                if (m.matchDate.trim().equals("") || (m.matchDate.startsWith("!") && m.getMatchStatus().equals("1"))) {
                    int team1Runs = parseLeadingInt(getFirstLine(m.info));
                    int team2FollowOn = Integer.parseInt(m.team2Name);
                    int team2SecondInnings = parseLeadingInt(getFirstLine(m.info2));

                    // info 200, team2Name 150 and info2 450 give 200 + 150 − 450 = −100. A live
                    // match shows "overText trail by 100 runs".
                    int totalLead = team1Runs + team2FollowOn - team2SecondInnings;


                    if (!m.getMatchStatus().equals("2"))
                        comment.setText(m.overText + (totalLead >= 0 ? " lead" : " trail") + " by " +
                                Math.abs(totalLead) + " runs");
                    else if (totalLead < 0 && !(Integer.parseInt(m.scoreSummary) != 10))
                        comment.setText(m.winnerText + " won by an innings and " + -totalLead + " runs");

                }
            } else if (m.statusCode.equals("3")) {
                if (m.getMatchStatus().equals("1"))
                    full_team2_summary.setVisibility(View.VISIBLE);
                else full_team2_summary.setVisibility(View.GONE);
                full_team1_summary.setVisibility(View.GONE);
                layout_main_team1.setVisibility(View.VISIBLE);
                layout_main_team2.setVisibility(View.VISIBLE);
                layout_test_team1.setVisibility(View.GONE);
                layout_test_team2.setVisibility(View.VISIBLE);
                // Here the star goes on the second row, which shows commentary, while info2 fills
                // the second test row.
                boolean stillBatting = !m.scoreSummary.trim().equals("10") && !containsDeclaredMarker(getFirstLine(m.commentary));
                team1_score_main.setText(getFirstLine(m.info));
                team1_over_main.setText(getSecondLine(m.info));
                team2_score_main.setText(getFirstLine(m.commentary) + (stillBatting ? "*" : ""));
                team2_over_main.setText(getSecondLine(m.commentary));
                test2_score.setText(getFirstLine(m.info2));
                test2_over.setText(getSecondLine(m.info2));
                if (m.matchDate.trim().equals("") || (m.matchDate.startsWith("!") && m.getMatchStatus().equals("1"))) {

                    int team1Runs = parseLeadingInt(getFirstLine(m.info));
                    int team2FollowOn = Integer.parseInt(m.team2Name);
                    int team1SecondInnings = parseLeadingInt(getFirstLine(m.info2));

                    // info 400, team2Name 150 and info2 180 give 400 − 150 − 180 = 70.
                    int totalLead = team1Runs - team2FollowOn - team1SecondInnings;


                    // scoreSummary is parsed only for finished matches because of the
                    // short-circuit. Finished and all out with 70 gives "overText won by an
                    // innings and 70 runs", and nothing when totalLead ≤ 0. Any other case gives
                    // "winnerText trail by 70 runs", or "lead" when negative.
                    if (m.getMatchStatus().equals("2") && (Integer.parseInt(m.scoreSummary) == 10)) {
                        if (totalLead > 0)
                            comment.setText(m.overText + " won by an innings and " + totalLead + " runs");
                    } else {
                        comment.setText(m.winnerText + (totalLead >= 0 ? " trail" : " lead") + " by " +
                                Math.abs(totalLead) + " runs");
                    }

                }
            } else if (m.statusCode.equals("4")) {
                if (m.getMatchStatus().equals("1"))
                    full_team1_summary.setVisibility(View.VISIBLE);
                else full_team1_summary.setVisibility(View.GONE);
                full_team2_summary.setVisibility(View.GONE);
                layout_main_team1.setVisibility(View.VISIBLE);
                layout_main_team2.setVisibility(View.VISIBLE);
                layout_test_team1.setVisibility(View.VISIBLE);
                layout_test_team2.setVisibility(View.VISIBLE);
                // All four rows show. commentaryUrl fills the first main row with the star, and
                // commentary fills the second.
                boolean stillBatting = !m.scoreSummary.trim().equals("10") && !containsDeclaredMarker(getFirstLine(m.commentaryUrl));
                team1_score_main.setText(getFirstLine(m.commentaryUrl) + (stillBatting ? "*" : ""));
                team1_over_main.setText(getSecondLine(m.commentaryUrl));
                test1_score.setText(getFirstLine(m.info));
                test1_over.setText(getSecondLine(m.info));
                team2_score_main.setText(getFirstLine(m.commentary));
                team2_over_main.setText(getSecondLine(m.commentary));
                test2_score.setText(getFirstLine(m.info2));
                test2_over.setText(getSecondLine(m.info2));
                if (m.matchDate.trim().equals("") || (m.matchDate.startsWith("!") && m.getMatchStatus().equals("1"))) {

                    int team1Runs = parseLeadingInt(getFirstLine(m.info));
                    int team2FollowOn = Integer.parseInt(m.team2Name);
                    int team1SecondInnings = parseLeadingInt(getFirstLine(m.info2));
                    int team2Leading = parseLeadingInt(getFirstLine(m.commentary));

                    // info 300, team2Name 250, info2 200 and commentary 180 give 300 + 250 − 200 −
                    // 180 = 170.
                    int totalLead = team1Runs + team2FollowOn - team1SecondInnings - team2Leading;

                    // Finished with totalLead above zero and scoreSummary "3" gives "overText won
                    // by 7 wickets". Zero with scoreSummary 10 is a tie. Negative with 10 gives
                    // "winnerText won by N runs". Other finished cases set nothing.
                    if (!m.getMatchStatus().equals("2"))
                        comment.setText(m.overText + (totalLead >= 0 ? " lead" : " trail") + " by " +
                                Math.abs(totalLead) + " runs");
                    else if (totalLead > 0) {
                        comment.setText(m.overText + " won by " + (10 - Integer.parseInt(m.scoreSummary)) + " wickets");
                    } else if (totalLead == 0 && Integer.parseInt(m.scoreSummary) == 10) {
                        comment.setText("Match tied");
                    } else if (Integer.parseInt(m.scoreSummary) == 10) {
                        comment.setText(m.winnerText + " won by " + -totalLead + " runs");
                    }


                }
            } else {
                if (m.getMatchStatus().equals("1"))
                    full_team2_summary.setVisibility(View.VISIBLE);
                else full_team2_summary.setVisibility(View.GONE);
                full_team1_summary.setVisibility(View.GONE);
                layout_main_team1.setVisibility(View.VISIBLE);
                layout_main_team2.setVisibility(View.VISIBLE);
                layout_test_team1.setVisibility(View.VISIBLE);
                layout_test_team2.setVisibility(View.VISIBLE);
                // The star test uses commentaryUrl as in statusCode "4", but here commentaryUrl
                // fills the second main row.
                boolean stillBatting = !m.scoreSummary.trim().equals("10") && !containsDeclaredMarker(getFirstLine(m.commentaryUrl));
                team1_score_main.setText(getFirstLine(m.commentary));
                team1_over_main.setText(getSecondLine(m.commentary));
                test1_score.setText(getFirstLine(m.info));
                test1_over.setText(getSecondLine(m.info));
                team2_score_main.setText(getFirstLine(m.commentaryUrl) + (stillBatting ? "*" : ""));
                team2_over_main.setText(getSecondLine(m.commentaryUrl));
                test2_score.setText(getFirstLine(m.info2));
                test2_over.setText(getSecondLine(m.info2));

                if (m.matchDate.trim().equals("") || (m.matchDate.startsWith("!") && m.getMatchStatus().equals("1"))) {

                    int team1Runs = parseLeadingInt(getFirstLine(m.info));
                    int team1SecondInnings = parseLeadingInt(getFirstLine(m.commentary));
                    int team2FollowOn = Integer.parseInt(m.team2Name);
                    int team2SecondInnings = parseLeadingInt(getFirstLine(m.info2));

                    // info 300, commentary 200, team2Name 250 and info2 150 give 300 + 200 − 250 −
                    // 150 = 100. A live match reads "winnerText trail by 100 runs"; a negative
                    // total reads "lead".
                    int totalLead = team1Runs + team1SecondInnings - team2FollowOn - team2SecondInnings;
                    if (!m.getMatchStatus().equals("2"))
                        comment.setText(m.winnerText + (totalLead < 0 ? " lead" : " trail") + " by " +
                                Math.abs(totalLead) + " runs");
                    else if (totalLead > 0 && (Integer.parseInt(m.scoreSummary) == 10)) {
                        comment.setText(m.overText + " won by " + totalLead + " runs");
                    } else if (totalLead == 0 && Integer.parseInt(m.scoreSummary) == 10) {
                        comment.setText("Match tied");
                    } else if (totalLead < 0) {
                        comment.setText(m.winnerText + " won by " + (10 - Integer.parseInt(m.scoreSummary)) + " wickets");
                    }

                }
            }

        }
    }
}
