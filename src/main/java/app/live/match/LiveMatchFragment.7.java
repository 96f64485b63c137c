/*
 * Turns a live-match data snapshot into commentary rows and fills the score views for the first
 * and second innings. loadScores reads the snapshot's entries in order. It maps each keyed entry
 * ("b", "o", "t", "tm", "pm", "w") to a CommentaryItem and appends it to the shared
 * commentaryItems list. It then records the last entry's sequence and passes the list to
 * commentaryAdapter. showFirstInnings and showSecondInnings store the batting and bowling team in
 * NewLiveMatchActivity's static fields, colour the player names under rootView and write scores
 * into the host activity's views; the second-innings path also works out the target, required rate
 * and result text. rootView must be set and the host must be a NewLiveMatchActivity before either
 * is called.
 */
package app.live.match;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.f0_2;
import androidx.fragment.app.Fragment;

import app.commentary.CommentaryAdapter;
import app.commentary.CommentaryItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;

import format.AppUtils;
import java.util.ArrayList;

import handlers.BannerAdHandler;
import matchdata.MatchDataEntry;
import matchdata.MatchDataSnapshot;

// Live match screen: commentary entries and the score display for the first and second innings.
public class LiveMatchFragment extends Fragment {

    /**
     * Gets the whole commentaryItems list at the end of every loadScores call.
     */
    public CommentaryAdapter commentaryAdapter;
    public View rootView;
    /**
     * Removed at the start of each loadScores call while it is non-null.
     */
    public BannerAdHandler listenerRegistration;
    public InningsToggleListener updateListener;
    public t2.o_2 apiRequest;
    /**
     * loadScores only appends to this list and never clears it, so each call adds rows after those
     * from earlier calls.
     */
    public ArrayList<CommentaryItem> commentaryItems = new ArrayList<CommentaryItem>();
    /**
     * Stays 0 until a snapshot's final entry has a sequence that parses as a long.
     */
    public long lastTimestamp = 0;
    /**
     * showSecondInnings compares this with "1" to show the required run rate and with "2" to
     * switch to the finished-match view.
     */
    public String currentInnings = "-1";
    public int pollCount = 0;
    public String followOnText = "";
    public boolean isLive = false;
    /**
     * Holds the batting team key, which is written by both show methods and used to pick the
     * colour of the two player-name views.
     */
    public String lastStatus = "";
    /**
     * Holds the bowling team key, which is used to pick the colour of the bowler-name view.
     */
    public String team1Score = "";
    /**
     * Sent to the profile screen as "match_type"; a value of "2" also stops the required-run-rate
     * display in showSecondInnings.
     */
    public String matchType = "-1";
    /**
     * Subtracted from the ball count in showSecondInnings, both from the format total and from the
     * overs parsed out of delta.
     */
    public int adjustment = 0;
    public String matchTitle = "";
    public String alternateText = "";

