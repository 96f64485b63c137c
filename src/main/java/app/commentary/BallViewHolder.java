/*
 * Holds the four text views of one ball-by-ball commentary row. They are looked up once at
 * construction, so CommentaryAdapter can fill and restyle them on each bind without searching the
 * view again.
 */
package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.R;

public final class BallViewHolder extends RecyclerView.ViewHolder {
	public TextView ballOver;
	public TextView ballScore;
	public TextView ballDetail1;
	public TextView ballDetail2;

	public BallViewHolder(final View view) {
		super(view);
		this.ballOver = view.findViewById(R.id.cmtry_ball_over);
		this.ballScore = view.findViewById(R.id.cmtry_ball_score);
		this.ballDetail1 = view.findViewById(R.id.cmtry_ball_c1);
		this.ballDetail2 = view.findViewById(R.id.cmtry_ball_c2);

	}
}
