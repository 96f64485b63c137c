/*
 * Shows a row of recent deliveries from a list of short strings, each drawn as a circle whose text
 * and background depend on the string. A "|" entry shows a divider view in place of the circle.
 * Every other entry shows the circle, and a chain of checks in onBindViewHolder chooses how it
 * looks.
 */
package app.live.match;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.R;

import java.util.ArrayList;

public final class RecentBallsAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Kept by reference; entries must be non-null, since bind calls equals on them.
     */
    public ArrayList<String> balls;

    public RecentBallsAdapter(final Context context, final ArrayList<String> balls) {
        new ArrayList();
        this.context = context;
        this.balls = balls;
    }

    @Override
    public int getItemCount() {
        return this.balls.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final RecentBallViewHolder recentBallViewHolder = (RecentBallViewHolder) holder;
        final String s = this.balls.get(n);
        // Every branch sets the visibility of both the card and the divider, which a recycled
        // holder needs in order to drop its previous state.
        if (s.equals("|")) {
            recentBallViewHolder.ballCard.setVisibility(View.GONE);
            recentBallViewHolder.boundaryView.setVisibility(View.VISIBLE);
        } else {
            recentBallViewHolder.ballCard.setVisibility(View.VISIBLE);
            recentBallViewHolder.boundaryView.setVisibility(View.GONE);
            // A dot is displayed as "0" on a white circle with dark text.
            if (s.equals(".")) {
                recentBallViewHolder.ballText.setVisibility(View.VISIBLE);
                recentBallViewHolder.ballText.setText("0");
                recentBallViewHolder.ballCard.setBackground(this.context.getResources().getDrawable(R.drawable.white_circle));
                recentBallViewHolder.ballText.setTextColor(Color.parseColor("#1B202D"));
            } else if (s.equals("")) {
                recentBallViewHolder.ballText.setVisibility(View.GONE);
                recentBallViewHolder.ballCard.setBackground(this.context.getResources().getDrawable(R.drawable.bg_commentary_circle));
            } else {
                recentBallViewHolder.ballText.setVisibility(View.VISIBLE);
                recentBallViewHolder.ballText.setText(s);
                // Order matters here: "4" and "6" are matched exactly before the contains checks,
                // so "4" gets white text on green and "6" gets white text on purple.
                if (s.equals("4") || s.equals("6")) {
                    recentBallViewHolder.ballText.setTextColor(Color.parseColor("#FFFFFF"));
                    if (s.equals("4")) {
                        recentBallViewHolder.ballCard.setBackground(this.context.getResources().getDrawable(R.drawable.green_circle));
                    } else {
                        recentBallViewHolder.ballCard.setBackground(this.context.getResources().getDrawable(R.drawable.purple_circle));
                    }
                } else if (s.equals("0") || s.equals("1") || s.equals("2") || s.equals("3") || s.contains("b") || s.contains("wd")) {
                    recentBallViewHolder.ballCard.setBackground(this.context.getResources().getDrawable(R.drawable.white_circle));
                    recentBallViewHolder.ballText.setTextColor(Color.parseColor("#1B202D"));
                } else if (s.equals("W")) {
                    recentBallViewHolder.ballCard.setBackground(this.context.getResources().getDrawable(R.drawable.red_circle));
                    recentBallViewHolder.ballText.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    // Any other entry, such as "5", shows its text with the transparent drawable
                    // as background.
                    recentBallViewHolder.ballCard.setBackground(this.context.getResources().getDrawable(R.drawable.transparent));
                    recentBallViewHolder.ballText.setTextColor(Color.parseColor("#1B202D"));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int n) {
        return new RecentBallViewHolder(LayoutInflater.from(this.context).inflate(R.layout.live_recent_balls_element1, parent, false));
    }

    /**
     * Non-static inner holder that caches the text, divider and card views of one inflated
     * element.
     */
    public final class RecentBallViewHolder extends RecyclerView.ViewHolder {
        public TextView ballText;
        public View boundaryView;
        public RelativeLayout ballCard;

        public RecentBallViewHolder(final View view) {
            super(view);
            this.ballText = view.findViewById(R.id.recent_element_text);
            this.boundaryView = view.findViewById(R.id.recent_element_over_boundary);
            this.ballCard = view.findViewById(R.id.recent_element_card);
        }
    }
}