    /**
     * Opens the player profile only when batterPlayerId is non-empty. It passes player type "1",
     * the series and match type, and the batting team that the show methods last stored in
     * NewLiveMatchActivity.battingTeam.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (!batterPlayerId.equals("")) {
                Intent intent = new Intent(requireContext(), PlayerProfileActivity.class);
                intent.putExtra("player_id", batterPlayerId);
                intent.putExtra("player_type", "1");
                intent.putExtra("series_type", seriesType);
                intent.putExtra("match_type", matchType);
                intent.putExtra("team_fkey", NewLiveMatchActivity.battingTeam);
                startActivity(intent);
            }
        }
    }

    /**
     * Each entry sits in its own try block, so an entry that throws is printed and skipped while
     * the loop goes on with the next one. Unknown keys add nothing but still take part in the
     * last-entry timestamp check.
     */
    public final void loadScores(MatchDataSnapshot _score) {
        if(listenerRegistration != null) {
            listenerRegistration.remove();
        }

        // Gives the 1-based position of the current entry, so the last entry can be found by
        // comparing it with the entry count.
        int count = 0;

        for(MatchDataEntry  dsp: _score){
            count++;
            try {
                if (dsp.getKey().trim().equals("b")){
                    try {
                        // A "b" entry is added only when c1 and o are present and non-empty. A
                        // missing type becomes "-" and a missing c2 becomes "- - -".
                        if (dsp.get("c1") != null && !dsp.get("c1").toString().isEmpty() && dsp.get("o") != null && !dsp.get("o").toString().isEmpty()) {
                            String type;
                            if (dsp.get("type") != null) {
                                try {
                                    // Concatenating with "" turns the stored value into its string
                                    // form; a null value would become the text "null".
                                    type = "" + dsp.get("type");
                                } catch (Exception e) {
                                    Log.e("Error2", (dsp.getPath() + " : " + e.getMessage()));
                                    type = "-";
                                }
                            } else {
                                type = "-";
                            }
                            String b = dsp.get("b") != null ? "" + dsp.get("b") : "-";
                            String o = dsp.get("o") != null ? "" + dsp.get("o") : "-";
                            String c1 = "-";
                            if (dsp.get("c1") != null) {
                                c1 = "" + dsp.get("c1");
                            }
                            String c2 = dsp.get("c2") != null ? "" + dsp.get("c2") : "- - -";

                            commentaryItems.add(new CommentaryItem(type, b, o, c1, c2));
                        }
                    } catch (Exception e) {
                        Log.e("Error2", (dsp.getPath() + " : " + e.getMessage()));
                    }
                } else if (dsp.getKey().trim().equals("o")){
                    // toString is called here without a null check, so an "o" entry missing bowler
                    // or p1 throws, goes to the outer catch and is skipped. The other fields are
                    // not checked, so a missing one reaches the item as the text "null".
                    if(!dsp.get("bowler").toString().isEmpty() && !dsp.get("p1").toString().isEmpty() && !dsp.get("p1").toString().isEmpty()) {
                        String type = "" + dsp.get("type");
                        String bowler = "" + dsp.get("bowler");
                        String bd= "" + dsp.get("bd");
                        String o= "" + dsp.get("o");
                        String rb= "" + dsp.get("rb");
                        String runs= "" + dsp.get("runs");
                        String p1= "" + dsp.get("p1");
                        String s1= "" + dsp.get("s1");
                        String p2= "" + dsp.get("p2");
                        String s2= "" + dsp.get("s2");

                        commentaryItems.add(new CommentaryItem(type, bowler, bd, o, rb, runs, p1,s1,p2,s2));
                    }

                }else if (dsp.getKey().trim().equals("t")){
                    // A "t" entry needs a non-empty c; if c is missing, toString throws and the
                    // entry is skipped through the outer catch.
                    if(!dsp.get("c").toString().isEmpty()) {
                        String type = "" + dsp.get("type");
                        String c = "" + dsp.get("c");
                        commentaryItems.add(new CommentaryItem(type, c));
                    }

                }else if (dsp.getKey().trim().equals("tm")){
                    // A "tm" entry needs non-empty c, n and s. It is built with an empty string in
                    // the fifth slot and its url in the sixth, where "pm" puts url and tUrl.
                    if(dsp.get("c") != null && !dsp.get("c").toString().isEmpty() && dsp.get("n") != null && !dsp.get("n").toString().isEmpty() && dsp.get("s") != null && !dsp.get("s").toString().isEmpty()) {
                        try {
                            String type = "" + dsp.get("type");
                            String n = "" + dsp.get("n");
                            String s = "" + dsp.get("s");
                            String c = "" + dsp.get("c");
                            String bu = "" + dsp.get("url");
                            commentaryItems.add(new CommentaryItem(type, n, s, c, "", bu));
                        }
                        catch (Exception e){
                            Log.e("Error2",(dsp.getPath()+" : "+e.getMessage()));
                        }
                    }

                }else if (dsp.getKey().trim().equals("pm")){
                    // Same checks as "tm", but this row carries both the url and the tUrl values.
                    if(dsp.get("c") != null && !dsp.get("c").toString().isEmpty() && dsp.get("n") != null && !dsp.get("n").toString().isEmpty() && dsp.get("s") != null && !dsp.get("s").toString().isEmpty()) {
                        String type = "" + dsp.get("type");
                        String n = "" + dsp.get("n");
                        String s = "" + dsp.get("s");
                        String c = "" + dsp.get("c");

                        String bu= "" + dsp.get("url");
                        String tu= "" + dsp.get("tUrl");

                        commentaryItems.add(new CommentaryItem(type, n, s, c,bu,tu));
                    }

                }
                else if (dsp.getKey().trim().equals("w")){
                    // A "w" entry is added with no presence checks, so missing fields show as
                    // "null".
                    String type = "" + dsp.get("type");
                    String player = ""+ dsp.get("player");
                    String player_fkey = ""+ dsp.get("url");
                    String sr = ""+ dsp.get("sr");
                    // Runs and balls are joined as "r(b)", so r=45 and b=30 give "45(30)".
                    String b = ""+ dsp.get("r")+"("+ dsp.get("b")+")";
                    String bd= "" + dsp.get("wicketDesc");
                    String player_image = ""+ dsp.get("player_fkey");
                    // f and s are joined with a slash, so f=4 and s=2 give "4/2".
                    String f= "" + dsp.get("f")+"/"+ dsp.get("s");

                    commentaryItems.add(new CommentaryItem(type, player, player_fkey, sr, b,bd,f));
                }

                // The last entry of the snapshot carries the newest timestamp
                try {
                    // Only the final entry sets lastTimestamp. A sequence that is not numeric is
                    // logged and the earlier value stays.
                    if(count == _score.results.entries.size()){
                        lastTimestamp = Long.parseLong(dsp.getSequence());
                    }
                } catch (Exception e) {
                    Log.e("Error2", (dsp.getPath() + " : " + e.getMessage()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The adapter gets the whole accumulated list, not just the rows added by this call.
        commentaryAdapter.setItems(commentaryItems);
        commentaryAdapter.f();

    }

    /**
     * The team and name-colour updates run even when the fragment is detached. The toolbar and
     * score views are only touched when getActivity() is non-null.
     */
    public final void showFirstInnings(String bat_team, String bowl_team, String score, String over, int wicket){
        NewLiveMatchActivity.battingTeam = bat_team;
        NewLiveMatchActivity.bowlingTeam = bowl_team;

        lastStatus = bat_team;
        team1Score = bowl_team;

        getApp().getTeamColor(lastStatus);

        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));

        getApp().getTeamColor(team1Score);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1Score)));
        // The runs-needed card only applies to a chase, so it is hidden during the first innings.
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);

