/*
 * Turns a list of MatchInfo records into the rows of a series screen in a RecyclerView, picking a
 * row kind for each position from boolean flags on its record and reserving position 0 for a
 * heading with a native ad slot. getItemViewType decides the kind, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it, asking getItemViewType again in each
 * branch. Match, heading and view-more rows get click listeners that open the live match or series
 * screen with extras taken from the record and the fragment. Tour player-stat rows store their
 * list, a filtered list and the inner adapter in fields that the series-stat button listeners
 * later read to refilter, so filtering by button reaches the player list only once such a row has
 * been bound. Static team selections on DynamicSeriesNewFragment preset both that filter and which
 * stat button is clicked during binding.
 */
package app.livematch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.ActivityLauncher;
import ads.AdLoader;
import app.billing.BillingManager;
import com.facebook.ads.NativeAdLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.dynamic.DynamicSeriesNewFragment;
import com.norsavex.livescore.home.ActivityRemoveAds;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.series.SeriesActivity;
import format.AppUtils;
import news.NewsAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each code from getItemViewType maps to one holder class in onCreateViewHolder, and
 * onBindViewHolder casts the holder back to that class, so the three methods must agree on the
 * codes.
 */
public final class DynamicSeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kind codes shared by getItemViewType, onCreateViewHolder, onBindViewHolder and the match
     * click listeners; 0 is not in this set and stands both for the first row and for records with
     * no flag set.
     */
    public int typeHeading = 1;
    public int typeMatch = 2;
    public int typeMatchNoScore = 3;
    public int typeViewMore = 4;
    public int typePlayerStats = 5;
    public int typeFormats = 6;
    /**
     * Point-table records get the header code when their index is 1 and the row code otherwise;
     * only the row code has a branch in onBindViewHolder, so a header shows its layout as
     * inflated.
     */
    public int typePointTableHeader = 7;
    public int typePointTableRow = 8;
    public int typeNews = 9;
    public int typeSeriesStat = 10;
    public int typeTourMatch = 11;
    public int typeTourMatchResult = 12;
    public int typeTourPlayerStats = 13;

    /**
     * Used as the launch source for the match, series and remove-ads screens.
     */
    public Activity activity;
    /**
     * Used to inflate layouts, read resources and build intents.
     */
    public Context context;
    /**
     * Supplies team short names and flag URIs for the team keys shown in the series-stat row.
     */
    public MyApplication application;
    /**
     * Read at tap time for the selected series id and name, and at bind time for the news list.
     */
    public DynamicSeriesNewFragment fragment;
    /**
     * Backing list for every position; the constructor stores the caller's list itself, so later
     * changes made by the caller show up after a notify call.
     */
    public ArrayList<MatchInfo> items;
    /**
     * Set to the tour player stats of the most recently bound tour player-stat row; null until one
     * binds, and the stat button listeners skip their filtering loop while it is null.
     */
    public ArrayList<PlayerStat> playerStats;
    /**
     * One list reused by every tour player-stat bind and every stat button click: it is cleared
     * and refilled in place, and playerStatsAdapter.stats points at this same object.
     */
    public ArrayList<PlayerStat> filteredPlayerStats = new ArrayList<>();

    /**
     * Adapter of the most recently bound tour player-stat row; the stat button listeners hand it
     * the refiltered list and notify it, and leave it alone while it is null.
     */
    public PlayerStatsAdapter playerStatsAdapter;

    /**
     * Stores the arguments as given; items arrives as a raw ArrayList and is read as MatchInfo
     * from then on, so an element of another type fails with ClassCastException when its row is
     * read.
     */
    public DynamicSeriesAdapter(FragmentActivity activity, Context context, MyApplication application, DynamicSeriesNewFragment fragment, ArrayList items) {
        this.items = items;
        this.activity = activity;
        this.context = context;
        this.application = application;
        this.fragment = fragment;

        new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        // One row per record, position 0 included.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first record is shown as the native-ad heading whatever its flags say, using only
        // its headingText and matchFilter.
        if(position == 0)
            return 0;
        // Flags are tested in this order and the first true one wins; a record with both isMatch
        // and isNews set, for example, becomes a match row.
        if (items.get(position).isHeading)
            return typeHeading;
        else if (items.get(position).isMatch) {
            // Within match and no-score records, isTournament switches to the tour layout, which
            // shows a series-type label in place of team names.
            if (items.get(position).isTournament)
                return typeTourMatch;
            else
                return typeMatch;
        } else if (items.get(position).isMatchNoScore) {
            if (items.get(position).isTournament)
                return typeTourMatchResult;
            else
                return typeMatchNoScore;
        } else if (items.get(position).isPlayerStats) {
            return typePlayerStats;
        }
        else if (items.get(position).isTourPlayerStats) {
            return typeTourPlayerStats;
        } else if (items.get(position).isFormats) {
            return typeFormats;
        } else if (items.get(position).isPointTable) {
            if (items.get(position).index == 1)
                return typePointTableHeader;
            else
                return typePointTableRow;
        } else if (items.get(position).isNews) {
            return typeNews;
        } else if (items.get(position).isSeriesStat) {
            return typeSeriesStat;
        } else if (items.get(position).isViewMore) {
            return typeViewMore;
        }
        // A record with none of the flags set also gets code 0, so it is built and bound like the
        // first row, ad load included.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // First row: heading with a native ad slot
        if(getItemViewType(position) == 0)
        {
            HeadingNativeViewHolder headingNativeViewHolder = (HeadingNativeViewHolder) holder;
            headingNativeViewHolder.heading.setText(items.get(position).headingText);
            // Tapping the heading opens the series screen filtered by this record's matchFilter.
            headingNativeViewHolder.itemView.setOnClickListener(new SeriesClickListener(position));

            // Non-premium users get an ad loaded into the three containers through a new AdLoader
            // on each bind; for premium users the containers stay as inflated.
            if(!BillingManager.premium)
            {
                AdLoader adLoader = new AdLoader(context);
                adLoader.load(headingNativeViewHolder.container,headingNativeViewHolder.nativeAdLayout,headingNativeViewHolder.admobContainer);

            }

        }

        // Plain headings open the same series screen as the first row when tapped.
        if (getItemViewType(position) == typeHeading) {
            HeadingViewHolder headingViewHolder = (HeadingViewHolder) holder;
            headingViewHolder.heading.setText(items.get(position).headingText);
            headingViewHolder.itemView.setOnClickListener(new SeriesClickListener(position));
        }

        if (getItemViewType(position) == typeMatch
                || getItemViewType(position) == typeMatchNoScore) {
            MatchViewHolder matchViewHolder = (MatchViewHolder) holder;
            MatchInfo match = (MatchInfo) items.get(position);

            // Striping uses the record's own index, not the position: scored rows with index 1, 5,
            // 9 and no-score rows with index 0, 3, 6 get the tinted background. Both colours are
            // set explicitly because a recycled holder keeps its last background.
            if ((getItemViewType(position) == typeMatch && match.index % 4 == 1)
                    || (getItemViewType(position) == typeMatchNoScore && match.index % 3 == 0)) {
                matchViewHolder.rootView.setBackgroundColor(Color.parseColor("#EDF7FF"));
            } else {
                matchViewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            matchViewHolder.team1.setText(match.team1Name);
            matchViewHolder.team2.setText(match.team2Name);
            matchViewHolder.team1Flag.setImageURI(match.team1Flag);
            matchViewHolder.team2Flag.setImageURI(match.team2Flag);

            // No-score rows show timeText as a result line and hide the date, separator and time.
            if (getItemViewType(position) == typeMatchNoScore) {
                matchViewHolder.dateSeparator.setVisibility(View.GONE);
                matchViewHolder.time.setVisibility(View.GONE);
                matchViewHolder.date.setVisibility(View.GONE);
                matchViewHolder.result.setVisibility(View.VISIBLE);
                matchViewHolder.result.setText(items.get(position).timeText);
            } else {
                matchViewHolder.dateSeparator.setVisibility(View.VISIBLE);
                matchViewHolder.time.setVisibility(View.VISIBLE);
                matchViewHolder.date.setVisibility(View.VISIBLE);
                matchViewHolder.result.setVisibility(View.GONE);

                try {
                    // timeText carries date and time separated by a dash; "Starting in 2h-10:30"
                    // gives date "Starting in 2h" and time "10:30". Only the first two pieces are
                    // used, and a text with no dash throws on text[1], which the catch absorbs
                    // before either view is set.
                    String[] text = match.timeText.split("-");
                    String date = text[0];
                    String time = text[1];

                    // The time colour depends on whether the date part contains "Starting in" and
                    // is set in both cases so a recycled holder does not keep the other colour.
                    if (date.contains("Starting in"))
                        matchViewHolder.time.setTextColor(Color.parseColor("#9E6105"));
                    else
                        matchViewHolder.time.setTextColor(Color.parseColor("#4C5565"));

                    matchViewHolder.date.setText(date);
                    matchViewHolder.time.setText(time);
                } catch (Exception e) {

                }
            }

            // The listener keeps the record and its position; the status extra it sends is decided
            // from getItemViewType at tap time.
            matchViewHolder.rootView.setOnClickListener(new MatchClickListener(match, position));
        }

        if (getItemViewType(position) == typeTourMatch
                || getItemViewType(position) == typeTourMatchResult) {
            TourMatchViewHolder matchViewHolder = (TourMatchViewHolder) holder;
            // This record's dayOfMonth and formatTypeId form the label set below. A value starting
            // with '^' is looked up without the '^' in AppUtils.symbolKeys and, when found at
            // index 0 to 16, becomes symbolLabels at that index plus a space; not found or a
            // higher index gives no prefix. Other values are parsed as integers and suffixed: 1
            // gives "1st ", 22 "22nd ", 3 "3rd ", while 4 and 11 to 13 get "th ". An empty
            // dayOfMonth, or a non-numeric one without '^', throws out of the bind.
            MatchInfo match = (MatchInfo) items.get(position);

            // Same striping rule as the plain match rows: tour rows by index mod 4 equal to 1,
            // tour results by index mod 3 equal to 0.
            if ((getItemViewType(position) == typeTourMatch && match.index % 4 == 1)
                    || (getItemViewType(position) == typeTourMatchResult && match.index % 3 == 0)) {
                matchViewHolder.rootView.setBackgroundColor(Color.parseColor("#EDF7FF"));
            } else {
                matchViewHolder.rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Label is either a named prefix ("^key") or an ordinal number ("1st ", "2nd ", ...), followed by the format
            matchViewHolder.seriesType.setText(new StringBuilder().append(
                    match.dayOfMonth.charAt(0) == '^' ?
                            (Arrays.asList(AppUtils.symbolKeys)
                                    .indexOf(match.dayOfMonth.substring(1)) >= 0
                                    && Arrays.asList(AppUtils.symbolKeys)
                                    .indexOf(match.dayOfMonth.substring(1)) <= 16) ?
                                    (AppUtils.symbolLabels[Arrays.asList(AppUtils.symbolKeys)
                                            .indexOf(match.dayOfMonth.substring(1))]
                                            + " ") :
                                    ""
                            : (Integer.parseInt(match.dayOfMonth) % 10 == 1
                            && Integer.parseInt(match.dayOfMonth) != 11) ?
                            (match.dayOfMonth + "st ") :
                            (Integer.parseInt(match.dayOfMonth) % 10 == 2
                                    && Integer.parseInt(match.dayOfMonth) != 12) ?
                                    (match.dayOfMonth + "nd ") :
                                    (Integer.parseInt(match.dayOfMonth) % 10 == 3
                                            && Integer.parseInt(match.dayOfMonth) != 13) ?
                                            (match.dayOfMonth + "rd ") : (match.dayOfMonth + "th ")
            ).append(AppUtils.formatMatchType(match.formatTypeId)).toString());
            // Tour rows show only flags for the teams; the label above takes the place of names.
            matchViewHolder.team1Flag.setImageURI(match.team1Flag);
            matchViewHolder.team2Flag.setImageURI(match.team2Flag);

            // Results show timeText as a result line in place of date and time, as in the plain
            // match row.
            if (getItemViewType(position) == typeTourMatchResult) {
                matchViewHolder.dateSeparator.setVisibility(View.GONE);
                matchViewHolder.time.setVisibility(View.GONE);
                matchViewHolder.date.setVisibility(View.GONE);
                matchViewHolder.result.setVisibility(View.VISIBLE);
                matchViewHolder.result.setText(items.get(position).timeText);
            } else {
                matchViewHolder.dateSeparator.setVisibility(View.VISIBLE);
                matchViewHolder.time.setVisibility(View.VISIBLE);
                matchViewHolder.date.setVisibility(View.VISIBLE);
                matchViewHolder.result.setVisibility(View.GONE);

                try {
                    // Same split as in the plain match row: date before the first dash, time after
                    // it, with failures caught.
                    String[] text = match.timeText.split("-");
                    String date = text[0];
                    String time = text[1];

                    if (date.contains("Starting in"))
                        matchViewHolder.time.setTextColor(Color.parseColor("#9E6105"));
                    else
                        matchViewHolder.time.setTextColor(Color.parseColor("#4C5565"));

                    matchViewHolder.date.setText(date);
                    matchViewHolder.time.setText(time);
                } catch (Exception e) {

                }
            }

            // Taps open the live match screen; status is "0" for tour match rows and "2" for tour
            // results.
            matchViewHolder.rootView.setOnClickListener(new TourMatchClickListener(match, position));
        }

        if (getItemViewType(position) == typeViewMore) {
            ViewMoreViewHolder viewMoreViewHolder = (ViewMoreViewHolder) holder;
            // The colour is reapplied on each bind; the tap opens the series screen with this
            // record's matchFilter, like a heading.
            viewMoreViewHolder.viewMore.setTextColor(context.getResources().getColor(R.color.colorMainGreen));
            viewMoreViewHolder.itemView.setOnClickListener(new SeriesClickListener(position));
        }

        if (getItemViewType(position) == typeSeriesStat) {
            SeriesStatViewHolder seriesStatViewHolder = (SeriesStatViewHolder) holder;

            // The selected-pill drawable is loaded and tinted with the accent colour on each bind:
            // setTint from API 21, otherwise a colour filter on a mutated drawable. The same
            // instance goes to all three button listeners, which move it to whichever button is
            // clicked.
            int seriesStatAccentColor = context.getResources().getColor(R.color.colorMainGreen);
            Drawable btnSelectedSeriesStat = context.getResources().getDrawable(R.drawable.tab_background_selected_series_stat);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btnSelectedSeriesStat.setTint(seriesStatAccentColor);
            } else {
                btnSelectedSeriesStat.mutate().setColorFilter(seriesStatAccentColor, PorterDuff.Mode.SRC_IN);
            }

            // Button 1 starts out selected on each bind, matching the entry 0 summary filled just
            // below.
            seriesStatViewHolder.button1.setBackground(btnSelectedSeriesStat);
            seriesStatViewHolder.button1.setTextColor(Color.WHITE);

            // Entry 0 drives the summary; with no entries the summary views are not touched and,
            // below, all buttons are hidden.
            if (items.get(position).seriesTeamStats.size() != 0) {
                seriesStatViewHolder.team1ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(0).team1Key));
                seriesStatViewHolder.team2ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(0).team2Key));
                seriesStatViewHolder.team1Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(0).team1Key));
                seriesStatViewHolder.team2Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(0).team2Key));
                seriesStatViewHolder.team1Score.setText(items.get(position).seriesTeamStats.get(0).team1Score);
                seriesStatViewHolder.team2Score.setText(items.get(position).seriesTeamStats.get(0).team2Score);
                // Reads like "3 / 5 played", built from matchPlayed and matchTotal.
                seriesStatViewHolder.matchPlayed.setText(items.get(position).seriesTeamStats.get(0).matchPlayed + " / " + items.get(position).seriesTeamStats.get(0).matchTotal + " played");
                seriesStatViewHolder.comment.setText(items.get(position).seriesTeamStats.get(0).comment);
            }

            // Two or three entries show that many buttons, and any other count hides all three.
            // With two entries, button3 is hidden.
            if (items.get(position).seriesTeamStats.size() == 2) {
                seriesStatViewHolder.button1.setVisibility(View.VISIBLE);
                seriesStatViewHolder.button2.setVisibility(View.VISIBLE);
                seriesStatViewHolder.button3.setVisibility(View.GONE);
                seriesStatViewHolder.button1.setText(items.get(position).seriesTeamStats.get(0).buttonLabel);
                seriesStatViewHolder.button2.setText(items.get(position).seriesTeamStats.get(1).buttonLabel);
            } else if (items.get(position).seriesTeamStats.size() == 3) {
                seriesStatViewHolder.button1.setVisibility(View.VISIBLE);
                seriesStatViewHolder.button2.setVisibility(View.VISIBLE);
                seriesStatViewHolder.button3.setVisibility(View.VISIBLE);

                seriesStatViewHolder.button1.setText(items.get(position).seriesTeamStats.get(0).buttonLabel);
                seriesStatViewHolder.button2.setText(items.get(position).seriesTeamStats.get(1).buttonLabel);
                seriesStatViewHolder.button3.setText(items.get(position).seriesTeamStats.get(2).buttonLabel);
            } else {
                seriesStatViewHolder.button1.setVisibility(View.GONE);
                seriesStatViewHolder.button2.setVisibility(View.GONE);
                seriesStatViewHolder.button3.setVisibility(View.GONE);
            }

            // Listeners are rebuilt per bind and capture this holder and position; they look the
            // record up again when clicked.
            seriesStatViewHolder.button1.setOnClickListener(new SeriesStatButton1Listener(seriesStatViewHolder, btnSelectedSeriesStat, position));
            seriesStatViewHolder.button2.setOnClickListener(new SeriesStatButton2Listener(seriesStatViewHolder, btnSelectedSeriesStat, position));
            seriesStatViewHolder.button3.setOnClickListener(new SeriesStatButton3Listener(seriesStatViewHolder, btnSelectedSeriesStat, position));

            // A non-empty DynamicSeriesNewFragment.selectedStatTeam preselects a button: the first
            // of button 1, 2, 3 whose label contains the text as stored or upper-cased gets
            // performClick, which runs its listener and so restyles the buttons, refills the
            // summary and refilters player stats. With "abc", a label containing "ABC" matches.
            if (!DynamicSeriesNewFragment.selectedStatTeam.equals("")) {
                String team1ShortName = DynamicSeriesNewFragment.selectedStatTeam;
                String team1FullName = team1ShortName.toUpperCase();

                // With no entries the method returns here, before any performClick; no later block
                // in the method handles this row kind.
                if(items.get(position).seriesTeamStats.size() == 0)
                    return;

                if (seriesStatViewHolder.button1.getText().toString().contains(team1ShortName)
                        || seriesStatViewHolder.button1.getText().toString().contains(team1FullName)) {
                    seriesStatViewHolder.button1.performClick();
                } else if (seriesStatViewHolder.button2.getText().toString().contains(team1ShortName)
                        || seriesStatViewHolder.button2.getText().toString().contains(team1FullName)) {
                    seriesStatViewHolder.button2.performClick();
                } else if (seriesStatViewHolder.button3.getText().toString().contains(team1ShortName)
                        || seriesStatViewHolder.button3.getText().toString().contains(team1FullName)) {
                    seriesStatViewHolder.button3.performClick();
                }
            }
        }

        if (getItemViewType(position) == typePlayerStats) {

            PlayerStatsViewHolder playerStatsViewHolder = (PlayerStatsViewHolder) holder;

            // The horizontal layout manager is set once per holder and kept when the holder is
            // recycled.
            if (playerStatsViewHolder.recycler.getLayoutManager() == null) {
                playerStatsViewHolder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }

            // The remove-ads frame is hidden and the list shown on each bind, whatever the premium
            // state.
            playerStatsViewHolder.removeAdsFrame.setVisibility(View.GONE);
            playerStatsViewHolder.recycler.setVisibility(View.VISIBLE);

            // The Be Pro button opens ActivityRemoveAds with startActivity directly rather than
            // through ActivityLauncher.
            playerStatsViewHolder.beProButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.startActivity(new Intent(activity,ActivityRemoveAds.class));
                }
            });

            // A new PlayerStatsAdapter is made per bind over this record's playerStats; being a
            // new object it differs from whatever the recycler holds, so setAdapter runs each
            // time.
            PlayerStatsAdapter adapter = new PlayerStatsAdapter(context, items.get(position).playerStats);
            adapter.stats = items.get(position).playerStats;
            adapter.notifyDataSetChanged();
            if (playerStatsViewHolder.recycler.getAdapter() != adapter) {
                playerStatsViewHolder.recycler.setAdapter(adapter);
            }

        }

        if (getItemViewType(position) == typeTourPlayerStats) {
            PlayerStatsTourViewHolder playerStatsTourViewHolder = (PlayerStatsTourViewHolder) holder;

            playerStatsTourViewHolder.removeAdsFrame.setVisibility(View.GONE);
            playerStatsTourViewHolder.recycler.setVisibility(View.VISIBLE);

            if (playerStatsTourViewHolder.recycler.getLayoutManager() == null) {
                playerStatsTourViewHolder.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }

            // The row's list becomes the shared playerStats that the stat buttons filter.
            // filteredPlayerStats is cleared and, only when selectedPlayerStatsTeam is non-empty,
            // filled with entries whose teamKey equals AppUtils.toKey of that selection; with an
            // empty selection the row shows no players until a stat button is clicked.
            playerStats = items.get(position).tourPlayerStats;
            filteredPlayerStats.clear();

            if (!DynamicSeriesNewFragment.selectedPlayerStatsTeam.equals("")) {
                for (int i = 0; i < playerStats.size(); i++) {
                    if (AppUtils.toKey(DynamicSeriesNewFragment.selectedPlayerStatsTeam).equals(playerStats.get(i).teamKey))
                        filteredPlayerStats.add(playerStats.get(i));
                }
            }


            // The new adapter becomes the shared playerStatsAdapter and is given the shared
            // filtered list itself, so a button listener's clear-and-refill followed by
            // notifyDataSetChanged updates this row.
            PlayerStatsAdapter adapter = new PlayerStatsAdapter(context, filteredPlayerStats);
            playerStatsAdapter = adapter;
            playerStatsAdapter.stats = filteredPlayerStats;
            playerStatsAdapter.notifyDataSetChanged();

            // With a freshly made adapter this identity check passes on every bind.
            if (playerStatsTourViewHolder.recycler.getAdapter() != playerStatsAdapter) {
                playerStatsTourViewHolder.recycler.setAdapter(playerStatsAdapter);
            }

        }

        if (getItemViewType(position) == typeFormats) {
            FormatsGroupViewHolder formatsGroupViewHolder = (FormatsGroupViewHolder) holder;

            // The group name comes from headingText; the spacer is hidden for the group with index
            // 1 and shown for the rest.
            formatsGroupViewHolder.groupName.setText(items.get(position).headingText);
            if (items.get(position).index == 1)
                formatsGroupViewHolder.spacing.setVisibility(View.GONE);
            else
                formatsGroupViewHolder.spacing.setVisibility(View.VISIBLE);
        }

        if (getItemViewType(position) == typePointTableRow) {
            PointTableViewHolder pointTableViewHolder = (PointTableViewHolder) holder;

            // Even-index rows are tinted and odd ones plain; then all six texts are reset to the
            // default colour because a recycled holder may carry the white text of the highlighted
            // row.
            if (items.get(position).index % 2 == 0)
                pointTableViewHolder.background.setBackgroundColor(Color.parseColor("#EDF7FF"));
            else
                pointTableViewHolder.background.setBackgroundColor(Color.parseColor("#FFFFFF"));

            pointTableViewHolder.teamName.setTextColor(Color.parseColor("#9C000000"));
            pointTableViewHolder.played.setTextColor(Color.parseColor("#9C000000"));
            pointTableViewHolder.wins.setTextColor(Color.parseColor("#9C000000"));
            pointTableViewHolder.losses.setTextColor(Color.parseColor("#9C000000"));
            pointTableViewHolder.netRunRate.setTextColor(Color.parseColor("#9C000000"));
            pointTableViewHolder.points.setTextColor(Color.parseColor("#9C000000"));

            // The row with index 2 is highlighted: its background becomes the pill drawable,
            // replacing the stripe colour, and all its texts turn white.
            if (items.get(position).index == 2) {
                try {
                    pointTableViewHolder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.grey_pill_filled_upcomming));
                    pointTableViewHolder.teamName.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableViewHolder.played.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableViewHolder.wins.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableViewHolder.losses.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableViewHolder.netRunRate.setTextColor(Color.parseColor("#FFFFFF"));
                    pointTableViewHolder.points.setTextColor(Color.parseColor("#FFFFFF"));
                } catch (IllegalArgumentException e) {

                }

            }

            pointTableViewHolder.teamName.setText(items.get(position).teamName);
            pointTableViewHolder.teamFlag.setImageURI(items.get(position).teamFlag);
            pointTableViewHolder.played.setText(items.get(position).played);
            pointTableViewHolder.wins.setText(items.get(position).wins);
            pointTableViewHolder.losses.setText(items.get(position).losses);
            pointTableViewHolder.netRunRate.setText(items.get(position).netRunRate);

            // Net run rate is coloured by its sign, green for "+0.512" and red for "-0.300"; an
            // unsigned value such as "0.000" keeps the default colour, and the index 2 row keeps
            // white.
            if (items.get(position).netRunRate.startsWith("+")
                    && items.get(position).index != 2)
                pointTableViewHolder.netRunRate.setTextColor(ContextCompat.getColor(context, R.color.colorMainGreen));
            if (items.get(position).netRunRate.startsWith("-")
                    && items.get(position).index != 2)
                pointTableViewHolder.netRunRate.setTextColor(ContextCompat.getColor(context, R.color.colorMainRed));

            pointTableViewHolder.points.setText(items.get(position).points);

            // Form entries become 13dp square dots with a margin of 1 on each side, that 1 being
            // passed straight through as pixels.
            int margin = 1;
            LinearLayout layout = pointTableViewHolder.formLayout;
            JSONArray formArray = items.get(position).formArray;

            // The layout is cleared and rebuilt only when there is at least one entry. Each entry
            // is trimmed and compared to "W" ignoring case, so ["W", "l", " w"] gives green, red,
            // green. Elements must be strings, since only JSONException is caught and the cast
            // throws ClassCastException otherwise.
            if (formArray.length() != 0) {
                layout.removeAllViews();
                for (int i = 0; i < formArray.length(); i++) {
                    try {
                        ImageView formImageView = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 13), AppUtils.dpToPx(context, 13));
                        params.setMargins(margin, 0, margin, 0);
                        formImageView.setLayoutParams(params);

                        if (((String) formArray.get(i)).trim().equalsIgnoreCase("W"))
                            formImageView.setBackgroundResource(R.drawable.point_table_form_green);
                        else
                            formImageView.setBackgroundResource(R.drawable.point_table_form_red);
                        layout.addView(formImageView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (getItemViewType(position) == typeNews) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // A new layout manager and a NewsAdapter built from fragment.newsItems are installed
            // on each bind.
            newsViewHolder.recycler.setLayoutManager(new LinearLayoutManager(context));
            newsViewHolder.recycler.setAdapter(new NewsAdapter(fragment.newsItems));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if(viewType == 0)
        {
            return new HeadingNativeViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_heading_view_native, parent, false)
            );
        }

        if (viewType == typeHeading) {
            return new HeadingViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_heading_view, parent, false)
            );
        }

        if (viewType == typeMatch) {
            return new MatchViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view, parent, false)
            );
        }

        if (viewType == typeMatchNoScore) {
            return new MatchViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view, parent, false)
            );
        }

        if (viewType == typeTourMatch) {
            return new TourMatchViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view_tour, parent, false)
            );
        }

        if (viewType == typeTourMatchResult) {
            return new TourMatchViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_match_list_view_tour, parent, false)
            );
        }

        if (viewType == typeViewMore) {
            return new ViewMoreViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_view_more_bottom, parent, false)
            );
        }

        if (viewType == typeSeriesStat) {
            return new SeriesStatViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_series_stat, parent, false)
            );
        }

        if (viewType == typePlayerStats) {
            return new PlayerStatsViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_player_stats_recycler_view, parent, false)
            );
        }

        if (viewType == typeTourPlayerStats) {
            return new PlayerStatsTourViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_player_stats_recycler_view_tour, parent, false)
            );
        }

        if (viewType == typeFormats) {
            return new FormatsGroupViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_formats_group, parent, false)
            );
        }

        if (viewType == typePointTableHeader) {
            return new PointTableViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_point_table_header, parent, false)
            );
        }

        if (viewType == typePointTableRow) {
            return new PointTableViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_point_table, parent, false)
            );
        }

        if (viewType == typeNews) {
            return new NewsViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_news, parent, false)
            );
        }

        return null;
    }

    /**
     * Holds the heading text view; static, so it keeps no reference to the adapter.
     */
    public static final class HeadingViewHolder extends RecyclerView.ViewHolder {

        public TextView heading;

        public HeadingViewHolder( View itemView) {
            super(itemView);

            heading = itemView.findViewById(R.id.element_dynamic_series_heading_view_heading);
        }
    }

    /**
     * Inner class holding the heading plus the three containers handed to AdLoader.load.
     */
    public final class HeadingNativeViewHolder extends RecyclerView.ViewHolder {

        public TextView heading;
        public ConstraintLayout container;
        public NativeAdLayout nativeAdLayout;
        public FrameLayout admobContainer;

        public HeadingNativeViewHolder( View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.native_container);
            nativeAdLayout = itemView.findViewById(R.id.fb_native_container);
            admobContainer = itemView.findViewById(R.id.admob_native_container);
            heading = itemView.findViewById(R.id.element_dynamic_series_heading_view_heading);
        }
    }

    /**
     * One holder serves scored and no-score rows; bind toggles date, separator, time and result
     * visibility between the two.
     */
    public static final class MatchViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView team1;
        public TextView team2;
        public SimpleDraweeView team1Flag;
        public SimpleDraweeView team2Flag;
        public TextView date;
        public TextView time;
        public ImageView dateSeparator;
        public TextView result;

        public MatchViewHolder( View itemView) {
            super(itemView);

            // rootView is the whole row, used for the background stripes and for taps.
            this.rootView = itemView;
            team1 = itemView.findViewById(R.id.element_dynamic_series_match_list_team1);
            team2 = itemView.findViewById(R.id.element_dynamic_series_match_list_team2);
            team1Flag = itemView.findViewById(R.id.element_dynamic_series_match_list_team1_flag);
            team2Flag = itemView.findViewById(R.id.element_dynamic_series_match_list_team2_flag);
            date = itemView.findViewById(R.id.element_dynamic_series_match_list_date);
            time = itemView.findViewById(R.id.element_dynamic_series_match_list_time);
            dateSeparator = itemView.findViewById(R.id.element_dynamic_series_match_list_date_separator);
            result = itemView.findViewById(R.id.element_dynamic_series_match_list_result);
        }
    }

    /**
     * Like MatchViewHolder but with a series-type label and no team name views.
     */
    public static final class TourMatchViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView seriesType;
        public SimpleDraweeView team1Flag;
        public SimpleDraweeView team2Flag;
        public TextView date;
        public TextView time;
        public ImageView dateSeparator;
        public TextView result;


        public TourMatchViewHolder( View itemView) {
            super(itemView);

            this.rootView = itemView;
            seriesType = itemView.findViewById(R.id.element_dynamic_series_match_list_series_type);
            team1Flag = itemView.findViewById(R.id.element_dynamic_series_match_list_team1_flag);
            team2Flag = itemView.findViewById(R.id.element_dynamic_series_match_list_team2_flag);
            date = itemView.findViewById(R.id.element_dynamic_series_match_list_date);
            time = itemView.findViewById(R.id.element_dynamic_series_match_list_time);
            dateSeparator = itemView.findViewById(R.id.element_dynamic_series_match_list_date_separator);
            result = itemView.findViewById(R.id.element_dynamic_series_match_list_result);
        }
    }

    /**
     * Opens the live match screen for a scored or no-score row; as an inner class it reads
     * context, activity, fragment and the row codes of this adapter at tap time.
     */
    public final class MatchClickListener implements View.OnClickListener {

        public MatchInfo match;
        public int position;

        public MatchClickListener(MatchInfo match, int position) {
            this.match = match;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // startDateRaw is reformatted from the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z', with T
            // and Z as literals, to yyyy-MM-dd HH:mm:ss. Neither format sets a time zone, so both
            // use the default zone and the clock fields carry over while milliseconds are dropped.
            // On ParseException the raw text is sent as is.
            String startDateRaw = match.startDateRaw;
            try {
                SimpleDateFormat parseInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                SimpleDateFormat parseOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                startDateRaw = parseOutput.format(parseInput.parse(startDateRaw));
            } catch (ParseException e) {

            }
            Intent intent = new Intent(context, NewLiveMatchActivity.class);
            intent.putExtra("key", match.matchKey);
            intent.putExtra("id", match.matchId);
            intent.putExtra("type", 0);
            // formatTypeId must be a decimal integer string; otherwise parseInt throws and no
            // screen opens.
            intent.putExtra("format_type_id", Integer.parseInt(match.formatTypeId));
            intent.putExtra("team1", match.team1Name);
            intent.putExtra("team2", match.team2Name);
            intent.putExtra("flag1", match.team1Flag);
            intent.putExtra("flag2", match.team2Flag);
            intent.putExtra("t1f", match.team1FullName);
            intent.putExtra("t2f", match.team2FullName);
            // Status comes from calling getItemViewType with the stored position at tap time: "0"
            // for a scored row, "2" otherwise.
            intent.putExtra("status", getItemViewType(position) == typeMatch ? "0" : "2");
            intent.putExtra("matchDay", "");
            // A null start date is sent as an empty string.
            intent.putExtra("time", startDateRaw == null ? "" : startDateRaw);
            intent.putExtra("seriesName", fragment.selectedSeriesName);
            // FLAG_ACTIVITY_SINGLE_TOP lets an instance already on top of the task receive the
            // intent instead of a new one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityLauncher.getInstance().launch(activity, intent);
        }
    }

    /**
     * Same steps as MatchClickListener for tour rows, differing only in comparing the row code to
     * typeTourMatch for the status extra.
     */
    public final class TourMatchClickListener implements View.OnClickListener {

        public MatchInfo match;
        public int position;

        public TourMatchClickListener(MatchInfo match, int position) {
            this.match = match;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String startDateRaw = match.startDateRaw;
            try {
                SimpleDateFormat parseInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                SimpleDateFormat parseOutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                startDateRaw = parseOutput.format(parseInput.parse(startDateRaw));
            } catch (ParseException e) {

            }
            Intent intent = new Intent(context, NewLiveMatchActivity.class);
            intent.putExtra("key", match.matchKey);
            intent.putExtra("id", match.matchId);
            intent.putExtra("type", 0);
            intent.putExtra("format_type_id", Integer.parseInt(match.formatTypeId));
            intent.putExtra("team1", match.team1Name);
            intent.putExtra("team2", match.team2Name);
            intent.putExtra("flag1", match.team1Flag);
            intent.putExtra("flag2", match.team2Flag);
            intent.putExtra("t1f", match.team1FullName);
            intent.putExtra("t2f", match.team2FullName);
            intent.putExtra("status", getItemViewType(position) == typeTourMatch ? "0" : "2");
            intent.putExtra("matchDay", "");
            intent.putExtra("time", startDateRaw == null ? "" : startDateRaw);
            intent.putExtra("seriesName", fragment.selectedSeriesName);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityLauncher.getInstance().launch(activity, intent);
        }
    }

    /**
     * Opens the series screen for the fragment's selected series, passing the tapped record's
     * matchFilter as "mf".
     */
    public final class SeriesClickListener implements View.OnClickListener {

        public int position;

        public SeriesClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Read at tap time through the stored position, so it follows whichever record holds
            // that position then.
            String matchFilter = items.get(position).matchFilter;
            Intent intent = new Intent(context, SeriesActivity.class);
            intent.putExtra("id", fragment.selectedSeriesId);
            intent.putExtra("mf", matchFilter);
            intent.putExtra("name", fragment.selectedSeriesName);
            ActivityLauncher.getInstance().launch(activity, intent);

        }
    }

    /**
     * Holds the "view more" text whose colour bind sets.
     */
    public static final class ViewMoreViewHolder extends RecyclerView.ViewHolder {

        public TextView viewMore;

        public ViewMoreViewHolder( View itemView) {
            super(itemView);
            viewMore = itemView.findViewById(R.id.txt_view_more);
        }
    }

    /**
     * Holds the summary views and the three text views that act as tab buttons.
     */
    public static final class SeriesStatViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView team1Flag;
        public SimpleDraweeView team2Flag;
        public TextView team1ShortName;
        public TextView team2ShortName;
        public TextView team1Score;
        public TextView team2Score;
        public TextView matchPlayed;
        public TextView comment;
        public TextView button1;
        public TextView button2;
        public TextView button3;

        public SeriesStatViewHolder( View itemView) {
            super(itemView);
            button1 = itemView.findViewById(R.id.button1);
            button2 = itemView.findViewById(R.id.button2);
            button3 = itemView.findViewById(R.id.button3);
            team1Flag = itemView.findViewById(R.id.element_dynamic_series_stat_team1_flag);
            team2Flag = itemView.findViewById(R.id.element_dynamic_series_stat_team2_flag);
            team1ShortName = itemView.findViewById(R.id.element_dynamic_series_stat_team1_short_name);
            team2ShortName = itemView.findViewById(R.id.element_dynamic_series_stat_team2_short_name);
            team1Score = itemView.findViewById(R.id.element_dynamic_series_stat_score_team1);
            team2Score = itemView.findViewById(R.id.element_dynamic_series_stat_score_team2);
            TextView team1Score2 = itemView.findViewById(R.id.element_dynamic_series_stat_score_team1_2);
            TextView team2Score2 = itemView.findViewById(R.id.element_dynamic_series_stat_score_team2_2);
            matchPlayed = itemView.findViewById(R.id.element_dynamic_series_stat_match_played);
            comment = itemView.findViewById(R.id.element_dynamic_series_stat_comment);
        }
    }

    /**
     * Selects button 1 and shows entry 0; it reads entry 0 without a size check, so it depends on
     * the row having at least one entry.
     */
    public final class SeriesStatButton1Listener implements View.OnClickListener {

        public SeriesStatViewHolder holder;
        public Drawable drawable;
        public int position;

        public SeriesStatButton1Listener(SeriesStatViewHolder holder, Drawable drawable, int position) {
            this.holder = holder;
            this.drawable = drawable;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The shared selected drawable moves here; the other two buttons get a fresh
            // unselected pill from resources.
            holder.button1.setBackground(drawable);
            holder.button1.setTextColor(Color.WHITE);
            holder.button2.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.button3.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.button2.setTextColor(Color.parseColor("#748095"));
            holder.button3.setTextColor(Color.parseColor("#748095"));

                holder.team1ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(0).team1Key));
                holder.team2ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(0).team2Key));
                holder.team1Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(0).team1Key));
                holder.team2Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(0).team2Key));
                holder.team1Score.setText(items.get(position).seriesTeamStats.get(0).team1Score);
                holder.team2Score.setText(items.get(position).seriesTeamStats.get(0).team2Score);

            holder.matchPlayed.setText(items.get(position).seriesTeamStats.get(0).matchPlayed + " / " + items.get(position).seriesTeamStats.get(0).matchTotal + " played");
            holder.comment.setText(items.get(position).seriesTeamStats.get(0).comment);

            // Player stats are refiltered to entries whose teamKey equals AppUtils.toKey of this
            // button's label; the tour player-stat row sees the change through the shared list
            // once notified.
            filteredPlayerStats.clear();

            if(playerStats != null){
                for (int i = 0; i < playerStats.size(); i++) {
                    if (AppUtils.toKey(holder.button1.getText().toString()).equals(playerStats.get(i).teamKey))
                        filteredPlayerStats.add(playerStats.get(i));
                }

                // Here the adapter is updated only when playerStats was non-null, unlike the other
                // two buttons.
                if (playerStatsAdapter != null) {
                    playerStatsAdapter.stats = filteredPlayerStats;
                    playerStatsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Selects button 2 and shows entry 1; with fewer than two entries the click does nothing.
     */
    public final class SeriesStatButton2Listener implements View.OnClickListener {

        public SeriesStatViewHolder holder;
        public Drawable drawable;
        public int position;

        public SeriesStatButton2Listener(SeriesStatViewHolder holder, Drawable drawable, int position) {
            this.holder = holder;
            this.drawable = drawable;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (items.get(position).seriesTeamStats.size() < 2)
                return;
            holder.button2.setBackground(drawable);
            holder.button2.setTextColor(Color.WHITE);
            holder.button1.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.button3.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.button1.setTextColor(Color.parseColor("#748095"));
            holder.button3.setTextColor(Color.parseColor("#748095"));
            holder.team1ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(1).team1Key));
            holder.team2ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(1).team2Key));
            holder.team1Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(1).team1Key));
            holder.team2Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(1).team2Key));
            holder.team1Score.setText(items.get(position).seriesTeamStats.get(1).team1Score);
            holder.team2Score.setText(items.get(position).seriesTeamStats.get(1).team2Score);
            holder.matchPlayed.setText(items.get(position).seriesTeamStats.get(1).matchPlayed + " / " + items.get(position).seriesTeamStats.get(1).matchTotal + " played");
            holder.comment.setText(items.get(position).seriesTeamStats.get(1).comment);

            // Refilters by button 2's label; when playerStats is null the list stays empty and the
            // adapter, if set, is still notified.
            filteredPlayerStats.clear();

            if(playerStats != null){
                for (int i = 0; i < playerStats.size(); i++) {
                    if (AppUtils.toKey(holder.button2.getText().toString()).equals(playerStats.get(i).teamKey))
                        filteredPlayerStats.add(playerStats.get(i));
                }
            }

            if (playerStatsAdapter != null) {
                playerStatsAdapter.stats = filteredPlayerStats;
                playerStatsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Selects button 3 and shows entry 2; with fewer than three entries the click does nothing.
     */
    public final class SeriesStatButton3Listener implements View.OnClickListener {

        public SeriesStatViewHolder holder;
        public Drawable drawable;
        public int position;

        public SeriesStatButton3Listener(SeriesStatViewHolder holder, Drawable drawable, int position) {
            this.holder = holder;
            this.drawable = drawable;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (items.get(position).seriesTeamStats.size() < 3)
                return;
            holder.button3.setBackground(drawable);
            holder.button3.setTextColor(Color.WHITE);
            holder.button1.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.button2.setBackground(context.getResources().getDrawable(R.drawable.grey_pill_unfilled_series_stat));
            holder.button1.setTextColor(Color.parseColor("#748095"));
            holder.button2.setTextColor(Color.parseColor("#748095"));
            if (items.get(position).seriesTeamStats.size() > 0) {
                holder.team1ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(2).team1Key));
                holder.team2ShortName.setText(application.getTeamShortName(items.get(position).seriesTeamStats.get(2).team2Key));
                holder.team1Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(2).team1Key));
                holder.team2Flag.setImageURI(application.getTeamFlag(items.get(position).seriesTeamStats.get(2).team2Key));
                holder.team1Score.setText(items.get(position).seriesTeamStats.get(2).team1Score);
                holder.team2Score.setText(items.get(position).seriesTeamStats.get(2).team2Score);
            }
            holder.matchPlayed.setText(items.get(position).seriesTeamStats.get(2).matchPlayed + " / " + items.get(position).seriesTeamStats.get(2).matchTotal + " played");
            holder.comment.setText(items.get(position).seriesTeamStats.get(2).comment);

            // Refilters by button 3's label, as the other buttons do with theirs.
            filteredPlayerStats.clear();

            if(playerStats != null){
                for (int i = 0; i < playerStats.size(); i++) {
                    if (AppUtils.toKey(holder.button3.getText().toString()).equals(playerStats.get(i).teamKey))
                        filteredPlayerStats.add(playerStats.get(i));
                }
            }

            if (playerStatsAdapter != null) {
                playerStatsAdapter.stats = filteredPlayerStats;
                playerStatsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the player list plus the remove-ads frame and Be Pro button; bind hides the frame.
     */
    public static final class PlayerStatsViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recycler;
        public FrameLayout removeAdsFrame;
        public Button beProButton;

        public PlayerStatsViewHolder( View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.element_dynamic_series_player_stats_recycler);
            removeAdsFrame = itemView.findViewById(R.id.imageViewRemoveAdsID);
            beProButton = itemView.findViewById(R.id.buttonBeProID);
            Button button2 = itemView.findViewById(R.id.buttonWatchVideoID);
        }
    }

    /**
     * Like PlayerStatsViewHolder without the Be Pro button.
     */
    public static final class PlayerStatsTourViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recycler;
        public FrameLayout removeAdsFrame;


        public PlayerStatsTourViewHolder( View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.element_dynamic_series_player_stats_recycler);
            removeAdsFrame = itemView.findViewById(R.id.imageViewRemoveAdsID);
        }
    }



    /**
     * Holds the group name and the spacer text shown for every group except index 1.
     */
    public static final class FormatsGroupViewHolder extends RecyclerView.ViewHolder {

        public TextView groupName;
        public TextView spacing;

        public FormatsGroupViewHolder( View itemView) {
            super(itemView);
            spacing = itemView.findViewById(R.id.element_dynamic_series_formats_group_spacing);
            groupName = itemView.findViewById(R.id.element_dynamic_series_formats_group_name);
        }
    }

    /**
     * Used by both the header and the row layouts; only row layouts are bound.
     */
    public static final class PointTableViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout background;
        public TextView teamName;
        public SimpleDraweeView teamFlag;
        public TextView played;
        public TextView wins;
        public TextView losses;
        public TextView netRunRate;
        public TextView points;
        /**
         * Receives one dot per form entry during bind.
         */
        public LinearLayout formLayout;

        public PointTableViewHolder( View itemView) {
            super(itemView);
            teamName = itemView.findViewById(R.id.element_dynamic_series_point_table_team_name);
            teamFlag = itemView.findViewById(R.id.element_dynamic_series_point_table_team_flag);
            played = itemView.findViewById(R.id.element_dynamic_series_point_table_P);
            wins = itemView.findViewById(R.id.element_dynamic_series_point_table_W);
            losses = itemView.findViewById(R.id.element_dynamic_series_point_table_L);
            netRunRate = itemView.findViewById(R.id.element_dynamic_series_point_table_NRR);
            points = itemView.findViewById(R.id.element_dynamic_series_point_table_pts);
            formLayout = itemView.findViewById(R.id.element_dynamic_series_point_table_form_layout);
            background = itemView.findViewById(R.id.element_dynamic_series_point_table_background);
        }
    }

    /**
     * Holds the nested news list.
     */
    public static final class NewsViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recycler;

        public NewsViewHolder( View itemView) {
            super(itemView);
            recycler = itemView.findViewById(R.id.recycler_view_news);
        }
    }

    /**
     * Returns the same id for every position, equal to RecyclerView.NO_ID, so rows have no stable
     * ids.
     */
    @Override
    public long getItemId(int position) {
        return -1;
    }

}
