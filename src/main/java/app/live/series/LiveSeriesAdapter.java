/*
 * Binds a list of MatchDetails to cricket-style match cards in a RecyclerView and, when a card's
 * second clickable area is tapped, opens NewLiveMatchActivity. onBindViewHolder first picks the
 * badge and comment colour from matchStatus ("0" upcoming, "1" live, anything else finished);
 * upcoming cards show team names and a countdown. Other cards fill score rows: seriesType "2"
 * takes a multi-day path where statusCode picks the innings rows and their source fields, and any
 * other seriesType takes a one- or two-innings path with run rates and chase text. Score fields
 * hold a score line and an overs line separated by a newline, split by getFirstLine and
 * getSecondLine and read as run totals by parseLeadingInt.
 */
package app.live.series;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;

import format.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ads.ActivityLauncher;

import app.livematch.MatchDetails;

public final class LiveSeriesAdapter extends RecyclerView.Adapter<LiveSeriesAdapter.LiveMatchViewHolder> {
    /**
     * Used only as the package context of the Intents that target NewLiveMatchActivity in the
     * click listeners.
     */
    public Context context;

    /**
     * The caller's own list, kept without copying; positions index it directly, and a null list
     * reports zero rows so nothing is bound from it.
     */
    public ArrayList<MatchDetails> items;

