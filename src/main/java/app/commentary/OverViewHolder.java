/*
 * Holds the over-summary card: bowler name and figures, over label, run total, both batters' names
 * and scores, and a nested list of the over's balls. CommentaryAdapter fills the text and replaces
 * the nested list's adapter on every bind.
 */
package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.R;

public final class OverViewHolder extends RecyclerView.ViewHolder {
	public TextView bowlerName;
	public TextView bowlerStat;
	public TextView overText;
	public TextView overScore;
	public TextView player1Name;
	public TextView player1Score;
	public TextView player2Name;
	public TextView player2Score;
	public RecyclerView recentRecycler;

	public OverViewHolder(final View view) {
		super(view);
		this.bowlerName = view.findViewById(R.id.cmtry_over_bowler);
		this.bowlerStat = view.findViewById(R.id.cmtry_over_bowler_stat);
		this.overText = view.findViewById(R.id.cmtry_over_over);
		this.overScore = view.findViewById(R.id.cmtry_over_score);
		this.player1Name = view.findViewById(R.id.cmtry_over_p1_name);
		this.player1Score = view.findViewById(R.id.cmtry_over_p1_score);
		this.player2Name = view.findViewById(R.id.cmtry_over_p2_name);
		this.player2Score = view.findViewById(R.id.cmtry_over_p2_score);
		this.recentRecycler = view.findViewById(R.id.cmtry_over_recent_recycler);
		// The layout manager is set once here, horizontal (orientation 0) and not reversed, so the
		// balls run left to right; binding only replaces the adapter.
		this.recentRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(),0,false));
	}
}
