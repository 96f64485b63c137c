/*
 * Turns a list of MatchDetails into cricket match cards for a RecyclerView and starts
 * NewLiveMatchActivity when a card is tapped. onCreateViewHolder inflates a card and
 * MatchViewHolder finds its views once. onBindViewHolder then reads the item's string fields:
 * matchStatus picks the badge ("0" upcoming, "1" live, anything else finished), and seriesType
 * picks the score layout ("2" takes the day-and-session layout chosen by statusCode, other values
 * take the one- or two-innings layout). Upcoming matches show a countdown and return before any
 * score work. getFirstLine, getSecondLine and parseLeadingInt split the newline-joined score
 * fields and pull out run totals for the lead and result text.
 */
package app.live.series;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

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

/**
 * Each position maps to one MatchDetails card. The list is read at bind time, so changes the owner
 * makes to it appear only after the matching RecyclerView notify call.
 */
public final class LiveMatchAdapter extends RecyclerView.Adapter<LiveMatchAdapter.MatchViewHolder> {
    /**
     * Held by reference, not copied. Null is allowed and makes getItemCount report zero rows.
     */
    public ArrayList<MatchDetails> matches;
    /**
     * Used as the source context of the Intent built when a card is tapped.
     */
    public Context context;
    /**
     * Handed to ActivityLauncher so the match screen is started from the hosting activity. The
     * constructor stores its FragmentActivity argument here.
     */
    public Activity activity;

    public LiveMatchAdapter(ArrayList<MatchDetails> matches, Context context, FragmentActivity activity) {
        this.matches = matches;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return matches == null ? 0 : matches.size();
    }

