/*
 * Shows one loading placeholder per MatchInfo in the list. The only data it reads is whether a row
 * is a heading or a formats row, which picks between two placeholder layouts. No data is ever
 * bound into the views, so the inflated layout alone is the whole placeholder.
 */
package model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.livematch.MatchInfo;

import com.norsavex.livescore.R;

import java.util.ArrayList;

/** The dashboard list's loading placeholders: a heading placeholder for heading rows, a row placeholder for the others. */
public class ShimmerRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MatchInfo> items;

    public ShimmerRowAdapter(ArrayList<MatchInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 covers heading and formats rows, and 0 covers every other row. For example,
        // a row with isHeading false and isFormats true still gets the heading placeholder.
        return items.get(position).isHeading || items.get(position).isFormats ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.element_dynamic_series_heading_shimmer
                : R.layout.element_dynamic_series_row_shimmer;
        return new ShimmerViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * Left empty on purpose: a placeholder row has nothing that depends on its position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public static final class ShimmerViewHolder extends RecyclerView.ViewHolder {
        public ShimmerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
