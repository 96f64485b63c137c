/*
 * Holds a team milestone card: flag, team name, milestone text, score and two background panels,
 * filled by CommentaryAdapter for view type 4 ("tm"). The panels' backgrounds are chosen by
 * Android version on each bind.
 */
package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.R;

public final class TeamMilestoneViewHolder extends RecyclerView.ViewHolder {

	public SimpleDraweeView teamFlag;
	public TextView teamName;
	public TextView milestoneText;
	public TextView scoreText;
	public View statsHolderSmall;
	public View statsHolderLarge;

	public TeamMilestoneViewHolder(View view) {
		super(view);
		teamFlag = view.findViewById(R.id.team_milestone_flag);
		teamName = view.findViewById(R.id.team_name);
		milestoneText = view.findViewById(R.id.team_milestone_txt);
		scoreText = view.findViewById(R.id.team_milestone_score_txt);
		statsHolderSmall = view.findViewById(R.id.stats_holder_view_small);
		statsHolderLarge = view.findViewById(R.id.stats_holder_view_large);

	}
}
