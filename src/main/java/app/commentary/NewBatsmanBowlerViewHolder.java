/*
 * Holds the row that CommentaryAdapter creates for view type 3 ("ps"), inflated from the new
 * batsman and bowler card layout.
 */
package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.R;

public final class NewBatsmanBowlerViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Looked up by the circle_seperator id, which the inflated layout must define.
	 */
	public View circleSeparator;

	public NewBatsmanBowlerViewHolder(View view) {
		super(view);

		SimpleDraweeView ballLogo = view.findViewById(R.id.bat_ball_logo);
		SimpleDraweeView teamLogo = view.findViewById(R.id.new_player_team_logo);
		SimpleDraweeView playerImage = view.findViewById(R.id.new_player_img);

		TextView isOnCrease = view.findViewById(R.id.batsman_on_crease_txt);
		TextView careerText = view.findViewById(R.id.new_bats_bowl_carrer_txt);
		TextView playerName = view.findViewById(R.id.new_player_name);
		TextView playerAge = view.findViewById(R.id.new_player_age);
		TextView playerRanking = view.findViewById(R.id.new_player_ranking);
		TextView playerBestScore = view.findViewById(R.id.new_player_best_score);

		TextView playerStatsMatches = view.findViewById(R.id.new_player_stats_matches);
		TextView playerStatsRunsWicketsTxt = view.findViewById(R.id.new_player_stats_runs_wickets_txt);
		TextView playerStatsRunsWickets = view.findViewById(R.id.new_player_stats_runs_wickets);
		TextView playerStatsSrTxt = view.findViewById(R.id.new_player_stats_sr_txt);
		TextView playerStatsSr = view.findViewById(R.id.new_player_stats_sr);
		TextView playerStatsAvg = view.findViewById(R.id.new_player_stats_avg);
		circleSeparator = view.findViewById(R.id.circle_seperator);


	}
}