        GradientDrawable gd;



        if(getActivity() != null) {
            // The cast means the host activity must be a NewLiveMatchActivity, or a
            // ClassCastException is thrown.
            NewLiveMatchActivity myActivity = (NewLiveMatchActivity) getActivity();

            ((TextView) myActivity.findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getTeamShortName(bat_team));
            ((TextView) myActivity.findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getTeamShortName(bowl_team));

            // The gradient goes from the batting team's colour to fully transparent, bottom-left
            // to top-right.
            int color = Color.parseColor(getApp().getTeamColor(bat_team));
            int color2 = Color.parseColor("#00000000");
            gd = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR, new int[] {color, color2});
            gd.setCornerRadius(0f);

            ((TextView) myActivity.findViewById(R.id.live_short_team1)).setText(getApp().getTeamShortName(bat_team));
            ((SimpleDraweeView) myActivity.findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamLogo(bat_team));

            // The wicket count is shown only below 10: score "142" with 3 wickets shows "142-3",
            // with 10 wickets it shows "142". An empty score shows as "0".
            if (wicket < 10)
                ((TextView) myActivity.findViewById(R.id.live_main1_score)).setText(((score == null || !score.equals("")) ? score : "0") + "-" + wicket);
            else
                ((TextView) myActivity.findViewById(R.id.live_main1_score)).setText((score == null || !score.equals("")) ? score : "0");
            ((TextView) myActivity.findViewById(R.id.live_main1_over)).setText(over);

