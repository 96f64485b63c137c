/*
 * Implements the nested scroll view's change callback, but the constructor does not keep the
 * fragment and onScrollChange has an empty body, so scrolling changes nothing.
 */
package model;

import androidx.core.widget.NestedScrollView;

import com.norsavex.livescore.dynamic.DynamicSeriesNewFragment;

/** Watches the dashboard's scrolling (API 23 and up). */
public class SeriesScrollListener implements NestedScrollView.OnScrollChangeListener {
    public SeriesScrollListener(DynamicSeriesNewFragment fragment) {
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