    /**
     * Handed to ActivityLauncher when a card is tapped; the constructor accepts only a
     * FragmentActivity, stored here under the wider Activity type.
     */
    public Activity activity;

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, otherwise there is one row per MatchDetails.
        return items == null ? 0 : items.size();
    }

    @Override
    public LiveMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the view to the parent
        // itself; viewType is ignored, so every row shares this one layout.
        return new LiveMatchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.element_dynamic_series_live_match_card, parent, false));
    }

    /**
     * Stores the three references as given; later changes to the same list show only after the
     * caller notifies the adapter.
     */
    public LiveSeriesAdapter(ArrayList<MatchDetails> items, Context context, FragmentActivity activity) {
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    // Second line of a score text, or "0" when there is none.
    public String getSecondLine(String scoreText) {
        // Example: "245-6\n50.2" gives "50.2". Text with no newline makes the index throw and a
        // null value makes split throw; both are caught and "0" is returned, which then shows as
        // the overs text.
        try {
            return scoreText.split("\n")[1];
        } catch (Exception e) {
            return "0";
        }

    }

    /**
     * Example: "245-6\n50.2" gives "245-6"; text without a newline comes back whole. Nothing is
     * caught here, so a null value throws out of onBindViewHolder.
     */
    public String getFirstLine(String scoreText) {
        return scoreText.split("\n")[0];
    }

    // Leading number of a score such as "245-6" or "245 all out", or 0.
    public int parseLeadingInt(String scoreText) {
        // Tries the part before the first "-", then the part before the first space. Traces:
        // "245-6" gives 245; "245 all out" has no "-", so the whole text fails the first parse and
        // the second gives 245; "abc" gives 0. A null value throws at trim, before either try.
        String normalized = scoreText.trim();
        try {
            return Integer.parseInt(normalized.split("-")[0]);
        } catch (Exception e) {
            try {
                return Integer.parseInt(normalized.split(" ")[0]);
            } catch (Exception fallback) {
                return 0;
            }
        }
    }

    // True when the text holds one of the markers "d", "D" or "!".
    public boolean containsMarker(String text) {
        // Used only to decide whether a score gets a trailing asterisk; a first line such as
        // "350-8 d" holds a marker and gets none. Null gives false.
        return text != null && (text.contains("d") || text.contains("!") || text.contains("D"));
    }

    /**
     * Inner class, so each holder keeps a reference to the adapter; it caches every view the bind
     * touches.
     */
    public final class LiveMatchViewHolder extends RecyclerView.ViewHolder {
        public CardView pinCard;
        public ImageView pinImage;
        public View clickable1;
        public View clickable2;
        public TextView matchName;
        public SimpleDraweeView team1Logo;
        public SimpleDraweeView team2Logo;
        public TextView fullTeam1;
        public TextView fullTeam2;
        public LinearLayout test1Layout;
        public LinearLayout test2Layout;
        public LinearLayout main1Layout;
        public LinearLayout main2Layout;
        public TextView test1Score;
        public TextView test2Score;
        public TextView test1Over;
        public TextView test2Over;
        public TextView main1Score;
        public TextView main2Score;
        public TextView main1Over;
        public TextView main2Over;
        public TextView yetToBat;
        public TextView matchStatus;
        public TextView comment;
        public TextView runRate;
        public View team1Indicator;
        public View team2Indicator;
        public RelativeLayout liveBadgeIndicator;
        public RelativeLayout noLiveBadgeIndicator;
        public RelativeLayout specialCommentIndicator;
        public TextView specialComment;

        /**
         * Each child is looked up once when the row is created, so rebinding a reused row does no
         * view searches; an id missing from the inflated layout leaves its field null.
         */
        public LiveMatchViewHolder(View itemView) {
            super(itemView);
            pinCard = itemView.findViewById(R.id.element_dynamic_series_live_pin);
            pinImage = itemView.findViewById(R.id.pin_image);
            clickable1 = itemView.findViewById(R.id.element_dynamic_series_live_clickable_1);
            clickable2 = itemView.findViewById(R.id.element_dynamic_series_live_clickable_2);
            matchName = itemView.findViewById(R.id.match_name);
            team1Logo = itemView.findViewById(R.id.team1_logo);
            team2Logo = itemView.findViewById(R.id.team2_logo);
            fullTeam1 = itemView.findViewById(R.id.full_team1);
            fullTeam2 = itemView.findViewById(R.id.full_team2);
            test1Layout = itemView.findViewById(R.id.test1_layout);
            test2Layout = itemView.findViewById(R.id.test2_layout);
            main1Layout = itemView.findViewById(R.id.main1_layout);
            main2Layout = itemView.findViewById(R.id.main2_layout);
            test1Score = itemView.findViewById(R.id.test1_score);
            test2Score = itemView.findViewById(R.id.test2_score);
            test1Over = itemView.findViewById(R.id.test1_over);
            test2Over = itemView.findViewById(R.id.test2_over);
            main1Score = itemView.findViewById(R.id.main1_score);
            main2Score = itemView.findViewById(R.id.main2_score);
            main1Over = itemView.findViewById(R.id.main1_over);
            main2Over = itemView.findViewById(R.id.main2_over);
            yetToBat = itemView.findViewById(R.id.yet_to_bat);
            matchStatus = itemView.findViewById(R.id.dynamic_match_status);
            comment = itemView.findViewById(R.id.comment);
            runRate = itemView.findViewById(R.id.run_rate);
            team1Indicator = itemView.findViewById(R.id.team1_indicator);
            team2Indicator = itemView.findViewById(R.id.team2_indicator);
            liveBadgeIndicator = itemView.findViewById(R.id.element_dynamic_series_live_badge_indicator);
            noLiveBadgeIndicator = itemView.findViewById(R.id.element_dynamic_series_no_live_badge_indicator);
            specialCommentIndicator = itemView.findViewById(R.id.element_dynamic_series_special_comment_indicator);
            specialComment = itemView.findViewById(R.id.dynamic_match_special_comment);
        }
    }

    @Override
    public void onBindViewHolder(final LiveMatchViewHolder holder, int position) {
        // Reused label: first the series title line, then in the multi-day path "Day N" with an
        // optional session suffix.
        String day;
        final MatchDetails clickedItem;
        final MatchDetails item;

        // item and clickedItem are the same list element; both are final so the anonymous
        // listeners can capture this bind's element.
        item = items.get(position);

        clickedItem = items.get(position);

        holder.clickable1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String matchDay = clickedItem.matchTitle;
                if (clickedItem.seriesType.equals("2")) {
                    if (clickedItem.position == 0) {
                        matchDay = matchDay + ", Day " + clickedItem.sortOrder;
                    } else {
                        matchDay = matchDay + ", Day " + clickedItem.sortOrder + " - Session " + clickedItem.position;
                    }
                }
                Intent intent = new Intent(context, NewLiveMatchActivity.class)
                        .putExtra("key", clickedItem.matchId)
                        .putExtra("type", Integer.parseInt(clickedItem.seriesType))
                        .putExtra("format_type_id", Integer.parseInt(clickedItem.timestamp))
                        .putExtra("team1", clickedItem.team1Logo)
                        .putExtra("team2", clickedItem.team2Logo)
                        .putExtra("flag1", clickedItem.venue)
                        .putExtra("flag2", clickedItem.matchNumber)
                        .putExtra("team1_full", clickedItem.overText)
                        .putExtra("team2_full", clickedItem.winnerText)
                        .putExtra("status", clickedItem.getMatchStatus())
                        .putExtra("matchDay", matchDay)
                        .putExtra("t1f", clickedItem.format)
                        .putExtra("t2f", clickedItem.extraInfo)
                        .putExtra("seriesName", clickedItem.statusText)
                        .putExtra("isNewAvailable", clickedItem.visible)
                        .putExtra("time", clickedItem.matchTime == null ? "" : clickedItem.matchTime);

                ActivityLauncher.getInstance().launch(activity, intent);
            }
        });
        // Marks the card as pinned when its match id equals the one held by MyApplication; the
        // else branch resets the state because holders are reused. Any exception, such as a null
        // match id, is swallowed and leaves the earlier state in place.
        try {
            if (item.getMatchId().equals(MyApplication.getInstance().getPinnedMatchId())) {
                holder.pinCard.setActivated(true);
                holder.pinImage.setActivated(true);
            } else {
                holder.pinCard.setActivated(false);
                holder.pinImage.setActivated(false);
            }
        } catch (Exception e) {}
        // A non-numeric seriesType falls
        // back to 0 here, unlike the first listener.
        holder.clickable2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the title sent as matchDay. Example: matchTitle "Final", seriesType "2",
                // sortOrder 3 and position 0 give "Final, Day 3"; position 2 gives "Final, Day 3 -
                // Session 2". Other series types send the title unchanged.
                String matchDay = clickedItem.matchTitle;
                if (clickedItem.seriesType.equals("2")) {
                    if (clickedItem.position == 0) {
                        matchDay = matchDay + ", Day " + clickedItem.sortOrder;
                    } else {
                        matchDay = matchDay + ", Day " + clickedItem.sortOrder + " - Session " + clickedItem.position;
                    }
                }
                Integer seriesType = 0;
                try {
                    seriesType = Integer.parseInt(clickedItem.seriesType);
                } catch (NumberFormatException ex) {
                }
                // Keys do not follow field names: "team1" and "team2" carry team1Logo and
                // team2Logo, "flag1" and "flag2" carry venue and matchNumber (the values shown
                // below as logos), and "team1_full" and "team2_full" carry overText and
                // winnerText. timestamp is parsed as an int; a null matchTime is sent as an empty
                // string.
                Intent intent = new Intent(context, NewLiveMatchActivity.class)
                        .putExtra("key", clickedItem.matchId)
                        .putExtra("type", seriesType)
                        .putExtra("format_type_id", Integer.parseInt(clickedItem.timestamp))
                        .putExtra("team1", clickedItem.team1Logo)
                        .putExtra("team2", clickedItem.team2Logo)
                        .putExtra("flag1", clickedItem.venue)
                        .putExtra("flag2", clickedItem.matchNumber)
                        .putExtra("team1_full", clickedItem.overText)
                        .putExtra("team2_full", clickedItem.winnerText)
                        .putExtra("status", clickedItem.getMatchStatus())
                        .putExtra("matchDay", matchDay)
                        .putExtra("t1f", clickedItem.format)
                        .putExtra("t2f", clickedItem.extraInfo)
                        .putExtra("seriesName", clickedItem.statusText)
                        .putExtra("isNewAvailable", clickedItem.visible)
                        .putExtra("time", clickedItem.matchTime == null ? "" : clickedItem.matchTime);

                // The start goes through ActivityLauncher with the stored activity rather than
                // through startActivity on context.
                ActivityLauncher.getInstance().launch(activity, intent);
            }
        });
        // Replaces the listener set on clickable1 above, so only clickable2 opens
        // the match screen.
        holder.clickable1.setOnClickListener(new NoOpClickListener());
        // venue and matchNumber are loaded as image URIs for the two team logos.
        holder.team1Logo.setImageURI(item.getVenue());
        holder.team2Logo.setImageURI(item.getMatchNumber());
        // A leading "!" on matchDate marks a special comment; it is stripped for display here and,
        // on live matches, the same text also goes to the special-comment badge below.
        if (item.getMatchDate().startsWith("!")) {
            holder.comment.setText(item.getMatchDate().substring(1));
        } else {
            holder.comment.setText(item.getMatchDate());
        }
        // Example: statusText "Series A" and matchTitle "1st Match" give "Series A -1st Match",
        // with no space after the dash; the multi-day path later replaces this with title and day.
        day = item.getStatusText() + " -" + item.getMatchTitle();
        holder.matchName.setText(day);
        // Each branch leaves exactly one of the three badges visible. Upcoming uses the plain
        // badge with the upcoming background and the text "Upcoming".
        if (item.getMatchStatus().equals("0")) {
            holder.noLiveBadgeIndicator.setVisibility(View.VISIBLE);
            holder.specialCommentIndicator.setVisibility(View.GONE);
            holder.liveBadgeIndicator.setVisibility(View.GONE);
            holder.matchStatus.setText("Upcoming");
            holder.noLiveBadgeIndicator.setBackgroundResource(R.drawable.grey_pill_filled_upcomming);
            holder.matchStatus.setTextColor(Color.parseColor("#FFFFFF"));
            holder.comment.setTextColor(Color.parseColor("#EA920F"));
        } else if (item.getMatchStatus().equals("1")) {
            if (item.getMatchDate().startsWith("!")) {
                holder.noLiveBadgeIndicator.setVisibility(View.GONE);
                holder.specialCommentIndicator.setVisibility(View.VISIBLE);
                holder.liveBadgeIndicator.setVisibility(View.GONE);
                holder.specialComment.setText(item.getMatchDate().substring(1));
                holder.comment.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.liveBadgeIndicator.setVisibility(View.VISIBLE);
                holder.noLiveBadgeIndicator.setVisibility(View.GONE);
                holder.specialCommentIndicator.setVisibility(View.GONE);
                holder.comment.setTextColor(Color.parseColor("#F16B6B"));
            }
        } else {
            // Any status other than "0" or "1", including unexpected values, is shown as finished.
            holder.noLiveBadgeIndicator.setBackgroundResource(R.drawable.grey_pill_filled_finished);
            holder.noLiveBadgeIndicator.setVisibility(View.VISIBLE);
            holder.liveBadgeIndicator.setVisibility(View.GONE);
            holder.specialCommentIndicator.setVisibility(View.GONE);
            holder.matchStatus.setText("Finished");
            holder.matchStatus.setTextColor(Color.parseColor("#FFFFFF"));
            holder.comment.setTextColor(Color.parseColor("#3E781A"));
        }
        // Upcoming cards show only the two team names from overText and winnerText and hide all
        // score rows and batting indicators.
        if (item.getMatchStatus().equals("0")) {
            holder.yetToBat.setVisibility(View.GONE);
            holder.fullTeam1.setVisibility(View.VISIBLE);
            holder.fullTeam2.setVisibility(View.VISIBLE);
            holder.fullTeam1.setText(item.getOverText());
            holder.fullTeam2.setText(item.getWinnerText());
            holder.test1Layout.setVisibility(View.GONE);
            holder.test2Layout.setVisibility(View.GONE);
            holder.main1Layout.setVisibility(View.GONE);
            holder.main2Layout.setVisibility(View.GONE);
            holder.team1Indicator.setVisibility(View.GONE);
            holder.team2Indicator.setVisibility(View.GONE);
            // A null matchTime skips the countdown and leaves the comment as the match date set
            // above.
            if (clickedItem != null && clickedItem.getMatchStatus().equals("0") && clickedItem.getMatchTime() != null) {
                try {
                    // Parsed in the device's default time zone, so matchTime must be local time in
                    // this exact pattern; other text throws, is printed by the catch and leaves
                    // the comment unchanged.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(sdf.parse(clickedItem.getMatchTime()));
                    // Milliseconds until the start; only a positive gap produces a countdown.
                    long diff = cal.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                    if (diff > 0) {
                        long diffInSeconds = (diff / 1000) % 60;
                        long diffInMinutes = (diff / (60 * 1000)) % 60;
                        long diffInHours = (diff / (60 * 60 * 1000)) % 24;
                        // Whole days come from TimeUnit, while hours, minutes and seconds are
                        // remainders within their next larger unit.
                        long diffInDays = TimeUnit.MILLISECONDS.toDays(diff);
                        String timeString = "";
                        // Example: 1 day, 1 hour, 1 minute and 1 second (90,061,000 ms) gives "1
                        // day & 1 hour"; 3 days 4 hours gives "3 days"; 1 day 5 hours gives "1 day
                        // & 5 hours"; 2 h 3 min 4 s gives "02:03:04". Under one second the string
                        // stays empty.
                        if (diffInDays > 1) {
                            timeString = diffInDays + " days";
                        } else if (diffInDays == 1 && diffInHours == 0) {
                            timeString = "1 day";
                        } else if (diffInDays == 1 && diffInHours == 1) {
                            timeString = "1 day & 1 hour";
                        } else if (diffInDays > 0 && diffInHours > 1) {
                            timeString = diffInDays + " day & " + diffInHours + " hours";
                        } else if (diffInHours > 0 || diffInMinutes > 0 || diffInSeconds > 0) {
                            timeString = String.format("%02d", diffInHours) + ":" + String.format("%02d", diffInMinutes) + ":" + String.format("%02d", diffInSeconds);
                        }

                        Spannable spannable = new SpannableString("Starts in: ");
                        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                                spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // An empty countdown leaves just "Starts in: " as the comment.
                        holder.comment.setText("Starts in: " + timeString);

                        spannable = new SpannableString(timeString);

                    } else {
                        // A start time already reached or passed clears the comment.
                        holder.comment.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Started and finished cards also show both team names from overText and winnerText.
            holder.fullTeam1.setVisibility(View.GONE);
            holder.fullTeam2.setVisibility(View.GONE);
            holder.fullTeam1.setVisibility(View.VISIBLE);
            holder.fullTeam2.setVisibility(View.VISIBLE);
            holder.fullTeam1.setText(item.getOverText());
            holder.fullTeam2.setText(item.getWinnerText());
            // Every seriesType other than "2" takes this one- or two-innings layout, with both
            // test rows hidden.
            if (!item.getSeriesType().equals("2")) {
                holder.main1Layout.setVisibility(View.VISIBLE);
                holder.test1Layout.setVisibility(View.GONE);
                holder.test2Layout.setVisibility(View.GONE);
                // team1Name "1" selects the first-innings layout: only main1 shows, with the
                // yet-to-bat label, and the live indicator sits on team one.
                if (item.getTeam1Name().equals("1")) {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team1Indicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.team1Indicator.setVisibility(View.GONE);
                    }
                    holder.team2Indicator.setVisibility(View.GONE);
                    holder.main2Layout.setVisibility(View.GONE);
                    holder.yetToBat.setVisibility(View.VISIBLE);
                    TextView textView = holder.main1Score;
                    StringBuilder sb = new StringBuilder();
                    sb.append(item.getTeam2Name());
                    // Score text is team2Name, then "-", scoreSummary and an asterisk unless
                    // scoreSummary is "10". Example: "120" and "3" give "120-3*"; "120" and "10"
                    // give "120".
                    sb.append(item.getScoreSummary().trim().equals("10") ? "" : "-" + item.getScoreSummary() + "*");
                    textView.setText(sb.toString());
                    // seriesId is passed to formatOvers as an integer and used as the ball count
                    // for the run rate. An empty value leaves the overs blank.
                    holder.main1Over.setText(item.getSeriesId().equals("") ? "" : AppUtils.formatOvers(Integer.parseInt(item.getSeriesId())));
                    // No run rate when seriesId is empty or "0", which also keeps the division
                    // below away from zero.
                    if (item.getSeriesId().equals("") || item.getSeriesId().equals("0")) {
                        holder.runRate.setText("");
                    } else {
                        try {
                            // Current rate is runs over balls times six. Example: team2Name "120"
                            // and seriesId "90" give 120 / 90 × 6 = 8.00, shown as "CRR : 8.00";
                            // non-numeric runs are caught and blank the rate.
                            float runRate = (float) (Float.parseFloat(item.getTeam2Name()) / Integer.parseInt(item.getSeriesId()));
                            holder.runRate.setText("CRR : " + String.format("%.2f", runRate * 6));
                        } catch (Exception e2) {
                            holder.runRate.setText("");
                            e2.printStackTrace();
                        }
                    }
                } else {
                    // Any other team1Name gives the second-innings layout: both main rows show,
                    // the yet-to-bat label hides and the live indicator moves to team two.
                    if (item.getMatchStatus().equals("1")) {
                        holder.team2Indicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.team2Indicator.setVisibility(View.GONE);
                    }
                    holder.team1Indicator.setVisibility(View.GONE);
                    holder.main2Layout.setVisibility(View.VISIBLE);

                    holder.yetToBat.setVisibility(View.GONE);
                    TextView textView2 = holder.main1Score;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(item.getTeam2Name());
                    // First-innings score without an asterisk; the asterisk goes on main2 below.
                    sb2.append(item.getScoreSummary().trim().equals("10") ? "" : "-" + item.getScoreSummary());
                    textView2.setText(sb2.toString());
                    TextView textView3 = holder.main2Score;
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(item.getTeam1Score());
                    sb3.append(item.getPlayerInfo().trim().equals("10") ? "" : "-" + item.getPlayerInfo() + "*");
                    textView3.setText(sb3.toString());
                    // seriesId and seriesName are parsed as integers and formatted by
                    // AppUtils.formatOvers for the two rows.
                    holder.main1Over.setText(AppUtils.formatOvers(Integer.parseInt(item.getSeriesId())));
                    holder.main2Over.setText(AppUtils.formatOvers(Integer.parseInt(item.getSeriesName())));
                    try {
                        // Example: detailUrl "120" and seriesName "90" give 30 remaining balls.
                        int remainingBalls = Integer.parseInt(item.getDetailUrl()) - Integer.parseInt(item.getSeriesName());
                        // Example: shortStatus "200" and team1Score "150" give neededRuns 49; the
                        // shown figure adds the 1 back, so the text reads 50.
                        int neededRuns = (Integer.parseInt(item.getShortStatus()) - Integer.parseInt(item.getTeam1Score())) - 1;

                        // Derived text replaces the comment only when matchDate is blank, or is a
                        // "!" special comment on a live match; otherwise the date text set earlier
                        // stays.
                        if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                            // Chase still open: with the numbers above the comment reads
                            // "<winnerText> needs 50 runs in 30 balls to win"; no text is written
                            // when no balls remain.
                            if (!item.getMatchStatus().equals("2") && neededRuns >= 0) {
                                if (remainingBalls != 0) {
                                    holder.comment.setText(item.getWinnerText() + " needs " + (neededRuns + 1) + " runs in " + remainingBalls + " balls to win");
                                }
                            } else {
                                // Finished, or team two already past the mark (neededRuns below
                                // 0): the rate is cleared and a result line is chosen.
                                holder.runRate.setText("");
                                // Example: playerInfo "7" gives 3 wickets remaining.
                                int wicketsRemaining = 10 - Integer.parseInt(item.getPlayerInfo());
                                // Example: shortStatus 200 and team1Score 180 give neededRuns 19;
                                // with no wickets or balls left the comment reads "<overText> won
                                // by 19 runs". neededRuns 0 in the same case gives "Match tied",
                                // and a negative value gives the win by remaining wickets.
                                if (neededRuns > 0 && (wicketsRemaining == 0 || remainingBalls == 0)) {
                                    holder.comment.setText(item.getOverText() + " won by " + neededRuns + " runs");
                                } else if (neededRuns == 0 && (wicketsRemaining == 0 || remainingBalls == 0)) {
                                    holder.comment.setText("Match tied");
                                } else if (neededRuns < 0) {
                                    holder.comment.setText(item.getWinnerText() + " won by " + wicketsRemaining + " wickets");
                                }
                            }
                        }
                        // The required rate is hidden once no balls remain, the match is finished
                        // or the chase is passed, which also keeps the division off zero.
                        if (remainingBalls == 0 || item.getMatchStatus().equals("2") || neededRuns < 0) {
                            holder.runRate.setText("");
                        } else {
                            try {
                                // Example: 50 runs needed off 30 balls gives 50 / 30 × 6 = 10.00,
                                // shown as "RR : 10.00".
                                float requiredRate = (float) ((neededRuns + 1.0f) / remainingBalls);
                                holder.runRate.setText("RR : " + String.format("%.2f", requiredRate * 6));
                            } catch (Exception e3) {
                                holder.runRate.setText("");
                                e3.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException e4) {
                    }
                }
            }
            // Multi-day path: statusCode "0" to "4" and any other value each pick which innings
            // rows show and which fields fill them.
            if (item.getSeriesType().equals("2")) {
                // Example: matchTitle "Final" and sortOrder 3 set the title to "Final, Day 3".
                day = "Day " + item.getSortOrder();
                TextView textView4 = holder.matchName;
                StringBuilder sb4 = new StringBuilder();
                sb4.append(item.getMatchTitle());
                sb4.append(", ");
                sb4.append(day);
                textView4.setText(sb4.toString());
                // The session suffix reaches only the live comment, not the title; position 0 adds
                // none.
                if (item.getPosition() != 0) {
                    day = day + " - Session " + item.getPosition();
                }
                // No run rates are shown in this path.
                holder.runRate.setText("");
                if (item.getMatchStatus().equals("1")) {
                    // Example: a live card on day 3, session 2 shows "Day 3 - Session 2" as its
                    // comment; finished cards keep the text from matchDate.
                    holder.comment.setText(day);
                }
                holder.yetToBat.setVisibility(View.GONE);
                // str and str2 hold the trail and lead words reused in the comment text below.
                String str = " trail";
                String str2 = " lead";
                // statusCode "0": one innings from info in main1, with team one's live indicator
                // and the yet-to-bat label.
                if (item.getStatusCode().equals("0")) {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team1Indicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.team1Indicator.setVisibility(View.GONE);
                    }
                    holder.team2Indicator.setVisibility(View.GONE);
                    holder.fullTeam2.setVisibility(View.VISIBLE);
                    holder.fullTeam2.setText(item.getWinnerText());
                    holder.yetToBat.setVisibility(View.VISIBLE);
                    holder.main1Layout.setVisibility(View.VISIBLE);
                    holder.main2Layout.setVisibility(View.GONE);
                    holder.test1Layout.setVisibility(View.GONE);
                    holder.test2Layout.setVisibility(View.GONE);
                    TextView textView5 = holder.main1Score;
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(getFirstLine(item.getInfo()));
                    // The asterisk is left off when scoreSummary is "10" or the first line holds a
                    // marker (see containsMarker); otherwise "245-6" becomes "245-6*".
                    sb5.append(item.getScoreSummary().trim().equals("10") || containsMarker(getFirstLine(item.getInfo())) ? "" : "*");
                    textView5.setText(sb5.toString());
                    // The overs line is info's second line, or "0" when info has only one line.
                    holder.main1Over.setText(getSecondLine(item.getInfo()));
                } else {
                    // statusCode "1": info in main1 and info2, with the asterisk rule, in main2;
                    // the live indicator moves to team two.
                    if (item.getStatusCode().equals("1")) {
                        if (item.getMatchStatus().equals("1")) {
                            holder.team2Indicator.setVisibility(View.VISIBLE);
                        } else {
                            holder.team2Indicator.setVisibility(View.GONE);
                        }
                        holder.team1Indicator.setVisibility(View.GONE);
                        holder.main1Layout.setVisibility(View.VISIBLE);
                        holder.main2Layout.setVisibility(View.VISIBLE);
                        holder.test1Layout.setVisibility(View.GONE);
                        holder.test2Layout.setVisibility(View.GONE);
                        TextView textView6 = holder.main1Score;
                        // main1 shows info's first line as is, with no asterisk check.
                        textView6.setText(getFirstLine(item.getInfo()));
                        TextView textView7 = holder.main2Score;
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(getFirstLine(item.getInfo2()));
                        sb6.append(item.getScoreSummary().trim().equals("10") || containsMarker(getFirstLine(item.getInfo2())) ? "" : "*");
                        textView7.setText(sb6.toString());
                        TextView textView8 = holder.main1Over;
                        textView8.setText(getSecondLine(item.getInfo()));
                        TextView textView9 = holder.main2Over;
                        textView9.setText(getSecondLine(item.getInfo2()));
                        if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                            // Example: info first line "350-8" and team2Name "200" give leadRuns
                            // 150 and "<winnerText> trail by 150 runs"; team2Name "400" gives -50
                            // and "<winnerText> lead by 50 runs".
                            int leadRuns = parseLeadingInt(getFirstLine(item.getInfo())) - Integer.parseInt(item.getTeam2Name());
                            TextView textView10 = holder.comment;
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append(item.getWinnerText());
                            sb7.append(leadRuns >= 0 ? " trail" : str2);
                            sb7.append(" by ");
                            sb7.append(Math.abs(leadRuns));
                            sb7.append(" runs");
                            textView10.setText(sb7.toString());
                        }
                    } else if (item.getStatusCode().equals("2")) {
                        if (item.getMatchStatus().equals("1")) {
                            holder.team1Indicator.setVisibility(View.VISIBLE);
                        } else {
                            holder.team1Indicator.setVisibility(View.GONE);
                        }
                        holder.team2Indicator.setVisibility(View.GONE);
                        holder.main1Layout.setVisibility(View.VISIBLE);
                        holder.main2Layout.setVisibility(View.VISIBLE);
                        holder.test1Layout.setVisibility(View.VISIBLE);
                        holder.test2Layout.setVisibility(View.GONE);
                        TextView textView11 = holder.main1Score;
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append(getFirstLine(item.getCommentary()));
                        sb8.append(item.getScoreSummary().trim().equals("10") || containsMarker(getFirstLine(item.getCommentary())) ? "" : "*");
                        textView11.setText(sb8.toString());
                        TextView textView12 = holder.main1Over;
                        textView12.setText(getSecondLine(item.getCommentary()));
                        TextView textView13 = holder.test1Score;
                        textView13.setText(getFirstLine(item.getInfo()));
                        TextView textView14 = holder.test1Over;
                        textView14.setText(getSecondLine(item.getInfo()));
                        TextView textView15 = holder.main2Score;
                        textView15.setText(getFirstLine(item.getInfo2()));
                        TextView textView16 = holder.main2Over;
                        textView16.setText(getSecondLine(item.getInfo2()));
                        if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                            // Example: info 300, team2Name 100 and info2 450 give totalRuns -50.
                            // Finished with scoreSummary 10, the comment reads "<winnerText> won
                            // by an innings and 50 runs"; still live, it reads "<overText> trail
                            // by 50 runs".
                            int totalRuns = (parseLeadingInt(getFirstLine(item.getInfo())) + Integer.parseInt(item.getTeam2Name())) - parseLeadingInt(getFirstLine(item.getInfo2()));
                            if (item.getMatchStatus().equals("2")) {
                                // Any other finished combination writes nothing, so the comment
                                // keeps the text set from matchDate.
                                if (totalRuns < 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                    holder.comment.setText(item.getWinnerText() + " won by an innings and " + (-totalRuns) + " runs");
                                }
                            } else {
                                TextView textView17 = holder.comment;
                                StringBuilder sb9 = new StringBuilder();
                                sb9.append(item.getOverText());
                                sb9.append(totalRuns < 0 ? str : str2);
                                sb9.append(" by ");
                                sb9.append(Math.abs(totalRuns));
                                sb9.append(" runs");
                                textView17.setText(sb9.toString());
                            }
                        }
                    } else if (item.getStatusCode().equals("3")) {
                        if (item.getMatchStatus().equals("1")) {
                            holder.team2Indicator.setVisibility(View.VISIBLE);
                        } else {
                            holder.team2Indicator.setVisibility(View.GONE);
                        }
                        holder.team1Indicator.setVisibility(View.GONE);
                        holder.main1Layout.setVisibility(View.VISIBLE);
                        holder.main2Layout.setVisibility(View.VISIBLE);
                        holder.test1Layout.setVisibility(View.GONE);
                        holder.test2Layout.setVisibility(View.VISIBLE);
                        TextView textView18 = holder.main1Score;
                        textView18.setText(getFirstLine(item.getInfo()));
                        TextView textView19 = holder.main1Over;
                        textView19.setText(getSecondLine(item.getInfo()));
                        TextView textView20 = holder.main2Score;
                        StringBuilder sb10 = new StringBuilder();
                        sb10.append(getFirstLine(item.getCommentary()));
                        sb10.append(item.getScoreSummary().trim().equals("10") || containsMarker(getFirstLine(item.getCommentary())) ? "" : "*");
                        textView20.setText(sb10.toString());
                        TextView textView21 = holder.main2Over;
                        textView21.setText(getSecondLine(item.getCommentary()));
                        TextView textView22 = holder.test2Score;
                        textView22.setText(getFirstLine(item.getInfo2()));
                        TextView textView23 = holder.test2Over;
                        textView23.setText(getSecondLine(item.getInfo2()));
                        if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                            // Example: info 500, team2Name 100 and info2 350 give totalRuns 50.
                            // Finished with scoreSummary 10 gives "<overText> won by an innings
                            // and 50 runs"; any other case gives "<winnerText> trail by 50 runs".
                            int totalRuns = (parseLeadingInt(getFirstLine(item.getInfo())) - Integer.parseInt(item.getTeam2Name())) - parseLeadingInt(getFirstLine(item.getInfo2()));
                            if (item.getMatchStatus().equals("2") && Integer.parseInt(item.getScoreSummary()) == 10) {
                                if (totalRuns > 0) {
                                    holder.comment.setText(item.getOverText() + " won by an innings and " + totalRuns + " runs");
                                }
                            } else {
                                TextView textView24 = holder.comment;
                                StringBuilder sb11 = new StringBuilder();
                                sb11.append(item.getWinnerText());
                                sb11.append(totalRuns >= 0 ? " trail" : " lead");
                                sb11.append(" by ");
                                sb11.append(Math.abs(totalRuns));
                                sb11.append(" runs");
                                textView24.setText(sb11.toString());
                            }
                        }
                    } else if (item.getStatusCode().equals("4")) {
                        if (item.getMatchStatus().equals("1")) {
                            holder.team1Indicator.setVisibility(View.VISIBLE);
                        } else {
                            holder.team1Indicator.setVisibility(View.GONE);
                        }
                        holder.team2Indicator.setVisibility(View.GONE);
                        holder.main1Layout.setVisibility(View.VISIBLE);
                        holder.main2Layout.setVisibility(View.VISIBLE);
                        holder.test1Layout.setVisibility(View.VISIBLE);
                        holder.test2Layout.setVisibility(View.VISIBLE);
                        TextView textView25 = holder.main1Score;
                        StringBuilder sb12 = new StringBuilder();
                        sb12.append(getFirstLine(item.getCommentaryUrl()));
                        sb12.append(item.getScoreSummary().trim().equals("10") || containsMarker(getFirstLine(item.getCommentaryUrl())) ? "" : "*");
                        textView25.setText(sb12.toString());
                        TextView textView26 = holder.main1Over;
                        textView26.setText(getSecondLine(item.getCommentaryUrl()));
                        TextView textView27 = holder.test1Score;
                        textView27.setText(getFirstLine(item.getInfo()));
                        TextView textView28 = holder.test1Over;
                        textView28.setText(getSecondLine(item.getInfo()));
                        TextView textView29 = holder.main2Score;
                        textView29.setText(getFirstLine(item.getCommentary()));
                        TextView textView30 = holder.main2Over;
                        textView30.setText(getSecondLine(item.getCommentary()));
                        TextView textView31 = holder.test2Score;
                        textView31.setText(getFirstLine(item.getInfo2()));
                        TextView textView32 = holder.test2Over;
                        textView32.setText(getSecondLine(item.getInfo2()));
                        if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                            // Example: info 300, team2Name 50, info2 200 and commentary 120 give
                            // 300 + 50 - 200 - 120 = 30. Finished, it reads "<overText> won by" 10
                            // minus scoreSummary "wickets" (scoreSummary 4 gives 6); live,
                            // "<overText> lead by 30 runs".
                            int totalRuns = ((parseLeadingInt(getFirstLine(item.getInfo())) + Integer.parseInt(item.getTeam2Name())) - parseLeadingInt(getFirstLine(item.getInfo2()))) - parseLeadingInt(getFirstLine(item.getCommentary()));
                            if (item.getMatchStatus().equals("2")) {
                                if (totalRuns > 0) {
                                    TextView textView33 = holder.comment;
                                    StringBuilder sb13 = new StringBuilder();
                                    sb13.append(item.getOverText());
                                    sb13.append(" won by ");
                                    sb13.append(10 - Integer.parseInt(item.getScoreSummary()));
                                    sb13.append(" wickets");
                                    textView33.setText(sb13.toString());
                                } else if (totalRuns == 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                    holder.comment.setText("Match tied");
                                } else if (Integer.parseInt(item.getScoreSummary()) == 10) {
                                    TextView textView34 = holder.comment;
                                    StringBuilder sb14 = new StringBuilder();
                                    sb14.append(item.getWinnerText());
                                    sb14.append(" won by ");
                                    sb14.append(-totalRuns);
                                    sb14.append(" runs");
                                    textView34.setText(sb14.toString());
                                }
                            } else {
                                TextView textView35 = holder.comment;
                                StringBuilder sb15 = new StringBuilder();
                                sb15.append(item.getOverText());
                                sb15.append(totalRuns >= 0 ? " lead" : " trail");
                                sb15.append(" by ");
                                sb15.append(Math.abs(totalRuns));
                                sb15.append(" runs");
                                textView35.setText(sb15.toString());
                            }
                        }
                    } else {
                        if (item.getMatchStatus().equals("1")) {
                            holder.team2Indicator.setVisibility(View.VISIBLE);
                        } else {
                            holder.team2Indicator.setVisibility(View.GONE);
                        }
                        holder.team1Indicator.setVisibility(View.GONE);
                        holder.main1Layout.setVisibility(View.VISIBLE);
                        holder.main2Layout.setVisibility(View.VISIBLE);
                        holder.test1Layout.setVisibility(View.VISIBLE);
                        holder.test2Layout.setVisibility(View.VISIBLE);
                        TextView textView36 = holder.main1Score;
                        textView36.setText(getFirstLine(item.getCommentary()));
                        TextView textView37 = holder.main1Over;
                        textView37.setText(getSecondLine(item.getCommentary()));
                        TextView textView38 = holder.test1Score;
                        textView38.setText(getFirstLine(item.getInfo()));
                        TextView textView39 = holder.test1Over;
                        textView39.setText(getSecondLine(item.getInfo()));
                        TextView textView40 = holder.main2Score;
                        StringBuilder sb16 = new StringBuilder();
                        sb16.append(getFirstLine(item.getCommentaryUrl()));
                        sb16.append(item.getScoreSummary().trim().equals("10") || containsMarker(getFirstLine(item.getCommentaryUrl())) ? "" : "*");
                        textView40.setText(sb16.toString());
                        TextView textView41 = holder.main2Over;
                        StringBuilder sb17 = new StringBuilder();
                        sb17.append(getSecondLine(item.getCommentaryUrl()));
                        sb17.append("");
                        textView41.setText(sb17.toString());
                        TextView textView42 = holder.test2Score;
                        StringBuilder sb18 = new StringBuilder();
                        sb18.append(getFirstLine(item.getInfo2()));
                        sb18.append("");
                        textView42.setText(sb18.toString());
                        TextView textView43 = holder.test2Over;
                        StringBuilder sb19 = new StringBuilder();
                        sb19.append(getSecondLine(item.getInfo2()));
                        sb19.append("");
                        textView43.setText(sb19.toString());
                        if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                            // Example: info 300, commentary 250, team2Name 50 and info2 400 give
                            // 300 + 250 - 50 - 400 = 100; finished with scoreSummary 10 reads
                            // "<overText> won by 100 runs", live reads "<winnerText> trail by 100
                            // runs".
                            int totalRuns = ((parseLeadingInt(getFirstLine(item.getInfo())) + parseLeadingInt(getFirstLine(item.getCommentary()))) - Integer.parseInt(item.getTeam2Name())) - parseLeadingInt(getFirstLine(item.getInfo2()));
                            if (item.getMatchStatus().equals("2")) {
                                if (totalRuns > 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                    TextView textView44 = holder.comment;
                                    StringBuilder sb20 = new StringBuilder();
                                    sb20.append(item.getOverText());
                                    sb20.append(" won by ");
                                    sb20.append(totalRuns);
                                    sb20.append(" runs");
                                    textView44.setText(sb20.toString());
                                } else if (totalRuns == 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                    holder.comment.setText("Match tied");
                                } else if (totalRuns < 0) {
                                    // A negative total on a finished match gives a wickets win for
                                    // winnerText, 10 minus scoreSummary, whatever scoreSummary is.
                                    holder.comment.setText(item.getWinnerText() + " won by " + (10 - Integer.parseInt(item.getScoreSummary())) + " wickets");
                                }
                            } else {
                                TextView textView45 = holder.comment;
                                StringBuilder sb21 = new StringBuilder();
                                sb21.append(item.getWinnerText());
                                sb21.append(totalRuns >= 0 ? " trail" : " lead");
                                sb21.append(" by ");
                                sb21.append(Math.abs(totalRuns));
                                sb21.append(" runs");
                                textView45.setText(sb21.toString());
                            }
                        }
                    }
                }
            }
        }
    }
}
