/*
 * Binds a player's profile into a single RecyclerView row. The row shows the biography, birth
 * details, height, batting and bowling styles, social handles, and a batting or bowling stats
 * block for whichever of the four pager tabs (ODI, T20I, Test, IPL) is selected. All data is read
 * from the owning PlayerProfileActivity, whose playerType, playerData, statsCache, ranking arrays
 * and loading flags decide whether each section shows content, a shimmer placeholder or a
 * no-connection panel. The view holder builds the tab strip once. Picking a page then moves the
 * shared position field, asks the activity to fetch missing stats and calls notifyDataSetChanged
 * on the activity's statsAdapter. The two static colour strings set by the constructor tint icons,
 * text gradients, tab backgrounds and links, so they must hold valid colours before any view
 * holder is created.
 */
package com.norsavex.livescore.player;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norsavex.livescore.R;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import stats.BattingStats;
import stats.BowlingStats;

/**
 * Holds exactly one item, and what that row shows depends on activity state and the position
 * field, not on the adapter position passed to bind.
 */
public final class PlayerInfoDataAdapter
        extends RecyclerView.Adapter {
    /**
     * Gradient start colour, also used for stats text, social icons and link spans. It is static,
     * so every instance and the static AboutHimSpan share the value last passed to any
     * constructor. It must be a string Color.parseColor accepts, such as a #RRGGBB hex, or parsing
     * throws IllegalArgumentException.
     */
    public static String upColor;
    /**
     * Gradient end colour, also used to tint the no-connection icon and text. It is shared and
     * constrained the same way as upColor.
     */
    public static String downColor;
    /**
     * Owning screen, which supplies all displayed data, the loading flags, the fetch calls, the
     * recent-form adapter and the fragment manager for the tab pager.
     */
    public PlayerProfileActivity activity;
    /**
     * Index of the selected page: 0 ODI, 1 T20I, 2 Test, 3 IPL, in the order the pager adds them.
     * It indexes statsCache, both ranking arrays and both loading-flag arrays, so each of those
     * needs at least four slots. TabPageChangeListener rewrites it whenever a page is selected.
     */
    public int position;

    /**
     * The initial index also picks the page the pager opens on and the tab that gets the gradient
     * background when the view holder is built.
     */
    public PlayerInfoDataAdapter(PlayerProfileActivity playerProfileActivity, String str, String str2, int i) {
        activity = playerProfileActivity;
        upColor = str;
        downColor = str2;
        position = i;
    }

    /**
     * Hides all four profile shimmers and reveals the profile sections, reversing the loading
     * state set in onBindViewHolder.
     */
    public static void showContent(PlayerInfoViewHolder viewHolder) {
        viewHolder.infoShimmer.setVisibility(View.GONE);
        viewHolder.aboutShimmer.setVisibility(View.GONE);
        viewHolder.teamsShimmer.setVisibility(View.GONE);
        viewHolder.socialShimmer.setVisibility(View.GONE);
        viewHolder.personalInfoLayout.setVisibility(View.VISIBLE);
        viewHolder.moreInfoLayout.setVisibility(View.VISIBLE);
        viewHolder.infoSectionLayout.setVisibility(View.VISIBLE);
        viewHolder.socialInfoLayout.setVisibility(View.VISIBLE);
        viewHolder.aboutHimText.setVisibility(View.VISIBLE);
        viewHolder.teamPlayedForText.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the stats block from placeholder or no-connection state to real numbers. It changes
     * visibility only; the caller fills in the values.
     */
    public static void showScoreContent(PlayerInfoViewHolder viewHolder) {
        viewHolder.scoreShimmer.setVisibility(View.GONE);
        viewHolder.scoreLayout.setVisibility(View.VISIBLE);
        viewHolder.debutLayout.setVisibility(View.VISIBLE);
        viewHolder.divider1.setVisibility(View.VISIBLE);
        viewHolder.noInternetLayout.setVisibility(View.GONE);
        viewHolder.divider2.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state for the stats block. The score views turn INVISIBLE rather than GONE so they
     * keep their layout space while the shimmer plays. The debut text is cleared so the previous
     * tab's value does not linger underneath.
     */
    public static void showEmptyScore(PlayerInfoViewHolder viewHolder) {
        viewHolder.rankingLayout.setVisibility(View.VISIBLE);
        viewHolder.scoreLayout.setVisibility(View.INVISIBLE);
        viewHolder.debutLayout.setVisibility(View.INVISIBLE);
        viewHolder.debutText.setText("");
        viewHolder.divider1.setVisibility(View.INVISIBLE);
        viewHolder.scoreShimmer.setVisibility(View.VISIBLE);
        viewHolder.noInternetLayout.setVisibility(View.GONE);
        viewHolder.divider2.setVisibility(View.VISIBLE);
    }

    /**
     * Shown when the current page has no cached stats and no fetch is running. Exactly one of the
     * two images is made visible, matching playerType: "1" shows the batting icon and any other
     * value the bowling icon. Both the icon and the text take downColor.
     */
    public final void showNoInternet(PlayerInfoViewHolder viewHolder) {
        viewHolder.divider2.setVisibility(View.INVISIBLE);
        viewHolder.scoreShimmer.setVisibility(View.GONE);
        viewHolder.scoreLayout.setVisibility(View.INVISIBLE);
        viewHolder.debutLayout.setVisibility(View.INVISIBLE);
        viewHolder.divider1.setVisibility(View.INVISIBLE);
        viewHolder.noInternetLayout.setVisibility(View.VISIBLE);
        viewHolder.noInternetText.setTextColor(android.graphics.Color.parseColor(downColor));
        Drawable drawable;
        if (activity.playerType.equals("1")) {
            drawable = activity.getResources().getDrawable(R.drawable.ic_batsman);
            viewHolder.battingImage.setVisibility(View.VISIBLE);
            viewHolder.bowlingImage.setVisibility(View.GONE);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.ic_wickets);
            viewHolder.battingImage.setVisibility(View.GONE);
            viewHolder.bowlingImage.setVisibility(View.VISIBLE);
        }
        // setTint exists from API 21. Older versions instead set a colour filter on the mutated
        // drawable, so the filter stays off other users of the same resource, and SRC_IN keeps the
        // icon's shape while replacing its colour.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setTint(Color.parseColor(downColor));
        } else {
            drawable.mutate().setColorFilter(Color.parseColor(downColor), PorterDuff.Mode.SRC_IN);
        }
        if (activity.playerType.equals("1")) {
            viewHolder.battingImage.setImageDrawable(drawable);
        } else {
            viewHolder.bowlingImage.setImageDrawable(drawable);
        }
    }

    /**
     * One row holds the whole profile, so RecyclerView only binds position 0.
     */
    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PlayerInfoViewHolder playerInfoViewHolder = (PlayerInfoViewHolder) viewHolder;
        // Every stats value and the ranking text take upColor.
        playerInfoViewHolder.matchesText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.runsText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.inningsText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.highestScoreText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.hundredOrFiftyText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.strikeRateText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.averageText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.fourSixText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.averageText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.debutScoreText.setTextColor(Color.parseColor(upColor));
        playerInfoViewHolder.rankingText.setTextColor(Color.parseColor(upColor));
        // Icons are loaded on each bind and tinted with upColor, using the same API split as
        // showNoInternet.
        Drawable instagram = activity.getResources().getDrawable(R.drawable.ic_instagram);
        Drawable twitter = activity.getResources().getDrawable(R.drawable.ic_twitter);
        if (Build.VERSION.SDK_INT >= 21) {
            instagram.setTint(Color.parseColor(upColor));
            twitter.setTint(Color.parseColor(upColor));
        } else {
            instagram.mutate().setColorFilter(Color.parseColor(upColor), PorterDuff.Mode.SRC_IN);
            twitter.mutate().setColorFilter(Color.parseColor(upColor), PorterDuff.Mode.SRC_IN);
        }
        playerInfoViewHolder.instagramIcon.setImageDrawable(instagram);
        playerInfoViewHolder.twitterIcon.setImageDrawable(twitter);
        // A non-null about marks the profile as loaded. The other playerData strings are then
        // dereferenced without null checks, so each must be non-null (a null throws
        // NullPointerException). Empty, "na" and "NA" stand for missing values.
        if (activity.playerData.about != null) {
            showContent(playerInfoViewHolder);
            String string = activity.playerData.about;
            String string3 = activity.playerData.teamPlayedFor;
            // From API 24, HtmlCompat with flag 0 (legacy mode) parses the biography markup. Older
            // versions use the one-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                playerInfoViewHolder.aboutHimText.setText(HtmlCompat.fromHtml(activity.playerData.about, 0));
            } else {
                playerInfoViewHolder.aboutHimText.setText(Html.fromHtml(activity.playerData.about));
            }
            // An empty or na/NA biography is replaced by a dash placeholder. The check runs on the
            // raw string, before HTML parsing.
            if (string.equals("") || string.equals("na") || string.equals("NA")) {
                playerInfoViewHolder.aboutHimText.setText("---------");
            }
            TextView textView = playerInfoViewHolder.aboutHimText;
            String color = upColor;
            PlayerProfileActivity playerProfileActivity = activity;
            // Stores the first text shown in the view's tag and keeps it on later binds.
            if (textView.getTag() == null) {
                textView.setTag(textView.getText());
            }
            // Adds a new one-shot listener on each bind. It waits for layout so line counts are
            // known, then clips the text to seven lines. It receives the plain text with the
            // markup already removed, and that plain text is what the full-text screen later gets.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ReadMoreLayoutListener(textView, textView.getText().toString(), color,
                            playerProfileActivity));
            // The teams text follows the same missing-value rule as the biography.
            if (string3.equals("") || string3.equals("na") || string3.equals("NA")) {
                playerInfoViewHolder.teamPlayedForText.setText("---------");
            } else {
                playerInfoViewHolder.teamPlayedForText.setText(activity.playerData.teamPlayedFor);
            }
            // The birth text is the formatted date, a comma and the place. If the timestamp does
            // not match the input pattern, the date part stays empty and only the comma and place
            // remain.
            String string4 = activity.playerData.birthDate;
            String string5 = activity.playerData.birthPlace;
            StringBuilder birthDate = new StringBuilder();
            String finalDate = "";
            try {
                // Reads a timestamp with milliseconds and a literal trailing Z, then writes it as
                // full month name, two-digit day and four-digit year in the default locale. Both
                // formats use the default time zone, and Z is matched only as text, so no zone
                // shift is applied.
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy");
                SimpleDateFormat inputFormat =
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                finalDate = outputFormat.format(inputFormat.parse(string4));
            } catch (ParseException e) {

            }
            birthDate.append(finalDate);
            birthDate.append(", ");
            birthDate.append(string5);
            if (!birthDate.toString().equals("")) {
                playerInfoViewHolder.birthDateText.setText(birthDate.toString());
            } else {
                playerInfoViewHolder.birthDateText.setText("---------");
            }
            String height;
            String playerHeight = activity.playerData.height;
            try {
                // A value of "NA", empty or "0" means no height. Values containing "in" are taken
                // to be feet and inches already; all others are treated as centimetres.
                if (!playerHeight.equals("NA") && !playerHeight.equals("") && !playerHeight.equals("0")) {
                    if (playerHeight.contains("in")) {

                        // Keeps the text from three characters after the first m up to and
                        // including the last n. Without an m before that n, it keeps everything up
                        // to the n. For example "5 ft 11 in" has no m and is kept whole, while in
                        // "1.80 m, 5 ft 11 in" the m is at index 5, the cut starts at index 8 and
                        // the result is "5 ft 11 in".
                        int indexOfNextChar = playerHeight.indexOf("m");
                        int indexOfSecondNextChar = playerHeight.lastIndexOf("n");

                        height = playerHeight.substring((indexOfNextChar != -1 && indexOfNextChar < indexOfSecondNextChar) ? indexOfNextChar + 3 : 0, indexOfSecondNextChar + 1);

                    } else {
                        // centimetre values are shown as feet and inches, e.g. 4 ft 5 in
                        playerHeight = playerHeight.replace("m", "").replace("c", "");

                        int feets;
                        int inches = 0;

                        // If stripping the unit letters leaves an empty string, feet become 0,
                        // which the range check below turns into NA.
                        if (TextUtils.isEmpty(playerHeight)) {
                            feets = inches = 0;
                        } else {
                            // Converts to inches (2.54 cm each), takes whole feet and rounds the
                            // remaining inches up. Example: 175 cm is 68.90 in, floor(68.90 / 12)
                            // is 5 ft, and the remainder 8.90 rounds up to 9, giving "5 ft 9 in".
                            // A non-numeric string throws NumberFormatException, which the catch
                            // below turns into NA.
                            double d = Double.valueOf(playerHeight) / 2.54;
                            feets = (int) Math.floor(d / 12);
                            System.out.println(d - (double) (feets * 12));

                            inches = (int) Math.ceil(d - (double) (feets * 12));
                            // Rounding up can reach a full foot. For example, 182.5 cm is 71.85
                            // in, which is 5 ft with 11.85 rounding to 12, and that carries to "6
                            // ft 0 in".
                            if (inches >= 12) {
                                feets += 1;
                                inches -= 12;
                            }
                        }
                        // Only 4 to 7 whole feet are shown. Anything else, including the 0 from an
                        // empty value, is thrown to the catch and ends as NA.
                        if (feets < 4 || feets > 7) {
                            throw new Exception();
                        }
                        height = feets + " ft " + inches + " in";

                    }
                } else {
                    height = "NA";
                }
            } catch (Exception e) {

                // Any parse or range failure lands here, so the height view shows either a
                // converted value, an inch-format substring or the NA placeholder.
                height = "NA";
            }
            // Both branches keep the label and the value visible; NA only swaps the text for a
            // dash placeholder.
            if (height.equals("NA")) {
                playerInfoViewHolder.heightLabelText.setVisibility(View.VISIBLE);
                playerInfoViewHolder.heightText.setVisibility(View.VISIBLE);
                playerInfoViewHolder.heightText.setText("---");
            } else {
                playerInfoViewHolder.heightLabelText.setVisibility(View.VISIBLE);
                playerInfoViewHolder.heightText.setVisibility(View.VISIBLE);
                playerInfoViewHolder.heightText.setText(height);
            }
            // A missing batting or bowling style (empty, na or NA) shows a dash placeholder.
            if (activity.playerData.battingType.equals("") || activity.playerData.battingType.equals("na") || activity.playerData.battingType.equals("NA")) {
                playerInfoViewHolder.battingTypeText.setText("------");
            } else {
                playerInfoViewHolder.battingTypeText.setText(activity.playerData.battingType);
            }
            if (activity.playerData.bowlingType.equals("") || activity.playerData.bowlingType.equals("na") || activity.playerData.bowlingType.equals("NA")) {
                playerInfoViewHolder.bowlingTypeText.setText("------");
            } else {
                playerInfoViewHolder.bowlingTypeText.setText(activity.playerData.bowlingType);
            }

            // Twitter is shown only when the handle contains @. Text before the first @ is
            // dropped, so "Name @handle" becomes "@handle".
            String twitterTag = activity.playerData.twitterHandle;
            if (twitterTag.contains("@")) {
                playerInfoViewHolder.twitterText.setVisibility(View.VISIBLE);
                playerInfoViewHolder.twitterIcon.setVisibility(View.VISIBLE);
                twitterTag = twitterTag.substring(twitterTag.indexOf("@"));
                playerInfoViewHolder.twitterText.setText(twitterTag);

            } else {
                playerInfoViewHolder.twitterText.setVisibility(View.GONE);
                playerInfoViewHolder.twitterIcon.setVisibility(View.GONE);
            }
            String instaTag = activity.playerData.instagramHandle;
            // Strips a " Verified" marker before the emptiness check, so a value made of only that
            // marker counts as missing.
            instaTag = instaTag.replace(" Verified", "");
            if (instaTag.equals("") || instaTag.equals("na") || instaTag.equals("NA")) {
                playerInfoViewHolder.instagramText.setVisibility(View.GONE);
                playerInfoViewHolder.instagramIcon.setVisibility(View.GONE);
            } else {
                playerInfoViewHolder.instagramText.setVisibility(View.VISIBLE);
                playerInfoViewHolder.instagramIcon.setVisibility(View.VISIBLE);
                playerInfoViewHolder.instagramText.setText(instaTag);
            }
            // Both listeners are attached whatever the views' visibility, and each captures the
            // handle as cleaned above.
            playerInfoViewHolder.twitterText.setOnClickListener(
                    new TwitterClickListener(playerInfoViewHolder, twitterTag));
            playerInfoViewHolder.instagramText.setOnClickListener(
                    new InstagramClickListener(playerInfoViewHolder, instaTag));
        } else if (activity.battingInfoLoading == true || activity.bowlingInfoLoading == true) {
            playerInfoViewHolder.personalInfoLayout.setVisibility(View.INVISIBLE);
            playerInfoViewHolder.moreInfoLayout.setVisibility(View.INVISIBLE);
            playerInfoViewHolder.infoSectionLayout.setVisibility(View.INVISIBLE);
            playerInfoViewHolder.socialInfoLayout.setVisibility(View.INVISIBLE);
            playerInfoViewHolder.aboutHimText.setVisibility(View.GONE);
            playerInfoViewHolder.teamPlayedForText.setVisibility(View.GONE);
            playerInfoViewHolder.infoShimmer.setVisibility(View.VISIBLE);
            playerInfoViewHolder.aboutShimmer.setVisibility(View.VISIBLE);
            playerInfoViewHolder.teamsShimmer.setVisibility(View.VISIBLE);
            playerInfoViewHolder.socialShimmer.setVisibility(View.VISIBLE);
        } else {
            // No profile and nothing loading: the shimmers are hidden and the sections revealed
            // with whatever text they already hold.
            showContent(playerInfoViewHolder);
        }

        // playerType "1" selects the batting stats path; every other value is handled as bowling.
        if (activity.playerType.equals("1")) {
            // statsCache.batting is cast to a BattingStats array. A null slot for the current page
            // means that page's stats are not available yet.
            BattingStats battingStats = ((BattingStats[]) activity.statsCache.batting)[position];
            if (battingStats != null) {
                showScoreContent(playerInfoViewHolder);
                String textRuns = "Runs";
                String textInnings = "Innings";
                String textHighestScore = "Highest Score";
                String battingCount = String.valueOf(battingStats.matches);
                String battingRuns = String.valueOf(battingStats.runs);
                String battingInnings = String.valueOf(battingStats.innings);
                String battingHighestScore = String.valueOf(battingStats.highestScore);
                String battingDebut = battingStats.battingDetail;
                // Relabels the shared summary slots for batting. The third-column labels and the
                // hundred/fifty and four/six cells are cleared, because batting shows those counts
                // in the separate statsLayout row.
                playerInfoViewHolder.summaryLineTwoText.setText(textRuns.toUpperCase());
                playerInfoViewHolder.summaryLine2OneText.setText(textInnings.toUpperCase());
                playerInfoViewHolder.summaryLine2TwoText.setText(textHighestScore.toUpperCase());
                playerInfoViewHolder.summaryLine2ThreeText.setText("");
                playerInfoViewHolder.summaryLine3ThreeText.setText("");
                playerInfoViewHolder.hundredOrFiftyText.setText("");
                playerInfoViewHolder.fourSixText.setText("");
                playerInfoViewHolder.statsLayout.setVisibility(View.VISIBLE);
                // Concatenating with an empty string turns each count into text.
                playerInfoViewHolder.foursText.setText("" + battingStats.fours);
                playerInfoViewHolder.sixesText.setText("" + battingStats.sixes);
                playerInfoViewHolder.fiftiesText.setText("" + battingStats.fifties);
                playerInfoViewHolder.hundredsText.setText("" + battingStats.hundreds);
                playerInfoViewHolder.matchesText.setText(battingCount);
                playerInfoViewHolder.runsText.setText(battingRuns);
                playerInfoViewHolder.inningsText.setText(battingInnings);
                playerInfoViewHolder.highestScoreText.setText(battingHighestScore);
                // The "##.##" pattern prints at most two decimals, drops trailing zeros and uses
                // DecimalFormat's default half-even rounding. For example, 134.5678 gives "134.57"
                // and 45.0 gives "45".
                DecimalFormat df = new DecimalFormat("##.##");
                playerInfoViewHolder.strikeRateText.setText(df.format(battingStats.strikeRate));
                playerInfoViewHolder.averageText.setText(df.format(battingStats.average));
                // battingDetail must be non-null; an empty value shows a dash placeholder.
                if (battingDebut.equals("")) {
                    playerInfoViewHolder.debutText.setText("---");
                } else {
                    playerInfoViewHolder.debutText.setText(battingDebut);
                }
                // The ranking is turned into a string and compared with "-1", which marks an
                // unranked player. Any other value shows as "#" followed by the number, so 7
                // becomes "#7".
                String batRanking = activity.batRankings[position] + "";
                if (!batRanking.equals("-1")) {
                    playerInfoViewHolder.rankingLayout.setVisibility(View.VISIBLE);
                    playerInfoViewHolder.rankingText.setText("#" + batRanking);
                } else {
                    // On the IPL page (index 3) an unranked player hides the ranking row
                    // completely. Other pages keep the row with a dash placeholder.
                    if (position == 3) {
                        playerInfoViewHolder.rankingLayout.setVisibility(View.GONE);
                    } else {
                        playerInfoViewHolder.rankingLayout.setVisibility(View.VISIBLE);
                        playerInfoViewHolder.rankingText.setText("---");
                    }
                }
            } else {
                // No stats for this page: a fetch in progress shows the shimmer, otherwise the
                // no-connection panel appears.
                if (activity.battingStatsLoading[position]) {
                    showEmptyScore(playerInfoViewHolder);
                } else {
                    showNoInternet(playerInfoViewHolder);
                }
            }

        } else {
            // The separate 4s/6s/50s/100s row applies only to batting, so bowling hides it.
            playerInfoViewHolder.statsLayout.setVisibility(View.GONE);
            BowlingStats bowlingStats = ((BowlingStats[]) activity.statsCache.bowling)[position];
            if (bowlingStats != null) {
                showScoreContent(playerInfoViewHolder);
                String bowlingOversName = "Overs";
                String bowlingBestMatchFigurename = "Best Figure";
                String textECon = "Economy";
                // Bowling reuses the batting-named views. matchesText shows matches, runsText
                // wickets, inningsText bestInnings and highestScoreText bestFigures. The three
                // extra cells show five/ten-wicket counts, strike rate and average, and economy.
                String bowlingCount = String.valueOf(bowlingStats.matches);
                String bowlingWickets = String.valueOf(bowlingStats.wickets);
                String bowlingOvers = String.valueOf(bowlingStats.bestInnings);
                String bowlingBestFigure = String.valueOf(bowlingStats.bestFigures);
                String bowlingDebut = bowlingStats.bowlingDetail;
                playerInfoViewHolder.summaryLineTwoText.setText("Wickets".toUpperCase());
                playerInfoViewHolder.summaryLine2OneText.setText(bowlingOversName.toUpperCase());
                playerInfoViewHolder.summaryLine2TwoText.setText(bowlingBestMatchFigurename.toUpperCase());
                playerInfoViewHolder.summaryLine2ThreeText.setText("5 / 10 Wkts".toUpperCase());
                playerInfoViewHolder.summaryLine3ThreeText.setText(textECon.toUpperCase());
                playerInfoViewHolder.matchesText.setText(bowlingCount);
                playerInfoViewHolder.runsText.setText(bowlingWickets);
                playerInfoViewHolder.inningsText.setText(bowlingOvers);
                playerInfoViewHolder.highestScoreText.setText(bowlingBestFigure);
                // Written as fiveWickets/tenWickets, so 3 and 1 give "3/1".
                playerInfoViewHolder.hundredOrFiftyText.setText(bowlingStats.fiveWickets + "/" + bowlingStats.tenWickets);
                DecimalFormat df = new DecimalFormat("##.##");
                playerInfoViewHolder.strikeRateText.setText(df.format(bowlingStats.strikeRate));
                playerInfoViewHolder.averageText.setText(df.format(bowlingStats.average));
                playerInfoViewHolder.fourSixText.setText(df.format(bowlingStats.economy));
                if (bowlingDebut.equals("")) {
                    playerInfoViewHolder.debutText.setText("---");
                } else {
                    playerInfoViewHolder.debutText.setText(bowlingDebut);
                }
                // Same sentinel check as for batting, using the bowling ranking array.
                String bowlRanking = activity.ballRankings[position] + "";
                if (!bowlRanking.equals("-1")) {
                    playerInfoViewHolder.rankingLayout.setVisibility(View.VISIBLE);
                    playerInfoViewHolder.rankingText.setText("#" + bowlRanking);
                } else {
                    // Same IPL rule as batting, but the placeholder on other pages is "NA".
                    if (position == 3) {
                        playerInfoViewHolder.rankingLayout.setVisibility(View.GONE);
                    } else {
                        playerInfoViewHolder.rankingLayout.setVisibility(View.VISIBLE);
                        playerInfoViewHolder.rankingText.setText("NA");
                    }
                }
            } else {
                // Uses the bowling loading flag for this page to choose between the shimmer and
                // the no-connection panel.
                if (activity.bowlingStatsLoading[position]) {
                    showEmptyScore(playerInfoViewHolder);
                } else {
                    showNoInternet(playerInfoViewHolder);
                }
            }
        }

        // Registers the listener that swaps tab backgrounds between the gradient and the default
        // drawable as the selection changes.
        playerInfoViewHolder.tabs.addOnTabSelectedListener(new TabSelectedListener(playerInfoViewHolder));
    }

    /**
     * Inflates the profile layout without attaching it to the parent; RecyclerView attaches it
     * later.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        return
                new PlayerInfoViewHolder(
                        LayoutInflater.from(recyclerView.getContext())
                                .inflate(R.layout.element_player_info_layout, recyclerView, false));
    }

    /**
     * Looks up every child view once, then wires up the recent-form list and builds the styled tab
     * strip. As an inner class it reads the adapter's activity, position and colour fields, which
     * the adapter constructor has already set by the time RecyclerView creates holders.
     */
    public final class PlayerInfoViewHolder
            extends RecyclerView.ViewHolder {
        public TextView teamPlayedForText;
        public TextView aboutHimText;
        public TextView birthDateText;
        public TextView heightText;
        public TextView heightLabelText;
        public TextView battingTypeText;
        public TextView bowlingTypeText;
        public TextView debutText;
        public TextView matchesText;
        public TextView runsText;
        public TextView inningsText;
        public TextView highestScoreText;
        public TextView hundredOrFiftyText;
        public TextView strikeRateText;
        public TextView averageText;
        public TextView fourSixText;
        public TextView twitterText;
        public TextView instagramText;
        public TextView debutScoreText;
        public TextView aboutHimHeadingText;
        public TextView teamPlayedForHeadingText;
        public TextView recentText;
        public TextView rankingText;
        public TextView noInternetText;
        public ImageView battingImage;
        public ImageView bowlingImage;
        public RelativeLayout debutLayout;
        public LinearLayout scoreLayout;
        public LinearLayout noInternetLayout;
        public LinearLayout rankingLayout;
        public View divider1;
        public View divider2;
        public ShimmerFrameLayout scoreShimmer;
        public ShimmerFrameLayout infoShimmer;
        public ShimmerFrameLayout socialShimmer;
        public ShimmerFrameLayout aboutShimmer;
        public ShimmerFrameLayout teamsShimmer;
        public LinearLayout personalInfoLayout;
        public LinearLayout moreInfoLayout;
        public LinearLayout infoSectionLayout;
        public RelativeLayout socialInfoLayout;
        /**
         * Horizontal list whose content comes from the activity's infoAdapter.
         */
        public RecyclerView recentFormRecycler;
        /**
         * Pager whose pages are blank fragments; it provides the tab titles and the page-change
         * events.
         */
        public ViewPager viewPager;
        public TabLayout tabs;
        public ImageView twitterIcon;
        public ImageView instagramIcon;

        public LinearLayout recordLayout;
        public LinearLayout statsLayout;
        public TextView foursText;
        public TextView sixesText;
        public TextView fiftiesText;
        public TextView hundredsText;
        public TextView summaryLineTwoText;
        public TextView summaryLine2OneText;
        public TextView summaryLine2TwoText;
        public TextView summaryLine2ThreeText;
        public TextView summaryLine3ThreeText;

        public PlayerInfoViewHolder(View view) {
            super(view);

            teamPlayedForText =
                    view.findViewById(R.id.player_info_team_played_for);
            aboutHimText =
                    view.findViewById(R.id.txt_about_him_details);
            birthDateText =
                    view.findViewById(R.id.player_info_player_birth_date);
            heightText =
                    view.findViewById(R.id.player_info_player_height);
            heightLabelText = view.findViewById(R.id.player_info_txt_height);
            battingTypeText =
                    view.findViewById(R.id.player_info_player_batting_type_text);
            bowlingTypeText =
                    view.findViewById(R.id.player_info_player_bowling_type_text);
            debutText =
                    view.findViewById(R.id.player_info_player_debut);
            matchesText = view.findViewById(R.id.player_info_player_match);
            runsText =
                    view.findViewById(R.id.player_info_player_run);
            inningsText =
                    view.findViewById(R.id.player_info_player_inning);
            highestScoreText =
                    view.findViewById(R.id.player_info_player_highest_score);
            hundredOrFiftyText =
                    view.findViewById(R.id.player_info_player_hundred_or_fifty);
            strikeRateText =
                    view.findViewById(R.id.player_info_player_sr);
            averageText =
                    view.findViewById(R.id.player_info_player_avg);
            fourSixText =
                    view.findViewById(R.id.player_info_player_four_six);
            twitterText =
                    view.findViewById(R.id.player_info_player_twitter_text);
            instagramText = view.findViewById(R.id.player_info_player_instagram_text);
            debutScoreText =
                    view.findViewById(R.id.player_info_debut_score);
            aboutHimHeadingText =
                    view.findViewById(R.id.player_info_txt_about_him);
            teamPlayedForHeadingText =
                    view.findViewById(R.id.player_info_team_played_for_heading);
            recentText = view.findViewById(R.id.player_info_txt_recent);
            rankingText = view.findViewById(R.id.player_info_ranking);
            noInternetText = view.findViewById(R.id.player_info_layout_no_internet_text);

            recordLayout = view.findViewById(R.id.player_info_record_layout);
            statsLayout = view.findViewById(R.id.linearLayout4650100ID);
            foursText = view.findViewById(R.id.player_info_player_4s);
            sixesText = view.findViewById(R.id.player_info_player_6s);
            fiftiesText = view.findViewById(R.id.player_info_player_50s);
            hundredsText = view.findViewById(R.id.player_info_player_100s);
            summaryLineTwoText = view.findViewById(R.id.player_info_txt_line_two);
            summaryLine2OneText = view.findViewById(R.id.player_info_txt_line2_one);
            summaryLine2TwoText = view.findViewById(R.id.player_info_txt_line2_two);
            summaryLine2ThreeText = view.findViewById(R.id.player_info_txt_line2_three);
            summaryLine3ThreeText = view.findViewById(R.id.player_info_txt_line3_three);

            battingImage =
                    view.findViewById(R.id.player_info_layout_no_internet_image_batting);
            bowlingImage =
                    view.findViewById(R.id.player_info_layout_no_internet_image_bowling);
            twitterIcon = view.findViewById(R.id.player_info_player_twitter_image);
            instagramIcon = view.findViewById(R.id.player_info_player_instagram_image);
            TextView battingTypeImage = view.findViewById(R.id.player_info_player_batting_type_image);
            TextView bowlingTypeImage = view.findViewById(R.id.player_info_player_bowling_type_image);
            debutLayout =
                    view.findViewById(R.id.player_info_layout_debut);
            scoreLayout =
                    view.findViewById(R.id.player_info_layout_player_info_score);
            noInternetLayout =
                    view.findViewById(R.id.player_info_layout_player_info_score_internet_not_connected);
            rankingLayout = view.findViewById(R.id.player_info_icc_ranking_layout);
            divider1 = view.findViewById(R.id.player_info_view2);
            divider2 = view.findViewById(R.id.player_info_view5);
            scoreShimmer = view.findViewById(R.id.player_info_score_shimmer_view_container);
            infoShimmer = view.findViewById(R.id.player_info_shimmer_view_container);
            socialShimmer = view.findViewById(R.id.player_info_social_media_shimmer_view_container);
            aboutShimmer = view.findViewById(R.id.player_info_about_him_shimmer);
            teamsShimmer = view.findViewById(R.id.player_info_teams_played_for_shimmer);
            personalInfoLayout = view.findViewById(R.id.player_info_layout_player_personal_info);
            moreInfoLayout = view.findViewById(R.id.player_info_layout_player_more_info);
            infoSectionLayout = view.findViewById(R.id.linearLayout5);
            socialInfoLayout = view.findViewById(R.id.player_info_layout_social_info);
            recentFormRecycler = view.findViewById(R.id.player_info_recent_form_recycler_view);

            activity.getApplicationContext();
            // Orientation 0 is horizontal, and false keeps the layout in normal order.
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(activity.getApplicationContext(), 0, false);
            // Shares the activity's infoAdapter, so that adapter's data fills this list.
            recentFormRecycler.setAdapter(activity.infoAdapter);
            recentFormRecycler.setLayoutManager(linearLayoutManager);
            viewPager = view.findViewById(R.id.player_info_viewpager);

            tabs = view.findViewById(R.id.player_info_tabs);

            ViewPager pager = viewPager;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            // Four empty Fragment pages give the pager its page count and titles. The order of
            // addFragment calls fixes which competition each position means.
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(supportFragmentManager);
            tabPagerAdapter.addFragment(new Fragment(), "ODI");
            tabPagerAdapter.addFragment(new Fragment(), "T20I");
            tabPagerAdapter.addFragment(new Fragment(), "Test");
            tabPagerAdapter.addFragment(new Fragment(), "IPL");
            // With only four pages, a limit of 4 keeps every page attached while swiping.
            pager.setOffscreenPageLimit(4);
            pager.setAdapter(tabPagerAdapter);
            // Opens on the page given to the adapter constructor, before the tabs are linked, so
            // the tab strip starts on that page.
            pager.setCurrentItem(position);

            // Creates one tab per pager page, titled from getPageTitle, and keeps tab taps and
            // page swipes in step.
            tabs.setupWithViewPager(viewPager);
            // Page changes go to TabPageChangeListener, which updates position and requests data.
            viewPager.addOnPageChangeListener(new TabPageChangeListener());


            //setting title for each tab
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.element_tabs_layout, tabs, false);
                TextView tabTitleTextView = relativeLayout.findViewById(R.id.tab_title);
                tabTitleTextView.setText(tab.getText());
                tab.setCustomView(relativeLayout);
            }

            //setting gradient background of selected tab
            GradientDrawable.Orientation gradientDirection = GradientDrawable.Orientation.TR_BL;
            // Paints the starting tab with an upColor-to-downColor gradient running from top-right
            // to bottom-left, with 7px corners. Later selection changes are handled by
            // TabSelectedListener.
            int[] colors = {Color.parseColor(upColor), Color.parseColor(downColor)};
            GradientDrawable drawable = new GradientDrawable(gradientDirection, colors);
            drawable.setCornerRadius(7f);
            // position must be 0 to 3 here, since getTabAt returns null for an index outside the
            // four tabs.
            View view1 = tabs.getTabAt(position).view;
            ViewCompat.setBackground(view1, drawable);

            // Vertical gradient from y=0 to y=40 px, going from upColor to downColor. CLAMP holds
            // the end colours beyond that span. It is set on the heading paints, so the text
            // itself is coloured by the gradient.
            Shader textShader = new LinearGradient(0, 0, 0, 40,
                    new int[]{
                            android.graphics.Color.parseColor(upColor),
                            android.graphics.Color.parseColor(downColor)
                    }, new float[]{0, 1},
                    Shader.TileMode.CLAMP);
            // Heading sizes are given in sp.
            teamPlayedForHeadingText.setTextSize(20);
            aboutHimHeadingText.setTextSize(20);
            recentText.setTextSize(20);
            aboutHimHeadingText.getPaint().setShader(textShader);
            recentText.getPaint().setShader(textShader);

            // The team heading gets its own shader object with identical settings.
            Shader textShader1 = new LinearGradient(0, 0, 0, 40,
                    new int[]{
                            android.graphics.Color.parseColor(upColor),
                            android.graphics.Color.parseColor(downColor)
                    }, new float[]{0, 1},
                    Shader.TileMode.CLAMP);
            teamPlayedForHeadingText.getPaint().setShader(textShader1);
        }

        /**
         * Reacts to page selection from swipes or tab taps. The two scroll callbacks only log.
         */
        public final class TabPageChangeListener
                implements ViewPager.OnPageChangeListener {
            @Override
            public final void onPageScrolled(int i, float f, int i2) {
                android.util.Log.i("PlayerInfoDataAdapter", "onPageScrolled: " + i);
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
                android.util.Log.i("PlayerInfoDataAdapter", "onPageScrollStateChanged: " + i);
            }

            /**
             * Stores the new page as the adapter position, retries the profile fetch if about is
             * still null, and notifies the activity's statsAdapter. If stats for the page are
             * cached it stops there. Otherwise it asks the activity to fetch them with an argument
             * pair fixed per page: page 0 ("1","1"), page 1 ("1","2"), page 2 ("1","3"), any later
             * page ("5","2").
             */
            @Override
            public final void onPageSelected(int i) {
                android.util.Log.i("PlayerInfoDataAdapter", "onPageSelected: " + i);

                // position belongs to the outer adapter, so later binds read stats and rankings
                // for this page.
                position = i;
                if (activity.playerData.about == null) {
                    activity.fetchPlayerInfo(activity.playerType);
                }
                // Runs before the cache check, so the notification happens whether or not a fetch
                // follows.
                activity.statsAdapter.notifyDataSetChanged();
                if (activity.playerType.equals("1")) {
                    // The batting and bowling branches send identical fetch arguments; only the
                    // cache they check differs.
                    if (((BattingStats[]) activity.statsCache.batting)[position] != null) {
                        return;
                    }
                    if (i == 0) {
                        activity.fetchPlayerStats("1", "1", activity.playerType);
                    } else if (i == 1) {
                        activity.fetchPlayerStats("1", "2", activity.playerType);
                    } else if (i == 2) {
                        activity.fetchPlayerStats("1", "3", activity.playerType);
                    } else {
                        activity.fetchPlayerStats("5", "2", activity.playerType);
                    }

                } else {
                    if (((BowlingStats[]) activity.statsCache.bowling)[position] != null) {
                        return;
                    }
                    if (i == 0) {
                        activity.fetchPlayerStats("1", "1", activity.playerType);
                    } else if (i == 1) {
                        activity.fetchPlayerStats("1", "2", activity.playerType);
                    } else if (i == 2) {
                        activity.fetchPlayerStats("1", "3", activity.playerType);
                    } else {
                        activity.fetchPlayerStats("5", "2", activity.playerType);
                    }
                }
            }
        }


    }

    /**
     * Fixed-list pager adapter in which getItem and getPageTitle index two parallel lists that
     * addFragment keeps the same length.
     */
    public final class TabPagerAdapter
            extends FragmentPagerAdapter {
        public final ArrayList fragments = new ArrayList<>();
        public final ArrayList titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            // The second argument is FragmentPagerAdapter's behaviour flag; 1 lets only the
            // current fragment reach the resumed state.
            super(fragmentManager, 1);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }


        @Override
        public final CharSequence getPageTitle(int i) {
            // The index must be below getCount, or ArrayList throws IndexOutOfBoundsException.
            return (CharSequence) titles.get(i);
        }

        @Override
        public final Fragment getItem(int i) {
            return (Fragment) fragments.get(i);
        }

        /**
         * Call order sets the page order and matches each title to its fragment.
         */
        public final void addFragment(Fragment fragment, String s) {
            fragments.add(fragment);
            titles.add(s);
        }
    }

    /**
     * Gives the newly selected tab a gradient background and restores the default tab drawable on
     * the tab that lost selection.
     */
    public final class TabSelectedListener
            implements TabLayout.OnTabSelectedListener {
        public final PlayerInfoViewHolder holder;

        public TabSelectedListener(PlayerInfoViewHolder viewHolder) {
            holder = viewHolder;
        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            //setting gradient background of selected tab
            GradientDrawable.Orientation gradientDirection = GradientDrawable.Orientation.TR_BL;
            // Builds a new drawable on each selection, with the same gradient and 7px corner
            // radius as the initial paint in the view holder.
            int[] colors2 = {Color.parseColor(upColor), Color.parseColor(downColor)};
            GradientDrawable drawable = new GradientDrawable(gradientDirection, colors2);
            drawable.setCornerRadius(7f);
            View view = tab.view;
            ViewCompat.setBackground(view, drawable);
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.view;
            // The context comes from the held row view, which is the only use of the holder.
            Drawable drawable = ContextCompat.getDrawable(this.holder.itemView.getContext(), R.drawable.tab_background);
            ViewCompat.setBackground(view, drawable);

        }
    }

    /**
     * Clips a TextView to seven lines once, after layout, and turns the appended marker into a
     * link to the full text.
     */
    public static final class ReadMoreLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener {

        public final TextView textView;

        public final String upColor;

        public final PlayerProfileActivity activity;

        public final int lineLimit;

        public final String readMoreText;

        public final String text;

        @Override
        public final void onGlobalLayout() {
            // Removes itself first, because the setText calls below trigger another layout pass;
            // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener.
            textView.getViewTreeObserver().removeGlobalOnLayoutListener(((ViewTreeObserver.OnGlobalLayoutListener) this));
            // Line count and layout are only valid after layout, which is why this work runs in a
            // global layout callback.
            if (textView.getLineCount() > lineLimit) {
                Layout layout = textView.getLayout();
                StringBuilder stringBuilder = new StringBuilder();
                int lineEnd = layout.getLineEnd(lineLimit - 1);
                String textremove = readMoreText;
                TextView textView1 = textView;
                // Cuts the text so the marker ends where the seventh text line ended. The marker
                // is 20 characters long, so the kept prefix stops 19 characters before that line
                // end. Example: if the seventh line ends at offset 400, 381 characters are kept
                // and the marker appended, 401 in all.
                stringBuilder.append(textView.getText().subSequence(0, lineEnd - textremove.length() + 1));
                stringBuilder.append(readMoreText);
                textView1.setText(stringBuilder);

                textView.setMovementMethod(LinkMovementMethod.getInstance());
                TextView textView = this.textView;
                String originalText = this.text;
                String colorHex = this.upColor;
                PlayerProfileActivity context = activity;

                // The clipped text is run through Html.fromHtml again to get a Spanned. The marker
                // is then located in its plain string, and those 20 characters are covered by an
                // AboutHimSpan coloured with upColor.
                Spanned spanned = Html.fromHtml(textView.getText().toString());
                String str = spanned.toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
                if (str.contains(readMoreText)) {
                    CharacterStyle characterstyle = new AboutHimSpan(colorHex, context, originalText);
                    int start = str.indexOf(readMoreText);
                    int end = start + readMoreText.length();
                    ssb.setSpan(characterstyle, start, end, 0);

                }
                // The SPANNABLE buffer together with LinkMovementMethod makes the span respond to
                // taps.
                textView.setText(ssb, TextView.BufferType.SPANNABLE);
            } else if (!TextUtils.isEmpty(textView.getText()) && textView.getLayout() != null) {
                Layout layout = textView.getLayout();
                int lineEnd = layout.getLineEnd(textView.getLayout().getLineCount() - 1);
                String text = "" + textView.getText().subSequence(0, lineEnd);
                textView.setText(text);

            }
        }

        /**
         * Line limit and marker text are fixed here. The text argument is the untruncated plain
         * text that is passed on to the full-text screen.
         */
        public ReadMoreLayoutListener(TextView textView, String text, String upColor, PlayerProfileActivity activity) {
            this.textView = textView;
            this.lineLimit = 7;
            this.readMoreText = "... continue reading";
            this.text = text;
            this.upColor = upColor;
            this.activity = activity;
        }
    }

    /**
     * Link span on the read-more marker. A tap opens PlayerAboutHimActivity with the full text,
     * the player id and both colour strings as extras.
     */
    public static final class AboutHimSpan
            extends LinkSpan {
        public final PlayerProfileActivity activity;
        public final String text;

        @Override
        public final void onClick(View view) {
            PlayerProfileActivity activity = this.activity;
            // The colours are read from the adapter's static fields at tap time, so they carry the
            // values from the last adapter constructed.
            Intent intent = new Intent(activity.getBaseContext(), PlayerAboutHimActivity.class).putExtra("text", this.text).putExtra("playerId", activity.playerId).putExtra("upColor", PlayerInfoDataAdapter.upColor).putExtra("downColor", PlayerInfoDataAdapter.downColor);
            activity.startActivity(intent);
        }

        public AboutHimSpan(String colorHex, PlayerProfileActivity activity, String text) {
            super(colorHex);
            this.activity = activity;
            this.text = text;
        }
    }

    /**
     * Base for coloured clickable spans; subclasses supply onClick.
     */
    public static abstract class LinkSpan
            extends ClickableSpan {
        public boolean underlined = false;
        public String colorHex;

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setUnderlineText(underlined);
            textPaint.setColor(Color.parseColor(colorHex));
        }

        public LinkSpan(String str) {
            this.colorHex = str;
        }

    }

    /**
     * Opens the Twitter profile URL built from the handle with @ removed, through any app that
     * handles the view intent. If none does, the tap does nothing.
     */
    public final class TwitterClickListener
            implements View.OnClickListener {

        public final PlayerInfoViewHolder holder;

        public final String username;

        @Override
        public void onClick(View view) {
            Context context = holder.itemView.getContext();
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/" + username.replace("@", ""))));
            } catch (android.content.ActivityNotFoundException activitynotfoundexception) {
            }
        }

        public TwitterClickListener(PlayerInfoViewHolder viewHolder, String s) {
            holder = viewHolder;
            username = s;
        }
    }

    /**
     * Tries the Instagram app first by limiting the intent to its package and using the
     * app-specific profile path. If that app is missing, ActivityNotFoundException leads to the
     * plain profile URL opened by any handler.
     */
    public final class InstagramClickListener
            implements View.OnClickListener {

        public final PlayerInfoViewHolder holder;

        public final String username;

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/" + username.replace("@", "")));
            intent.setPackage("com.instagram.android");

            try {
                holder.itemView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException activitynotfoundexception) {
                holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + username.replace("@", ""))));
            }

        }


        public InstagramClickListener(PlayerInfoViewHolder viewHolder, String s) {

            username = s;
            holder = viewHolder;

        }
    }

}
