/*
 * Implements the tree-observer scroll callback, but the constructor keeps no reference to the
 * fragment and the callback body is empty.
 */
package model;

import android.view.ViewTreeObserver;

import com.norsavex.livescore.dynamic.DynamicSeriesNewFragment;

/** Watches the dashboard's scrolling (before API 23). */
public class SeriesScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public SeriesScrollChangedListener(DynamicSeriesNewFragment fragment) {
    }

    @Override
    public void onScrollChanged() {
    }
}
