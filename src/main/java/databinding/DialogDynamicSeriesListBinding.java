/*
 * Holds the root and the two views of the series picker sheet that code reaches through this
 * binding; the constructor takes each view once and keeps the fields final, so they refer to one
 * inflation.
 */
package databinding;

import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** The views of layout dialog_dynamic_series_list (the series picker sheet). */
public final class DialogDynamicSeriesListBinding {
    public final RelativeLayout rootView;
    public final ConstraintLayout layoutOnBoard;
    public final RecyclerView recyclerViewSeries;

    public DialogDynamicSeriesListBinding(RelativeLayout rootView, AppCompatImageView imgTrophy,
            ConstraintLayout layoutOnBoard, RecyclerView recyclerViewSeries) {
        this.rootView = rootView;
        this.layoutOnBoard = layoutOnBoard;
        this.recyclerViewSeries = recyclerViewSeries;
    }
}
