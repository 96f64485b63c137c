/*
 * Binds each SeriesItem to a row that shows its name, is activated when the item is selected, and
 * shows a "new" badge only for a new item that is not selected. setSelectedPosition rewrites the
 * selected flag of every item in the list the caller passed in, then rebinds all rows. A tap
 * reaches SeriesClickListener. It reads the row's current adapter position, passes it to the
 * fragment's selectSeries and dismisses the bottom sheet, so the fragment and the sheet must both
 * be live when a row is tapped.
 */
package model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsavex.livescore.R;
import com.norsavex.livescore.dynamic.DynamicSeriesNewFragment;

import java.util.ArrayList;

/** The rows of the series picker sheet; a tap makes that series the dashboard's one and closes the sheet. */
public class SeriesListAdapter extends RecyclerView.Adapter<SeriesListAdapter.SeriesViewHolder> {
    public Context context;
    public DynamicSeriesNewFragment fragment;
    public ArrayList<SeriesItem> items;
    public BottomSheetDialog dialog;

    public SeriesListAdapter(Context context, DynamicSeriesNewFragment fragment, ArrayList<SeriesItem> items,
            String selectedId, String selectedKey, BottomSheetDialog dialog) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
        this.dialog = dialog;
    }

    /**
     * Exactly one item ends up selected. A position outside 0 to size-1, such as -1, clears every
     * flag. Every row is rebound because both the old and the new selected rows change.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(context).inflate(R.layout.element_series_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        SeriesItem item = items.get(position);
        holder.name.setText(item.name);
        holder.itemView.setActivated(item.selected);
        // A new item hides its badge once selected: isNew true with selected true gives GONE.
        holder.newBadge.setVisibility(item.isNew && !item.selected ? View.VISIBLE : View.GONE);
        // The listener holds the holder, not the bound position, so a recycled or moved row
        // reports where it is at tap time.
        holder.itemView.setOnClickListener(new SeriesClickListener(holder));
    }

    public static final class SeriesViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView newBadge;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.series_list_item_name);
            newBadge = itemView.findViewById(R.id.series_list_item_new);
        }
    }

    public final class SeriesClickListener implements View.OnClickListener {
        public final SeriesViewHolder holder;

        public SeriesClickListener(SeriesViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the row is being removed or the data changed and the
            // layout is not yet redone.
            int position = holder.getAdapterPosition();
            // A row whose id is empty does nothing: nothing is selected and the sheet stays open.
            if (position == RecyclerView.NO_POSITION || items.get(position).id.isEmpty()) {
                return;
            }
            fragment.selectSeries(position);
            dialog.dismiss();
        }
    }
}