            ((TextView) myActivity.findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
            ((TextView) myActivity.findViewById(R.id.live_team2_batting_txt_toolbar)).setText("Yet to bat");

            updateRunRate(score,over);

            // The required-run-rate label and value are hidden because there is no target yet.
            myActivity.findViewById(R.id.rrr_txt).setVisibility(View.GONE);
            myActivity.findViewById(R.id.rrr_val).setVisibility(View.GONE);


        }
    }

    /**
     * s1/o1/w1 describe the batting side now chasing, and s2/o2/w2 describe bow_team's finished
     * innings. mt is the match format and delta holds an "overs.balls" string. hasSuper is passed
     * on to the result text.
     */
    public final void showSecondInnings(String mt, String bat_team, String bowl_team, String s1, String o1, int w1, String s2, String o2, int w2, String delta, boolean hasSuper) {

        NewLiveMatchActivity.battingTeam = bat_team;
        NewLiveMatchActivity.bowlingTeam = bowl_team;

        lastStatus = bat_team;
        team1Score = bowl_team;

        getApp().getTeamColor(lastStatus);

        ((TextView) rootView.findViewById(R.id.live_player1_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));
        ((TextView) rootView.findViewById(R.id.live_player2_name)).setTextColor(Color.parseColor(getApp().getTeamColor(lastStatus)));

        getApp().getTeamColor(team1Score);
        ((TextView) rootView.findViewById(R.id.live_bowler_name)).setTextColor(Color.parseColor(getApp().getTeamColor(team1Score)));

        ((TextView) getLiveActivity().findViewById(R.id.live_short_team1)).setText(getApp().getTeamShortName(bat_team));
        ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_team1_logo)).setImageURI(getApp().getTeamLogo(bat_team));

        // The second team has batted, so its "Yet to bat" label gives way to its score.
        getLiveActivity().findViewById(R.id.live_team2_batting_txt_toolbar).setVisibility(View.GONE);
        getLiveActivity().findViewById(R.id.live_team2_score_toolbar).setVisibility(View.VISIBLE);
        ((TextView) getLiveActivity().findViewById(R.id.live_team2_name_toolbar)).setText(getApp().getTeamShortName(bowl_team));
        // The format is "s2-w2 (o2)"; for example "180-6 (20.0)", or "180 (19.4)" when all 10
        // wickets fell.
        if (w2 < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + "-" + w2 + " (" + o2 + ")");
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_team2_score_toolbar)).setText(s2 + " (" + o2 + ")");

        ((TextView) getLiveActivity().findViewById(R.id.live_team1_batting_txt_toolbar)).setText("batting");
        ((TextView) getLiveActivity().findViewById(R.id.live_team1_name_toolbar)).setText(getApp().getTeamShortName(bat_team));

        int color = Color.parseColor(getApp().getTeamColor(bat_team));
        int color2 = Color.parseColor("#00000000");
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR, new int[] {color, color2});
        gd.setCornerRadius(0f);

        if (w1 < 10)
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(s1 + "-" + w1);
        else
            ((TextView) getLiveActivity().findViewById(R.id.live_main1_score)).setText(s1);

        ((TextView) getLiveActivity().findViewById(R.id.live_main1_over)).setText(o1);

        rootView.findViewById(R.id.projected_target_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);

        ((TextView) rootView.findViewById(R.id.live_projected_score_txt)).setText("Target:");
        String winText = "";
        ((TextView) rootView.findViewById(R.id.live_projected)).setText(""+(Integer.parseInt(s2)+1));

        updateRunRate(s1,o1);

        // For format "2" all the required-rate, result and runs-needed logic below is skipped.
        if(!mt.equals("2")){
            getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
            getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);

            // Slot 0 holds the score to beat and slot 1 holds the chasing side's current score;
            // slot 0 may be replaced below when delta is used.
            String[] tempScore = new String[] {s2, s1};

            int needBalls = 0;
            int needOvers = 0;

            // The string "12.35" gives needOvers 12 and needBalls 34. If the second part fails to
            // parse, needBalls falls back to 0 and needOvers keeps its parsed value.
            if(!delta.isEmpty() && delta.split("\\.").length == 2)
            {
                try {
                    needOvers = Integer.parseInt(delta.split("\\.")[0]);
                    needBalls = Integer.parseInt(delta.split("\\.")[1]) - 1;
                }catch(Exception err)
                {
                    needBalls = 0;
                }
            }

            // The remaining wickets are the cap minus w1: 10 normally, 2 for "super". So w1=4
            // gives 6.
            int iTotalBalls = Integer.parseInt(AppUtils.getTotalBalls(mt)) - adjustment;
            int iTotalWickets = (mt.equals("super") ? 2 : 10) - w1;

            // delta replaces the defaults only when both parts are positive. iTotalBalls then
            // comes from needOvers and slot 0 is rebuilt from needBalls through f0_2.i.
            if(needOvers > 0 && needBalls > 0)
            {
                iTotalBalls = needOvers - adjustment;
                tempScore[0] = f0_2.i("", needBalls);
            }

            // This value is the chasing side's deficit, not runs scored: 180 to beat and 150 made
            // gives 30, so 31 are needed. A negative value means the target has been passed.
            int iRunsScored = Integer.parseInt(tempScore[0]) - Integer.parseInt(tempScore[1]);

            // The deficit is published through a static field on the activity.
            NewLiveMatchActivity.runDifference = iRunsScored;


            if(!matchType.equals("2"))
            {
                if(currentInnings.equals("1") && iTotalBalls != 0)
                {
                    // Runs needed per ball, scaled to an over: (30+1)/60 = 0.5167, and times 6
                    // this shows as "3.10". The format uses the default locale.
                    float _rpb = (iRunsScored+1)/(float)iTotalBalls;
                    if(_rpb > 0.0)
                    {
                        getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.VISIBLE);
                        getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.VISIBLE);
                        ((TextView)getLiveActivity().findViewById(R.id.rrr_txt)).setText("RRR: ");
                        ((TextView)getLiveActivity().findViewById(R.id.rrr_val)).setText(new StringBuilder("")
                                .append(String.format("%.2f", _rpb * 6)).toString() );
                    }
                }
            }

            // A second value of currentInnings, or a passed target, switches the header to the
            // finished-match layout and works out the result.
            if(currentInnings.equals("2") || iRunsScored < 0) {

                getLiveActivity().findViewById(R.id.rrr_val).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.rrr_txt).setVisibility(View.GONE);

                getLiveActivity().findViewById(R.id.live_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_upcoming_match_view).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_finished_match_view).setVisibility(View.VISIBLE);

                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team1_logo)).setImageURI(getApp().getTeamLogo(bat_team));
                ((SimpleDraweeView) getLiveActivity().findViewById(R.id.live_finished_team2_logo)).setImageURI(getApp().getTeamLogo(bowl_team));

                if (w1 < 10)
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(s1 + "-" + w1);
                else
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score)).setText(s1);

                if (w2 < 10)
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(tempScore[0] + "-" + w2);
                else
                    ((TextView) getLiveActivity().findViewById(R.id.live_finished_score2)).setText(tempScore[0]);


                ((TextView) getLiveActivity().findViewById(R.id.live_finished_over)).setText(o1);
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_over2)).setText(o2);

                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team1)).setText(getApp().getTeamShortName(bat_team));
                ((TextView) getLiveActivity().findViewById(R.id.live_finished_short_team2)).setText(getApp().getTeamShortName(bowl_team));

                getLiveActivity().findViewById(R.id.live_title_toolbar_layout).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_score_layout_toolbar).setVisibility(View.GONE);
                getLiveActivity().findViewById(R.id.live_title_toolbar).setVisibility(View.VISIBLE);
                ((TextView) getLiveActivity().findViewById(R.id.live_title_toolbar)).setText(NewLiveMatchActivity.toolbarTitle);

                rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.GONE);

                // The "#" is dropped and hex alpha 50 is put in front, so "#1E90FF" becomes
                // "#501E90FF". The colour string must contain "#", or indexing [1] throws.
                String c1 = "#50" + getApp().getTeamColor(bat_team).split("#")[1];
                String c2 = "#50" + getApp().getTeamColor(bowl_team).split("#")[1];

                int color1 = Color.parseColor(c1);
                int color22 = Color.parseColor("#00000000");
                GradientDrawable gd2 = new GradientDrawable(
                        GradientDrawable.Orientation.BL_TR, new int[]{color1, color22});
                gd.setCornerRadius(0f);

                color1 = Color.parseColor(c2);
                color22 = Color.parseColor("#00000000");
                gd2 = new GradientDrawable(
                        GradientDrawable.Orientation.BR_TL, new int[]{color1, color22});
                gd.setCornerRadius(0f);

                // A positive deficit with no wickets or balls left means the bowling team won by
                // that many runs: 180 against 172 all out gives 8 runs. Zero in the same case is a
                // tie. A negative deficit means the batting team won by its remaining wickets.
                if((iRunsScored) > 0 && (iTotalWickets == 0 || iTotalBalls == 0)) {

                    winText = AppUtils.getResultText(getApp().getTeamName(bowl_team), "" + (iRunsScored), getAppContext().getString(R.string.runs), getAppContext().getString(R.string.won_by), hasSuper, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team2).setVisibility(View.VISIBLE);

                } else if((iRunsScored) == 0 && (iTotalWickets == 0 || iTotalBalls == 0)) {
                    winText = getAppContext().getString(R.string.match_tied);
                } else if((iRunsScored) < 0) {
                    winText = AppUtils.getResultText(getApp().getTeamName(bat_team), "" + iTotalWickets, getAppContext().getString(R.string.wickets), getAppContext().getString(R.string.won_by), hasSuper, getString(R.string.won_the_superover));
                    getLiveActivity().findViewById(R.id.winning_trophy_team1).setVisibility(View.VISIBLE);

                }
                // While the chase is still open and the target is not passed, winText stays empty
                // and the comment view keeps its earlier text.
                if(!winText.isEmpty()) {
                    ((TextView) getLiveActivity().findViewById(R.id.winning_comment_text)).setText(winText);
                }
            } else {

                // For an open chase the card reads "<team> <runs needed> <balls> balls", for
                // example 31 needed in 60 balls.
                if(iTotalBalls != 0) {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);

                    // The orange colour is set only here. Above 60 balls the text keeps whatever
                    // colour it already had.
                    if(iTotalBalls <= 60){
                        ((TextView) rootView.findViewById(R.id.run_needed_comment)).setTextColor(Color.parseColor("#FF4D00"));
                    }

                    String st = getApp().getTeamShortName(bat_team) + " " + getString(R.string.runs_needed_in) + " " + (iRunsScored+1) + " " + getAppContext().getString(R.string.blast_balls_me) + " " + iTotalBalls + " " + "balls";
                    ((TextView) rootView.findViewById(R.id.run_needed_comment)).setText(st);
                }
            }
        }
    }

}