    @Override
    public final MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself. The parent
        // is still passed so the card's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_view_pager, parent, false);
        return new MatchViewHolder(view);
    }

    /**
     * Returns the text after the first newline, which the callers put into the overs views. For
     * "245-7\n50.2" it returns "50.2". It returns "0" for a one-line value such as "245-7", for a
     * null input, or for a value ending in a lone newline, because split drops trailing empty
     * strings.
     */
    public final String getSecondLine(String info) {
        try {
            String[] infoContent = info.split("\n");
            return infoContent[1];
        } catch (Exception ex) {
            return "0";
        }
    }

    /**
     * Returns the text before the first newline, or the whole value if there is none:
     * "245-7\n50.2" gives "245-7" and "" gives "". Unlike getSecondLine it has no catch, so a null
     * input throws a NullPointerException to the caller.
     */
    public final String getFirstLine(String info) {
        String[] infoContent = info.split("\n");
        return infoContent[0];
    }

    /**
     * Reads the run total at the start of a score line. "245-7" splits on the dash to "245". "245
     * all out" has no dash and fails that parse, so the space split gives "245". Text with no
     * leading number, such as "" or "abc", gives 0. The trim runs before the try, so a null value
     * throws instead of returning 0.
     */
    public final int parseLeadingInt(String value) {
        String normalizedValue = value.trim();
        try {
            return Integer.parseInt(normalizedValue.split("-")[0]);
        } catch (Exception ignored) {
            try {
                return Integer.parseInt(normalizedValue.split(" ")[0]);
            } catch (Exception ignoredAgain) {
                return 0;
            }
        }
    }

    /**
     * True when the value contains 'd', 'D' or '!' anywhere; null gives false. The seriesType "2"
     * branches use it to drop the trailing asterisk from a score line, so "420-8 d" prints without
     * '*'.
     */
    public final boolean hasSpecialFlag(String value) {
        return value != null && (value.contains("d") || value.contains("!") || value.contains("D"));
    }

    @Override
    public final void onBindViewHolder(MatchViewHolder holder, int position) {
        final MatchDetails item = matches.get(position);

        final MatchDetails itemCopy = matches.get(position);

        holder.clickable1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String title = itemCopy.matchTitle;

                if (itemCopy.seriesType.equals("2")) {
                    int position = itemCopy.position;
                    if (position == 0) {
                        // Append only the day
                        title = title + ", Day " + itemCopy.sortOrder;
                    } else {
                        // Append both the day and session
                        title = title + ", Day " + itemCopy.sortOrder + " - Session " + itemCopy.position;
                    }
                }

                Intent intent = new Intent(context, NewLiveMatchActivity.class);
                intent.putExtra("key", itemCopy.matchId);
                intent.putExtra("type", Integer.parseInt(itemCopy.seriesType));
                intent.putExtra("format_type_id", Integer.parseInt(itemCopy.timestamp));
                intent.putExtra("team1", itemCopy.team1Logo);
                intent.putExtra("team2", itemCopy.team2Logo);
                intent.putExtra("flag1", itemCopy.venue);
                intent.putExtra("flag2", itemCopy.matchNumber);
                intent.putExtra("team1_full", itemCopy.overText);
                intent.putExtra("team2_full", itemCopy.winnerText);
                intent.putExtra("status", itemCopy.getMatchStatus());
                intent.putExtra("matchDay", title);
                intent.putExtra("t1f", itemCopy.format);
                intent.putExtra("t2f", itemCopy.extraInfo);
                intent.putExtra("seriesName", itemCopy.statusText);
                intent.putExtra("isNewAvailable", itemCopy.visible);
                intent.putExtra("time", (itemCopy.matchTime == null) ? "" : itemCopy.matchTime);

                ActivityLauncher.getInstance().launch(activity, intent);
            }
        });

        try {
            // A card whose match id equals the pinned match id is shown activated and pinned, and
            // binding goes on. Because the holders are recycled, the else branch has to clear
            // the activated state.
            if (item.getMatchId().equals(MyApplication.getInstance().getPinnedMatchId())) {
                holder.cardView.setActivated(true);
                holder.pinImage.setActivated(true);
            } else {
                holder.cardView.setActivated(false);
                holder.pinImage.setActivated(false);
            }
        } catch (Exception e) {
            // pin state lookup failures are ignored
        }

        holder.clickable2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String title = itemCopy.matchTitle;

                // Only seriesType "2" gets a day suffix. With title "A v B", sortOrder 3 and
                // position 0 the extra is "A v B, Day 3"; with position 2 it becomes "A v B, Day 3
                // - Session 2".
                if (itemCopy.seriesType.equals("2")) {
                    int position = itemCopy.position;
                    if (position == 0) {
                        // Append only the day
                        title = title + ", Day " + itemCopy.sortOrder;
                    } else {
                        // Append both the day and session
                        title = title + ", Day " + itemCopy.sortOrder + " - Session " + itemCopy.position;
                    }
                }

                Intent intent = new Intent(context, NewLiveMatchActivity.class);
                intent.putExtra("key", itemCopy.matchId);
                // seriesType and timestamp must be integer strings, because they are sent as int
                // extras and parseInt runs when the card is tapped, not when it is bound.
                intent.putExtra("type", Integer.parseInt(itemCopy.seriesType));
                intent.putExtra("format_type_id", Integer.parseInt(itemCopy.timestamp));
                // The extra keys differ from the MatchDetails field names. team1 and team2 carry
                // the logo fields, flag1 and flag2 carry venue and matchNumber, and team1_full and
                // team2_full carry overText and winnerText, the same values the card shows as its
                // team names.
                intent.putExtra("team1", itemCopy.team1Logo);
                intent.putExtra("team2", itemCopy.team2Logo);
                intent.putExtra("flag1", itemCopy.venue);
                intent.putExtra("flag2", itemCopy.matchNumber);
                intent.putExtra("team1_full", itemCopy.overText);
                intent.putExtra("team2_full", itemCopy.winnerText);
                intent.putExtra("status", itemCopy.getMatchStatus());
                intent.putExtra("matchDay", title);
                intent.putExtra("t1f", itemCopy.format);
                intent.putExtra("t2f", itemCopy.extraInfo);
                intent.putExtra("seriesName", itemCopy.statusText);
                intent.putExtra("isNewAvailable", itemCopy.visible);
                // A null matchTime is sent as an empty string, so the "time" extra is never null.
                intent.putExtra("time", (itemCopy.matchTime == null) ? "" : itemCopy.matchTime);

                // The launch goes through the ActivityLauncher singleton with the stored activity
                // rather than through context.startActivity.
                ActivityLauncher.getInstance().launch(activity, intent);
            }
        });

        holder.clickable1.setOnClickListener(new EmptyClickListener());

        // venue and matchNumber are passed to setImageURI as the two team logo addresses. The same
        // two values are sent as flag1 and flag2 when the card is opened.
        holder.team1Logo.setImageURI(item.getVenue());
        holder.team2Logo.setImageURI(item.getMatchNumber());
        // A leading '!' on matchDate marks a special comment, and the marker is stripped before
        // display, so "!abc" shows as "abc". Later branches may overwrite this text with a
        // countdown or a computed result.
        if (item.getMatchDate().startsWith("!")) {
            holder.comment.setText(item.getMatchDate().substring(1));
        } else {
            holder.comment.setText(item.getMatchDate());
        }

        // The heading is statusText, " -" and matchTitle. For seriesType "2" it is replaced
        // further down by the title plus the day.
        holder.matchName.setText(item.getStatusText()+" -"+item.getMatchTitle());
        // matchStatus picks the badge. "0" shows the grey upcoming pill. "1" shows either the live
        // badge or, when matchDate starts with '!', the special comment box. Any other value shows
        // the finished pill. Each case sets all three indicators, because a recycled holder may
        // still show another match's badge.
        if (item.getMatchStatus().equals("0")) {
            holder.noLiveBadgeIndicator.setVisibility(VISIBLE);
            holder.specialCommentIndicator.setVisibility(GONE);
            holder.liveBadgeIndicator.setVisibility(GONE);
            holder.dynamicMatchStatus.setText("Upcoming");
            holder.noLiveBadgeIndicator.setBackgroundResource(R.drawable.grey_pill_filled_upcomming);
            holder.dynamicMatchStatus.setTextColor(Color.parseColor("#FFFFFF"));
            holder.comment.setTextColor(Color.parseColor("#EA920F"));
        } else if (item.getMatchStatus().equals("1")) {
            // While the match is live, the '!' text goes into the special comment box as well as
            // the comment line set above, and the comment colour is black instead of red.
            if (item.getMatchDate().startsWith("!")) {
                holder.noLiveBadgeIndicator.setVisibility(GONE);
                holder.specialCommentIndicator.setVisibility(VISIBLE);
                holder.liveBadgeIndicator.setVisibility(GONE);
                holder.dynamicMatchSpecialComment.setText(item.getMatchDate().substring(1));
                holder.comment.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.liveBadgeIndicator.setVisibility(VISIBLE);
                holder.noLiveBadgeIndicator.setVisibility(GONE);
                holder.specialCommentIndicator.setVisibility(GONE);
                holder.comment.setTextColor(Color.parseColor("#F16B6B"));
            }
        } else {
            holder.noLiveBadgeIndicator.setBackgroundResource(R.drawable.grey_pill_filled_finished);
            holder.noLiveBadgeIndicator.setVisibility(VISIBLE);
            holder.liveBadgeIndicator.setVisibility(GONE);
            holder.specialCommentIndicator.setVisibility(GONE);
            holder.dynamicMatchStatus.setText("Finished");
            holder.dynamicMatchStatus.setTextColor(Color.parseColor("#FFFFFF"));
            holder.comment.setTextColor(Color.parseColor("#3E781A"));
        }

        // Upcoming matches show only the full team names. Every score block and batting indicator
        // is hidden, and the return at the end of this branch skips the rest of the bind.
        if (item.getMatchStatus().equals("0")) {
            holder.yetToBat.setVisibility(GONE);
            holder.fullTeam1.setVisibility(VISIBLE);
            holder.fullTeam2.setVisibility(VISIBLE);
            holder.fullTeam1.setText(item.getOverText());
            holder.fullTeam2.setText(item.getWinnerText());
            holder.test1Layout.setVisibility(GONE);
            holder.test2Layout.setVisibility(GONE);
            holder.main1Layout.setVisibility(GONE);
            holder.main2Layout.setVisibility(GONE);
            holder.team1Indicator.setVisibility(GONE);
            holder.team2Indicator.setVisibility(GONE);

                    if (itemCopy != null && itemCopy.getMatchStatus().equals("0")) {

                        // With no match time the method returns here, leaving the matchDate text
                        // from above in the comment line.
                        if(itemCopy.getMatchTime() == null) return;
                        try {
                            // The time is parsed as yyyy-MM-dd HH:mm:ss in the device's default
                            // time zone. The countdown is worked out once per bind and changes
                            // only when the row is bound again. A parse failure lands in the catch
                            // below and keeps the earlier comment.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar matchTime = Calendar.getInstance();
                            matchTime.setTime(format.parse(itemCopy.getMatchTime()));
                            long millisecondsUntilMatch = matchTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                            if (millisecondsUntilMatch > 0) {
                                // millisecondsPart holds the seconds within the minute,
                                // minutesPart the minutes within the hour and hoursPart the hours
                                // within the day; days is the whole number of days. For 1 day 5 h
                                // 3 min 20 s left, these are days 1, hoursPart 5, minutesPart 3
                                // and millisecondsPart 20.
                                long millisecondsPart = (millisecondsUntilMatch / 1000) % 60;
                                long minutesPart = (millisecondsUntilMatch / (1000 * 60)) % 60;
                                long hoursPart = (millisecondsUntilMatch / (1000 * 60 * 60)) % 24;
                                long days = TimeUnit.MILLISECONDS.toDays(millisecondsUntilMatch);
                                String starTime = "";
                                // Larger units hide smaller ones. 2 days 7 h gives "2 days".
                                // Exactly 1 day with hoursPart 0 gives "1 day" whatever the
                                // minutes. 1 day 1 h gives "1 day & 1 hour" and 1 day 5 h gives "1
                                // day & 5 hours". Under a day, 3 h 4 min 5 s gives "03:04:05". If
                                // every part is zero the text stays empty.
                                if (days > 1) {
                                    // more than one day
                                    starTime = days + " days";
                                } else if (days == 1 && hoursPart == 0) {
                                    // exactly one day
                                    starTime = "1 day";
                                } else if (days == 1 && hoursPart == 1) {
                                    // one day and one hour
                                    starTime = "1 day & 1 hour";
                                } else if (days > 0 && hoursPart > 1) {
                                    // one day and several hours
                                    starTime = days + " day & " + hoursPart + " hours";
                                } else if (hoursPart > 0 || minutesPart > 0 || millisecondsPart > 0) {
                                    // less than one day
                                    starTime = String.format("%02d", hoursPart) + ":" + String.format("%02d", minutesPart) + ":" + String.format("%02d", millisecondsPart);
                                }

                                SpannableString str1 = new SpannableString("Starts in: ");
                                str1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // The comment gets the plain concatenated string, so the countdown
                                // replaces the matchDate text set earlier.
                                holder.comment.setText("Starts in: "+starTime);

                                SpannableString cricketFormat = new SpannableString(starTime);

                            } else {

                                // Once the start time has passed the comment is cleared, even
                                // though matchStatus still says upcoming.
                                holder.comment.setText("");

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }

                    }

                // Returning here skips the score layouts below, which apply only to live and
                // finished matches.
                return;
        }


        else {
            holder.fullTeam1.setVisibility(GONE);
            holder.fullTeam2.setVisibility(GONE);
            holder.fullTeam1.setVisibility(VISIBLE);
            holder.fullTeam2.setVisibility(VISIBLE);
            holder.fullTeam1.setText(item.getOverText());
            holder.fullTeam2.setText(item.getWinnerText());
            // Any seriesType other than "2" takes the one- or two-innings layout. team1Name "1"
            // selects the first-innings view, with only main1 and the yet-to-bat label; any other
            // value shows both main rows.
            if (!item.getSeriesType().equals("2")) {
                holder.main1Layout.setVisibility(VISIBLE);
                holder.test1Layout.setVisibility(GONE);
                holder.test2Layout.setVisibility(GONE);
                if (item.getTeam1Name().equals("1")) {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team1Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team1Indicator.setVisibility(GONE);
                    }

                    holder.team2Indicator.setVisibility(GONE);
                    holder.main2Layout.setVisibility(GONE);
                    holder.yetToBat.setVisibility(VISIBLE);
                    TextView textView = holder.main1Score;
                    // The score reads team2Name, then "-", scoreSummary and '*', unless
                    // scoreSummary is "10", in which case only the total shows. So "145" with "4"
                    // gives "145-4*", and with "10" gives "145".
                    textView.setText(new StringBuilder().append(item.getTeam2Name()).append(item.getScoreSummary().trim().equals("10") ? "" : "-" + item.getScoreSummary() + "*").toString());
                    // An empty seriesId leaves the overs blank. Any other value must be an integer
                    // string, because it is parsed here outside a try.
                    holder.main1Over.setText(item.getSeriesId().equals("") ? "" : AppUtils.formatOvers(Integer.parseInt(item.getSeriesId())));
                    // CRR is left blank for an empty or "0" seriesId, which also keeps the
                    // division below from dividing by zero.
                    if (item.getSeriesId().equals("") || item.getSeriesId().equals("0")) {
                        holder.runRate.setText("");
                    } else {
                        try {
                            // The rate is team2Name divided by seriesId, times six, shown to two
                            // places: "120" and "90" give 120 / 90 * 6 = "CRR : 8.00". Non-numeric
                            // values land in the catch and blank the rate.
                            float score = Float.parseFloat(item.getTeam2Name());
                            float overs = Integer.parseInt(item.getSeriesId());
                            float rate = score / overs;
                            holder.runRate.setText("CRR : " + String.format("%.2f", rate * 6));
                        } catch (Exception ex) {
                            holder.runRate.setText("");
                            ex.printStackTrace();
                        }
                    }
                } else {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team2Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team2Indicator.setVisibility(GONE);
                    }
                    holder.team1Indicator.setVisibility(GONE);
                    holder.main2Layout.setVisibility(VISIBLE);
                    holder.yetToBat.setVisibility(GONE);
                    TextView textView = holder.main1Score;
                    // The first row is team2Name with "-scoreSummary" unless that is "10". The
                    // second row is team1Score with "-playerInfo*" unless playerInfo is "10". So
                    // "180"/"6" and "95"/"3" show "180-6" and "95-3*".
                    textView.setText(new StringBuilder().append(item.getTeam2Name()).append((item.getScoreSummary().trim().equals("10")) ? "" : "-" + item.getScoreSummary()).toString());
                    TextView textView2 = holder.main2Score;
                    textView2.setText(new StringBuilder().append(item.getTeam1Score()).append((item.getPlayerInfo().trim().equals("10")) ? "" : "-" + item.getPlayerInfo() + "*").toString());
                    // Neither field is checked for emptiness, and these parses sit outside the try
                    // below, so seriesId and seriesName must be integer strings in this branch.
                    holder.main1Over.setText(AppUtils.formatOvers(Integer.parseInt(item.getSeriesId())));
                    holder.main2Over.setText(AppUtils.formatOvers(Integer.parseInt(item.getSeriesName())));
                    try {
                        // balls is detailUrl minus seriesName, and runs is shortStatus minus
                        // team1Score minus one, so runs + 1 is what is still needed. With
                        // detailUrl "120", seriesName "90", shortStatus "180" and team1Score
                        // "150": balls is 30 and runs is 29. The comment reads "... needs 30 runs
                        // in 30 balls to win" and the rate is 30 / 30 * 6 = "RR : 6.00".
                        int balls = Integer.parseInt(item.getDetailUrl()) - Integer.parseInt(item.getSeriesName());
                        int runs = Integer.parseInt(item.getShortStatus()) - Integer.parseInt(item.getTeam1Score()) - 1;
                        // The computed text replaces matchDate only when that field is blank, or
                        // when it is a '!' comment on a live match. Otherwise the server's comment
                        // stays.
                        if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                            // A finished match or a negative runs value means the chase is over,
                            // and wickets is 10 minus playerInfo. runs above zero with no wickets
                            // or balls left names overText as winner by runs. runs of zero under
                            // the same test is a tie. A negative runs value names winnerText as
                            // winner by wickets: team1Score 181 against shortStatus 180 with
                            // playerInfo "4" gives runs -2 and "won by 6 wickets".
                            if (item.getMatchStatus().equals("2") || runs < 0) {
                                holder.runRate.setText("");
                                int wickets = 10 - Integer.parseInt(item.getPlayerInfo());
                                if (runs > 0 && (wickets == 0 || balls == 0)) {
                                    holder.comment.setText(item.getOverText() + " won by " + runs + " runs");
                                } else if (runs == 0 && (wickets == 0 || balls == 0)) {
                                    holder.comment.setText("Match tied");
                                } else if (runs < 0) {
                                    holder.comment.setText(item.getWinnerText() + " won by " + wickets + " wickets");
                                }
                            } else if (balls != 0) {
                                holder.comment.setText(item.getWinnerText() + " needs " + (runs + 1) + " runs in " + balls + " balls to win");
                            }
                        }
                        // The required rate is blank when no balls remain, the match is finished
                        // or the target is passed. Otherwise it is (runs + 1) / balls * 6.
                        if (balls == 0 || item.getMatchStatus().equals("2") || runs < 0) {
                            holder.runRate.setText("");
                        } else {
                            float rate = (float) (runs + 1) / (float) balls;
                            try {
                                holder.runRate.setText("RR : " + String.format("%.2f", rate * 6));
                            } catch (Exception ex) {
                                holder.runRate.setText("");
                                ex.printStackTrace();
                            }
                        }
                    } catch (NumberFormatException ne) {
                        // unparsable score data leaves the comment and run rate as they are
                    }
                }
            }
            // In the day-and-session layout the heading becomes matchTitle plus the day, and the
            // comment line shows the day and session while live. sortOrder 3 with position 2 gives
            // the heading "title, Day 3" and the comment "Day 3 - Session 2"; position 0 leaves
            // the comment as "Day 3". The run rate is always cleared here.
            if (item.getSeriesType().equals("2")) {
                String status = "Day ";
                status = status + item.getSortOrder();
                String matchName=item.getMatchTitle();
                holder.matchName.setText(matchName+", "+status);
                if (item.getPosition() != 0) {
                    status = status + " - " + "Session ";
                    status = status + item.getPosition();
                }
                holder.runRate.setText("");
                if (item.getMatchStatus().equals("1")) {
                    holder.comment.setText(status);
                }
                holder.yetToBat.setVisibility(GONE);

                // statusCode picks how many innings rows show. "0" shows only main1 and "1" shows
                // main1 and main2. "2" adds test1 and "3" adds test2 instead. "4" and any other
                // value show all four. Each branch shows one batting indicator, only while the
                // match is live, and hides the other.
                if (item.getStatusCode().equals("0")) {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team1Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team1Indicator.setVisibility(GONE);
                    }
                    holder.team2Indicator.setVisibility(GONE);
                    holder.fullTeam2.setVisibility(VISIBLE);
                    holder.fullTeam2.setText(item.getWinnerText());

                    holder.yetToBat.setVisibility(VISIBLE);
                    holder.main1Layout.setVisibility(VISIBLE);
                    holder.main2Layout.setVisibility(GONE);
                    holder.test1Layout.setVisibility(GONE);
                    holder.test2Layout.setVisibility(GONE);


                    // Each score field holds a score line and an overs line joined by a newline.
                    // The first line goes to the score view and the second to the overs view,
                    // which shows "0" when the second line is absent. The '*' is dropped when
                    // scoreSummary is "10" or the score line contains 'd', 'D' or '!'.
                    String asterisk = (item.getScoreSummary().trim().equals("10") || hasSpecialFlag(getFirstLine(item.getInfo()))) ? "" : "*";
                    holder.main1Score.setText(getFirstLine(item.getInfo()) + asterisk);

                    holder.main1Over.setText(getSecondLine(item.getInfo()));
                } else if (item.getStatusCode().equals("1")) {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team2Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team2Indicator.setVisibility(GONE);
                    }
                    holder.team1Indicator.setVisibility(GONE);
                    holder.main1Layout.setVisibility(VISIBLE);
                    holder.main2Layout.setVisibility(VISIBLE);
                    holder.test1Layout.setVisibility(GONE);
                    holder.test2Layout.setVisibility(GONE);
                    // Here the flag test reads info2, the line that gets the '*' in main2.
                    int asteriskValue = ((item.getScoreSummary().trim().equals("10") || hasSpecialFlag(getFirstLine(item.getInfo2()))) ? 0 : 1);
                    String asterisk = (asteriskValue == 0 ? "" : "*");
                    holder.main1Score.setText(getFirstLine(item.getInfo()));
                    holder.main2Score.setText(getFirstLine(item.getInfo2()) + asterisk);
                    holder.main1Over.setText(getSecondLine(item.getInfo()));
                    holder.main2Over.setText(getSecondLine(item.getInfo2()));
                    if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                        // lead is the leading run total of info minus team2Name, and a value of 0
                        // or more is shown as winnerText trailing. info "300-10\n90.0" with
                        // team2Name "250" gives lead 50 and "... trail by 50 runs". team2Name must
                        // be an integer string here, because its parse is not in a try.
                        int lead = (parseLeadingInt(getFirstLine(item.getInfo())) - Integer.parseInt(item.getTeam2Name()));
                        holder.comment.setText(item.getWinnerText() + (lead >= 0 ? " trail" : " lead") + " by " + Math.abs(lead) + " runs");
                    }
                } else if (item.getStatusCode().equals("2")) {

                    if (item.getMatchStatus().equals("1")) {
                        holder.team1Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team1Indicator.setVisibility(GONE);
                    }
                    holder.team2Indicator.setVisibility(GONE);
                    holder.main1Layout.setVisibility(VISIBLE);
                    holder.main2Layout.setVisibility(VISIBLE);
                    holder.test1Layout.setVisibility(VISIBLE);
                    holder.test2Layout.setVisibility(GONE);
                    // The '*' belongs to the commentary line shown in main1.
                    String asterisk = (item.getScoreSummary().trim().equals("10") || hasSpecialFlag(getFirstLine(item.getCommentary()))) ? "" : "*";
                    holder.main1Score.setText(getFirstLine(item.getCommentary()) + asterisk);
                    holder.main1Over.setText(getSecondLine(item.getCommentary()));
                    holder.test1Score.setText(getFirstLine(item.getInfo()));
                    holder.test1Over.setText(getSecondLine(item.getInfo()));
                    holder.main2Score.setText(getFirstLine(item.getInfo2()));
                    holder.main2Over.setText(getSecondLine(item.getInfo2()));
                    if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                        // lead = info + team2Name - info2, using leading run totals. A finished
                        // match with scoreSummary 10 and a negative lead names winnerText as
                        // winning by an innings: info 150, team2Name 100 and info2 400 give -150
                        // and "won by an innings and 150 runs". While not finished, overText is
                        // shown trailing for a negative lead and leading otherwise.
                        int lead = (parseLeadingInt(getFirstLine(item.getInfo())) + Integer.parseInt(item.getTeam2Name())) - parseLeadingInt(getFirstLine(item.getInfo2()));
                        if (item.getMatchStatus().equals("2")) {
                            if (lead < 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                holder.comment.setText(item.getWinnerText() + " won by an innings and " + (-lead) + " runs");
                            }
                        } else {
                            holder.comment.setText(item.getOverText() + (lead < 0 ? " trail" : " lead") + " by " + Math.abs(lead) + " runs");
                        }
                    }


                } else if (item.getStatusCode().equals("3")) {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team2Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team2Indicator.setVisibility(GONE);
                    }
                    holder.team1Indicator.setVisibility(GONE);
                    holder.main1Layout.setVisibility(VISIBLE);
                    holder.main2Layout.setVisibility(VISIBLE);
                    holder.test1Layout.setVisibility(GONE);
                    holder.test2Layout.setVisibility(VISIBLE);
                    // Here the '*' belongs to the commentary line, which is shown in main2.
                    String asterisk = (item.getScoreSummary().trim().equals("10") || hasSpecialFlag(getFirstLine(item.getCommentary()))) ? "" : "*";
                    holder.main1Score.setText(getFirstLine(item.getInfo()));
                    holder.main1Over.setText(getSecondLine(item.getInfo()));
                    holder.main2Score.setText(getFirstLine(item.getCommentary()) + asterisk);
                    holder.main2Over.setText(getSecondLine(item.getCommentary()));
                    holder.test2Score.setText(getFirstLine(item.getInfo2()));
                    holder.test2Over.setText(getSecondLine(item.getInfo2()));
                    if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                        // lead = info - team2Name - info2. A finished match with scoreSummary 10
                        // and a positive lead names overText as winning by an innings: info 400,
                        // team2Name 150 and info2 100 give 150. In every other case winnerText is
                        // shown leading for a negative lead and trailing otherwise.
                        int lead = (parseLeadingInt(getFirstLine(item.getInfo())) - Integer.parseInt(item.getTeam2Name())) - parseLeadingInt(getFirstLine(item.getInfo2()));
                        if (item.getMatchStatus().equals("2") && Integer.parseInt(item.getScoreSummary()) == 10) {
                            if (lead > 0) {
                                holder.comment.setText(item.getOverText() + " won by an innings and " + lead + " runs");
                            }
                        } else {
                            holder.comment.setText(item.getWinnerText() + (lead < 0 ? " lead" : " trail") + " by " + Math.abs(lead) + " runs");
                        }
                    }
                } else if (item.getStatusCode().equals("4")) {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team1Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team1Indicator.setVisibility(GONE);
                    }
                    holder.team2Indicator.setVisibility(GONE);
                    holder.main1Layout.setVisibility(VISIBLE);
                    holder.main2Layout.setVisibility(VISIBLE);
                    holder.test1Layout.setVisibility(VISIBLE);
                    holder.test2Layout.setVisibility(VISIBLE);
                    // The flag test and the '*' use the commentaryUrl line, shown in main1.
                    String asterisk = (item.getScoreSummary().trim().equals("10") || hasSpecialFlag(getFirstLine(item.getCommentaryUrl()))) ? "" : "*";
                    holder.main1Score.setText(getFirstLine(item.getCommentaryUrl()) + asterisk);
                    holder.main1Over.setText(getSecondLine(item.getCommentaryUrl()));
                    holder.test1Score.setText(getFirstLine(item.getInfo()));
                    holder.test1Over.setText(getSecondLine(item.getInfo()));
                    holder.main2Score.setText(getFirstLine(item.getCommentary()));
                    holder.main2Over.setText(getSecondLine(item.getCommentary()));
                    holder.test2Score.setText(getFirstLine(item.getInfo2()));
                    holder.test2Over.setText(getSecondLine(item.getInfo2()));
                    if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                        // lead = info + team2Name - info2 - commentary. When finished, a positive
                        // lead names overText as winning by 10 minus scoreSummary wickets. A lead
                        // of 0 with scoreSummary 10 is a tie. Otherwise scoreSummary 10 names
                        // winnerText as winning by -lead runs. info 300, team2Name 250, info2 200
                        // and commentary 340 give lead 10, and scoreSummary "4" then gives "won by
                        // 6 wickets". While not finished, overText trails or leads by the absolute
                        // lead.
                        int lead = (parseLeadingInt(getFirstLine(item.getInfo())) + Integer.parseInt(item.getTeam2Name())) - parseLeadingInt(getFirstLine(item.getInfo2())) - parseLeadingInt(getFirstLine(item.getCommentary()));
                        if (item.getMatchStatus().equals("2")) {
                            if (lead > 0) {
                                holder.comment.setText(item.getOverText() + " won by " + (10 - Integer.parseInt(item.getScoreSummary())) + " wickets");
                            } else if (lead == 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                holder.comment.setText("Match tied");
                            } else if (Integer.parseInt(item.getScoreSummary()) == 10) {
                                holder.comment.setText(item.getWinnerText() + " won by " + (-lead) + " runs");
                            }
                        } else {
                            holder.comment.setText(item.getOverText() + (lead < 0 ? " trail" : " lead") + " by " + Math.abs(lead) + " runs");
                        }
                    }
                } else {
                    if (item.getMatchStatus().equals("1")) {
                        holder.team2Indicator.setVisibility(VISIBLE);
                    } else {
                        holder.team2Indicator.setVisibility(GONE);
                    }
                    holder.team1Indicator.setVisibility(GONE);
                    holder.main1Layout.setVisibility(VISIBLE);
                    holder.main2Layout.setVisibility(VISIBLE);
                    holder.test1Layout.setVisibility(VISIBLE);
                    holder.test2Layout.setVisibility(VISIBLE);
                    // The flag test reads commentaryUrl, the line that gets the '*' in main2.
                    String asterisk = (item.getScoreSummary().trim().equals("10") || hasSpecialFlag(getFirstLine(item.getCommentaryUrl()))) ? "" : "*";
                    holder.main1Score.setText(getFirstLine(item.getCommentary()));
                    holder.main1Over.setText(getSecondLine(item.getCommentary()));
                    holder.test1Score.setText(getFirstLine(item.getInfo()));
                    holder.test1Over.setText(getSecondLine(item.getInfo()));
                    holder.main2Score.setText(getFirstLine(item.getCommentaryUrl()) + asterisk);
                    holder.main2Over.setText(getSecondLine(item.getCommentaryUrl()));
                    holder.test2Score.setText(getFirstLine(item.getInfo2()));
                    holder.test2Over.setText(getSecondLine(item.getInfo2()));
                    if (item.getMatchDate().trim().equals("") || (item.getMatchDate().startsWith("!") && item.getMatchStatus().equals("1"))) {
                        // lead = info + commentary - team2Name - info2. When finished, a positive
                        // lead with scoreSummary 10 names overText as winning by lead runs, a lead
                        // of 0 with 10 is a tie, and a negative lead names winnerText as winning
                        // by 10 minus scoreSummary wickets. While not finished, winnerText trails
                        // for a lead of 0 or more and leads otherwise. info 300, commentary 250,
                        // team2Name 200 and info2 320 give 30.
                        int lead = (parseLeadingInt(getFirstLine(item.getInfo())) + parseLeadingInt(getFirstLine(item.getCommentary()))) - Integer.parseInt(item.getTeam2Name()) - parseLeadingInt(getFirstLine(item.getInfo2()));
                        if (item.getMatchStatus().equals("2")) {
                            if (lead > 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                holder.comment.setText(item.getOverText() + " won by " + lead + " runs");
                            } else if (lead == 0 && Integer.parseInt(item.getScoreSummary()) == 10) {
                                holder.comment.setText("Match tied");
                            } else if (lead < 0) {
                                holder.comment.setText(item.getWinnerText() + " won by " + (10 - Integer.parseInt(item.getScoreSummary())) + " wickets");
                            }
                        } else {
                            holder.comment.setText(item.getWinnerText() + (lead >= 0 ? " trail" : " lead") + " by " + Math.abs(lead) + " runs");
                        }
                    }
                }
            }

        }

    }

    /**
     * Holds the card's views, looked up once in the constructor, so each bind only sets text,
     * images, listeners and visibility.
     */
    public final class MatchViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView pinImage;
        public View clickable1, clickable2, team1Indicator, team2Indicator;
        public TextView matchName, fullTeam1, fullTeam2, test1Score, test2Score, test1Over, test2Over, main1Score, main2Score, main1Over, main2Over, yetToBat, dynamicMatchStatus, comment, runRate, dynamicMatchSpecialComment;
        public RelativeLayout liveBadgeIndicator, noLiveBadgeIndicator, specialCommentIndicator;

        public LinearLayout test1Layout, test2Layout, main1Layout, main2Layout;
        public SimpleDraweeView team2Logo;
        public SimpleDraweeView team1Logo;

        /**
         * findViewById returns null for an id the inflated layout lacks, and that null would
         * surface as a NullPointerException when onBindViewHolder uses the field. Every id here
         * has to exist in item_live_view_pager.
         */
        public MatchViewHolder(View view) {
            super(view);
            // cardView and pinImage take their activated state from the pinned-match check in
            // onBindViewHolder.
            cardView = view.findViewById(R.id.element_dynamic_series_live_pin);
            pinImage = view.findViewById(R.id.pin_image);
            // clickable1 and clickable2 are the tap targets whose listeners are set again on every
            // bind.
            clickable1 = view.findViewById(R.id.element_dynamic_series_live_clickable_1);
            clickable2 = view.findViewById(R.id.element_dynamic_series_live_clickable_2);
            matchName = view.findViewById(R.id.match_name);
            team1Logo = view.findViewById(R.id.team1_logo);
            team2Logo = view.findViewById(R.id.team2_logo);
            fullTeam1 = view.findViewById(R.id.full_team1);
            fullTeam2 = view.findViewById(R.id.full_team2);
            test1Layout = view.findViewById(R.id.test1_layout);
            test2Layout = view.findViewById(R.id.test2_layout);
            main1Layout = view.findViewById(R.id.main1_layout);
            main2Layout = view.findViewById(R.id.main2_layout);
            test1Score = view.findViewById(R.id.test1_score);
            test2Score = view.findViewById(R.id.test2_score);
            test1Over = view.findViewById(R.id.test1_over);
            test2Over = view.findViewById(R.id.test2_over);
            main1Score = view.findViewById(R.id.main1_score);
            main2Score = view.findViewById(R.id.main2_score);
            main1Over = view.findViewById(R.id.main1_over);
            main2Over = view.findViewById(R.id.main2_over);
            yetToBat = view.findViewById(R.id.yet_to_bat);
            dynamicMatchStatus = view.findViewById(R.id.dynamic_match_status);
            comment = view.findViewById(R.id.comment);
            runRate = view.findViewById(R.id.run_rate);
            team1Indicator = view.findViewById(R.id.team1_indicator);
            team2Indicator = view.findViewById(R.id.team2_indicator);
            liveBadgeIndicator = view.findViewById(R.id.element_dynamic_series_live_badge_indicator);
            noLiveBadgeIndicator = view.findViewById(R.id.element_dynamic_series_no_live_badge_indicator);
            specialCommentIndicator = view.findViewById(R.id.element_dynamic_series_special_comment_indicator);
            dynamicMatchSpecialComment = view.findViewById(R.id.dynamic_match_special_comment);
        }
    }
}
