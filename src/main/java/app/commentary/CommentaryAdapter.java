/*
 * Shows a mixed list of CommentaryItem entries in a RecyclerView and picks a card layout for each
 * item from its type code. getItemViewType turns the trimmed code into a number.
 * onCreateViewHolder inflates the layout and holder for that number, and onBindViewHolder casts
 * the holder back on the same number and copies the item's fields into it. The three methods must
 * agree on which number maps to which holder, or the casts in binding fail. The item list is held
 * by reference and shared with the caller; setItems swaps it and redraws every row.
 */
package app.commentary;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.R;

import java.util.ArrayList;

import app.live.match.RecentBallsAdapter;

public final class CommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used both to inflate layouts and to load drawables, so it must be able to resolve the app's
	 * resources.
	 */
	public Context context;
	/**
	 * This is the same list object the caller passed in, so changes made to it elsewhere appear
	 * only after a notify call such as the one in setItems.
	 */
	public ArrayList<CommentaryItem> items;

	public CommentaryAdapter(Context context, ArrayList<CommentaryItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getItemCount() {
		return this.items.size();
	}

	/**
	 * Maps the trimmed code as "b" 1, "o" 2, "ps" 3, "tm" 4, "pm" 5, "t" 6, "w" 7, and anything
	 * else 0. Because of the trim, " b " still counts as a ball; a null type throws
	 * NullPointerException.
	 */
	@Override
	public final int getItemViewType(int i) {
		if (this.items.get(i).type.trim().equals("b")) {
			return 1;
		} else if (this.items.get(i).type.trim().equals("o")) {
			return 2;
		} else if (this.items.get(i).type.trim().equals("ps")) {
			return 3;
		} else if (this.items.get(i).type.trim().equals("tm")) {
			return 4;
		} else if (this.items.get(i).type.trim().equals("pm")) {
			return 5;
		} else if (this.items.get(i).type.trim().equals("t")) {
			return 6;
		} else {
			return this.items.get(i).type.trim().equals("w") ? 7 : 0;
		}
	}


	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


		// When the text contains a colon, everything before the first colon is replaced by one of
		// two fixed labels, chosen by whether the position is even or odd. Only the piece between
		// the first and second colon is kept, so "A:b:c" becomes a label followed by ":b". Text
		// with no colon, or whose only colon ends it (as in "A:"), is shown as is apart from
		// trimming.
		if (getItemViewType(position) == 6) {
			String name = items.get(position).text;
			String[] nameSplit = items.get(position).text.split(":");
			if (nameSplit.length > 1) {
				if (position % 2 == 0) {
					name = "Mike" + ":" + nameSplit[1];
				} else {
					name = "John" + ":" + nameSplit[1];
				}
			}

			((PlainTextViewHolder) holder).commentaryText.setText(name.trim());
		}
		// The fields read here are the ones set by CommentaryItem's seven-argument constructor.
		if (getItemViewType(position) == 7) {
			DismissalViewHolder dismissalViewHolder = (DismissalViewHolder) holder;
			CommentaryItem item = items.get(position);
			dismissalViewHolder.dismissalName.setText(item.name);
			dismissalViewHolder.bowledBy.setText(item.bowledBy);
			dismissalViewHolder.fourSix.setText(item.fourSix);
			dismissalViewHolder.dismissalImage.setImageURI(item.image);
			dismissalViewHolder.dismissalScore.setText(item.stat);
			dismissalViewHolder.strikeRate.setText(item.strikeRate);
		}

		if (getItemViewType(position) == 5) {
			PlayerMilestoneViewHolder playerMilestoneViewHolder = (PlayerMilestoneViewHolder) holder;
			CommentaryItem item = items.get(position);


			// Android N (API 24) and newer get the stats_holder drawables, and older versions get
			// the gradient rectangle variants; the team milestone branch below makes the same
			// split.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				playerMilestoneViewHolder.statsHolderLarge.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.stats_holder_large));
				playerMilestoneViewHolder.statsHolderSmall.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.stats_holder_small));
			} else {
				playerMilestoneViewHolder.statsHolderLarge.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.simple_gredient_rect_state_holder_large));
				playerMilestoneViewHolder.statsHolderSmall.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.simple_gredient_rect_state_holder_small));
			}

			playerMilestoneViewHolder.scoreText.setText(item.stat);
			playerMilestoneViewHolder.milestoneText.setText(item.text);
			playerMilestoneViewHolder.playerName.setText(item.name);
			playerMilestoneViewHolder.playerImage.setImageURI(item.image);

			playerMilestoneViewHolder.teamLogo.setImageURI(item.logo);

		}

		if (getItemViewType(position) == 4) {
			TeamMilestoneViewHolder teamMilestoneViewHolder = (TeamMilestoneViewHolder) holder;
			CommentaryItem item = this.items.get(position);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				teamMilestoneViewHolder.statsHolderLarge.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.stats_holder_large));
				teamMilestoneViewHolder.statsHolderSmall.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.stats_holder_small));
			} else {
				teamMilestoneViewHolder.statsHolderLarge.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.simple_gredient_rect_state_holder_large));
				teamMilestoneViewHolder.statsHolderSmall.setBackground(ContextCompat.getDrawable(this
						.context, R.drawable.simple_gredient_rect_state_holder_small));
			}


			teamMilestoneViewHolder.teamName.setText(item.name);
			teamMilestoneViewHolder.scoreText.setText(item.stat);
			teamMilestoneViewHolder.milestoneText.setText(item.text);
			teamMilestoneViewHolder.teamFlag.setImageURI(item.logo);
		}


		// "OVER " is prefixed to the over and " Runs" is appended to the run count, so over "12"
		// with overRuns "9" shows "OVER 12" and "9 Runs".
		if (getItemViewType(position) == 2) {

			OverViewHolder overViewHolder = (OverViewHolder) holder;
			CommentaryItem item = this.items.get(position);
			overViewHolder.bowlerName.setText(item.bowler);
			overViewHolder.bowlerStat.setText(item.stat);
			overViewHolder.overText.setText("OVER "+item.over);
			overViewHolder.overScore.setText(item.overRuns + " Runs");
			overViewHolder.player1Name.setText(item.player1Name);
			overViewHolder.player1Score.setText(item.player1Score);
			overViewHolder.player2Name.setText(item.player2Name);
			overViewHolder.player2Score.setText(item.player2Score);

			// Splits on "." (escaped, since split takes a regex). For example "1.4.W" gives three
			// balls. When skipped, the recycler's adapter is cleared.
			if (!(item.recentBalls == null || item.recentBalls.equals("null"))) {
				String[] inst = item.recentBalls.split("\\.");
				ArrayList<String> listOfBalls = new ArrayList<>();
				for (final String anInst : inst) {
					listOfBalls.add(anInst);
				}
				// A new RecentBallsAdapter is built on every bind, so a recycled row does not keep
				// the previous over's balls.
				overViewHolder.recentRecycler.setAdapter(new RecentBallsAdapter(this.context, listOfBalls));
			} else {
				overViewHolder.recentRecycler.setAdapter(null);
			}

		}


		// Text colour and background are set in every branch because holders are recycled. Without
		// this, a row last used for a wicket would keep its red circle when reused for a dot ball.
		if (getItemViewType(position) == 1) {
			BallViewHolder ballViewHolder = (BallViewHolder) holder;
			CommentaryItem item = this.items.get(position);
			ballViewHolder.ballOver.setText(item.over);
			ballViewHolder.ballScore.setText(item.ballScore);
			ballViewHolder.ballDetail1.setText(item.ballDetail1);
			ballViewHolder.ballDetail2.setText(item.ballDetail2);
			//six four 6 4
			if (item.ballScore.trim().equals("W")) {
				ballViewHolder.ballScore.setTextColor(Color.parseColor("#ffffff"));
				ballViewHolder.ballScore.setBackground(this.context.getResources().getDrawable(R.drawable
						.red_circle));

			} else if (item.ballScore.trim().equals("6") || item.ballScore.trim().equals("4")) {
				ballViewHolder.ballScore.setTextColor(Color.parseColor("#ffffff"));
				if (item.ballScore.trim().equals("4")) {
					ballViewHolder.ballScore.setBackground(this.context.getResources()
							.getDrawable(R.drawable.green_circle));

				} else {
					ballViewHolder.ballScore.setBackground(this.context.getResources()
							.getDrawable(R.drawable.purple_circle));
				}
			} else {
				ballViewHolder.ballScore.setBackground(this.context.getResources()
						.getDrawable(R.drawable.bg_commentary_circle));

				ballViewHolder.ballScore.setTextColor(Color.parseColor("#000000"));
				// A score that trims to "0" is shown as a plain "0", so " 0 " loses its padding;
				// other values are shown untrimmed.
				if (item.ballScore.trim().equals("0")) {
					ballViewHolder.ballScore.setText("0");
				} else {
					ballViewHolder.ballScore.setText(item.ballScore);
				}
			}


		}


	}

	/**
	 * This switch must mirror getItemViewType. Each layout is inflated against the RecyclerView to
	 * get its layout parameters but is not attached, because the RecyclerView adds the row itself.
	 * Type 0, for codes that match nothing, falls to the default case.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
		LayoutInflater from = LayoutInflater.from(this.context);

		switch (i) {
			case 1:

				return new BallViewHolder(from.inflate(R.layout.element_commentary_ball_type, recyclerView, false));
			case 6:

				return new PlainTextViewHolder(from.inflate(R.layout.plain_txt_commentary_item,
						recyclerView, false));
			case 2:

				return new OverViewHolder(from.inflate(R.layout.element_commentary_over_type, recyclerView, false));
			case 3:

				return new NewBatsmanBowlerViewHolder(from.inflate(R.layout.commentary_new_batsman_bowler_card,
						recyclerView, false));
			case 4:
				return new TeamMilestoneViewHolder(from.inflate(R.layout.commentary_team_milestone_card,
						recyclerView,
						false));
			case 5:

				return new PlayerMilestoneViewHolder(from.inflate(R.layout.commentary_player_milestone_card, recyclerView, false));
			case 7:
				return new DismissalViewHolder(from.inflate(R.layout.commentary_player_dismissal_card,
						recyclerView, false));
			default:
				return new PlainTextViewHolder(from.inflate(R.layout.element_commentary_ball_type, recyclerView,
						false));

		}

	}


	/**
	 * Replaces the list reference rather than copying it, then redraws every row, since nothing
	 * tells the RecyclerView which rows changed.
	 */
	public final void setItems(ArrayList<CommentaryItem> listOfItems) {
		this.items = listOfItems;
		notifyDataSetChanged();
	}
}
