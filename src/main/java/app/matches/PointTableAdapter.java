/*
 * Binds a list of PointTableRow objects to a RecyclerView as a points table with three row
 * layouts: group header text, team stat rows and a shimmer placeholder. getItemViewType reads each
 * row's flags to pick a view type, onCreateViewHolder maps that type to one of the three holder
 * classes, and onBindViewHolder fills the holder. When filling a team row, it styles it either as
 * a plain striped row or as a gradient-highlighted one. The two gradient colour strings given to
 * the constructor are shared through applyGradient by highlighted team rows and by the shimmer
 * placeholder. The adapter keeps the caller's list by reference, so the caller must notify it
 * after changing that list.
 */
package app.matches;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.R;

import java.util.ArrayList;

public final class PointTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list held by reference; getItemCount and every bind read it directly at the given
     * adapter position.
     */
    public ArrayList<PointTableRow> rows;
    /**
     * View type ids returned by getItemViewType; group headers use 0, which has no named field.
     * TYPE_SPECIAL selects the shimmer layout only because it matches neither the team check nor 0
     * in onCreateViewHolder.
     */
    public int TYPE_NORMAL=1, TYPE_HIGHLIGHT=2, TYPE_SPECIAL=4;
    /**
     * Colour strings handed to Color.parseColor, such as "#RRGGBB"; a string it cannot parse
     * throws IllegalArgumentException when a highlighted or shimmer row is bound.
     */
    public String gradientStart, gradientEnd;
    public PointTableAdapter(ArrayList<PointTableRow> rows, String gradientStart, String gradientEnd) {
        this.rows = rows;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
    }

    /**
     * Fills the layout background with a two-stop linear gradient running from the top-left corner
     * to the bottom-right, with square corners. A new drawable is built on every call, so each
     * bound view gets its own.
     */
    public static void applyGradient(String gradientStart, String gradientEnd, LinearLayout linearLayout){

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor(gradientStart), Color.parseColor(gradientEnd)}
        );
        gradientDrawable.setCornerRadius(0f);
        linearLayout.setBackground(gradientDrawable);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Plain and highlighted rows share the team layout but keep separate view types, so
        // RecyclerView only reuses a holder for rows of the same kind.
        if (viewType == TYPE_NORMAL || viewType == TYPE_HIGHLIGHT){
            // TEAM ITEM VIEW
            return new TeamHolder(inflater.inflate(R.layout.team_in_points_table, parent, false));
        } else if (viewType == 0){
            // GROUP TEXT VIEW
            return new GroupHolder(inflater.inflate(R.layout.group_textview, parent, false));
        } else {
            // SHIMMER VIEW
            return new ShimmerHolder(inflater.inflate(R.layout.fragment_point_table_shimmer, parent, false));
        }

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are checked in a fixed order: a group header wins over highlighted, and
        // highlighted wins over shimmer. For example, a row with both highlighted and shimmer set
        // gets TYPE_HIGHLIGHT and is drawn as a team row, not as a placeholder.
        if (rows.get(position).groupHeader){
            return 0;
        }
        if (rows.get(position).highlighted){
            return TYPE_HIGHLIGHT;
        }
        if (rows.get(position).shimmer){
            return TYPE_SPECIAL;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PointTableRow row = rows.get(position);

        if (holder instanceof TeamHolder){
            // Both branches set the visibility, since a reused holder may still show the qualified
            // badge from an earlier row.
            if (row.qualified==1){
                ((TeamHolder) holder).qualifiedLayout.setVisibility(View.VISIBLE);
            } else {
                ((TeamHolder) holder).qualifiedLayout.setVisibility(View.GONE);
            }
            // The literal 1 is TYPE_NORMAL. Stripes follow the adapter position, which counts
            // group headers too: position 0 gets #FAFAFA, position 1 white and position 2 #FAFAFA
            // again, whatever kind of row sits between them.
            if (getItemViewType(position)==1){
                if (position%2==0){
                    ((TeamHolder) holder).topCard.setBackgroundColor(Color.parseColor("#FAFAFA"));
                } else {
                    ((TeamHolder) holder).topCard.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
            }else if (getItemViewType(position) == TYPE_HIGHLIGHT){
                applyGradient(gradientStart, gradientEnd, ((TeamHolder) holder).topCard);
            }
            // Plain rows use black text at alpha A8, about 66% opacity, on the light stripes,
            // while highlighted rows use white text so it reads on the gradient.
            if (getItemViewType(position)==1){
                ((TeamHolder) holder).teamName.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).playedText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).wonText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).lostText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).noResultText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).pointsText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).drawText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).tieText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).nrrText.setTextColor(Color.parseColor("#A8000000"));
                ((TeamHolder) holder).cupRateText.setTextColor(Color.parseColor("#A8000000"));
            } else if (getItemViewType(position)==TYPE_HIGHLIGHT){
                ((TeamHolder) holder).teamName.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).playedText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).wonText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).lostText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).noResultText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).pointsText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).drawText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).tieText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).nrrText.setTextColor(Color.parseColor("#FFFFFF"));
                ((TeamHolder) holder).cupRateText.setTextColor(Color.parseColor("#FFFFFF"));
            }
            ((TeamHolder) holder).teamName.setText(row.teamName);
            ((TeamHolder) holder).playedText.setText(row.played);
            ((TeamHolder) holder).wonText.setText(row.won);
            ((TeamHolder) holder).lostText.setText(row.lost);
            ((TeamHolder) holder).pointsText.setText(row.points);

            // The string "-1" marks a column with no value for this row, and the view is hidden
            // instead of showing a number. Each column below sets its visibility both ways, so a
            // reused holder does not keep an earlier row's state.
            if (row.noResults.equals("-1")){
                ((TeamHolder) holder).noResultText.setVisibility(View.GONE);
            } else {
                ((TeamHolder) holder).noResultText.setVisibility(View.VISIBLE);
                ((TeamHolder) holder).noResultText.setText(row.noResults);
            }
            if (row.nrr.equals("-1")){
                ((TeamHolder) holder).nrrText.setVisibility(View.GONE);
            } else {
                ((TeamHolder) holder).nrrText.setVisibility(View.VISIBLE);
                ((TeamHolder) holder).nrrText.setText(row.nrr);
            }
            if (row.draws.equals("-1")){
                ((TeamHolder) holder).drawText.setVisibility(View.GONE);
            } else {
                ((TeamHolder) holder).drawText.setVisibility(View.VISIBLE);
                ((TeamHolder) holder).drawText.setText(row.draws);
            }
            if (row.ties.equals("-1")){
                ((TeamHolder) holder).tieText.setVisibility(View.GONE);
            } else {
                ((TeamHolder) holder).tieText.setVisibility(View.VISIBLE);
                ((TeamHolder) holder).tieText.setText(row.ties);
            }
            if (row.cupRate.equals("-1")){
                ((TeamHolder) holder).cupRateText.setVisibility(View.GONE);
            } else {
                ((TeamHolder) holder).cupRateText.setVisibility(View.VISIBLE);
                ((TeamHolder) holder).cupRateText.setText(row.cupRate);
            }
        } else if (holder instanceof ShimmerHolder){
            // Shimmer placeholders get the same gradient as highlighted rows and no text.
            applyGradient(gradientStart, gradientEnd, ((ShimmerHolder) holder).shimmerLayout);
        } else if (holder instanceof GroupHolder){
            ((GroupHolder) holder).groupText.setText(row.groupName);
        }
    }

    /**
     * Holds the stat TextViews, the background layout that takes the stripe or gradient, and the
     * qualified badge for one team row; each is looked up once when the holder is created.
     */
    public final class TeamHolder extends RecyclerView.ViewHolder{
        public TextView teamName, playedText, wonText, lostText, drawText, tieText, pointsText, nrrText, noResultText, cupRateText;

        public LinearLayout topCard;

        public View view;

        public ConstraintLayout qualifiedLayout;

        public TeamHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            teamName = itemView.findViewById(R.id.point_table_team_name);
            topCard = itemView.findViewById(R.id.top_card);
            playedText = itemView.findViewById(R.id.point_table_played_match);
            wonText = itemView.findViewById(R.id.point_table_won);
            lostText = itemView.findViewById(R.id.point_table_lost);
            noResultText = itemView.findViewById(R.id.point_table_no_result);
            pointsText = itemView.findViewById(R.id.point_table_points);
            drawText = itemView.findViewById(R.id.point_table_draw);
            tieText = itemView.findViewById(R.id.point_table_tie);
            nrrText = itemView.findViewById(R.id.point_table_nrr);
            cupRateText = itemView.findViewById(R.id.point_table_cuprate);

            qualifiedLayout = itemView.findViewById(R.id.layout_qualified);

        }
    }

    /**
     * Holds the single TextView that shows a group name.
     */
    public final class GroupHolder extends RecyclerView.ViewHolder{
        public TextView groupText;

        public GroupHolder(View itemView) {
            super(itemView);
            groupText = itemView.findViewById(R.id.points_table_group_textview);
        }
    }

    /**
     * Holds the layout that receives the gradient in a shimmer placeholder row.
     */
    public final class ShimmerHolder extends RecyclerView.ViewHolder{
        public LinearLayout shimmerLayout;

        public ShimmerHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.points_table_shimmer);
        }
    }

}
