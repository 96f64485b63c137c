/*
 * Holds a player milestone card: player picture, team logo, name, milestone text, score and two
 * background panels. On each bind, CommentaryAdapter sets both panels' backgrounds, choosing
 * drawables by Android version, then fills the rest from the item.
 */
package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.R;

public final class PlayerMilestoneViewHolder extends RecyclerView.ViewHolder {

	public SimpleDraweeView playerImage;
	public SimpleDraweeView teamLogo;
	public TextView playerName;
	public TextView milestoneText;
	public TextView scoreText;
	/**
	 * Uses the same ids as TeamMilestoneViewHolder's panels, so both card layouts must define
	 * them.
	 */
	public View statsHolderSmall;
	public View statsHolderLarge;

	public PlayerMilestoneViewHolder(View view) {
		super(view);
		playerImage = view.findViewById(R.id.player_milestone_img);
		teamLogo = view.findViewById(R.id.player_milestone_team_logo);
		playerName = view.findViewById(R.id.player_milestone_name);
		milestoneText = view.findViewById(R.id.player_milestone_txt);
		scoreText = view.findViewById(R.id.player_milestone_score_txt);
		statsHolderLarge = view.findViewById(R.id.stats_holder_view_large);
		statsHolderSmall = view.findViewById(R.id.stats_holder_view_small);
	}
}
