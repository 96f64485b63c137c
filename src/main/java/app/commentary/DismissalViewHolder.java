/*
 * Holds the views of a dismissal card: player picture, score, name, bowledBy, fourSix and strike
 * rate text. CommentaryAdapter fills them for view type 7 from an item built by the seven-argument
 * CommentaryItem constructor.
 */
package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.R;

public final class DismissalViewHolder extends RecyclerView.ViewHolder {

	/**
	 * The adapter passes this a URI string taken from the item's image field.
	 */
	public SimpleDraweeView dismissalImage;
	public TextView dismissalScore;
	public TextView dismissalName;
	public TextView bowledBy;
	public TextView fourSix;
	public TextView strikeRate;

	public DismissalViewHolder(View view) {
		super(view);
		dismissalImage = view.findViewById(R.id.player_dismissal_img);
		dismissalScore = view.findViewById(R.id.dismissal_player_score);
		dismissalName = view.findViewById(R.id.dismissal_player_name);
		TextView caughtBy = view.findViewById(R.id.caught_by);
		bowledBy = view.findViewById(R.id.bowled_by);
		fourSix = view.findViewById(R.id.dismissed_player_four_six);
		strikeRate = view.findViewById(R.id.dismissed_player_sr);
	}
}
